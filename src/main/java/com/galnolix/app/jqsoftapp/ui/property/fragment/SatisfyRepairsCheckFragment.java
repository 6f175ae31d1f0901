/*
 * Shows a repair follow-up satisfaction count for a chosen project, repair item and date range,
 * narrowed through chained spinners. initView loads the user's projects and the repair kinds.
 * Picking a project loads its buildings, picking a building loads its rooms, and picking a kind
 * loads its repair types, each through a GET request whose callback fills the next spinner. Each
 * change to project, building, room, repair item or a date posts a Message to the shared handler,
 * which reads projectId, repairItemId and both date texts and requests the count. The entity lists
 * held in fields must stay index-aligned with their spinners' adapters, because the selection
 * listeners look items up by position.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.FeedbackCountAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpBuildingAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpinnerRoomAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.RepairDialog;
import com.galnolix.app.jqsoftapp.entity.BuildingAllEntity;
import com.galnolix.app.jqsoftapp.entity.FeedbackCountEntity;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.entity.RepairKindEntity;
import com.galnolix.app.jqsoftapp.entity.RepairTypeEntity;
import com.galnolix.app.jqsoftapp.entity.RoomAllEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 满意回访统计
 **/

public class SatisfyRepairsCheckFragment extends BaseFragment {

    private TextView tv_time_start, tv_time_end, tv_bx_project, tv_room_line, tv_building_line;
    private ImageView iv_date_start, iv_date_end, iv_add_project;
    private Spinner sp_plot, sp_building, sp_room;
    private Spinner sp_bx_style, sp_bx_kind;

    private SpProAdapter spProAdapter;
    private SpBuildingAdapter spBuildingAdapter;
    private SpinnerRoomAdapter spinnerRoomAdapter;

    private DialogUtils dialogUtils;

    private SPUtil spUtil;
    /**
     * projectId, buildId and roomId are set only by the spinner listeners, so they stay null until
     * their spinner first reports a selection.
     */
    private String userId, projectId, buildId, roomId;

    private RecyclerView recycle_Feedback;
    private FeedbackCountAdapter adapter;

    private LinearLayout layout_room_type, layout_building;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_satisfy_repair;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        tv_time_start = getView(R.id.tv_titme_start);
        iv_date_start = getView(R.id.iv_date_start);
        tv_time_end = getView(R.id.tv_titme_end);
        iv_date_end = getView(R.id.iv_date_end);
        sp_plot = getView(R.id.sp_plot);
        sp_building = getView(R.id.sp_building);
        sp_room = getView(R.id.sp_room);
        iv_add_project = getView(R.id.iv_add_project);
        tv_bx_project = getView(R.id.tv_bx_project);
        sp_bx_style = getView(R.id.sp_bx_style);
        sp_bx_kind = getView(R.id.sp_bx_kind);
        recycle_Feedback = getView(R.id.recycle_Feedback);
        tv_room_line = getView(R.id.tv_room_line);
        layout_room_type = getView(R.id.layout_room_type);
        tv_building_line = getView(R.id.tv_building_line);
        layout_building = getView(R.id.layout_building);


        spUtil = new SPUtil(getHoldingActivity());
        dialogUtils = new DialogUtils(getContext());

        userId = spUtil.getString("userId", "");

        // Both bounds start with the same value from DateContentUtils; later they are read back as
        // plain text for the count request and for the end-date check.
        tv_time_start.setText(DateContentUtils.getTodayDateTime());
        tv_time_end.setText(DateContentUtils.getTodayDateTime());

        // The building and room rows are hidden, but their spinners still receive adapters and
        // listeners below.
        tv_room_line.setVisibility(View.GONE);
        layout_room_type.setVisibility(View.GONE);
        tv_building_line.setVisibility(View.GONE);
        layout_building.setVisibility(View.GONE);

        /**
         * 获取小区信息
         * 账户的主属小区
         */
        GetProjectByUserId(userId);
        // A Spinner reports its default first position once an adapter with items is attached, so
        // filling the project spinner starts the building load and the first count without user
        // input.
        sp_plot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position indexes dataEntities, the same filtered list that was handed to
                // SpProAdapter, so the two stay aligned.
                projectId = dataEntities.get(position).getId() + "";
                //            获得楼栋
                GetBuildingAll(projectId, userId);

