/*
 * Builds a repair search screen. Cascading spinners pick a project, then a building, then a room,
 * while a second chain picks a repair kind and then a repair type; a state spinner, date pickers,
 * text fields and an item-picker dialog fill in the rest of the filter. Each selection listener
 * stores the chosen id in a field, and the project, building and kind listeners also fetch the
 * next list over HTTP, whose response installs a new adapter and so fires the next selection. The
 * submit button reads those fields and text boxes and calls GetRepair. GetRepair shows a progress
 * dialog, then reports no data, asks through the Handler to confirm a query without a repair item,
 * or passes the raw JSON on toward QueryRepairActivity. Each list backing a spinner must stay
 * index-aligned with its adapter, since the listeners look entries up by position.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.galnolix.app.jqsoftapp.adapter.SpBuildingAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpinnerRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.RepairDialog;
import com.galnolix.app.jqsoftapp.entity.BuildingAllEntity;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.entity.RepairEntity;
import com.galnolix.app.jqsoftapp.entity.RepairKindEntity;
import com.galnolix.app.jqsoftapp.entity.RepairTypeEntity;
import com.galnolix.app.jqsoftapp.entity.RoomAllEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GetRepairActivity extends BaseActivity {

    private Context context;
    private Spinner sp_polt,sp_building,sp_bx_kind,sp_room,sp_bx_style;
    private TextView tv_time_start,tv_time_end,tv_bx_project,tv_room_line;
    private ImageView iv_date_start,iv_date_end;
    /**
     * Only repairItemId has a starting value; projectId, buildId, roomId, state and TypeName stay
     * null until a listener or callback sets them.
     */
    private String projectId,buildId,userId,state,roomId,TypeName,repairItemId=" ";
    private SpBuildingAdapter spBuildingAdapter;
    private SpinnerRoomAdapter spinnerRoomAdapter;
    private EditText et_room,et_applyNo;
    private  LinearLayout layout_room_type;

    private DialogUtils dialogUtils;
    /**
     * Final, and cleared on each type response so its positions match the repair-type spinner;
     * entities and dataEntityList below are instead replaced by reference.
     */
    private final List<RepairTypeEntity.DataEntity> entities1 = new ArrayList<>();
    /**
     * check_types and states are parallel arrays: the state spinner's position i sends states[i],
     * so position 0 "所有" sends "0", while positions 6 and 7 send "7" and "6" rather than their own
     * index.
     */
    private final String[] check_types = { "所有","待调查","待接单","维修中","待验收","待回访","待归档","已归档" };
    private final String[] states = { "0","1","2","3","4","5","7","6" };

    /**
     * Appended to and never cleared, filled only by GetProjectByUserId, which initView calls once;
     * project spinner positions index into it.
     */
    private final List<ProjectByUserIdEntity.DataEntity> dataEntities = new ArrayList<>();
    private SpProAdapter spProAdapter;
    private List<BuildingAllEntity.DataEntity> entities = new ArrayList<>();
    private List<RoomAllEntity.DataEntity> dataEntityList = new ArrayList<>();
    /**
     * Repair kinds in spinner order, replaced whole by each GetRepairkind response so a kind
     * position can be turned back into an id.
     */
    private List<RepairKindEntity.DataEntity> dataEntityList1 = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        context=this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor) //修改为指定页面的颜色
                .fitsSystemWindows(true)//使用该属性,必须指定状态栏颜色---不沉浸式
                .init();
        dialogUtils=new DialogUtils(this);
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        sp_polt = (Spinner) getView(R.id.sp_polt);
        sp_building = (Spinner) getView(R.id.sp_building);
        sp_bx_kind = (Spinner) getView(R.id.sp_bx_kind);
        tv_time_start = (TextView) getView(R.id.tv_time_start);
        tv_time_end = (TextView) getView(R.id.tv_time_end);
        iv_date_start = (ImageView) getView(R.id.iv_date_start);
        iv_date_end = (ImageView) getView(R.id.iv_date_end);
        Spinner sp_complain_state = (Spinner) getView(R.id.sp_complain_state);
        et_room = (EditText) getView(R.id.et_room);
        et_applyNo = (EditText) getView(R.id.et_applyNo);
        ImageView iv_add_project = (ImageView) getView(R.id.iv_add_project);
        tv_bx_project = (TextView) getView(R.id.tv_bx_project);
        sp_bx_style = (Spinner) getView(R.id.sp_bx_style);
        Button btn_sub = (Button) getView(R.id.btn_sub);

        sp_room = (Spinner) getView(R.id.sp_room);
        tv_room_line = (TextView) getView(R.id.tv_room_line);
        layout_room_type = (LinearLayout) getView(R.id.layout_room_type);

        tv_center.setText("综合查询");//设置标题
        layout_back.setOnClickListener(v -> finish());//返回
        // userId is read from SPUtil storage with "" as the fallback, and is sent with both the
        // project and the building requests.
        userId=new SPUtil(context).getString("userId","");
        // The hints show today's date but the texts are cleared below, so until a date is picked
        // getText() returns an empty string and the query sends empty start and end times.
        tv_time_start.setHint(DateContentUtils.getTodayDateTime());
        tv_time_end.setHint(DateContentUtils.getTodayDateTime());
        tv_time_end.setText("");
        tv_time_start.setText("");
        tv_bx_project.setHint("请选择报修项");
        // Starts the location chain; the project spinner gets its adapter only when this response
        // arrives.
        GetProjectByUserId(userId);
        CheckTypeAdapter checkTypeAdapter = new CheckTypeAdapter(context, check_types);
        sp_complain_state.setAdapter(checkTypeAdapter);
        // Setting a non-empty adapter on a spinner selects its first position and fires its
        // listener, so each loaded list starts the next request without user input.
        sp_polt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes dataEntities, which matches the adapter because both come
                // from the same filtered list.
                projectId=dataEntities.get(i).getId()+"";
                GetBuildingAll( projectId,userId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_building.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each building choice reloads the rooms; buildId is also sent as a filter by the
                // query.
                buildId=entities.get(i).getId()+"";
                GetRoomAll(buildId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // roomId is only handed to RepairDialog; the query itself sends the room number
                // typed into et_room.
                roomId=dataEntityList.get(i).getId()+"";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_complain_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
               state=states[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Kinds load independently of the project chain, so the two chains of requests may finish
        // in any order.
        GetRepairkind();
        sp_bx_kind.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String kindId=dataEntityList1.get(i).getId()+"";
                GetRepairType(kindId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_bx_style.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The room row is shown only for the type named "房间验收报修"; for other types it is
                // hidden, and roomId keeps its last value.
                TypeName=entities1.get(i).getTypeName();
                if ( TypeName.equals("房间验收报修")){
                    tv_room_line.setVisibility(View.VISIBLE);
                    layout_room_type.setVisibility(View.VISIBLE);
                }else {
                    tv_room_line.setVisibility(View.GONE);
                    layout_room_type.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // TypeName and roomId are read at click time, so the dialog gets the current type and room
        // selections; before any type has loaded, TypeName is still null.
        iv_add_project.setOnClickListener(v -> {
            RepairDialog customeDialog = new RepairDialog(context, R.style.dialog, TypeName, new RepairDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirmed,String id,String name) {
                    if (confirmed) {
                       // Confirming with an empty name sets repairItemId to "", which later makes
                       // GetRepair ask before querying all repairs; a dialog closed without
                       // confirming leaves both the label and the id unchanged.
                       if(TextUtils.isEmpty(name)){
                           tv_bx_project.setText(name);
                           repairItemId = "";
                       }else {
                           tv_bx_project.setText(name);
                           repairItemId = id+"";
                       }

                        dialog.dismiss();
                    }
                }
            });//自定义dialog
            customeDialog.setRoomIdAndUrl(roomId,getUrl()).show();
        });
       selectTime();
        btn_sub.setOnClickListener((v)-> {

            // The last two arguments, start and limit, are sent as empty strings.
            GetRepair(projectId,buildId,et_room.getText().toString(),state,et_applyNo.getText().toString(), repairItemId,tv_time_start.getText().toString(),
                    tv_time_end.getText().toString(),"","");
        });
    }
    private void selectTime() {
        iv_date_start.setOnClickListener(new View.OnClickListener() {
            // The Calendar is created once with the listener, so every opening of the picker
            // starts at the date when initView ran, not the date of the click.
            final Calendar c = Calendar.getInstance();
            @Override
            public void onClick(View view) {
                CustomeDateDialog dateDialog = new CustomeDateDialog(context,0,
                        (datePicker, year, month, day) -> {
                            // The text is built without zero padding, e.g. month 3 and day 5 give
                            // "<year>-3-5".
                            String nowdate = year + "-" + month + "-" + day;
                            tv_time_start.setText(nowdate);
                            Message message = new Message();
                            message.arg1= 3;
                            handler.sendMessage(message);

                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                dateDialog.show();
            }
        });

        iv_date_end.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();
            @Override
            public void onClick(View view) {
                CustomeDateDialog dateDialog = new CustomeDateDialog(context,0,
                        (datePicker, year, month, day) -> {
                         String nowdate = year + "-" + month + "-" + day;
                            // The chosen end date is accepted only when
                            // DateContentUtils.isDate2Bigger returns true for the current start
                            // text and the chosen date; otherwise a toast is shown and the old end
                            // text stays.
                            if (!DateContentUtils.isDate2Bigger(tv_time_start.getText().toString(),nowdate)) {
                                ToastUtil.showToast(context, "开始日期不能大于截止日期");
                            } else {
                                tv_time_end.setText(nowdate);
                                Message message = new Message();
                                message.arg1= 4;
                                handler.sendMessage(message);
                            }

                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                dateDialog.show();
            }
        });
    }
    /**
     * Fetches the user's projects; errors are ignored, so on failure the project spinner stays
     * empty and no building request follows.
     */
    private void  GetProjectByUserId(String userId){
        OkHttpUtils.get()
                .url(getUrl() + "/api/ProjectApp/GetProjectByUserId")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final ProjectByUserIdEntity entity = JSON.parseObject(response, ProjectByUserIdEntity.class);
                        // A non-success response or an empty list leaves the project spinner
                        // without an adapter.
                        if (entity.isSuccess()) {
                            if (entity.getData().size() == 0) {
                            } else {
                                for (int i=0;i<entity.getData().size();i++){
                                   // Entries named "示例单位" are dropped before the adapter is built,
                                   // so spinner positions count only the kept projects.
                                   if (!(entity.getData().get(i).getName()).equals("示例单位")){
                                        dataEntities.add(entity.getData().get(i));
                                    }
                                }
                                spProAdapter= new SpProAdapter(context,dataEntities);
                                sp_polt.setAdapter(spProAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * Loads the buildings of the chosen project; a non-empty response replaces entities so
     * building positions map to the new list, and request errors are ignored.
     */
    private void  GetBuildingAll(String proId, String userId){
        OkHttpUtils.get()
                .url(getUrl() + "/api/BuildingApp/GetBuildingAll")
                .addParam("proId", proId)
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final BuildingAllEntity entity = JSON.parseObject(response, BuildingAllEntity.class);
                        if (entity.isSuccess()) {
                            // An empty building list clears the building spinner and buildId, so
                            // the next query does not carry the previous project's building.
                            if (entity.getData().size() == 0) {
                                buildId = null;
                                sp_building.setAdapter(new SpBuildingAdapter(context, entity.getData()));
                            } else {
                                   entities = entity.getData();
                                spBuildingAdapter = new SpBuildingAdapter(context, entity.getData());
                                sp_building.setAdapter(spBuildingAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * Loads the rooms of the chosen building into sp_room and dataEntityList; request errors are
     * ignored.
     */
    private void  GetRoomAll(String buildId){
        OkHttpUtils.get()
                .url(getUrl() + "/api/RoomApp/GetRoomAll")
                .addParam("buildId", buildId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final RoomAllEntity entity = JSON.parseObject(response, RoomAllEntity.class);
                        if (entity.isSuccess()) {
                            if (entity.getData().size() == 0) {
                            } else {
                                dataEntityList = entity.getData();
                                spinnerRoomAdapter = new SpinnerRoomAdapter(context, entity.getData());
                                sp_room.setAdapter(spinnerRoomAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * Loads all repair kinds; the names go to a plain ArrayAdapter, while dataEntityList1 keeps
     * the full entries so the selected position can be mapped back to a kind id.
     */
    private void  GetRepairkind(){
        OkHttpUtils.get()
                .url(getUrl() + "/api/RepairApp/GetRepairkind")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final RepairKindEntity entity = JSON.parseObject(response, RepairKindEntity.class);
                        if (entity.isSuccess()) {
                            dataEntityList1=entity.getData();
                            final List<String> repairkind = new ArrayList<>();
                            for (int i=0;i<entity.getData().size();i++){
                                repairkind.add(entity.getData().get(i).getKindName());
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_item, repairkind);
                            adapter.setDropDownViewResource(R.layout.dropdown_stytle);
                            sp_bx_kind.setAdapter(adapter);
                        }
                    }
                });
    }

    /**
     * Loads the types of one kind; every kind selection rebuilds the type spinner, whose first
     * item then sets TypeName and the room row's visibility.
     */
    private void  GetRepairType(String kindId){
        OkHttpUtils.get()
                .url(getUrl() + "/api/RepairApp/GetRepairType")
                .addParam("kindId", kindId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final RepairTypeEntity entity = JSON.parseObject(response, RepairTypeEntity.class);
                        if (entity.isSuccess()) {
                            // keep the list in step with the spinner positions of the current kind
                            entities1.clear();
                            // Copies each entry so that position i of entities1 and of the spinner
                            // names below refer to the same type.
                            for (int i=0;i<entity.getData().size();i++){
                                entities1.add(entity.getData().get(i));
                            }
                            final List<String> repairkind = new ArrayList<>();
                            for (int i = 0; i < entity.getData().size(); i++) {
                                repairkind.add(entity.getData().get(i).getTypeName());
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_item, repairkind);
                            adapter.setDropDownViewResource(R.layout.dropdown_stytle);
                            sp_bx_style.setAdapter(adapter);
                        }
                    }
                });
    }

    /**
     * Sends every filter as a query parameter. The progress dialog opened here is dismissed on
     * each path: request error, non-success, and success before the data is checked.
     */
    private void  GetRepair(String projectId, String buildId, String roomNumber, String state, String applyNo, String repairItemIds, String startTime, String endTime, String start, String limit){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/RepairApp/GetRepair")
                .addParam("projectId", projectId)
                .addParam("buildId", buildId)
                .addParam("roomNumber", roomNumber)
                .addParam("state", state)
                .addParam("applyNo", applyNo)
                .addParam("repairItemIds", repairItemIds)
                .addParam("startTime", startTime)
                .addParam("endTime", endTime)
                .addParam("start", start)
                .addParam("limit", limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final RepairEntity entity = JSON.parseObject(response, RepairEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // A success with null data ends without any dialog, the progress
                            // dialog having already been closed.
                            if (entity.getData() != null) {
                                if (entity.getData().size() == 0) {
                                    Message message = new Message();
                                    message.arg1 = 0;
                                    handler.sendMessage(message);
                                } else {
                                    // With no repair item chosen, the prompt is routed through the
                                    // Handler with the raw response in obj; a non-empty
                                    // repairItemIds skips the prompt and passes the response on at
                                    // once.
                                    if (TextUtils.isEmpty(repairItemIds)){
                                        Message message = new Message();
                                        message.arg1= 12;
                                        message.obj=response;
                                        handler.sendMessage(message);
                                    }else {
                                        // JumpUtil.startActToData receives the raw JSON string
                                        // rather than the parsed entity, with QueryRepairActivity
                                        // as target and 0 as the last argument.
                                        JumpUtil.startActToData(context, QueryRepairActivity.class, response, 0);
                                    }
                                }
                            }
                        }else
                            dialogUtils.dismiss();
                    }
                });
    }


    /**
     * Built with the no-argument constructor, the Handler binds to the looper of the thread that
     * creates the activity and runs handleMessage there; arg1 selects the branch.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Empty result: shows an info dialog and stays on this screen.
            if (msg.arg1 == 0) {
                new CustomeDialog(GetRepairActivity.this, "查询暂无数据", confirmed -> {
                }).setTitle("提示").show();
            }
            if (msg.arg1== 12) {
                // obj holds the response text set in GetRepair; the jump to QueryRepairActivity
                // happens only if the user confirms, otherwise nothing is opened.
                String response =msg.obj.toString();
                new CustomeDialog(GetRepairActivity.this, "未选择报修项,将会查询全部报修!", confirmed -> {

                    if (confirmed) {
                        JumpUtil.startActToData(GetRepairActivity.this, QueryRepairActivity.class, response, 0);
                    }

                }).setTitle("提示").show();
            }




        }
    };

    /**
     * Supplies 0 for BaseActivity's fragment container id; the screen's views come from the layout
     * that getContentViewId returns.
     */
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_get_repair;
    }
}
