/*
 * Shows a searchable, state-filtered and paged list of lease intentions fetched from the server's
 * GetIntentionList endpoint, and lets the user open, edit, delete, void or collect a deposit on
 * each entry. The spinner, search box, pull-to-refresh, scroll-to-end and returns from child
 * activities all change the shared paging fields (start, limit, mMorePageNumber, isload, Refresh)
 * and then call GetIntentionList or NewsMore. GetIntentionList replaces the adapter's whole list,
 * while NewsMore appends one page to it. Delete and void calls end in showDialogTip, which reloads
 * the first page once the user acknowledges the message.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.IntentionPersonAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.entity.IntentionListEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.IntentionDetailActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.IntentionFileActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.PayIntentionMoneyActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.UpdateIntentionCompanyActivity;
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
 * Fragment whose lifecycle entry point is initView; BaseFragment supplies the layout from
 * getLayoutId and the getView, getUrl, showToast and LogE helpers used here.
 */
public class IntentionCompanyFragment extends BaseFragment {
    /**
     * Holds the hosting activity, so the casts to Activity before overridePendingTransition depend
     * on this assignment in initView.
     */
    private Context context;
    private EditText et_search;
    private RecyclerView recycle_intention_per;
    private IntentionPersonAdapter adapter;
    private SwipeRefreshLayout refresh;
    /**
     * Set to "refresh" only during a pull-to-refresh, which makes GetIntentionList skip its own
     * progress dialog; every other path resets it to "".
     */
    private String Refresh = "";
    /**
     * Offset of the next page; load-more sets it to mMorePageNumber * limit, and every full reload
     * sets it back to 0.
     */
    private int start = 0;
    /**
     * Page size: 15 by default and after a pull-to-refresh or a handled activity result, but 10
     * after picking any concrete state in the spinner.
     */
    private int limit = 15;
    private SPUtil spUtil;
    private DialogUtils dialogUtils;
    private String userId;
    private Spinner sp_state;
    private String state;
    /**
     * Spinner labels; state_value holds the matching request value at the same index, so both
     * arrays must keep the same length and order.
     */
    private String[] state_name = new String[]{"全部", "待签字", "待收款", "已收款", "已退款", "已转款", "已作废"};
    private String[] state_value = new String[]{"", "1", "2", "3", "4", "5", "6"};
    /**
     * Count of extra pages loaded since the last reset; with limit 15, the second load-more sets
     * it to 2 and start to 30.
     */
    private int mMorePageNumber = 0;
    /**
     * Gate for scroll-triggered loading; NewsMore runs only while this is true.
     */
    private boolean isload = true;
    /**
     * Longest search text the watcher accepts before it trims input.
     */
    private static final int MAX_LENGTH = 9;
    /**
     * Points at menu1, menu2 or menu3, chosen per tapped entry's state before the bottom menu is
     * shown.
     */
    private String[] menu;
    private String[] menu1 = new String[]{"意向详情", "修改意向", "意向协议"};
    private String[] menu2 = new String[]{"意向详情", "意向协议"};
    private String[] menu3 = new String[]{"意向详情", "意向协议","订金收款"};
    /**
     * Kept as a field so the void dialog's own button listeners can dismiss it.
     */
    private CustomDialog customDialog;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        context = getHoldingActivity();
        et_search = getView(R.id.et_search);
        recycle_intention_per = getView(R.id.recycle_intention_per);
        refresh = getView(R.id.refresh);
        sp_state = getView(R.id.sp_state);

        et_search.setHint("按客户姓名或联系电话模糊查询");

        spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Falls back to an empty id when no user id is stored, and that value is still sent with
        // every request.
        userId = spUtil.getString("userId", "");



        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_intention_per.setLayoutManager(manager);
        recycle_intention_per.setHasFixedSize(true);
        recycle_intention_per.setNestedScrollingEnabled(false);
        recycle_intention_per.setFocusable(false);

        // Created here but attached to the RecyclerView only after the first successful list
        // response.
        adapter = new IntentionPersonAdapter(context);

