/*
 * Builds a repair request form and sends it. The user picks a room through SelectRoomActivity, a
 * repair kind and type from two chained spinners filled from the server, a process type, a plan
 * time and a repair item through RepairDialog, then submits. Loading the kinds fills sp_bxKind,
 * and each kind selection requests that kind's types. Each type selection sets repairTypeId and
 * TypeName, which RepairDialog later receives. The chosen values are kept in fields that start
 * null and are only checked when submit is pressed, and a successful RepairApply ends in a dialog
 * whose confirm closes the screen.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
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
import com.galnolix.app.jqsoftapp.adapter.CheckTypeAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.RepairDialog;
import com.galnolix.app.jqsoftapp.entity.RepairKindEntity;
import com.galnolix.app.jqsoftapp.entity.RepairTypeEntity;
import com.galnolix.app.jqsoftapp.entity.ResultEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RepairApplyPropertyActivity extends BaseActivity {
    private Context context;
    private LinearLayout back_layout;
    private TextView tv_title;
    private TextView tv_room;
    private ImageView iv_select_room;
    private Spinner sp_bxKind;   //报修种类
    private Spinner sp_bxstyle; //报修类型
    /**
     * Repair types of the currently chosen kind, in the same order as the items in sp_bxstyle, so
     * a spinner position indexes straight into this list; it is replaced on each successful type
     * load.
     */
    private List<RepairTypeEntity.DataEntity> entities1 = new ArrayList<>();
    private EditText tv_planTime;  //计划时间
    private String processType;
    private ImageView iv_planTime;
    private TextView tv_bx_project;
    private ImageView iv_add_project;
    private EditText et_repairContent;
    private EditText et_remark;
    private Button btn_renxin_submit;
    private String TypeName;
    private SPUtil spUtil;
    /**
     * Repair kinds in the same order as the items of sp_bxKind; the kind listener reads it by
     * spinner position.
     */
    private List<RepairKindEntity.DataEntity> dataEntityList = new ArrayList<>();
    private String userId;
    private String roomId;
    private String repairTypeId;
    private String repairItemId;
    private DialogUtils dialogUtils;
    /**
     * processTypes holds the labels and types holds the values sent as processType, paired by
     * index: position 0 sends "1" and position 1 sends "2".
     */
    private final String[] processTypes = new String[]{"完整流程","简易流程"};
    private final String[] types = new String[]{"1","2"};

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar
                .with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        back_layout = this.findViewById(R.id.layout_back);
        tv_title = this.findViewById(R.id.tv_center);
        tv_room = this.findViewById(R.id.tv_room);
        iv_select_room = this.findViewById(R.id.iv_select_room);
        sp_bxKind = this.findViewById(R.id.sp_bx_kind);
        sp_bxstyle = this.findViewById(R.id.sp_bx_style);
        Spinner sp_select_kind = findViewById(R.id.sp_processType);
        tv_planTime = this.findViewById(R.id.tv_planTime);
        iv_planTime = this.findViewById(R.id.iv_planTime);
        iv_add_project = this.findViewById(R.id.iv_add_project);
        tv_bx_project = this.findViewById(R.id.tv_bx_project);
        et_repairContent = this.findViewById(R.id.et_repairContent);
        et_remark = this.findViewById(R.id.et_remark);
        btn_renxin_submit = this.findViewById(R.id.btn_urgencu_submit);
        tv_title.setText("报修申请");

        spUtil = new SPUtil(context);
        // Both keys are removed from the stored preferences each time this screen is built, so it
        // starts without any value saved under them.
        spUtil.remove("repairItemId");
        spUtil.remove("ItemId");
        dialogUtils = new DialogUtils(context);
        userId = spUtil.getString("userId","");
        long curTime = System.currentTimeMillis();
        // One day in milliseconds is 1000*60*60*24 = 86,400,000, which still fits in an int before
        // it is added to the long, so the default plan time is exactly 24 hours from now,
        // formatted as yyyy-MM-dd HH:mm:ss.
        long afterDayTime = curTime + 1000*60*60*24;
        SimpleDateFormat formatter  =   new  SimpleDateFormat  ("yyyy-MM-dd HH:mm:ss");
        Date da = new Date(afterDayTime);
        String afterDayDate = formatter.format(da);
        tv_planTime.setText(afterDayDate);
        // Request code 1 ties this launch to the check in onActivityResult, which is where roomId
        // and the room name are set.
        iv_select_room.setOnClickListener(v -> startActivityForResult(new Intent(context,SelectRoomActivity.class),1));

        //获取报修分类
        GetRepairkind();

        // 报修种类Spinner
        sp_bxKind.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position maps to dataEntityList because both come from the same
                // response in the same order; the id is turned into a string and used to load that
                // kind's types, which replaces the type spinner's adapter.
                String kindId = dataEntityList.get(position).getId()+"";
                //报修分类
                GetRepairType(kindId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_bxstyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen type's id as a string for submission and its name for
                // RepairDialog; until a type is reported here both stay null.
                repairTypeId = entities1.get(position).getId() + "";
                TypeName = entities1.get(position).getTypeName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        CheckTypeAdapter adapter = new CheckTypeAdapter(context,processTypes);
        sp_select_kind.setAdapter(adapter);

        sp_select_kind.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // processType stays null until this listener first reports a selection, and
                // RepairApply sends it as it is.
                processType = types[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Opens RepairDialog with the current TypeName, roomId and server URL; roomId is still
        // null if no room has come back yet. Only a confirmed choice fills the item label, stores
        // repairItemId and closes the dialog.
        iv_add_project.setOnClickListener(v ->
                new RepairDialog(
                        context, R.style.dialog, TypeName,
                        (dialog, confirmed, itemId, itemName) -> {
                    if (confirmed) {
                        tv_bx_project.setText(itemName);
                        repairItemId = itemId;
                        dialog.dismiss();
                    }
                }).setRoomIdAndUrl(roomId, getUrl())
                        .show()
        );

        selectTime();

        btn_renxin_submit.setOnClickListener(v -> {
            //非空判断
            if (spUtil.getString("userId","") == null){
                showToast("用户id为空，暂时无法提交");
                return;
            }
            if (roomId == null){
                showToast("房间id为空，暂时无法提交");
                return;
            }
            if (repairTypeId == null){
                showToast("报修类型为空，暂时无法提交");
                return;
            }
            if (repairItemId == null){
                showToast("未选择报修项，暂时无法提交");
                return;
            }
            if (StringUtil.isNull(et_repairContent.getText().toString())){
                showToast("报修内容未填写，暂时无法提交");
                return;
            }
            RepairApply(userId,roomId,processType,repairTypeId,tv_planTime.getText().toString(),repairItemId,et_repairContent.getText().toString(),et_remark.getText().toString());
        });

        back_layout.setOnClickListener(v -> finish());
    }
    private void selectTime(){
        iv_planTime.setOnClickListener(new View.OnClickListener() {
            // The Calendar is created once with the listener, so every opening of the date dialog
            // starts from the date at the moment initView ran.
            Calendar c = Calendar.getInstance();
            @Override
            public void onClick(View view) {
                // A picked date replaces the default text with year, month and day as the dialog
                // reports them, joined by dashes and followed by a fixed 00:00:00 time.
                new CustomeDateDialog(context, 0,
                        (datePicker, year, month, dayOfMonth) ->
                                tv_planTime.setText(year + "-" + month + "-" + dayOfMonth + " 00:00:00")
                                ,c.get(Calendar.YEAR),c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),false).show();
            }
        });
    }
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_property_apply;
    }

    //获取报修分类
    private void GetRepairkind(){
        // Sends a GET for the repair kinds; on a successful response the list is replaced and its
        // kind names are copied in order into a new ArrayAdapter for sp_bxKind.
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/RepairApp/GetRepairkind")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RepairKindEntity repairKindEntity = JSON.parseObject(response, RepairKindEntity.class);

                        // Only a response flagged successful updates dataEntityList and the
                        // spinner; otherwise both keep their earlier contents.
                        if (repairKindEntity.isSuccess()) {
                            dataEntityList = repairKindEntity.getData();

                            List<String> list = new ArrayList<String>();
                            for (int i = 0; i < repairKindEntity.getData().size();i++){
                                String kind = repairKindEntity.getData().get(i).getKindName();
                                list.add(kind);
                            }
                            // 建立Adapter并且绑定数据源
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_item, list);
                            //设置样式
                            adapter.setDropDownViewResource(R.layout.dropdown_stytle);
                            // 绑定 Adapter到控件
                            sp_bxKind.setAdapter(adapter);
                        }

                    }
                });
    }

    //获取报修类型
    private void GetRepairType(String kindId){
        // Sends a GET for the types of kindId. Every success swaps in a new adapter for
        // sp_bxstyle, so the type choice restarts from that spinner's new selection.
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/RepairApp/GetRepairType")
                .addParam("kindId",kindId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RepairTypeEntity repairTypeEntity = JSON.parseObject(response,RepairTypeEntity.class);
                        if (repairTypeEntity.isSuccess()) {

                            entities1 = repairTypeEntity.getData();
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i<repairTypeEntity.getData().size();i++) {
                                String type = repairTypeEntity.getData().get(i).getTypeName();
                                list.add(type);
                            }

                            // 建立Adapter并且绑定数据源
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_item, list);
                            //设置样式
                            adapter.setDropDownViewResource(R.layout.dropdown_stytle);
                            // 绑定 Adapter到控件
                            sp_bxstyle.setAdapter(adapter);
                        }
                    }
                });
    }

    /**
     * 调用报修申请接口
     */
    private void RepairApply(String userId, String roomId, String processType, String repairTypeId, String planDate, String repairItemIds, String repairContent, String remark){
        // The progress dialog is dismissed directly only on success; the failed and unsuccessful
        // paths call showError and showWarning instead.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .post()
                .url(getUrl()+"/api/RepairApp/RepairApply")
                .addParam("userId",userId)
                .addParam("roomId",roomId)   //房间id
                .addParam("isYZ","0")
                .addParam("processType", processType)
                .addParam("repairTypeId",repairTypeId)   //报修类型id
                .addParam("planDate",planDate)   //期望维修时间
                .addParam("repairItemIds",repairItemIds)   //问题项id
                .addParam("repairContent", repairContent)   //报修内容
                .addParam("remark",remark)    //备注
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultEntity resultEntity = JSON.parseObject(response, ResultEntity.class);
                        if (resultEntity.isSuccess()){
                            dialogUtils.dismiss();
                            // Only confirming this dialog clears the content and remark fields and
                            // closes the activity.
                            CustomeDialog customeDialog = new CustomeDialog(context, "申请成功", confirmed -> {
                                if (confirmed){

                                    et_remark.setText("");
                                    et_repairContent.setText("");
                                    finish();
                                }

                            });
                            customeDialog.setTitle("提示").show();

                        }else {
                            dialogUtils.showWarning();
                        }

                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回时未选择房间则没有数据
        if (requestCode == 1 && resultCode == 0 && data != null){
            roomId = data.getStringExtra("roomId");
            String roomName = data.getStringExtra("roomName");
            tv_room.setText(roomName);
        }
    }



}
