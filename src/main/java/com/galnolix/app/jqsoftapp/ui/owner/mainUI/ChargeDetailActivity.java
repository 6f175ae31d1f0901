/*
 * Shows the fee breakdown of one payment receipt. initView takes the receipt number from the
 * "actFlag" intent extra, prepares a vertical RecyclerView and a ChargeDetailAdapter, and then
 * calls GetHistoryDetails. That method fetches the receipt from the server under a progress dialog
 * and fills the receipt number, payment summary and item list from the reply.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ChargeDetailAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.HistoryDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class ChargeDetailActivity extends BaseActivity {

    private TextView tv_title;
    private Context context;
    private LinearLayout layout_back;
    private String receiptId;
    private DialogUtils dialogUtils;
    private RecyclerView recycle_details;
    private ChargeDetailAdapter adapter;
    private TextView tv_receiptNo;
    private TextView tv_payTypemoney;
    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(ChargeDetailActivity.this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // The extra is named actFlag but holds the receipt number, which is passed to the server
        // as receiptNo.
        receiptId = getIntent().getStringExtra("actFlag");
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        recycle_details = (RecyclerView) getView(R.id.recycle_details);
        tv_receiptNo  = (TextView) getView(R.id.tv_receiptNo);
        tv_payTypemoney = (TextView) getView(R.id.tv_payTypemoney);
        tv_title.setText("费用明细");

        dialogUtils = new DialogUtils(context);
        layout_back.setOnClickListener(v -> finish());
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_details.setLayoutManager(manager);
        // The adapter is created empty here and attached to the list only after data arrives, so
        // the RecyclerView has no adapter until the request succeeds.
        adapter = new ChargeDetailAdapter(context);
        GetHistoryDetails(receiptId);
    }

    /**
     * 历史记录明细
     */
    private void GetHistoryDetails(String receiptNo) {
        // The progress dialog opened here is closed by exactly one outcome. It is dismissed on
        // success, replaced by showError with the message from validateError on a network failure,
        // or replaced by showWarning when the server answers without success.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/FeePayApp/GetHistoryDetails")
                .addParam("receiptNo", receiptNo)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                HistoryDetailEntity entity = JSON.parseObject(response, HistoryDetailEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    tv_payTypemoney.setText(entity.getData().getPayTypeMoney());
                    tv_receiptNo.setText(entity.getData().getReceiptNo());
                    // The list is handed to the adapter before setAdapter, so the first layout
                    // after attaching already draws the rows.
                    adapter.setList(entity.getData().getList());
                    recycle_details.setAdapter(adapter);
                } else {
                    dialogUtils.showWarning();
                }
            }
        });
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_charge_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
