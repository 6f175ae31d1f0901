/*
 * Fetches one derate application from the server, fills the detail views with it and, when an id
 * extra is present, lets the user submit an audit decision for it. Lookup uses the actFlag extra
 * first and falls back to the id extra, but only the id extra enables the audit button and is sent
 * with the audit. GetDerateDetails passes the parsed data to setView. A successful AuditDerate
 * posts the server's reply to the handler, which shows a confirmation dialog and, on confirm,
 * finishes with result code 121. A progress dialog is shown before each request and dismissed on
 * every callback path.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.AuditRecoderAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.AuditDerateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.DerateDetailsEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class DerateDetailsActivity extends BaseActivity {
    private TextView tv_room;
    private TextView tv_time;
    private TextView tv_remark;
    private TextView tv_apply_time;
    private TextView tv_apply_name;
    private TextView tv_state;
    private TextView tv_stop_master;
    private TextView tv_stop_time;
    private TextView tv_stop_remark;
    private TextView tv_fee;
    private LinearLayout layout_stop;
    private RecyclerView recycle_recoder;
    private LinearLayout layout_recoder;
    private DialogUtils dialogUtils;
    /**
     * Application id from the id intent extra; when non-null it also gates the audit button and is
     * the id posted by AuditDerate.
     */
    private String Id;
    /**
     * Reacts only to messages whose arg1 is 10, the code set by AuditDerate on success; any other
     * message is ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10) {
                // msg.obj holds the data field of the audit response and is shown as the dialog
                // body. Only a positive confirm sets result 121 and closes the screen.
                CustomeDialog customDialog = new CustomeDialog(DerateDetailsActivity.this, msg.obj.toString(), confirm -> {
                    if (confirm) {
                        setResult(121, new Intent());
                        finish();
                    }
                });
                customDialog.setTitle("提示").show();

            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        String actFlag = getIntent().getStringExtra("actFlag");
        Id = getIntent().getStringExtra("id");
        dialogUtils = new DialogUtils(this);
        LinearLayout backLayout = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        tv_room = getView(R.id.tv_room);
        tv_time = getView(R.id.tv_time);
        tv_remark = getView(R.id.tv_remark);
        tv_apply_time = getView(R.id.tv_apply_time);
        tv_apply_name = getView(R.id.tv_apply_name);
        tv_state = getView(R.id.tv_state);
        tv_stop_master = getView(R.id.tv_stop_master);
        tv_stop_time = getView(R.id.tv_stop_time);
        tv_stop_remark = getView(R.id.tv_stop_remark);
        tv_fee = getView(R.id.tv_fee);
        layout_stop = getView(R.id.layout_stop);
        recycle_recoder = getView(R.id.recycle_recoder);
        LinearLayout layout_btn = getView(R.id.layout_btn);
        layout_recoder = getView(R.id.layout_recoder);
        Button btn_audit_submit = getView(R.id.btn_audit_submit);
        tv_center.setText("减免申请详细信息");
        backLayout.setOnClickListener(view -> finish());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycle_recoder.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycle_recoder.setNestedScrollingEnabled(false);
        recycle_recoder.setHasFixedSize(true);
        recycle_recoder.setFocusable(false);
        // actFlag takes priority as the lookup id. If both extras are null, no request is made and
        // the views keep their layout defaults.
        if (actFlag != null) {
            GetDerateDetails(actFlag);
        } else {
            if (Id != null) {
                GetDerateDetails(Id);
            }
        }
        // The audit button is shown only when the id extra exists, even if the details were loaded
        // through actFlag.
        if (Id != null) {
            layout_btn.setVisibility(View.VISIBLE);
            btn_audit_submit.setOnClickListener(view -> {
                // The dialog callback yields reviewer id, state and remark. The remark goes to the
                // idea parameter and the state to shState, matching AuditDerate's parameter order.
                AuditDerateDialog auditDerateDialog = new AuditDerateDialog(this, R.style.dialog, (dialog, confirm, userId, state, shRemark) -> {
                    if (confirm) {
                        AuditDerate(Id, userId, shRemark, state);
                        dialog.dismiss();
                    }
                });
                auditDerateDialog.setTitle("减免审核").show();
            });
        }
    }

    private void setView(DerateDetailsEntity.DataEntity dataEntity) {
        // Shown as start month, a tilde, then end month, exactly as the server sends them.
        tv_time.setText(dataEntity.getStartMonth() + "~" + dataEntity.getEndMonth());
        tv_room.setText(dataEntity.getRoomInfo());
        if (dataEntity.getRemark() != null) {
            tv_remark.setText(dataEntity.getRemark());
        } else {
            tv_remark.setText("");
        }
        tv_apply_time.setText(dataEntity.getApplyTime());
        tv_apply_name.setText(dataEntity.getOpMaster());
        // State codes 1 to 5 map to fixed labels. Any other value leaves tv_state with its layout
        // text.
        if (dataEntity.getState() == 1) {
            tv_state.setText("待审");
        } else if (dataEntity.getState() == 2) {
            tv_state.setText("审核中");
        } else if (dataEntity.getState() == 3) {
            tv_state.setText("有效");
        } else if (dataEntity.getState() == 4) {
            tv_state.setText("否定");
        } else if (dataEntity.getState() == 5) {
            tv_state.setText("终止");
        }
        tv_fee.setText(dataEntity.getFeePercent());
        // The stop section is visible only for state 5; otherwise it is hidden and its fields are
        // left unset.
        if (dataEntity.getState() != 5) {
            layout_stop.setVisibility(View.GONE);
        } else {
            tv_stop_master.setText(dataEntity.getStopOpMaster());
            tv_stop_time.setText(dataEntity.getStopOpDate());
            tv_stop_remark.setText(dataEntity.getStopRemark());
        }
        // A null record list hides the whole record section. An empty list keeps it visible with
        // an adapter that has no rows.
        if (dataEntity.getRecordList() != null) {
            AuditRecoderAdapter recoderAdapter = new AuditRecoderAdapter(this, dataEntity.getRecordList());
            recycle_recoder.setAdapter(recoderAdapter);
        } else {
            layout_recoder.setVisibility(View.GONE);
        }

    }

    private void GetDerateDetails(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/RoomDerateApp/GetDerateDetails")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DerateDetailsEntity derateDetailsEntity = JSON.parseObject(response, DerateDetailsEntity.class);
                        // When isSuccess is false, only the progress dialog is dismissed. No
                        // message is shown and the views stay unfilled.
                        if (derateDetailsEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            setView(derateDetailsEntity.getData());
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    private void AuditDerate(String id, String userId, String idea, String shState) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()
                .url(getUrl() + "/api/RoomDerateApp/AuditDerate")
                .addParam("id", id)
                .addParam("userId", userId)
                .addParam("idea", idea)
                .addParam("shState", shState)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                        // Failure only dismisses the progress dialog, leaving the screen open with
                        // no feedback.
                        if (resultDataEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // The success dialog is raised through the handler rather than
                            // directly in this callback, tagged with arg1 10 so handleMessage
                            // recognises it.
                            Message msg = new Message();
                            msg.arg1 = 10;
                            msg.obj = resultDataEntity.getData();
                            handler.sendMessage(msg);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_derate_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
