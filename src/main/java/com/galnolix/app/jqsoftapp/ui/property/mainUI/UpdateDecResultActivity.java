/*
 * Shows one decoration acceptance record for editing. The record id arrives in the "actFlag"
 * extra, GetDecResultDetail fetches it, and setView fills the detail fields, the acceptance fields
 * and the pass/fail spinner. The spinner maps its label index to a value code kept in crIsPk, and
 * the date icon writes a picked date into the acceptance time field. The update button is wired
 * only inside setView, after a detail has loaded, because it needs that record's permission id. A
 * successful update reaches the handler, which shows the server's message and, after confirmation,
 * returns result code 101 and closes the screen.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.galnolix.app.jqsoftapp.entity.CheckRecordDetailEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 装修验收修改
 */
public class UpdateDecResultActivity extends BaseActivity {

    /**
     * id is the record id taken from the "actFlag" extra; crIsPk holds the value code of the
     * spinner's current choice and is sent as isPk.
     */
    private String  id, crIsPk;

    private TextView et_room, et_name, et_start_time,
            et_repair_company, et_leader, et_phone, et_check_time, et_check_name;
    private Spinner sp_HG;
    private TextView et_content, et_result, et_end_time;
    private ImageView iv_date;
    private Button btn_update;
    /**
     * name and value are parallel arrays: the spinner shows name[i] and the update sends value[i].
     * Index 0 shows "合格" and sends "1"; index 1 shows "不合格" and sends "0". Both arrays must keep
     * the same length and order.
     */
    private final String[] name = {"合格", "不合格"};
    private final String[] value = {"1", "0"};
    private DialogUtils dialogUtils;

    /**
     * An arg1 of 10 marks a successful update; obj carries the server's data text, which becomes
     * the dialog message.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10) {
                CustomeDialog dialog3 = new CustomeDialog(UpdateDecResultActivity.this, msg.obj.toString(), new CustomeDialog.ConfirmInterface() {
                    @Override
                    public void confirmClick(boolean confirmed) {
                        if (confirmed) {
                            // Result code 101 tells the caller the acceptance record changed; only
                            // a confirmed click sets it and finishes.
                            UpdateDecResultActivity.this.setResult(101, new Intent());
                            UpdateDecResultActivity.this.finish();
                        }
                    }
                });
                dialog3.setTitle("验收修改提示").show();
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_deccheck_record;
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
        //初始化控件
        id = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_title = (TextView) getView(R.id.tv_center);
        et_room = (TextView) getView(R.id.et_room);
        et_name = (TextView) getView(R.id.et_name);
        et_start_time = (TextView) getView(R.id.et_start_time);
        et_repair_company = (TextView) getView(R.id.et_repair_company);
        et_leader = (TextView) getView(R.id.et_leader);
        et_phone = (TextView) getView(R.id.et_phone);
        et_check_time = (TextView) getView(R.id.et_check_time);
        et_check_name = (TextView) getView(R.id.et_check_name);
        sp_HG = (Spinner) getView(R.id.sp_HG);
        et_content = (TextView) getView(R.id.et_content);
        et_result = (TextView) getView(R.id.et_result);
        et_end_time = (TextView) getView(R.id.et_end_time);
        btn_update = (Button) getView(R.id.btn_update);
        iv_date = (ImageView) getView(R.id.iv_date);
        tv_title.setText("装修验收修改");

        dialogUtils = new DialogUtils(UpdateDecResultActivity.this);


        // 返回操作
        layout_back.setOnClickListener(v -> {
            finish();
        });
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, name);

        sp_HG.setAdapter(adapter);
        // A Spinner also reports its initial selection, so crIsPk gets "1" even if the user never
        // touches it. The setSelection call in setView later updates it to match the loaded
        // record.
        sp_HG.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes value, which lines up with the name array shown by the adapter.
                crIsPk = value[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        selectTime();
        // Started last, after the adapter and listener exist, so setView can move the spinner when
        // the response arrives.
        GetDecResultDetail(id);
    }

    /**
     * Takes the data part of the detail response, fills every field, sets the spinner and attaches
     * the update action.
     */
    private void setView(CheckRecordDetailEntity.DataEntity actData) {
        et_room.setText(actData.getRoomInfo());
        et_name.setText(actData.getCustomerName());
        et_start_time.setText(actData.getRepairBeginDate());
        et_repair_company.setText(actData.getRepairComPany());
        et_leader.setText(actData.getRepairUser());
        et_phone.setText(actData.getRepairMoblie());
        et_check_time.setText(actData.getCrDateTime());
        et_check_name.setText(actData.getCrUser());
        // Compares the server's text with the labels, not the codes. For example, "不合格" selects
        // index 1, and through the listener crIsPk becomes "0". If nothing matches, the spinner
        // keeps its current position.
        for (int i = 0; i < name.length; i++) {
            if (actData.getCrIsPk().equals(name[i])) {
                sp_HG.setSelection(i);
            }
        }
        et_content.setText(actData.getCrContent());
        et_result.setText(actData.getCrResult());
        et_end_time.setText(actData.getRepairEndDate());


        // Attached here rather than in initView, so the button does nothing until a detail has
        // loaded. The lambda captures actData to send its permission id.
        btn_update.setOnClickListener(v -> {
            // Only the acceptance time and the acceptor are required; content, result and the
            // spinner code are sent as they are, even when empty.
            if (TextUtils.isEmpty(et_check_time.getText().toString())) {
                showToast("请选择验收日期");
                return;
            }
            if (TextUtils.isEmpty(et_check_name.getText().toString())) {
                showToast("请填写验收人");
                return;
            }
            // The permission id is turned into text by string concatenation before it is posted
            // alongside the edited fields and the spinner code.
            UpdateDecResult(id, actData.getPermissionId() + "", et_check_time.getText().toString(), et_content.getText().toString(),
                    et_check_name.getText().toString(),
                    et_result.getText().toString(),
                    crIsPk);
        });
    }

