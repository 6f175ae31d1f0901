/*
 * Shows one published item by the ID passed in the intent: its title, its body and a three-column
 * grid of its images. When the intent flag is 1, the right header text becomes a button that opens
 * an audit-record dialog, which receives the whole raw response stored by the fetch.
 */
package com.galnolix.app.jqsoftapp.ui.merchant.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.InfoDetailAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.AuditDialog;
import com.galnolix.app.jqsoftapp.entity.InfoDetailEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 信息详情页
 */
public class InformationReleaseDetailsActivity extends BaseActivity {
    private LinearLayout layout_back;
    private TextView tv_center, tv_title, tv_right, tv_content;
    private RecyclerView recycle_pic;
    /**
     * data keeps the full response text from a successful fetch and is null until then. id is the
     * info ID read from the intent.
     */
    private String id, data;
    private int tag;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_info_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        //显示状态栏
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        //获取上个页面传过来的值：actFlag为信息ID，intFlag为1时显示审核记录
        id = getIntent().getStringExtra("actFlag");
        // Any value other than 1, including the default 0 when the extra is absent, leaves
        // tv_right without text or a click handler.
        tag = getIntent().getIntExtra("intFlag", 0);
        layout_back = (LinearLayout) getView(R.id.layout_back);//后退键
        tv_title = (TextView) getView(R.id.tv_title);//标题名称
        tv_right = (TextView) getView(R.id.tv_right);//审核记录
        tv_center = (TextView) getView(R.id.tv_center);//标题
        tv_content = (TextView) getView(R.id.tv_content);//内容
        recycle_pic = (RecyclerView) getView(R.id.recycle_pic);//图片列表
        tv_center.setText("信息详情");
        layout_back.setOnClickListener(v -> finish());
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recycle_pic.setLayoutManager(manager);
        manager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        recycle_pic.setItemAnimator(new DefaultItemAnimator());
        // The image grid takes no part in nested scrolling and cannot take focus. setHasFixedSize
        // tells RecyclerView that item changes do not change its size.
        recycle_pic.setNestedScrollingEnabled(false);
        recycle_pic.setHasFixedSize(true);
        recycle_pic.setFocusable(false);
        //调用方法获取信息详情列表
        GetInformationReleaseDetails(id);
        if (tag == 1) {
            tv_right.setText("审核记录");//显示审核记录dialog
            tv_right.setOnClickListener(v -> {
                // The dialog receives data as it is stored at tap time and closes only on confirm.
                new AuditDialog(InformationReleaseDetailsActivity.this, R.style.dialog, data, (dialog, confirm) -> {
                    if (confirm) {
                        dialog.dismiss();
                    }
                }).setTitle("审核记录").show();
            });
        }
    }

    //初始化信息详情列表的数据请求接口
    private void GetInformationReleaseDetails(String id) {
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/MerchantApp/GetInformationReleaseDetails")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    // Network errors are ignored, so nothing on the page changes.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final InfoDetailEntity entity = JSON.parseObject(response, InfoDetailEntity.class);
                        // When success is false nothing changes either. On success, the raw text
                        // is kept for the audit dialog before the views are filled.
                        if (entity.isSuccess()) {
                            data = response;
                            tv_title.setText(entity.getData().getTitle());
                            tv_content.setText(entity.getData().getContents());
                            // The adapter gets the file list, this activity and the base URL,
                            // which it can use to build image addresses.
                            recycle_pic.setAdapter(new InfoDetailAdapter(entity.getData().getFileList(), InformationReleaseDetailsActivity.this, getUrl()));
                        }
                    }
                });
    }
}
