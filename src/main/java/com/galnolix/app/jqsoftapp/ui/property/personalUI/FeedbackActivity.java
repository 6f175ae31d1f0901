/*
 * Collects a feedback text and a contact phone, checks that neither is empty, and posts both as
 * text parts to the server's saveAppFeedBack call. The request runs on the IO scheduler and its
 * callbacks on the main thread, where startProgress and cancelProgress show and hide a progress
 * dialog held in dialogUtils. The server's JSON "msg" is shown in a dialog, and confirming it
 * clears both fields. initView must run before any submit, because it assigns the context, the two
 * input fields and dialogUtils that the click handler and callbacks use.
 */
package com.galnolix.app.jqsoftapp.ui.property.personalUI;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.http.BaseObserver;
import com.galnolix.app.jqsoftapp.http.HttpService;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈意见
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * Set in initView and reused for the progress helper and the result dialog.
     */
    private Context context;
    private EditText etFeedback;
    private EditText etPhone;
    private DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = FeedbackActivity.this;
        // Colours the status bar, and fitsSystemWindows keeps the layout below it.
        ImmersionBar.with(FeedbackActivity.this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        etFeedback = findViewById(R.id.et_feedback);
        etPhone = findViewById(R.id.etPhone);
        Button btnSubmit = findViewById(R.id.btnSubmit);
        tvCenter.setText("反馈意见");
        dialogUtils = new DialogUtils(context);
        // Feedback is checked before the phone, so when both are empty only the feedback prompt
        // appears; the phone is checked only for emptiness as judged by StringUtil.isNull.
        btnSubmit.setOnClickListener(v -> {
            if (StringUtil.isNull(etFeedback.getText().toString())) {
                showDialog("请填写反馈内容");
            } else if (StringUtil.isNull(etPhone.getText().toString())) {
                showDialog("请留下你的联系方式");
            } else {
                // Phone goes first here, matching the parameter order of SaveAppFeedBack.
                SaveAppFeedBack(etPhone.getText().toString(), etFeedback.getText().toString());
            }
        });
        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * Wraps each value as a text/plain RequestBody under the part names "telephone" and
     * "feedback".
     */
    private void SaveAppFeedBack(String phone, String feedBack) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("telephone", RequestBody.create(MediaType.parse("text/plain"), phone));
        map.put("feedback", RequestBody.create(MediaType.parse("text/plain"), feedBack));
        // observeOn(mainThread) is needed because the callbacks touch the dialogs and EditTexts,
        // which must run on the UI thread.
        HttpService.getInstance(getUrl()).saveAppFeedBack(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<>(new BaseObserver.ResponseCallBack<ResponseBody>() {
            @Override
            public void onFault(String errorMsg) {
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    // The body can be read only once; if reading or JSON parsing fails, or "msg"
                    // is missing, the trace is printed and no dialog appears.
                    String body = responseBody.string();
                    JSONObject jsonObject = new JSONObject(body);
                    new CustomeDialog(context,
                            jsonObject.getString("msg"),
                            r -> {
                                // Fields are cleared only when the dialog reports true, so the
                                // user can still see what was sent otherwise.
                                if (r) {
                                    etFeedback.setText("");
                                    etPhone.setText("");
                                }

                            }).setPositiveButton("知道了").setTitle("提示").show();
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void startProgress() {
                dialogUtils.showProgressDialog("正在提交...");
            }

            @Override
            public void cancelProgress() {
                dialogUtils.dismiss();
            }
        }));

    }
}
