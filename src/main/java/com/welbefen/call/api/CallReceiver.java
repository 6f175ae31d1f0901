/*
 * Reacts to three broadcast actions and changes TalkClient's state through its package fields.
 * called.unlock records that the unlock was sent and logs the status, -1 when the extra is absent.
 * called.cancel tears the call down and tells the screen. called.in is only logged.
 */
package com.welbefen.call.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the call service's broadcasts for the call on screen: the door's unlock answer and the
 * remote hang-up.
 */
final class CallReceiver extends BroadcastReceiver {

    private final TalkClient client;

    CallReceiver(TalkClient client) {
        this.client = client;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("called.unlock".equals(action)) {
            // The door answered the unlock; it ends the call itself, so no hang-up is sent.
            Log.e("TalkClient", "unlock status:" + intent.getIntExtra("status", -1));
            client.unlockSent = true;
        } else if ("called.cancel".equals(action)) {
            // State is reset and the stream and audio stopped before the view is told, so the
            // screen sees a call that is already torn down.
            client.resetCallState();
            client.stopStream();
            client.stopAudio();
            client.callView.onRemoteCancel();
        } else if ("called.in".equals(action)) {
            Log.e("TalkClient", "call in while a call is shown");
        }
    }
}
