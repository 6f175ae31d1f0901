/*
 * Shows a paged list of company customers from the GetCompanyList endpoint and lets the user pick
 * one to send back to the caller, open its detail or edit screen, or delete it. initView wires the
 * views and adapter callbacks and loads the first page. A search edit, a pull-to-refresh or
 * closing the message after a delete resets the paging fields and reloads page one through
 * GetCompanyList, which replaces the adapter's list. Scrolling to the bottom of the
 * NestedScrollView advances the page and calls NewsMore, which appends rows. The chosen entity
 * goes back with result code 102.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.SelectCompanyAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.entity.LeaseCompanyEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.kongzue.dialog.v2.BottomMenu;
import com.kongzue.dialog.v2.MessageDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectCompanyActivity extends BaseActivity {

    private RecyclerView recycle_lease_per;
    private NestedScrollView nestedSV;
    private EditText et_search;
    private DialogUtils dialogUtils;
    private SwipeRefreshLayout refresh;
    private SelectCompanyAdapter adapter;
    private Context context;
    /**
     * Holding "refresh" stops both loaders from showing the progress dialog, so only the swipe
     * spinner shows; pull-to-refresh sets it, and a search edit or the post-delete message clears
     * it.
     */
    private String Refresh = "";
    /**
     * start is the row offset sent to the server, limit the page size, and mMorePageNumber the
     * page index; load-more derives start as mMorePageNumber*limit, so page 2 with limit 15 asks
     * for start 30.
     */
    private int start = 0,limit = 15,mMorePageNumber = 0;
    /**
     * Entity of the current selection, returned to the caller as the "parma" extra.
     */
    private LeaseCompanyEntity.DataEntity entitys;
    private TextView tvRight;
    /**
     * Cleared when a short or empty page arrives; pull-to-refresh or a reload sets it again.
     */
    private boolean isload = true;
    /**
     * Id of the selected company, empty when the adapter reports no selection.
     */
    private String merchantsId= "",userId;
    private final static int MAX_LENGTH =9;
    /**
     * The bottom-menu callback matches these labels by text, so a changed label must also change
     * the equals checks there.
     */
    private final String[] menu = {"客户详情", "修改客户"};

    /**
     * Reused buffer that is cleared and refilled with each appended page before it is handed to
     * the adapter.
     */
    private final List<LeaseCompanyEntity.DataEntity> more = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();

        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();

        LinearLayout back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        tvRight = (TextView) findViewById(R.id.tv_right);
        et_search = getView(R.id.et_search);
        recycle_lease_per = getView(R.id.recycle_lease_per);
        refresh = getView(R.id.refresh);
        nestedSV = getView(R.id.nestedSV);

        tv_center.setText("企业客户选择");
        et_search.setHint("按商户名称或联系电话模糊查询");

        SPUtil sp = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        userId = sp.getString("userId", "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycle_lease_per.setLayoutManager(layoutManager);
        recycle_lease_per.setHasFixedSize(true);
        recycle_lease_per.setNestedScrollingEnabled(false);
        recycle_lease_per.setFocusable(false);
        adapter = new SelectCompanyAdapter(context);

        // First page load; the adapter is attached to the RecyclerView only when the response
        // arrives.
        GetCompanyList(userId, et_search.getText().toString(), start + "", limit + "");

        // A position of -1 means the selection was cleared, which empties merchantsId so the
        // confirm click does nothing.
        adapter.setClickSelect((entity, position) -> {
            if(position == -1){
                merchantsId = "";
            }else{
                entitys = entity.get(position);
                merchantsId = entity.get(position).getId()+"";
            }

            if(!TextUtils.isEmpty(merchantsId)){
               tvRight.setText("确定");
            }
        });

        // The edit screen is started with request code 102 and gets the company id as "actFlag".
        adapter.setCallBack(entity -> BottomMenu.show(SelectCompanyActivity.this, menu, (text, index) -> {
            if (text.equals("客户详情")) {
                JumpUtil.startActToData(context, CompanyDetailActivity.class
                        , entity.getId() + "", 0);
            }

            if (text.equals("修改客户")) {
                Intent intent = new Intent(context,UpdateCompanyActivity.class);
                intent.putExtra("actFlag",entity.getId()+"");
                startActivityForResult(intent, 102 );
            }
        }, true).setTitle("企业客户"));

        // Deletion runs only after the user confirms in the dialog; cancel just closes it.
        adapter.setClickCallBack(entity -> new IosDialog(context, new IosDialog.DialogClick() {
            @Override
            public void Confirm(AlertDialog dialog, boolean isOK) {
                if (isOK) {
                    DeleteCompany(entity.getId() + "");
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(AlertDialog dialog, boolean isNo) {
                if (isNo) {
                    dialog.dismiss();
                }
            }
        }).setTitle("删除提示")
                .setMessage("是否确认删除该客户!")
                .setSelectNegative("取消")
                .setSelectPositive("确定")
                .showDialog());

        et_search.addTextChangedListener(new TextWatcher() {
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
                int selectionStart = et_search.getSelectionStart();
                int selectionEnd = et_search.getSelectionEnd();

                // Keeps the search text at MAX_LENGTH characters by removing the excess characters
                // just before the cursor and putting the cursor where they were.
                if (temp.length() > MAX_LENGTH){
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    // With a 9-character limit, pasting to reach 12 with the cursor at 12 gives
                    // excess 3 and from 9, removing characters 9 to 11; with length 11 and the
                    // cursor at 5, excess 2 and from 3 remove characters 3 and 4.
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(selectionStart, selectionEnd) - excess);
                    s.delete(from, from + excess);
                    // Setting the trimmed text fires this watcher again, and now the length is
                    // within the limit, so the else branch triggers the reload.
                    et_search.setText(s);
                    et_search.setSelection(from);
                }else{
                    // Every accepted edit posts a reload from the first page with the current
                    // search text.
                    Message message = new Message();
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }
            }
        });

        initLoadMoreListener();
        initPullRefresh();

        tvRight.setOnClickListener(v -> {
            // The click does nothing until the label has been set to the confirm text by a
            // selection that is still held.
            if(tvRight.getText().toString().equals("确定") && !TextUtils.isEmpty(merchantsId)){
                Intent inte = new Intent();
                inte.putExtra("parma",entitys);
                inte.putExtra("type","2");
                setResult(102,inte);
                finish();
            }
        });

        back.setOnClickListener(v -> finish());

    }

    /**
     * Whatever the message, closing it clears the refresh mode and reloads the list from the
     * first page, so a deleted row drops out.
     */
    private void showDialogTip(String msg) {
        MessageDialog.show(context, "消息提示", msg, "知道了", (dialog, v) -> {
                    Refresh = "";
                    isload = true;
                    start = 0;
                    mMorePageNumber = 0;
                    GetCompanyList(userId, et_search.getText().toString(), start + "", limit + "");
                }
        );
    }

    /**
     * On a successful reply the server's data string is shown as the message, otherwise a fixed
     * text is shown; both go through showDialogTip, which reloads the list when closed. A network
     * error only hides the progress dialog.
     */
    final void DeleteCompany(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/DeleteCompany")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            showDialogTip(entity.getData());
                        }else{
                            showDialogTip("该客户已有业务办理，不能删除！");
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * Replaces the whole list with the returned page and sets the adapter again each time; on
     * failure or error only the dialog and spinner are stopped.
     */
    private void GetCompanyList(String userId, String search, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetCompanyList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                dialogUtils.dismiss();
                refresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                LeaseCompanyEntity entity = JSON.parseObject(response, LeaseCompanyEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    adapter.setList(entity.getData());
                    recycle_lease_per.setAdapter(adapter);
                    refresh.setRefreshing(false);
                }else{
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Appends the next page to the list; a page with fewer than 10 rows, or none, shows a toast
     * and clears isload so scrolling stops requesting more.
     */
    private void NewsMore(String userId, String search, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetCompanyList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                dialogUtils.dismiss();
                // Stepping the page index back lets the next bottom scroll request the same page
                // again, since start is recomputed from it.
                if (mMorePageNumber > 0) {
                    mMorePageNumber--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                dialogUtils.dismiss();
                LeaseCompanyEntity entity = JSON.parseObject(response, LeaseCompanyEntity.class);
                if (entity.isSuccess()) {
                    if(entity.getData().size()!=0){
                        more.clear();
                        more.addAll(entity.getData());
                        adapter.addFootItem(more);
                        if(entity.getData().size()<10){
                            showToast("没有更多了");
                            isload = false;
                        }else{
                            isload = true;
                        }
                    }else{
                        showToast("没有更多了");
                        isload = false;
                    }
                }
            }
        });
    }

    //刷新
    private void initPullRefresh(){
        // Resets paging and restores limit to 15, then posts message 10, which reloads without
        // clearing Refresh so the progress dialog stays hidden behind the swipe spinner.
        refresh.setOnRefreshListener(()->{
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

    private void initLoadMoreListener() {

        nestedSV.setOnScrollChangeListener(( NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            //判断内容是否滑动到末尾
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()&&isload) {
                mMorePageNumber++;
                start = mMorePageNumber*limit;
                NewsMore(userId, et_search.getText().toString(), start+"", limit+"");
            }
        });

    }

    /**
     * Message 10 comes from pull-to-refresh, whose listener has already reset the paging fields;
     * message 5 comes from a search edit and resets them here, including Refresh, so the progress
     * dialog is shown.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.arg1 == 10) {
                GetCompanyList(userId, et_search.getText().toString(), start + "", limit + "");
            }

            if (msg.arg1 == 5) {
                Refresh = "";
                isload = true;
                start = 0;
                mMorePageNumber = 0;
                GetCompanyList(userId, et_search.getText().toString(), start + "", limit + "");
            }
        }
    };

    @Override
    protected int getContentViewId() {
        // Layout inflated by the base activity for this screen.
        return R.layout.activity_select_client;
    }

    @Override
    protected int getFragmentContentId() {
        // Returns 0 for the fragment container id.
        return 0;
    }
}
