/*
 * Lets the user rate a handled complaint, add a remark and submit them. The spinner maps each
 * label to the code at the same index in types. The button sends disposeNo (the "actFlag" extra),
 * that code, a timestamp and the remark text to the Feedback endpoint. On success, the response's
 * data travels in a Handler message with arg1 101 to a dialog that clears the remark when
 * confirmed.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ScoreAdpter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.FeedBackEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 评价反馈
 */
public class FeedbackActivity extends BaseActivity {

    private EditText et_remark;

    /**
     * Set only by the spinner's selection callback, so it holds whatever code was last selected.
     */
    private String score;

    /**
     * Index i here matches types[i]; for example, "一般" at index 2 is sent as "2". Both arrays hold
     * six entries and must stay aligned.
     */
    private final String[] scores = {"非常满意 ", "满意", "一般", "待评价", "不满意", "非常不满意"};

    private final String[] types = {"0", "1", "2", "3", "4", "5"};

    private DialogUtils dialogUtils;

    private String disposeNo;

    /**
     * Captured once in initView, so every submission made during one visit sends the same feedback
     * date.
     */
    private String time;


    /**
     * Receives the success message posted from the network callback; only arg1 101 is handled, and
     * it shows the server's data text in a dialog.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 101:
                    new CustomeDialog(FeedbackActivity.this, msg.obj.toString(), confirm -> {
                        if (confirm) {
                            // Confirming the dialog clears the remark so the same text is not
                            // submitted again.
                            et_remark.setText("");
                        }
                    }).setTitle("提示").show();
                    break;
            }

        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feed_back;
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
        dialogUtils = new DialogUtils(this);
        disposeNo = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);

        Spinner spScore = getView(R.id.sp_score);
        et_remark = getView(R.id.et_remark);
        Button btAppraiseSubmit = getView(R.id.btn_appraise_submit);

        tv_center.setText("评价反馈");

        layout_back.setOnClickListener(v -> finish());
        spScore.setAdapter(new ScoreAdpter(this, scores));
        spScore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes types directly, which relies on the adapter listing
                // scores in the same order.
                score = types[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        time = DateContentUtils.getTodayDateTime();
        // The remark is read when the button is tapped, while score and time hold the values set
        // earlier.
        btAppraiseSubmit.setOnClickListener(view -> Feedback(disposeNo, score, time, et_remark.getText().toString()));
    }

    private void Feedback(String disposeNo, String score, String time, String remark) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/ComplainApp/Feedback")
                .addParam("disposeNo", disposeNo)
                .addParam("score", score)
                .addParam("feedbackDate", time)
                .addParam("remark", remark)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        FeedBackEntity entity= JSON.parseObject(response,FeedBackEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            // The message is marked with arg1 101 so the handler's switch shows
                            // the dialog, and obj carries the server's reply text.
                            Message message=new Message();
                            message.arg1=101;
                            message.obj=entity.getData();
                            handler.sendMessage(message);
                        }else {
                            // A failed result shows the generic warning, and the remark is kept
                            // for another attempt.
                            dialogUtils.showWarning();
                        }

                    }
                });

    }
}
