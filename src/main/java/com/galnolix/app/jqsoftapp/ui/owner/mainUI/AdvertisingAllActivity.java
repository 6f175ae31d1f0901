/*
 * Shows a park's advertisements as an auto-playing banner above a vertical list, loaded page by
 * page from the GetAdvertisingList endpoint. initView requests the first page through
 * GetAdvertisingList, which refills the banner with the first five entries, the parallel
 * adverLinks list and the adapter. Scrolling the NestedScrollView to the bottom appends the next
 * page through NewsMore, and pull-to-refresh resets the paging state and reloads through the
 * Handler. Tapping a banner slide or a list row opens AdvertisingDetailsActivity with that entry's
 * external link. start, limit, mMorePageNumber and isload form the paging state that these three
 * paths read and change.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.AdvertisingAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.RecycleViewDivider;
import com.galnolix.app.jqsoftapp.entity.AdvertisingListEntity;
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

public class AdvertisingAllActivity extends BaseActivity implements OnBannerListener {
    private LinearLayout layoutBack;
    private TextView tvCenter, tvRight;

    private RecyclerView recycleAdver;

    private DialogUtils dialogUtils;
    private AdvertisingAdapter adapter;
    private NestedScrollView nestedSV;
    private Banner banner;
    private SwipeRefreshLayout refresh;
    private Context context;
    /**
     * Once pull-to-refresh sets this to "refresh" nothing resets it, so every later full reload
     * skips the progress dialog and shows only the swipe spinner.
     */
    private String Refresh = "";   //是否刷新
    private String projectId;//园区ID
    /**
     * Derived as mMorePageNumber * limit when loading more; limit starts at 6 and becomes 8 after
     * the first pull-to-refresh.
     */
    private int start = 0;//开始记录
    private int limit = 6;//页面大小
    private int mMorePageNumber = 0;//更多页面
    /**
     * Cleared by NewsMore when a page comes back short or empty; while false, reaching the bottom
     * requests nothing. Only pull-to-refresh sets it back to true.
     */
    private boolean isload = true;
    private List<String> imgs = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Buffer reused for each appended page: cleared and refilled before being handed to
     * adapter.addFootItem.
     */
    private List<AdvertisingListEntity.DataEntity> more = new ArrayList<>();
    /**
     * Holds at most the five entries currently in the banner; setBanner rebuilds it.
     */
    private List<AdvertisingListEntity.DataEntity> data = new ArrayList<>();
    /**
     * One link per entry of the last successful full load, in server order, so banner position 0
     * to 4 maps to the same entry as the slide.
     */
    private List<String> adverLinks = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // The park ID arrives in the "actFlag" extra and is sent with every list request.
        projectId = getIntent().getStringExtra("actFlag");
        layoutBack = findViewById(R.id.layout_back);
        tvCenter = findViewById(R.id.tv_center);
        tvRight = findViewById(R.id.tv_right);
        refresh = findViewById(R.id.refresh);//刷新框架
        nestedSV = (NestedScrollView) findViewById(R.id.nestedSV);
        banner = findViewById(R.id.banner);
        recycleAdver = findViewById(R.id.recycle_adver);

        tvCenter.setText("广告管理");
        dialogUtils = new DialogUtils(context);

        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        recycleAdver.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 1, R.color.gray_line));
        recycleAdver.setLayoutManager(manager1);

        recycleAdver.setHasFixedSize(true);
        // Disabled so the outer NestedScrollView does all scrolling; its scroll listener is what
        // triggers load-more.
        recycleAdver.setNestedScrollingEnabled(false);
        recycleAdver.setFocusable(false);
        adapter = new AdvertisingAdapter(context, getUrl());

        // First page: start 0, limit 6.
        GetAdvertisingList(projectId, "1", start + "", limit + "");
        adapter.setCallBack(new AdvertisingAdapter.OnClickCallBack() {
            @Override
            public void Click(AdvertisingListEntity.DataEntity dataEntity) {
                JumpUtil.startActToData(context, AdvertisingDetailsActivity.class, dataEntity.getExternalLinks(), 0);
            }
        });
        initPullRefresh();
        initLoadMoreListener();
        layoutBack.setOnClickListener(view -> finish());
    }

    /**
     * Walks the whole list but keeps only indexes 0 to 4, so a response of 8 entries yields a
     * 5-slide banner. The three lists are cleared first so a reload replaces the old slides
     * instead of appending to them.
     */
    private void setBanner(List<AdvertisingListEntity.DataEntity> data) {
        imgs.clear();
        titles.clear();
        this.data.clear();
        for (int i = 0; i < data.size(); i++) {
            if (i < 5) {
                // Image URL is the server base URL, the Upload/AdvertisingImages path and the
                // entry's image name.
                imgs.add(getUrl() + "/Upload/AdvertisingImages/" + data.get(i).getImgName());
                titles.add(data.get(i).getExplain());
                this.data.add(data.get(i));
            }
        }
        banner.setImages(imgs).setBannerStyle(4).setBannerTitles(titles).setImageLoader(new GlideImageLoader()).setOnBannerListener(this).start();
        banner.setBannerAnimation(AccordionTransformer.class);
    }

    /**
     * 获取所有有效广告图片列表
     *
     * @param projectId   园区ID
     * @param projectType 项目类型
     * @param start       起始下标，第一页start传0即可
     * @param limit       每页记录数
     */
    private void GetAdvertisingList(String projectId, String projectType, String start, String limit) {
        // The progress dialog appears only until a pull-to-refresh has happened; after that the
        // Refresh flag suppresses it.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }

        OkHttpUtils.get().url(getUrl() + "/api/AdvertisingApp/GetAdvertisingList")
                .addParam("projectId", projectId)
                .addParam("projectType", projectType)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                // On failure the error text is shown and the spinner stopped; banner and list keep
                // their previous content.
                dialogUtils.showError(validateError(e, response));
                refresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String s, int i) {
                LogE("获取所有有效广告图片列表:" + s);
                AdvertisingListEntity dataEntity = JSON.parseObject(s, AdvertisingListEntity.class);
                if (dataEntity.isSuccess()) {
                    // Cleared only on success, so after a failed reload banner clicks still use
                    // the previous links.
                    adverLinks.clear();
                    dialogUtils.dismiss();
                    // With no entries the banner is hidden and the adapter receives the empty
                    // list.
                    if (dataEntity.getData().size() == 0) {
                        banner.setVisibility(View.GONE);
                        adapter.setList(dataEntity.getData());
                    } else {
                        banner.setVisibility(View.VISIBLE);
                        setBanner(dataEntity.getData());
                        // Unlike the banner, links are collected for every entry, not just the
                        // first five.
                        for (int m = 0; m < dataEntity.getData().size(); m++) {
                            adverLinks.add(dataEntity.getData().get(m).getExternalLinks());
                        }
                    }
                    // Every successful full load hands this page to the adapter and reattaches it,
                    // whatever rows NewsMore appended before.
                    adapter.setList(dataEntity.getData());
                    recycleAdver.setAdapter(adapter);
                    refresh.setRefreshing(false);
                } else {
                    // A response whose success flag is false only closes the dialog and spinner.
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 获取所有有效广告图片列表
     * 下拉加载更多
     *
     * @param projectId   园区ID
     * @param projectType 项目类型
     * @param start       起始下标，第一页start传0即可
     * @param limit       每页记录数
     */
    private void NewsMore(String projectId, String projectType, String start, String limit) {
        // Fetches a follow-up page with no progress dialog; network errors are ignored and leave
        // isload unchanged.
        OkHttpUtils.get().url(getUrl() + "/api/AdvertisingApp/GetAdvertisingList")
                .addParam("projectId", projectId)
                .addParam("projectType", projectType)
                .addParam("start", start)
                .addParam("limit", limit).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                AdvertisingListEntity dataEntity = JSON.parseObject(s, AdvertisingListEntity.class);
                if (dataEntity.isSuccess()) {
                    if (dataEntity.getData().size() != 0) {
                        // The threshold is the fixed number 6, not limit: with limit 8 after a
                        // refresh, a page of 7 entries leaves isload true, while a page of 4 is
                        // appended and ends loading.
                        if (dataEntity.getData().size() < 6) isload = false;
                        more.clear();
                        more.addAll(dataEntity.getData());
                        adapter.addFootItem(more);
                    } else {
                        isload = false;
                    }
                }
            }
        });
    }

    //初始化刷新加载
    private void initPullRefresh() {
        // Resets paging to start 0 with page size 8, re-enables load-more and posts message code
        // 10 so the Handler performs the reload.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Refresh = "refresh";
                isload = true;
                start = 0;
                limit = 8;
                mMorePageNumber = 0;
                Message message = new Message();
                message.arg1 = 10;
                handler.sendMessage(message);
            }
        });
    }

    //初始化加载更多
    private void initLoadMoreListener() {
        nestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height. Example with limit 6: the first hit sets page 1 and start 6, the second
                // page 2 and start 12.
                if (scrollY == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) && isload) {
                    mMorePageNumber++;
                    start = mMorePageNumber * limit;
                    NewsMore(projectId, "1", start + "", limit + "");
                }
            }
        });
    }

    /**
     * Message codes: 10 reloads the list with the current paging fields; 11 shows a CustomeDialog
     * titled "提示" with message.obj as its text and a close callback that does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.arg1 == 11) {
                CustomeDialog dialog = new CustomeDialog(context,
                        message.obj.toString(), new CustomeDialog.OnCloseListener() {
                    @Override
                    public void onClick(boolean confirm) {
                    }
                });
                dialog.setTitle("提示").show();
            }
            if (message.arg1 == 10) {
                GetAdvertisingList(projectId, "1", start + "", limit + "");
            }
        }
    };

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_advertising_all;
    }


    @Override
    public void OnBannerClick(int position) {
        // position indexes adverLinks, which lines up with the banner because both are filled from
        // the response in the same order.
        JumpUtil.startActToData(context, AdvertisingDetailsActivity.class, adverLinks.get(position), 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }
}
