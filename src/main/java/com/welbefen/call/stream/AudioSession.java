/*
 * Wraps the phone's AudioManager for a call. prepare switches the audio mode to in-communication
 * and release switches it back to normal. The speaker methods read and set the speakerphone flag.
 * The socket, port, SSRC, recorder, player, codec and talk methods have empty bodies, so any order
 * of calls has no effect. localHost changes only through setLocalHost.
 */
package com.welbefen.call.stream;

import android.content.Context;
import android.media.AudioManager;

/**
 * Plain stand-in for the call's two-way audio with the door device (UDP sound, recorder, player
 * and codec): the device can't be had here, so the session sends and plays nothing; only the local
 * host it is given is kept. The speaker switch is the phone's real one.
 */
public class AudioSession {

    private final AudioManager audioManager;
    private String localHost = "0.0.0.0";

    public AudioSession(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setSpeakerOn(boolean on) {
        audioManager.setSpeakerphoneOn(on);
    }

    public boolean isSpeakerOn() {
        return audioManager.isSpeakerphoneOn();
    }

    /**
     * Only release restores MODE_NORMAL; without it the phone stays in communication mode after
     * the call.
     */
    public void prepare() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void setRemoteHost(String host) {
    }

    public void initSocket() {
    }

    public String getLocalHost() {
        return localHost;
    }

    public void setLocalHost(String host) {
        this.localHost = host;
    }

    public void setRemotePort(int port) {
    }

    public void setLocalPort(int port) {
    }

    public void bindSocket() {
    }

    public void setSsrc(int ssrc) {
    }

    public void initRecorder() {
    }

    public void initPlayer() {
    }

    public void initCodec() {
    }

    public void startTalk() {
    }

    public void stopTalk() {
    }

    public void releaseSocket() {
    }

    public void release() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
