/*
 * Collects a repair survey for one request, then either a repair plan or a reason for not
 * accepting it, and posts each step to the RepairApp API. initView picks the starting panel from
 * the SurveyId extra, wires two spinners that store codes in isAccepted and urgencyLevel, and
 * fetches the server time to prefill the date fields. Survey, NotAcceptance and Plan each show a
 * progress dialog and post form fields. When the server returns its expected data text, each sends
 * a Message whose arg1 (1, 12 or 10) tells handler which confirmation dialog to show. The handler
 * then switches to the plan panel, opens the reason dialog, or finishes with result code 101.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.EntryReasonDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.SystemTimeEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

public class SurveyInputActivity extends BaseActivity {

    private TextView tv_surveyDate, tv_title, tv_time_start, tv_time_end;
    private EditText et_survey, et_planContents, et_remark;
    private ImageView iv_surveyDate, iv_date_start, iv_date_end;
    /**
     * userId comes from shared preferences and applyId from the actFlag extra; isAccepted and
     * urgencyLevel hold the codes picked in the spinners and stay null until a spinner reports a
     * selection.
     */
    private String userId, applyId, isAccepted, urgencyLevel;
    private Context context;
    private DialogUtils dialogUtils;
    /**
     * Spinner labels; position i in isAccepteds maps to Accepted[i], so the first label gives "1"
     * and the second gives "0".
     */
    private final String[] isAccepteds = {"受理", "不受理",};

    private String[] Accepted = new String[]{"1", "0"};

    /**
     * Position i maps to Level[i], so the three labels become "1", "2" and "3" in that order.
     */
    private final String[] urgencyLevels = {"一般", "紧急", "特急"};

    private String[] Level = new String[]{"1", "2", "3"};

    private LinearLayout layout_plan, layout_survey;

    /**
     * Turns each finished step into a confirmation dialog; arg1 is 1 after Survey, 12 after
     * NotAcceptance and 10 after Plan, and any other value is ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After the survey is stored, confirming clears the survey text and the next step
            // follows isAccepted: "1" reveals the plan panel and "0" asks for a reason, while any
            // other value, including null, leaves the screen as it is.
            if (msg.arg1 == 1) {
                CustomeDialog customeDialog = new CustomeDialog(context, "调查完成,请录入维修计划或不受理原因", isConfirmed -> {
                    if (isConfirmed) {
                        et_survey.setText("");
                        if (!TextUtils.isEmpty(isAccepted) && isAccepted.equals("1")) {
                            layout_plan.setVisibility(View.VISIBLE);
                            layout_survey.setVisibility(View.GONE);
                            tv_title.setText("维修计划录入");
                        }
                        if (!TextUtils.isEmpty(isAccepted) && isAccepted.equals("0")) {
                            EntryReasonDialog dialog = new EntryReasonDialog(SurveyInputActivity.this, R.style.dialog,
                                    new EntryReasonDialog.OnCloseListener() {

                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm, String reason) {
                                            // The reason typed in the dialog is sent to the
                                            // server as the notAcceptance value.
                                            NotAcceptance(applyId, reason);
                                        }
                                    }
                            );
                            dialog.show();
                        }
                    }

                }).setTitle("提示");
                customeDialog.show();
            }
            // Reached only after NotAcceptance succeeds; confirming returns result code 101 to the
            // caller and closes the screen.
            if (msg.arg1 == 12) {
                CustomeDialog customeDialog = new CustomeDialog(context, "录入完成", isConfirmed -> {
                    if (isConfirmed) {
                        setResult(101, new Intent());
                        finish();
                    }
                }).setTitle("提示");
                customeDialog.show();
            }
            // Reached after Plan succeeds; the plan fields are cleared before result code 101 is
            // returned and the screen closes.
            if (msg.arg1 == 10) {
                CustomeDialog customeDialog = new CustomeDialog(context, "计划完成,请前往派工维修中抢单", isConfirmed -> {
                    if (isConfirmed) {
                        et_planContents.setText("");
                        et_remark.setText("");
                        setResult(101, new Intent());
                        finish();
                    }
                }).setTitle("提示");
                customeDialog.show();
            }

        }
    };
    private LinearLayout layout_back;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_survey_input;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        // The handler dialogs and the date pickers read context later, so it must be set before
        // any of them run.
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        tv_title = (TextView) getView(R.id.tv_center);
        layout_back = (LinearLayout) getView(R.id.layout_back);
        Spinner sp_isAccepted = (Spinner) getView(R.id.sp_isAccepted);
        Spinner sp_level = (Spinner) getView(R.id.sp_urgencyLevel);
        tv_surveyDate = (TextView) getView(R.id.tv_surveyDate);
        iv_surveyDate = (ImageView) getView(R.id.iv_surveyDate);
        et_survey = (EditText) getView(R.id.et_survey);
        Button btn_next = (Button) getView(R.id.btn_next);
        layout_plan = (LinearLayout) getView(R.id.layout_plan);
        layout_survey = (LinearLayout) getView(R.id.layout_survey);
        tv_time_start = (TextView) getView(R.id.tv_time_start);
        tv_time_end = (TextView) getView(R.id.tv_time_end);
        iv_date_start = (ImageView) getView(R.id.iv_date_start);
        iv_date_end = (ImageView) getView(R.id.iv_date_end);
        et_planContents = (EditText) getView(R.id.et_planContents);
        et_remark = (EditText) getView(R.id.et_remark);
        Button btn_complete = (Button) getView(R.id.btn_complete);
        tv_title.setText("调查录入");
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        layout_back.setOnClickListener(v -> {
            finish();
        });
        // Empty string when no user id has been stored; it is sent to the server as is.
        userId = spUtil.getString("userId", "");

        Intent intent = getIntent();
        // actFlag carries the id of the request being worked on; it is passed as applyId to every
        // server call.
        applyId = intent.getStringExtra("actFlag");
        // Only an explicit 0 opens the survey panel; any other value, including the default -1
        // when the extra is absent, opens the plan panel directly.
        int val = intent.getIntExtra("SurveyId", -1);
        if (val != 0) {
            tv_title.setText("维修计划录入");
            layout_plan.setVisibility(View.VISIBLE);
            layout_survey.setVisibility(View.GONE);
        } else {
            tv_title.setText("调查录入");
            layout_plan.setVisibility(View.GONE);
            layout_survey.setVisibility(View.VISIBLE);
        }
        // Prefills the survey, start and end dates from the server clock; it is requested again
        // below, and whichever response arrives last overwrites the fields.
        GetSystemTime();
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, isAccepteds);
        //设置下拉菜单风格
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将上面创建的适配器添加到spnner中
        sp_isAccepted.setAdapter(adapter1);
        sp_isAccepted.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner also reports its initial position here, so isAccepted holds "1" even
                // if the user never touches it.
                isAccepted = Accepted[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, urgencyLevels);
        //设置下拉菜单风格
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将上面创建的适配器添加到spnner中
        sp_level.setAdapter(adapter2);
        sp_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same mapping for urgency, so the untouched spinner yields "1".
                urgencyLevel = Level[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Only attaches the date picker listeners; no dialog opens here.
        selectTime();
        // Only the survey text is required; the date is whatever the field shows, taken from the
        // server clock or the picker.
        btn_next.setOnClickListener(v -> {
            if (TextUtils.isEmpty(et_survey.getText().toString())) {
                showToast("请填写调查内容");
                return;
            }
            // The spinner codes are passed as they are at click time; nothing here checks that
            // they are set.
            Survey(applyId, userId, tv_surveyDate.getText().toString(),
                    isAccepted, urgencyLevel, et_survey.getText().toString());
        });
        GetSystemTime();
        // Only the plan text is required; the start and end dates come from their fields.
        btn_complete.setOnClickListener(v -> {
            if (TextUtils.isEmpty(et_planContents.getText().toString())) {
                showToast("请填写维修计划内容");
                return;
            }
            if (TextUtils.isEmpty(et_remark.getText().toString())) {
                et_remark.setText("");
            }
            Plan(applyId, userId, tv_time_start.getText().toString(),
                    tv_time_end.getText().toString(), et_planContents.getText().toString(), et_remark.getText().toString());
        });

    }

    /**
     * Wires the three date icons to pickers. Each listener builds its Calendar once when attached,
     * so every picker opens on the date from when selectTime ran, not on the last chosen date.
     */
    private void selectTime() {
        iv_surveyDate.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, (view, year, month, dayOfMonth) -> {
                    // Parts are joined without zero padding, so a single-digit month or day stays
                    // one digit, and month is used exactly as the dialog hands it over; the survey
                    // date gets a midnight time suffix while the plan dates stay date only.
                    String dateStr = year + "-" + month + "-" + dayOfMonth;
                    tv_surveyDate.setText(dateStr + " 00:00:00");
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
        iv_date_start.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, (view, year, month, dayOfMonth) -> {
                    String dateStr = year + "-" + month + "-" + dayOfMonth;
                    tv_time_start.setText(dateStr);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
        iv_date_end.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, (view, year, month, dayOfMonth) -> {
                    String dateStr = year + "-" + month + "-" + dayOfMonth;
                    // The picked end date is kept only when DateContentUtils.isDate2Bigger(start
                    // text, picked text) returns true; otherwise a toast is shown and the previous
                    // end date stays.
                    if (!DateContentUtils.isDate2Bigger(tv_time_start.getText().toString(), dateStr)) {
                        ToastUtil.showToast(context, "开始日期不能大于截止日期");
                    } else {
                        tv_time_end.setText(dateStr);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
    }

    /**
     * Posts the survey as form fields. The progress dialog is dismissed on error, on failure and
     * on success; the handler step (arg1 1) follows only when data equals the exact completion
     * text, so any other success text leaves the user on the survey panel.
     */
    private void Survey(String applyId, String userId, String surveyDate, String isAccepted, String urgencyLevel, String surveyContents) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()
                .url(getUrl() + "/api/RepairApp/Survey")
                .addParam("applyId", applyId)
                .addParam("userId", userId)
                .addParam("surveyDate", surveyDate)
                .addParam("isAccepted", isAccepted)
                .addParam("urgencyLevel", urgencyLevel)
                .addParam("surveyContents", surveyContents)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is parsed as ResultDataEntity and its data is compared as text
                        // with the completion message.
                        ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            if (resultDataEntity.getData().equals("调查完成")) {
                                Message message = new Message();
                                message.arg1 = 1;
                                handler.sendMessage(message);
                            }
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });

    }

    /**
     * Sends the rejection reason for applyId; only the exact confirmation text leads to arg1 12
     * and the closing dialog.
     */
    private void NotAcceptance(String applyId, String notAcceptance) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()
                .url(getUrl() + "/api/RepairApp/NotAcceptance")
                .addParam("applyId", applyId)
                .addParam("notAcceptance", notAcceptance)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            if (resultDataEntity.getData().equals("不受理原因录入完成")) {
                                Message message = new Message();
                                message.arg1 = 12;
                                handler.sendMessage(message);
                            }
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });

    }

    /**
     * Posts the plan with start and end dates as date-only text from their fields; only the exact
     * completion text leads to arg1 10, after which the screen closes.
     */
    private void Plan(String applyId, String userId, String planStartDate, String planEndDate, String planContents, String remark) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()
                .url(getUrl() + "/api/RepairApp/Plan")
                .addParam("applyId", applyId)
                .addParam("userId", userId)
                .addParam("planStartDate", planStartDate)
                .addParam("planEndDate", planEndDate)
                .addParam("planContents", planContents)
                .addParam("remark", remark)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            if (resultDataEntity.getData().equals("计划完成")) {
                                Message message = new Message();
                                message.arg1 = 10;
                                handler.sendMessage(message);
                            }
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });

    }

    /**
     * Fetches the server time with no progress dialog and ignores errors, which leaves the fields
     * unchanged.
     */
    private void GetSystemTime() {
        OkHttpUtils.get()
                .url(getUrl() + "/api/LoginApp/GetSystemTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SystemTimeEntity systemTimeEntity = JSON.parseObject(response, SystemTimeEntity.class);
                        if (systemTimeEntity.isSuccess()) {
                            tv_surveyDate.setText(systemTimeEntity.getData());
                            // Start and end keep only the text before the first space of the
                            // server value, while the survey date keeps the whole value.
                            tv_time_start.setText(systemTimeEntity.getData().substring(0,
                                    systemTimeEntity.getData().indexOf(" ")));
                            tv_time_end.setText(systemTimeEntity.getData().substring(0,
                                    systemTimeEntity.getData().indexOf(" ")));
                        }
                    }
                });
    }

}
