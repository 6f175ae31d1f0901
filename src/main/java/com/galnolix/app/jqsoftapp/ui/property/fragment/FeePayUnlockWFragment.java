/*
 * Shows a pull-to-refresh list of the user's fee-payment entries fetched from
 * GetFeePayUnlockByUserId with state "0", switching to a no-data background when the list is
 * empty. Tapping a row opens FeedPayNotLockActivity for a result, and a return with result code 20
 * reloads the list. A pull posts a message with arg1 10 to a Handler, which does the reload. The
 * shared Refresh flag set by that pull then hides the progress dialog for every later load.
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
import com.galnolix.app.jqsoftapp.adapter.FeedPayUnlockAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.entity.FeePayUnlockByUserIdEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.FeedPayNotLockActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @describe 未解锁(物业服务)
 */
public class FeePayUnlockWFragment extends BaseFragment {

    private RecyclerView recycle_w;//收费项目管理
    private SwipeRefreshLayout refresh;//下拉刷新布局
    private SPUtil spUtil;
    private String userId;
    private LinearLayout layout_no;
    private FeedPayUnlockAdapter adapter;
    private DialogUtils dialogUtils;
    /**
     * The request code matched in onActivityResult; results arriving with any other code are
     * ignored.
     */
    private static final int REQUESTCODE = 100;
    /**
     * Set by the first pull and never reset, so afterwards neither pulls nor reloads after the
     * detail screen show the progress dialog.
     */
    private String Refresh = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feepay_unlock;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recycle_w = (RecyclerView) getView(R.id.recycle_w);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        layout_no = (LinearLayout) getView(R.id.layout_no);

        spUtil = new SPUtil(getHoldingActivity());
        dialogUtils = new DialogUtils(getHoldingActivity());
        // Becomes an empty string when no userId is stored, and that value is sent as-is to the
        // server.
        userId = spUtil.getString("userId", "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getHoldingActivity());
        recycle_w.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The callback receives the row's actFlag and forwards it unchanged as an intent extra;
        // starting for a result is what lets onActivityResult reload.
        adapter = new FeedPayUnlockAdapter(getHoldingActivity(), actFlag -> {
            //账单详情
            Intent intent = new Intent(getHoldingActivity(), FeedPayNotLockActivity.class);
            intent.putExtra("actFlag", actFlag);
            startActivityForResult(intent, REQUESTCODE);
        });

        //获取物业缴费管理列表
        GetFeePayUnlockByUserId(userId, "0", "", "");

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
                // The pull indicator is stopped on errors as well, so a failed pull does not leave
                // the spinner running.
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
                        recycle_w.setVisibility(View.GONE);
                    } else {
                        recycle_w.setVisibility(View.VISIBLE);
                        layout_no.setBackgroundResource(R.color.gray_line);
                    }
                    adapter.setDataEntities(entity.getData());
                    // The adapter is attached here rather than in initView, so the list has no
                    // adapter until the first successful response.
                    recycle_w.setAdapter(adapter);
                    refresh.setRefreshing(false);

                } else {
                    // A failed response only closes the progress dialog and stops the refresh
                    // indicator, shows no warning, and the list keeps its old contents.
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }


    /**
     * Built without a Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment; messages whose arg1 is anything but 10 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10) {
                //获取物业代缴费管理列表
                GetFeePayUnlockByUserId(userId, "0", "", "");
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
            // The listener does not reload directly; it queues the message, and the reload runs
            // later in handleMessage on the Handler's looper.
            handler.sendMessage(message);

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE) {
            // Only result code 20 triggers a reload; any other result, a cancel included, keeps
            // the current list.
            if (resultCode == 20) {
                GetFeePayUnlockByUserId(userId, "0", "", "");
            }
        }
    }
}
