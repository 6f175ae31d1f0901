/*
 * Shows a remote device's live video inside the host's layout. The constructor builds a GL
 * surface, a centred waiting image and a time label in the view's video layout. startMedia then
 * opens the shared FfmpegTest decoder and starts a MonitorConnection thread for one device. That
 * connection reports back through the MonitorListener callbacks, which run MonitorCloseTask and
 * MonitorVideoTask on the UI thread. StopVideo undoes startMedia and can be called more than once,
 * because each of its steps checks for null.
 */
package com.welbefen.call.api;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.call.stream.MonitorConnection;
import com.welbefen.call.stream.MonitorListener;
import com.welbefen.call.utlis.CommonUtils;
import com.welbefen.ffmpeg.FfmpegTest;
import com.welbefen.ffmpeg.FrameRenderer;
import com.welbefen.ffmpeg.FrameSurfaceView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorClient implements MonitorListener
{

  private MonitorConnection connection;
  Timer pollTimer;
  TimerTask pollTask;
  TextView timeText;
  /**
   * Takes a seconds value as its only argument, so formatting it with 59 gives "00:59  ".
   */
  String timeFormat = "00:%1$s  ";
  FrameRenderer renderer;

  Activity activity;
  ImageView waitImage;
  int elapsed;
  IMonitorView view;

  /**
   * startMedia gives this handler to FfmpegTest as the display handler, and StopVideo drops its
   * pending what-1 messages.
   */
  public Handler yuvRcvHandlerSet = new MonitorYuvHandler(this);

  /**
   * Must run on a thread that may touch the activity's views, because it clears and refills the
   * video layout.
   */
  public MonitorClient(Activity activity, IMonitorView monitorView)
  {
    this.activity = activity;
    this.view = monitorView;
    
    RelativeLayout videoLayout = monitorView.getVideoLayout();
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    videoLayout.removeAllViews();
    FrameSurfaceView surfaceView = new FrameSurfaceView(activity);
    surfaceView.setEGLContextClientVersion(2);
    // Id 1 is the anchor that the time label's layout rules refer to.
    surfaceView.setId(1);
    videoLayout.addView(surfaceView);
    this.waitImage = new ImageView(activity);
    // Converts 100 dp to pixels, so a display density of 3.0 gives a 300 px square waiting image.
    float waitSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, metrics);
    try {
      this.waitImage.setImageDrawable(Drawable.createFromStream(this.waitImage.getContext().getAssets().open("call_wait.png"), null));
    } catch (IOException e) {
      e.printStackTrace();
    }

    RelativeLayout.LayoutParams waitParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    waitParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    waitParams.height = (waitParams.width = (int) waitSize);
    videoLayout.addView(this.waitImage, waitParams);
    RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Both rules are against view id 1, which pins the label to the surface's bottom-right corner.
    timeParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
    timeParams.addRule(RelativeLayout.ALIGN_RIGHT, 1);
    timeParams.addRule(RelativeLayout.ALIGN_RIGHT, 1);
    this.timeText = new TextView(activity);
    this.timeText.setTextColor(Color.WHITE);
    this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
    videoLayout.addView(this.timeText, timeParams);
    int width = metrics.widthPixels;
    // keep the 352x288 frame aspect ratio
    int height = width * 288 / 352;
    // On a screen 1080 px wide the surface is 1080 x 883, because 1080*288/352 = 883.6 is
    // truncated.
    RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(width, height);
    videoParams.addRule(RelativeLayout.CENTER_VERTICAL);

    if (this.renderer == null) {
      this.renderer = new FrameRenderer(surfaceView, width, height);
      surfaceView.setRenderer(this.renderer);
      surfaceView.setLayoutParams(videoParams);
    }
  }

  public void startMedia(String deviceId)
  {
    // Uses the debug server URL that CommonUtils has stored for this activity.
    startMedia(CommonUtils.getDebugServer(this.activity), deviceId);
  }

  public void startMedia(String serverUrl, String deviceId)
  {
    // A null or empty device id only shows a toast, and nothing is started.
    if (deviceId == null || "".equals(deviceId)) {
      Toast.makeText(this.activity, "未指定监视设备", Toast.LENGTH_LONG).show();
      return;
    }

    if (!serverUrl.endsWith("/proxyserver/ProxyServlet")) {
      serverUrl = serverUrl + "/proxyserver/ProxyServlet";
    }

    Log.e("MonitorClient", "startMedia()");

    FfmpegTest.h264DecodeInit();
    FfmpegTest.setDisplayHandler(this.yuvRcvHandlerSet);
    FfmpegTest.setDecoderOpened(true);

    // Keeps at most one connection per client: any earlier one is shut down before the new one is
    // created.
    if (this.connection != null) {
      this.connection.shutdown();
      this.connection = null;
    }
    this.connection = new MonitorConnection(serverUrl, deviceId);
    // As a daemon thread it does not keep the process alive. The listener is set before start so
    // that callbacks from the new thread reach this client from its first event.
    this.connection.setDaemon(true);
    this.connection.setListener(this);
    this.connection.start();

    this.pollTask = new MonitorTimerTask(this);
  }

  public void StopVideo()
  {
    // Drops queued what-1 messages on both handlers before the decoder is closed, so frames that
    // are already queued are not delivered after the stop.
    if (this.yuvRcvHandlerSet != null) {
      this.yuvRcvHandlerSet.removeMessages(1);
    }
    if (FfmpegTest.decodeHandler != null) {
      FfmpegTest.decodeHandler.removeMessages(1);
    }

    FfmpegTest.setDecoderOpened(false);

    if (this.connection != null) {
      this.connection.shutdown();
      this.connection = null;
    }
    Log.d("MonitorClient", "stopStopVideo");

    if (this.pollTask != null) {
      this.pollTask.cancel();
    }
    if (this.pollTimer != null)
      this.pollTimer.cancel();
  }

  @Override
  public void onClose(int code)
  {
    // Runs the task on the activity's UI thread whatever thread the connection calls from; the
    // code value is not passed on.
    this.activity.runOnUiThread(new MonitorCloseTask(this));
  }

  @Override
  public void onGetVideo()
  {
    this.activity.runOnUiThread(new MonitorVideoTask(this));
  }
}
