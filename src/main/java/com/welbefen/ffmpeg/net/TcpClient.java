/*
 * A thread named after the host and port that waits on its own monitor until shutdown clears
 * running or the thread is interrupted. The context is not kept and nothing is read.
 */
package com.welbefen.ffmpeg.net;

import android.content.Context;

/**
 * Plain stand-in for the call's video stream from the door device over TCP: the device can't be
 * had here, so the client only stays open until it is shut down, and no frames arrive.
 */
public class TcpClient extends Thread {

    private volatile boolean running = true;

    public TcpClient(String host, int port, Context context) {
        super("video " + host + ":" + port);
    }

    @Override
    public void run() {
        synchronized (this) {
            // The volatile flag is checked again after every wake, so spurious wakeups keep
            // waiting and a shutdown before start ends run at once.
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
