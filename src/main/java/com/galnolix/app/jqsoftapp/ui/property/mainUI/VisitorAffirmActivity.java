/*
 * Shows the history of confirmed visits for the user id stored in SPUtil, fetched from
 * /api/VisitorApp/GetVisitorAffirm. initView wires the views and starts the first fetch with
 * whatever the search box holds, then hooks the search box and pull-to-refresh to the same fetch
 * method, so every reload uses the current box text. Each successful response replaces the
 * adapter's list, and tapping an item opens a VisitorAffirmDialog with its details. The Refresh
 * field is shared by the pull listener and the fetch method and decides whether a progress dialog
 * appears.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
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
import com.galnolix.app.jqsoftapp.adapter.VisitorAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.VisitorAffirmDialog;
import com.galnolix.app.jqsoftapp.entity.VisitorRegisterEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 来访确认记录界面
 */

public class VisitorAffirmActivity extends BaseActivity {

    private SwipeRefreshLayout refresh;
    private EditText etNameRearch;
    private RecyclerView recycleVisitor;
    private VisitorAdapter adapter;
    private Context context;
    private DialogUtils dialogUtils;
    /**
     * Set to "refresh" by the pull listener and never cleared in this class, so after the first
     * pull every later fetch, searches included, runs without the progress dialog.
     */
    private String Refresh="";
    /**
     * Read once in initView from SPUtil under "userId", defaulting to an empty string, and sent
     * with every fetch.
     */
    private String userId;

    @Override
    public void initView() {
        super.initView();
        context=this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        etNameRearch=(EditText) findViewById(R.id.et_name_rearch);
        refresh=(SwipeRefreshLayout)findViewById(R.id.refresh);
        recycleVisitor=(RecyclerView)findViewById(R.id.recycle_Visitor);
        tv_center.setText("来访历史记录");

        dialogUtils = new DialogUtils(context);
        SPUtil spUtil = new SPUtil(context);
        userId = spUtil.getString("userId","");
        //-----------------------数据显示----------------------------
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycleVisitor.setLayoutManager(layoutManager);//这里用线性显示 类似于listview
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Not attached here; the success callback of the fetch attaches it, so the list stays
        // empty until a response arrives.
        adapter = new VisitorAdapter(context);
        //------------------开始加载历史确认来访信息数据---------------------------------
        GetVisitorAffirm(userId,etNameRearch.getText().toString());
        // The tapped item's model is shown in a VisitorAffirmDialog; a confirm press only
        // dismisses it and sends nothing.
        adapter.setCallBack((model) -> {
            VisitorAffirmDialog dialog = new VisitorAffirmDialog(context,R.style.dialog, (dialog1, confirm) -> {
                if(confirm){

                   dialog1.dismiss();

                }

            });
            dialog.setTitle("来访记录详情").setData(model).setShow();

        });
//        --------------------搜索框监听--------------------------------
        etNameRearch.addTextChangedListener(new TextWatcher() {
            private CharSequence temp; // 监听前的文本
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            // Every edit that stays within MAX_LENGTH sends a new fetch with the whole box text,
            // one request per keystroke; longer input is trimmed and a toast shown instead.
            @Override
            public void afterTextChanged(Editable s) {
                int editStart = etNameRearch.getSelectionStart();
                int editEnd = etNameRearch.getSelectionEnd();
                // Over 15 characters, the excess characters just before the cursor are removed.
                // Example: typing a 16th character at the end leaves the cursor at 16, so
                // delete(15, 16) cuts the text back to 15.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(VisitorAffirmActivity.this, "只能输入15个字", Toast.LENGTH_SHORT).show();
                    int excess = temp.length() - MAX_LENGTH;
                    // Pasting 4 characters at position 5 into 14 gives 18 with the cursor at 9, so
                    // excess is 3, from is 6 and delete(6, 9) drops the last 3 pasted characters;
                    // the outer max keeps from at 0 or above.
                    int from = Math.max(0, Math.max(editStart, editEnd) - excess);
                    s.delete(from, from + excess);
                    etNameRearch.setText(s);
                    // setText resets the cursor, so it is put back where the removed characters
                    // were.
                    etNameRearch.setSelection(from);
                } else {
                    //-----------------------数据显示----------------------------
                    GetVisitorAffirm(userId,etNameRearch.getText().toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    //---------------------下拉刷新------------------------------
        initPullRefresh();
       // -------------------返回-----------------
        layout_back.setOnClickListener(v -> finish());

    }

    //-----------------------GetVisitorAffirm信息--------------------------
    private void GetVisitorAffirm(String userId, String search) {
        // Pull refreshes rely on the SwipeRefreshLayout spinner instead of the progress dialog.
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        // start and limit go out as empty strings, so no paging values are sent.
        OkHttpUtils.get().url(getUrl() + "/api/VisitorApp/GetVisitorAffirm")
                .addParam("userId",userId)
                .addParam("search",search)
                .addParam("start","")
                .addParam("limit","")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // Only the progress dialog closes on failure; the list keeps its previous contents
                // and no message is shown.
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                VisitorRegisterEntity visitorEntity = JSON.parseObject(response, VisitorRegisterEntity.class);
                if (visitorEntity.isSuccess()){
                    dialogUtils.dismiss();
                    // The whole list is replaced with the server's result; setAdapter runs on each
                    // success, which also attaches the adapter the first time.
                    adapter.setList(visitorEntity.getData());
                    recycleVisitor.setAdapter(adapter);
                    refresh.setRefreshing(false);        //刷新动画

                }else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    //---------------------下拉刷新------------------------------
    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            // Marks later fetches as refreshes, then reloads with the current search text.
            Refresh="refresh";
            GetVisitorAffirm(userId,etNameRearch.getText().toString());
        });
    }

    private final static int MAX_LENGTH = 15;
    @Override
    protected int getContentViewId() {
        // Same layout as the pending-visit screen, so both use the same view ids.
        return R.layout.activity_visitor_register;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
