/*
 * Lets a user enter a repair plan for one repair application and submit it to the server. initView
 * reads the application id from the intent and the user id from preferences. It asks the server
 * for its current time to prefill both date fields and wires the date pickers. The submit button
 * sends the field texts through Plan. A successful reply whose data is the expected completion
 * text posts message 10 to the handler, which shows a confirmation dialog and closes the screen
 * when the user confirms.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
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

public class RepairPlanActivity extends BaseActivity {
    private String applyId;
    private Button btn_complete;
    private DialogUtils dialogUtils;
    private EditText et_planContents;
    private EditText et_remark;
    private ImageView iv_date_end;
    private ImageView iv_date_start;
    private SPUtil spUtil;
    private TextView tv_center;
    private TextView tv_time_end;
    private TextView tv_time_start;
    private String userId;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_plan;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        this.spUtil = new SPUtil(this);
        this.dialogUtils = new DialogUtils(this);
        // The application id arrives under the extra key "actFlag" and is passed unchanged to
        // Plan. It stays null if the extra is absent.
        this.applyId = getIntent().getStringExtra("actFlag");
        this.tv_center = (TextView) getView(R.id.tv_center);
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        this.tv_time_start = (TextView) getView(R.id.tv_time_start);
        this.tv_time_end = (TextView) getView(R.id.tv_time_end);
        this.iv_date_start = (ImageView) getView(R.id.iv_date_start);
        this.iv_date_end = (ImageView) getView(R.id.iv_date_end);
        this.et_planContents = (EditText) getView(R.id.et_planContents);
        this.et_remark = (EditText) getView(R.id.et_remark);
        this.btn_complete = (Button) getView(R.id.btn_complete);
        this.tv_center.setText("维修计划录入");
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RepairPlanActivity.this.finish();
            }
        });
        // Falls back to an empty string when no user id has been stored, and that value is still
        // sent with the plan.
        this.userId = this.spUtil.getString("userId", "");
        // The request is asynchronous, so both date fields keep their layout text until the reply
        // arrives. A date picked before then is overwritten.
        GetSystemTime();
        selectTime();
        this.btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the plan contents are required. The dates are not checked here because they
                // start from the server date, and the end picker enforces its own ordering.
                if (TextUtils.isEmpty(RepairPlanActivity.this.et_planContents.getText().toString())) {
                    RepairPlanActivity.this.showToast("请填写维修计划内容");
                    return;
                }
                if (TextUtils.isEmpty(RepairPlanActivity.this.et_remark.getText().toString())) {
                    RepairPlanActivity.this.et_remark.setText("");
                }
                // Every argument is read from the screen at click time, so the dates go out
                // exactly as the text views show them.
                RepairPlanActivity.this.Plan(RepairPlanActivity.this.applyId, RepairPlanActivity.this.userId, RepairPlanActivity.this.tv_time_start.getText().toString(), RepairPlanActivity.this.tv_time_end.getText().toString(), RepairPlanActivity.this.et_planContents.getText().toString(), RepairPlanActivity.this.et_remark.getText().toString());
            }
        });
    }

    /**
     * Each listener holds its own Calendar, created when selectTime runs. The dialogs therefore
     * open on the day the screen was built, not on the date already in the field.
     */
    private void selectTime() {
        this.iv_date_start.setOnClickListener(new View.OnClickListener() {
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                new CustomeDateDialog(RepairPlanActivity.this, 0, (datePicker, y, m, d) -> {
                    // Parts are joined without zero padding, so month 3 and day 7 end in "-3-7".
                    String date = y + "-" + m + "-" + d;
                    RepairPlanActivity.this.tv_time_start.setText(date);
                }, this.c.get(1), this.c.get(2), this.c.get(5), false).show();
            }
        });
        this.iv_date_end.setOnClickListener(new View.OnClickListener() {
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                new CustomeDateDialog(RepairPlanActivity.this, 0, (datePicker, y, m, d) -> {
                    String date = y + "-" + m + "-" + d;
                    // The chosen end date is kept only when isDate2Bigger returns true for the
                    // current start text and the new date. Otherwise a toast is shown and the end
                    // field keeps its previous value.
                    boolean cancel = DateContentUtils.isDate2Bigger(RepairPlanActivity.this.tv_time_start.getText().toString(), date);
                    if (!cancel) {
                        ToastUtil.showToast(RepairPlanActivity.this, "开始日期不能大于截止日期");
                    } else {
                        RepairPlanActivity.this.tv_time_end.setText(date);
                    }
                }, this.c.get(1), this.c.get(2), this.c.get(5), false).show();
            }
        });
    }

    /**
     * Shows a progress dialog, then posts the six values as form parameters. Every branch of both
     * callbacks dismisses that dialog. Only a successful reply whose data equals the completion
     * text triggers the follow-up message; any other successful reply just closes the dialog with
     * no further feedback.
     */
    private void Plan(String applyId, String userId, String planStartDate, String planEndDate, String planContents, String remark) {
        this.dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl() + "/api/RepairApp/Plan").addParam("applyId", applyId).addParam("userId", userId).addParam("planStartDate", planStartDate).addParam("planEndDate", planEndDate).addParam("planContents", planContents).addParam("remark", remark).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                RepairPlanActivity.this.dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity dataEntity = JSON.parseObject(response, ResultDataEntity.class);
                if (dataEntity.isSuccess()) {
                    RepairPlanActivity.this.dialogUtils.dismiss();
                    // This is an exact string match on the data, so any other wording from the
                    // server is treated as a silent success.
                    if (dataEntity.getData().equals("计划完成")) {
                        Message msg = new Message();
                        // arg1 10 is the only code the handler reacts to; any other value would be
                        // ignored.
                        msg.arg1 = 10;
                        RepairPlanActivity.this.handler.sendMessage(msg);
                        return;
                    }
                    return;
                }
                RepairPlanActivity.this.dialogUtils.dismiss();
            }
        });
    }

    /**
     * Fetches the server's current date-time and keeps the part before the first space, the date.
     * For example, "D T" gives "D" for both the start and end fields. Errors are ignored, so the
     * fields keep their layout defaults.
     */
    private void GetSystemTime() {
        OkHttpUtils.get().url(getUrl() + "/api/LoginApp/GetSystemTime").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                SystemTimeEntity dataEntity = JSON.parseObject(response, SystemTimeEntity.class);
                if (dataEntity.isSuccess()) {
                    RepairPlanActivity.this.tv_time_start.setText(dataEntity.getData().substring(0, dataEntity.getData().indexOf(" ")));
                    RepairPlanActivity.this.tv_time_end.setText(dataEntity.getData().substring(0, dataEntity.getData().indexOf(" ")));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int i) {
            }
        });
    }

    /**
     * Created with the no-argument constructor during construction, so it is bound to the looper
     * of the thread that builds the activity. Only messages with arg1 10 do anything.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10) {
                // A true result clears the text fields and closes the screen. A false result
                // leaves the screen open with its contents intact.
                CustomeDialog alert = new CustomeDialog(RepairPlanActivity.this, "计划完成,请前往派工维修中抢单", type -> {
                    if (type) {
                        RepairPlanActivity.this.et_planContents.setText("");
                        RepairPlanActivity.this.et_remark.setText("");
                        RepairPlanActivity.this.finish();
                    }
                });
                alert.setTitle("提示");
                alert.show();
            }
        }
    };
}
