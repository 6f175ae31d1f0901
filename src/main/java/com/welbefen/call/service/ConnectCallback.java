/*
 * Callback that hands over a connected socket together with its connection record.
 */
package com.welbefen.call.service;

import java.net.Socket;

import com.welbefen.call.utlis.Record;

public interface ConnectCallback {
    public abstract void onSocketReady(Socket sock, Record mRecord);
}
