/*
 * Shows the current user's history of deposit refund applications. Pages are fetched from the
 * GetDepositBackFeeAll endpoint using the user id, the room search text, a state filter, a start
 * offset and a limit. Edits to the search box, spinner selections and pull-to-refresh each post a
 * Message to the handler, which reloads the list from the first page. Scrolling the
 * NestedScrollView to its bottom fetches the next page and appends it. The paging fields start,
 * mMorePageNumber and isload, and the Refresh flag, are shared by all these paths. Tapping a row
 * opens the details screen with request code 120, and a return with result code 121 reloads the
 * list from the start.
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
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DepositBackFeeAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.DepositBackFeeDSEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 押金退款申请历史
 */

public class DepositBackFeeAllActivity extends BaseActivity {

    /**
     * Pull-to-refresh sets this to "refresh". While it holds that value, both loaders skip the
     * progress dialog, and the swipe spinner shows progress instead. Nothing here sets it back.
     */
    private String Refresh = "" ; //设置刷新状态;
    private Context context;
    private DialogUtils dialogUtils;
    /**
     * Empty means all states; otherwise it holds the spinner position as a string. It stays null
     * until the spinner's selection listener first runs.
     */
    private String state;   //退款状态
    private String userId;  //用户id

    private EditText etRoomRearch; //房间号搜索
    private SwipeRefreshLayout refresh; //刷新view
    private NestedScrollView nestedSV;  //滚动view
    private RecyclerView recycleBackfee;    //显示布局
    private DepositBackFeeAdapter adapter;

