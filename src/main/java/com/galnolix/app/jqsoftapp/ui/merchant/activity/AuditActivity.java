/*
 * Merchant screen that lists information awaiting audit and lets the user audit each item.
 * GetInformationReleaseListDS fetches the list for the logged-in user with the current search
 * text. It runs on start, on every edit of the search box, on pull-to-refresh through the handler,
 * and after a successful audit. Tapping an item opens AuditInfoReleaseDialog, and
 * AuditInformationRelease posts the result from that dialog. The server's reply is shown through
 * the handler and the list is reloaded. All these paths share the Refresh flag, which decides
 * whether a load shows the progress dialog.
 */
package com.galnolix.app.jqsoftapp.ui.merchant.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.InfoDSAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.AuditInfoReleaseDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.InformationReleaseListDSEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class AuditActivity extends BaseActivity {

    private RecyclerView recycle_info;
    private EditText et_search;
    private DialogUtils dialogUtils;
    private InfoDSAdapter adapter;
    private SwipeRefreshLayout refresh;
    /**
     * The first pull-to-refresh sets this to "refresh" and this class never clears it, so after
     * that no load shows the progress dialog, including search and post-audit reloads.
     */
    private String Refresh = "";

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        recycle_info = (RecyclerView) getView(R.id.recycle_info);
        et_search = (EditText) getView(R.id.et_search);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        tv_center.setText("待审信息");
        dialogUtils = new DialogUtils(this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        recycle_info.setLayoutManager(mLinearLayoutManager);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_info.setItemAnimator(new DefaultItemAnimator());

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches send the current text, so every edit, including clearing the box
                // to an empty search, issues a new request.
                if (!s.toString().isEmpty()) {
                    GetInformationReleaseListDS(getLoginUserId(), s.toString());
                } else {
                    GetInformationReleaseListDS(getLoginUserId(), "");
                }
            }
        });

        adapter = new InfoDSAdapter(this);

        // The adapter exists before this first load but is attached to the RecyclerView only in
        // onResponse, so the list stays empty until a load succeeds.
        GetInformationReleaseListDS(getLoginUserId(), "");

        // The adapter reports the tapped item's id, and the dialog supplies userId, audit state
        // and description; when isAdopt is false this lambda does nothing.
        adapter.setCallBack((id) -> {
            AuditInfoReleaseDialog auditInfoReleaseDialog = new AuditInfoReleaseDialog(AuditActivity.this, R.style.dialog, (dialog, isAdopt, userId, shstate, description) -> {
                if (isAdopt) {
                    // The dialog is dismissed as soon as the request is sent, not when it returns;
                    // the progress dialog covers the wait.
                    AuditInformationRelease(id, userId, description, shstate);
                    dialog.dismiss();
                }
            });
            auditInfoReleaseDialog.setTitle("信息审核").show();
        });

        layout_back.setOnClickListener((v) -> {
            finish();
        });
        initPullRefresh();
    }

    private void GetInformationReleaseListDS(String userId, String search) {
        // Once a pull refresh has set the flag, the swipe spinner is the only loading indicator.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/MerchantApp/GetInformationReleaseListDS")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("start", "")
                .addParam("limit", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // validateError builds the shown text from the exception and response; the
                        // spinner is stopped here too, so a failed pull does not keep spinning.
                        String error = validateError(e, response);
                        dialogUtils.showError(error);
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // fastjson maps the body onto the entity; when isSuccess is false a
                        // generic warning is shown and the rows already on screen stay.
                        InformationReleaseListDSEntity entity = JSON.parseObject(response, InformationReleaseListDSEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setDataEntities(entity.getData());
                            // The adapter is reattached after every successful load. The swipe
                            // spinner is stopped whatever the outcome.
                            recycle_info.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        } else {
                            dialogUtils.showWarning();
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }

    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            // Pull-to-refresh goes through the handler with arg1 1 instead of calling the loader
            // directly; the handler reloads with the current search text.
            Message message = new Message();
            message.arg1 = 1;
            handler.sendMessage(message);
        });
    }

    private void AuditInformationRelease(String id, String userId, String description, String shstate) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .post()
                .url(getUrl() + "/api/MerchantApp/AuditInformationRelease")
                .addParam("id", id)
                .addParam("userId", userId)
                .addParam("idea", description)
                .addParam("shState", shstate)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        String error = validateError(e, response);
                        dialogUtils.showError(error);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // arg1 10 carries the server's data as the text for a notice dialog;
                            // sendMessage only queues it, so the dialog appears after this
                            // callback returns while the reload below starts at once.
                            Message message = new Message();
                            message.arg1 = 10;
                            message.obj = entity.getData();
                            handler.sendMessage(message);
                            // Passing the current search text keeps the user's filter on the
                            // refreshed list.
                            GetInformationReleaseListDS(getLoginUserId(), et_search.getText().toString());
                        } else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * messages run on that looper; arg1 picks the action, and values other than 1 and 10 are
     * ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                GetInformationReleaseListDS(getLoginUserId(), et_search.getText().toString());
            }
            if (msg.arg1 == 10) {
                // Shows msg.obj as text under the title 提示; the click callback is empty, so the
                // dialog only informs.
                CustomeDialog dialog = new CustomeDialog(AuditActivity.this, msg.obj.toString(),
                        isOk -> {

                        });
                dialog.setTitle("提示").show();
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_audit;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
