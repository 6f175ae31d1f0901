/*
 * Lists, room by room, the people attached to processed decoration permits. initView reads the
 * stored userId and requests that user's rooms, and the reply fills the room spinner. Each spinner
 * selection requests the permit and person records for the chosen room and shows them in the
 * RecyclerView through RepairUserListAdapter. A callback from that adapter opens
 * RepairPersonListactivity with the row's actFlag and person numbers, using request code 102.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.galnolix.app.jqsoftapp.adapter.RepairUserListAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.PermissionForRepairUserEntity;
import com.galnolix.app.jqsoftapp.entity.RoomListEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

// 已办里面的人员名单
public class PersonnelListActivity extends BaseActivity {
    private LinearLayout layout_back;
    private TextView tv_title;
    private Context context;
    private String userId;
    private SPUtil spUtil;
    private Spinner sp_room;
    private RecyclerView recycle_user;
    private DialogUtils dialogUtils;
    private SpRoomAdapter spRoomAdapter;
    /**
     * Starts empty and is replaced by the list from GetEasyRoomList. The spinner listener indexes
     * it by position, and the indexes line up because SpRoomAdapter is built from that same list.
     */
    private List<RoomListEntity.DataEntity> dataEntities = new ArrayList<>();
    private RepairUserListAdapter adapter;
    /**
     * Id of the selected room, turned into a string by appending "".
     */
    private String roomId;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        layout_back = getView(R.id.layout_back);
        tv_title = getView(R.id.tv_center);
        sp_room = getView(R.id.sp_room);
        recycle_user = getView(R.id.recycle_user);
        spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Read from preferences with "" as the default, so a missing id is sent as an empty userId
        // parameter.
        userId = spUtil.getString("userId","");
        tv_title.setText("已处理的装修许可");
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_user.setLayoutManager(manager);
        // Created here but attached to the RecyclerView only inside a successful permit reply.
        adapter = new RepairUserListAdapter(context);
        // The spinner gets its adapter, and so its first selection, only when this request's reply
        // arrives.
        GetEasyRoomList(userId);

        sp_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selection drives the permit query. For example, choosing position 2 sends
                // dataEntities.get(2)'s id as roomId, while userId, search, both times, start and
                // limit all go as empty strings.
                roomId = dataEntities.get(position).getId()+"";
                GetPermissionForRepairUser("",roomId,"","","","","");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The adapter reports a row's actFlag and person numbers, which travel as the "actFlag"
        // and "PersonNumbers" extras. Request code 102 tags the returned result.
        adapter.setBack((actFlag, personNumbers) -> {
            Intent intent = new Intent(context, RepairPersonListactivity.class);
            intent.putExtra("actFlag",actFlag);
            intent.putExtra("PersonNumbers",personNumbers);
            startActivityForResult(intent,102);
            ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
        });

        layout_back.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_user_yz;
    }

    /**
     * Fetches rooms for userId. On success, the parsed list both replaces dataEntities and backs a
     * new SpRoomAdapter. An error or a non-success reply leaves the spinner untouched, with no
     * message shown.
     */
    private void GetEasyRoomList(String userId) {
        OkHttpUtils.get().url(getUrl() + "/api/RoomApp/GetEasyRoomList")
                .addParam("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                RoomListEntity roomListEntity = JSON.parseObject(response, RoomListEntity.class);
                if (roomListEntity.isSuccess()) {
                    dataEntities =roomListEntity.getData();
                    spRoomAdapter = new SpRoomAdapter(context,roomListEntity.getData());
                    sp_room.setAdapter(spRoomAdapter);
                }

            }
        });
    }

    /**
     * Shows a progress dialog and sends every filter as a query parameter. On success it hands the
     * data list to the adapter and sets the adapter on the RecyclerView. A non-success reply turns
     * into dialogUtils.showWarning, and a transport error into showError.
     */
    private void GetPermissionForRepairUser(String userId,String roomId,String search,String startTime,String endTime,String start,String limit){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl()+"/api/DecorationApp/GetPermissionForRepairUser")
                .addParam("userId",userId)
                .addParam("roomId",roomId)
                .addParam("search",search)
                .addParam("startTime",startTime)
                .addParam("endTime",endTime)
                .addParam("start",start)
                .addParam("limit",limit)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                PermissionForRepairUserEntity permissionForRepairUserEntity = JSON.parseObject(response,PermissionForRepairUserEntity.class);
                if (permissionForRepairUserEntity.isSuccess()){
                    dialogUtils.dismiss();
                    adapter.setDataEntities(permissionForRepairUserEntity.getData());
                    // setAdapter runs again on every success. Only the first call changes what the
                    // RecyclerView is attached to, since the adapter instance is the same each
                    // time.
                    recycle_user.setAdapter(adapter);
                }else {
                    dialogUtils.showWarning();
                }
            }
        });
    }

}
