/*
 * Shows a paged list of praise records from the server's GetPraise endpoint, for the stored user
 * and the project id passed in the "actFlag" intent extra. initView requests the first page.
 * Pull-to-refresh resets the paging fields and requests that page again through the handler.
 * Scrolling to the last item while isload is true asks NewsMore for the next page, and its rows
 * are appended to the adapter. The fields start, limit, mMorePageNumber and isload are shared by
 * all these paths, and Refresh decides whether a progress dialog is shown. Tapping a picture in a
 * row opens a full-screen pager over that row's images.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PraiseAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.PraiseEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 表扬记录界面
 */
public class PraiseListActivity extends BaseActivity {

    private Context context;
    private LinearLayout layoutBack;
    private TextView tvCenter,tvRight;
    private SwipeRefreshLayout refresh;
    private RecyclerView recyclerPraise;
    /**
     * Holds "refresh" once a pull-to-refresh has run. While it does, both request methods skip the
     * progress dialog, because the swipe spinner already shows progress.
     */
    private String Refresh = "";
    /**
     * Offset sent as the "start" parameter, computed as limit * mMorePageNumber. For example,
     * after two load-mores mMorePageNumber is 2 and start is 30.
     */
    private int start = 0;
    private int limit = 15;
    private int mMorePageNumber = 0;
    /**
     * Cleared when a load-more returns fewer than 15 rows or none, which stops further load-more
     * requests; pull-to-refresh sets it back to true.
     */
    private boolean isload = true;
    private PraiseAdapter adapter;
    private String projectId;
    private String userId;
    private SPUtil spUtil;
    private DialogUtils dialogUtils;
    /**
     * Buffer reused for every load-more; it is cleared and refilled with the new page before being
     * handed to adapter.addFootItem.
     */
    private final List<PraiseEntity.DataEntity> more = new ArrayList<>();
    /**
     * A message with arg1 10 re-requests using the current start and limit. A message with arg1 5
     * first clears Refresh, so the progress dialog shows again.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10){
                GetPraise(userId,projectId,start+ "", limit + "");
            }
            if (msg.arg1 == 5){
                Refresh = "";
                GetPraise(userId,projectId,start+ "", limit + "");
            }
        }
    };


    @Override
    public void initView() {
        super.initView();
        this.context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // The project id comes from the "actFlag" extra. The user id is read from spUtil under
        // "userId", with "" as the default.
        projectId = getIntent().getStringExtra("actFlag");
        layoutBack = findViewById(R.id.layout_back);
        tvCenter = findViewById(R.id.tv_center);
        tvRight = findViewById(R.id.tv_right);
        refresh = findViewById(R.id.refresh);
        recyclerPraise = findViewById(R.id.recycler_praise);
        tvCenter.setText("表扬记录");
        spUtil = new SPUtil(this.context);
        dialogUtils = new DialogUtils(this.context);
        userId = spUtil.getString("userId","");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerPraise.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerPraise.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built here but only attached to the RecyclerView in GetPraise's success
        // branch.
        adapter = new PraiseAdapter(this.context,getUrl());
        // The first request uses start 0 and limit 15.
        GetPraise(userId,projectId,start+ "",limit + "");
        // The callback receives the row's picture file names and the tapped index. Each name is
        // prefixed with the base URL and "/Upload/Images/Praise/", so "a.jpg" becomes getUrl() +
        // "/Upload/Images/Praise/a.jpg".
        adapter.setCallBack((pictures, position) -> {
            ArrayList<String> listData = new ArrayList<>();
            for (int i = 0; i < pictures.size(); i++){
                listData.add(getUrl() + "/Upload/Images/Praise/" + pictures.get(i));
            }
            ImagePagerActivity.startActivity(PraiseListActivity.this, new PictureConfig.Builder()
                    .setListData(listData)//图片集合
                    .setPosition(position)//图片初始位置
                    .setDownloadPath("pictureviewer")//图片下载地址
                    .needDownload(true)//是否开启下载
                    .setPlacrHolder(R.drawable.icon_default)//占位图,最好充满全屏
                    .build());
        });
        initPullRefresh();
        initLoadMoreListener();

        layoutBack.setOnClickListener(v -> finish());
    }


    /**
     * Loads a page and replaces the adapter's whole list with it; it is used for the first page
     * and for refresh. Every outcome dismisses the dialog and stops the swipe spinner, and only a
     * network error shows a failure toast.
     */
    private void GetPraise(String userId,String projectId,String start,String limit){
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/ComplainApp/GetPraise")
                .addParam("userId",userId)//用户ID
                .addParam("projectId",projectId)//物业ID
                .addParam("start",start)//每页开始显示的第几条记录的id
                .addParam("limit",limit)//每页显示多少条
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                dialogUtils.dismiss();
                refresh.setRefreshing(false);
                showToast("加载失败");
            }

