/*
 * Shows the device-inspection summary report for a chosen date range and sends taps on its counts
 * to five detail screens. initView fills the start and end labels from DateContentUtils and loads
 * the report with GetInspectionExecuteReport. The two labels hold the range: whenever a request or
 * the adapter needs it, their text is read back. Picking a new start or end date rewrites that
 * label, passes it to the adapter and reloads. Each adapter callback starts a detail activity with
 * the same five extras; only the target class and title differ.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ReportFormAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.ReportFormEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

public class ReportFormsActivity extends BaseActivity {


    private ImageView ivDateStart;
    private TextView tvTimeStart;
    private ImageView ivDateEnd;
    private TextView tvTimeEnd;
    private RecyclerView recycleReportForm;
    private ReportFormAdapter adapter;
    private Context context;
    private DialogUtils dialogUtils;
    private String userId;

    @Override
    public void initView() {
        super.initView();
        // context holds this activity so inner classes and the date dialogs can reach it; the
        // casts to Activity before overridePendingTransition depend on that.
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor) .fitsSystemWindows(true).init();
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
         tvTimeStart = (TextView) findViewById(R.id.tv_time_start);
         ivDateStart = (ImageView) findViewById(R.id.iv_date_start);
         tvTimeEnd = (TextView) findViewById(R.id.tv_time_end);
         ivDateEnd = (ImageView) findViewById(R.id.iv_date_end);
         recycleReportForm = (RecyclerView) findViewById(R.id.recycle_report_form);

        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // userId is kept in a field because the date-picker listeners reuse it on every reload.
        userId = spUtil.getString("userId", "");
        tv_center.setText("设备巡检报表");
        tvTimeStart.setText(DateContentUtils.dateToStrings(DateContentUtils.getBeginDayOfMonth()));
        tvTimeEnd.setText(DateContentUtils.getTodayDateTime());

        // selectTime runs before adapter is created below. Its listeners read adapter only when a
        // date is picked, after initView has finished, so this order works.
        selectTime();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleReportForm.setLayoutManager(layoutManager);
         adapter = new ReportFormAdapter(context);
         // The adapter's range is taken from the label text so it matches the first request;
         // selectTime keeps the two in step after that.
         adapter.setStartTime(tvTimeStart.getText().toString());
        adapter.setEndTime(tvTimeEnd.getText().toString());
        GetInspectionExecuteReport(userId, tvTimeStart.getText().toString(), tvTimeEnd.getText().toString());
        // Each callback forwards the range and filters the adapter hands it.
        // ReportFormDetailsYQActivity reads back exactly the keys startTime, endTime, dipType,
        // stateType and title, so renaming a key here must be matched there.
        adapter.setCallBack(new ReportFormAdapter.onCilckCallBack() {
            @Override
            public void onNotCount(String beginTime, String endTime,String dippType,String type) {
                Intent it = new Intent(context, ReportFormDetailsWActivity.class);
                it.putExtra("startTime", beginTime);
                it.putExtra("endTime", endTime);
                it.putExtra("dipType",dippType);
                it.putExtra("stateType", type);
                // The title extra becomes the detail screen's header text, as
                // ReportFormDetailsYQActivity does with tv_center.
                it.putExtra("title", "未巡检");
                startActivity(it);
                ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
            }

            @Override
            public void onHasCount(String beginTime, String endTime,String dippType,String type) {
                Intent it = new Intent(context, ReportFormDetailsYActivity.class);
                it.putExtra("startTime", beginTime);
                it.putExtra("endTime", endTime);
                it.putExtra("dipType",dippType);
                it.putExtra("stateType", type);
                it.putExtra("title", "已巡检");
                startActivity(it);
                ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
            }

            @Override
            public void onHasYqCount(String beginTime, String endTime,String dippType,String type) {
                // This branch feeds ReportFormDetailsYQActivity, which forwards dipType and
                // stateType unchanged to its detail request.
                Intent it = new Intent(context, ReportFormDetailsYQActivity.class);
                it.putExtra("startTime", beginTime);
                it.putExtra("endTime", endTime);
                it.putExtra("dipType", dippType);
                it.putExtra("stateType", type);
                it.putExtra("title", "逾期巡检");
                startActivity(it);
                ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
            }

            @Override
            public void onFaultCount(String beginTime, String endTime,String dippType,String type) {
                Intent it = new Intent(context, ReportFormDetailsGZActivity.class);
                it.putExtra("startTime", beginTime);
                it.putExtra("endTime", endTime);
                it.putExtra("dipType", dippType);
                it.putExtra("stateType", type);
                it.putExtra("title", "故障巡检");
                startActivity(it);
                ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
            }

            @Override
            public void onExceptionCount(String beginTime, String endTime,String dippType,String type) {
                Intent it = new Intent(context, ReportFormDetailsYCActivity.class);
                it.putExtra("startTime", beginTime);
                it.putExtra("endTime", endTime);
                it.putExtra("dipType", dippType);
                it.putExtra("stateType", type);
                it.putExtra("title", "异常巡检");
                startActivity(it);
                ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        });

        layout_back.setOnClickListener(v -> {
            finish();
        });

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_report_forms;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    private void GetInspectionExecuteReport(String userId, String beginDate, String endDate) {
        // Each reload, whether from initView or a date pick, opens a progress dialog that only the
        // success path dismisses.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/DeviceApp/GetInspectionExecuteReport")
                .addParam("userId", userId)
                .addParam("beginDate", beginDate)
                .addParam("endDate", endDate)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ReportFormEntity entity = JSON.parseObject(response, ReportFormEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // On every successful reload, setList receives the new range's data
                            // and setAdapter attaches the adapter again.
                            adapter.setList(entity.getData());
                            recycleReportForm.setAdapter(adapter);

                        } else {
                            // On an unsuccessful result the list keeps whatever rows it showed
                            // before.
                            dialogUtils.showWarning();
                        }

                    }
                });
    }


    /**
     * The two pickers are built the same way and differ only in which label and adapter setter
     * they update. Either change refetches with the current text of both labels, so the range sent
     * is always start label to end label.
     */
    private void selectTime() {
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            // The Calendar is captured once, when the listener is created, so each dialog opens at
            // that moment's date, not at the last date picked.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(context, 0, (view, year, month, day) -> {
                    // The label text is joined from year, month and day with hyphens, exactly as
                    // the dialog hands them over; this text is both the displayed value and the
                    // value sent to the server.
                    tvTimeStart.setText(year + "-" + month + "-" + day);
                    adapter.setStartTime(tvTimeStart.getText().toString());
                    // A start later than the end is sent as picked; nothing here checks the order.
                    GetInspectionExecuteReport(userId, tvTimeStart.getText().toString(), tvTimeEnd.getText().toString());
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false).show();
            }
        });

        ivDateEnd.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(context, 0, (view, year, month, day) -> {
                    tvTimeEnd.setText(year + "-" + month + "-" + day);
                    adapter.setEndTime(tvTimeEnd.getText().toString());
                    // Only this picker's adapter setter runs, so the adapter's start time stays as
                    // it was set before.
                    GetInspectionExecuteReport(userId, tvTimeStart.getText().toString(), tvTimeEnd.getText().toString());
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false).show();
            }
        });
    }
}
