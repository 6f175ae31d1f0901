/*
 * Lists deposit refund entries for the stored user, filtered by a state spinner and a search box,
 * and lets the user open an entry's details or submit an audit decision for pending ones.
 * GetIntentionBackFeeList replaces the whole list, while NewsMore appends a further page when the
 * scroll view reaches its bottom. The paging fields start, limit, mMorePageNumber and isload are
 * shared by the spinner, search, pull-to-refresh and scroll listeners, and each of these resets or
 * advances them before requesting. The Refresh flag decides whether a list request shows the
 * progress dialog, and the handler turns search edits and pull-to-refresh into list requests.
 * After a successful audit, confirming the server message reloads the first page.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import com.galnolix.app.jqsoftapp.adapter.IntentionBackFeeAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.IntentionBackFeeEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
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
 * 意向订金退款审核界面
 */
public class IntentionBackFeeActivity extends BaseActivity {
    private Context context;
    private LinearLayout layoutBack;
    private TextView tvCenter;
    private TextView tvRight;
    private CustomDialog customDialog;
    private EditText etSearch;
    private DialogUtils dialogUtils;
    private Spinner spState;
    /**
     * Server value of the selected state, copied from state_value by the spinner listener and sent
     * as the state parameter of every list request.
     */
    private String state;
    /**
     * Parallel to state_name: position 0 sends an empty state, and positions 1 to 4 send "1" to
     * "4".
     */
    private final String[] state_value = new String[]{"","1","2","3","4"};
    private final String[] state_name = new String[]{"全部","待审","审核中","有效","驳回"};
    private SwipeRefreshLayout refresh;
    private NestedScrollView nestedSV;
    private String userId;
    private RecyclerView recycleBackfee;
    private IntentionBackFeeAdapter adapter;
    /**
     * Set to "refresh" by pull-to-refresh and cleared by search reloads and by showDialogs; while
     * it equals "refresh", GetIntentionBackFeeList skips the progress dialog.
     */
    private String Refresh = "";
    /**
     * Audit decision sent to the server, set inside the audit dialog: "1" when the approve radio
     * button is checked and "0" for reject.
     */
    private String shState;
    /**
     * Offset of the next page request, computed as limit times mMorePageNumber; for example, limit
     * 15 and page 2 give start 30.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * Number of extra pages loaded since the last reset; 0 means only the first page is shown.
     */
    private int mMorePageNumber = 0;
    /**
     * Gate for the scroll listener: while it is false, reaching the bottom requests no further
     * page.
     */
    private boolean isload = true;
    /**
     * Reused buffer that is cleared and refilled with each fetched page before that page is handed
     * to adapter.addFootItem.
     */
    private final List<IntentionBackFeeEntity.DataEntity> more = new ArrayList<>();
    private static final int MAX_LENGTH = 9;//最大长度
    /**
     * Bottom menu entries for pending rows; the menu callback matches these exact texts, so
     * changing one here means changing the matching comparison as well.
     */
    private final String[] menu = {"退款审核详情","订金退款审核"};

    /**
     * Created on the main thread with the activity, so it handles messages there, dispatching on
     * msg.arg1: 10 reloads with the current start and limit, and 5 reloads after a search edit.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Sent by pull-to-refresh after it has set start to 0 and limit to 15, so this loads
            // the first 15 entries without the progress dialog.
            if (msg.arg1 == 10) {
                GetIntentionBackFeeList(userId,etSearch.getText().toString(),state,start + "",limit + "");
            }
            // Sent on each search edit within the length limit. Refresh is cleared so the progress
            // dialog shows, isload is set to false so scrolling fetches no more pages, and start
            // and limit are sent as empty strings.
            if (msg.arg1 == 5){
                Refresh = "";
                isload = false;
                GetIntentionBackFeeList(userId,etSearch.getText().toString(),state,"","");
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_intention_backfee;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Binds the views, reads userId and wires the spinner, search box, row clicks, scroll paging,
     * pull-to-refresh and back button; no list request is made here directly, since every load
     * comes from one of these listeners.
     */
    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        layoutBack = findViewById(R.id.layout_back);
        tvCenter = findViewById(R.id.tv_center);
        tvRight = findViewById(R.id.tv_right);
        etSearch = findViewById(R.id.et_search);
        spState = findViewById(R.id.sp_state);
        refresh = findViewById(R.id.refresh);
        nestedSV = findViewById(R.id.nestedSV);
        recycleBackfee = findViewById(R.id.recycle_backfee);
        tvCenter.setText("意向订金退款审核");
        dialogUtils = new DialogUtils(context);

