/*
 * Shows one repair survey record. On setup it reads the survey id from the intent extra "actFlag",
 * binds the header and six text views, and requests that record from the server's
 * GetRepairSurveyDetail endpoint. A progress dialog covers the request. If the response has a true
 * success flag and carries data, setData copies each field into its view; if the flag is false, a
 * warning is shown instead. Transport failures are passed through validateError into an error
 * dialog.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.RepairSurveyDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 报修调查详情界面
 */
public class RepairSurveyDetailActivity extends BaseActivity {

    private LinearLayout layout_back;
    private TextView tv_title;

    /**
     * Created in initView before the request is sent, because GetRepairSurveyDetail shows its
     * progress dialog immediately.
     */
    private DialogUtils dialogUtils;
    /**
     * The survey id taken from the "actFlag" extra. It is null when the extra is absent and is
     * still sent as the "id" query parameter.
     */
    private String id;

    private TextView tv_suevey_user;
    private TextView tv_survey_date;
    private TextView tv_is_accept;
    private TextView tv_urgencyType;
    private TextView tv_not_acceptance;
    private TextView tv_survey_reasons;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        dialogUtils = new DialogUtils(this);

        id = getIntent().getStringExtra("actFlag");
        layout_back = getView(R.id.layout_back);
        tv_title = getView(R.id.tv_center);

        tv_suevey_user = getView(R.id.tv_suevey_user);
        tv_survey_date = getView(R.id.tv_survey_date);
        tv_is_accept = getView(R.id.tv_is_accept);
        tv_urgencyType = getView(R.id.tv_urgencyType);
        tv_not_acceptance = getView(R.id.tv_not_acceptance);
        tv_survey_reasons = getView(R.id.tv_survey_reasons);

        tv_title.setText("报修调查详细信息");
        layout_back.setOnClickListener(view -> finish());

        // Runs last, so every view that setData writes into is already bound when the reply
        // arrives.
        GetRepairSurveyDetail(id);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_survey_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    private void GetRepairSurveyDetail(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/RepairApp/GetRepairSurveyDetail")
                .addParam("id",id)
                .build()
                .execute(new StringCallback() {
                    // The int id parameter in these callbacks is the request id. It shadows the
                    // survey id field inside the anonymous class.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RepairSurveyDetailEntity repairSurveyDetailEntity = JSON.parseObject(response, RepairSurveyDetailEntity.class);
                        // A success reply with null data closes the dialog but leaves every view
                        // showing its layout text.
                        if (repairSurveyDetailEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            if (repairSurveyDetailEntity.getData() != null) {
                                setData(repairSurveyDetailEntity.getData());
                            }
                        } else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    private void setData(RepairSurveyDetailEntity.DataEntity data) {
        tv_suevey_user.setText(data.getSurveyUser());
        tv_survey_date.setText(data.getSurveyDate());
        tv_is_accept.setText(data.getIsAccepted());
        tv_urgencyType.setText(data.getUrgencyLevel());
        tv_survey_reasons.setText(data.getSurveyContents());
        // Only the not-acceptance text is guarded against null. The other five fields are set
        // unconditionally.
        if (data.getNotAcceptance() != null) {
            tv_not_acceptance.setText(data.getNotAcceptance());
        }
    }
}
