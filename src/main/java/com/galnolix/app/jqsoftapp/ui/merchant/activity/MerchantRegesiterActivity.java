/*
 * Screen that registers a merchant as a member. initView binds the form and starts three
 * asynchronous GET requests that fill the project, operate-type and member-type spinners. Each
 * spinner listener copies the chosen item's id or value into a string field. The register button
 * checks the text fields, the flag and those selections, then MemberRegister posts the form. A
 * successful reply goes through the Handler to a confirm dialog that opens MemberFeePayActivity; a
 * failed member-type lookup also goes through the Handler and sets flag, which blocks later
 * registration attempts.
 */
package com.galnolix.app.jqsoftapp.ui.merchant.activity;

import android.os.Handler;
import android.os.Message;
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
import com.galnolix.app.jqsoftapp.adapter.SpRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.MemberRegisterEntity;
import com.galnolix.app.jqsoftapp.entity.MemberTypeEntity;
import com.galnolix.app.jqsoftapp.entity.OperateTypeEntity;
import com.galnolix.app.jqsoftapp.entity.RoomListEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 商户注册
 */
public class MerchantRegesiterActivity extends BaseActivity {


    private LinearLayout layout_back;
    private TextView tv_title;
    private EditText et_merchantName,//商户名称
            et_legalMerchant,//法定代表人
            et_merchantPhone,//商户电话
            et_customerPhone,//业主电话
            et_memberMonth,//月份
            et_merchantBrief,//商户简介
            et_remark,//备注
            et_customerName;

    /**
     * Each spinner's positions index a list: sp_roomId into dataEntities, sp_OperateType into
     * entityList, sp_memberTypeId into entities.
     */
    private Spinner sp_roomId,//项目名称
            sp_OperateType,//工商类型
            sp_memberTypeId;//会员类型
    private Button btn_vip_regesiter;

