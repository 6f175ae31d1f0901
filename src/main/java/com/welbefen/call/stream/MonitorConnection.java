/*
 * A thread whose run blocks on its own monitor until shutdown clears running and wakes it, or
 * until it is interrupted. The constructor only names the thread after the device. The server
 * address and listener are not kept, so no MonitorListener event is ever raised.
 */
package com.welbefen.call.stream;

/**
 * Plain stand-in for the monitor stream from a door device through the proxy server: the device
 * and its video can't be had here, so the connection only stays open until it is shut down, and
 * no video arrives.
 */
public class MonitorConnection extends Thread {

    private volatile boolean running = true;

    public MonitorConnection(String serverUrl, String deviceId) {
        super("monitor " + deviceId);
    }

    public void setListener(MonitorListener listener) {
    }

    @Override
    public void run() {
        synchronized (this) {
            // running is checked again after each wake, so a spurious wakeup keeps waiting and a
            // shutdown before start ends run at once.
            while (running) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public synchronized void shutdown() {
        running = false;
        notifyAll();
    }
}
