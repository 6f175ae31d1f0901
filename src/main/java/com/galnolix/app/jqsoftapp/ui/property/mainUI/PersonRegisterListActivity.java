/*
 * Lists certified people for the logged-in user and filters them by room and by search text. Three
 * chained spinners drive the filter: choosing a project loads its buildings, choosing a building
 * loads its rooms, and choosing a room sets roomId. Each selection, each accepted search edit and
 * each pull-to-refresh posts a Message to handler. The handler reloads the list through
 * GetPermissionForRepairUser with the current userId, roomId and search text. The fields roomId,
 * projectId and buildId and the three spinner lists hold the state between these asynchronous
 * steps.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PersonPermissionAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpBuildingAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpinnerRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.BuildingAllEntity;
import com.galnolix.app.jqsoftapp.entity.PermissionForRepairUserEntity;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.entity.RoomAllEntity;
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
 * 人员登记
 */
public class PersonRegisterListActivity extends BaseActivity {
    /**
     * The pull-to-refresh listener sets this to "refresh". While it holds that value, the list
     * load shows no progress dialog and relies on the swipe indicator instead.
     */
    private String Refresh = "";
    private PersonPermissionAdapter adapter;
    private RecyclerView recycle_person;
    private String roomId, projectId,buildId;
    /**
     * Project spinner items. Index 0 is the synthetic "全部" entry with id 0, which
     * GetProjectByUserId inserts before any server items.
     */
    private final List<ProjectByUserIdEntity.DataEntity> dataEntities=new ArrayList<>();
    private SpProAdapter spProAdapter;
    private Spinner sp_polt,sp_building,sp_room;
    private EditText et_search;
    private DialogUtils dialogUtils;
    private SwipeRefreshLayout refresh;
    private SpBuildingAdapter spBuildingAdapter;
    /**
     * Building spinner items. Each successful, non-empty GetBuildingAll reply replaces this list
     * by reference, and sp_building indexes into it by position.
     */
    private List<BuildingAllEntity.DataEntity> entities=new ArrayList<>();
    /**
     * Room spinner items. GetRoomAll clears and refills this list in place, and sp_room reads
     * roomId from it by position.
     */
    private final List<RoomAllEntity.DataEntity> dataEntityList=new ArrayList<>();
    private SpinnerRoomAdapter spinnerRoomAdapter;
    private LinearLayout layout_room;
    private String userId;
    /**
     * Upper bound on the search text length, checked in afterTextChanged.
     */
    private static final int MAX_LENGTH =12;
    /**
     * Created on the main thread with its looper, so each reload runs after the posting callback
     * returns. arg1 tags the source: 1 project, 2 building, 3 room, 4 search text, 10
     * pull-to-refresh. All five lead to the same reload, and any other value is ignored.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1 || msg.arg1 == 2||msg.arg1 == 3||msg.arg1 == 4 || msg.arg1 == 10) {
                GetPermissionForRepairUser(userId,roomId,et_search.getText().toString());
            }
        }
    };
    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);

        recycle_person = (RecyclerView) getView(R.id.recycle_person);
        et_search = (EditText) getView(R.id.et_search);
        sp_polt = (Spinner) getView(R.id.sp_polt);
        sp_building = (Spinner) getView(R.id.sp_building);
        sp_room = (Spinner) getView(R.id.sp_room);
        layout_room = (LinearLayout) getView(R.id.layout_room);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        tv_center.setText("人员登记");
        // userId comes from shared preferences, "" if it was never stored. It is sent with every
        // request below.
        SPUtil spUtil=new SPUtil(PersonRegisterListActivity.this);
        dialogUtils = new DialogUtils(PersonRegisterListActivity.this);
        userId = spUtil.getString("userId", "");
        layout_back.setOnClickListener(v -> finish());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PersonRegisterListActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_person.setLayoutManager(linearLayoutManager);
        // The adapter is created before the first list request because the success callback fills
        // it and attaches it.
        adapter = new PersonPermissionAdapter(PersonRegisterListActivity.this);
        // Loads the projects into sp_polt and, separately, the unfiltered list (empty roomId and
        // search). This gives the screen content before any spinner choice.
        GetProjectByUserId(userId);
        GetPermissionForRepairUser(userId, "", "");
        initPullRefresh();
        // A row tap opens RepairUserListActivity with that row's entity.
        adapter.setBack(projectDataEntity -> JumpUtil.startActToData(PersonRegisterListActivity.this, RepairUserListActivity.class, projectDataEntity, 0));

        et_search.addTextChangedListener(new TextWatcher() {
            // Latest text reported by onTextChanged, which runs before afterTextChanged for the
            // same edit.
            private CharSequence temp;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int editStart=et_search.getSelectionStart();
                int editEnd=et_search.getSelectionEnd();
                // Over the limit, the character just before the cursor is removed. For example,
                // typing a 13th character at the end gives start=end=13. delete(12,13) leaves 12
                // characters, and the cursor is clamped to min(13,12)=12. setText fires this
                // watcher again with 12 characters, which then takes the else branch and reloads.
                if (temp.length()>MAX_LENGTH){
                    Toast.makeText(PersonRegisterListActivity.this, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    s.delete(editStart-1,editEnd);
                    et_search.setText(s);
                    et_search.setSelection(Math.min(editEnd, et_search.getText().length()));
                }else {
                    Message message = new Message();
                    message.arg1 = 4;
                    handler.sendMessage(message);
                }
            }
        });
        sp_polt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Id 0 is the "全部" entry. roomId is cleared and the room row hidden, so the list
                // is no longer filtered by room, while projectId keeps its previous value.
                if (dataEntities.get(i).getId()==0){
                    roomId="";
                    layout_room.setVisibility(View.GONE);
                }else {
                    projectId = dataEntities.get(i).getId()+"";
                    layout_room.setVisibility(View.VISIBLE);
                }
                // Buildings are reloaded for projectId even on "全部". The list request itself takes
                // only roomId, so a project change on its own re-sends whatever roomId is current.
                GetBuildingAll(projectId,userId);
                Message message=new Message();
                message.arg1=1;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sp_building.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes entities, which must match the adapter set in GetBuildingAll.
                buildId = entities.get(position).getId()+"";
                GetRoomAll(buildId);
                Message message=new Message();
                message.arg1=2;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The room id is the only location filter that the list request uses.
                roomId = dataEntityList.get(position).getId()+"";
                Message message=new Message();
                message.arg1=3;
                handler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Inserts the "全部" entry at index 0 before the request, so server projects follow it. On a
     * successful, non-empty reply, every project is appended except the one whose name equals the
     * excluded literal, and a new SpProAdapter is set. Setting an adapter on a Spinner normally
     * fires onItemSelected for position 0, which starts the building and list loads.
     */
    private void GetProjectByUserId(String userId) {
        /*** 增加全部按钮*/
        ProjectByUserIdEntity entity=new ProjectByUserIdEntity();
        entity.setSuccess(true);
        entity.setMsg("");
        ProjectByUserIdEntity.DataEntity dataEntity=new ProjectByUserIdEntity.DataEntity();
        dataEntity.setId(0);
        dataEntity.setName("全部");
        dataEntities.add(0,dataEntity);
        entity.setData(dataEntities);
        OkHttpUtils.get()
                .url(getUrl()+"/api/ProjectApp/GetProjectByUserId")
                .addParam("userId",userId)
                .build()
                .execute(new StringCallback() {

                    // Failures are ignored. sp_polt stays without an adapter and no message is
                    // shown.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ProjectByUserIdEntity entity = JSON.parseObject(response, ProjectByUserIdEntity.class);
                        if (entity.isSuccess() && entity.getData().size() != 0) {
                            for (int i=0;i<entity.getData().size();i++){
                                if (!entity.getData().get(i).getName().equals("金桥物业")){
                                    dataEntities.add(entity.getData().get(i));
                                }
                            }
                            spProAdapter = new SpProAdapter(PersonRegisterListActivity.this, dataEntities);
                            sp_polt.setAdapter(spProAdapter);
                        }
                    }
                });
    }

    /**
     * On a successful, non-empty reply, the building list and the sp_building adapter are
     * replaced; otherwise the previous buildings stay selectable. proId is whatever projectId
     * holds at the time of the call.
     */
    private void GetBuildingAll(String proId,String userId) {
        OkHttpUtils.get()
                .url(getUrl()+"/api/BuildingApp/GetBuildingAll")
                .addParam("proId",proId)
                .addParam("userId",userId)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BuildingAllEntity entity = JSON.parseObject(response,BuildingAllEntity.class);
                        if (entity.isSuccess() && entity.getData().size() != 0) {
                            entities = entity.getData();
                            spBuildingAdapter = new SpBuildingAdapter(PersonRegisterListActivity.this, entity.getData());
                            sp_building.setAdapter(spBuildingAdapter);
                        }
                    }
                });
    }

    /**
     * Rooms are replaced only on a successful, non-empty reply. An empty or failed reply keeps the
     * rooms of the previously chosen building in sp_room.
     */
    private void GetRoomAll(String buildingId) {
        OkHttpUtils.get()
                .url(getUrl()+"/api/RoomApp/GetRoomAll")
                .addParam("buildId",buildingId)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RoomAllEntity entity = JSON.parseObject(response,RoomAllEntity.class);
                        if (entity.isSuccess() && entity.getData().size() != 0) {
                            dataEntityList.clear();
                            for (int i=0;i<entity.getData().size();i++){
                                dataEntityList.add(entity.getData().get(i));
                            }
                            spinnerRoomAdapter = new SpinnerRoomAdapter(PersonRegisterListActivity.this, dataEntityList);
                            sp_room.setAdapter(spinnerRoomAdapter);
                        }

                    }
                });
    }

    /***
     * 获取持证人员
     * */
    private void GetPermissionForRepairUser(String userId,
                                            String roomId,
                                            String search) {
        // The dialog is skipped once a pull-to-refresh has happened.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        // The paging and time-range parameters are sent empty. Only userId, roomId and search
        // narrow the result.
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetPermissionForRepairUser")
                .addParam("userId",userId)
                .addParam("roomId",roomId)
                .addParam("search",search)
                .addParam("startTime","")
                .addParam("endTime","")
                .addParam("start","")
                .addParam("limit","")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // Both the progress dialog and the swipe indicator are cleared here and on
                        // either response branch.
                        dialogUtils.dismiss();
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PermissionForRepairUserEntity entity = JSON.parseObject(response, PermissionForRepairUserEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // New data is pushed into the existing adapter, which is then attached
                            // to the RecyclerView again.
                            PersonRegisterListActivity.this.adapter.setDataEntities(entity.getData());
                            recycle_person.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        } else {
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }

                });
    }

    private void initPullRefresh() {
        // Marks the load as a refresh and posts tag 10. The indicator is stopped in the request
        // callbacks.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            Message message = new Message();
            message.arg1 = 10;
            handler.sendMessage(message);
        });
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_person_register_list;
    }
}
