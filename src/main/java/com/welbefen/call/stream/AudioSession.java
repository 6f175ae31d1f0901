package com.welbefen.call.stream;

import android.content.Context;
import android.media.AudioManager;

/**
 * Plain stand-in for the call's two-way audio with the door device (UDP sound, recorder, player
 * and codec): the device can't be had here, so the session keeps its settings and sends and plays
 * nothing. The speaker switch is the phone's real one.
 */
public class AudioSession {

    private final AudioManager audioManager;
    private String remoteHost;
    private String localHost = "0.0.0.0";
    private int remotePort;
    private int localPort;
    private int ssrc;

    public AudioSession(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setSpeakerOn(boolean on) {
        audioManager.setSpeakerphoneOn(on);
    }

    public boolean isSpeakerOn() {
        return audioManager.isSpeakerphoneOn();
    }

    public void prepare() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void setRemoteHost(String host) {
        this.remoteHost = host;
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
        this.remotePort = port;
    }

    public void setLocalPort(int port) {
        this.localPort = port;
    }

    public void bindSocket() {
    }

    public void setSsrc(int ssrc) {
        this.ssrc = ssrc;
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
