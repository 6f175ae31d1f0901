/*
 * Shows a paged list of headline news from the GetDerateAll endpoint, and the first five items of
 * the latest first page also appear in an auto-playing banner. initView sets up the list and loads
 * the first page through News. Pull-to-refresh resets the paging fields and calls News again.
 * Scrolling the NestedScrollView to its bottom calls NewsMore, which appends the next page through
 * the adapter. The fields start, limit, mMorePageNumber and isLoad are shared by these paths: the
 * scroll listener advances them, NewsMore rolls them back when a request fails, and the refresh
 * listener resets them.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.NewsHeadlineAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.RecycleViewDivider;
import com.galnolix.app.jqsoftapp.entity.NewsEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.GlideImageLoader;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AccordionTransformer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NewsActivity extends BaseActivity implements OnBannerListener {
    private RecyclerView recycle_news;
    private SwipeRefreshLayout refresh;
    private Banner banner;
    private NestedScrollView nestedSV;
    private Context context;
    private NewsHeadlineAdapter adapter;
    private DialogUtils dialogUtils;
    /**
     * Empty until the first pull-to-refresh sets it to "refresh". Nothing sets it back, so after
     * one pull no later News call shows the progress dialog.
     */
    private String Refresh="";
    //初始页码
    private int start=0;
    //每页显示的数量
    private int limit=6;
    //加载更多的分页计数
    private int mMorePageNumber=0;
    //是否加载更多
    private boolean isLoad=true;
    /**
     * Banner image URLs, kept in step with titles and data and rebuilt by setBanner on every
     * successful News response.
     */
    private final List<String> imgs=new ArrayList<>();
    private final List<String> titles=new ArrayList<>();
    /**
     * Reused holder that passes only the newest extra page to the adapter; it is cleared before
     * each fill.
     */
    private final List<NewsEntity.DataEntity.ListEntity> more=new ArrayList<>();
    /**
     * Entities behind the banner slides, where index i matches banner position i; OnBannerClick
     * reads the id from here.
     */
    private final List<NewsEntity.DataEntity.ListEntity>data=new ArrayList<>();


    @Override
    public void initView() {
        super.initView();
        context = this;
        //设置沉降式状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout_back=(LinearLayout)getView(R.id.layout_back);
        TextView tv_center=(TextView)getView(R.id.tv_center);
        recycle_news=(RecyclerView)getView(R.id.recycle_news);
        refresh=(SwipeRefreshLayout)getView(R.id.refresh);
        banner=(Banner)getView(R.id.banner);
        nestedSV=(NestedScrollView)getView(R.id.nestedSV);

        tv_center.setText("小区头条");
        dialogUtils = new DialogUtils(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        recycle_news.setLayoutManager(layoutManager);
        recycle_news.setHasFixedSize(true);
        // Turning off the RecyclerView's own nested scrolling lets the outer NestedScrollView
        // scroll the whole page, and the bottom-of-scroll check in initLoadMoreListener depends on
        // that.
        recycle_news.setNestedScrollingEnabled(false);
        recycle_news.setFocusable(false);
        RecycleViewDivider divider=new RecycleViewDivider(context,LinearLayoutManager.HORIZONTAL,1,R.color.gray_line);
        recycle_news.addItemDecoration(divider);
        //设置recyclerView中item项
        adapter=new NewsHeadlineAdapter(context);
        //设置地址
        adapter.setUrl(getUrl());
        // Loads the first page at offset 0 with six items. The adapter is attached to the
        // RecyclerView only when this response succeeds.
        News(String.valueOf(start),String.valueOf(limit));
        //下拉刷新
        initPullRefresh();
        //加载更多
        initLoadMoreListener();
        layout_back.setOnClickListener((view)->{
            finish();
        });

    }
    /**
     * 设置轮播图数据
     */
    private void setBanner(NewsEntity.DataEntity entity){
        // Clearing all three lists together keeps them the same length, so a banner position
        // always indexes the matching entity in data.
        imgs.clear();titles.clear();data.clear();
        //设置图片集合
        for (int i = 0; i < entity.getList().size(); i++) {
            // Only the first five entries of the page become slides. For example, a six-item page
            // gives slides 0 to 4, and the sixth item shows only in the list.
            if (i<5){
                // The full image address is the server base URL, then the upload folder, then the
                // picture file name the entity returns.
                imgs.add(getUrl()+"/Upload/Images/News/"+entity.getList().get(i).getTitlePicture());
                titles.add(entity.getList().get(i).getTitle());
                data.add(entity.getList().get(i));
            }
        }
        // Sets images, titles, loader and click listener in one chain; start() renders the slides,
        // and the page animation is set after that.
        banner.setImages(imgs)
                .setBannerStyle(4)
                .setBannerTitles(titles)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .start();
        banner.setBannerAnimation(AccordionTransformer.class);
    }
    /**
     * 获得最新小区头条资讯
     */
    private void News(String start,String limit){
        // The progress dialog appears only on the initial load, because a pull already shows the
        // swipe spinner.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/NewsApp/GetDerateAll")
                .addParam("proId","")
                .addParam("start",start)
                .addParam("limit",limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // Stopping the spinner on error lets the user pull again to retry.
                        refresh.setRefreshing(false);
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NewsEntity entity= JSON.parseObject(response,NewsEntity.class);
                        // On success the banner and the list are both rebuilt from the same page,
                        // and the banner is made visible.
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            banner.setVisibility(View.VISIBLE);
                            //轮播图数据
                            setBanner(entity.getData());
                            //recyclerview设置
                            adapter.setEntities(entity.getData().getList());
                            // The adapter is attached again on every successful refresh, after
                            // setEntities has replaced its items.
                            recycle_news.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        }else{
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                            // When the server reports failure, its own message is shown in a
                            // dialog.
                            showDialog(entity.getMsg());
                        }
                    }
                });
    }
    /**
     * Fetches the page at the current offset and appends it to the list. No dialog is shown, and a
     * failure only shows a toast.
     */
    private void NewsMore(String start,String limit){
        OkHttpUtils.get()
                .url(getUrl()+"/api/NewsApp/GetDerateAll")
                .addParam("proId","")
                .addParam("start",start)
                .addParam("limit",limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // Rolls the page counter back and recomputes the offset, so the next
                        // bottom scroll asks for the same page again. For example, a counter of 2
                        // becomes 1, which gives start 6 with limit 6.
                        mMorePageNumber--;
                        NewsActivity.this.start=mMorePageNumber*NewsActivity.this.limit;
                        showToast("加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NewsEntity entity=JSON.parseObject(response,NewsEntity.class);
                        if (entity.isSuccess()){
                            if (entity.getData().getList().size()!=0){
                                // A page shorter than six items is treated as the last one. It is
                                // still appended, but isLoad turns false, so further bottom
                                // scrolls stop requesting.
                                if (entity.getData().getList().size()<6){
                                    showToast("没有更多了");
                                    isLoad=false;
                                }
                                // The adapter receives only this page's items, not the whole list
                                // so far.
                                more.clear();
                                more.addAll(entity.getData().getList());
                                adapter.addFootItem(more);
                            }else{
                                showToast("没有更多了");
                                isLoad=false;
                            }
                        }
                    }
                });
    }
    /*
     * 下拉刷新
     */
    private void initPullRefresh(){
        refresh.setOnRefreshListener(() ->{
            // Resets the paging state before reloading, so load-more can run again after earlier
            // pages ran out.
            Refresh = "refresh";
            isLoad=true;
            start=0;limit=6;
            mMorePageNumber=0;
            // These literals match the values just put back into start and limit.
            News("0","6");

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
                    // The offset is the page number times the page size. For example, the second
                    // bottom scroll gives counter 2 and start 12.
                    start=mMorePageNumber*limit;
                    NewsMore(String.valueOf(start),String.valueOf(limit));
                }
            }
        });
    }

    @Override
    public void OnBannerClick(int position) {
        // The banner position indexes data, and the entity's id is passed as text to
        // NewsDetailsActivity.
        JumpUtil.startActToData(context,NewsDetailsActivity.class,String.valueOf(data.get(position).getId()),0);
    }
    //开始自动轮播
    @Override
    protected void onStart() {
        super.onStart();
        // Autoplay runs only while the activity is started and is stopped again in onStop.
        banner.startAutoPlay();
    }
    //结束轮播
    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_news;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
