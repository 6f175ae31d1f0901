/*
 * Shows a list of lease contracts from /api/LeaseApp/GetContactList, filtered by search text,
 * contract type, state and a start date, with today's date always sent as the end date. Filter
 * changes, pull-to-refresh, a picked date and a return from the detail screen each reset paging
 * and call GetContactList, which replaces the adapter's rows. Scrolling to the bottom of the
 * NestedScrollView calls NewsMore, which appends the next page. All these paths share start,
 * limit, mMorePageNumber, isload and Refresh, so a first-page request must reset them together.
 * Tapping a row opens a bottom menu to open the detail screen or show the contract file.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CustomerWordBookAdapter;
import com.galnolix.app.jqsoftapp.adapter.LeaseContactAdapter;
import com.galnolix.app.jqsoftapp.adapter.WordBookAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.ContactListEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.kongzue.dialog.v2.BottomMenu;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description: 租赁合同列表
 */
public class LeaseContactActivity extends BaseActivity {

    /**
     * Set to this activity in initView and passed to the dialogs, adapters and toasts below.
     */
    private Context context;
    private DialogUtils dialogUtils;
    private EditText etSearch;
    private ImageView ivDateStart;
    private NestedScrollView nestedSV;
    private RecyclerView recycleContact;
    private SwipeRefreshLayout refresh;
    private TextView tvTimeStart;

    /**
     * conType is filled from the type spinner. Refresh is "refresh" only during a pull-to-refresh,
     * which stops both request methods from showing the progress dialog; the other paths set it
     * back to empty.
     */
    private String userId, conType = "", Refresh = "";
    /**
     * start is the row offset sent to the server and limit is the page size; load-more sets start
     * to mMorePageNumber * limit.
     */
    private int start = 0, limit = 15, mMorePageNumber = 0;
    /**
     * Gates load-more in the scroll listener; NewsMore clears it on an empty or short page, and
     * message 5 clears it after a search-text edit.
     */
    private boolean isload = true;

    /**
     * Labels for the state spinner, paired by index with state_value, so both arrays must keep the
     * same length and order.
     */
    private final String[] state_name = new String[]{"全部", "待审", "审核中", "有效", "否定", "终止", "到期", "变更中", "作废",};
    /**
     * The value sent as conState for the chosen label; for example, picking the fourth label sends
     * "3".
     */
    private final String[] state_value = new String[]{"", "1", "2", "3", "4", "5", "6", "7", "8"};
    private String state = "";

    private LeaseContactAdapter adapter;
    /**
     * Maximum length of the search text, enforced in afterTextChanged.
     */
    private static final int MAX_LENGTH = 9;
    /**
     * The bottom-menu click handler compares the tapped text with these exact strings, so a change
     * here must also be made there.
     */
    private final String[] menu = {"查看详情", "查看合同"};
    /**
     * Reused buffer for each appended page; NewsMore clears it before filling it with the new
     * rows.
     */
    private final List<ContactListEntity.DataEntity> more = new ArrayList<>();

