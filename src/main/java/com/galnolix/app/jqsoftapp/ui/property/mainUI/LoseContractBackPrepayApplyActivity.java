/*
 * Shows a filterable, paged list of prepaid-fee refund applications for terminated lease contracts
 * and lets the user audit selected ones in one batch. initView wires a status spinner, a search
 * box capped at nine characters, pull-to-refresh and scroll-to-bottom paging. Each of these resets
 * or advances the start, limit and page fields, then calls GetLoseContractBackPrepayApplyList,
 * which replaces the list, or NewsMore, which appends a page; some of these calls go through the
 * handler's message codes. Row selection callbacks collect application ids into Ids and the
 * comma-joined ids string. The audit dialog posts that string with the chosen result, and
 * dismissing the server's reply reloads from offset 0.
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

/*
     退租合同预交费用退款申请
 */
public class LoseContractBackPrepayApplyActivity extends BaseActivity {

    /**
     * Upper bound on the search text length; afterTextChanged trims anything beyond it before any
     * search request is sent.
     */
    private static final int MAX_LENGTH = 9;// 最大字数
    private LinearLayout layoutBack;
    private TextView tvCenter;
    private LinearLayout layoutLeft;
    private ImageView ivLeft;
    private EditText etSearch;
    private Spinner sp_state;
    private SwipeRefreshLayout refresh;
    private NestedScrollView nestedSV;
    private RecyclerView recyclePayFeeApply;
    private Button btnAudit;
    private Context context;
    private PayFeeApplyAdapter adapter;
    private DialogUtils dialogUtils;
    private String userId;
    /**
     * Set to "refresh" only by pull-to-refresh. While it holds that value, both list loaders skip
     * the progress dialog because the swipe spinner already shows progress. Spinner changes,
     * search edits and the post-audit reload set it back to empty.
     */
    private String Refresh = "";//刷新
    /**
     * Paging is offset-based: start is limit times mMorePageNumber, so with limit 15 the second
     * page requests start 15 and the third requests start 30.
     */
    private int start = 0;
    private int limit = 15;
    private int mMorePageNumber = 0;//当前页码
    /**
     * Gates the load-more scroll listener. It turns false when a page comes back short or empty,
     * or on a search edit, and true again on pull refresh, a filter change or after an audit.
     */
    private boolean isload = true;//是否还有更多数据
    /**
     * Parallel to state_value by index: the spinner shows these labels, and onItemSelected sends
     * the value at the same position, so "全部" maps to an empty state filter.
     */
    private final String[] state_name = {"全部", "待审", "审核中", "有效", "驳回"};
    private final String[] state_value = {"", "1", "2", "3", "4"};
    private String state = "";
    /**
     * State labels of every row currently loaded. A full load replaces them and NewsMore extends
     * them; both then scan the list to set isHave and isHave1.
     */
    private List<String> states = new ArrayList<>();
    private CustomDialog customDialog;
    /**
     * Comma-joined selected ids with a trailing comma, as sent to the audit endpoint; reset to
     * empty on each full reload.
     */
    private String ids;
    /**
     * Selected application ids keyed by their own string, so selecting a row twice keeps one entry
     * and deselecting it removes that entry.
     */
    private Map<String, String> Ids = new HashMap<>();
    /**
     * Audit result sent to the server: "1" when the ok radio button is checked, "0" when the no
     * button is checked.
     */
    private String shState;
    /**
     * True when any loaded row is in state "待审"; isHave1 does the same for "审核中". The left menu
     * offers batch audit only when either flag is true.
     */
    private boolean isHave = false;
    private boolean isHave1 = false;
    /**
     * Reused buffer for one appended page; it is cleared before each page is copied in and handed
     * to the adapter.
     */
    private List<ContractPayFeeApplyEntity.DataEntity> more = new ArrayList<>();

