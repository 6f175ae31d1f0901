/*
 * Shows one decoration-extension request for review and submits the reviewer's decision. initView
 * reads the request id and the list row passed in the intent, loads the detail from the server,
 * and wires up a spinner for the approval state and a submit button. Submitting first asks the
 * server whether the stored user may audit this request. Only on a "yes" does it post the audit
 * with the returned process-step id, the typed opinion and the chosen state. Network callbacks
 * pass their outcome to the handler as a message whose arg1 picks the dialog to show, and a
 * confirmed success closes the screen with result code 103.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.DecExtensionDetailEntity;
import com.galnolix.app.jqsoftapp.entity.DecExtensionListEntity;
import com.galnolix.app.jqsoftapp.entity.IsHaveAuditExtensionEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class ExtensionAuditActivity extends BaseActivity {

    private DialogUtils dialogUtils;
    private TextView et_room, et_name, et_No, et_repair_company, et_leader, et_repair_begin_time;
    private TextView et_repair_end_time, et_startDate, et_endDate, et_reason, et_state;
    /**
     * Row from the calling list, passed as the "data" extra; it supplies the customer name, the
     * state and the two file names that the detail response does not.
     */
    private DecExtensionListEntity.DataEntity entity;
    private TextView et_apply_look_word, et_allow_look_word;
    /**
     * Full document URLs, rebuilt each time the matching view link is tapped.
     */
    private String filePath_allow, filePath_apply;
    private String id;

    private EditText et_audit;
    private String userId;
    /**
     * Approval code sent as shState, set from states by the spinner's position.
     */
    private String state;
    /**
     * Codes indexed by spinner position, so their order must match R.array.shState. Example:
     * choosing the second item sets state to "0", and the first sends "1".
     */
    private final String[] states = {"1", "0"};


    /**
     * Receives results posted from the network callbacks and shows a dialog for each. arg1 13
     * means the user may not audit; arg1 12 carries the server's success text in obj.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 13) {
                // Acknowledging the no-permission dialog only closes it; the screen stays open.
                CustomeDialog dialog = new CustomeDialog(ExtensionAuditActivity.this, "没有审核权限", confirmed -> {
                });
                dialog.setTitle("延期审核提示").show();
            }
            if (msg.arg1 == 12) {
                CustomeDialog dialog = new CustomeDialog(ExtensionAuditActivity.this, msg.obj.toString(), confirmed -> {

                    // Only a confirmed dialog returns 103 to the caller and closes the screen; a
                    // dismissed one leaves it open.
                    if (confirmed) {
                        setResult(103, new Intent());
                        finish();
                    }
                });
                dialog.setTitle("延期审核提示").show();
            }
        }
    };


    @Override
    protected int getContentViewId() {
        return R.layout.activity_decex_audit;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();

        // Both extras are required: id keys every request, and getExtras is dereferenced directly
        // to read the list row.
        id = getIntent().getStringExtra("id");
        Bundle b = getIntent().getExtras();
        entity = (DecExtensionListEntity.DataEntity) b.getSerializable("data");

        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        this.et_room = (TextView) getView(R.id.et_room);
        this.et_name = (TextView) getView(R.id.et_name);
        this.et_No = (TextView) getView(R.id.et_No);
        this.et_repair_company = (TextView) getView(R.id.et_repair_company);
        this.et_leader = (TextView) getView(R.id.et_leader);
        this.et_apply_look_word = (TextView) getView(R.id.et_apply_look_word);
        this.et_allow_look_word = (TextView) getView(R.id.et_allow_look_word);
        this.et_repair_begin_time = (TextView) getView(R.id.et_repair_begin_time);
        this.et_repair_end_time = (TextView) getView(R.id.et_repair_end_time);
        this.et_state = (TextView) getView(R.id.et_state);
        this.et_startDate = (TextView) getView(R.id.et_startDate);
        this.et_endDate = (TextView) getView(R.id.et_endDate);
        this.et_reason = (TextView) getView(R.id.et_reason);
        Spinner sp_state = (Spinner) getView(R.id.sp_state);
        et_audit = (EditText) getView(R.id.et_audit);
        Button audit_submit = (Button) getView(R.id.btn_audit_submit);
        tv_center.setText("装修延期审核");

        dialogUtils = new DialogUtils(this);

        SPUtil spUtil = new SPUtil(mContext);
        // Empty string when no user is stored; it is still sent as the userId parameter.
        userId = spUtil.getString("userId", "");

        // The detail loads asynchronously, so the text fields stay empty until setView runs from
        // the response.
        GetDecExtensionDetail(id);
        layout_back.setOnClickListener(v -> finish());

        ArrayAdapter<CharSequence> adp = ArrayAdapter.createFromResource(mContext, R.array.shState, android.R.layout.simple_spinner_item);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_state.setAdapter(adp);
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                state = states[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        audit_submit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(et_audit.getText().toString())) {
                et_audit.setText("");
            }
            // The audit is never posted directly; the permission check decides whether
            // ExtensionAudit runs.
            GetIsHaveAuditExtension(id, userId);
        });

    }

    /**
     * Fills the form from two sources: room, permit number, company, person in charge, dates and
     * reason come from the detail response, while customer name and state come from the list row.
     * The file links are attached here, so they respond only after the detail has loaded.
     */
    private void setView(DecExtensionListEntity.DataEntity entity, DecExtensionDetailEntity.DataEntity data) {
        et_room.setText(data.getRoomInfo());
        et_name.setText(entity.getCustomerName());
        et_No.setText(data.getPermissionNo());
        et_repair_company.setText(data.getRepairComPany());
        et_leader.setText(data.getRepairUser());
        et_repair_begin_time.setText(data.getRepairBeginDate());
        et_repair_end_time.setText(data.getRepairEndDate());
        et_state.setText(entity.getState());
        et_startDate.setText(data.getStartDate());
        et_endDate.setText(data.getEndDate());
        et_reason.setText(data.getReason());

        et_apply_look_word.setOnClickListener(v -> {
            // Example: with an AFile of a.docx, the URL is the base from getUrl followed by
            // /Upload/DecorationFile/a.docx.
            filePath_apply = getUrl() + "/Upload/DecorationFile/" + entity.getAFile();
            FileDisplayUtils fileDisplayUtils = FileDisplayUtils.getInstance();
            fileDisplayUtils.show(this, filePath_apply);
        });
        et_allow_look_word.setOnClickListener(v -> {
            filePath_allow = getUrl() + "/Upload/DecorationFile/" + entity.getPFile();
            FileDisplayUtils fileDisplayUtils = FileDisplayUtils.getInstance();
            fileDisplayUtils.show(this, filePath_allow);
        });


    }

    /**
     * Shows a progress dialog and dismisses it on every outcome. Only a successful response
     * reaches setView, so errors and failures leave the form blank.
     */
    private void GetDecExtensionDetail(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetDecExtensionDetail")
                .addParam("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                DecExtensionDetailEntity resultEntity = JSON.parseObject(response, DecExtensionDetailEntity.class);
                if (resultEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    setView(entity, resultEntity.getData());
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }


    /**
     * First step of submitting: the server answers whether userId may audit request id. Only an
     * isHave of exactly "yes" (case-sensitive) continues, and any other value shows the
     * no-permission dialog. An unsuccessful response or a network error does nothing.
     */
    private void GetIsHaveAuditExtension(String id, String userId) {
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetIsHaveAuditExtension")
                .addParam("id", id)
                .addParam("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int requestId) {
                IsHaveAuditExtensionEntity resultEntity = JSON.parseObject(response, IsHaveAuditExtensionEntity.class);
                if (resultEntity.isSuccess()) {
                    if (resultEntity.getData().getIsHave().equals("yes")) {
                        // The opinion text and state are read now, when the response arrives, not
                        // when the button was pressed. processStepTabId is turned into a string by
                        // concatenation.
                        ExtensionAudit(id, userId,
                                resultEntity.getData().getProcessStepTabId() + "",
                                et_audit.getText().toString(),
                                state);
                    } else {
                        Message msg = new Message();
                        msg.arg1 = 13;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int requestId) {

            }
        });

    }

    /**
     * Second step: posts the decision as form fields. A successful response forwards its data to
     * the handler as arg1 12; anything else shows nothing.
     */
    private void ExtensionAudit(String id, String userId, String processStepTabId, String idea, String shState) {
        OkHttpUtils.post().url(getUrl() + "/api/DecorationApp/ExtensionAudit")
                .addParam("id", id)
                .addParam("userId", userId)
                .addParam("processStepTabId", processStepTabId)
                .addParam("idea", idea)
                .addParam("shState", shState)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity resultEntity = JSON.parseObject(response, ResultDataEntity.class);
                if (resultEntity.isSuccess()) {
                    Message msg = new Message();
                    msg.arg1 = 12;
                    msg.obj = resultEntity.getData();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
        });
    }
}
