/*
 * Shows one room's payment history for a date range and lets the user open a receipt's charge
 * details or look up its electronic invoice. initView reads the room from the launching intent,
 * fills the two date fields, wires the date pickers and sends the first history request. Every
 * later date pick sends the same request again with the current text of both fields. Each
 * successful response replaces the adapter's rows and recomputes the total. The invoice path
 * builds a JSON query for one receipt number, encrypts it with DESDZFP, posts it, and shows the
 * first invoice returned in a dialog.
 */
package com.galnolix.app.jqsoftapp.ui.owner.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PayHistoryAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.InvoiceDetailsDialog;
import com.galnolix.app.jqsoftapp.entity.PayHistoryEntity;
import com.galnolix.app.jqsoftapp.ui.invoice.DESDZFP;
import com.galnolix.app.jqsoftapp.ui.invoice.InvoiceByOrderEntity;
import com.galnolix.app.jqsoftapp.ui.invoice.InvoiceDetailsEntity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ChargeDetailActivity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 缴费历史界面
 */
public class PayHistoryActivity extends BaseActivity {
    private TextView tvTimeStart, tvTimeEnd, tvAllMoney;
    private ImageView ivDateStart, ivDateEnd;
    private RecyclerView recycleBillHistory;//账单历史
    /**
     * Sum of getMoney() over the rows of the last successful response; it is reset before each sum
     * so repeated queries do not add up.
     */
    private double totalPrice = 0;
    private Context context;
    private DialogUtils dialogUtils;
    private PayHistoryAdapter adapter;
    /**
     * Read from the "roomId" intent extra. String.valueOf on a missing extra yields the text
     * "null", so the request still carries a value.
     */
    private String roomId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bill_history;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = PayHistoryActivity.this;
        // The status bar is tinted and fitsSystemWindows keeps the layout from drawing under it.
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();

        roomId = this.getIntent().getStringExtra("roomId");
        String roomName = this.getIntent().getStringExtra("roomName");
        String customerName = this.getIntent().getStringExtra("customerName");

        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        TextView tv_room = findViewById(R.id.tv_room);
        tvTimeStart = (TextView) findViewById(R.id.tv_time_start);
        ivDateStart = (ImageView) findViewById(R.id.iv_date_start);
        tvTimeEnd = (TextView) findViewById(R.id.tv_time_end);
        ivDateEnd = (ImageView) findViewById(R.id.iv_date_end);
        tvAllMoney = (TextView) findViewById(R.id.tv_all_money);
        recycleBillHistory = (RecyclerView) findViewById(R.id.recycle_bill_history);

        tv_center.setText("缴费历史");
        dialogUtils = new DialogUtils(context);
        tv_room.setText(customerName +"---"+roomName);
        // The default range runs from the first day of the current month to today; opened on the
        // 17th, it covers days 1 to 17.
        tvTimeStart.setText(DateContentUtils.dateToStrings(DateContentUtils.getBeginDayOfMonth()));
        tvTimeEnd.setText(DateContentUtils.getTodayDateTime());
        //日期选择
        selectTime();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        recycleBillHistory.setLayoutManager(mLayoutManager);
        // The list's size does not change with its items, and nested scrolling is off so the list
        // does not handle nested scroll gestures itself.
        recycleBillHistory.setHasFixedSize(true);
        recycleBillHistory.setNestedScrollingEnabled(false);

