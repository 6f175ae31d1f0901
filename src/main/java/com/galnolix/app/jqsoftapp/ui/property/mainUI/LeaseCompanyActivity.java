/*
 * Shows the signed-in user's company customers as a paged list fetched from the server, with
 * search, pull-to-refresh, load-on-scroll, a per-row action menu and delete. initView wires the
 * views and issues the first GetCompanyList. Search edits and pull-to-refresh post messages to the
 * handler, which reloads the first page. Reaching the bottom of the scroll view calls NewsMore,
 * which appends the next page. The fields start, limit, mMorePageNumber, isload and Refresh hold
 * the paging state, and every full reload resets them before requesting again.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.LeaseCompanyAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.entity.LeaseCompanyEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.kongzue.dialog.v2.BottomMenu;
import com.kongzue.dialog.v2.MessageDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 物业出租 ---> 企业客户
 */

public class LeaseCompanyActivity extends BaseActivity {

    /**
     * Set to the activity itself in initView, so nothing may use it before initView runs.
     */
    private Context context;

    private LinearLayout layout_back;
    private TextView tv_center;
    private EditText et_search;
    private RecyclerView recycle_lease_per;
    private SwipeRefreshLayout refresh;
    private NestedScrollView nestedSV;

    private LeaseCompanyAdapter adapter;

    private DialogUtils dialogUtils;
    /**
     * Read from shared preferences under "userId" with an empty default, and sent unchanged with
     * every list request.
     */
    private String userId;

    /**
     * When this equals "refresh", GetCompanyList skips its progress dialog because the swipe
     * indicator is already showing; every other reload path sets it back to empty.
     */
    private String Refresh = "";
    /**
     * Offset of the next page, computed as limit * mMorePageNumber; for example, the second extra
     * page with limit 15 gives start 30.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * Count of extra pages appended so far; a failed NewsMore decrements it so the next scroll to
     * the end asks for the same offset again.
     */
    private int mMorePageNumber = 0;
    /**
     * Gates load-more: it is cleared when a page comes back empty or shorter than 15 rows, and set
     * again by any full reload.
     */
    private boolean isload = true;

    private static final int MAX_LENGTH = 9;
    /**
     * The menu callback matches the chosen item by comparing these exact strings, so renaming a
     * label here also means changing the matching comparison in initView.
     */
    private final String[] menu = {"客户详情", "修改客户", "问卷调查", "附件管理"};

    /**
     * Reused buffer that is cleared and refilled with each newly fetched page before that page is
     * handed to adapter.addFootItem.
     */
    private final List<LeaseCompanyEntity.DataEntity> more = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        context = this;
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_center = (TextView) getView(R.id.tv_center);
        et_search = (EditText) getView(R.id.et_search);
        recycle_lease_per = (RecyclerView) getView(R.id.recycle_lease_per);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        nestedSV = (NestedScrollView) getView(R.id.nestedSV);

