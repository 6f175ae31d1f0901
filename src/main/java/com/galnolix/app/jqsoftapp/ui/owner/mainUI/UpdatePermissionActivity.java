/*
 * Shows a decoration permit received through the launching Intent, lets the user change the fire
 * safety responsible person, the number of people entering and a remark, and posts the change to
 * the server. initView reads the "id" string extra and the serialized "entity" extra, binds the
 * views, fills them through setView and wires the back and submit buttons. Submitting checks two
 * required fields, then UpdatePermission sends a POST. On success the server's data goes to the
 * handler as code 102, which shows a dialog whose right button returns result code 111 and
 * finishes. The read-only fields come only from the Intent entity; no detail request is made.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.PermissionListEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class UpdatePermissionActivity extends BaseActivity {

    //***************控件***************
    private LinearLayout layout_back;
    private TextView tv_title;
    /**
     * Permit id from the "id" extra; it is the only key sent to the update call, while entity only
     * fills the views.
     */
    private String id;
    /**
     * Permit record from the "entity" extra; setView dereferences it, so the launching Intent must
     * carry it.
     */
    private PermissionListEntity.DataEntity entity;

    //**************   View  **************
    private TextView et_room;
    private TextView et_name;
    private TextView et_No;
    private TextView et_apply_look_word;
    private TextView et_state;
    private TextView et_repair_days;
    private EditText et_fireSafeUser;
    private EditText et_personNumbers;
    private TextView et_take_time;
    private EditText et_remark;
    private Button btn_update;

    private SPUtil spUtil;
    private DialogUtils dialogUtils;
    /**
     * Rebuilt on every click of the apply-file view from the base URL, the upload folder and the
     * entity's file name.
     */
    private String filePath_apply;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_permission;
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
        id = getIntent().getStringExtra("id");

        Bundle bundle = getIntent().getExtras();
        entity = (PermissionListEntity.DataEntity) bundle.getSerializable("entity");

        //*************初始化控件****************
        layout_back=(LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        et_room = (TextView) getView(R.id.et_room);
        et_name = (TextView) getView(R.id.et_name);
        et_No = (TextView) getView(R.id.et_No);
        et_apply_look_word = (TextView) getView(R.id.et_apply_look_word);
        et_state = (TextView) getView(R.id.et_state);
        et_repair_days = (TextView) getView(R.id.et_repair_days);
        et_fireSafeUser = (EditText) getView(R.id.et_fireSafeUser);
        et_personNumbers = (EditText) getView(R.id.et_personNumbers);
        et_take_time=(TextView) getView(R.id.et_time);
        et_remark = (EditText) getView(R.id.et_remark);
        btn_update = (Button) getView(R.id.btn_update);

        spUtil = new SPUtil(this);
        dialogUtils = new DialogUtils(this);

        //*************初始化数据****************
        tv_title.setText("装修许可修改");
        // Must run after every getView call above, because it writes into those fields.
        setView(entity);

        //*************绑定监听****************
        layout_back.setOnClickListener(view -> finish());
        // Checks the fire safety person first, then the person count, and shows only the first
        // missing one; the remark may be empty.
        btn_update.setOnClickListener(view -> {
            if (TextUtils.isEmpty(et_fireSafeUser.getText().toString())){
                showToast("请填写安全防火责任人");
            }else if (TextUtils.isEmpty(et_personNumbers.getText().toString())){
                showToast("请填写进场人数");
            }else {
                // Sends the raw text of the fields; the person count goes out as a string with no
                // numeric check here.
                UpdatePermission(id, et_fireSafeUser.getText().toString(), et_personNumbers.getText().toString(), et_remark.getText().toString());
            }
        });
    }

    //*******************修改装修许可跳转页面信息**************************
    private void setView(PermissionListEntity.DataEntity entity) {
        et_room.setText(entity.getRoomInfo());
        et_name.setText(entity.getCustomerName());
        et_No.setText(entity.getPermissionNo());
        et_fireSafeUser.setText(entity.getFireSafeUser());
        et_personNumbers.setText(entity.getPersonNumbers());
        // Appending "" turns the value into a String, so setText shows it as text instead of
        // taking an int overload.
        et_repair_days.setText(entity.getRepairDays() + "");
        et_state.setText(entity.getState());
        // A permit with no permission date shows a "not yet in effect" placeholder instead of an
        // empty field.
        if (entity.getPermissionDate() != null){
            et_take_time.setText(entity.getPermissionDate());
        }else {
            et_take_time.setText("暂时未生效");
        }
        et_apply_look_word.setOnClickListener(view -> {
            // The path is built at click time from the entity captured by setView, so it always
            // matches the permit shown.
            filePath_apply = getUrl() +"/Upload/DecorationFile/"+entity.getApplyFile();
            FileDisplayUtils.getInstance().show(this, filePath_apply);
        });
    }
    //装修管理-装修许可修改
    private void UpdatePermission(String id, String fireSafeUser, String personNumbers, String remark) {
        // The progress dialog stays up until a callback dismisses it or replaces it with an error
        // or warning.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .post()
                .url(getUrl() +"/api/DecorationApp/UpdatePermission")
                .addParam("id",id)
                .addParam("fireSafeUser",fireSafeUser)
                .addParam("personNumbers",personNumbers)
                .addParam("remark",remark)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e,response));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // Parsed into the generic result entity; only isSuccess, getData and the
                        // failure branch are used.
                        ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // Code 102 is the one value handleMessage acts on; the server's data
                            // string becomes the dialog text.
                            Message message = new Message();
                            message.arg1 = 102;
                            message.obj = resultDataEntity.getData();
                            handler.sendMessage(message);

                        } else {
                            // A failed update shows only the generic warning; the server's message
                            // is not displayed.
                            dialogUtils.showWarning();
                        }

                    }
                });

    }


    //信息反馈处理
    private final Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 102){
                // msg.obj.toString() needs the server to return non-null data on success.
                new CustomeDialog(UpdatePermissionActivity.this, msg.obj.toString(), new CustomeDialog.OnDialogClick() {
                    @Override
                    public void createClick(boolean isBtnRightClick) {
                        // Only the right button sets result 111 and closes the screen; the other
                        // choice leaves the form open for more edits.
                        if (isBtnRightClick) {
                            setResult(111, new Intent());
                            finish();
                        }
                    }
                }).setTitle("装修许可修改提示").show();
            }
        }
    };
}
