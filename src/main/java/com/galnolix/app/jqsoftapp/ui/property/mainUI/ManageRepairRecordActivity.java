/*
 * Shows the repair tracking timeline for one repair application. initView reads the "actFlag"
 * intent extra and passes it to GetRepairRecord. GetRepairRecord shows a progress dialog and sends
 * a GET to /api/RepairApp/GetRepairRecord with that value as applyId. On a successful response the
 * parsed records go to setData, which builds the vertical list and fills the header from the first
 * record. A failed or unsuccessful request only closes the progress dialog.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.MainRepairRecordAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.RepairRecordEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:报修跟踪
 */

public class ManageRepairRecordActivity extends BaseActivity {

    private RecyclerView recycler_view;
    private DialogUtils dialogUtils;
    /**
     * Header line, filled from the first record once data arrives.
     */
    private TextView tv_top;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_complain_dpj;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        dialogUtils = new DialogUtils(this);
        // The actFlag extra is sent to the server as the applyId parameter.
        String actflag = getIntent().getStringExtra("actFlag");
        LinearLayout layoutBack = (LinearLayout) getView(R.id.layout_back);
        TextView tvCenter = (TextView) getView(R.id.tv_center);
        recycler_view = (RecyclerView) getView(R.id.recycler_view);
        tv_top = (TextView) getView(R.id.tv_top);
        tvCenter.setText("报修跟踪");
        layoutBack.setOnClickListener(view -> finish());

        GetRepairRecord(actflag);
    }

    /**
     * Called for each successful response. It builds a fresh layout manager and adapter each time,
     * so the list shows exactly the records passed in and nothing from an earlier load.
     */
    private void setData(List<RepairRecordEntity.DataEntity> list) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setHasFixedSize(true);
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setLayoutManager(manager);
        recycler_view.setFocusable(false);
        MainRepairRecordAdapter mainRepairRecordAdapter = new MainRepairRecordAdapter(this, list);
        recycler_view.setAdapter(mainRepairRecordAdapter);

        // An empty list leaves tv_top at its layout text. Otherwise it reads "报修人: " followed by
        // the first record's userName, two spaces and its num; later records never affect the
        // header.
        if(list.size() != 0){
            tv_top.setText("报修人: " + list.get(0).getUserName() + "  " + list.get(0).getNum());
        }
    }

    private void GetRepairRecord(String actFlag) {
        // The progress dialog is dismissed on every callback path below: error, success and
        // unsuccessful result.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/RepairApp/GetRepairRecord")
                .addParam("applyId", actFlag)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RepairRecordEntity repairRecordEntity = JSON.parseObject(response, RepairRecordEntity.class);
                        // Dismissal happens in both branches so the spinner closes whatever the
                        // result flag says.
                        if (repairRecordEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            List<RepairRecordEntity.DataEntity> data = repairRecordEntity.getData();
                            // A null data field is replaced by an empty list, so setData can read
                            // its size and the header stays untouched.
                            setData(data != null ? data : new ArrayList<RepairRecordEntity.DataEntity>());
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
}
