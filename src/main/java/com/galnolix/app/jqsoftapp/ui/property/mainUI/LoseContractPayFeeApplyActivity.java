/*
 * Shows a paged, searchable list of pay-fee applications for lost contracts and lets the user
 * batch-audit them. A spinner filter, the search box, pull-to-refresh and reaching the bottom of
 * the scroll view all call one list endpoint; full reloads replace the adapter's list, while
 * scroll loads append a page. The fields Refresh, start, limit, mMorePageNumber and isload hold
 * the paging state that these triggers share, and each full reload resets them. Rows ticked in the
 * adapter are collected in Ids, and the audit dialog posts them with a pass-or-reject choice. A
 * successful audit reloads from the first page.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PayFeeApplyAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ContractPayFeeApplyEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.MessageDialog;
import com.lxj.xpopup.XPopup;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Screen that keeps paging, filter and selection state in fields that several listeners and
 * network callbacks read and write on the main thread.
 */
public class LoseContractPayFeeApplyActivity extends BaseActivity {
    private Context context;
    private RecyclerView recyclePayFeeApply;
    private PayFeeApplyAdapter adapter;
    private EditText etSearch;
    private String userId;
    /**
     * Holds "refresh" only while a pull-to-refresh reload is running, so the list request skips
     * its own progress dialog; every other reload path sets it back to "".
     */
    private String Refresh = "";
    /**
     * Row offset sent as the start parameter; it is reset to 0 on each full reload and recomputed
     * from mMorePageNumber when a page is loaded by scrolling.
     */
    private int start = 0;
    /**
     * Page size sent as the limit parameter; NewsMore also treats a page shorter than 15 rows as
     * the last one, so both values must be changed together.
     */
    private int limit = 15;
    /**
     * Number of extra pages loaded by scrolling since the last full reload.
     */
    private int mMorePageNumber = 0;
    private boolean isload = true; //是否启动加载
    private SwipeRefreshLayout refresh;
    private NestedScrollView nestedSV;
    private DialogUtils dialogUtils;
    /**
     * 审核按钮
     */
    private Button btnAudit;
    /**
     * Selected ids joined from Ids with a trailing comma; "," or empty means nothing is selected,
     * which hides the audit button and blocks the audit dialog.
     */
    private String ids;
    private String shState;//选择审核状态1：通过；0：驳回
    /**
     * 选择框
     */
    private CustomDialog customDialog;
    /**
     * Filter labels shown in the spinner; each index matches the request value at the same index
     * in state_value, where "" means no state filter.
     */
    private final String[] state_name = {"全部", "待审", "审核中", "有效", "驳回"};
    private final String[] state_value = {"", "1", "2", "3", "4"};
    private String state = "";
    /**
     * State text of every row now loaded, used only to decide whether the "more" menu offers batch
     * audit.
     */
    private final List<String> states = new ArrayList<>();
    /**
     * Selected rows keyed by id; a second tick of the same row overwrites the entry rather than
     * duplicating it.
     */
    private final Map<String, String> Ids = new HashMap<>();
    /**
     * True when any loaded row has the state "待审".
     */
    private boolean isHave = false;
    /**
     * True when any loaded row has the state "审核中".
     */
    private boolean isHave1 = false;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_losecontract_payfee_apply;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        // Views are looked up after the base class has set the content view from getContentViewId.
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout backLayout, layoutLeft;
        TextView tvCenter;
        ImageView ivLeft;
        Spinner spState;
        backLayout = findViewById(R.id.layout_back);
        tvCenter = findViewById(R.id.tv_center);
        layoutLeft = findViewById(R.id.layout_left);
        ivLeft = findViewById(R.id.iv_left);
        etSearch = findViewById(R.id.et_search);
        spState = findViewById(R.id.sp_state);
        refresh = findViewById(R.id.refresh);
        nestedSV = findViewById(R.id.nestedSV);
        recyclePayFeeApply = findViewById(R.id.recycle_PayFeeApply);
        btnAudit = findViewById(R.id.btn_audit);
        tvCenter.setText("未收费用");
        ivLeft.setImageResource(R.drawable.icon_room_more);
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // An empty userId is still sent to the server as is; nothing here checks it.
        userId = spUtil.getString("userId", "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclePayFeeApply.setLayoutManager(layoutManager);
        // The list lives inside a NestedScrollView with its own scrolling turned off, so the
        // scroll view, not the RecyclerView, drives load-more.
        recyclePayFeeApply.setHasFixedSize(true);
        recyclePayFeeApply.setNestedScrollingEnabled(false);
        recyclePayFeeApply.setFocusable(false);
        adapter = new PayFeeApplyAdapter(context);
        spState.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, state_name));
        // Android reports the spinner's initial selection after layout, so this listener also does
        // the first load of the screen with the "全部" filter.
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int which, long id) {
                // Maps the picked label to its request value, e.g. index 2 sends state "2".
                state = state_value[which];
                // A filter change is a full reload: the paging fields go back to the first page of
                // 15 rows and load-more is enabled again.
                Refresh = "";
                start = 0;
                limit = 15;
                mMorePageNumber = 0;
                isload = true;
                GetLoseContractPayFeeApplyList(userId, etSearch.getText().toString(), state, start + "", limit + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can measure it against MAX_LENGTH.
                temp = s;
            }

            private CharSequence temp;

            @Override
            public void afterTextChanged(Editable s) {
                int editStart = etSearch.getSelectionStart();
                int editEnd = etSearch.getSelectionEnd();
                // Input over 9 characters is cut back at the cursor. For example, pasting 3
                // characters to reach 12 with the cursor at 12 gives overflow 3 and tempSelection
                // 9, so characters 9 to 11 are deleted and the cursor is placed at 9.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    int overflow = temp.length() - MAX_LENGTH;
                    int tempSelection = Math.max(editStart - overflow, 0);
                    s.delete(tempSelection, tempSelection + overflow);
                    // setText fires this watcher again with the trimmed text, which is then short
                    // enough to take the search branch.
                    etSearch.setText(s);
                    etSearch.setSelection(tempSelection);
                } else {
                    // Each accepted edit goes through the handler as arg1 5, which reloads the
                    // list with the current search text.
                    Message msg = new Message();
                    msg.arg1 = 5;
                    handler.sendMessage(msg);
                }
            }
        });
        // Tapping a row opens the detail screen, which receives the row's entity as the "entity"
        // extra.
        adapter.setClickCallBack(entity -> {
            Intent intent = new Intent(context, LoseContractPayFeeApplyDetailActivity.class);
            intent.putExtra("entity", entity);
            startActivity(intent);
        });
        adapter.setSelectClickCallBack((dataEntity, isChecked) -> {
            // Key and value are both the row id, so Ids works as a set of selected ids.
            String id = dataEntity.getId() + "";
            String vid = dataEntity.getId() + "";
            if (!isChecked) {
                Ids.remove(id);
            } else {
                Ids.put(id, vid);
            }
            // The trailing comma is always appended, so the string is "," when no row is selected,
            // and the check below relies on that.
            ids = listToString(Ids) + ",";
            if (TextUtils.isEmpty(ids) || ids.equals(",")) {
                btnAudit.setVisibility(View.GONE);
            } else {
                btnAudit.setVisibility(View.VISIBLE);
            }
        });
        initPullRefresh();
        initLoadMoreListener();
        //更多点击事件
        layoutLeft.setOnClickListener(v -> {
            // Batch audit is offered only when the loaded rows include a state that can still be
            // audited; otherwise a notice says there is nothing pending.
            if (isHave || isHave1) {
                new XPopup.Builder(context)
                        .hasShadowBg(false)
                        .atView(v)
                        .asAttachList(new String[]{"批量审核"}, new int[]{R.drawable.icon_pay_fee_apply_audit}, (position, text) -> {
                            if (text.equals("批量审核")) {
                                // Switching the adapter into selection mode and redrawing shows
                                // the checkboxes whose callback fills Ids.
                                adapter.setV(true);
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .show();
            } else {
                new CustomeDialog(context, "没有待审核的申请内容", result -> {
                }).setTitle("提示").setPositiveButton("知道了").show();
            }
        });
        //审核
        btnAudit.setOnClickListener(v -> {
            // The same empty-or-"," test as the selection callback guards against opening the
            // audit dialog with nothing selected.
            if (!TextUtils.isEmpty(ids) && !ids.equals(",")) {
                AuditDialog(ids);
            } else {
                showToast("请选择收款申请");
            }
        });
        backLayout.setOnClickListener(v -> finish());
    }

    /**
     * Shows the server's audit result message; when it is acknowledged, the selection is cleared,
     * the audit button is hidden and the list reloads from the first page so the changed states
     * show.
     */
    private void showDialogs(String message) {
        MessageDialog.show(context, "消息提示", message,
                "知道了", (baseDialog, v) -> {
                    btnAudit.setVisibility(View.GONE);
                    Ids.clear();
                    ids = "";
                    Refresh = "";
                    start = 0;
                    limit = 15;
                    mMorePageNumber = 0;
                    isload = true;
                    GetLoseContractPayFeeApplyList(userId, etSearch.getText().toString(), state, start + "", limit + "");
                });
    }

    /**
     * 未收费用收款申请审核
     *
     * @param ids 选中的申请id
     */
    private void AuditDialog(String ids) {
        // The layout callback runs when the dialog is built, so shState first takes whichever
        // radio button the layout has checked; if neither is checked it keeps the value it held
        // before.
        customDialog = CustomDialog.show(context, R.layout.dialog_backfee_audit, (dialog, v) -> {
            TextView TxtTitle = v.findViewById(R.id.txt_title);
            RadioGroup rgSelect = v.findViewById(R.id.rg_select);
            RadioButton cbSelectOk = v.findViewById(R.id.id_cb_select_ok);
            RadioButton cbSelectNo = v.findViewById(R.id.id_cb_select_no);
            EditText TxtIdea = v.findViewById(R.id.txt_idea);
            TextView btnSelectNegative = v.findViewById(R.id.btn_selectNegative);
            TextView btnSelectPositive = v.findViewById(R.id.btn_selectPositive);
            TxtTitle.setText("未收费用收款申请审核");
            if (cbSelectOk.isChecked()) {
                shState = "1";
            }
            if (cbSelectNo.isChecked()) {
                shState = "0";
            }
            // Later radio changes overwrite shState: "1" means pass and "0" means reject.
            rgSelect.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId == cbSelectOk.getId()) {
                    shState = "1";
                } else if (checkedId == cbSelectNo.getId()) {
                    shState = "0";
                }
            });
            btnSelectNegative.setOnClickListener(v1 -> customDialog.doDismiss());
            btnSelectPositive.setOnClickListener(v12 -> {
                // The dialog closes before the request is sent, so a failed audit dismisses the
                // progress dialog and shows a toast.
                customDialog.doDismiss();
                LoseContractPayFeeAudit(ids, userId, TxtIdea.getText().toString(), shState);
            });
        });
    }

    /**
     * Posts the audit for all selected ids at once with the reviewer's comment and the
     * pass-or-reject value.
     */
    private void LoseContractPayFeeAudit(String ids, String userId, String idea, String shState) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl() + "/api/LeaseApp/LoseContractPayFeeAudit")
                .addParam("ids", ids)
                .addParam("userId", userId)
                .addParam("idea", idea)
                .addParam("shState", shState).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                showToast("审核提交失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The response body is parsed with fastjson; only isSuccess decides between the
                // result message dialog and the failure toast.
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    showDialogs(entity.getData());
                } else {
                    dialogUtils.dismiss();
                    showToast("审核提交失败");
                }
            }
        });
    }

    /**
     * Full reload: fetches one page with the given filter, search and paging values and replaces
     * the whole adapter list with it.
     */
    private void GetLoseContractPayFeeApplyList(String userId, String search, String state, String start, String limit) {
        // During pull-to-refresh the SwipeRefreshLayout already shows a spinner, so the progress
        // dialog is shown only for other reloads.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetLoseContractPayFeeApplyList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("state", state)
                .addParam("start", start)
                .addParam("limit", limit).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                // The refresh spinner is stopped on every outcome so pull-to-refresh can be used
                // again.
                refresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                ContractPayFeeApplyEntity entity = JSON.parseObject(response, ContractPayFeeApplyEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    // 列表整体替换，状态也随之重新统计
                    states.clear();
                    for (int i = 0; i < entity.getData().size(); i++) {
                        states.add(entity.getData().get(i).getState());
                    }
                    // Recomputed from the fresh rows only, so the batch-audit menu reflects the
                    // current filter and search.
                    isHave = states.contains("待审");
                    isHave1 = states.contains("审核中");
                    adapter.setList(entity.getData());
                    // The adapter is attached again after each full reload, after its list has
                    // been replaced.
                    recyclePayFeeApply.setAdapter(adapter);
                    refresh.setRefreshing(false);
                } else {
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Load-more: requests the page at the given start offset and appends its rows to the list
     * instead of replacing it.
     */
    private void NewsMore(String userId, String search, String state, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetLoseContractPayFeeApplyList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("state", state)
                .addParam("start", start)
                .addParam("limit", limit).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ContractPayFeeApplyEntity entity = JSON.parseObject(response, ContractPayFeeApplyEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    if (entity.getData().size() != 0) {
                        // A page shorter than 15 rows is treated as the last one. isload stays
                        // false until a pull-to-refresh or a filter change sets it again, so
                        // further scrolling to the bottom loads nothing.
                        if (entity.getData().size() < 15) {
                            showToast("没有更多了");
                            isload = false;
                        }
                        // more is a reusable buffer that holds only the page just received before
                        // it is handed to addFootItem.
                        more.clear();
                        more.addAll(entity.getData());
                        adapter.addFootItem(more);
                        // Appended states add to those already collected, so a pending row on any
                        // loaded page keeps batch audit available.
                        for (int i = 0; i < entity.getData().size(); i++) {
                            states.add(entity.getData().get(i).getState());
                        }
                        isHave = states.contains("待审");
                        isHave1 = states.contains("审核中");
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

    private final List<ContractPayFeeApplyEntity.DataEntity> more = new ArrayList<>();

    private static final int MAX_LENGTH = 9;

    /**
     * Runs reloads on the main thread: arg1 10 comes from pull-to-refresh and arg1 5 from a search
     * edit.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10 || msg.arg1 == 4) {
                // Uses the paging fields as they stand, which the pull-to-refresh listener has
                // just reset to offset 0 and 15 rows.
                GetLoseContractPayFeeApplyList(userId, etSearch.getText().toString(), state, start + "", limit + "");
            }
            if (msg.arg1 == 5) {
                Refresh = "";
                // Search reloads pass empty start and limit strings instead of the paging fields,
                // and turn load-more off until a pull-to-refresh or a filter change.
                isload = false;
                GetLoseContractPayFeeApplyList(userId, etSearch.getText().toString(), state, "", "");
            }
        }
    };

    /**
     * 下拉刷新
     */
    private void initPullRefresh() {
        // Resets paging to the first page and re-enables load-more before posting the reload, so
        // the handler reads the reset values.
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


    /**
     * 滑动到底部加载更多
     */
    private void initLoadMoreListener() {
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Fires only at the exact bottom, where scrollY equals content height minus viewport
            // height, e.g. 2000 - 1200 = 800.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                if (isload) {
                    // Each load at the bottom moves one page on: with limit 15, the first gives
                    // start 15 and the second gives start 30.
                    mMorePageNumber++;
                    start = limit * mMorePageNumber;
                    NewsMore(userId, etSearch.getText().toString(), state, start + "", limit + "");
                }
            }
        });
    }
}
