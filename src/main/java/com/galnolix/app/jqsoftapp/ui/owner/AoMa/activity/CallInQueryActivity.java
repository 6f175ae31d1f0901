/*
 * Shows a paged list of records from the CallinQuery endpoint in a pull-to-refresh and load-more
 * list, and opens a picture dialog when an item is tapped. initView sets up the status bar and
 * list, then sends the first page request itself. The listener's refresh resets pageNum to 1, and
 * its load-more increments pageNum only while hasMore is true. CallinQuery posts signed form
 * parameters. Its callbacks either replace the adapter list or append a page after one second,
 * update hasMore, roll pageNum back on failure, and always end the loading spinner.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.CallinQueryEntity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.adapter.CallinQueryAdapter;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.dialog.LookPicDialog;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils.SignUtils;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CallInQueryActivity extends BaseActivity {

    /**
     * Page numbers are 1-based. If a failed load-more moved pageNum from 2 to 3, it is set back to
     * 2, so the next load-more asks for page 3 again.
     */
    private int pageNum = 1;
    private Context context;
    private CallinQueryAdapter adapter;
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_callinquery;
    }

    private PullLoadMoreRecyclerView recycleCall;

    /**
     * A reused buffer that holds only the most recently appended page, not the whole list: it is
     * cleared and refilled just before each call to addFootItem.
     */
    private final List<CallinQueryEntity.RowsEntity> datas = new ArrayList<>();
    @Override
    public void initView() {
        super.initView();
        context = this;
        // fitsSystemWindows(true) keeps the layout from drawing under the coloured status bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        recycleCall = findViewById(R.id.recycle_call);
        tvCenter.setText("来访记录");

        recycleCall.setLinearLayout();
        recycleCall.setPullRefreshEnable(true);
        recycleCall.setPushRefreshEnable(true);
        // Shows the spinner right away, because the first request is sent below without a user
        // pull; setPullLoadMoreCompleted in every callback path hides it.
        recycleCall.setRefreshing(true);
        recycleCall.setFooterViewText("loading");
        recycleCall.setFooterViewTextColor(R.color.btn_red);

        // The adapter is attached to the list only in the refresh branch of a successful,
        // non-empty response, so nothing is shown until that happens.
        adapter = new CallinQueryAdapter(context);
        String firstInDate = DateContentUtils.getTodayDateTimeHmsss();
        String firstTimeStamp = DateContentUtils.getTimeStamap();
        // The signed text covers the timestamp, the interface id and in_date, in that order.
        // user_phone and page_num are sent unsigned. The interface id must match the one posted in
        // CallinQuery.
        CallinQuery(firstInDate, getPhone(),
                String.valueOf(pageNum), firstTimeStamp,
                SignUtils.getSign("timestamp=" + firstTimeStamp + "&interface_id=2020080510160001&in_date=" + firstInDate), true);


        recycleCall.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1 and sends a request even when hasMore is
                // false; only a non-empty success sets hasMore back to true.
                pageNum = 1 ;
                String inDate = DateContentUtils.getTodayDateTimeHmsss();
                String timeStamp = DateContentUtils.getTimeStamap();
                CallinQuery(inDate, getPhone(),
                        String.valueOf(pageNum), timeStamp,
                        SignUtils.getSign("timestamp=" + timeStamp + "&interface_id=2020080510160001&in_date=" + inDate), true);

            }

            @Override
            public void onLoadMore() {
                // hasMore becomes false after an empty page or a non-"0" code. Load-more then only
                // stops the spinner until a refresh succeeds with rows.
                if (hasMore){
                    pageNum += 1 ;
                    String inDate = DateContentUtils.getTodayDateTimeHmsss();
                    String timeStamp = DateContentUtils.getTimeStamap();
                    CallinQuery(inDate, getPhone(),
                            String.valueOf(pageNum), timeStamp,
                            SignUtils.getSign("timestamp=" + timeStamp + "&interface_id=2020080510160001&in_date=" + inDate), false);
                }else {
                    recycleCall.setPullLoadMoreCompleted();
                }

            }
        });
        // Tapping a row opens a dialog with that row's callin_pic; the dialog is dismissed only
        // when its callback reports confirm as true.
        adapter.setListener(entity -> {
            LookPicDialog dialog = new LookPicDialog(context, (dialog1, confirm) -> {
                if (confirm){
                    dialog1.dismiss();
                }
            });
            dialog.setPicUrl(entity.getCallin_pic()).showDialog();

        });
        layoutBack.setOnClickListener(v -> CallInQueryActivity.this.finish());

    }
    // Whether more pages may still be loaded
    private boolean hasMore = true ;
    /**
     * The base URL comes from the "aoma.url" system property, with a fallback when it is unset.
     * The String parameter pageNum shadows the int field, so the callbacks reach the field through
     * CallInQueryActivity.this.
     */
    private void CallinQuery(String inDate,String userPhone,String pageNum,String timeStamp,String sign,boolean isRefresh){
        OkHttpUtils.post()
                .url(System.getProperty("aoma.url", "http://203.0.113.10:8081") + "/api/AppLobby/CallinQuery")
                .addParam("in_date",inDate)
                .addParam("interface_id", "2020080510160001")
                .addParam("user_phone",userPhone)
                .addParam("page_num",pageNum)
                .addParam("timestamp",timeStamp)
                .addParam("in_date",inDate)
                .addParam("sign",sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // Rolls back only a failed load-more. A failed refresh keeps pageNum at 1,
                        // and the guard stops it from going below 1.
                        if (!isRefresh && CallInQueryActivity.this.pageNum > 1) {
                            CallInQueryActivity.this.pageNum -= 1;
                        }
                        recycleCall.setPullLoadMoreCompleted();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CallinQueryEntity entity = JSON.parseObject(response, CallinQueryEntity.class);
                        // Success needs the exact code "0". Any other code ends paging and keeps
                        // the rows already shown.
                        if (entity.getCode().equals("0")){
                            // An empty page leaves the current list untouched, even on a refresh.
                            if (entity.getRows().size() == 0){
                                hasMore = false ;
                                recycleCall.setPullLoadMoreCompleted();
                            }else {
                                hasMore = true ;
                                if (isRefresh){
                                    // A refresh replaces the adapter's whole list and sets the
                                    // adapter on the list again.
                                    adapter.setList(entity.getRows());
                                    recycleCall.setAdapter(adapter);
                                    recycleCall.setPullLoadMoreCompleted();
                                }else {
                                    // The Handler is created inside the callback and bound to that
                                    // thread's looper. The page is appended one second later, and
                                    // the spinner stays visible until then.
                                    new Handler().postDelayed(() -> {
                                        datas.clear();
                                        datas.addAll(entity.getRows());
                                        adapter.addFootItem(datas);
                                        recycleCall.setPullLoadMoreCompleted();
                                    }, 1000);
                                }

                            }
                        }else {
                            hasMore = false ;
                            recycleCall.setPullLoadMoreCompleted();
                        }
                    }
                });
    }

}
