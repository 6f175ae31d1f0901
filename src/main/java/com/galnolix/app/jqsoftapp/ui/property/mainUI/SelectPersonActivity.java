/*
 * Lets the user pick one personal client from a paged server list and hand it back to the caller.
 * GetPersonList loads a first page and replaces the list, while NewsMore loads later pages from
 * the same endpoint and appends them. The start, page-count, isload and Refresh fields are shared:
 * the search box, pull-to-refresh, the scroll listener and the delete tip each reset or advance
 * them before a request. A row chosen in the adapter fills entitys and merchantsId, and the right
 * title button returns that row as the result.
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
import com.galnolix.app.jqsoftapp.adapter.SelectPersonAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.entity.LeasePersonEntity;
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

public class SelectPersonActivity extends BaseActivity {

    private Context context;
    private String userId;
    private EditText et_search;
    private RecyclerView recycle_lease_per;
    private SelectPersonAdapter adapter;
    private SwipeRefreshLayout refresh;
    private NestedScrollView nestedSV;
    private DialogUtils dialogUtils;
    /**
     * Holds "refresh" during a pull-to-refresh reload, which makes both list requests skip the
     * progress dialog. Only a search change or the delete tip clears it, so load-more pages after
     * a pull also skip the dialog.
     */
    private String Refresh = "";

    private TextView tvRight;

    private LeasePersonEntity.DataEntity entitys;//选中的实体类

    private String merchantsId = "";//选中项的id
    /**
     * Offset of the first requested row, kept as mMorePageNumber times limit; for example page 2
     * with limit 15 asks for start 30.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * Number of pages loaded beyond the first. It goes up before each load-more request and down
     * when that request fails, so the same offset is tried again.
     */
    private int mMorePageNumber = 0;

    /**
     * Becomes false once a page comes back short or empty, which stops scroll-triggered loading
     * until the next pull-to-refresh or reload.
     */
    private boolean isload = true;

    private final String[] menu = new String[]{"客户详情","修改客户"};

    /**
     * Scratch buffer reused for every load-more page: it is cleared and refilled with the new rows
     * before being passed to addFootItem.
     */
    private final List<LeasePersonEntity.DataEntity> more = new ArrayList<>();
  
    /**
     * Upper bound on the search text length, enforced by the text watcher below.
     */
    private static final int MAX_LENGTH = 9;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_client;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;

        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        tvRight = findViewById(R.id.tv_right);
        et_search = getView(R.id.et_search);
        recycle_lease_per = getView(R.id.recycle_lease_per);
        refresh = getView(R.id.refresh);
        nestedSV = getView(R.id.nestedSV);
        tv_center.setText("个人客户选择");

        et_search.setHint("按客户姓名或联系电话模糊查询");

        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);

        userId = spUtil.getString("userId", "");

        //纵向布局样式设置
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_lease_per.setLayoutManager(layoutManager);
        recycle_lease_per.setHasFixedSize(true);
        // Nested scrolling is off so the outer NestedScrollView scrolls the whole list, which is
        // why the bottom-of-list check listens on nestedSV instead of the RecyclerView.
        recycle_lease_per.setNestedScrollingEnabled(false);
        recycle_lease_per.setFocusable(false);

        //适配器
        adapter = new SelectPersonAdapter(context);

        // The first page is requested at once with the current search text, offset 0 and limit 15.
        // The adapter is attached to the RecyclerView only when this response arrives.
        GetPersonList(userId, et_search.getText().toString(), start + "", limit + "");

        // Position -1 means no row is selected, which clears both the id and the entity. Any other
        // position stores that row and its id as text, and the right button gets the confirm label
        // only when an id is present.
        adapter.setClickSelect((listData, position) -> {
            if (position == -1) {
                merchantsId = "";
                entitys = null;
            } else {
                entitys = listData.get(position);
                merchantsId = listData.get(position).getId() + "";
            }
            if (!TextUtils.isEmpty(merchantsId)) {
                tvRight.setText("确定");
            }
        });
        // The row menu either opens the detail screen by id or starts the edit screen for a result
        // with request code 102.
        adapter.setCallBack(entity -> BottomMenu.show(SelectPersonActivity.this,menu, (text, index) -> {
            if (text.equals("客户详情")){
                JumpUtil.startActToData(context,PersonDetailActivity.class, entity.getId()+"",0);
            }
            if (text.equals("修改客户")){
                Intent intent = new Intent(context, UpdatePersonActivity.class);
                intent.putExtra("actFlag", entity.getId() + "");
                startActivityForResult(intent, 102);
            }
        },true).setTitle("个人客户"));
        // Deletion goes through a confirm dialog, and DeletePerson runs only when Confirm reports
        // cb as true.
        adapter.setClickCallBack(entity -> new IosDialog(context, new IosDialog.DialogClick() {
            @Override
            public void Confirm(AlertDialog dialog, boolean cb) {
                if (cb) {
                    DeletePerson(entity.getId()+"");
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(AlertDialog dialog, boolean cb) {
                if (cb) {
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
                // The cursor positions are read before any edit so the excess can be cut at the
                // point of insertion.
                int selectionStart = et_search.getSelectionStart();
                int selectionEnd = et_search.getSelectionEnd();
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    // Removes the characters just before the cursor that went over the limit.
                    // Calling setText re-enters this watcher; the shorter text then takes the
                    // search branch.
                    int excess = temp.length() - MAX_LENGTH;
                    // Example: pasting two characters into a nine-character text with the cursor
                    // ending at 5 gives excess 2 and from 3, so indices 3 to 5, the pasted pair,
                    // are deleted. Typing a tenth character at the end gives from 9. Math.max
                    // keeps from from going below 0.
                    int from = Math.max(0, Math.max(selectionStart, selectionEnd) - excess);
                    s.delete(from, from + excess);
                    et_search.setText(s);
                    et_search.setSelection(from);
                }else {
                    // Each accepted change sends arg1 5 to the handler, which resets paging and
                    // reloads the first page, so every keystroke within the limit fires one
                    // request.
                    Message message = new Message();
                    message.arg1=5;
                    handler.sendMessage(message);
                }

            }
        });

        initLoadMoreListener();
        initPullRefresh();
        // The result is sent only after a row was chosen: the entity goes out under "parma" with
        // type "1" and result code 102, then the screen closes.
        tvRight.setOnClickListener(view -> {
            if (tvRight.getText().toString().equals("确定") && !TextUtils.isEmpty(merchantsId)) {
                Intent intent = new Intent();
                intent.putExtra("parma", entitys);
                intent.putExtra("type", "1");
                setResult(102, intent);
                finish();
            }
        });

        layout_back.setOnClickListener(view -> finish());
    }

    /**
     * Created on the main thread, this handler dispatches reloads by arg1. Code 10 comes from
     * pull-to-refresh, whose listener has already reset paging and set Refresh, so it only
     * fetches. Code 5 comes from the search box; it resets paging and clears Refresh here, then
     * fetches the first page with the dialog.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10) {
                GetPersonList(userId, et_search.getText().toString(), start + "", limit + "");
            }
            if (msg.arg1 == 5) {
                Refresh = "";
                isload = true;
                start = 0;
                mMorePageNumber = 0;
                GetPersonList(userId, et_search.getText().toString(), start + "", limit + "");
            }
        }
    };

    /**
     * Once the user acknowledges the message, the list reloads from offset 0 with the progress
     * dialog, so a deleted client disappears from it.
     */
    private void showDialogTip(String msg) {
        MessageDialog.show(context, "消息提示", msg, "知道了",
                (dialog, which) -> {
                    Refresh = "";
                    isload = true;
                    start = 0;
                    mMorePageNumber = 0;
                    GetPersonList(userId, et_search.getText().toString(), start + "", limit + "");
                });

    }

    /**
     * Asks the server to delete a client by id. On success the tip shows the server's data text;
     * on any unsuccessful result it shows a fixed cannot-delete message, and both paths reload
     * through showDialogTip. A network error only hides the progress dialog.
     */
    final
    void DeletePerson(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/DeletePerson")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultDataEntity = JSON.parseObject(response,ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()){
                            dialogUtils.dismiss();
                            showDialogTip(resultDataEntity.getData());
                        }else {
                            showDialogTip("该客户已有业务办理，不能删除！");
                            dialogUtils.dismiss();
                        }

                    }
                });
    }

    /**
     * Loads one page and replaces the adapter's whole list with it, then re-attaches the adapter.
     * Every caller sets start to 0 just before calling, so this is the first-page and reload path.
     * Both the success and failure branches hide the dialog and stop the swipe spinner.
     */
    private void GetPersonList(String userId, String search, String start, String limit) {
        if (!Refresh.equals("refresh")) {

            dialogUtils.showProgressDialog();

        }
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetPersonList")
                .addParam("userId", userId)
                .addParam("search", search)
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
                    public void onResponse(String response, int id) {
                        LeasePersonEntity leasePersonEntity = JSON.parseObject(response, LeasePersonEntity.class);
                        if (leasePersonEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setList(leasePersonEntity.getData());
                            recycle_lease_per.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        } else {
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }


    //加载更多
    private void NewsMore(String userId, String search, String start, String limit) {
        // Fetches the next page and appends it through addFootItem instead of replacing the list.
        if (!Refresh.equals("refresh")) {

            dialogUtils.showProgressDialog();

        }
        OkHttpUtils.get().url(getUrl() +"/api/LeaseApp/GetPersonList")
                .addParam("userId",userId)
                .addParam("search",search)
                .addParam("start",start)
                .addParam("limit",limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        // On failure the page count steps back and start is recomputed, for
                        // example from page 2 (start 30) to page 1 (start 15). The next bottom
                        // scroll then asks for the same page again. A count of 0 is left as is.
                        if (mMorePageNumber > 0) {
                            mMorePageNumber--;
                            SelectPersonActivity.this.start = mMorePageNumber * SelectPersonActivity.this.limit;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LeasePersonEntity leasePersonEntity = JSON.parseObject(response,LeasePersonEntity.class);
                        if (leasePersonEntity.isSuccess()){
                            dialogUtils.dismiss();
                            if (leasePersonEntity.getData().size()!=0){
                                more.clear();
                                more.addAll(leasePersonEntity.getData());
                                adapter.addFootItem(more);
                                // A page with fewer than 10 rows is taken as the last one and
                                // stops scroll loading, and so does an empty page. A longer page
                                // keeps isload true.
                                if (leasePersonEntity.getData().size()<10){
                                  showToast("没有更多了");
                                    isload = false;
                                } else {
                                    isload = true;
                                }
                            }else {
                                SelectPersonActivity.this.showToast("没有更多了");
                                isload = false;
                            }
                        }else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    //刷新
    private void initPullRefresh() {
        // Pull-to-refresh resets paging, restores limit to 15 and sets Refresh, so the reload
        // shows only the swipe spinner. The fetch itself runs through the handler with arg1 10.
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

    //滚动到底部时加载更多
    private void initLoadMoreListener() {
        nestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only when scrollY lands exactly on the last scrollable position, content
                // height minus viewport height; for example, content 2000 with viewport 800
                // triggers at scrollY 1200. The counter is advanced first, so with limit 15 the
                // first load-more asks for start 15.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()){
                    if (isload){
                        mMorePageNumber++;
                        start = mMorePageNumber * limit;
                        NewsMore(userId,et_search.getText().toString(),start+"",limit+"");
                    }
                }
            }
        });
    }
}
