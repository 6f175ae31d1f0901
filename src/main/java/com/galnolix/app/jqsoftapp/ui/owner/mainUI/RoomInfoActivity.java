/*
 * Shows the signed-in customer's name, ID number and rooms, all from one GetCustomerInfo response.
 * Tapping a room opens a RoomInfoDialog with buttons for co-residents, pets and vehicles. The
 * tapped room's id and list position go into the fields roomId and index before the dialog is
 * built. Each button then passes them as Intent extras to its activity; the pet and vehicle
 * buttons also pass the row's yzId. The adapter is created only inside a successful response.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CustomerCheckInfoAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.RoomInfoDialog;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class RoomInfoActivity extends BaseActivity {
    TextView tvCustomerName, tvIDcard;
    RecyclerView recycleRoom;
    CustomerCheckInfoAdapter adapter;
    Context context;
    DialogUtils dialogUtils;
    /**
     * Values of the last tapped row, read by the dialog callbacks when a button is pressed; a
     * later tap overwrites them for any dialog opened afterwards.
     */
    String roomId;
    int index;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_myhouse_info;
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
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvIDcard = (TextView) findViewById(R.id.tv_IDcard);
        recycleRoom = (RecyclerView) findViewById(R.id.recycle_room);
        tv_center.setText("客户信息");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleRoom.setLayoutManager(layoutManager);
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Uses an empty id when no "userId" is stored in preferences.
        String customerId = spUtil.getString("userId", "");
        getInfo(customerId);
        layout_back.setOnClickListener(view -> finish());
    }

    private void getInfo(String customerId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetCustomerInfo").addParam("customerId", customerId).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e,response));
            }

            @Override
            public void onResponse(String response, int id) {
                // Logs the raw response body before parsing, which helps match server output to
                // what is displayed.
                LogE("获取房间信息:" + response);
                if (response != null) {
                    CustomerInfoEntity infoEntity = JSON.parseObject(response, CustomerInfoEntity.class);
                    if (infoEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        // Name and ID number come from the same data object as the room list, so
                        // all three update together.
                        tvCustomerName.setText(infoEntity.getData().getCustormerName());
                        tvIDcard.setText(infoEntity.getData().getPaperNo());
                        // A new adapter is built with the response's room list and replaces any
                        // earlier one.
                        adapter = new CustomerCheckInfoAdapter(context, infoEntity.getData().getChList());
                        recycleRoom.setAdapter(adapter);
                        // The click callback supplies the row's entity and its position in the
                        // list.
                        adapter.setCilck((entity, position) -> {
                            // The id becomes a String by concatenating it with "", matching the
                            // String extra that the target activities read.
                            roomId = entity.getRoomId() + "";
                            index = position;
                            // The dialog uses the R.style.dialog theme. Each of the four callbacks
                            // acts only when yes is true.
                            new RoomInfoDialog(context, R.style.dialog, new RoomInfoDialog.OnCloseListener() {
                                @Override
                                public void LookRoom(Dialog dialog, boolean yes) {
                                    if (yes) {
                                        // The button labelled for co-residents opens
                                        // CheckRoomInfoActivity, not a member screen.
                                        Intent intent = new Intent(context, CheckRoomInfoActivity.class);
                                        intent.putExtra("roomId", roomId);
                                        intent.putExtra("position", index);
                                        startActivity(intent);
                                        ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                                        // The dialog is dismissed only after the next activity has
                                        // been started.
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void LookPet(Dialog dialog, boolean yes) {
                                    if (yes) {
                                        Intent intent = new Intent(context, PetInfoActivity.class);
                                        intent.putExtra("roomId", roomId);
                                        intent.putExtra("position", index);
                                        // yzId is read from the tapped entity captured by the
                                        // lambda, not from a field, so it always matches the row
                                        // that opened this dialog.
                                        intent.putExtra("yzId", entity.getYzId() + "");
                                        startActivity(intent);
                                        ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void LookCar(Dialog dialog, boolean yes) {
                                    if (yes) {
                                        Intent intent = new Intent(context, DrivingLicenseInfoActivity.class);
                                        intent.putExtra("roomId", roomId);
                                        intent.putExtra("position", index);
                                        intent.putExtra("yzId", entity.getYzId() + "");
                                        startActivity(intent);
                                        ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void Cancel(Dialog dialog, boolean yes) {
                                    if (yes) {
                                        dialog.dismiss();
                                    }
                                }
                            }).setTitle("相关信息").setLookRoom("同住人信息").setLookPet("宠物信息").setCancelButton("取消")
                                    .setLookCar("车辆信息")
                                    .setshow();
                        });
                    } else {
                        // On a failed result the progress dialog is dismissed and a "no data"
                        // toast is shown instead of a warning dialog.
                        dialogUtils.dismiss();
                        ToastUtil.showToast(context, "暂无数据");
                    }
                }
            }
        });
    }
}
