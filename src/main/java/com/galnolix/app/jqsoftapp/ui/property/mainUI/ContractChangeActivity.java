/*
 * Shows a filtered, paged list of contract-change records fetched from the server, and lets the
 * user open or audit each record. The filters are a search box, a contract-type spinner filled
 * from a word-book request, a state spinner and a start date. Each filter change, pull-to-refresh,
 * audit result or detail return resets the shared paging fields and calls GetContractChangeList,
 * which replaces the list. Scrolling to the bottom calls NewsMore, which appends a page.
 * Pull-to-refresh, date changes and search edits reach the list request through the handler
 * message codes.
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
import com.galnolix.app.jqsoftapp.adapter.ContractChangeAdapter;
import com.galnolix.app.jqsoftapp.adapter.WordBookAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.ContractChangeEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.kongzue.dialog.v2.BottomMenu;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.MessageDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 合同 变更合同列表
 * */
public class ContractChangeActivity extends BaseActivity {

    /**
     * The adapter is attached to this view only inside a successful first-page response, so the
     * list stays empty until one arrives.
     */
    private RecyclerView recycleContactChange;
    private TextView tvTimeStart;
    private ImageView ivDateStart;
    /**
     * Shared by both loaders: GetContractChangeList replaces its rows with setList, and NewsMore
     * appends with addFootItem.
     */
    private ContractChangeAdapter adapter;
    private DialogUtils dialogUtils;
    /**
     * Read once from SPUtil under the key "userId" with "" as the default, then sent with every
     * list and audit request.
     */
    private String userId;
    private Context context;
    /**
     * Holds the value of the selected word-book item and stays "" until the contract-type spinner
     * has loaded and reported a selection.
     */
    private String conType = "";
    private static final int MAX_LENGTH = 9;
    private EditText etSearch;
    /**
     * Set to "refresh" only by the pull-to-refresh listener, where it stops GetContractChangeList
     * from showing a progress dialog over the swipe indicator; every other trigger sets it back to
     * "".
     */
    private String Refresh = "";
    /**
     * Offset sent to the server, derived as limit * mMorePageNumber when loading more; with limit
     * 15, the second extra page starts at 30.
     */
    private int start = 0;
    private int limit = 15;
    private int mMorePageNumber = 0;
    /**
     * Gates load-more: NewsMore clears it when a page returns fewer than 15 rows, and a search
     * edit (code 5) clears it too.
     */
    private boolean isload = true;
    private SwipeRefreshLayout refresh;
    private NestedScrollView nestedSV;
    /**
     * Kept in a field so the buttons built inside the dialog's own layout callback can dismiss it.
     */
    private CustomDialog customDialog;

    //状态：1 待审核，2 审核中，3 有效，4 驳回
    private String[] state_name = {"全部", "待审", "审核中", "有效", "驳回"};
    /**
     * Parallel to state_name by index, so the spinner position selects the changeState sent;
     * position 0 ("全部") sends an empty value.
     */
    private String[] state_value = {"", "1", "2", "3", "4"};
    private String state = "";
    private String shState = "";

    /**
     * The bottom-menu callback matches these labels by text, so the strings compared there must
     * equal these entries.
     */
    private final String[] menu = {"变更内容", "变更审核"};

