/*
 * Shows how one complaint was handled and lets the person who filed it rate that handling.
 * initView reads the complaint id from the "actFlag" extra, starts GetDisposeDetails to load the
 * disposal record over HTTP, and uses the "tag" extra plus a stored "feed" flag to decide whether
 * the feedback button shows. Tapping the button opens FeedbackDialog, and a confirmed rating goes
 * to Feedback, which sends it with the complaint id and the time captured when the screen opened.
 * After a successful submit the user confirms a notice, and the activity finishes with result code
 * 120 for its caller.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.FeedbackDialog;
import com.galnolix.app.jqsoftapp.entity.DisposeDetailsEntity;
import com.galnolix.app.jqsoftapp.entity.FeedBackEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class DisposeDetailsActivity extends BaseActivity {

    private TextView tvDisposeNo, tvDisposeUser, tvDisposeDate, tvDisposecontent;
    private Context context;
    /**
     * Shared progress dialog: each request shows it first, then success dismisses it and a failure
     * replaces it with an error or a warning.
     */
    private DialogUtils dialogUtils;
    /**
     * disposeNo is kept from initView because the feedback click handler needs it later; time is
     * fixed once in initView, so feedbackDate records when the screen opened rather than when the
     * rating was confirmed.
     */
    private String disposeNo,time;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_dispose_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context=this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        disposeNo = getIntent().getStringExtra("actFlag");
        String tag = getIntent().getStringExtra("tag");
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        tvDisposeNo = (TextView) findViewById(R.id.tv_disposeNo);
        tvDisposeUser = (TextView) findViewById(R.id.tv_disposeUser);
        tvDisposeDate = (TextView) findViewById(R.id.tv_disposeDate);
        tvDisposecontent = (TextView) findViewById(R.id.tv_disposecontent);
        Button btnFeedbackSubmit = (Button) findViewById(R.id.btn_feedback_submit);
        tv_center.setText("投诉处理详细信息");
        dialogUtils = new DialogUtils(context);
        SPUtil spUtil = new SPUtil(context);
        // The request runs asynchronously, so the button visibility logic below runs before the
        // details arrive.
        GetDisposeDetails(disposeNo);
        // With no tag, or a value matching neither branch, the button keeps whatever visibility
        // the layout gives it.
        if(tag!=null){
            if(tag.equals("物业")){ //物业根据投诉单id显示反馈结果
                btnFeedbackSubmit.setVisibility(View.GONE);
            }else if(tag.equals("业主")){ //业主评价反馈
                //业主根据投诉单id和达到投诉单的标识位显示不同的按钮
                if(spUtil.getBoolean("feed",false)){ //业主已经提交过反馈信息
                    btnFeedbackSubmit.setVisibility(View.GONE);
                }else{ //业主还未提交反馈信息
                    btnFeedbackSubmit.setVisibility(View.VISIBLE);
                }
            }
        }
        time = DateContentUtils.getTodayDateTime();
        btnFeedbackSubmit.setOnClickListener(v -> {
            // The callback acts only on confirm; when confirm is false nothing is sent and the
            // dialog is not dismissed here.
            new FeedbackDialog(context, R.style.dialog, (dialog, confirm, score, content) -> {
                if (confirm) {
                    Feedback(disposeNo, score,time, content);
                    dialog.dismiss();
                }
            }).setTitle("评价反馈").show();
        });
        layout_back.setOnClickListener(v -> finish());
    }

    private void GetDisposeDetails(String disposeNo) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/ComplainApp/GetDisposeDetails")
                .addParam("disposeNo", disposeNo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // fastjson maps the body onto DisposeDetailsEntity; a success with null
                        // data still dismisses the progress dialog but leaves the four text views
                        // as the layout set them.
                        DisposeDetailsEntity disposeDetailsEntity = JSON.parseObject(response, DisposeDetailsEntity.class);
                        if (disposeDetailsEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            if (disposeDetailsEntity.getData() != null) {
                                setData(disposeDetailsEntity.getData());
                            }
                        } else {
                            dialogUtils.showWarning();
                        }

                    }
                });

    }

    //给页面赋值
    private void setData(DisposeDetailsEntity.DataEntity data) {
        tvDisposeNo.setText(data.getDisposeNo());
        tvDisposeUser.setText(data.getDisposeMaster());
        tvDisposeDate.setText(data.getDisposeDate());
        tvDisposecontent.setText(data.getDisposeContent());
    }

    //反馈接口
    private void Feedback(String disposeNo, String score, String time, String content) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/ComplainApp/Feedback")
                .addParam("disposeNo", disposeNo)
                .addParam("score", score)
                .addParam("feedbackDate", time)
                .addParam("remark", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        FeedBackEntity backEntity = JSON.parseObject(response, FeedBackEntity.class);
                        if (backEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            new CustomeDialog(context, backEntity.getData(), confirm -> {
                                if (confirm) {
                                    // Result code 120 with an empty Intent is how the launching
                                    // screen learns the feedback was saved; declining the notice
                                    // keeps this screen open with the button still showing.
                                    setResult(120,new Intent());
                                    finish();
                                }
                            }).setTitle("提示").show();
                        } else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }
}
