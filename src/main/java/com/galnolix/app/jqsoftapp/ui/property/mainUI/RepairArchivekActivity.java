/*
 * Lists the stored user's repair requests in state "7" (awaiting archive) and lets each one be
 * archived after a confirmation dialog. GetRepairByState fills RepairByStateAdapter on success.
 * Archive calls the server and, on success, reloads through GetRepairByState. Pull-to-refresh and
 * a result with request code 102 and result code 101 also reload, and the Refresh field decides
 * whether a load shows the progress dialog.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RepairByStateAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.entity.RepairByStateEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 报修待归档
 */

public class RepairArchivekActivity extends BaseActivity {
    private Context context;
    private LinearLayout back_layout;
    private TextView tv_title;
    private RecyclerView recyle_hf;
    private SwipeRefreshLayout refresh;
    private DialogUtils dialogUtils;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar
                .with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        back_layout = this.getView(R.id.layout_back);
        tv_title = this.getView(R.id.tv_center);
        recyle_hf = this.getView(R.id.recyle_hf);
        refresh = this.getView(R.id.refresh);

        tv_title.setText("报修归档");
        back_layout.setOnClickListener(v -> finish());
        // userId is read once from stored preferences, with "" as the default, and reused for
        // every load and archive call.
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        userId = spUtil.getString("userId", "");

        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyle_hf.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The click callback acts only when the tag it receives equals "待归档"; confirming takes the
        // applyId of the item at that position and archives it for the stored userId.
        adapter = new RepairByStateAdapter(context,
                (entities, position, tag, tvStateTag) -> {
                    if (tag.equals("待归档")){
                        new IosDialog(context, new IosDialog.DialogClick() {
                            @Override
                            public void Confirm(AlertDialog dialog, boolean result) {
                                if (result){
                                    //归档 是否归档?
                                    Archive(entities.get(position).getApplyId()+"",userId);
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void Cancel(AlertDialog dialog, boolean result) {
                                // The dialog is closed here only when result is true.
                                if (result){
                                    dialog.dismiss();
                                }
                            }
                        }).setMessage("是否归档?").setTitle("报修归档").setSelectPositive("归档").setSelectNegative("取消").showDialog();
                    }
                }
        );
        adapter.setTag("待归档");
        GetRepairByState(userId);
        initPullRefresh();
    }
    private RepairByStateAdapter adapter;
    private String userId;
    private void GetRepairByState(String userId){
        // The progress dialog is skipped only once Refresh holds REFRESH; it starts empty, so the
        // first load shows it.
        if (!Refresh.equals(REFRESH)){
            dialogUtils.showProgressDialog();
        }

        OkHttpUtils
                .get()
                .url(getUrl()+"/api/RepairApp/GetRepairByState")
                .addParam("userId",userId)
                .addParam("state","7")       // 7待归档
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // A failed request leaves the list as it was.
                        dialogUtils.dismiss();
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RepairByStateEntity repairByStateEntity = JSON.parseObject(response,RepairByStateEntity.class);
                        // Only a successful response replaces the adapter's data; otherwise the
                        // list keeps its previous rows.
                        if (repairByStateEntity.isSuccess()){
                            dialogUtils.dismiss();
                            adapter.setDataEntities(repairByStateEntity.getData());
                            // The adapter is attached again on every successful load. The
                            // pull-to-refresh indicator is stopped on success and on failure.
                            recyle_hf.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        }else {
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Refresh starts empty and is set to REFRESH by the first pull-to-refresh. Nothing resets it,
     * so from then on no load in this activity shows the progress dialog, including the reload
     * after an archive.
     */
    private String Refresh = "";
    private final  String REFRESH = "refresh";
    /**
     * Archives one request; only a successful response triggers a reload with the same userId, so
     * the list then shows what the server returns afterwards.
     */
    final void Archive(String applyId,String userId){
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/RepairApp/Archive")
                .addParam("applyId",applyId)
                .addParam("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()){
                            GetRepairByState(userId);
                        }
                    }
                });
    }
    private void initPullRefresh() {
        refresh.setOnRefreshListener(()->{
            // Marks the load as a pull-to-refresh before reloading, so no progress dialog is shown
            // for it.
            Refresh = REFRESH;
            GetRepairByState(userId);
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 with result code 101 reloads the list; other results are ignored.
        if (requestCode == 102 && resultCode == 101){
            GetRepairByState(userId);
        }
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_callback;
    }
}
