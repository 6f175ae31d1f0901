/*
 * Keeps at most one MediaPlayer, the task it plays in current, and a queue of waiting tasks. A
 * task ends by completing, by a playing error, or by a throw while opening. Each of these paths
 * releases its player, tells the listener, then starts the next queued task that is not canceled.
 * executeNow, cancelCurrentTask and clearAndRelease release the player directly and make no
 * listener call for the task they stop.
 */
package com.galnolix.app.jqsoftapp.utils.voicemanager;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.LinkedList;

/**
 * Plays voice clips one at a time with Android's MediaPlayer. submit queues a task behind the one
 * playing; executeNow drops the queue and plays its task at once.
 */
public class VoiceManager {
    private static VoiceManager instance;
    private final LinkedList<VoiceTask> queue = new LinkedList<>();
    private MediaPlayer player;
    private VoiceTask current;

    public static synchronized VoiceManager getInstance() {
        if (instance == null) {
            instance = new VoiceManager();
        }
        return instance;
    }

    public void submit(VoiceTask task) {
        queue.add(task);
        // current is null only when nothing plays, so a task submitted during playback just waits
        // in the queue.
        if (current == null) {
            playNext();
        }
    }

    public void executeNow(VoiceTask task) {
        queue.clear();
        // The old player is released first, and its task gets no listener call from this method.
        stopPlayer();
        play(task);
    }

    /**
     * Cancels the task: it is taken from the queue, or stopped if it is playing, and the next
     * queued task starts.
     */
    public void cancelCurrentTask(VoiceTask task) {
        if (task == null) {
            return;
        }
        task.setCanceled(true);
        // remove drops only the first occurrence of a task queued twice; the canceled flag still
        // makes playNext skip the rest.
        queue.remove(task);
        if (task == current) {
            stopPlayer();
            playNext();
        }
    }

    public void clearAndRelease() {
        queue.clear();
        stopPlayer();
    }

    private void playNext() {
        VoiceTask next = queue.poll();
        // Canceled tasks are dropped until a live one or the end of the queue is found; an empty
        // queue leaves nothing playing.
        while (next != null && next.isCanceled()) {
            next = queue.poll();
        }
        if (next != null) {
            play(next);
        }
    }

    private void play(final VoiceTask task) {
        current = task;
        final MediaPlayer mp = new MediaPlayer();
        // player and current are set before opening, so a failure inside play still finds this
        // player as the active one in finish.
        player = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(p -> {
            p.start();
            if (task.getListener() != null) {
                task.getListener().onStart(task);
            }
        });
        // finish runs before the listener, so current is already null while onCompleted runs.
        mp.setOnCompletionListener(p -> {
            finish(mp);
            if (task.getListener() != null) {
                task.getListener().onCompleted(task);
            }
            playNext();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            fail(mp, task, new VoiceError("播放失败"));
            // Returning true marks the error as handled, so MediaPlayer sends no completion after
            // it and playNext runs only once.
            return true;
        });
        try {
            mp.setDataSource(task.getUrl());
            mp.prepareAsync();
        } catch (Exception e) {
            // A throw from setDataSource or prepareAsync goes down the same path as a playing
            // error, carrying the exception's message.
            fail(mp, task, new VoiceError(e.getMessage()));
        }
    }

    private void fail(MediaPlayer mp, VoiceTask task, VoiceError error) {
        finish(mp);
        if (task.getListener() != null) {
            task.getListener().onError(task, error);
        }
        playNext();
    }

    /**
     * Releases the given player; it is the current one unless another task has taken over.
     */
    private void finish(MediaPlayer mp) {
        // Example: after executeNow has swapped player A for B, a late callback from A leaves B
        // and its task in place.
        mp.release();
        if (player == mp) {
            player = null;
            current = null;
        }
    }

    private void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        // current is cleared even when no player exists, so the next submit starts playing at
        // once.
        current = null;
    }
}
