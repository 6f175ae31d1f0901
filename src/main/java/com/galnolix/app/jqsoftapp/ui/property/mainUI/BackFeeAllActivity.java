/*
 * Shows a paged history of ordinary-fee refunds for the userId kept in SPUtil, filtered by a room
 * search text and a state chosen from a spinner. Changing the text, changing the spinner or
 * pulling to refresh posts a message to the handler, which fetches the first page and replaces the
 * list. Scrolling the NestedScrollView to its exact bottom fetches the next page and appends it to
 * the list. The fields start, limit, mMorePageNumber and isload hold the paging state shared by
 * these paths, and every path that changes start sets it to limit times mMorePageNumber. Tapping a
 * row opens an approval screen for pending items, whose result can trigger a reload, or a
 * read-only detail screen for any other item.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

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
import com.galnolix.app.jqsoftapp.adapter.BackFeeAllAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.BackFeeAllEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BackFeeAllActivity extends BaseActivity {

    /**
     * Upper bound on the room search text; afterTextChanged trims any input longer than this.
     */
    private static final int MAX_LENGTH=15;
    private EditText et_roomRearch;
    private NestedScrollView nestedSV;
    private BackFeeAllAdapter adapter;
    private SwipeRefreshLayout refresh;
    private RecyclerView recycle_backfee;
    /**
     * Becomes "refresh" in the pull-to-refresh listener; while it holds that value, both fetch
     * methods skip the progress dialog because the swipe spinner is already showing.
     */
    private String Refresh="";
    /**
     * Row offset sent to the server; with limit 15 and mMorePageNumber 2 it is 30.
     */
    private int start=0;
    private int limit=15;//每页显示数据条数
    private String state,userId;
    /**
     * Number of pages appended by scrolling since the last reset; 0 means only the first page is
     * loaded.
     */
    private int mMorePageNumber=0;
    /**
     * Allows load-more when true; a short or empty page clears it, and every reset sets it again.
     */
    private boolean isload=true;
    private DialogUtils dialogUtils;
    /**
     * Buffer for one appended page; it is cleared and refilled before each call to addFootItem.
     */
    private final List<BackFeeAllEntity.DataEntity> more=new ArrayList<>();

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_backfee_all;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        dialogUtils=new DialogUtils(BackFeeAllActivity.this);
        SPUtil sp=new SPUtil(this);
        LinearLayout layout_back=(LinearLayout)findViewById(R.id.layout_back);
        TextView tv_center=(TextView)findViewById(R.id.tv_center);
        TextView tv_right=(TextView)findViewById(R.id.tv_right);
        et_roomRearch=(EditText)findViewById(R.id.et_room_rearch);
        Spinner sp_state=(Spinner)findViewById(R.id.sp_state);
        nestedSV=(NestedScrollView)findViewById(R.id.nestedSV);
        refresh=(SwipeRefreshLayout) findViewById(R.id.refresh);
        recycle_backfee=(RecyclerView)findViewById(R.id.recycle_backfee);
        userId=sp.getString("userId","");
        tv_center.setText("普通费用退款历史");


        layout_back.setOnClickListener(v -> {finish();});
        LinearLayoutManager manager=new LinearLayoutManager(BackFeeAllActivity.this);
        recycle_backfee.setLayoutManager(manager);
        manager.setOrientation(RecyclerView.VERTICAL);

        adapter=new BackFeeAllAdapter(BackFeeAllActivity.this);
        // This first fetch runs before the spinner listener is attached, so state still holds its
        // default null.
        GetBackFeeAll(userId,et_roomRearch.getText().toString(),state,start+"",limit+"");
        // The lambda's state parameter shadows the field. A "待审" row opens RefundDetailsActivity
        // with request code 120, so onActivityResult can reload the list when that screen returns
        // 121.
        adapter.setCallback((state, backFeeId) -> {
            if (state!=null&& state.equals("待审")){
                Intent intent=new Intent(BackFeeAllActivity.this,RefundDetailsActivity.class);
                intent.putExtra("actFlag",backFeeId);
                startActivityForResult(intent,120);

            }else {
                JumpUtil.startActToData(BackFeeAllActivity.this, BackFeeDetailActivity.class,backFeeId,0);
            }
        });

//        条件搜索
        et_roomRearch.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Saved so that afterTextChanged can compare its length against MAX_LENGTH.
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
//                查询的房号
                int editStart = et_roomRearch.getSelectionStart();
                int editEnd = et_roomRearch.getSelectionEnd();
                // Over the limit, the code deletes from one before the cursor to the selection end
                // and puts the text back. Typing a 16th character at the end gives editStart 16,
                // so the range 15..16 is removed and the cursor goes back to 15.
                if (temp.length() > MAX_LENGTH) {
                    //toast提示字数上限
                    Toast.makeText(BackFeeAllActivity.this, "只能输入" + MAX_LENGTH + "个字", Toast.LENGTH_SHORT).show();
                    int a = editStart - 1;
                    int tempSelection = editStart - 1;
                    editable.delete(a, editEnd);
                    et_roomRearch.setText(editable);
                    et_roomRearch.setSelection(Math.min(tempSelection, et_roomRearch.getText().length()));
                }else {
                    // Text within the limit posts code 3, which resets paging and fetches again on
                    // every edit.
                    Message message=new Message();
                    message.arg1=3;
                    handler.sendMessage(message);
                }
            }
        });

