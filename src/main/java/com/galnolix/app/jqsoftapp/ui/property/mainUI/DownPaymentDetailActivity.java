/*
 * Shows one lease down-payment record that it fetches from the server using the id in the Intent's
 * "actFlag" extra. initView binds the views and starts GetDownPaymentDetail, whose success
 * callback runs setView. setView fills the fields, lists the comma-separated room names and builds
 * one label/value row per custom field in AddText. Only when the Intent's "state" extra is "已作废"
 * does it also request cancellation info, which setZflayout shows. A custom field of type "下拉列表"
 * gets its own word-book request, so its text appears after its row. Only the main request uses
 * the progress dialog; the other requests ignore errors.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.IntentionRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.DownPaymentCancelInfoEntity;
import com.galnolix.app.jqsoftapp.entity.DownPaymentDetailEntity;
import com.galnolix.app.jqsoftapp.entity.IntentionCancelEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.NumberFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DownPaymentDetailActivity extends BaseActivity {

    private Context context;
    private TextView tvName, tvPhone, tvCardId, tvTypeName, tvLeaseSize, tvLeaseBrand;
    private TextView tvReserveStartTime, tvReserveDays, tvReserveEndTime, tvDownPayment;
    private TextView tvPenaltyCondition, tvPenaltyRatio, tvPenaltyMoney, etRemark;
    private TextView tvLeaseUse, tvYtlx, tvZfMaster, tvZfTime, tvZfReason;
    private LinearLayout layoutGj, layoutZf, layoutCustome;
    private RecyclerView recycleRooms;
    private IntentionRoomAdapter adapter;
    private DialogUtils dialogUtils;
    /**
     * Comes from the Intent, not from the fetched record. setView compares it, and a missing extra
     * leaves it null, so that comparison throws.
     */
    private String state;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();

        // Holds the record id, sent to GetDownPaymentDetail as the "id" parameter.
        String actFlag = getIntent().getStringExtra("actFlag");

        state = getIntent().getStringExtra("state");

        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvCardId = (TextView) findViewById(R.id.tv_cardId);
        tvTypeName = (TextView) findViewById(R.id.tv_typeName);
        recycleRooms = (RecyclerView) findViewById(R.id.recycle_rooms);
        tvLeaseSize = (TextView) findViewById(R.id.tv_leaseSize);
        tvLeaseBrand = (TextView) findViewById(R.id.tv_leaseBrand);
        tvYtlx = (TextView) findViewById(R.id.tv_ytlx);
        tvLeaseUse = (TextView) findViewById(R.id.tv_leaseUse);
        tvReserveStartTime = (TextView) findViewById(R.id.tv_reserveStartTime);
        tvReserveDays = (TextView) findViewById(R.id.tv_reserveDays);
        tvReserveEndTime = (TextView) findViewById(R.id.tv_reserveEndTime);
        tvDownPayment = (TextView) findViewById(R.id.tv_downPayment);
        tvPenaltyCondition = (TextView) findViewById(R.id.tv_penaltyCondition);
        tvPenaltyRatio = (TextView) findViewById(R.id.tv_penaltyRatio);
        tvPenaltyMoney = (TextView) findViewById(R.id.tv_penaltyMoney);
        layoutGj = (LinearLayout) findViewById(R.id.layout_gj);
        layoutCustome = (LinearLayout) findViewById(R.id.layout_custome);
        etRemark = (TextView) findViewById(R.id.et_remark);
        layoutZf = (LinearLayout) findViewById(R.id.layout_zf);
        tvZfMaster = (TextView) findViewById(R.id.tv_zfMaster);
        tvZfTime = (TextView) findViewById(R.id.tv_zfTime);
        tvZfReason = (TextView) findViewById(R.id.tv_zfReason);

        tv_center.setText("租赁定金详细信息");

        dialogUtils = new DialogUtils(context);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleRooms.setLayoutManager(linearLayoutManager);
        recycleRooms.setHasFixedSize(true);
        recycleRooms.setNestedScrollingEnabled(false);
        recycleRooms.setFocusable(false);
        adapter = new IntentionRoomAdapter(context);

        // Nothing is filled in until this request succeeds. On a failure flag or an error, the
        // screen keeps only the title and the back button.
        GetDownPaymentDetail(actFlag);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void GetDownPaymentDetail(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetDownPaymentDetail")
                .addParam("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                DownPaymentDetailEntity entity = JSON.parseObject(response, DownPaymentDetailEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    setView(entity.getData());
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
     * Loads the cancellation details for a voided record. It uses no progress dialog, and on a
     * failure flag or an error it does nothing, so the cancellation fields stay blank. The
     * response type is DownPaymentCancelInfoEntity, whose data is read as
     * IntentionCancelEntity.DataEntity.
     */
    private void GetDownPaymentCancelInfo(String id) {
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetDownPaymentCancelInfo")
                .addParam("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                DownPaymentCancelInfoEntity entity = JSON.parseObject(response, DownPaymentCancelInfoEntity.class);
                if (entity.isSuccess()) {
                    setZflayout(entity.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }
        });

    }


    private void setView(DownPaymentDetailEntity.DataEntity data) {
        tvName.setText(data.getName());
        tvPhone.setText(data.getPhone());
        tvCardId.setText(data.getCardId());
        tvTypeName.setText(data.getTypeName());
        // Appending "" makes the value a String; passing an int to setText would instead look it
        // up as a string resource id.
        tvLeaseSize.setText(data.getLeaseSize() + "");
        tvReserveStartTime.setText(data.getReserveStartTime());
        tvReserveDays.setText(data.getReserveDays() + "");
        tvReserveEndTime.setText(data.getReserveEndTime());
        tvYtlx.setText(data.getYtlx());
        tvLeaseBrand.setText(data.getLeaseBrand());
        tvLeaseUse.setText(data.getLeaseUse());
        tvDownPayment.setText(data.getDownPayment() + "");
        // Room names arrive as one comma-separated string: "A101,A102" gives two entries, an empty
        // string gives one empty entry, and a null value throws.
        String[] rooms = data.getRooms().split(",");
        adapter.setRoomNames(rooms);
        recycleRooms.setAdapter(adapter);

        tvPenaltyCondition.setText(data.getPenaltyCondition() + "");
        // The percent format multiplies by 100 and, by default, shows no decimals with half-even
        // rounding: 0.2 shows as "20%" and 0.125 as "12%", using the device locale.
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        tvPenaltyRatio.setText(numberFormat.format(data.getPenaltyRatio()));

        tvPenaltyMoney.setText(data.getPenaltyMoney() + "");
        etRemark.setText(data.getRemark());

        // The custom-field section is hidden when the list is null or empty. Otherwise its
        // visibility is left as the layout sets it, and AddText fills layoutCustome.
        if (null != data.getDList()) {
            if (data.getDList().size() != 0) {
                AddText(data.getDList());
            } else {
                layoutGj.setVisibility(View.GONE);
            }
        } else {
            layoutGj.setVisibility(View.GONE);
        }

        // Compares the state from the Intent, not from the record. Only "已作废" shows the
        // cancellation section and fetches its data with the record's own id.
        if (state.equals("已作废")) {
            layoutZf.setVisibility(View.VISIBLE);
            GetDownPaymentCancelInfo(data.getId() + "");
        } else {
            layoutZf.setVisibility(View.GONE);
        }
    }

    private void setZflayout(IntentionCancelEntity.DataEntity data) {
        tvZfMaster.setText(data.getZfMaster());
        tvZfReason.setText(data.getZfReason());
        tvZfTime.setText(data.getZfTime());
    }


    /**
     * Builds a white vertical block with one horizontal row per entry, a name label on the left
     * and a right-aligned value on the right, and appends the block to layoutCustome. Sizes are
     * raw pixels (5 px margins and padding, 100 px row height), and text size 15 is in sp. Each
     * call adds a new block.
     */
    private void AddText(List<DownPaymentDetailEntity.DataEntity.DListEntity> dataEntity) {
        TextView textView;
        final int px = 5;
        LinearLayout bodyLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, px, 0, 0);
        bodyLayout.setLayoutParams(layoutParams);
        bodyLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        bodyLayout.setPadding(px, px, px, px);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < dataEntity.size(); i++) {
            LinearLayout rowlayout = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, px, 0, 0);
            rowlayout.setGravity(Gravity.CENTER_VERTICAL);
            rowlayout.setLayoutParams(params);
            rowlayout.setBackgroundColor(Color.parseColor("#ffffff"));
            rowlayout.setPadding(px, px, px, px);
            rowlayout.setOrientation(LinearLayout.HORIZONTAL);

            textView = new TextView(this);
            LinearLayout.LayoutParams textviewparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    100
            );
            textView.setLayoutParams(textviewparams);
            textView.setPadding(10, 0, 0, 0);
            textView.setTextColor(this.getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(px, 0, 0, 0);
            textView.setTextSize(15);
            // String concatenation shows a null name as the text "null".
            textView.setText(dataEntity.get(i).getName() + "");

            LinearLayout.LayoutParams Elayoutparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    100
            );
            final TextView editText = new TextView(this);
            editText.setLayoutParams(Elayoutparams);
            editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            editText.setPadding(px, 0, 0, 0);
            // A "下拉列表" field stores a code, not display text. The value view stays empty until
            // GetWordBookCarType finds the matching name; a null text type throws here.
            if (dataEntity.get(i).getTextType().equals("下拉列表")) {
                GetWordBookCarType(dataEntity.get(i).getStoreName(), dataEntity.get(i).getValue(), editText);
            } else {
                editText.setText(dataEntity.get(i).getValue());
            }

            rowlayout.addView(textView);
            rowlayout.addView(editText);
            rowlayout.setTag(editText);
            bodyLayout.addView(rowlayout);
        }

        layoutCustome.addView(bodyLayout);
    }

    /**
     * Fetches the word-book entries of the given type and writes into textView the name of the
     * entry whose value matches. If several match, the last one wins. If none match, or the
     * request fails or errors, the view stays empty. A null value throws in the comparison.
     */
    private void GetWordBookCarType(String type, final String value, final TextView textView) {
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                if (entity.isSuccess()) {
                    for (int i = 0; i < entity.getData().size(); i++) {
                        // The entry value gets "" appended so it is compared as text: a stored
                        // value "2" matches an entry whose value is the number 2.
                        if (value.equals(entity.getData().get(i).getValue() + "")) {
                            textView.setText(entity.getData().get(i).getName());
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
        });
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_downpayment_detail;
    }
}
