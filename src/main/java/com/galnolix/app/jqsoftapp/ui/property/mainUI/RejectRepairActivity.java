/*
 * Submits a rejection with a rework reason for the record whose id arrives in the "actFlag" extra.
 * The submit button blocks an empty reason with a toast; otherwise RejectRepair posts the user id,
 * record id and reason. Only a successful response shows anything: a dialog with the server's
 * message, whose confirm closes the screen.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class RejectRepairActivity extends BaseActivity {

    /**
     * Reason input, read once for the emptiness check and again for the request.
     */
    private EditText et_cxyy;
    /**
     * userId comes from SPUtil with an empty-string default; id is null if the extra is missing.
     */
    private String userId, id;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)     //状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)
                .init();
        id = this.getIntent().getStringExtra("actFlag");
        LinearLayout layoutBack = getView(R.id.layout_back);
        TextView tvCenter = getView(R.id.tv_center);
        et_cxyy = getView(R.id.et_cxyy);
        Button btnSub = getView(R.id.btn_sub);
        SPUtil spUtil = new SPUtil(this);
        userId = spUtil.getString("userId", "");
        tvCenter.setText("驳回重修");
        layoutBack.setOnClickListener(view -> finish());
        btnSub.setOnClickListener(view -> {
            // TextUtils.isEmpty treats only a zero-length string as empty, so a reason made only
            // of spaces passes.
            if (TextUtils.isEmpty(et_cxyy.getText().toString())) {
                showToast("请填写重修原因");
            } else {
                RejectRepair(userId, id, et_cxyy.getText().toString());
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_reject_repair;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * 驳回重修
     */
    private void RejectRepair(String userId, String id, String cxyy) {
        // No progress dialog is shown for this request, and onError does nothing.
        OkHttpUtils.post()
                .url(getUrl() + "/api/RepairApp/RejectRepair")
                .addParam("userId", userId)
                .addParam("id", id)
                .addParam("cxyy", cxyy)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity notifyResultEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (notifyResultEntity.isSuccess()) {
                            new CustomeDialog(RejectRepairActivity.this, notifyResultEntity.getData(), isConfirm -> {
                                // Only the confirm path closes the screen and clears the input;
                                // closing the dialog any other way leaves both as they are.
                                if (isConfirm) {
                                    finish();
                                    et_cxyy.setText("");
                                }
                            }
                            ).setTitle("提示").show();
                        }
                    }
                });
    }
}
