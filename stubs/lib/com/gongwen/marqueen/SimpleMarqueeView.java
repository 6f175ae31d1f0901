// Stand-in for the marquee library's SimpleMarqueeView: a ViewFlipper that scrolls its texts up
// one after another; a tap reports the text shown.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class SimpleMarqueeView<E extends CharSequence> extends ViewFlipper {
    private OnItemClickListener<TextView, E> listener;

    public interface OnItemClickListener<V, E> {
        void onItemClickListener(V view, E data, int position);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float from, float to) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(500);
        return animation;
    }

    public void setMarqueeFactory(SimpleMF<E> factory) {
        removeAllViews();
        for (int i = 0; i < factory.data.size(); i++) {
            final int position = i;
            final E text = factory.data.get(i);
            final TextView view = factory.generateMarqueeItemView(text);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClickListener(view, text, position);
                }
            });
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void showNext() {
        // fewer than two texts: nothing to turn to (flipping also starts before any text is set)
        if (getChildCount() > 1) {
            super.showNext();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<TextView, E> listener) {
        this.listener = listener;
    }
}
