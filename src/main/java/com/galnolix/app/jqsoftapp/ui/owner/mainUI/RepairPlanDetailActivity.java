/*
 * Shows one repair plan's details. initView reads the plan id from the "actFlag" extra, sets up
 * the title bar and requests the plan from the server. On success, the returned data fills four
 * text views. Any parsed reply closes the progress dialog opened before the request, and a network
 * error replaces it with an error message instead.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.RepairPlanDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 维修计划详情
 */
public class RepairPlanDetailActivity extends BaseActivity {

    private LinearLayout layout_back;
    private TextView tv_title;
    private TextView tv_plan_start_date, tv_plan_end_date, tv_remark, tv_reasons;
    private DialogUtils dialogUtils;
    /**
     * Plan id from the "actFlag" extra, sent as the "id" query parameter.
     */
    private String id;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_plan_detail;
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
        id = getIntent().getStringExtra("actFlag");
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        tv_plan_start_date = (TextView) getView(R.id.tv_plan_start_date);
        tv_plan_end_date = (TextView) getView(R.id.tv_plan_end_date);
        tv_remark = (TextView) getView(R.id.tv_remark);
        tv_reasons = (TextView) getView(R.id.tv_reasons);
        tv_title.setText("维修计划详细信息");
        layout_back.setOnClickListener(v -> finish());
        // Runs once per creation, after all views are looked up, because setData writes into them.
        GetRepairPlanDetail(id);
    }


    /*
                维修计划详情接口
             */
    private void GetRepairPlanDetail(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/RepairApp/GetRepairPlanDetail")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RepairPlanDetailEntity entity = JSON.parseObject(response, RepairPlanDetailEntity.class);
                        // Success and failure both close the progress dialog; a failed reply
                        // leaves the fields as the layout defines them.
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // Null data also leaves the views unchanged, without any message.
                            if (entity.getData() != null) {
                                setData(entity.getData());
                            }
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * Writes the server strings as returned, with no formatting; the plan contents go into the
     * view named tv_reasons.
     */
    private void setData(RepairPlanDetailEntity.DataEntity data) {
        tv_plan_start_date.setText(data.getPlanStartDate());
        tv_plan_end_date.setText(data.getPlanEndDate());
        tv_remark.setText(data.getRemark());
        tv_reasons.setText(data.getPlanContents());
    }
}
