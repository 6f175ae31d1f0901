/*
 * Loads one decoration worker's details from the server, shows them in editable fields and two
 * spinners, and posts the edited record back. initView takes the worker id from the "actFlag"
 * extra, binds the views, starts GetRepairUserDetail, then attaches the spinner adapters and
 * listeners; the detail response fills the form through setView. The spinners show display names,
 * while parallel value arrays supply the codes that the selection listeners store in sex and fee,
 * which UpdateRepairUser sends. Both outcomes of the update reach the handler, as code 11 or 12,
 * and each shows a dialog whose right button sets result 101 and finishes.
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
import com.galnolix.app.jqsoftapp.entity.RepairUserDetailEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateRepairUserActivity  extends BaseActivity {

    //***************控件****************
    private EditText et_name;
    private EditText et_phone;
    private EditText et_ID;
    private EditText et_inOutNo;
    private EditText et_address;
    private EditText et_nativePlace;
    private EditText et_remark;

    private Spinner sp_sex;
    private Spinner sp_Nominal_fee;

    //****************数据*****************
    private final String[] valusSex =new String []{"1","2"};
    private final String[] nameSex =new String []{"男","女"};
    /**
     * Parallel to nameFee by index: position 0 sends "1" and position 1 sends "0", so the codes
     * are not in position order.
     */
    private final String[] valusFee =new String []{"1","0"};
    private final String[] nameFee =new String []{"是","否"};

    /**
     * Worker id used both to load the details and as the key of the update.
     */
    private String id;
    /**
     * Code taken from valusSex for the spinner's current position; it stays null until the spinner
     * first reports a selection.
     */
    private String sex;
    /**
     * Code taken from valusFee in the same way; null until the fee spinner reports a selection.
     */
    private String fee;

    private DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_repair_user;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor) //状态栏颜色
                .fitsSystemWindows(true)               //使用该属性,必须指定状态栏的颜色
                .init();
        //传过来的repairUserId
        id = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_title = (TextView) getView(R.id.tv_center);
        et_name = (EditText) getView(R.id.et_name);
        sp_sex = (Spinner) getView(R.id.sp_sex);
        et_phone = (EditText) getView(R.id.et_phone);
        sp_Nominal_fee = (Spinner) getView(R.id.sp_Nominal_fee);
        et_ID = (EditText) getView(R.id.et_ID);
        et_address = (EditText) getView(R.id.et_address);
        et_inOutNo = (EditText) getView(R.id.et_inOutNo);
        et_nativePlace = (EditText) getView(R.id.et_nativePlace);
        et_remark = (EditText) getView(R.id.et_remark);
        Button btn_update = (Button) getView(R.id.btn_update);

        tv_title.setText("修改装修人员信息");
        dialogUtils = new DialogUtils(this);

        // The request starts before the adapters are attached; setView's setSelection calls need
        // the adapters in place when the response is applied.
        GetRepairUserDetail(id);

        //***************绑定适配器******************
        ArrayAdapter<String> sex_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, nameSex);
        ArrayAdapter<String> Fee_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, nameFee);

        sp_sex.setAdapter(sex_adapter);
        sp_Nominal_fee.setAdapter(Fee_adapter);

        //**************绑定点击监听******************
        sp_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, choosing the second name at position 1 stores "2".
                sex = valusSex[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_Nominal_fee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, choosing the second name at position 1 stores "0".
                fee = valusFee[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        layout_back.setOnClickListener(view -> {
            finish();
        });
        // Only the name and phone are required, name first; the other text fields may be empty,
        // and sex and fee come from the last spinner selection.
        btn_update.setOnClickListener(view -> {
            if (TextUtils.isEmpty(et_name.getText().toString())){
                showToast("请填写姓名");
            }else if (TextUtils.isEmpty(et_phone.getText().toString())){
                showToast("请填写联系电话");
            }else {
                UpdateRepairUser(id,et_name.getText().toString(),et_phone.getText().toString(),sex, fee,
                        et_ID.getText().toString(),et_address.getText().toString(),
                        et_inOutNo.getText().toString(),et_nativePlace.getText().toString(),
                        et_remark.getText().toString());
            }
        });
    }


    /**
     * Fills the form from the detail response; the server's sex and fee values are matched against
     * the display names, not the codes.
     */
    private void setView(RepairUserDetailEntity entity){
        et_name.setText(entity.getData().getUserName());
        for (int i = 0; i < nameSex.length; i++) {
            // A match such as the second sex name selects position 1, which in turn makes the
            // listener store "2"; with no match the spinner keeps its current position.
            if (entity.getData().getUserSex().equals(nameSex[i])){
                sp_sex.setSelection(i);
            }
        }
        et_phone.setText(entity.getData().getPhone());
        for (int i = 0; i < nameFee.length; i++) {
            // The loop does not stop at a match; since the names differ, at most one position is
            // selected.
            if (entity.getData().getIsHaveMoney().equals(nameFee[i])){
                sp_Nominal_fee.setSelection(i);
            }
        }
        et_ID.setText(entity.getData().getCardNo());
        et_address.setText(entity.getData().getPerAddress());
        et_inOutNo.setText(entity.getData().getInOutNo());
        et_nativePlace.setText(entity.getData().getNativePlace());
        et_remark.setText(entity.getData().getRemark());
    }


    //获取人员详细信息
    private void GetRepairUserDetail(String id) {
        // The progress dialog covers the load; both success and failure dismiss it.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() +"/api/DecorationApp/GetRepairUserDetail")
                .addParam("id",id)

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        RepairUserDetailEntity entity= JSON.parseObject(response, RepairUserDetailEntity.class);
                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            // The form is filled only on success; on failure the fields stay as
                            // the layout left them.
                            setView(entity);
                        }else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    //修改装修人员
    private void UpdateRepairUser(String id, String name, String phone, String sex, String fee,
                                  String cardNo, String perAddress, String inOutNo,
                                  String nativePlace, String remark) {
        // The progress dialog is dismissed in both response branches before the handler shows its
        // dialog.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .post()
                .url(getUrl() +"/api/DecorationApp/UpdateRepairUser")
                .addParam("id",id)
                .addParam("userName",name)
                .addParam("phone",phone)
                .addParam("userSex",sex)
                .addParam("isHaveMoney",fee)
                .addParam("cardNo",cardNo)
                .addParam("perAddress",perAddress)
                .addParam("inOutNo",inOutNo)
                .addParam("nativePlace",nativePlace)
                .addParam("remark",remark)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e,response));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed as the generic result; success posts its data,
                        // failure posts its message.
                        ResultDataEntity resultDataEntity=JSON.parseObject(response, ResultDataEntity.class);
                        if(resultDataEntity.isSuccess()){
                            dialogUtils.dismiss();
                            Message message=new Message();
                            // Code 11 carries the server's data as the dialog text.
                            message.arg1=11;
                            message.obj=resultDataEntity.getData();
                            handler.sendMessage(message);
                        }else {
                            dialogUtils.dismiss();
                            Message message=new Message();
                            // Code 12 carries the server's message, so a rejected update still
                            // reaches a dialog instead of closing silently.
                            message.arg1=12;
                            message.obj=resultDataEntity.getMsg();
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    // 11: update succeeded, 12: update failed with the server message
    private final Handler  handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 11){
                // msg.obj.toString() needs a non-null data value on success.
                new CustomeDialog(UpdateRepairUserActivity.this, msg.obj.toString(), new CustomeDialog.OnDialogClick() {
                    @Override
                    public void createClick(boolean isBtnRightClick) {
                        if (isBtnRightClick) {
                            // Only the right button sets result 101 and closes; the other choice
                            // keeps the form open.
                            setResult(101, new Intent());
                            finish();
                        }
                    }
                }).setTitle("人员登记提示").show();
            }
            if (msg.arg1 == 12){
                // The failure dialog uses the same title as the success dialog and shows the
                // server's message.
                new CustomeDialog(UpdateRepairUserActivity.this, msg.obj.toString(), new CustomeDialog.OnDialogClick() {
                    @Override
                    public void createClick(boolean isBtnRightClick) {
                        if (isBtnRightClick) {
                            // Failure also sets result code 101, the same as success, before
                            // closing.
                            setResult(101, new Intent());
                            finish();
                        }
                    }
                }).setTitle("人员登记提示").show();
            }

        }
    };
}
