/*
 * Lets the user edit an existing decoration extension request, identified by the "id" extra.
 * initView binds the views, loads the current record with GetDecExtensionDetail and wires the two
 * date pickers. On a successful load, setView fills the fields and attaches the update button
 * handler, because a submission needs the permission id from the loaded record. UpdateDecExtension
 * posts the edited dates and reason. On success, it hands the server's data to the handler as a
 * message with arg1 12, and the handler shows a confirm dialog. Confirming there sets result 102
 * and closes the screen.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Intent;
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
import com.galnolix.app.jqsoftapp.entity.DecExtensionDetailEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateDecExtensionActivity extends BaseActivity {
    /**
     * Taken from the intent once. The same value keys both the detail request and the update post.
     */
    private String id;
    private LinearLayout layout_back;
    /**
     * Apart from et_reason, these are TextViews. The two extension dates change only through the
     * date pickers in selectTime.
     */
    private TextView tv_title, et_room, et_No, et_repair_company, et_leader, et_repair_begin_time, et_repair_end_time, et_startDate, et_endDate;
    private EditText et_reason;
    private ImageView iv_start_time, iv_end_time;
    private Button btn_update;
    private DialogUtils dialogUtils;

    /**
     * Built with no Looper argument, so it is tied to the looper of the thread that creates the
     * activity.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with arg1 set to 12 are acted on. UpdateDecExtension sends that value
            // after a successful update.
            if (msg.arg1 == 12) {
                // The dialog body is the text form of the server's data from the update response.
                new CustomeDialog(UpdateDecExtensionActivity.this, msg.obj.toString(), confirm -> {
                    //跳转要结果
                    if (confirm) {
                        // Result code 102 with an empty Intent tells the calling screen the
                        // request changed. This happens only when the user confirms.
                        setResult(102, new Intent());
                        finish();
                    }
                }).setTitle("修改装修延期申请提示").show();
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        id = getIntent().getStringExtra("id");
        layout_back = getView(R.id.layout_back);
        tv_title = getView(R.id.tv_center);
        et_room = getView(R.id.et_room);
        et_No = getView(R.id.et_No);
        et_repair_company = getView(R.id.et_repair_company);
        et_leader = getView(R.id.et_leader);
        et_repair_begin_time = getView(R.id.et_repair_begin_time);
        et_repair_end_time = getView(R.id.et_repair_end_time);
        et_startDate = getView(R.id.et_startDate);
        et_endDate = getView(R.id.et_endDate);
        et_reason = getView(R.id.et_reason);
        iv_start_time = getView(R.id.iv_start_time);
        iv_end_time = getView(R.id.iv_end_time);
        btn_update = getView(R.id.btn_update);

        tv_title.setText("装修延期申请详细");
        dialogUtils = new DialogUtils(this);
        // Only the load is started here. btn_update stays without a listener until setView runs
        // after a successful response.
        GetDecExtensionDetail(id);
        selectTime();
        layout_back.setOnClickListener(view -> {
            finish();
        });
    }

    private void setView(DecExtensionDetailEntity.DataEntity data) {
        et_room.setText(data.getRoomInfo());
        et_No.setText(data.getPermissionNo());
        et_repair_company.setText(data.getRepairComPany());
        et_leader.setText(data.getRepairUser());
        et_repair_begin_time.setText(data.getRepairBeginDate());
        et_repair_end_time.setText(data.getRepairEndDate());
        et_startDate.setText(data.getStartDate());
        et_endDate.setText(data.getEndDate());
        et_reason.setText(data.getReason());
        // Setting the listener here lets it capture data, whose permission id the update post
        // needs.
        btn_update.setOnClickListener(view -> {
            // The checks run in order: start date, end date, reason. The first empty field shows
            // its toast and stops the submission.
            if (TextUtils.isEmpty(et_startDate.getText().toString())) {
                showToast("请选择延期开始时间");
                return;
            }
            if (TextUtils.isEmpty(et_endDate.getText().toString())) {
                showToast("请选择延期截止时间");
                return;
            }
            if (TextUtils.isEmpty(et_reason.getText().toString())) {
                showToast("请填写延期原因");
                return;
            }
            // permissionId + "" turns the permission id into the string form the form parameter
            // takes.
            UpdateDecExtension(id, data.getPermissionId() + "", et_startDate.getText().toString(), et_endDate.getText().toString(), et_reason.getText().toString());
        });
    }

    private void selectTime() {
        iv_start_time.setOnClickListener(new View.OnClickListener() {
            // Read once when the listener is created, so each opening of the picker starts at the
            // date the screen was set up.
            private final java.util.Calendar calendar = java.util.Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog customeDateDialog = new CustomeDateDialog(UpdateDecExtensionActivity.this, 0, (view, year, month, dayOfMonth) ->
                        et_startDate.setText(year + "-" + month + "-" + dayOfMonth),
                        calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH), calendar.get(java.util.Calendar.DAY_OF_MONTH),
                        false);
                customeDateDialog.show();
            }
        });
        iv_end_time.setOnClickListener(new View.OnClickListener() {
            private final java.util.Calendar calendar = java.util.Calendar.getInstance();

            @Override
            public void onClick(View v) {
                // Mirrors the start picker but writes into et_endDate. The two pickers have
                // separate calendars.
                CustomeDateDialog customeDateDialog = new CustomeDateDialog(UpdateDecExtensionActivity.this, 0, (view, year, month, dayOfMonth) ->
                        et_endDate.setText(year + "-" + month + "-" + dayOfMonth),
                        calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH), calendar.get(java.util.Calendar.DAY_OF_MONTH),
                        false);
                customeDateDialog.show();
            }
        });
    }

    //装修延期申请详细
    private void GetDecExtensionDetail(String id) {
        // The progress dialog stays up until a success dismisses it or the error and warning views
        // replace it.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetDecExtensionDetail")
                .addParam("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                // A false success flag shows a warning and skips setView, so the fields stay empty
                // and the button stays inert.
                DecExtensionDetailEntity entity = JSON.parseObject(response, DecExtensionDetailEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    setView(entity.getData());
                } else {
                    dialogUtils.showWarning();
                }
            }
        });
    }

    private void UpdateDecExtension(String id, String permissionId, String startDate, String endDate, String reason) {
        dialogUtils.showProgressDialog();
        // The fields go as POST form parameters, with both dates as the text the pickers wrote.
        OkHttpUtils.post().url(getUrl() + "/api/DecorationApp/UpdateDecExtension")
                .addParam("id", id)
                .addParam("permissionId", permissionId)
                .addParam("startDate", startDate)
                .addParam("endDate", endDate)
                .addParam("reason", reason)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                // The progress dialog is closed before the message is posted, so the confirm
                // dialog appears without the spinner behind it.
                if (resultDataEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    Message message = new Message();
                    message.arg1 = 12;
                    message.obj = resultDataEntity.getData();
                    handler.sendMessage(message);
                } else {
                    // A false success flag only closes the progress dialog. The screen stays open
                    // with its fields, so the user can submit again.
                    dialogUtils.dismiss();
                }
            }
        });
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_decextension;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