    /**
     * Read from SPUtil under the key "userId", defaulting to "", and sent with the room-list,
     * member-type and register requests.
     */
    private String userId;
    private SPUtil spUtil;
    private DialogUtils dialogUtils;
    /**
     * These stay null until the matching spinner fires onItemSelected, and the register button
     * refuses to post while any of them is null.
     */
    private String roomId,OperateType,memberTypeId;
    /**
     * Each list starts empty and is replaced by server data just before its spinner's adapter is
     * set, so a spinner position always indexes the list that built its rows.
     */
    private List<RoomListEntity.DataEntity> dataEntities = new ArrayList<>();
    private List<OperateTypeEntity.DataEntity> entityList = new ArrayList<>();
    private List<MemberTypeEntity.DataEntity> entities = new ArrayList<>();
    private SpRoomAdapter spRoomAdapter;
    private ArrayAdapter<String> typCountries;
    private ArrayAdapter<String> aspnCountries;
    /**
     * data keeps the raw register reply so the dialog listener can read it later; room keeps the
     * selected project's name.
     */
    private String data,room;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_merchant_regesiter;
    }


    @Override
    public void initView() {
        super.initView();

        // Colours the status bar and uses fitsSystemWindows so the layout is not drawn under it.
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        layout_back = getView(R.id.layout_back);
        tv_title = getView(R.id.tv_center);
        et_merchantName = getView(R.id.et_merchantName);
        et_legalMerchant = getView(R.id.et_legalMerchant);
        et_merchantPhone = getView(R.id.et_merchantPhone);
        et_customerPhone = getView(R.id.et_customerPhone);
        et_memberMonth = getView(R.id.et_memberMonth);
        et_merchantBrief = getView(R.id.et_merchantBrief);
        et_remark = getView(R.id.et_remark);
        sp_roomId = getView(R.id.sp_roomId);
        sp_OperateType = getView(R.id.sp_OperateType);
        sp_memberTypeId = getView(R.id.sp_memberTypeId);
        btn_vip_regesiter = getView(R.id.btn_vip_regesiter);
        et_customerName = getView(R.id.et_customerName);

        //业务逻辑处理
        tv_title.setText("注册会员");
        // SPUtil must exist before userId is read just below; DialogUtils is used by
        // MemberRegister's progress and result dialogs.
        spUtil = new SPUtil(this);
        dialogUtils = new DialogUtils(this);
        userId = spUtil.getString("userId", "");

        // The response arrives asynchronously, so the listener below is already attached when
        // onResponse sets the adapter.
        GetEasyRoomList(userId);

        //项目名称
        sp_roomId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting a non-empty adapter makes the spinner select position 0, so roomId
                // defaults to the first project; the id becomes a string, for example 7 becomes
                // "7".
                roomId = dataEntities.get(position).getId()+"";
                room = dataEntities.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        GetOperateType();
        //工商类型
        sp_OperateType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The entry's value, not its name, is what the register request sends as
                // wordBook_OperateType.
                OperateType = entityList.get(position).getValue()+"";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        GetmemberType(userId);
        //会员类型
        sp_memberTypeId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The member type's id becomes the memberTypeId parameter of the register request.
                memberTypeId = entities.get(position).getId()+"";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //注册
        btn_vip_regesiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and stop at the first failure, showing only that
                // field's toast; only a zero-length field fails, so text of spaces passes.
                if (et_customerName.getText().toString().isEmpty()){
                    showToast("请输入业主名称");
                }else if (et_merchantName.getText().toString().isEmpty()){
                    showToast("请输入商户名称");
                }else if (et_customerPhone.getText().toString().isEmpty()){
                    showToast("请输入业主电话");
                }else if (et_legalMerchant.getText().toString().isEmpty()){
                    showToast("请输入商户法人");
                }else if (et_memberMonth.getText().toString().isEmpty()){
                    showToast("请输入会员周期");
                }else if (et_merchantBrief.getText().toString().isEmpty()){
                    showToast("请输入商户简介");
                }else if (et_merchantPhone.getText().toString().isEmpty()){
                    showToast("请输入联系电话");
                }else if (flag){
                    showToast("系统未设置商户会员类型");
                }else if (roomId == null || OperateType == null || memberTypeId == null){
                    showToast("请选择项目名称、工商类型和会员类型");
                }else {

                    if (et_remark.getText().toString().isEmpty()){
                        et_remark.setText("");
                    }
                    // The arguments follow the parameter order of MemberRegister; remark may be an
                    // empty string.
                    MemberRegister(userId, et_merchantName.getText().toString(),
                            et_legalMerchant.getText().toString(), et_merchantPhone.getText().toString(), roomId,
                            et_customerName.getText().toString(), et_customerPhone.getText().toString(),
                            OperateType, memberTypeId, et_memberMonth.getText().toString(),
                            et_merchantBrief.getText().toString(), et_remark.getText().toString());

                }
            }
        });

        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without sending anything.
                finish();
            }
        });
    }

    /**
     * 注册商户
     * @param userId
     * @param merchantName
     * @param legalMerchan
     * @param merchantPhone
     * @param roomId
     * @param customerName
     * @param customerPhone
     * @param OperateType
     * @param memberTypeId
     * @param memberMonth
     * @param merchantBrief
     * @param remark
     */
    private void MemberRegister(String userId,String merchantName,String legalMerchan,String merchantPhone,String roomId,String customerName,
                                String customerPhone,String OperateType,String memberTypeId,String memberMonth,String merchantBrief,String remark){
        // Only the success path calls dismiss; the error and rejected paths call showError or
        // showWarning on the same DialogUtils.
        dialogUtils.showProgressDialog();
        // Sends the form as POST parameters; the operate type goes under the key
        // wordBook_OperateType rather than OperateType.
        OkHttpUtils.post().url(getUrl()+"/api/MerchantApp/MemberRegister")
                .addParam("userId",userId)
                .addParam("merchantName",merchantName)
                .addParam("legalMerchant",legalMerchan)
                .addParam("merchantPhone",merchantPhone)
                .addParam("roomId",roomId)
                .addParam("customerName",customerName)
                .addParam("customerPhone",customerPhone)
                .addParam("wordBook_OperateType",OperateType)
                .addParam("memberTypeId",memberTypeId)
                .addParam("memberMonth",memberMonth)
                .addParam("merchantBrief",merchantBrief)
                .addParam("remark",remark)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed only to check data and isSuccess; the raw string is
                        // what moves on.
                        MemberRegisterEntity entity = JSON.parseObject(response,MemberRegisterEntity.class);
                     // A reply with null data, or with data but isSuccess false, shows the warning.
                     if (entity.getData()!=null){
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            // The success case goes through the Handler with arg1 set to 1 and the
                            // unparsed reply as obj.
                            Message message = new Message();
                            message.arg1=1;
                            message.obj=response;
                            handler.sendMessage(message);
                        }else {
                            dialogUtils.showWarning();
                        }
                     }else {
                         dialogUtils.showWarning();
                     }
                    }
                });
    }
    /**
     * flag starts false and is set to true by the Handler on a failed member-type lookup; nothing
     * in this class sets it back.
     */
    private boolean flag = false;
    //查询项目列表
    private void GetEasyRoomList(String userId){
        // onError is empty, so a failed request leaves the spinner empty and roomId null, and the
        // register button then shows the selection toast.
        OkHttpUtils.get().url(getUrl()+"/api/RoomApp/GetEasyRoomList")
                .addParam("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RoomListEntity entity = JSON.parseObject(response,RoomListEntity.class);
                        // When isSuccess is false nothing is updated and the spinner stays empty.
                        if (entity.isSuccess()){
                            dataEntities=entity.getData();
                            spRoomAdapter = new SpRoomAdapter(MerchantRegesiterActivity.this,entity.getData());
                            sp_roomId.setAdapter(spRoomAdapter);
                        }
                    }
                });
    }

    //查询工商类型
    private void GetOperateType(){
        OkHttpUtils.get().url(getUrl()+"/api/MerchantApp/GetOperateType")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        OperateTypeEntity entity = JSON.parseObject(response,OperateTypeEntity.class);
                        if (entity.isSuccess()){
                            entityList=entity.getData();
                            // The labels array is built in the same order as entityList, so row i
                            // in the spinner maps to entityList.get(i).
                            String[] countries = new String[entity.getData().size()];
                            for(int i=0;i<countries.length;i++)
                            {
                                countries[i] = entity.getData().get(i).getName();
                            }
                            aspnCountries = new ArrayAdapter<String>(MerchantRegesiterActivity.this,android.R.layout.simple_spinner_item,countries);
                            aspnCountries.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_OperateType.setAdapter(aspnCountries);
                        }
                    }
                });
    }


    //查询会员类型
    private void GetmemberType(String userId){
        OkHttpUtils.get().url(getUrl()+"/api/MerchantApp/GetmemberType")
                .addParam("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MemberTypeEntity entity = JSON.parseObject(response,MemberTypeEntity.class);
                        if (entity.isSuccess()){
                            entities=entity.getData();
                            // Labels come from getMemberType, in the same order as entities,
                            // keeping spinner positions aligned with the list.
                            String[] countries = new String[entity.getData().size()];
                            for(int i=0;i<countries.length;i++)
                            {
                                countries[i] = entity.getData().get(i).getMemberType();
                            }
                            typCountries = new ArrayAdapter<String>(MerchantRegesiterActivity.this,android.R.layout.simple_spinner_item,countries);
                            typCountries.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_memberTypeId.setAdapter(typCountries);
                        }else {

                            // A failed lookup posts arg1 set to 10 with the server's message,
                            // which the Handler shows and then uses to set flag.
                            Message message = new Message();
                            message.arg1=10;
                            message.obj=entity.getMsg();
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so messages are
     * handled on that thread's looper; arg1 1 means registration succeeded and arg1 10 means
     * member types could not be loaded.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1==1){
                // Stored in a field because the dialog's listener runs later, when the user
                // answers.
                data=msg.obj.toString();
                CustomeDialog customeDialog = new CustomeDialog(MerchantRegesiterActivity.this, "会员注册成功，请为会员费充值", new CustomeDialog.OnCloseListener() {
                    @Override
                    public void onClick(boolean confirm) {
                        if (confirm){
                            // Only a confirm opens the fee screen, passing the raw register reply;
                            // declining leaves the user on this form.
                            JumpUtil.startActToData(MerchantRegesiterActivity.this,MemberFeePayActivity.class,data,0);
                        }
                    }
                });
                customeDialog.setTitle("提示");
                customeDialog.show();
            }
            if (msg.arg1==10){
                // The server message is shown with a suffix saying registration is not possible
                // for now, and flag then blocks the register button.
                showToast(msg.obj.toString()+",暂时不能注册！");
                flag=true;
            }
        }
    };

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
