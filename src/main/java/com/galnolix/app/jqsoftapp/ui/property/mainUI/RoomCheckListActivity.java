/*
 * Shows the acceptance items for one room, customer and take date, and lets the user accept or
 * view each item. initView reads the room details from the Intent extras and fills the header. It
 * also writes roomId, customerId and takeDate through SPUtil, then loads the list with GetYSXMList
 * into a RecyclerView adapter. When a row's OnItemCheckNo fires, a dialog either launches
 * RoomCheckUpdateActivity for result 102 or asks GetYSXM whether any records exist before opening
 * the detail screen. A result of 101 from the update screen reloads the list. Both the back button
 * and the back key call IsYSAll, whose answer decides between finishing and a warning dialog.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RoomCheckListAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CheckProjectDialog;
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.YSXMEntity;
import com.galnolix.app.jqsoftapp.entity.YSXMListEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 验收列表 页面
 */

public class RoomCheckListActivity extends BaseActivity {
    private RecyclerView reycleProject;
    private RoomCheckListAdapter adapter;
    private DialogUtils dialogUtil;
    /**
     * customerId, roomId and takeDate are set once in initView and reused by every request, Intent
     * and reload.
     */
    private String customerId;
    private String roomId;
    private String takeDate;
    private Context context;
    /**
     * Kept as a field only so that onActivityResult can repeat the list request with the same
     * user.
     */
    private String userId;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // The room id arrives in the "actFlag" extra, not in a "roomId" extra, so callers must put
        // it under that key.
        roomId = getIntent().getStringExtra("actFlag");
        String roomNo = getIntent().getStringExtra("roomNo");
        String name = getIntent().getStringExtra("name");
        takeDate = getIntent().getStringExtra("takeDate");
        customerId = getIntent().getStringExtra("customerId");
        String address = getIntent().getStringExtra("address");

        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        TextView tvRoomNum = findViewById(R.id.tv_room_num);
        TextView tvRoomName = findViewById(R.id.tv_room_name);
        TextView tvAcceptanceTime = findViewById(R.id.tv_acceptance_time);
        TextView tvAcceptanceRoom = findViewById(R.id.tv_acceptance_room);
        reycleProject = findViewById(R.id.reycle_project);

        tvCenter.setText("验收表");
        tvRoomNum.setText(roomNo);
        tvRoomName.setText(name);
        tvAcceptanceTime.setText(takeDate);
        tvAcceptanceRoom.setText(address);
        SPUtil spUtil = new SPUtil(context);
        dialogUtil = new DialogUtils(context);

