// Plain stand-in for the Peergine live video SDK: no video device or P2P server is rebuilt. It
// initializes and gives a real (empty) SurfaceView for the video window, but no device connects,
// so no events and no video arrive.
package com.peergine.android.livemulti;

import android.content.Context;
import android.view.SurfaceView;

public class pgLibLive {

    private Context context;

    public interface OnEventListener {
        void event(String event, String data, String render);
    }

    public void SetEventListener(OnEventListener listener) {
    }

    public boolean InitializeEx(int mode, String user, String password, String server, String relay,
                                int p2pTryTime, String initParam, String videoParam, String audioParam,
                                Context context) {
        this.context = context;
        return context != null;
    }

    public SurfaceView WndCreate(int x, int y, int width, int height) {
        return new SurfaceView(context);
    }

    public void WndDestroy() {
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
        context = null;
    }
}
