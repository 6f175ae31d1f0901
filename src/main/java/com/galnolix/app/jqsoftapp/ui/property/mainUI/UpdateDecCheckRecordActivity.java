/*
 * Edits a decoration spot-check record whose id arrives in the "actFlag" extra. initView binds
 * views and sets up a pass/fail spinner, then GetCheckRecordDetail loads the record; only on
 * success does setView fill the fields and attach the update button's listener. The update posts
 * the check date, content, inspector, result and pass/fail code. Its success message travels
 * through a Handler to a confirmation dialog that sets result 101 and closes the screen.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.CheckRecordDetailEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateDecCheckRecordActivity extends BaseActivity {
    private LinearLayout layout_back;//返回
    private TextView tv_title;//标题
    private TextView et_room;// 房间号
    private TextView et_name;// 客户名称
    private TextView et_start_time;// 开始日期
    private TextView et_repair_company;// 装修公司
    private TextView et_leader;// 工地负责人
    private TextView et_phone;//联系电话
    private TextView et_check_time;//抽查日期
    private TextView et_check_name;//抽查人
    private Spinner sp_HG;
    private TextView et_content;//抽查内容

    private TextView et_result;//抽查结果
    private TextView et_end_time;//装修结束日期
    private Button btn_update;//修改

    private String id;
    private DialogUtils dialogUtils;

    /**
     * Spinner labels and the codes sent as crIsPk, index-aligned: pass maps to "1" and fail to
     * "0".
     */
    private String[] name = {"合格","不合格"};
    private String[] value = {"1","0"};
    /**
     * Pass/fail code sent on update; only the spinner listener sets it.
     */
    private String crIsPk;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        id = getIntent().getStringExtra("actFlag");

        layout_back = getView(R.id.layout_back);
        tv_title = getView(R.id.tv_center);
        et_room = getView(R.id.et_room);
        et_name = getView(R.id.et_name);
        et_start_time = getView(R.id.et_start_time);
        et_repair_company = getView(R.id.et_repair_company);
        et_leader = getView(R.id.et_leader);
        et_phone = getView(R.id.et_phone);
        et_check_time = getView(R.id.et_check_time);
        et_check_name = getView(R.id.et_check_name);
        sp_HG = getView(R.id.sp_HG);
        et_content = getView(R.id.et_content);
        et_result = getView(R.id.et_result);
        et_end_time = getView(R.id.et_end_time);
        btn_update = getView(R.id.btn_update);

        tv_title.setText("装修抽查修改");

        dialogUtils = new DialogUtils(this);


        layout_back.setOnClickListener(v -> finish());

        // Setting the adapter makes the spinner show index 0, and Android reports that initial
        // selection, so crIsPk starts as "1" until a loaded record selects otherwise.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, name);
        //为下拉列表定义一个适配器
        sp_HG.setAdapter(arrayAdapter);
        sp_HG.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                crIsPk = value[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Loaded last, after the spinner and views exist, because the reply writes into them.
        GetCheckRecordDetail(id);

    }

    /**
     * Called only on a successful detail reply. Wiring the button here means it does nothing until
     * a record is loaded, and the listener keeps that record so it can read its permission id.
     */
    private void setView(CheckRecordDetailEntity.DataEntity entity){
        et_room.setText(entity.getRoomInfo());
        et_name.setText(entity.getCustomerName());
        et_start_time.setText(entity.getRepairBeginDate());
        et_repair_company.setText(entity.getRepairComPany());
        et_leader.setText(entity.getRepairUser());
        et_phone.setText(entity.getRepairMoblie());
        et_check_time.setText(entity.getCrDateTime());
        et_check_name.setText(entity.getCrUser());
        // The record holds the label, not the code, so it is matched against name: "不合格" selects
        // index 1, whose listener then sets crIsPk to "0"; with no match the spinner stays on
        // index 0.
        for (int i=0;i<name.length;i++){
            if(entity.getCrIsPk().equals(name[i])){
                sp_HG.setSelection(i);
            }
         }
        et_content.setText(entity.getCrContent());
        et_result.setText(entity.getCrResult());
        et_end_time.setText(entity.getRepairEndDate());

        btn_update.setOnClickListener(v -> {
            // Check date and inspector are required; the result may be left empty.
            if(TextUtils.isEmpty(et_check_time.getText().toString())){
                showToast("请选择抽查日期");
            }else if(TextUtils.isEmpty(et_check_name.getText().toString())){
                showToast("请填写抽查人");
            }else if(TextUtils.isEmpty(et_result.getText().toString())){
                // An empty result is still submitted: the field is set to empty text and the same
                // request as in the last branch is sent.
                et_result.setText("");

                UpdateDecCheckRecord(id,entity.getPermissionId()+"",et_check_time.getText().toString(),
                        et_content.getText().toString(),et_check_name.getText().toString(),
                        et_result.getText().toString(),crIsPk);
            }else {

                UpdateDecCheckRecord(id,entity.getPermissionId()+"",et_check_time.getText().toString(),
                        et_content.getText().toString(),et_check_name.getText().toString(),
                        et_result.getText().toString(),crIsPk);

            }
        });

    }

    /**
     * Loads the record by id; errors and unsuccessful replies only close the progress dialog,
     * leaving the form unfilled and the button unwired.
     */
    private void GetCheckRecordDetail(String id){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl()+ "/api/DecorationApp/GetCheckRecordDetail")
                .addParam("id",id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                CheckRecordDetailEntity entity = JSON.parseObject(response,CheckRecordDetailEntity.class);
                if(entity.isSuccess()){
                    dialogUtils.dismiss();
                    setView(entity.getData());
                }else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main thread's looper and handles messages there. It acts only on arg1 == 10, the
     * update-success code, whose obj carries the server's message.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1==10){
                new CustomeDialog(UpdateDecCheckRecordActivity.this, msg.obj.toString(), isPass -> {
                    if (isPass){
                        // Result code 101 tells the caller the record changed; declining the
                        // dialog leaves the screen open.
                        setResult(101, new Intent());
                        finish();
                    }
                }).setTitle("抽查修改提示").show();
            }
        }
    };

    /**
     * Posts the edited fields as form parameters; the server's reply decides between only closing
     * the progress dialog and passing the success message to handler.
     */
    private void UpdateDecCheckRecord(String id,String permissionId,String crDateTime,
                                      String crContent,String crUser,
                                      String crResult,String crIsPk){

        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl()+ "/api/DecorationApp/UpdateDecCheckRecord")
                .addParam("id",id)
                .addParam("permissionId",permissionId)
                .addParam("crDateTime",crDateTime)
                .addParam("crContent",crContent)
                .addParam("crUser",crUser)
                .addParam("crResult",crResult)
                .addParam("crIsPk",crIsPk)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response,ResultDataEntity.class);
                if(entity.isSuccess()){
                    dialogUtils.dismiss();

                    // Success is routed through handler with arg1 set to 10, so the dialog is
                    // built in handleMessage.
                    Message message = new Message();
                    message.arg1=10;
                    message.obj = entity.getData();
                    handler.sendMessage(message);

                }else {
                    dialogUtils.dismiss();
                }
            }
        });
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_deccheck_record;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
