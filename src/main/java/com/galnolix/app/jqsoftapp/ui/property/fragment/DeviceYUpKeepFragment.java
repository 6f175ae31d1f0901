/*
 * Shows a pull-to-refresh list of device maintenance tasks fetched from GetUpkeepAll with state
 * "1". The list is filtered by the signed-in user's id and by an optional plan date picked in a
 * date dialog. Tapping a row opens a three-button dialog: one button opens
 * DeviceUpKeepInfoActivity with the row's id and entity, and another runs two requests,
 * GetUpkeepImplementById and then GetUpkeepImplementDoc, ending by handing a file URL to
 * FileDisplayUtils. The Refresh field is shared by every load: once a pull has set it, later loads
 * no longer show the progress dialog.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DeviceYUpKeepAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.UpkeepOkDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.UpkeepAllEntity;
import com.galnolix.app.jqsoftapp.entity.UpkeepImplementByIdEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.DeviceUpKeepInfoActivity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @describe 设备保养--已保养
 */
public class DeviceYUpKeepFragment extends BaseFragment {
    /**
     * Taken from getContext() in initView and used for the dialogs, the adapter and the intents;
     * it stays null until initView runs.
     */
    Context context;
    private RecyclerView recycleUpkeep;//保养任务
    private SwipeRefreshLayout refresh;//下拉刷新布局
    private DeviceYUpKeepAdapter keepAdapter;
    private DialogUtils dialogUtils;

    private TextView tvTimeStart;
    private ImageView ivDateStart;
    /**
     * Holds the last document URL built in GetUpkeepImplementDoc; it is written only there and
     * passed straight to FileDisplayUtils.
     */
    private String filePath;
    /**
     * Set to "refresh" by the first pull-to-refresh and never cleared, so from then on
     * GetUpkeepAll skips its progress dialog on every call, date picks included.
     */
    private String Refresh = "";
    /**
     * Read once in initView from shared preferences with an empty-string default, and that value
     * is sent as the userId query parameter.
     */
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_upkeep;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        context = getContext();
        tvTimeStart = (TextView) getView(R.id.tv_time_start);
        ivDateStart = (ImageView) getView(R.id.iv_date_start);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        recycleUpkeep = (RecyclerView) getView(R.id.recycle_upkeep);

        dialogUtils = new DialogUtils(context);
        userId = new SPUtil(context).getString("userId", "");

        selectTime();

        // The label shows today's date, but the first load below sends an empty planDate, so the
        // date shown does not filter the initial list.
        tvTimeStart.setText(DateContentUtils.getTodayDateTime());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycleUpkeep.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is attached to the RecyclerView only inside a successful GetUpkeepAll
        // response, so until then the list has no adapter.
        keepAdapter = new DeviceYUpKeepAdapter(context);
        GetUpkeepAll("",userId);
        // Each row click builds a new dialog that captures that row's entity; each of its three
        // callbacks acts only when confirm is true.
        keepAdapter.setOnItemClick(entity -> {
            //设备保养对话框
            new UpkeepOkDialog(context, R.style.dialog, new UpkeepOkDialog.OnCloseListener() {
                @Override
                public void Details(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        //设备保养管理--已保养--》详情
                        Intent intent = new Intent(context, DeviceUpKeepInfoActivity.class);
                        // The row id reaches DeviceUpKeepInfoActivity twice: as the actFlag string
                        // extra and inside the serialized entity in the bundle.
                        intent.putExtra("actFlag", String.valueOf(entity.getId()));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("entity", entity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }

                @Override
                public void LookWord(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        //查看文档
                        GetUpkeepImplementById(String.valueOf(entity.getId()));
                        dialog.dismiss();
                    }
                }

                @Override
                public void Cancel(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                    }
                }

            }).setTitle("设备保养").setCancelButton("取消").setDetails("保养详情").setLookWord("查看文档").setshow();
        });


        // Registered after the first load has been issued; each pull reloads with an empty
        // planDate, ignoring whatever date the label shows.
        initPullRefresh();

    }

    private void selectTime() {
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            // Created once along with the listener, so the dialog always opens on the date
            // captured when selectTime ran, not on the last picked date.
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(context, 0,
                        (view, year, month, dayOfMonth) -> {
                            // Builds the label by plain concatenation with no zero padding, and
                            // the same text is then sent as planDate, so the server gets exactly
                            // the format shown here.
                            tvTimeStart.setText(year + "-" + month + "-" + dayOfMonth);
                            GetUpkeepAll(tvTimeStart.getText().toString(),userId);
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false)
                        .show();
            }
        });
    }

    /**
     * @describe 查看文档
     */
    final void GetUpkeepImplementById(String id) {
        // Shows the progress dialog for the first request; on success it is dismissed and
        // GetUpkeepImplementDoc shows it again for the second request.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/DeviceApp/GetUpkeepImplementById")
                .addParam("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                UpkeepImplementByIdEntity entity = JSON.parseObject(response, UpkeepImplementByIdEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    // When no implement record comes back, the chain stops here with the dialog
                    // already dismissed and no document opened.
                    if (entity.getData() != null) {
                        // The second request is keyed by the implement record's own id, not by the
                        // task id passed into this method.
                        GetUpkeepImplementDoc(String.valueOf(entity.getData().getId()));
                    }
                } else {
                    dialogUtils.showWarning();
                }
            }
        });
    }

    private void GetUpkeepImplementDoc(String ukpmId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/DeviceApp/GetUpkeepImplementDoc")
                .addParam("ukpmId", ukpmId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    // Joins the base URL, a fixed upload folder, a folder named by ukpmId and the
                    // file name returned in data; for ukpmId 7 and data "a.doc" the URL ends in
                    // "/Files/7/a.doc".
                    filePath = getUrl() + "/Upload/DeviceFile/UpkImpIement/Files/" + ukpmId + "/"
                            +entity.getData();
                    FileDisplayUtils.getInstance().show(context, filePath);
                } else {
                    dialogUtils.showWarning();
                }
            }
        });
    }


    private void GetUpkeepAll(String planDate,String userId) {

        // Skipped only after a pull has set Refresh, since the pull's own indicator is showing by
        // then.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }

        OkHttpUtils.get().url(getUrl() + "/api/DeviceApp/GetUpkeepAll")
                .addParam("planDate", planDate)
                .addParam("state", "1")
                .addParam("start", "")
                .addParam("limit", "")
                .addParam("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                UpkeepAllEntity entity = JSON.parseObject(response, UpkeepAllEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();


                    // Each success replaces the adapter's data with the new list and sets the
                    // adapter on the RecyclerView again; the pull indicator is stopped only on
                    // this path.
                    keepAdapter.setEntity(entity.getData());
                    recycleUpkeep.setAdapter(keepAdapter);
                    refresh.setRefreshing(false);

                } else {
                    dialogUtils.showWarning();
                }
            }
        });
    }

    /**
     * @describe 下拉刷新设备
     */
    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            GetUpkeepAll("",userId);

        });
    }


}