    private void selectTime() {
        iv_date.setOnClickListener(new View.OnClickListener() {
            // Created once with the listener, so every opening of the picker starts at the date
            // when selectTime ran.
            final Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog3 = new CustomeDateDialog(mContext, 0,
                        (view, year, month, day) -> {
                            // Parts are joined without zero padding, and the text replaces
                            // whatever the fetch put in the acceptance time field.
                            String date = year + "-" + month + "-" + day;
                            et_check_time.setText(date);
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        false);
                dialog3.show();
            }
        });
    }

    /**
     * 获取装修验收信息详情
     */
    private void GetDecResultDetail(String iId) {
        // The progress dialog is dismissed in the error callback and in both branches of the
        // response callback.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()//
                .url(getUrl() + "/api/DecorationApp/GetDecResultDetail")//
                .addParam("id", iId)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // An unsuccessful result leaves the form empty and the update button
                        // unwired.
                        CheckRecordDetailEntity json = JSON.parseObject(s, CheckRecordDetailEntity.class);
                        if (json.isSuccess()) {
                            dialogUtils.dismiss();
                            setView(json.getData());
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * 装修验收修改
     */
    private void UpdateDecResult(String iId, String permissionId, String dateTime, String contents, String users, String result, String isPk) {
        // Posts every form value together with the record and permission ids. Success is passed to
        // the handler with arg1 10, and a failure only closes the progress dialog.
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()//
                .url(getUrl() + "/api/DecorationApp/UpdateDecResult")//
                .addParam("id", iId)
                .addParam("permissionId", permissionId)
                .addParam("dateTime", dateTime)
                .addParam("contents", contents)
                .addParam("users", users)
                .addParam("result", result)
                .addParam("isPk", isPk)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Parsed into the shared result wrapper; its data text becomes the
                        // confirmation message.
                        ResultDataEntity json = JSON.parseObject(s, ResultDataEntity.class);
                        if (json.isSuccess()) {
                            dialogUtils.dismiss();
                            Message msg = new Message();
                            msg.arg1 = 10;
                            msg.obj = json.getData();
                            handler.sendMessage(msg);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
}
