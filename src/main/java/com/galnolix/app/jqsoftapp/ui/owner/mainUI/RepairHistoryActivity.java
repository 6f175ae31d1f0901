/*
 * Lists the logged-in user's repair records, filtered by a room spinner and a state spinner, with
 * pull-to-refresh. The room spinner is filled from a room-list request. Each selection in either
 * spinner stores its value in roomId or state and re-queries with both current values, and the
 * reply fills ManageRepairAdapter. Tapping a record in state "待调查" opens a dialog with upload and
 * view actions; any other record opens the record screen directly. A pull sets the Refresh flag,
 * which hides the progress dialog on later requests.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CheckTypeAdapter;
import com.galnolix.app.jqsoftapp.adapter.ManageRepairAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.RepairFunctionDialog;
import com.galnolix.app.jqsoftapp.entity.RepairByUserEntity;
import com.galnolix.app.jqsoftapp.entity.RoomListEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.ManageRepairRecordActivity;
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
 * 维修记录页面
 */

public class RepairHistoryActivity extends BaseActivity {

    Context context;
    private DialogUtils dialogUtils;
    private Spinner spRoom;
    private SwipeRefreshLayout refresh;
    private RecyclerView recycleManageRepair;
    private List<RoomListEntity.DataEntity> dataEntities = new ArrayList<>();
    private SpRoomAdapter spRoomAdapter;
    private ManageRepairAdapter adapter;
    /**
     * Set only when the room spinner reports a selection. Until then, state-driven queries send it
     * unset.
     */
    private String roomId;
    /**
     * This array and types are parallel by index: the label at a position is sent as the value at
     * the same position. For example, position 6 "待归档" sends "7" and position 7 "已归档" sends "6",
     * while position 0 "所有" sends "0".
     */
    private final String[] check_types = {"所有", "待调查", "待接单", "维修中", "待验收", "待回访", "待归档", "已归档"};
    private final String[] types = {"0", "1", "2", "3", "4", "5", "7", "6"};
    private String state;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar
                .with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_center);
        spRoom = (Spinner) findViewById(R.id.sp_room);
        Spinner spState = (Spinner) findViewById(R.id.sp_state);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        recycleManageRepair = (RecyclerView) findViewById(R.id.recycle_manage_repair);

        tv_title.setText("报修记录");
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);


        //条件
        spState.setAdapter(new CheckTypeAdapter(context,check_types));

        // adapter is created further down in this method. The listener uses it only when the
        // spinner later delivers a selection.
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                state = types[position];
                adapter.notifyDataSetChanged();
                GetRepairByUser(getLoginUserId(),roomId,state);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //房间
        GetEasyRoomList(getLoginUserId());
        // The room id is read from dataEntities at the selected row. This works because the
        // spinner adapter and dataEntities are both set from the same room list in the room
        // callback.
        spRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                roomId = dataEntities.get(position).getId()+"";
                adapter.notifyDataSetChanged();
                GetRepairByUser(getLoginUserId(),roomId,state);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        adapter = new ManageRepairAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycleManageRepair.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Only the state text "待调查" gets the choice dialog. Its upload action passes the apply id
        // with flag 1, and its view action passes the apply id with flag 0, the same call used for
        // every other state.
        adapter.setCallBack(entity -> {
            if (entity.getState().equals("待调查")){
                new RepairFunctionDialog(context, R.style.dialog, new RepairFunctionDialog.OnCloseListener() {
                    @Override
                    public void onUpload(Dialog dialog, boolean confirm) {
                        if (confirm){
                            dialog.dismiss();
                            JumpUtil.startActToData(context, UploadRepairApplyFileActivity.class,""+entity.getApplyId(),1);
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog, boolean confirm) {
                        if (confirm){
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onLook(Dialog dialog, boolean confirm) {
                        if (confirm){
                            dialog.dismiss();
                            JumpUtil.startActToData(context, ManageRepairRecordActivity.class,""+entity.getApplyId(),0);
                        }
                    }
                }).setshow();
            }else {
                //跳转到报修详情
                JumpUtil.startActToData(context, ManageRepairRecordActivity.class,""+entity.getApplyId(),0);
            }

        });

        // Each pull re-runs the records query with the current room and state.
        initPullRefresh();


        layout_back.setOnClickListener(v -> { finish(); });
    }


    //查询管理房间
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
                        RoomListEntity roomListEntity = JSON.parseObject(response, RoomListEntity.class);
                        if (roomListEntity.isSuccess()) {
                            // The spinner rows and dataEntities come from the same list, so a
                            // spinner position maps directly to a room entity. Errors leave the
                            // spinner empty.
                            dataEntities = roomListEntity.getData();
                            spRoomAdapter = new SpRoomAdapter(RepairHistoryActivity.this, roomListEntity.getData());
                            spRoom.setAdapter(spRoomAdapter);
                        }
                    }
                });
    }


    //查询我的成员报修
    private void GetRepairByUser(String userId,String roomId,String state) {
        // Refresh starts as "" and is never reset. After the first pull, every later query,
        // including spinner changes, runs without the progress dialog.
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/RepairApp/GetRepairByUser")
                .addParam("userId", userId)
                .addParam("roomId", roomId)
                .addParam("state", state)
                .addParam("start", "")
                .addParam("limit", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogE("报修记录："+response);
                        RepairByUserEntity repairByUserEntity = JSON.parseObject(response, RepairByUserEntity.class);
                        // The adapter is reattached on each successful reply. A failed result
                        // shows a warning, and the list keeps its previous rows.
                        if (repairByUserEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setDatas(repairByUserEntity.getData());
                            recycleManageRepair.setAdapter(adapter);
                            // The pull-to-refresh indicator stops on success, error and a failed
                            // result alike.
                            refresh.setRefreshing(false);
                        } else {
                            dialogUtils.showWarning();
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Holds "refresh" once the user has pulled to refresh; GetRepairByUser checks it before
     * showing the progress dialog.
     */
    private String Refresh = "";
    private void initPullRefresh(){
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            GetRepairByUser(getLoginUserId(),roomId,state);
        });
    }



    @Override
    protected int getContentViewId() {
        return R.layout.activity_main_repair_history;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
