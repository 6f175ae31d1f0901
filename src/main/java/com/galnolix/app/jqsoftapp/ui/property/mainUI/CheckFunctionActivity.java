/*
 * Hub screen for a room takeover inspection titled 收房验收. It forwards the intent extras it received
 * to three sub-screens: the checklist, the inspection team and, after a server check, the
 * signature screen. On start it clears the isSignOk, isYz and isJbr flags and, unless isFirstLogin
 * is true, shows a hint to complete all three tasks. Tapping the signature entry calls IsYSAll,
 * whose answer is posted to handler with arg1 102. An answer of 是 opens the signature screen
 * unless isSignOk is already set, and 否 shows GoBackShow. Leaving by the back row or the back key
 * returns result 101.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CommSignDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class CheckFunctionActivity extends BaseActivity {
    private String time, name, takeDate, roomNo, customerId, address, roomId;
    private SPUtil spUtil;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_check_function;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        TextView tv_center = (TextView) getView(R.id.tv_center);
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        LinearLayout layout_ysb = (LinearLayout) getView(R.id.layout_ysb);
        LinearLayout layout_ysqz = (LinearLayout) getView(R.id.layout_ysqz);
        // The id layotu_ysxz is used exactly as it is declared in the layout.
        LinearLayout layout_ysxz = (LinearLayout) getView(R.id.layotu_ysxz);
        time = getIntent().getStringExtra("time");
        name = getIntent().getStringExtra("name");
        takeDate = getIntent().getStringExtra("takeDate");
        roomNo = getIntent().getStringExtra("roomNo");
        customerId = getIntent().getStringExtra("customerId");
        address = getIntent().getStringExtra("address");
        // roomId holds the actFlag extra. It is forwarded under the key actFlag and is also sent
        // as roomId to IsYSAll.
        roomId = getIntent().getStringExtra("actFlag");
        tv_center.setText("收房验收");
        spUtil = new SPUtil(this);
        // Clearing these flags means the handler treats this visit as unsigned until isSignOk is
        // stored again.
        spUtil.remove("isSignOk");
        spUtil.remove("isYz");
        spUtil.remove("isJbr");
        // The hint shows whenever isFirstLogin is missing or false.
        if (!spUtil.getBoolean("isFirstLogin", false)) {
            new CustomeDialog(this, "请分别操作验收表,验收小组,验收表签字三项功能!", booleanValue -> {
            }).setTitle("提示").show();
        }
        layout_back.setOnClickListener(v -> {
            // Gives the caller result 101, the same code onKeyDown returns for the back key.
            setResult(101, new Intent());
            finish();
        });
        layout_ysb.setOnClickListener(v -> {
            // The checklist screen receives every extra this screen read, with roomId under
            // actFlag.
            Intent intent = new Intent(CheckFunctionActivity.this, RoomCheckListActivity.class);
            intent.putExtra("time", time);
            intent.putExtra("name", name);
            intent.putExtra("roomNo", roomNo);
            intent.putExtra("customerId", customerId);
            intent.putExtra("actFlag", roomId);
            intent.putExtra("address", address);
            intent.putExtra("takeDate", takeDate);
            startActivity(intent);
        });
        layout_ysqz.setOnClickListener(v -> IsYSAll(roomId));
        // The team screen gets takeDate under the key time, not the time extra.
        layout_ysxz.setOnClickListener(v -> {
                    Intent intent = new Intent(CheckFunctionActivity.this, RoomCheckTeamActivity.class);
                    intent.putExtra("customerId", customerId);
                    intent.putExtra("actFlag", roomId);
                    intent.putExtra("time", takeDate);
                    startActivity(intent);
                }
        );
    }

    /**
     * Shown when IsYSAll answers 否. Exit only closes the dialog, while keep opens the checklist
     * and finishes this screen.
     */
    private void GoBackShow() {
        CommSignDialog signDialog = new CommSignDialog(this, R.style.dialog, "你还未完成全部验收项目,暂时无法签字,请继续完成验收项目!", new CommSignDialog.OnCloseListener() {
            @Override
            public void onExit(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onKeep(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Intent intent = new Intent(CheckFunctionActivity.this, RoomCheckListActivity.class);
                    intent.putExtra("time", time);
                    intent.putExtra("name", name);
                    intent.putExtra("roomNo", roomNo);
                    intent.putExtra("customerId", customerId);
                    intent.putExtra("actFlag", roomId);
                    intent.putExtra("address", address);
                    startActivity(intent);
                    finish();
                    dialog.dismiss();
                }
            }
        });
        signDialog.setTitle("提示").show();
    }

    /**
     * Receives the IsYSAll answer as a message; only arg1 102 is acted on.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 102:
                    // msg.obj is the response data string; values other than 是 and 否 are ignored.
                    if (msg.obj.toString().equals("是")) {
                        if (spUtil.getBoolean("isSignOk", false)) {
                            new CustomeDialog(CheckFunctionActivity.this, "你已经签过字了!", aBoolean -> {
                            }).setTitle("提示").show();
                        } else {
                            // The signature screen, like the team screen, gets takeDate under the
                            // key time.
                            Intent intent = new Intent(CheckFunctionActivity.this, RoomCheckSignatureActivity.class);
                            intent.putExtra("customerId", customerId);
                            intent.putExtra("actFlag", roomId);
                            intent.putExtra("time", takeDate);
                            startActivity(intent);
                        }
                    } else if (msg.obj.toString().equals("否")) {
                        GoBackShow();
                    }
                    break;
            }
        }
    };

    /**
     * No progress dialog is shown here. Errors and unsuccessful responses send no message, so the
     * tap then has no visible effect.
     */
    private void IsYSAll(String roomId) {
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/IsYSAll").addParam("roomId", roomId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    Message message = new Message();
                    message.arg1 = 102;
                    message.obj = entity.getData();
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets 101 and finishes; other keys do nothing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(101, new Intent());
                finish();
                break;
        }
        // Returns true for every key code, so every key is reported as handled, not just back.
        return true;
    }
}
