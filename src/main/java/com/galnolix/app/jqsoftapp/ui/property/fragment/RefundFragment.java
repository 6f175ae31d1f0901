/*
 * Refund list screen with a search box, pull-to-refresh and load-more when scrolled to the bottom.
 * GetBackFeeDS loads the first page and replaces the adapter's data; NewsMore fetches later pages
 * from the same endpoint and appends them. Both share the paging state start, limit,
 * mMorePageNumber and isload. Search edits and pull-to-refresh post messages to the handler, which
 * resets that state as needed and reloads. Tapping a row opens RefundDetailsActivity for result
 * code 120, and a 121 result reloads the list.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RefundAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.entity.BackFeeDSEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.RefundDetailsActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 退费
 */
public class RefundFragment extends BaseFragment {

    private SwipeRefreshLayout refresh;
    private RecyclerView recycle_refund;
    private EditText et_room_rearch;
    private NestedScrollView nestedSV;

    private DialogUtils dialogUtils;
    private SPUtil spUtil;
    private RefundAdapter adapter;
    private String userId;
    /**
     * Once pull-to-refresh sets this to "refresh", both loaders stop showing the progress dialog;
     * nothing resets it afterwards.
     */
    private String Refresh = "";
    /**
     * Offset of the next request, kept equal to limit * mMorePageNumber. With limit 15, page 2
     * gives start 30.
     */
    private int start = 0;
    private int limit = 15;

    /**
     * Index of the last page requested by load-more; 0 is the first page.
     */
    private int mMorePageNumber = 0;
    /**
     * Cleared when a load-more page returns short or empty, which stops further scroll-triggered
     * loads until a reset.
     */
    private boolean isload = true;//是否还要查询

    private static final int MAX_LENGTH = 15;//输入字符限制长度
    /**
     * Reused buffer for one appended page, so addFootItem only receives the rows of that page.
     */
    private List<BackFeeDSEntity.DataEntity> more = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refund;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        refresh = getView(R.id.refresh);
        et_room_rearch = getView(R.id.et_room_rearch);
        recycle_refund = getView(R.id.recycle_refund);

        nestedSV = getView(R.id.nestedSV);

        dialogUtils = new DialogUtils(getContext());
        spUtil = new SPUtil(getContext());
        userId = spUtil.getString("userId", "");

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recycle_refund.setLayoutManager(manager);
        adapter = new RefundAdapter(getContext());

        // The first load uses the box's current text, start 0 and limit 15.
        GetBackFeeDS(userId, et_room_rearch.getText().toString(), start + "", limit + "");
        // Opens the detail screen for request code 120, so onActivityResult can reload the list
        // afterwards.
        adapter.setCallBack(actFlag -> {
            Intent intent = new Intent(getContext(), RefundDetailsActivity.class);
            intent.putExtra("actFlag", actFlag);
            startActivityForResult(intent, 120);
        });

        et_room_rearch.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text passed before the change; afterTextChanged checks its length
                // against MAX_LENGTH.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = et_room_rearch.getSelectionStart();
                selectionEnd = et_room_rearch.getSelectionEnd();
                // Input beyond MAX_LENGTH (15) shows a toast and removes the excess characters before
                // the cursor, then the cursor is set back by the same amount.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(getContext(), "只能输入15个字", Toast.LENGTH_SHORT).show();
                    // Example: 18 characters with the cursor at the end gives 18 - (18 - 15) = 15,
                    // so characters 15 to 18 are removed. Math.max keeps the start index from
                    // going below 0.
                    int tempSelection = Math.max(0, selectionStart - (s.length() - MAX_LENGTH));
                    s.delete(tempSelection, selectionStart);
                    et_room_rearch.setText(s);
                    et_room_rearch.setSelection(tempSelection);
                } else {
                    // An edit within the limit posts message 3, so the handler resets paging and
                    // reloads the list with the new search text.
                    Message msg = new Message();
                    msg.arg1 = 3;
                    handler.sendMessage(msg);
                }
            }
        });

        initPullRefresh();
        initLoadMoreListener();
    }

    /**
     * 刷新列表
     *
     * @param userId    String  登录ID
     * @param search    string  搜索条件
     * @param start     String  起始位置
     * @param limit     String  条数
     */
    private void GetBackFeeDS(String userId, String search, String start, String limit) {
        // The progress dialog only appears before the first pull-to-refresh; after that the swipe
        // spinner is the only indicator.
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }

        OkHttpUtils.get().url(getUrl() + "/api/BackFeeApp/GetBackFeeDS")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                refresh.setRefreshing(false);
                showToast("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                BackFeeDSEntity entity = JSON.parseObject(response, BackFeeDSEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    // Replaces the adapter's rows with this page and reattaches the adapter, so
                    // the list shows just the first page.
                    adapter.setEntityList(entity.getData());
                    recycle_refund.setAdapter(adapter);
                    refresh.setRefreshing(false);
                }else {
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 加载更多
     *
     * @param userId    String  登录ID
     * @param search    string  搜索条件
     * @param start     String  起始位置
     * @param limit     String  条数
     */
    private void NewsMore(String userId, String search, String start, String limit) {
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }

        OkHttpUtils.get().url(getUrl() + "/api/BackFeeApp/GetBackFeeDS")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                // Rolls the page back after a failed load. For example, if page 2 fails, the page
                // drops to 1 and start becomes 15, so the next scroll to the bottom asks for page
                // 2 again.
                mMorePageNumber--;
                RefundFragment.this.start = RefundFragment.this.limit * mMorePageNumber;
                showToast("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                BackFeeDSEntity entity = JSON.parseObject(response, BackFeeDSEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    if (entity.getData().size() != 0) {
                        // A page with fewer than 10 rows ends paging after its rows are appended,
                        // even though each request asks for up to 15.
                        if (entity.getData().size() < 10) {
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
                }else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void initPullRefresh() {
        // Pull-to-refresh resets all paging state, then posts message 10 so the handler reloads
        // from offset 0.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            isload = true;
            start = 0;
            limit = 15;
            mMorePageNumber = 0;
            Message msg = new Message();
            msg.arg1 = 10;
            handler.sendMessage(msg);
        });
    }

    private void initLoadMoreListener() {
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Fires only when scrollY equals the content height minus the viewport height, which
            // is the exact bottom of the scroll view.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                if (isload) {
                    //获取下一页数据
                    mMorePageNumber++;
                    // Advances the offset one page; from page 0, the first load-more asks for
                    // start 15.
                    start = limit * mMorePageNumber;
                    NewsMore(userId, et_room_rearch.getText().toString(), start + "", limit + "");
                }
            }
        });
    }

    /**
     * Message 3 (search edit) resets paging itself before reloading. Message 10 (pull-to-refresh)
     * reloads with state the refresh listener has already reset.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 3){
                isload = true;
                start = 0;
                mMorePageNumber = 0;
                GetBackFeeDS(userId,et_room_rearch.getText().toString(),start + "", limit + "");
            }
            if (msg.arg1 == 10){
                GetBackFeeDS(userId,et_room_rearch.getText().toString(),start + "", limit + "");
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == 121){
            // Reloads with empty search, start and limit values whatever the search box holds, and
            // leaves the paging fields unchanged.
            GetBackFeeDS(userId,"","","");
        }
    }

}
