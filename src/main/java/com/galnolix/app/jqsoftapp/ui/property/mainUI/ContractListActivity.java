/*
 * Lists terminated lease contracts, filtered by keyword, contract type, contract state and a start
 * date, with today sent as the end date, using the GetContactList endpoint a page at a time.
 * Changing any filter, pulling to refresh, or returning from the detail screen with result 105
 * resets the paging fields and reloads the first page, either directly or through the handler.
 * Scrolling the NestedScrollView to its bottom requests the next page and appends it. The fields
 * start, limit, mMorePageNumber, isload and Refresh are state shared by all of these paths.
 * Tapping a row opens a menu for its details, its contract file or its unpaid fees.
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

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CustomerWordBookAdapter;
import com.galnolix.app.jqsoftapp.adapter.LeaseContactAdapter;
import com.galnolix.app.jqsoftapp.adapter.WordBookAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.ContactListEntity;
import com.galnolix.app.jqsoftapp.entity.LoseContractReceivableEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.kongzue.dialog.v2.BottomMenu;
import com.kongzue.dialog.v2.MessageDialog;
import com.lxj.xpopup.XPopup;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ContractListActivity extends BaseActivity {
    /**
     * Holds the activity itself; dialogs, toasts, adapters and navigation all use it as their
     * Context.
     */
    private Context context;
    private EditText etSearch;
    private TextView tvTimeStart;
    private ImageView ivDateStart;
    private SwipeRefreshLayout refresh; // 刷新控件
    private NestedScrollView nestedSV; // 滚动监听控件
    private RecyclerView recycleContact;
    private LeaseContactAdapter adapter;

    private DialogUtils dialogUtils;
    /**
     * Enforced in afterTextChanged, which trims the input back to this many characters.
     */
    private static final int MAX_LENGTH = 9; // 搜索关键字最大字数
    /**
     * Refresh equal to "refresh" makes GetContactList and NewsMore skip the progress dialog, so
     * only the swipe spinner shows; every other value shows the dialog. conType is filled by the
     * type spinner and is sent as it stands, even when empty.
     */
    private String userId, conType = "", Refresh = "";// refresh==下拉刷新
    /**
     * start is the row offset sent to the server and limit is the page size. mMorePageNumber
     * counts pages loaded by scrolling, so start = limit * mMorePageNumber; after two scroll loads
     * start is 15 * 2 = 30.
     */
    private int start = 0, limit = 15, mMorePageNumber = 0;
    /**
     * isload gates the scroll load-more and turns false once a short or empty page arrives. isHave
     * is set by the unpaid-fee lookup and read when the third menu item is chosen.
     */
    private boolean isload = true, isHave = true;
    /**
     * Parallel to state_value by index: spinner position 3 shows "有效" and sends "3", and position
     * 0 sends an empty state.
     */
    private String[] state_name = {"全部", "待审", "审核中", "有效", "否定", "终止", "到期", "变更中", "作废"};
    private String[] state_value = {"", "1", "2", "3", "4", "5", "6", "7", "8"};
    private String state = "";
    /**
     * The menu handler compares the chosen text against these exact strings, so renaming a label
     * also means changing the matching comparison.
     */
    private String[] menu = {"查看详情", "查看合同", "退租合同未收费用"};
    /**
     * Scratch list that is cleared and refilled with each appended page before it goes to the
     * adapter.
     */
    private List<ContactListEntity.DataEntity> more = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_lease_contact;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        LinearLayout layoutLeft = findViewById(R.id.layout_left);
        ImageView ivLeft = findViewById(R.id.iv_left);
        etSearch = findViewById(R.id.et_search);
        Spinner spState = findViewById(R.id.sp_state);
        Spinner spType = findViewById(R.id.sp_type);
        tvTimeStart = findViewById(R.id.tv_time_start);
        ivDateStart = findViewById(R.id.iv_date_start);
        refresh = findViewById(R.id.refresh);
        nestedSV = findViewById(R.id.nestedSV);
        recycleContact = findViewById(R.id.recycle_Contact);
        tv_center.setText("退租合同");
        ivLeft.setImageResource(R.drawable.icon_room_more);
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Falls back to an empty string when no userId has been stored; it is sent with every list
        // request.
        userId = spUtil.getString("userId", "");
        // The start-date field defaults to today. Every query also sends today as the end date, so
        // the first load covers only today.
        tvTimeStart.setText(DateContentUtils.getTodayDateTime());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleContact.setLayoutManager(mLayoutManager);
        recycleContact.setHasFixedSize(true);
        // Disabling nested scrolling lets the outer NestedScrollView do the scrolling, and its
        // scroll listener is what triggers load-more.
        recycleContact.setNestedScrollingEnabled(false);
        recycleContact.setFocusable(false);
        // Created here but attached to the RecyclerView only when a GetContactList response
        // succeeds.
        adapter = new LeaseContactAdapter(context);
        // 获取字典表
        GetWordBook("合同类型", spType);
        selectTime();

        // 合同状态字典表
        CustomerWordBookAdapter ca = new CustomerWordBookAdapter(context, state_name);
        spState.setAdapter(ca);
        // Spinners report their initial selection once laid out, so this listener also performs
        // the first list load.
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the selected position to its state code, then resets paging so the reload
                // starts again at offset 0.
                state = state_value[position];
                Refresh = "";
                start = 0;
                limit = 15;
                isload = true;
                mMorePageNumber = 0;
                GetContactList(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(),
                        DateContentUtils.getTodayDateTime(), "" + start, "" + limit);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 根据关键字搜索
        etSearch.addTextChangedListener(new TextWatcher() {
            // Holds the full text after the latest edit, taken from onTextChanged, for the length
            // check that follows.
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor position is read before any trimming, so the deletion lands just
                // before where the user was typing.
                int editStart = etSearch.getSelectionStart();
                int editEnd = etSearch.getSelectionEnd();
                // temp is the text after the edit. Above nine characters, the excess characters
                // just before the cursor are deleted and the text is set back, which re-enters
                // this watcher.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    int excess = temp.length() - MAX_LENGTH;
                    // Example: 11 characters with the cursor at 11 gives excess = 2 and from = 9,
                    // so characters 9 and 10 are removed, leaving 9 characters with the cursor at
                    // 9. The outer max keeps from at 0 when the cursor sits nearer the start than
                    // the excess.
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    s.delete(from, from + excess);
                    // The second pass through the watcher sees a valid length and takes the else
                    // branch, so the trimmed text is still searched.
                    etSearch.setText(s);
                    etSearch.setSelection(from);
                } else {
                    // Message code 5 asks the handler for a keyword search with no paging
                    // parameters.
                    Message msg = new Message();
                    msg.arg1 = 5;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });
        // 设置适配器点击事件
        adapter.setClickCallBack(entity -> {
            // Starts the unpaid-fee lookup for the tapped contract and shows the menu at once;
            // isHave holds whatever the latest completed lookup set.
            GetLoseContractReceivableList(entity.getId() + "", "");
            BottomMenu.show(ContractListActivity.this, menu, (text, index) -> {
                if (text.equals("查看详情")) {
                    Intent intent = new Intent(context, ContactDetailActivity.class);
                    intent.putExtra("actFlag", entity.getId() + "");
                    intent.putExtra("state", entity.getConState());
                    // Request code 102 pairs with onActivityResult, which reloads the list when
                    // the detail screen returns result 105.
                    startActivityForResult(intent, 102);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                if (text.equals("查看合同")) {
                    // Builds the contract document URL from the server base, a fixed upload folder
                    // and the contract's file name.
                    String url = getUrl() + "/Upload/ContractFile/" + entity.getConFileName();
                    FileDisplayUtils.getInstance().show(context, url);
                }
                if (text.equals("退租合同未收费用")) {
                    if (isHave) {
                        int id = entity.getId();
                        JumpUtil.startActToData(context, LoseContractReceivableActivity.class, id + "", 0);
                    } else {
                        showDialogs("该合同下没有未收费用");
                    }
                }
            }, true).setTitle("租赁合同");
        });
        // 下拉刷新
        initPullRefresh();
        // 上拉加载
        initLoadMoreListener();

        layoutLeft.setOnClickListener(v -> {
            // The label and icon arrays are parallel by index. The callback matches on label text,
            // and each label opens one fee or work-letter application screen.
            new XPopup.Builder(context)
                    .hasShadowBg(false).atView(v)
                    .asAttachList(new String[]{"未收费用", "已收费用", "预交余额", "押金退款", "合同违约金", "工作联系单"},
                            new int[]{R.drawable.icon_no_pay, R.drawable.ionc_ok_pay, R.drawable.icon_prepay, R.drawable.icon_deposit, R.drawable.icon_wyj, R.drawable.icon_lxd},
                            (position, text) -> {
                                if (text.equals("未收费用")) {
                                    JumpUtil.startAct(context, LoseContractPayFeeApplyActivity.class);
                                }
                                if (text.equals("已收费用")) {
                                    JumpUtil.startAct(context, LoseContractBackFeeApplyActivity.class);
                                }
                                if (text.equals("预交余额")) {
                                    JumpUtil.startAct(context, LoseContractBackPrepayApplyActivity.class);
                                }
                                if (text.equals("押金退款")) {
                                    JumpUtil.startAct(context, LoseContractBackDepositApplyActivity.class);
                                }
                                if (text.equals("合同违约金")) {
                                    JumpUtil.startAct(context, LoseContractLateFeeApplyActivity.class);
                                }
                                if (text.equals("工作联系单")) {
                                    JumpUtil.startAct(context, ContractJobLetterApplyActivity.class);
                                }
                            })
                    .show();
        });

        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * 系统弹窗dialog 提示
     */
    private void showDialogs(String msg) {
        // Shows a one-button message dialog whose click handler does nothing beyond closing it.
        MessageDialog.show(context, "消息提示", msg, "知道了", (dialog, which) -> {
        });
    }

    /**
     * 获取合同的未收费用
     */
    private void GetLoseContractReceivableList(String id, String search) {
        // Sets isHave from the response: true only when the call succeeds with a non-empty data
        // list. A failed call leaves isHave unchanged because onError is empty.
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetLoseContractReceivableList")
                .addParam("id", id)
                .addParam("search", search)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LoseContractReceivableEntity entity = com.alibaba.fastjson.JSON.parseObject(response, LoseContractReceivableEntity.class);
                if (entity.isSuccess()) {
                    if (entity.getData().size() != 0) {
                        isHave = true;
                    } else {
                        isHave = false;
                    }
                } else {
                    isHave = false;
                }
            }
        });
    }

    /**
     * 选择时间
     */
    private void selectTime() {
        // The Calendar is created once with the listener, so the picker always opens on the date
        // the listener was made, not on the date last chosen.
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, (picker, year, month, day) -> {
                    // The chosen date is written without zero padding. Message code 4 then reloads
                    // the list with the current start and limit.
                    String time = year + "-" + month + "-" + day;
                    tvTimeStart.setText(time);
                    Message msg = new Message();
                    msg.arg1 = 4;
                    handler.sendMessage(msg);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
    }

    /**
     * 字典表
     */
    private void GetWordBook(String type, Spinner spinner) {
        // Loads the dictionary entries of the given type into the spinner. On failure or an
        // unsuccessful response the spinner keeps no adapter and no listener.
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity entity = com.alibaba.fastjson.JSON.parseObject(response, WordBookEntity.class);
                if (entity.isSuccess()) {
                    WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long itemId) {
                            // The item's value, not its label, becomes the conType filter; the
                            // paging reset that follows mirrors the state spinner.
                            conType = adapter.getItem(position).getValue() + "";
                            Refresh = "";
                            start = 0;
                            limit = 15;
                            isload = true;
                            mMorePageNumber = 0;
                            GetContactList(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(),
                                    DateContentUtils.getTodayDateTime(), "" + start, "" + limit);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 获取合同列表
     */
    private void GetContactList(String userId, String search, String conType, String conState, String StartTime,
                                String EndTime, String start, String limit) {
        // Replaces the whole list with the returned page. Every outcome dismisses the dialog and
        // stops the swipe spinner, so neither is left showing.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetContactList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("conType", conType)
                .addParam("conState", conState)
                .addParam("startDate", StartTime)
                .addParam("endDate", EndTime)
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
                ContactListEntity entity = com.alibaba.fastjson.JSON.parseObject(response, ContactListEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    adapter.setList(entity.getData());
                    // The adapter is attached again on each success, which also covers the first
                    // load, when it has not been attached yet.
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
     * 获取更多
     */
    private void NewsMore(String userId, String search, String conType, String conState, String StartTime,
                          String EndTime, String start, String limit) {
        // Uses the same endpoint as GetContactList but appends rows instead of replacing them.
        // Unlike GetContactList, it does not stop the swipe spinner.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetContactList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("conType", conType)
                .addParam("conState", conState)
                .addParam("startDate", StartTime)
                .addParam("endDate", EndTime)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ContactListEntity entity = com.alibaba.fastjson.JSON.parseObject(response, ContactListEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    if (entity.getData().size() != 0) {
                        // A page shorter than the literal 15, not limit, is treated as the last
                        // page. Example: 15 rows keep load-more on; 7 rows are appended, a toast
                        // appears and load-more stops.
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
                        // An empty page also stops load-more. An unsuccessful response leaves
                        // isload as it was.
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
        // Sets Refresh to "refresh" so the reload shows only the swipe spinner. The flag stays set
        // until a filter change, a search or a returned detail screen clears it.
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
     * 上拉加载
     */
    private void initLoadMoreListener() {
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Fires only when the scroll reaches exactly the bottom: with content 3000 px tall in
            // an 1800 px viewport, that is scrollY 1200.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                if (isload) {
                    // Advances the page before requesting it; for example, the first bottom hit
                    // sends start = 15 * 1 = 15.
                    mMorePageNumber++;
                    start = limit * mMorePageNumber;
                    NewsMore(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(),
                            DateContentUtils.getTodayDateTime(), "" + start, "" + limit);
                }
            }
        });
    }

    /**
     * Created without a Looper on the main thread, so messages run there. Codes 10 (pull refresh)
     * and 4 (date picked) reload with the current paging. Code 5 (search) clears Refresh, turns
     * load-more off and sends empty start and limit.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10 || msg.arg1 == 4) {
                GetContactList(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(),
                        DateContentUtils.getTodayDateTime(), "" + start, "" + limit);
            }
            if (msg.arg1 == 5) {
                Refresh = "";
                isload = false;
                GetContactList(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(),
                        DateContentUtils.getTodayDateTime(), "", "");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the first page only when the detail screen, started with 102, finishes with
        // result 105; other results leave the list as it is.
        if (requestCode == 102 && resultCode == 105) {
            Refresh = "";
            start = 0;
            limit = 15;
            isload = true;
            mMorePageNumber = 0;
            GetContactList(userId, etSearch.getText().toString(), conType, state, tvTimeStart.getText().toString(),
                    DateContentUtils.getTodayDateTime(), "" + start, "" + limit);
        }
    }

}
