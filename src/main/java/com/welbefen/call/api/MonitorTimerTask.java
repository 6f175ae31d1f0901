/*
 * Each run adds one to the client's elapsed count and posts the label change or the end to the
 * activity's UI thread.
 */
package com.welbefen.call.api;

import java.util.TimerTask;

/**
 * Counts the monitor seconds on the time label; monitoring ends after a minute.
 */
final class MonitorTimerTask extends TimerTask {

    private static final int MONITOR_SECONDS = 60;

    private final MonitorClient client;

    MonitorTimerTask(MonitorClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // Copied to a local so the posted lambda sees this tick's value even if elapsed changes
        // before it runs.
        final int seconds = ++client.elapsed;
        client.activity.runOnUiThread(() -> {
            if (seconds >= MONITOR_SECONDS) {
                client.view.onRemoteCancel();
            } else {
                client.timeText.setText(String.format(client.timeFormat, seconds));
            }
        });
        if (seconds >= MONITOR_SECONDS) {
            // At 60 the task cancels itself, so the view is told to end only once.
            cancel();
        }
    }
}
