/*
 * Shows a searchable, paged list of individual lease customers for the stored user, fetched from
 * the GetPersonList endpoint and displayed through LeasePerAdapter. initView wires the views,
 * requests the first page, and attaches adapter callbacks: a per-item bottom menu that opens
 * detail, edit, survey or attachment screens, and a delete confirmation that calls DeletePerson.
 * The fields start, limit, mMorePageNumber, isload and Refresh are paging state shared by the
 * search watcher, pull-to-refresh, scroll-to-bottom loading, the post-delete dialog and
 * onActivityResult. Each reload path sets start back to 0 before requesting again, and handler
 * messages with arg1 10 or 5 carry the refresh and search reloads.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.annotation.SuppressLint;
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
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.LeasePerAdapter;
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

public class LeasePersonActivity extends BaseActivity {

    /**
     * 选择个人功能需要的widget
     */

    private EditText et_search;
    private RecyclerView recycle_lease_per;
    private SwipeRefreshLayout refresh;
    private NestedScrollView nestedSV;
    private Context context;
    private LeasePerAdapter adapter;
    private String userId;
    /**
     * Set to "refresh" only during pull-to-refresh so GetPersonList skips its progress dialog
     * while the swipe indicator is showing; every other reload path sets it back to "".
     */
    private String Refresh = "";
    /**
     * Offset sent to the server, computed as mMorePageNumber * limit; for example page 2 with
     * limit 15 gives start 30.
     */
    private int start = 0;
    private int limit = 15;
    private int mMorePageNumber = 0;
    /**
     * Cleared when a load-more page returns no rows or fewer than 15, which stops further scroll
     * loads until a reset sets it true again.
     */
    private boolean isload = true;
    private DialogUtils dialogUtils;
    private static final int MAX_LENGTH = 9;

    /**
     * The menu callback compares the chosen text with these exact strings, so renaming a label
     * here also requires changing the matching equals check.
     */
    final private String[] menu = new String[]{"客户详情", "修改客户", "问卷调查", "附件管理"};

    /**
     * Reused buffer for each load-more page; it is cleared before filling so addFootItem receives
     * only the newest page.
     */
    private final List<LeasePersonEntity.DataEntity> more = new ArrayList<>();

    /**
     * 关闭上拉下拉后刷新list
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Sent by pull-to-refresh, whose listener has already set start to 0 and limit to 15
            // before posting.
            if (msg.arg1 == 10) {
                GetPersonList(userId, et_search.getText().toString(), "" + start, "" + limit);
            }
            // Sent by the search watcher: paging is reset, and empty strings are sent for start
            // and limit rather than numbers.
            if (msg.arg1 == 5) {
                Refresh = "";
                isload = true;
                start = 0;
                mMorePageNumber = 0;
                GetPersonList(userId, et_search.getText().toString(), "", "");
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        context = this;
        LinearLayout back = (LinearLayout) getView(R.id.layout_back);
        TextView tvCenter = (TextView) getView(R.id.tv_center);
        et_search = (EditText) getView(R.id.et_search);
        recycle_lease_per = (RecyclerView) getView(R.id.recycle_lease_per);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        nestedSV = (NestedScrollView) getView(R.id.nestedSV);
        tvCenter.setText("个人客户");
        et_search.setHint("按客户姓名或联系电话模糊查询");
        SPUtil sp = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        userId = sp.getString("userId", "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_lease_per.setLayoutManager(layoutManager);
        recycle_lease_per.setHasFixedSize(true);
        // The list sits inside nestedSV, which does the scrolling; load-more is detected on
        // nestedSV's scroll listener, not on the RecyclerView.
        recycle_lease_per.setNestedScrollingEnabled(false);
        recycle_lease_per.setFocusable(false);

        adapter = new LeasePerAdapter(context);
        // First request uses start 0 and limit 15; the adapter is only attached to the
        // RecyclerView once a successful response arrives.
        GetPersonList(userId, et_search.getText().toString(), start + "", limit + "");
        // Edit and survey are started with request code 102 so onActivityResult can reload the
        // list; attachment management is started without a result, so no reload follows it.
        adapter.setCallBack(data -> BottomMenu.show(this, menu, (text, index) -> {
            if (text.equals("客户详情")) {
                JumpUtil.startActToData(context, PersonDetailActivity.class, data.getId() + "", 0);
            }
            if (text.equals("修改客户")) {
                Intent intent = new Intent(context, UpdatePersonActivity.class);
                intent.putExtra("actFlag", data.getId() + "");
                startActivityForResult(intent, 102);
            }
            if (text.equals("问卷调查")) {
                Intent intent = new Intent(context, LeaseSaveSurveyActivity.class);
                intent.putExtra("actFlag", data.getId() + "");
                intent.putExtra("type", "1");
                startActivityForResult(intent, 102);
            }
            if (text.equals("附件管理")){
                Intent intent = new Intent(context, LeaseFileActivity.class);
                intent.putExtra("id", data.getId() + "");
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        }, true).setTitle("个人客户"));
        // DeletePerson runs only when Confirm reports isUpdate true, and each button dismisses the
        // dialog only in that case.
        adapter.setClickCallBack(data -> new IosDialog(context, new IosDialog.DialogClick() {
            @Override
            public void Confirm(AlertDialog dialog, boolean isUpdate) {
                if (isUpdate) {
                    DeletePerson(data.getId() + "");
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(AlertDialog dialog, boolean isUpdate) {
                if (isUpdate) {
                    dialog.dismiss();
                }
            }
        }).setTitle("删除提示").setMessage("是否确认删除该客户!").setSelectNegative("取消").setSelectPositive("确定").showDialog());

        et_search.addTextChangedListener(
                new TextWatcher() {
                    private CharSequence temp;//当前输入的文本
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        temp = s;
                    }
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The selection bounds locate the cursor, which decides where the excess
                        // characters are cut.
                        int editStart = et_search.getSelectionStart();
                        int editEnd = et_search.getSelectionEnd();
                        if (temp.length() > MAX_LENGTH) {
                            Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                            // Removes the excess characters just before the cursor. setText then
                            // runs this watcher again; on that pass the length is within
                            // MAX_LENGTH, so a search is still sent.
                            int excess = temp.length() - MAX_LENGTH;
                            // Example: 11 characters with the cursor at 11 give excess 2 and from
                            // 9, removing the last two; with the cursor at 1, from is clamped to 0
                            // and characters 0 and 1 are removed.
                            int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                            editable.delete(from, from + excess);
                            et_search.setText(editable);
                            et_search.setSelection(from);
                        } else {
                            //重新获取个人客户
                            Message message = new Message();
                            // Each accepted edit posts a reset search, so every keystroke within
                            // the limit sends a new request from the first page.
                            message.arg1 = 5;
                            handler.sendMessage(message);

                        }
                    }
                }
        );
        initLoadMoreListener();
        initPullRefresh();
        back.setOnClickListener(v -> {
            finish();
        });
    }


    /**
     * 更改后提示状态
     */
    private void showDialogTip(String reason) {
        // The list is reloaded only after the user taps the button, using the current search text
        // from the first page with the current limit.
        MessageDialog.show(context, "消息提示", reason, "知道了", (dialog, which) -> {
            Refresh = "";
            isload = true;
            start = 0;
            mMorePageNumber = 0;
            GetPersonList(userId, et_search.getText().toString(), "" + start, "" + limit);
        });

    }

    //删除个人客户
    final void DeletePerson(String id) {
        // On a network error the progress dialog is only dismissed and the list is not reloaded.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/DeletePerson")
                .addParam("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // Both outcomes go through showDialogTip, so the list reloads only after the user
                // closes the message; on success the server's data string is shown as the message.
                ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                if (resultDataEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    showDialogTip(resultDataEntity.getData());
                } else {
                    showDialogTip("该客户已有业务办理，不能删除！");
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * 个人客户
     */
    private void GetPersonList(String userId, String search, String start, String limit) {
        // Pull-to-refresh already shows the swipe indicator, so the blocking progress dialog is
        // skipped for it.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetPersonList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                refresh.setRefreshing(false);
                showToast("加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                LeasePersonEntity leasePersonEntity = JSON.parseObject(response, LeasePersonEntity.class);
                if (leasePersonEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    // Replaces the adapter contents with this response instead of appending, then
                    // re-attaches the adapter on every successful load.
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

    /**
     * 个人客户加载更多
     */
    private void NewsMore(String userId, String search, String start, String limit) {
        // Same endpoint as GetPersonList, but the rows are appended through addFootItem instead of
        // replacing the list.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetPersonList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("start", start)
                .addParam("limit", limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                // Rolls back the page counter so the next scroll retries the same offset; for
                // example counter 2 drops to 1, and the next scroll raises it back to 2, giving
                // start 30 again.
                if (mMorePageNumber > 0) {
                    mMorePageNumber--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LeasePersonEntity leasePersonEntity = JSON.parseObject(response, LeasePersonEntity.class);
                if (leasePersonEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    if (leasePersonEntity.getData().size() != 0) {
                        more.clear();
                        more.addAll(leasePersonEntity.getData());
                        adapter.addFootItem(more);
                        isload = true;
                        // The last-page test uses the literal 15, which matches the default limit,
                        // so a full page keeps loading enabled.
                        if (leasePersonEntity.getData().size() < 15) {
                            showToast("没有更多了");
                            isload = false;
                        }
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

    //下拉刷新
    private void initPullRefresh() {
        // Resets paging and posts arg1 10; the handler then fetches with the start and limit
        // values set here.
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


    //上拉加载更多
    private void initLoadMoreListener() {
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldscrollX, oldscrollY) -> {
            // Fires only when scrollY exactly equals content height minus viewport height; for
            // example a 2000 px child in an 800 px view triggers at scrollY 1200.
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                if (isload) {
                    // The counter is advanced before start is computed, so the first load-more
                    // asks for start 15 when limit is 15.
                    mMorePageNumber++;
                    start = (mMorePageNumber) * limit;
                    NewsMore(userId, et_search.getText().toString(), "" + start, "" + limit);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 102 comes from the edit and survey screens; result codes 101 and 105 both
        // reset paging and reload the first page with the current search text.
        if (requestCode == 102) {
            if (resultCode == 101) {
                isload = true;
                start = 0;
                mMorePageNumber = 0;
                limit = 15;
                Refresh = "";
                GetPersonList(userId, et_search.getText().toString(), start + "", limit + "");
            }
            if (resultCode == 105) {
                isload = true;
                start = 0;
                mMorePageNumber = 0;
                limit = 15;
                Refresh = "";
                GetPersonList(userId, et_search.getText().toString(), start + "", limit + "");
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_lease_person;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
