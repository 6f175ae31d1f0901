/*
 * Every message is consumed by returning true and redraws the renderer at arg1 by arg2. what 0
 * first hides the waiting image.
 */
package com.welbefen.call.api;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows each decoded call frame: what 0 is the first frame (the waiting image goes), 1 the later
 * ones; arg1 and arg2 are the frame's width and height.
 */
final class YuvHandlerCallback implements Handler.Callback {

    private final TalkClient client;

    YuvHandlerCallback(TalkClient client) {
        this.client = client;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            client.waitImage.setVisibility(View.GONE);
        }
        client.renderer.update(msg.arg1, msg.arg2);
        return true;
    }
}
