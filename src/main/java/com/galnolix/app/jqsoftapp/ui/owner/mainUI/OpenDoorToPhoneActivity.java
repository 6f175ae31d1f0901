/*
 * Shows the signed-in owner's name and phone with a list of their rooms, and opens one of two
 * door-opening screens for the chosen room. initView sets up the views, starts GetCustomerInfo and
 * registers the adapter's selection callback. The network response fills the list and, when the
 * owner has exactly one room, selects it automatically. The selection callback and the response
 * handler both set roomId, roomName, houseNo and communitycode, which the two buttons read and
 * pass on as intent extras. A button opens its screen only when roomId is non-empty, so nothing
 * opens until a room is chosen or selected automatically.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ComplainRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 手机开门
 */
public class OpenDoorToPhoneActivity extends BaseActivity {
    private Context context;
    private TextView tvName;
    private RecyclerView recycelRoom;
    private ComplainRoomAdapter adapter;
    /**
     * These hold the current room selection and are shared by the adapter callback, the network
     * response and both click handlers. All of them are null until a room is selected.
     */
    private String roomId, roomName,houseNo,communitycode;
    private DialogUtils dialogUtils;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        LinearLayout layoutQrCode = (LinearLayout) findViewById(R.id.layout_qrCode);
        LinearLayout layoutBlueth = (LinearLayout) findViewById(R.id.layout_blueth);
        tvName = (TextView) findViewById(R.id.tv_name);
        recycelRoom = (RecyclerView) findViewById(R.id.recycel_room);

        tvCenter.setText("手机开门");
        // This must be created before GetCustomerInfo runs, because that call shows the progress
        // dialog straight away.
        dialogUtils=new DialogUtils(context);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycelRoom.setLayoutManager(mLayoutManager);
        adapter = new ComplainRoomAdapter(context);
        // The request runs asynchronously. The adapter is attached to the RecyclerView only when
        // the response arrives, so the list stays empty until then.
        GetCustomerInfo(getLoginUserId());
        adapter.setItemClick(new ComplainRoomAdapter.OnItemClick() {
            @Override
            public void select(CustomerInfoEntity.DataEntity.ChListEntity chListEntity, int position) {
                // Position -1 is how the adapter reports that nothing is selected. Clearing roomId
                // makes both buttons show the choose-a-room toast instead of navigating.
                if (position == -1) {
                    //未选择
                    roomId = "";
                    roomName = "";
                } else {
                    roomId = chListEntity.getRoomId() + "";
                    roomName = chListEntity.getRoomFullName();
                    // Builds the room code from a '-'-separated room name, which must have at
                    // least three parts. The first two parts get a leading zero when they are one
                    // character or shorter. The third part gets one leading zero unless it is
                    // already longer than three characters. For example, "1-2-301" becomes "01" +
                    // "02" + "0301" = "01020301".
                    String houseNo0=chListEntity.getRoomName();
                        String house1;
                        String house2;
                        String house3;
                    if (houseNo0.split("-")[0].length()>1){
                        house1=houseNo0.split("-")[0];
                    }else{
                        house1="0"+houseNo0.split("-")[0];
                    }
                    if (houseNo0.split("-")[1].length()>1){
                        house2=houseNo0.split("-")[1];
                    }else{
                        house2="0"+houseNo0.split("-")[1];
                    }
                    if (houseNo0.split("-")[2].length()>3){
                        house3=houseNo0.split("-")[2];
                    }else{
                        house3="0"+houseNo0.split("-")[2];
                    }
                    houseNo=house1+house2+house3;
                    communitycode=chListEntity.getProNumber();
                }
            }

            @Override
            public void click(CustomerInfoEntity.DataEntity.ChListEntity chListEntity) {
            }
        });
        // Both buttons pass the same three extras. The room's full name travels under the key
        // "actFlag", which the next screen shows in its title.
        layoutBlueth.setOnClickListener((View v) -> {
            if (!StringUtil.isNull(roomId)) {
                Intent intent = new Intent(context, OpenDoorActivity.class);
                intent.putExtra("actFlag", roomName);
                intent.putExtra("houseNo", houseNo);
                intent.putExtra("communitycode", communitycode);
                startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }else{
                showToast("请选择房间");
            }
        });
        layoutQrCode.setOnClickListener((View v) -> {
            if (!StringUtil.isNull(roomId )){
                Intent intent=new Intent(context, OpenORCodeDoorActivity.class);
                intent.putExtra("actFlag",roomName);
                intent.putExtra("houseNo",houseNo);
                intent.putExtra("communitycode",communitycode);
                startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }else{
                showToast("请选择房间");
            }
        });
        layoutBack.setOnClickListener((View v) -> {
            finish();
        });

    }

    //获取用户信息
    private void GetCustomerInfo(String id) {
        // Shows the progress dialog, then fetches the customer record for the given id. Every
        // callback branch closes the dialog, through either showError or dismiss.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetCustomerInfo")
                .addParam("customerId", id)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // validateError turns the exception and response into the text the error
                        // dialog shows.
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String str, int id) {
                        // fastjson maps the body onto CustomerInfoEntity. isSuccess then decides
                        // between filling the screen and closing the dialog without a message.
                        CustomerInfoEntity info = JSON.parseObject(str, CustomerInfoEntity.class);
                        if (info.isSuccess()) {
                            dialogUtils.dismiss();
                            tvName.setText("业主姓名 : " + info.getData().getCustormerName() + "   电话 : " + info.getData().getMobile());
                            // With exactly one room, the selection is made here using the same
                            // room-code rules as the select callback, so the buttons work without
                            // a tap. With zero or several rooms, the owner must pick one.
                            if (info.getData().getChList().size() == 1) {
                                roomId = info.getData().getChList().get(0).getRoomId() + "";
                                roomName = info.getData().getChList().get(0).getRoomFullName();
                                String houseNo0=info.getData().getChList().get(0).getRoomName();
                                String house1;
                                String house2;
                                String house3;
                                if (houseNo0.split("-")[0].length()>1){
                                    house1=houseNo0.split("-")[0];

                                }else{
                                    house1="0"+houseNo0.split("-")[0];
                                }
                                if (houseNo0.split("-")[1].length()>1){
                                    house2=houseNo0.split("-")[1];
                                 }else{
                                    house2="0"+houseNo0.split("-")[1];
                                 }
                                if (houseNo0.split("-")[2].length()>3){
                                    house3=houseNo0.split("-")[2];
                                  }else{
                                    house3="0"+houseNo0.split("-")[2];
                                    }

                                houseNo=house1+house2+house3;
                                communitycode=info.getData().getChList().get(0).getProNumber();
                            }
                            // The room list is handed over and the adapter is attached only now,
                            // after initView has already registered its click callback.
                            adapter.setList(info.getData().getChList());
                            recycelRoom.setAdapter(adapter);
                        } else {
                            // A response marked unsuccessful only closes the dialog. No message is
                            // shown and the list stays empty.
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_opendoor_phone;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
