/*
 * Shows a paged, filterable list of fee-derate applications and lets the user open one or submit
 * an audit decision on it. initView loads the first page. Search edits, spinner changes and
 * pull-to-refresh each post a message to the handler, which resets paging where needed and calls
 * GetDerateAll to replace the list. Scrolling to the bottom calls NewsMore, which appends the next
 * page. The fields start, limit, mMorePageNumber, isload, state and Refresh carry paging and
 * filter state between these paths. An audit runs OperatePerson, then its dialog, then
 * AuditPayFeeDerate, then handler message 11, and its confirm reloads the list.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PayFeeDerateApplyAllAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.PayFeeDerateApplyEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.kongzue.dialog.v2.BottomMenu;
import com.kongzue.dialog.v2.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * description：欠费减免历史
 *
 */
public class PayFeeDerateApplyAllActivity extends BaseActivity {
    /**
     * The activity itself, assigned at the start of initView and used for dialogs, toasts, intents
     * and adapters.
     */
    private Context context;
    /**
     * Read from SPUtil under "userId" with "" as default, and sent with every list and audit
     * request.
     */
    private String userId;
    private NestedScrollView nestedSV;
    private SwipeRefreshLayout refresh;
    private DialogUtils dialogUtils;
    private EditText et_room_rearch;
    private RecyclerView recycle_derate_all;
    private PayFeeDerateApplyAllAdapter adapter;
    /**
     * Holds "refresh" while a load comes from pull-to-refresh, so GetDerateAll and NewsMore skip
     * the progress dialog. The audit confirm sets it back to "", which brings the dialog back.
     */
    private String Refresh = "";
    /**
     * Offset of the first row requested, always computed as limit * mMorePageNumber during
     * load-more; for example, page 2 with limit 15 gives 30.
     */
    private int start = 0;
    private int limit =15;
    private int mMorePageNumber = 0;
    /**
     * Gates load-more: NewsMore clears it when a page comes back empty or short, and every full
     * reload sets it true again.
     */
    private boolean isload = true;
    /**
     * Reused buffer that NewsMore clears and refills with each new page before handing it to
     * adapter.addFootItem.
     */
    private final List<PayFeeDerateApplyEntity.DataEntity> more = new ArrayList<>();
    /**
     * Status filter sent as "state": "" for spinner position 0, otherwise the position as text, so
     * position 2 sends "2".
     */
    private String state="";
    private CustomDialog customDialog;
    /**
     * OperatePerson matches these labels by text in its BottomMenu callback, so renaming one needs
     * the matching equals check changed too.
     */
    private final String [] menu = {"减免详情","减免审核"};
    private static final int MAX_LENGTH = 15;
    /**
     * Audit result sent to the server, "1" when the pass button is checked and "0" for reject; the
     * audit dialog sets it.
     */
    private String shState;
    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        dialogUtils = new DialogUtils(context);

        SPUtil spUtil = new SPUtil(context);
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        Spinner sp_state = (Spinner) getView(R.id.sp_state);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        nestedSV = (NestedScrollView) getView(R.id.nestedSV);
        et_room_rearch = (EditText) getView(R.id.et_room_rearch);
        recycle_derate_all = (RecyclerView) getView(R.id.recycle_derate_all);

