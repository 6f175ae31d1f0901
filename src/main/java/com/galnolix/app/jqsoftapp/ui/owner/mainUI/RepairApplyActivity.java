/*
 * Builds a repair request form for an owner and submits it to the server. initView clears stored
 * item keys, presets the planned time to one day ahead, and starts two independent loads: the
 * user's rooms and the repair kinds. The spinners cascade. Picking a kind loads that kind's repair
 * types, and picking a type records its id and name and clears any chosen repair item.
 * RepairDialog then picks an item using the type name and room id. Each spinner position indexes a
 * list field that is replaced wholesale by its response before the new adapter is set. The submit
 * button checks the required ids and posts RepairApply, whose success dialog can open the repair
 * history.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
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
import com.galnolix.app.jqsoftapp.adapter.SpRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.RepairDialog;
import com.galnolix.app.jqsoftapp.entity.RepairKindEntity;
import com.galnolix.app.jqsoftapp.entity.RepairTypeEntity;
import com.galnolix.app.jqsoftapp.entity.ResultEntity;
import com.galnolix.app.jqsoftapp.entity.RoomListEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RepairApplyActivity extends BaseActivity {

    private Spinner spRoom;
    private TextView tvBxProject;
    private Spinner spBxKind;
    private Spinner spBxStyle;
    private EditText tvPlanTime;
    private ImageView ivPlanTime;
    private ImageView addProjectView;
    private Button button;
    private EditText etRemark;
    private EditText etRepairContent;
    private Context context;
    private SPUtil spUtil;
    private String userId;
    private String roomId;
    private String repairTypeId;
    /**
     * Holds the name of the selected repair type, which is passed to RepairDialog. It stays null
     * until the type spinner reports a selection.
     */
    private String TypeName;
    private SpRoomAdapter spRoomAdapter;
    /**
     * The lists in repairTypes, dataEntities and dataEntityList back the type, room and kind
     * spinners. In each, the position the spinner reports is the index into its list.
     */
    private List<RepairTypeEntity.DataEntity> repairTypes = new ArrayList<>();
    private List<RoomListEntity.DataEntity> dataEntities = new ArrayList<>();
    private List<RepairKindEntity.DataEntity> dataEntityList = new ArrayList<>();
    /**
     * Set only when RepairDialog is confirmed and reset to null whenever the repair type changes.
     * Submission is refused while it is null.
     */
    private String repairItemId;
    private DialogUtils dialogUtils;
    /**
     * Stays null until spProcessType reports a selection. Its value is sent as is.
     */
    private String processType;
    private Spinner spProcessType;
    /**
     * The processTypes and types arrays are parallel, so the label at position i sends types[i]:
     * position 0 sends "1" and position 1 sends "2". Both arrays must keep the same length.
     */
    private final String[] processTypes = {"完整流程", "简易流程"};
    private final String[] types = {"1", "2"};


    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_apply;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout llBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        spRoom = (Spinner) findViewById(R.id.sp_room);
        spBxKind = (Spinner) findViewById(R.id.sp_bx_kind);
        spBxStyle = (Spinner) findViewById(R.id.sp_bx_style);
        spProcessType = (Spinner) findViewById(R.id.sp_processType);
        tvPlanTime = (EditText) findViewById(R.id.tv_planTime);
        ivPlanTime = (ImageView) findViewById(R.id.iv_planTime);
        addProjectView = (ImageView) findViewById(R.id.iv_add_project);
        tvBxProject = (TextView) findViewById(R.id.tv_bx_project);
        etRepairContent = (EditText) findViewById(R.id.et_repairContent);
        etRemark = (EditText) findViewById(R.id.et_remark);
        button = (Button) findViewById(R.id.btn_urgencu_submit);
        tvCenter.setText("报修申请");
        tvRight.setText("记录");
        spUtil = new SPUtil(context);
        // Removes any values stored under these two keys before the form is used.
        spUtil.remove("repairItemId");
        spUtil.remove("ItemId");
        dialogUtils = new DialogUtils(context);
        userId = spUtil.getString("userId", "");
        // The value is the current milliseconds plus 86,400,000 (one day), divided into seconds.
        // For example, 1,000,000,000,000 ms becomes the string "1000086400", which is formatted as
        // yyyy-MM-dd HH:mm:ss.
        String timeStampToDate = DateContentUtils.timeStampToDate(
                String.valueOf((System.currentTimeMillis() + 24 * 3600 * 1000) / 1000),
                "yyyy-MM-dd HH:mm:ss");
        tvPlanTime.setText(timeStampToDate);
        // The room and kind requests run independently, so the two spinners fill in whichever
        // order their responses arrive.
        GetEasyRoomList(userId);
        spRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // roomId stays null until a room is selected, and the submit check relies on that.
                roomId = dataEntities.get(position).getId() + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        GetRepairing();
        spBxKind.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String kindId = dataEntityList.get(position).getId() + "";
                // Each kind selection fires a new type request. The new type adapter then drives
                // the type listener, which resets the type fields.
                GetRepairType(kindId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spBxStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                repairTypeId = repairTypes.get(position).getId() + "";
                TypeName = repairTypes.get(position).getTypeName();
                // The chosen item belongs to the previous type, so it is cleared and the user must
                // pick again through RepairDialog.
                repairItemId = null;
                tvBxProject.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spProcessType.setAdapter(new CheckTypeAdapter(context, processTypes));
        spProcessType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                processType = types[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The dialog receives TypeName and roomId as they are at click time, and either may still
        // be null. Only a confirmed choice updates the item label and repairItemId.
        addProjectView.setOnClickListener(v -> new RepairDialog(context, R.style.dialog, TypeName, (dialog, confirm, repairId, repairName) -> {
            if (confirm) {
                tvBxProject.setText(repairName);
                repairItemId = repairId;
                dialog.dismiss();
            }
        }).setRoomIdAndUrl(roomId, getUrl()).show());
        selectTime();
        button.setOnClickListener(v -> {
            // The checks run in order, and the first failing one shows its toast and stops the
            // submission. The request itself sends the userId field read in initView.
            if (spUtil.getString("userId", "") == null) {
                showToast("用户id为空，暂时无法提交");
            } else if (roomId == null) {
                showToast("房间id为空，暂时无法提交");
            } else if (repairTypeId == null) {
                showToast("报修类型为空，暂时无法提交");
            } else if (repairItemId == null) {
                showToast("未选择报修项，暂时无法提交");
            } else {
                // planDate is whatever the EditText holds: the preset time, a picked date, or text
                // the user typed.
                RepairApply(userId, roomId, processType, repairTypeId, tvPlanTime.getText().toString(), repairItemId, etRepairContent.getText().toString(), etRemark.getText().toString());
            }
        });
        tvRight.setOnClickListener(v -> JumpUtil.startAct(context, RepairHistoryActivity.class));
        llBack.setOnClickListener(v -> finish());
    }

    private void selectTime() {

        ivPlanTime.setOnClickListener(new View.OnClickListener() {
            // The Calendar is created once, when the listener is built, so the picker always opens
            // at the date selectTime ran rather than the click time.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog planTimePicker = new CustomeDateDialog(
                        context,
                        0,
                        (picker, year, month, dayOfMonth) ->
                                tvPlanTime.setText(year + "-" + month + "-" + dayOfMonth + " " + "00:00:00"),
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), false);
                planTimePicker.show();
            }
        });

    }

    private void GetEasyRoomList(String userId) {
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/RoomApp/GetEasyRoomList")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // onError is empty, so a failed room load leaves the spinner empty and
                        // roomId null, and that blocks submission.
                        RoomListEntity roomListEntity = JSON.parseObject(response, RoomListEntity.class);
                        if (roomListEntity.isSuccess()) {
                            // dataEntities is assigned before the adapter is set, so the selection
                            // listener indexes the same list the spinner shows.
                            dataEntities = roomListEntity.getData();
                            spRoomAdapter = new SpRoomAdapter(context, roomListEntity.getData());
                            spRoom.setAdapter(spRoomAdapter);
                        }
                    }
                });
    }

    private void GetRepairing() {
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/RepairApp/GetRepairkind")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RepairKindEntity repairing = JSON.parseObject(response, RepairKindEntity.class);
                        if (repairing.isSuccess()) {
                            // The kind list is stored first so that a selected position maps to
                            // dataEntityList.
                            dataEntityList = repairing.getData();
                            List<String> strings = new ArrayList<>();
                            for (int i = 0; i < repairing.getData().size(); i++) {
                                strings.add(repairing.getData().get(i).getKindName());
                            }
                            // The spinner shows only the kind names, and each id is recovered by
                            // position from dataEntityList.
                            ArrayAdapter adapter = new ArrayAdapter(context, R.layout.spinner_item, strings);
                            adapter.setDropDownViewResource(R.layout.dropdown_stytle);
                            spBxKind.setAdapter(adapter);
                        }

                    }
                });

    }

    private void GetRepairType(String kindId) {

        OkHttpUtils
                .get()
                .url(getUrl() + "/api/RepairApp/GetRepairType")
                .addParam("kindId", kindId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RepairTypeEntity repairTypeEntity = JSON.parseObject(response, RepairTypeEntity.class);
                        if (repairTypeEntity.isSuccess()) {
                            // Types follow the same rule: the position in spBxStyle indexes
                            // repairTypes.
                            repairTypes = repairTypeEntity.getData();
                            List<String> strings = new ArrayList<>();
                            for (int i = 0; i < repairTypeEntity.getData().size(); i++) {
                                strings.add(repairTypeEntity.getData().get(i).getTypeName());
                            }
                            ArrayAdapter adapter = new ArrayAdapter(context, R.layout.spinner_item, strings);
                            adapter.setDropDownViewResource(R.layout.dropdown_stytle);
                            // Setting a new adapter replaces the previous kind's types. A failed
                            // or unsuccessful reply leaves the earlier types and repairTypes in
                            // place.
                            spBxStyle.setAdapter(adapter);
                        }
                    }
                });


    }

    /**
     * Posts the form fields with isYZ fixed at "1". The progress dialog is dismissed only on
     * success, and failures replace it with an error or warning.
     */
    private void RepairApply(String userId, String roomId, String processType, String repairTypeId, String planDate, String repairItemIds, String repairContent, String remark) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .post()
                .url(getUrl() + "/api/RepairApp/RepairApply")
                .addParam("userId", userId)
                .addParam("roomId", roomId)
                .addParam("isYZ", "1")
                .addParam("processType", processType)
                .addParam("repairTypeId", repairTypeId)
                .addParam("planDate", planDate)
                .addParam("repairItemIds", repairItemIds)
                .addParam("repairContent", repairContent)
                .addParam("remark", remark)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultEntity result = JSON.parseObject(response, ResultEntity.class);
                        if (result.isSuccess()) {
                            dialogUtils.dismiss();
                            // Only confirming the dialog clears the content and remark fields and
                            // opens RepairHistoryActivity with a fade/hold transition. The room,
                            // kind, type and item selections are kept.
                            new CustomeDialog(context, "申请成功,请前往历史记录查看", confirmed -> {
                                if (confirmed) {
                                    etRemark.setText("");
                                    etRepairContent.setText("");
                                    Intent intent = new Intent(context, RepairHistoryActivity.class);
                                    startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                                }
                            }).setTitle("提示").show();
                        } else {
                            // A reply the server marks unsuccessful shows a warning and leaves the
                            // form untouched for another attempt.
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

}
