/*
 * Checks under Robolectric what running a DispatchRunnable does to each target it is built around:
 * every test builds one, runs it, sometimes twice, and asserts on the target's state afterwards.
 * The last two start real activities with setup() and idle the main looper so that posted and
 * delayed work runs.
 */
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.View;

import androidx.appcompat.widget.DispatchRunnable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.source.hls.c_2;
import com.google.android.exoplayer2.source.hls.d_2;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.b_2;
import com.nathnetwork.orplayer.LoginActivity;
import com.nathnetwork.orplayer.PlayStreamEPGActivity;

import de.blinkt.openvpn.core.OpenVpnManagementThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest
{
    @Test
    public void handsEachPlainTargetItsCall() throws Exception
    {
        // One run per target; a count of 1 also shows the call was made only once.
        final Toolbar toolbar = new Toolbar();
        new DispatchRunnable(toolbar).run();
        assertTrue(toolbar.overflowMenuShown);
        final u3.m_2 owner = new u3.m_2();
        new DispatchRunnable(owner).run();
        assertSame(owner, owner.dispatched.owner);
        final z3.n1_2 component = new z3.n1_2();
        new DispatchRunnable(component).run();
        assertEquals(1, component.calls);
        final e4.a_2 session = new e4.a_2();
        new DispatchRunnable(session).run();
        assertEquals(1, session.releases);
        final g4.a_2 g4Component = new g4.a_2();
        new DispatchRunnable(g4Component).run();
        assertEquals(1, g4Component.calls);
        final c_2 period = new c_2();
        // The cast fixes which constructor overload the compiler picks for this object.
        new DispatchRunnable((d_2.b_2) period).run();
        assertEquals(1, period.calls);
        // The thread must be running for the run to stop it; join waits at most 5000 ms, so a
        // thread that keeps running fails isAlive instead of hanging the test.
        final HandlerThread thread = new HandlerThread("quit");
        thread.start();
        new DispatchRunnable(thread).run();
        thread.join(5000);
        assertFalse(thread.isAlive());
        final SsMediaSource mediaSource = new SsMediaSource();
        new DispatchRunnable(mediaSource).run();
        assertEquals(1, mediaSource.calls);
        final b_2 controlView = new b_2();
        new DispatchRunnable(controlView).run();
        assertEquals(false, controlView.shown);
        final com.google.android.exoplayer2.ui.d_2 otherControlView = new com.google.android.exoplayer2.ui.d_2();
        new DispatchRunnable(otherControlView).run();
        assertEquals(1, otherControlView.calls);
        final na.c_2 handler = new na.c_2();
        new DispatchRunnable(handler).run();
        assertEquals(false, handler.value);
        final OpenVpnManagementThread vpnThread = new OpenVpnManagementThread();
        new DispatchRunnable(vpnThread).run();
        assertEquals(1, vpnThread.calls);
    }

    @Test
    public void storesAndSendsTheReleaseEventUnder1036()
    {
        final a4.q_2 collector = new a4.q_2();
        new DispatchRunnable(collector).run();
        // The cast expects the second flushed item to be the event; any other type throws
        // ClassCastException before the asserts.
        final a4.k_2 event = (a4.k_2) collector.g.flushed.get(1);
        assertEquals(1036, collector.g.flushed.get(0));
        assertSame(collector.f.get(1036), event.eventTime);
        assertTrue(collector.g.queued.isEmpty());
        assertTrue(collector.g.released);
    }

    @Test
    public void releasesTheSessionReferenceOnce()
    {
        final e4.b_2 manager = new e4.b_2();
        final e4.a_2 session = new e4.a_2();
        final e4.b_2.e_2 reference = new e4.b_2.e_2(manager, "dispatcher", session);
        final DispatchRunnable runnable = new DispatchRunnable(reference);
        // A second run must not release again, so releases stays at 1.
        runnable.run();
        runnable.run();
        assertEquals(1, session.releases);
        assertFalse(manager.n.contains(reference));
    }

    @Test
    public void tellsListenersOfTheSurfaceBeforeReleasingIt()
    {
        final d6.j_2 owner = new d6.j_2();
        final Surface surface = new Surface(owner.h = new SurfaceTexture(0));
        owner.i = surface;
        final List<Boolean> heardValid = new ArrayList<>();
        // The listener records whether it got this same surface while it was still valid.
        owner.a.add(heard -> heardValid.add(heard == surface && heard.isValid()));
        final DispatchRunnable runnable = new DispatchRunnable(owner);
        runnable.run();
        // A result of [true] after two runs means listeners were told once, before the surface was
        // released.
        runnable.run();
        assertEquals(List.of(true), heardValid);
        assertFalse(surface.isValid());
        assertNull(owner.h);
        assertNull(owner.i);
    }

    @Test
    public void keepsCOnlyWhileDIsFalse()
    {
        // Each row is the starting c, the starting d and the c expected after one run: {true,
        // true, false} expects c cleared, while {true, false, true} keeps it.
        final boolean[][] cases = {{true, false, true}, {true, true, false}, {false, false, false}};
        for (boolean[] c : cases) {
            final ha.r_2 state = new ha.r_2();
            state.c = c[0];
            state.d = c[1];
            new DispatchRunnable(state).run();
            assertEquals(c[2], state.c);
        }
    }

    @Test
    public void activationSuccessClosesTheDialogAndSaysSo()
    {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.progressDialog.show();
        // Both start set, so the asserts show the callback cleared them.
        activity.activationInProgress = true;
        new LoginActivity.ActivationCallback(activity).onSuccess();
        // Runs anything the callback queued on the main looper before the checks.
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.progressDialog.isShowing());
        assertFalse(activity.activationInProgress);
        assertEquals("Your device activation was successful!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clickShowsTheMediaViewsUntilTheyHideTogether()
    {
        final PlayStreamEPGActivity activity = Robolectric.buildActivity(PlayStreamEPGActivity.class).setup().get();
        final View[] views = {activity.mediaControlView, activity.mediaInfoView, activity.mediaOverlayView};
        // A click on the content root reaches the activity's ControlsClickListener.
        activity.findViewById(android.R.id.content).performClick();
        for (View view : views) {
            assertEquals(View.VISIBLE, view.getVisibility());
        }
        // Five seconds of looper time runs the hide posted with a 5000 ms delay; the views are
        // expected GONE, not INVISIBLE.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (View view : views) {
            assertEquals(View.GONE, view.getVisibility());
        }
    }
}