        // Falls back to an empty string when no userId is stored, and the value is sent as the
        // userId parameter of every request.
        userId = new SPUtil(context).getString("userId", "");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleBackfee.setLayoutManager(linearLayoutManager);
        // The RecyclerView sits inside a NestedScrollView, so its own nested scrolling is turned
        // off and paging is driven by the scroll view's listener instead.
        recycleBackfee.setHasFixedSize(true);
        recycleBackfee.setNestedScrollingEnabled(false);
        recycleBackfee.setFocusable(false);
        adapter = new IntentionBackFeeAdapter(context);

        spState.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, state_name));
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes state_value directly, so state_value and state_name
                // must keep the same length and order.
                state = state_value[position];
                isload = true;
                // With 全部 selected, paging restarts at the first page and the current limit is kept.
                // Picking a concrete state resets to the first page with a limit of 10, not 15.
                if (state.equals("")){
                    start = 0;
                    mMorePageNumber = 0;
                    GetIntentionBackFeeList(userId,etSearch.getText().toString(),state,"" + start,"" + limit);
                }else {
                    start = 0;
                    mMorePageNumber = 0;
                    limit = 10;
                    GetIntentionBackFeeList(userId,etSearch.getText().toString(),state,"" + start,"" + limit);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            // Full text after the change, captured in onTextChanged so that afterTextChanged can
            // measure it.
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
                int selectionStart = etSearch.getSelectionStart();
                int selectionEnd = etSearch.getSelectionEnd();

                // Worked case: with 11 characters and the cursor at 11, excess is 2, characters 9
                // to 11 are deleted and the cursor moves to 9.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    // Removes the characters just before the cursor, which are the ones that pushed
                    // the length past 9.
                    int excess = temp.length() - MAX_LENGTH;
                    editable.delete(selectionStart - excess, selectionEnd);
                    etSearch.setText(editable);
                    etSearch.setSelection(selectionStart - excess);
                }else {
                    // Each accepted edit, whether typed or deleted, reloads the list by posting
                    // message 5 to the handler instead of calling the request here.
                    Message message = new Message();
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }

            }
        });

        adapter.setCallBack(new IntentionBackFeeAdapter.OnClickCallBack() {
            @Override
            public void Click(IntentionBackFeeEntity.DataEntity entity) {
               // Only pending (待审) entries offer an audit; an entry in any other state opens the
               // details screen directly.
               if (entity.getState().equals("待审")){
                   BottomMenu.show(IntentionBackFeeActivity.this, menu, (text, index) -> {
                           if (text.equals("退款审核详情")){
                               Intent intent1 = new Intent(context,IntentionBackFeeDetailsActivity.class);
                               // The entry is passed as a serializable extra under "data", which
                               // the details activity reads back on start.
                               intent1.putExtra("data",entity);
                               startActivity(intent1);
                               ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                           }
                           if (text.equals("订金退款审核")){
                               // The shown dialog is kept in customDialog so that both button
                               // listeners can dismiss it.
                               customDialog = CustomDialog.show(context, R.layout.dialog_backfee_audit, new CustomDialog.BindView() {
                                   @Override
                                   public void onBind(CustomDialog dialog, View v) {
                                       TextView txtTitle = v.findViewById(R.id.txt_title);
                                       RadioGroup rgSelect = v.findViewById(R.id.rg_select);
                                       RadioButton cbSelectOk = v.findViewById(R.id.id_cb_select_ok);
                                       RadioButton cbSelectNo = v.findViewById(R.id.id_cb_select_no);
                                       EditText txtIdea = v.findViewById(R.id.txt_idea);
                                       TextView btnOk = v.findViewById(R.id.btn_selectNegative);
                                       TextView btnNo = v.findViewById(R.id.btn_selectPositive);

                                       txtTitle.setText("退款审核");
                                       // The initial shState follows whichever radio button the
                                       // layout has checked; if neither is checked, shState keeps
                                       // its value from an earlier dialog.
                                       if (cbSelectOk.isChecked()){
                                           shState = "1";
                                       }
                                       if (cbSelectNo.isChecked()){
                                           shState = "0";
                                       }
                                       LogE("shState:" + shState);

                                       //单选切换
                                       rgSelect.setOnCheckedChangeListener((radioGroup, i) -> {
                                           if (i == cbSelectOk.getId()) {
                                               shState = "1";
                                           } else if (i == cbSelectNo.getId()) {
                                               shState = "0";
                                           }
                                           LogE("shState:" + shState);
                                       });

                                       // Bound to btn_selectNegative; it closes the dialog without
                                       // submitting anything.
                                       btnOk.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               customDialog.doDismiss();
                                           }
                                       });
                                       // Bound to btn_selectPositive; this is the button that
                                       // submits the audit with the current shState and opinion
                                       // text.
                                       btnNo.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               customDialog.doDismiss();
                                               // The dialog is dismissed before the request. The
                                               // result reaches the user through showDialogs
                                               // on success and a toast on failure.
                                               IntentionBackFeeAudit(entity.getId() + "",userId,txtIdea.getText().toString(),shState);
                                           }
                                       });
                                   }
                               });
                           }
                   }, true).setTitle("订金退款");
               }else {
                   Intent intent = new Intent(context,IntentionBackFeeDetailsActivity.class);
                   intent.putExtra("data",entity);
                   startActivity(intent);
                   ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
               }
            }
        });

        initLoadMoreListener();

        initPullRefresh();

        layoutBack.setOnClickListener(view -> {
            finish();
        });
    }

    //弹出提示框
    private void showDialogs(String msg) {
        // The server message is shown, and confirming it reloads the list from the first page
        // with the current limit. Refresh is cleared so the progress dialog appears.
        MessageDialog.show(context, "消息提示", msg, "知道了", (DialogInterface dialog, int which) -> {
            Refresh = "";
            start = 0;
            mMorePageNumber = 0;
            isload = true;
            GetIntentionBackFeeList(userId, etSearch.getText().toString(), state, "" + start, "" + limit);
        });
    }

    /**
     * 意向订金退款审核
     */
    private void IntentionBackFeeAudit(String id,String userId,String idea,String shState) {
        // Posts the audit decision and opinion for one entry. On a failed result or a network
        // error, the progress dialog is dismissed and a toast is shown.
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl() + "/api/LeaseApp/IntentionBackFeeAudit")
                .addParam("id", id)
                .addParam("userId", userId)
                .addParam("idea", idea)
                .addParam("shState", shState)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        showToast("审核提交失败");
                    }

                    @Override
                    public void onResponse(String str, int id) {
                        // On success, the data field holds the message text that showDialogs
                        // displays.
                        ResultDataEntity resultDataEntity = JSON.parseObject(str, ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            showDialogs(resultDataEntity.getData());
                        } else {
                            dialogUtils.dismiss();
                            showToast("审核提交失败");
                        }
                    }
                });
    }

    /**
     * 意向订金退款列表
     */
    private void GetIntentionBackFeeList(String userId,String search,String state,String start,String limit) {
       // Pull-to-refresh already shows the swipe indicator, so the progress dialog is skipped
       // while Refresh is "refresh".
       if (!Refresh.equals("refresh")){
           dialogUtils.showProgressDialog();
       }
        // start and limit arrive as strings, and the search reload passes them as empty strings.
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetIntentionBackFeeList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("state", state)
                .addParam("start", start)
                .addParam("limit", limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String str, int id) {
                        IntentionBackFeeEntity backFeeEntity = JSON.parseObject(str,IntentionBackFeeEntity.class);
                        if (backFeeEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // Replaces the whole list rather than appending to it, then sets the
                            // adapter on the RecyclerView; this is the first time the adapter is
                            // attached after initView.
                            adapter.setList(backFeeEntity.getData());
                            recycleBackfee.setAdapter(adapter);
                            // The swipe indicator is stopped on success, failure and error alike.
                            refresh.setRefreshing(false);
                        } else {
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }

    //分页请求意向订金退款列表
    private void NewsMore(String userId,String search,String state,String start,String limit) {
        // Uses the same endpoint and parameters as GetIntentionBackFeeList, but the page is
        // appended instead of replacing the list, and the progress dialog is always shown.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetIntentionBackFeeList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("state", state)
                .addParam("start", start)
                .addParam("limit", limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String str, int id) {
                        IntentionBackFeeEntity backFeeEntity = JSON.parseObject(str,IntentionBackFeeEntity.class);
                        if (backFeeEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // An empty page shows the toast and sets isload to false, so later
                            // scrolls to the bottom request nothing until a reset sets it back to
                            // true.
                            if (backFeeEntity.getData().size() != 0) {
                                if (backFeeEntity.getData().size() < 15){
                                    showToast("没有更多了");
                                    isload = false;
                                }
                                // more is cleared before it is filled, so addFootItem receives
                                // only this page.
                                more.clear();
                                more.addAll(backFeeEntity.getData());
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

    private void initPullRefresh() {
        // Resets to the first page with limit 15 and hands the request to the handler through
        // message 10.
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
     * 分页请求
     */
    private void initLoadMoreListener() {
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Holds only when the scroll view is at its very bottom, because child height minus
            // viewport height is the largest scroll offset; for example, a 2000px child in an
            // 800px view reaches it at scrollY 1200.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                if (isload) {
                    mMorePageNumber++;
                    // Example: with limit 15, the first load-more gives mMorePageNumber 1 and
                    // start 15, and the next gives start 30.
                    start = limit * mMorePageNumber;
                    NewsMore(userId,etSearch.getText().toString(),state,"" + start,"" + limit);
                }
            }
        });
    }

}