                // Posting instead of calling GetCallBackCount directly runs the request on a later
                // pass of the handler's thread; arg1 marks the source (1 for project), but
                // handleMessage treats 1 through 6 alike.
                Message message = new Message();
                message.arg1 = 1;
                handler.sendMessage(message);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * 楼栋列表
         */
        sp_building.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // entities is the same list passed to SpBuildingAdapter in GetBuildingAll; an
                // empty building response leaves both the old list and the old adapter in place.
                buildId = entities.get(position).getId() + "";
                GetRoomAll(buildId);

                // The count request carries no building id, so this refresh sends the same
                // projectId, item and dates as before.
                Message message = new Message();
                message.arg1 = 5;
                handler.sendMessage(message);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * 房间号
         */
        sp_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // roomId is not part of the count request. It is only passed to RepairDialog
                // through setRoomIdAndUrl, but selecting a room still refreshes the count.
                roomId = dataEntityList.get(position).getId() + "";

                Message message = new Message();
                message.arg1 = 6;
                handler.sendMessage(message);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * 报修种类
         */
        GetRepairkind();

        /**
         * 报修种类
         */
        sp_bx_kind.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // dataEntityList1 is replaced together with the kind adapter in GetRepairkind, so
                // this position maps back to the right kind.
                String kindId = dataEntityList1.get(position).getId() + "";
                GetRepairType(kindId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        /**
         * 报修类型，子节点
         */
        sp_bx_style.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // TypeName is only stored here; it reaches the server through RepairDialog when
                // the add icon is clicked.
                TypeName = entities1.get(position).getTypeName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * 报修类型 + 子点击事件
         */
        iv_add_project.setOnClickListener(view ->
                new RepairDialog(getHoldingActivity(), R.style.dialog, TypeName, (dialog, confirm, getNodeId, getNodeName) -> {
                    // Only a confirmed pick changes state and posts a refresh; otherwise this
                    // callback neither updates fields nor dismisses the dialog.
                    if (confirm) {
                        // A non-empty node name stores its id as repairItemId; an empty or null
                        // name clears repairItemId to an empty string and shows that name as is.
                        if (!TextUtils.isEmpty(getNodeName)) {
                            tv_bx_project.setText(getNodeName);
                            repairItemId = getNodeId + "";
                        } else {
                            tv_bx_project.setText(getNodeName);
                            repairItemId = "";
                        }

                        // arg1 4 requests the count again with the new repairItemId.
                        Message message = new Message();
                        message.arg1 = 4;
                        handler.sendMessage(message);


                        dialog.dismiss();
                    }
                }).setRoomIdAndUrl(roomId, getUrl()).show());

        // Wires both date icons; the range is only read back from the two TextViews.
        selectTime();

        // The orientation is set after the manager is attached; the adapter itself is attached
        // only when the first count succeeds.
        LinearLayoutManager manager = new LinearLayoutManager(getHoldingActivity());
        recycle_Feedback.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The item callback is empty, so tapping a count row does nothing.
        adapter = new FeedbackCountAdapter(getHoldingActivity(), item -> {

        });
    }

    /**
     * These lists are initialised when the fragment is constructed, before initView runs.
     * entities1 is changed in place, while the others are replaced by reference in their response
     * callbacks.
     */
    private List<ProjectByUserIdEntity.DataEntity> dataEntities = new ArrayList<>();
    private List<BuildingAllEntity.DataEntity> entities = new ArrayList<>();
    private List<RoomAllEntity.DataEntity> dataEntityList = new ArrayList<>();
    private List<RepairTypeEntity.DataEntity> entities1 = new ArrayList<>();
    private List<RepairKindEntity.DataEntity> dataEntityList1 = new ArrayList<>();

