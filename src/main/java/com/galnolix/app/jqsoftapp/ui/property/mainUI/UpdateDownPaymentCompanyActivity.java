/*
 * Edits an existing lease down-payment record. The record id arrives as the "actFlag" extra, its
 * detail is fetched and copied into the form, and the edited values are posted back as a multipart
 * form. initView wires the fixed fields and starts three independent requests: two dictionaries
 * and the detail. Spinner preselection therefore depends on which response lands first, so both
 * setView and the dictionary callbacks try to select items. A server-supplied list of custom
 * fields becomes generated rows whose edits are collected in per-kind maps keyed by field name.
 * Customer and room choices come back from picker activities, and the save outcome reaches the UI
 * through a Handler message.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.WordBookAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.DownPaymentDetailEntity;
import com.galnolix.app.jqsoftapp.entity.IsIntentionEntity;
import com.galnolix.app.jqsoftapp.entity.LeaseCompanyEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateDownPaymentCompanyActivity extends BaseActivity {


    private DialogUtils dialogUtils;
    private SPUtil spUtil;
    private Context context;
    private LinearLayout layoutBack;
    private TextView tvCenter;
    //客户信息
    private TextView tvName;
    private ImageView ivAdd;
    private TextView tvPhone;
    private TextView tvCardId;
    private TextView tvTypeName;
    //定金协议基本内容
    private ImageView ivAddRoom;
    private EditText etReserveRoom;
    private EditText etLeaseSize;
    private EditText etLeaseBrand;
    private Spinner spYtlx;//用途类型
    private EditText etLeaseUse;
    private EditText etReserveStartTime;
    private ImageView ivStartTime;
    private EditText etReserveDays;
    private TextView etReserveEndTime;
    private EditText etDownPayment;
    private Spinner spPenaltyCondition;
    private Spinner spPenaltyRatio;
    private TextView etPenaltyMoney;
    private LinearLayout layoutGj;
    private LinearLayout layoutCustome;
    private EditText etRemark;


    private Button btnApply;


    /**
     * userId is read from SPUtil under "userId" with an empty-string default, and id is the record
     * being edited; both are sent unchanged in the update.
     */
    private String userId;
    private String id;


    /**
     * merchantsId, type, reserveRoomIds and reserveRoomOldStates are first filled from the loaded
     * record in setView and are replaced when the pickers return. The apply button refuses to
     * submit while merchantsId or reserveRoomIds is empty.
     */
    private String merchantsId;
    private String type;
    private String reserveRoomIds;
    private String reserveRoom;
    private String reserveRoomOldStates;



    /**
     * Last customer returned by the customer picker; it is only passed on to setClient.
     */
    private LeaseCompanyEntity.DataEntity entitys;

    //自定义部分

    private List<DownPaymentDetailEntity.DataEntity.DListEntity> etList = new ArrayList<>();
    /**
     * These lists split the record's custom fields by kind in setDecApplyUI. Each list keeps the
     * same order as the generated view list of its kind, and submission walks them to build the
     * "a_" fields.
     */
    private List<DownPaymentDetailEntity.DataEntity.DListEntity> spList = new ArrayList<>();
    private List<DownPaymentDetailEntity.DataEntity.DListEntity> dateList = new ArrayList<>();
    private List<DownPaymentDetailEntity.DataEntity.DListEntity> numList = new ArrayList<>();

    /**
     * Dictionary type of each dropdown field, added in the same step as spList, so types.get(i)
     * belongs to spList.get(i) and spinners.get(i).
     */
    private List<String> types = new ArrayList<>();


    /**
     * Values typed or picked in the generated controls, keyed by field name. A field with no entry
     * here is submitted with its stored value. Because the key is the name, two custom fields with
     * the same name share one entry.
     */
    private Map<String, String> etmap = new HashMap<>();
    private Map<String, String> spmap = new HashMap<>();
    private Map<String, String> datemap = new HashMap<>();
    private Map<String, String> nummap = new HashMap<>();

    /**
     * Multiplier for the generated rows' horizontal padding; at 1.0 the padding is 10 pixels on
     * each side.
     */
    private float fDimRatio = 1.0f;
    /**
     * Filled by the Add* builders in row order, so index i of each list is the control for item i
     * of the matching custom-field list.
     */
    private List<EditText> editTexts = new ArrayList<EditText>();
    private List<Spinner> spinners = new ArrayList<Spinner>();
    private List<TextView> textViews = new ArrayList<TextView>();
    private List<EditText> numEditTexts = new ArrayList<EditText>();
    private List<ImageView> imageViews = new ArrayList<ImageView>();


    private String penaltyCondition;
    /**
     * Parallel arrays: the spinner shows the names and penaltyCondition receives the value at the
     * same index, e.g. picking 定金退款时 (index 1) stores "1". The value "0" makes both penalty
     * calculations clear the penalty amount.
     */
    private String[] penaltyCondition_name = {"无违约金", "定金退款时", "协议截止日到期"};
    private String[] penaltyCondition_value = {"0", "1", "2"};
    /**
     * Holds the string form of the loaded ratio number until the ratio spinner reports a
     * selection; after that it holds the chosen dictionary item's name, which is what the update
     * sends.
     */
    private String penaltyRatio;
    private String wordBook_ytlx;
    private String isIntention;

    /**
     * Kept so setView can look up spinner positions; each stays empty until its dictionary request
     * succeeds.
     */
    private List<WordBookEntity.DataEntity> Ytlxs = new ArrayList<>();
    private List<WordBookEntity.DataEntity> penaltyRatioS = new ArrayList<>();
    /**
     * Fraction applied to the down payment when computing the penalty; it stays 0.0 until a ratio
     * item is selected and parsed.
     */
    private double Ratio;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register_down_person;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();

        // The record id travels in the "actFlag" extra; it is used both to load the detail and as
        // the id field of the update.
        id = getIntent().getStringExtra("actFlag");

        layoutBack = findViewById(R.id.layout_back);
        tvCenter = findViewById(R.id.tv_center);
        tvName = findViewById(R.id.tv_name);
        ivAdd = findViewById(R.id.iv_add);
        tvPhone = findViewById(R.id.tv_phone);
        tvCardId = findViewById(R.id.tv_cardId);
        tvTypeName = findViewById(R.id.tv_typeName);
        ivAddRoom = findViewById(R.id.iv_add_room);
        etReserveRoom = findViewById(R.id.et_reserveRoom);
        etLeaseSize = findViewById(R.id.et_leaseSize);
        etLeaseBrand = findViewById(R.id.et_leaseBrand);
        spYtlx = findViewById(R.id.sp_ytlx);
        etLeaseUse = findViewById(R.id.et_leaseUse);
        etReserveStartTime = findViewById(R.id.et_reserveStartTime);
        ivStartTime = findViewById(R.id.iv_start_time);
        etReserveDays = findViewById(R.id.et_reserveDays);
        etReserveEndTime = findViewById(R.id.et_reserveEndTime);
        etDownPayment = findViewById(R.id.et_downPayment);
        spPenaltyCondition = findViewById(R.id.sp_penaltyCondition);
        spPenaltyRatio = findViewById(R.id.sp_penaltyRatio);
        etPenaltyMoney = findViewById(R.id.et_penaltyMoney);
        layoutGj = findViewById(R.id.layout_gj);
        layoutCustome = findViewById(R.id.layout_custome);
        etRemark = findViewById(R.id.et_remark);
        btnApply = findViewById(R.id.btn_apply);

        tvCenter.setText("企业租赁定金修改");
        btnApply.setText("修改");

        dialogUtils = new DialogUtils(context);
        spUtil = new SPUtil(context);
        userId = spUtil.getString("userId", "");

        // Today's date fills the start field only until setView replaces it with the record's
        // start time.
        etReserveStartTime.setText(DateContentUtils.getTodayDateTime());
        //用途
        GetWordBookYtlx("用途", spYtlx);
        //定金起租时间
        selectDecTime();
        //违约金
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, penaltyCondition_name);
        // Android reports the initial selection through onItemSelected as well, so
        // penaltyCondition is set without user action once the spinner is laid out.
        spPenaltyCondition.setAdapter(adapter);
        spPenaltyCondition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i maps straight into penaltyCondition_value, which works because the
                // adapter was built from the parallel name array of the same length.
                penaltyCondition = penaltyCondition_value[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //违约金比例
        GetWordBookPenaltyRatio("违约金百分比", spPenaltyRatio);
        //违约金计算
        etDownPayment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputes the penalty on every down-payment change. Condition "0" clears it;
                // otherwise the penalty is Ratio times the amount, e.g. Ratio 0.05 and "2000" give
                // "100.0". penaltyCondition must already hold a value here, and setView assigns it
                // before setting the down-payment text so the watcher fired there can read it.
                if (penaltyCondition.equals("0")) {
                    etPenaltyMoney.setText("");
                } else {
                    if (!TextUtils.isEmpty(etDownPayment.getText().toString())) {
                        double penaltyMoney = Ratio * Double.parseDouble(etDownPayment.getText().toString());
                        // The double is concatenated into the text, so whole amounts show as
                        // "500.0" and very large amounts may appear in exponent form.
                        etPenaltyMoney.setText(penaltyMoney + "");
                    } else {
                        etPenaltyMoney.setText("");
                    }
                }
            }
        });

        //截止有效时间计算
        etReserveDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The end date is the start text plus the entered day count via
                // DateContentUtils.addDate; e.g. 30 moves the end 30 days past the start. A
                // ParseException leaves the previous end date shown. Only a change to the day
                // count triggers this; picking a new start date does not recompute the end.
                if (!TextUtils.isEmpty(etReserveDays.getText().toString())) {
                    String date;
                    try {
                        date = DateContentUtils.addDate(etReserveStartTime.getText().toString(), Long.parseLong(etReserveDays.getText().toString()));
                        etReserveEndTime.setText(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    // An empty day count clears the end date instead of computing one.
                    etReserveEndTime.setText("");
                }

            }
        });


        // Both pickers use request code 101; onActivityResult tells them apart by result code, 102
        // for the customer and 103 for the rooms.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SelectCompanyActivity.class);
                startActivityForResult(intent, 101);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        ivAddRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LeaseRoomListActivity.class);
                startActivityForResult(intent, 101);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Started after the dictionary requests, but the three responses can arrive in any order.
        GetDownPaymentDetail(id);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these four inputs are checked here. The remaining fixed fields are sent as
                // typed, empty strings included, and the custom fields are sent without checks.
                if (TextUtils.isEmpty(merchantsId)) {
                    showToast("请选择修改客户");
                    return;
                }
                if (TextUtils.isEmpty(reserveRoomIds)) {
                    showToast("请选择租赁房间");
                    return;
                }
                if (TextUtils.isEmpty(etReserveDays.getText().toString())) {
                    showToast("请输入预定有效天数");
                    return;
                }
                if (TextUtils.isEmpty(etDownPayment.getText().toString())) {
                    showToast("请输入定金");
                    return;
                }
                // Every parameter of UpdateDownPayment is a String, so swapping two arguments
                // would still compile but send values under the wrong form keys; keep this order
                // aligned with the signature.
                UpdateDownPayment(id, userId, type, merchantsId, reserveRoomIds, reserveRoomOldStates, etLeaseSize.getText().toString(),
                        etLeaseBrand.getText().toString(), wordBook_ytlx,
                        etLeaseUse.getText().toString(), etReserveStartTime.getText().toString(),
                        etReserveDays.getText().toString(), etReserveEndTime.getText().toString(), etDownPayment.getText().toString(), penaltyCondition,
                        penaltyRatio, etPenaltyMoney.getText().toString(), etRemark.getText().toString(), isIntention);
            }
        });
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Fetches the record by id. On success setView fills the form; on a false success flag or a
     * network error only the progress dialog is closed and the form keeps its defaults.
     */
    private void GetDownPaymentDetail(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetDownPaymentDetail")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // fastjson maps the body onto DownPaymentDetailEntity; isSuccess is the
                        // server's own flag, separate from transport failures, which arrive in
                        // onError.
                        DownPaymentDetailEntity entity = JSON.parseObject(response, DownPaymentDetailEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            setView(entity.getData());
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    //定金修改申请
    private void UpdateDownPayment(
            String id, String userId, String type, String merchantsId, String reserveRoomIds, String reserveRoomOldStates, String leaseSize,
            String leaseBrand, String wordBook_ytlx, String leaseUse, String reserveStartTime, String reserveDays, String reserveEndTime,
            String downPayment, String penaltyCondition, String penaltyRatio, String penaltyMoney, String remark,
            String isIntention) {
        // Shows progress, then builds and submits the form inside a Runnable on a new thread.
        // Outcomes return to the main thread through handler messages: 121 for success and 123 for
        // a server refusal.
        dialogUtils.showProgressDialog();
        Runnable networkTask = new Runnable() {
            @Override
            public void run() {
                HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
                form.setAction(getUrl() + "/api/LeaseApp/UpdateDownPayment");
                //添加数据时 要设置的请求的方式
                form.setMethod("POST");
                // Every value goes as a plain text field. A null argument, such as isIntention
                // before GetIsIntention answers, is handed to addNormalField as is.
                form.addNormalField("id", id);
                form.addNormalField("userId", userId);
                form.addNormalField("type", type);
                form.addNormalField("merchantsId", merchantsId);
                form.addNormalField("reserveRoomIds", reserveRoomIds);
                form.addNormalField("reserveRoomOldStates", reserveRoomOldStates);
                form.addNormalField("leaseSize", leaseSize);
                form.addNormalField("wordBook_ytlx", wordBook_ytlx);
                form.addNormalField("reserveStartTime", reserveStartTime);
                form.addNormalField("leaseBrand", leaseBrand);
                form.addNormalField("leaseUse", leaseUse);
                form.addNormalField("reserveDays", reserveDays);
                form.addNormalField("reserveEndTime", reserveEndTime);
                form.addNormalField("downPayment", downPayment);
                form.addNormalField("penaltyCondition", penaltyCondition);
                form.addNormalField("penaltyRatio", penaltyRatio);
                form.addNormalField("penaltyMoney", penaltyMoney);
                form.addNormalField("remark", remark);
                form.addNormalField("isIntention", isIntention);

                //自定义部分
                for (int i = 0; i < etList.size(); i++) {
                    // Each custom field is sent under "a_" plus its id. The edited value from
                    // etmap wins, then the stored value, then an empty string. E.g. a field with
                    // id 7 stored as "A" and edited to "B" sends a_7=B, and sends a_7=A if left
                    // unedited.
                    if (etmap.get(etList.get(i).getName()) != null) {
                        form.addNormalField("a_" + etList.get(i).getId(), etmap.get(etList.get(i).getName()));
                    } else {
                        form.addNormalField("a_" + etList.get(i).getId(), etList.get(i).getValue() != null ? etList.get(i).getValue() : "");
                    }
                }
                // Dropdown values are taken from spmap, which the spinner listener in GetWordBook
                // fills with the chosen item's value; otherwise the stored value is kept.
                for (int i = 0; i < spList.size(); i++) {
                    String spValue = spmap.get(spList.get(i).getName()) != null ? spmap.get(spList.get(i).getName()) : spList.get(i).getValue();
                    form.addNormalField("a_" + spList.get(i).getId(), spValue != null ? spValue : "");
                }
                // Date fields follow the same precedence, using datemap, which only selectTime
                // fills.
                for (int i = 0; i < dateList.size(); i++) {
                    if (datemap.get(dateList.get(i).getName()) != null) {
                        form.addNormalField("a_" + dateList.get(i).getId(), datemap.get(dateList.get(i).getName()));
                    } else {
                        form.addNormalField("a_" + dateList.get(i).getId(), dateList.get(i).getValue() != null ? dateList.get(i).getValue() : "");
                    }
                }
                // Number fields follow the same precedence with nummap.
                for (int i = 0; i < numList.size(); i++) {
                    if (nummap.get(numList.get(i).getName()) != null) {
                        form.addNormalField("a_" + numList.get(i).getId(), nummap.get(numList.get(i).getName()));
                    } else {
                        form.addNormalField("a_" + numList.get(i).getId(), numList.get(i).getValue() != null ? numList.get(i).getValue() : "");
                    }
                }

                // OnSuccess parses a ResultDataEntity. A true flag posts arg1 121 with the
                // returned data; a false flag posts 123 with the server message for display.
                HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
                    @Override
                    public void OnSuccess(String json) {
                        ResultDataEntity entity = JSON.parseObject(json, ResultDataEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 121;
                            message.obj = entity.getData();
                            handler.sendMessage(message);
                        } else {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 123;
                            message.obj = entity.getMsg();
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void OnFail(String msg) {
                        // A transport failure shows the error through dialogUtils and posts no
                        // handler message, so the screen stays open for another attempt.
                        dialogUtils.showError(msg);
                    }
                });

            }
        };
        new Thread(networkTask).start();
    }


    /**
     * Keeps the 用途 dictionary in Ytlxs for setView and preselects the item whose value equals
     * wordBook_ytlx; that field is only set once setView has run. If several items match, the last
     * one stays selected.
     */
    private void GetWordBookYtlx(String type, Spinner spinner) {
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            Ytlxs = entity.getData();
                            WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                            spinner.setAdapter(adapter);
                            for (int k = 0; k < Ytlxs.size(); k++) {
                                // getValue() + "" turns the dictionary value into text so it
                                // compares with the string kept in wordBook_ytlx.
                                if ((Ytlxs.get(k).getValue() + "").equals(wordBook_ytlx)) {
                                    spinner.setSelection(k);
                                }
                            }
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The selected item's value, as text, is what the update sends
                                    // as wordBook_ytlx; this also runs for automatic selections.
                                    wordBook_ytlx = adapter.getItem(i).getValue() + "";
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                    }

                    // Errors are ignored: the spinner stays without an adapter and wordBook_ytlx
                    // keeps the loaded value.
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {

                    }
                });
    }

    /**
     * Loads the 违约金百分比 dictionary into spPenaltyRatio and keeps it in penaltyRatioS for setView.
     * No preselection happens in this callback, so the spinner shows its first item unless setView
     * runs after this response and finds a match.
     */
    private void GetWordBookPenaltyRatio(String type, Spinner spinner) {
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            penaltyRatioS = entity.getData();
                            WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                            spinner.setAdapter(adapter);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // penaltyRatio becomes the item's display name rather than the
                                    // number loaded by setView.
                                    penaltyRatio = entity.getData().get(i).getName();
                                    NumberFormat percentInstance = NumberFormat.getPercentInstance();
                                    try {
                                        // The default-locale percent parser turns the
                                        // dictionary name into a fraction, e.g. "10%" → 0.1,
                                        // so a down payment of 5000 gives 500.0. On a parse
                                        // failure Ratio keeps its previous value.
                                        Ratio = Double.parseDouble(percentInstance.parse(entity.getData().get(i).getName()).toString());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // Same rule as the down-payment watcher, rerun so a ratio
                                    // change updates the amount at once. It also runs for
                                    // selections made by setSelection or the spinner's first
                                    // layout, recomputing the amount from the current Ratio.
                                    if (penaltyCondition.equals("0")) {
                                        etPenaltyMoney.setText("");
                                    } else {
                                        if (!TextUtils.isEmpty(etDownPayment.getText().toString())) {
                                            double penaltyMoney = Ratio * Double.parseDouble(etDownPayment.getText().toString());
                                            etPenaltyMoney.setText(penaltyMoney + "");
                                        } else {
                                            etPenaltyMoney.setText("");
                                        }
                                    }


                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {

                    }
                });
    }

    //获取意向金是否存在 客户类型，1表示个人客户，2表示企业客户
    private void GetIsIntention(String merchantsId, String type) {
        // Asks whether an intention deposit exists for the customer and keeps the answer as text
        // in isIntention, which UpdateDownPayment sends. setView and setClient both call it, so it
        // reruns whenever the customer changes.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetIsIntention")
                .addParam("merchantsId", merchantsId)
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        IsIntentionEntity entity = JSON.parseObject(response, IsIntentionEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // On a false flag or an error, isIntention keeps its previous value,
                            // which is null before the first successful answer.
                            isIntention = entity.getData().getIsIntention() + "";
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }


    /**
     * Copies the loaded record into fields and views, and the order matters. penaltyCondition is
     * assigned before etDownPayment.setText because that call fires the down-payment watcher,
     * which reads it. The server's end date and penalty amount are set after the day count and
     * down payment, so they replace what the two watchers computed.
     */
    private void setView(DownPaymentDetailEntity.DataEntity data) {
        //类型
        type = data.getType() + "";
        //客户id
        merchantsId = data.getMerchantsId() + "";
        //租赁房间id（多个）
        reserveRoomIds = data.getReserveRoomIds();
        //租赁房间预设原状态
        reserveRoomOldStates = data.getReserveRoomOldStates();
        //用途类型
        wordBook_ytlx = data.getWordBook_ytlx() + "";
        //违约金类型
        penaltyCondition = data.getPenaltyCondition() + "";
        //违约金比例
        penaltyRatio = data.getPenaltyRatio() + "";
        //获取意向金是否存在
        GetIsIntention(merchantsId, type);
        //客户姓名
        tvName.setText(data.getName());
        //手机号
        tvPhone.setText(data.getPhone());
        //身份证号
        tvCardId.setText(data.getCardId());
        //客户类型
        tvTypeName.setText(data.getTypeName());
        //租赁面积
        etLeaseSize.setText(data.getLeaseSize() + "");
        //预定开始时间
        etReserveStartTime.setText(data.getReserveStartTime());
        //预定有效天数
        etReserveDays.setText(data.getReserveDays() + "");
        //预定截止有效时间
        etReserveEndTime.setText(data.getReserveEndTime());
        //租赁品牌
        etLeaseBrand.setText(data.getLeaseBrand());
        //租赁用途
        etLeaseUse.setText(data.getLeaseUse());
        //租赁定金
        etDownPayment.setText(data.getDownPayment() + "");
        //租赁房间
        etReserveRoom.setText(data.getRooms());
        //违约金金额
        etPenaltyMoney.setText(data.getPenaltyMoney() + "");
        //备注
        etRemark.setText(data.getRemark());
        //违约金比例
        for (int i = 0; i < penaltyRatioS.size(); i++) {
            // Selects the ratio item whose name equals the stored ratio formatted as a percent in
            // the default locale, e.g. 0.05 becomes "5%". While penaltyRatioS is still empty the
            // loop selects nothing.
            if (penaltyRatioS.get(i).getName().equals(NumberFormat.getPercentInstance().format(data.getPenaltyRatio()))) {
                spPenaltyRatio.setSelection(i);
            }
        }
        //用途
        for (int i = 0; i < Ytlxs.size(); i++) {
            // Matched by display name (getYtlx), while wordBook_ytlx holds the item's value. If
            // the usage dictionary has not loaded yet, Ytlxs is empty; its response preselects by value.
            if (Ytlxs.get(i).getName().equals(data.getYtlx())) {
                spYtlx.setSelection(i);
            }
        }
        //违约金计算时机
        for (int i = 0; i < penaltyCondition_value.length; i++) {
            // Compares the string form of the stored condition with "0", "1" and "2". An unmatched
            // value leaves the spinner on its current item, and penaltyCondition keeps the string
            // assigned above.
            if (penaltyCondition_value[i].equals(data.getPenaltyCondition() + "")) {
                spPenaltyCondition.setSelection(i);
                penaltyCondition = penaltyCondition_value[i];
            }
        }


        //开始设置自定义部分
        if (data.getDList() != null) {
            // Custom rows are built only when dList is present and non-empty; in both other cases
            // the whole custom section is hidden.
            if (data.getDList().size() == 0) {
                //如果是没有自定义，则直接隐藏部分
                layoutCustome.setVisibility(View.GONE);
            } else {
                //加载自定义部分
                setDecApplyUI(data);
            }
        } else {
            //自定义隐藏
            layoutCustome.setVisibility(View.GONE);
        }


    }

    //接收外部传值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers reply to request 101. Result 102 carries a LeaseCompanyEntity under "parma"
        // plus a "type" string; 103 carries room ids, their prior states and display text.
        if (requestCode == 101) {
            if (resultCode == 102) {
                //选择客户回调
                entitys = (LeaseCompanyEntity.DataEntity) data.getSerializableExtra("parma");
                // The picked customer's type replaces the loaded one and is sent as the update's
                // type field.
                type = data.getStringExtra("type");
                setClient(entitys, type);
            }
            if (resultCode == 103) {
                //租赁房间回调
                reserveRoomIds = data.getStringExtra("intentionRoomId");
                reserveRoomOldStates = data.getStringExtra("intentionRoomOldStates");
                reserveRoom = data.getStringExtra("intentionRoom");
                // Only the display text is shown; the ids and prior states replace the loaded
                // values and are what the update sends.
                etReserveRoom.setText(reserveRoom);
            }

        }
    }

    //选中客户
    private void setClient(LeaseCompanyEntity.DataEntity entity, String type) {
        // The id becomes merchantsId and the card id line is cleared. The type label is set only
        // for "1" or "2", and any other type leaves the previous label. The intention check then
        // runs again for the new customer.
        merchantsId = entity.getId() + "";
        tvName.setText(entity.getCompanyName());
        tvCardId.setText("");
        tvPhone.setText(entity.getPhone());
        if (type.equals("1")) {
            tvTypeName.setText("个人客户");
        } else if (type.equals("2")) {
            tvTypeName.setText("企业客户");
        }
        //获取意向金是否存在 客户类型，1表示个人客户，2表示企业客户
        GetIsIntention(merchantsId, type);
    }


    /**
     * Sorts the custom fields by textType: 文本框 text, 下拉列表 dropdown, 时间选择框 date, 数字文本框 number. Any
     * other type is skipped and is neither shown nor submitted. Each kind then gets a block of
     * rows appended to layoutCustome in that fixed order. Listeners are attached by index, relying
     * on each view list matching its data list position for position.
     */
    private void setDecApplyUI(DownPaymentDetailEntity.DataEntity data) {
        if (data.getDList().size() != 0) {
            for (int i = 0; i < data.getDList().size(); i++) {
                if (data.getDList().get(i).getTextType().equals("文本框")) {
                    etList.add(data.getDList().get(i));
                } else if (data.getDList().get(i).getTextType().equals("下拉列表")) {
                    spList.add(data.getDList().get(i));
                    // types grows only together with spList, which keeps types.get(i) and
                    // spinners.get(i) aligned in the loop below.
                    types.add(data.getDList().get(i).getStoreName());
                } else if (data.getDList().get(i).getTextType().equals("时间选择框")) {
                    dateList.add(data.getDList().get(i));
                } else if (data.getDList().get(i).getTextType().equals("数字文本框")) {
                    numList.add(data.getDList().get(i));
                }
            }
            //自动生成EditText表单
            AddEditText(etList);
            // Listeners are attached after AddEditText set the stored text, so prefilled values
            // never enter etmap. Only edits do, and unedited fields fall back to their stored
            // value at submit time.
            for (int i = 0; i < etList.size(); i++) {
                final int finalI = i;
                editTexts.get(i).addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String str = editTexts.get(finalI).getText().toString();
                        // Stores the whole current text under the field name on every change, an
                        // empty string included, so clearing a field submits "" rather than the
                        // stored value.
                        etmap.put(etList.get(finalI).getName(), str);
                    }
                });
            }
            //自动生成Spinner下拉表单
            AddSpinner(spList);
            for (int i = 0; i < types.size(); i++) {
                // One dictionary request per dropdown; each fills its own spinner independently as
                // its response arrives.
                GetWordBook(types.get(i), spinners.get(i), spList.get(i).getName());
            }
            //自动生成时间表单
            AddDate(dateList);
            for (int i = 0; i < dateList.size(); i++) {
                // Each date row's icon opens a picker that writes into that row's text and into
                // datemap under the field name.
                selectTime(imageViews.get(i), textViews.get(i), dateList.get(i).getName());
            }
            //自动生成数字EditText表单
            AddNumEditText(numList);
            for (int i = 0; i < numList.size(); i++) {
                final int finalI = i;
                numEditTexts.get(i).addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String str = numEditTexts.get(finalI).getText().toString();
                        // As with the text fields, only edits reach nummap; prefilled numbers are
                        // submitted from the stored value.
                        nummap.put(numList.get(finalI).getName(), str);
                    }
                });
            }
        } else {
            layoutGj.setVisibility(View.GONE);
        }

    }


    /**
     * Fills one generated dropdown and preselects the item whose value text equals the stored
     * value of the custom field with the same name. The listener writes the selected value under
     * that name into spmap. Since selections made by setSelection or the first layout are reported
     * too, spmap gets the shown value even without a user pick.
     */
    private void GetWordBook(String type, Spinner spinner, String name) {
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                            spinner.setAdapter(adapter);
                            for (int k = 0; k < spList.size(); k++) {
                                if (spList.get(k).getName().equals(name)) {
                                    for (int n = 0; n < entity.getData().size(); n++) {
                                        if ((entity.getData().get(n).getValue() + "").equals(spList.get(k).getValue())) {
                                            // If several items match, the last one stays selected.
                                            spinner.setSelection(n);
                                        }
                                    }
                                }
                            }
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    spmap.put(name, adapter.getItem(i).getValue() + "");
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {

                    }
                });
    }

    /**
     * Builds one row per text field, a label plus an EditText prefilled with the stored value,
     * inside a new vertical container added to layoutCustome. Sizes are raw pixels: rows are 120
     * tall, controls 100, and padding is 10 × fDimRatio.
     */
    private void AddEditText(List<DownPaymentDetailEntity.DataEntity.DListEntity> dataList) {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < dataList.size(); i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
            layout.setBackgroundColor(Color.parseColor("#ffffff"));
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            TextView textView = new TextView(this);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100));
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            textView.setTextSize(15);
            textView.setText(dataList.get(i).getName());
            EditText editText = new EditText(this);
            editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
            editText.setGravity(Gravity.CENTER);
            editText.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            editText.setBackgroundResource(R.drawable.et_bg);
            editText.setHint("请输入" + dataList.get(i).getName());
            editText.setText(dataList.get(i).getValue());
            layout.addView(textView);
            layout.addView(editText);
            // The EditText is stored as the row's tag so the loop below can recover the controls
            // in row order.
            layout.setTag(editText);
            linearLayout.addView(layout);
        }
        layoutCustome.addView(linearLayout);
        for (int m = 0; m < linearLayout.getChildCount(); m++) {
            LinearLayout layoutTmp = (LinearLayout) linearLayout.getChildAt(m);
            EditText editText = (EditText) layoutTmp.getTag();
            // editTexts starts empty and m counts up from 0, so add(m, …) appends and
            // editTexts.get(i) is the control for dataList.get(i).
            editTexts.add(m, editText);
        }
    }

    /**
     * Same row layout as AddEditText but with an empty Spinner; its adapter and selection come
     * later from GetWordBook.
     */
    private void AddSpinner(List<DownPaymentDetailEntity.DataEntity.DListEntity> dataList) {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < dataList.size(); i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
            layout.setBackgroundColor(Color.parseColor("#ffffff"));
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            TextView textView = new TextView(this);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100));
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            textView.setTextSize(15);
            textView.setText(dataList.get(i).getName());
            Spinner spinner = new Spinner(this);
            spinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
            spinner.setGravity(Gravity.CENTER);
            spinner.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            layout.addView(textView);
            layout.addView(spinner);
            layout.setTag(spinner);
            linearLayout.addView(layout);
        }
        layoutCustome.addView(linearLayout);
        for (int m = 0; m < linearLayout.getChildCount(); m++) {
            LinearLayout layoutTmp = (LinearLayout) linearLayout.getChildAt(m);
            Spinner spinner = (Spinner) layoutTmp.getTag();
            // Same index alignment as in AddEditText: spinners.get(i) belongs to dataList.get(i).
            spinners.add(m, spinner);
        }
    }


    /**
     * Date rows hold a label, bold text showing the stored value and a calendar icon. The text and
     * icon have width 0 with weights 5 and 0.7, so they split the space left after the label about
     * 88% to 12% (5 / 5.7 ≈ 0.877).
     */
    private void AddDate(List<DownPaymentDetailEntity.DataEntity.DListEntity> dataList) {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < dataList.size(); i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
            layout.setBackgroundColor(Color.parseColor("#ffffff"));
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            TextView textView = new TextView(this);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100));
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            textView.setTextSize(15);
            textView.setText(dataList.get(i).getName());

            TextView tv_date = new TextView(this);
            LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(0, 100);
            params_tv.weight = 5.0f;
            tv_date.setLayoutParams(params_tv);
            tv_date.setGravity(Gravity.CENTER);
            tv_date.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            tv_date.setHint("请选择时间");
            tv_date.setBackgroundResource(R.drawable.et_bg);
            tv_date.setText(dataList.get(i).getValue());
            //粗体字
            tv_date.getPaint().setFakeBoldText(true);
            // Two views per row need keyed tags, R.id.tag_first for the text and R.id.tag_second
            // for the icon, because a single plain tag holds only one object.
            layout.setTag(R.id.tag_first, tv_date);//设置第一个view的tag
            layout.addView(tv_date);

            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params_image = new LinearLayout.LayoutParams(0, 100);
            params_image.weight = 0.7f;
            imageView.setLayoutParams(params_image);
            imageView.setImageResource(R.drawable.date);
            layout.addView(imageView);
            layout.setTag(R.id.tag_second, imageView);//设置第二个view的tag
            linearLayout.addView(layout);
        }
        layoutCustome.addView(linearLayout);
        for (int m = 0; m < linearLayout.getChildCount(); m++) {
            LinearLayout layoutTmp = (LinearLayout) linearLayout.getChildAt(m);
            //用layoutTmp.getTag(R.id.tag_first)取到textview
            TextView textView = (TextView) layoutTmp.getTag(R.id.tag_first);
            ImageView imageView = (ImageView) layoutTmp.getTag(R.id.tag_second);
            // textViews and imageViews fill in the same row order, so both index i entries belong
            // to dateList.get(i).
            textViews.add(m, textView);
            imageViews.add(m, imageView);
        }
    }

    /**
     * Same as AddEditText except that the number input type restricts the keyboard to digits.
     */
    private void AddNumEditText(List<DownPaymentDetailEntity.DataEntity.DListEntity> dataList) {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < dataList.size(); i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
            layout.setBackgroundColor(Color.parseColor("#ffffff"));
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            TextView textView = new TextView(this);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100));
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            textView.setTextSize(15);
            textView.setText(dataList.get(i).getName());
            EditText editText = new EditText(this);
            editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
            editText.setGravity(Gravity.CENTER);
            editText.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            editText.setBackgroundResource(R.drawable.et_bg);
            editText.setHint("请输入" + dataList.get(i).getName());
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setText(dataList.get(i).getValue());
            layout.addView(textView);
            layout.addView(editText);
            layout.setTag(editText);
            linearLayout.addView(layout);
        }
        layoutCustome.addView(linearLayout);
        for (int m = 0; m < linearLayout.getChildCount(); m++) {
            LinearLayout layoutTmp = (LinearLayout) linearLayout.getChildAt(m);
            EditText editText = (EditText) layoutTmp.getTag();
            numEditTexts.add(m, editText);
        }
    }

    /**
     * The Calendar is captured when the listener is created, so every opening of the dialog starts
     * at that moment's year, month and day, not at the click time. The chosen date is built as
     * year-month-day from the dialog's month and day strings and written to both the row text and
     * datemap.
     */
    private void selectTime(ImageView imageView, final TextView textView, final String name) {
        imageView.setOnClickListener(new View.OnClickListener() {

            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0,
                        new CustomeDateDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, String month, String day) {
                                String str = year + "-" + month + "-" + day;
                                textView.setText(str);
                                datemap.put(name, str);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DATE), false);
                dialog.show();
            }
        });
    }

    /**
     * 定金选择时间
     */
    private void selectDecTime() {
        // Same dialog for the deposit start date. It only sets the start text, so the end date is
        // not recomputed until the day count changes.
        ivStartTime.setOnClickListener(new View.OnClickListener() {

            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0,
                        new CustomeDateDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, String month, String day) {
                                String str = year + "-" + month + "-" + day;
                                etReserveStartTime.setText(str);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DATE), false);
                dialog.show();
            }
        });
    }


    /**
     * Created on the main thread as an activity field, so messages posted from the submission
     * thread are handled on the UI thread, where dialogs can be shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Success: on confirm the generated text and number fields are cleared, result 101 is
            // returned to the caller and the screen closes. Closing the dialog without confirming
            // leaves the screen open.
            if (msg.arg1 == 121) {
                CustomeDialog dialog = new CustomeDialog(context, "租赁定金修改成功", new CustomeDialog.OnCloseListener() {
                    @Override
                    public void onClick(boolean confirm) {
                        if (confirm) {
                            for (int j = 0; j < editTexts.size(); j++) {
                                editTexts.get(j).setText("");
                            }
                            for (int j = 0; j < numEditTexts.size(); j++) {
                                numEditTexts.get(j).setText("");
                            }
                            Intent intent = new Intent();
                            setResult(101, intent);
                            finish();
                        }
                    }
                });
                dialog.setTitle("租赁定金修改").show();
            }

            // Server refusal: the server's message is shown, and confirming closes the screen
            // without setting a result.
            if (msg.arg1 == 123) {
                CustomeDialog dialog = new CustomeDialog(context, msg.obj.toString(), new CustomeDialog.OnCloseListener() {
                    @Override
                    public void onClick(boolean confirm) {
                        if (confirm) {
                            finish();
                        }
                    }
                });
                dialog.setTitle("租赁定金修改").show();
            }
        }
    };


}
