/*
 * Fetches the live, VOD and series category and stream lists into JSON files in the files folder.
 * onStartCommand clears the flags and posts the finish check. The tests show that once all six are
 * true, the check sets updateCompleted to "yes" and writes the tvvodseries_dl_time stamp that
 * Methods.runPeriodicCheck measures a day from, and that epg.xml is saved after that.
 */
package com.nathnetwork.orplayer.updatecontents;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.appcompat.widget.DispatchRunnable;

import com.nathnetwork.orplayer.util.Config;
import com.nathnetwork.orplayer.util.Methods;

import java.io.File;

/** Downloads the six content lists off the main thread; a DispatchRunnable checks every second whether all are in. */
public class XCUpdateContents extends Service
{
    /**
     * Volatile because the download thread writes these flags and the main-looper check reads
     * them.
     */
    public volatile boolean liveCategoriesDone;
    public volatile boolean liveStreamsDone;
    public volatile boolean vodCategoriesDone;
    public volatile boolean vodStreamsDone;
    public volatile boolean seriesCategoriesDone;
    public volatile boolean seriesStreamsDone;
    public Runnable checkFinishRunnable;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String updateCompleted;
    public SharedPreferences preferences;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A start while an update runs is ignored; the check clears checkFinishRunnable when it completes.
        if (checkFinishRunnable == null) {
            preferences = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
            updateCompleted = "no";
            // Cleared so a later update does not count the previous run's true flags.
            liveCategoriesDone = liveStreamsDone = vodCategoriesDone = vodStreamsDone = seriesCategoriesDone = seriesStreamsDone = false;
            new Thread(() -> {
                // Each result is stored as soon as its list is done; a failed list leaves its flag
                // false and the next one still runs.
                liveCategoriesDone = downloadList("get_live_categories");
                liveStreamsDone = downloadList("get_live_streams");
                vodCategoriesDone = downloadList("get_vod_categories");
                vodStreamsDone = downloadList("get_vod_streams");
                seriesCategoriesDone = downloadList("get_series_categories");
                seriesStreamsDone = downloadList("get_series");
            }).start();
            checkFinishRunnable = new DispatchRunnable(this);
            handler.post(checkFinishRunnable);
        }
        // Not restarted after the process dies; the stamp is written only at completion, so the
        // next periodic check starts the update again.
        return START_NOT_STICKY;
    }

    private boolean downloadList(String action)
    {
        // The action also names the file, e.g. get_series gives get_series.json.
        return Methods.download(preferences, "player_api.php", action, new File(getFilesDir(), action + ".json"));
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /** Downloads the EPG into epgFile, or into epg.xml in the files folder when it is null. */
    public class DownloadEpgTask extends AsyncTask<Void, Void, Boolean>
    {
        private final File epgFile;

        public DownloadEpgTask(File epgFile)
        {
            this.epgFile = epgFile != null ? epgFile : new File(getFilesDir(), "epg.xml");
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            return Methods.download(preferences, "xmltv.php", null, epgFile);
        }
    }
}
