/*
 * Shows property complaints with cascading filters. Start-up loads the stored user's projects into
 * a spinner. Picking a project loads its buildings, and picking a building loads its rooms, headed
 * by a "全部" entry. Picking a room, a state or a start date, or pulling to refresh, queries
 * complaints up to today with whatever filter values the shared fields hold at that moment. The
 * result count is shown in tvTimeEnd. Scrolling down hides the filter panel behind an arrow that
 * brings it back.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CheckTypeAdapter;
import com.galnolix.app.jqsoftapp.adapter.ManageComplainAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpBuildingAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpinnerRoomAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.BuildingAllEntity;
import com.galnolix.app.jqsoftapp.entity.ComplainAllEntity;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.entity.RoomAllEntity;
import com.galnolix.app.jqsoftapp.utils.AnimationUtils;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ComplainAllFragment extends BaseFragment {
    private Context context;
    private LinearLayout layoutSelect;
    private LinearLayout layoutArrow;
    private Spinner spPolt;
    private Spinner spBuilding;
    private Spinner spRoom;
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    private ImageView ivDateStart;
    private SwipeRefreshLayout refresh;
    private DialogUtils dialogUtils;
    private RecyclerView recycleManageTs;
    private SpProAdapter spProAdapter;
    private SpinnerRoomAdapter roomAdapter;
    private SpBuildingAdapter buildingAdapter;
    /**
     * Current filter values written by the spinner listeners; projectId, buildId and roomId stay
     * null until their spinners first report a selection, and queries made before that send them
     * as they are.
     */
    private String projectId,buildId,userId,roomId,state;
    /**
     * Projects shown in the project spinner; a spinner position is used directly as an index here,
     * so this list and the adapter must hold the same items in the same order.
     */
    private final  List<ProjectByUserIdEntity.DataEntity> entityList = new ArrayList<>();
    /**
     * Replaced by each non-empty building response; the building listener indexes it by spinner
     * position.
     */
    private List<BuildingAllEntity.DataEntity> list = new ArrayList<>();
    /**
     * Rooms for the room spinner; index 0 is always the "全部" placeholder with id 0, and server
     * rooms follow from index 1.
     */
    private final  List<RoomAllEntity.DataEntity> entityList1 = new ArrayList<>();
    /**
     * Parallel to states: the label at position i sends states[i], e.g. "处理中" at position 2 sends
     * state "2" and "所有" sends "0".
     */
    private final String[] check_types={"所有","待处理","处理中","待评价","已归档","已评价"};
    private final String[] states = {"0","1","2","3","4","5"};
    /**
     * Set to "refresh" by pull-to-refresh and not reset anywhere in this class, so after the first
     * pull later queries also skip the progress dialog.
     */
    private String Refresh = "";
    /**
     * Created once and reused; each successful query replaces its list and re-attaches it to the
     * RecyclerView.
     */
    private ManageComplainAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_complain_all;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        context = getHoldingActivity();
        layoutSelect = getView(R.id.layout_select);
        spPolt = getView(R.id.sp_polt);
        spBuilding = getView(R.id.sp_building);
        spRoom = getView(R.id.sp_room);
        Spinner spComplain = getView(R.id.sp_complain_state);
        tvTimeStart = getView(R.id.tv_time_start);
        ivDateStart = getView(R.id.iv_date_start);
        tvTimeEnd = getView(R.id.tv_time_end);
        layoutArrow = getView(R.id.layout_arrow);
        refresh = getView(R.id.refresh);
        NestedScrollView nestedScrollView = getView(R.id.nestedScrollView);
        recycleManageTs = getView(R.id.recycle_manage_ts);
        // The arrow starts hidden, so the filter panel is visible first.
        AnimationUtils.fadeOut(layoutArrow);
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Falls back to an empty user id when none is stored, and that empty value is sent to the
        // project query.
        userId = spUtil.getString("userId","");
        // Only the hint shows today; the text stays empty, so queries send an empty start time
        // until a date is picked.
        tvTimeStart.setHint(DateContentUtils.getTodayDateTime());
        tvTimeStart.setText("");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);//是否使用平滑滚动
        recycleManageTs.setLayoutManager(layoutManager);
        recycleManageTs.setHasFixedSize(true);
        // Nested scrolling is off so the NestedScrollView does the scrolling, and its listener
        // below drives the panel hiding.
        recycleManageTs.setNestedScrollingEnabled(false);
        adapter = new ManageComplainAdapter(context);
         //获取项目
        GetProjectByUserId(userId);
        spPolt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Valid only because the adapter was built from entityList, so positions line up.
                projectId = String.valueOf(entityList.get(position).getId());
                //根据项目获取楼栋
                GetBuildingAll(projectId,userId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spComplain.setAdapter(new CheckTypeAdapter(context,check_types));
        spComplain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                state = states[position];
                // The end time is always today, and the start time is whatever the start field
                // holds, possibly empty.
                GetComplainAll(projectId,buildId,roomId,state,tvTimeStart.getText().toString(),DateContentUtils.getTodayDateTime());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        selectTime();
        initPullRefresh();
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only a downward scroll (positive delta) hides the panel; scrolling back up does
                // not restore it, only the arrow click does.
                if (scrollY - oldScrollY > 0){
                   // 向下滑动
                    AnimationUtils.fadeOut(layoutSelect);
                    AnimationUtils.fadeIn(layoutArrow);
                }
            }
        });
        layoutArrow.setOnClickListener(v -> {
            AnimationUtils.fadeOut(layoutArrow);
            AnimationUtils.fadeIn(layoutSelect);
        });
    }
    private void selectTime(){
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            // Taken once when the listener is made, so the dialog always opens at the date the
            // screen was set up.
            final  Calendar c =Calendar.getInstance();
            @Override
            public void onClick(View v) {
                new CustomeDateDialog(context, 0,
                        (view, year, month, dayOfMonth) -> {
                            // The values are joined without zero padding, so single-digit months
                            // and days stay one digit.
                            tvTimeStart.setText(year+"-"+month+"-"+dayOfMonth);
                            GetComplainAll(projectId,buildId,roomId,state,tvTimeStart.getText().toString(),DateContentUtils.getTodayDateTime());
                        },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH),false).show();
            }
        });
    }
    //获取项目
    private  void  GetProjectByUserId(String userId){
        // Errors are ignored, leaving the project spinner empty and the cascade unstarted.
        OkHttpUtils.get()
                 .url(getUrl()+"/api/ProjectApp/GetProjectByUserId")
                 .addParam("userId",userId)
                 .build()
                 .execute(new StringCallback() {
                     @Override
                     public void onError(Call call, Response response, Exception e, int id) {

                     }

                     @Override
                     public void onResponse(String response, int id) {
                         ProjectByUserIdEntity projectByUserIdEntity = JSON.parseObject(response,ProjectByUserIdEntity.class);
                         if (projectByUserIdEntity.isSuccess() && projectByUserIdEntity.getData().size() != 0){
                             for (int i = 0;i < projectByUserIdEntity.getData().size();i ++){
                                 // Skips the project whose name equals this fixed string, so it
                                 // never shows in the spinner.
                                 if (!projectByUserIdEntity.getData().get(i).getName().equals("金桥物业")){
                                     entityList.add(projectByUserIdEntity.getData().get(i));
                                 }
                             }
                             // Once the spinner selects an item, the listener set in initView
                             // records projectId and loads that project's buildings.
                             spProAdapter = new SpProAdapter(context, entityList);
                             spPolt.setAdapter(spProAdapter);
                         }
                     }
                 });
    }
    private  void  GetBuildingAll(String proId,String userId){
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
                        BuildingAllEntity buildingAllEntity = JSON.parseObject(response,BuildingAllEntity.class);
                        // On failure or empty data, the spinner keeps the previous project's
                        // buildings and buildId keeps its last value.
                        if (buildingAllEntity.isSuccess() && buildingAllEntity.getData().size() != 0){
                            list = buildingAllEntity.getData();
                            buildingAdapter = new SpBuildingAdapter(context,buildingAllEntity.getData());
                            spBuilding.setAdapter(buildingAdapter);
                            // The listener is re-attached on each response and reads the field
                            // list, which was just replaced.
                            spBuilding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    buildId = String.valueOf(list.get(position).getId());
                                    //根据楼栋获取房间
                                    GetRoomAll(buildId);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }
                });
    }
    //获取房间
    private  void GetRoomAll(final String buildId){
        // The list is reset before the request and seeded with the placeholder, so the "全部" entry
        // comes first even before rooms arrive.
        entityList1.clear();
        RoomAllEntity roomAllEntity = new RoomAllEntity();
        roomAllEntity.setSuccess(true);
        roomAllEntity.setMsg("");
        RoomAllEntity.DataEntity dataEntity = new RoomAllEntity.DataEntity();
        dataEntity.setId(0);
        dataEntity.setRoomNumber("全部");
        entityList1.add(0,dataEntity);
        roomAllEntity.setData(entityList1);
        OkHttpUtils.get()
                .url(getUrl()+"/api/RoomApp/GetRoomAll")
                .addParam("buildId",buildId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                      RoomAllEntity roomAllEntity1 = JSON.parseObject(response,RoomAllEntity.class);
                      if (roomAllEntity1.isSuccess() && roomAllEntity1.getData().size() != 0){
                          for (int i = 0;i < roomAllEntity1.getData().size();i ++){
                              // Inserting at i+1 keeps the placeholder at index 0, e.g. three
                              // rooms land at positions 1 to 3.
                              entityList1.add((i+1),roomAllEntity1.getData().get(i));
                          }
                          roomAdapter = new SpinnerRoomAdapter(context,entityList1);
                          spRoom.setAdapter(roomAdapter);
                          spRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                              @Override
                              public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                  // Picking "全部" sends roomId "0", the placeholder's id.
                                  roomId = String.valueOf(entityList1.get(position).getId());
                                  GetComplainAll(projectId,buildId,roomId,state,tvTimeStart.getText().toString(),DateContentUtils.getTodayDateTime());
                              }

                              @Override
                              public void onNothingSelected(AdapterView<?> parent) {

                              }
                          });
                      }
                    }
                });
    }
    //加载信息列表
    private void GetComplainAll(String projectId, String buildId, String roomId, String state, String startTime,String endTime){
        // The pull-to-refresh spinner already shows progress, so the dialog is skipped on that
        // path.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                  .url(getUrl()+"/api/ComplainApp/GetComplainAll")
                  .addParam("projectId",projectId)
                  .addParam("buildId",buildId)
                  .addParam("roomId",roomId)
                  .addParam("state",state)
                  .addParam("complaintNo","")
                  .addParam("startTime",startTime)
                  .addParam("endTime",endTime)
                 .addParam("start","")
                 .addParam("limit","")
                 .build()
                 .execute(new StringCallback() {
                     @Override
                     public void onError(Call call, Response response, Exception e, int id) {
                         // Network and HTTP errors go through BaseFragment's validateError and are
                         // shown in the dialog.
                         dialogUtils.showError(validateError(e,response));
                     }

                     @Override
                     public void onResponse(String response, int id) {
                         ComplainAllEntity complainAllEntity = JSON.parseObject(response,ComplainAllEntity.class);
                         if (complainAllEntity.isSuccess()){
                             dialogUtils.dismiss();
                             if (complainAllEntity.getData() != null){
                                 // The end-time field is reused to show the result count in red,
                                 // e.g. 12 results show "12条".
                                 tvTimeEnd.setTextColor(context.getResources().getColor(R.color.btn_red));
                                 tvTimeEnd.setText(complainAllEntity.getData().size()+"条");
                                 adapter.setList(complainAllEntity.getData());
                                 adapter.setTag("物业");
                                 recycleManageTs.setAdapter(adapter);
                                 adapter.notifyDataSetChanged();
                                 // The refresh indicator is stopped only here, on a successful
                                 // response with non-null data.
                                 refresh.setRefreshing(false);
                             }
                         }else {
                             // On an unsuccessful response only the dialog is closed, and the list
                             // keeps its earlier data.
                             dialogUtils.dismiss();
                         }
                     }
                 });
    }
    //下拉刷新
    private void initPullRefresh() {
        // Setting Refresh before querying is what makes GetComplainAll skip the progress dialog.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            GetComplainAll(projectId,buildId,roomId,state,tvTimeStart.getText().toString(),DateContentUtils.getTodayDateTime());
        });
    }
}
