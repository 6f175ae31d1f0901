/*
 * Records why a repair application is not accepted. The reason typed by the user is posted with
 * the application id taken from the "actFlag" extra, and a progress dialog stays up while the
 * request runs. A dialog through the handler appears only when the reply is a success whose data
 * equals the exact text 不受理原因录入完成. Confirming that dialog clears the input so the screen is ready
 * for another entry.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.os.Handler;
import android.os.Message;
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
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class RepairNotAcceptanceActivity extends BaseActivity {
    /**
     * Taken from the "actFlag" extra in initView and sent as applyId with the reason.
     */
    private String applyId;
    private DialogUtils dialogUtils;
    private EditText et_notAcceptance;
    /**
     * Built with no Looper argument, so it is bound to the activity's creating thread; arg1 1 is
     * the only message it acts on.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.arg1 == 1) {
                new CustomeDialog(RepairNotAcceptanceActivity.this, "不受理原因录入完成", confirmed -> {
                    if (confirmed) {
                        RepairNotAcceptanceActivity.this.et_notAcceptance.setText("");
                    }
                }).setTitle("提示").show();
            }
        }
    };

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_notacceptance;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        this.dialogUtils = new DialogUtils(this);
        this.applyId = getIntent().getStringExtra("actFlag");
        TextView textView = (TextView) getView(R.id.tv_center);
        LinearLayout linearLayout = (LinearLayout) getView(R.id.layout_back);
        this.et_notAcceptance = (EditText) getView(R.id.et_notAcceptance);
        Button button = (Button) getView(R.id.btn_complete);
        textView.setText("不受理原因录入");
        linearLayout.setOnClickListener(view -> finish());
        // An empty reason shows a prompt and sends nothing.
        button.setOnClickListener(view -> {
            if (TextUtils.isEmpty(this.et_notAcceptance.getText().toString())) {
                showToast("请填写不受理原因说明");
                return;
            }
            NotAcceptance(this.applyId, this.et_notAcceptance.getText().toString());
        });
    }

    private void NotAcceptance(String applyId, String notAcceptance) {
        // Shown before the request starts and dismissed on every path below: on a network error,
        // on a success and on a failed reply.
        this.dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl() + "/api/RepairApp/NotAcceptance").addParam("applyId", applyId).addParam("notAcceptance", notAcceptance).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                RepairNotAcceptanceActivity.this.dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    RepairNotAcceptanceActivity.this.dialogUtils.dismiss();
                    // getData must be non-null here; a success with any other text closes the
                    // progress dialog without showing a confirmation.
                    if (entity.getData().equals("不受理原因录入完成")) {
                        Message message = new Message();
                        message.arg1 = 1;
                        RepairNotAcceptanceActivity.this.handler.sendMessage(message);
                    }
                } else {
                    RepairNotAcceptanceActivity.this.dialogUtils.dismiss();
                }
            }
        });
    }
}
