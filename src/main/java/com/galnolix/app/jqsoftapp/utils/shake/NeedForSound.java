/*
 * Gives shake feedback from one shared instance. addSound must run first, to get the vibrator and
 * create the tone generator. Until then each play method silently skips any part that is still
 * null. Tones go out on the music stream at volume 80 of 100 and last 200 ms each.
 */
package com.galnolix.app.jqsoftapp.utils.shake;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 摇一摇的声音: a vibration and a beep when a shake starts, a tone when its result shows (one
 * for a result, another for none).
 */
public class NeedForSound {

    private static final NeedForSound INSTANCE = new NeedForSound();

    private ToneGenerator toneGenerator;
    private Vibrator vibrator;

    public static NeedForSound getInstance() {
        return INSTANCE;
    }

    public void addSound(Context context) {
        // The application context is used, so the shared instance keeps no activity alive.
        vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The tone generator is made once and then reused; later calls only fetch the vibrator
        // again.
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
    }

    public void playStartSound() {
        if (vibrator != null) {
            vibrator.vibrate(300);
        }
        play(ToneGenerator.TONE_PROP_BEEP);
    }

    public void playEndSound() {
        play(ToneGenerator.TONE_PROP_ACK);
    }

    public void playNothingSound() {
        play(ToneGenerator.TONE_PROP_NACK);
    }

    private void play(int tone) {
        if (toneGenerator != null) {
            toneGenerator.startTone(tone, 200);
        }
    }
}
