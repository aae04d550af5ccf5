/*
 * Wraps one SharedPreferences, handing getBoolean and getString straight to it; writers such as
 * PlayStreamEPGActivity edit through the public preferences field.
 */
package prefs;

import android.content.SharedPreferences;

public class SharedPreferenceStore
{
    public final SharedPreferences preferences;

    public SharedPreferenceStore(SharedPreferences preferences)
    {
        this.preferences = preferences;
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue)
    {
        return preferences.getString(key, defaultValue);
    }
}
