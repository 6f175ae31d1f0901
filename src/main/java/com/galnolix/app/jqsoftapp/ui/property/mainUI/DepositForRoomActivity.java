/*
 * Shows per-room deposit totals for one building, filtered by project, building, room-number text
 * and a start date, and opens a detail screen for a tapped row. Loading runs as a chain: initView
 * requests the user's projects, which fill the project spinner; selecting a project requests its
 * buildings, which fill the building spinner; selecting a building requests the deposit totals,
 * which fill the list. Typing in the search box, pulling to refresh and picking a new start date
 * all reload the totals through the same request. That request reads the current building, search
 * text and start date from the fields and views. The end date is fixed to today when the screen
 * opens.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DepositForRoomAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpBuildingAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.BuildingAllEntity;
import com.galnolix.app.jqsoftapp.entity.DepositForRoomEntity;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DepositForRoomActivity extends BaseActivity{
    private LinearLayout layoutBack;
    private TextView tvCenter;
    private TextView tvRight;
    private Context context;
    private EditText etSearch;
    private Spinner spProject;
    private Spinner spBuilding;
    private TextView tvTimeStart;
    private ImageView ivDateStart;
    private RecyclerView recycleDeposit;
    private SwipeRefreshLayout refresh;
    private SpProAdapter spProAdapter;
    private SpBuildingAdapter BuildingAdapter;
    /**
     * Projects backing the project spinner in the same order, so a spinner position indexes this
     * list directly; only GetProjectByUserId adds to it.
     */
    private List<ProjectByUserIdEntity.DataEntity> dataEntities =new ArrayList<>();
    /**
     * Buildings backing the building spinner; each successful GetBuildingAll replaces the whole
     * list, so positions keep matching the adapter built from it.
     */
    private List<BuildingAllEntity.DataEntity> entities =new ArrayList<>();
    private DepositForRoomAdapter adapter;
    private String projectId;
    /**
     * Id of the selected building as text; it stays null until a building is selected, and every
     * totals request sends whatever it holds.
     */
    private String buildId;
    /**
     * The first pull-to-refresh sets this to "refresh" and nothing resets it, so from then on
     * GetCountDepositForRoom skips the progress dialog for every load, not only for refreshes.
     */
    private String Refresh="";
    /**
     * End of the date range, taken once from today in initView; no control on this screen changes
     * it.
     */
    private String endTime;
    private DialogUtils dialogUtils;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_deposit_room;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }



    @Override
    public void initView() {
        super.initView();
        context=this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        layoutBack=findViewById(R.id.layout_back);
        tvCenter=findViewById(R.id.tv_center);
        tvRight=findViewById(R.id.tv_right);
        etSearch=findViewById(R.id.et_search);
        spProject=findViewById(R.id.sp_project);
        spBuilding=findViewById(R.id.sp_building);
        tvTimeStart=findViewById(R.id.tv_time_start);
        ivDateStart=findViewById(R.id.iv_date_start);
        refresh=findViewById(R.id.refresh);
        recycleDeposit=findViewById(R.id.recycle_Deposit);

        tvCenter.setText("房间押金合计");
        dialogUtils=new DialogUtils(context);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleDeposit.setLayoutManager(layoutManager);
        // The start date defaults to the first day of the current month, so the first query covers
        // month-to-date.
        tvTimeStart.setText(DateContentUtils.dateToStrings(DateContentUtils.getBeginDayOfMonth()));
        endTime=DateContentUtils.getTodayDateTime();
        // Starts the loading chain; the building and totals requests follow from spinner
        // selections once each adapter is set.
        GetProjectByUserId(getLoginUserId());
        selectTime();
        adapter=new DepositForRoomAdapter(context);
        spProject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes dataEntities because the adapter was built from that list;
                // each new project selection replaces the building spinner's contents.
                projectId=dataEntities.get(i).getId()+"";
                GetBuildingAll(projectId,getLoginUserId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spBuilding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                buildId=entities.get(i).getId()+"";
                // Offset and limit are sent as empty parameters on every call from this screen.
                GetCountDepositForRoom(buildId,etSearch.getText().toString(),tvTimeStart.getText().toString(),endTime,"","");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            //正在修改文本之后调用
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so each typed character sends its own totals request with
                // the full current text.
                GetCountDepositForRoom(buildId,etSearch.getText().toString(),tvTimeStart.getText().toString(),endTime,"","");
            }
        });

        // Each tapped row is passed whole to the detail screen as the "data" extra, which
        // DepositForRoomDetailsActivity reads back with getSerializableExtra.
        adapter.setCallBack(new DepositForRoomAdapter.OnClickCallBack() {
            @Override
            public void click(DepositForRoomEntity.DataEntity entity) {
                Intent intent=new Intent(context,DepositForRoomDetailsActivity.class);
                intent.putExtra("data",entity);
                startActivity(intent);
            }
        });
        initPullRefresh();
        //返回
        layoutBack.setOnClickListener(view -> finish());
    }

    /**
     * 房间押金合计
     * @param buildId
     * @param roomNumber
     * @param start
     * @param end
     * @param offset
     * @param limit
     */
    private void GetCountDepositForRoom(String buildId, String roomNumber, String start, String end, String offset, String limit){
       // Pull-to-refresh shows its own indicator, so the modal progress dialog is used only while
       // Refresh is not yet set.
       if (!Refresh.equals("refresh")){
           dialogUtils.showProgressDialog();
       }
        // Builds a GET request with the six filters as query parameters; both callbacks update
        // views directly.
        OkHttpUtils.get()
                .url(getUrl()+"/api/FeePayApp/GetCountDepositForRoom")
                .addParam("buildId",buildId)
                .addParam("roomNumber",roomNumber)
                .addParam("startTime",start)
                .addParam("endTime",end)
                .addParam("start",offset)
                .addParam("limit",limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                     dialogUtils.dismiss();
                     refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A successful response replaces the adapter's list and attaches the
                        // adapter again, so the list shows only the latest result.
                        DepositForRoomEntity entity= JSON.parseObject(response,DepositForRoomEntity.class);
                        // The dialog is dismissed and the pull-to-refresh indicator is cleared on
                        // every outcome.
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            adapter.setList(entity.getData());
                            recycleDeposit.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        }else{
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }

    private void selectTime() {
        //时间
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            // Created once with the listener, so the dialog always opens on the date the screen
            // was set up, not on the date last chosen.
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0,
                        new CustomeDateDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, String month, String dayOfMonth) {
                                // The picked date is written into the start-date view as year,
                                // month and day joined by hyphens; the reload reads it back from
                                // there as startTime.
                                tvTimeStart.setText(year + "-" + month + "-" + dayOfMonth);
                                Message message = new Message();
                                // arg1 5 makes the handler reload with the new start date.
                                message.arg1 = 5;
                                handler.sendMessage(message);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);


                dialog.show();
            }
        });

    }

    /**
     * Loads the projects visible to the user into the project spinner. An error, a failed response
     * or an empty one leaves the spinner without an adapter, so no building or totals request
     * follows.
     */
    private void GetProjectByUserId(String userId){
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

                        ProjectByUserIdEntity entity= JSON.parseObject(response,ProjectByUserIdEntity.class);
                        if (entity.isSuccess()&& entity.getData().size()!=0){
                            for (int i = 0; i < entity.getData().size(); i++) {
                                // A project whose name equals this fixed string is left out of the
                                // spinner.
                                if (!entity.getData().get(i).getName().equals("金桥物业")){
                                    dataEntities.add(entity.getData().get(i));
                                }
                            }
                            // Setting the adapter makes the spinner select position 0, which
                            // reaches the project listener and starts GetBuildingAll.
                            spProAdapter= new SpProAdapter(context,dataEntities);
                            spProject.setAdapter(spProAdapter);
                        }
                    }
                });
    }
    /**
     * 按项目查找楼宇
     */
    private void GetBuildingAll(String projectId,String userId){
        OkHttpUtils.get()
                .url(getUrl()+"/api/BuildingApp/GetBuildingAll")
                .addParam("proId",projectId)
                .addParam("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        BuildingAllEntity entity=JSON.parseObject(response,BuildingAllEntity.class);
                        if (entity.isSuccess() && entity.getData().size()!=0){
                            // The list is replaced before the adapter is set, so the building
                            // listener indexes the new list.
                            entities=entity.getData();
                            BuildingAdapter= new SpBuildingAdapter(context,entity.getData());
                            spBuilding.setAdapter(BuildingAdapter);
                        }
                    }
                });
    }

    /**
     * Pull-to-refresh does not call the request itself; it posts arg1 10 to the handler, which
     * then reloads.
     */
    private void initPullRefresh(){
        refresh.setOnRefreshListener(() -> {
            Refresh="refresh";
            Message message = new Message();
            message.arg1 = 10;
            handler.sendMessage(message);
        });
    }

    /**
     * Turns reload messages from the refresh listener and the date dialog into one call to
     * GetCountDepositForRoom; a message with any other arg1 does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 10 comes from pull-to-refresh, 5 from a new start date. Both reload with the current
            // building, search text and start date.
            if (msg.arg1 == 10 || msg.arg1 == 5) {
                    GetCountDepositForRoom(buildId,etSearch.getText().toString(),tvTimeStart.getText().toString(),endTime,"","");

            }
        }
    };
}
