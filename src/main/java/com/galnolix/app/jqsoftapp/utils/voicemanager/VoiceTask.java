/*
 * Mutable bean. VoiceManager reads url to open the clip, skips the task once canceled is set, and
 * reports to listener, which may be null. The manager never reads id. Tasks are matched by object
 * identity, as equals is not overridden.
 */
package com.galnolix.app.jqsoftapp.utils.voicemanager;

/**
 * One voice clip to play: its id, its address and the listener told of its start, error and end.
 * A canceled task is skipped by VoiceManager.
 */
public class VoiceTask {
    private int id;
    private String url;
    /**
     * Set by cancelCurrentTask; VoiceManager never clears it, so a canceled task stays skipped if
     * it is submitted again.
     */
    private boolean canceled;
    private VoiceListener listener;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public VoiceListener getListener() {
        return listener;
    }

    public void setListener(VoiceListener listener) {
        this.listener = listener;
    }
}
