/*
 * Shows a time-limited door-opening QR code for one of the owner's rooms. On start it loads the
 * logged-in customer's info. With exactly one room it derives the room code and project number
 * itself; otherwise a room-picker dialog supplies them. Either way houseNo and communitycode are
 * stored, addJson builds a two-minute request body and generateDoorCode posts it. The returned
 * door code reaches the UI through the handler, which draws the QR bitmap and restarts the
 * 120-second countdown.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.AlertDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.SelectRoomToOpenDoorDialog;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;
import com.galnolix.app.jqsoftapp.entity.DoorCodeEntity;
import com.galnolix.app.jqsoftapp.entity.DoorCodeParamEntity;
import com.galnolix.app.jqsoftapp.http.OkHttpClientUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.QRCodeUtils;
import com.kongzue.dialog.v2.TipDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

//业主单套房间二维码开门界面
public class SingleOpenORCodeDoorActivity extends BaseActivity {

    private Context context;
    private TextView tvCenter;
    private DialogUtils dialogUtils;
    private ImageView ivRefresh, ivQR;
    private TextView tvName, tvTime, tvState;
    /**
     * Filled in by the single-room path or the picker dialog; the refresh icon reuses whatever
     * this and communitycode hold at that moment.
     */
    private String houseNo;
    private String communitycode;
    /**
     * Kept so setTime can cancel the running countdown before starting a new one.
     */
    private CountDownTimer timer;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_open_orcode_door_single;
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
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        tvCenter = findViewById(R.id.tv_center);
        LinearLayout layoutRightIcon = findViewById(R.id.layout_right);
        ivRefresh = findViewById(R.id.iv_refresh);
        tvName = findViewById(R.id.tv_name);
        TextView tv_tip = findViewById(R.id.tv_tip);
        ivQR = findViewById(R.id.iv_QR);
        tvState = findViewById(R.id.tv_state);
        tvTime = findViewById(R.id.tv_time);

        tvCenter.setText("二维码开门");
        dialogUtils = new DialogUtils(context);
        tv_tip.setText(getResources().getString(R.string.OrCode_tip));
        //获取业主基本信息
        GetCustomerInfo(getLoginUserId());

        // Tapping the name reloads the owner's info, which regenerates the code for a single room
        // or shows the picker again for several.
        tvName.setOnClickListener(v -> {
            GetCustomerInfo(getLoginUserId());
        });
        layoutRightIcon.setOnClickListener(v -> {
            // Requests a new code for the room already chosen and spins the refresh icon; the
            // animation starts whatever the request's outcome.
            generateDoorCode(addJson(communitycode, houseNo, 1));
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.ra);
            ivRefresh.startAnimation(animation);
        });

        layoutBack.setOnClickListener(v -> {
            finish();
        });
    }

    //获取业主基本信息
    private void GetCustomerInfo(String userid) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl()+"/api/CustomerApp/GetCustomerInfo")
                .addParam("customerId", userid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // On a network error the dialog shows the message from validateError rather than
                // just closing.
                String error = validateError(e, response);
                dialogUtils.showError(error);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomerInfoEntity entity = JSON.parseObject(response, CustomerInfoEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    tvName.setText("业主姓名 : " + entity.getData().getCustormerName() + "   电话 : " + entity.getData().getMobile());
                    //如果查询出的房间只有一个，直接生成，如果是多个房间则需要选择需要开门的
                    if (entity.getData().getChList().size() == 1) {
                        // The room name is expected as three hyphen-separated parts, e.g.
                        // "1-2-301" gives "01", "02" and, since "301" has length 3, which is not
                        // over 3, "0301", so houseNo becomes "01020301".
                        String[] code = entity.getData().getChList().get(0).getRoomName().split("-");
                        String code1 = code[0].length() > 1 ? code[0] : "0" + code[0];
                        String code2 = code[1].length() > 1 ? code[1] : "0" + code[1];
                        String code3 = code[2].length() > 3 ? code[2] : "0" + code[2];
                        houseNo = code1 + code2 + code3;
                        // The project number and the full room name for the title come from the
                        // same single entry.
                        communitycode = entity.getData().getChList().get(0).getProNumber();
                        tvCenter.setText("二维码开门(" + entity.getData().getChList().get(0).getRoomFullName() + ")");
                        generateDoorCode(addJson(communitycode, houseNo, 1));
                    } else {
                        // Opens for zero or several rooms; the picker hands over the room code
                        // directly, so the padding above applies only in the single-room case.
                        new SelectRoomToOpenDoorDialog(context, new SelectRoomToOpenDoorDialog.DialogClick() {
                            @Override
                            public void SelectProject(AlertDialog dialog, String roomNo, String communityCode, String roomFullName, boolean isSelect) {
                                // When isSelect is false the dialog stays open and no state
                                // changes.
                                if (isSelect) {
                                    tvCenter.setText("二维码开门(" + roomFullName + ")");
                                    houseNo = roomNo;
                                    communitycode = communityCode;
                                    generateDoorCode(addJson(communitycode, houseNo, 1));
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void SelectNull(AlertDialog dialog, boolean isSelect) {
                                if (isSelect) {
                                    // Shown when the user confirms without choosing a room; the
                                    // dialog closes and no code is generated.
                                    TipDialog.show(context, "未选中需要开门的房间，请重新选择", 0, 1);
                                    dialog.dismiss();
                                }
                            }
                        })
                                .setRoom(entity.getData().getChList())
                                .showDialog();
                    }
                } else {
                    // A failed lookup only closes the progress dialog; the name, title and QR stay
                    // as they were.
                    dialogUtils.dismiss();
                }
            }
        });
    }

    //倒计时2分钟
    private void setTime() {
        // 刷新二维码时结束上一次的倒计时
        if (timer != null) {
            // Without cancelling, the older timer would keep ticking and overwrite tvTime and
            // tvState alongside the new one.
            timer.cancel();
        }
        // Runs 120000 ms with a 1000 ms tick and shows whole seconds left, e.g. l = 119999 shows
        // 119 seconds.
        timer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long l) {
                tvTime.setText("还剩" + l / 1000 + "秒");
                tvState.setText("有效");
            }

            @Override
            public void onFinish() {
                // Only the display changes when time runs out; no new code is requested
                // automatically.
                tvTime.setText("时间已到");
                tvState.setText("失效");
            }
        };
        timer.start();
    }