    /**
     * Runs list requests on the main thread, choosing the request by msg.arg1.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 10 comes from pull-to-refresh and 4 from the date picker; both senders reset start
            // first, so this loads the first page with the current limit.
            if (msg.arg1 == 10 || msg.arg1 == 4) {
                GetContactList(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime(), start + "", limit + "");
            }
            // 5 comes from search-text edits; it sends empty start and limit values and turns
            // load-more off.
            if (msg.arg1 == 5) {
                Refresh = "";
                isload = false;
                GetContactList(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime(), "", "");
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView textCenter = findViewById(R.id.tv_center);
        LinearLayout layoutLeft = findViewById(R.id.layout_left);
        ImageView iv_left = findViewById(R.id.iv_left);
        etSearch = findViewById(R.id.et_search);
        Spinner sp_state = findViewById(R.id.sp_state);
        Spinner sp_type = findViewById(R.id.sp_type);
        tvTimeStart = findViewById(R.id.tv_time_start);
        ivDateStart = findViewById(R.id.iv_date_start);
        refresh = findViewById(R.id.refresh);
        nestedSV = findViewById(R.id.nestedSV);
        recycleContact = findViewById(R.id.recycle_Contact);
        textCenter.setText("租赁合同");
        // The saved userId, empty if none is stored, is sent with every list request.
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        userId = spUtil.getString("userId", "");
        // The start date defaults to today; the end date of every request is also today, from
        // DateContentUtils.
        tvTimeStart.setText(DateContentUtils.getTodayDateTime());
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleContact.setLayoutManager(manager);
        recycleContact.setHasFixedSize(true);
        // With nested scrolling off, the outer NestedScrollView scrolls the list, so its scroll
        // listener can detect the bottom.
        recycleContact.setNestedScrollingEnabled(false);
        recycleContact.setFocusable(false);
        // The adapter is only attached to the RecyclerView when GetContactList gets a successful
        // response.
        adapter = new LeaseContactAdapter(context);
        // The type spinner is filled when the word-book request returns, so its listener exists
        // only after that.
        GetWordBook("合同类型", sp_type);
        selectTime();
        sp_state.setAdapter(new CustomerWordBookAdapter(context, state_name));
        // Android spinners also report their initial selection, so this listener normally triggers
        // the first list load.
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a state resets all paging fields so the request asks for the first
                // page.
                state = state_value[i];
                mMorePageNumber = 0;
                Refresh = "";
                start = 0;
                limit = 15;
                isload = true;
                GetContactList(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime(), start + "", limit + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {

            // Latest text from onTextChanged; afterTextChanged checks its length.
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
                // When input goes past MAX_LENGTH, the excess characters before the cursor are
                // removed, which are the ones just typed.
                int selectionStart = etSearch.getSelectionStart();
                int selectionEnd = etSearch.getSelectionEnd();
                // Example: with 11 characters and the cursor at 11, excess is 2 and from is 9, so
                // characters 9 to 11 are deleted and the cursor moves to 9.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(selectionStart, selectionEnd) - excess);
                    s.delete(from, from + excess);
                    // setText fires this watcher again; the text is then within the limit, so that
                    // second pass goes to the else branch and reloads.
                    etSearch.setText(s);
                    etSearch.setSelection(from);
                } else {
                    // Every accepted edit posts a new message, so each keystroke sends its own
                    // list request.
                    Message message = new Message();
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }
            }
        });
        // The callback receives the entity of the tapped row.
        adapter.setClickCallBack(entity -> {
            BottomMenu bottomMenuDialog = BottomMenu.show(this, menu, (text, index) -> {
                if (text.equals("查看详情")) {
                    Intent intent = new Intent(context, ContactDetailActivity.class);
                    intent.putExtra("actFlag", entity.getId() + "");
                    intent.putExtra("state", entity.getConState());
                    // Request code 102 is matched in onActivityResult to reload the list when the
                    // detail screen returns result 105.
                    startActivityForResult(intent, 102);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                if (text.equals("查看合同")) {
                    // The file URL is the server base URL plus the upload folder and the
                    // contract's stored file name.
                    String url = getUrl() + "/Upload/ContractFile/" + entity.getConFileName();
                    FileDisplayUtils.getInstance().show(context, url);
                }
            }, true);
            bottomMenuDialog.setTitle("租赁合同");
        });
        initPullRefresh();
        initLoadMoreListener();
        layout_back.setOnClickListener(view -> finish());
    }

    private void selectTime() {
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            // Captured once when the listener is created, so the dialog always opens at that
            // moment's date, not at the last chosen date.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                new CustomeDateDialog(context, 0, (dp, year, moth, day) -> {
                    // Year, month and day are joined with hyphens and not zero-padded, and this
                    // string is sent as startDate.
                    String mon = year + "-" + moth + "-" + day;
                    tvTimeStart.setText(mon);
                    // Only start and mMorePageNumber are reset here; isload, limit and Refresh
                    // keep their current values.
                    start = 0;
                    mMorePageNumber = 0;
                    Message message = new Message();
                    message.arg1 = 4;
                    handler.sendMessage(message);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false).show();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_lease_contact;
    }

    @Override
    protected int getFragmentContentId() {
        // Zero means this screen has no fragment container.
        return 0;
    }

    /**
     * Loads the options for the given word-book type and attaches them to the spinner, along with
     * a selection listener that sets conType.
     */
    private void GetWordBook(String type, Spinner spinner) {
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        // On a failed or unsuccessful response the spinner gets no adapter or
                        // listener, so conType stays empty.
                        if (entity.isSuccess()) {
                            WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                            spinner.setAdapter(adapter);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Changing the type resets the offset and re-enables paging.
                                    conType = adapter.getItem(i).getValue() + "";
                                    mMorePageNumber = 0;
                                    isload = true;
                                    Refresh = "";
                                    start = 0;
                                    limit = 15;
                                    GetContactList(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime(), start + "", limit + "");
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * Loads one page and replaces the adapter's rows with it; used by every reset path. start and
     * limit arrive as strings and are sent as query parameters.
     */
    private void GetContactList(String userId, String search, String conType, String conState, String startDate, String endDate, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetContactList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("conType", conType)
                .addParam("conState", conState)
                .addParam("startDate", startDate)
                .addParam("endDate", endDate)
                .addParam("start", start)
                .addParam("limit", limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // Both the progress dialog and the swipe indicator are cleared here,
                        // because either one may be showing.
                        dialogUtils.dismiss();
                        refresh.setRefreshing(false);
                        showToast("加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ContactListEntity entity = JSON.parseObject(response, ContactListEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setList(entity.getData());
                            // The adapter is attached again after each load; the first successful
                            // load is the one that first attaches it.
                            recycleContact.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        } else {
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Sends the same request as GetContactList, but adds the rows to the end of the list instead
     * of replacing it.
     */
    private void NewsMore(String userId, String search, String conType, String conState, String startDate, String endDate, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetContactList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("conType", conType)
                .addParam("conState", conState)
                .addParam("startDate", startDate)
                .addParam("endDate", endDate)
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
                        ContactListEntity entity = JSON.parseObject(response, ContactListEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // A page with fewer than 15 rows shows the no-more message.
                            if (entity.getData().size() != 0) {
                                if (entity.getData().size() < 15) {
                                    showToast("没有更多了");
                                    isload = false;
                                }
                                // The new rows go into the shared buffer, which is then handed to
                                // the adapter to add after the current rows.
                                more.clear();
                                more.addAll(entity.getData());
                                adapter.addFootItem(more);
                                isload = true;
                            } else {
                                // An empty page stops load-more until a reset path turns isload
                                // back on.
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
        // Sets Refresh first, so the request that the handler sends does not show the progress
        // dialog.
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
        nestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //判断是否滑动到底部
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (isload) {
                        mMorePageNumber++;
                        // Example: with limit 15, the first bottom hit sets start to 15 and the
                        // second to 30.
                        start = (mMorePageNumber * limit);
                        NewsMore(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime(), start + "", limit + "");
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 105 from the detail screen reloads the first page with the current filters.
        if (requestCode == 102 && resultCode == 105) {
            isload = true;
            mMorePageNumber = 0;
            start = 0;
            limit = 15;
            Refresh = "";
            GetContactList(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime(), start + "", limit + "");
        }
    }
}
