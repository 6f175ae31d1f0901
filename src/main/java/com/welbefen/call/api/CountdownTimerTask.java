/*
 * Sends message 300 to the control handler each time the timer runs it. The constructor resets
 * startedAt and lastTime, so every new task restarts the count at 59.
 */
package com.welbefen.call.api;

import java.util.TimerTask;

/**
 * Ticks the talk countdown once a second; the time starts when the task is made.
 */
final class CountdownTimerTask extends TimerTask {

    private final TalkClient client;

    CountdownTimerTask(TalkClient client) {
        this.client = client;
        client.startedAt = System.currentTimeMillis();
        client.lastTime = 59;
    }

    @Override
    public void run() {
        client.controlHandler.sendEmptyMessage(300);
    }
}
