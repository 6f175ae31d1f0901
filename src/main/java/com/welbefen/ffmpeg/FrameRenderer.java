/*
 * A GLSurfaceView renderer that clears the whole viewport to opaque black on every draw. update
 * ignores the frame size and asks the view for one redraw, which counts when the view renders only
 * on request. The screen sizes passed to the constructor are not kept.
 */
package com.welbefen.ffmpeg;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plain stand-in for the YUV frame renderer: no decoder runs here, so it draws the video area
 * black, redrawn for each frame it is told of.
 */
public class FrameRenderer implements GLSurfaceView.Renderer {

    private final GLSurfaceView surfaceView;

    public FrameRenderer(GLSurfaceView surfaceView, int screenWidth, int screenHeight) {
        this.surfaceView = surfaceView;
    }

    /** 新的一帧: 宽, 高 */
    public void update(int width, int height) {
        surfaceView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
