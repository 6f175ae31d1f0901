/*
 * Drives a screen that either records a deposit payment or transfers an intention deposit into a
 * down payment, choosing the mode from the loaded record. initView binds the views, then loads the
 * deposit record by the id passed as the "actFlag" extra. setView reads that record and shows one
 * of three layouts, each with its own submit button. In the multi-term layout, the fee list
 * fetched by GetIntentionPayFeeList fills dataEntitie, and checkbox changes run calulate, which
 * keeps the selected ids and the transfer amount in step. Each submit request posts a Message to
 * handler, which shows the result dialog and, once confirmed, finishes with result code 104.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.IntentionPayFeeAdapter;
import com.galnolix.app.jqsoftapp.adapter.PayTypeAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.IntentionMoneyEntity;
import com.galnolix.app.jqsoftapp.entity.IntentionPayFeeListEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.SystemTimeEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订金转定金/定金收款
 */
public class TurnDownPaymentActivity extends BaseActivity {


    private Context context;

    private DialogUtils dialogUtils;

    private TextView shopAllmoney;

    /**
     * downPaymentId comes from the "actFlag" extra and paidFee from the "paidFee" extra. payType
     * is set only by the pay type adapter callback and stays null or empty until a type is picked,
     * which btnSub checks before paying.
     */
    private String downPaymentId, paidFee, payType, userId;

    /**
     * Ids of the checked fee items, stored as both key and value, so each id appears once however
     * often calulate re-adds it; ipfIdStr is rebuilt from it on each recalculation.
     */
    private final Map<String, String> ipfIdStrs = new HashMap<>();

    /**
     * Fee items shown in the multi-term list. setRecycle fills it with the server items whose paid
     * fee is not zero, and calulate, isCheckAll and the select-all box all read these same entity
     * objects.
     */
    private final List<IntentionPayFeeListEntity.DataEntity> dataEntitie = new ArrayList<>();

    /**
     * Checked fee entities gathered by calulate; cleared in initView and whenever setRecycle loads
     * a new list.
     */
    private final List<IntentionPayFeeListEntity.DataEntity> payJson = new ArrayList<>();

    private TextView tvReceiptNoI, tvFeeDateI, tvPaidFeeI, tvTurnFeeDate, tvDownPaymentMoney, tvDownPaymentMoneys,
            tvTurnFeeDates, tvPaidFee;

    private EditText etTurnFeeRemark, etTurnPaidFee, etTurnPaidFees, etRemark, etTurnFeeRemarks;

    private IntentionPayFeeAdapter payFeeAdapter;

    private ImageView ivFeeDate, ivFeeDates, ivFeeDatee;

    private RecyclerView recyclePayFee, recyclePayType;

    private LinearLayout layoutTurn, layoutMultiterm, layoutPay;

    private Button btnConfirm, btnSubmit, btnSub;

    private TextView tvCenter, tvFeeDate;

    private CheckBox cbAll;

    /**
     * The whole list response is kept so the select-all handler can hand the same entity back to
     * the adapter when it rebuilds the list.
     */
    private IntentionPayFeeListEntity listEntity = new IntentionPayFeeListEntity();

    private PayTypeAdapter adapter;

