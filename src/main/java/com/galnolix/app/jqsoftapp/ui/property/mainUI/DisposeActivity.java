/*
 * Lets the user submit a handling note for one complaint. initView gathers the user id from
 * preferences, the complaint id from the intent and a timestamp. The submit button rejects an
 * empty note and otherwise sends all four values as GET parameters. On success, the handler shows
 * a confirmation dialog whose confirm clears the note and closes the screen; a failed or errored
 * request only closes the progress dialog.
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
import com.galnolix.app.jqsoftapp.entity.FeedBackEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 投诉处理
 */
public class DisposeActivity extends BaseActivity {

    private String userId;
    /**
     * Captured once when the screen is set up, so the disposeDate sent is when the screen opened,
     * not when submit was tapped.
     */
    private String time;
    /**
     * Read from the "actFlag" extra and sent unchanged as complaintId.
     */
    private String complaintId;
    private EditText et_dispose_remark;
    private DialogUtils dialogUtils;

    /**
     * Only arg1 1 is handled, and it shows the obj text. The screen closes only if the dialog is
     * confirmed; otherwise the note stays and the user remains here.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1){
                new CustomeDialog(DisposeActivity.this,msg.obj.toString(),isConfirmed -> {
                    if (isConfirmed){
                        et_dispose_remark.setText("");
                        finish();
                    }
                }).setTitle("提示").show();
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dispose;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(DisposeActivity.this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true)
                .init();
        dialogUtils = new DialogUtils(DisposeActivity.this);
        SPUtil spUtil = new SPUtil(this);
        complaintId = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = (LinearLayout)getView(R.id.layout_back);
        TextView tv_center = (TextView)getView(R.id.tv_center);
        et_dispose_remark = (EditText)getView(R.id.et_dispose_remark);
        Button btn_dispose_submit = (Button)getView(R.id.btn_dispose_submit);

        tv_center.setText("投诉处理");
        layout_back.setOnClickListener(view -> finish());
        // Falls back to an empty string when no user id is stored, and that empty value is still
        // sent with the request.
        userId = spUtil.getString("userId","");
        time = DateContentUtils.getTodayDateTime();
        btn_dispose_submit.setOnClickListener(v -> {
            // The check uses the raw text, so a note of only spaces passes and is submitted.
            if (TextUtils.isEmpty(et_dispose_remark.getText().toString())){
                showToast("请输入处理内容");
            }else {
                Dispose(userId,complaintId,time,et_dispose_remark.getText().toString());
            }
        });

    }

    /**
     * 投诉处理
     */
    private void Dispose(String userId,String complaintId,String disposeTime,String disposeContent){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl()+"/api/ComplainApp/Dispose")
                .addParam("userId",userId)
                .addParam("complaintId",complaintId)
                .addParam("disposeDate",disposeTime)
                .addParam("disposeContent",disposeContent)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                FeedBackEntity feedBackEntity = JSON.parseObject(response,FeedBackEntity.class);
                    // Success posts arg1 1 with the fixed "handled successfully" text, which
                    // brings up the closing dialog.
                    if (feedBackEntity.isSuccess()){
                        dialogUtils.dismiss();
                        Message msg = new Message();
                        msg.arg1 =1;
                        msg.obj = "处理成功";
                        handler.sendMessage(msg);
                    }else {
                        // A server-side failure only closes the progress dialog; no message is
                        // shown and the note stays for another try.
                        dialogUtils.dismiss();
                    }
            }
        });
    }
}
