/*
 * Stores the application context in appContext on create, where PreferenceLocator finds it to open
 * the shared store.
 */
package com.nathnetwork.orplayer.util;

import android.app.Application;
import android.content.Context;

public class OTRApp extends Application
{
    public static Context appContext;

    @Override
    public void onCreate()
    {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
