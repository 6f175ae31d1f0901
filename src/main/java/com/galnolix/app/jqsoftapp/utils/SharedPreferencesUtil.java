/*
 * Static boolean get and put against the separate "app_flags" file, so these flags are kept apart
 * from the "config" file SPUtil uses.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App flags kept apart from the session, such as "first_open" (true until the guide pages have
 * been shown).
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "app_flags";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // Saved in the background; reads in this process see the value at once.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
