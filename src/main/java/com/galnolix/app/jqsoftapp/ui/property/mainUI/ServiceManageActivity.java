/*
 * Shows the customer-service management menu and sends each entry to its own screen. The pass
 * entry instead opens a QR scanner. When the scan yields text, onActivityResult stores it in
 * visitorId and asks the server for that visitor. The reply reaches handler as a Message whose
 * arg1 picks the dialog. Code 15 reports success and offers to open the visitor detail screen with
 * the stored id. Code 16 reports failure and asks for a new registration.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.VisitorDetailEntity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class ServiceManageActivity extends BaseActivity {
    /**
     * Request code that onActivityResult checks to recognize the result coming back from the
     * scanner.
     */
    private final int REQUEST_CODE = 1;
    /**
     * Holds the scanned id; it is set before GetVisitorDetail runs so the success dialog can later
     * pass the same id to the detail screen.
     */
    private String visitorId;

    /**
     * Turns the lookup outcome into a dialog; both codes use the server message carried in msg.obj
     * as the start of the dialog text.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 15) {
                new CustomeDialog(ServiceManageActivity.this, msg.obj.toString() + ",请查看来访者信息!", isConfirm -> {
                    if (isConfirm) {
                        // Opens the detail screen only when the user confirms; cancelling just
                        // closes the dialog.
                        JumpUtil.startActToData(ServiceManageActivity.this,VisitorDetailActivity.class, visitorId,  0);
                    }
                }).setTitle("提示").show();
            }
            if (msg.arg1 == 16) {
                // The listener is empty, so either button only closes the failure dialog.
                new CustomeDialog(ServiceManageActivity.this, msg.obj.toString() + ",请重新登记!", isConfirm -> {
                }).setTitle("提示").show();
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        LinearLayout layout_complain = getView(R.id.layout_complain);
        LinearLayout layout_visit = getView(R.id.layout_visit);
        LinearLayout layout_pass = getView(R.id.layout_pass);
        LinearLayout layout_satisf = getView(R.id.layout_satisf);

        tv_center.setText("客服管理");

        layout_back.setOnClickListener(v -> {
            finish();
        });
        layout_complain.setOnClickListener(v -> {
            JumpUtil.startAct(this,ManageComplainActivity.class);
        });
        layout_visit.setOnClickListener(v -> {
            JumpUtil.startAct(ServiceManageActivity.this,VisitorRegisterActivity.class);
        });
        layout_pass.setOnClickListener(v -> {
            // The scanner is started for a result so its decoded text comes back through
            // onActivityResult under REQUEST_CODE.
            Intent intent = new Intent(ServiceManageActivity.this, CaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        });
        layout_satisf.setOnClickListener(v -> {
            JumpUtil.startAct(ServiceManageActivity.this,ManageSatisfactionActivity.class);
        });
    }


    /**
     * Fetches the visitor record for the scanned id and uses only its success flag and message,
     * mapped to handler codes 15 and 16; the error callback is empty, so a network failure shows
     * nothing.
     */
    private void GetVisitorDetail(String id) {
        OkHttpUtils.get().url(getUrl() + "/api/VisitorApp/GetVisitorDetail").addParam("id", id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                VisitorDetailEntity entity = JSON.parseObject(s, VisitorDetailEntity.class);
                if (entity.isSuccess()) {
                    Message message = new Message();
                    message.arg1 = 15;
                    message.obj = entity.getMsg();
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.arg1 = 16;
                    message.obj = entity.getMsg();
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, and a scan that returns no intent, are ignored.
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // result_type 1 carries the decoded text in result_string, and 2 shows a
            // decode-failure toast; any other value does nothing.
            if (bundle.getInt("result_type") == 1) {
                visitorId = bundle.getString("result_string");
                GetVisitorDetail(bundle.getString("result_string"));
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(ServiceManageActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_service_manage;
    }

    @Override
    protected int getFragmentContentId() {
        // Returns 0 because this screen has no fragment container.
        return 0;
    }
}
