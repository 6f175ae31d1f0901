/*
 * Lists unread reminders for the logged-in user. getData and the pull-to-refresh listener both
 * call GetRemind with userType "1" for the "业主" role and "2" for "物业"; a successful response
 * replaces the adapter's list and attaches the adapter. Tapping an item opens RemindDetailActivity
 * with request code 101. When that screen returns result code 102, onActivityResult calls getData
 * to reload. The right title text opens RemindAllActivity.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RemindAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.RemindEntity;
import com.galnolix.app.jqsoftapp.ui.property.fragment.RemindAllActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 未读事务
 */
public class RemindActivity extends BaseActivity {

    private SwipeRefreshLayout refresh;
    private RecyclerView recycleRemind;
    private RemindAdapter adapter;
    private LinearLayout layoutBack;
    private TextView tvCenter, tvRight;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)     //状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)
                .init();
        layoutBack = findViewById(R.id.layout_back);
        tvCenter = findViewById(R.id.tv_center);
        tvRight = findViewById(R.id.tv_right);
        refresh = findViewById(R.id.refresh);
        recycleRemind = findViewById(R.id.recycle_remind);
        tvCenter.setText("未读事务");
        tvRight.setText("全部");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleRemind.setLayoutManager(linearLayoutManager);
        // Created before the first request so the response callback always has an adapter to fill.
        adapter = new RemindAdapter(this);
        getData();
        // Passes the tapped entity as the serializable "data" extra, which RemindDetailActivity
        // reads back.
        adapter.setOnItemClickCallBack(entity -> {
            Intent intent = new Intent(RemindActivity.this, RemindDetailActivity.class);
            intent.putExtra("data", entity);
            startActivityForResult(intent, 101);
        });
        // Uses the same role-to-userType mapping as getData. For a role matching neither string,
        // no request is sent.
        refresh.setOnRefreshListener(() -> {
            if (getRoleType().equals("业主")) {
                GetRemind(getLoginUserId(), "1");
            } else if (getRoleType().equals("物业")) {
                GetRemind(getLoginUserId(), "2");
            }
        });
        tvRight.setOnClickListener(view -> JumpUtil.startAct(RemindActivity.this, RemindAllActivity.class));
        layoutBack.setOnClickListener(view -> finish());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_remind;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * 按角色类型获取提醒
     */
    private void getData() {
        // These are two separate checks, but a role string can equal only one of them, so at most
        // one request is sent.
        if (getRoleType().equals("业主")) {
            GetRemind(getLoginUserId(), String.valueOf(1));
        }
        if (getRoleType().equals("物业")) {
            GetRemind(getLoginUserId(), String.valueOf(2));
        }
    }

    /**
     * 获取提醒
     */
    private void GetRemind(String userId, String userType) {
        // returnNum is always sent as "0", alongside the user id and the role-derived userType.
        OkHttpUtils.get()
                .url(getUrl() + "/api/RemindApp/GetRemind")
                .addParam("userId", userId)
                .addParam("userType", userType)
                .addParam("returnNum", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RemindEntity remindEntity = JSON.parseObject(response, RemindEntity.class);
                        if (remindEntity.isSuccess()) {
                            // The list and adapter are set again on every successful load, and the
                            // refresh indicator is cleared only here.
                            adapter.setList(remindEntity.getData());
                            recycleRemind.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for the detail screen's pair, request 101 with result 102; any other result
        // leaves the list unchanged.
        if (requestCode == 101 && resultCode == 102) {
            getData();
        }
    }
}
