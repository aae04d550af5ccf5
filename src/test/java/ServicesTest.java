/*
 * Runs OTRServices and XCUpdateContents under Robolectric against an XtreamServer started once for
 * the class with the login demo/demo. Each test begins from logIn, then drives ticks either by
 * running a DispatchRunnable on the service directly or by idling the main looper, where the
 * service's timer reposts itself. Network work happens on background threads, so waitFor polls for
 * its results.
 */
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.appcompat.widget.DispatchRunnable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nathnetwork.orplayer.PlayStreamEPGActivity;
import com.nathnetwork.orplayer.services.OTRServices;
import com.nathnetwork.orplayer.updatecontents.XCUpdateContents;
import com.nathnetwork.orplayer.util.Config;
import com.nathnetwork.orplayer.util.Methods;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import xtream.XtreamServer;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest
{
    /**
     * Shared by every test: started once before the class and stopped after it.
     */
    private static XtreamServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same file the services open through Config.BUNDLE_ID, so values written here reach them.
     */
    private final SharedPreferences preferences = app.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
    private final List<Intent> reminders = new ArrayList<>();
    private OTRServices service;

    @BeforeClass
    public static void startServer() throws Exception
    {
        server = new XtreamServer("demo", "demo");
    }

    @AfterClass
    public static void stopServer()
    {
        server.stop();
    }

    /** The settings that a login leaves, then the service as the app starts it; its first tick runs at once. */
    @Before
    public void logIn()
    {
        // commit writes before returning, so the service created next reads these values;
        // ORT_PROFILE_ID p1 matches the profile_id that remind inserts.
        preferences.edit().putString("logurl", server.url).putString("username", "demo").putString("password", "demo")
                .putBoolean("ORT_isUpdateUserInfoRequired", false).putString("ORT_PROFILE_ID", "p1").commit();
        service = Robolectric.buildService(OTRServices.class).create().get();
        // One filter for both screens' actions; the tests tell the two apart with getAction.
        final IntentFilter filter = new IntentFilter("PlayStreamEPGActivityProgramAndMessageReceiver");
        filter.addAction("CategoriesActivityProgramAndMessageReceiver");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                reminders.add(intent);
            }
        }, filter);
    }

    /** The reminders sent so far, handed on from the main looper. */
    private List<Intent> broadcasts()
    {
        // Idling first delivers any pending local broadcasts, so repeated calls only add the new
        // ones.
        shadowOf(getMainLooper()).idle();
        return reminders;
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // At most 50 sleeps of 100 ms, about five seconds; the last check after the loop still
        // counts a condition met during the final sleep.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    /** Adds a reminder and, as the app does then, asks for a scan; rescans the kept list when status is null. */
    private void remind(String status, String startTime)
    {
        // A null status skips the insert; columns left out, such as direct_source and the category
        // ones, stay null.
        if (status != null) {
            final ContentValues values = new ContentValues();
            values.put("profile_id", "p1");
            values.put("status", status);
            values.put("start_time", startTime);
            values.put("channel_name", "News 24");
            values.put("program_title", "Morning News");
            values.put("stream_id", "101");
            service.reminderDatabase.getWritableDatabase().insert("program_reminders", null, values);
        }
        // The tick leaves this flag set or cleared, which scansRemindersOnlyWhileOneIsNewAndToCome
        // reads back.
        preferences.edit().putBoolean("ORT_isItRequiresToRunProgramReminderService", true).commit();
        // Runs a tick at once rather than waiting for the timer.
        new DispatchRunnable(service).run();
    }

    @Test
    public void notifiesANewReminderStartingNowOnceToTheVisibleScreen() throws Exception
    {
        // setup resumes the activity, so its onResume marks it visible.
        final ActivityController<PlayStreamEPGActivity> screen = Robolectric.buildActivity(PlayStreamEPGActivity.class).setup();
        preferences.edit().putBoolean("ORT_isCategoriesActivityVisible", true).commit();
        // the reminder starts this minute and the checks below take a few seconds: keep clear of the minute's end
        Thread.sleep(new Date().getTime() % 60000 > 55000 ? 6000 : 0);
        // Status "New" with a capital letter; the asserts below expect it sent and marked notified
        // like "new".
        remind("New", Methods.getCurrentDateText());
        // A second tick must not send it again: one broadcast is expected.
        new DispatchRunnable(service).run();
        assertEquals("notified", service.reminderDatabase.getReminders("p1").get(0).status);
        assertEquals("News 24 - Morning News", preferences.getString("ORT_program_reminder_program_details", null));
        assertEquals("101", preferences.getString("ORT_program_reminder_Stream_id", null));
        assertEquals(1, broadcasts().size());
        // Both screens are visible, and the PlayStream receiver is expected to get it.
        assertEquals("PlayStreamEPGActivityProgramAndMessageReceiver", broadcasts().get(0).getAction());
        assertEquals("Program reminder", broadcasts().get(0).getStringExtra("title"));
        // The time extra repeats the start minute after "Starts at: ".
        assertEquals("Starts at: " + Methods.getCurrentDateText(), broadcasts().get(0).getStringExtra("time"));
        // Pausing clears the PlayStream flag, so the next send should go to the categories
        // receiver.
        screen.pause();
        // Resetting ORT_lastProgramReminderID to "0" lets the same reminder be sent again.
        preferences.edit().putString("ORT_lastProgramReminderID", "0").commit();
        remind(null, null);
        assertEquals("CategoriesActivityProgramAndMessageReceiver", broadcasts().get(1).getAction());
        preferences.edit().putBoolean("ORT_isCategoriesActivityVisible", false).putString("ORT_lastProgramReminderID", "0").commit();
        remind(null, null);
        // With neither screen visible nothing is sent, so the count stays at two.
        assertEquals(2, broadcasts().size());
    }

    @Test
    public void notifiesEachReminderStartingTheSameMinuteOnce() throws Exception
    {
        preferences.edit().putBoolean("ORT_isCategoriesActivityVisible", true).commit();
        Thread.sleep(new Date().getTime() % 60000 > 55000 ? 6000 : 0);
        remind("new", Methods.getCurrentDateText());
        remind("new", Methods.getCurrentDateText());
        new DispatchRunnable(service).run();
        new DispatchRunnable(service).run();
        // remind ran two ticks and two more ran here: exactly one broadcast per reminder.
        assertEquals(2, broadcasts().size());
        assertEquals("notified", service.reminderDatabase.getReminders("p1").get(0).status);
        assertEquals("notified", service.reminderDatabase.getReminders("p1").get(1).status);
    }

    @Test
    public void scansRemindersOnlyWhileOneIsNewAndToCome()
    {
        remind("new", "2000-01-01 00:00");
        remind("notified", "2999-01-01 00:00");
        // A past "new" reminder and a future "notified" one leave the tick clearing the flag.
        assertFalse(preferences.getBoolean("ORT_isItRequiresToRunProgramReminderService", true));
        remind("new", "2999-01-01 00:00");
        // A future "new" one keeps it set.
        assertTrue(preferences.getBoolean("ORT_isItRequiresToRunProgramReminderService", false));
    }

    private boolean fetchesUserInfo(String logurl, int minutesSinceLastUpdate) throws Exception
    {
        // For example 7 gives a stamp seven minutes before now; a negative value gives null, as if
        // never fetched.
        final String stamp = minutesSinceLastUpdate < 0 ? null
                : new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(new Date().getTime() - minutesSinceLastUpdate * 60000L));
        // putString with null removes the key.
        preferences.edit().putString("logurl", logurl).putBoolean("ORT_isUpdateUserInfoRequired", true).putString("las_user_data_update", stamp).commit();
        new DispatchRunnable(service).run();
        // True only when the stamp changes within about five seconds, which updateUserInfo does
        // only after a saved download.
        return waitFor(() -> !Objects.equals(stamp, preferences.getString("las_user_data_update", null)));
    }

    @Test
    public void refreshesUserInfoWhenNeverOrOverFiveMinutesAgo() throws Exception
    {
        // -1 (never) and 7 minutes should fetch; 3 minutes is too recent, and a "0" logurl should
        // not fetch either.
        assertTrue(fetchesUserInfo(server.url, -1));
        assertTrue(new File(service.getFilesDir(), "user_info.json").exists());
        assertTrue(fetchesUserInfo(server.url, 7));
        assertFalse(fetchesUserInfo(server.url, 3));
        assertFalse(fetchesUserInfo("0", -1));
    }

    @Test
    public void showsAnActiveAnnouncementOncePerInterval()
    {
        final List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        preferences.edit().putString("announcement", "Welcome").putString("ann_status", "ACTIVE").putString("ann_interval", "1").commit();
        // the timer ticks every 10 s: the seventh tick from now passes the minute, the eighth shows it again
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(70));
        // After 70 s there is exactly one announcement broadcast, with comm showAnn.
        assertEquals(1, broadcasts.size());
        assertEquals("showAnn", broadcasts.get(0).getStringExtra("comm"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, broadcasts.size());
    }

    @Test
    public void updatesContentsAndThenTheEpgOncePerDay() throws Exception
    {
        // the service's first tick found no stamp and started the update
        final XCUpdateContents update = Robolectric.buildService(XCUpdateContents.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        // Each poll idles a second of looper time so the once-a-second finish check runs while the
        // lists download on their own thread.
        assertTrue(waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "yes".equals(update.updateCompleted);
        }));
        // The last list in the download order is saved, so the download thread reached its end.
        assertTrue(new File(update.getFilesDir(), "get_series.json").exists());
        final File epg = new File(update.getFilesDir(), "epg.xml");
        // The EPG follows the completed update on another thread, so it is awaited separately; its
        // bytes must equal stubs/xtream/xmltv.xml.
        assertTrue(waitFor(epg::exists));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/xtream/xmltv.xml")), Files.readAllBytes(epg.toPath()));
        Methods.runPeriodicCheck(app);
        // The stamp written on completion is less than a day old, so the check starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void checksAgainASecondLaterWhileAListIsMissing()
    {
        final XCUpdateContents update = Robolectric.buildService(XCUpdateContents.class).create().get();
        // Set by hand because onStartCommand, which normally sets it, is not run here.
        update.preferences = preferences;
        update.liveCategoriesDone = update.liveStreamsDone = update.vodCategoriesDone = update.vodStreamsDone = update.seriesCategoriesDone = true;
        update.checkFinishRunnable = new DispatchRunnable(update);
        // With one list still missing, the check writes no stamp.
        update.checkFinishRunnable.run();
        assertFalse(preferences.contains("tvvodseries_dl_time"));
        update.seriesStreamsDone = true;
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(update.updateCompleted);
        // Nothing at 999 ms and "yes" at 1000 ms: the check reposts itself exactly one second
        // later.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("yes", update.updateCompleted);
    }
}
