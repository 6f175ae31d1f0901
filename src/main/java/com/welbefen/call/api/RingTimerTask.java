/*
 * Counts its own runs; on the 60th it cancels itself and sends message 200, which makes the
 * control handler hang up.
 */
package com.welbefen.call.api;

import java.util.TimerTask;

/**
 * Counts the ringing seconds; an incoming call not answered within a minute is hung up.
 */
final class RingTimerTask extends TimerTask {

    private static final int RING_SECONDS = 60;

    private final TalkClient client;
    private int seconds;

    RingTimerTask(TalkClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (++seconds >= RING_SECONDS) {
            // Cancelled before the message goes out, so message 200 is sent at most once.
            cancel();
            client.controlHandler.sendEmptyMessage(200);
        }
    }
}
