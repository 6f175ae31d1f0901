/*
 * Registers a company lease deposit. The user picks a customer and rooms in two child screens,
 * fills in the reserve period, deposit and penalty fields, and completes extra fields that the
 * server describes for the chosen rooms; everything is then posted as one multipart form. initView
 * wires the fixed widgets. onActivityResult passes picker results to setClient and
 * GetDownPaymentDynamicUI. setDecApplyUI builds the described fields and keeps view lists,
 * descriptor lists and value maps aligned by index or field name. RegisterDownPayment reads that
 * shared state on a worker thread and reports the outcome through handler on the main thread.
 * Penalty money is recomputed whenever the condition, the ratio or the deposit changes.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.galnolix.app.jqsoftapp.entity.DecApplyUIEntity;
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

import java.text.DecimalFormat;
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
 * 类描述:企业租赁定金登记
 */
public class RegisterDownPaymentCompanyActivity extends BaseActivity {

    /**
     * Set to this activity in initView. Every dialog, adapter and dynamically created view below
     * uses it, so initView must run before any of them.
     */
    private Context context;
    /**
     * etReserveEndTime and etPenaltyMoney are TextViews that only code fills: the end time comes
     * from the days watcher, and penalty money from Ratio times the deposit.
     */
    private EditText etReserveRoom,etLeaseSize,etLeaseBrand,etLeaseUse,etReserveStartTime,etReserveDays,etDownPayment,etRemark;
    private TextView tvName,tvPhone,tvCardId,tvTypeName,etReserveEndTime,etPenaltyMoney;
    /**
     * layoutGj is shown only when the server describes at least one extra field. layoutCustome is
     * the container that receives the generated field groups.
     */
    private LinearLayout layoutGj,layoutCustome;
    private DialogUtils dialogUtils;
    /**
     * State sent as-is by RegisterDownPayment. merchantsId and type come from the customer picker,
     * the two room strings from the room picker, wordBook_ytlx and penaltyRatio from dictionary
     * spinners, isIntention from GetIsIntention, and penaltyCondition from penaltyCondition_value.
     * Anything not yet chosen is still null when it is submitted.
     */
    private String userId,merchantsId,type,reserveRoomIds,reserveRoomOldStates,wordBook_ytlx,isIntention,penaltyCondition,penaltyRatio;
    private Spinner spPenaltyRatio;
    private ImageView ivStartTime;
    /**
     * Penalty fraction parsed from the selected percentage label, so "5%" becomes 0.05. It stays 0
     * until a ratio item is chosen while the condition is not "0", so penalty money computes to
     * 0.0 until then.
     */
    private double Ratio;
    /**
     * Scale for the dynamic rows' pixel sizes. At 1, rows are 120 px tall, their controls 100 px
     * tall, with 10 px side padding.
     */
    private final float fDimRatio = 1.f;
    /**
     * Views created by setDecApplyUI, kept in the same order as their descriptor lists, so index i
     * of a view list matches index i of etList, spList, dateList or numList. textViews and
     * imageViews both pair with dateList.
     */
    private final List<EditText> editTexts = new ArrayList<>();
    private final List<Spinner> spinners = new ArrayList<>();
    private final List<TextView> textViews = new ArrayList<>();
    private final List<EditText> numEditTexts = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    /**
     * Server field descriptors split by textType. RegisterDownPayment walks these lists to name
     * each submitted field "a_" plus the descriptor id.
     */
    private final List<DecApplyUIEntity.DataEntity> etList = new ArrayList<>();
    private final List<DecApplyUIEntity.DataEntity> spList = new ArrayList<>();
    private final List<DecApplyUIEntity.DataEntity> dateList = new ArrayList<>();
    private final List<DecApplyUIEntity.DataEntity> numList = new ArrayList<>();
    /**
     * Dictionary type of each drop-down descriptor, one entry per spList entry, passed as the type
     * parameter of GetWordBook.
     */
    private final List<String> types = new ArrayList<>();
    /**
     * Current values of the dynamic fields, keyed by field name rather than id, so two descriptors
     * with the same name share one entry.
     */
    private final Map<String, String> etmap = new HashMap<>();
    private final Map<String, String> spmap = new HashMap<>();
    private final Map<String, String> datemap = new HashMap<>();
    private final Map<String, String> nummap = new HashMap<>();
    /**
     * Total area of the picked rooms, summed in onActivityResult from the comma-separated
     * leaseSize extra.
     */
    private double leaseSizes = 0;
    /**
     * Labels shown in the penalty-condition spinner. penaltyCondition_value holds the code for
     * each position; code "0" blanks the penalty money.
     */
    String[] penaltyCondition_name=new String[]{"无违约金","定金退款时","协议截止日到期"};
    String[] penaltyCondition_value=new String[]{"0","1","2"};

