/*
 * Drives a 0 to 100 progress bar with short animations toward each reported value, hiding it once
 * 100 is reached. Only one animation runs at a time: every call cancels the previous one first.
 * After destroy every call does nothing.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 网页加载进度条：进度平滑前进，加载完成后隐藏
 */
public class SlowlyProgressBar {

    private ProgressBar progressBar;
    /**
     * The only running animation; cancel clears it before a new one starts.
     */
    private ValueAnimator animator;

    public SlowlyProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        // Matches a 0 to 100 progress scale.
        progressBar.setMax(100);
    }

    /**
     * 开始加载，进度从0开始
     */
    public void onProgressStart() {
        if (progressBar == null) {
            return;
        }
        // Stops a pending finish animation so its hide step cannot hide the bar just shown for a
        // new load.
        cancel();
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 进度变化，到100时走完动画后隐藏
     */
    public void onProgressChange(int newProgress) {
        if (progressBar == null) {
            return;
        }
        cancel();
        progressBar.setVisibility(View.VISIBLE);
        int current = progressBar.getProgress();
        // Never moves backwards: at 60 a report of 40 animates 60 to 60.
        animator = ValueAnimator.ofInt(current, Math.max(current, newProgress));
        // The final step runs in 200 ms so the bar hides quickly; other steps take 500 ms.
        animator.setDuration(newProgress >= 100 ? 200 : 500);
        animator.addUpdateListener(animation -> {
            if (progressBar != null) {
                progressBar.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        if (newProgress >= 100) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The null check covers destroy being called while the animation runs.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
        animator.start();
    }

    public void destroy() {
        cancel();
        // Drops the view reference; every public method and callback checks for null afterwards.
        progressBar = null;
    }

    private void cancel() {
        if (animator != null) {
            // Listeners go first because cancel also fires onAnimationEnd, which would otherwise
            // hide the bar mid-load.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }
}
