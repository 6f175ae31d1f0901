/*
 * Shows the follow-up timeline for one complaint, whose id comes from the "actFlag" string extra.
 * initView sets up the dialog, reads the id, binds the views and calls GetComplainOperation. That
 * method fetches the complaint's operations and hands a non-empty list to setData, which creates a
 * DotTimeLineAdapter. Tapping an entry opens the complaint detail or the handling detail. The
 * handling detail is started with request 121, and a result of 120 reloads the list.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DotTimeLineAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.EventEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ComplainDCLActivity extends BaseActivity {
    private Context context;
    private TextView tvTop;
    private RecyclerView recyclerView;
    /**
     * Stored as a field so onActivityResult can fetch the same complaint again.
     */
    private String complainId;//投诉id
    private DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_complain_dpj;
    }


    @Override
    protected int getFragmentContentId() {
        return 0;
    }
    @Override
    public void initView() {
        super.initView();
        context = this;

        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // Must exist before GetComplainOperation runs, because that method shows the progress
        // dialog at once.
        dialogUtils = new DialogUtils(context);
        complainId = getIntent().getStringExtra("actFlag");
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);

        tvTop = (TextView) findViewById(R.id.tv_top);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvCenter.setText("投诉处理跟踪");

        GetComplainOperation(complainId);
        layoutBack.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * 填充themeData数据
     */
    private void setData(List<EventEntity.DataEntity> themeData) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        DotTimeLineAdapter mAdapter = new DotTimeLineAdapter(context, themeData);
        recyclerView.setAdapter(mAdapter);

        // info is "label：value" with a full-width colon. The label picks the screen to open and
        // the value after the colon is passed along as its id; other labels are ignored.
        mAdapter.setCallBack((info,tag) -> {
            String[] split = info.split("：");
            if (split[0].equals("投诉单号")){
                JumpUtil.startActToData(context, ComplainDetailsActivity.class,split[1],1);
            }else if (split[0].equals("处理单号")){
                Intent intent = new Intent(context, DisposeDetailsActivity.class);
                intent.putExtra("actFlag",split[1]);
                intent.putExtra("tag",tag);
                // This request code has to match the case in onActivityResult for the refresh to
                // happen.
                startActivityForResult(intent,121);
                ((Activity)context).overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        });
        // The header reads the first entry's user name and link number; for an empty list the
        // header text is left unchanged.
        if (themeData.size() != 0){
            tvTop.setText("投诉人: "+themeData.get(0).getUserName()+"  "+themeData.get(0).getLinkNo());
        }
    }

    private void GetComplainOperation(String complainId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/ComplainApp/GetComplainOperation")
                .addParam("complainId", complainId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e,response));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        EventEntity entity = JSON.parseObject(response, EventEntity.class);
                        // On success the dialog is dismissed. An empty list skips setData, so a
                        // reload that returns nothing keeps the old timeline.
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            if (entity.getData().size() != 0) {
                                ComplainDCLActivity.this.setData(entity.getData());
                            }
                        } else {
                            // A failure flag in the parsed reply shows a warning dialog, while a
                            // network error goes to onError above.
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 121:
                //            处理详情页返回结果为120时  刷新页面
                if (resultCode == 120){
                    GetComplainOperation(complainId);
                }
                break;
        }
    }


}
