/*
 * Lists the current user's idle-room applications, filtered by one of the user's rooms and by
 * state, and sends each entry to its detail, file-upload or file-view screen. initView reads the
 * user id from SPUtil and loads the user's rooms into the room spinner. Picking a room or a state,
 * pulling to refresh, or confirming a deletion result posts a message to the handler. The handler
 * then calls GetIdleRoomList with the shared userId, roomId and state fields as they stand at that
 * moment. Deletion goes through a confirmation dialog, then DeleteIdleRoom, then a result dialog
 * that can reload the list.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.IdleRoomAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.IdleRoomDialog;
import com.galnolix.app.jqsoftapp.entity.IdleRoomListEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.RoomListEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class IdleRoomOwenActivity extends BaseActivity {
    private LinearLayout layout_back;
    private TextView tv_title;
    private DialogUtils dialogUtils;
    private SPUtil spUtil;
    private String userId;
    private RecyclerView recycle_idle;
    private SwipeRefreshLayout refresh;
    private IdleRoomAdapter adapter;
    private SpRoomAdapter spRoomAdapter;
    //下拉选择器
    private Spinner sp_room,sp_state;
    /**
     * The activity itself; it is used for dialogs, SPUtil and intents, and is cast back to
     * Activity for transition animations.
     */
    private Context context;
    /**
     * Id of the room picked in sp_room, taken from dataEntities by position; it stays null until
     * the first selection.
     */
    private String roomId;
    /**
     * State code sent to the server, copied from value by the position picked in sp_state; ""
     * means no state filter.
     */
    private String state="";
    /**
     * "refresh" hides the progress dialog during a load; the state spinner sets "true", which is
     * not "refresh", so its loads show the dialog.
     */
    private String Refresh="";
    /**
     * Rooms returned by GetEasyRoomList; the spinner adapter is built from the same list, so a
     * spinner position indexes straight into it.
     */
    private List<RoomListEntity.DataEntity> dataEntities=new ArrayList<>();
    /**
     * Spinner labels, paired by index with value: picking position 3 sends state "3", and position
     * 0 sends "". Both arrays must keep the same length and order.
     */
    private final String []name = {
            "全部", "待审", "审核中"
            ,"有效", "否定"
            ,"终止","待受理","待签字"
    };
    private final String []value = {
            "", "1", "2"
            ,"3", "4"
            ,"5","6","7"
    };
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_idle_room_owner;
    }

    @Override
    public void initView() {
        super.initView();
        context=this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        layout_back = getView(R.id.layout_back);
        tv_title = getView(R.id.tv_center);
        refresh=getView(R.id.refresh);
        recycle_idle=getView(R.id.recycle_idle);
        sp_room=getView(R.id.sp_room);
        sp_state=getView(R.id.sp_state);
        tv_title.setText("房屋闲置");
        dialogUtils = new DialogUtils(context);
        spUtil=new SPUtil(context);
        // Falls back to "" when no user id is stored, and that value is then sent as the userId
        // parameter.
        userId=spUtil.getString("userId", "");
        // Only the rooms are requested here; the application list is loaded solely through the
        // handler, triggered by the spinner listeners or other events.
        GetEasyRoomList(userId);
        sp_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is used on dataEntities, so this relies on that list matching the
                // items of the room spinner's adapter.
                roomId=dataEntities.get(position).getId()+"";
                Message msg=new Message();
                msg.arg1=3;
                handler.sendMessage(msg);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<String> arr_adapter= new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, name);
        sp_state.setAdapter(arr_adapter);
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //刷新标志
                Refresh="true";
                // Maps the picked label to its code through the parallel value array.
                state=value[position];
                Message msg=new Message();
                msg.arg1=2;
                handler.sendMessage(msg);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_idle.setLayoutManager(layoutManager);
        adapter=new IdleRoomAdapter(this);
        adapter.setCallBack(new IdleRoomAdapter.OnClickCallBack() {
            @Override
            public void click(IdleRoomListEntity.DataEntity dataEntity) {
                //房屋闲置申请点击事件
                new IdleRoomDialog(context,R.style.dialog, new IdleRoomDialog.OnCloseListener() {
                    @Override
                    public void Details(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            //闲置详细
                            Intent intent=new Intent(context,IdleRoomOwnerDetailActivity.class);
                            // The detail screen gets the application id, its file path, its state
                            // and its room id, with the ids turned into strings.
                            intent.putExtra("actFlag",dataEntity.getId()+"");
                            intent.putExtra("path",dataEntity.getIdleFile());
                            intent.putExtra("state",dataEntity.getState());
                            intent.putExtra("roomId",dataEntity.getRoomId()+"");
                            startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void IdleFile(Dialog dialog, boolean confirm) {
                        if(confirm){
                            // Applications in these three states open the upload screen; all other
                            // states open IdleRoomFileOwnerActivity with the same id and state.
                            if(dataEntity.getState().equals("待受理")||dataEntity.getState().equals("待签字")||dataEntity.getState().equals("否定")){
                                //点击附件上传
                                Intent intent=new Intent(context,UploadIdleRoomFileActivity.class);
                                intent.putExtra("actFlag",dataEntity.getId()+"");
                                intent.putExtra("state",dataEntity.getState());
                                startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                            }else{
                                //点击附件查看
                                Intent intent=new Intent(context,IdleRoomFileOwnerActivity.class);
                                intent.putExtra("actFlag",dataEntity.getId()+"");
                                intent.putExtra("state",dataEntity.getState());
                                startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                            }
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Cancel(Dialog dialog, boolean confirm) {
                        if(confirm){
                            dialog.dismiss();
                        }
                    }
                }).setDetails("闲置详细").setIdleFile("闲置附件").setTitle("房屋闲置").setCancelButton("取消").setshow();
            }

            @Override
            public void clickLong(IdleRoomListEntity.DataEntity dataEntity) {
                //房屋闲置申请长按事件
                if(dataEntity.getState().equals("待受理")||dataEntity.getState().equals("待签字")){
                    showNormalDialog(dataEntity.getId()+"");
                }
            }
        });
        initPullRefresh();
        layout_back.setOnClickListener(view -> {
            finish();
        });
    }
    /**
     * @param userId
     * 查询用户下房屋信息
     */
    private void GetEasyRoomList(String userId){
        // onError does nothing, so after a failed request the room spinner has no adapter and no
        // room can be picked.
        OkHttpUtils.get().url(getUrl()+"/api/RoomApp/GetEasyRoomList").
                addParam("userId", userId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        //获取数据接口出错
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        RoomListEntity entity = JSON.parseObject(response, RoomListEntity.class);
                        if(entity.isSuccess()){
                            // The stored list and the spinner adapter come from the same response,
                            // which keeps the positions aligned for onItemSelected.
                            dataEntities=entity.getData();
                            spRoomAdapter=new SpRoomAdapter(context,entity.getData());
                            sp_room.setAdapter(spRoomAdapter);
                        }
                    }
                });
    }
    /**
     * @param userId
     * 房屋闲置申请列表
     */
    private void GetIdleRoomList(String userId,String roomId,String state){
        // A pull-to-refresh already shows its own indicator, so the progress dialog is skipped
        // while Refresh is "refresh".
        if(!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        // Only userId, roomId and state carry values; search, startTime, endTime, start and limit
        // are always sent empty.
        OkHttpUtils.get().url(getUrl() + "/api/IdleRoomApp/GetIdleRoomList")
                .addParam("userId", userId)
                .addParam("roomId", roomId)
                .addParam("state",state)
                .addParam("search","")
                .addParam("startTime","")
                .addParam("endTime","")
                .addParam("start","")
                .addParam("limit","")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        String error=validateError(e, response);
                        dialogUtils.showError(error);
                        // The swipe indicator is stopped on error as well, so a failed
                        // pull-to-refresh does not keep spinning.
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        IdleRoomListEntity entity = JSON.parseObject(response, IdleRoomListEntity.class);
                        if(entity.isSuccess()){
                            // On success the list is replaced and the adapter is set again. On
                            // failure only the dialog and the indicator are cleared, so the
                            // previous list stays on screen.
                            dialogUtils.dismiss();
                            adapter.setList(entity.getData());
                            recycle_idle.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        }else{
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }
    /**
     * Here id is the application id of the long-pressed entry. A successful response hands the
     * server's message to the handler as code 10.
     */
    private void DeleteIdleRoom(String id){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/IdleRoomApp/DeleteIdleRoom")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        String error=validateError(e, response);
                        dialogUtils.showError(error);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            Message msg=new Message();
                            msg.arg1=10;
                            msg.obj=entity.getData();
                            handler.sendMessage(msg);
                        }else{
                            dialogUtils.showWarning();
                        }
                    }
                });
    }
    private void showNormalDialog(String id){
        AlertDialog.Builder normalDialog=new AlertDialog.Builder(this);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        normalDialog.setPositiveButton("确定",
                (dialog, which) -> {
                    DeleteIdleRoom(id);
                });
        normalDialog.setNegativeButton("关闭",
                (dialog, which) -> {
                    dialog.dismiss();
                });
        normalDialog.show();
    }
    /**
     * Codes 3 (room picked), 2 (state picked) and 11 (pull-to-refresh) all reload with the current
     * fields. Code 10 shows the delete result and reloads only if the dialog reports true.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1==3||msg.arg1==2||msg.arg1==11){
                GetIdleRoomList(userId, roomId,state);
            }
            if(msg.arg1==10){
                String s = msg.obj.toString();
                new CustomeDialog(context, s, flag -> {
                    if (flag) {
                        GetIdleRoomList(userId, roomId,state);
                    }
                })
                        .setTitle("删除提示")
                        .show();
            }
        }
    };
    private void initPullRefresh() {
        //设置监听器
        refresh.setOnRefreshListener(() -> {
            // The flag is set before posting, so the reload triggered by code 11 skips the
            // progress dialog.
            Refresh="refresh";
            Message msg=new Message();
            msg.arg1=11;
            handler.sendMessage(msg);
        });
    }
}
