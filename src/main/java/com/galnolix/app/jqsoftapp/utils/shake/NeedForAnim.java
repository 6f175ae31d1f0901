/*
 * Hands out Android view animations from one shared instance. The two half animations move a view
 * by half its own height and then play back in reverse, so they end where they began. The result
 * animations either slide a view up into place or fade it out. Listener turns each animation's
 * start and end into empty messages to the given handler, using OpenDoorActivity's codes, and only
 * the upper half reports a start.
 */
package com.galnolix.app.jqsoftapp.utils.shake;

import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.galnolix.app.jqsoftapp.ui.owner.mainUI.OpenDoorActivity;

/**
 * 摇一摇的动画: the two halves of the picture part and close again, and the result slides in or
 * fades out; the handler hears when each starts or ends (OpenDoorActivity's message numbers).
 */
public class NeedForAnim {

    private static final NeedForAnim INSTANCE = new NeedForAnim();
    private static final long DURATION = 600L;

    public static NeedForAnim getInstance() {
        return INSTANCE;
    }

    /** 上半部分: 向上再回来, 开始和结束通知 handler */
    public Animation getUpAnim(Handler handler) {
        // -0.5f of the view's own height is upward; the view goes up in 300 ms and comes back in
        // another 300 ms.
        Animation animation = getHalfAnim(-0.5f);
        animation.setAnimationListener(new Listener(handler, OpenDoorActivity.HAND_ANIM_START, OpenDoorActivity.HAND_ANIM_END));
        return animation;
    }

    /** 下半部分: 向下再回来 */
    public Animation getDownAnim() {
        // No listener is set here, so the pair's messages come from the upper half alone.
        return getHalfAnim(0.5f);
    }

    public Animation getResultVisibleAnim(Handler handler) {
        // Y runs from 1f to 0f of the view's height: the view starts one full height below its
        // place and slides up into it.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Listener(handler, -1, OpenDoorActivity.RESULT_ANIM_VISIBLE_END));
        return animation;
    }

    public Animation getResultGoneAnim(Handler handler) {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Listener(handler, -1, OpenDoorActivity.RESULT_ANIM_GONE_END));
        return animation;
    }

    private Animation getHalfAnim(float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, toY);
        // Each pass takes half of DURATION, 300 ms; one reverse repeat makes two passes, 600 ms in
        // all.
        animation.setDuration(DURATION / 2);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    private static class Listener implements Animation.AnimationListener {
        private final Handler handler;
        private final int start;
        private final int end;

        Listener(Handler handler, int start, int end) {
            this.handler = handler;
            this.start = start;
            this.end = end;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (start != -1) {
                handler.sendEmptyMessage(start);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Sent once, after the reverse pass too, since onAnimationEnd comes only when all
            // repeats are done.
            handler.sendEmptyMessage(end);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
