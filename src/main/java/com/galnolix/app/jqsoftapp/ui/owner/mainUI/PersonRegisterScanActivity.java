/*
 * Presents the same worker registration form as PersonRegisterActivity, but prefilled from values
 * passed in the launching intent: address, ID, name and a sex label, along with permissionId.
 * initView copies these into the edit fields and moves the sex spinner to the entry whose label
 * equals the passed sex. It then wires the same name and phone checks and RegisterUser submission.
 * RegisterUser posts all fields to the RegisterUser endpoint and forwards the parsed reply to
 * handler. handler's dialog finishes the activity on confirmation, returning result code 111 after
 * success.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class PersonRegisterScanActivity extends BaseActivity {
    private LinearLayout layout_back;
    private TextView tv_title;
    private DialogUtils dialogUtils;
    private Button btn_register;
    private EditText et_name, et_phone, et_native_place, et_ID, et_inOutNo, et_address, et_remark;
    private Spinner sp_sex, sp_Nominal_fee;
    /**
     * Parallel arrays: the sex spinner shows nameSex, and its listener sends valusSex at the same
     * index, so 男 gives "1" and 女 gives "2".
     */
    private final String[] valusSex = {"1","2"};
    private final String[] nameSex = {"男","女"};
    /**
     * Fee pairing: 是 at index 0 sends "1", and 否 at index 1 sends "0".
     */
    private final String[] valusFee = {"1","0"};
    private final String[] nameFee = {"是","否"};
    /**
     * Codes sent to the server, written only by the spinner listeners.
     */
    private String sex;
    private String fee;
    private String permissionId;
    /**
     * Prefill values from the intent extras. sexs holds a label, not a code, and it moves the
     * spinner only when it equals an entry of nameSex.
     */
    private String adress;
    private String sexs;
    private String name;
    private String date;
    private String ID;



    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // Each extra is read once here. The fields below show them, and the user may still change
        // them.
        permissionId = getIntent().getStringExtra("permissionId");
        adress = getIntent().getStringExtra("adress");
        name = getIntent().getStringExtra("name");
        sexs = getIntent().getStringExtra("sex");
        date = getIntent().getStringExtra("date");
        ID = getIntent().getStringExtra("ID");
        layout_back = getView(R.id.layout_back);
        tv_title = getView(R.id.tv_center);
        et_name = getView(R.id.et_name);
        et_phone = getView(R.id.et_phone);
        et_native_place = getView(R.id.et_native_place);
        et_ID = getView(R.id.et_ID);
        et_inOutNo = getView(R.id.et_inOutNo);
        et_address  = getView(R.id.et_address);
        et_remark  = getView(R.id.et_remark);
        sp_sex  = getView(R.id.sp_sex);
        sp_Nominal_fee  = getView(R.id.sp_Nominal_fee);
        btn_register  = getView(R.id.btn_register);

        tv_title.setText("施工人员办证登记");
        // setText only seeds the fields. The submission reads the text back at click time, so
        // manual edits replace the passed values.
        et_address.setText(adress);
        et_ID.setText(ID);
        et_name.setText(name);
        dialogUtils = new DialogUtils(this);
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item, nameSex);
        ArrayAdapter adapter2 = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item, nameFee);
        sp_sex.setAdapter(adapter);
        sp_Nominal_fee.setAdapter(adapter2);
        // Preselect the sex that came with the scanned data
        for(int i=0;i<nameSex.length;i++){
            // Matching is by exact label. For example, sexs "女" equals nameSex[1], so the spinner
            // moves to position 1 and its listener later sets sex to "2". A label matching neither
            // entry leaves the spinner at its default first position.
            if(sexs.equals(nameSex[i])){
                sp_sex.setSelection(i);
            }
        }


        // Registered after setSelection, so the code in sex always comes from this listener
        // reporting the spinner's current position, not from the loop above.
        sp_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sex = valusSex[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_Nominal_fee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fee = valusFee[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        layout_back.setOnClickListener(v -> {
            finish();
        });

        // Only name and phone are required. Prefilled or empty values in the other fields are sent
        // as they stand.
        btn_register.setOnClickListener(v -> {
            if(TextUtils.isEmpty(et_name.getText().toString())){
                showToast("请填写姓名");
                return;
            }
            if(TextUtils.isEmpty(et_phone.getText().toString())) {
                showToast("请填写联系电话");
                return;
            }

            // The values come from the edit fields, not the stored extras, so the ID, address and
            // name sent are whatever the fields hold at the press.
            RegisterUser(permissionId,et_name.getText().toString()
                    ,et_phone.getText().toString()
                    ,sex,
                    fee,
                    et_ID.getText().toString(),
                    et_address.getText().toString(),
                    et_inOutNo.getText().toString(),
                    et_native_place.getText().toString(),
                    et_remark.getText().toString());

        });
    }

    private void RegisterUser(String permissionId,String userName,String phone,String userSex,String isHaveMoney,String cardNo,String perAddress,String inOutNo,String nativePlace,String remark){
        // The progress dialog stays up until onResponse dismisses it or onError replaces it with
        // an error.
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl()+"/api/DecorationApp/RegisterUser")
                .addParam("permissionId",permissionId)
                .addParam("userName",userName)
                .addParam("phone",phone)
                .addParam("userSex",userSex)
                .addParam("isHaveMoney",isHaveMoney)
                .addParam("cardNo",cardNo)
                .addParam("perAddress",perAddress)
                .addParam("inOutNo",inOutNo)
                .addParam("nativePlace",nativePlace)
                .addParam("remark",remark)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // validateError from BaseActivity builds the error text. No Message is posted, so
                // the form stays open for a retry.
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is parsed as a ResultDataEntity, and isSuccess chooses between the two
                // posted codes.
                ResultDataEntity dataEntity = JSON.parseObject(response,ResultDataEntity.class);
                if (dataEntity.isSuccess()){
                    dialogUtils.dismiss();
                    Message msg = new Message();
                    // Code 11 carries getData() as the dialog text, and code 12 below carries
                    // getMsg(). handleMessage checks only these two values.
                    msg.arg1 = 11;
                    msg.obj = dataEntity.getData();
                    handler.sendMessage(msg);
                }else {
                    dialogUtils.dismiss();
                    Message msg = new Message();
                    msg.arg1 = 12;
                    msg.obj = dataEntity.getMsg();
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        // Same layout as PersonRegisterActivity, so both classes depend on the same view ids.
        return R.layout.activity_person_register;
    }

    /**
     * Built during activity construction, so the Handler uses that thread's looper. It shows
     * msg.obj.toString() in a dialog titled 人员登记提示.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 ==11){
                new CustomeDialog(PersonRegisterScanActivity.this, msg.obj.toString(), b -> {
                    if(b){
                        // Success returns result code 111 with an empty Intent, where
                        // PersonRegisterActivity uses 101. The failure branch finishes without a
                        // result.
                        setResult(111,new Intent());
                        finish();
                    }
                }).setTitle("人员登记提示").show();
            }
            if (msg.arg1 ==12){
                new CustomeDialog(PersonRegisterScanActivity.this, msg.obj.toString(), b -> {
                    if(b){
                        finish();
                    }
                }).setTitle("人员登记提示").show();
            }
        }
    };

}