    @Override
    protected int getContentViewId() {
        // The layout id names a person form; initView puts the company title on it.
        return R.layout.activity_register_down_person;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Binds the fixed widgets, seeds the start time, starts the use-type dictionary load, and
     * installs the condition, deposit and days listeners, the two picker buttons, submit and back.
     */
    @Override
    public void initView() {
        super.initView();
        context = this;
        // Colors the status bar and fits system windows so the title bar is not drawn beneath it.
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        tvName = (TextView) findViewById(R.id.tv_name);
        ImageView iv_add = (ImageView) findViewById(R.id.iv_add);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvCardId = (TextView) findViewById(R.id.tv_cardId);
        tvTypeName = (TextView) findViewById(R.id.tv_typeName);
        ImageView iv_add_room = (ImageView) findViewById(R.id.iv_add_room);
        etReserveRoom = (EditText) findViewById(R.id.et_reserveRoom);
        etLeaseSize = (EditText) findViewById(R.id.et_leaseSize);
        etLeaseBrand = (EditText) findViewById(R.id.et_leaseBrand);
        Spinner sp_ytlx = (Spinner) findViewById(R.id.sp_ytlx);
        etLeaseUse = (EditText) findViewById(R.id.et_leaseUse);
        etReserveStartTime = (EditText) findViewById(R.id.et_reserveStartTime);
        ivStartTime = (ImageView) findViewById(R.id.iv_start_time);
        etReserveDays = (EditText) findViewById(R.id.et_reserveDays);
        etReserveEndTime = (TextView) findViewById(R.id.et_reserveEndTime);
        etDownPayment = (EditText) findViewById(R.id.et_downPayment);
        Spinner sp_penaltyCondition = (Spinner) findViewById(R.id.sp_penaltyCondition);
        spPenaltyRatio = (Spinner) findViewById(R.id.sp_penaltyRatio);
        etPenaltyMoney = (TextView) findViewById(R.id.et_penaltyMoney);
        layoutGj = (LinearLayout) findViewById(R.id.layout_gj);
        layoutCustome = (LinearLayout) findViewById(R.id.layout_custome);
        etRemark = (EditText) findViewById(R.id.et_remark);
        Button btn_apply = (Button) findViewById(R.id.btn_apply);
        tv_center.setText("企业租赁定金登记");
        dialogUtils = new DialogUtils(context);
        // Current user id read from preferences, or "" when absent; it is submitted as userId.
        userId = new SPUtil(context).getString("userId","");
        // The start time defaults to today. The end time is derived from it only when the days
        // field changes, not when the start time changes.
        etReserveStartTime.setText(DateContentUtils.getTodayDateTime());
        // Asynchronous load. wordBook_ytlx stays null until the adapter arrives and an item is
        // selected.
        GetWordBookYtlx(sp_ytlx);
        // Only installs the calendar icon listener; the start time can also be typed, since it is
        // an EditText.
        selectDecTime();
        // Spinner positions 0, 1 and 2 map to codes "0", "1" and "2" in penaltyCondition_value.
        sp_penaltyCondition.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, penaltyCondition_name));//将数据适配adapter
        // Android normally reports the first item once the adapter is laid out, so this also runs
        // at start. Each selection re-requests the ratio dictionary, whose reply replaces the
        // ratio spinner's adapter and listener; that listener then recomputes Ratio.
        sp_penaltyCondition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The reply is handled later on the main thread, after this listener has stored
                // the new penaltyCondition, so the ratio listener sees the new condition.
                GetWordBookPenaltyRatio(spPenaltyRatio);
                penaltyCondition = penaltyCondition_value[position];
                // Condition "0" blanks the money and shows a hint, so penalty money is submitted
                // as an empty string.
                if (penaltyCondition.equals("0")){
                    etPenaltyMoney.setText("");
                    etPenaltyMoney.setHint("无违约金");
                }else {
                    // An empty deposit leaves the penalty text untouched here, whereas the deposit
                    // watcher clears it.
                    if (!TextUtils.isEmpty(etDownPayment.getText().toString())){
                        // Uses the Ratio from the last ratio selection. For example, Ratio 0.05
                        // and deposit "2000" show "100.0", because a double is turned into text by
                        // concatenation.
                        double money = Ratio * Double.parseDouble(etDownPayment.getText().toString());
                        etPenaltyMoney.setText(money+"");
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        etDownPayment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every deposit edit. Condition "0" or an empty deposit clears the penalty
                // money; otherwise it is set to Ratio times the deposit.
                if (penaltyCondition.equals("0")){
                    etPenaltyMoney.setText("");
                }else {
                    if (!TextUtils.isEmpty(etDownPayment.getText().toString())) {
                        double money = Ratio * Double.parseDouble(etDownPayment.getText().toString());
                        etPenaltyMoney.setText(money + "");
                    } else {
                        etPenaltyMoney.setText("");
                    }
                }
            }
        });
        etReserveDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The end time is the start time plus the typed number of days, via
                // DateContentUtils.addDate. Clearing the days clears the end time.
                if (!TextUtils.isEmpty(etReserveDays.getText().toString())){
                    String formatTime = null;
                    try {
                        formatTime = DateContentUtils.addDate(etReserveStartTime.getText().toString(), Long.parseLong(etReserveDays.getText().toString()));
                        etReserveEndTime.setText(formatTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else {
                    etReserveEndTime.setText("");
                }
            }
        });
        // Both pickers use request code 101. onActivityResult tells them apart by result code: 102
        // for a customer, 103 for rooms.
        iv_add.setOnClickListener(v -> {
            Intent intent = new Intent(context, SelectCompanyActivity.class);
            startActivityForResult(intent,101);
            ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });
        iv_add_room.setOnClickListener(v -> {
            Intent intent = new Intent(context, LeaseRoomListActivity.class);
            startActivityForResult(intent,101);
            ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });
        // Checks run in this order and stop at the first failure with a toast: customer, rooms,
        // days, deposit. The other fields, including end time, penalty values and use type, are
        // sent even when empty or unset.
        btn_apply.setOnClickListener(v -> {
            if (TextUtils.isEmpty(merchantsId)){
                showToast("请选择登记客户");
                return;
            }
            if (TextUtils.isEmpty(reserveRoomIds)){
                showToast("请选择租赁房间");
                return;
            }
            if (TextUtils.isEmpty(etReserveDays.getText().toString())){
                showToast("请输入预定有效天数");
                return;
            }
            if (TextUtils.isEmpty(etDownPayment.getText().toString())){
                showToast("请输入定金");
                return;
            }
            // All parameters are Strings, so a swapped argument would still compile; keep this
            // order in step with RegisterDownPayment's parameter list.
            RegisterDownPayment(userId,type,merchantsId,reserveRoomIds,reserveRoomOldStates,etLeaseSize.getText().toString(),
                    etLeaseBrand.getText().toString(),wordBook_ytlx,etLeaseUse.getText().toString(),etReserveStartTime.getText().toString(),
                    etReserveDays.getText().toString(),etReserveEndTime.getText().toString(),etDownPayment.getText().toString(),
                    penaltyCondition,penaltyRatio,etPenaltyMoney.getText().toString(),etRemark.getText().toString(),isIntention);
        });
        // Back closes the screen without setting a result.
        layout_back.setOnClickListener(view -> finish());
    }

    /**
     * 提交信息
     */
    private void RegisterDownPayment(String userId, String type, String merchantsId, String reserveRoomIds,
                                     String reserveRoomOldStates, String leaseSize, String leaseBrand,
                                     String wordBook_ytlx, String leaseUse, String reserveStartTime,
                                     String reserveDays, String reserveEndTime, String downPayment,
                                     String penaltyCondition, String penaltyRatio, String penaltyMoney,
                                     String remark, String isIntention) {
        // The progress dialog is shown on the main thread. Success and server-error replies
        // dismiss it inside the callback, while OnFail calls showError instead.
        dialogUtils.showProgressDialog();
        // The form is built and sent on a new thread, so the outcome reaches the UI only through
        // handler messages.
        new Thread(() -> {
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            multipartForm.setAction(getUrl() + "/api/LeaseApp/RegisterDownPayment");
            multipartForm.setMethod("POST");
            multipartForm.addNormalField("userId", userId);
            multipartForm.addNormalField("type", type);
            multipartForm.addNormalField("merchantsId", merchantsId);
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
            // Each dynamic text field is sent as "a_" plus its descriptor id, with the value
            // stored under its name, or "" if never edited. For example, a descriptor with id 7
            // whose field holds "A1" is sent as a_7=A1.
            for (int i=0;i<etList.size();i++){
                if (etmap.get(etList.get(i).getName())!=null) {
                    multipartForm.addNormalField("a_" + etList.get(i).getId(), etmap.get(etList.get(i).getName()));
                }else {
                    multipartForm.addNormalField("a_" + etList.get(i).getId(), "");
                }
            }
            // Drop-down values come from spmap, which the listener set up in GetWordBook fills
            // with the selected item's value.
            for (int i=0;i<spList.size();i++){
                multipartForm.addNormalField("a_" + spList.get(i).getId(), spmap.get(spList.get(i).getName()));
            }
            // Date values are the year-month-day strings written by selectTime, or "" if no date
            // was picked.
            for (int i=0;i<dateList.size();i++){
                if (datemap.get(dateList.get(i).getName())!=null) {
                    multipartForm.addNormalField("a_" + dateList.get(i).getId(), datemap.get(dateList.get(i).getName()));
                }else {
                    multipartForm.addNormalField("a_" + dateList.get(i).getId(), "");
                }
            }
            // Number fields follow the text-field rule: the stored text, or "" if never edited.
            for (int i=0;i<numList.size();i++){
                if (nummap.get(numList.get(i).getName())!=null) {
                    multipartForm.addNormalField("a_" + numList.get(i).getId(), nummap.get(numList.get(i).getName()));
                }else {
                    multipartForm.addNormalField("a_" + numList.get(i).getId(), "");
                }
            }
            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String response) {
                    // The success flag selects the message: arg1 121 carries the data, arg1 123
                    // carries the server message.
                    ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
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
                public void OnFail(String error) {
                    dialogUtils.showError(error);
                }
            });
        }).start();
    }

    /**
     * 获取字典表用途
     */
    private void GetWordBookYtlx(Spinner spinner){
        // On success the spinner gets a WordBookAdapter, and each selection stores the item's
        // value as text in wordBook_ytlx. An error or an unsuccessful reply leaves the spinner
        // without an adapter and wordBook_ytlx null.
        OkHttpUtils.get().url(getUrl() +"/api/CustomerApp/GetWordBook")
                .addParam("type","用途")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                if (entity.isSuccess()) {
                    WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int n, long id) {
                            // Prefixing "" turns the item value into its string form for
                            // submission.
                            wordBook_ytlx = ""+adapter.getItem(n).getValue();
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 获取字典表违约金比例
     */
    private void GetWordBookPenaltyRatio(Spinner spinner){
        // Each call replaces the ratio spinner's adapter and listener. The listener stores the
        // item name as penaltyRatio and, unless the condition is "0", parses that name as a
        // percentage into Ratio and recomputes penalty money.
        OkHttpUtils.get().url(getUrl() +"/api/CustomerApp/GetWordBook")
                .addParam("type","违约金百分比")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                if (entity.isSuccess()) {
                    WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int n, long id) {
                            // penaltyRatio keeps the raw label, such as "5%", and that label is
                            // what gets submitted; Ratio holds the parsed fraction.
                            penaltyRatio = entity.getData().get(n).getName();
                            // Percent format of the default locale: parsing divides by 100, so
                            // "5%" yields 0.05 and "100%" yields 1.
                            NumberFormat percentInstance = NumberFormat.getPercentInstance();
                            if (penaltyCondition.equals("0")){
                                etPenaltyMoney.setText("");
                                etPenaltyMoney.setHint("无违约金");
                            }else {
                                try {
                                    // parse returns a Number, which toString and parseDouble turn
                                    // into a double. If the label cannot be parsed, the
                                    // ParseException is logged and Ratio keeps its previous value.
                                    Ratio = Double.parseDouble(percentInstance.parse(entity.getData().get(n).getName()).toString());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(etDownPayment.getText().toString())) {
                                    // For example, Ratio 0.1 with deposit "500" shows "50.0". An
                                    // empty deposit clears the penalty money.
                                    double money = Ratio * Double.parseDouble(etDownPayment.getText().toString());
                                    etPenaltyMoney.setText(money + "");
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
        });
    }

    /**
     * 获取客户申请租赁时是否有意向
     */
    private void GetIsIntention(String merchantsId,String type){
        // Shows progress and stores, as text, the isIntention value the server returns for
        // merchantsId and type. Both failure paths only dismiss the dialog, so any earlier
        // isIntention value stays.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() +"/api/LeaseApp/GetIsIntention")
                .addParam("merchantsId",merchantsId)
                .addParam("type",type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }
            @Override
            public void onResponse(String response, int id) {
                IsIntentionEntity entity = JSON.parseObject(response, IsIntentionEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    isIntention = entity.getData().getIsIntention()+"";
                }else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * 获取定金登记动态UI
     */
    private void GetDownPaymentDynamicUI(String roomIds){
        // Requests the extra field descriptors for the picked room ids. On success setDecApplyUI
        // rebuilds the custom section; on an error or unsuccessful reply the previous custom
        // fields stay on screen.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() +"/api/LeaseApp/GetDownPaymentDynamicUI")
                .addParam("roomIds",roomIds)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }
            @Override
            public void onResponse(String response, int id) {
                DecApplyUIEntity entity = JSON.parseObject(response, DecApplyUIEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    setDecApplyUI(entity);
                }else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * 显示所选客户信息
     * @param entity
     */
    private void setClient(LeaseCompanyEntity.DataEntity entity, String type){
        // merchantsId becomes the entity id as text. Submission is blocked until it is set.
        merchantsId = ""+entity.getId();
        tvName.setText(entity.getCompanyName());
        // The card id text is cleared whenever a company is picked.
        tvCardId.setText("");
        tvPhone.setText(entity.getPhone());
        // Type "1" or "2" sets the label; any other type leaves the previous label in place.
        if (type.equals("1")){
            tvTypeName.setText("个人客户");
        }else if (type.equals("2")){
            tvTypeName.setText("企业客户");
        }
        // isIntention is fetched again for each newly picked customer.
        GetIsIntention(merchantsId,type);
    }

    /**
     * 根据返回的字段自动生成UI
     * @param entity
     */
    private void setDecApplyUI(DecApplyUIEntity entity){
        // Everything from a previous room pick is cleared first, so each list and map starts empty
        // and index i of each list again refers to the same field.
        layoutCustome.removeAllViews();
        editTexts.clear();
        spinners.clear();
        textViews.clear();
        numEditTexts.clear();
        imageViews.clear();
        etList.clear();
        spList.clear();
        dateList.clear();
        numList.clear();
        types.clear();
        etmap.clear();
        spmap.clear();
        datemap.clear();
        nummap.clear();
        // An empty descriptor list hides the custom section entirely.
        if (entity.getData().size()!=0) {
            layoutGj.setVisibility(View.VISIBLE);
            // Descriptors are routed by textType into four lists, keeping server order within
            // each. A descriptor with any other textType is dropped and gets no view and no
            // submitted field.
            for (int i = 0; i < entity.getData().size(); i++) {
                if (entity.getData().get(i).getTextType().equals("文本框")) {
                    etList.add(entity.getData().get(i));
                } else if (entity.getData().get(i).getTextType().equals("下拉列表")) {
                    spList.add(entity.getData().get(i));
                    // One type per drop-down, so types.get(i), spinners.get(i) and spList.get(i)
                    // all describe the same field.
                    types.add(entity.getData().get(i).getStoreName());
                } else if (entity.getData().get(i).getTextType().equals("时间选择框")) {
                    dateList.add(entity.getData().get(i));
                } else if (entity.getData().get(i).getTextType().equals("数字文本框")) {
                    numList.add(entity.getData().get(i));
                }
            }
            // The views must exist before the loop below indexes into editTexts.
            AddEditText(etList);
            for (int i=0;i<etList.size();i++){
                // position is captured for each field so that each watcher writes under its own
                // descriptor's name.
                final int position = i;
                editTexts.get(i).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String a = editTexts.get(position).getText().toString();
                        // Stored on every edit, so etmap holds the latest text; clearing the field
                        // stores "".
                        etmap.put(etList.get(position).getName(), a);
                    }
                });
            }
            AddSpinner(spList);
            for (int i=0;i<types.size();i++){
                // One dictionary request per drop-down; each reply fills only its own spinner and
                // its own spmap key.
                GetWordBook(types.get(i),spinners.get(i),spList.get(i).getName());
            }
            AddDate(dateList);
            for (int i=0;i<dateList.size();i++){
                // Pairs each calendar icon with its text view and date key by shared index.
                selectTime(imageViews.get(i),textViews.get(i),dateList.get(i).getName());
            }
            // Number fields come last. The custom section shows text fields, then drop-downs,
            // dates and numbers, each group in its own vertical container.
            AddNumEditText(numList);
            for (int i=0;i<numList.size();i++){
                final int position = i;
                numEditTexts.get(i).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String a = numEditTexts.get(position).getText().toString();
                        nummap.put(numList.get(position).getName(),a);
                    }
                });
            }
        }else {
            layoutGj.setVisibility(View.GONE);
        }
    }

    /**
     * 获取字典表
     */
    private void GetWordBook(String type,Spinner spinner,String keyName){
        // Dictionary loader for dynamic drop-downs. The selected item's value is stored in spmap
        // under keyName. Without a successful reply the spinner stays empty and no key is written,
        // so that field's submitted value is whatever spmap returns for a missing key.
        OkHttpUtils.get().url(getUrl() +"/api/CustomerApp/GetWordBook")
                .addParam("type",type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                if (entity.isSuccess()) {
                    WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
                            String value = ""+adapter.getItem(arg2).getValue();
                            spmap.put(keyName, value);
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                }
            }
        });
    }

    /**
     * 动态添加编辑框
     */
    private void AddEditText(List<DecApplyUIEntity.DataEntity> list) {
        // Builds one white vertical container with a label-plus-input row per descriptor and
        // appends it to layoutCustome. Each row carries its EditText in its tag so the loop at the
        // end can collect the inputs in row order.
        LinearLayout root_all = new LinearLayout(context);
        root_all.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root_all.setBackgroundColor(Color.parseColor("#ffffff"));
        root_all.setGravity(Gravity.CENTER);
        root_all.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i<list.size(); i++){
            //创建一个选项容器
            LinearLayout root_list = new LinearLayout(context);
            root_list.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (120 * fDimRatio)));
            root_list.setBackgroundColor(Color.parseColor("#ffffff"));
            root_list.setGravity(Gravity.CENTER_VERTICAL);
            root_list.setOrientation(LinearLayout.HORIZONTAL);
            //创建选项名称
            TextView tv_name = new TextView(context);
            tv_name.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (int) (100 * fDimRatio)));
            tv_name.setTextColor(getResources().getColor(R.color.color_000000));
            tv_name.setGravity(Gravity.CENTER_VERTICAL);
            tv_name.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            tv_name.setTextSize(15);
            tv_name.setText(list.get(i).getName());
            //加入表单输入框
            EditText et = new EditText(context);
            et.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (100 * fDimRatio)));
            et.setGravity(Gravity.CENTER);
            et.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            et.setBackgroundResource(R.drawable.et_bg);
            // The hint combines a fixed prompt with the descriptor name.
            et.setHint("请输入"+list.get(i).getName());
            root_list.addView(tv_name);
            root_list.addView(et);
            // The second loop reads the input back from this tag.
            root_list.setTag(et);
            root_all.addView(root_list);
        }
        layoutCustome.addView(root_all);
        // editTexts was cleared in setDecApplyUI and i counts up from 0, so add(i, ...) appends
        // one input per descriptor in list order.
        for (int i = 0; i < root_all.getChildCount(); i++) {
            LinearLayout ll_root = (LinearLayout) root_all.getChildAt(i);
            EditText editText = (EditText) ll_root.getTag();
            editTexts.add(i, editText);
        }
    }

    /**
     * 动态添加下拉列表
     */
    private void AddSpinner(List<DecApplyUIEntity.DataEntity> list) {
        // Same row layout as AddEditText, with a Spinner instead of an input. No adapter is set
        // here; GetWordBook supplies it later, so each spinner is empty until its reply arrives.
        LinearLayout root_all = new LinearLayout(context);
        root_all.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root_all.setBackgroundColor(Color.parseColor("#ffffff"));
        root_all.setGravity(Gravity.CENTER);
        root_all.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i<list.size(); i++){
            //创建一个选项容器
            LinearLayout root_list = new LinearLayout(context);
            root_list.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (120 * fDimRatio)));
            root_list.setBackgroundColor(Color.parseColor("#ffffff"));
            root_list.setGravity(Gravity.CENTER_VERTICAL);
            root_list.setOrientation(LinearLayout.HORIZONTAL);
            //创建选项名称
            TextView tv_name = new TextView(context);
            tv_name.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (int) (100 * fDimRatio)));
            tv_name.setTextColor(getResources().getColor(R.color.color_000000));
            tv_name.setGravity(Gravity.CENTER_VERTICAL);
            tv_name.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            tv_name.setTextSize(15);
            tv_name.setText(list.get(i).getName());
            //加入下拉列表
            Spinner spinner = new Spinner(context);
            spinner.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (100 * fDimRatio)));
            spinner.setGravity(Gravity.CENTER);
            spinner.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            root_list.addView(tv_name);
            root_list.addView(spinner);
            root_list.setTag(spinner);
            root_all.addView(root_list);
        }
        layoutCustome.addView(root_all);
        // Collected in row order, matching spList and types.
        for (int i = 0; i < root_all.getChildCount(); i++) {
            LinearLayout ll_root = (LinearLayout) root_all.getChildAt(i);
            Spinner spinner = (Spinner) ll_root.getTag();
            spinners.add(i, spinner);
        }
    }

    /**
     * 动态添加选择时间框
     * @param list
     */
    private void AddDate(List<DecApplyUIEntity.DataEntity> list){
        // Each row holds the label, a bold text view showing the picked date, and a calendar icon.
        // Both views are stored under separate tag ids because one row needs two references.
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        for(int i = 0; i<list.size(); i++){
            //创建一个选项容器
            LinearLayout root_list = new LinearLayout(context);
            root_list.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (120 * fDimRatio)));
            root_list.setBackgroundColor(Color.parseColor("#ffffff"));
            root_list.setGravity(Gravity.CENTER_VERTICAL);
            root_list.setOrientation(LinearLayout.HORIZONTAL);
            //创建选项名称
            TextView tv_name = new TextView(context);
            tv_name.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (int) (100 * fDimRatio)));
            tv_name.setTextColor(getResources().getColor(R.color.color_000000));
            tv_name.setGravity(Gravity.CENTER_VERTICAL);
            tv_name.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            tv_name.setTextSize(15);
            tv_name.setText(list.get(i).getName());
            //加入时间显示框
            TextView content = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    (int) (100 * fDimRatio));
            // Weights 5 and 0.7 split the width left after the label, so the date text takes
            // 5/5.7, about 88 percent, and the icon the rest.
            params.weight = 5f;
            content.setLayoutParams(params);
            content.setGravity(Gravity.CENTER);
            content.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            content.setHint("请选择时间");
            content.setBackgroundResource(R.drawable.et_bg);
            content.getPaint().setFakeBoldText(true);
            root_list.setTag(R.id.tag_first,content);
            root_list.addView(content);
            ImageView date = new ImageView(context);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    0,
                    (int) (100 * fDimRatio));
            params1.weight = 0.7f;
            date.setLayoutParams(params1);
            date.setImageResource(R.drawable.date);
            root_list.addView(date);
            root_list.setTag(R.id.tag_second,date);
            rootLayout.addView(root_list);
        }
        layoutCustome.addView(rootLayout);
        // The same index is used for textViews and imageViews in each row, which selectTime relies
        // on to pair icon and text.
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) rootLayout.getChildAt(i);
            TextView textView = (TextView) layout.getTag(R.id.tag_first);
            ImageView imageView = (ImageView) layout.getTag(R.id.tag_second);
            textViews.add(i, textView);
            imageViews.add(i, imageView);
        }
    }

    /**
     * 动态添加数字编辑框
     */
    private void AddNumEditText(List<DecApplyUIEntity.DataEntity> list) {
        // Same as AddEditText except the input type is numeric, so the keyboard offers digits.
        LinearLayout root_all = new LinearLayout(context);
        root_all.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root_all.setBackgroundColor(Color.parseColor("#ffffff"));
        root_all.setGravity(Gravity.CENTER);
        root_all.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i<list.size(); i++){
            //创建一个选项容器
            LinearLayout root_list = new LinearLayout(context);
            root_list.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (120 * fDimRatio)));
            root_list.setBackgroundColor(Color.parseColor("#ffffff"));
            root_list.setGravity(Gravity.CENTER_VERTICAL);
            root_list.setOrientation(LinearLayout.HORIZONTAL);
            //创建选项名称
            TextView tv_name = new TextView(context);
            tv_name.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (int) (100 * fDimRatio)));
            tv_name.setTextColor(getResources().getColor(R.color.color_000000));
            tv_name.setGravity(Gravity.CENTER_VERTICAL);
            tv_name.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            tv_name.setTextSize(15);
            tv_name.setText(list.get(i).getName());
            //加入表单输入框
            EditText et = new EditText(context);
            et.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (100 * fDimRatio)));
            et.setGravity(Gravity.CENTER);
            et.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            et.setBackgroundResource(R.drawable.et_bg);
            et.setHint("请输入"+list.get(i).getName());
            // TYPE_CLASS_NUMBER has no decimal or signed flag, so the keyboard offers only whole
            // non-negative digits.
            et.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            root_list.addView(tv_name);
            root_list.addView(et);
            root_list.setTag(et);
            root_all.addView(root_list);
        }
        layoutCustome.addView(root_all);
        for (int i = 0; i < root_all.getChildCount(); i++) {
            LinearLayout ll_root = (LinearLayout) root_all.getChildAt(i);
            EditText editText = (EditText) ll_root.getTag();
            numEditTexts.add(i, editText);
        }
    }

    /**
     * Constructed on the main thread with the activity, so handleMessage runs there.
     * RegisterDownPayment's worker callback posts arg1 121 for success and 123 for a server error.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1==121){
                // On confirm, the dynamic text and number inputs are cleared, result code 101 with
                // an empty intent is returned to the opener, and the screen closes. A false
                // confirm leaves the screen open.
                CustomeDialog customeDialog = new CustomeDialog(context, "租赁定金登记成功", confirm -> {
                    if (confirm){
                        for (int i = 0; i < editTexts.size(); i++) {
                            editTexts.get(i).setText("");
                        }
                        for (int i = 0; i < numEditTexts.size(); i++) {
                            numEditTexts.get(i).setText("");
                        }
                        setResult(101,new Intent());
                        finish();
                    }
                });
                customeDialog.setTitle("租赁定金登记").show();
            }
            if (msg.arg1==123){
                // Shows the server message carried in msg.obj. Confirming closes the screen
                // without setting a result.
                CustomeDialog customeDialog = new CustomeDialog(context, msg.obj.toString(), confirm -> {
                    if (confirm){
                        finish();
                    }
                });
                customeDialog.setTitle("租赁定金登记").show();
            }
        }
    };

    /**
     * 选择时间
     * @param imageView
     * @param textView
     */
    private void selectTime(ImageView imageView,TextView textView,String keyName){
        // The Calendar is captured when the listener is created, so the dialog opens on that date,
        // not on the date picked earlier.
        imageView.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();
            @Override
            public void onClick(View v) {
                // The picked date is written as year-month-day with no zero padding, both to the
                // text view and to datemap under keyName. monthOfYear is used exactly as the
                // dialog reports it.
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, (view, year, monthOfYear, dayOfMonth) -> {
                    String date = year + "-" + monthOfYear + "-" + dayOfMonth;
                    textView.setText(date);
                    datemap.put(keyName, date);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), false);
                dialog.show();
            }
        });
    }

    /**
     * 选择时间
     */
    private void selectDecTime(){
        // Same picker for the fixed start time. It writes only etReserveStartTime; the end time
        // follows only on the next edit of the days field.
        ivStartTime.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();
            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, (view, year, monthOfYear, dayOfMonth) -> {
                    String date = year + "-" + monthOfYear + "-" + dayOfMonth;
                    etReserveStartTime.setText(date);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), false);
                dialog.show();
            }
        });
    }

    /**
     * Both pickers return under request code 101: result 102 carries a customer, result 103
     * carries rooms. Any other result code changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==101){
            if (resultCode==102) {
                // The customer arrives as a serializable extra under "parma", and its kind under
                // "type".
                LeaseCompanyEntity.DataEntity parma = (LeaseCompanyEntity.DataEntity) data.getSerializableExtra("parma");
                type = data.getStringExtra("type");
                setClient(parma,type);
            }
            if (resultCode==103) {
                reserveRoomIds = data.getStringExtra("intentionRoomId");
                reserveRoomOldStates = data.getStringExtra("intentionRoomOldStates");
                String intentionRoom = data.getStringExtra("intentionRoom");
                String leaseSize = data.getStringExtra("leaseSize");
                // leaseSize holds comma-separated per-room areas; for example, "30,12.5" sums to
                // 42.5. The total is reset to 0 first so a new pick does not add to the previous
                // one.
                String[] leaseSizes = leaseSize.split(",");
                this.leaseSizes = 0;
                for (int i=0;i<leaseSizes.length;i++){
                    this.leaseSizes = this.leaseSizes + Double.parseDouble(leaseSizes[i]);
                }
                // The room names are shown as returned by the picker, and the size field shows the
                // summed area.
                etReserveRoom.setText(intentionRoom);
                // Pattern "##.##" shows at most two decimals and drops trailing zeros, so 42.5
                // shows as "42.5" and 40.0 as "40".
                DecimalFormat decimalFormat = new DecimalFormat("##.##");
                etLeaseSize.setText(decimalFormat.format(this.leaseSizes));
                // A new room pick rebuilds the custom fields and discards values entered for the
                // previous rooms.
                GetDownPaymentDynamicUI(reserveRoomIds);
            }
        }
    }
}
