/*
 * Loads one pending complaint by the id in the "actFlag" extra and fills six detail fields. It
 * then offers three actions: handle the complaint, report it, or open the operation record.
 * Handling and reporting both end in the inner callback Done, which shows the server's message on
 * success. The raw detail answer is kept in detailJson so the record screen gets the same data
 * without a second request. The record button only works once that load has succeeded.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.DisposeDialog;
import com.galnolix.app.jqsoftapp.customeView.ReportedDialog;
import com.galnolix.app.jqsoftapp.entity.FeedBackEntity;
import com.galnolix.app.jqsoftapp.entity.WaitDisposeDetaisEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 待处理投诉详情：处理、上报、操作记录。The complaint id comes as "actFlag" and the project as
 * "projectId"; after a handling or a report the result 121 makes WaitDisposeFragment reload.
 */
public class WaitDisposeDetailsActivity extends BaseActivity {

    /**
     * Detail fields, filled only by a successful detail load.
     */
    private TextView tvComplainNo, tvComplainDate, tvUrgencyType, tvState, tvDz, tvReasons;
    private DialogUtils dialogUtils;
    /**
     * Both come from the starting intent. The complaint id goes with every request; the project id
     * goes only to the report dialog.
     */
    private String complaintId;
    private String projectId;
    /**
     * The whole detail answer, handed as is to OperationActivity.
     */
    private String detailJson;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wait_dispose_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        dialogUtils = new DialogUtils(this);
        complaintId = getIntent().getStringExtra("actFlag");
        projectId = getIntent().getStringExtra("projectId");
        LinearLayout layoutBack = getView(R.id.layout_back);
        TextView tvCenter = getView(R.id.tv_center);
        tvComplainNo = getView(R.id.tv_complainNo);
        tvComplainDate = getView(R.id.tv_complainDate);
        tvUrgencyType = getView(R.id.tv_urgencyType);
        tvState = getView(R.id.tv_state);
        tvDz = getView(R.id.tv_dz);
        tvReasons = getView(R.id.tv_reasons);
        Button btnDispose = getView(R.id.btn_dispose);
        Button btnReport = getView(R.id.btn_report);
        Button btnOperation = getView(R.id.btn_operation);
        tvCenter.setText("投诉处理");

        // The load starts before the buttons are wired; until it succeeds, detailJson stays null.
        GetWaitDisposeDetails(complaintId);

        // Only a confirmed entry is sent, and the handling dialog is closed before the request
        // starts.
        btnDispose.setOnClickListener(v -> new DisposeDialog(this, R.style.dialog, (dialog, confirm, content) -> {
            if (confirm) {
                dialog.dismiss();
                Dispose(content);
            }
        }).setTitle("投诉处理").show());
        // The report dialog is given the base address and the project id. It returns a user id,
        // role id, zdMasterId and report text, all passed on to Report.
        btnReport.setOnClickListener(v -> new ReportedDialog(this, R.style.dialog,
                (dialog, confirm, userId, roleId, zdMasterId, reportContent) -> {
                    if (confirm) {
                        dialog.dismiss();
                        Report(userId, roleId, zdMasterId, reportContent);
                    }
                }).setTitle("投诉上报", getUrl(), projectId).show());
        btnOperation.setOnClickListener(v -> {
            // Before the detail load has succeeded, or if it failed, this button does nothing.
            if (detailJson != null) {
                JumpUtil.startActToData(this, OperationActivity.class, detailJson, 0);
            }
        });
        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * 获取待处理投诉详情及操作记录
     */
    private void GetWaitDisposeDetails(String complaintId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/ComplainApp/GetWaitDisposeDetails")
                .addParam("complaintId", complaintId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // On a network error the message from validateError is shown through the dialog
                // helper, and the fields stay empty.
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                WaitDisposeDetaisEntity entity = JSON.parseObject(response, WaitDisposeDetaisEntity.class);
                // A failed answer or missing data shows a warning instead. The fields stay empty
                // and detailJson stays null, so the record button stays inactive.
                if (entity.isSuccess() && entity.getData() != null) {
                    dialogUtils.dismiss();
                    // The whole response string is kept, not the parsed entity, because
                    // OperationActivity receives it as text.
                    detailJson = response;
                    tvComplainNo.setText(entity.getData().getComplaintNo());
                    tvComplainDate.setText(entity.getData().getComplaintDate());
                    tvUrgencyType.setText(entity.getData().getUrgencyType());
                    tvState.setText(entity.getData().getState());
                    tvDz.setText(entity.getData().getDz());
                    tvReasons.setText(entity.getData().getReasons());
                } else {
                    dialogUtils.showWarning();
                }
            }
        });
    }

    /**
     * 投诉处理
     */
    private void Dispose(String disposeContent) {
        dialogUtils.showProgressDialog();
        // Handling is always sent as the logged-in user, stamped with
        // DateContentUtils.getTodayDateTime().
        OkHttpUtils.get().url(getUrl() + "/api/ComplainApp/Dispose")
                .addParam("userId", getLoginUserId())
                .addParam("complaintId", complaintId)
                .addParam("disposeDate", DateContentUtils.getTodayDateTime())
                .addParam("disposeContent", disposeContent)
                .build().execute(new Done());
    }

    /**
     * 投诉上报给指定角色的人员
     */
    private void Report(String userId, String roleId, String zdMasterId, String reportContent) {
        dialogUtils.showProgressDialog();
        // Unlike Dispose, the userId here comes from the report dialog rather than
        // getLoginUserId(). The report is stamped with the same time helper.
        OkHttpUtils.get().url(getUrl() + "/api/ComplainApp/Report")
                .addParam("userId", userId)
                .addParam("complaintId", complaintId)
                .addParam("roleId", roleId)
                .addParam("zdMasterId", zdMasterId)
                .addParam("reportDate", DateContentUtils.getTodayDateTime())
                .addParam("reportContent", reportContent)
                .build().execute(new Done());
    }

    /**
     * Shows the server's answer; confirming it returns 121 so the pending list reloads.
     */
    private class Done extends StringCallback {
        @Override
        public void onError(Call call, Response response, Exception e, int id) {
            // A network error keeps the screen open and returns nothing to the caller.
            dialogUtils.showError(validateError(e, response));
        }

        @Override
        public void onResponse(String response, int id) {
            // On success, the data of the answer is the text shown in the prompt.
            FeedBackEntity entity = JSON.parseObject(response, FeedBackEntity.class);
            if (entity.isSuccess()) {
                dialogUtils.dismiss();
                new CustomeDialog(WaitDisposeDetailsActivity.this, entity.getData(), confirm -> {
                    if (confirm) {
                        // The result is set only when the prompt is confirmed, with no data
                        // intent, so the caller sees the code 121 alone.
                        setResult(121);
                        finish();
                    }
                }).setTitle("提示").show();
            } else {
                // An unsuccessful answer shows a warning and leaves the screen open, so the action
                // can be tried again.
                dialogUtils.showWarning();
            }
        }
    }
}