    /**
     * Comma-wrapped id string sent as ipfIdStr by the multi-term submit. It starts as a lone
     * comma, so a submit before any recalculation sends just ",".
     */
    private String ipfIdStr = ",";

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_turn_downpayment;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // The deposit id travels in the "actFlag" extra and is sent as downPaymentId by every
        // request below.
        downPaymentId = getIntent().getStringExtra("actFlag");
        paidFee = getIntent().getStringExtra("paidFee");
        dialogUtils = new DialogUtils(context);
        // User id from shared preferences, or an empty string when none is stored; it is sent with
        // each submit.
        userId = new SPUtil(context).getString("userId", "");
        LinearLayout layoutBack = findViewById(R.id.layout_back);//返回
        tvCenter = findViewById(R.id.tv_center);//标题
        TextView tvRight = findViewById(R.id.tv_right);
        tvFeeDateI = findViewById(R.id.tv_feeDate_i);
        tvTurnFeeDate = findViewById(R.id.tv_turnFeeDate);
        ivFeeDate = findViewById(R.id.iv_feeDate);
        tvReceiptNoI = findViewById(R.id.tv_receiptNo_i);
        tvPaidFeeI = findViewById(R.id.tv_paidFee_i);
        tvDownPaymentMoney = findViewById(R.id.tv_downPaymentMoney);
        tvDownPaymentMoneys = findViewById(R.id.tv_downPaymentMoneys);
        etTurnFeeRemark = findViewById(R.id.et_turnFeeRemark);
        etTurnPaidFee = findViewById(R.id.et_turnPaidFee);
        btnConfirm = findViewById(R.id.btn_confirm);
        layoutMultiterm = findViewById(R.id.layout_multiterm);
        recyclePayFee = findViewById(R.id.recycle_PayFee);
        tvTurnFeeDates = findViewById(R.id.tv_turnFeeDates);
        ivFeeDates = findViewById(R.id.iv_feeDates);
        etTurnPaidFees = findViewById(R.id.et_turnPaidFees);
        etTurnFeeRemarks = findViewById(R.id.et_turnFeeRemarks);
        btnSubmit = findViewById(R.id.btn_submit);
        layoutTurn = findViewById(R.id.layout_turn);
        layoutPay = findViewById(R.id.layout_pay);
        tvFeeDate = findViewById(R.id.tv_feeDate);
        ivFeeDatee = findViewById(R.id.iv_feeDatee);
        tvPaidFee = findViewById(R.id.tv_paidFee);
        recyclePayType = findViewById(R.id.recycle_payType);
        etRemark = findViewById(R.id.et_remark);
        btnSub = findViewById(R.id.btn_sub);
        cbAll = findViewById(R.id.cb_all);
        shopAllmoney = findViewById(R.id.shop_allmoney);
        // These local defaults stay if GetSystemTime fails. On success it overwrites tvTurnFeeDate
        // and tvFeeDate, but not tvTurnFeeDates.
        tvTurnFeeDates.setText(DateContentUtils.getTodayDateTime());
        tvTurnFeeDate.setText(DateContentUtils.getTodayDateTime());
        tvFeeDate.setText(DateContentUtils.getTodayDateTime());
        payJson.clear();
        // These calls come after every view is bound because their listeners and callbacks write
        // into those views; the two requests return asynchronously, in either order.
        GetIntentionMoneyByDPId(downPaymentId);
        selectDecTime();
        GetSystemTime();

