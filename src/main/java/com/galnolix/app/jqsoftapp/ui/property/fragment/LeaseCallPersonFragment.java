/*
 * Shows a searchable, paged list of lease contacts (individuals) fetched from the GetPersonList
 * endpoint, with pull-to-refresh and loading on scroll to the bottom. initView wires the views,
 * makes a first request with start 0 and limit 15, and hooks up search, scroll and refresh
 * listeners. Search edits and pull refreshes post a Message to the handler, which resets paging
 * and calls GetPersonList to replace the rows. A scroll to the bottom calls NewsMore to append the
 * next page. The paging fields start, limit, mMorePageNumber, isload and Refresh are shared across
 * these paths and determine each request.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.content.Context;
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
import com.galnolix.app.jqsoftapp.adapter.LeasePerAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.entity.LeasePersonEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.CallListActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * des:租赁联系人呼入记录-个人版面列表fragment
 */
public class LeaseCallPersonFragment extends BaseFragment {

    //实例化搜索输入框
    private EditText et_search;
    //recycelview控件
    private RecyclerView recycle_lease_per;
    //适配器
    private LeasePerAdapter adapter;
    //下拉刷新控件
    private SwipeRefreshLayout refresh;
    /**
     * Outer scroll container; the bottom check in initLoadMoreListener reads its scroll position,
     * not the RecyclerView's.
     */
    private NestedScrollView nestedSV;
    /**
     * Set to "refresh" by a pull refresh so GetPersonList leaves out the progress dialog while the
     * swipe spinner is visible; search reloads reset it to empty.
     */
    private String Refresh = "";

    /**
     * Offset of the first row to fetch, computed as limit * mMorePageNumber, e.g. 15 * 3 = 45 for
     * the third extra page.
     */
    private int start = 0;
    private int limit = 15;
    //记录上拉加载页数
    private int mMorePageNumber = 0;
    /**
     * Becomes false once a load-more page has fewer than 15 rows or none, so reaching the bottom
     * no longer requests. A pull refresh or a new search restores it.
     */
    private boolean isload = true;
    //上拉加载更多
    private List<LeasePersonEntity.DataEntity> more = new ArrayList<>();
    private Context context;
    private SPUtil spUtil;
    private String userId;

    private DialogUtils dialogUtils;
    private static final int MAX_LENGTH = 9;//输入框最大字符数

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_person;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        context = getHoldingActivity();
        et_search = getView(R.id.et_search);
        recycle_lease_per = getView(R.id.recycle_lease_per);
        refresh = getView(R.id.refresh);
        nestedSV = getView(R.id.nestedSV);

        et_search.setHint("按客户姓名或联系电话模糊查询");
        spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);

        userId = spUtil.getString("userId", "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_lease_per.setLayoutManager(layoutManager);
        recycle_lease_per.setHasFixedSize(true);
        // Nested scrolling is turned off so the NestedScrollView scrolls the whole content and its
        // listener can see the bottom.
        recycle_lease_per.setNestedScrollingEnabled(false);
        recycle_lease_per.setFocusable(false);
        adapter = new LeasePerAdapter(context);

        // Initial request uses start 0, limit 15 and the text currently in the search field.
        GetPersonList(userId, et_search.getText().toString(), start + "", limit + "");

        // A row tap opens CallListActivity with the row id and type "1", while the company list
        // passes "2".
        adapter.setCallBack(entity -> {
            Intent intent = new Intent(context, CallListActivity.class);
            intent.putExtra("id", entity.getId() + "");
            intent.putExtra("type", "1");
            startActivity(intent);
        });

        adapter.setClickCallBack(entity -> {

        });

        et_search.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = et_search.getSelectionStart();
                selectionEnd = et_search.getSelectionEnd();
                // Over nine characters, the character left of the cursor is dropped and the text
                // reset: typing a tenth character at the end gives delete(9, 10) and places the
                // cursor at 9. Because setText triggers this watcher again with nine characters,
                // that second pass goes to the else branch.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    int tempSelection = selectionStart - 1;
                    editable.delete(selectionStart - 1, selectionEnd);
                    et_search.setText(editable);
                    et_search.setSelection(Math.min(tempSelection, et_search.getText().length()));

                } else {
                    // Any edit within the limit, an emptied field included, posts arg1 5 so the
                    // handler restarts paging with the new search text.
                    Message message = new Message();
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }
            }

        });

        initLoadMoreListener();
        initPullRefresh();
    }

    private void GetPersonList(String userId, String search, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        // Replaces the shown rows: the parsed page is passed to adapter.setList and the adapter is
        // attached to the RecyclerView again.
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetPersonList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                // Stops the swipe spinner on failure as well, so a failed pull refresh does not
                // leave it spinning.
                refresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                LeasePersonEntity personEntity = JSON.parseObject(response, LeasePersonEntity.class);
                if (personEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    adapter.setList(personEntity.getData());
                    recycle_lease_per.setAdapter(adapter);
                    refresh.setRefreshing(false);
                } else {
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    //上拉加载更多
    private void NewsMore(String userId, String search, String start, String limit) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetPersonList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                // Undoes the page increment made by the scroll listener, so the next bottom scroll
                // asks for the same offset again.
                mMorePageNumber--;
            }

            @Override
            public void onResponse(String response, int id) {
                LeasePersonEntity personEntity = JSON.parseObject(response, LeasePersonEntity.class);
                if (personEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    if (personEntity.getData().size() != 0) {
                        // Fewer than 15 rows means this is the final page: the rows are appended
                        // and isload is cleared; zero rows only clears isload.
                        if (personEntity.getData().size() < 15) {
                            showToast("没有更多了");
                            isload = false;
                        }
                        // more is emptied and refilled so addFootItem gets only the rows of this
                        // response.
                        more.clear();
                        more.addAll(personEntity.getData());
                        adapter.addFootItem(more);
                    } else {
                        showToast("没有更多了");
                        isload = false;
                    }
                } else {
                    dialogUtils.dismiss();
                    // A response without success also rolls back the page counter so that page is
                    // requested again.
                    mMorePageNumber--;
                }
            }
        });
    }

    //下拉刷新的合集
    private void initPullRefresh() {
        // Restores first-page paging with limit 15, re-enables loading, and posts arg1 10 for the
        // handler to fetch.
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

    //上拉加载更多
    private void initLoadMoreListener() {
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // 滑到底部了
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                if (isload) {
                    mMorePageNumber++;
                    // Each bottom hit moves one page on: start becomes 15, then 30, and so on.
                    start = limit * mMorePageNumber;
                    NewsMore(userId, et_search.getText().toString(), start + "", limit + "");
                }
            }
        });
    }

    /**
     * Refresh and search reloads arrive here as Messages and start their request from the message
     * queue instead of from the listener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10) {
                GetPersonList(userId, et_search.getText().toString(), start + "", limit + "");
            }
            // On a search reload, Refresh is cleared so the dialog shows, the page counters are
            // reset, and start and limit go out as empty strings.
            if (msg.arg1 == 5) {
                Refresh = "";
                isload = true;
                start = 0;
                mMorePageNumber = 0;
                GetPersonList(userId, et_search.getText().toString(), "", "");
            }
        }
    };


}
