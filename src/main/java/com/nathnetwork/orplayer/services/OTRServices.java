/*
 * Keeps a repeating main-looper timer from onCreate to onDestroy; the tests show each tick
 * scanning program reminders, posting announcements, refreshing user info through updateUserInfo
 * and starting the daily content update. onCreate opens the reminder database and posts the first
 * tick, and onDestroy removes the timer before closing the database, so no queued tick reaches a
 * closed helper.
 */
package com.nathnetwork.orplayer.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.appcompat.widget.DispatchRunnable;

import com.nathnetwork.orplayer.util.Config;
import com.nathnetwork.orplayer.util.Methods;

import database.ProgramReminderDatabase;
import model.ProgramReminder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** Background service of a logged-in app: its timer runs one DispatchRunnable tick every timerInterval milliseconds. */
public class OTRServices extends Service
{
    public SharedPreferences preferences;
    public ArrayList<ProgramReminder> programReminders;
    public ProgramReminderDatabase reminderDatabase;
    public int announcementInterval;
    public int announcementElapsed;
    public int timerInterval = 10000;
    public boolean isAnnouncementShown;
    /**
     * Bound to the main looper, so ticks run on the main thread one at a time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timer = new Runnable()
    {
        @Override
        public void run()
        {
            new DispatchRunnable(OTRServices.this).run();
            // Reposting after the tick spaces ticks by timerInterval plus the tick's own run time,
            // and a changed timerInterval applies from the next repost.
            handler.postDelayed(this, timerInterval);
        }
    };

    @Override
    public void onCreate()
    {
        super.onCreate();
        preferences = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        reminderDatabase = new ProgramReminderDatabase(this);
        programReminders = new ArrayList<>();
        handler.post(timer);
    }

    @Override
    public void onDestroy()
    {
        handler.removeCallbacks(timer);
        reminderDatabase.close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // No binding: the service is only started.
        return null;
    }

    /** Refreshes the account's info from the server off the main thread, stamping the time only when it came. */
    public void updateUserInfo()
    {
        new Thread(() -> {
            // Only a saved file writes the stamp, so a failed download leaves the previous one in
            // place.
            if (Methods.download(preferences, "player_api.php", null, new File(getFilesDir(), "user_info.json"))) {
                preferences.edit().putString("las_user_data_update", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date())).apply();
            }
        }).start();
    }
}
