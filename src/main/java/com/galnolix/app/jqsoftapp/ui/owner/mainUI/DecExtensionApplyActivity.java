/*
 * Lets an owner pick one of their rooms, load that room's current decoration permit and submit a
 * request to extend it. initView reads the stored user id and requests the room list, which fills
 * both the spinner and dataEntities. Each spinner selection calls GetDecInfoByRoomId. On success
 * it sets the button text to "申请" and calls setView, which fills the permit fields and binds the
 * apply click. On failure it sets a blocked label and posts a message to handler, which shows the
 * server's text in a dialog. The button text is the state that decides whether a click submits
 * through DecExtension; a successful submission posts a second message that closes the page with
 * result code 102.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.SpRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.DecInfoByRoomEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.RoomListEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 申请装修延期
 */
public class DecExtensionApplyActivity extends BaseActivity {
    private LinearLayout layout_back;
    private TextView tv_title;
    //房间列表
    private Spinner sp_room;
    //装修许可证编号
    private TextView et_No;
    //装修队公司名称
    private TextView et_repair_company;
    //装修单位负责人
    private TextView et_leader;
    //开始日期
    private TextView et_repair_begin_time;
    //结束日期
    private TextView et_repair_end_time;
    //延期开始日期
    private TextView et_startDate;
    //延期结束日期
    private TextView et_endDate;
    //延期原因
    private EditText et_reason;
    //时间选择器
    private ImageView iv_start_time, iv_end_time;
    private Button btn_apply;
    //选中房间id
    private String roomId;
    private SPUtil spUtil;
    private String userId;

    private SpRoomAdapter spRoomAdapter;
    /**
     * Rooms in the same order as the spinner adapter; onItemSelected reads it by position, so it
     * must be replaced together with the adapter, as GetEasyRoomList does.
     */
    private List<RoomListEntity.DataEntity> dataEntities = new ArrayList<>();
    private DialogUtils dialogUtils;

    /**
     * Receives the network results and tells them apart by arg1: 12 means the selected room cannot
     * apply, and msg.obj is the server's reason; 11 means the extension was submitted, and msg.obj
     * is the server's data shown as the dialog text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // GetDecInfoByRoomId has already set the blocked label before posting this, so
            // confirming only sets the same text again.
            if (msg.arg1 == 12) {
                CustomeDialog customeDialog = new CustomeDialog(DecExtensionApplyActivity.this, msg.obj.toString(), new CustomeDialog.OnCloseListener() {
                    @Override
                    public void onClick(boolean confirm) {
                        if (confirm) {
                            btn_apply.setText("当前房间暂时无法申请");
                        }
                    }
                }).setTitle("装修延期申请提示");
                customeDialog.show();
            }
            // Confirming returns result code 102 with an empty Intent to the calling screen and
            // closes this one; dismissing leaves the page open.
            if (msg.arg1 == 11) {
                CustomeDialog customeDialog = new CustomeDialog(DecExtensionApplyActivity.this, msg.obj.toString(), new CustomeDialog.OnCloseListener() {
                    @Override
                    public void onClick(boolean confirm) {
                        if (confirm) {
                            setResult(102, new Intent());
                            finish();
                        }
                    }
                }).setTitle("装修延期申请提示");
                customeDialog.show();
            }

        }
    };

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_extension_apply;
    }

    /**
     * The order of steps matters: spUtil and dialogUtils are created before the room list is
     * requested, because the selection listener's request uses dialogUtils as soon as rooms
     * arrive.
     */
    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        sp_room = (Spinner) getView(R.id.sp_room);
        et_No = (TextView) getView(R.id.et_No);
        et_repair_company = (TextView) getView(R.id.et_repair_company);
        et_leader = (TextView) getView(R.id.et_leader);
        et_repair_begin_time = (TextView) getView(R.id.et_repair_begin_time);
        et_repair_end_time = (TextView) getView(R.id.et_repair_end_time);
        et_startDate = (TextView) getView(R.id.et_startDate);
        et_endDate = (TextView) getView(R.id.et_endDate);
        et_reason = (EditText) getView(R.id.et_reason);
        iv_start_time = (ImageView) getView(R.id.iv_start_time);
        iv_end_time = (ImageView) getView(R.id.iv_end_time);
        btn_apply = (Button) getView(R.id.btn_apply);

        tv_title.setText("装修延期申请");
        spUtil = new SPUtil(this);
        dialogUtils = new DialogUtils(this);


        // Falls back to an empty string when no user id is stored, and the room list is requested
        // with that value either way.
        userId = spUtil.getString("userId", "");
        GetEasyRoomList(userId);

