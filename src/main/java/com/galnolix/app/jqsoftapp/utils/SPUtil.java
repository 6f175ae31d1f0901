/*
 * Wraps the private "config" preferences file: put stores by runtime type, while only string and
 * boolean readers exist for reading back.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored session and settings: url, userId, role, phone and the other values the screens
 * keep between starts.
 */
public class SPUtil {

    private static final String FILE_NAME = "config";
    private final SharedPreferences sp;

    public SPUtil(Context context) {
        this.sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float as its own type; any other value as text.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // Strings fall through to the last branch and are stored unchanged.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A Double such as 1.5 is stored as the text "1.5" and must be read with getString;
            // null stores null, which preferences treat as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, while reads in this process see the new value at
        // once.
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * The key must have been stored as a Boolean.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
