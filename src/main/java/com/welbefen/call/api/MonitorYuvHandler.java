/*
 * Redraws the renderer for every message. Only what 0 also hides the waiting image, so it must
 * come first for that image to go.
 */
package com.welbefen.call.api;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows each decoded monitor frame: what 0 is the first frame (the waiting image goes), 1 the later
 * ones; arg1 and arg2 are the frame's width and height.
 */
final class MonitorYuvHandler extends Handler {

    private final MonitorClient client;

    MonitorYuvHandler(MonitorClient client) {
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            client.waitImage.setVisibility(View.GONE);
        }
        // Any other what, not only 1, still passes arg1 and arg2 to the renderer.
        client.renderer.update(msg.arg1, msg.arg2);
    }
}
