/*
 * Shows every published information item in a vertical list with pull-to-refresh. initView sets up
 * the views and starts the first load. A swipe sets Refresh to "refresh" and posts a message whose
 * handler reloads the same endpoint. Each load hands the returned entities to the adapter and
 * reattaches it, and the spinner is stopped on success, failure or network error.
 */
package com.galnolix.app.jqsoftapp.ui.merchant.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.InfoAllAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.InformationReleaseAllEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 信息全部页面
 */
public class InformationReleaseAllActivity extends BaseActivity {
    private RecyclerView recycle_info_all;
    private SwipeRefreshLayout refresh;
    private LinearLayout layout_back;
    private TextView tv_title;
    private InfoAllAdapter adapter;
    /**
     * Set to "refresh" by the first swipe and never reset, so only loads before any swipe show the
     * progress dialog.
     */
    private String Refresh = "";
    private DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_info_all;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        //设置状态栏颜色
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        dialogUtils=new DialogUtils(InformationReleaseAllActivity.this);
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        recycle_info_all = (RecyclerView) getView(R.id.recycle_info_all);
        tv_title.setText("全部信息");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycle_info_all.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_info_all.setItemAnimator(new DefaultItemAnimator());
        adapter = new InfoAllAdapter(this);
        // The adapter is not attached here; the list gets it only when a successful response
        // arrives.
        GetInformationReleaseAll();
        layout_back.setOnClickListener(v -> finish());
        initPullRefresh();
    }

    //初始化发布信息列表
    private void GetInformationReleaseAll() {
        if (!Refresh.equals("refresh")) {
            //进度对话框
            dialogUtils.showProgressDialog();
        }
        // start and limit are sent as empty strings on every call.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/MerchantApp/GetInformationReleaseAll")
                .addParam("start", "")
                .addParam("limit", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        refresh.setRefreshing(false);
                        // The error dialog shows the text that validateError builds from the
                        // exception and the response.
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final InformationReleaseAllEntity entity = JSON.parseObject(response, InformationReleaseAllEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // setAdapter runs on every success, so the list is bound again after
                            // each refresh.
                            adapter.setEntities(entity.getData());
                            recycle_info_all.setAdapter(adapter);
                            // The swipe spinner is stopped once the load completes.
                            refresh.setRefreshing(false);
                        } else {
                            refresh.setRefreshing(false);
                            //失败错误弹窗
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    private void initPullRefresh() {
        // The swipe does not load directly; it posts arg1 = 1 to handler, which then calls
        // GetInformationReleaseAll.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            Message msg = new Message();
            msg.arg1 = 1;
            handler.sendMessage(msg);
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only arg1 == 1 triggers a reload; any other message is ignored.
            if (msg.arg1 == 1) {
                GetInformationReleaseAll();
            }
        }
    };
}
