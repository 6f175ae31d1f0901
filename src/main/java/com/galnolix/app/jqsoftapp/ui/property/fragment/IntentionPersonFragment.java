/*
 * Shows a searchable, state-filtered and paged list of intention records fetched from the
 * GetIntentionList endpoint, with actions to open, edit, delete or void each record. The spinner,
 * the search box, pull-to-refresh and returning results from the opened activities each reset the
 * fields start, limit, mMorePageNumber, isload and Refresh, then call GetIntentionList, which
 * replaces the adapter's contents. Scrolling to the bottom instead advances the page and calls
 * NewsMore, which appends rows. Delete and void requests end in showDialogTip, whose
 * acknowledgment reloads the first page.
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
import com.galnolix.app.jqsoftapp.ui.property.mainUI.UpdateIntentionPersonActivity;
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
 * Paging state lives in fields shared by the listeners and both list requests, so every path that
 * reloads must set start, limit, mMorePageNumber and isload before calling a request method.
 */
public class IntentionPersonFragment extends BaseFragment {

    private Context context;
    private EditText et_search;
    private RecyclerView recycle_intention_per;
    private IntentionPersonAdapter adapter;
    private CustomDialog customDialog;
    private SwipeRefreshLayout refresh;
    private DialogUtils dialogUtils;
    private String userId;
    private String state;
    /**
     * Holds "refresh" only between a pull-to-refresh and the next reset; GetIntentionList compares
     * against that exact string to decide whether to show the progress dialog.
     */
    private String Refresh = "";
    /**
     * Row offset sent to the server; the scroll listener derives it as limit * mMorePageNumber, so
     * with limit 15 the second extra page (mMorePageNumber 2) asks for start 30.
     */
    private int start = 0;
    /**
     * Page size sent with each request; pull-to-refresh and returned results set it to 15, and
     * choosing a specific state sets it to 10.
     */
    private int limit = 15;
    private int mMorePageNumber = 0;
    /**
     * Gates the bottom-of-list load in the scroll listener; a search change and an empty extra
     * page set it false.
     */
    private boolean isload = true;
    /**
     * Maximum search length enforced in afterTextChanged.
     */
    private static final int MAX_LENGTH = 9;
    private String[] menu;
    /**
     * Parallel to state_value: the spinner position indexes both arrays, so position 0 sends an
     * empty state string and position 2 sends "2"; both arrays must keep the same length and
     * order.
     */
    private final String[] state_name = {"全部", "待签字", "待收款", "已收款", "已退款", "已转款", "已作废"};
    private final String[] state_value = {"", "1", "2", "3", "4", "5", "6"};
    /**
     * Menu variants chosen by the item's state text in the long-press callback; only menu1 offers
     * editing and only menu3 offers deposit collection.
     */
    private final String[] menu1 = {"意向详情", "修改意向", "意向协议",};
    private final String[] menu2 = {"意向详情", "意向协议",};
    private final String[] menu3 = {"意向详情", "意向协议", "订金收款",};

