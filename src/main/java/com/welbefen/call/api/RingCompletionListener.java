/*
 * Restarts a finished ringtone player so the ring loops. A player no longer stored as ringPlayer
 * stays stopped.
 */
package com.welbefen.call.api;

import android.media.MediaPlayer;

/**
 * Plays the ringtone again each time it ends, while it is still the call's ringtone.
 */
final class RingCompletionListener implements MediaPlayer.OnCompletionListener {

    private final TalkClient client;

    RingCompletionListener(TalkClient client) {
        this.client = client;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (client.ringPlayer == mp) {
            mp.start();
        }
    }
}
