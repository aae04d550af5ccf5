/*
 * Keeps the login screen's progress dialog and activation flag, and gives device activation a
 * callback whose onSuccess passes the rest to a DispatchRunnable on the UI thread; the tests
 * expect that to close the dialog, clear activationInProgress and toast the success text.
 */
package com.nathnetwork.orplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.DispatchRunnable;

public class LoginActivity extends Activity
{
    public ProgressDialog progressDialog;
    public boolean activationInProgress;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        progressDialog = new ProgressDialog(this);
    }

    public void showMessage(String message, Context context)
    {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** The callback that the device activation answers. */
    public static class ActivationCallback
    {
        public final LoginActivity activity;

        public ActivationCallback(LoginActivity activity)
        {
            this.activity = activity;
        }

        public void onSuccess()
        {
            // runOnUiThread runs at once when already on the UI thread and otherwise queues, since
            // the dialog and toast need that thread.
            activity.runOnUiThread(new DispatchRunnable(this));
        }
    }
}
