/*
 * Lists fee-reduction applications for the userId stored in preferences, filtered by the search
 * box, in a RecyclerView inside a NestedScrollView. GetPayFeeDerateApply fetches one page and
 * replaces the adapter's list. NewsMore fetches the next page when the scroll view reaches its
 * bottom and appends it. Both share start, limit, mMorePageNumber and isload. Search edits,
 * pull-to-refresh and a finished audit all go through the handler, which restarts or repeats the
 * page load. Tapping an item in state 待审 or 审核中 offers details or an audit dialog that posts the
 * decision through AuditPayFeeDerate; any other item opens the details screen directly.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PayFeeDerateApplyAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.PayFeeDerateApplyEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.PayFeeDerateApplyDetailsActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.kongzue.dialog.v2.BottomMenu;
import com.kongzue.dialog.v2.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PayFeeDerateApplyFragment extends BaseFragment {

    private EditText etRoomRearch;
    private DialogUtils dialogUtils;
    private String userId;
    private SwipeRefreshLayout refresh;
    /**
     * Set to "refresh" by pull-to-refresh and cleared only by the audit-result dialog callback;
     * while it holds "refresh", both loaders skip the progress dialog because the swipe spinner is
     * already showing.
     */
    private String Refresh = "";
    private NestedScrollView nestedSV;
    private RecyclerView recycleDerate;
    private PayFeeDerateApplyAdapter adapter;
    /**
     * Row offset sent to the server, computed as limit times mMorePageNumber, so with limit 15 the
     * third page (mMorePageNumber 2) starts at 30.
     */
    private int start = 0;
    /**
     * Page size sent with every request; pull-to-refresh sets it back to 15.
     */
    private int limit = 15;
    /**
     * Count of extra pages loaded; load-more increments it, and the search reload and
     * pull-to-refresh reset it to 0.
     */
    private int mMorePageNumber = 0;
    /**
     * Gate for load-more: the scroll listener only requests another page while this is true.
     */
    private boolean isload = true;
    /**
     * Kept in a field so the dialog's own buttons can dismiss it from inside their click
     * listeners.
     */
    private CustomDialog customDialog;
    /**
     * Audit decision sent to the server, "1" or "0" from the radio buttons; as a field it keeps
     * its last value from one dialog to the next.
     */
    private String shState;
    /**
     * Reused buffer that NewsMore clears and refills with each new page before handing it to
     * adapter.addFootItem.
     */
    private final List<PayFeeDerateApplyEntity.DataEntity> more = new ArrayList<>();

    private static final int MAX_LENGTH = 15;  // 最大字数

    /**
     * Bottom-menu labels; OperatePerson compares the tapped text against these exact strings.
     */
    private final String[] menu = {"减免详情", "减免审核"};

    /**
     * Bound to the Looper of the thread that constructs the fragment; arg1 selects the action: 3
     * for a search reload, 1 for pull-to-refresh, 11 to show an audit result.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Reloads from the first page with the current limit. Paging restarts from page 1.
            if (msg.arg1 == 3) {
                isload = true;
                start = 0;
                mMorePageNumber = 0;

                GetPayFeeDerateApply(userId, etRoomRearch.getText().toString(),
                        start + "", limit + "");
            }

            // Pull-to-refresh: initPullRefresh has already reset start, limit and the page count,
            // so this only refetches.
            if (msg.arg1 == 1) {
                GetPayFeeDerateApply(userId, etRoomRearch.getText().toString(),
                        start + "", limit + "");
            }

            // Audit result: msg.obj holds the server's data and is shown in a dialog. Its callback
            // clears Refresh so the progress dialog appears again, then reloads with the current
            // start and limit.
            if (msg.arg1 == 11) {
                CustomeDialog dialog = new CustomeDialog(getContext(), msg.obj.toString(), value -> {
                    Refresh = "";
                    GetPayFeeDerateApply(userId, etRoomRearch.getText().toString(),
                            start + "", limit + "");
                });
                dialog.setTitle("提示").show();
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payfee_derate_apply;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        etRoomRearch = getView(R.id.et_room_rearch);
        refresh = getView(R.id.refresh);
        nestedSV = getView(R.id.nestedSV);
        recycleDerate = getView(R.id.recycle_derate);
        dialogUtils = new DialogUtils(getContext());

        // Empty string when no userId is stored; the value is sent with every request below.
        userId = new SPUtil(getContext()).getString("userId", "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHoldingActivity());
        recycleDerate.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new PayFeeDerateApplyAdapter(getHoldingActivity());
        // The first page is requested before the adapter is attached; the adapter is set on the
        // RecyclerView only when a response succeeds.
        GetPayFeeDerateApply(userId, etRoomRearch.getText().toString(), start + "", limit + "");
        adapter.setCallBack(entity -> OperatePerson(entity));

        etRoomRearch.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the sequence seen before the edit; afterTextChanged checks its length
                // against MAX_LENGTH.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int editStart = etRoomRearch.getSelectionStart();
                int editEnd = etRoomRearch.getSelectionEnd();
                // Over MAX_LENGTH, the excess characters before the cursor are removed and no
                // reload is sent. setText fires this watcher again.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(getContext(), "只能输入15个字", Toast.LENGTH_SHORT)
                            .show();
                    // Example: 17 characters with the cursor at 17 gives excess 2 and from 15,
                    // deleting positions 15 to 17. With the cursor at 5 it deletes 3 to 5.
                    // Math.max keeps from from going below 0.
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, editEnd - excess);
                    s.delete(from, from + excess);
                    etRoomRearch.setText(s);
                    etRoomRearch.setSelection(from);
                } else {
                    // Within the limit, every edit restarts paging and reloads page 1 through the
                    // handler.
                    Message message = new Message();
                    message.arg1 = 3;
                    handler.sendMessage(message);
                }
            }
        });

        initPullRefresh();
        initLoadMoreListener();
    }

    /**
     * Passes the entity as the "entity" extra, so its class must be storable in an Intent. Only
     * the states 待审 and 审核中 get the two-option menu.
     */
    private void OperatePerson(PayFeeDerateApplyEntity.DataEntity entity) {

        if (entity.getState().equals("待审") || entity.getState().equals("审核中")) {

            BottomMenu.show(getHoldingActivity(), menu, (text, index) -> {

                if (text.equals("减免详情")) {
                    Intent intent = new Intent(getContext(), PayFeeDerateApplyDetailsActivity.class);
                    intent.putExtra("entity", entity);
                    startActivity(intent);
                    getHoldingActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

                if (text.equals("减免审核")) {
                    // Seeds shState from whichever radio button is checked when the dialog is
                    // shown, then keeps it in step through the change listener.
                    customDialog = CustomDialog.show(getContext(), R.layout.dialog_backfee_audit,
                            (dialog, v) -> {
                                TextView mTxtTitle;
                                RadioGroup mRgSelect;
                                RadioButton cb_select_ok;
                                RadioButton cb_select_no;
                                EditText mTxtIdea;
                                TextView mBtnSelectNegative;
                                TextView mBtnSelectPositive;

                                mTxtTitle = v.findViewById(R.id.txt_title);
                                mRgSelect = v.findViewById(R.id.rg_select);
                                cb_select_ok = v.findViewById(R.id.id_cb_select_ok);
                                cb_select_no = v.findViewById(R.id.id_cb_select_no);
                                mTxtIdea = v.findViewById(R.id.txt_idea);
                                mBtnSelectNegative = v.findViewById(R.id.btn_selectNegative);
                                mBtnSelectPositive = v.findViewById(R.id.btn_selectPositive);

                                mTxtTitle.setText("欠费减免审核");

                                if (cb_select_ok.isChecked()) {
                                    shState = "1";
                                }

                                if (cb_select_no.isChecked()) {
                                    shState = "0";
                                }
                                mRgSelect.setOnCheckedChangeListener((group, checkedId) -> {

                                    if (checkedId == cb_select_ok.getId()) {
                                        shState = "1";
                                    } else if (checkedId == cb_select_no.getId()) {
                                        shState = "0";
                                    }
                                });

                                mBtnSelectNegative.setOnClickListener(v1 -> customDialog.doDismiss());
                                // Confirm closes the dialog first, then posts the entity id, the
                                // typed opinion and the current shState.
                                mBtnSelectPositive.setOnClickListener(v12 -> {
                                    customDialog.doDismiss();
                                    AuditPayFeeDerate(entity.getId() + "", userId, mTxtIdea.getText().toString(), shState);
                                });
                            });
                }

            }, true).setTitle("欠费减免");
        } else {
            Intent intent = new Intent(getContext(), PayFeeDerateApplyDetailsActivity.class);
            intent.putExtra("entity", entity);
            startActivity(intent);
            getHoldingActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * On success, the server's data goes to the handler as arg1 11, which shows it and reloads the
     * list. On a network error or an unsuccessful result, only the progress dialog is closed.
     */
    private void AuditPayFeeDerate(String ids, String userId, String idea, String shState) {

        dialogUtils.showProgressDialog();
        OkHttpUtils.post()
                .url(getUrl() + "/api/FeePayApp/AuditPayFeeDerate")
                .addParam("ids", ids)
                .addParam("userId", userId)
                .addParam("idea", idea)
                .addParam("shState", shState)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 11;
                            message.obj = resultDataEntity.getData();
                            handler.sendMessage(message);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }


    /**
     * Replaces the adapter's whole list with the returned page, reattaches the adapter and stops
     * the swipe spinner. Failures only dismiss the progress dialog.
     */
    private void GetPayFeeDerateApply(String userId, String search, String start, String limit) {

        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl() + "/api/FeePayApp/GetPayFeeDerateApply")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("start", start)
                .addParam("limit", limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        PayFeeDerateApplyEntity entity = JSON.parseObject(response, PayFeeDerateApplyEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setDataEntity(entity.getData());
                            recycleDerate.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * Same endpoint and parameters as GetPayFeeDerateApply, but appends the returned rows with
     * addFootItem instead of replacing the list.
     */
    private void NewsMore(String userId, String search, String start, String limit) {

        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl() + "/api/FeePayApp/GetPayFeeDerateApply")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("start", start)
                .addParam("limit", limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                       PayFeeDerateApplyEntity entity = JSON.parseObject(response,
                               PayFeeDerateApplyEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();

                            // A non-empty page is appended, and a page of fewer than 10 rows also
                            // shows the "no more" toast. An empty page shows that toast and sets
                            // isload to false, which stops further scroll-triggered requests.
                            if (entity.getData().size() != 0) {
                                if (entity.getData().size() < 10) {
                                    showToast("没有更多了");
                                    isload = false;
                                }

                                more.clear();
                                more.addAll(entity.getData());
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

    /**
     * 下拉刷新
     */
    private void initPullRefresh() {
        // Resets paging to the first page with limit 15 and posts arg1 1; setting Refresh means
        // only the swipe spinner shows during the reload.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            isload = true;
            start = 0;
            limit = 15;
            mMorePageNumber = 0;
            Message message = new Message();
            message.arg1 = 1;
            handler.sendMessage(message);
        });
    }

    /**
     * 分页加载
     */
    private void initLoadMoreListener() {
        // The bottom is reached when scrollY equals the content height minus the viewport height;
        // for example, content 2000 and viewport 800 gives 1200. Each hit while isload is true
        // advances the page and requests from start = limit × page.
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // 判断是否滑倒底部
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                if (isload) {
                    mMorePageNumber++;
                    start = (limit) * mMorePageNumber;
                    NewsMore(userId, etRoomRearch.getText().toString(), start + "", limit + "");
                }
            }
        });
    }
}