    /**
     * Runs list loads on the main thread from message codes. Code 10 is posted by pull-to-refresh
     * and reloads from the current start and limit, which the refresh listener has just reset to 0
     * and 15.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.arg1 == 10 || msg.arg1 == 4) {
                GetLoseContractBackPrepayApplyList(userId, etSearch.getText().toString(), state, "" + start, "" + limit);
            }

            // Code 5 comes from search edits. It clears the refresh flag so the progress dialog is
            // shown, and it sends empty start and limit, so load-more is turned off until a pull
            // refresh or a filter change.
            if (msg.arg1 == 5) {
                Refresh = "";
                isload = false;
                GetLoseContractBackPrepayApplyList(userId, etSearch.getText().toString(), state, "", "");
            }

        }
    };

    @Override
    public void initView() {
        super.initView();
        context = this;
        //沉浸式状态栏
        ImmersionBar.with(LoseContractBackPrepayApplyActivity.this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        layoutLeft = (LinearLayout) findViewById(R.id.layout_left);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        etSearch = (EditText) findViewById(R.id.et_search);
        sp_state = (Spinner) findViewById(R.id.sp_state);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        nestedSV = (NestedScrollView) findViewById(R.id.nestedSV);
        recyclePayFeeApply = (RecyclerView) findViewById(R.id.recycle_PayFeeApply);
        btnAudit = (Button) findViewById(R.id.btn_audit);

        tvCenter.setText("预交费用");
        ivLeft.setImageResource(R.drawable.icon_room_more);
        // userId is read once from shared preferences and sent with every list and audit request.
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        userId = spUtil.getString("userId", "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclePayFeeApply.setLayoutManager(layoutManager);
        recyclePayFeeApply.setHasFixedSize(true);
        // Nested scrolling is off, so the NestedScrollView scrolls the whole list; the load-more
        // check in initLoadMoreListener watches that outer view, not the RecyclerView.
        recyclePayFeeApply.setNestedScrollingEnabled(false);
        recyclePayFeeApply.setFocusable(false);
        adapter = new PayFeeApplyAdapter(context);

        ArrayAdapter adapter0 = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, state_name);
        sp_state.setAdapter(adapter0);
        // Each selection restarts paging at offset 0, shows the progress dialog and re-enables
        // load-more before loading the filtered list.
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                state = state_value[position];
                Refresh = "";
                start = 0;
                limit = 15;
                mMorePageNumber = 0;
                isload = true;
                GetLoseContractBackPrepayApplyList(userId, etSearch.getText().toString(), state, "" + start, "" + limit);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //**光标开始位置
                int editStart = etSearch.getSelectionStart();
                //**光标结束位置
                int editEnd = etSearch.getSelectionEnd();
                // The text is over nine characters, so the deletion removes the excess characters
                // just before the cursor and writes the text back. setText runs this watcher again.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    // Example: eleven characters with the cursor at the end give excess 2 and from
                    // 9, so the characters at 9 and 10 are removed. With the cursor at 1, 1 minus
                    // 2 is negative, so Math.max pins from at 0 and the first two characters go.
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    editable.delete(from, from + excess);
                    etSearch.setText(editable);
                    etSearch.setSelection(from);
                } else {
                    // Every edit that stays within the limit posts code 5, including the rewrite
                    // made by setText above, so the list reloads once per keystroke with the
                    // current search text.
                    Message msg = new Message();
                    msg.arg1 = 5;
                    handler.sendMessage(msg);
                }
            }
        });

        // Tapping a row opens the detail screen, passing that row's entity as the "entity" extra.
        adapter.setClickCallBack(entity -> {
            Intent intent = new Intent(context, BackPrepayApplyDetailActivity.class);
            intent.putExtra("entity", entity);
            startActivity(intent);
        });

        // Called when a row is selected or deselected, with b telling which. The map is turned
        // back into ids, and the audit button stays visible only while at least one id is
        // selected.
        adapter.setSelectClickCallBack((entity, b) -> {
            String k = "" + entity.getId();
            String v = "" + entity.getId();
            if (!b) {
                Ids.remove(k);
            } else {
                Ids.put(k, v);
            }

            // The trailing comma is appended even when nothing is selected, which is why this
            // check and the one in the button listener also treat a lone "," as an empty
            // selection.
            ids = listToString(Ids) + ",";
            if (TextUtils.isEmpty(ids) || ids.equals(",")) {
                btnAudit.setVisibility(View.GONE);
            } else {
                btnAudit.setVisibility(View.VISIBLE);
            }
        });

        initPullRefresh();
        initLoadMoreListener();

        layoutLeft.setOnClickListener(v -> {
            // With no pending or in-review rows among those loaded, only a notice is shown.
            // Otherwise a popup anchored to the tapped view offers batch audit; choosing it passes
            // true to the adapter's setV and redraws all rows.
            if (!isHave && !isHave1) {
                new CustomeDialog(context, "没有待审核的申请内容", b -> {
                }).setTitle("提示").setPositiveButton("知道了").show();
            } else {
                new XPopup.Builder(context)
                        .hasShadowBg(false)
                        .atView(v)
                        .asAttachList(new String[]{"批量审核"},
                                new int[]{R.drawable.icon_pay_fee_apply_audit},
                                (position, text) -> {
                                    if (text.equals("批量审核")) {
                                        adapter.setV(true);
                                        adapter.notifyDataSetChanged();
                                    }
                                })
                        .show();
            }
        });

        btnAudit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(ids) || ids.equals(",")) {
                showToast("请选择预交退款申请");
            } else {
                AuditDialog(ids);
            }
        });

        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * Shows the server's audit message. Closing it hides the audit button and reloads from offset
     * 0 with the progress dialog; that full load also clears the selection.
     */
    private void showDialogs(String msg) {
        MessageDialog.show(context, "消息提示", msg, "知道了", (dialog, which) -> {
            btnAudit.setVisibility(View.GONE);
            Refresh = "";
            start = 0;
            limit = 15;
            mMorePageNumber = 0;
            isload = true;
            GetLoseContractBackPrepayApplyList(userId, etSearch.getText().toString(), state, "" + start, "" + limit);
        });
    }

