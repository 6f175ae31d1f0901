/*
 * Shows a paged, filterable list of contract late-fee applications and lets the user batch-audit
 * selected ones. A spinner change, a search edit or a pull refresh resets paging and calls
 * GetLoseContractLateFeeApplyList, which replaces the list. Scrolling to the bottom of the
 * NestedScrollView calls NewsMore, which appends the next page of 15. Search edits and pull
 * refresh reach the list request through the Handler, by message code. Checked rows fill the Ids
 * map, whose joined keys LoseContractLateFeeAudit submits, and a successful audit ends in a reload
 * of the first page.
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
 * 合同违约金申请列表
 */

public class LoseContractLateFeeApplyActivity extends BaseActivity {

    private LinearLayout back, layout_left;
    private TextView tv_center;
    private ImageView iv_left;
    private EditText et_search;
    private Spinner sp_state;
    private SwipeRefreshLayout refresh;
    private NestedScrollView nestedSV;
    private RecyclerView recycle_PayFeeApply;
    private PayFeeApplyAdapter adapter;
    /**
     * Set to "refresh" only by pull-to-refresh. While it holds that value, both list requests skip
     * the progress dialog because the swipe spinner already shows loading. Every other entry point
     * resets it to "".
     */
    private String Refresh = "";
    private String userId;
    /**
     * Row offset sent to the server, computed as mMorePageNumber * limit. For example, the third
     * page (mMorePageNumber 2) asks for start 30 with limit 15.
     */
    private int start = 0;
    private int limit = 15;
    private int mMorePageNumber = 0;
    /**
     * Gate for load-more: the scroll listener requests a new page only while this is true.
     */
    private boolean isload = true;
    private Button btnAudit;
    /**
     * Selected ids joined by commas, with a trailing comma added in the selection callback. A
     * value of just "," means nothing is selected.
     */
    private String ids;
    private DialogUtils dialogUtils;
    private Context context;
    private String shState;
    private CustomDialog customDialog;
    /**
     * Parallel to state_value: the spinner position indexes both arrays, so the two must keep the
     * same length and order.
     */
    private final String[] state_name = new String[]{"全部", "待审", "审核中", "有效", "驳回"};
    private final String[] state_value = new String[]{"", "1", "2", "3", "4"};
    private String state = "";
    /**
     * Collects the state label of every row loaded by either request, and is never emptied here.
     * The isHave flags therefore reflect all rows loaded since the screen opened.
     */
    private final List<String> states = new ArrayList<>();
    /**
     * Selected rows keyed by their id, so ticking the same row twice stores it once and unticking
     * removes it.
     */
    private final Map<String,String> Ids = new HashMap<>();
    /**
     * isHave is true when any loaded row is "待审", and isHave1 when any is "审核中". When both are
     * false, the top-left button shows a notice instead of the batch-audit menu.
     */
    private boolean isHave = false;
    private boolean isHave1 = false;
    private static final int MAX_LENGTH = 9;
    /**
     * Buffer handed to adapter.addFootItem; it is cleared and refilled for each appended page.
     */
    private final List<ContractPayFeeApplyEntity.DataEntity> more = new ArrayList<>();
    @Override
    protected int getContentViewId() {
        return R.layout.activity_losecontract_payfee_apply;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Binds the views, reads userId from shared preferences, and wires the list, the filter
     * spinner, the search box, the row callbacks and both buttons.
     */
    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)//使用该属性,必须指定状态栏颜色
                .init();
        back = findViewById(R.id.layout_back);
        tv_center = findViewById(R.id.tv_center);
        layout_left = findViewById(R.id.layout_left);
        iv_left = findViewById(R.id.iv_left);
        et_search = findViewById(R.id.et_search);
        sp_state = findViewById(R.id.sp_state);
        refresh = findViewById(R.id.refresh);
        nestedSV = findViewById(R.id.nestedSV);
        recycle_PayFeeApply = findViewById(R.id.recycle_PayFeeApply);
        btnAudit = findViewById(R.id.btn_audit);

