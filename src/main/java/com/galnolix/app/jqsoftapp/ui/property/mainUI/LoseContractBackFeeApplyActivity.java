/*
 * Shows a paged, filterable list of collection applications and lets the user batch-audit the ones
 * they select. The list has four triggers: a state picked in the spinner, a pull refresh, a search
 * edit and a scroll to the bottom. Each trigger resets or advances the shared paging fields
 * (start, limit, mMorePageNumber, isload, Refresh) before it calls one of two GET requests.
 * GetLoseContractBackFeeApplyList replaces the adapter's list, and NewsMore appends a page to it.
 * Checkbox callbacks from the adapter fill Ids, which becomes the ids string posted by
 * LoseContractBackFeeAudit; after a successful audit the list reloads from the first page.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.annotation.SuppressLint;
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
 * 名称描述 - 【未收费用收款申请】界面
 */
public class LoseContractBackFeeApplyActivity extends BaseActivity {

    /**
     * Used by the search watcher, which trims longer text back to nine characters.
     */
    private static final int MAX_LENGTH = 9;//EditText最大输入长度
    private Context context;
    private DialogUtils dialogUtils;
    private EditText etSearch;//搜索框
    private SwipeRefreshLayout refresh;
    /**
     * A pull refresh sets this to "refresh" so that both list requests skip the progress dialog.
     * The spinner, search and post-audit paths reset it to "", so the dialog shows again.
     */
    private String Refresh = "";//为"refresh"时加载列表不显示进度框
    /**
     * The row offset sent to the server. It is recomputed as limit * mMorePageNumber on each
     * load-more.
     */
    private int start = 0;//开始index
    private int limit = 15;//每次加载的content量
    /**
     * Counts the extra pages loaded since the last reset. With limit 15, the second load-more
     * gives start = 15 * 2 = 30.
     */
    private int mMorePageNumber = 0;
    private NestedScrollView nestedSV;
    /**
     * Gates load-more. NewsMore sets it from the size of the page that comes back.
     */
    private boolean isload = true;
    private RecyclerView recyclePayFeeApply;//        剩余未交费用申请
    private Button btnAudit;
    private String userId;
    /**
     * Paired by index with state_value, so picking the third label sends state "2". The first
     * entry sends an empty state.
     */
    private final String[] state_name = {"全部","待审","审核中","有效","驳回"};
    private final String[] state_value = {"","1","2","3","4"};
    private String state = "";
    /**
     * Collects the state label of every row received by either request. The isHave flags are
     * derived from it.
     */
    private final List<String> states = new ArrayList<>();
    private PayFeeApplyAdapter adapter;
    private CustomDialog customDialog;
    private String shState;
    private String ids;
    /**
     * Keyed by the entity id as a string. The key and the value are the same, so selecting the
     * same row twice keeps one entry.
     */
    private final Map<String,String> Ids = new HashMap<>();
    /**
     * Set when any collected row has the pending label. isHave1 does the same for the in-review
     * label. Together they decide whether the left button offers batch audit.
     */
    private boolean isHave = false;
    private boolean isHave1 = false;
    /**
     * A reused buffer that NewsMore clears and refills before passing it to adapter.addFootItem.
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

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layoutBack = findViewById(R.id.layout_back);//返回
        TextView tvTitle = findViewById(R.id.tv_center);
        LinearLayout layout_left = findViewById(R.id.layout_left);
        ImageView iv_left = findViewById(R.id.iv_left);
        etSearch = findViewById(R.id.et_search);
        Spinner spinner = findViewById(R.id.sp_state);
        refresh = findViewById(R.id.refresh);
        nestedSV = findViewById(R.id.nestedSV);
        recyclePayFeeApply = findViewById(R.id.recycle_PayFeeApply);//        剩余未交费用申请
        btnAudit = findViewById(R.id.btn_audit);

        tvTitle.setText("已收费用");
        iv_left.setImageResource(R.drawable.icon_room_more);

        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // An empty userId is used if none was stored. It is then sent as-is in every request.
        userId = spUtil.getString("userId","");

        LinearLayoutManager intelligentManager = new LinearLayoutManager(context);
        intelligentManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclePayFeeApply.setLayoutManager(intelligentManager);
        recyclePayFeeApply.setHasFixedSize(true);
        // Nested scrolling is turned off because the list sits inside nestedSV. That scroll view,
        // not the RecyclerView, reports reaching the bottom for load-more.
        recyclePayFeeApply.setNestedScrollingEnabled(false);
        recyclePayFeeApply.setFocusable(false);

        adapter = new PayFeeApplyAdapter(context);

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, state_name);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the state filter restarts paging from offset 0 with the progress dialog
                // shown. The current search text is kept.
                state = state_value[position];
                Refresh = "";
                start = 0;
                limit = 15;
                mMorePageNumber = 0;
                isload = true;
                GetLoseContractBackFeeApplyList(userId,etSearch.getText().toString(),state,start+"",limit+"");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//变化后的文本

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int editStart = etSearch.getSelectionStart();
                int editEnd = etSearch.getSelectionEnd();
                // temp holds the whole text after the change, so over nine characters the
                // excess characters just before the cursor are deleted. The setText call runs this
                // watcher again, and that pass, now within the limit, reloads the list.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    //删除多余输入的字（不会显示出来）
                    int excess = temp.length() - MAX_LENGTH;
                    // Example: the text becomes 11 characters with the cursor at 11. Then excess =
                    // 2 and from = 9, so characters 9 and 10 are deleted. Math.max keeps from at
                    // zero or above when the cursor sits nearer the start than the excess.
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    s.delete(from, from + excess);
                    etSearch.setText(s);
                    etSearch.setSelection(from);
                }else{
                    // Text within the limit is passed to the handler as arg1 5, which runs the
                    // unpaged search reload.
                    Message message = new Message();
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }
            }
        });
        // Tapping a row opens the detail screen with the entity passed as the "entity" extra.
        adapter.setClickCallBack(entity -> {
            Intent intent = new Intent(context, BackFeeApplyDetailActivity.class);
            intent.putExtra("entity",entity);
            startActivity(intent);
        });
        // Ticking a row adds its id to Ids and unticking removes it. ids is then rebuilt from the
        // whole map with a trailing comma.
        adapter.setSelectClickCallBack((entity, isSelect) -> {
            String t = entity.getId() + "";
            String v = entity.getId() + "";
            if (!isSelect){
                Ids.remove(t);
            }else {
                Ids.put(t, v);
            }
            ids = listToString(Ids)+",";
            // Both an empty string and a lone comma count as no selection, so the audit button
            // hides.
            if (!TextUtils.isEmpty(ids) && !ids.equals(",")){
                btnAudit.setVisibility(View.VISIBLE);
            }else {
                btnAudit.setVisibility(View.GONE);
            }
        });
        initPullRefresh();
        initLoadMoreListener();
        layout_left.setOnClickListener(v -> {
            // The batch-audit menu appears only when some received row is pending or in review.
            // Otherwise a notice dialog is shown instead.
            if (!isHave && !isHave1){
                new CustomeDialog(context, "没有待审核的申请内容", v1 -> {
                }).setTitle("提示")
                        .setPositiveButton("知道了")
                        .show();
            }else {

                String[] actions = {"批量审核"};
                int[] src = {R.drawable.icon_pay_fee_apply_audit};
                new XPopup.Builder(context)
                        .hasShadowBg(false)
                        .atView(v)
                        .asAttachList(actions, src,
                                (position, text) -> {
                                    if (text.equals("批量审核")){
                                       // setV(true) is what makes the adapter enter selection
                                       // mode. notifyDataSetChanged redraws the rows already
                                       // shown.
                                       adapter.setV(true);
                                       adapter.notifyDataSetChanged();
                                    }
                                })
                        .show();
            }
        });
        btnAudit.setOnClickListener(v -> {
            // The same empty-or-comma test as the selection callback, so an audit is only posted
            // with at least one id.
            if (!TextUtils.isEmpty(ids) && !ids.equals(",")){
                AuditDialog(ids);
            }else {
                showToast("请选择收款申请");
            }
        });
        layoutBack.setOnClickListener(v -> finish());
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10 || msg.arg1 == 4)//刷新或更多
                GetLoseContractBackFeeApplyList(userId,etSearch.getText().toString(),state,start+"",limit+"");
            if (msg.arg1 == 5){
                Refresh = "";
                // Search reloads send empty start and limit, so the request carries no paging
                // values and the whole result comes back. Load-more is turned off until a pull
                // refresh or a state change turns it back on.
                isload = false;
                GetLoseContractBackFeeApplyList(userId,etSearch.getText().toString(),state,"","");
            }
        }
    };

    /**
     * Runs after a successful audit. Closing the message hides the audit button and reloads page
     * one with the current filter and search, so the audited rows show their new state.
     */
    private void showDialogs(String text){
        MessageDialog.show(context, "消息提示", text, "知道了",
                (dialog, which) -> {
                    btnAudit.setVisibility(View.GONE);
                    Refresh = "";
                    start = 0;
                    limit = 15;
                    mMorePageNumber = 0;
                    isload = true;
                    GetLoseContractBackFeeApplyList(userId,etSearch.getText().toString(),state,start+"",limit+"");
                });
    }

