/*
 * Shows the user's fee-payment entries returned by GetFeePayUnlockByUserId with state "1" in a
 * pull-to-refresh list, with a no-data background when the list is empty. Tapping a row opens
 * FeePayUnlockDetailActivity with the row's actFlag. No result is requested, so returning from
 * that screen does not reload. Pulls go through a Handler message with arg1 10, and the Refresh
 * flag they set keeps the progress dialog hidden for every later load.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.FeedPayUnlockYAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.entity.FeePayUnlockByUserIdEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.FeePayUnlockDetailActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @describe 已解锁(物业服务)
 */
public class FeePayUnlockYFragment extends BaseFragment {
    private RecyclerView recycle_y;//收费项目管理
    private SwipeRefreshLayout refresh;//下拉刷新布局
    private FeedPayUnlockYAdapter adapter;
    private DialogUtils dialogUtils;
    private SPUtil spUtil;
    private String userId;
    private LinearLayout layout_no;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feepay_unlock_detail;
    }

    /**
     * Declared after getLayoutId but used like the other fields: set to "refresh" by the first
     * pull and never reset.
     */
    private String Refresh = "";

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recycle_y = (RecyclerView) getView(R.id.recycle_y);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        layout_no = (LinearLayout) getView(R.id.layout_no);

        spUtil = new SPUtil(getHoldingActivity());
        dialogUtils = new DialogUtils(getHoldingActivity());
        // Becomes an empty string when no userId is stored, and that value is sent unchanged as
        // the userId query parameter.
        userId = spUtil.getString("userId", "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getHoldingActivity());
        recycle_y.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Opened with startActivity, not for a result, so this list is refreshed only by pulls and
        // never after the detail screen closes.
        adapter = new FeedPayUnlockYAdapter(getHoldingActivity(), actFlag -> {
            //账单详情
            Intent intent = new Intent(getHoldingActivity(), FeePayUnlockDetailActivity.class);
            intent.putExtra("actFlag", actFlag);
            startActivity(intent);
        });

        //获取物业缴费管理列表
        GetFeePayUnlockByUserId(userId, "1", "", "");

        initPullRefresh();
    }

    /**
     * @describe 获取物业缴费管理列表
     */
    private void GetFeePayUnlockByUserId(String userId, String state, String start, String limit) {

        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }

        OkHttpUtils.get().url(getUrl() + "/api/FeePayApp/GetFeePayUnlockByUserId")
                .addParam("userId", userId)
                .addParam("state", state)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
                // Stops the pull indicator on errors too, so a failed pull does not leave the
                // spinner running.
                refresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                FeePayUnlockByUserIdEntity entity = JSON.parseObject(response, FeePayUnlockByUserIdEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    // An empty list hides the RecyclerView and puts the no-data image on
                    // layout_no's background; a non-empty list makes the RecyclerView visible
                    // again and restores the gray background.
                    if (entity.getData().size() == 0) {
                        layout_no.setBackgroundResource(R.drawable.icon_no_data);
                        recycle_y.setVisibility(View.GONE);
                    } else {
                        recycle_y.setVisibility(View.VISIBLE);
                        layout_no.setBackgroundResource(R.color.gray_line);
                    }
                    adapter.setDataEntities(entity.getData());
                    // The adapter is attached only here, so the RecyclerView has no adapter until
                    // the first successful response arrives.
                    recycle_y.setAdapter(adapter);
                    refresh.setRefreshing(false);
                } else {
                    // Unlike the unpaid tab, a failed response here shows a warning. The swipe
                    // indicator is stopped here as well.
                    dialogUtils.showWarning();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Built without a Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment; only messages with arg1 equal to 10 cause a reload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10) {
                //获取物业代缴费管理列表
                GetFeePayUnlockByUserId(userId, "1", "", "");
            }
        }
    };

    /**
     * @describe 下拉刷新
     */
    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            Message message = new Message();
            message.arg1 = 10;
            // Queues the message instead of calling the loader directly, so the reload runs later
            // in handleMessage on the Handler's looper.
            handler.sendMessage(message);
        });
    }
}
