/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.content.Context;

/**
 * Screen size.
 */
public class ScreenUtils {

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
