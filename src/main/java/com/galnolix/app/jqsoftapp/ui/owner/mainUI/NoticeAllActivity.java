/*
 * Lists all notices for the signed-in user, paged from GetNoticeAll using the stored userId and a
 * userType chosen from the stored role. loadData fetches the first page and replaces the adapter's
 * list. Pulling to refresh, or a successful mark-as-read from readNotice, resets paging and calls
 * loadData again. Scrolling to the bottom advances the page, and loadMoreData appends it through
 * NewsMore. Leaving through the title back button or the hardware back key sets result code 102
 * before finishing.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.NoticeAllAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.NoticeAllEntity;
import com.galnolix.app.jqsoftapp.entity.ReadNoticeEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NoticeAllActivity extends BaseActivity {
    private NestedScrollView nestedSV;
    private SwipeRefreshLayout refresh;
    private RecyclerView recycleNoticeAll;
    private NoticeAllAdapter adapter;
    private Context context;
    private DialogUtils dialogUtils;
    private String type;
    private String userId;
    /**
     * Empty until the first pull sets it to "refresh". After that, neither GetNoticeAll nor
     * NewsMore shows the progress dialog again.
     */
    private String Refresh="";
    //初始页码
    private int start=1;
    //每页显示的数量
    private int limit=15;
    //加载更多的分页计数
    private int mMorePageNumber=0;
    //是否加载更多
    private boolean isLoad=true;
    /**
     * Reused holder that passes only the newest extra page to the adapter.
     */
    private final List<NoticeAllEntity.DataEntity> more=new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        context = this;
        //设置沉降式状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();

        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvTitleName = (TextView) findViewById(R.id.tv_center);
        refresh=(SwipeRefreshLayout)findViewById(R.id.refresh);
        nestedSV=(NestedScrollView)findViewById(R.id.nestedSV);
        recycleNoticeAll=(RecyclerView)findViewById(R.id.recycle_notice_all);

        tvTitleName.setText("全部信息");
        SPUtil util=new SPUtil(context);
        dialogUtils=new DialogUtils(context);
        //判断角色
        type=util.getString("role","");
        userId=util.getString("userId","");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        recycleNoticeAll.setLayoutManager(layoutManager);
        recycleNoticeAll.setHasFixedSize(true);
        recycleNoticeAll.setNestedScrollingEnabled(false);
        recycleNoticeAll.setFocusable(false);
        //数据
        loadData(type);
        //设置recyclerView中item项
        adapter=new NoticeAllAdapter(context);
        // The adapter hands back its list, the tapped position and a loadTime value.
        adapter.setOnItemClickCallBack((list, position,loadTime) -> {
            // Only an item whose load state equals the unread marker is reported as read. The
            // details screen opens in every case, without waiting for that request.
            if (list.get(position).getIsLoad().equals("未读")){
                readNotice(String.valueOf(list.get(position).getId()),loadTime);
            }
            JumpUtil.startActToData(context,NoticeDetailsActivity.class,String.valueOf(list.get(position).getId()),0);
        });
        initPullRefresh();
        initLoadMoreListener();
        layoutBack.setOnClickListener((v)->{
            Intent intent = new Intent();
            // Result code 102 is returned to the caller on leaving, the same as for the hardware
            // back key.
            setResult(102, intent);
            finish();
        });

    }
    /**
     * The first role string maps to userType "1" and the second to "2". A null or empty role, or
     * any other value, sends no request.
     */
    private void loadData(String type){
        if (!StringUtil.isNull(type)) {
            if (type.equals("业主")) {
                GetNoticeAll(userId, "1", String.valueOf(start), String.valueOf(limit));
            } else if (type.equals("物业")) {
                GetNoticeAll(userId, "2", String.valueOf(start), String.valueOf(limit));
            }
        }
    }
    /**
     * Uses the same role-to-userType mapping as loadData, but the page is appended instead of
     * replacing the list.
     */
    private void loadMoreData(String type){
        if (!StringUtil.isNull(type)) {
            if (type.equals("业主")) {
                NewsMore(userId, "1", String.valueOf(start), String.valueOf(limit));
            } else if (type.equals("物业")) {
                NewsMore(userId, "2", String.valueOf(start), String.valueOf(limit));
            }
        }
    }
    //请求已读通知
    private void readNotice(String id,String loadTime){
        OkHttpUtils.get()
                .url(getUrl()+"/api/NoticeApp/LoadNotice")
                .addParam("id",id)
                .addParam("loadTime",loadTime)
                .build()
                .execute(new StringCallback() {
                    // A failed mark-as-read is ignored, and the list keeps showing the item as
                    // unread.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ReadNoticeEntity entity=JSON.parseObject(response,ReadNoticeEntity.class);
                        // After the server accepts the read mark, paging is reset and the first
                        // page is fetched again, so the list shows the new state.
                        if (entity.isSuccess()){
                            isLoad=true;
                            start=1;limit=15;
                            mMorePageNumber=0;
                            loadData(type);
                        }
                    }
                });
    }
    //获取全部消息
    private void GetNoticeAll(String userId,String userType,String start,String limit){
        // The first load shows the dialog; once a pull has happened, the swipe spinner is the only
        // indicator.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl()+"/api/NoticeApp/GetNoticeAll")
                .addParam("userId",userId)
                .addParam("userType",userType)
                .addParam("start",start)
                .addParam("limit",limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NoticeAllEntity entity=JSON.parseObject(response,NoticeAllEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            //recyclerview设置
                            adapter.setList(entity.getData());
                            recycleNoticeAll.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        }else{
                            refresh.setRefreshing(false);
                            // A non-success response stops the spinner and shows a generic warning
                            // instead of the server's message.
                            dialogUtils.showWarning();
                        }
                    }
                });
    }
    /**
     * 加载更多全部消息
     */
    private void NewsMore(String userId,String userType,String start,String limit){
        // Like GetNoticeAll, this shows the progress dialog only until the first pull-to-refresh.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl()+"/api/NoticeApp/GetNoticeAll")
                .addParam("userId",userId)
                .addParam("userType",userType)
                .addParam("start",start)
                .addParam("limit",limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NoticeAllEntity entity=JSON.parseObject(response,NoticeAllEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            if (entity.getData().size()!=0){
                                // A page with fewer than 15 entries is treated as the last one. It
                                // is appended, and further bottom scrolls stop requesting.
                                if (entity.getData().size()<15){
                                    isLoad=false;
                                }
                                more.clear();
                                more.addAll(entity.getData());
                                adapter.addFootItem(more);
                            }else{
                                // An empty page appends nothing and ends loading more.
                                isLoad=false;
                            }
                        }else{
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
    /*
     * 下拉刷新
     */
    private void initPullRefresh(){
        refresh.setOnRefreshListener(() ->{
            // Resets paging to page 1 with 15 items and allows load-more again before reloading.
            Refresh = "refresh";
            isLoad=true;
            start=1;limit=15;
            mMorePageNumber=0;
            loadData(type);
        });
    }
    /**
     * 加载更多数据
     */
    private void initLoadMoreListener(){
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // 滑动到底部时加载下一页
            if (scrollY==(v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())){
                if (isLoad){
                    mMorePageNumber++;
                    // Here start is a page number rather than an offset. The first bottom scroll
                    // requests page 2 and the second requests page 3, with limit fixed at 15.
                    start=mMorePageNumber+1;
                    loadMoreData(type);
                }
            }
        });
    }

    /**
     * 监听Android物理按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets result 102 and finishes, then still passes the event to the base
        // implementation.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            setResult(102, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_all;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