        // Setting an adapter makes a Spinner report its first item as selected, so the first
        // room's permit loads automatically once the list arrives; each later selection reloads
        // it.
        sp_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Appending "" turns the id into a string whatever its type; roomId keeps the last
                // selected room.
                roomId = dataEntities.get(position).getId() + "";
                GetDecInfoByRoomId(roomId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        selectTime();

        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置页面显示数据
     */
    private void setView(final DecInfoByRoomEntity.DataEntity entity) {
        // Fills the read-only permit fields. The extension start date is prefilled with the
        // permit's repair end date. The apply listener is bound only here, so the button does
        // nothing until one load succeeds; each later load replaces the listener, which then
        // captures the latest room's entity and its permission id.
        et_No.setText(entity.getPermissionNo());
        et_repair_company.setText(entity.getRepairComPany());
        et_leader.setText(entity.getRepairUser());
        et_repair_begin_time.setText(entity.getRepairBeginDate());
        et_repair_end_time.setText(entity.getRepairEndDate());
        et_startDate.setText(entity.getRepairEndDate());
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text is the state flag: it reads "申请" only after the last
                // GetDecInfoByRoomId succeeded. Any other text means the last selected room failed
                // to load, even though this listener still holds an earlier room's entity.
                if(btn_apply.getText().toString().equals("申请")){
                    // Only the end date is checked. The start date is prefilled, and an empty
                    // reason is sent as it is.
                    if(TextUtils.isEmpty(et_endDate.getText().toString())){
                        showToast("请选择延期截止时间");
                        return;
                    }
                    DecExtension(entity.getPermissionId() + "", et_startDate.getText().toString(), et_endDate.getText().toString(), et_reason.getText().toString());
                }else {
                    showToast("当前房间没有装修许可或装修许可物业未处理");
                }
            }
        });
    }

    //选择时间
    private void selectTime() {
        // Both icons open a CustomeDateDialog. Each picked value is written as year, month and day
        // joined by hyphens, using the month and day strings that the dialog supplies.
        iv_start_time.setOnClickListener(new View.OnClickListener() {
            // Created once, when the listener is set in initView, so the dialog's starting date is
            // the date the page opened, not the date of the click.
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                //图标开始选择时间
                CustomeDateDialog dialog = new CustomeDateDialog(DecExtensionApplyActivity.this, 0,
                        new CustomeDateDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, String month, String day) {
                                et_startDate.setText(year + "-" + month + "-" + day);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                        false);
                dialog.show();
            }
        });
        iv_end_time.setOnClickListener(new View.OnClickListener() {
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                //图标选择结束时间
                CustomeDateDialog dialog = new CustomeDateDialog(DecExtensionApplyActivity.this, 0,
                        new CustomeDateDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, String month, String day) {
                                et_endDate.setText(year + "-" + month + "-" + day);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                        false);
                dialog.show();
            }
        });
    }

    //装修延期申请
    private void DecExtension(String permissionId, String startDate,
                              String endDate, String reason) {
        // Shows the progress dialog and posts the form fields. On success it hands the server data
        // to handler with arg1 11. A non-success response shows a warning, and a transport error
        // shows the text from validateError. In both failure cases the page stays open.
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()
                .url(getUrl() + "/api/DecorationApp/DecExtension")
                .addParam("permissionId", permissionId)
                .addParam("startDate", startDate)
                .addParam("endDate", endDate)
                .addParam("reason", reason)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // Parses the body into ResultDataEntity and branches only on its success
                        // flag.
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            Message message = new Message();
                            message.arg1 = 11;
                            message.obj = entity.getData();
                            handler.sendMessage(message);
                        } else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }


    //通过房间获取当前装修信息
    private void GetDecInfoByRoomId(final String roomId) {
        // Runs on every spinner selection. The outcome switches the button text between "申请" and
        // the blocked label, and this text is what the apply click checks.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetDecInfoByRoomId")
                .addParam("roomId", roomId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        final DecInfoByRoomEntity entity = JSON.parseObject(response, DecInfoByRoomEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // The text is set before setView binds the listener, so a click after
                            // this load takes the submit path.
                            btn_apply.setText("申请");
                            setView(entity.getData());
                        } else {
                            dialogUtils.dismiss();
                            // The blocked label disables submission even if an earlier room loaded
                            // and bound a listener.
                            btn_apply.setText("当前房间暂时无法申请");
                            Message message = new Message();
                            message.arg1 = 12;
                            message.obj = entity.getMsg();
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    //获取房间列表
    private void GetEasyRoomList(String userId) {
        // No progress dialog is shown here. Transport errors are ignored, and a non-success
        // response leaves the spinner without an adapter, so no room is selected and applying
        // never becomes possible.
        OkHttpUtils.get()
                .url(getUrl() + "/api/RoomApp/GetEasyRoomList")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        RoomListEntity entity = JSON.parseObject(s, RoomListEntity.class);
                        if (entity.isSuccess()) {
                            // The list is replaced before the new adapter is set, so the selection
                            // callback that follows indexes the matching data.
                            dataEntities = entity.getData();
                            spRoomAdapter = new SpRoomAdapter(DecExtensionApplyActivity.this, entity.getData());
                            sp_room.setAdapter(spRoomAdapter);
                        }
                    }
                });
    }
}
