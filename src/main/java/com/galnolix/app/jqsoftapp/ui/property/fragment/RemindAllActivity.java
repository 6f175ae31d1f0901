/*
 * Shows the logged-in user's reminders in a paged list, with pull-to-refresh and load-more on
 * reaching the bottom. The first load, a refresh and a return from the detail screen go through
 * getData to GetRemindAll, which replaces the whole list. Scrolling to the last row while idle
 * advances the page counter and calls GetMoreRemindAll, which appends one page. The paging fields
 * start, limit, mMorePageNumber and isLoad are shared by the scroll listener, the refresh
 * listener, the network callbacks and onActivityResult, so every reload resets them together.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RemindAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.RemindEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.RemindDetailActivity;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

public class RemindAllActivity extends BaseActivity
{
    private RecyclerView recycleRemind;
    private RemindAdapter adapter;
    private SwipeRefreshLayout refresh;
    private Context context;
    /**
     * Reusable buffer for one loaded page. It is cleared before each append, so the adapter
     * receives only the new items.
     */
    private final List<RemindEntity.DataEntity> more = new ArrayList<>();
    /**
     * Offset sent as "start". The first load and a refresh use 0, and later pages use
     * limit * page.
     */
    private int start = 0;
    /**
     * Page size sent as "limit". The load-more callback compares the page length against a literal
     * 10, not against this field.
     */
    private int limit = 10;
    private int mMorePageNumber = 0; // 上拉到最后一条数据时的页数
    /**
     * Gates the scroll trigger. An empty page sets it false, and only a refresh or a matching
     * activity result sets it back to true.
     */
    private boolean isLoad = true;

    @Override
    public void initView()
    {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout back = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        refresh = findViewById(R.id.refresh);
        recycleRemind = findViewById(R.id.recycle_remind);
        tv_center.setText("全部事务");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleRemind.setLayoutManager(linearLayoutManager);
        adapter = new RemindAdapter(context);
        // The initial load uses offset 0. The adapter is attached to the RecyclerView only once a
        // response succeeds.
        getData(start, limit);
        adapter.setOnItemClickCallBack(entity -> {
            Intent intent = new Intent(context, RemindDetailActivity.class);
            intent.putExtra("data", entity);
            // Request code 101 is what onActivityResult checks before reloading.
            startActivityForResult(intent, 101);
        });
        initPullRefresh();
        initLoadMoreListener();
        back.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Replaces the whole list with the response. A successful result or a network error stops
     * the refresh spinner.
     */
    private void GetRemindAll(String userId, String userType, String start, String limit)
    {
        // The role code and the paging values are sent as strings. The load-more call uses the
        // same endpoint.
        OkHttpUtils.get().url(getUrl() + "/api/RemindApp/GetRemindAll").addParam("userId", userId)
                .addParam("userType", userType)
                .addParam("start", start)
                .addParam("limit", limit).build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Response response, Exception e, int id)
            {
                refresh.setRefreshing(false);
                ToastUtil.showToast(context, "加载失败");
            }

            @Override
            public void onResponse(String response, int id)
            {
                RemindEntity remindEntity = JSON.parseObject(response, RemindEntity.class);
                if (remindEntity.isSuccess())
                {
                    adapter.setList(remindEntity.getData());
                    // The adapter is attached again on every successful replace.
                    recycleRemind.setAdapter(adapter);
                    refresh.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Fetches the page at the given offset and appends it after the current rows.
     */
    private void GetMoreRemindAll(String userId, String userType, String start, String limit)
    {
        OkHttpUtils.get().url(getUrl() + "/api/RemindApp/GetRemindAll").addParam("userId", userId)
                .addParam("userType", userType)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Response response, Exception e, int id)
            {
                // Steps the page counter back and recomputes start, so the next scroll to the
                // bottom retries the same offset. For example, if page 2 fails, the counter
                // returns to 1 and start to 10.
                mMorePageNumber--;
                RemindAllActivity.this.start = RemindAllActivity.this.limit * mMorePageNumber;
                ToastUtil.showToast(context, "加载失败");
            }

            @Override
            public void onResponse(String response, int id)
            {
                RemindEntity remindEntity = JSON.parseObject(response, RemindEntity.class);
                if (remindEntity.isSuccess())
                {
                    // An empty page turns load-more off.
                    if (remindEntity.getData().size() != 0)
                    {
                        // A page shorter than 10 items shows the no-more toast.
                        if (remindEntity.getData().size() < 10)
                        {
                            ToastUtil.showToast(context, "没有更多了");
                            isLoad = false;
                        }
                        more.clear();
                        more.addAll(remindEntity.getData());
                        // Passes the buffer holding only this page to the adapter for appending.
                        adapter.AddFooterItem(more);
                        isLoad = true;
                    }
                    else
                    {
                        isLoad = false;
                    }
                }
            }
        });
    }

    private void initPullRefresh()
    {
        // Resets all paging state before reloading, so the next load-more starts again at page 1,
        // offset 10.
        refresh.setOnRefreshListener(() -> {
            isLoad = true;
            start = 0;
            limit = 10;
            mMorePageNumber = 0;
            getData(start, limit);
        });
    }

    private void getData(int start, int limit)
    {
        // The first role string sends type 1 and the second sends type 2. Any other role sends no
        // request at all.
        if (getRoleType().equals("业主"))
        {
            GetRemindAll(getLoginUserId(), String.valueOf(1), String.valueOf(start), String.valueOf(limit));
        }
        else if (getRoleType().equals("物业"))
        {
            GetRemindAll(getLoginUserId(), String.valueOf(2), String.valueOf(start), String.valueOf(limit));
        }
    }

    private void initLoadMoreListener()
    {
        recycleRemind.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                if (isLoad)
                {
                    // Example: with 10 rows loaded, lastVisibleItem 9 gives 10, which equals the
                    // item count, so page 1 is requested at start 10.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) // 如果表视图已停止滚动并且最后一个可见项是最后一行
                    {
                        mMorePageNumber++; // 更多页数＋1
                        start = limit * mMorePageNumber;
                        // Unlike getData, this sends "1" for the first role and "2" for every
                        // other role.
                        GetMoreRemindAll(getLoginUserId(), getRoleType().equals("业主") ? "1" : "2", String.valueOf(start), String.valueOf(limit));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set in initView.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 查找最后一个可见视图的位置
                lastVisibleItem = Objects.requireNonNull(layoutManager).findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the first page, replacing the list.
        if (requestCode == 101 && resultCode == 102)
        {
            // limit is not reset here because no code path ever changes it from 10.
            isLoad = true;
            start = 0;
            mMorePageNumber = 0;
            getData(start, limit);
        }
    }

    @Override
    protected int getContentViewId()
    {
        // Layout must contain the back button, title, refresh layout and RecyclerView ids looked
        // up in initView.
        return R.layout.activity_all_remind;
    }

    @Override
    protected int getFragmentContentId()
    {
        return 0;
    }
}
