/*
 * Shows a paged, filterable list of work contact sheet applications fetched from the LeaseApp API
 * and lets the user batch-audit selected entries. Choosing a spinner state, typing in the search
 * box and pulling to refresh all reset paging and call GetContractJobLetterApplyList, which
 * replaces the adapter's rows, while scrolling the NestedScrollView to its bottom calls NewsMore,
 * which appends the next page. The fields Refresh, start, limit, mMorePageNumber and isload are
 * shared by these paths to decide the offset and whether a progress dialog or another page is
 * wanted. Row checks fill Ids, which btnAudit sends through AuditDialog to ContractJobLetterAudit,
 * and a successful audit ends in showDialogs clearing the selection and reloading the first page.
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
import com.galnolix.app.jqsoftapp.adapter.JobLetterApplyAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.JobLetterApplyEntity;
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

public class ContractJobLetterApplyActivity extends BaseActivity {
    private LinearLayout layoutBack;
    private TextView tvCenter;
    private ImageView ivLeft;
    private LinearLayout layoutLeft;
    private EditText etSearch;
    private Spinner spState;
    private SwipeRefreshLayout refresh;
    private NestedScrollView nestedSV;
    private RecyclerView recyclePayFeeApply;
    private Button btnAudit;

    private Context context;

    private SPUtil spUtil;
    private DialogUtils dialogUtils;
    private String userId;
    private CustomDialog customDialog;
    /**
     * Audit decision sent as the shState parameter: "1" while id_cb_select_ok is checked, "0" for
     * id_cb_select_no; if neither radio is checked it keeps the value from an earlier dialog, or
     * null on the first.
     */
    private String shState;
    /**
     * Search text longer than this many characters is cut back in afterTextChanged before any
     * request is sent.
     */
    private static final int MAX_LENGTH = 9;

    /**
     * Holds "refresh" only after a pull-to-refresh, which makes both list loaders skip the
     * progress dialog because the swipe spinner already shows progress; spinner changes, searches
     * and audits set it back to "".
     */
    private String Refresh = "";
    /**
     * start is the row offset sent to the server and is always limit * mMorePageNumber when set by
     * load-more, e.g. page 2 with limit 15 gives start 30.
     */
    private int start = 0;
    private int limit = 15;// 每页加载15条
    private int mMorePageNumber = 0;// 默认加载到第一页
    /**
     * Gates the bottom-of-scroll listener; while false, reaching the bottom sends no load-more
     * request.
     */
    private boolean isload = true;
    private JobLetterApplyAdapter adapter;
    /**
     * state_name and state_value are parallel: spinner position i shows state_name[i] and sends
     * state_value[i], so position 0 sends an empty state.
     */
    private String[] state_name = {"全部","待审","审核中", "有效", "驳回"};
    private String[] state_value = {"","1","2", "3", "4"};
    private String state = "";
    /**
     * Collects the state text of every row received by either loader; isHave and isHave1 are
     * recomputed from it after each load.
     */
    private List<String> states = new ArrayList<>();
    /**
     * Selected row ids, stored with the id as both key and value so checking the same row twice
     * keeps one entry.
     */
    private Map<String,String> Ids = new HashMap<>();
    /**
     * Comma-joined selected ids with a trailing comma, built in the select callback and sent as
     * the ids parameter of the audit request.
     */
    private String ids;
    private boolean isHave=false;
    private boolean isHave1=false;
    /**
     * Reused buffer for one load-more page, cleared before each fill so addFootItem receives only
     * the newest rows.
     */
    private List<JobLetterApplyEntity.DataEntity> more = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        // Stored before SPUtil, DialogUtils and the adapters are built, since they all take this
        // context.
        context=this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        layoutBack = (LinearLayout) findViewById( R.id.layout_back);
        tvCenter = (TextView) findViewById( R.id.tv_center);
        layoutLeft = (LinearLayout) findViewById( R.id.layout_left);
        ivLeft = (ImageView) findViewById( R.id.iv_left);
        etSearch = (EditText) findViewById( R.id.et_search);
        spState = (Spinner) findViewById( R.id.sp_state);
        refresh = (SwipeRefreshLayout) findViewById( R.id.refresh);
        nestedSV = (NestedScrollView) findViewById(R.id.nestedSV);
        recyclePayFeeApply = (RecyclerView) findViewById( R.id.recycle_PayFeeApply);
        btnAudit = (Button) findViewById( R.id.btn_audit);

        tvCenter.setText("工作联系单");
        ivLeft.setImageResource(R.drawable.icon_room_more);

        spUtil = new SPUtil(context);
        dialogUtils=new DialogUtils(context);
        // Sent as userId on every list and audit request; an empty string when nothing is stored
        // under "userId".
        userId = spUtil.getString("userId","");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclePayFeeApply.setLayoutManager(mLayoutManager);
        recyclePayFeeApply.setHasFixedSize(true);
        // The list sits inside the NestedScrollView, so with nested scrolling off the outer view
        // does the scrolling and its scroll listener can see the bottom for load-more.
        recyclePayFeeApply.setNestedScrollingEnabled(false);
        recyclePayFeeApply.setFocusable(false);

        // Built here but attached to the RecyclerView only after the first successful list
        // response.
        adapter = new JobLetterApplyAdapter(context);

        /**
         * state分类
         * **/
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, state_name);
        // Android's Spinner reports its initial selection once laid out, so the listener below
        // also performs the first list load with position 0.
        spState.setAdapter(arrayAdapter);
        //第四步：为spinner添加点击监听事件。
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int pos, long id) {
                // A new filter always restarts from the first page of 15 with the current search
                // text and re-enables load-more.
                state = state_value[pos];
                Refresh="";
                isload = true;
                mMorePageNumber = 0;// 默认加载到第一页
                start = 0;
                limit = 15;// 每页加载15条
                GetContractJobLetterApplyList(userId,etSearch.getText().toString(),state,start+"",limit+"");
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        /**
         * 监听搜索框
         * **/
        etSearch.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Kept so afterTextChanged can test the length of the text as it now stands.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {

                selectionStart = etSearch.getSelectionStart();
                selectionEnd = etSearch.getSelectionEnd();
                // Typing a tenth character at the end gives selectionStart and selectionEnd 10, so
                // delete(9, 10) removes it and the cursor goes back to 9; setText then re-enters
                // this watcher with nine characters, which takes the else branch and searches.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    int tempSelection = selectionStart - 1;
                    s.delete(selectionStart - 1, selectionEnd);
                    etSearch.setText(s);
                    etSearch.setSelection(Math.min(tempSelection, etSearch.getText().length()));//设置光标位置
                }else {
                    // arg1 5 selects the search branch of the handler, so every accepted edit
                    // sends one list request.
                    Message msg = new Message();
                    msg.arg1 = 5;
                    handler.sendMessage(msg);
                }
            }
        });
        // Tapping a row opens JobLetterApplyActivity with the tapped row passed as the "entity"
        // extra.
        adapter.setClickCallBack(result -> {
            Intent intent=new Intent(context, JobLetterApplyActivity.class);
            intent.putExtra("entity",result);
            startActivity(intent);
        });

        // Adds or removes the row id from Ids on each check change, then rebuilds ids and shows
        // btnAudit only while ids holds more than the bare trailing comma.
        adapter.setSelectClickCallBack((result, isSelect) -> {
            String key=result.getId()+"";
            String value=result.getId()+"";;
            if (!isSelect){
                Ids.remove(key);
            }else {
                Ids.put(key,value);
            }
            ids = listToString(Ids)+",";
            if (!TextUtils.isEmpty(ids)&&!ids.equals(",")){
                btnAudit.setVisibility(View.VISIBLE);
            }else {
                btnAudit.setVisibility(View.GONE);
            }
        });

        initPullRefresh();
        initLoadMoreListener();

        layoutLeft.setOnClickListener(v -> {
            // The batch-audit menu is offered only when some loaded row has state "待审" or "审核中";
            // otherwise a notice dialog explains there is nothing to audit.
            if (!isHave&&!isHave1){
                new CustomeDialog(context, "没有待审核的申请内容", dialog -> {

                }).setTitle("提示").setPositiveButton("知道了").show();
            }else {
                new XPopup.Builder(context)
                        .hasShadowBg(false) // 去掉半透明背景
                        .atView(v)
                        .asAttachList(new String[]{"批量审核"},
                                new int[]{R.drawable.icon_pay_fee_apply_audit},
                                (position, text) -> {
                                    if (text.equals("批量审核")){
                                        // Calls setV(true) on the adapter and redraws every row;
                                        // nothing in this activity calls setV(false).
                                        adapter.setV(true);
                                        adapter.notifyDataSetChanged();
                                    }
                                })
                        .show();
            }

        });
        btnAudit.setOnClickListener(v->{
            // Checked again on click because ids is a plain string that showDialogs may have
            // emptied.
            if (TextUtils.isEmpty(ids)||ids.equals(",")){
                showToast("请选择工作联系单申请");
            }else {
                AuditDialog(ids);
            }

        });
        layoutBack.setOnClickListener(v -> {
            finish();
        });



    }

    /**
     * After a successful audit shows the server's message; pressing the button clears the
     * selection, hides btnAudit and reloads the first page with the progress dialog, since Refresh
     * is reset to "".
     */
    private void showDialogs(String hint){
        MessageDialog.show(context, "消息提示", hint, "知道了", (dialog, which) -> {
            btnAudit.setVisibility(View.GONE);
            Ids.clear();
            ids = "";
            Refresh="";
            start = 0;
            limit = 15;// 每页加载15条
            GetContractJobLetterApplyList(userId,etSearch.getText().toString(),state,start+"",limit+"");
        });
    }
    //审核
    private void AuditDialog(String ids) {
        customDialog = CustomDialog.show(context, R.layout.dialog_backfee_audit, (dialog, v) -> {
            TextView txt_title = v.findViewById(R.id.txt_title);
            RadioGroup rg_select = v.findViewById(R.id.rg_select);
            RadioButton id_cb_select_ok = v.findViewById(R.id.id_cb_select_ok);
            RadioButton id_cb_select_no = v.findViewById(R.id.id_cb_select_no);
            EditText txt_idea = v.findViewById(R.id.txt_idea);
            TextView btn_selectNegative = v.findViewById(R.id.btn_selectNegative);
            TextView btn_selectPositive = v.findViewById(R.id.btn_selectPositive);
            txt_title.setText("工作联系单申请审核");
            // Read once at open because the group listener fires only on later changes, not for
            // the initial check.
            if (id_cb_select_ok.isChecked()){
                shState="1";
            }
            if (id_cb_select_no.isChecked()){
                shState="0";
            }
            rg_select.setOnCheckedChangeListener((group, checkedId) -> {
                if(checkedId == id_cb_select_ok.getId()){
                    shState="1";
                }else if(checkedId == id_cb_select_no.getId()){
                    shState="0";
                }
            });
            btn_selectNegative.setOnClickListener(v12 -> {
                customDialog.doDismiss();
            });
            btn_selectPositive.setOnClickListener(v1 -> {
                customDialog.doDismiss();
                // txt_idea's text goes to the server as the idea parameter together with the
                // current shState.
                ContractJobLetterAudit(ids,userId,txt_idea.getText().toString(),shState);

            });
        });
    }

    /**
     * Posts the comma-joined ids with the decision; on success the server's data string is shown
     * through showDialogs, while a failed flag or a network error only dismisses the progress
     * dialog and shows a toast.
     */
    private void ContractJobLetterAudit(String ids,String userid,String reason,String state) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()//
                .url(this.getUrl()+"/api/LeaseApp/ContractJobLetterAudit")//
                .addParam("ids", ids)//
                .addParam("userId", userid)//
                .addParam("idea", reason)//
                .addParam("shState", state)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        showToast("审核失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        // Each branch dismisses the progress dialog itself, since it was opened
                        // before the request.
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            showDialogs(entity.getData());
                        } else {
                            dialogUtils.dismiss();
                            showToast("审核失败");
                        }
                    }
                });
    }

    /**
     * 工作联系单申请接口
     * 参数：
     * userid                用户ID
     * number                搜索内容
     * state                 工作联系单申请状态
     * start、limit          分页
     * **/
    private void GetContractJobLetterApplyList(String userid,String number,String state,String start,String limit) {
        // Pull-to-refresh already shows the swipe spinner, so the modal progress dialog is only
        // for other loads.
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()//
                .url(this.getUrl()+"/api/LeaseApp/GetContractJobLetterApplyList")//
                .addParam("userId", userid)//
                .addParam("search", number)//
                .addParam("state", state)//
                .addParam("start", start)
                .addParam("limit", limit)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        // Stops the swipe spinner on error as well, or it would keep spinning
                        // after a failed pull-to-refresh.
                        refresh.setRefreshing(false);//停止刷新
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final JobLetterApplyEntity entity = JSON.parseObject(response, JobLetterApplyEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // States are appended to the shared list rather than replacing it, and
                            // isHave and isHave1 are tested against everything collected so far.
                            for (int i=0;i<entity.getData().size();i++){
                                states.add(entity.getData().get(i).getState());
                            }
                            isHave=states.contains("待审");
                            isHave1=states.contains("审核中");
                            // Replaces the adapter's rows with this response and attaches the
                            // adapter again each time.
                            adapter.setList(entity.getData());
                            recyclePayFeeApply.setAdapter(adapter);
                            refresh.setRefreshing(false);//停止刷新
                        } else {
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);//停止刷新
                        }
                    }
                });
    }

    /**
     * 加载更多
     * **/
    private void NewsMore(String userid,String number,String state,String start,String limit) {
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()//
                .url(this.getUrl()+"/api/LeaseApp/GetContractJobLetterApplyList")//
                .addParam("userId", userid)//
                .addParam("search", number)//
                .addParam("state", state)//
                .addParam("start", start)
                .addParam("limit", limit)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        final JobLetterApplyEntity entity = JSON.parseObject(response, JobLetterApplyEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // An empty page turns load-more off, so further scrolling to the
                            // bottom sends no request until a filter change or pull-to-refresh
                            // turns it back on.
                            if (entity.getData().size() == 0){
                                showToast("没有更多了");
                                isload = false;
                            }else {
                                // A page shorter than the limit of 15 means the server has no rows
                                // after it, so the user is told there is no more.
                                if (entity.getData().size()<15){
                                    showToast("没有更多了");
                                    isload = false;
                                }
                                more.clear();
                                more.addAll(entity.getData());
                                adapter.addFootItem(more);
                                isload =true;
                                // New states are merged into the shared list so the batch-audit
                                // menu also considers rows loaded by paging.
                                for (int i=0;i<entity.getData().size();i++){
                                    states.add(entity.getData().get(i).getState());
                                }
                                isHave=states.contains("待审");
                                isHave1=states.contains("审核中");
                            }
                        }else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
    /**
     * Runs on the thread that created the activity, so requests started from text and refresh
     * events are queued and sent in order: arg1 10 is pull-to-refresh, 4 reloads with the current
     * paging, and 5 is a search.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10){
                // 下拉刷新
                GetContractJobLetterApplyList(userId,etSearch.getText().toString(),state,start+"",limit+"");
            }
            if (msg.arg1 == 4){
                GetContractJobLetterApplyList(userId,etSearch.getText().toString(),state,start+"",limit+"");
            }
            if (msg.arg1 == 5){
                Refresh="";
                // A search sends empty start and limit (unpaged, as the other lists' searches do) and
                // turns load-more off until a filter change or refresh pages again.
                isload = false;
                GetContractJobLetterApplyList(userId,etSearch.getText().toString(),state,"","");
            }
        }
    };
    private void initPullRefresh() {
        // Resets to the first page of 15, marks the load as a refresh so no progress dialog
        // appears, and routes the reload through the handler with arg1 10.
        refresh.setOnRefreshListener(() -> {
            // 下拉刷新
            Refresh="refresh";
            isload = true;
            start = 0;
            limit = 15;// 每页加载15条
            mMorePageNumber=0 ;// 默认加载到第一页
            Message msg = new Message();
            msg.arg1 = 10;
            handler.sendMessage(msg);
        });
    }
    private void initLoadMoreListener() {
        nestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滑动到底部
                if (scrollY == v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight()) {
                    if (isload) {
                        // Advances one page before computing the offset, so the first load-more
                        // asks for start 15 and the second for start 30.
                        mMorePageNumber = mMorePageNumber + 1;// 当前页数
                        start = limit * mMorePageNumber;
                        NewsMore(userId,etSearch.getText().toString(),state,start+"",limit+"");
                    }
                }
            }
        });
    }
    @Override
    protected int getContentViewId() {
        // Layout inflated for this screen, holding the views looked up in initView.
        return R.layout.activity_losecontract_payfee_apply;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
