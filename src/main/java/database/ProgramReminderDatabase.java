/*
 * Stores program reminders in one SQLite table, program_reminders.db at version 1. getReminders
 * turns one profile's rows into ProgramReminder objects, and updateStatus rewrites a single row's
 * status by id, which the tests see as "notified" after a reminder is sent.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.ProgramReminder;

import java.util.ArrayList;

public class ProgramReminderDatabase extends SQLiteOpenHelper
{
    public ProgramReminderDatabase(Context context)
    {
        super(context, "program_reminders.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Everything but id is text; start_time holds minute text such as 2999-01-01 00:00, which
        // Methods.compareDates orders by plain string comparison.
        db.execSQL("CREATE TABLE program_reminders (id INTEGER PRIMARY KEY AUTOINCREMENT, profile_id TEXT, status TEXT,"
                + " start_time TEXT, channel_name TEXT, program_title TEXT, direct_source TEXT, stream_id TEXT,"
                + " category_id TEXT, category_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public ArrayList<ProgramReminder> getReminders(String profileId)
    {
        final ArrayList<ProgramReminder> reminders = new ArrayList<>();
        // profileId is bound as an argument and matched as a value; the binding rejects a null
        // one, and try-with-resources closes the cursor.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, status, start_time, channel_name, program_title, direct_source,"
                + " stream_id, category_id, category_name FROM program_reminders WHERE profile_id = ?", new String[] {profileId})) {
            while (cursor.moveToNext()) {
                final ProgramReminder reminder = new ProgramReminder();
                // Indexes follow the SELECT list, 0 for id through 8 for category_name; getString
                // turns the INTEGER id into text.
                reminder.id = cursor.getString(0);
                reminder.status = cursor.getString(1);
                reminder.startTime = cursor.getString(2);
                reminder.channelName = cursor.getString(3);
                reminder.programTitle = cursor.getString(4);
                reminder.directSource = cursor.getString(5);
                reminder.streamId = cursor.getString(6);
                reminder.categoryId = cursor.getString(7);
                reminder.categoryName = cursor.getString(8);
                reminders.add(reminder);
            }
        }
        // Empty when the profile has no rows.
        return reminders;
    }

    public void updateStatus(String id, String status)
    {
        final ContentValues values = new ContentValues();
        values.put("status", status);
        // An id that matches no row changes nothing.
        getWritableDatabase().update("program_reminders", values, "id = ?", new String[] {id});
    }
}
