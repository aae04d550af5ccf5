package locator;

import android.content.Context;

import com.nathnetwork.orplayer.util.Config;
import com.nathnetwork.orplayer.util.OTRApp;

import prefs.SharedPreferenceStore;

public final class PreferenceLocator
{
    private static SharedPreferenceStore store;
    private static Context owner;

    /** The app's one store; a new application (a new process) gets its own. */
    public static synchronized SharedPreferenceStore getStore()
    {
        if (store == null || owner != OTRApp.appContext) {
            owner = OTRApp.appContext;
            store = new SharedPreferenceStore(owner.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE));
        }
        return store;
    }
}
