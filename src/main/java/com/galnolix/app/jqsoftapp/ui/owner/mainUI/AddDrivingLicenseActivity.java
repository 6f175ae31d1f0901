/*
 * Adds a vehicle for a customer from driving-license recognition results: the "result" Intent
 * extra holds JSON that Gson turns into a DrivingEntity, whose words_result fields prefill the
 * form. Two GetWordBook requests fill the vehicle-category and use-nature spinners, and each
 * spinner stores the value of its selected item in cartype or fun. Submit requires a plate and an
 * owner, then posts every field, those two values and yzId through AddCar. On success a confirm
 * dialog sets result code 102 and finishes. The two calendar icons let the user overwrite either
 * date field with a picked date.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.WordBookAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.DrivingEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

public class AddDrivingLicenseActivity extends BaseActivity {


    private Context context;
    private EditText etPlate;
    private EditText etOwner;
    private EditText etColor;
    private Spinner spCarType;
    private EditText etAdress;
    private EditText etVersion;
    private EditText etIdentifycode;
    private EditText etEnginecode;
    private TextView etRecordtime;
    private TextView etOpeningtime;
    private EditText etRemark;

    private DialogUtils dialogUtils;
    /**
     * Customer id from the "yzId" Intent extra, sent as the customerId parameter.
     */
    private String yzId;
    private ImageView ivRecordTime;
    private ImageView ivOpenTime;
    private Spinner spFunction;
    /**
     * String form of the value of the selected vehicle-category item. It stays null until the word
     * book has loaded and the spinner has reported a selection.
     */
    private String cartype;
    /**
     * String form of the value of the selected use-nature item; it also stays null until its
     * spinner reports a selection.
     */
    private String fun;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_driving;
    }
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();

        Intent intent = getIntent();
        String result = intent.getStringExtra("result");
        yzId = intent.getStringExtra("yzId");
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        etPlate = findViewById(R.id.et_plate);
        etOwner = findViewById(R.id.et_owner);
        etColor = findViewById(R.id.et_color);
        spCarType = findViewById(R.id.sp_car_type);
        spFunction = findViewById(R.id.sp_function);
        etAdress = findViewById(R.id.et_adress);
        etVersion = findViewById(R.id.et_version);
        etIdentifycode = findViewById(R.id.et_identifycode);
        etEnginecode = findViewById(R.id.et_enginecode);
        etRecordtime = findViewById(R.id.et_recordtime);
        ivRecordTime = findViewById(R.id.iv_record_time);
        etOpeningtime = findViewById(R.id.et_openingtime);
        ivOpenTime = findViewById(R.id.iv_open_time);
        etRemark = findViewById(R.id.et_remark);
        Button btnAddSubmit = findViewById(R.id.btn_add_submit);
        tvCenter.setText("添加车辆");
        dialogUtils = new DialogUtils(context);
        // Every lookup below reads getWords_result() directly, so the extra must contain that
        // object; each single field inside it is optional and is skipped when null.
        DrivingEntity drivingEntity = new Gson().fromJson(result, DrivingEntity.class);
        if (drivingEntity.getWords_result().getBrand() != null){
            etVersion.setText(drivingEntity.getWords_result().getBrand().getWords());
        }
        if (drivingEntity.getWords_result().getPlateNumber() != null){
            etPlate.setText(drivingEntity.getWords_result().getPlateNumber().getWords());
        }
        // The registration date comes from RecordDate first, and from RecordTime only when
        // RecordDate is null, not when it is present but empty. Compact digits are split at 0-4,
        // 4-6 and 6-8 and joined with dashes, for example 12345678 becomes 1234-56-78, so the text
        // needs at least eight characters.
        if (drivingEntity.getWords_result().getRecordDate() != null){
            if (!TextUtils.isEmpty(drivingEntity.getWords_result().getRecordDate().getWords())) {
                String date = drivingEntity.getWords_result().getRecordDate().getWords();
                String format = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
                etRecordtime.setText(format);
            }
        }else if (drivingEntity.getWords_result().getRecordTime() != null){
            if (!TextUtils.isEmpty(drivingEntity.getWords_result().getRecordTime().getWords())) {
                String date = drivingEntity.getWords_result().getRecordTime().getWords();
                String format = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
                etRecordtime.setText(format);
            }
        }
        if (drivingEntity.getWords_result().getAddress() != null){
            etAdress.setText(drivingEntity.getWords_result().getAddress().getWords());
        }
        if (drivingEntity.getWords_result().getEngineNumber() != null){
            etEnginecode.setText(drivingEntity.getWords_result().getEngineNumber().getWords());
        }
        // Uses the same eight-digit reformatting as the registration date, but has no fallback
        // field.
        if (drivingEntity.getWords_result().getOpeningDate() != null){
            if (!TextUtils.isEmpty(drivingEntity.getWords_result().getOpeningDate().getWords())) {
                String date = drivingEntity.getWords_result().getOpeningDate().getWords();
                String format = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
                etOpeningtime.setText(format);
            }
        }
        // Owners is read only when Owner is null, so a present but empty Owner wins.
        if (drivingEntity.getWords_result().getOwner() != null){
            etOwner.setText(drivingEntity.getWords_result().getOwner().getWords());
        }else if (drivingEntity.getWords_result().getOwners() != null){
            etOwner.setText(drivingEntity.getWords_result().getOwners().getWords());
        }
        if (drivingEntity.getWords_result().getVIN() != null){
            etIdentifycode.setText(drivingEntity.getWords_result().getVIN().getWords());
        }
        // Runs after the prefill: it attaches the picker listeners and starts the two spinner
        // requests, whose results arrive later on their own.
        selectTime();
        GetWordBookCarType();
        GetWordBookFun();

        // Only the plate and owner are checked; every other field may be sent as an empty string,
        // and the two spinner values may still be null.
        btnAddSubmit.setOnClickListener((v) ->{
            if (TextUtils.isEmpty(etPlate.getText().toString())){
                showToast("请填写车牌号");
                return;
            }
            if (TextUtils.isEmpty(etOwner.getText().toString())){
                showToast("请填写所有人");
                return;
            }
            // Argument order matters: etVersion, which holds the recognised brand, fills AddCar's
            // cartype parameter, while the spinner fields cartype and fun go out as carClassify
            // and useNature.
            AddCar(yzId
            ,etColor.getText().toString()
                    ,etPlate.getText().toString()
                    ,etVersion.getText().toString()
                    ,etRemark.getText().toString()
                    ,etEnginecode.getText().toString()
                    ,etRecordtime.getText().toString()
                    ,etOwner.getText().toString()
                    ,etIdentifycode.getText().toString()
                    ,etOpeningtime.getText().toString()
                    ,etAdress.getText().toString()
                    ,cartype,fun);

        });
        layoutBack.setOnClickListener((v) ->{
            finish();
        });
    }

    /**
     * Shows the progress dialog, then posts the form parameters. A network failure shows the
     * validateError message in the same dialog helper. On success the progress is dismissed and
     * the server's data text is shown; only a confirmed dialog sets result 102 and finishes, so
     * closing it any other way leaves the form open. When isSuccess is false, the data text is
     * shown as the error.
     */
    private void AddCar(String yzid,String colour, String carnum, String cartype, String remark, String engineno, String regDate
            , String owner, String carRecNo, String cerDate, String address,String carClassify,String useNature) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()
                .url(getUrl() + "/api/CustomerApp/AddCar")
                .addParam("customerId",yzid)
                .addParam("colour",colour)
                .addParam("carnum",carnum)
                .addParam("cartype",cartype)
                .addParam("remark",remark)
                .addParam("engineNo",engineno)
                .addParam("regDate",regDate)
                .addParam("owner",owner)
                .addParam("carRecNo",carRecNo)
                .addParam("cerDate",cerDate)
                .addParam("address",address)
                .addParam("carClassify",carClassify)
                .addParam("useNature",useNature)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()){
                            dialogUtils.dismiss();
                            new CustomeDialog(context, resultDataEntity.getData(), confirmed -> {
                                if (confirmed){
                                    setResult(102,new Intent());
                                    finish();
                                }
                            }).setTitle("提示").show();

                        }else {
                            dialogUtils.showError(resultDataEntity.getData());
                        }
                    }
                });
    }

    /**
     * Each listener keeps its own Calendar, created when initView runs, so the picker opens on
     * that day rather than on the field's current text. The picked parts are joined with dashes
     * without zero padding, unlike the prefilled dates, which keep two-digit parts from the
     * recognised text.
     */
    private void selectTime() {
        ivOpenTime.setOnClickListener(new View.OnClickListener() {
            private final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog customerDateTimePicker = new CustomeDateDialog(context, 0, (view, year, month, dayOfMonth) -> {
                    etOpeningtime.setText(year + "-" + month + "-" + dayOfMonth);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);

                customerDateTimePicker.show();
            }
        });
        ivRecordTime.setOnClickListener(new View.OnClickListener() {
            private final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog customerDateTimePicker = new CustomeDateDialog(context, 0, (view, year, month, dayOfMonth) -> {
                    etRecordtime.setText(year + "-" + month + "-" + dayOfMonth);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);

                customerDateTimePicker.show();
            }
        });
    }

    /**
     * Loads the "车辆分类" word book. On success, a WordBookAdapter over the returned list is set on
     * spCarType, and each selection writes that item's value into cartype. When isSuccess is
     * false, the spinner stays empty and cartype stays null.
     */
    private void GetWordBookCarType() {
        OkHttpUtils.get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type","车辆分类")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if (wordBookEntity.isSuccess()){
                            WordBookAdapter adapter = new WordBookAdapter(AddDrivingLicenseActivity.this, wordBookEntity.getData());
                            spCarType.setAdapter(adapter);
                            spCarType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // String concatenation turns the item value into text; a null
                                    // value becomes the four-letter string "null".
                                    cartype = "" + adapter.getItem(position).getValue();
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
     * Same flow as GetWordBookCarType for the "车辆使用性质" word book, filling spFunction and writing
     * the selected value into fun.
     */
    private void GetWordBookFun() {
        OkHttpUtils.get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type","车辆使用性质")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if (wordBookEntity.isSuccess()){
                            WordBookAdapter adapter = new WordBookAdapter(AddDrivingLicenseActivity.this, wordBookEntity.getData());
                            spFunction.setAdapter(adapter);
                            spFunction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // As with cartype, concatenation yields "null" when the item
                                    // value is null.
                                    fun = "" + adapter.getItem(position).getValue();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }
                });
    }
}
