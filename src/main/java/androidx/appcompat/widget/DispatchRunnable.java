/*
 * Bundles one target object with a kind number fixed by the constructor into a single Runnable, so
 * one class can be posted to a handler or thread for many unrelated jobs. run() switches on kind,
 * casts target back to the type that constructor accepted, and does that job: hiding views,
 * releasing surfaces, clearing flags, quitting a thread, polling for finished content downloads,
 * or running a periodic service tick that handles program reminders, user-info refresh and
 * announcements. Both fields are final and set together, so an instance does the same job every
 * time it runs.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.maxco.pro.R;
import com.nathnetwork.orplayer.LoginActivity;
import com.nathnetwork.orplayer.PlayStreamEPGActivity;
import com.nathnetwork.orplayer.services.OTRServices;
import com.nathnetwork.orplayer.updatecontents.XCUpdateContents;
import com.nathnetwork.orplayer.util.Config;
import com.nathnetwork.orplayer.util.Methods;
import com.nathnetwork.orplayer.util.OTRApp;

import de.blinkt.openvpn.core.OpenVpnManagementThread;

import database.ProgramReminderDatabase;
import locator.PreferenceLocator;
import model.ProgramReminder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class DispatchRunnable implements Runnable
{
    /**
     * Picks the branch in run(). Each constructor writes a distinct value from 0 to 19, and 19 is
     * handled by the default branch rather than its own case.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on. run() casts it back without checking, so kind and
     * target must always come from the same constructor.
     */
    public final Object target;

    /**
     * Each constructor accepts exactly one target type and fixes kind for it; that pairing is what
     * makes the casts in run() hold.
     */
    public DispatchRunnable(Toolbar target)
    {
        kind = 0;
        this.target = target;
    }

    public DispatchRunnable(u3.m_2 target)
    {
        kind = 1;
        this.target = target;
    }

    public DispatchRunnable(z3.n1_2 target)
    {
        kind = 2;
        this.target = target;
    }

    public DispatchRunnable(a4.q_2 target)
    {
        kind = 3;
        this.target = target;
    }

    public DispatchRunnable(e4.b_2.e_2 target)
    {
        kind = 4;
        this.target = target;
    }

    public DispatchRunnable(e4.a_2 target)
    {
        kind = 5;
        this.target = target;
    }

    public DispatchRunnable(g4.a_2 target)
    {
        kind = 6;
        this.target = target;
    }

    public DispatchRunnable(com.google.android.exoplayer2.source.hls.d_2.b_2 target)
    {
        kind = 7;
        this.target = target;
    }

    public DispatchRunnable(HandlerThread target)
    {
        kind = 8;
        this.target = target;
    }

    public DispatchRunnable(SsMediaSource target)
    {
        kind = 9;
        this.target = target;
    }

    public DispatchRunnable(com.google.android.exoplayer2.ui.b_2 target)
    {
        kind = 10;
        this.target = target;
    }

    public DispatchRunnable(com.google.android.exoplayer2.ui.d_2 target)
    {
        kind = 11;
        this.target = target;
    }

    public DispatchRunnable(d6.j_2 target)
    {
        kind = 12;
        this.target = target;
    }

    public DispatchRunnable(ha.r_2 target)
    {
        kind = 13;
        this.target = target;
    }

    public DispatchRunnable(na.c_2 target)
    {
        kind = 14;
        this.target = target;
    }

    public DispatchRunnable(LoginActivity.ActivationCallback target)
    {
        kind = 15;
        this.target = target;
    }

    public DispatchRunnable(PlayStreamEPGActivity.ControlsClickListener target)
    {
        kind = 16;
        this.target = target;
    }

    public DispatchRunnable(OTRServices target)
    {
        kind = 17;
        this.target = target;
    }

    public DispatchRunnable(XCUpdateContents target)
    {
        kind = 18;
        this.target = target;
    }

    public DispatchRunnable(OpenVpnManagementThread target)
    {
        kind = 19;
        this.target = target;
    }

    @Override
    public final void run()
    {
        // Every case ends in a return or reaches the end of the switch, so no branch falls through
        // into the next one.
        switch (kind)
        {
            case 0: {
                ((Toolbar) target).o();
                return;
            }

            case 1: {
                final u3.m_2 owner = (u3.m_2) target;
                owner.d.c(new m3.c_2(owner));
            }
            return;

            case 2: {
                final z3.n1_2 component = (z3.n1_2) target;
                component.d();
            }
            return;

            case 3: {
                final a4.q_2 collector = (a4.q_2) target;
                final a4.r_2.a_2 eventTime = collector.l0();
                final a4.k_2 releasedEvent = new a4.k_2(eventTime, 1);
                // The same key 1036 is used for the map entry and for the queued event, so the two
                // must change together.
                collector.f.put(1036, eventTime);
                final b6.p_2 g = collector.g;
                g.b(1036, releasedEvent);
                g.a();
                collector.g.c();
                return;
            }

            case 4: {
                final e4.b_2.e_2 reference = (e4.b_2.e_2) target;
                // The d flag makes this branch run at most once per reference: a second run finds
                // d set and does nothing, so the session call and the removal from the owner's n
                // collection never repeat.
                if (!reference.d) {
                    final e4.f_2 session = reference.c;
                    // A null session is skipped, but the reference is still removed and marked
                    // done.
                    if (session != null) {
                        session.d(reference.a);
                    }
                    reference.owner.n.remove(reference);
                    reference.d = true;
                }
                return;
            }

            case 5: {
                ((e4.a_2) target).d(null);
                return;
            }

            case 6: {
                ((g4.a_2) target).a0();
                return;
            }

            case 7: {
                ((com.google.android.exoplayer2.source.hls.c_2) target).s();
                return;
            }

            case 8: {
                ((HandlerThread) target).quit();
                return;
            }

            case 9: {
                final SsMediaSource mediaSource = (SsMediaSource) target;
                mediaSource.z();
                return;
            }

            case 10: {
                final com.google.android.exoplayer2.ui.b_2 controlView = (com.google.android.exoplayer2.ui.b_2) target;
                controlView.h(false);
                return;
            }

            case 11: {
                final com.google.android.exoplayer2.ui.d_2 controlView = (com.google.android.exoplayer2.ui.d_2) target;
                controlView.q();
                return;
            }

            case 12: {
                final d6.j_2 surfaceOwner = (d6.j_2) target;
                // Listeners get the surface before anything is released, so they still hold a
                // valid surface when told about it.
                final Surface surface = surfaceOwner.i;
                if (surface != null) {
                    for (d6.j_2.b_2 listener : surfaceOwner.a) {
                        listener.r(surface);
                    }
                }
                final SurfaceTexture h = surfaceOwner.h;
                // Both the texture and the surface are released independently, each only when
                // present.
                if (h != null) {
                    h.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Clearing both fields means a later run finds them null and skips the listener
                // calls and both releases.
                surfaceOwner.h = null;
                surfaceOwner.i = null;
                return;
            }

            case 13: {
                final ha.r_2 state = (ha.r_2) target;
                // c stays true only while d is false, and this never turns c from false to true.
                // Example: c=true, d=true gives false; c=true, d=false stays true; c=false stays
                // false.
                state.c = (state.c && !state.d);
                return;
            }

            case 14: {
                final na.c_2 handler = (na.c_2) target;
                handler.c(false);
                return;
            }

            case 15: {
                final LoginActivity.ActivationCallback callback = (LoginActivity.ActivationCallback) target;
                // The dialog is dismissed only if it is showing, then the flag is reset before the
                // success message appears.
                if (callback.activity.progressDialog.isShowing()) {
                    callback.activity.progressDialog.dismiss();
                }
                final LoginActivity loginActivity = callback.activity;
                loginActivity.activationInProgress = false;
                loginActivity.showMessage("Your device activation was successful!", loginActivity.context);
                return;
            }

            case 16: {
                final PlayStreamEPGActivity.ControlsClickListener listener = (PlayStreamEPGActivity.ControlsClickListener) target;
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Disapear Media Control View.");
                // GONE hides the three views and also stops them from taking layout space.
                listener.activity.mediaControlView.setVisibility(View.GONE);
                listener.activity.mediaInfoView.setVisibility(View.GONE);
                listener.activity.mediaOverlayView.setVisibility(View.GONE);
                return;
            }

            case 17: {
                final OTRServices service = (OTRServices) target;
                // Preferences are reloaded on each run, before the later checks read logurl,
                // las_user_data_update and the announcement keys.
                service.preferences = OTRApp.appContext.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
                // The reminder scan runs only while this flag is set. It defaults to true, so the
                // first run scans, and the scan clears it when no pending reminder is found.
                if (PreferenceLocator.getStore().getBoolean("ORT_isItRequiresToRunProgramReminderService", true)) {
                    ArrayList<ProgramReminder> reminders = new ArrayList<>();
                    final ProgramReminderDatabase reminderDatabase = new ProgramReminderDatabase(service);
                    reminders.clear();
                    // Reminders are loaded for the stored profile id; with no id stored the lookup
                    // uses an empty string.
                    reminders = reminderDatabase.getReminders(PreferenceLocator.getStore().getString("ORT_PROFILE_ID", ""));
                    reminderDatabase.close();
                    // The loop walks reminders by index n, skipping any whose status is not "new"
                    // (case-insensitive) and any whose start neither equals now nor gets "smaller"
                    // from compareDates. The first reminder that passes keeps the flag true and
                    // leaves the scan. The break at the end means the body past the scan runs
                    // once.
                    int n = 0;
                    while (true) {
                        boolean hasPendingReminder = true;
                        // An empty list lands here on the first pass, so having no reminders
                        // clears the flag and skips the reload below.
                        if (n >= reminders.size()) {
                            PreferenceLocator.getStore().preferences.edit().putBoolean("ORT_isItRequiresToRunProgramReminderService", false).apply();
                            hasPendingReminder = false;
                        }
                        else {
                            if (reminders.get(n).status.toLowerCase().equals("new")) {
                                if (Methods.formatDateTime(Methods.getCurrentDate()).equals(reminders.get(n).startTime)) {
                                    PreferenceLocator.getStore().preferences.edit().putBoolean("ORT_isItRequiresToRunProgramReminderService", true).apply();
                                }
                                else if (Methods.compareDates(Methods.getCurrentDateText(), reminders.get(n).startTime).equals("smaller")) {
                                    PreferenceLocator.getStore().preferences.edit().putBoolean("ORT_isItRequiresToRunProgramReminderService", true).apply();
                                }
                                else {
                                    ++n;
                                    continue;
                                }
                            }
                            else {
                                ++n;
                                continue;
                            }
                        }
                        if (hasPendingReminder) {
                            // Reloaded from the service's own database, and every reminder
                            // starting this moment and not yet notified is marked "active".
                            service.programReminders.clear();
                            service.programReminders = service.reminderDatabase.getReminders(PreferenceLocator.getStore().getString("ORT_PROFILE_ID", ""));
                            for (int i = 0; i < service.programReminders.size(); ++i) {
                                if (Methods.formatDateTime(Methods.getCurrentDate()).equals(service.programReminders.get(i).startTime) && !service.programReminders.get(i).status.equals("notified")) {
                                    service.reminderDatabase.updateStatus(service.programReminders.get(i).id, "active");
                                }
                            }
                        }
                        // This database is opened whether or not a reminder is pending; the loop
                        // below then reads whatever programReminders holds from the last reload.
                        final ProgramReminderDatabase notifyDatabase = new ProgramReminderDatabase(service);
                        if (service.programReminders.size() > 0) {
                            for (int j = 0; j < service.programReminders.size(); ++j) {
                                if (Methods.formatDateTime(Methods.getCurrentDate()).equals(service.programReminders.get(j).startTime)) {
                                    // The status and the stored id stop the same reminder from being
                                    // notified twice while the current time still equals its start.
                                    // The default "0" lets the first reminder through.
                                    if (!service.programReminders.get(j).status.equals("notified") && !PreferenceLocator.getStore().getString("ORT_lastProgramReminderID", "0").equals(service.programReminders.get(j).id)) {
                                        PreferenceLocator.getStore().preferences.edit().putString("ORT_lastProgramReminderID", service.programReminders.get(j).id).apply();
                                        // The details text is the channel name and program title
                                        // joined by " - ", for example "News - Evening Bulletin".
                                        final StringBuilder sb = new StringBuilder();
                                        sb.append(service.programReminders.get(j).channelName);
                                        sb.append(" - ");
                                        sb.append(service.programReminders.get(j).programTitle);
                                        final String details = sb.toString();
                                        // The status is set to "notified" before the preferences
                                        // and broadcasts, so the reminder stays marked even if no
                                        // screen receives it.
                                        notifyDatabase.updateStatus(service.programReminders.get(j).id, "notified");
                                        // These six preference keys are written for each notified
                                        // reminder, whether or not a broadcast follows.
                                        PreferenceLocator.getStore().preferences.edit().putString("ORT_program_reminder_program_details", details).apply();
                                        PreferenceLocator.getStore().preferences.edit().putString("ORT_program_reminder_Direct_source", service.programReminders.get(j).directSource).apply();
                                        PreferenceLocator.getStore().preferences.edit().putString("ORT_program_reminder_Stream_id", service.programReminders.get(j).streamId).apply();
                                        PreferenceLocator.getStore().preferences.edit().putString("ORT_program_reminder_Channel_name", service.programReminders.get(j).channelName).apply();
                                        PreferenceLocator.getStore().preferences.edit().putString("ORT_program_reminder_Category_id", service.programReminders.get(j).categoryId).apply();
                                        PreferenceLocator.getStore().preferences.edit().putString("ORT_program_reminder_Category_name", service.programReminders.get(j).categoryName).apply();
                                        // At most one receiver gets the reminder: the EPG player
                                        // screen wins when both visibility flags are true, and if
                                        // neither is true nothing is sent.
                                        if (PreferenceLocator.getStore().getBoolean("ORT_isPlayStreamEPGActivityVisible", false)) {
                                            final Intent intent = new Intent("PlayStreamEPGActivityProgramAndMessageReceiver");
                                            intent.putExtra("what", "pr");
                                            intent.putExtra("title", service.getString(R.string.program_reminder));
                                            intent.putExtra("desc", details);
                                            intent.putExtra("time", "Starts at: " + service.programReminders.get(j).startTime);
                                            LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
                                        }
                                        else if (PreferenceLocator.getStore().getBoolean("ORT_isCategoriesActivityVisible", false)) {
                                            final Intent intent2 = new Intent("CategoriesActivityProgramAndMessageReceiver");
                                            intent2.putExtra("what", "pr");
                                            intent2.putExtra("title", service.getString(R.string.program_reminder));
                                            intent2.putExtra("desc", details);
                                            intent2.putExtra("time", "Starts at: " + service.programReminders.get(j).startTime);
                                            LocalBroadcastManager.getInstance(service).sendBroadcast(intent2);
                                        }
                                        // one reminder is notified a run; the next one starting now waits for the next run
                                        break;
                                    }
                                }
                            }
                        }
                        notifyDatabase.close();
                        break;
                    }
                }
                // The flag is cleared before the refresh check, so this block runs once each time
                // something sets the flag again.
                if (PreferenceLocator.getStore().getBoolean("ORT_isUpdateUserInfoRequired", true)) {
                    PreferenceLocator.getStore().preferences.edit().putBoolean("ORT_isUpdateUserInfoRequired", false).apply();
                    // A logurl of "0" skips the refresh entirely.
                    if (!service.preferences.getString("logurl", null).equals("0")) {
                        // Now is formatted to text and parsed back below, so both times carry only
                        // whole seconds before they are compared.
                        final String format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
                        if (service.preferences.contains("las_user_data_update")) {
                            Date value = null;
                            Date parse = null;
                            try {
                                value = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(format);
                                parse = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(service.preferences.getString("las_user_data_update", null));
                            }
                            catch (ParseException ex) {
                                value = null;
                            }
                            // Both dates are split into days, hours and minutes, and seconds are
                            // dropped. Example: a gap of 1 day, 2 hours, 7 minutes gives 1440 +
                            // 120 + 7 = 1567 minutes, which is over 5, so the refresh runs. A gap
                            // of 5 minutes 59 seconds counts as 5 and does not.
                            if (value != null || parse != null) {
                                final long diff = value.getTime() - parse.getTime();
                                final long days = diff / 86400000L;
                                final long dayRemainder = diff % 86400000L;
                                final long hours = dayRemainder / 3600000L;
                                final long minutes = dayRemainder % 3600000L / 60000L;
                                // refresh the user info when the last update is more than five minutes old
                                if ((int) (hours * 60L + minutes + days * 24L * 60L) > 5) {
                                    service.updateUserInfo();
                                }
                            }
                        }
                        else {
                            // With no stored timestamp the refresh runs at once.
                            service.updateUserInfo();
                        }
                    }
                }
                if (service.preferences.contains("announcement")) {
                    if (service.preferences.getString("ann_status", null).equals("ACTIVE")) {
                        // The interval is in minutes and read again on each run, defaulting to
                        // "1"; a value that is not a whole number makes parseInt throw.
                        service.announcementInterval = Integer.parseInt(service.preferences.getString("ann_interval", "1"));
                        // Elapsed grows by timerInterval on each run and is compared against a
                        // millisecond threshold below.
                        service.announcementElapsed += service.timerInterval;
                        // The shown flag limits the announcement broadcast to once per interval.
                        if (!service.isAnnouncementShown) {
                            service.isAnnouncementShown = true;
                            final Intent intent3 = new Intent("PlayStreamEPGActivity_finish_alert");
                            intent3.putExtra("comm", "showAnn");
                            // Sent as a global broadcast, unlike the reminder path, which uses
                            // LocalBroadcastManager.
                            service.getApplicationContext().sendBroadcast(intent3);
                        }
                        // Example: ann_interval "2" and timerInterval 30000 give a threshold of
                        // 120000. Runs one to five reach 150000, which passes it, so the flag and
                        // counter reset and the sixth run broadcasts again.
                        if (service.announcementElapsed > service.announcementInterval * 60 * 1000) {
                            service.isAnnouncementShown = false;
                            service.announcementElapsed = 0;
                        }
                    }
                }
                // Runs on every tick, whatever the reminder, user-info and announcement checks
                // above decided.
                Methods.runPeriodicCheck(OTRApp.appContext);
                return;
            }

            case 18: {
                final XCUpdateContents updateContents = (XCUpdateContents) target;
                Log.d("XCIPTV_TAG", "HANDLER running ---------------checkShouldFinish()");
                // Completion needs all six flags, categories and streams for live, VOD and series,
                // to be true.
                if (updateContents.liveCategoriesDone && updateContents.liveStreamsDone && updateContents.vodCategoriesDone && updateContents.vodStreamsDone && updateContents.seriesCategoriesDone && updateContents.seriesStreamsDone) {
                    if (updateContents.checkFinishRunnable != null) {
                        updateContents.checkFinishRunnable = null;
                        updateContents.handler.removeCallbacks(updateContents.checkFinishRunnable);
                        updateContents.handler.removeCallbacksAndMessages(updateContents.checkFinishRunnable);
                    }
                    // The completion timestamp uses the same MM/dd/yyyy HH:mm:ss format as the
                    // other stored timestamps in this class.
                    updateContents.updateCompleted = "yes";
                    final String format2 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
                    final SharedPreferences.Editor editor = updateContents.preferences.edit();
                    editor.putString("tvvodseries_dl_time", format2);
                    editor.apply();
                    editor.commit();
                    // Once the timestamp is saved, the EPG download task starts on this
                    // XCUpdateContents instance.
                    updateContents.new DownloadEpgTask(null).execute(new Void[0]);
                    Log.d("XCIPTV_TAG", "XCUpdateContents -----Completed - SaveTimeStampAndDownloadEPG");
                }
                // While the flags are not all set, checkFinishRunnable is posted again to run one
                // second later, so the check keeps polling until every download finishes.
                updateContents.handler.postDelayed(updateContents.checkFinishRunnable, 1000L);
                return;
            }

            default: {
                // Reached only by kind 19, the only constructor value without its own case.
                OpenVpnManagementThread.a((OpenVpnManagementThread) target);
            }
        }
    }
}