        // The adapter is created before the first request but only attached to the RecyclerView
        // once a response with data arrives.
        adapter = new PayHistoryAdapter(context);
        GetHistoryList(String.valueOf(roomId), tvTimeStart.getText().toString(), tvTimeEnd.getText().toString());
        adapter.setCallBack(new PayHistoryAdapter.OnclickCallBack() {
            @Override
            public void lookDetails(PayHistoryEntity.DataEntity dataEntity) {
                // Opens ChargeDetailActivity with the row's receipt number.
                JumpUtil.startActToData(context, ChargeDetailActivity.class,dataEntity.getReceiptNo(),0);
            }

            @Override
            public void Invoice(PayHistoryEntity.DataEntity dataEntity) {
                // The receipt number is used as the invoice order number.
                String order=orderByOrdernoJson(dataEntity.getReceiptNo());
                GetInvoiceByOrder(DESDZFP.encrypt(order));
            }
        });
        layout_back.setOnClickListener(v -> finish());
    }
    /**
     * 构建按订单号查询发票的JSON
     */
    private String orderByOrdernoJson(String order){
        // Serializes the identity plus a one-element orderno list through fastjson; receipt "R1"
        // becomes an orderno list of ["R1"].
        InvoiceByOrderEntity entity = new InvoiceByOrderEntity();
        entity.setIdentity("YOUR_IDENTITY");
        List<String> strings = new ArrayList<>();
        strings.add(order);
        entity.setOrderno(strings);
        return JSON.toJSONString(entity);
    }

    /**
     * 根据订单号查询电子发票
     */
    private void GetInvoiceByOrder(String order){
        // The host comes from the "invoice.url" system property, with a built-in fallback. The
        // encrypted JSON travels as the form field "order".
        OkHttpUtils.post()
                .url(System.getProperty("invoice.url", "http://nnfpbox.nuonuocs.cn") + "/shop/buyer/allow/ecOd/queryElectricKp.action")
                .addParam("order", order)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        InvoiceDetailsEntity entity = JSON.parseObject(response, InvoiceDetailsEntity.class);
                        // On "success" only the first entry of the returned list is shown. Any
                        // other result shows the server's errorMsg.
                        if (entity.getResult().equals("success")){
                            InvoiceDetailsDialog invoiceDetailsDialog = new InvoiceDetailsDialog(context,
                                    (dialog, isClose, ID, result) -> {
                                        if (isClose) {
                                            dialog.dismiss();
                                        }
                                    });
                            invoiceDetailsDialog.setEntity(entity.getList().get(0)).showDialog();
                        }else {
                            showDialog(entity.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * 选择起止时间
     */
    private void selectTime() {
        //开始时间
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            // The Calendar is captured when the listener is created during initView. The picker
            // therefore opens at that moment's date, not at the date shown in the field.
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                CustomeDateDialog dateDialog = new CustomeDateDialog(
                        context, 0,
                        (datePicker, year, month, day) -> {
                            // The text is built from the picker's integers without zero padding:
                            // year Y, month 3, day 5 gives "Y-3-5". The query is sent with this
                            // exact text.
                            tvTimeStart.setText(year + "-" + month + "-" + day);
                            // Refreshes at once with both fields, so changing only the start keeps
                            // the current end.
                            GetHistoryList(String.valueOf(roomId), tvTimeStart.getText().toString(),
                                    tvTimeEnd.getText().toString());
                        },
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH),
                        false);
                dateDialog.show();
            }
        });
        //结束时间
        ivDateEnd.setOnClickListener(new View.OnClickListener() {
            // Captured once, like the start picker's Calendar, so this picker also opens at the
            // date initView ran.
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                CustomeDateDialog dateDialog = new CustomeDateDialog(
                        context, 0,
                        (datePicker, year, month, day) -> {
                            tvTimeEnd.setText(year + "-" + month + "-" + day);
                            GetHistoryList(String.valueOf(roomId), tvTimeStart.getText().toString(),
                                    tvTimeEnd.getText().toString());
                        },
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH),
                        false);
                dateDialog.show();
            }
        });
    }

    //获取缴费历史
    private void GetHistoryList(String room, String startTime, String endTime){
        // The progress dialog stays up until the response. A successful response dismisses it, and
        // an error or warning replaces it otherwise.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/FeePayApp/GetHistoryList")
                .addParam("roomId", room)
                .addParam("startTime", startTime)
                .addParam("endTime", endTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        // Transport failures show an error built from the exception and response.
                        // The list and total keep their previous values.
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        PayHistoryEntity entity = JSON.parseObject(s, PayHistoryEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            if (entity.getData() != null) {
                                // Zeroed before summing so the total reflects only this response.
                                totalPrice = 0;
                                for (int j = 0; j < entity.getData().size(); j++) {
                                    totalPrice = totalPrice + entity.getData().get(j).getMoney();
                                }
                                // "##.##" rounds to at most two decimals and drops trailing zeros:
                                // 12.5 + 3.456 = 15.956 shows "15.96", and 10.0 shows "10".
                                DecimalFormat df = new DecimalFormat("##.##");
                                String sum = df.format(totalPrice);//小数点后最多保留两位
                                tvAllMoney.setText("￥" + sum);
                                tvAllMoney.setTextColor(getResources().getColor(R.color.btn_red));
                                adapter.setDataEntities(entity.getData());
                                // The adapter is attached again on every successful load, which
                                // rebinds the list to the new rows.
                                recycleBillHistory.setAdapter(adapter);
                            } else {
                                // With null data only the total text is reset; the rows and the
                                // text colour from an earlier load stay as they were.
                                tvAllMoney.setText("￥0.0");
                            }
                        }else {
                            // A response whose success flag is false shows a warning, and the
                            // previous rows stay on screen.
                            dialogUtils.showWarning();
                        }
                    }
                });
    }
}
