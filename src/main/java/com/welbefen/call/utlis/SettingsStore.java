/*
 * Wraps one private SharedPreferences file. Each put opens an editor and commits synchronously, so
 * the value is on disk when the call returns. getBoolean yields false for any key never stored.
 */
package com.welbefen.call.utlis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * System configuration values.
 */
public final class SettingsStore {

    private SharedPreferences preferences;

    public SettingsStore(Context context) {
        // Every instance opens the same named file, so separate instances share values.
        preferences = context.getSharedPreferences("ajbdoorbeer.xml", Context.MODE_PRIVATE);
    }

    public final void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public final void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public final boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
    
}
