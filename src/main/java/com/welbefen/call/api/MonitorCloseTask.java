/*
 * When run, only calls the monitor view's onRemoteCancel, on whatever thread runs it.
 */
package com.welbefen.call.api;

/**
 * The monitor connection closed: the screen is told the remote side ended.
 */
final class MonitorCloseTask implements Runnable {

    private final MonitorClient client;

    MonitorCloseTask(MonitorClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.view.onRemoteCancel();
    }
}
