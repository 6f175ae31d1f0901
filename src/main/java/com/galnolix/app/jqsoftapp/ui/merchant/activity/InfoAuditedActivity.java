/*
 * Merchant screen that lists information the user has already audited, read-only, with search and
 * pull-to-refresh. GetInformationReleaseListByUserId loads the list for the logged-in user and the
 * current search text on start, on every search edit and on each pull. A successful load replaces
 * the adapter's rows and reattaches it to the RecyclerView. Here pull-to-refresh calls the loader
 * directly instead of going through a Handler.
 */
package com.galnolix.app.jqsoftapp.ui.merchant.activity;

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
import com.galnolix.app.jqsoftapp.adapter.InfoAuditedAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.InfoAuditedEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class InfoAuditedActivity extends BaseActivity {

    private RecyclerView recycle_info;
    private EditText et_search;
    private DialogUtils dialogUtils;
    private InfoAuditedAdapter adapter;
    private SwipeRefreshLayout refresh;
    /**
     * The first pull sets this to "refresh" and this class never clears it, so every later load,
     * search included, skips the progress dialog.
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
        tv_center.setText("已审核信息");
        dialogUtils = new DialogUtils(this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        recycle_info.setLayoutManager(mLinearLayoutManager);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_info.setItemAnimator(new DefaultItemAnimator());

        // Created before the search listener and the first load, so any response has an adapter to
        // fill.
        adapter = new InfoAuditedAdapter(this);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches send the current text; clearing the box sends an empty search, so
                // each edit triggers a new request.
                if (!s.toString().isEmpty()) {
                    GetInformationReleaseListByUserId(getLoginUserId(), s.toString());
                } else {
                    GetInformationReleaseListByUserId(getLoginUserId(), "");
                }

            }
        });


        GetInformationReleaseListByUserId(getLoginUserId(), "");

        layout_back.setOnClickListener((v) -> {
            finish();
        });
        initPullRefresh();
    }

    private void GetInformationReleaseListByUserId(String userId, String search) {
        // Once a pull refresh has happened, the swipe spinner stands in for the progress dialog.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/MerchantApp/GetInformationReleaseListByUserId")
                .addParam("userId", userId)
                .addParam("search", search)
                .addParam("start", "")
                .addParam("limit", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // The error text comes from validateError; the spinner is stopped so a
                        // failed pull does not keep spinning.
                        String error = validateError(e, response);
                        dialogUtils.showError(error);
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // When the success flag is false, a generic warning is shown and the rows
                        // already displayed stay.
                        InfoAuditedEntity entity = JSON.parseObject(response, InfoAuditedEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setEntities(entity.getData());
                            // The adapter is reattached after every successful load. The swipe
                            // spinner is stopped on success and on failure.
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
            // Reuses the current search text, so a filtered list stays filtered after a pull.
            GetInformationReleaseListByUserId(getLoginUserId(), et_search.getText().toString());
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_info_audited;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
