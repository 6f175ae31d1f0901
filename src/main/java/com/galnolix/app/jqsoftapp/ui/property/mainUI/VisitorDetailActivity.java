/*
 * Loads one visit record from /api/VisitorApp/GetVisitorDetail by the id in the "actFlag" intent
 * extra and copies its seven fields into text views. initView binds the views and starts the
 * request; a successful response goes to setView, while an unsuccessful one becomes a Message for
 * the handler field, which shows the server's msg in a CustomeDialog.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.VisitorDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 来访信息的详情
 */

public class VisitorDetailActivity extends BaseActivity {

    private TextView tv_visitor_name, tv_visitor_phone, tv_visitor_IDCard, tv_opTime, tv_targetMaster,
            tv_targetAffirmTime, tv_AffirmEndTime;
    private DialogUtils dialogUtil;

    //-----------------在主线程弹出错误提示
     private Handler handler = new Handler(){
         @Override
         public void handleMessage(Message msg) {
             super.handleMessage(msg);
             // arg1 == 1 marks an error whose obj holds the text; any other message is ignored,
             // and the empty callback gives the dialog's buttons no further action.
             if (msg.arg1 == 1) {
                 new CustomeDialog(VisitorDetailActivity.this, msg.obj.toString(), confirm -> {
                 }).setTitle("提示").show();
             }
         }
     };
    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        dialogUtil = new DialogUtils(this);
        // The record id arrives under the "actFlag" key; getStringExtra yields null if the extra
        // is absent, and that value is passed on as the id.
        String ids = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        tv_visitor_name = (TextView) getView(R.id.tv_visitor_name);
        tv_visitor_phone = (TextView) getView(R.id.tv_visitor_phone);
        tv_visitor_IDCard = (TextView) getView(R.id.tv_visitor_IDCard);
        tv_opTime = (TextView) getView(R.id.tv_opTime);
        tv_targetMaster = (TextView) getView(R.id.tv_targetMaster);
        tv_targetAffirmTime = (TextView) getView(R.id.tv_targetAffirmTime);
        tv_AffirmEndTime = (TextView) getView(R.id.tv_AffirmEndTime);
        tv_center.setText("来访信息");
        layout_back.setOnClickListener(v -> finish());
        //----------------加载请求来访确认详情信息数据--------------
       GetVisitorDetail(ids);

    }
    //-----------------------GetVisitorDetail信息--------------------------
    private void GetVisitorDetail(String id) {
        dialogUtil.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/VisitorApp/GetVisitorDetail")
                .addParam("id",id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // On a network failure only the progress dialog closes; the fields keep their
                // layout values and no message is shown.
                dialogUtil.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
               VisitorDetailEntity visitorEntity = JSON.parseObject(response, VisitorDetailEntity.class);
                if (visitorEntity.isSuccess()){
                    dialogUtil.dismiss();
                    setView(visitorEntity);
                }else {
                    dialogUtil.dismiss();
                    // The server's failure text is routed through the handler so the dialog is
                    // built on the main-thread looper.
                    Message msg = new Message();
                    msg.arg1 = 1;
                    msg.obj = visitorEntity.getMsg();
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private void setView(VisitorDetailEntity visitorEntity) {
        // Copies the data object's strings into their text views as returned, with no formatting.
        tv_AffirmEndTime.setText(visitorEntity.getData().getAffirmEndTime());
        tv_opTime.setText(visitorEntity.getData().getOpTime());
        tv_targetAffirmTime.setText(visitorEntity.getData().getTargetAffirmTime());
        tv_targetMaster.setText(visitorEntity.getData().getTargetMaster());
        tv_visitor_IDCard.setText(visitorEntity.getData().getVisitorIDCard());
        tv_visitor_name.setText(visitorEntity.getData().getVisitorName());
        tv_visitor_phone.setText(visitorEntity.getData().getVisitorPhone());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_visitor_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
