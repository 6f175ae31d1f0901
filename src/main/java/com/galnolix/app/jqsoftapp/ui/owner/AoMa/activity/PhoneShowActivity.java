/*
 * Shows an incoming intercom call from a lobby station, with live video and audio from the
 * pgLibLive library and text commands to an access-control server over the base class's socket.
 * initView reads the intent extras, checks the plugin and requests permissions. It then runs
 * LiveLogin, which starts the ringtone and connects, opens the socket, sends AndroidLogon and
 * registers a listener for messages pushed by the server. The buttons answer, hang up or open the
 * door, and each one resends logon first while isLogin is false. Leaving goes through ExitDialog,
 * which tears down the live session before finish(); onDestroy runs that teardown again.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.CallOutEntity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils.MyPermission;
import com.galnolix.app.jqsoftapp.utils.AnimationUtils;
import com.kongzue.dialog.v2.TipDialog;
import com.peergine.android.livemulti.pgLibLive;
import com.peergine.plugin.lib.pgLibJNINode;

/**
 * Takes permission results directly so they can be passed on to MyPermission.
 */
public class PhoneShowActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Filled from the "intentServer" extra in initView and passed to InitializeEx, so it stays
     * empty until initView has run.
     */
    private String ServerAddr = "";                        //服务器地址
    private final pgLibLive pgLibLive = new pgLibLive();   //pgLibLive实例
    private SurfaceView surfaceView = null;                //视频渲染视图
    private LinearLayout layoutVideo = null;         //视图显示布局
    private final MyPermission permission = new MyPermission(); //运行时权限
    /**
     * Taken from the "deviceid" extra; it is the target that LiveConnect passes to
     * pgLibLive.Start.
     */
    private String devID;
    /**
     * Taken from the "LobbyCallin" extra. It supplies the lobby and room ids for every socket
     * command and the title text, and initView uses it without a null check, so the extra must be
     * present.
     */
    private CallOutEntity outEntity;
    private Context context;
    /**
     * Becomes true only on the exact reply "AndroidLogon0", and any other logon reply sets it back
     * to false; each button and the Disconnect event check it to resend logon first.
     */
    private boolean isLogin;
    /**
     * Set once an AndroidCallon reply reports success and never cleared here; it decides whether
     * hanging up sends a call-off or just leaves.
     */
    private boolean isCall;
    private MediaPlayer mediaPlayer;
    /**
     * Kept as fields because the AndroidCallon reply fades btnStart out and btnOpen in.
     */
    private ImageView btnStart,btnOpen;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each permission and its grant result are forwarded to MyPermission one at a time.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            permission.onResult(this, requestCode, permissions[i], grantResults[i]);
        }
    }

    //视频事件
    private final pgLibLive.OnEventListener onEventListener = new pgLibLive.OnEventListener() {
        // Picks a branch by event name, with dat carrying the event's data. Most branches only
        // show a toast, VideoStatus is ignored and unknown names do nothing.
        @Override
        public void event(String event, String dat, String render) {
            switch (event) {
                case "Login":  //登录事件
                    // A dat of "0" means success; any other value is shown after the failure text
                    // as the error.
                    String msg = dat.equals("0") ? "登录成功" : "登录失败, 错误信息：" + dat;
                    showToastTips(msg);
                    break;
                case "Logout":  //注销事件
                    showToastTips("注销");
                    break;
                case "Connect":  //连接事件
                    showToastTips("连接到对讲");
                    break;
                case "Disconnect":  //断开事件
                    showToastTips("断开对讲");
                    // A dropped intercom link ends the call. The socket logon is resent if needed,
                    // then a call-off is sent, and AndroidCalloff closes the page once any reply
                    // arrives.
                    if (!isLogin) {
                        AndroidLogon();
                    }
                    AndroidCalloff(outEntity);
                    break;
                case "Notify":  //通知事件
                    msg = "收到通知:数据" + dat;
                    showToastTips(msg);
                    break;
                case "RenderJoin":   //事件: 渲染加入
                    showToastTips("渲染加入:" + render);
                    break;
                case "RenderLeave":  //事件: 渲染离开
                    showToastTips("渲染离开:" + render);
                    break;
                case "Message":      //事件: 消息
                    showToastTips("收到消息: data=" + dat + ", render=" + render);
                    break;
                case "Reject":  //事件: 拒绝对讲
                    showToastTips("拒绝对讲");
                    // A rejected call ends the session and closes the page directly, without
                    // sending a call-off.
                    ExitDialog();
                    break;
                case "Offline":  //事件: 对讲离线
                    showToastTips("对讲离线");
                    break;
                case "LanScanResult":  //事件: 扫描结果
                    showToastTips("扫描结果: " + dat);
                    break;
                case "ForwardAllocReply":  //事件: 指定回复
                    showToastTips("指定回复: 错误=" + dat);
                    break;
                case "ForwardFreeReply":  //事件: 免费回复
                    showToastTips("免费回复: 错误=" + dat);
                    break;
                case "VideoStatus":  //视频状态通知
                    break;
                case "VideoCamera":  //视频拍照通知
                    showToastTips("照片保存: " + dat);
                    break;
                case "SvrNotify":  //服务器通知
                    showToastTips("接收服务器通知: " + dat);
                    break;
            }
        }
    };

    /**
     * Initialize is only a probe here: on success it is cleaned up at once, and LiveLogin later
     * initializes pgLibLive itself. On failure, the alert's OK button runs ExitDialog.
     */
    private boolean CheckPlugin() {
        if (pgLibJNINode.Initialize(context)) {
            pgLibJNINode.Clean();
            return true;
        }
        Alert("错误提示", "请导入pgPluginLib插件");
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_phone_show;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // The ip address and port are used only by startSocketClient below.
        ServerAddr = getIntent().getStringExtra("intentServer");
        String ipAddr = getIntent().getStringExtra("intentIp");
        String port = getIntent().getStringExtra("intentPort");
        devID = getIntent().getStringExtra("deviceid");
        outEntity = (CallOutEntity) getIntent().getSerializableExtra("LobbyCallin");

        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        TextView tv_call_title = findViewById(R.id.tv_call_title);
        ImageView btnStopAudio = findViewById(R.id.btnStopAuio);
        btnStart = findViewById(R.id.btnStart);
        btnOpen  = findViewById(R.id.btnOpen);

        btnStart.setOnClickListener(onClickListener);
        btnStopAudio.setOnClickListener(onClickListener);
        btnOpen.setOnClickListener(onClickListener);
        // Created before LiveLogin because startMusic, called from LiveLogin, needs the player.
        mediaPlayer = MediaPlayer.create(context, R.raw.call_the_phone);//引入音频铃声
        // Joins the three city parts and the community name, then puts the lobby name on a second
        // line.
        tv_call_title.setText(outEntity.getCity_1() + outEntity.getCity_2() + outEntity.getCity_3() + outEntity.getCommunity_name() + "\r\n" + outEntity.getLobby_name());

        //检测pgPluginLib依赖插件
        if (!CheckPlugin()) {
            // Without the plugin, initView stops here, so no live session, socket or push listener
            // is set up.
            return;
        }
        //设置视频回调函数
        pgLibLive.SetEventListener(onEventListener);
        //创建运行时权限
        final String[] permissions = {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
        final String[] permission_names = {"麦克风", "写存储"};
        // initView goes straight on to LiveLogin once Request returns, whatever the user later
        // grants.
        permission.Request(this, permissions, permission_names);
        LiveLogin();
        // The socket client is started before AndroidLogon because logon is sent over it.
        startSocketClient(ipAddr, port);
        AndroidLogon();
        // Each if is tested on its own, not chained with else. The exact-match strings exclude one
        // another, while "LobbyThumb" is matched as a substring and only logged. AppCallon closes
        // the page only when its dialog is dismissed.
        getMessageSocket(result -> {
            if (result.equals("LobbyCallon")) {
                showTipDialog("当前呼叫已被室内机接听");
                ExitDialog();
            } if (result.equals("LobbyCalloff")) {
                showTipDialog("访客已挂断接听");
                ExitDialog();
            } if (result.equals("AppCallon")){
                new CustomeDialog(context, "已有用户接听", dialog -> {
                    ExitDialog();
                }).setTitle("接听提示").setPositiveButton("知道了").show();
            } if (result.equals("AppLogout")) {
                showTipDialog("异地登陆");
                ExitDialog();
            } if (result.contains("LobbyThumb")){
                LogE("大厅机呼入摄像头截图:"+result);
            }
        });
    }

    private void showToastTips(String content) {
                Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
    private void showTipDialog(String content){
       TipDialog.show(context, content, 1, 2);
    }

    /**
     * One listener serves all three buttons and dispatches on the view id.
     */
    private final View.OnClickListener onClickListener = v -> {
        switch (v.getId()) {
            case R.id.btnStart:
                // Logon and callon are sent back to back; the callon does not wait for the logon
                // reply.
                if (!isLogin) {
                    AndroidLogon();
                }
                AndroidCallon(outEntity);
                break;
                case R.id.btnStopAuio:
                // Once the call has been answered, hanging up goes through AndroidCalloff, which
                // closes the page on reply. Before that, the page is simply left.
                if (isCall) {
                    if (!isLogin) {
                        AndroidLogon();
                    }
                    AndroidCalloff(outEntity);
                } else {
                    ExitDialog();
                }
                break;
                case R.id.btnOpen:
                if (!isLogin) {
                       AndroidLogon();
                }
                AndroidOpenDoor(outEntity);
                break;
        }
    };

    /**
     * If initialization fails, an alert is raised and the process is killed at once. Otherwise a
     * 320x240 render window is added to layoutVideo, the ringtone starts and the live connection
     * opens.
     */
    private void LiveLogin() {
        //初始化pgPluginLib
        if (!pgLibLive.InitializeEx(0,
                "ANDROID_DEMO",
                "1234", ServerAddr, "",
                1,
                "(Debug){1}",
                "(MaxStream){0}", "", this)) {
            Alert("错误提示", "初始化失败！请查看日志信息中的详细信息");
            Process.killProcess(Process.myPid());
            return;
        }
        //创建回显窗口视图
        surfaceView = pgLibLive.WndCreate(0, 0, 320, 240);
        //添加视频显示视图
        layoutVideo = findViewById(R.id.layoutVideo);
        layoutVideo.addView(surfaceView);
        //设置SurfaceView透明
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        //设置SurfaceView在Activity顶端
        surfaceView.setZOrderOnTop(true);
        //显示SurfaceView
        surfaceView.setVisibility(View.VISIBLE);
        // Ringing starts together with the connection and stops only on a successful callon reply
        // or in onDestroy.
        startMusic();
        LiveConnect();
    }

    //退出对讲并关闭页面
    private void ExitDialog() {
        // Tearing down before finish() releases the session and render window before onDestroy
        // runs the same teardown again.
        LiveLogout();
        finish();
    }

    /**
     * The disconnect runs on every call, but window removal and Clean run only while surfaceView
     * is non-null. Nulling it makes a second call, such as onDestroy after ExitDialog, skip that
     * block.
     */
    private void LiveLogout() {
        LiveDisconnect();
        //清除surfaceView
        if (surfaceView != null) {
            pgLibLive.Stop();
            layoutVideo.removeView(surfaceView);
            pgLibLive.WndDestroy();
            layoutVideo = null;
            surfaceView = null;
            // Clean runs last, after the render window has been destroyed.
            pgLibLive.Clean();
        }
    }

    private void startMusic() {
        // The isPlaying guard keeps a repeated call from restarting the ringtone.
        if (!mediaPlayer.isPlaying() ) {
            mediaPlayer.setLooping(true);  // 循环播放
            mediaPlayer.start();            // 开始播放
        }
    }

    private void stopMusic() {
        // reset() halts playback, and it only runs while the player is playing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.reset();           // 停止播放

        }
    }

    /**
     * The OK button runs ExitDialog, so every error alert also closes the call page.
     */
    public void Alert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", (dialog, which) ->
                        ExitDialog()
        );

        builder.show();
    }

    //连接事件
    private void LiveConnect() {
        //连接对讲
        pgLibLive.Start(devID);
        //启动视频
        pgLibLive.VideoStart();
        //开启音频
        pgLibLive.AudioStart();
        //启动音频同步延时
        pgLibLive.AudioSyncDelay();
    }

    /**
     * Undoes LiveConnect in reverse order: audio, then video, then the session.
     */
    private void LiveDisconnect() {
        //停止音频
        pgLibLive.AudioStop();
        //停止视频
        pgLibLive.VideoStop();
        //断开对讲
        pgLibLive.Stop();
    }

    private void AndroidLogon() {
        // Sends "AndroidLogon" plus the phone number. The reply is compared with equals here,
        // while the other commands use contains.
        socketSendMessage("AndroidLogon " + getPhone(), s -> {
            if (s.equals("AndroidLogon0")) {
                isLogin = true;
                showToastTips("门禁连接成功");
            } else {
                isLogin = false;
            }
        });
    }

    private void AndroidCallon(CallOutEntity outEntity) {
        // With lobby id 12 and room id 305, this sends "AndroidCallon 12 305". Replies without
        // "AndroidCallon0" are ignored, so the user can press answer again.
        socketSendMessage("AndroidCallon " + outEntity.getLobby_id() + " " + outEntity.getRoom_id(), s -> {
            if (s.contains("AndroidCallon0")) {
                    isCall = true;
                    showTipDialog("接听成功");
                    stopMusic();
                    AnimationUtils.fadeOut(btnStart);
                    AnimationUtils.fadeIn(btnOpen);
            }
        });
    }

    private void AndroidOpenDoor(CallOutEntity outEntity) {
        // Only success is reported; a failed reply gives no message.
        socketSendMessage("AndroidOpenDoor " + outEntity.getLobby_id(), s -> {
            if (s.contains("AndroidOpenDoor0")) {
                showTipDialog("开门成功");
            }
        });
    }

    private void AndroidCalloff(CallOutEntity outEntity) {
        // finish() runs on any reply, and only a success reply adds the tip. The live teardown is
        // left to onDestroy.
        socketSendMessage("AndroidCalloff " + outEntity.getLobby_id(), s -> {
            if (s.contains("AndroidCalloff0")) {
                TipDialog.show(context, "大厅机已挂断", 1, 2);
            }
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // After ExitDialog has already run, surfaceView is null, so here only LiveDisconnect
        // repeats.
        super.onDestroy();
        LiveLogout();
        stopMusic();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream while the ringtone plays and the voice-call stream
        // after that, so the same keys control the ringtone and then the conversation.
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (mediaPlayer.isPlaying()) {
                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC,  // Stream type.
                            AudioManager.ADJUST_RAISE, // Direction to adjust the volume.
                            AudioManager.FLAG_SHOW_UI); // Show a UI element to let the user know of changes.
                } else {
                    am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,  // Stream type.
                            AudioManager.ADJUST_RAISE, // Direction to adjust the volume.
                            AudioManager.FLAG_SHOW_UI); // Show a UI element to let the user know of changes.
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (mediaPlayer.isPlaying()) {
                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC,  // Stream type.
                            AudioManager.ADJUST_LOWER, // Direction to adjust the volume.
                            AudioManager.FLAG_SHOW_UI); // Show a UI element to let the user know of changes.
                } else {
                    am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,  // Stream type.
                            AudioManager.ADJUST_LOWER, // Direction to adjust the volume.
                            AudioManager.FLAG_SHOW_UI); // Show a UI element to let the user know of changes.
                }
                break;

            case KeyEvent.KEYCODE_BACK:
                ExitDialog();
                break;
        }
        // Every key, Back included, still goes to the default handling after the switch.
        return super.onKeyDown(keyCode, event);
    }
}