    /**
     * Builds the audit dialog from its layout. shState is seeded from whichever radio button
     * starts checked and then follows later changes. Confirming dismisses the dialog before
     * posting the ids, the user, the entered opinion and shState.
     */
    private void AuditDialog(String ids) {
        customDialog = CustomDialog.show(context, R.layout.dialog_backfee_audit, (dialog, v) -> {
            TextView txt_title = (TextView) v.findViewById(R.id.txt_title);
            RadioGroup rg_select = (RadioGroup) v.findViewById(R.id.rg_select);
            RadioButton id_cb_select_ok = (RadioButton) v.findViewById(R.id.id_cb_select_ok);
            RadioButton id_cb_select_no = (RadioButton) v.findViewById(R.id.id_cb_select_no);
            EditText txt_idea = (EditText) v.findViewById(R.id.txt_idea);
            TextView btn_selectNegative = (TextView) v.findViewById(R.id.btn_selectNegative);
            TextView btn_selectPositive = (TextView) v.findViewById(R.id.btn_selectPositive);

            txt_title.setText("预交费用退款申请审核");

            if (id_cb_select_ok.isChecked()) {
                shState = "1";
            }

            if (id_cb_select_no.isChecked()) {
                shState = "0";
            }

            rg_select.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId == id_cb_select_ok.getId()) {
                    shState = "1";
                } else if (checkedId == id_cb_select_no.getId()) {
                    shState = "0";
                }
            });

            btn_selectNegative.setOnClickListener(v1 -> customDialog.doDismiss());

            btn_selectPositive.setOnClickListener(v1 -> {
                customDialog.doDismiss();
                LoseContractBackPrepayAudit(ids, userId, txt_idea.getText().toString(), shState);
            });
        });
    }

    /**
     * Posts the batch audit as form parameters. A network error and a response with success false
     * both show the same failure toast; on success, the response's data text goes to showDialogs.
     */
    private void LoseContractBackPrepayAudit(String ids, String userId, String checkidea, String shState) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl() + "/api/LeaseApp/LoseContractBackPrepayAudit")
                .addParam("ids", ids)
                .addParam("userId", userId)
                .addParam("idea", checkidea)
                .addParam("shState", shState)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                showToast("审核提交失败");
            }

            @Override
            public void onResponse(String response, int id) {
                LogE("退租合同预交费用退款申请审核:" + response);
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
     * Loads one page and replaces the whole list. On success it recomputes the row states, clears
     * every selection, passes false to the adapter's setV and reattaches the adapter. On an error
     * or a failed response it only hides the dialog and the swipe spinner.
     */
    private void GetLoseContractBackPrepayApplyList(String userId, String search, String state, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetLoseContractBackPrepayApplyList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("state", state)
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
                ContractPayFeeApplyEntity entity = JSON.parseObject(response, ContractPayFeeApplyEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    states.clear();
                    for (int i = 0; i < entity.getData().size(); i++) {
                        states.add(entity.getData().get(i).getState());
                    }
                    isHave = states.contains("待审");
                    isHave1 = states.contains("审核中");
                    Ids.clear();
                    ids = "";
                    adapter.setV(false);
                    adapter.setList(entity.getData());
                    // Setting the adapter again on each load makes the RecyclerView rebind all
                    // rows from the new list.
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
     * Fetches the next page from the same endpoint and appends it with addFootItem, leaving
     * current selections in place. Unlike the full load, it never stops the swipe spinner, and an
     * empty page also ends paging.
     */
    private void NewsMore(String userId, String search, String state, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetLoseContractBackPrepayApplyList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("state", state)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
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
                        // A page shorter than 15 rows is treated as the last one; isload stays
                        // false until a pull refresh or a filter change sets it back to true.
                        if (entity.getData().size() < 15) {
                            showToast("没有更多了");
                            isload = false;
                        }
                        more.clear();
                        more.addAll(entity.getData());
                        adapter.addFootItem(more);
                        // The new rows' states are added to those already held, so the batch-audit
                        // menu takes every loaded row into account.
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

    /**
     * Pull-to-refresh resets paging and sets Refresh so the reload runs without the progress
     * dialog; the load itself goes through handler code 10.
     */
    private void initPullRefresh() {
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

    private void initLoadMoreListener() {
        nestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // The content is at the bottom when the scroll offset equals the content height
                // minus the viewport height. For example, content 3000 px tall in a 1200 px view
                // fires at scrollY 1800. Only an exact match triggers, and each trigger advances
                // the page counter before the request.
                if (scrollY == contentView.getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (isload) {
                        ++mMorePageNumber;
                        start = limit * mMorePageNumber;
                        NewsMore(userId, etSearch.getText().toString(), state, "" + start, "" + limit);
                    }
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        // Layout resource that holds every view looked up in initView.
        return R.layout.activity_losecontract_payfee_apply;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