        // Falls back to an empty string when no "userId" is stored, and the list request is still
        // sent with that value.
        userId = spUtil.getString("userId", "");
        // The three values are stored under "roomId", "customerId" and "time"; takeDate goes under
        // "time", not "takeDate".
        spUtil.put("roomId", roomId);
        spUtil.put("customerId", customerId);
        spUtil.put("time", takeDate);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reycleProject.setLayoutManager(linearLayoutManager);
        reycleProject.setNestedScrollingEnabled(false);
        reycleProject.setHasFixedSize(true);
        reycleProject.setFocusable(false);
        // The "未验收" mode string goes to the adapter; the adapter is handed to the RecyclerView
        // only after a successful list response.
        adapter = new RoomCheckListAdapter(context,"未验收");
        GetYSXMList(userId, customerId, roomId, takeDate);
        // Only OnItemCheckNo does anything on this screen; OnItemCheckOk is left empty.
        adapter.setOnChildItemPosition(new RoomCheckListAdapter.OnItemClickCallBack() {

            @Override
            public void OnItemCheckOk(int position, YSXMListEntity.DataEntity bean) {

            }

            @Override
            public void OnItemCheckNo(int position, YSXMListEntity.DataEntity bean) {
                // The numeric ids become strings by concatenating with "", because the extras and
                // query params below take strings. They are final so the anonymous dialog listener
                // can capture them.
                final String ysxmId = bean.getYsxmId() + "";
                final String ysxm = bean.getYsxmName();
                final String id = bean.getId() + "";
                // The dialog offers three buttons: "验收" reaches onClick, "查看" reaches onLook and
                // "取消" reaches onCancel. Each handler acts only when confirm is true.
                new CheckProjectDialog(context, R.style.dialog, new CheckProjectDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Intent intent = new Intent(context, RoomCheckUpdateActivity.class);
                            intent.putExtra("ysxm", ysxm);
                            intent.putExtra("roomId", roomId);
                            intent.putExtra("customerId", customerId);
                            intent.putExtra("takeDate", takeDate);
                            intent.putExtra("ysxmId", ysxmId);
                            intent.putExtra("enterID", id);
                            // Request code 102 must match the check in onActivityResult, or the
                            // list will not refresh after an item is accepted.
                            startActivityForResult(intent, 102);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onLook(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The dialog closes straight away, but the detail screen opens later,
                            // only if the asynchronous GetYSXM response reports records.
                            GetYSXM(roomId, customerId, takeDate, ysxmId, ysxm, id);
                            dialog.dismiss();
                        }
                    }
                }).setTitle("验收项目").setLookImg("查看").setUpdate("验收").setCancel("取消").setshow();
            }

        });
        // The back button does not finish directly; it goes through the same server check as the
        // back key.
        layoutBack.setOnClickListener(v -> {
            IsYSAll(roomId);
        });

    }

    /**
     * @param userId     用户ID
     * @param customerId 客户ID
     * @param roomId     房产ID
     * @param takeDate   验收日期
     */
    private void GetYSXMList(String userId, String customerId, String roomId,
                             String takeDate) {
        // Every outcome below dismisses the progress dialog: a network error, a null or
        // unsuccessful body, and a success.
        dialogUtil.showProgressDialog();
        OkHttpUtils.
                get().url(getUrl() + "/api/CustomerTakeRoomApp/GetYSXMList")
                .addParam("userId", userId)
                .addParam("customerId", customerId)
                .addParam("roomId", roomId)
                .addParam("takeDate", takeDate)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtil.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                YSXMListEntity entity = JSON.parseObject(response, YSXMListEntity.class);
                // The null check covers a body that fastjson parses to null; such a body is
                // handled like an unsuccessful response.
                if (entity != null && entity.isSuccess()) {
                    dialogUtil.dismiss();
                    adapter.setData(entity.getData());
                    // The adapter is attached again on each successful load, so a reload after
                    // result 101 rebinds the same adapter with fresh data.
                    reycleProject.setAdapter(adapter);
                } else {
                    dialogUtil.dismiss();
                }
            }
        });
    }

    /**
     * Shown when IsYSAll answers "否". "退出" finishes the screen anyway, and "继续" only closes the
     * dialog.
     */
    private void GoBackShow() {
        new IosDialog(context, new IosDialog.DialogClick() {
            @Override
            public void Confirm(AlertDialog dialog, boolean confirm) {
                if (confirm) {
                    finish();
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(AlertDialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                }
            }
        }).setSelectPositive("退出").setSelectNegative("继续").setTitle("消息提示")
                .setMessage("你还未完成全部验收项目，退出将无法签字").showDialog();

    }

    /**
     * Back never finishes the screen directly; only IsYSAll's answer does. Other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            IsYSAll(roomId);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The record id param is named ids because the callback's own int parameter is called id and
     * would shadow it.
     */
    private void GetYSXM(final String roomId, final String customerId, final String takeDate, final String ysxmId, final String ysxm, final String ids) {
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetYSXM")
                .addParam("roomId", roomId)
                .addParam("customerId", customerId)
                .addParam("takeDate", takeDate)
                .addParam("ysxmId", ysxmId)
                .addParam("id", ids)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                YSXMEntity entity = JSON.parseObject(response, YSXMEntity.class);
                // An unsuccessful response or a network error does nothing, so the user sees no
                // reaction to "查看".
                if (entity.isSuccess()) {
                    // An empty data list means no acceptance record exists, so a message is shown
                    // instead of opening the detail screen.
                    if (entity.getData().size() != 0) {
                        Intent intent = new Intent(context, RoomCheckResultDetailActivity.class);
                        intent.putExtra("roomId", roomId);
                        intent.putExtra("customerId", customerId);
                        intent.putExtra("takeDate", takeDate);
                        intent.putExtra("ysxmId", ysxmId);
                        intent.putExtra("ysxm", ysxm);
                        intent.putExtra("enterID", ids);
                        // This screen opens the detail with "isCheck" set to false, the opposite
                        // of RoomCheckResultActivity.
                        intent.putExtra("isCheck", false);
                        startActivity(intent);
                    } else {
                        showDialog("该项目暂时没有验收");
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
        });
    }

    /**
     * Only the room id is sent. "是" finishes the screen, "否" shows GoBackShow, and any other data,
     * an unsuccessful response or a network error leaves the screen open.
     */
    private void IsYSAll(String roomId) {
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/IsYSAll")
                .addParam("roomId", roomId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    if (entity.getData().equals("是")) {
                        finish();
                    } else if (entity.getData().equals("否")) {
                        GoBackShow();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. 101 is the result expected from RoomCheckUpdateActivity, and 102
        // is the request sent from the dialog's accept button.
        if (resultCode == 101 && requestCode == 102) {
            GetYSXMList(userId, customerId, roomId, takeDate);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_acceptance_list;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