        layoutBack.setOnClickListener(v -> finish());

    }


    /**
     * 计算选中收款的合计金额并更新转款金额
     */
    private void calulate() {
        double amont = 0;
        // Walks every listed item. Checked ones add their paid fee to the sum and their id to
        // ipfIdStrs; unchecked ones are removed from ipfIdStrs and payJson, so the id map always
        // matches the current check state.
        for (int i = 0; i < dataEntitie.size(); i++) {
            IntentionPayFeeListEntity.DataEntity itemInfo = dataEntitie.get(i);
            if (itemInfo.isChecked()) {
                amont += itemInfo.getPaidFee();
                payJson.add(itemInfo);
                ipfIdStrs.put(itemInfo.getId() + "", itemInfo.getId() + "");
            } else {
                ipfIdStrs.remove(itemInfo.getId() + "");
                payJson.remove(itemInfo);
            }
        }
        // "##.##" keeps at most two decimals and drops trailing zeros: a sum of 300 + 250.5 gives
        // "550.5", and 100.0 gives "100".
        DecimalFormat df = new DecimalFormat("##.##");
        String format = df.format(amont);
        // The transfer amount is capped at the deposit amount in tvDownPaymentMoneys. With 500
        // there and a sum of 550.5, the field gets "500" while the total label still shows 550.5.
        // That text must parse as a number, or parseDouble throws NumberFormatException.
        if (Double.parseDouble(tvDownPaymentMoneys.getText().toString()) < Double.parseDouble(format)) {
            etTurnPaidFees.setText(tvDownPaymentMoneys.getText().toString());
        } else {
            etTurnPaidFees.setText(format);
        }
        shopAllmoney.setText("合计 :￥" + format);
        // Appends a trailing comma to the joined ids. The string is rebuilt from ipfIdStrs on each
        // call, so it reflects only the current selection.
        ipfIdStr = listToString(ipfIdStrs) + ",";
    }


    /**
     * Returns true when every listed item is checked and stops at the first unchecked one; an
     * empty list counts as all checked.
     */
    private boolean isCheckAll() {
        boolean hasCheckedAll = true;
        for (IntentionPayFeeListEntity.DataEntity entity : dataEntitie) {
            if (!entity.isChecked()) {
                hasCheckedAll = false;
                break;
            }
        }
        return hasCheckedAll;
    }

    /**
     * Wires each of the three calendar icons to its own date text: ivFeeDate to the single-term
     * date, ivFeeDates to the multi-term date and ivFeeDatee to the payment date.
     */
    private void selectDecTime() {


        ivFeeDate.setOnClickListener(new View.OnClickListener() {
            // The Calendar is captured when the listener is created, so the dialog opens on the
            // date the screen was set up, not on the date of the click.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(context, 0, (view, year, monthOfYear, dayOfMonth) -> {
                    // Joins year, month and day with hyphens, using the numbers exactly as the
                    // dialog passes them, without zero padding.
                    String text = year + "-" + (monthOfYear) + "-" + dayOfMonth;
                    tvTurnFeeDate.setText(text);
                },
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), false).show();
            }
        });

        // Same pattern as above, writing into the multi-term transfer date.
        ivFeeDates.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(context, 0, (view, year, monthOfYear, dayOfMonth) -> {
                    String text = year + "-" + (monthOfYear) + "-" + dayOfMonth;
                    tvTurnFeeDates.setText(text);
                },
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), false).show();
            }
        });
        // Same pattern again, writing into the payment date.
        ivFeeDatee.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(context, 0, (view, year, monthOfYear, dayOfMonth) -> {
                    String text = year + "-" + (monthOfYear) + "-" + dayOfMonth;
                    tvFeeDate.setText(text);
                },
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), false).show();

            }
        });
    }

    /**
     * Picks the layout from the loaded record. With no fee date, it is a payment when there is no
     * merchants id and a multi-term transfer otherwise; with a fee date, it is a single-term
     * transfer prefilled from the record. Only the chosen branch attaches its button listener, so
     * only the visible submit button acts.
     */
    private void setView(IntentionMoneyEntity.DataEntity entity) {
        if (StringUtil.isNull(entity.getFeeDate_i())) {
            // In payment mode the amount is the paidFee extra as received; it is shown in a
            // TextView and posted unchanged.
            if (StringUtil.isNull(entity.getMerchantsId())) {
                layoutTurn.setVisibility(View.GONE);
                layoutMultiterm.setVisibility(View.GONE);
                layoutPay.setVisibility(View.VISIBLE);
                tvCenter.setText("定金收款");
                tvPaidFee.setText("￥" + paidFee);
                //初始化回收器布局
                GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
                // Three pay types per row, with nested scrolling and focus turned off for the
                // grid.
                recyclePayType.setLayoutManager(layoutManager);
                recyclePayType.setHasFixedSize(true);
                recyclePayType.setNestedScrollingEnabled(false);
                recyclePayType.setFocusable(false);
                adapter = new PayTypeAdapter(this);
                // The adapter is created before GetWordBook is called because the response handler
                // fills this same adapter and attaches it to recyclePayType.
                GetWordBook("支付方式");
                adapter.setCallBack((data, pos) -> {
                    // A position of -1 clears the choice and leaves payType empty, so btnSub
                    // refuses to submit.
                    if (pos == -1) {
                        payType = "";
                    } else {
                        payType = data.get(pos).getValue() + "";
                    }
                });
                btnSub.setOnClickListener(view -> {
                    if (TextUtils.isEmpty(payType)) {
                        showToast("请选择付款方式");
                    } else {
                        // Posts the payment date text, the paidFee extra, the chosen type value
                        // and the remark.
                        PayDownPayment(userId, downPaymentId, tvFeeDate.getText().toString(), paidFee, payType, etRemark.getText().toString());
                    }
                });
            } else {
                layoutTurn.setVisibility(View.GONE);
                layoutMultiterm.setVisibility(View.VISIBLE);
                layoutPay.setVisibility(View.GONE);
                tvCenter.setText("订金转定金");
                // The deposit amount must be set here, before the fee list loads, because calulate
                // parses it as the cap for the transfer amount.
                tvDownPaymentMoneys.setText(entity.getDownPaymentMoney());
                //初始化回收器布局
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclePayFee.setLayoutManager(layoutManager);
                payFeeAdapter = new IntentionPayFeeAdapter(this);
                // Loads the fee list for this merchant and type; when it returns, setRecycle fills
                // dataEntitie and attaches payFeeAdapter.
                GetIntentionPayFeeList(entity.getMerchantsId(), entity.getType());
                payFeeAdapter.setCallBack((data, status, itemInfo) -> {
                    // Compares every item in the adapter's data with the new state. If all of them
                    // share it, the item's all-check flag takes that state; otherwise the flag is
                    // cleared. Then cbAll is synced from dataEntitie, the list is redrawn and the
                    // total is recalculated.
                    boolean isCheckedAll = true;
                    for (int i = 0; i < data.size(); i++) {
                        IntentionPayFeeListEntity.DataEntity itemInfo1 = data.get(i);
                        if (itemInfo1.isChecked() != status) {
                            isCheckedAll = false;
                            break;
                        }
                    }
                    if (isCheckedAll) {
                        itemInfo.setAllCheck(status);
                    } else {
                        itemInfo.setAllCheck(false);
                    }
                    if (isCheckAll()) {
                        cbAll.setChecked(true);
                    } else {
                        cbAll.setChecked(false);
                    }
                    payFeeAdapter.notifyDataSetChanged();
                    calulate();
                });
                //全选
                cbAll.setOnClickListener(view -> {
                    // Gives every item the box's new state, then resets the adapter's list and
                    // entity and reattaches it so all rows redraw before the total is recomputed.
                    for (int i = 0; i < dataEntitie.size(); i++) {
                        dataEntitie.get(i).setChecked(cbAll.isChecked());
                    }
                    payFeeAdapter.setList(dataEntitie);
                    payFeeAdapter.setEntity(listEntity);
                    recyclePayFee.setAdapter(payFeeAdapter);
                    calulate();
                });

                //提交订金转定金
                btnSubmit.setOnClickListener(view -> {
                    // Sends the multi-term date, the amount currently in etTurnPaidFees (an
                    // EditText the user can change after calulate fills it), the remark and the
                    // selected id string.
                    LogE("etTurnPaidFees:" + etTurnPaidFees.getText().toString() + "ipfIdStr:" + ipfIdStr);
                    TurnDownPaymentMultit
                            (downPaymentId, userId, tvTurnFeeDates.getText().toString(), etTurnPaidFees.getText().toString(),
                                    etTurnFeeRemarks.getText().toString(), ipfIdStr);
                });
            }
        } else {
            // Single-term branch: shows the record's original receipt number, date and amount, and
            // prefills the transfer amount from getTurnFee so the user can edit it before
            // confirming.
            tvCenter.setText("订金转定金");
            layoutTurn.setVisibility(View.VISIBLE);
            layoutMultiterm.setVisibility(View.GONE);
            layoutPay.setVisibility(View.GONE);
            tvFeeDateI.setText(entity.getFeeDate_i());
            tvReceiptNoI.setText(entity.getReceiptNo_i());
            tvPaidFeeI.setText(entity.getPaidFee_i());
            tvDownPaymentMoney.setText(entity.getDownPaymentMoney());
            etTurnPaidFee.setText(entity.getTurnFee());

            // The receipt number is read back from tvReceiptNoI, so it is the value the record
            // supplied.
            btnConfirm.setOnClickListener(view -> TurnDownPayment(downPaymentId, userId, tvReceiptNoI.getText().toString(),
                    tvTurnFeeDate.getText().toString(), etTurnPaidFee.getText().toString(), etTurnFeeRemark.getText().toString()));
        }

    }

    //获取租赁意向订金转款信息
    private void GetIntentionMoneyByDPId(String id) {
        // Every callback path dismisses the progress dialog. setView runs only on a success
        // response, so a failed load leaves the layouts untouched and no submit listener attached.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()//
                .url(getUrl() + "/api/LeaseApp/GetIntentionMoneyByDPId")//
                .addParam("downPaymentId", id)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogE("获取租赁意向订金转款信息:" + response);
                        IntentionMoneyEntity entity = JSON.parseObject(response, IntentionMoneyEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            setView(entity.getData());
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    //订金转定金接口（单期）
    private void TurnDownPayment(String id, String userId, String receiptNo, String turnDatatime, String turnFee, String turnFeeRemark) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .post()//
                .url(getUrl() + "/api/LeaseApp/TurnDownPayment")//
                .addParam("downPaymentId", id)//
                .addParam("userId", userId)//
                .addParam("receiptNo_i", receiptNo)//
                .addParam("turnFeeDate", turnDatatime)//
                .addParam("turnPaidFee", turnFee)//
                .addParam("turnFeeRemark", turnFeeRemark)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        // Network errors and unsuccessful responses are reported the same way,
                        // with arg1 2.
                        Message message = new Message();
                        message.arg1 = 2;
                        message.obj = "订金转定金失败";
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogE("订金转定金:" + response);
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 1;
                            message.obj = entity.getData();
                            handler.sendMessage(message);
                        } else {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 2;
                            message.obj = "订金转定金失败";
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    //订金转定金接口（多期）
    private void TurnDownPaymentMultit(String id, String userId, String turnDatatime, String turnFee, String turnFeeRemark, String ipfIdStr) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .post()//
                .url(getUrl() + "/api/LeaseApp/TurnDownPayment")//
                .addParam("downPaymentId", id)//
                .addParam("userId", userId)//
                .addParam("turnFeeDate", turnDatatime)//
                .addParam("turnPaidFee", turnFee)//
                .addParam("turnFeeRemark", turnFeeRemark)//
                .addParam("ipfIdStr", ipfIdStr)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 2;
                        message.obj = "订金转定金失败";
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogE("订金转定金:" + response);
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 1;
                            message.obj = entity.getData();
                            handler.sendMessage(message);
                        } else {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 2;
                            message.obj = "订金转定金失败";
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    //多期订金收款列表接口
    private void GetIntentionPayFeeList(String merchantsId, String type) {
        OkHttpUtils
                .get()//
                .url(getUrl() + "/api/LeaseApp/GetIntentionPayFeeList")//
                .addParam("merchantsId", merchantsId)//
                .addParam("type", type)//
                .build()//
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Response response, Exception e, int id) {

                             }

                             @Override
                             public void onResponse(String response, int id) {
                                 LogE("获取订金收款列表:" + response);
                                 IntentionPayFeeListEntity entity = JSON.parseObject(response, IntentionPayFeeListEntity.class);
                                 if (entity.isSuccess()) {
                                     setRecycle(entity);
                                 }
                             }
                         }
                );
    }

    /**
     * Rebuilds dataEntitie from a successful response, dropping items whose paid fee is exactly
     * zero; a response whose data is null changes nothing.
     */
    private void setRecycle(IntentionPayFeeListEntity entities) {
        if (entities.getData() != null) {
            listEntity = entities;
            dataEntitie.clear();
            // The list was just cleared, so the select-all box is always unchecked after each
            // reload.
            if (dataEntitie.size() == 0) {
                cbAll.setChecked(false);
            }
            for (int i = 0; i < entities.getData().size(); i++) {
                if (entities.getData().get(i).getPaidFee() != 0) {
                    double paidFee = entities.getData().get(i).getPaidFee();
                    dataEntitie.add(entities.getData().get(i));
                }
            }
            // A fresh list discards the gathered selections. The adapter gets both the filtered
            // list and the full response before it is attached.
            payJson.clear();
            payFeeAdapter.setList(dataEntitie);
            payFeeAdapter.setEntity(listEntity);
            recyclePayFee.setAdapter(payFeeAdapter);
        }
    }

    //租赁意向定金收款
    private void PayDownPayment(String userId, String downId, String datetime, String money, String payType, String remark) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .post()//
                .url(getUrl() + "/api/LeaseApp/PayDownPayment")//
                .addParam("userId", userId)//
                .addParam("downPaymentId", downId)//
                .addParam("feeDate", datetime)//
                .addParam("paidFee", money)//
                .addParam("payType", payType)//
                .addParam("remark", remark)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 2;
                        message.obj = "缴费失败";
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 1;
                            message.obj = entity.getData();
                            handler.sendMessage(message);
                        } else {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 2;
                            message.obj = "缴费失败";
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    //获取支付方式
    private void GetWordBook(String type) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()//
                .url(getUrl() + "/api/CustomerApp/GetWordBook")//
                .addParam("type", type)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setList(entity.getData());
                            recyclePayType.setAdapter(adapter);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    //获取系统当前时间
    private void GetSystemTime() {
        OkHttpUtils
                .get()//
                .url(getUrl() + "/api/LoginApp/GetSystemTime")//
                .build()//
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Response response, Exception e, int id) {
                             }

                             @Override
                             public void onResponse(String response, int id) {
                                 SystemTimeEntity entity = JSON.parseObject(response, SystemTimeEntity.class);
                                 if (entity.isSuccess()) {
                                     // Only the single-term and payment dates are replaced; the
                                     // multi-term date keeps its local default.
                                     tvTurnFeeDate.setText(entity.getData().substring(0, entity.getData().indexOf(" ")));
                                     tvFeeDate.setText(entity.getData().substring(0, entity.getData().indexOf(" ")));
                                 }
                             }
                         }
                );
    }

    /**
     * Created without a Looper argument, so it uses the Looper of the thread constructing the
     * activity, and its dialogs open on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 1 carries the server's data as the dialog text and arg1 2 a fixed failure text.
            // Both branches show the same titled dialog and, once confirmed, return result code
            // 104 and close the screen.
            if (msg.arg1 == 1) {
                new CustomeDialog(context, msg.obj.toString(), confirm -> {
                    if (confirm) {
                        setResult(104, new Intent());
                        finish();
                    }
                }).setTitle("订金转定金").show();
            }

            if (msg.arg1 == 2) {
                new CustomeDialog(context, msg.obj.toString(), confirm -> {
                    if (confirm) {
                        setResult(104, new Intent());
                        finish();
                    }
                }).setTitle("订金转定金").show();
            }


        }
    };

}
