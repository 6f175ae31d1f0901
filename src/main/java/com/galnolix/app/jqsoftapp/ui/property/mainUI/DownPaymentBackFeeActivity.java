/*
 * Shows lease deposit refund records and lets the user audit them. A state spinner, a search box
 * capped at nine characters, pull-to-refresh and scroll-to-bottom paging all call the same list
 * endpoint, and pending records open an approve/reject dialog. Each reload path resets the shared
 * paging fields start, mMorePageNumber and isload before calling GetDownPaymentBackFeeList, which
 * replaces the adapter's list; NewsMore fetches the next page and hands it to the adapter's
 * addFootItem. Search and pull-to-refresh reach the loader through the handler by message code,
 * and the Refresh flag decides whether a request shows the blocking progress dialog. A successful
 * audit shows the server's message and reloads from the first page once that message is dismissed.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DownPaymentBackFeeAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.DownPaymentBackFeeEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.kongzue.dialog.v2.BottomMenu;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.MessageDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * FileName: DownPaymentBackFeeActivity
 * Description：退款审核（租赁定金退款）
 */
public class DownPaymentBackFeeActivity extends BaseActivity {

    private EditText etSearch;
    private SwipeRefreshLayout refresh;
    private NestedScrollView nestedSV;
    private RecyclerView recycleBackfee;
    private DownPaymentBackFeeAdapter adapter;
    private CustomDialog customDialog;
    private Context context;
    private DialogUtils dialogUtils;
    /**
     * state holds the spinner's server filter value and is null until the spinner first reports a
     * selection; shState holds the audit decision, "1" to approve and "0" to reject, sent by
     * DownPaymentBackFeeAudit.
     */
    private String state,shState;
    private String userId;
    /**
     * Longest search text accepted; longer input is trimmed in afterTextChanged before any search
     * runs.
     */
    private static final int MAX_LENGTH = 9;
    /**
     * Parallel arrays indexed by spinner position: position i shows state_name[i] and sends
     * state_value[i], so position 0 sends an empty state and position 2 sends "2"; both must keep
     * the same length and order.
     */
    private final String[] state_name = {"全部", "待审", "审核中", "有效", "驳回"};
    private final String[] state_value = {"", "1", "2", "3", "4"};
    /**
     * Set to "refresh" by pull-to-refresh so requests skip the progress dialog while the swipe
     * indicator shows. Only the search handler and the post-audit reload clear it, so spinner and
     * load-more requests made after a refresh also skip the dialog.
     */
    private String Refresh = "";
    private int start = 0;//分页开始数
    /**
     * Starts at 15, but pull-to-refresh sets it to 10 and nothing sets it back, so later requests
     * and page offsets use 10.
     */
    private int limit = 15;//分页大小
    /**
     * Index of the last page loaded; load-more increments it and sets start to mMorePageNumber *
     * limit, e.g. the second extra page with limit 15 gives start 30. Every reload resets it to 0.
     */
    private int mMorePageNumber = 0;
    /**
     * Gates load-more. An empty page from NewsMore and the search handler set it to false; spinner
     * changes, refresh and the post-audit reload set it back to true.
     */
    private boolean isload = true;
    /**
     * Buffer reused for each load-more page; it is cleared before being filled, so it only ever
     * holds the latest page.
     */
    private final List<DownPaymentBackFeeEntity.DataEntity> more = new ArrayList<>();
    /**
     * Bottom-menu labels. The menu callback compares against these exact strings, so renaming one
     * here needs the same change there.
     */
    private final String[] menu = {"退款审核详情","定金退款审核"};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_downpayment_backfee;
    }


    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        // Kept as a field so the listeners and lambdas below can use the Activity as a Context.
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        TextView tv_right = findViewById(R.id.tv_right);
        etSearch = findViewById(R.id.et_search);
        Spinner spState = findViewById(R.id.sp_state);
        refresh = findViewById(R.id.refresh);
        nestedSV = findViewById(R.id.nestedSV);
        recycleBackfee = findViewById(R.id.recycle_backfee);

        tv_center.setText("租赁定金退款审核");
        dialogUtils = new DialogUtils(context);
        // Read once from preferences, defaulting to an empty string, and sent with every request.
        userId = new SPUtil(context).getString("userId", "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleBackfee.setLayoutManager(layoutManager);
        recycleBackfee.setHasFixedSize(true);
        // Nested scrolling is off so the outer NestedScrollView does the scrolling, which is what
        // lets the listener in initLoadMoreListener detect the bottom.
        recycleBackfee.setNestedScrollingEnabled(false);
        recycleBackfee.setFocusable(false);
        // The adapter is attached to the RecyclerView only when a list response succeeds, not
        // here.
        adapter = new DownPaymentBackFeeAdapter(context);
        spState.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, state_name));
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //获取选中的item置
                state = state_value[position];
                // Android also reports the spinner's initial selection, so this listener performs
                // the screen's first load with the "全部" filter; any filter change restarts paging
                // at the first page.
                start = 0;
                mMorePageNumber = 0;
                isload = true;
                GetDownPaymentBackFeeList(userId, etSearch.getText().toString(), state, "" + start, "" + limit);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //监听键盘搜索
        etSearch.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = etSearch.getSelectionStart();
                selectionEnd = etSearch.getSelectionEnd();
                // temp is the text passed to onTextChanged for this edit.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    // Removes the excess characters before the cursor. setText then fires this
                    // watcher again, so once the text is within MAX_LENGTH the else branch runs a
                    // search.
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(selectionStart, selectionEnd) - excess);
                    s.delete(from, from + excess);
                    etSearch.setText(s);
                    etSearch.setSelection(from);
                } else {
                    // The search is posted to the handler with code 5 rather than run here.
                    Message msg = new Message();
                    msg.arg1 = 5;
                    handler.sendMessage(msg);
                }
            }
        });
        //租赁定金退款审核
        adapter.setCallBack(entity -> {
            // Only pending records ("待审") offer the audit menu; every other record opens its
            // detail screen directly.
            if (entity.getState().equals("待审")){
                BottomMenu.show(this, menu, (text, index) -> {
                    if (text.equals("退款审核详情")){
                        Intent intent = new Intent(context, DownPaymentBackFeeDetailActivity.class);
                        // The whole entity travels to the detail screen in the "data" extra.
                        intent.putExtra("data", entity);
                        startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    if (text.equals("定金退款审核")){
                        // The layout callback wires up the dialog's controls. shState is read from
                        // the radio buttons' initial state and then kept in step by the group
                        // listener.
                        customDialog = CustomDialog.show(context, R.layout.dialog_backfee_audit, (dialog, v) -> {
                            TextView title = v.findViewById(R.id.txt_title);
                            RadioGroup rsSelect = v.findViewById(R.id.rg_select);
                            RadioButton rbOk = v.findViewById(R.id.id_cb_select_ok);
                            RadioButton rbNo = v.findViewById(R.id.id_cb_select_no);
                            EditText idea = v.findViewById(R.id.txt_idea);
                            TextView disagree = v.findViewById(R.id.btn_selectNegative);
                            TextView agree = v.findViewById(R.id.btn_selectPositive);
                            title.setText("退款审核");
                            // If neither button starts checked and the user picks none, shState
                            // keeps the value an earlier dialog left, which is null before any
                            // audit.
                            if (rbOk.isChecked()) {
                                shState = "1";
                            }
                            if (rbNo.isChecked()) {
                                shState = "0";
                            }
                            rsSelect.setOnCheckedChangeListener((group1, checkedId) -> {
                                if (checkedId == rbOk.getId()) {
                                    shState = "1";
                                } else if (checkedId == rbNo.getId()) {
                                    shState = "0";
                                }
                            });
                            disagree.setOnClickListener(view1 -> {
                                customDialog.doDismiss();
                            });
                            agree.setOnClickListener(view1 -> {
                                // The dialog closes before the request starts; the progress dialog
                                // then covers the call.
                                customDialog.doDismiss();
                                DownPaymentBackFeeAudit("" + entity.getId(), userId, idea.getText().toString(), shState);
                            });
                        });
                    }
                }, true).setTitle("定金退款");
            }
            else{
                Intent intent = new Intent(context, DownPaymentBackFeeDetailActivity.class);
                intent.putExtra("data", entity);
                startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //上拉加载更多
        initLoadMoreListener();
        //下拉刷新
        initPullRefresh();
        //返回
        layout_back.setOnClickListener(view -> {
            finish();
        });
    }
    /**同意/不同意反馈*/
    private void showDialogs(String msg) {
        // Acknowledging the message resets paging, clears Refresh so the progress dialog shows,
        // and reloads from the first page.
        MessageDialog.show(context, "消息提示", msg, "知道了", (dialog, which) -> {
            Refresh = "";
            start = 0;
            mMorePageNumber = 0;
            isload = true;
            //审核后刷新list
            GetDownPaymentBackFeeList(userId, etSearch.getText().toString(), state, "" + start, "" + limit);
        });
    }

    /**定金退款审核*/
    private void DownPaymentBackFeeAudit(String id,String userId,String idea,String shState) {
        // Each callback branch below dismisses this progress dialog.
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()
                .url(getUrl() + "/api/LeaseApp/DownPaymentBackFeeAudit")
                .addParam("id", id)
                .addParam("userId", userId)
                .addParam("idea", idea)
                .addParam("shState", shState)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        showToast("审核提交失败");
                    }

                    @Override
                    public void onResponse(String msg, int id) {
                        ResultDataEntity resultDataEntity = JSON.parseObject(msg, ResultDataEntity.class);
                        // On success the parsed entity's data string is the message shown to the
                        // user; any failure only shows a toast.
                        if (resultDataEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            showDialogs(resultDataEntity.getData());
                        } else {
                            dialogUtils.dismiss();
                            showToast("审核提交失败");
                        }
                    }
                });
    }
    /**租赁定金列表*/
    private void GetDownPaymentBackFeeList(String userId,String search,String state,String start,String limit) {
        // A pull-to-refresh already shows the swipe indicator, so the progress dialog is skipped
        // while Refresh is "refresh".
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl() + "/api/LeaseApp/GetDownPaymentBackFeeList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("state", state)
                .addParam("start", start)
                .addParam("limit", limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        // Both callbacks stop the swipe indicator, which matters when
                        // pull-to-refresh started the request.
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String msg, int id) {
                        DownPaymentBackFeeEntity downPaymentBackFeeEntity = JSON.parseObject(msg, DownPaymentBackFeeEntity.class);
                        if (downPaymentBackFeeEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // A successful response replaces the adapter's list and re-attaches
                            // the adapter, so the list first appears here.
                            adapter.setList(downPaymentBackFeeEntity.getData());
                            recycleBackfee.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        } else {
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }
    /**租赁定金列表更多*/
    private void NewsMore(String userId,String state,String search,String start,String limit) {
        // Shares the Refresh check with the list loader, so load-more after a pull-to-refresh also
        // runs without the progress dialog.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl() + "/api/LeaseApp/GetDownPaymentBackFeeList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("state", state)
                .addParam("start", start)
                .addParam("limit", limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        // A failed page only shows a toast; this request does not touch the swipe
                        // indicator.
                        showToast("加载失败");
                    }

                    @Override
                    public void onResponse(String msg, int id) {
                        DownPaymentBackFeeEntity downPaymentBackFeeEntity = JSON.parseObject(msg, DownPaymentBackFeeEntity.class);
                        if (downPaymentBackFeeEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // An empty page turns load-more off until a reload turns it back on; a
                            // non-empty page goes to the adapter's addFootItem through the more
                            // buffer, and isload ends true.
                            if (downPaymentBackFeeEntity.getData().size() != 0) {
                                if (downPaymentBackFeeEntity.getData().size() < 15) {
                                    showToast("没有更多了");
                                    isload = false;
                                }
                                more.clear();
                                more.addAll(downPaymentBackFeeEntity.getData());
                                adapter.addFootItem(more);
                                isload = true;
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
        // Resets paging, sets the page size to 10 and posts code 10 so the handler reloads with
        // these values.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            isload = true;
            start = 0;
            limit = 10;
            mMorePageNumber = 0;
            Message msg = new Message();
            msg.arg1 = 10;
            handler.sendMessage(msg);
        });
    }
    private void initLoadMoreListener() {
        //判断滑动到底部
        nestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //判断是否滑到底部  内部子元素的高度-父容器的高度 == 垂直方向上滑动的距离
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (isload) {
                        mMorePageNumber++;
                        // With limit 15 the first load-more asks for start 15; after a refresh,
                        // limit is 10 and it asks for start 10.
                        start = mMorePageNumber * limit;
                        NewsMore(userId, state, etSearch.getText().toString(), "" + start, "" + limit);
                    }
                }
            }
        });

    }
    /**
     * Dispatches on arg1: 10 comes from pull-to-refresh and 5 from the search box; other codes do
     * nothing.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.arg1 == 10) {
                // Uses the start and limit the refresh listener just set.
                GetDownPaymentBackFeeList(userId, etSearch.getText().toString(), state, "" + start, "" + limit);
            }
            if (message.arg1 == 5) {
                // Clearing Refresh brings the progress dialog back for searches, even right after
                // a pull-to-refresh.
                Refresh = "";
                isload = false;
                // A keystroke search sends empty start and limit rather than the paging fields, so
                // its request differs from the initial, refresh and audit reloads, which send the
                // current start and limit. Load-more stays off until one of those turns it on.
                GetDownPaymentBackFeeList(userId, etSearch.getText().toString(), state, "", "");
            }
        }
    };

}
