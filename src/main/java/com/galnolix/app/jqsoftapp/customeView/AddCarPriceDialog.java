/*
 * Builds a fee-prepayment dialog for a parking space and fills it through a chain of HTTP GET
 * calls against the base url given to setParma. The car list request fills the car spinner.
 * Picking a car loads its price info into the view. For the "周期类" fee type, the chain then loads
 * the prepay limit, which decides whether the period comes from a spinner or typed text. Each
 * period choice requests the money and end month, and its result is what Confirm hands to the
 * OnCloseListener. Responses are parsed with fastjson and applied only when isSuccess() is true.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PayCarAdapter;
import com.galnolix.app.jqsoftapp.adapter.PayCycleAdapter;
import com.galnolix.app.jqsoftapp.entity.CarNumByRoomEntity;
import com.galnolix.app.jqsoftapp.entity.CarPrePayInfoEntity;
import com.galnolix.app.jqsoftapp.entity.CarPrePayMoneyEntity;
import com.galnolix.app.jqsoftapp.entity.PrepayLimitEntity;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class AddCarPriceDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tv_title, tv_zq_price, tv_startMonth, tv_endMonth,tv_et;
    private TextView tv_startMonth_rd, tv_feePercent;
    private EditText et_yc_zq;
    private LinearLayout layout_startMonth_rd, layout_feePercent;
    private Spinner sp_car_num, sp_yc_zq;
    private TextView tv_cancel, tv_confirm;
    private String title;//标题
    private String url;
    private String roomId;//房屋号
    private String solitemsId;
    private String titles;
    private String payconunt;
    private String cost;
    private String feeType;//类型
    /**
     * End month returned by the latest applied money response; passed to Confirm.
     */
    private String curEndMonth ;
    /**
     * Maximum month from the prepay limit response; passed to Confirm unchanged.
     */
    private String maxMonth;
    /**
     * Id of the car chosen in sp_car_num, set on each selection before the price info request.
     */
    private String carId ;
    /**
     * Counts money requests so that only the response of the newest request is applied.
     */
    private int moneyRequestSeq;
    /**
     * Kept so a later limit response can detach the old watcher before adding a new one.
     */
    private TextWatcher periodWatcher;

    /**
     * Starts as an empty bean and is replaced by the data of each applied money response.
     */
    private CarPrePayMoneyEntity.DataBean entitys = new CarPrePayMoneyEntity.DataBean();

    private OnCloseListener listener;
    private PayCarAdapter adapter;
    private PayCycleAdapter cycleAdapter;

    /**
     * The listener is only set here and may be null, in which case both buttons do nothing.
     */
    public AddCarPriceDialog(Context context, int theme, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
    }


    public AddCarPriceDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    /**
     * Must be called before the first show(), because onCreate starts the car list request using
     * roomId, solitemsId and url.
     */
    public AddCarPriceDialog setParma(String roomId, String solitemsId, String feeType,String url) {
        this.roomId = roomId;
        this.solitemsId = solitemsId;
        this.feeType = feeType;
        this.url = url;
        return this;
    }


    /**
     * Sets the width after show(), once the window exists, to nine tenths of the screen width.
     * Integer division runs first, so a 1085 px screen gives 1085 / 10 = 108, then 108 * 9 = 972
     * px.
     */
    public void setshow() {
        show();
        Window window = getWindow();
        window.setLayout(ScreenUtils.getScreenWidth(mContext) / 10 * 9, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_expense_car);
        // Touches outside the dialog are ignored, so only the buttons react.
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
        sp_car_num = (Spinner) findViewById(R.id.sp_car_num);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_et = (TextView) findViewById(R.id.tv_et);
        layout_startMonth_rd = (LinearLayout) findViewById(R.id.layout_startMonth_rd);
        layout_feePercent = (LinearLayout) findViewById(R.id.layout_feePercent);
        adapter = new PayCarAdapter(mContext);//车位号
        // Starts the request chain; the dialog has no price or period data until these responses
        // arrive.
        GetCarNumByRoom(roomId, solitemsId);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.Cancel(this, true);
                }
                break;
            case R.id.tv_confirm:
                if (listener != null) {
                    // The button reads "添加" only after a money response has been applied. While a
                    // request is pending it reads "正在计算", and a tap only shows a toast. The dialog
                    // never dismisses itself, so the listener receives it to close.
                    if (tv_confirm.getText().toString().equals("添加")) {
                        if (feeType.equals("周期类")) {
                            // In the spinner case, each selection copies the chosen period into
                            // this field, so the check also passes there.
                            if(StringUtil.isNull(et_yc_zq.getText().toString())){
                                ToastUtil.showToast(mContext, "请输入预交周期");
                                return;
                            }
                            // Only the "周期类" fee type reaches Confirm; for other types a tap on
                            // "添加" has no effect.
                            listener.Confirm(this, true, entitys,curEndMonth,maxMonth,feeType);
                        }
                    }else{
                        ToastUtil.showToast(mContext, "正在计算预交费用");
                    }
                }
                break;
        }
    }

    /**
     * The carId argument is passed on to the limit request, which carries it into the money
     * request. The booking range row and the fee percent row are hidden when their values are
     * empty.
     */
    private void setData(CarPrePayInfoEntity.DataBean entity, String carId) {
        tv_zq_price.setText("￥" + entity.getPrice());
        if (TextUtils.isEmpty(entity.getStartMonth_rd())) {
            layout_startMonth_rd.setVisibility(View.GONE);
        } else {
            layout_startMonth_rd.setVisibility(View.VISIBLE);
            tv_startMonth_rd.setText(entity.getStartMonth_rd() + "~" + entity.getEndMonth_rd());
        }
        if (TextUtils.isEmpty(entity.getFeePercent())) {
            layout_feePercent.setVisibility(View.GONE);
        } else {
            layout_feePercent.setVisibility(View.VISIBLE);
            tv_feePercent.setText(entity.getFeePercent());
        }
        // Shows the spinner by default; the limit response may switch to the text field.
        if (feeType.equals("周期类")) {
            tv_startMonth.setText(entity.getStartMonth());
            et_yc_zq.setVisibility(View.GONE);
            sp_yc_zq.setVisibility(View.VISIBLE);
            et_yc_zq.setInputType(InputType.TYPE_CLASS_NUMBER);
            tv_et.setText("预交周期");
            et_yc_zq.setHint("请输入周期数，周期数不能为0");
            cycleAdapter = new PayCycleAdapter(mContext);//预交周期
            GetPrepayLimit(roomId, solitemsId,carId);
        }
    }


    private void GetCarNumByRoom(final String roomId, final String solitemsId) {
            OkHttpUtils.get().url(url+"/api/FeePayApp/GetCarNumByRoomId").addParam("roomId",roomId).addParam("solitemsId",solitemsId).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Response response, Exception e, int i) {

                }

                @Override
                public void onResponse(String response, int id) {
                    final CarNumByRoomEntity entity = JSON.parseObject(response,CarNumByRoomEntity.class);
                    // Car ids are read from entity.getData() by spinner position, so the adapter
                    // must hold that same list in that same order.
                    if(entity.isSuccess()){
                        adapter.setmList(entity.getData());
                        sp_car_num.setAdapter(adapter);
                        sp_car_num.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // A new selection reloads the price info, which in turn reloads
                                // the limit and period controls.
                                carId = String.valueOf(entity.getData().get(position).getCarId()) ;
                                GetCarPrepayInfo(roomId,solitemsId,carId,feeType);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }
                }
            }) ;
    }

    private void GetCarPrepayInfo(final String roomId, final String solitemsId, final String carId, final String feeType) {
        OkHttpUtils.get().url(url + "/api/FeePayApp/GetCarPrepayInfo").addParam("roomId", roomId).addParam("solitemsId", solitemsId).addParam("carId", carId).addParam("feeType", feeType).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int id) {
                CarPrePayInfoEntity entity = JSON.parseObject(response, CarPrePayInfoEntity.class);
                if (entity.isSuccess()) {
                    setData(entity.getData(),carId);
                }

            }
        });
    }



    /**
     * Called on every period change and marks the confirm button as calculating until the matching
     * response is applied.
     */
    private void GetPrepayMoneyAndEndMonth(final String roomId, final String solitemsId, final String period,
                                           final String startMonth, final String feeType, final String carId) {
        tv_confirm.setText("正在计算");
        // Example: typing "1" and then "12" starts requests with seq 1 and 2. When the reply for 1
        // arrives it finds moneyRequestSeq at 2 and is dropped, so the field and the shown cost
        // stay in step.
        final int seq = ++moneyRequestSeq;
        OkHttpUtils.get().url(url + "/api/FeePayApp/GetCarPrepayMoneyAndEndMonth").addParam("roomId", roomId).addParam("solitemsId", solitemsId).addParam("period", period).addParam("startMonth", startMonth).addParam("feeType", feeType).addParam("carId", carId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (seq != moneyRequestSeq) {
                    return;
                }
                CarPrePayMoneyEntity entity = JSON.parseObject(response, CarPrePayMoneyEntity.class);
                if (entity.isSuccess()) {
                    tv_confirm.setText("添加");
                    // Locale.US keeps '.' as the decimal separator so Double.parseDouble can read
                    // the text back. With "##.##", 120.456 becomes "120.46" and 120.0 becomes
                    // "120".
                    DecimalFormat decimalFormat= new DecimalFormat( "##.##", DecimalFormatSymbols.getInstance(Locale.US) );
                    if (feeType.equals("周期类")) {
                        cost = decimalFormat.format(entity.getData().getMoney());
                        tv_endMonth.setText(entity.getData().getPreEndMonth());
                        curEndMonth = entity.getData().getPreEndMonth();
                        // The title shows the parsed double, so "120" appears as "￥120.0". A cost
                        // that rounds to "0" shows the plain title.
                        double costD = Double.parseDouble(cost);
                        if(costD != 0){
                            titles = title+"("+"￥"+costD+")";
                            tv_title.setText(titles);
                        }else{
                            tv_title.setText(title);
                        }
                    }

                    entitys = entity.getData();
                }

            }
        });
    }


    /**
     * carId is not sent here; it is only captured for the money request made on each period
     * change.
     */
    private void GetPrepayLimit(final String roomId, final String solitemsId,final String carId) {
        OkHttpUtils.get().url(url + "/api/FeePayApp/GetPrepayLimit").addParam("roomId", roomId).addParam("solitemsId", solitemsId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int id) {

                final PrepayLimitEntity entity = JSON.parseObject(response, PrepayLimitEntity.class);
                if (entity.isSuccess()) {
                    maxMonth = entity.getData().getMaxMonth();
                    // A non-null period list means only fixed periods are allowed, chosen from the
                    // spinner. Otherwise the user types any number, decimals included.
                    if (entity.getData().getPeroidNum() != null) {
                        et_yc_zq.setVisibility(View.GONE);
                        sp_yc_zq.setVisibility(View.VISIBLE);
                        cycleAdapter.setmList(entity.getData().getPeroidNum());
                        sp_yc_zq.setAdapter(cycleAdapter);
                        sp_yc_zq.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                payconunt = entity.getData().getPeroidNum().get(position);
                                // Mirrors the choice into the text field so the confirm check,
                                // which reads that field, sees a value.
                                et_yc_zq.setText(payconunt);
                                GetPrepayMoneyAndEndMonth(roomId, solitemsId, payconunt, tv_startMonth.getText().toString(), feeType,carId);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        et_yc_zq.setVisibility(View.VISIBLE);
                        sp_yc_zq.setVisibility(View.GONE);
                        et_yc_zq.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        // Each car selection can run this branch again; removing the previous
                        // watcher stops repeated money requests per keystroke.
                        if (periodWatcher != null) {
                            et_yc_zq.removeTextChangedListener(periodWatcher);
                        }
                        periodWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Clearing the field sends no request, so the last cost and end
                                // month stay on screen.
                                if (!TextUtils.isEmpty(s.toString())) {
                                    GetPrepayMoneyAndEndMonth(roomId, solitemsId, et_yc_zq.getText().toString(), tv_startMonth.getText().toString(), feeType,carId);
                                }
                            }
                        };
                        et_yc_zq.addTextChangedListener(periodWatcher);
                    }
                }
            }
        });
    }


    /**
     * Callbacks for the two buttons. Confirm delivers the applied money data, the end month, the
     * limit month and the fee type.
     */
    public interface OnCloseListener {
        void Cancel(Dialog dialog, boolean cancel);

        void Confirm(Dialog dialog, boolean confirm, CarPrePayMoneyEntity.DataBean entity, String curEndMonth, String maxMonth, String feeType);
    }
}