        tv_center.setText("企业客户");
        et_search.setHint("按商户名称或联系电话模糊查询");
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        userId = spUtil.getString("userId", "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_lease_per.setLayoutManager(layoutManager);
        // The list sits inside a NestedScrollView with its own nested scrolling disabled, so the
        // outer view does the scrolling; that is why load-more listens on nestedSV rather than on
        // the RecyclerView.
        recycle_lease_per.setHasFixedSize(true);
        recycle_lease_per.setNestedScrollingEnabled(false);
        recycle_lease_per.setFocusable(false);

        adapter = new LeaseCompanyAdapter(context);
        // First page request with start 0 and limit 15; the adapter is attached to the
        // RecyclerView only when a list response succeeds.
        GetCompanyList(userId, et_search.getText().toString(), "" + start, "" + limit);

        adapter.setCallBack(entity -> {
            // Each menu action passes the row entity's id as a string; the edit and survey screens
            // are opened for result with request code 102.
            BottomMenu.show(LeaseCompanyActivity.this, menu, (text, index) -> {
                if (text.equals("客户详情")) {
                    // Started without a request code, so returning from the detail screen does not
                    // reload the list.
                    JumpUtil.startActToData(context, CompanyDetailActivity.class, ("" + entity.getId()), 0);
                }
                if (text.equals("修改客户")) {
                    Intent intent = new Intent(context, UpdateCompanyActivity.class);
                    intent.putExtra("actFlag", "" + entity.getId());
                    startActivityForResult(intent, 102);
                }
                if (text.equals("问卷调查")) {
                    Intent intent = new Intent(context, LeaseSaveSurveyActivity.class);
                    intent.putExtra("actFlag", "" + entity.getId());
                    intent.putExtra("type", "2");
                    startActivityForResult(intent, 102);
                }
                if (text.equals("附件管理")) {
                    Intent intent = new Intent(context, LeaseFileActivity.class);
                    intent.putExtra("id", "" + entity.getId());
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            }, true).setTitle("企业客户");
        });

        // Long-press style delete confirmation: only the confirm button with sure true calls
        // DeleteCompany, and the list reload happens later in showDialogTip.
        adapter.setClickCallBack(entity -> new IosDialog(context, new IosDialog.DialogClick() {
            @Override
            public void Confirm(AlertDialog dialog, boolean sure) {
                if (sure) {
                    DeleteCompany("" + entity.getId());
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(AlertDialog dialog, boolean cancel) {
                if (cancel) {
                    dialog.dismiss();
                }
            }
        }).setTitle("删除提示").setMessage("是否确认删除该客户!").setSelectNegative("取消").setSelectPositive("确定").showDialog());

        et_search.addTextChangedListener(new TextWatcher() {
            // Holds the text as of the latest onTextChanged; afterTextChanged uses its length to
            // decide between trimming and searching.
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than MAX_LENGTH (9) has the excess characters before the cursor
                // removed and the cursor restored; shorter edits post message 5, which reruns the
                // search.
                int selectionStart = et_search.getSelectionStart();
                int selectionEnd = et_search.getSelectionEnd();
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    int excess = temp.length() - MAX_LENGTH;
                    // Worked example: 11 characters with the cursor at 11 give excess 2 and from
                    // 9, so characters 9 to 10 are removed and the cursor returns to 9.
                    int from = Math.max(0, Math.max(selectionStart, selectionEnd) - excess);
                    s.delete(from, from + excess);
                    et_search.setText(s);
                    et_search.setSelection(from);
                } else {
                    // The search reload goes through the handler as message 5, which resets paging
                    // before requesting.
                    Message message = new Message();
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }
            }
        });

        // The scroll and swipe listeners are installed after the first request has already been
        // sent.
        initLoadMoreListener();
        initPullRefresh();
        layout_back.setOnClickListener(v -> finish());
    }

    /**
     * Once the user acknowledges the message, the list is reloaded from the first page, with the
     * progress dialog shown.
     */
    private void showDialogTip(String tip) {
        MessageDialog.show(context, "消息提示", tip, "知道了",
                (dialog, which) -> {
                    Refresh = "";
                    isload = true;
                    start = 0;
                    mMorePageNumber = 0;
                    GetCompanyList(userId, et_search.getText().toString(), "" + start, "" + limit);
                });
    }

    /**
     * On a successful network reply, both the server's success text and the fixed refusal message
     * go through showDialogTip, which reloads the list after acknowledgement. A network error only
     * closes the progress dialog and leaves the list as it was.
     */
    final void DeleteCompany(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/DeleteCompany")
                .addParam("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // On success, getData carries the message text shown to the user.
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    showDialogTip(entity.getData());
                } else {
                    showDialogTip("该客户已有业务办理，不能删除！");
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * Replaces the whole adapter content with the fetched rows and reattaches the adapter, so it
     * serves every full reload. The page values arrive as strings; the search path in the handler
     * sends them empty instead of the current fields.
     */
    private void GetCompanyList(String userId, String search, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetCompanyList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                // The swipe indicator is stopped on errors too, so a failed pull-to-refresh does
                // not keep spinning.
                refresh.setRefreshing(false);
                showToast("加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                LeaseCompanyEntity entity = JSON.parseObject(response, LeaseCompanyEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    // setList replaces the rows, and setAdapter is called again on each success
                    // because the first success is where the adapter gets attached.
                    adapter.setList(entity.getData());
                    recycle_lease_per.setAdapter(adapter);
                    refresh.setRefreshing(false);
                } else {
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Appends one more page for the current search text at the offset computed by
     * initLoadMoreListener, always showing the progress dialog.
     */
    private void NewsMore(String userId, String search, String start, String limit) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetCompanyList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                // Rolls the page counter back so the same page is requested again; start is
                // recomputed from the counter on the next scroll, so it needs no rollback here.
                if (mMorePageNumber > 0) {
                    mMorePageNumber--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LeaseCompanyEntity entity = JSON.parseObject(response, LeaseCompanyEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    if (entity.getData().size() != 0) {
                        // The page size 15 is written literally and matches the default limit; for
                        // example, a page of 7 rows is still appended, but it shows the toast and
                        // stops further loading.
                        if (entity.getData().size() < 15) {
                            showToast("没有更多了");
                            isload = false;
                        } else {
                            isload = true;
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
                }
            }
        });
    }

    private void initPullRefresh() {
        // Resets paging to the first page with limit 15 and marks the reload as a swipe refresh,
        // then posts message 10 so the handler requests with these values.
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

    private void initLoadMoreListener() {
        // The end is detected only when scrollY exactly equals content height minus viewport
        // height; for example, content 2000 and viewport 1200 trigger at scrollY 800.
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            View contentChild = v.getChildAt(0);
            if (scrollY == contentChild.getMeasuredHeight() - v.getMeasuredHeight()) {
                if (isload) {
                    mMorePageNumber++;
                    // The first time the end is reached, mMorePageNumber becomes 1 and start
                    // becomes 15; the next time they become 2 and 30.
                    start = limit * mMorePageNumber;
                    NewsMore(userId, et_search.getText().toString(), "" + start, "" + limit);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10) {
                GetCompanyList(userId, et_search.getText().toString(), "" + start, "" + limit);
            }
            if (msg.arg1 == 5) {
                Refresh = "";
                isload = true;
                start = 0;
                mMorePageNumber = 0;
                // Unlike the other reload paths, the search reload sends start and limit as empty
                // strings.
                GetCompanyList(userId, et_search.getText().toString(), "", "");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            if (resultCode == 101) {
                isload = true;
                mMorePageNumber = 0;
                start = 0;
                limit = 15;
                Refresh = "";
                GetCompanyList(userId, et_search.getText().toString(), "" + start, "" + limit);
            }
            if (resultCode == 105) {
                isload = true;
                mMorePageNumber = 0;
                start = 0;
                limit = 15;
                Refresh = "";
                GetCompanyList(userId, et_search.getText().toString(), "" + start, "" + limit);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        // Uses the activity_lease_person layout, so every view id looked up in initView must exist
        // in that layout.
        return R.layout.activity_lease_person;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

}
