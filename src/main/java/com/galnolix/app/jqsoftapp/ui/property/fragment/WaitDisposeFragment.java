/*
 * Shows a project spinner and the pending items for the selected project and the stored user id.
 * initView loads the project list once, and the spinner's selection listener then fetches the
 * pending items for the chosen project. The same fetch runs again on pull-to-refresh and when the
 * details screen returns result 121. proId is set only by a spinner selection, so it is null until
 * one happens.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.adapter.WaitDisposeAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.entity.WaitDisposeEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.WaitDisposeDetailsActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class WaitDisposeFragment extends BaseFragment {
    private Spinner spProject;
    private SpProAdapter spProAdapter;
    private final List<ProjectByUserIdEntity.DataEntity> entityList = new ArrayList<>();
    private TextView tvTimeEnd;
    private RecyclerView recycleWaitDispose;
    private WaitDisposeAdapter adapter;
    private SwipeRefreshLayout refresh;
    private String proId;
    private String userId;
    /**
     * Set to "refresh" by the first pull-to-refresh and never reset. After that, every load skips
     * the progress dialog, including loads started by a selection.
     */
    private String Refresh = "";
    private DialogUtils dialogUtils;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wait_dispose;
    }

    @Override
    protected void initView(View inflatedView, Bundle savedInstanceState) {
        Context context = getContext();
        spProject = (Spinner) getView(R.id.sp_project);
        tvTimeEnd = (TextView) getView(R.id.tv_time_end);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        recycleWaitDispose = (RecyclerView) getView(R.id.recycle_wait_dispose);
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleWaitDispose.setLayoutManager(layoutManager);
        userId = spUtil.getString("userId", "");
        GetProjectByUserId(userId);
        adapter = new WaitDisposeAdapter(getHoldingActivity());
        spProject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes entityList directly; this is valid because the spinner adapter
                // was built from that same list.
                proId = entityList.get(position).getId() + "";
                GetWaitDispose(userId, proId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapter.setCallBack(item -> {
            Intent mIntent = new Intent(context, WaitDisposeDetailsActivity.class);
            mIntent.putExtra("actFlag", item);
            mIntent.putExtra("projectId", proId);
            // Request code 120 is matched in onActivityResult together with result code 121 to
            // trigger a reload.
            startActivityForResult(mIntent, 120);
        });

        initPullRefresh();
    }

    /**
     * Sends empty start and limit parameters. On failure, or on an unsuccessful response, the
     * dialog and the refresh spinner are stopped and the current list is left as it was.
     */
    private void GetWaitDispose(String userId, String proId) {
        if(!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl() + "/api/ComplainApp/GetWaitDispose")
                .addParam("userId", userId)
                .addParam("proId", proId)
                .addParam("start", "")
                .addParam("limit", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WaitDisposeEntity entity = JSON.parseObject(response, WaitDisposeEntity.class);
                        dialogUtils.dismiss();
                        refresh.setRefreshing(false);
                        if (entity.isSuccess()) {
                            // Shows the item count followed by a unit character in red, for
                            // example "3条" for three items.
                            tvTimeEnd.setText(entity.getData().size() + "条");
                            tvTimeEnd.setTextColor(tvTimeEnd.getResources().getColor(R.color.btn_red));
                            // The adapter is given the new data and re-attached on every
                            // successful load, which replaces the previous rows.
                            adapter.setDataEntities(entity.getData());
                            recycleWaitDispose.setAdapter(adapter);
                        }
                    }
                });
    }

    /**
     * Keeps every project except one whose name equals a fixed string, appending to entityList.
     * Network errors, unsuccessful responses and empty data leave the spinner with no adapter, so
     * no selection fires and no pending list is loaded.
     */
    private void GetProjectByUserId(String userId) {
        OkHttpUtils.get()
                .url(getUrl() + "/api/ProjectApp/GetProjectByUserId")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ProjectByUserIdEntity entity = JSON.parseObject(response, ProjectByUserIdEntity.class);
                        if (entity.isSuccess()) {
                            if (entity.getData().size() != 0) {
                                for (int i = 0; i < entity.getData().size(); i++) {
                                    if (!entity.getData().get(i).getName().equals("金桥物业")) {
                                        entityList.add(entity.getData().get(i));
                                    }
                                }
                                spProAdapter = new SpProAdapter(getHoldingActivity(), entityList);
                                // A Spinner reports its initial selection after layout, which
                                // normally triggers the first GetWaitDispose call for position 0.
                                spProject.setAdapter(spProAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * Pull-to-refresh reuses the last selected proId and switches off the progress dialog through
     * the Refresh flag.
     */
    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            Refresh =  "refresh";
            GetWaitDispose(userId, proId);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the details activity started with request 120 finishes with result
        // code 121; any other result leaves the list as it is.
        if (requestCode == 120 && resultCode == 121) {
            GetWaitDispose(userId, proId);
        }
    }
}
