/*
 * Shows the read-only details of one decoration spot check titled 装修抽查详细. The record id comes from
 * the actFlag intent extra, and GetCheckRecordDetail fetches it behind a progress dialog. On
 * success setView copies each field of the returned data into its TextView and wires two text
 * views that open attached files. Those files are named by the data's AFile and PFile values and
 * are opened through FileDisplayUtils from the server's /Upload/DecorationFile/ folder.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.CheckRecordDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class CheckRecordDetailActivity extends BaseActivity {
    private TextView et_room, et_name, et_start_time, et_repair_company, et_leader, et_phone;
    private TextView et_check_time, et_check_name, et_HG, et_content, et_result, et_end_time;
    private TextView et_look_apply, et_look_per;
    /**
     * Rebuilt on each tap from the data bound in setView; null until the first tap.
     */
    private String filePath_apply, filePath_per;
    private DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_checkrecord_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        String actFlag = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        et_room = (TextView) getView(R.id.et_room);
        et_name = (TextView) getView(R.id.et_name);
        et_start_time = (TextView) getView(R.id.et_start_time);
        et_repair_company = (TextView) getView(R.id.et_repair_company);
        et_leader = (TextView) getView(R.id.et_leader);
        et_phone = (TextView) getView(R.id.et_phone);
        et_check_time = (TextView) getView(R.id.et_check_time);
        et_check_name = (TextView) getView(R.id.et_check_name);
        et_HG = (TextView) getView(R.id.et_HG);
        et_content = (TextView) getView(R.id.et_content);
        et_result = (TextView) getView(R.id.et_result);
        et_end_time = (TextView) getView(R.id.et_end_time);
        et_look_apply = (TextView) getView(R.id.et_look_apply);
        et_look_per = (TextView) getView(R.id.et_look_per);
        tv_center.setText("装修抽查详细");
        dialogUtils = new DialogUtils(this);
        layout_back.setOnClickListener(v -> CheckRecordDetailActivity.this.finish());
        // Started only after all views are bound, because setView writes into them when the
        // response arrives.
        GetCheckRecordDetail(actFlag);
    }

    /**
     * Copies each returned value straight into its view. The two file listeners capture data, so a
     * tap always opens the files of the record that was last loaded.
     */
    private void setView(CheckRecordDetailEntity.DataEntity data) {
        et_room.setText(data.getRoomInfo());
        et_name.setText(data.getCustomerName());
        et_start_time.setText(data.getRepairBeginDate());
        et_repair_company.setText(data.getRepairComPany());
        et_leader.setText(data.getRepairUser());
        et_phone.setText(data.getRepairMoblie());
        et_check_time.setText(data.getCrDateTime());
        et_check_name.setText(data.getCrUser());
        // Shows the crIsPk value exactly as the server sends it.
        et_HG.setText(data.getCrIsPk());
        et_content.setText(data.getCrContent());
        et_result.setText(data.getCrResult());
        et_end_time.setText(data.getRepairEndDate());
        et_look_apply.setOnClickListener(v -> {
            // The path is base URL, folder and file name joined directly; for example AFile a.pdf
            // gives getUrl() followed by /Upload/DecorationFile/a.pdf.
            filePath_apply = getUrl() + "/Upload/DecorationFile/" + data.getAFile();
            FileDisplayUtils.getInstance().show(this, filePath_apply);
        });
        et_look_per.setOnClickListener(v -> {
            filePath_per = getUrl() + "/Upload/DecorationFile/" + data.getPFile();
            FileDisplayUtils.getInstance().show(this, filePath_per);
        });
    }

    private void GetCheckRecordDetail(String id) {
        // Both callbacks dismiss this dialog, whether the load succeeds or fails.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetCheckRecordDetail")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CheckRecordDetailEntity user = JSON.parseObject(response, CheckRecordDetailEntity.class);
                        // An unsuccessful response or a network error leaves every field blank,
                        // with no message to the user.
                        if (user.isSuccess()) {
                            dialogUtils.dismiss();
                            setView(user.getData());
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
}
