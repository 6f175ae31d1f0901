/*
 * Shows a dialog for adding a prepaid fee for one room and fee item, and prices it through three
 * GET calls to the server at url. Creating the view fetches the prepay info, and setData then sets
 * up one of two modes by feeType: 周期类 asks GetPrepayLimit for a maximum month and an optional list
 * of period counts, while 走表类 takes a typed amount that is checked against a minimum and a
 * maximum. Each change of period or amount calls GetPrepayMoneyAndEndMonth, and the latest
 * accepted response fills entitys, curEndMonth and the heading, and sets the confirm button back
 * to 添加. Confirm hands these values to the OnCloseListener, and setParma must be called before the
 * dialog is shown.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PayCycleAdapter;
import com.galnolix.app.jqsoftapp.entity.PrepayInfoEntity;
import com.galnolix.app.jqsoftapp.entity.PrepayLimitEntity;
import com.galnolix.app.jqsoftapp.entity.PrepayMoneyEntity;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 添加预交费用
 */
public class AddExpenseDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Base heading text. The computed or typed amount is appended to it in brackets.
     */
    private String title;
    /**
     * Last heading built from title plus an amount.
     */
    private String titles;
    /**
     * Server base address. Each request appends its API path to it.
     */
    private String url;
    //房间id
    private String roomId;
    //费用id
    private String solitemsId;
    //费用类型
    private String feeType;
    private TextView tv_title;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private TextView tv_zq_price;
    /**
     * Holds the start month in 周期类 mode, but the minimum amount (or 未设置) in 走表类 mode. Its text is
     * sent as startMonth in every calculation request.
     */
    private TextView tv_startMonth;
    private TextView tv_endMonth;
    private TextView tv_startMonth_rd;
    private TextView tv_feePercent;
    /**
     * Holds the period count in 周期类 mode and the amount in 走表类 mode. Confirm sends its text as
     * counts.
     */
    private EditText et_yc_zq;
    private TextView tv_maxMonth;
    private Spinner sp_yc_zq;
    /**
     * Label in front of the input, switched between 预交周期 and 预交金额 by setData.
     */
    private TextView tv_et;
    private TextView tv_price_name;
    private TextView tv_start_name;
    private TextView tv_end_name;
    private OnCloseListener listener;
    /**
     * Created in setData for 周期类 only, and filled once GetPrepayLimit returns period counts.
     */
    private PayCycleAdapter adapter;
    //预交周期数
    private String payconunt;
    private LinearLayout layout_startMonth_rd;
    private LinearLayout layout_feePercent;
    private LinearLayout layout_maxMonth;
    //最大月份
    private String maxMonth;
    //计算得到的费用
    private String cost;
    //当前结束月份
    private String curEndMonth;
    /**
     * Bounds for a 走表类 amount. Empty or null means no bound, because TextUtils.isEmpty treats both
     * alike.
     */
    private String maxMoney = "";
    private String minMoney = "";
    /**
     * Starts as an empty object so Confirm has one to pass before any calculation is accepted. It
     * then holds the data of the latest accepted calculation response.
     */
    private PrepayMoneyEntity.DataEntity entitys = new PrepayMoneyEntity.DataEntity();
    //最新一次计算请求的序号
    private int calcSeq = 0;

    /**
     * The listener receives both buttons. When it is null, clicks on either button do nothing.
     */
    public AddExpenseDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Overloads Dialog.setTitle with a String and returns this for chaining. It only stores the
     * text, which becomes the heading base once an amount is shown.
     */
    public AddExpenseDialog setTitle(String mTitle) {
        this.title = mTitle;
        return this;
    }

    //设置请求参数
    public AddExpenseDialog setParma(String roomId, String solitemsId, String feeType, String url) {
        // These must be set before show(), because onCreate calls initView, which sends
        // GetPrepayInfo with them. feeType is also compared with .equals in later callbacks, so it
        // needs a value.
        this.roomId = roomId;
        this.solitemsId = solitemsId;
        this.feeType = feeType;
        this.url = url;
        return this;
    }

    public void setshow() {
        show();
        Window dialogWindow = getWindow();
        // Width is nine tenths of the screen by integer arithmetic: a 1080-pixel screen gives 1080
        // / 10 * 9 = 972, and 1085 also gives 972 because the division truncates first. Height
        // wraps the content.
        dialogWindow.setLayout(ScreenUtils.getScreenWidth(mContext) / 10 * 9, LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_expense);
        // Outside touches cannot dismiss the dialog, so it closes through the listener's handling
        // of the buttons.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_zq_price = (TextView) findViewById(R.id.tv_zq_price);
        tv_startMonth = (TextView) findViewById(R.id.tv_startMonth);
        tv_endMonth = (TextView) findViewById(R.id.tv_endMonth);
        tv_startMonth_rd = (TextView) findViewById(R.id.tv_startMonth_rd);
        tv_feePercent = (TextView) findViewById(R.id.tv_feePercent);
        et_yc_zq = (EditText) findViewById(R.id.et_yc_zq);
        sp_yc_zq = (Spinner) findViewById(R.id.sp_yc_zq);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_et = (TextView) findViewById(R.id.tv_et);
        tv_price_name = (TextView) findViewById(R.id.tv_price_name);
        tv_start_name = (TextView) findViewById(R.id.tv_start_name);
        tv_end_name = (TextView) findViewById(R.id.tv_end_name);
        layout_startMonth_rd = (LinearLayout) findViewById(R.id.layout_startMonth_rd);
        layout_feePercent = (LinearLayout) findViewById(R.id.layout_feePercent);
        tv_maxMonth = (TextView) findViewById(R.id.tv_maxMonth);
        layout_maxMonth = (LinearLayout) findViewById(R.id.layout_maxMonth);
        // The request starts only after every view reference is assigned, because its response
        // path writes into these views.
        GetPrepayInfo(roomId, solitemsId, feeType);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    // Cancel also passes true. The dialog is not dismissed here; that is left to
                    // the listener.
                    listener.Cancel(AddExpenseDialog.this, true);
                }
                break;
            case R.id.tv_confirm:
                if (listener != null) {
                    // Confirm goes ahead only while the button reads 添加, which an accepted
                    // calculation response sets. While GetPrepayMoneyAndEndMonth is pending the
                    // button reads 正在计算, and this branch only shows a toast.
                    if (tv_confirm.getText().toString().equals("添加")) {
                        if (feeType.equals("周期类")) {
                            if (StringUtil.isNull(et_yc_zq.getText().toString())) {
                                ToastUtil.showToast(mContext, "请输入预交周期");
                                return;
                            }
                            // Sends the period text, false as the flag, and the end month and
                            // maximum month returned by the server.
                            listener.Confirm(AddExpenseDialog.this, true, entitys,
                                    et_yc_zq.getText().toString(), false, curEndMonth, maxMonth, feeType);
                        } else if (feeType.equals("走表类")) {
                            if (TextUtils.isEmpty(et_yc_zq.getText().toString())) {
                                ToastUtil.showToast(mContext, "请输入预交金额");
                                return;
                            }
                            // Each bound is checked only when it is set. With minMoney 100, an
                            // input of 50 is refused; with maxMoney 500, an input of 600 is
                            // refused. An input equal to a bound passes.
                            if (!TextUtils.isEmpty(minMoney)) {
                                double min = Double.parseDouble(minMoney);
                                double pre = Double.parseDouble(et_yc_zq.getText().toString());
                                if (min > pre) {
                                    ToastUtil.showToast(mContext, "预交金额不能小于" + minMoney);
                                    return;
                                }
                            }
                            if (!TextUtils.isEmpty(maxMoney)) {
                                double max = Double.parseDouble(maxMoney);
                                double pre = Double.parseDouble(et_yc_zq.getText().toString());
                                if (max < pre) {
                                    ToastUtil.showToast(mContext, "预交金额不能大于" + maxMoney);
                                    return;
                                }
                            }
                            // Meter fees send true as the flag and empty end and maximum months,
                            // which only periodic fees fill.
                            listener.Confirm(AddExpenseDialog.this, true, entitys,
                                    et_yc_zq.getText().toString(), true, "", "", feeType);
                        }
                    } else {
                        ToastUtil.showToast(mContext, "正在计算预交费用");
                    }
                }
                break;
        }
    }

    /**
     * Fills the dialog from the prepay info and switches the input to match feeType. A type other
     * than the two known ones gets only the price and the optional rows.
     */
    private void setData(PrepayInfoEntity.DataEntity data) {
        tv_zq_price.setText("￥" + data.getPrice());
        //若返回StartMonth_rd为空,则隐藏该行
        if (TextUtils.isEmpty(data.getStartMonth_rd())) {
            layout_startMonth_rd.setVisibility(View.GONE);
        } else {
            layout_startMonth_rd.setVisibility(View.VISIBLE);
            // The period row shows start and end joined with ~, and is hidden when the start is
            // empty.
            tv_startMonth_rd.setText(data.getStartMonth_rd() + "~" + data.getEndMonth_rd());
        }
        //若返回FeePercent为空,则隐藏该行
        if (TextUtils.isEmpty(data.getFeePercent())) {
            layout_feePercent.setVisibility(View.GONE);
        } else {
            layout_feePercent.setVisibility(View.VISIBLE);
            tv_feePercent.setText(data.getFeePercent());
        }
        // Periodic mode shows the spinner first. The choice between spinner and free input is left
        // to GetPrepayLimit, which also fills this adapter.
        if (feeType.equals("周期类")) {
            // The server's start month shown here is later sent back as startMonth.
            tv_startMonth.setText(data.getStartMonth());
            et_yc_zq.setVisibility(View.GONE);
            sp_yc_zq.setVisibility(View.VISIBLE);
            et_yc_zq.setInputType(InputType.TYPE_CLASS_NUMBER);
            layout_maxMonth.setVisibility(View.VISIBLE);
            tv_et.setText("预交周期");
            et_yc_zq.setHint("请输入周期数，周期数不能为0");
            adapter = new PayCycleAdapter(mContext);
            GetPrepayLimit(roomId, solitemsId);
        } else if (feeType.equals("走表类")) {
            // Meter mode reuses the start and end rows to show the minimum and maximum amount,
            // with 未设置 when a bound is missing.
            layout_maxMonth.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.getMinMoney())) {
                tv_startMonth.setText(data.getMinMoney());
            } else {
                tv_startMonth.setText("未设置");
            }

            if (!TextUtils.isEmpty(data.getMaxMoney())) {
                tv_endMonth.setText(data.getMaxMoney());
            } else {
                tv_endMonth.setText("未设置");
            }
            // Stored even when empty or null; onClick then skips that bound.
            maxMoney = data.getMaxMoney();
            minMoney = data.getMinMoney();
            sp_yc_zq.setVisibility(View.GONE);
            et_yc_zq.setVisibility(View.VISIBLE);
            tv_price_name.setText("单价");
            tv_start_name.setText("最少预交");
            tv_end_name.setText("最多预交");
            tv_et.setText("预交金额");
            et_yc_zq.setHint("请输入预交金额");
            et_yc_zq.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            //监听预交费用
            et_yc_zq.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field resets the heading and sends no request. Otherwise the
                    // heading shows the typed amount, and every edit starts a new calculation.
                    if (!TextUtils.isEmpty(s.toString())) {
                        //验证并设置标题
                        if (feeType.equals("走表类")) {
                            // Only the literal text 0 restores the plain heading; 0.0 or 00 still
                            // show as an amount.
                            if (!s.toString().equals("0")) {
                                titles = title + "(￥" + s.toString() + ")";
                                tv_title.setText(titles);
                            } else {
                                tv_title.setText(title);
                            }
                        }
                        // Here the minimum-amount text held in tv_startMonth goes out as
                        // startMonth.
                        GetPrepayMoneyAndEndMonth(roomId, solitemsId, et_yc_zq.getText().toString(),
                                tv_startMonth.getText().toString(), feeType);
                    } else {
                        tv_title.setText(title);
                    }
                }
            });
        }
    }

    /**
     * Loads the price, the optional rate rows and the bounds. Only a response whose isSuccess is
     * true reaches setData; otherwise the dialog keeps its layout values.
     */
    private void GetPrepayInfo(String roomId, String solitemsId, String feeType) {
        OkHttpUtils.get()
                .url(url + "/api/FeePayApp/GetPrepayInfo")
                .addParam("roomId", roomId)
                .addParam("solitemsId", solitemsId)
                .addParam("feeType", feeType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PrepayInfoEntity entity = JSON.parseObject(response, PrepayInfoEntity.class);
                        if (entity.isSuccess()) {
                            setData(entity.getData());
                        }
                    }
                });
    }

    /**
     * Asks the server for the money and end month of a count or amount. The button shows 正在计算
     * until a response is accepted.
     */
    private void GetPrepayMoneyAndEndMonth(String roomId, String solitemsId, String counts, String startMonth, final String feeType) {
        tv_confirm.setText("正在计算");
        // Each call takes a new sequence number, and a response whose number is no longer the
        // latest is dropped. For example, if edits 3 then 36 send requests 1 and 2 and request 1
        // answers last, its result is ignored and only the figure for 36 is kept.
        final int seq = ++calcSeq;
        OkHttpUtils.get()
                .url(url + "/api/FeePayApp/GetPrepayMoneyAndEndMonth")
                .addParam("roomId", roomId)
                .addParam("solitemsId", solitemsId)
                .addParam("period", counts)
                .addParam("startMonth", startMonth)
                .addParam("feeType", feeType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != calcSeq) {
                            return;
                        }
                        PrepayMoneyEntity entity = JSON.parseObject(response, PrepayMoneyEntity.class);
                        if (entity.isSuccess()) {
                            tv_confirm.setText("添加");
                            // Rounds to at most two decimals with a dot separator whatever the
                            // device locale, so Double.parseDouble below can read it back: 123.456
                            // becomes 123.46 and 10.0 becomes 10.
                            NumberFormat formater = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                            if (feeType.equals("周期类")) {
                                cost = formater.format(entity.getData().getMoney());
                                tv_endMonth.setText(entity.getData().getPreEndMonth());
                                curEndMonth = entity.getData().getPreEndMonth();
                                double prepayFee = Double.parseDouble(cost);
                                // A cost of 0 keeps the plain heading. Otherwise the parsed double
                                // is appended, so a cost of 10 shows as (￥10.0).
                                if (prepayFee != 0) {
                                    titles = title + "(￥" + prepayFee + ")";
                                    tv_title.setText(titles);
                                } else {
                                    tv_title.setText(title);
                                }
                            }
                            // Stored for both fee types, so Confirm passes the server data of the
                            // latest accepted request.
                            entitys = entity.getData();
                        }
                    }
                });
    }

    /**
     * Fetches the maximum month and an optional list of period counts for periodic fees. It then
     * wires either the spinner or the free text field to start calculations.
     */
    private void GetPrepayLimit(final String roomId, final String solitemsId) {
        OkHttpUtils.get()
                .url(url + "/api/FeePayApp/GetPrepayLimit")
                .addParam("roomId", roomId)
                .addParam("solitemsId", solitemsId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final PrepayLimitEntity entity = JSON.parseObject(response, PrepayLimitEntity.class);
                        if (entity.isSuccess()) {
                            maxMonth = entity.getData().getMaxMonth();
                            tv_maxMonth.setText(maxMonth);
                            //若返回PeroidNum不为null, 则spinner可见,并赋值给spinner,否则为正常输入框
                            if (entity.getData().getPeroidNum() != null) {
                                et_yc_zq.setVisibility(View.GONE);
                                sp_yc_zq.setVisibility(View.VISIBLE);
                                // The adapter created in setData gets the list before it is
                                // attached, so setData must have run first.
                                adapter.setmList(entity.getData().getPeroidNum());
                                sp_yc_zq.setAdapter(adapter);
                                sp_yc_zq.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Writing the choice into et_yc_zq makes Confirm send it
                                        // as counts. Android also calls this for the first item
                                        // once the spinner is laid out, so a calculation starts
                                        // without any tap.
                                        payconunt = entity.getData().getPeroidNum().get(position);
                                        et_yc_zq.setText(payconunt);
                                        GetPrepayMoneyAndEndMonth(roomId, solitemsId,
                                                payconunt, tv_startMonth.getText().toString(), feeType);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            } else {
                                //监听预交周期
                                et_yc_zq.setVisibility(View.VISIBLE);
                                sp_yc_zq.setVisibility(View.GONE);
                                // Free input allows decimals here, replacing the number-only type
                                // set in setData.
                                et_yc_zq.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                et_yc_zq.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // Unlike meter mode, an empty field sends nothing and
                                        // leaves the heading as it was.
                                        if (!TextUtils.isEmpty(s.toString())) {
                                            GetPrepayMoneyAndEndMonth(roomId, solitemsId,
                                                    et_yc_zq.getText().toString(), tv_startMonth.getText().toString(), feeType);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Callbacks for the two buttons. The dialog never dismisses itself, so closing is left to
     * them.
     */
    public interface OnCloseListener {
        void Cancel(Dialog dialog, boolean confirm);

        /**
         * flag is false for periodic fees and true for meter fees. endMonth and maxMonth are empty
         * for meter fees.
         */
        void Confirm(Dialog dialog, boolean confirm, PrepayMoneyEntity.DataEntity entity, String counts, boolean flag, String endMonth, String maxMonth, String feeType);
    }
}
