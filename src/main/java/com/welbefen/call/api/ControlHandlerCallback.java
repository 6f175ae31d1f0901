/*
 * Runs TalkClient's timer messages on the handler's thread, where view and activity calls are
 * made. Unknown codes return false, so the handler deals with them itself.
 */
package com.welbefen.call.api;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the call timers' work on the main thread: 200 an unanswered ring timed out, 300 a tick of
 * the talk countdown, 500 the screen closes after a hang-up.
 */
final class ControlHandlerCallback implements Handler.Callback {

    private final TalkClient client;

    ControlHandlerCallback(TalkClient client) {
        this.client = client;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                client.cancel();
                break;
            case 300:
                // Whole seconds left, counting down from 59. Example: 12.5 s after the start,
                // 12500 / 1000 = 12 gives 47.
                long left = 59 - (System.currentTimeMillis() - client.startedAt) / 1000;
                // The label changes only when the whole-second value changes, so extra ticks
                // within one second do nothing.
                if (left != client.lastTime) {
                    client.lastTime = left;
                    // Math.max shows 0 rather than a negative count when a tick comes late.
                    client.timeText.setText(String.format(client.timeFormat, Math.max(left, 0)));
                }
                // 通话时间到,挂断
                if (left <= 0) {
                    client.cancel();
                }
                break;
            case 500:
                client.activity.finish();
                break;
            default:
                return false;
        }
        return true;
    }
}
