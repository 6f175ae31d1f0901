/*
 * Loads the audit records for one id and lists them vertically in a RecyclerView. The id comes
 * from the "actFlag" intent extra and is sent as the "id" query parameter of a GET to
 * GetAuditRecord. The adapter is created up front but attached to the list only after a successful
 * response has filled it, so on failure the list stays empty.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.IdleAuditRecordAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.IdleAuditRecordEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class IdleAuditRecordActivity extends BaseActivity {
    private RecyclerView recycle_audit_record;
    private IdleAuditRecordAdapter adapter;
    private DialogUtils dialogUtils;


    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        // Null if the extra is missing; the value goes to the request unchanged as "id".
        String actFlag = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        recycle_audit_record = getView(R.id.recycle_audit_record);
        tv_center.setText("审核记录");

        dialogUtils = new DialogUtils(this);

        layout_back.setOnClickListener((View v) -> finish());


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_audit_record.setLayoutManager(manager);
        // Created here but attached to the RecyclerView only after data arrives, so nothing is
        // drawn until then.
        adapter = new IdleAuditRecordAdapter(this);

        GetAuditRecord(actFlag);
    }

    /**
     * The progress dialog is dismissed on every outcome: on an error, on an unsuccessful result,
     * and on success after the records are shown.
     */
    private void GetAuditRecord(final String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl()+"/api/IdleRoomApp/GetAuditRecord").addParam("id", id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // fastjson maps the body to IdleAuditRecordEntity; isSuccess() decides whether its
                // data is shown.
                IdleAuditRecordEntity idleAuditRecordEntity = JSON.parseObject(response, IdleAuditRecordEntity.class);
                if (idleAuditRecordEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    // The list is set before the adapter is attached, so the first layout already
                    // has every record.
                    adapter.setList(idleAuditRecordEntity.getData());
                    recycle_audit_record.setAdapter(adapter);

                }else {
                    dialogUtils.dismiss();
                }
            }
        });
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_idle_audit_record;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
