/*
 * Shows one down-payment refund request, passed in whole as the Intent's "data" extra, and loads
 * its related lists from the server. initView fills the header fields straight from that object,
 * then issues GET requests keyed by its id: one for the refund detail lines and, unless the state
 * is "待审", one for the audit history. Both requests show the progress dialog and dismiss it on
 * success, on a failure flag and on error. A successful response gives the parsed list to its
 * adapter before attaching that adapter to its RecyclerView. Tapping an audit record opens a
 * dialog with that step's fields.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.FeeAuditRecordAdapter;
import com.galnolix.app.jqsoftapp.adapter.PaymentBackFeeDetailAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.BackFeeAuditRecordEntity;
import com.galnolix.app.jqsoftapp.entity.DownPaymentBackFeeDetailEntity;
import com.galnolix.app.jqsoftapp.entity.DownPaymentBackFeeEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class DownPaymentBackFeeDetailActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous listeners and callbacks below can pass it as a Context.
     */
    private Context context;

    private TextView tvBackDate, tvBackMoney, tvBackType, tvName, tvOpMaster, tvPhone, tvRooms, tvPenaltyMoney, tvState;
    private RecyclerView recycleAudit, recycleBackFee;
    private DialogUtils dialogUtils;
    private FeeAuditRecordAdapter adapter;
    private PaymentBackFeeDetailAdapter detailAdapter;
    /**
     * Kept in a field because the close button's listener is created inside onBind, before show
     * returns; the listener reads the field when clicked, by which time show has returned and the
     * dialog has been stored here.
     */
    private CustomDialog customDialog;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();

        // The screen depends on this extra: if it is missing, data is null and the next line
        // throws a NullPointerException.
        DownPaymentBackFeeEntity.DataEntity data = (DownPaymentBackFeeEntity.DataEntity) getIntent().getSerializableExtra("data");

        // Appending "" turns the id into the String that both requests send as the "id" query
        // parameter.
        String id = data.getId() + "";

        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvRooms = (TextView) findViewById(R.id.tv_rooms);
        tvPenaltyMoney = (TextView) findViewById(R.id.tv_penaltyMoney);
        tvBackDate = (TextView) findViewById(R.id.tv_backDate);
        tvBackMoney = (TextView) findViewById(R.id.tv_backMoney);
        tvBackType = (TextView) findViewById(R.id.tv_backType);
        tvOpMaster = (TextView) findViewById(R.id.tv_opMaster);
        tvState = (TextView) findViewById(R.id.tv_state);
        LinearLayout layoutZf = (LinearLayout) findViewById(R.id.layout_zf);
        recycleAudit = (RecyclerView) findViewById(R.id.recycle_audit);
        recycleBackFee = (RecyclerView) findViewById(R.id.recycle_BackFee);

        tv_center.setText("退款审核详情");

        dialogUtils = new DialogUtils(context);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleAudit.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off so the list scrolls with the outer page rather than on its own,
        // and it is not focusable so it cannot take focus and scroll the page to itself.
        recycleAudit.setHasFixedSize(true);
        recycleAudit.setNestedScrollingEnabled(false);
        recycleAudit.setFocusable(false);


        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recycleBackFee.setLayoutManager(linearLayoutManager2);
        recycleBackFee.setHasFixedSize(true);
        recycleBackFee.setNestedScrollingEnabled(false);
        recycleBackFee.setFocusable(false);

        // Both adapters are created now but attached only in the response callbacks, after setList
        // has given them data.
        adapter = new FeeAuditRecordAdapter(context);

        detailAdapter = new PaymentBackFeeDetailAdapter(context);

        // The refund detail lines are requested for every record, whatever its state.
        GetDownPaymentBackFeeDetailList(id);

        setView(data);

        // Only a record whose state is anything other than "待审" gets the audit section and its
        // request. A null state makes equals throw here.
        if (!data.getState().equals("待审")){
            layoutZf.setVisibility(View.VISIBLE);
            GetDownPaymentBackBackFeeAuditRecord(id);
            // The click callback is registered now, while the audit request is still pending. The
            // adapter already exists, so records that arrive later are clickable.
            adapter.setCallBack(new FeeAuditRecordAdapter.OnClickCallBack() {
                @Override
                public void Click(final BackFeeAuditRecordEntity.DataEntity entity) {
                    // Each click opens a new dialog bound to the tapped record, and its reference
                    // replaces the previous one in customDialog.
                    customDialog = CustomDialog.show(context, R.layout.dialog_backfee_audit_recoder, new CustomDialog.BindView() {
                        @Override
                        public void onBind(CustomDialog dialog, View v) {
                            TextView txt_stepName = (TextView) v.findViewById(R.id.txt_stepName);
                            TextView tv_shName = (TextView) v.findViewById(R.id.tv_shName);
                            TextView tv_shDateTime = (TextView) v.findViewById(R.id.tv_shDateTime);
                            TextView tv_shState = (TextView) v.findViewById(R.id.tv_shState);
                            TextView txt_idea = (TextView) v.findViewById(R.id.txt_idea);
                            TextView btn_selectNegative = (TextView) v.findViewById(R.id.btn_selectNegative);

                            txt_stepName.setText(entity.getStepName());

                            tv_shDateTime.setText(entity.getShDateTime());
                            tv_shState.setText(entity.getShState());
                            txt_idea.setText(entity.getIdea());
                            tv_shName.setText(entity.getShName());

                            btn_selectNegative.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    customDialog.doDismiss();
                                }
                            });
                        }
                    });
                }
            });
        }else {
            layoutZf.setVisibility(View.GONE);
        }

        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Copies the fields of the object passed in by the Intent into the header views without a
     * network call, so they show before either list arrives.
     */
    private void setView(DownPaymentBackFeeEntity.DataEntity data) {
        tvBackDate.setText(data.getBackDate());
        tvBackMoney.setText(data.getBackMoney());
        tvBackType.setText(data.getBackType());
        tvName.setText(data.getName());
        tvOpMaster.setText(data.getOpMaster());
        tvPhone.setText(data.getPhone());
        tvRooms.setText(data.getRooms());
        tvState.setText(data.getState());
        tvPenaltyMoney.setText(data.getPenaltyMoney());
    }

    /**
     * Loads the audit steps for the record id and shows them in recycleAudit. It is only called
     * when the state is not "待审".
     */
    private void GetDownPaymentBackBackFeeAuditRecord(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetDownPaymentBackBackFeeAuditRecord")
                .addParam("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                BackFeeAuditRecordEntity entity = JSON.parseObject(response, BackFeeAuditRecordEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    adapter.setList(entity.getData());
                    // The adapter is attached only after setList, so the list first appears with
                    // its data. A failure flag or an error leaves the list without an adapter.
                    recycleAudit.setAdapter(adapter);
                } else {
                    dialogUtils.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }
        });
    }

    /**
     * Loads the refund detail lines for the record id into recycleBackFee. On a failure flag or an
     * error it only dismisses the progress dialog.
     */
    private void GetDownPaymentBackFeeDetailList(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetDownPaymentBackFeeDetailList")
                .addParam("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                DownPaymentBackFeeDetailEntity entity = JSON.parseObject(response, DownPaymentBackFeeDetailEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    detailAdapter.setList(entity.getData());
                    recycleBackFee.setAdapter(detailAdapter);
                } else {
                    dialogUtils.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }
        });
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_downpayment_backfee_detail;
    }
}