        tv_center.setText("合同违约金");
        iv_left.setImageResource(R.drawable.icon_room_more);
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        userId = spUtil.getString("userId","");
        LinearLayoutManager ms = new LinearLayoutManager(context);
        ms.setOrientation(RecyclerView.VERTICAL);
        recycle_PayFeeApply.setLayoutManager(ms);
        recycle_PayFeeApply.setHasFixedSize(true);
        // Nested scrolling is off so the outer NestedScrollView does the scrolling, which is what
        // the load-more listener watches.
        recycle_PayFeeApply.setNestedScrollingEnabled(false);
        recycle_PayFeeApply.setFocusable(false);
        adapter = new PayFeeApplyAdapter(context);
        sp_state.setAdapter(new ArrayAdapter<>(context, android.R.layout
                .simple_dropdown_item_1line,state_name));
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A filter change restarts paging at offset 0 and turns load-more back on. For
                // example, picking "有效" (position 3) sends state "3".
                state = state_value[position];
                Refresh = "";
                start = 0;
                limit = 15;
                mMorePageNumber = 0;
                isload = true;
                GetLoseContractLateFeeApplyList(userId,et_search.getText().toString(),
                        state,""+ start,""+limit);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            // Holds the latest text from onTextChanged so afterTextChanged can measure it.
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;// 实时记录输入的字符
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int selectionStart = et_search.getSelectionStart();// 光标开始位置
                int selectionEnd = et_search.getSelectionEnd();// 光标结束位置
                // The limit is checked after the edit, and the excess characters just before the
                // cursor are removed, so the text never stays longer than MAX_LENGTH.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    // With MAX_LENGTH 9, typing a tenth character with the cursor at 10 gives
                    // excess 1 and from 9, so the character at index 9 is deleted and the cursor
                    // placed at 9. Math.max(0, ...) keeps from non-negative when a long paste
                    // leaves the cursor near the start.
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(selectionStart, selectionEnd) - excess);
                    s.delete(from, from + excess); // 删除超出上限的字符
                    // setText runs this watcher again. The text is now within the limit, so that
                    // pass takes the else branch and posts the search message.
                    et_search.setText(s);
                    et_search.setSelection(from); // 设置光标重新显示
                }else {
                    // Every accepted edit, deletions included, posts message 5, so the handler
                    // reruns the search with the current text.
                    Message msg = new Message();
                    msg.arg1 = 5;
                    handler.sendMessage(msg);
                }
            }
        });

        adapter.setClickCallBack(entity -> {
            Intent intent = new Intent(context,LateFeeApplyDetailActivity.class);
            intent.putExtra("entity",entity);
            startActivity(intent);
        });
        adapter.setSelectClickCallBack((entity, isSelect) -> {
            // The same id string is both key and value, so the map works as a set of selected ids.
            String key = "" + entity.getId();
            String value = "" + entity.getId();
            if (!isSelect) {
                Ids.remove(key);
            }else {
                Ids.put(key,value);
            }
            //将map所有的值以逗号分割
            ids = listToString(Ids) + ",";
            // The audit button is visible only while ids holds more than the appended comma.
            if (!TextUtils.isEmpty(ids) && !ids.equals(",")) {
                btnAudit.setVisibility(View.VISIBLE);
            }else {
                btnAudit.setVisibility(View.GONE);
            }
        });
        initPullRefresh();
        initLoadMoreListener();
        layout_left.setOnClickListener(view -> {
            // The batch-audit menu is offered only when some loaded row is pending or under
            // review. Choosing it switches the adapter into selection mode through setV(true) and
            // redraws the rows.
            if (!isHave && !isHave1) {
                new CustomeDialog(context, "没有待审核的申请内容", dialog -> {

                }).setTitle("提示").setPositiveButton("知道了").show();
            } else {
                new XPopup.Builder(context)
                        .hasShadowBg(false)
                        .atView(view)
                        .asAttachList(new String[]{"批量审核"},
                                new int[]{R.drawable.icon_pay_fee_apply_audit},
                                (position, text) -> {
                                    if (text.equals("批量审核")) {
                                        adapter.setV(true);
                                        adapter.notifyDataSetChanged();
                                    }
                                }).show();
            }
        });
        btnAudit.setOnClickListener(view -> {
            // Checks the selection again, since ids can be "," or null when nothing is ticked.
            if (!TextUtils.isEmpty(ids) && !ids.equals(",")) {
                AuditDialog(ids);
            }else {
                showToast("请选择违约金收费申请");
            }
        });
        back.setOnClickListener(v -> finish());
    }

    /**
     * After the user acknowledges the server's audit message, the selection is cleared and the
     * button hidden. The first page is then reloaded with the current filter and search text so
     * audited rows show their new state.
     */
    private void showDialogs(String data) {
        MessageDialog.show(context, "消息提示", data, "知道了", (dialog, which) -> {
            btnAudit.setVisibility(View.GONE);
            Ids.clear();
            ids = "";
            Refresh = "";
            start = 0;
            limit = 15;
            mMorePageNumber = 0;
            isload = true;
            GetLoseContractLateFeeApplyList(userId,et_search.getText().toString(),
                    state,""+ start,""+limit);
        });
    }

    /**
     * shState starts from whichever radio button the layout checks and follows later changes ("1"
     * pass, "0" reject). If neither button is checked, it keeps its value from an earlier dialog,
     * or null on first use. The positive button closes the dialog before submitting.
     */
    private void AuditDialog(String id) {
        customDialog = CustomDialog.show(context, R.layout.dialog_backfee_audit, (dialog, v) -> {
            TextView txt_title = v.findViewById(R.id.txt_title);
            RadioGroup rg_select = v.findViewById(R.id.rg_select);
            RadioButton id_cb_select_ok =  v.findViewById(R.id.id_cb_select_ok);
            RadioButton id_cb_select_no =  v.findViewById(R.id.id_cb_select_no);
            EditText txt_idea =  v.findViewById(R.id.txt_idea);
            TextView  btn_selectNegative =  v.findViewById(R.id.btn_selectNegative);
            TextView  btn_selectPositive =  v.findViewById(R.id.btn_selectPositive);
            txt_title.setText("违约金收费申请审核");
            if (id_cb_select_ok.isChecked()) {
                shState = "1";
            }
            if (id_cb_select_no.isChecked()) {
                shState = "0";
            }
            rg_select.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId == id_cb_select_ok.getId()) {
                    shState = "1";
                }else if (checkedId == id_cb_select_no.getId()) {
                    shState = "0";
                }
            });
            btn_selectNegative.setOnClickListener(view -> customDialog.doDismiss());
            btn_selectPositive.setOnClickListener(view -> {
                customDialog.doDismiss();
                LoseContractLateFeeAudit(id,userId,txt_idea.getText().toString(),shState);
            });
        });
    }

    /**
     * 违约金收费申请审核
     * @param ids 审核的id
     * @param userId 用户id
     * @param idea 描述/意见
     * @param shState 审核结果 0:不通过,1:通过
     */
    private void LoseContractLateFeeAudit(String ids, String userId, String idea, String shState) {
        // Every callback branch below closes this progress dialog.
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()
                .url(getUrl() + "/api/LeaseApp/LoseContractLateFeeAudit")
                .addParam("ids",ids)
                .addParam("userId",userId)
                .addParam("idea",idea)
                .addParam("shState",shState)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                showToast("审核提交失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // On success, the server's data string becomes the message shown by showDialogs,
                // whose dismissal triggers the reload.
                ResultDataEntity dbResultEntity = JSON.parseObject(response, ResultDataEntity.class);
                // On failure the progress dialog is closed and a toast is shown.
                if (dbResultEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    showDialogs(dbResultEntity.getData());
                }else {
                    dialogUtils.dismiss();
                    showToast("审核提交失败");
                }
            }
        });
    }

    /**
     * 获取合同违约金申请列表
     * @param userId 用户id
     * @param search 搜索内容
     * @param state 状态 空:全部,1:待审,2:审核中,3:有效,4:驳回
     * @param start 开始
     * @param limit 条数
     */
    private void GetLoseContractLateFeeApplyList(String userId, String search, String state, String start, String limit) {
        // A pull refresh already shows the swipe spinner, so the progress dialog is shown only for
        // other loads.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl() + "/api/LeaseApp/GetLoseContractLateFeeApplyList")
                .addParam("userId",userId)
                .addParam("search",search)
                .addParam("state",state)
                .addParam("start",start)
                .addParam("limit",limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                refresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // On success, the returned rows replace the adapter's list and the adapter is set
                // again. Their states are added to states and both isHave flags are recomputed.
                // Both branches stop the swipe spinner.
                ContractPayFeeApplyEntity dbResultEntity = JSON.parseObject(response, ContractPayFeeApplyEntity.class);
                if (dbResultEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    for (int i = 0; i < dbResultEntity.getData().size(); i++) {
                        states.add(dbResultEntity.getData().get(i).getState());
                    }
                    isHave = states.contains("待审");
                    isHave1 = states.contains("审核中");
                    adapter.setList(dbResultEntity.getData());
                    recycle_PayFeeApply.setAdapter(adapter);
                    refresh.setRefreshing(false);
                }else {
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Calls the same endpoint as GetLoseContractLateFeeApplyList but appends the page through
     * addFootItem instead of replacing the list. It leaves the swipe spinner alone.
     */
    private void NewsMore(String userId, String search, String state, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl() + "/api/LeaseApp/GetLoseContractLateFeeApplyList")
                .addParam("userId",userId)
                .addParam("search",search)
                .addParam("state",state)
                .addParam("start",start)
                .addParam("limit",limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ContractPayFeeApplyEntity dbResultEntity = JSON.parseObject(response, ContractPayFeeApplyEntity.class);
                if (dbResultEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    // An empty page shows "没有更多了" and turns load-more off. A non-empty page
                    // shorter than 15 shows the same toast, and is still appended and added to
                    // states.
                    if (dbResultEntity.getData().size() != 0) {
                        if (dbResultEntity.getData().size() < 15) {
                            showToast("没有更多了");
                            isload = false;
                        }
                        more.clear();
                        more.addAll(dbResultEntity.getData());
                        adapter.addFootItem(more);
                        isload = true;
                        for (int i = 0; i < dbResultEntity.getData().size(); i++) {
                            states.add(dbResultEntity.getData().get(i).getState());
                        }
                        isHave = states.contains("待审");
                        isHave1 = states.contains("审核中");
                    }else {
                        showToast("没有更多了");
                        isload = false;
                    }
                }else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * 设置下拉刷新
     */
    private void initPullRefresh() {
        // Resets paging to the first page of 15 and routes the reload through handler message 10.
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
     * 设置滑动监听
     */
    private void initLoadMoreListener() {
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            //因为ScrollView只允许有一个子View，所以这里取的是ScrollView内的第一个子View
            //判断是否滑到了底部
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && isload) {
                mMorePageNumber++;
                // For example, the first scroll to the bottom sets mMorePageNumber to 1, so start
                // becomes 15.
                start = mMorePageNumber * limit;
                NewsMore(userId,et_search.getText().toString(),
                        state,""+ start,""+limit);
            }
        });
    }

    /**
     * Dispatches on msg.arg1. Code 10, sent by pull refresh, and code 4 reload with the current
     * paging fields. Code 5, sent by search edits, is described below. Being created without a
     * Looper, the handler runs on the thread that constructs the activity.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            /*
             *下拉刷新
             */
            if (msg.arg1 == 10) {
                GetLoseContractLateFeeApplyList(userId,et_search.getText().toString(),
                        state,""+ start,""+limit);
            }

            if (msg.arg1 == 4) {
                GetLoseContractLateFeeApplyList(userId,et_search.getText().toString(),
                        state,""+ start,""+limit);
            }

            /*
             *编辑搜索框
             */
            if (msg.arg1 == 5) {
                // A search clears Refresh so the progress dialog shows, and it sends empty start
                // and limit instead of the paging fields. Load-more is turned off until a pull
                // refresh, a state change or an audit reload turns it back on.
                Refresh = "";
                isload = false;
                GetLoseContractLateFeeApplyList(userId,et_search.getText().toString(),
                        state,"","");
            }
        }
    };
}
