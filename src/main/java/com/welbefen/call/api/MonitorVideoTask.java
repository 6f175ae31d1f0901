/*
 * On the first video event, starts a daemon timer that runs pollTask every second after a
 * one-second delay.
 */
package com.welbefen.call.api;

import java.util.Timer;

/**
 * Video has arrived: the monitor time starts counting.
 */
final class MonitorVideoTask implements Runnable {

    private final MonitorClient client;

    MonitorVideoTask(MonitorClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // The null check keeps later video events from scheduling the same task again, which Timer
        // would refuse with an exception.
        if (client.pollTimer == null && client.pollTask != null) {
            client.pollTimer = new Timer(true);
            client.pollTimer.schedule(client.pollTask, 1000L, 1000L);
        }
    }
}
