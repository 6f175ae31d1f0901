/*
 * Fades views with the view's property animator over 300 ms, each call cancelling any fade still
 * running.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.view.View;

/**
 * Fades views in and out.
 */
public class AnimationUtils {

    private static final long DURATION = 300;

    /**
     * Shows the view and fades it in.
     */
    public static void fadeIn(View view) {
        // Cancelling a running fadeOut also drops its end action, so the view is not set to GONE
        // after being faded back in. A view that is already visible fades up from its current
        // alpha.
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(DURATION).start();
    }

    /**
     * Fades the view out, then removes it from the layout (GONE).
     */
    public static void fadeOut(View view) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION)
                .withEndAction(() -> view.setVisibility(View.GONE)).start();
    }
}
