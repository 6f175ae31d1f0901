// Stand-in for NiceVideoPlayer: a video view over android.widget.VideoView, with its controller laid on top.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private TxVideoPlayerController controller;
    private String url;
    private Map<String, String> headers;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setNiceVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Becomes the manager's current player, so the one playing before is released.
     */
    public void start() {
        // The library starts only from its idle state, but this stub has no state check, so every
        // call sets the URI again and plays from the beginning.
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        videoView.setOnCompletionListener(mp -> controller.reset());
        videoView.setOnErrorListener((mp, what, extra) -> {
            controller.reset();
            return true;
        });
        videoView.setVideoURI(Uri.parse(url), headers);
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void resume() {
        videoView.start();
    }

    public void release() {
        videoView.stopPlayback();
        if (controller != null) {
            controller.reset();
        }
    }
}
