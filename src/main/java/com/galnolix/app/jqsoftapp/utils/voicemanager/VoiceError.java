package com.galnolix.app.jqsoftapp.utils.voicemanager;

/**
 * Why a voice task failed: the MediaPlayer error codes, or the message of the exception thrown
 * while opening the clip.
 */
public class VoiceError {
    private final int what;
    private final int extra;
    private final String message;

    public VoiceError(int what, int extra, String message) {
        this.what = what;
        this.extra = extra;
        this.message = message;
    }

    public int getWhat() {
        return what;
    }

    public int getExtra() {
        return extra;
    }

    public String getMessage() {
        return message;
    }
}