        tv_center.setText("欠费减免历史");
        et_room_rearch.setHint("房间信息或业主姓名查询");
        // Must be read before the GetDerateAll call below, which sends it.
        userId = spUtil.getString("userId", "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycle_derate_all.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is only attached to the RecyclerView inside GetDerateAll's success callback.
        adapter = new PayFeeDerateApplyAllAdapter(context);
        // First load: current search text, state "" (all), start 0 and limit 15.
        GetDerateAll(userId,et_room_rearch.getText().toString(),state,start+"",limit+"");
        // Row taps are routed to OperatePerson with the tapped entity.
        adapter.setCallBack(this::OperatePerson);
        //监听输入框输入
        et_room_rearch.addTextChangedListener(new TextWatcher() {
            // Keeps the CharSequence passed to beforeTextChanged; afterTextChanged checks its
            // length against MAX_LENGTH.
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int editStart = et_room_rearch.getSelectionStart();
                int editEnd = et_room_rearch.getSelectionEnd();
                // Over MAX_LENGTH, the excess characters before the selection end are deleted and
                // set back. setText runs this watcher again. Otherwise every edit reloads the list.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入" + MAX_LENGTH + "个字", Toast.LENGTH_SHORT).show();
                    // Example: with MAX_LENGTH 15, 17 characters and the cursor at 17, excess is 2
                    // and from is 15, so characters 15 and 16 are removed.
                    int excess = temp.length() - MAX_LENGTH;
                    // Math.max keeps the range inside the text when the cursor is near the start;
                    // a cursor at 1 with excess 2 deletes 0 to 2.
                    int from = Math.max(0, editEnd - excess);
                    s.delete(from, from + excess);
                    et_room_rearch.setText(s);
                    et_room_rearch.setSelection(from);
                }else {
                    // Code 3 tells the handler to restart paging and reload with the new text.
                    Message message = new Message();
                    message.arg1 = 3;
                    handler.sendMessage(message);
                }
            }
        });

        // This local ArrayAdapter shadows the list adapter field inside initView; its items come
        // from R.array.state_derate.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.state_derate, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_state.setAdapter(adapter);
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position ==0)
                    state = "";
                else
                    state = position +"";
                // Code 10 tells the handler to restart paging and reload with the new state
                // filter.
                Message message = new Message();
                message.arg1 = 10;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        initPullRefresh();
        initLoadMoreListener();
        layout_back.setOnClickListener(v -> finish());
    }

    /**
     * Runs on the thread that created the activity. Codes 10 (spinner) and 3 (search) reset
     * paging, code 1 (pull-to-refresh) reloads with the fields the refresh listener already reset,
     * and code 11 shows the audit result.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Starting again at page 0 with isload true lets load-more run after a filter change
            // that followed an exhausted list.
            if (msg.arg1 == 10) {
                isload = true;
                start = 0;
                mMorePageNumber = 0;
                GetDerateAll(userId,et_room_rearch.getText().toString(),state,start+"",limit+"");
            }
            if (msg.arg1 == 3) {
                isload = true;
                start = 0;
                mMorePageNumber = 0;
                GetDerateAll(userId,et_room_rearch.getText().toString(),state,start+"",limit+"");
            }
            // No reset here; initPullRefresh has already set start, limit, page and isload before
            // posting code 1.
            if (msg.arg1 == 1) {
                GetDerateAll(userId,et_room_rearch.getText().toString(),state,start+"",limit+"");
            }
            if (msg.arg1 == 11){ // 审核减免
                // msg.obj is the data field of the audit response, shown as the dialog text.
                // Confirming reloads with the current start value.
                new CustomeDialog(context, msg.obj.toString(), confirm -> {
                    Refresh = "";
                    GetDerateAll(userId,et_room_rearch.getText().toString(),state,start+"",limit+"");
                }).setTitle("提示").show();
            }
        }
    };

    /**
     * Entities whose state is "待审" or "审核中" get a menu offering details or audit; any other state
     * opens the details screen directly.
     */
    private void OperatePerson(PayFeeDerateApplyEntity.DataEntity entity){
        if (entity.getState().equals("待审") || entity.getState().equals("审核中")){
            BottomMenu.show(this,menu, (text, index) -> {
                if(text.equals("减免详情")){
                    Intent intent = new Intent(context,PayFeeDerateApplyDetailsActivity.class);
                    intent.putExtra("entity",entity);
                    startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }
                if(text.equals("减免审核")){
                    // Builds the audit dialog inside its layout callback, wiring the radio buttons
                    // and the cancel and confirm buttons.
                    customDialog = CustomDialog.show(context, R.layout.dialog_backfee_audit, (dialog, rootView) -> {
                        TextView txt_title = (TextView) rootView.findViewById(R.id.txt_title);
                        RadioGroup rg_select = rootView.findViewById(R.id.rg_select); //选择框
                        RadioButton id_cb_select_ok = rootView.findViewById(R.id.id_cb_select_ok);//通过
                        RadioButton id_cb_select_no = rootView.findViewById(R.id.id_cb_select_no);//拒绝
                        EditText txt_idea = rootView.findViewById(R.id.txt_idea);
                        TextView btn_selectNegative = (TextView) rootView.findViewById(R.id.btn_selectNegative);
                        TextView btn_selectPositive = (TextView) rootView.findViewById(R.id.btn_selectPositive);
                        txt_title.setText("欠费减免审核");
                        // Reads the layout's initial check state before the listener exists, so a
                        // button checked in XML already sets shState.
                        if (id_cb_select_ok.isChecked()){
                            shState ="1";
                        }
                        if (id_cb_select_no.isChecked()){
                            shState = "0";
                        }
                        rg_select.setOnCheckedChangeListener((radioGroup, id) -> {
                          if (id==id_cb_select_ok.getId()){
                              shState ="1";
                          }else if (id==id_cb_select_no.getId()){
                              shState = "0";
                          }
                        });
                        btn_selectNegative.setOnClickListener(v -> customDialog.doDismiss());
                        // Dismisses first, then sends the entity id (as "ids"), userId, the typed
                        // opinion and shState.
                        btn_selectPositive.setOnClickListener(v -> {
                            customDialog.doDismiss();
                            AuditPayFeeDerate(entity.getId()+"",userId,txt_idea.getText().toString(),shState);
                        });
                    });
                }
            },true).setTitle("欠费减免");
        }else {
            Intent intent = new Intent(context,PayFeeDerateApplyDetailsActivity.class);
            intent.putExtra("entity",entity);
            startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        }
    }

    //审核物业欠费减免
    private void AuditPayFeeDerate(String id,String userId,String idea,String shState){
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()
                .url(getUrl() + "/api/FeePayApp/AuditPayFeeDerate")
                .addParam("ids",id)
                .addParam("userId",userId)
                .addParam("idea",idea)
                .addParam("shState",shState)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        ResultDataEntity entity = JSON.parseObject(s, ResultDataEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 11;
                            message.obj = entity.getData();
                            handler.sendMessage(message);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
    /**
     * description：获得欠费减免列表
     * userId 用户id
     * state 审核状态
     * start 起始位置
     * limit 每页显示数量
     * search 检索条件
     */
    private void GetDerateAll(String userId,String search,String state,String start,String limit){
        // Fetches one page and replaces the adapter's whole list with it, re-attaching the adapter
        // each time. The refresh spinner is stopped only on success.
        if(!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl() + "/api/FeePayApp/GetPayFeeDerateAll")
                .addParam("userId",userId)
                .addParam("search",search)
                .addParam("state",state)
                .addParam("start",start)
                .addParam("limit",limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        PayFeeDerateApplyEntity applyEntity = JSON.parseObject(s,PayFeeDerateApplyEntity.class);
                        if (applyEntity.isSuccess()){
                            dialogUtils.dismiss();
                            // Replaces rather than appends, which is why every path that restarts
                            // paging comes through this method.
                            adapter.setEntities(applyEntity.getData());
                            recycle_derate_all.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        }else {
                            dialogUtils.dismiss();
                        }

                    }
                });
    }

    /**
     * description：加载更多欠费减免列表
     * userId 用户id
     * state 审核状态
     * start 起始位置
     * limit 每页显示数量
     * search 检索条件
     */
    private void NewsMore(String userId,String search,String state,String start,String limit){
        // Same endpoint as GetDerateAll, but appends the returned rows through adapter.addFootItem
        // instead of replacing them.
        if(!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl() + "/api/FeePayApp/GetPayFeeDerateAll")
                .addParam("userId",userId)
                .addParam("search",search)
                .addParam("state",state)
                .addParam("start",start)
                .addParam("limit",limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        PayFeeDerateApplyEntity applyEntity = JSON.parseObject(s,PayFeeDerateApplyEntity.class);
                        if (applyEntity.isSuccess()){
                            dialogUtils.dismiss();
                            if (applyEntity.getData().size() != 0) {//有新数据
                                // The end check is below 10, not below limit. With limit 15, a
                                // page of 7 shows the toast and stops, while a page of 12 is
                                // appended and loading continues.
                                if (applyEntity.getData().size() <10) {
                                    showToast("没有更多了");
                                    isload = false;
                                }
                                // The buffer is cleared so it only ever holds the page just
                                // received.
                                more.clear();
                                more.addAll(applyEntity.getData());
                                adapter.addFootItem(more);
                            } else {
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
     * description：下拉刷新
     */
    private void initPullRefresh(){
        // Resets paging, marks Refresh so no progress dialog appears, and lets the handler run the
        // reload.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            isload = true;
            start = 0;
            limit = 15;
            mMorePageNumber = 0;
            Message message = new Message();
            message.arg1 = 1;
            handler.sendMessage(message);
        });

    }

    /**
     * description：加载更多
     */
    private void initLoadMoreListener() {
        // Fires load-more when scrolled to the bottom, which is when scrollY equals content height
        // minus viewport height; for example, a 2400 px child in a 1600 px view hits this at 800.
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                if (isload) {
                    // Each hit at the bottom advances one page: with limit 15, page 1 requests
                    // start 15 and page 2 requests start 30.
                    mMorePageNumber = mMorePageNumber+1;
                    start = limit * mMorePageNumber;
                    NewsMore(userId,et_room_rearch.getText().toString(),state, start + "", limit + "");
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request 120 with result 121, reloads with empty search, state, start and limit
        // strings.
        if (requestCode == 120 && resultCode == 121){
            GetDerateAll(userId,"","","","");
        }
    }

    @Override
    protected int getContentViewId() {
        // Layout inflated for this screen.
        return R.layout.activity_derate_all;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
