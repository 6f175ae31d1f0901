/*
 * Shows a paged, searchable list of records for the user whose userId is stored in SPUtil, fetched
 * from the GetEnterAppList endpoint. GetEnterAppList loads the first page and replaces the
 * adapter's list. GetEnterAppListMore fetches later pages and appends them as footer items. Search
 * edits and pull-to-refresh do not request directly: they post a message to handler, which resets
 * the paging state and reloads page one. The fields start, limit, mMorePageNumber and isLoad are
 * shared by the handler, the scroll listener and both response callbacks, and every request sends
 * the current search text.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.galnolix.app.jqsoftapp.adapter.ArchivesAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.EnterAppListEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 入伙档案
 */
public class ArchivesActivity extends BaseActivity {
    private Context context;
    private LinearLayout layout_back;
    private TextView tv_center;  //标题
    private EditText et_search;
    private RecyclerView recycle_record;
    private SwipeRefreshLayout refresh;
    private String userId;
    private DialogUtils dialogUtils;
    /**
     * Holds "refresh" once a pull-to-refresh has run. From then on GetEnterAppList skips the
     * progress dialog, because nothing in this class sets it back.
     */
    private String Refresh = "";

    /*上滑加载更多*/
    private boolean isLoad = true; //控制滑动到底部是否继续刷新
    private final List<EnterAppListEntity.DataEntity> more = new ArrayList<>();
    private int start = 0;  //记录进入页面时的起始数字
    private int limit = 8;       //起始数字叠加
    /**
     * Number of pages loaded after the first one; page n starts at limit * n.
     */
    private int mMorePageNumber = 0;
    /**
     * Longest search text the watcher keeps.
     */
    private static final int MAX_LENGTH = 9;

    private ArchivesAdapter adapter;
    /**
     * Handler() binds to the looper of the thread that builds the activity, so both message codes
     * are handled on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 10 carries the server's error text in obj, posted when a first-page load
            // reports failure.
            if (msg.arg1 == 10) {
                final CustomeDialog dialog = new CustomeDialog(context, msg.obj.toString(), confirm -> {
                });
                dialog.setTitle("提示").show();
            }
            // Code 3 comes from a search edit and code 11 from pull-to-refresh; both end in the
            // same first-page reload.
            if (msg.arg1 == 3 || msg.arg1 == 11) {
                // Reloads the first page: paging is reset to start 0 before the request.
                start = 0;
                mMorePageNumber = 0;
                isLoad = true;
                GetEnterAppList(userId,et_search.getText().toString(), start+ "", limit + "");
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        // Set first, because SPUtil, DialogUtils, the adapter and the dialogs all take it.
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)     //状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)
                .init();
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_center = (TextView) getView(R.id.tv_center);  //标题
        et_search = (EditText) getView(R.id.et_search);
        recycle_record = (RecyclerView) getView(R.id.recycle_record);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);

        tv_center.setText("入伙房间");

        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // An empty string is used when no userId is stored, and it is sent to the server as is.
        userId = spUtil.getString("userId", "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_record.setLayoutManager(layoutManager);
        adapter = new ArchivesAdapter(context);

        // Loads the first page with start 0 and limit 8. This runs before the watcher is attached,
        // so the call does not also produce a search message.
        GetEnterAppList(userId,et_search.getText().toString(), start + "", limit + "");

        et_search.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;  //变化后的文本
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }
            @Override
            public void afterTextChanged(Editable editable) {
                int editStart = et_search.getSelectionStart();
                int editEnd = et_search.getSelectionEnd();
                // Over nine characters, the excess characters just before the cursor are removed
                // and the text is put back. For example, typing a tenth character at the end drops
                // it again. Only edits within the limit trigger a search.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    int excess = temp.length() - MAX_LENGTH;
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    editable.delete(from, from + excess);
                    // Putting the text back fires the watcher again; that pass, now within the
                    // limit, posts a search message.
                    et_search.setText(editable);
                    et_search.setSelection(from);
                }else {
                    Message message = new Message();
                    message.arg1 = 3;
                    handler.sendMessage(message);
                }
            }
        });
        // A tapped row opens ArchivesRecordActivity, passing its id and file count as strings.
        adapter.setCallBack(list -> {
            Intent intent = new Intent(context, ArchivesRecordActivity.class);
            intent.putExtra("id", list.getId() + "");
            intent.putExtra("count", list.getFileCount() + "");
            startActivity(intent);
        });
        initPullRefresh();
        initLoadMoreListener();
        layout_back.setOnClickListener(v -> finish());
    }

    /**
     * Replaces the list with one page. The parameters are sent as string query values. On a
     * success flag the rows go to the adapter; otherwise the server message is shown through
     * handler code 10. A network error hides the dialog and the spinner and shows a toast.
     */
    private void GetEnterAppList(String userId, String search, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/SignArchivesApp/GetEnterAppList")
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
                        showToast("网络请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EnterAppListEntity entity = JSON.parseObject(response, EnterAppListEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // A first-page load stops the refresh spinner here or on error.
                            adapter.setList(entity.getData());
                            // The adapter is attached only here, so the RecyclerView has no
                            // adapter until the first successful load.
                            recycle_record.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        } else {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 10;
                            message.obj = entity.getMsg();
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Appends the next page. It shows no progress dialog, and a failed request rolls the page
     * counter back so the same page is requested again.
     */
    private void GetEnterAppListMore(String userId, String search, String start, String limit) {
        // Uses the same endpoint and parameters as the first-page load; only the handling of the
        // result differs.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/SignArchivesApp/GetEnterAppList")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("start", start)
                .addParam("limit", limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        mMorePageNumber--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EnterAppListEntity entity = JSON.parseObject(response, EnterAppListEntity.class);
                        if (entity.isSuccess()) {
                            // An empty page stops further load-more requests until a reload sets
                            // isLoad back to true.
                            if (entity.getData().size() != 0) {
                                // A page shorter than 8 rows is taken to mean the server has no
                                // more rows.
                                if (entity.getData().size() < 8) {
                                    showToast("没有更多了");
                                    isLoad = false;
                                }
                                // The shared buffer is emptied first, so only this page's rows are
                                // handed to AddFooterItem.
                                more.clear();
                                more.addAll(entity.getData());
                                adapter.AddFooterItem(more);
                                isLoad = true;
                            } else {
                                isLoad = false;
                            }
                        }
                    }
                });
    }

    /*刷新*/
    private void initPullRefresh() {
        // Resets the paging fields here, and handler code 11 resets them again before the reload.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            start = 0;
            limit = 8;
            mMorePageNumber = 0;
            isLoad = true;
            Message message = new Message();
            message.arg1 = 11;
            handler.sendMessage(message);
        });
    }

    /**
     * 监听滑动事件
     */
    private void initLoadMoreListener() {
        // lastVisibleItem is updated on every scroll and read when scrolling stops.
        recycle_record.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isLoad) {
                    // Fires only when scrolling has stopped and the last adapter position is
                    // visible. For example, with 8 items, position 7 visible gives 7 + 1 == 8.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                        mMorePageNumber++;
                        // With limit 8, the first load-more asks for start 8 and the next one for
                        // start 16.
                        start = limit * mMorePageNumber;
                        GetEnterAppListMore(userId,et_search.getText().toString(), start + "", limit + "");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_archives_wy;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
