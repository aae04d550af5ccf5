/*
 * Runs the app under Robolectric for 30 looper seconds against a loopback HTTP server, then prints
 * the names of the files the app wrote. It shows the login activity and saves the login
 * preferences that the app reads. It starts OTRServices, and after each looper second it starts
 * XCUpdateContents whenever the app has asked to start a service.
 */
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.nathnetwork.orplayer.LoginActivity;
import com.nathnetwork.orplayer.services.OTRServices;
import com.nathnetwork.orplayer.updatecontents.XCUpdateContents;
import com.nathnetwork.orplayer.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import xtream.XtreamServer;

/** The README's start: Robolectric hosts the app, with the Xtream Codes server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start() throws Exception
    {
        // Sends Robolectric's log output to stdout, so the app's log lines show up beside the
        // test's own output.
        ShadowLog.stream = System.out;
        final XtreamServer server = new XtreamServer("demo", "demo");
        final Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LoginActivity.class).setup();
        // the settings that a login leaves
        app.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).edit().putString("logurl", server.url)
                .putString("username", "demo").putString("password", "demo").commit();
        Robolectric.buildService(OTRServices.class).create().startCommand(0, 1);
        ServiceController<XCUpdateContents> update = null;
        // The host's part: run the main looper, and create and start the services that the app starts.
        for (int second = 0; second < 30; second++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (shadowOf(app).getNextStartedService() != null) {
                // The controller is created on the first request only, so create() runs once and
                // later requests just call startCommand again with start id 1;
                // getNextStartedService() takes one queued start per pass, so at most one start is
                // handled per second.
                update = update != null ? update : Robolectric.buildService(XCUpdateContents.class).create();
                update.startCommand(0, 1);
            }
            // idleFor only moves the looper's clock, so this real sleep gives the server and the
            // app's own threads time to do their work.
            Thread.sleep(200);
        }
        System.out.println("Files: " + String.join(", ", app.getFilesDir().list()));
        server.stop();
    }
}
