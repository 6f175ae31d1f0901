/*
 * Shows the follow-up timeline for one complaint, whose id arrives as the "actFlag" string extra.
 * initView binds the views and calls GetComplainOperation. That method shows a progress dialog,
 * fetches the complaint's operations and passes a non-empty list to setData, which builds the
 * DotTimeLineAdapter. Tapping an entry opens either the complaint detail or the handling detail.
 * The handling detail is started with request 121, and a result of 120 from it triggers a reload.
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
import com.galnolix.app.jqsoftapp.customeView.RecycleViewDivider;
import com.galnolix.app.jqsoftapp.entity.EventEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ComplainCLZActivity extends BaseActivity {
    private Context context;
    private LinearLayout layoutBack;
    private TextView tvCenter,tvRight;
    private TextView tvTop;
    private RecyclerView recyclerView;
    private DotTimeLineAdapter mAdapter;
    /**
     * Kept as a field so onActivityResult can reload the same complaint.
     */
    private String complainId;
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
        complainId = getIntent().getStringExtra("actFlag");
        layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvTop = (TextView) findViewById(R.id.tv_top);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvCenter.setText("投诉处理跟踪");
        // Created before GetComplainOperation, because that method shows the dialog immediately.
        dialogUtils = new DialogUtils(context);
        GetComplainOperation(complainId);
        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * 填充themeData数据
     */
    private void setData(List<EventEntity.DataEntity> themeData) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 5,R.color.gray_line));
        mAdapter = new DotTimeLineAdapter(context, themeData);
        recyclerView.setAdapter(mAdapter);
        // info has the form "label：value" with a full-width colon. split[0] chooses the
        // destination and split[1] is the number passed on; entries with any other label do
        // nothing when tapped.
        mAdapter.setCallBack((info,tag) -> {
            String[] split = info.split("：");
            if (split[0].equals("投诉单号")){
                JumpUtil.startActToData(context, ComplainDetailsActivity.class,split[1],1);
            }else if (split[0].equals("处理单号")){
                Intent intent = new Intent(context, DisposeDetailsActivity.class);
                intent.putExtra("actFlag",split[1]);
                intent.putExtra("tag",tag);
                // 121 must match the case in onActivityResult, or a result from the detail page
                // will not trigger a reload.
                startActivityForResult(intent,121);
                ((Activity)context).overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        });
        // The header is built from the first entry's user name and link number; for an empty list
        // it keeps its layout text.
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
                        // On success the dialog closes. An empty list skips setData, so any
                        // timeline already shown stays as it was.
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            if (entity.getData().size() != 0) {
                                ComplainCLZActivity.this.setData(entity.getData());
                            }
                        } else {
                            // A reply that parses but reports failure shows a warning instead of
                            // data.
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
