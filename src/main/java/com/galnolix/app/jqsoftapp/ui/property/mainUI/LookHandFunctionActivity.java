/*
 * Shows a handover-viewing screen with two actions for one room: opening the handover detail
 * screen, or fetching the room's handover document name from the server and displaying that file.
 * initView reads the room id, time, customer id and address from intent extras and keeps them in
 * fields for the click handlers. The document lookup runs asynchronously. A name that is found
 * becomes a file URL and is opened, while an unsuccessful or empty result goes through the
 * handler, which shows a notice dialog.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能:  【查看交接】页面
 * 
 */
public class LookHandFunctionActivity extends BaseActivity {

    /** 房间Id */
    private String roomId;

    /** 客户Id */
    private String customerId;

    /** 时间 */
    private String time;

    /** 文件地址 */
    private String filePath;

    /** 地址 */
    private String address;

    /** SP工具类 */
    private SPUtil spUtil;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 3 :
                    //没文件
                    new CustomeDialog(LookHandFunctionActivity.this, "\u6682\u65f6\u65e0\u6cd5\u67e5\u770b!", confirm -> {
                    }).setTitle("\u63d0\u793a").show();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_look_hand_function;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // The room id arrives under the extra key actFlag, and the same key is used when it is
        // forwarded to LookHandInfoActivity.
        roomId = getIntent().getStringExtra("actFlag");
        time = getIntent().getStringExtra("time");
        customerId = getIntent().getStringExtra("customerId");
        address = getIntent().getStringExtra("address");

        TextView tvTitle = getView(R.id.tv_center);
        LinearLayout layoutBack = getView(R.id.layout_back);
        LinearLayout layoutLookHandMeter = getView(R.id.layout_look_hand_meter);
        LinearLayout layoutLookHandSign = getView(R.id.layout_look_hand_sign);

        tvTitle.setText("\u67e5\u770b\u4ea4\u63a5");
        spUtil = new SPUtil(LookHandFunctionActivity.this);
        layoutBack.setOnClickListener(v -> finish());
        layoutLookHandMeter.setOnClickListener(v -> {
            Intent intent = new Intent(LookHandFunctionActivity.this, LookHandInfoActivity.class);
            intent.putExtra("time", time);
            // Concatenating with an empty string passes a null extra on as the text "null" rather
            // than as null.
            intent.putExtra("customerId", "" + customerId);
            intent.putExtra("actFlag", "" + roomId);
            startActivity(intent);
        });
        layoutLookHandSign.setOnClickListener(v -> {
            // The address is written to SPUtil before the request starts, so it is stored whether
            // or not a document is found.
            spUtil.put("address", address);
            // 查看交接文件
            GetJJDocName(roomId + "");
        });
    }

    /**
     * 功能: 【查看交接文件】方法
     * 
     * @param roomId 房间Id
     */
    private void GetJJDocName(String roomId) {
        OkHttpUtils.get()
            .url(getUrl() + "/api/CustomerTakeRoomApp/GetJJDocName")
            .addParam("roomId", roomId)
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Response response, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                    // A successful response with an empty data string is still treated as having
                    // no file. For example, data "a.pdf" gives getUrl() +
                    // "/Upload/CheckRoomFile/a.pdf".
                    if (entity.isSuccess()) {
                        if (!TextUtils.isEmpty(entity.getData())) {
                            filePath = getUrl() + "/Upload/CheckRoomFile/" + entity.getData();
                            FileDisplayUtils.getInstance().show(LookHandFunctionActivity.this, filePath);
                        } else {
                            //没文件
                            Message message = new Message();
                            // The empty-name branch and the unsuccessful branch both send code 3,
                            // so the user sees the same notice in either case.
                            message.arg1 = 3;
                            handler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.arg1 = 3;
                        handler.sendMessage(message);
                    }
                }
            });
    }
}
