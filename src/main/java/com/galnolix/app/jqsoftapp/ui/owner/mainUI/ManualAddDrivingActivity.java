/*
 * Form for adding a vehicle to an owner, whose id comes from the "yzId" extra. initView wires two
 * date pickers and starts two dictionary requests that fill the vehicle category and use spinners.
 * Each spinner's selection listener writes the chosen dictionary value into cartype or fun. The
 * submit handler reads those fields together with the text inputs and passes everything to AddCar.
 * Submit checks only the plate and owner name. On success AddCar shows the server's message and,
 * once confirmed, returns result code 102 and closes the screen.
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
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.WordBookAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

public class ManualAddDrivingActivity extends BaseActivity {

    private Context context;

    /**
     * Both spinners are empty until their dictionary request succeeds; the adapters are built from
     * server data.
     */
    private Spinner spCarType, spFunction;
    private EditText etPlate, etOwner, etColor, etAdress, etVersion, etEnginecode, etIdentifycode, etRemark;
    /**
     * These date fields are TextViews filled only by the pickers in selectTime, not typed by the
     * user.
     */
    private TextView etRecordtime, etOpeningtime;
    private ImageView ivRecordTime, ivOpenTime;
    private DialogUtils dialogUtils;

    private String yzId; //业主id
    /**
     * Dictionary value of the selected vehicle category, sent as "carClassify"; it stays null
     * until spCarType's selection listener has run.
     */
    private String cartype;
    /**
     * Dictionary value of the selected use, sent as "useNature"; it stays null until spFunction's
     * selection listener has run.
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
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        yzId = getIntent().getStringExtra("yzId");
        LinearLayout layoutBack = findViewById(R.id.layout_back);//返回键
        TextView back = findViewById(R.id.tv_center);//标题
        etPlate = findViewById(R.id.et_plate);//车牌
        etOwner = findViewById(R.id.et_owner);//所有人
        etColor = findViewById(R.id.et_color);//颜色
        spCarType = findViewById(R.id.sp_car_type);//车辆类别
        spFunction = findViewById(R.id.sp_function);//使用性质
        etAdress = findViewById(R.id.et_adress);//住址
        etVersion = findViewById(R.id.et_version);//品牌型号
        etIdentifycode = findViewById(R.id.et_identifycode);//车辆识别代号
        etEnginecode = findViewById(R.id.et_enginecode);//发动机号码
        etRecordtime = findViewById(R.id.et_recordtime);//登记日期
        ivRecordTime = findViewById(R.id.iv_record_time);
        etOpeningtime = findViewById(R.id.et_openingtime);//发证日期
        ivOpenTime = findViewById(R.id.iv_open_time);
        etRemark = findViewById(R.id.et_remark);//备注
        Button btnAdd = findViewById(R.id.btn_add_submit);//添加
        back.setText("添加车辆");
        dialogUtils = new DialogUtils(context);
        // Only attaches click listeners to the two calendar icons; no dialog opens here.
        selectTime();//选择时间
        // The two dictionary requests run independently and may finish in either order, since each
        // fills only its own spinner and field.
        GetWordBookCarType(); //获取字典表中车辆类型
        GetWordBookFun();//获取字典表中使用性质
        btnAdd.setOnClickListener(v -> {
            // Only plate and owner are required; every other field, including an empty date or a
            // null cartype/fun, is sent as it stands.
            if (TextUtils.isEmpty(etPlate.getText().toString())) {
                showToast("请填写车牌号");
                return;
            }
            if (TextUtils.isEmpty(etOwner.getText().toString())) {
                showToast("请填写所有人");
                return;
            }
            // Arguments map by position. etVersion lands in the carType parameter and is posted as
            // "cartype", while the spinner value in the field cartype lands in carClassify.
            // Reordering these calls changes which server field gets which value.
            AddCar(yzId, etColor.getText().toString(), etPlate.getText().toString(),
                    etVersion.getText().toString(), etRemark.getText().toString(),
                    etEnginecode.getText().toString(), etRecordtime.getText().toString(),
                    etOwner.getText().toString(), etIdentifycode.getText().toString(),
                    etOpeningtime.getText().toString(), etAdress.getText().toString(), cartype, fun);
        });

        layoutBack.setOnClickListener(v -> {
            finish();
        });
    }

    //AddCar 添加车辆
    private void AddCar(String customerId, String colour, String carNum, String carType, String remark,
                        String engineNo, String regDate, String owner, String carRecNo,
                        String cerDate, String address, String carClassify, String useNature) {
        // On success this dialog is dismissed before the message dialog opens; the failure branch
        // calls showWarning instead of dismiss.
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl() + "/api/CustomerApp/AddCar")
                .addParam("customerId", customerId)
                .addParam("colour", colour)
                .addParam("carnum", carNum)
                .addParam("cartype", carType)
                .addParam("remark", remark)
                .addParam("engineNo", engineNo)
                .addParam("regDate", regDate)
                .addParam("owner", owner)
                .addParam("carRecNo", carRecNo)
                .addParam("cerDate", cerDate)
                .addParam("address", address)
                .addParam("carClassify", carClassify)
                .addParam("useNature", useNature)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                if (resultDataEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    // The server's data string is shown as the dialog text.
                    CustomeDialog customeDialog = new CustomeDialog(context, resultDataEntity.getData(), confirmed -> {
                        // Only a confirmed dialog closes the screen; otherwise the form stays
                        // open, and pressing submit again posts the same car again.
                        if (confirmed) {
                            // The caller can tell a successful add only by result code 102; the
                            // intent carries no extras.
                            setResult(102, new Intent());
                            finish();
                        }
                    });
                    customeDialog.setTitle("提示").show();
                } else {
                    dialogUtils.showWarning();
                }

            }
        });
    }

    //selectTime 选择时间
    private void selectTime() {
        ivOpenTime.setOnClickListener(new View.OnClickListener() {
            // The Calendar is captured when the listener is created, that is, when the screen
            // opens. The picker therefore starts on that day rather than the time of the click,
            // and the same instance is reused on each click.
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0,
                        (view, year, month, dayOfMonth) -> {
                            // The text joins year, month and day as the dialog passes them, with
                            // no zero padding or adjustment. The initial month comes from
                            // Calendar.MONTH, which is zero-based.
                            etOpeningtime.setText(year + "-" + month + "-" + dayOfMonth);
                        },
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH),
                        false);
                dialog.show();
            }
        });
        // Same pattern as the issue-date picker, writing into the registration date field instead.
        ivRecordTime.setOnClickListener(new View.OnClickListener() {
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0,
                        (view, year, month, dayOfMonth) -> {
                            etRecordtime.setText(year + "-" + month + "-" + dayOfMonth);
                        },
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH),
                        false);
                dialog.show();
            }
        });
    }

    //GetWordBookCarType 获取字典表中车辆类型
    private void GetWordBookCarType() {
        // The "type" parameter picks which dictionary the server returns. onError is empty, so on
        // failure the spinner stays empty and cartype stays null.
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", "车辆分类")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                if (wordBookEntity.isSuccess()) {
                    // A new adapter and a new listener are set on each successful response,
                    // replacing any earlier ones.
                    WordBookAdapter wordBookAdapter = new WordBookAdapter(context, wordBookEntity.getData());
                    spCarType.setAdapter(wordBookAdapter);
                    spCarType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            WordBookEntity.DataBean valueString = wordBookAdapter.getItem(position);
                            // Appending "" turns the value into a string. For example, value 3
                            // becomes "3", and a null value becomes the text "null".
                            cartype = valueString.getValue() + "";
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        });
    }

    //GetWordBookFun 获取字典表中使用性质
    private void GetWordBookFun() {
        // Same request as GetWordBookCarType with a different dictionary type, feeding spFunction
        // and fun instead.
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", "车辆使用性质")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                if (wordBookEntity.isSuccess()) {
                    WordBookAdapter wordBookAdapter = new WordBookAdapter(context, wordBookEntity.getData());
                    spFunction.setAdapter(wordBookAdapter);
                    spFunction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            WordBookEntity.DataBean valueString = wordBookAdapter.getItem(position);
                            // Same string conversion as for cartype; this value is posted as
                            // "useNature".
                            fun = valueString.getValue() + "";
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
