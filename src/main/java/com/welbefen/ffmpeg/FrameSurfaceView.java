/*
 * A GL surface that, once attached, draws only when asked rather than continuously.
 */
package com.welbefen.ffmpeg;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

/** 渲染Surface的视图类 */
public final class FrameSurfaceView extends GLSurfaceView {

    public FrameSurfaceView(Context context) {
        super(context);
    }

    /**
     * 当SurfaceView被添加到窗口时调用
     */
    protected final void onAttachedToWindow() {
        Log.i("GLFrameRenderer", "surface onAttachedToWindow()");
        super.onAttachedToWindow();
        // GLSurfaceView allows this call only after setRenderer, so a renderer must be set before
        // the view is attached.
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        Log.i("GLFrameRenderer", "surface setRenderMode RENDERMODE_WHEN_DIRTY");
    }
};
