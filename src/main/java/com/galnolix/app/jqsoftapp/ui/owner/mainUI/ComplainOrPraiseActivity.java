/*
 * Room picker shown before making a complaint or giving praise. The customer's name and rooms are
 * loaded with the user id saved in SPUtil and shown in a list. The adapter's select callback keeps
 * roomId and roomName up to date. The complaint and praise buttons pass the chosen room to their
 * screens; the praise screen also gets the project id from "actFlag". When the customer has
 * exactly one room, it is preselected so either button works without a tap.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ComplainRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 投诉或表扬,选择房间界面
 */
public class ComplainOrPraiseActivity extends BaseActivity {
    private Context context;
    private DialogUtils dialogUtils;
    private RecyclerView recycleRoom;
    /**
     * roomId and roomName hold the current selection. They are written by the select callback and
     * by the one-room preselect, and read by both buttons.
     */
    private String projectId,phone,roomId,roomName;
    private ComplainRoomAdapter adapter;
    private TextView tvName;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_complain_praise;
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
        // Here "actFlag" holds the project id, which is only forwarded to the praise screen.
        projectId=getIntent().getStringExtra("actFlag");

        LinearLayout layoutBack=findViewById(R.id.layout_back);
        TextView tvCenter=findViewById(R.id.tv_center);
        recycleRoom=findViewById(R.id.recycleRoom);
        Button btnComplain=findViewById(R.id.btn_complain);
        Button btnPraise=findViewById(R.id.btn_praise);
        tvName=findViewById(R.id.tv_name);
        tvCenter.setText("投诉表扬");

        SPUtil spUtil=new SPUtil(context);
        dialogUtils=new DialogUtils(context);
        String customerId=spUtil.getString("userId","");
        phone=spUtil.getString("phone","");

        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleRoom.setLayoutManager(layoutManager);

        adapter=new ComplainRoomAdapter(context);
        // The request starts before the click listener is set, but the adapter is attached to the
        // list only in the response, so the listener is in place before any row can be tapped.
        GetCustomerInfo(customerId);
        adapter.setItemClick(new ComplainRoomAdapter.OnItemClick() {
            @Override
            public void select(CustomerInfoEntity.DataEntity.ChListEntity chListEntity, int pos) {
                // A position of -1 means the selection was cleared, so both values are blanked.
                if (pos==-1){
                    roomId="";
                    roomName="";
                }else{
                    roomId=chListEntity.getRoomId()+"";
                    roomName=chListEntity.getRoomFullName();
                }
            }

            @Override
            public void click(CustomerInfoEntity.DataEntity.ChListEntity chListEntity) {

            }
        });

        btnComplain.setOnClickListener(v->{
            // A room must be chosen first; otherwise a toast asks for one and nothing opens.
            if (!StringUtil.isNull(roomId)){
                Intent intent=new Intent(context, ComplainRegisterActivity.class);
                intent.putExtra("actFlag",roomId);
                intent.putExtra("roomName",roomName);
                startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }else {
                showToast("请选择房间");
            }
        });

        // Same check as the complaint button; the praise screen also gets projectId.
        btnPraise.setOnClickListener(v->{
            if (!StringUtil.isNull(roomId)){
                Intent intent=new Intent(context, AddPraiseActivity.class);
                intent.putExtra("actFlag",roomId);
                intent.putExtra("roomName",roomName);
                intent.putExtra("projectId",projectId);
                startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }else {
                showToast("请选择房间");
            }
        });

        layoutBack.setOnClickListener(v->finish());
    }

    private void GetCustomerInfo(String customerId){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl()+ "/api/CustomerApp/GetCustomerInfo")
                .addParam("customerId",customerId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        CustomerInfoEntity entity=JSON.parseObject(response,CustomerInfoEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            // The name comes from the response and the phone from preferences.
                            tvName.setText("业主姓名 : "+entity.getData().getCustormerName()+"   电话 : "+phone);
                            // With exactly one room, its id and full name are stored at once, so
                            // the buttons work without a selection. With several rooms, nothing is
                            // selected until a tap.
                            if (entity.getData().getChList().size()==1){
                                roomId=entity.getData().getChList().get(0).getRoomId()+"";
                                roomName=entity.getData().getChList().get(0).getRoomFullName();
                            }
                            adapter.setList(entity.getData().getChList());
                            recycleRoom.setAdapter(adapter);
                        }else {
                            // An unsuccessful reply only closes the dialog and shows no warning,
                            // leaving the room list empty.
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
}