    /**
     * Reused buffer for one load-more page; it is cleared before each append so only the new rows
     * reach addFootItem.
     */
    private List<ContractChangeEntity.DataEntity> more = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_contract_change;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        // Colours the status bar and lets the content fit below it before any views are looked up.
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_back);
        TextView title = (TextView) findViewById(R.id.tv_center);
        etSearch = (EditText) findViewById(R.id.et_search);
        Spinner spState = (Spinner) findViewById(R.id.sp_state);
        Spinner spinner = (Spinner) findViewById(R.id.sp_type);
        tvTimeStart = (TextView) findViewById(R.id.tv_time_start);
        ivDateStart = (ImageView) findViewById(R.id.iv_date_start);
        //是下拉刷新
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        //滑动布局
        nestedSV = (NestedScrollView) findViewById(R.id.nestedSV);
        recycleContactChange = (RecyclerView) findViewById(R.id.recycle_Contact_change);
        title.setText("变更合同");
        SPUtil getSp = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        userId = getSp.getString("userId", "");
        // The start-date text defaults to the value from getTodayDateTime, and this text is what
        // every list request sends as startDate.
        tvTimeStart.setText(DateContentUtils.getTodayDateTime());
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleContactChange.setLayoutManager(manager);
        recycleContactChange.setHasFixedSize(true);
        // Nested scrolling is turned off so the surrounding NestedScrollView scrolls the whole
        // page; its scroll listener is what detects the bottom for load-more.
        recycleContactChange.setNestedScrollingEnabled(false);
        recycleContactChange.setFocusable(false);
        adapter = new ContractChangeAdapter(context);
        //合同类型
        GetWordBook("合同类型", spinner);
        //时间
        selectTime();
        // A Spinner also reports its initial selection, so this listener normally makes the first
        // list request, with state "".
        spState.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, state_name));
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //状态
                state = state_value[position];
                // Any state change restarts paging from the first page of 15 and re-enables
                // load-more before reloading.
                Refresh = "";
                mMorePageNumber = 0;
                start = 0;
                limit = 15;
                isload = true;
                GetContractChangeList(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(),
                        DateContentUtils.dateToStrings(DateContentUtils.getEndDayOfTomorrow()), "" + start, "" + limit);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //搜索
        etSearch.addTextChangedListener(new TextWatcher() {
            // Last text seen by onTextChanged; afterTextChanged checks its length against
            // MAX_LENGTH.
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
                int selectionStart = etSearch.getSelectionStart();
                int selectionEnd = etSearch.getSelectionEnd();
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    // Removes the characters over the limit just before the cursor. Typing a tenth
                    // character at the end puts the cursor at 10, so the range [9, 10) is deleted.
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(selectionStart, selectionEnd) - excess);
                    s.delete(from, from + excess);
                    // setText fires this watcher again with the nine-character text, which takes
                    // the else branch and so still triggers a search reload.
                    etSearch.setText(s);
                    etSearch.setSelection(from);
                } else {
                    // Code 5 sends the handler a search reload; any edit within the limit causes
                    // its own request.
                    Message message = new Message();
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }
            }
        });

        adapter.setClickCallBack(entity -> {
            // Records in state "待审" or "审核中" get a menu offering content or audit; other states
            // open the detail screen directly.
            if (entity.getChangeState().equals("待审") || entity.getChangeState().equals("审核中")) {
                BottomMenu.show(this, menu, (text, index) -> {
                    if (text.equals("变更内容")) {
                        Intent intent = new Intent(context, ContractChangeContentDetailActivity.class);
                        // The record id goes in as a string under "actFlag", the "state" extra
                        // carries getChangeDate, and the entity itself is passed whole; request
                        // code 102 is matched in onActivityResult.
                        intent.putExtra("actFlag", entity.getId() + "");
                        intent.putExtra("state", entity.getChangeDate());
                        intent.putExtra("entity", entity);
                        startActivityForResult(intent, 102);
                        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    if (text.equals("变更审核")) {
                        AuditDialog(entity.getId() + "");
                    }
                }, true).setTitle("租赁合同");
            } else {
                Intent intent = new Intent(context, ContractChangeContentDetailActivity.class);
                intent.putExtra("actFlag", entity.getId() + "");
                intent.putExtra("state", entity.getChangeDate());
                intent.putExtra("entity", entity);
                startActivityForResult(intent, 102);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Long-click is registered with an empty body, so it has no effect.
        adapter.setLongClickCallBack(entity -> {
        });

        initPullRefresh();
        initLoadMoreListener();
        layout.setOnClickListener(view -> finish());
    }

    //提示审核结果
    private void showDialogs(String str) {
        // When the user taps "知道了", the first page of 15 is reloaded with the current filters so
        // the audited record shows its new state.
        MessageDialog.show(context, "消息提示", str, "知道了", (dialog, v) -> {
            Refresh = "";
            mMorePageNumber = 0;
            start = 0;
            limit = 15;
            GetContractChangeList(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(),
                    DateContentUtils.dateToStrings(DateContentUtils.getEndDayOfTomorrow()), "" + start, "" + limit);
        });
    }

    //审核弹窗
    private void AuditDialog(String actFlag) {
        // CustomDialog inflates the audit layout and passes its root view to this callback, where
        // the buttons and radio group are bound.
        customDialog = CustomDialog.show(context, R.layout.dialog_backfee_audit, (dialog, dialog_v) -> {
            TextView txt_title = (TextView) dialog_v.findViewById(R.id.txt_title);
            RadioGroup rgSelect = (RadioGroup) dialog_v.findViewById(R.id.rg_select);
            RadioButton rbOK = (RadioButton) dialog_v.findViewById(R.id.id_cb_select_ok);
            RadioButton rbNO = (RadioButton) dialog_v.findViewById(R.id.id_cb_select_no);
            EditText txt_idea = (EditText) dialog_v.findViewById(R.id.txt_idea);
            TextView btn_selectNegative = (TextView) dialog_v.findViewById(R.id.btn_selectNegative);
            TextView btn_selectPositive = (TextView) dialog_v.findViewById(R.id.btn_selectPositive);
            txt_title.setText("合同审核");
            // Sets shState from the radio button checked by default; if neither is checked, the
            // field keeps the value from the previous audit, or "" on the first.
            if (rbOK.isChecked()) {
                shState = "1";
            }
            if (rbNO.isChecked()) {
                shState = "0";
            }
            // Later taps on the radio group overwrite shState: "1" for approve, "0" for reject.
            rgSelect.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId == rbOK.getId()) {
                    shState = "1";
                } else if (checkedId == rbNO.getId()) {
                    shState = "0";
                }
            });
            btn_selectNegative.setOnClickListener(view -> customDialog.doDismiss());
            btn_selectPositive.setOnClickListener(view -> {
                // The dialog is closed before the request; the result is shown by showDialogs when
                // the server reports success, and a failure by a toast.
                customDialog.doDismiss();
                ContractChangeAudit(actFlag, userId, txt_idea.getText().toString(), shState);
            });
        });
    }

    //变更审核
    private void ContractChangeAudit(String actFlag, String user, String idea, String shState) {
        // Both callbacks dismiss the progress dialog, whether the request succeeds, fails or
        // returns an error.
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl() + "/api/LeaseApp/ContractChangeAudit")
                .addParam("id", actFlag)
                .addParam("userId", user)
                .addParam("idea", idea)
                .addParam("shState", shState)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                showToast("审核提交失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // On success, data.getData() is the message text passed to showDialogs.
                ResultDataEntity data = JSON.parseObject(response, ResultDataEntity.class);
                if (data.isSuccess()) {
                    dialogUtils.dismiss();
                    showDialogs(data.getData());
                } else {
                    dialogUtils.dismiss();
                    showToast("审核提交失败");
                }
            }
        });
    }

    private void selectTime() {
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            // The Calendar is created with the listener, so the date dialog opens at the date the
            // screen was built, not the date of the click.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                new CustomeDateDialog(context, 0, (view1, year, month, dayOfMonth) -> {
                    // Parts are joined without zero padding, so a day value of 5 appears as "5".
                    String time = year + "-" + month + "-" + dayOfMonth;
                    tvTimeStart.setText(time);
                    // Paging restarts at the first page of 15, then code 4 makes the handler run
                    // the list request with the new date.
                    start = 0;
                    limit = 15;
                    mMorePageNumber = 0;
                    Message message = new Message();
                    message.arg1 = 4;
                    handler.sendMessage(message);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), false).show();
            }
        });
    }

    //获取数据字典 合同类型
    private void GetWordBook(String type, Spinner spinner) {
        // Errors are ignored here, so if this request fails the type spinner stays empty and
        // conType stays "".
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity data = JSON.parseObject(response, WordBookEntity.class);
                if (data.isSuccess()) {
                    // This local WordBookAdapter shadows the list adapter field, so adapter inside
                    // the listener below refers to the word-book items.
                    WordBookAdapter adapter = new WordBookAdapter(context, data.getData());
                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The initial selection fires here too, so this spinner can cause its
                            // own first load as well as the state spinner.
                            conType = "" + adapter.getItem(position).getValue();
                            mMorePageNumber = 0;
                            Refresh = "";
                            start = 0;
                            limit = 15;
                            GetContractChangeList(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(),
                                    DateContentUtils.dateToStrings(DateContentUtils.getEndDayOfTomorrow()), "" + start, "" + limit);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        });
    }

    //获取合同变更合同
    private void GetContractChangeList(String user, String search, String type, String ConState, String startTime, String endTime, String start, String limit) {
        // During pull-to-refresh the swipe indicator already shows progress, so the dialog is
        // skipped.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetContractChangeList")
                .addParam("userId", user)
                .addParam("search", search)
                .addParam("conType", type)
                .addParam("changeState", ConState)
                .addParam("startDate", startTime)
                .addParam("endDate", endTime)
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
                ContractChangeEntity data = JSON.parseObject(response, ContractChangeEntity.class);
                if (data.isSuccess()) {
                    dialogUtils.dismiss();
                    // The response replaces the rows, and the adapter is attached again after each
                    // successful load.
                    adapter.setList(data.getData());
                    recycleContactChange.setAdapter(adapter);
                    // The swipe indicator is stopped in both branches and in onError, so a refresh
                    // never stays spinning.
                    refresh.setRefreshing(false);
                } else {
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    //加载更多变更合同
    private void NewsMore(String user, String search, String type, String ConState, String startTime, String endTime, String start, String limit) {
        // Same endpoint and filters as GetContractChangeList, but using the advanced start; no
        // progress dialog is shown, and dismiss is still called.
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetContractChangeList")
                .addParam("userId", user)
                .addParam("search", search)
                .addParam("conType", type)
                .addParam("changeState", ConState)
                .addParam("startDate", startTime)
                .addParam("endDate", endTime)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ContractChangeEntity data = JSON.parseObject(response, ContractChangeEntity.class);
                if (data.isSuccess()) {
                    dialogUtils.dismiss();
                    // Example: 15 rows are appended and load-more stays on; 7 rows are appended
                    // with a "没有更多了" toast and load-more stops; 0 rows append nothing, show the
                    // toast and stop load-more.
                    if (data.getData().size() != 0) {
                        if (data.getData().size() < 15) {
                            showToast("没有更多了");
                            isload = false;
                        }
                        more.clear();
                        more.addAll(data.getData());
                        adapter.addFootItem(more);
                        if (data.getData().size() >= 15) {
                            isload = true;
                        }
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
        refresh.setOnRefreshListener(() -> {
            // Marks the load as a pull refresh and restarts at the first page; code 10 makes the
            // handler run the request.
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
        // The cast selects NestedScrollView's own listener type so the lambda compiles against it.
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The bottom is reached when scrollY equals content height minus viewport height; with
            // a 2000 px child in an 800 px view, that is at scrollY 1200.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                if (isload) {
                    // Each time the bottom is reached, the page counter advances: with limit 15,
                    // the first extra request uses start 15 and the second uses 30.
                    mMorePageNumber++;
                    start = limit * mMorePageNumber;
                    NewsMore(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(),
                            DateContentUtils.dateToStrings(DateContentUtils.getEndDayOfTomorrow()), "" + start, "" + limit);
                }
            }
        });
    }


    /**
     * Message codes sent to this handler: 10 is pull-to-refresh, 4 is a new start date, and 5 is a
     * search text change. Codes 10 and 4 reuse the current start and limit, which the refresh
     * listener and the date callback have already reset to 0 and 15.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10 || msg.arg1 == 4) {
                GetContractChangeList(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(),
                        DateContentUtils.dateToStrings(DateContentUtils.getEndDayOfTomorrow()), "" + start, "" + limit);
            }
            if (msg.arg1 == 5) {
                Refresh = "";
                isload = false;
                // The search reload sends empty strings for start and limit instead of the current
                // paging values; isload is cleared first so scrolling does not append pages to
                // this result.
                GetContractChangeList(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(),
                        DateContentUtils.dateToStrings(DateContentUtils.getEndDayOfTomorrow()), "", "");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 105 from the detail screen opened with request 102 causes a reset to
        // the first page and a reload.
        if (requestCode == 102 && resultCode == 105) {
            isload = true;
            mMorePageNumber = 0;
            start = 0;
            limit = 15;
            Refresh = "";
            GetContractChangeList(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(),
                    DateContentUtils.dateToStrings(DateContentUtils.getEndDayOfTomorrow()), "" + start, "" + limit);
        }
    }
}