    private void selectTime() {
        /**
         * 开始时间
         */
        iv_date_start.setOnClickListener(new View.OnClickListener() {
            // The Calendar is read once, when the listener is created, so the dialog always opens
            // on the date selectTime ran, not on the last pick or the day of the click.
            Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(getHoldingActivity(), 0, (view, year, month, dayOfMonth) -> {
                    // The text joins the dialog's year, month and day with '-' and no zero
                    // padding; month is used exactly as CustomeDateDialog passes it.
                    tv_time_start.setText(year + "-" + (month) + "-" + dayOfMonth);


                    // The start date is not checked against the end date before the refresh.
                    Message message = new Message();
                    message.arg1 = 2;
                    handler.sendMessage(message);

                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false).show();
            }
        });

        /**
         * 结束时间
         */
        iv_date_end.setOnClickListener(new View.OnClickListener() {
            Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(getHoldingActivity(), 0, (view, year, month, dayOfMonth) -> {

                    // The picked end is accepted only if isDate2Bigger holds for the current start
                    // text and the candidate; otherwise a toast is shown and neither the end text
                    // nor the count changes.
                    boolean isDateBigger = DateContentUtils.isDate2Bigger(tv_time_start.getText().toString(), year + "-" + (month) + "-" + dayOfMonth);
                    if (!isDateBigger) {
                        ToastUtil.showToast(getHoldingActivity(), "开始日期不能大于截止日期");
                    } else {
                        tv_time_end.setText(year + "-" + (month) + "-" + dayOfMonth);

                        Message message = new Message();
                        message.arg1 = 3;
                        handler.sendMessage(message);
                    }

                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false).show();
            }
        });
    }


