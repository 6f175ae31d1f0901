/*
 * Shows short toasts, running them on the main thread whatever thread calls.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts; a call from a worker thread is posted to the main thread.
 */
public class ToastUtil {

    /**
     * Bound to the main looper so posted toasts run on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        // Already on the main thread the toast shows at once; otherwise it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        // Resolves the string first, then takes the same thread check as text.
        showToast(context, context.getString(resId));
    }
}