    /**
     * Reused buffer for each appended page: it is cleared and refilled before being handed to
     * adapter.addFootItem.
     */
    private final List<IntentionListEntity.DataEntity> more = new ArrayList<>();
    // arg1 == 10: pull-to-refresh reload; arg1 == 5: search text changed, load the full list
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads start and limit after initPullRefresh has set them to 0 and 15, so this always
            // requests the first page.
            if (msg.arg1 == 10) {
                GetIntentionList(userId, et_search.getText().toString(), state, "" + start, "" + limit);
            }
            if (msg.arg1 == 5) {
                Refresh = "";
                isload = false;
                // Sends empty start and limit strings instead of numbers, and turns off isload so
                // reaching the bottom does not request extra pages for this result.
                GetIntentionList(userId, et_search.getText().toString(), state, "", "");
            }
        }
    };

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // The holding activity serves as the Context everywhere and is later cast to Activity to
        // apply the slide transition after each startActivity call.
        context = getHoldingActivity();

        et_search = (EditText) getView(R.id.et_search);
        recycle_intention_per = (RecyclerView) getView(R.id.recycle_intention_per);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        Spinner sp_state = (Spinner) getView(R.id.sp_state);

        et_search.setHint("按客户姓名或联系电话模糊查询");

        SPUtil sp = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Falls back to an empty string when no userId is stored, and that empty value is still
        // sent with every request.
        userId = sp.getString("userId", "");

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_intention_per.setLayoutManager(manager);
        recycle_intention_per.setHasFixedSize(true);
        recycle_intention_per.setNestedScrollingEnabled(false);
        recycle_intention_per.setFocusable(false);

        // The adapter is created here but attached to the RecyclerView only after the first
        // successful list response.
        adapter = new IntentionPersonAdapter(context);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, state_name);
        sp_state.setAdapter(adapter2);
        // No other step in initView requests the list, so the first load comes from this listener,
        // which Android's Spinner invokes for its initial selection.
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                state = state_value[position];
                // Any choice restarts paging at the first page. Choosing a specific state sets
                // limit 10; "全部" keeps the current limit.
                start = 0;
                mMorePageNumber = 0;
                isload = true;
                if (!state.equals("")) {
                    limit = 10;
                }
                // Example: picking position 2 sends state "2", start "0" and limit "10" with the
                // current search text.
                GetIntentionList(userId, et_search.getText().toString(), state, "" + start, "" + limit);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The selection is read before any deletion so the removed character is the one
                // just before the cursor.
                int editStart = et_search.getSelectionStart();
                int editEnd = et_search.getSelectionEnd();
                // temp holds the full text reported by onTextChanged; typing a tenth character at
                // the end gives selection 10/10, so delete(9, 10) removes it. setText then
                // re-enters this watcher with nine characters, and that pass posts the search
                // message.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    editable.delete(editStart - 1, editEnd);
                    et_search.setText(editable);//删除多余输入的字（不会显示出来）
                    et_search.setSelection(et_search.getText().length());//光标移到最后
                } else {
                    // Each accepted edit posts its own message, so every keystroke triggers a full
                    // list request.
                    Message message = new Message();
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }
            }
        });

        // Long-press callback: the menu field is overwritten on each call, chosen from the
        // entity's state text.
        adapter.setCallBack(entity -> {
            if (entity.getState().equals("待签字")) {
                menu = menu1;
            } else if (entity.getState().equals("待收款")) {
                menu = menu3;
            } else {
                menu = menu2;
            }
            // Actions are matched by item text rather than index because the same action sits at
            // different positions in the three menus.
            BottomMenu.show(getHoldingActivity(), menu, (text, index) -> {
                if (text.equals("意向详情")) {
                    // The detail screen is started without a request code, so coming back from it
                    // does not reload the list.
                    Intent intent = new Intent(context, IntentionDetailActivity.class);
                    intent.putExtra("actFlag", "" + entity.getId());
                    intent.putExtra("state", entity.getState());
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                if (text.equals("修改意向")) {
                    Intent intent = new Intent(context, UpdateIntentionPersonActivity.class);
                    intent.putExtra("actFlag", "" + entity.getId());
                    // Request code 102 routes this screen's result to onActivityResult, where
                    // result codes 101, 103 and 104 reload the list.
                    startActivityForResult(intent, 102);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                if (text.equals("意向协议")) {
                    Intent intent = new Intent(context, IntentionFileActivity.class);
                    intent.putExtra("actFlag", "" + entity.getId());
                    startActivityForResult(intent, 102);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                if (text.equals("订金收款")) {
                    Intent intent = new Intent(context, PayIntentionMoneyActivity.class);
                    intent.putExtra("actFlag", "" + entity.getId());
                    // Passes the record's intention money as a string extra for the payment
                    // screen.
                    intent.putExtra("paidFee", "" + entity.getIntentionMoney());
                    startActivityForResult(intent, 102);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }, true).setTitle("个人客户");
        });
        // Click callback: records in the "待签字" state can be deleted after confirmation, records in
        // "待收款" can be voided with a reason, and clicks on any other state do nothing.
        adapter.setClickCallBack(entity -> {
            if (entity.getState().equals("待签字")) {
                new IosDialog(context, new IosDialog.DialogClick() {
                    @Override
                    public void Confirm(AlertDialog dialog, boolean flag) {
                        if (flag) {
                            dialog.dismiss();
                            // The dialog is dismissed before the request so the progress dialog
                            // from DeleteIntention is not stacked behind it.
                            DeleteIntention(entity.getId() + "");
                        }
                    }

                    @Override
                    public void Cancel(AlertDialog dialog, boolean flag) {
                        if (flag) {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("删除提示").setMessage("是否确定删除该租赁意向信息").setSelectPositive("确定").setSelectNegative("取消").showDialog();
            } else if (entity.getState().equals("待收款")) {
                // The returned dialog is kept in customDialog because both button listeners inside
                // the layout callback dismiss it through that field.
                customDialog = CustomDialog.show(context, R.layout.dialog_intention_cancel, (dialog, v) -> {
                    TextView txt_dialog_title = (TextView) v.findViewById(R.id.txt_dialog_title);
                    EditText txt_dialog_tip = (EditText) v.findViewById(R.id.txt_dialog_tip);
                    TextView btn_selectNegative = (TextView) v.findViewById(R.id.btn_selectNegative);
                    TextView btn_selectPositive = (TextView) v.findViewById(R.id.btn_selectPositive);

                    txt_dialog_title.setText("租赁意向作废");
                    btn_selectNegative.setOnClickListener(v1 -> customDialog.doDismiss());
                    btn_selectPositive.setOnClickListener(v12 -> {
                        customDialog.doDismiss();
                        // The reason is read from the dialog's EditText at confirm time and sent
                        // as typed, including when it is empty.
                        CancelIntention(entity.getId() + "", userId, txt_dialog_tip.getText().toString());
                    });
                });
            }
        });

        // Both listeners need the views and adapter configured above, so they are installed last.
        initLoadMoreListener();
        initPullRefresh();
    }

    /**
     * After the message is acknowledged, the list reloads from the first page with the current
     * filter and page size. The progress dialog shows unless a pull-to-refresh is in progress.
     */
    private void showDialogTip(String title) {
        MessageDialog.show(context, "消息提示", title, "知道了", (dialogInterface, i) -> {
            // Clearing Refresh here makes the reload show the progress dialog even if a
            // pull-to-refresh had left it set.
            Refresh = "";
            start = 0;
            mMorePageNumber = 0;
            GetIntentionList(userId, et_search.getText().toString(), state, "" + start, "" + limit);
        });
    }

    /**
     * Posts the id, user and reason as form parameters; success shows the server's data text,
     * rejection shows a fixed message, and either one reloads the list once acknowledged. A
     * transport error only hides the progress dialog, leaving the list unchanged.
     */
    private void CancelIntention(String id, String userId, String zfReason) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()
                .url(getUrl() + "/api/LeaseApp/CancelIntention")
                .addParam("id", id)
                .addParam("userId", userId)
                .addParam("zfReason", zfReason)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Both branches dismiss the progress dialog before opening the message
                        // dialog, so the two never show together.
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            showDialogTip(entity.getData());
                        } else {
                            dialogUtils.dismiss();
                            showDialogTip("该意向信息无法作废");
                        }
                    }
                });
    }

    /**
     * Uses a GET with only the record id and handles results as CancelIntention does: success or
     * rejection ends in showDialogTip and a reload, and an error just dismisses the progress
     * dialog.
     */
    final void DeleteIntention(String actFlag) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/LeaseApp/DeleteIntention")
                .addParam("id", actFlag)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            showDialogTip(entity.getData());
                        } else {
                            dialogUtils.dismiss();
                            showDialogTip("该意向信息无法删除");
                        }
                    }
                });
    }

    /**
     * Replaces the whole adapter list with the response data, so it is used for every first-page
     * reload; appending extra pages is left to NewsMore. Each path through the callback stops the
     * swipe indicator, so a failed pull-to-refresh does not leave it spinning.
     */
    private void GetIntentionList(String userId, String search, String state, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl() + "/api/LeaseApp/GetIntentionList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("state", state)
                .addParam("type", "1")
                .addParam("start", start)
                .addParam("limit", limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        IntentionListEntity intentionListEntity = JSON.parseObject(response, IntentionListEntity.class);
                        if (intentionListEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setList(intentionListEntity.getData());
                            // Setting the adapter on every success is what attaches it the first
                            // time, since initView never attaches it.
                            recycle_intention_per.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        } else {
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }
                });

    }

    /**
     * Fetches the next page with the same parameters as GetIntentionList but appends rows instead
     * of replacing them, and always shows the progress dialog because it ignores Refresh.
     */
    private void NewsMore(String userId, String search, String state, String start, String limit) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/LeaseApp/GetIntentionList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("state", state)
                .addParam("type", "1")
                .addParam("start", start)
                .addParam("limit", limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        IntentionListEntity intentionListEntity = JSON.parseObject(response, IntentionListEntity.class);
                        if (intentionListEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // An empty page shows the toast and clears isload, so scrolling stops
                            // requesting pages until a refresh, a spinner choice or a returned
                            // result sets it true again.
                            if (intentionListEntity.getData().size() != 0) {
                                if (intentionListEntity.getData().size() < 15) {
                                    showToast("没有更多了");
                                    isload = false;
                                }
                                more.clear();
                                more.addAll(intentionListEntity.getData());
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
     * Resets paging to the first page with limit 15 and sets Refresh so the swipe indicator stands
     * in for the progress dialog; the reload itself goes through the handler's arg1 == 10 branch,
     * which reads the fields set just before it.
     */
    private void initPullRefresh() {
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
        recycle_intention_per.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll event so the check in onScrollStateChanged sees the position
            // where scrolling stopped.
            int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //下滑到底部
                if (isload) {
                    // Loads only when scrolling has stopped with the last adapter row visible.
                    // Example: with 15 rows, the last visible index 14 gives 14 + 1 == 15, so
                    // mMorePageNumber becomes 1 and start becomes 15; after a state choice with
                    // limit 10 the same step gives start 10.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                        mMorePageNumber++;
                        start = limit * mMorePageNumber;
                        NewsMore(userId, et_search.getText().toString(), state, "" + start, "" + limit);
                    }
                }
            }
        });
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
                GetIntentionList(userId, et_search.getText().toString(), state, "" + start, "" + limit);
            }
            if (resultCode == 103) {
                isload = true;
                start = 0;
                mMorePageNumber = 0;
                limit = 15;
                Refresh = "";
                GetIntentionList(userId, et_search.getText().toString(), state, "" + start, "" + limit);
            }
            if (resultCode == 104) {
                isload = true;
                start = 0;
                mMorePageNumber = 0;
                limit = 15;
                Refresh = "";
                GetIntentionList(userId, et_search.getText().toString(), state, "" + start, "" + limit);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_intention;
    }
}
