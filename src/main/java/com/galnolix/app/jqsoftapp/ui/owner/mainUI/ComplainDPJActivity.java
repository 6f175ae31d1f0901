/*
 * Shows the follow-up timeline for one complaint whose numeric id arrives as the "intFlag" extra.
 * The "actFlag" string is kept as tag and passed to the adapter. initView binds the views and
 * calls GetComplainOperation, which fetches the operations and passes a non-empty list to setData.
 * Tapping an entry opens the complaint detail or the handling detail. The handling detail is
 * started with request 121, and a result of 120 from it reloads the timeline.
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

public class ComplainDPJActivity extends BaseActivity {
    private Context context;
    private TextView tvTop;
    private RecyclerView recyclerView;
    private DotTimeLineAdapter mAdapter;
    /**
     * The "intFlag" value turned into a string, because the query parameter takes text.
     */
    private String complainId;
    private DialogUtils dialogUtils;
    /**
     * Holds the "actFlag" extra; setData hands it to the adapter.
     */
    private String tag;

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
        //更改状态栏的颜色
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        dialogUtils = new DialogUtils(context);
        // A missing "intFlag" extra defaults to 0, so the request then asks for complainId "0".
        complainId = getIntent().getIntExtra("intFlag",0)+"";
        tag = getIntent().getStringExtra("actFlag");
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        tvTop = (TextView) findViewById(R.id.tv_top);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvCenter.setText("投诉处理跟踪");
        layoutBack.setOnClickListener(v -> finish());
        // Called last, after every view it touches is bound and the dialog exists.
        GetComplainOperation(complainId);
    }

    /**
     * 填充themeData数据
     */
    private void setData(List<EventEntity.DataEntity> themeData) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 5,R.color.gray_line));
        mAdapter = new DotTimeLineAdapter(context, themeData);
        // Set on the adapter before setAdapter, so the first bind already sees the tag.
        mAdapter.setTag(tag);
        recyclerView.setAdapter(mAdapter);
        // The lambda's tag parameter shadows the field, so the "tag" extra below is the value the
        // adapter reports for the tapped entry, not the "actFlag" extra.
        mAdapter.setCallBack((info,tag) -> {
            // For example, "label：A01" splits into the label and "A01"; only the two labels
            // checked below lead anywhere.
            String[] split = info.split("：");
            if (split[0].equals("投诉单号")){
                JumpUtil.startActToData(context, ComplainDetailsActivity.class,split[1],1);
            }else if (split[0].equals("处理单号")){
                Intent intent = new Intent(context, DisposeDetailsActivity.class);
                intent.putExtra("actFlag",split[1]);
                intent.putExtra("tag",tag);
                startActivityForResult(intent,121);
                ((Activity)context).overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        });
        if (themeData.size() != 0){
            // The header uses the first entry's user name and link number.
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
                        // On success the dialog closes. An empty list skips setData and leaves any
                        // earlier timeline on screen.
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            if (entity.getData().size() != 0) {
                                ComplainDPJActivity.this.setData(entity.getData());
                            }
                        } else {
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