    /**
     * Offset sent to the server. It is always kept at limit * mMorePageNumber, so page 2 with
     * limit 15 gives start 30.
     */
    private int start = 0;
    private int limit = 15 ;
    private int mMorePageNumber = 0;
    /**
     * Gates scroll loading. It is cleared when a page comes back with fewer than 10 rows or with
     * none, and set again by resetPaging and pull-to-refresh.
     */
    private boolean isload = true ;
    /**
     * Scratch buffer that holds only the latest page before it is handed to adapter.addFootItem.
     */
    private final List<DepositBackFeeDSEntity.DataEntity> more = new ArrayList<>();
    /**
     * Maximum length of the room search text, enforced in afterTextChanged.
     */
    private static final int MAX_LENGTH = 15 ;
    /**
     * 收到消息后重新加载列表
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // arg1 codes: 10 means the state filter changed, 3 means the search text changed, and
            // 11 means pull-to-refresh.
            super.handleMessage(msg);
            //退款状态改变
            if (msg.arg1 == 10) {
                // A new filter must start from the first page, or the stale offset would skip
                // rows.
                resetPaging();
                GetDepositBackFeeAll(userId, etRoomRearch.getText().toString(), state, "" + start, "" + limit);
            }
            //搜索框内容改变
            if (msg.arg1 == 3) {
                resetPaging();
                GetDepositBackFeeAll(userId, etRoomRearch.getText().toString(), state, "" + start, "" + limit);
            }
            //刷新页面
            if (msg.arg1 == 11){
                // There is no resetPaging call here because initPullRefresh already zeroes the
                // paging fields before it posts code 11.
                GetDepositBackFeeAll(userId, etRoomRearch.getText().toString(), state, "" + start, "" + limit);
            }
        }
    };


    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = DepositBackFeeAllActivity.this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        etRoomRearch = (EditText) findViewById(R.id.et_room_rearch);
        Spinner spinisi = (Spinner) findViewById(R.id.sp_state);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        nestedSV = (NestedScrollView) findViewById(R.id.nestedSV);
        recycleBackfee = (RecyclerView) findViewById(R.id.recycle_backfee);

        tvCenter.setText("押金退款申请历史");

        dialogUtils = new DialogUtils(context);
        // The user id is read from SPUtil under the key "userId" and defaults to empty. Every
        // request sends it.
        userId = new SPUtil(context).getString("userId", "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycleBackfee.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new DepositBackFeeAdapter(context);
        // First load. The adapter is attached to the RecyclerView only inside a successful
        // response.
        GetDepositBackFeeAll(userId, etRoomRearch.getText().toString(), state, "" + start, "" + limit);

        // The tapped row's entity goes to the details screen. Request code 120 is matched in
        // onActivityResult to reload after an audit.
        adapter.setCallBack(entity -> {
            Intent intent = new Intent(context,DepositBackFeeDetailsActivity.class);
            intent.putExtra("entity", entity);
            startActivityForResult(intent,120);
        });

        //房间搜索值改变
        etRoomRearch.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                // Keeps the CharSequence passed before the edit. afterTextChanged tests its length
                // against MAX_LENGTH.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                int editStart = etRoomRearch.getSelectionStart();//光标开始位置
                int editEnd = etRoomRearch.getSelectionEnd();//光标结束位置
                //限制15个字符
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(DepositBackFeeAllActivity.this, "只能输入15个字", Toast.LENGTH_SHORT).show();
                    // Removes the excess characters just before the cursor to enforce the
                    // 15-character limit.
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    editable.delete(from, from + excess);
                    etRoomRearch.setText(editable);//已经输入完成的字符删除
                    etRoomRearch.setSelection(from);//使光标重新回到指定位置
                } else {

                    // Every accepted edit posts a reload, so each keystroke sends a new request
                    // for the first page.
                    Message message = new Message();
                    message.arg1 = 3;
                    handler.sendMessage(message);
                }

            }
        });

        //退款状态
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
                R.array.fee_state, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinisi.setAdapter(adapter1);
        spinisi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 sends an empty state, meaning all states. Any other position sends
                // its index, so the third entry sends "2". The server therefore depends on the
                // order of R.array.fee_state.
                if (position == 0){
                    state = "";
                }else {
                    state = "" + position;
                }
                Message message = new Message();
                message.arg1 = 10;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //下拉刷新
        initPullRefresh();
        //滚动加载更多
        initLoadMoreListener();

        //返回
        layout.setOnClickListener(v->{
            finish();
        });
    }

    /**
     * 押金退款申请情况
     * @param userId :用户id
     * @param search ：搜索
     * @param state :退款状态
     * @param start :开始
     * @param limit :条数
     */
    private void GetDepositBackFeeAll(String userId,String search,String state,String start,String limit){
        // The progress dialog is shown only outside pull-to-refresh mode.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl()+"/api/BackFeeApp/GetDepositBackFeeAll")
                .addParam("userId",userId)
                .addParam("search",search)
                .addParam("state",state)
                .addParam("start",start)
                .addParam("limit",limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e,response));
                        // Stops the swipe spinner on failure; the current list is left as it was.
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DepositBackFeeDSEntity entity = JSON.parseObject(response,DepositBackFeeDSEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            // Replaces the whole list with this page. The adapter is attached
                            // again on each success.
                            adapter.setEntityList(entity.getData());
                            recycleBackfee.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        }else {
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Loads the page at the current start and appends it to the list. On a network or server
     * failure it steps mMorePageNumber back and recomputes start, so the next scroll to the bottom
     * retries the same page.
     */
    private void NewsMore(String userId,String search,String state,String start,String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl()+"/api/BackFeeApp/GetDepositBackFeeAll")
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
                        // Example: if page 2 fails, mMorePageNumber drops back to 1 and start
                        // becomes 15.
                        mMorePageNumber--;
                        DepositBackFeeAllActivity.this.start = DepositBackFeeAllActivity.this.limit * mMorePageNumber;
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DepositBackFeeDSEntity entity = JSON.parseObject(response,DepositBackFeeDSEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            if(entity.getData().size()!=0){
                                // The threshold is 10 while the limit is 15. A page of 10 to 14
                                // rows keeps isload true, so the next scroll asks for another
                                // page, and an empty reply then shows the toast.
                                if (entity.getData().size() < 10) {
                                    showToast("没有更多了");
                                    isload = false;
                                } else {
                                    isload = true;
                                }
                                // 清空list 重新 add
                                more.clear();
                                more.addAll(entity.getData());
                                adapter.addFootItem(more);
                            } else {
                                showToast("没有更多了");
                                isload = false;
                            }
                        }else {
                            dialogUtils.dismiss();
                            mMorePageNumber--;
                            DepositBackFeeAllActivity.this.start = DepositBackFeeAllActivity.this.limit * mMorePageNumber;
                            showToast("加载失败");
                        }
                    }
                });
    }

    /**
     * Puts scroll paging back on the first page and re-enables load-more. It leaves limit and
     * Refresh unchanged.
     */
    private void resetPaging() {
        start = 0;
        mMorePageNumber = 0;
        isload = true;
    }

    /**
     * 初始化下拉刷新
     */
    private void initPullRefresh() {
        // The paging fields are reset here, before posting code 11, because the handler's refresh
        // branch does not reset them.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh" ;
            isload = true ;
            start = 0 ;
            limit=15;
            mMorePageNumber = 0 ;
            Message message = new Message();
            message.arg1 = 11;
            handler.sendMessage(message);
        });
    }

    /**
     * 初始化加载更多的监听
     */
    private void initLoadMoreListener() {
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX , scrollY , oldScrollX , oldScrollY) -> {

            // The bottom is reached when scrollY equals the child's height minus the viewport
            // height. Only that exact position triggers a load.
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                if (isload) {
                    // The page number is incremented before the request, so the first trigger
                    // gives page 1 and start 15.
                    mMorePageNumber++;
                    start =   limit * mMorePageNumber;
                    NewsMore(userId, etRoomRearch.getText().toString(), state, "" + start, "" + limit);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The details screen returns 121 only after a successful audit. The list then reloads from
        // the first page with the current filters.
        if (requestCode == 120 && resultCode == 121){
            resetPaging();
            GetDepositBackFeeAll(userId, etRoomRearch.getText().toString(), state, "" + start, "" + limit);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_deposit_backfee_all;
    }
}
