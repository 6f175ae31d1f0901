package com.galnolix.app.jqsoftapp.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Reads the screen density and resolution once and keeps them.
 */
public class DisplayUtils {

    private static DisplayUtils instance;
    private final float density;
    private final int screenWidth;
    private final int screenHeight;

    private DisplayUtils(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static synchronized DisplayUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayUtils(context.getApplicationContext());
        }
        return instance;
    }
}
