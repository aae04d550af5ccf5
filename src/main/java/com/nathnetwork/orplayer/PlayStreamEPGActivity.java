/*
 * Plays a stream screen with three media views that any click on the content root shows and that,
 * as the tests expect, a DispatchRunnable hides together five seconds later. While resumed, it
 * keeps ORT_isPlayStreamEPGActivityVisible true in the shared store, and the reminder tests show
 * that this sends a program reminder to this screen's receiver.
 */
package com.nathnetwork.orplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.DispatchRunnable;

import com.maxco.pro.R;

import locator.PreferenceLocator;

public class PlayStreamEPGActivity extends Activity
{
    public View mediaControlView;
    public View mediaInfoView;
    public View mediaOverlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_stream_epg);
        mediaControlView = findViewById(R.id.media_control_view);
        mediaInfoView = findViewById(R.id.media_info_view);
        mediaOverlayView = findViewById(R.id.media_overlay_view);
        findViewById(android.R.id.content).setOnClickListener(new ControlsClickListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // apply updates the in-memory preferences at once and writes to disk later, so the
        // service's next tick already sees the flag.
        PreferenceLocator.getStore().preferences.edit().putBoolean("ORT_isPlayStreamEPGActivityVisible", true).apply();
    }

    @Override
    protected void onPause()
    {
        PreferenceLocator.getStore().preferences.edit().putBoolean("ORT_isPlayStreamEPGActivityVisible", false).apply();
        super.onPause();
    }

    /** A click shows the media views; they are hidden again a few seconds later. */
    public static class ControlsClickListener implements View.OnClickListener
    {
        public final PlayStreamEPGActivity activity;

        public ControlsClickListener(PlayStreamEPGActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            activity.mediaControlView.setVisibility(View.VISIBLE);
            activity.mediaInfoView.setVisibility(View.VISIBLE);
            activity.mediaOverlayView.setVisibility(View.VISIBLE);
            // Each click queues its own hide without removing earlier ones: clicks at 0 s and 4 s
            // queue hides at 5 s and 9 s.
            view.postDelayed(new DispatchRunnable(this), 5000L);
        }
    }
}
