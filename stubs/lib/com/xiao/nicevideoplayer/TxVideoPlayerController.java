// Stand-in for TxVideoPlayerController: the cover image, title, length and a play/pause button over a
// NiceVideoPlayer.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class TxVideoPlayerController extends FrameLayout {

    private final ImageView cover;
    private final TextView title;
    private final TextView length;
    private final TextView play;
    private NiceVideoPlayer player;
    private boolean started;

    public TxVideoPlayerController(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = label(context, Gravity.TOP | Gravity.START);
        length = label(context, Gravity.BOTTOM | Gravity.END);
        play = label(context, Gravity.CENTER);
        play.setText("▶ 播放");
        play.setTextSize(18);
        play.setBackgroundColor(0x80000000);
        setOnClickListener(v -> toggle());
    }

    private TextView label(Context context, int gravity) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return tv;
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * The length in milliseconds, shown as minutes and seconds.
     */
    public void setLenght(long length) {
        // An hour or more stays in minutes here: 3,725,000 ms gives 3725 s and shows "62:05",
        // where the library shows hours, minutes and seconds.
        long seconds = length / 1000;
        this.length.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public ImageView imageView() {
        return cover;
    }

    private void toggle() {
        if (player == null) {
            return;
        }
        if (!started) {
            started = true;
            cover.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
            player.start();
        } else if (player.isPlaying()) {
            player.pause();
            play.setText("▶ 继续");
            play.setVisibility(View.VISIBLE);
        } else {
            player.resume();
            play.setVisibility(View.GONE);
        }
    }

    /**
     * Back to the cover, as before the first start.
     */
    void reset() {
        started = false;
        cover.setVisibility(View.VISIBLE);
        play.setText("▶ 播放");
        play.setVisibility(View.VISIBLE);
    }
}
