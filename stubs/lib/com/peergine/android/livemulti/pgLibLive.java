// Plain stand-in for the Peergine live video SDK: no video device or P2P server is rebuilt. It
// initializes, gives a real (empty) SurfaceView for the video window and keeps the listener, but
// no device connects, so no events and no video arrive.
package com.peergine.android.livemulti;

import android.content.Context;
import android.view.SurfaceView;

public class pgLibLive {

    private Context context;
    private OnEventListener listener;
    private SurfaceView surfaceView;

    public interface OnEventListener {
        void event(String event, String data, String render);
    }

    public void SetEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    public boolean InitializeEx(int mode, String user, String password, String server, String relay,
                                int p2pTryTime, String initParam, String videoParam, String audioParam,
                                Context context) {
        this.context = context;
        return context != null;
    }

    public SurfaceView WndCreate(int x, int y, int width, int height) {
        surfaceView = new SurfaceView(context);
        return surfaceView;
    }

    public void WndDestroy() {
        surfaceView = null;
    }

    public void Start(String devId) {
    }

    public void Stop() {
    }

    public void VideoStart() {
    }

    public void VideoStop() {
    }

    public void AudioStart() {
    }

    public void AudioStop() {
    }

    public void AudioSyncDelay() {
    }

    public void Clean() {
        listener = null;
        context = null;
    }
}
