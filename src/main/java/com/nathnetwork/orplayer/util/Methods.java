package com.nathnetwork.orplayer.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;

import com.nathnetwork.orplayer.updatecontents.XCUpdateContents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Methods
{
    public static Date getCurrentDate()
    {
        return new Date();
    }

    /** A reminder's startTime text, to the minute, so that "starts now" holds for a whole minute. */
    public static String formatDateTime(Date date)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    public static String getCurrentDateText()
    {
        return formatDateTime(getCurrentDate());
    }

    /** "smaller" when first is before second; the layout runs from year to minute, so text order is time order. */
    public static String compareDates(String first, String second)
    {
        final int order = first.compareTo(second);
        return order < 0 ? "smaller" : order == 0 ? "equal" : "bigger";
    }

    /** Starts the content update when there is a server and the last one is missing or a day old. */
    public static void runPeriodicCheck(Context context)
    {
        final SharedPreferences preferences = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        if (preferences.getString("logurl", "0").equals("0")) {
            return;
        }
        final String stamp = preferences.getString("tvvodseries_dl_time", null);
        long last = 0;
        try {
            if (stamp != null) {
                last = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(stamp).getTime();
            }
        }
        catch (ParseException ex) {
            // an unreadable stamp counts as no update yet
        }
        if (System.currentTimeMillis() - last >= DateUtils.DAY_IN_MILLIS) {
            context.startService(new Intent(context, XCUpdateContents.class));
        }
    }

    /**
     * Saves page (with action, if any) of the Xtream Codes server at logurl, asked with the login's
     * user name and password, into file; true when it was saved. Blocks: call it off the main thread.
     */
    public static boolean download(SharedPreferences preferences, String page, String action, File file)
    {
        try {
            final String url = preferences.getString("logurl", null) + "/" + page
                    + "?username=" + URLEncoder.encode(preferences.getString("username", ""), "UTF-8")
                    + "&password=" + URLEncoder.encode(preferences.getString("password", ""), "UTF-8")
                    + (action == null ? "" : "&action=" + action);
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                final byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        }
        catch (IOException ex) {
            Log.w("XCIPTV_TAG", "Download of " + page + " failed: " + ex);
            return false;
        }
    }
}
