/*
 * Shows a short-lived QR code that opens the door of the room passed in through the intent.
 * addJson builds a request whose validity window runs from now to two minutes later.
 * generateDoorCode posts it, and when the server answers with code 0 it hands the returned door
 * code to handler in a Message. The handler draws the QR image and restarts a two-minute countdown
 * that labels the code valid or expired. The refresh button repeats the same request-and-draw
 * cycle, and each new code cancels the previous countdown.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.DoorCodeEntity;
import com.galnolix.app.jqsoftapp.entity.DoorCodeParamEntity;
import com.galnolix.app.jqsoftapp.http.OkHttpClientUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.QRCodeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OpenORCodeDoorActivity extends BaseActivity {

    private Context context;

    private DialogUtils dialogUtils;

    private ImageView ivQR;
    private ImageView ivRefresh;
    private TextView tvTime;
    private TextView tvState;

    /**
     * Both come from the launching intent's "communitycode" and "houseNo" extras and are reused
     * for every refresh.
     */
    private String communitycode;
    private String houseNo;

    private CountDownTimer timer;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_open_orcode_door;
    }

    @Override
    public void initView() {
        super.initView();

        context = this;

        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();

        String actFlag = getIntent().getStringExtra("actFlag");
        houseNo = getIntent().getStringExtra("houseNo");
        communitycode = getIntent().getStringExtra("communitycode");

        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
        ivQR = (ImageView) findViewById(R.id.iv_QR);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvTime = (TextView) findViewById(R.id.tv_time);
        LinearLayout layout_right = (LinearLayout) findViewById(R.id.layout_right);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);

        tv_center.setText("二维码开门(" + actFlag + ")");


        dialogUtils = new DialogUtils(context);

        tv_tip.setText(getResources().getString(R.string.OrCode_tip));

        // The first code is requested as soon as the view is set up, and every request asks for a
        // code_count of 1.
        generateDoorCode(addJson(communitycode, houseNo, 1));

        layout_right.setOnClickListener(v -> {

            generateDoorCode(addJson(communitycode, houseNo, 1));

            ivRefresh.startAnimation(AnimationUtils.loadAnimation(context, R.anim.ra));
        });

        layout_back.setOnClickListener(v -> finish());

    }


    /**
     * Built during activity construction on the main thread, so it runs on the main looper; the QR
     * drawing and the countdown restart happen there whatever thread delivers the HTTP callback.
     * Only messages with arg1 == 1 carry a door code in obj, and others are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {

                ivQR.setImageBitmap(QRCodeUtils.createQRCode(msg.obj.toString()));

                setTime();
            }
        }
    };

    private void setTime() {

        // 刷新二维码时结束上一次的倒计时
        if (timer != null) {
            // Without this cancel an older timer would keep ticking and later overwrite a fresh
            // code's labels with the expired state.
            timer.cancel();
        }

        // 2 * 60 * 1000 = 120000 ms with 1000 ms ticks, matching the window in addJson, so change
        // both together. The countdown starts when the code arrives, after the request round trip,
        // while the window was stamped before sending.
        timer = new CountDownTimer(2 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division floors the remaining time, so 119400 ms shows as 119 seconds.
                tvTime.setText("还剩" + millisUntilFinished / 1000 + "秒");
                tvState.setText("有效");
            }

            @Override
            public void onFinish() {
                tvTime.setText("时间已到");
                tvState.setText("失效");
            }
        };

        timer.start();
    }

    /**
     * Builds the request body from the current local time: a start of 10:15:30 gives an end of
     * 10:17:30, both in "yyyy-MM-dd HH:mm:ss", and the entity is serialized with fastjson.
     */
    private String addJson(String communitycode, String houseno, int code_count) {

        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String startTime = sDateFormat.format(date);
        String endTime = sDateFormat.format(new Date(date.getTime() + (2 * 60 * 1000)));

        DoorCodeParamEntity doorCodeParamEntity = new DoorCodeParamEntity();

        DoorCodeParamEntity.DataEntity dataEntity = new DoorCodeParamEntity.DataEntity();
        dataEntity.setCode_count(code_count);
        dataEntity.setCommunity_code(communitycode);
        dataEntity.setEnd_date(endTime);
        dataEntity.setRoom_code(houseno);
        dataEntity.setStar_date(startTime);

        doorCodeParamEntity.setData(dataEntity);

        return JSON.toJSONString(doorCodeParamEntity);
    }

    private void generateDoorCode(String doorCodeParamEntity) {

        dialogUtils.showProgressDialog();

        // The server base comes from the "door.url" system property, with a built-in default when
        // it is unset. Only code 0 counts as success and any other code shows an error dialog. A
        // transport failure only closes the progress dialog, so the previous code stays on screen.
        OkHttpClientUtils.submitFormBody(System.getProperty("door.url", "http://203.0.113.10:1003") + "/smarthome/opendoor/generateDoorCode", doorCodeParamEntity, new OkHttpClientUtils.UPLoadIMGCallBack() {
            @Override
            public void OnSuccess(String result) {
                DoorCodeEntity doorCodeEntity = JSON.parseObject(result, DoorCodeEntity.class);

                if (doorCodeEntity.getCode() == 0) {

                    dialogUtils.dismiss();

                    // The door code goes through the handler rather than being drawn here, so the
                    // image and timer change on the handler's thread.
                    Message message = new Message();
                    message.arg1 = 1;
                    message.obj = doorCodeEntity.getData().getDoor_code();
                    handler.sendMessage(message);


                } else {
                    dialogUtils.showError("生成开门二维码失败");
                }


            }

            @Override
            public void OnFail(String reason) {
                dialogUtils.dismiss();
            }
        });


    }

}
