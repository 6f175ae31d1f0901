/*
 * Lets an owner pick one of their rooms and then open either the password or the QR-code visitor
 * flow for it. initView requests the owner's profile from the server, and the response fills the
 * owner label and the room list and auto-selects the room when there is exactly one. A selection
 * through the adapter callback, or that auto-selection, fills roomId, roomName, houseNo and
 * communityCode. The two option buttons do nothing but show a hint until roomId is set, then pass
 * roomName, houseNo and communityCode to the next screen as extras.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class OpenDoorToVisitorActivity extends BaseActivity {

    private Context context;

    private DialogUtils dialogUtils;

    private RecyclerView recycleRoom;
    private ComplainRoomAdapter adapter;
    private TextView tvName;

    /**
     * Set only by a room selection or by the single-room auto-selection; the buttons check it with
     * StringUtil.isNull before moving on.
     */
    private String roomId;
    private String roomName;
    private String communityCode;
    private String houseNo;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_opendoor_visitor;
    }

    @Override
    public void initView() {
        super.initView();

        context = this;

        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();

        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        LinearLayout layout_QrCode = (LinearLayout) findViewById(R.id.layout_qrCode);
        LinearLayout layout_pwd = (LinearLayout) findViewById(R.id.layout_pwd);
        tvName = (TextView) findViewById(R.id.tv_name);
        recycleRoom = (RecyclerView) findViewById(R.id.recycleRoom);

        tv_center.setText("访客邀请");
        dialogUtils = new DialogUtils(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleRoom.setLayoutManager(linearLayoutManager);
        adapter = new ComplainRoomAdapter(context);

        // The room list is bound to the RecyclerView only after this request answers, so no rooms
        // show until then.
        GetCustomerInfo(getLoginUserId());

        adapter.setItemClick(new ComplainRoomAdapter.OnItemClick() {
            @Override
            public void select(CustomerInfoEntity.DataEntity.ChListEntity chListEntity,int position) {

                // Position -1 clears roomId and roomName but keeps the earlier houseNo and
                // communityCode; the buttons gate on roomId alone.
                if (position == -1) {
                    roomId = "";
                    roomName = "";
                } else {
                    roomId = chListEntity.getRoomId()+"";
                    roomName = chListEntity.getRoomFullName();

                    String str = chListEntity.getRoomName();
                    // Room names must have three "-"-separated parts, or indexing [2] throws
                    // ArrayIndexOutOfBoundsException. The first two parts get one leading "0" when
                    // they are at most one character long, the third when it is at most three:
                    // "3-1-201" gives "03" + "01" + "0201" = "03010201", while "12-10-1201" stays
                    // "12101201". Only one zero is ever added, so an empty part becomes "0".
                    String floor = str.split("-")[0].length() > 1 ? str.split("-")[0] : "0" + str.split("-")[0];
                    String dong = str.split("-")[1].length() > 1 ? str.split("-")[1] : "0" + str.split("-")[1];
                    String hao = str.split("-")[2].length() > 3 ? str.split("-")[2] : "0" + str.split("-")[2];

                    houseNo = floor + dong + hao;

                    // The room entry's project number travels with houseNo as the "communitycode"
                    // extra.
                    communityCode = chListEntity.getProNumber();
                }

            }

            @Override
            public void click(CustomerInfoEntity.DataEntity.ChListEntity chListEntity) {

            }
        });

        // Both buttons send the same three extras; the keys "actFlag", "houseNo" and
        // "communitycode" must match what the target activities read.
        layout_pwd.setOnClickListener(v -> {
            if (!StringUtil.isNull(roomId)){
                Intent intent = new Intent(context,OpenDoorToPwdActivity.class);
                intent.putExtra("actFlag",roomName);
                intent.putExtra("houseNo",houseNo);
                intent.putExtra("communitycode",communityCode);
                startActivity(intent);

                ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }else {

                showToast("请选择房间");
            }

        });

        layout_QrCode.setOnClickListener(v -> {


            if (!StringUtil.isNull(roomId)){

                // Same room check and extras as the password button, but this one opens
                // OpenDoorToQrCodeActivity.
                Intent intent = new Intent(context,OpenDoorToQrCodeActivity.class);
                intent.putExtra("actFlag",roomName);
                intent.putExtra("houseNo",houseNo);
                intent.putExtra("communitycode",communityCode);
                startActivity(intent);

                ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }else {

                showToast("请选择房间");
            }


        });

        layout_back.setOnClickListener(v -> finish());

    }

    /**
     * Fetches the logged-in customer's profile with a GET request under a progress dialog. On
     * success it fills the owner label, auto-selects a lone room and binds the room list. When
     * isSuccess is false it only closes the dialog and leaves the list empty, and a network
     * failure replaces the dialog with an error.
     */
    private void GetCustomerInfo(String UserId) {
        dialogUtils.showProgressDialog();

        OkHttpUtils
                .get()
                .url(getUrl() + "/api/CustomerApp/GetCustomerInfo")
                .addParam("customerId", UserId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CustomerInfoEntity customerInfoEntity = JSON.parseObject(response, CustomerInfoEntity.class);
                        if (customerInfoEntity.isSuccess()) {
                            dialogUtils.dismiss();

                            tvName.setText("业主姓名 : " + customerInfoEntity.getData().getCustormerName() +"   电话 : "+customerInfoEntity.getData().getMobile());

                            // With exactly one room, the same derivation as select runs so the
                            // owner can press a button without tapping the room; keep the two
                            // copies in step. Zero or several rooms leave roomId unset.
                            if (customerInfoEntity.getData().getChList().size() == 1){
                                roomId = customerInfoEntity.getData().getChList().get(0).getRoomId()+"";
                                roomName = customerInfoEntity.getData().getChList().get(0).getRoomFullName();

                                String str = customerInfoEntity.getData().getChList().get(0).getRoomName();
                                String floor = str.split("-")[0].length() > 1 ? str.split("-")[0] : "0" + str.split("-")[0];
                                String dong = str.split("-")[1].length() > 1 ? str.split("-")[1] : "0" + str.split("-")[1];
                                String hao = str.split("-")[2].length() > 3 ? str.split("-")[2] : "0" + str.split("-")[2];

                                houseNo = floor + dong + hao;

                                communityCode =customerInfoEntity.getData().getChList().get(0).getProNumber();
                            }

                            // The adapter is attached after setList, so the RecyclerView receives
                            // it already filled.
                            adapter.setList(customerInfoEntity.getData().getChList());
                            recycleRoom.setAdapter(adapter);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });

    }
}