    /**
     * 未收费用收款 审核Dialog
     * @param ids id列表
     */
    private void AuditDialog(String ids){
        // The dialog layout is inflated fresh on each call. shState is first read from whichever
        // radio button starts checked, then updated by the group listener as the user switches.
        customDialog = CustomDialog.show(context, R.layout.dialog_backfee_audit, (dialog, v) -> {
            TextView text = v.findViewById(R.id.txt_title);
            RadioGroup rgSelect = v.findViewById(R.id.rg_select);
            RadioButton idCbSelectOk = v.findViewById(R.id.id_cb_select_ok);
            RadioButton idCbSelectNo = v.findViewById(R.id.id_cb_select_no);
            EditText idea = v.findViewById(R.id.txt_idea);
            TextView btnNegative = v.findViewById(R.id.btn_selectNegative);
            TextView btnPositive = v.findViewById(R.id.btn_selectPositive);
            text.setText("未收费用收款申请审核");
            if (idCbSelectOk.isChecked()){
                shState = "1";
            }
            if (idCbSelectNo.isChecked()){
                shState = "0";
            }
            rgSelect.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId == idCbSelectOk.getId()) {
                    shState = "1";
                } else if (checkedId == idCbSelectNo.getId()) {

                    shState = "0";
                }
            });
            btnNegative.setOnClickListener(v1 -> {
                customDialog.doDismiss();
            });
            // The dialog is dismissed before the POST is sent. The POST carries the ids captured
            // when the dialog was opened, the typed comment and the current shState.
            btnPositive.setOnClickListener(v1 -> {
                customDialog.doDismiss();
                LoseContractBackFeeAudit(ids,userId,idea.getText().toString(),shState);
            });
        });

    }

    /**
     * 未收费用收款审核
     * @param ids id列表
     * @param userId 用户id
     * @param idea 备注
     * @param shState 审核状态 1:通过 0:不通过
     */
    private void LoseContractBackFeeAudit(String ids,String userId,String idea,String shState){
            // The progress dialog is dismissed on every outcome. On success Ids and ids are
            // cleared so the next selection starts empty.
            dialogUtils.showProgressDialog();
        OkHttpUtils
                .post()
                .url(getUrl()+"/api/LeaseApp/LoseContractBackFeeAudit")
                .addParam("ids",ids)
                .addParam("userId",userId)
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
                        // success decides the path. On failure the user sees the same toast as on
                        // a network error, and the selection is kept so the audit can be retried.
                        ResultDataEntity entity = JSON.parseObject(response,ResultDataEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            Ids.clear();
                            LoseContractBackFeeApplyActivity.this.ids = "";
                            showDialogs(entity.getData());
                        }else {
                            dialogUtils.dismiss();
                            showToast("审核提交失败");
                        }
                    }
                });
    }

    /**
     * 未收费用收款申请列表
     * @param userId userId
     * @param search search
     * @param state state
     * @param start start
     * @param limit limit
     */
    private void GetLoseContractBackFeeApplyList(String userId,String search,String state,String start,String limit){
        // The progress dialog is skipped only while Refresh equals "refresh". That happens for
        // pull refreshes and for any load that follows one before a reset.
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/LeaseApp/GetLoseContractBackFeeApplyList")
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
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ContractPayFeeApplyEntity entity = JSON.parseObject(response,ContractPayFeeApplyEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            // The states of the returned rows are appended to states, and the two
                            // flags are recomputed from everything collected so far.
                            for (int i = 0;i < entity.getData().size();i++){
                                states.add(entity.getData().get(i).getState());
                            }
                            isHave = states.contains("待审");
                            isHave1 = states.contains("审核中");
                            // The adapter's list is replaced and the adapter is reattached. This
                            // resets the visible list to the new first page or search result.
                            adapter.setList(entity.getData());
                            recyclePayFeeApply.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        }else {
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     *  更多
     * @param userId userId
     * @param search search
     * @param state state
     * @param start start
     * @param limit limit
     */
    private void NewsMore(String userId,String search,String state,String start,String limit){
        // Sends the same request as GetLoseContractBackFeeApplyList, but on success appends the
        // page instead of replacing the list. On error it does not stop the refresh spinner.
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/LeaseApp/GetLoseContractBackFeeApplyList")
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
                        ContractPayFeeApplyEntity entity = JSON.parseObject(response,ContractPayFeeApplyEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            // A full page of 15 keeps load-more on. A shorter page is shown but
                            // turns it off. An empty page only shows the no-more toast and turns
                            // it off.
                            if (entity.getData().size() != 0) {
                                isload = true;
                                if (entity.getData().size() < 15) {
                                    showToast("没有更多了");
                                    isload = false;
                                }
                                more.clear();
                                more.addAll(entity.getData());
                                adapter.addFootItem(more);
                                for (int i = 0;i < entity.getData().size();i++){
                                    states.add(entity.getData().get(i).getState());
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
     * 刷新
     */
    private void initPullRefresh() {
        // Resets paging to page one with load-more on, and marks the load as a refresh so no
        // progress dialog appears. The handler then runs the load through arg1 10.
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

    /**
     * 上拉加载更多
     */
    private void initLoadMoreListener() {
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            //这里通过滑动Y值和view高度和child高度的差值判断是否滑到底部，没有更多了也不会加载
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                // isload turns false after an empty page or one shorter than 15 rows. A pull
                // refresh or a state change sets it back to true. A search sets it to false.
                if (isload) {
                    // The page counter advances before start is derived from it. Starting from a
                    // reset, the first bottom hit requests start 15 and the next requests start
                    // 30.
                    mMorePageNumber++;
                    start = limit * mMorePageNumber;
                    NewsMore(userId,etSearch.getText().toString(),state,start+"",limit+"");
                }
            }

        });
    }

}