    /**
     * 获取小区信息
     *
     * @param userId
     */
    private void GetProjectByUserId(String userId) {
        // Fetches the user's projects and appends them to dataEntities, which starts empty; the
        // adapter is built from that same list.
        OkHttpUtils.get().url(getUrl() + "/api/ProjectApp/GetProjectByUserId")
                .addParam("userId", userId)
                .build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int Id) {
                ProjectByUserIdEntity entity = JSON.parseObject(response, ProjectByUserIdEntity.class);

                // An unsuccessful or empty response leaves the project spinner without an adapter,
                // so no project is selected and no count is requested.
                if (!entity.isSuccess()) {
                    return;
                }

                if (entity.getData().size() != 0) {
                    for (int i = 0; i < entity.getData().size(); i++) {
                        String name = entity.getData().get(i).getName();
                        // Entries whose name equals this fixed string are left out, so spinner
                        // positions count only the remaining projects.
                        if (!name.equals("金桥物业")) {
                            dataEntities.add(entity.getData().get(i));
                        }
                    }

                    spProAdapter = new SpProAdapter(getHoldingActivity(), dataEntities);
                    sp_plot.setAdapter(spProAdapter);

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int Id) {

            }

        });

    }


    /**
     * 获取楼栋信息
     *
     * @param projectId
     */
    private void GetBuildingAll(String projectId, String userId) {
        // Sends the project id as proId together with userId.
        OkHttpUtils.get().url(getUrl() + "/api/BuildingApp/GetBuildingAll")
                .addParam("proId", projectId)
                .addParam("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int Id) {
                BuildingAllEntity entity = JSON.parseObject(response, BuildingAllEntity.class);

                if (!entity.isSuccess()) {
                    return;
                }

                if (entity.getData().size() != 0) {

                    // The list is replaced by reference rather than copied, and it backs the
                    // adapter created next.
                    entities = entity.getData();

                    spBuildingAdapter = new SpBuildingAdapter(getHoldingActivity(), entity.getData());
                    sp_building.setAdapter(spBuildingAdapter);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int Id) {

            }
        });


    }

    /**
     * 房间号
     *
     * @param buildingId
     */
    private void GetRoomAll(String buildingId) {
        // Room lookup is keyed only by building id.
        OkHttpUtils.get().url(getUrl() + "/api/RoomApp/GetRoomAll")
                .addParam("buildId", buildingId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int Id) {
                RoomAllEntity roomAllEntity = JSON.parseObject(response, RoomAllEntity.class);

                if (!roomAllEntity.isSuccess()) {
                    return;
                }

                if (roomAllEntity.getData().size() != 0) {
                    // dataEntityList and the room adapter come from the same response, keeping
                    // room positions aligned.
                    dataEntityList = roomAllEntity.getData();
                    spinnerRoomAdapter = new SpinnerRoomAdapter(getHoldingActivity(), roomAllEntity.getData());
                    sp_room.setAdapter(spinnerRoomAdapter);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int Id) {

            }
        });

    }

    /**
     * 获取报修的种类
     */
    private void GetRepairkind() {

        // Kind data is not checked for size; an empty list yields an empty adapter, so no kind is
        // selected and repair types are never loaded.
        OkHttpUtils.get().url(getUrl() + "/api/RepairApp/GetRepairkind")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int Id) {
                RepairKindEntity entity = JSON.parseObject(response, RepairKindEntity.class);

                if (!entity.isSuccess()) {
                    return;
                }

                // Names are added in the same order as dataEntityList1, so adapter position i maps
                // to dataEntityList1.get(i).
                dataEntityList1 = entity.getData();
                List<String> adapterKind = new ArrayList<>();
                for (int i = 0; i < entity.getData().size(); i++) {
                    adapterKind.add(entity.getData().get(i).getKindName());
                }
                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getHoldingActivity(), R.layout.spinner_item, adapterKind);
                spinnerAdapter.setDropDownViewResource(R.layout.dropdown_stytle);
                sp_bx_kind.setAdapter(spinnerAdapter);
            }

            @Override
            public void onError(Call call, Response response, Exception e, int Id) {

            }
        });
    }

    /**
     * 获取报修类型
     *
     * @param kindId
     */
    private void GetRepairType(String kindId) {
        // Runs on every kind selection and replaces both entities1 and the type spinner's adapter.
        OkHttpUtils.get().url(getUrl() + "/api/RepairApp/GetRepairType")
                .addParam("kindId", kindId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int Id) {
                RepairTypeEntity entity = JSON.parseObject(response, RepairTypeEntity.class);

                if (!entity.isSuccess()) {
                    return;
                }

                // keep entities1 in step with the spinner's positions
                entities1.clear();
                for (int i = 0; i < entity.getData().size(); i++) {
                    entities1.add(entity.getData().get(i));
                }

                List<String> adapterList = new ArrayList<>();
                for (int i = 0; i < entity.getData().size(); i++) {
                    adapterList.add(entity.getData().get(i).getTypeName());
                }
                // The names list follows entities1's order, so the type listener's position lookup
                // matches.
                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getHoldingActivity(), R.layout.spinner_item, adapterList);
                spinnerAdapter.setDropDownViewResource(R.layout.dropdown_stytle);
                sp_bx_style.setAdapter(spinnerAdapter);
            }

            @Override
            public void onError(Call call, Response response, Exception e, int Id) {

            }
        });

    }


    /**
     * repairItemId starts as a single space and is sent unchanged until the dialog confirms a
     * pick; TypeName is null until a type is selected.
     */
    private String repairItemId = " ", TypeName;

    /**
     * A Handler built without a Looper uses the thread that constructs the fragment, so
     * handleMessage runs on the UI thread; messages with other arg1 values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.arg1 == 1 || msg.arg1 == 2 || msg.arg1 == 3 || msg.arg1 == 4
                    || msg.arg1 == 5 || msg.arg1 == 6) {

                // Values are read when the message is handled, not when it was posted, so several
                // quick changes each send a request with whatever is current at that moment.
                GetCallBackCount(projectId, repairItemId, tv_time_start.getText().toString(), tv_time_end.getText().toString());
            }

        }
    };

    /**
     * 获取回访统计数据
     *
     * @param projectId
     * @param repairItemIds
     * @param startTime
     * @param endTime
     */
    private void GetCallBackCount(String projectId, String repairItemIds, String startTime, String endTime) {
        // The progress dialog is shown before each request and closed in both onResponse branches,
        // while onError hands it an error text.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/RepairApp/GetCallBackCount")
                .addParam("projectId", projectId)
                .addParam("repairItemIds", repairItemIds)
                .addParam("startTime", startTime)
                .addParam("endTime", endTime)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // The message passed to showError comes from BaseFragment's validateError, built
                // from the exception and response.
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                FeedbackCountEntity countEntity = JSON.parseObject(response, FeedbackCountEntity.class);
                if (countEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    // New data goes into the same adapter, which is attached to the list again
                    // after each successful response.
                    adapter.setDataEntities(countEntity.getData());
                    recycle_Feedback.setAdapter(adapter);
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }
}
