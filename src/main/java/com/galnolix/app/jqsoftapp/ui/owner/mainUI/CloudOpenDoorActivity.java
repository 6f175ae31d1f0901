/*
 * Lets an owner start a cloud intercom call for one of their rooms. On start it fetches the
 * customer's info using the login user id, shows the owner's name and phone, and fills a room
 * list. Choosing a room stores roomId, houseNo and communitycode in fields that the intercom
 * button reads later; having exactly one room sets them automatically. Both the adapter's select
 * callback and the server response write these same three fields. The button joins communitycode
 * and houseNo into houseNu and passes it to AjbDoorBell.connectServer, so a room must be set
 * before the tap.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.call.api.AjbDoorBell;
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

public class CloudOpenDoorActivity extends BaseActivity {
    private Context context;
    private TextView tvName;
    private RecyclerView recycelRoom;
    private ComplainRoomAdapter adapter;
    private DialogUtils dialogUtils;
    /**
     * Set to an empty string after a deselect; the intercom button only connects while
     * StringUtil.isNull(roomId) is false.
     */
    private String roomId;
    /**
     * Zero-padded building, unit and room parts joined, for example "03020101" for the room name
     * "3-2-101".
     */
    private String houseNo;
    private String communitycode;
    /**
     * Last code handed to connectServer: communitycode followed by houseNo.
     */
    private String houseNu;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_cloud_opendoor;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        tvName = findViewById(R.id.tv_name);
        recycelRoom = findViewById(R.id.recycel_room);
        LinearLayout layoutCloud = findViewById(R.id.layout_cloud);
        tvCenter.setText("云对讲");
        dialogUtils = new DialogUtils(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycelRoom.setLayoutManager(manager);
        adapter = new ComplainRoomAdapter(context);
        // The request runs asynchronously, and its success callback is the only place the adapter
        // is attached to the RecyclerView, so the select listener set below is in place before any
        // row can be tapped.
        GetCustomerInfo(getLoginUserId());
        adapter.setItemClick(new ComplainRoomAdapter.OnItemClick() {
            @Override
            public void select(CustomerInfoEntity.DataEntity.ChListEntity entity, int position) {
                // Position -1 clears only roomId; houseNo and communitycode keep their old values,
                // but the button ignores them while roomId is empty.
                if (position == -1) {
                    roomId = "";
                } else {
                    roomId = String.valueOf(entity.getRoomId());
                    String roomName = entity.getRoomName();

                    // The room name is split on "-" as building-unit-room. Building and unit get
                    // one leading zero when they are a single character, and room gets one when it
                    // has three or fewer characters. So "3-2-101" gives "03", "02" and "0101".
                    String building = roomName.split("-")[0].length() > 1 ? roomName.split("-")[0] : "0"+ roomName.split("-")[0];
                    String unit = roomName.split("-")[1].length() > 1 ? roomName.split("-")[1] : "0"+ roomName.split("-")[1];
                    String room = roomName.split("-")[2].length() > 3 ? roomName.split("-")[2] : "0"+ roomName.split("-")[2];

                    houseNo = building + unit + room;
                    communitycode = entity.getProNumber();
                }
            }

            @Override
            public void click(CustomerInfoEntity.DataEntity.ChListEntity entity) {

            }
        });
        layoutCloud.setOnClickListener(v -> {
            // The code sent is the project number followed by the padded room digits, for example
            // communitycode plus "03020101".
            if (!StringUtil.isNull(roomId)) {
                houseNu = communitycode + houseNo;
                AjbDoorBell.connectServer(context, houseNu);
            } else {
                showToast("请选择房间");
            }
        });
        layoutBack.setOnClickListener(v -> finish());
    }

    private void GetCustomerInfo(String customerId) {
        dialogUtils.showProgressDialog();
        // customerId goes as a query parameter; on failure the dialog shows the message built by
        // validateError.
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetCustomerInfo")
                .addParam("customerId", customerId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String s, int i) {
                CustomerInfoEntity entity = JSON.parseObject(s, CustomerInfoEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    tvName.setText("业主姓名 : " + entity.getData().getCustormerName() + "   电话 : " + entity.getData().getMobile());
                    // With exactly one room, that room is selected automatically using the same
                    // padding as the select callback, so the button works without tapping the
                    // list; with several rooms the user must pick one.
                    if (entity.getData().getChList().size() == 1) {
                        roomId = String.valueOf(entity.getData().getChList().get(0).getRoomId());
                        String roomNmae = entity.getData().getChList().get(0).getRoomName();
                        String building = roomNmae.split("-")[0].length() > 1 ? roomNmae.split("-")[0] : "0"+ roomNmae.split("-")[0];
                        String unit = roomNmae.split("-")[1].length() > 1 ? roomNmae.split("-")[1] : "0"+ roomNmae.split("-")[1];
                        String room = roomNmae.split("-")[2].length() > 3 ? roomNmae.split("-")[2] : "0"+ roomNmae.split("-")[2];

                        houseNo = building + unit + room;

                        communitycode = entity.getData().getChList().get(0).getProNumber();
                    }
                    adapter.setList(entity.getData().getChList());
                    recycelRoom.setAdapter(adapter);
                } else {
                    // An unsuccessful response only closes the progress dialog, leaving the name
                    // text and the room list unfilled.
                    dialogUtils.dismiss();
                }
            }
        });
    }
}
