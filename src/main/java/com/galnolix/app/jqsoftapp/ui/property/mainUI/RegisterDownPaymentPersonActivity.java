/*
 * Collects a personal lease down-payment registration: the user picks a customer and rooms in
 * other screens, fills fixed fields plus extra fields the server defines for the chosen rooms, and
 * submits everything as one multipart POST. Picking a customer triggers an intention lookup.
 * Picking rooms sums their areas and fetches the extra-field definitions, which setDecApplyUI
 * turns into generated rows. Edits to those rows are copied into four maps keyed by field name,
 * and submitRegisterDownPayment reads those maps when building the form. Penalty money is
 * recalculated from the chosen percentage and the deposit whenever either of them or the penalty
 * condition changes, and the submit runs on a worker thread and reports back through handler.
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
import com.galnolix.app.jqsoftapp.entity.DecApplyUIEntity;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

/**
 * getUrl and showToast are called unqualified and are not declared here, so they come from
 * BaseActivity; initView overrides its setup hook and wires every listener on the screen.
 */
public class RegisterDownPaymentPersonActivity extends BaseActivity{
    /**
     * Holds this activity so anonymous listeners and adapters can use it as a Context, and the
     * add-button listeners can cast it back to Activity for the transition animation.
     */
    private Context context;
    /**
     * layoutGj is shown only when the server returns at least one extra field; layoutCustome
     * receives the containers that the Add methods generate.
     */
    private LinearLayout layoutGj,layoutCustome;
    /**
     * Scale applied to every generated size; at 1.0 each row is 120 pixels high and each control
     * 100, because LayoutParams take raw pixels.
     */
    private final float fDimRatio = 1.0f;
    DialogUtils dialogUtils;
    private String userId;
    /**
     * Set only by setClient; the submit button refuses to send while this is empty.
     */
    private String merchantsId;//申请客户
    /**
     * type comes from the person picker, reserveRoomIds and reserveRoomOldStates from the room
     * picker, wordBook_ytlx and penaltyRatio from spinner selections, penaltyCondition from the
     * fixed condition spinner and isIntention from GetIsIntention; each stays null until its
     * source fires and is then sent as a string.
     */
    private String type,wordBook_ytlx,reserveRoomIds,reserveRoomOldStates,penaltyCondition,penaltyRatio,isIntention;
    /**
     * Extra-field definitions sorted by control kind in setDecApplyUI; each list's order matches
     * its view list below, so index i in one refers to the same field as index i in the other.
     */
    private final List<DecApplyUIEntity.DataEntity> etList=new ArrayList<>();
    private final List<DecApplyUIEntity.DataEntity> spList=new ArrayList<>();
    private final List<DecApplyUIEntity.DataEntity> dateList=new ArrayList<>();
    private final List<DecApplyUIEntity.DataEntity> numList=new ArrayList<>();
    /**
     * Word-book type for each dropdown field, appended together with spList so that types.get(i),
     * spList.get(i) and spinners.get(i) all describe one field.
     */
    private final List<String> types=new ArrayList<>();
    /**
     * User values for extra fields keyed by field name, filled by the row listeners; the submit
     * looks values up by the same name and posts them under a_ plus the field id, so two fields
     * sharing a name would share one entry.
     */
    private final Map<String,String> etmap=new HashMap<>();
    private final Map<String,String> spmap=new HashMap<>();
    private final Map<String,String> datemap=new HashMap<>();
    private final Map<String,String> nummap=new HashMap<>();
    private EditText etLeaseUse,etRemark;
    private EditText etDownPayment,etLeaseBrand,etReserveStartTime,etReserveDays,etReserveRoom,etLeaseSize;
    private TextView etReserveEndTime,etPenaltyMoney;
    /**
     * leaseSizes is the summed area of the selected rooms; Ratio is the penalty percentage as a
     * fraction, for example 0.1 for a 10% entry, and stays 0 until a percentage has been parsed.
     */
    private double leaseSizes,Ratio;
    private TextView tvName,tvCardId,tvPhone,tvTypeName;
    /**
     * Generated controls in creation order, emptied and refilled each time setDecApplyUI runs.
     */
    private final List<EditText> editTexts=new ArrayList<>();
    private final List<Spinner> spinners=new ArrayList<>();
    private final List<TextView> textViews=new ArrayList<>();
    private final List<EditText> numEditTexts=new ArrayList<>();
    private final List<ImageView> imageViews=new ArrayList<>();
    private ImageView ivStartTime;
    private Spinner spPenaltyRatio;
    /**
     * Parallel arrays: the spinner shows the name at a position and penaltyCondition takes the
     * value at that same position; value "0" means no penalty and blanks the penalty money.
     */
    private final String[] penaltyCondition_name={"无违约金","定金退款时","协议截止日到期"};
    private final String[] penaltyCondition_value={"0","1","2"};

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
        context=this;
        // fitsSystemWindows(true) pads the content so the title bar is not drawn under the tinted
        // status bar.
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)//状态栏颜色
                .fitsSystemWindows(true)
                .init();
        LinearLayout layoutBack=findViewById(R.id.layout_back);
        TextView tvTitle=findViewById(R.id.tv_center);
        tvName=findViewById(R.id.tv_name);
        ImageView ivAddPerson=findViewById(R.id.iv_add);
        tvPhone=findViewById(R.id.tv_phone);
        tvCardId=findViewById(R.id.tv_cardId);
        tvTypeName=findViewById(R.id.tv_typeName);
        ImageView ivAddRoom=findViewById(R.id.iv_add_room);
        etReserveRoom=findViewById(R.id.et_reserveRoom);
        etLeaseSize=findViewById(R.id.et_leaseSize);
        etLeaseBrand=findViewById(R.id.et_leaseBrand);
        Spinner spYtlx=findViewById(R.id.sp_ytlx);
        etLeaseUse=findViewById(R.id.et_leaseUse);
        etReserveStartTime=findViewById(R.id.et_reserveStartTime);
        ivStartTime=findViewById(R.id.iv_start_time);
        etReserveDays=findViewById(R.id.et_reserveDays);
        etReserveEndTime=findViewById(R.id.et_reserveEndTime);
        etDownPayment=findViewById(R.id.et_downPayment);
        Spinner spPenaltyCondition=findViewById(R.id.sp_penaltyCondition);
        spPenaltyRatio=findViewById(R.id.sp_penaltyRatio);
        etPenaltyMoney=findViewById(R.id.et_penaltyMoney);
        layoutGj=findViewById(R.id.layout_gj);
        layoutCustome=findViewById(R.id.layout_custome);
        etRemark=findViewById(R.id.et_remark);
        Button btnApply=findViewById(R.id.btn_apply);
        tvTitle.setText("个人租赁定金登记");
        dialogUtils=new DialogUtils(context);
        // userId defaults to an empty string when none has been stored, and it is sent as is with
        // the registration.
        userId=new SPUtil(context).getString("userId","");

        // The start time defaults to today, so the days watcher has a base date even if the date
        // picker is never used.
        etReserveStartTime.setText(DateContentUtils.getTodayDateTime());
        //用途类型
        GetWordBookYtlx(spYtlx);
        //预定起始时间选择
        selectDecTime();
        // Raw ArrayAdapter over the three condition names, so each position lines up directly with
        // penaltyCondition_value.
        ArrayAdapter adapter=new ArrayAdapter(context,android.R.layout.simple_spinner_dropdown_item,penaltyCondition_name);
        spPenaltyCondition.setAdapter(adapter);
        spPenaltyCondition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Requests the percentage list again on every condition change, so the ratio
                // spinner is rebuilt and its own listener recalculates Ratio and the money once an
                // item is selected.
                GetWordBookPenaltyRatio(spPenaltyRatio);//违约金百分比
                penaltyCondition=penaltyCondition_value[position];
                // The deposit watcher and the ratio listener call penaltyCondition.equals, so they
                // rely on this assignment having run at least once.
                if (penaltyCondition.equals("0")){
                    etPenaltyMoney.setText("");
                    etPenaltyMoney.setHint("无违约金");
                }else{
                    if (!TextUtils.isEmpty(etDownPayment.getText().toString())){
                        // Uses the last parsed Ratio: with Ratio 0.1 and deposit "5000" the money
                        // is 500.0, shown as "500.0" because joining a double with a string keeps
                        // the decimal part.
                        double money=Ratio*Double.parseDouble(etDownPayment.getText().toString());
                        etPenaltyMoney.setText(money+"");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Keeps the penalty money in step with the deposit while the user types, using the Ratio
        // already parsed from the percentage spinner.
        etDownPayment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the condition listener, this watcher also clears the penalty money when
                // the deposit is emptied.
                if (penaltyCondition.equals("0")){
                    etPenaltyMoney.setText("");
                }else{
                    if (!TextUtils.isEmpty(etDownPayment.getText().toString())){
                        double money=Ratio*Double.parseDouble(etDownPayment.getText().toString());
                        etPenaltyMoney.setText(money+"");
                    }else{
                        etPenaltyMoney.setText("");
                    }
                }
            }
        });
        // Derives the read-only end time from the start time and the number of days each time the
        // days field changes.
        etReserveDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etReserveDays.getText().toString())){
                    try {
                        // DateContentUtils.addDate adds the day count to the start text; if the
                        // start text cannot be parsed, the ParseException is only logged and the
                        // end field keeps its previous text.
                        String endTime=DateContentUtils.addDate(etReserveStartTime.getText().toString(),Long.parseLong(etReserveDays.getText().toString()));
                        etReserveEndTime.setText(endTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Emptying the days field also blanks the end time, so a stale end date is not
                    // submitted.
                    etReserveEndTime.setText("");
                }
            }
        });

        // Both pickers use request code 101; onActivityResult tells them apart by result code, 102
        // for a person and 103 for rooms.
        ivAddPerson.setOnClickListener(v -> {
            startActivityForResult(new Intent(context, SelectPersonActivity.class),101);
            ((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        });

        ivAddRoom.setOnClickListener(v -> {
            startActivityForResult(new Intent(context, LeaseRoomListActivity.class),101);
            ((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        });

        // Only customer, rooms, days and deposit are checked, in that order; the first missing one
        // shows a toast and stops the submit.
        btnApply.setOnClickListener(v -> {
            if (TextUtils.isEmpty(merchantsId)){
                showToast("请选择登记客户");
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
            // Passes the current text of each field; RegisterDownPayment forwards these to
            // submitRegisterDownPayment in a different parameter order, so both signatures must be
            // kept in step when a field is added or moved.
            RegisterDownPayment(userId,type,merchantsId,reserveRoomIds,reserveRoomOldStates,etLeaseSize.getText().toString(),etLeaseBrand.getText().toString(),wordBook_ytlx,etLeaseUse.getText().toString(),etReserveStartTime.getText().toString(),etReserveDays.getText().toString(),
                    etReserveEndTime.getText().toString(),etDownPayment.getText().toString(),penaltyCondition,penaltyRatio,etPenaltyMoney.getText().toString(),etRemark.getText().toString(),isIntention);
        });

        layoutBack.setOnClickListener(v -> {
            finish();
        });
    }


    /**
     * Shows the progress dialog, then runs the upload on a new thread. leaseBrand and leaseUse
     * move after wordBook and reserveStartTime in the forwarded call, and reserveHours carries the
     * day count into the reserveDays parameter.
     */
    private void RegisterDownPayment(String userId,String type,String merchantsId,String reserveRoomIds,String reserveRoomOldStates,String leaseSize,String leaseBrand,String wordBook,
                                     String leaseUse,String reserveStartTime,String reserveHours,String reserveEndTime,String downPayment,
                                     String penaltyCondition,String penaltyRatio,String penaltyMoney,String remark,String isIntention){
        dialogUtils.showProgressDialog();
        new Thread(() -> submitRegisterDownPayment(userId,type,merchantsId,reserveRoomIds,reserveRoomOldStates,leaseSize,wordBook,reserveStartTime,leaseBrand,leaseUse,reserveHours,
                reserveEndTime,downPayment,penaltyCondition,penaltyRatio,penaltyMoney,remark,isIntention)).start();
    }

    /**
     * Builds the multipart form and posts it. The fixed fields go first, then every extra field as
     * a_ plus its server id, in the order text, dropdown, date, number.
     */
    public void submitRegisterDownPayment(String userId,String type,String merchantsId,String reserveRoomIds,String reserveRoomOldStates,String leaseBuildSize,String wordBook,
                                          String reserveStartTime,String leaseBrand,String leaseUse,String reserveDays,String reserveEndTime,String downPayment,
                                          String penaltyCondition,String penaltyRatio,String penaltyMoney,String remark,String isIntention){
        HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
        form.setAction(getUrl()+"/api/LeaseApp/RegisterDownPayment");
        form.setMethod("POST");
        form.addNormalField("userId", userId);
        form.addNormalField("type", type);
        form.addNormalField("merchantsId", merchantsId);
        form.addNormalField("reserveRoomIds", reserveRoomIds);
        form.addNormalField("reserveRoomOldStates", reserveRoomOldStates);
        form.addNormalField("leaseSize", leaseBuildSize);
        form.addNormalField("wordBook_ytlx", wordBook);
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
        // Text fields the user never edited have no map entry and are sent as empty strings rather
        // than being left out.
        for (int i=0;i<etList.size();i++){
            if (etmap.get(etList.get(i).getName())!=null){
                form.addNormalField("a_"+etList.get(i).getId(), etmap.get(etList.get(i).getName()));
            }else{
                form.addNormalField("a_"+etList.get(i).getId(), "");
            }
        }
        for (int i=0;i<spList.size();i++){
            // Dropdown values are sent as stored, with no empty-string fallback; a dropdown gets
            // an entry only after its word book has loaded and an item has been selected.
            form.addNormalField("a_"+spList.get(i).getId(), spmap.get(spList.get(i).getName()));
        }
        // Date entries come from the picker callback in selectTime; dates never picked are sent
        // empty.
        for (int i=0;i<dateList.size();i++){
            if (datemap.get(dateList.get(i).getName())!=null){
                form.addNormalField("a_"+dateList.get(i).getId(), datemap.get(dateList.get(i).getName()));
            }else{
                form.addNormalField("a_"+dateList.get(i).getId(), "");
            }
        }
        // Number entries are the raw text of the number rows; untouched ones are sent empty.
        for (int i=0;i<numList.size();i++){
            if (nummap.get(numList.get(i).getName())!=null){
                form.addNormalField("a_"+numList.get(i).getId(), nummap.get(numList.get(i).getName()));
            }else{
                form.addNormalField("a_"+numList.get(i).getId(), "");
            }
        }
        HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
            @Override
            public void OnSuccess(String result) {
                // The JSON success flag decides the outcome, not the transport: success posts arg1
                // 121 with the returned data, and a failure flag posts 123 with the server
                // message.
                ResultDataEntity rdt=JSON.parseObject(result,ResultDataEntity.class);
                if (rdt.isSuccess()) {
                    dialogUtils.dismiss();
                    Message msg=new Message();
                    msg.arg1=121;
                    msg.obj=rdt.getData();
                    // Dialogs are shown from handler instead of here, because this callback
                    // belongs to the upload started on a worker thread.
                    handler.sendMessage(msg);
                }else{
                    dialogUtils.dismiss();
                    Message msg=new Message();
                    msg.arg1=123;
                    msg.obj=rdt.getMsg();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void OnFail(String reason) {
                // A transport failure skips the handler and reports the reason through dialogUtils
                // directly.
                dialogUtils.showError(reason);
            }
        });
    }

    /**
     * Built during activity construction with no Looper argument, so it is bound to that thread's
     * looper and shows its dialogs there. arg1 selects the branch: 121 for success and 123 for a
     * server-side failure; any other value is ignored.
     */
    final Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1==121){
                // On confirm, clears the generated text and number inputs, returns result code 101
                // with an empty Intent to the caller and closes; declining leaves the screen open.
                CustomeDialog dialog=new CustomeDialog(context, "租赁定金登记成功", isDelete -> {
                    if (isDelete){
                        for (int i=0;i<editTexts.size();i++){
                            editTexts.get(i).setText("");
                        }
                        for (int i=0;i<numEditTexts.size();i++){
                            numEditTexts.get(i).setText("");
                        }
                        setResult(101,new Intent());
                        finish();
                    }
                });
                dialog.setTitle("租赁定金登记");
                dialog.show();
            }

            if (msg.arg1==123){
                // msg.obj holds the server message posted by the 123 branch, shown as the dialog
                // text; confirming closes the screen.
                CustomeDialog dialog=new CustomeDialog(context, msg.obj.toString(), isDelete -> {
                    if (isDelete){
                        finish();
                    }
                });
                dialog.setTitle("租赁定金登记");
                dialog.show();
            }
        }
    };


    /**
     *
     * @param spinner 用途类型
     */
    private void GetWordBookYtlx(Spinner spinner) {
        // Fetches the 用途 word book and binds it to the spinner. Network errors and unsuccessful
        // responses are ignored, which leaves the spinner empty and wordBook_ytlx unchanged.
        OkHttpUtils.get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type","用途")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity wbt=JSON.parseObject(response,WordBookEntity.class);
                if (wbt.isSuccess()){
                    WordBookAdapter adapter=new WordBookAdapter(context,wbt.getData());
                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Stores the item's value rather than its display text; joining it
                            // with an empty string turns any value type into text.
                            wordBook_ytlx=""+adapter.getItem(position).getValue();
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
     *
     * @param spinner 违约金百分比
     */
    private void GetWordBookPenaltyRatio(Spinner spinner) {
        // Fetches the percentage word book and rebinds the spinner each time the penalty condition
        // changes, replacing the previous adapter and listener.
        OkHttpUtils.get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type","违约金百分比")
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wbt=JSON.parseObject(response,WordBookEntity.class);
                        if (wbt.isSuccess()){
                            WordBookAdapter adapter=new WordBookAdapter(context,wbt.getData());
                            spinner.setAdapter(adapter);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // penaltyRatio keeps the item's name, the percent text sent to
                                    // the server, while Ratio below holds that text parsed as a
                                    // fraction.
                                    penaltyRatio=wbt.getData().get(position).getName();
                                    // A percent format reads text such as "10%" and divides by
                                    // 100, giving 0.1.
                                    NumberFormat format=NumberFormat.getPercentInstance();
                                    // With condition "0" no ratio is parsed, so Ratio keeps
                                    // whatever value it held before.
                                    if (penaltyCondition.equals("0")){
                                        etPenaltyMoney.setText("");
                                        etPenaltyMoney.setHint("无违约金");
                                    }else{
                                        try {
                                            // If the percent format cannot read the name, the
                                            // ParseException is only logged and Ratio keeps its
                                            // previous value.
                                            Ratio=Double.parseDouble(Objects.requireNonNull(format.parse(wbt.getData().get(position).getName())).toString());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // Recalculates the money only when a deposit has been
                                        // entered; otherwise the field waits for the deposit
                                        // watcher.
                                        if (!TextUtils.isEmpty(etDownPayment.getText().toString())){
                                            double money=Ratio*Double.parseDouble(etDownPayment.getText().toString());
                                            etPenaltyMoney.setText(money+"");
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
     * Asks the server for the intention flag of the given customer and type. Only a successful
     * response updates isIntention, which goes out with the registration, and the progress dialog
     * is dismissed on every path.
     */
    private void GetIsIntention(String merchantsId,String type){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl()+"/api/LeaseApp/GetIsIntention")
                .addParam("merchantsId",merchantsId)
                .addParam("type",type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                IsIntentionEntity iit=JSON.parseObject(response,IsIntentionEntity.class);
                if (iit.isSuccess()){
                    dialogUtils.dismiss();
                    isIntention=""+iit.getData().getIsIntention();
                }else{
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * Loads the extra-field definitions for the selected room ids and hands them to setDecApplyUI
     * on success; an error or failure flag leaves the fields built earlier in place.
     */
    private void GetDownPaymentDynamicUI(String roomIds){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl()+"/api/LeaseApp/GetDownPaymentDynamicUI")
                .addParam("roomIds",roomIds)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                DecApplyUIEntity dit=JSON.parseObject(response,DecApplyUIEntity.class);
                if (dit.isSuccess()){
                    dialogUtils.dismiss();
                    setDecApplyUI(dit);
                }else{
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * Copies the picked customer into merchantsId and the header views. Type "1" is labelled 个人客户
     * and "2" 企业客户; any other value leaves the label unchanged. It then starts the intention
     * lookup for that customer.
     */
    private void setClient(LeasePersonEntity.DataEntity data,String type){
        merchantsId=""+data.getId();
        tvName.setText(data.getName());
        tvCardId.setText(data.getCardId());
        tvPhone.setText(data.getPhone());
        if (type.equals("1")) {
            tvTypeName.setText("个人客户");
        } else if (type.equals("2")) {
            tvTypeName.setText("企业客户");
        }
        GetIsIntention(merchantsId, type);
    }

    /**
     * Clears every generated view, list and map first, so a new room selection replaces the
     * earlier fields instead of adding to them, and values typed into the old fields are
     * discarded.
     */
    private void setDecApplyUI( DecApplyUIEntity dit){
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
        if (dit.getData().size()!=0) {
            layoutGj.setVisibility(View.VISIBLE);
            for (int i = 0; i < dit.getData().size(); i++) {
                int setType;
                // Maps the server's control names to a kind; a name not listed becomes -1, and
                // that field is neither shown nor submitted.
                switch (dit.getData().get(i).getTextType()) {
                    case "文本框":
                        setType = 0;
                        break;
                    case "下拉列表":
                        setType = 1;
                        break;
                    case "时间选择框":
                        setType = 2;
                        break;
                    case "数字文本框":
                        setType = 3;
                        break;
                    default:
                        setType = -1;
                        break;
                }
                switch (setType) {
                    case 0:
                        etList.add(dit.getData().get(i));
                        break;
                    case 1:
                        spList.add(dit.getData().get(i));
                        types.add(dit.getData().get(i).getStoreName());
                        break;
                    case 2:
                        dateList.add(dit.getData().get(i));
                        break;
                    case 3:
                        numList.add(dit.getData().get(i));
                        break;
                }
            }
            // The rows must exist before listeners are attached, because each listener finds its
            // control by index in editTexts.
            AddEditText(etList);
            for (int i=0;i<etList.size();i++){
                // Copied into an effectively final local so each watcher captures its own row
                // index.
                int a=i;
                editTexts.get(i).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text=editTexts.get(a).getText().toString();
                        etmap.put(etList.get(a).getName(), text);
                    }
                });
            }

            AddSpinner(spList);
            // One word-book request per dropdown; each spinner fills when its own response
            // arrives, in whatever order the responses come.
            for (int i = 0; i< types.size(); i++){
                GetWordBook(types.get(i),spinners.get(i), spList.get(i).getName());
            }
            AddDate(dateList);
            for (int i = 0; i<dateList.size(); i++){
                // Date rows share indexes with dateList, so each icon and text pair is wired to
                // the map entry for its own field name.
                selectTime(imageViews.get(i),textViews.get(i),dateList.get(i).getName());
            }
            AddNumEditText(numList);
            for (int i=0;i<numList.size();i++){
                int b=i;
                numEditTexts.get(i).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text=numEditTexts.get(b).getText().toString();
                        // Stores the raw text, including an empty string after clearing, under the
                        // field name read back by the submit.
                        nummap.put(numList.get(b).getName(), text);
                    }
                });
            }
        }else{
            // No extra fields: the section is hidden and, since all state was cleared above, no a_
            // fields are sent.
            layoutGj.setVisibility(View.GONE);
        }
    }

    /**
     *
     * @param type 类型
     * @param spinner spinner
     * @param text 字段名称
     */
    private void GetWordBook(String type, Spinner spinner, String text) {
        // Loads the word book named by type into spinner and, on each selection, stores the item's
        // value in spmap under the field name text. Errors and unsuccessful responses leave the
        // spinner empty and the field without a map entry.
        OkHttpUtils.get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity wbt=JSON.parseObject(response,WordBookEntity.class);
                if (wbt.isSuccess()){
                    WordBookAdapter adapter=new WordBookAdapter(context,wbt.getData());
                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String value=""+adapter.getItem(position).getValue();
                            spmap.put(text,value);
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
     * Builds one vertical container holding a label-and-input row per field, adds it to
     * layoutCustome, then reads each row's tag back to fill editTexts in row order, so editTexts
     * index i matches list index i. An empty list still adds an empty container.
     */
    private void AddEditText(List<DecApplyUIEntity.DataEntity> list) {
        LinearLayout parent = new LinearLayout(context);
        LinearLayout.LayoutParams parentlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(parentlp);
        parent.setBackgroundColor(Color.parseColor("#ffffff"));
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < list.size(); i++) {

            LinearLayout child = new LinearLayout(context);
            LinearLayout.LayoutParams childlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (120*fDimRatio));
            child.setLayoutParams(childlp);
            child.setBackgroundColor(Color.parseColor("#ffffff"));
            child.setGravity(Gravity.CENTER_VERTICAL);
            child.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView = new TextView(context);
            LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (100*fDimRatio));
            textView.setLayoutParams(textlp);
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            textView.setTextSize(15);
            textView.setText(list.get(i).getName());

            EditText editText = new EditText(context);
            LinearLayout.LayoutParams elp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (100*fDimRatio));
            editText.setLayoutParams(elp);
            editText.setGravity(Gravity.CENTER);
            editText.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            editText.setBackgroundResource(R.drawable.et_bg);
            editText.setHint("请输入" + list.get(i).getName());

            child.addView(textView);
            child.addView(editText);
            // The row's tag keeps a direct reference to its input, so the collection loop below
            // can fetch it without searching the child views.
            child.setTag(editText);
            parent.addView(child);
        }
        layoutCustome.addView(parent);

        for (int i = 0; i < parent.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) parent.getChildAt(i);
            EditText editText = (EditText) layout.getTag();
            // editTexts was cleared in setDecApplyUI, so inserting at i amounts to appending in
            // row order.
            editTexts.add(i,editText);
        }
    }

    /**
     * Same row layout as AddEditText, but with a Spinner in place of the input; each spinner stays
     * without an adapter until its GetWordBook response arrives.
     */
    private void AddSpinner(List<DecApplyUIEntity.DataEntity> list) {
        LinearLayout parent = new LinearLayout(context);
        LinearLayout.LayoutParams parentlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(parentlp);
        parent.setBackgroundColor(Color.parseColor("#ffffff"));
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < list.size(); i++) {

            LinearLayout child = new LinearLayout(context);
            LinearLayout.LayoutParams childlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (120*fDimRatio));
            child.setLayoutParams(childlp);
            child.setBackgroundColor(Color.parseColor("#ffffff"));
            child.setGravity(Gravity.CENTER_VERTICAL);
            child.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView = new TextView(context);
            LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (100*fDimRatio));
            textView.setLayoutParams(textlp);
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            textView.setTextSize(15);
            textView.setText(list.get(i).getName());

            Spinner spinner=new Spinner(context);
            LinearLayout.LayoutParams spinnerlp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  (int) (100*fDimRatio));
            spinner.setLayoutParams(spinnerlp);
            spinner.setGravity(Gravity.CENTER);
            spinner.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);

            child.addView(textView);
            child.addView(spinner);
            child.setTag(spinner);
            parent.addView(child);
        }
        layoutCustome.addView(parent);

        for (int i = 0; i < parent.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) parent.getChildAt(i);
            Spinner spinner = (Spinner) layout.getTag();
            spinners.add(i,spinner);
        }
    }

    /**
     * Each row holds a label, a text showing the picked date and a calendar icon. The date text
     * and icon have zero width and split the space left after the label in the ratio 5 to 0.7. Two
     * tag keys keep both views on the row so they can be collected into textViews and imageViews
     * by index.
     */
    private void AddDate(List<DecApplyUIEntity.DataEntity> list) {
        LinearLayout parent = new LinearLayout(context);
        LinearLayout.LayoutParams parentlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(parentlp);
        parent.setBackgroundColor(Color.parseColor("#ffffff"));
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < list.size(); i++) {
            LinearLayout child = new LinearLayout(context);
            LinearLayout.LayoutParams childlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (120*fDimRatio));
            child.setLayoutParams(childlp);
            child.setBackgroundColor(Color.parseColor("#ffffff"));
            child.setGravity(Gravity.CENTER_VERTICAL);
            child.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView = new TextView(context);
            LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (100*fDimRatio));
            textView.setLayoutParams(textlp);
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            textView.setTextSize(15);
            textView.setText(list.get(i).getName());

            TextView tv_dat=new TextView(context);
            LinearLayout.LayoutParams tv_datlp=new LinearLayout.LayoutParams(0, (int) (100*fDimRatio));
            tv_datlp.weight=5;
            tv_dat.setLayoutParams(tv_datlp);
            tv_dat.setGravity(Gravity.CENTER);
            tv_dat.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            tv_dat.setHint("请选择时间");
            tv_dat.setBackgroundResource(R.drawable.et_bg);
            // Fake bold is drawn by the paint, so the date text looks bold without a bold
            // typeface.
            tv_dat.getPaint().setFakeBoldText(true);
            child.setTag(R.id.tag_first,tv_dat);
            child.addView(tv_dat);

            ImageView imageView=new ImageView(context);
            LinearLayout.LayoutParams  imglp=new LinearLayout.LayoutParams(0, (int) (100*fDimRatio));
            imglp.weight=0.7f;
            imageView.setLayoutParams(imglp);
            imageView.setImageResource(R.drawable.date);
            child.addView(imageView);
            child.setTag(R.id.tag_second,imageView);
            parent.addView(child);
        }
        layoutCustome.addView(parent);

        for (int i = 0; i < parent.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) parent.getChildAt(i);
            TextView textView = (TextView) layout.getTag(R.id.tag_first);
            ImageView imageView=(ImageView)layout.getTag(R.id.tag_second);
            textViews.add(i, textView);
            imageViews.add(i, imageView);
        }
    }

    /**
     * Same row layout as AddEditText; only the input type differs, and these inputs feed nummap
     * instead of etmap.
     */
    private void AddNumEditText(List<DecApplyUIEntity.DataEntity> list) {
        LinearLayout parent = new LinearLayout(context);
        LinearLayout.LayoutParams parentlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(parentlp);
        parent.setBackgroundColor(Color.parseColor("#ffffff"));
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < list.size(); i++) {

            LinearLayout child = new LinearLayout(context);
            LinearLayout.LayoutParams childlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (120*fDimRatio));
            child.setLayoutParams(childlp);
            child.setBackgroundColor(Color.parseColor("#ffffff"));
            child.setGravity(Gravity.CENTER_VERTICAL);
            child.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView = new TextView(context);
            LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (100*fDimRatio));
            textView.setLayoutParams(textlp);
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            textView.setTextSize(15);
            textView.setText(list.get(i).getName());

            EditText editText = new EditText(context);
            LinearLayout.LayoutParams elp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (100*fDimRatio));
            editText.setLayoutParams(elp);
            editText.setGravity(Gravity.CENTER);
            editText.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            editText.setBackgroundResource(R.drawable.et_bg);
            editText.setHint("请输入" + list.get(i).getName());
            // TYPE_CLASS_NUMBER without extra flags offers a digits-only keyboard, with no sign or
            // decimal point.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);

            child.addView(textView);
            child.addView(editText);
            child.setTag(editText);
            parent.addView(child);
        }
        layoutCustome.addView(parent);

        for (int i = 0; i < parent.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) parent.getChildAt(i);
            EditText editText = (EditText) layout.getTag();
            numEditTexts.add(i,editText);
        }
    }

    /**
     * Clicking the icon opens CustomeDateDialog, writes the picked date as year, month and day
     * joined by hyphens without zero padding, and stores the same text in datemap under the field
     * name. The month is stored exactly as the dialog passes it.
     */
    private void selectTime(ImageView begin,TextView text,String name) {
        begin.setOnClickListener(new View.OnClickListener() {
            // Created once per listener, so the dialog always opens at the date the listener was
            // attached, not the date of the click.
            final Calendar c = Calendar.getInstance();
            @Override
            public void onClick(View view) {
                new CustomeDateDialog(context, 0, (view1, year, monthOfYear, dayOfMonth) -> {
                    String date=year+"-"+monthOfYear+"-"+dayOfMonth;
                    text.setText(date);
                    datemap.put(name,date);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),false).show();
            }
        });
    }

    /**
     * Same picker for the fixed start time; choosing a date changes only the start text, and the
     * end time is recalculated only when the days field changes.
     */
    private void selectDecTime() {
        ivStartTime.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                new CustomeDateDialog(context, 0, (view1, year, monthOfYear, dayOfMonth) -> {
                    String date=year+"-"+monthOfYear+"-"+dayOfMonth;
                    etReserveStartTime.setText(date);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),false).show();
            }
        });
    }

    /**
     * Results from both pickers arrive here under request code 101; any other result code, such as
     * a cancelled picker, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==101) {
            if (resultCode == 102) {
                // The picked customer arrives as a serialized entity under "parma", and its
                // customer type comes with it as a separate string.
                LeasePersonEntity.DataEntity data1=(LeasePersonEntity.DataEntity)data.getSerializableExtra("parma");
                type=data.getStringExtra("type");
                setClient(data1, type);
            }
            if (resultCode==103){
                // The room picker returns ids, previous states, room numbers and areas as strings;
                // the ids and states are stored as they are and submitted later.
                reserveRoomIds=data.getStringExtra("intentionRoomId");
                reserveRoomOldStates=data.getStringExtra("intentionRoomOldStates");
                String roomNo=data.getStringExtra("intentionRoom");
                String leaseBuildSize=data.getStringExtra("leaseSize");
                // leaseSize arrives as comma-separated areas that are summed: "50.5,30.25" gives
                // 80.75. The ##.## format keeps at most two decimals, so a total of 43.333 shows
                // as 43.33.
                String[] sizes=leaseBuildSize.split(",");
                // 重新选择房间时重新计算总面积
                this.leaseSizes = 0;
                for (String leaseSizes : sizes) {
                    this.leaseSizes += Double.parseDouble(leaseSizes);
                }
                etReserveRoom.setText(roomNo);
                NumberFormat df=new DecimalFormat("##.##");
                etLeaseSize.setText(df.format(leaseSizes));
                // Every room selection rebuilds the extra fields for the new rooms, which discards
                // values typed into the previous ones.
                GetDownPaymentDynamicUI(reserveRoomIds);
            }
        }
    }
}
