/*
 * Reads and writes string and boolean settings in one private preferences file; setContext must
 * come first, since every call resolves the file through that context.
 */
package com.android.third.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings, kept in one SharedPreferences file.
 */
public class PreferUtil {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        // The name matches the file PreferenceManager uses for default preferences, so both see
        // the same values.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void saveString(String key, String value) {
        // commit writes synchronously before returning.
        prefs().edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void deleteForKey(String key) {
        prefs().edit().remove(key).commit();
    }
}
