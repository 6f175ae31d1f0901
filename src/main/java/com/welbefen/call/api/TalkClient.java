/*
 * Call state is split between fields and the SettingsStore flags. isSetup marks an answered call
 * and turns a second answer into a no-op, while isCallIn and the CommonUtils call-in flag mark an
 * incoming call. The constructor reads the host, ports and ssrc from the launching intent,
 * registers a CallReceiver and builds the video surface. For an incoming call it also rings, opens
 * the FfmpegTest decoder, starts the TcpClient and starts a once-a-second ring timer. answer stops
 * the ringing, broadcasts the first packet and sets up the AudioSession and a countdown; unlock
 * and cancel broadcast the third and second packets, and dispose tears everything down.
 */
package com.welbefen.call.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.call.stream.AudioSession;
import com.welbefen.call.utlis.AppLog;
import com.welbefen.call.utlis.CommonUtils;
import com.welbefen.call.utlis.Packets;
import com.welbefen.call.utlis.SettingsStore;
import com.welbefen.ffmpeg.FfmpegTest;
import com.welbefen.ffmpeg.FrameRenderer;
import com.welbefen.ffmpeg.FrameSurfaceView;
import com.welbefen.ffmpeg.net.TcpClient;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives one door-bell call: ringing, the video TCP stream, the UDP audio session and commands
 * broadcast as "com.welbefen.call.SENDCMD". The "isSetup" and "isCallIn" prefs record call state.
 */
public class TalkClient
{
  private TcpClient tcpClient = null;

  ICallView callView;
  private AudioSession mediaController;

  private SettingsStore prefs;
  private CallReceiver receiver;

  /**
   * These are set from the launch intent extras. With no extras hostIp stays null and the three
   * ints stay 0.
   */
  private boolean callIn;
  private String hostIp;
  private int port;
  private int udpPort;
  private int ssrc;

  /**
   * answer starts this countdown, and CountdownTimerTask then runs every second after a one-second
   * delay.
   */
  private TimerTask countdownTask = null;
  private Timer countdownTimer = null;
  long startedAt = 0;
  long lastTime = 0;

  MediaPlayer ringPlayer;
  /**
   * The constructor schedules this repeating ring task, and answer and dispose cancel it.
   */
  private TimerTask ringTask = null;
  private Timer ringTimer = null;

  Activity activity;
  ImageView waitImage;
  FrameRenderer renderer = null;
  String timeFormat = "00:%1$s  ";
  TextView timeText;

  /**
   * When this is true, dispose skips broadcasting the second packet.
   */
  boolean unlockSent;

  private Handler.Callback yuvCallback = new YuvHandlerCallback(this);

  /**
   * Handler(Callback) binds to the current thread's Looper, so a TalkClient must be created on a
   * thread that has one, such as the UI thread.
   */
  private Handler yuvHandler = new Handler(yuvCallback);

  private Handler.Callback controlCallback = new ControlHandlerCallback(this);

  /**
   * cancel sends message 500 to this handler. cancel, resetCallState and dispose remove pending
   * 200 messages, and dispose also removes pending 300 messages.
   */
  Handler controlHandler = new Handler(controlCallback);

  @SuppressWarnings("deprecation")
public TalkClient(Activity activity, ICallView callView)
  {

    this.activity = activity;
    this.callView = callView;

    // Without extras nothing is read: hostIp stays null, and the empty check below then skips the
    // TCP client.
    Intent launchIntent = activity.getIntent();
    if (null != launchIntent.getExtras()) {
      this.hostIp = launchIntent.getExtras().getString("HOST_IP");
      this.port = launchIntent.getExtras().getInt("PORT");
      this.udpPort = launchIntent.getExtras().getInt("UDP_PORT");
      this.ssrc = launchIntent.getExtras().getInt("ssrc");

      Log.i("TalkClient", this.hostIp + ":" + this.port + " UDP_PORT:" + this.udpPort + "  SSRC:" + this.ssrc);
    }

    this.receiver = new CallReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("called.unlock");
    filter.addAction("called.in");
    filter.addAction("called.cancel");
    // From API 33 a runtime receiver can be registered as RECEIVER_NOT_EXPORTED, so only this
    // app's broadcasts reach it. Earlier versions only have the two-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      activity.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      activity.registerReceiver(this.receiver, filter);
    }
    this.mediaController = new AudioSession(activity);