//    新增json
    private String addJson(String code, String code2, int count) {
        // The start time is now and the end time is now plus 120000 ms, matching the countdown,
        // e.g. a start of 10:00:00 gives an end of 10:02:00, formatted in the device's default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String startTime = sdf.format(date);
        Date endDate = new Date(date.getTime() + 120000);
        String endTime = sdf.format(endDate);
        DoorCodeParamEntity doorCodeParamEntity = new DoorCodeParamEntity();
        DoorCodeParamEntity.DataEntity dataEntity = new DoorCodeParamEntity.DataEntity();
        // Every caller here passes 1 as the code count.
        dataEntity.setCode_count(count);
        dataEntity.setCommunity_code(code);
        dataEntity.setEnd_date(endTime);
        dataEntity.setRoom_code(code2);
        dataEntity.setStar_date(startTime);
        doorCodeParamEntity.setData(dataEntity);
        return JSON.toJSONString(doorCodeParamEntity);
    }

    //生成开门二维码
    private void generateDoorCode(String params) {
        dialogUtils.showProgressDialog();
        // The host comes from the door.url system property, falling back to the built-in default
        // when it is unset; params is the JSON body from addJson.
        OkHttpClientUtils.submitFormBody(System.getProperty("door.url", "http://203.0.113.10:1003") + "/smarthome/opendoor/generateDoorCode", params, new OkHttpClientUtils.UPLoadIMGCallBack() {
            @Override
            public void OnSuccess(String response) {
                DoorCodeEntity doorCodeEntity = JSON.parseObject(response, DoorCodeEntity.class);
                // Code 0 means success, and any other code shows an error dialog. The door code
                // goes through the handler instead of being drawn here, so the bitmap is set on
                // the handler's thread.
                if (doorCodeEntity.getCode() == 0) {
                    dialogUtils.dismiss();
                    Message message = new Message();
                    // arg1 = 1 marks a door-code message; handleMessage ignores any other value.
                    message.arg1 = 1;
                    message.obj = doorCodeEntity.getData().getDoor_code();
                    handler.sendMessage(message);
                } else {
                    dialogUtils.showError("生成开门二维码失败");
                }
            }

            @Override
            public void OnFail(String error) {
                // On failure only the progress dialog closes, and the previous QR and countdown
                // remain.
                dialogUtils.dismiss();
            }
        });
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * update ivQR and start the timer.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1){
                // Draws the new code and then restarts the countdown, so the displayed validity
                // matches the code just shown.
                ivQR.setImageBitmap(QRCodeUtils.createQRCode(msg.obj.toString()));
                setTime();
            }
        }
    };
}
