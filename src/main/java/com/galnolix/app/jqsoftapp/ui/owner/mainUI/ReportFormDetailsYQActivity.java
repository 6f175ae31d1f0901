/*
 * Shows the inspection-execution detail records for a date range and filters passed in by the
 * launching screen, and opens a detail screen when a row is tapped. initView reads five intent
 * extras and the saved user id, sets up a vertical list, and calls
 * GetInspectionExecuteDetailReport. The adapter is attached to the RecyclerView only inside the
 * success callback, so the list stays empty until data arrives. ReportFormsActivity supplies these
 * extras from its onHasYqCount callback.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ReportFormDetailsAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.ExecuteDetailReportEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.InspectionExecuteDetailsActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class ReportFormDetailsYQActivity extends BaseActivity {

    private RecyclerView recycle_details;
    private ReportFormDetailsAdapter adapter;
    private DialogUtils dialogUtils;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor) .fitsSystemWindows(true).init();
        // These keys must match the ones the launching screen puts (startTime, endTime, dipType,
        // stateType, title); getStringExtra returns null for any key that was not put.
        String startTime = getIntent().getStringExtra("startTime");
        String endTime = getIntent().getStringExtra("endTime");
        String dipType = getIntent().getStringExtra("dipType");
        String stateType = getIntent().getStringExtra("stateType");
        String title = getIntent().getStringExtra("title");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        recycle_details = (RecyclerView) getView(R.id.recycle_details);
        SPUtil spUtil = new SPUtil(this);
        dialogUtils = new DialogUtils(this);
        // An empty string is the fallback when no user id has been saved, and it is still sent to
        // the server as userId.
        String userId = spUtil.getString("userId", "");
        tv_center.setText(title);

        layout_back.setOnClickListener(v -> {
            finish();
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycle_details.setLayoutManager(layoutManager);
        adapter = new ReportFormDetailsAdapter(this);
        // The request starts before the row callback is registered below. Rows exist only once the
        // response has set the list, and by then the callback is already in place.
        GetInspectionExecuteDetailReport(userId, startTime, endTime, stateType,dipType);
        adapter.setCallBack(bean -> {
            // The tapped row's bean goes to InspectionExecuteDetailsActivity through JumpUtil.
            JumpUtil.startActToData(this, InspectionExecuteDetailsActivity.class,bean,0);
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_report_form_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    private void GetInspectionExecuteDetailReport(String userId, String beginDate, String endDate, String stateType,String dipType) {
        // On success the progress dialog opened here is dismissed; on error or an unsuccessful
        // result, showError or showWarning is called instead.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/DeviceApp/GetInspectionExecuteDetailReport")
                .addParam("userId", userId)
                .addParam("beginDate", beginDate)
                .addParam("endDate", endDate)
                .addParam("stateType", stateType)
                .addParam("dipType", dipType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ExecuteDetailReportEntity entity = JSON.parseObject(response, ExecuteDetailReportEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // The list is given to the adapter before the adapter is attached, so
                            // the first layout already has the rows.
                            adapter.setList(entity.getData());
                            recycle_details.setAdapter(adapter);
                        } else {
                            // An unsuccessful result leaves the adapter unattached, so no rows are
                            // shown.
                            dialogUtils.showWarning();
                        }
                    }
                });
    }
}