//        状态搜索
        ArrayAdapter<CharSequence> spAdapter = ArrayAdapter.createFromResource(this,
                R.array.fee_state, android.R.layout.simple_spinner_item);
        //为适配器设置下拉列表下拉时的菜单样式。
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将适配器添加到下拉列表上
        sp_state.setAdapter(spAdapter);
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
//              如果选择的是不限制，是空，其他按选中位置作为状态值查询
                if (i==0){
                    state="";
                }else {
                    state=""+i;
                }
                Message message=new Message();
                message.arg1=10;
                handler.sendMessage(message);

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

//        实现下拉刷新
        initPullRefresh();
//        实现加载更多
        initLoadMoreListener();



    }

    /**
     * Codes 10 (spinner), 3 (search text) and 11 (pull refresh) all run the same replacing fetch
     * of the first page with the current search text and state. 10 and 3 reset paging here; pull
     * refresh resets it in its listener.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1==10) {
                start=0;
                mMorePageNumber=0;
                isload=true;
                GetBackFeeAll(userId,et_roomRearch.getText().toString(),state,start+"",limit+"");
            }
            if (msg.arg1==3){
                start=0;
                mMorePageNumber=0;
                isload=true;
                GetBackFeeAll(userId,et_roomRearch.getText().toString(),state,start+"",limit+"");
            }
            if (msg.arg1==11){

                GetBackFeeAll(userId,et_roomRearch.getText().toString(),state,start+"",limit+"");
            }

        }};

    /**
     * Fetches one page and replaces the whole list. On success, the page is given to the adapter
     * and the adapter is attached again. Both a successful and an unsuccessful parse stop the
     * progress dialog and the swipe spinner. The parameters shadow the fields with the same names,
     * so the values passed in decide the request.
     */
    private void GetBackFeeAll(String userId,String search,String state,String start,String limit){
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/BackFeeApp/GetBackFeeAll")
                .addParam("userId",userId)
                .addParam("search",search)
                .addParam("state",state)
                .addParam("start",start)
                .addParam("limit",limit)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        // A network error only stops the swipe spinner and hands the error to
                        // showError.
                        dialogUtils.showError(validateError(e,response));
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        BackFeeAllEntity entity= JSON.parseObject(response,BackFeeAllEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            adapter.setEntityList(entity.getData());
                            recycle_backfee.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        }else {
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }

                });


    }

//    加载更多
    private void NewsMore(String userId,String search,String state,String start,String limit){
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/BackFeeApp/GetBackFeeAll")
                .addParam("userId",userId)
                .addParam("search",search)
                .addParam("state",state)
                .addParam("start",start)
                .addParam("limit",limit)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                        // Rolls back the page that failed so the next bottom scroll asks for it
                        // again; from page 2 (start 30) it goes back to page 1 (start 15).
                        mMorePageNumber--;
                        BackFeeAllActivity.this.start = BackFeeAllActivity.this.limit * mMorePageNumber;
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        BackFeeAllEntity entity= JSON.parseObject(response,BackFeeAllEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            if (entity.getData().size()!=0){
                                isload = true;
                                // The cut-off is a fixed 10 and not limit, so any page shorter
                                // than 10 rows counts as the last one.
                                if (entity.getData().size()<10){
                                    showToast("没有更多了");
                                    isload =false;
                                }
                                more.clear();
                                more.addAll(entity.getData());
                                adapter.addFootItem(more);
                            }else {
                                showToast("没有更多了");
                                isload =false;
                            }

                        }else {
                            dialogUtils.dismiss();
                        }
                    }

                });


    }

    private void initPullRefresh(){
        // Resets paging and restores limit to 15 before posting code 11, because the handler's
        // code-11 branch does not reset anything itself.
        refresh.setOnRefreshListener(() -> {
            Refresh="refresh";//下拉刷新的标识
            isload =true;
            start=0;
            limit=15;
            mMorePageNumber =0;
            Message message=new Message();
            message.arg1=11;
            handler.sendMessage(message);
        });
    }

//    加载更多，nestedScroll
    private void initLoadMoreListener(){
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            //判断视图是否已经到最底部了
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                if (isload) {
                    mMorePageNumber++;
                    start = limit * mMorePageNumber;
                    NewsMore(userId,et_roomRearch.getText().toString(),state,start+"",limit+"");
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //刷新后台返回
        if (requestCode == 120 && resultCode == 121) {
            start=0;
            mMorePageNumber=0;
            isload=true;
            GetBackFeeAll(userId,et_roomRearch.getText().toString(),state,start+"",limit+"");
        }
    }
}