        // Positions shown here map one-to-one to state_value, so position 0 sends an empty state
        // and position 3 sends "3".
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, state_name);
        sp_state.setAdapter(stateAdapter);
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any state restarts paging at offset 0. A concrete state sets page size 10; "All"
                // keeps the current page size.
                state = state_value[position];
                isload = true;
                if (state.equals("")) {
                    start = 0;
                    mMorePageNumber = 0;
                    GetIntentionList(userId, et_search.getText().toString(), state, "2", "" + start, "" + limit);
                } else {
                    start = 0;
                    limit = 10;
                    mMorePageNumber = 0;
                    GetIntentionList(userId, et_search.getText().toString(), state, "2", "" + start, "" + limit);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Caps the search text at MAX_LENGTH and otherwise triggers a new search through the
        // handler after each edit.
        et_search.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = et_search.getSelectionStart();
                selectionEnd = et_search.getSelectionEnd();
                // Typing a tenth character at the end gives selectionStart 10, so the range [9,10)
                // is deleted and nine characters remain. setText then fires this watcher again
                // with nine characters, which sends the search message.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    int tempSelection = selectionStart - 1;
                    s.delete(selectionStart - 1, selectionEnd);
                    et_search.setText(s);
                    et_search.setSelection(Math.min(tempSelection, et_search.getText().length()));
                } else {
                    // Routed through the handler as message 5 rather than calling GetIntentionList
                    // directly; see handleMessage.
                    Message msg = new Message();
                    msg.arg1 = 5;
                    handler.sendMessage(msg);
                }
            }
        });

        // Long-press style callback from the adapter: the state text picks which actions are
        // offered, so only entries awaiting signature can be edited and only entries awaiting
        // payment can collect a deposit.
        adapter.setCallBack(entity -> {

            if (entity.getState().equals("待签字")) {
                menu = menu1;
            } else if (entity.getState().equals("待收款")){
                menu = menu3;
            } else {
                menu = menu2;
            }
            BottomMenu.show(getHoldingActivity(), menu,
                    (text, index) -> {

                        if (text.equals("意向详情")) {
                            Intent intent1 = new Intent(context, IntentionDetailActivity.class);
                            intent1.putExtra("actFlag", entity.getId() + "");
                            intent1.putExtra("state", entity.getState());
                            startActivity(intent1);
                            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        }
                        if (text.equals("修改意向")) {
                            Intent intent1 = new Intent(context, UpdateIntentionCompanyActivity.class);
                            intent1.putExtra("actFlag", entity.getId() + "");
                            // Request code 102 is shared by the edit, agreement and deposit
                            // screens, and onActivityResult reloads on their result codes.
                            startActivityForResult(intent1, 102);
                            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        if (text.equals("意向协议")) {
                            Intent intent1 = new Intent(context, IntentionFileActivity.class);
                            intent1.putExtra("actFlag", entity.getId() + "");
                            startActivityForResult(intent1, 102);
                            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        if (text.equals("订金收款")) {
                            Intent intent1 = new Intent(context, PayIntentionMoneyActivity.class);
                            intent1.putExtra("actFlag", entity.getId() + "");
                            // Passes the entry's intention money as a string, giving "null" if the
                            // getter returns a null object.
                            intent1.putExtra("paidFee", entity.getIntentionMoney() + "");
                            startActivityForResult(intent1, 102);
                            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }

                    }, true).setTitle("个人客户");
        });
        // Second adapter callback: entries awaiting signature can be deleted after confirmation,
        // entries awaiting payment can be voided with a typed reason, and entries in any other
        // state are ignored.
        adapter.setClickCallBack(entity -> {

            if (entity.getState().equals("待签字")) {
                new IosDialog(context, new IosDialog.DialogClick() {
                    @Override
                    public void Confirm(AlertDialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            DeleteIntention(entity.getId() + "");
                        }
                    }

                    @Override
                    public void Cancel(AlertDialog dialog, boolean cancel) {
                        if (cancel) {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("删除提示").setMessage("是否确定删除该租赁意向信息").setSelectPositive("确定").setSelectNegative("取消").showDialog();
            }else if(entity.getState().equals("待收款")){
                customDialog = CustomDialog.show(context, R.layout.dialog_intention_cancel, (dialog, v) -> {
                    TextView dialog_title = (TextView) v.findViewById(R.id.txt_dialog_title);
                    EditText dialog_tip = (EditText) v.findViewById(R.id.txt_dialog_tip);
                    TextView selectNegative = (TextView) v.findViewById(R.id.btn_selectNegative);
                    TextView selectPositive = (TextView) v.findViewById(R.id.btn_selectPositive);
                    dialog_title.setText("租赁意向作废");
                    selectNegative.setOnClickListener(v1 -> {
                        customDialog.doDismiss();
                    });
                    selectPositive.setOnClickListener(v12 -> {
                        customDialog.doDismiss();
                        // The reason typed in the dialog's EditText is sent as zfReason, and may
                        // be empty.
                        CancelIntention(entity.getId() + "", userId, dialog_tip.getText().toString());
                    });
                });
            }

        });
        initLoadMoreListener();
        initPullRefresh();
    }

    /**
     * Shows the server's message and, once the user taps the button, reloads the first page with
     * the current search, state and limit, showing the progress dialog.
     */
    private void showDialogTip(String msg) {
        MessageDialog.show(context, "消息提示", msg, "知道了", (dialog, which) -> {
            Refresh = "";
            start = 0;
            mMorePageNumber = 0;
            GetIntentionList(userId, et_search.getText().toString(), state, "2", "" + start, "" + limit);
        });
    }

    /**
     * Posts the void request as form parameters; on success the dialog shows the server's data
     * text, otherwise a fixed failure message, and either way the list reloads after
     * acknowledgement.
     */
    private void CancelIntention(String id, String userId, String zfReason) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl() + "/api/LeaseApp/CancelIntention")
                .addParam("id", id)
                .addParam("userId", userId)
                .addParam("zfReason", zfReason)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                LogE(response);
                ResultDataEntity rsp = JSON.parseObject(response, ResultDataEntity.class);
                if (rsp.isSuccess()) {
                    dialogUtils.dismiss();
                    showDialogTip(rsp.getData());
                } else {
                    dialogUtils.dismiss();
                    showDialogTip("该意向信息无法作废");
                }
            }
        });
    }

    /**
     * Sends the delete as a GET with the id as a query parameter and handles the response the same
     * way as CancelIntention.
     */
    final void DeleteIntention(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/DeleteIntention")
                .addParam("id", id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity rsp = JSON.parseObject(response, ResultDataEntity.class);
                if (rsp.isSuccess()) {
                    dialogUtils.dismiss();
                    showDialogTip(rsp.getData());
                } else {
                    dialogUtils.dismiss();
                    showDialogTip("该意向信息无法删除");
                }
            }
        });
    }

    /**
     * Every caller passes type "2" and the current search text; the start and limit arguments are
     * strings, so message 5 can send them empty.
     */
    private void GetIntentionList(String userId, String search, String state, String type, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetIntentionList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("state", state)
                .addParam("type", type)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                refresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                IntentionListEntity rsp = JSON.parseObject(response, IntentionListEntity.class);
                if (rsp.isSuccess()) {
                    dialogUtils.dismiss();
                    // Replaces the whole list rather than appending, and re-attaching the adapter
                    // makes the RecyclerView rebind from the top.
                    adapter.setList(rsp.getData());
                    recycle_intention_per.setAdapter(adapter);
                    // Stops the pull-to-refresh spinner on every outcome, including errors, so it
                    // never stays spinning.
                    refresh.setRefreshing(false);
                } else {
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Reusable buffer that holds only the most recent page passed to addFootItem.
     */
    private List<IntentionListEntity.DataEntity> more = new ArrayList<>();

    /**
     * Fetches the page at the start offset computed by the scroll listener and appends it; an
     * empty page shows a toast and stops further loading.
     */
    private void NewsMore(String userId, String search, String state, String type, String start, String limit) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetIntentionList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("state", state)
                .addParam("type", type)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                IntentionListEntity rsp = JSON.parseObject(response, IntentionListEntity.class);
                if (rsp.isSuccess()) {
                    dialogUtils.dismiss();
                    if (rsp.getData().size() != 0) {
                        // A page shorter than the current page size is treated as the last page.
                        if (rsp.getData().size() < IntentionCompanyFragment.this.limit) {
                            showToast("没有更多了");
                            isload = false;
                        }

                        // Clearing first means addFootItem receives only this page's rows, never
                        // rows from earlier pages.
                        more.clear();
                        more.addAll(rsp.getData());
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
     * Serialises list reloads from the text watcher (arg1 5) and pull-to-refresh (arg1 10); other
     * messages are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10) {
                // The refresh listener has already reset start to 0 and limit to 15, so this loads
                // the first 15 rows without a progress dialog.
                GetIntentionList(userId, et_search.getText().toString(), state, "2", "" + start, "" + limit);
            }
            if (msg.arg1 == 5) {
                Refresh = "";
                // A search result turns off scroll loading until a spinner pick, refresh or
                // activity result turns it back on.
                isload = false;
                GetIntentionList(userId, et_search.getText().toString(), state, "2", "", "");
            }

        }
    };

    /**
     * 下拉刷新
     */
    private void initPullRefresh() {
        // Resets paging and the page size, then posts message 10 so the load runs in handleMessage
        // with Refresh set to skip the progress dialog.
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
     * 加载更多
     */
    private void initLoadMoreListener() {
        // Loads the next page when scrolling stops with the last adapter item visible; onScrolled
        // keeps lastVisibleItem current for that check.
        recycle_intention_per.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With 15 rows the last index is 14, so 14 + 1 == 15 triggers a load; isload
                // blocks it after a search or an empty page.
                if (isload && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    ++mMorePageNumber;
                    // The offset is derived from the current limit, so after a spinner pick (limit
                    // 10) the first load-more requests start 10.
                    start = mMorePageNumber * limit;
                    NewsMore(userId, et_search.getText().toString(), state, "2", "" + start, "" + limit);


                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because initView installs a LinearLayoutManager on this list.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_intention;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            if (resultCode == 101) {
                isload = true;
                start = 0;
                mMorePageNumber = 0;
                limit = 15;
                Refresh = "";
                GetIntentionList(userId, et_search.getText().toString(), state, "2", "" + start, "" + limit);
            }
            if (resultCode == 103) {
                isload = true;
                start = 0;
                mMorePageNumber = 0;
                limit = 15;
                Refresh = "";
                GetIntentionList(userId, et_search.getText().toString(), state, "2", "" + start, "" + limit);
            }
            if (resultCode == 104) {
                isload = true;
                start = 0;
                mMorePageNumber = 0;
                limit = 15;
                Refresh = "";
                GetIntentionList(userId, et_search.getText().toString(), state, "2", "" + start, "" + limit);
            }
        }
    }
}