    RelativeLayout videoPanel = callView.getVideoLayout();
    DisplayMetrics metrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    videoPanel.removeAllViews();
    FrameSurfaceView surfaceView = new FrameSurfaceView(this.activity);
    surfaceView.setEGLContextClientVersion(2);
    // Id 1 anchors the time label's layout rules.
    surfaceView.setId(1);
    videoPanel.addView(surfaceView);
    this.waitImage = new ImageView(this.activity);
    float waitSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, metrics);
    try {
      this.waitImage.setImageDrawable(Drawable.createFromStream(this.waitImage.getContext().getAssets().open("call_wait.png"), null));
    } catch (IOException e) {
      e.printStackTrace();
    }
    RelativeLayout.LayoutParams waitParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    waitParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    waitParams.height = (waitParams.width = (int) waitSize);
    videoPanel.addView(this.waitImage, waitParams);
    RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Both rules are against surface id 1.
    timeParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
    timeParams.addRule(RelativeLayout.ALIGN_RIGHT, 1);
    timeParams.addRule(RelativeLayout.ALIGN_RIGHT, 1);
    this.timeText = new TextView(this.activity);
    this.timeText.setTextColor(Color.WHITE);
    this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
    videoPanel.addView(this.timeText, timeParams);
    int width = metrics.widthPixels;
    // keep the 352x288 frame aspect ratio
    int height = width * 288 / 352;
    // On a screen 720 px wide the surface is 720 x 589, because 720*288/352 = 589.09 is truncated.
    RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(width, height);
    videoParams.addRule(RelativeLayout.CENTER_VERTICAL);
    if (this.renderer == null) {
      this.renderer = new FrameRenderer(surfaceView, width, height);
      surfaceView.setRenderer(this.renderer);
      surfaceView.setLayoutParams(videoParams);
    }

    // When the call-in flag is off, the view is told at once that the remote side cancelled, and
    // no ringing, decoding or streaming is started.
    this.callIn = CommonUtils.getCallIn(this.activity);
    if (this.prefs == null) {
      this.prefs = new SettingsStore(this.activity);
    }
    if (this.callIn) {
      Log.e("TalkClient", "startMedia()");
      if (this.prefs == null) {
        this.prefs = new SettingsStore(this.activity);
      }
      playRingtone();

      // The decoder is set up and opened with this client's yuvHandler before the TCP stream
      // starts.
      FfmpegTest.h264DecodeInit();
      FfmpegTest.setDisplayHandler(this.yuvHandler);
      FfmpegTest.setDecoderOpened(true);

      if (this.tcpClient != null) {
        this.tcpClient.shutdown();
        this.tcpClient = null;
      }
      Log.e("TCPClient", "IP=" + this.hostIp + "端口=" + this.port);
      if (!TextUtils.isEmpty(this.hostIp)) {
        this.tcpClient = new TcpClient(this.hostIp, this.port, this.activity);
        this.tcpClient.setDaemon(true);
        this.tcpClient.start();
        // In auto-test mode the call is answered at once and the test run is recorded.
        if (CommonUtils.getAutoTestMode(this.activity)) {
          answer();
          CommonUtils.setAutoTestHistory(this.activity);
        }
      }

      // The ring task repeats every 1000 ms after an initial 1000 ms delay, on a daemon Timer that
      // does not keep the process alive.
      if (this.ringTask != null) {
        this.ringTask.cancel();
        this.ringTask = null;
      }
      if (this.ringTimer != null) {
        this.ringTimer.cancel();
        this.ringTimer = null;
      }
      this.ringTask = new RingTimerTask(this);
      this.ringTimer = new Timer(true);
      this.ringTimer.schedule(this.ringTask, 1000L, 1000L);
    } else {
      this.callView.onRemoteCancel();
    }
  }

  /**
   * This relies on prefs, which the constructor always creates. Because isSetup is true once a
   * call is answered, a repeated answer returns at once without touching the audio or the timers.
   */
  public void answer() {
    if (this.prefs.getBoolean("isSetup")) {
      AppLog.error("TalkClient", "had answer");
      return;
    }
    AppLog.error("TalkClient", "answer...");

    if (this.ringTask != null) {
      this.ringTask.cancel();
      this.ringTask = null;
    }
    if (this.ringTimer != null) {
      this.ringTimer.cancel();
      this.ringTimer = null;
    }

    Intent intent = new Intent();
    intent.setAction("com.welbefen.call.SENDCMD");
    intent.setPackage(this.activity.getPackageName());
    intent.putExtra("cmd", Packets.firstPacket);
    this.activity.sendBroadcast(intent);
    // Pauses the calling thread for 500 ms after the first packet is broadcast, before any call
    // state changes.
    try {
      Thread.sleep(500L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // prefs is non-null here, so resetCallState only clears isCallIn and stops the ringtone.
    // isSetup is then set to true.
    resetCallState();
    this.prefs.putBoolean("isSetup", true);
    if (this.countdownTask != null) {
      this.countdownTask.cancel();
      this.countdownTask = null;
    }
    if (this.countdownTimer != null) {
      this.countdownTimer.cancel();
      this.countdownTimer = null;
    }

    // The label shows "00:59  " until the first countdown tick, one second later.
    this.timeText.setText(String.format(this.timeFormat, 59));
    this.countdownTask = new CountdownTimerTask(this);
    this.countdownTimer = new Timer(true);
    this.countdownTimer.schedule(this.countdownTask, 1000L, 1000L);

    // The speaker stays off while the session is built and is switched on after startTalk. Hosts
    // and ports are set before bindSocket, with the same udpPort used locally and remotely, and
    // the recorder, player and codec are set up before startTalk.
    this.mediaController.setSpeakerOn(false);
    this.mediaController.prepare();
    this.mediaController.setRemoteHost(this.hostIp);
    this.mediaController.initSocket();
    this.mediaController.setLocalHost(this.mediaController.getLocalHost());

    this.mediaController.setRemotePort(this.udpPort);

    this.mediaController.setLocalPort(this.udpPort);
    this.mediaController.bindSocket();
    this.mediaController.setSsrc(this.ssrc);
    this.mediaController.initRecorder();
    this.mediaController.initPlayer();
    this.mediaController.initCodec();
    this.mediaController.startTalk();

    this.mediaController.setSpeakerOn(true);
  }

  /**
   * If the call has not been answered, the view is told of the answer and answer runs, and 500 ms
   * more pass before the third packet goes out. On an answered call the packet is sent at once.
   */
  public void unlock() {
    if (!this.prefs.getBoolean("isSetup")) {
      this.callView.onAnswer();
      answer();

      try {
        Thread.sleep(500L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    Intent intent = new Intent();
    intent.setAction("com.welbefen.call.SENDCMD");
    intent.setPackage(this.activity.getPackageName());
    intent.putExtra("cmd", Packets.thirdPacket);
    this.activity.sendBroadcast(intent);
  }

  /**
   * Clears both flags before the second packet is broadcast. It then stops the ringing, the video,
   * the countdown and the audio, and last of all posts message 500 with a 500 ms delay.
   */
  public void cancel()
  {
    this.controlHandler.removeMessages(200);
    this.prefs.putBoolean("isCallIn", false);
    this.prefs.putBoolean("isSetup", false);

    Intent intent = new Intent();
    intent.setAction("com.welbefen.call.SENDCMD");
    intent.setPackage(this.activity.getPackageName());
    intent.putExtra("cmd", Packets.secondPacket);
    this.activity.sendBroadcast(intent);

    stopRingtone();
    stopStream();

    if (this.countdownTimer != null) {
      this.countdownTimer.cancel();
      this.countdownTimer = null;
    }
    if (this.countdownTask != null) {
      this.countdownTask.cancel();
      this.countdownTask = null;
    }

    stopAudio();
    this.controlHandler.sendEmptyMessageDelayed(500, 500L);
  }

  public void setSpeaker(boolean on)
  {
    this.mediaController.setSpeakerOn(on);
  }

  public boolean isSpeaker() {
    return this.mediaController.isSpeakerOn();
  }

  /**
   * Both flags are cleared only when prefs does not exist yet and an activity is present. With
   * prefs present only isCallIn is cleared and isSetup is left as it is, and with both null no
   * flag changes. In every case pending 200 messages are dropped and the ringtone is stopped.
   */
  final void resetCallState() {
    if ((this.prefs == null) && (this.activity != null)) {
      this.prefs = new SettingsStore(this.activity);
      this.prefs.putBoolean("isCallIn", false);
      this.prefs.putBoolean("isSetup", false);
    } else if (this.prefs != null) {
      this.prefs.putBoolean("isCallIn", false);
    }

    if (this.controlHandler != null) {
      this.controlHandler.removeMessages(200);
    }

    stopRingtone();
  }

  /**
   * It is synchronized with stopRingtone, so the two never work on ringPlayer at the same time.
   * Any earlier player is released first. The asset is played through the descriptor's offset and
   * length because it lies inside the app package, and an IOException is only printed.
   */
  private synchronized void playRingtone() {
    try {
      if (this.ringPlayer != null) {
        this.ringPlayer.release();
        this.ringPlayer = null;
      }

      AssetFileDescriptor descriptor = this.activity.getAssets().openFd("call_in.ogg");
      this.ringPlayer = new MediaPlayer();
      this.ringPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
      this.ringPlayer.prepare();
      this.ringPlayer.start();
      this.ringPlayer.setOnCompletionListener(new RingCompletionListener(this));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private synchronized void stopRingtone() {
    if (this.ringPlayer != null) {
      this.ringPlayer.stop();
      this.ringPlayer.release();
      this.ringPlayer = null;
    }
  }

  /**
   * Each step checks for null, so this can run after cancel and then again from dispose.
   */
  final void stopStream() {
    if (this.yuvHandler != null) {
      this.yuvHandler.removeMessages(1);
    }
    if (FfmpegTest.decodeHandler != null) {
      FfmpegTest.decodeHandler.removeMessages(1);
    }
    FfmpegTest.setDecoderOpened(false);
    if (this.tcpClient != null) {
      this.tcpClient.shutdown();
      this.tcpClient = null;
    }
  }

  /**
   * Talk is stopped before the socket is released.
   */
  final void stopAudio() {
    this.mediaController.stopTalk();
    this.mediaController.releaseSocket();
  }

  /**
   * Must run only once per instance, because unregisterReceiver throws IllegalArgumentException
   * when the receiver is no longer registered. It clears the call-in flags and broadcasts the
   * second packet unless unlockSent is set. It then stops the timers, the video and the ringtone.
   */
  public void dispose()
  {
    this.controlHandler.removeMessages(200);
    this.controlHandler.removeMessages(300);

    this.callIn = false;
    this.activity.unregisterReceiver(this.receiver);
    CommonUtils.setCallIn(this.activity, false);
    this.mediaController.release();

    if (this.unlockSent) {
      Log.e("TalkClient", "dispose() do not sendUnLock!...");
    } else {
      Log.e("TalkClient", "dispose() sendUnLock!...");
      Intent intent = new Intent();
      intent.setAction("com.welbefen.call.SENDCMD");
      intent.setPackage(this.activity.getPackageName());
      intent.putExtra("cmd", Packets.secondPacket);
      this.activity.sendBroadcast(intent);
    }

    if (this.prefs == null) {
      this.prefs = new SettingsStore(this.activity);
    }
    this.prefs.putBoolean("isSetup", false);
    this.prefs.putBoolean("isCallIn", false);

    setSpeaker(false);
    if (this.ringTask != null) {
      this.ringTask.cancel();
      this.ringTask = null;
    }
    if (this.ringTimer != null) {
      this.ringTimer.cancel();
      this.ringTimer = null;
    }

    stopStream();
    stopRingtone();

    if (this.countdownTimer != null) {
      this.countdownTimer.cancel();
      this.countdownTimer = null;
    }
    if (this.countdownTask != null) {
      this.countdownTask.cancel();
      this.countdownTask = null;
    }
  }
}
