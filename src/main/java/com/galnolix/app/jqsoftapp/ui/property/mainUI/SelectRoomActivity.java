/*
 * Lets the user pick a room for a repair request through a three-step chain. The user's projects
 * fill the first spinner, choosing a project loads its buildings into the second spinner, and
 * choosing a building loads its rooms into the list. Each selection listener reads its id from the
 * list its spinner adapter was built from, so those lists and adapters are always replaced
 * together. Tapping a room closes the screen with the room id and room number as extras.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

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
import com.galnolix.app.jqsoftapp.adapter.SelectRoomAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpBuildingAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.BuildingAllEntity;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.entity.RoomAllEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectRoomActivity extends BaseActivity {

    private Context context;
    private String userId;
    private Spinner spPolt;
    private Spinner spBuilding;
    private RecyclerView recycleRoom;

    private SelectRoomAdapter adapter;
    private SpProAdapter spProAdapter;//所有项目
    private SpBuildingAdapter spBuildingAdapter;//所有楼宇适配器

    /**
     * Id of the current project as text. The project spinner listener sets it, and it is sent as
     * the proId parameter of the building request.
     */
    private String projectId = "";
    private String buildId = "";

    private final List<ProjectByUserIdEntity.DataEntity> dataEntities = new ArrayList<>();//所有项目
    /**
     * Replaced on each successful building response. An empty response clears the previous
     * project's buildings.
     */
    private List<BuildingAllEntity.DataEntity> entities = new ArrayList<>();//所有楼宇

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_room;
    }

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
        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        TextView tv_right = findViewById(R.id.tv_right);
        spPolt = findViewById(R.id.sp_polt);
        spBuilding = findViewById(R.id.sp_building);
        TextView tvRoomLine = findViewById(R.id.tv_room_line);
        recycleRoom = findViewById(R.id.recycle_room);

        tv_center.setText("选择报修房间");


        SPUtil spUtil = new SPUtil(context);
        new DialogUtils(context);
        userId = spUtil.getString("userId","");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleRoom.setLayoutManager(layoutManager);

        adapter = new SelectRoomAdapter(context);

        // Only the project request starts here. The building and room requests follow from spinner
        // selections once each adapter is set.
        GetProjectByUserId(userId);

        spPolt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataEntities because SpProAdapter was built from that same
                // filtered list.
                projectId = dataEntities.get(position).getId()+"";
                GetBuildingAll(projectId,userId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spBuilding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // entities is swapped together with the building adapter, so the position still
                // lines up after a project change.
                buildId = entities.get(position).getId()+"";
                GetRoomAll(buildId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Tapping a room returns its id and room number with RESULT_CANCELED as the result code,
        // then closes the screen.
        adapter.setOnItemListener(entity -> {
            Intent data = new Intent();
            data.putExtra("roomId",entity.getId()+"");
            data.putExtra("roomName",entity.getRoomNumber());
            setResult(RESULT_CANCELED,data);
            finish();
        });

        layout_back.setOnClickListener(view -> finish());
    }

    /**
     * Requests the user's projects, adds every one whose name differs from one fixed name to
     * dataEntities, then sets the project spinner's adapter. A failure or an empty list leaves the
     * spinner without an adapter, so no building request follows.
     */
    private void GetProjectByUserId(String userId) {
        OkHttpUtils.get().url(getUrl() + "/api/ProjectApp/GetProjectByUserId")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ProjectByUserIdEntity projectByUserIdEntity = JSON.parseObject(response,ProjectByUserIdEntity.class);
                        if (projectByUserIdEntity.isSuccess()){
                            if (projectByUserIdEntity.getData().size()!=0){
                                for (int i=0;i<projectByUserIdEntity.getData().size();i++){
                                    // The comparison is exact equality, so only a project with
                                    // exactly that name is left out.
                                    if (!projectByUserIdEntity.getData().get(i).getName().equals("金桥物业")){
                                        dataEntities.add(projectByUserIdEntity.getData().get(i));
                                    }
                                }
                                spProAdapter = new SpProAdapter(context, dataEntities);
                                spPolt.setAdapter(spProAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * Loads the chosen project's buildings by project id and user id and rebuilds the building
     * spinner from them.
     */
    private void GetBuildingAll(String projectId, String userId) {
        OkHttpUtils.get().url(getUrl() + "/api/BuildingApp/GetBuildingAll")
                .addParam("proId", projectId)
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BuildingAllEntity buildingAllEntity = JSON.parseObject(response, BuildingAllEntity.class);
                        if (buildingAllEntity.isSuccess()) {
                            if (buildingAllEntity.getData().size() != 0) {
                                entities = buildingAllEntity.getData();
                                spBuildingAdapter = new SpBuildingAdapter(context, buildingAllEntity.getData());
                                spBuilding.setAdapter(spBuildingAdapter);
                            } else {
                                // With no buildings the spinner gets an empty adapter and has
                                // nothing to select, so the room list is cleared here directly
                                // instead of through GetRoomAll.
                                entities = new ArrayList<>();
                                spBuildingAdapter = new SpBuildingAdapter(context, entities);
                                spBuilding.setAdapter(spBuildingAdapter);
                                adapter.setmData(new ArrayList<>());
                                recycleRoom.setAdapter(adapter);
                            }
                        }
                    }
                });
    }

    /**
     * Loads the rooms of one building into the room adapter and re-attaches it to the RecyclerView
     * so the new data is shown.
     */
    private void GetRoomAll(String buildId) {
        OkHttpUtils.get().url(getUrl() + "/api/RoomApp/GetRoomAll")
                .addParam("buildId", buildId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RoomAllEntity roomAllEntity = JSON.parseObject(response, RoomAllEntity.class);
                        if (roomAllEntity.isSuccess()) {
                            // An empty room list clears the previous building's rooms from the screen.
                            if (roomAllEntity.getData().size() != 0) {
                                adapter.setmData(roomAllEntity.getData());
                                recycleRoom.setAdapter(adapter);

                            } else {
                                adapter.setmData(new ArrayList<>());
                                recycleRoom.setAdapter(adapter);
                            }
                        }
                    }
                });
    }
}
