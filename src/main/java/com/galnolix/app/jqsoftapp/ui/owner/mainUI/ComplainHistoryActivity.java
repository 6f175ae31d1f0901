/*
 * Lists the complaints filed for one room, filtered by a status chosen in a spinner. The room id
 * comes from the "actFlag" extra and the user id from SPUtil. Each spinner selection maps its
 * index to a status code, clears the list and re-requests GetComplainByRoomId. Pull-to-refresh
 * repeats the request with the current status. Tapping a row opens a separate screen for each
 * status label.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.galnolix.app.jqsoftapp.adapter.ComplainHistoryAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.ComplainByRoomEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ComplainHistoryActivity extends BaseActivity {
    private Context context;
    private DialogUtils dialogUtils;
    private RecyclerView recyclerTs;
    private List<ComplainByRoomEntity.DataEntity> entities=new ArrayList<>();
    private SwipeRefreshLayout refresh;
    private String userId,roomId,state;

    /**
     * Parallel arrays: picking the label at index i sends types[i] as the state, so choosing "处理中"
     * at index 2 sends "2".
     */
    private final static String[] check_types={"所有","待处理","处理中",
            "待评价","已归档","已评价"};
    private final static String[] types={"0","1","2","3","4","5"};
    private ComplainHistoryAdapter adapter;
    /**
     * Set to "refresh" by the first pull and never reset, so every later load, including
     * spinner-driven ones, skips the progress dialog.
     */
    private String Refresh="";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_complain_history;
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
        roomId=getIntent().getStringExtra("actFlag");
        String roomName=getIntent().getStringExtra("roomName");

        LinearLayout layoutBack=findViewById(R.id.layout_back);
        TextView tvCenter=findViewById(R.id.tv_center);
        TextView tvRoomName=findViewById(R.id.tv_roomName);
        TextView tvRoomOwner=findViewById(R.id.tv_room_owner);
        Spinner spCheckType=findViewById(R.id.sp_check_type);
        refresh=findViewById(R.id.refresh);
        recyclerTs=findViewById(R.id.recycler_ts);

        tvCenter.setText("投诉跟踪");
        tvRoomName.setText(roomName);

        dialogUtils=new DialogUtils(context);
        SPUtil spUtil=new SPUtil(context);
        userId=spUtil.getString("userId","");
        tvRoomOwner.setText(spUtil.getString("roomName",""));


        adapter=new ComplainHistoryAdapter(context);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        recyclerTs.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerTs.setItemAnimator(new DefaultItemAnimator());

        spCheckType.setAdapter(new CheckTypeAdapter(context,check_types));
        // Android fires onItemSelected for the spinner's initial selection, so the first load
        // comes from here with state "0"; initView makes no direct request.
        spCheckType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                state=types[i];
                // The cached list is cleared and the adapter redrawn before the new request goes
                // out.
                entities.clear();
                adapter.notifyDataSetChanged();
                GetComplainByRoom(userId,roomId,state);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Routing goes by the row's status label, which must match these strings exactly. The
        // pending and in-progress screens get position as text plus a fixed int, 1 or 2. The
        // archived, to-evaluate and evaluated screens get value and position.
        adapter.setGetValue((type, position, value) -> {
            if (type.equals("待处理")){
                JumpUtil.startActToData(context,ComplainDCLActivity.class,position+"",1);
            }
            if (type.equals("处理中")){
                JumpUtil.startActToData(context,ComplainCLZActivity.class,position+"",2);
            }
            if (type.equals("已归档")){
                JumpUtil.startActToData(context,ComplainYGDActivity.class,value,position);
            }
            if (type.equals("待评价")){
                JumpUtil.startActToData(context,ComplainDPJActivity.class,value,position);
            }
            if (type.equals("已评价")){
                JumpUtil.startActToData(context,ComplainYPJActivity.class,value,position);
            }

        });
        initPullRefresh();
        layoutBack.setOnClickListener(v->finish());
    }
    private void GetComplainByRoom(String userId,String roomId,String state ){

        // A pull already shows the swipe indicator, so the progress dialog is only shown when no
        // pull has happened yet.
        if (!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }

        OkHttpUtils.get()
                .url(getUrl()+ "/api/ComplainApp/GetComplainByRoomId")
                .addParam("userId",userId)
                .addParam("roomId",roomId)
                .addParam("state",state)
                .addParam("start","")
                .addParam("limit","")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        ComplainByRoomEntity entity=JSON.parseObject(response,ComplainByRoomEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            // On success the response list replaces entities, the adapter gets the
                            // new list and the owner tag, and it is reattached, which resets the
                            // scroll position.
                            entities=entity.getData();
                            adapter.setList(entity.getData());
                            adapter.setTag("业主");
                            recyclerTs.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        }else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    private void initPullRefresh() {
        // Reuses the state field last set by the spinner, so a refresh keeps the current filter.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            GetComplainByRoom(userId,roomId,state);
        });
    }
}
