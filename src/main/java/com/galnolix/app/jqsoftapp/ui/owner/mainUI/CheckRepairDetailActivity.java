/*
 * Shows the details of one repair acceptance check. initView binds seven text fields, reads the
 * record id from the "actFlag" extra, and then GetCheckRepairDetail requests that record from the
 * server behind a progress dialog. On a successful reply with data, setData copies each field of
 * the record into its TextView. Failures end in an error or warning dialog instead.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.CheckRepairDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class CheckRepairDetailActivity extends BaseActivity {

    private DialogUtils dialogUtils;
    private String id;
    private TextView tv_title;
    private LinearLayout layout_back;
    private TextView tv_checkNo;
    private TextView tv_checkType;
    private TextView tv_checkUsers;
    private TextView tv_checkDate;
    private TextView tv_isHG;
    private TextView tv_description;
    private TextView tv_remark;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        dialogUtils = new DialogUtils(this);
        // This id is sent unchanged as the id query parameter; the screen loads only one record
        // and never reloads it.
        id = getIntent().getStringExtra("actFlag");
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        tv_checkNo = (TextView) getView(R.id.tv_checkNo);
        tv_checkType = (TextView) getView(R.id.tv_checkType);
        tv_checkUsers = (TextView) getView(R.id.tv_checkUsers);
        tv_checkDate = (TextView) getView(R.id.tv_checkDate);
        tv_isHG = (TextView) getView(R.id.tv_isHG);
        tv_description = (TextView) getView(R.id.tv_description);
        tv_remark = (TextView) getView(R.id.tv_remark);
        tv_title.setText("维修验收详细信息");

        layout_back.setOnClickListener(v -> finish());
        GetCheckRepairDetail(id);
    }

    private void GetCheckRepairDetail(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/RepairApp/GetCheckRepairDetail")
                .addParam("id", id)
                .build().execute(new StringCallback() {
            // The int id in these callbacks is the request id supplied by the callback and shadows
            // the record id field, so that field is not reachable by that name here.
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                CheckRepairDetailEntity entity = JSON.parseObject(response, CheckRepairDetailEntity.class);
                // A successful reply with null data still dismisses the dialog, leaving the fields
                // as the layout set them rather than showing a warning.
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    if (entity.getData() != null) {
                        setData(entity.getData());
                    }
                } else {
                    dialogUtils.showWarning();
                }
            }
        });
    }

    /**
     * Each value is passed to setText as returned by its getter, with no formatting or conversion
     * in this screen.
     */
    private void setData(CheckRepairDetailEntity.DataEntity data) {
        tv_checkNo.setText(data.getCheckNo());
        tv_checkType.setText(data.getCheckType());
        tv_checkUsers.setText(data.getCheckUsers());
        tv_checkDate.setText(data.getCheckDate());
        tv_isHG.setText(data.getIsHG());
        tv_description.setText(data.getDescription());
        tv_remark.setText(data.getRemark());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_check_repair_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