            @Override
            public void onResponse(String response, int i) {
                dialogUtils.dismiss();
                PraiseEntity entity = JSON.parseObject(response,PraiseEntity.class);
                if (entity.isSuccess()){
                    dialogUtils.dismiss();
                    // Setting the list and then the adapter makes the RecyclerView show only this
                    // page; rows appended earlier are discarded.
                    adapter.setList(entity.getData());
                    recyclerPraise.setAdapter(adapter);
                    refresh.setRefreshing(false);
                }else {
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Calls the same endpoint as GetPraise but appends the rows instead of replacing them. On a
     * network error or an unsuccessful response, mMorePageNumber is stepped back so the next
     * scroll to the bottom requests the same page again.
     */
    private void NewsMore(String userId, String projectId, String start, String limit) {
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/ComplainApp/GetPraise")
                .addParam("userId",userId)//用户ID
                .addParam("projectId",projectId)//物业ID
                .addParam("start",start)//每页开始显示的第几条记录的id
                .addParam("limit",limit)//每页显示多少条
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                dialogUtils.dismiss();
                if (mMorePageNumber > 0) {
                    mMorePageNumber = mMorePageNumber - 1;
                }
            }

            @Override
            public void onResponse(String response, int i) {
                PraiseEntity entity = JSON.parseObject(response,PraiseEntity.class);
                if (entity.isSuccess()){
                    dialogUtils.dismiss();
                    // A page shorter than 15 rows is still appended but ends paging. An empty page
                    // only ends paging, so a list of exactly 30 rows stops on the third request.
                    if(!(entity.getData().size()==0)) {
                        if (entity.getData().size() < 15) {
                            showToast("没有更多了");
                            isload = false;
                        }
                        more.clear();
                        more.addAll(entity.getData());
                        adapter.addFootItem(more);
                    } else {
                        showToast("没有更多了");
                        isload = false;
                    }
                } else {
                    dialogUtils.dismiss();
                    if (mMorePageNumber > 0) {
                        mMorePageNumber = mMorePageNumber - 1;
                    }
                }
            }
        });
    }

    /**
     * 顶部刷新的实现逻辑
     */
    private void initPullRefresh() {
        // Resets paging to the first page and marks Refresh before posting message 10, so the
        // reload runs without the progress dialog.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            isload = true;
            start = 0;
            limit = 15;
            mMorePageNumber = 0;
            Message message = new Message();
            message.arg1 = 10;
            handler.sendMessage(message);
        });
    }

    /**
     * 底部加载更多的实现逻辑
     */
    private void initLoadMoreListener() {
        // onScrolled keeps lastVisibleItem current, and onScrollStateChanged checks it once
        // scrolling stops.
        recyclerPraise.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (isload && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (lastVisibleItem + 1 == adapter.getItemCount()) {
                        mMorePageNumber = mMorePageNumber + 1;
                        // Page 1 gives start 15 and page 2 gives start 30.
                        start = limit * mMorePageNumber;
                        NewsMore(userId, projectId,start + "", limit + "");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_praise;
    }

    @Override
    protected int getFragmentContentId() {
        // Returns 0, meaning this screen declares no fragment container.
        return 0;
    }
}
