/*
 * Edits an existing lease down-payment record whose id comes from the "actFlag" intent extra.
 * initView wires the fixed views and listeners, then loads the record; setView fills the form, and
 * setDecApplyUI builds extra rows for the record's custom fields. Those rows are tracked through
 * four parallel list/map pairs (text, dropdown, date, number), keyed by field name.
 * UpdateDownPayment later reads these pairs on a worker thread and posts everything as a multipart
 * form. Its outcome reaches the handler, which shows a dialog and finishes. The customer and room
 * pickers both answer through onActivityResult.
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
import com.galnolix.app.jqsoftapp.entity.LeasePersonEntity;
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

/**
 * Screen state lives in fields shared between listeners, network callbacks and the submit thread.
 * Values arrive in whatever order the asynchronous responses complete, so several selections are
 * made in two places: when the word book loads and when the detail record loads.
 */
public class UpdateDownPaymentPersonActivity extends BaseActivity {
    /**
     * Custom fields whose textType is "文本框", in dList order. Index i here matches index i in
     * editTexts, because AddEditText builds the rows from this list in the same order.
     */
    private final List<DownPaymentDetailEntity.DataEntity.DListEntity> etList = new ArrayList<>();
    /**
     * Custom fields of textType "下拉列表". Index i matches spinners and types, which are filled from
     * this list in the same order.
     */
    private final List<DownPaymentDetailEntity.DataEntity.DListEntity> spList = new ArrayList<>();
    /**
     * Custom fields of textType "时间选择框". Index i matches textViews and imageViews.
     */
    private final List<DownPaymentDetailEntity.DataEntity.DListEntity> dateList = new ArrayList<>();
    /**
     * Custom fields of textType "数字文本框". Index i matches numEditTexts.
     */
    private final List<DownPaymentDetailEntity.DataEntity.DListEntity> numList = new ArrayList<>();
    /**
     * Store name of each dropdown field, kept parallel to spList; GetWordBook uses entry i as the
     * word-book type for spinner i.
     */
    private final List<String> types = new ArrayList<>();
    /**
     * Latest text of each text field, keyed by field name. Two fields with the same name share one
     * entry, so the later edit wins for both when the form is submitted.
     */
    private final Map<String, String> etmap = new HashMap<>();
    /**
     * Selected word-book value of each dropdown field, keyed by field name. It is written only by
     * the spinner listeners set in GetWordBook.
     */
    private final Map<String, String> spmap = new HashMap<>();
    /**
     * Date text of each date field, keyed by field name. It is seeded from the row's stored value
     * and replaced by selectTime.
     */
    private final Map<String, String> datemap = new HashMap<>();
    /**
     * Latest text of each number field, keyed by field name.
     */
    private final Map<String, String> nummap = new HashMap<>();
    /**
     * Scale for generated row heights. At 1.0 each row is 120 px tall and its label and control
     * are 100 px.
     */
    private final float fDimRatio = 1.0f;
    private final List<EditText> editTexts = new ArrayList<>();
    private final List<Spinner> spinners = new ArrayList<>();
    private final List<TextView> textViews = new ArrayList<>();
    private final List<EditText> numEditTexts = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    /**
     * Labels for the penalty-condition spinner. Position i maps to penaltyCondition_value[i].
     */
    private final String[] penaltyCondition_name = new String[]{"无违约金", "定金退款时","协议截止日到期"};
    /**
     * Condition codes sent to the server. Selecting position 2, for example, sets penaltyCondition
     * to "2". Code "0" makes both penalty calculations clear the amount.
     */
    private final String[] penaltyCondition_value = new String[]{"0", "1","2"};
    DialogUtils dialogUtils;
    private Context context;
    private LinearLayout layoutBack;
    private TextView tvCenter, tvName, tvPhone, tvCardId, tvTypeName;
    private ImageView ivAdd, ivAddRoom, ivStartTime;
    private EditText etReserveRoom, etLeaseSize, etLeaseBrand, etLeaseUse, etReserveStartTime, etReserveDays, etDownPayment,
            etRemark;
    private TextView etReserveEndTime;
    private Spinner spYtlx, spPenaltyCondition, spPenaltyRatio;
    private TextView etPenaltyMoney;
    private Button btnApply;
    private LinearLayout layoutGj, layoutCustome;
    /**
     * id is the record being edited. The other strings start null and are filled by setView, the
     * pickers, the spinners and GetIsIntention; all of them are sent back in the update.
     */
    private String id, userId, type, reserveRoomIds, reserveRoomOldStates,
            wordBook_ytlx, merchantsId, penaltyCondition, penaltyRatio, isIntention;
    /**
     * Usage word-book entries. The list is replaced when GetWordBookYtlx succeeds, so setView can
     * only match against it if that response arrived first.
     */
    private List<WordBookEntity.DataEntity> Ytlxs = new ArrayList<>();
    /**
     * Penalty-percentage word-book entries. setView selects from this list only if
     * GetWordBookPenaltyRatio has already filled it.
     */
    private List<WordBookEntity.DataEntity> penaltyRatioS = new ArrayList<>();
    /**
     * Fraction parsed from the selected percentage name; "10%" gives 0.1. It stays 0.0 until a
     * ratio item is selected, and that value then yields a zero penalty.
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

    /**
     * Order matters here. The record id is read and every listener is attached before
     * GetDownPaymentDetail runs, so the values setView later writes pass through the watchers and
     * spinner listeners.
     */
    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        id = getIntent().getStringExtra("actFlag");
        layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvCardId = (TextView) findViewById(R.id.tv_cardId);
        tvTypeName = (TextView) findViewById(R.id.tv_typeName);
        ivAddRoom = (ImageView) findViewById(R.id.iv_add_room);
        etReserveRoom = (EditText) findViewById(R.id.et_reserveRoom);
        etLeaseSize = (EditText) findViewById(R.id.et_leaseSize);
        etLeaseBrand = (EditText) findViewById(R.id.et_leaseBrand);
        spYtlx = (Spinner) findViewById(R.id.sp_ytlx);
        etLeaseUse = (EditText) findViewById(R.id.et_leaseUse);
        etReserveStartTime = (EditText) findViewById(R.id.et_reserveStartTime);
        ivStartTime = (ImageView) findViewById(R.id.iv_start_time);
        etReserveDays = (EditText) findViewById(R.id.et_reserveDays);
        etReserveEndTime = (TextView) findViewById(R.id.et_reserveEndTime);
        etDownPayment = (EditText) findViewById(R.id.et_downPayment);
        spPenaltyCondition = (Spinner) findViewById(R.id.sp_penaltyCondition);
        spPenaltyRatio = (Spinner) findViewById(R.id.sp_penaltyRatio);
        etPenaltyMoney = (TextView) findViewById(R.id.et_penaltyMoney);
        layoutGj = (LinearLayout) findViewById(R.id.layout_gj);
        layoutCustome = (LinearLayout) findViewById(R.id.layout_custome);
        etRemark = (EditText) findViewById(R.id.et_remark);
        btnApply = (Button) findViewById(R.id.btn_apply);
        tvCenter.setText("个人租赁定金修改");
        btnApply.setText("修改");
        dialogUtils = new DialogUtils(context);
        SPUtil spUtil = new SPUtil(context);
        userId = spUtil.getString("userId", "");
        // A default start time, which setView overwrites once the record loads.
        etReserveStartTime.setText(DateContentUtils.getTodayDateTime());
        GetWordBookYtlx("用途", spYtlx);
        selectDecTime();
        // Setting an adapter makes the spinner report its initial position 0 after layout, so
        // penaltyCondition becomes "0" before any record is loaded. setView then selects the
        // stored code.
        ArrayAdapter<String> penaltyConditiona =
                new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, penaltyCondition_name);
        spPenaltyCondition.setAdapter(penaltyConditiona);
        spPenaltyCondition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                penaltyCondition = penaltyCondition_value[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        GetWordBookPenaltyRatio("违约金百分比", spPenaltyRatio);
        // Recomputes the penalty amount as Ratio times the down payment on each edit, including
        // the edit made by setView. With Ratio 0.1 and "5000", the field shows "500.0", since the
        // double is concatenated as text.
        etDownPayment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // penaltyCondition must already be set by the condition spinner or by setView when
                // this runs. Code "0" means no penalty amount is shown.
                if (penaltyCondition.equals("0")) {
                    etPenaltyMoney.setText("");
                } else {
                    if (!TextUtils.isEmpty(etDownPayment.getText().toString())) {
                        double money = Ratio * Double.parseDouble(etDownPayment.getText().toString());
                        etPenaltyMoney.setText(money + "");
                    } else {
                        etPenaltyMoney.setText("");
                    }
                }
            }
        });
        // Derives the reservation end date from the start text plus the day count. Only edits to
        // the day count trigger this; choosing a new start date through selectDecTime leaves the
        // end date as it was.
        etReserveDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etReserveDays.getText().toString())) {
                    try {
                        String endTime = DateContentUtils.addDate(etReserveStartTime.getText().toString(),
                                Long.parseLong(etReserveDays.getText().toString()));
                        etReserveEndTime.setText(endTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Clearing the day count also clears the end date.
                    etReserveEndTime.setText("");
                }
            }
        });
        // Both pickers use request code 101. onActivityResult tells their answers apart by result
        // code: 102 for a customer and 103 for rooms.
        ivAdd.setOnClickListener(v -> {
            Intent intent = new Intent(context, SelectPersonActivity.class);
            startActivityForResult(intent, 101);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });
        ivAddRoom.setOnClickListener(v -> {
            Intent intent = new Intent(context, LeaseRoomListActivity.class);
            startActivityForResult(intent, 101);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });
        GetDownPaymentDetail(id);
        // Checks run in order, and the first missing value shows its toast and stops submission.
        // Custom fields, usage and the penalty settings are not checked here.
        btnApply.setOnClickListener(v -> {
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
            // Arguments follow UpdateDownPayment's parameter order. accountId receives the userId
            // read from SPUtil.
            UpdateDownPayment(id, userId, type, merchantsId, reserveRoomIds, reserveRoomOldStates,
                    etLeaseSize.getText().toString(),
                    etLeaseBrand.getText().toString(),
                    wordBook_ytlx, etLeaseUse.getText().toString(),
                    etReserveStartTime.getText().toString(),
                    etReserveDays.getText().toString(),
                    etReserveEndTime.getText().toString(),
                    etDownPayment.getText().toString(),
                    penaltyCondition, penaltyRatio,
                    etPenaltyMoney.getText().toString(),
                    etRemark.getText().toString(), isIntention);
        });
        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * Loads the record to edit and passes its data to setView. On a request error or an
     * unsuccessful response, only the progress dialog is dismissed and the form keeps its
     * defaults.
     */
    private void GetDownPaymentDetail(String id) {
        dialogUtils.showProgressDialog();
        String url = getUrl() + "/api/LeaseApp/GetDownPaymentDetail";
        OkHttpUtils.get()
                .url(url)
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DownPaymentDetailEntity downPaymentDetailEntity = JSON.parseObject(response, DownPaymentDetailEntity.class);
                        if (downPaymentDetailEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            setView(downPaymentDetailEntity.getData());
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * Builds and submits the update on a new thread. Results go back through handler messages,
     * arg1 121 for success and 123 for a server-reported failure, so that the result dialogs are
     * built on the handler's thread.
     */
    private void UpdateDownPayment(String id, String accountId, String type, String merchantId, String reserveRoomIds,
                                   String reserveRoomOldStates, String leaseSize, String leaseBrand, String wordBook_ytlx,
                                   String leaseUse, String reserveStartTime, String reserveDays, String reserveEndTime,
                                   String downPayment, String penaltyCondition, String penaltyRatio, String penaltyMoney,
                                   String remark, String isIntention) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            String url = getUrl() + "/api/LeaseApp/UpdateDownPayment";
            multipartForm.setAction(url);
            multipartForm.setMethod("POST");
            // Fixed fields are sent under fixed names. Custom fields follow, each named "a_" plus
            // its definition id.
            multipartForm.addNormalField("id", id);
            multipartForm.addNormalField("userId", accountId);
            multipartForm.addNormalField("type", type);
            multipartForm.addNormalField("merchantsId", merchantId);
            multipartForm.addNormalField("reserveRoomIds", reserveRoomIds);
            multipartForm.addNormalField("reserveRoomOldStates", reserveRoomOldStates);
            multipartForm.addNormalField("leaseSize", leaseSize);
            multipartForm.addNormalField("wordBook_ytlx", wordBook_ytlx);
            multipartForm.addNormalField("reserveStartTime", reserveStartTime);
            multipartForm.addNormalField("leaseBrand", leaseBrand);
            multipartForm.addNormalField("leaseUse", leaseUse);
            multipartForm.addNormalField("reserveDays", reserveDays);
            multipartForm.addNormalField("reserveEndTime", reserveEndTime);
            multipartForm.addNormalField("downPayment", downPayment);
            multipartForm.addNormalField("penaltyCondition", penaltyCondition);
            multipartForm.addNormalField("penaltyRatio", penaltyRatio);
            multipartForm.addNormalField("penaltyMoney", penaltyMoney);
            multipartForm.addNormalField("remark", remark);
            multipartForm.addNormalField("isIntention", isIntention);
            // Each text field is sent once, under "a_" plus its id; field id 7, for example,
            // becomes "a_7". The value comes from etmap by field name, or an empty string if there
            // is no entry.
            for (int i = 0; i < etList.size(); i++) {
                if (etmap.get(etList.get(i).getName()) != null) {
                    multipartForm.addNormalField("a_" + etList.get(i).getId(), etmap.get(etList.get(i).getName()));
                } else {
                    multipartForm.addNormalField("a_" + etList.get(i).getId(), "");
                }
            }
            // Dropdown values are whatever GetWordBook stored in spmap for that field name when an
            // item was selected; otherwise the stored value is kept.
            for (int i = 0; i < spList.size(); i++) {
                String spValue = spmap.get(spList.get(i).getName()) != null ? spmap.get(spList.get(i).getName()) : spList.get(i).getValue();
                multipartForm.addNormalField("a_" + spList.get(i).getId(), spValue != null ? spValue : "");
            }
            // Date values come from datemap, which setDecApplyUI seeds with the row's text and
            // selectTime updates when a date is picked.
            for (int i = 0; i < dateList.size(); i++) {
                if (datemap.get(dateList.get(i).getName()) != null) {
                    multipartForm.addNormalField("a_" + dateList.get(i).getId(), datemap.get(dateList.get(i).getName()));
                } else {
                    multipartForm.addNormalField("a_" + dateList.get(i).getId(), "");
                }
            }
            // Number values come from nummap, which the number-row watchers keep current.
            for (int i = 0; i < numList.size(); i++) {
                if (nummap.get(numList.get(i).getName()) != null) {
                    multipartForm.addNormalField("a_" + numList.get(i).getId(), nummap.get(numList.get(i).getName()));
                } else {
                    multipartForm.addNormalField("a_" + numList.get(i).getId(), "");
                }
            }
            // On success the response's data rides in the message with code 121. On a server
            // failure its message rides with code 123. A transport failure is shown through
            // dialogUtils instead of the handler.
            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String result) {
                    ResultDataEntity resultDataEntity = JSON.parseObject(result, ResultDataEntity.class);
                    if (resultDataEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 121;
                        message.obj = resultDataEntity.getData();
                        handler.sendMessage(message);
                    } else {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 123;
                        message.obj = resultDataEntity.getMsg();
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void OnFail(String error) {
                    dialogUtils.showError(error);
                }
            });
        }).start();
    }

    /**
     * Loads the usage list, then preselects the entry whose value equals wordBook_ytlx; if several
     * match, the last one wins. The listener is attached before the spinner lays out, so its first
     * callback reports the current row. wordBook_ytlx therefore ends up as the matched value, or,
     * with no match, the first entry's value. Request errors are ignored and leave the spinner
     * empty.
     */
    private void GetWordBookYtlx(String type, Spinner spinner) {
        String url = getUrl() + "/api/CustomerApp/GetWordBook";
        OkHttpUtils.get()
                .url(url)
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if (wordBookEntity.isSuccess()) {
                            Ytlxs = wordBookEntity.getData();
                            WordBookAdapter wordBookAdapter = new WordBookAdapter(context, wordBookEntity.getData());
                            spinner.setAdapter(wordBookAdapter);
                            for (int k = 0; k < Ytlxs.size(); k++) {
                                if ((Ytlxs.get(k).getValue() + "").equals(wordBook_ytlx)) {
                                    spinner.setSelection(k);
                                }
                            }
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    wordBook_ytlx = wordBookAdapter.getItem(position).getValue() + "";
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * Loads the penalty-percentage list and attaches a listener without preselecting anything.
     * setView does the preselection when the list has already arrived.
     */
    private void GetWordBookPenaltyRatio(String type, Spinner spinner) {
        String url = getUrl() + "/api/CustomerApp/GetWordBook";
        OkHttpUtils.get()
                .url(url)
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if (wordBookEntity.isSuccess()) {
                            penaltyRatioS = wordBookEntity.getData();
                            WordBookAdapter wordBookAdapter = new WordBookAdapter(context, wordBookEntity.getData());
                            spinner.setAdapter(wordBookAdapter);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // penaltyRatio holds the entry's name, the percent text. This
                                    // replaces the raw number setView stored.
                                    penaltyRatio = wordBookEntity.getData().get(position).getName();
                                    // A percent parser turns "10%" into 0.1 and "100%" into 1. If
                                    // parsing fails, Ratio keeps its previous value and the amount
                                    // below uses it.
                                    NumberFormat nf = NumberFormat.getPercentInstance();
                                    try {
                                        Ratio = Double.parseDouble(nf.parse(wordBookEntity.getData().get(position).getName()).toString());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // With condition "0" the amount is cleared.
                                    if (penaltyCondition.equals("0")) {
                                        etPenaltyMoney.setText("");
                                    } else {
                                        if (!TextUtils.isEmpty(etDownPayment.getText().toString())) {
                                            double money = Ratio * Double.parseDouble(etDownPayment.getText().toString());
                                            etPenaltyMoney.setText(money + "");
                                        } else {
                                            etPenaltyMoney.setText("");
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * Created as an activity field, so its messages are handled on the thread that built the
     * activity. Code 121 shows a success dialog; confirming clears the custom text and number
     * rows, returns result 101 and finishes. Code 123 shows the server's message, and confirming
     * finishes without setting a result.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 121) {
                CustomeDialog customeDialog = new CustomeDialog(context, "租赁定金修改成功", isSubmit -> {
                    if (isSubmit) {
                        for (int i = 0; i < editTexts.size(); i++) {
                            editTexts.get(i).setText("");
                        }
                        for (int i = 0; i < numEditTexts.size(); i++) {
                            numEditTexts.get(i).setText("");
                        }
                        setResult(101, new Intent());
                        finish();
                    }
                });
                customeDialog.setTitle("租赁定金修改").show();
            }
            if (msg.arg1 == 123) {
                CustomeDialog customeDialog = new CustomeDialog(context, msg.obj.toString(), isSubmit -> {
                    if (isSubmit) {
                        finish();
                    }
                });
                customeDialog.setTitle("租赁定金修改").show();
            }
        }
    };

    /**
     * Fetches the intention flag for a customer id and type and stores it as text for the update.
     * If the request fails, isIntention keeps its earlier value, which is null before the first
     * success. setView and setClient both call this.
     */
    private void GetIsIntention(String merchantsId, String type) {
        dialogUtils.showProgressDialog();
        String url = getUrl() + "/api/LeaseApp/GetIsIntention";
        OkHttpUtils.get()
                .url(url)
                .addParam("merchantsId", merchantsId)
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        IsIntentionEntity isIntentionEntity = JSON.parseObject(response, IsIntentionEntity.class);
                        if (isIntentionEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            isIntention = isIntentionEntity.getData().getIsIntention() + "";

                        } else {
                            dialogUtils.dismiss();

                        }
                    }
                });
    }

    /**
     * Copies the record's ids and codes into the shared fields first, so the watchers fired by the
     * setText calls below see the loaded penaltyCondition. Numbers become strings by concatenation
     * with "".
     */
    private void setView(DownPaymentDetailEntity.DataEntity dataEntity) {
        type = dataEntity.getType() + "";
        merchantsId = dataEntity.getMerchantsId() + "";
        reserveRoomIds = dataEntity.getReserveRoomIds();
        reserveRoomOldStates = dataEntity.getReserveRoomOldStates();
        wordBook_ytlx = dataEntity.getWordBook_ytlx() + "";
        penaltyCondition = dataEntity.getPenaltyCondition() + "";
        penaltyRatio = dataEntity.getPenaltyRatio() + "";
        // Runs in parallel with the rest of this method, and its result lands in isIntention
        // whenever it returns.
        GetIsIntention(merchantsId, type);
        tvName.setText(dataEntity.getName());
        tvPhone.setText(dataEntity.getPhone());
        tvCardId.setText(dataEntity.getCardId());
        tvTypeName.setText(dataEntity.getTypeName());
        etLeaseSize.setText(dataEntity.getLeaseSize() + "");
        etReserveStartTime.setText(dataEntity.getReserveStartTime());
        etReserveDays.setText(dataEntity.getReserveDays() + "");
        etReserveEndTime.setText(dataEntity.getReserveEndTime());
        etLeaseBrand.setText(dataEntity.getLeaseBrand());
        etLeaseUse.setText(dataEntity.getLeaseUse());
        etDownPayment.setText(dataEntity.getDownPayment() + "");
        etReserveRoom.setText(dataEntity.getRooms());
        // This amount is shown as loaded. It changes when the down payment or ratio changes;
        // setting etDownPayment just above already recomputed it with the current Ratio, and this
        // line overwrites that result.
        etPenaltyMoney.setText(dataEntity.getPenaltyMoney() + "");
        etRemark.setText(dataEntity.getRemark());
        // Matches the stored ratio by formatting it as a percent and comparing with entry names;
        // 0.1 becomes "10%". Nothing is selected if the ratio list has not loaded yet.
        for (int i = 0; i < this.penaltyRatioS.size(); i++) {
            NumberFormat nf = NumberFormat.getPercentInstance();
            if (this.penaltyRatioS.get(i).getName().equals(nf.format(dataEntity.getPenaltyRatio()))) {
                spPenaltyRatio.setSelection(i);
            }
        }
        // Usage is matched here by entry name against getYtlx, while GetWordBookYtlx matches by
        // value against wordBook_ytlx. Whichever source is available first decides the selection.
        for (int i = 0; i < this.Ytlxs.size(); i++) {
            if (this.Ytlxs.get(i).getName().equals(dataEntity.getYtlx())) {
                spYtlx.setSelection(i);
            }
        }
        // Selects the stored condition code and sets the field directly as well. The spinner's own
        // listener only reports the change after layout.
        for (int i = 0; i < penaltyCondition_value.length; i++) {
            if (penaltyCondition_value[i].equals(dataEntity.getPenaltyCondition() + "")) {
                spPenaltyCondition.setSelection(i);
                this.penaltyCondition = penaltyCondition_value[i];
            }
        }
        // Custom rows are built only when dList has entries. A null or empty list hides the custom
        // container.
        if (dataEntity.getDList() != null) {
            if (dataEntity.getDList().size() != 0) {
                setDecApplyUI(dataEntity);
            } else {
                layoutCustome.setVisibility(View.GONE);
            }
        } else {
            layoutCustome.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a customer chosen in SelectPersonActivity. Type "1" and "2" get their labels, and
     * any other type leaves the old label. The intention flag is then fetched again for the new
     * customer.
     */
    private void setClient(LeasePersonEntity.DataEntity dataEntity, String type) {
        merchantsId = dataEntity.getId() + "";
        tvName.setText(dataEntity.getName());
        tvCardId.setText(dataEntity.getCardId());
        tvPhone.setText(dataEntity.getPhone());
        if (type.equals("1")) {
            tvTypeName.setText("个人客户");
        } else if (type.equals("2")) {
            tvTypeName.setText("企业客户");
        }
        GetIsIntention(merchantsId, type);

    }

    /**
     * Sorts dList by textType into the four lists, and drops entries of any other type. It then
     * builds each group's rows and hooks its value tracking. Lists and views are appended, not
     * reset, so each call adds another set of rows.
     */
    private void setDecApplyUI(DownPaymentDetailEntity.DataEntity dataEntity) {
        if (dataEntity.getDList().size() != 0) {
            for (int i = 0; i < dataEntity.getDList().size(); i++) {
                switch (dataEntity.getDList().get(i).getTextType()) {
                    case "文本框":
                        etList.add(dataEntity.getDList().get(i));
                        break;
                    case "下拉列表":
                        spList.add(dataEntity.getDList().get(i));
                        this.types.add(dataEntity.getDList().get(i).getStoreName());
                        break;
                    case "时间选择框":
                        dateList.add(dataEntity.getDList().get(i));
                        break;
                    case "数字文本框":
                        numList.add(dataEntity.getDList().get(i));
                        break;
                }
            }
            // Rows must exist before the loop below, which reads editTexts by the same index as
            // etList.
            AddEditText(etList);
            // Each watcher stores its row's text under that field's name. The stored text is
            // recorded first, and later edits replace it in etmap.
            for (int i = 0; i < etList.size(); i++) {
                int finalI = i;
                etmap.put(etList.get(i).getName(), editTexts.get(i).getText().toString());
                editTexts.get(i).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = editTexts.get(finalI).getText().toString();
                        etmap.put(etList.get(finalI).getName(), text);
                    }
                });
            }
            // Each dropdown gets its own word-book request. The field name is passed so the
            // response writes the right spmap key, even if responses complete out of order.
            AddSpinner(spList);
            for (int i = 0; i < this.types.size(); i++) {
                GetWordBook(this.types.get(i), spinners.get(i), this.spList.get(i).getName());
            }
            AddDate(dateList);
            // Seeds datemap with each row's stored text, so an untouched date is still sent. The
            // icon at index i then edits the text at index i.
            for (int i = 0; i < dateList.size(); i++) {
                datemap.put(dateList.get(i).getName(), textViews.get(i).getText().toString());
                selectTime(imageViews.get(i), textViews.get(i), dateList.get(i).getName());
            }
            AddNumEditText(numList);
            for (int i = 0; i < numList.size(); i++) {
                int finalI = i;
                nummap.put(numList.get(i).getName(), numEditTexts.get(i).getText().toString());
                numEditTexts.get(i).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = numEditTexts.get(finalI).getText().toString();
                        nummap.put(numList.get(finalI).getName(), text);
                    }
                });
            }
        } else {
            layoutGj.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one custom spinner with the word book for the given type. It preselects the entry
     * whose value equals the stored value of the field with this name. The listener's first
     * callback reports the selected row, so once loaded, spmap holds that entry's value, or the
     * first entry's value if nothing matched.
     */
    private void GetWordBook(String type, Spinner spinner, String name) {
        String url = getUrl() + "/api/CustomerApp/GetWordBook";
        OkHttpUtils.get()
                .url(url)
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if (wordBookEntity.isSuccess()) {
                            WordBookAdapter wordBookAdapter = new WordBookAdapter(context, wordBookEntity.getData());
                            spinner.setAdapter(wordBookAdapter);
                            for (int k = 0; k < spList.size(); k++) {
                                if (spList.get(k).getName().equals(name)) {
                                    for (int n = 0; n < wordBookEntity.getData().size(); n++) {
                                        if ((wordBookEntity.getData().get(n).getValue() + "").equals(spList.get(k).getValue())) {
                                            spinner.setSelection(n);
                                        }
                                    }
                                }
                            }
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String value = wordBookAdapter.getItem(position).getValue() + "";
                                    spmap.put(name, value);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * Builds one vertical block with a horizontal row per field: a label plus an editor prefilled
     * with the stored value. Each editor is tagged on its row and collected in row order, so
     * editTexts index i matches list index i. The block is appended to layoutCustome after any
     * earlier blocks.
     */
    private void AddEditText(List<DownPaymentDetailEntity.DataEntity.DListEntity> list) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < list.size(); i++) {
            LinearLayout linearLayout1 = new LinearLayout(context);
            linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ((int) (120 * fDimRatio))));
            linearLayout1.setBackgroundColor(Color.parseColor("#ffffff"));
            linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    ((int) (100 * fDimRatio))));
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 0, 10, 0);
            textView.setTextSize(15);
            textView.setText(list.get(i).getName());
            EditText editText = new EditText(context);
            editText.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ((int) (100 * fDimRatio))));
            editText.setGravity(Gravity.CENTER);
            editText.setPadding(10, 0, 10, 0);
            editText.setBackgroundResource(R.drawable.et_bg);
            editText.setHint("请输入" + list.get(i).getName());
            editText.setText(list.get(i).getValue());

            linearLayout1.addView(textView);
            linearLayout1.addView(editText);
            linearLayout1.setTag(editText);
            linearLayout.addView(linearLayout1);
        }
        layoutCustome.addView(linearLayout);
        // editTexts is empty on the first call, so inserting at i is the same as appending.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(i);
            EditText editText = (EditText) linearLayout1.getTag();
            editTexts.add(i, editText);
        }
    }

    /**
     * Builds the dropdown block the same way as AddEditText. The spinners have no adapter yet;
     * GetWordBook supplies it once its response arrives.
     */
    private void AddSpinner(List<DownPaymentDetailEntity.DataEntity.DListEntity> list) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < list.size(); i++) {
            LinearLayout linearLayout1 = new LinearLayout(context);
            linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ((int) (120 * fDimRatio))));
            linearLayout1.setBackgroundColor(Color.parseColor("#ffffff"));
            linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    ((int) (100 * fDimRatio))));
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 0, 10, 0);
            textView.setTextSize(15);
            textView.setText(list.get(i).getName());
            Spinner spinner = new Spinner(context);
            spinner.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ((int) (100 * fDimRatio))));
            spinner.setGravity(Gravity.CENTER);
            spinner.setPadding(10, 0, 10, 0);

            linearLayout1.addView(textView);
            linearLayout1.addView(spinner);
            linearLayout1.setTag(spinner);
            linearLayout.addView(linearLayout1);
        }
        layoutCustome.addView(linearLayout);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(i);
            Spinner spinner = (Spinner) linearLayout1.getTag();
            spinners.add(i, spinner);
        }
    }

    /**
     * Each date row has a text for the date and a calendar icon, sharing width 5 to 0.7. Both are
     * stored on the row under two tag keys, so they can be read back into textViews and imageViews
     * at the same index.
     */
    private void AddDate(List<DownPaymentDetailEntity.DataEntity.DListEntity> list) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < list.size(); i++) {
            LinearLayout linearLayout1 = new LinearLayout(context);
            linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ((int) (120 * fDimRatio))));
            linearLayout1.setBackgroundColor(Color.parseColor("#ffffff"));
            linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    ((int) (100 * fDimRatio))));
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 0, 10, 0);
            textView.setTextSize(15);
            textView.setText(list.get(i).getName());
            //显示时间
            TextView startTime = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    ((int) (100 * fDimRatio)));
            params.weight = 5;
            startTime.setLayoutParams(params);
            startTime.setGravity(Gravity.CENTER);
            startTime.setPadding(10, 0, 10, 0);
            startTime.setHint("请选择时间");
            startTime.setBackgroundResource(R.drawable.et_bg);
            // The stored value is shown as is; only a date picked in the dialog is reformatted.
            startTime.setText(list.get(i).getValue());
            startTime.getPaint().setFakeBoldText(true);
            //添加日历按钮
            ImageView iv2 = new ImageView(context);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    0,
                    ((int) (100 * fDimRatio)));
            params1.weight = 0.7f;
            iv2.setLayoutParams(params1);
            iv2.setImageResource(R.drawable.date);
            linearLayout1.addView(startTime);
            linearLayout1.addView(iv2);
            linearLayout1.setTag(R.id.tag_first, startTime);
            linearLayout1.setTag(R.id.tag_second, iv2);
            linearLayout.addView(linearLayout1);
        }
        layoutCustome.addView(linearLayout);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(i);
            TextView textView = (TextView) linearLayout1.getTag(R.id.tag_first);
            ImageView imageView = (ImageView) linearLayout1.getTag(R.id.tag_second);
            textViews.add(i, textView);
            imageViews.add(i, imageView);
        }
    }

    /**
     * Same as AddEditText, except that the editors use number input. Rows are collected into
     * numEditTexts in list order.
     */
    private void AddNumEditText(List<DownPaymentDetailEntity.DataEntity.DListEntity> list) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < list.size(); i++) {
            LinearLayout linearLayout1 = new LinearLayout(context);
            linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ((int) (120 * fDimRatio))));
            linearLayout1.setBackgroundColor(Color.parseColor("#ffffff"));
            linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    ((int) (100 * fDimRatio))));
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 0, 10, 0);
            textView.setTextSize(15);
            textView.setText(list.get(i).getName());
            EditText editText = new EditText(context);
            editText.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ((int) (100 * fDimRatio))));
            editText.setGravity(Gravity.CENTER);
            editText.setPadding(10, 0, 10, 0);
            editText.setBackgroundResource(R.drawable.et_bg);
            editText.setHint("请输入" + list.get(i).getName());
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setText(list.get(i).getValue());

            linearLayout1.addView(textView);
            linearLayout1.addView(editText);
            linearLayout1.setTag(editText);
            linearLayout.addView(linearLayout1);
        }
        layoutCustome.addView(linearLayout);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(i);
            EditText editText = (EditText) linearLayout1.getTag();
            numEditTexts.add(i, editText);
        }
    }

    /**
     * Opens CustomeDateDialog for one date row. The chosen date is written both to the row's text
     * and to datemap under the field name, so the submit loop picks it up. The parts are joined
     * with "-" without zero padding; a year Y with 5 and 9 gives "Y-5-9".
     */
    private void selectTime(ImageView view, TextView textView, String name) {
        view.setOnClickListener(new View.OnClickListener() {
            // The Calendar is created once, when the listener is attached. The dialog therefore
            // starts on the date from that moment, not the date of the click.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                // 创建日期选择对话框并显示
                CustomeDateDialog dialogBuilder = new CustomeDateDialog(context, 0,
                        (picker, year, monthOfYear, dayOfMonth) -> {
                            String text = year + "-" + monthOfYear + "-" + dayOfMonth;
                            textView.setText(text);
                            datemap.put(name, text);
                        },
                        // 传入年、月、日
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), false);
                dialogBuilder.show();
            }
        });
    }

    /**
     * Start-date picker for the reservation, built like selectTime. It writes only
     * etReserveStartTime, so the end date is not recalculated.
     */
    private void selectDecTime() {
        ivStartTime.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                // 创建日期选择对话框并显示
                CustomeDateDialog dialogBuilder = new CustomeDateDialog(context, 0,
                        (picker, year, monthOfYear, dayOfMonth) -> {
                            String text = year + "-" + monthOfYear + "-" + dayOfMonth;
                            etReserveStartTime.setText(text);
                        },
                        // 传入年、月、日
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), false);
                dialogBuilder.show();
            }
        });
    }

    /**
     * Both pickers come back with request code 101. Result 102 carries a customer in the "parma"
     * extra plus its type. Result 103 carries room ids, their old states and the display text,
     * which replace the values loaded by setView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == 102) {
                LeasePersonEntity.DataEntity dataEntity = (LeasePersonEntity.DataEntity) data.getSerializableExtra("parma");
                type = data.getStringExtra("type");
                setClient(dataEntity, type);
            }
            if (resultCode == 103) {
                reserveRoomIds = data.getStringExtra("intentionRoomId");
                reserveRoomOldStates = data.getStringExtra("intentionRoomOldStates");
                String rooms = data.getStringExtra("intentionRoom");
                etReserveRoom.setText(rooms);
            }
        }
    }
}
