/*
 * Lazily creates the single DisplayUtils instance under the class lock and returns that same
 * instance on every later call.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.content.Context;

/**
 * One instance for the whole app, made on the first call; the screens only make sure it exists.
 */
public class DisplayUtils {

    private static DisplayUtils instance;

    private DisplayUtils() {
    }

    public static synchronized DisplayUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayUtils();
        }
        return instance;
    }
}
