/*
 * Shows a paged, filterable list of deposit-refund applications for the userId stored in SPUtil,
 * and lets the user batch-audit selected rows. A spinner choice, a search-box edit or a
 * pull-to-refresh resets the paging fields and reloads the first page through
 * GetLoseContractBackDepositApplyList, the latter two by way of the handler. Scrolling to the
 * bottom calls NewsMore, which appends the next page. Row checkboxes fill the Ids map, whose
 * joined keys form the ids string that the audit button passes to AuditDialog and then to
 * LoseContractBackDepositAudit. After a successful audit, showDialogs clears the selection and
 * reloads the first page; every path shares the fields Refresh, start, limit, mMorePageNumber and
 * isload.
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
import com.galnolix.app.jqsoftapp.adapter.BackDepositApplyAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ContractBackDepositApplyEntity;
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

public class LoseContractBackDepositApplyActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_losecontract_payfee_apply;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    private Context context;
    private EditText etSearch;
    private SwipeRefreshLayout refresh;
    private NestedScrollView nestedSV;
    private DialogUtils dialogUtils;
    /**
     * When this equals "refresh", both list loaders skip the progress dialog. Pull-to-refresh sets
     * it, while the spinner, search and post-audit reloads set it back to empty.
     */
    private String Refresh = "";
    /**
     * Row offset sent to the server, derived as limit * mMorePageNumber; for example the second
     * load-more page gives 15 * 2 = 30.
     */
    private int start = 0;
    private int limit = 15;
    private int mMorePageNumber = 0;
    /**
     * Gates the bottom-of-scroll listener: while false, reaching the bottom requests nothing.
     */
    private boolean isload = true;
    private RecyclerView recyclePayFeeApply;
    private String userId;
    /**
     * Parallel to state_value: a spinner position indexes both arrays, so position 0 sends an
     * empty state filter.
     */
    private final String[] state_name = {"全部", "待审", "审核中", "有效", "驳回"};
    private final String[] state_value = {"", "1", "2", "3", "4"};
    private String state = "";
    private BackDepositApplyAdapter adapter;
    /**
     * Gets the state of every row from each successful first-page or load-more response appended
     * to it; isHave and isHave1 are computed from the whole accumulated list.
     */
    private final List<String> states = new ArrayList<>();
    /**
     * Keyed and valued by the same row id string, so checking a row twice keeps one entry; HashMap
     * order decides the order of ids in the request.
     */
    private final Map<String, String> Ids = new HashMap<>();
    /**
     * Joined selection with a trailing comma; the value "," alone is treated as no selection by
     * both the checkbox callback and the audit button.
     */
    private String ids;
    private Button btnAudit;
    /**
     * True when any accumulated state equals the second label of state_name, isHave1 the third; if
     * both are false, the left button shows a notice instead of the batch menu.
     */
    private boolean isHave = false;
    private boolean isHave1 = false;
    private CustomDialog customDialog;
    /**
     * "1" when the approve radio is checked, "0" for reject. Being a field, it keeps the last
     * dialog's value, or stays null, if neither radio is checked.
     */
    private String shState;

    @Override
    public void initView() {
        super.initView();
        context=LoseContractBackDepositApplyActivity.this;
        ImmersionBar.with(LoseContractBackDepositApplyActivity.this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout_back = (android.widget.LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        LinearLayout layout_left = (LinearLayout) findViewById(R.id.layout_left);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        etSearch = (EditText) findViewById(R.id.et_search);
        android.widget.Spinner sp_state = (Spinner)findViewById(R.id.sp_state);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        nestedSV = (NestedScrollView) findViewById(R.id.nestedSV);
        recyclePayFeeApply = (RecyclerView) findViewById(R.id.recycle_PayFeeApply);
        btnAudit = (Button) findViewById(R.id.btn_audit);
        tv_center.setText("押金退款");
        iv_left.setImageResource(R.drawable.icon_room_more);
        SPUtil spUtil=new SPUtil(context);
        dialogUtils=new DialogUtils(context);
        // Falls back to an empty string when no userId is stored, and that empty value is still
        // sent with every request.
        userId = spUtil.getString("userId", "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclePayFeeApply.setLayoutManager(layoutManager);
        recyclePayFeeApply.setHasFixedSize(true);
        // Nested scrolling is off so the outer NestedScrollView does the scrolling, which is the
        // view whose scroll listener drives load-more.
        recyclePayFeeApply.setNestedScrollingEnabled(false);
        recyclePayFeeApply.setFocusable(false);
        // The adapter is attached to the RecyclerView only after a successful first-page load, not
        // here.
        adapter = new BackDepositApplyAdapter(context);

        sp_state.setAdapter(new ArrayAdapter<>(context,
                android.R.layout.simple_dropdown_item_1line, state_name));
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The position picks the filter value, e.g. position 2 sends state "2".
                state=state_value[arg2];
                Refresh = "";
                isload = true;
                start = 0;
                limit = 15;
                mMorePageNumber = 0;
                GetLoseContractBackDepositApplyList(userId, etSearch.getText().toString(), state,
                        start + "", limit + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            // Full text captured in onTextChanged so afterTextChanged can check its length.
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
                int editStart = etSearch.getSelectionStart();
                int editEnd = etSearch.getSelectionEnd();
                // Over MAX_LENGTH (9) characters, the excess characters before the cursor are
                // removed and the text is written back. Writing it back re-enters this watcher
                // with the shortened text.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT)
                            .show();
                    int excess = temp.length() - MAX_LENGTH;
                    // For 11 characters with the cursor at the end, excess is 2 and from is 9, so
                    // characters 9 and 10 are removed; Math.max keeps from at 0 or above when the
                    // cursor sits near the start.
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    s.delete(from, from + excess);
                    etSearch.setText(s);
                    etSearch.setSelection(from);
                } else {
                    // Each accepted edit, including the shortened text written back above, posts a
                    // search message, so a trimmed entry still triggers one search.
                    Message message = new Message();
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }
            }
        });
        adapter.setClickCallBack(entity -> {
            Intent intent = new Intent(context, BackDepositApplyDetailsActivity.class);
            // The whole row entity goes to the details screen under the key "entity".
            intent.putExtra("entity", entity);
            startActivity(intent);
        });
        adapter.setSelectClickCallBack((entity, isChecked) -> {
            // Both key and value are the row id, so unchecking removes exactly the entry added by
            // checking.
            String key = entity.getId() + "";
            String val = entity.getId() + "";
            if (!isChecked) {
                Ids.remove(key);
            } else {
                Ids.put(key, val);
            }
            ids = listToString(Ids) + ",";
            // Shows the audit button only while at least one row is selected; an empty map leaves
            // only the appended comma.
            if (!TextUtils.isEmpty(ids) && !ids.equals(",")) {
                btnAudit.setVisibility(View.VISIBLE);
            } else {
                btnAudit.setVisibility(View.GONE);
            }
        });
        initPullRefresh();
        initLoadMoreListener();
        // The batch menu is offered only when some loaded row is in the second or third state of
        // state_name.
        layout_left.setOnClickListener(v -> {
            if (!isHave&&!isHave1) {
                CustomeDialog customeDialog = new CustomeDialog(context, "没有待审核的申请内容", (confirm) ->
                {
                });
                customeDialog.setTitle("提示").setPositiveButton("知道了").show();
            } else {
                new XPopup.Builder(context)
                        .hasShadowBg(false)
                        .atView(v)
                        .asAttachList(new String[]{"批量审核"},
                                new int[]{R.drawable.icon_pay_fee_apply_audit},
                                (position, text) -> {
                                    // The single popup entry calls adapter.setV(true) and redraws
                                    // the whole list.
                                    if (text.equals("批量审核")) {
                                        adapter.setV(true);
                                        adapter.notifyDataSetChanged();
                                    }
                                })
                        .show();
            }
        });
        btnAudit.setOnClickListener(v -> {
            // Re-checks the selection, since ids is null until the first checkbox change.
            if (!TextUtils.isEmpty(ids) && !ids.equals(",")) {
                AuditDialog(ids);
            } else {
                showToast("请选择押金退款申请");
            }
        });
        layout_back.setOnClickListener(v -> finish());
    }
    /**
     * Runs its reset only from the dialog's button callback, so the list reloads after the user
     * acknowledges the server message; the reload clears Refresh, so the progress dialog shows.
     */
    private void showDialogs(String msg){
        MessageDialog.show(context, "消息提示", msg, "知道了", (dialog, which) -> {
            btnAudit.setVisibility(View.GONE);
            // Clearing both Ids and ids keeps the map and the joined string in step, so the audit
            // button cannot resend the old selection.
            Ids.clear();
            ids = "";
            Refresh="";
            start=0;
            limit=15;
            mMorePageNumber = 0;
            isload = true;
            GetLoseContractBackDepositApplyList(userId,etSearch.getText().toString(),state,start+"",limit+"");
        });
    }
    private void AuditDialog(String ids) {
        // customDialog is kept in a field because the button handlers inside this layout callback
        // need it to dismiss the dialog.
        customDialog = CustomDialog.show(context, R.layout.dialog_backfee_audit
                , (dialog, v) -> {
                    TextView txtTitle = (TextView) v.findViewById(R.id.txt_title);
                    RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.rg_select);
                    RadioButton cbSelectOk = (RadioButton) v.findViewById(R.id.id_cb_select_ok);
                    RadioButton cbSelectNo = (RadioButton) v.findViewById(R.id.id_cb_select_no);
                    EditText txtIdea = (EditText) v.findViewById(R.id.txt_idea);
                    TextView btnSelect = (TextView) v.findViewById(R.id.btn_selectNegative);
                    TextView btnCancel = (TextView) v.findViewById(R.id.btn_selectPositive);
                    txtTitle.setText("押金费用退款申请审核");
                    // Reads the radio defaults from the layout so shState is set even if the user
                    // never changes the choice.
                    if (cbSelectOk.isChecked()) {
                        shState="1";
                    }
                    if(cbSelectNo.isChecked()){
                        shState="0";
                    }
                    radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                        if (checkedId == cbSelectOk.getId()) {
                            shState="1";
                        } else if (checkedId == cbSelectNo.getId()) {
                            shState="0";
                        }
                    });
                    // This button only closes the dialog; the other button below is the one that
                    // submits the audit.
                    btnSelect.setOnClickListener(v1 -> customDialog.doDismiss());
                    btnCancel.setOnClickListener(view1 -> {
                        customDialog.doDismiss();
                        // The idea text is read at click time, and shState is whatever the radios
                        // last set.
                        LoseContractBackDepositAudit(ids,userId,txtIdea.getText().toString(),shState);
                    });
                });
    }
    /**
     * Posts the batch audit. The progress dialog is dismissed on error, failure and success. A
     * success shows the server's message; an error or a failure shows a toast.
     */
    private void LoseContractBackDepositAudit(String ids,String userId,String idea,String shState) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()
                .url(getUrl() + "/api/LeaseApp/LoseContractBackDepositAudit")
                .addParam("ids",ids)
                .addParam("userId", userId)
                .addParam("idea",idea)
                .addParam("shState",shState)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        showToast("审核提交失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The server's data field is shown as the success message.
                        ResultDataEntity resultDataBean = JSON.parseObject(response, ResultDataEntity.class);
                        // A failed result closes the progress dialog and shows a toast.
                        if (resultDataBean.isSuccess()) {
                            dialogUtils.dismiss();
                            showDialogs(resultDataBean.getData());
                        } else {
                            dialogUtils.dismiss();
                            showToast("审核提交失败");
                        }

                    }
                });
    }
    private void GetLoseContractBackDepositApplyList(String userId, String search, String state, String start, String limit) {
        // Pull-to-refresh already shows the SwipeRefreshLayout spinner, so the progress dialog is
        // skipped in that case.
        if(!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl()+"/api/LeaseApp/GetLoseContractBackDepositApplyList")
                .addParam("userId",userId)
                .addParam("search",search)
                .addParam("state",state)
                .addParam("start",start)
                .addParam("limit",limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        // Stops the pull spinner on error too; otherwise it would keep spinning.
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ContractBackDepositApplyEntity resultDataBean = JSON.parseObject(response, ContractBackDepositApplyEntity.class);
                        if(resultDataBean.isSuccess()){
                            dialogUtils.dismiss();
                            // Row states are appended, not replaced, before the two flags are
                            // recomputed.
                            for (int i = 0; i < resultDataBean.getData().size(); i++) {
                                states.add(resultDataBean.getData().get(i).getState());
                            }
                            isHave = states.contains("待审");
                            isHave1 = states.contains("审核中");
                            // Replaces the adapter's rows with this page and re-attaches the
                            // adapter on every successful load.
                            adapter.setList(resultDataBean.getData());
                            recyclePayFeeApply.setAdapter(adapter);
                            refresh.setRefreshing(false);

                        }else{
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }

                    }
                });
    }
    /**
     * Reused buffer: it is cleared and refilled from each load-more response before being handed
     * to addFootItem.
     */
    private final List<ContractBackDepositApplyEntity.DataEntity> more = new ArrayList<>();
    /**
     * Same request as the first-page loader, but the rows are appended through addFootItem and the
     * pull spinner is never touched.
     */
    private void NewsMore(String userId, String search, String state, String start, String limit) {
        if(!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl()+"/api/LeaseApp/GetLoseContractBackDepositApplyList")
                .addParam("userId",userId)
                .addParam("search",search)
                .addParam("state",state)
                .addParam("start",start)
                .addParam("limit",limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ContractBackDepositApplyEntity resultDataBean = JSON.parseObject(response, ContractBackDepositApplyEntity.class);
                        if(resultDataBean.isSuccess()){
                            dialogUtils.dismiss();
                            if (resultDataBean.getData().size() != 0) {
                                // A page of fewer than 15 rows shows the no-more toast.
                                if (resultDataBean.getData().size() < 15) {
                                    showToast("没有更多了");
                                    isload = false;
                                }
                                more.clear();
                                more.addAll(resultDataBean.getData());
                                adapter.addFootItem(more);
                                isload = true;
                                for (int i = 0; i < resultDataBean.getData().size(); i++) {
                                    states.add(resultDataBean.getData().get(i).getState());
                                }
                                isHave = states.contains("待审");
                                isHave1 = states.contains("审核中");
                            } else {
                                showToast("没有更多了");
                                isload = false;
                            }

                        }else{
                            dialogUtils.dismiss();
                        }

                    }
                });
    }
    private void initPullRefresh() {
        // Resets paging and posts arg1 10, so the reload runs later from the handler rather than
        // inside this listener.
        refresh.setOnRefreshListener(() -> {
            Refresh="refresh";
            isload = true;
            start = 0;
            limit = 15;
            mMorePageNumber = 0;
            Message message = new Message();
            message.arg1 = 10;
            handler.sendMessage(message);
        });
    }

    private static final int MAX_LENGTH = 9;

    /**
     * 上拉加载更多
     */
    private void initLoadMoreListener() {
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            View contentView = v.getChildAt(0);
            int contentHeight = contentView.getMeasuredHeight();
            int scrollViewHeight = v.getMeasuredHeight();
            // Fires only when the scroll offset exactly reaches the bottom; e.g. content 2000 px
            // in an 800 px view triggers at scrollY 1200.
            if (scrollY == (contentHeight - scrollViewHeight)) {
                if (isload) {
                    mMorePageNumber++;
                    // Successive bottom hits give start 15, 30, 45 with limit 15.
                    start = limit * mMorePageNumber;
                    NewsMore(userId, etSearch.getText().toString(), state, start + "", limit + "");
                }
            }
        });
    }

    /**
     * Created without a Looper, so it runs on the thread that builds the activity, and every
     * reload it starts begins there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Values 10 and 4 both reload the first page with the current search text, filter and
            // paging fields.
            if (msg.arg1 == 10 || msg.arg1 == 4) {//刷新
                GetLoseContractBackDepositApplyList(userId, etSearch.getText().toString(), state,
                        start + "", limit + "");
            }
            // arg1 5 is sent by the search box. Refresh is cleared so the progress dialog shows,
            // and start and limit go out empty, so load-more is turned off.
            if (msg.arg1 == 5) {//搜索
                Refresh = "";
                isload = false;
                GetLoseContractBackDepositApplyList(userId, etSearch.getText().toString(), state,
                        "", "");
            }

        }
    };


}
