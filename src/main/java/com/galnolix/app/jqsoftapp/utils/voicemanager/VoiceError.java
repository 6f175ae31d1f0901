/*
 * Immutable holder of one failure message, handed to a task's listener by VoiceManager. The
 * message is null when the exception carried none.
 */
package com.galnolix.app.jqsoftapp.utils.voicemanager;

/**
 * Why a voice task failed: a playing error, or the message of the exception thrown while opening
 * the clip.
 */
public class VoiceError {
    private final String message;

    public VoiceError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
