/*
 * Lists a customer's rooms on the acceptance-document screen and, for a tapped room, offers its
 * acceptance items or its document. initView loads the list through getInfo. A tap stores the room
 * id, take-room date and yzId in fields, then GetIsEnterYs asks the server about the room and
 * posts the answer to handler as an arg1 13 message. On "是", a CheckRoomFunDialog opens. Its
 * buttons either launch LookRoomCheckActivity from the stored fields or call GetYSDocName, which
 * opens the file or posts arg1 3 for the failure notice.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RoomCheckAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CheckRoomFunDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class RoomCheckInfoActivity extends BaseActivity {
    private Context context;
    private RecyclerView recycle_room_check;
    private DialogUtils dialogUtils;
    private RoomCheckAdapter adapter;
    /**
     * Take-room date of the last tapped room; when it is empty, the items button shows a toast
     * instead of opening LookRoomCheckActivity.
     */
    private String time;
    /**
     * Room id of the last tapped room, used by both GetIsEnterYs and GetYSDocName. A second tap
     * before the dialog is used changes which room the buttons act on.
     */
    private String Id;
    /**
     * Built from the server base URL, the /Upload/CheckRoomFile/ path and the name returned by
     * GetYSDocName.
     */
    private String filePath;
    private String customeId;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        TextView tv_center = (TextView) getView(R.id.tv_center);
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        recycle_room_check = (RecyclerView) getView(R.id.recycle_room_check);
        tv_center.setText("验收文档");
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        String userId = spUtil.getString("userId", "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycle_room_check.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new RoomCheckAdapter(context);
        // The saved user id is passed in as getInfo's customerId parameter.
        getInfo(userId);
        adapter.setCilck(entity -> {
            // String concatenation turns whatever getRoomId returns into text for the roomId
            // request parameter.
            Id = "" + entity.getRoomId();
            time = entity.getTakeRoomDate();
            customeId = "" + entity.getYzId();
            // The fields are set before the request so the handler and the dialog buttons can read
            // them once the answer arrives.
            GetIsEnterYs(Id);
        });
        layout_back.setOnClickListener(v -> {
            finish();
        });
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_room_check_info;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    private void getInfo(String customerId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetCustomerInfo")
                .addParam("customerId", customerId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null body is ignored, leaving the progress dialog open.
                        if (response != null) {
                            CustomerInfoEntity entity = JSON.parseObject(response, CustomerInfoEntity.class);
                            if (entity.isSuccess()) {
                                dialogUtils.dismiss();
                                // Rows come from getChList of the returned data, and the adapter
                                // is attached only at this point.
                                adapter.setEntities(entity.getData().getChList());
                                recycle_room_check.setAdapter(adapter);
                            } else {
                                // On an unsuccessful result the dialog closes with no message and
                                // the list stays empty.
                                dialogUtils.dismiss();
                            }
                        }


                    }
                });
    }

    //查看验收文件路径
    private void GetYSDocName(String rId) {
        // No progress dialog is shown and onError is empty, so a network failure here produces no
        // visible response.
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetYSDocName")
                .addParam("roomId", rId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        if (entity.isSuccess()) {
                            // An empty document name is treated like an unsuccessful result: both
                            // send arg1 3, and the handler then shows the "cannot open" dialog.
                            if (!TextUtils.isEmpty(entity.getData())) {
                                filePath = getUrl() + "/Upload/CheckRoomFile/" + entity.getData();
                                // The file viewer is opened straight from this callback, not
                                // through handler.
                                FileDisplayUtils.getInstance().show(context, filePath);
                            } else {
                                Message message = new Message();
                                message.arg1 = 3;
                                handler.sendMessage(message);
                            }

                        } else {
                            Message message = new Message();
                            message.arg1 = 3;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }
                });
    }

    /**
     * A Handler built without an explicit Looper binds to the thread that creates it, here the one
     * constructing the activity, and dialogs are shown from there. Messages are routed on arg1: 3
     * shows the failure notice, 13 carries the acceptance answer, and other values do nothing.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.arg1 == 3) {
                new CustomeDialog(context, "验收文档暂时无法打开!", confirmed -> {
                }).setTitle("提示").show();
            }
            if (msg.arg1 == 13) {
                // obj holds the server's answer string. "是" opens the choice dialog, "否" shows the
                // not-yet-accepted notice, and any other value shows nothing.
                if (msg.obj.toString().equals("是")) {
                    CheckRoomFunDialog dialog = new CheckRoomFunDialog(context, R.style.dialog, new CheckRoomFunDialog.OnCloseListener() {
                        @Override
                        public void LookMeter(Dialog dialog, boolean confirm) {
                            if (confirm) {

                                if (!TextUtils.isEmpty(time)) {
                                    Intent intent = new Intent(context, LookRoomCheckActivity.class);
                                    // actFlag carries the room id; together with yzId and date, it
                                    // comes from the fields set by the last tap.
                                    intent.putExtra("actFlag", Id);
                                    intent.putExtra("yzId", customeId);
                                    intent.putExtra("date", time);
                                    startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
                                } else {
                                    showToast("暂时无法查看验收项目");
                                }
                                // The dialog closes whether the screen opened or the toast was
                                // shown.
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void LookSign(Dialog dialog, boolean confirm) {

                            if (confirm) {
                                // The document is requested for the same room id as the items
                                // button uses.
                                GetYSDocName(Id);
                                dialog.dismiss();
                            }

                        }

                        @Override
                        public void Cancel(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                            }
                        }

                    }).setTitle("查看验收").setMeter("验收项目").setCancelButton("取消");
                    dialog.setWord("验收文档").setshow();
                } else {
                    if (msg.obj.equals("否")) {
                        new CustomeDialog(context, "该房间还未被验收", confirmed -> {
                        }).setTitle("提示").show();


                    }
                }

            }
        }
    };

    /**
     * Only a successful result posts a message. An unsuccessful result or a network error gives no
     * feedback, so the tap appears to do nothing.
     */
    private void GetIsEnterYs(String Id) {
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetIsEnterYs")
                .addParam("roomId", Id)
                .build()
                .execute(new StringCallback() {
                    //转跳
                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        if (entity.isSuccess()) {
                            Message message = new Message();
                            message.arg1 = 13;
                            // The server's data string becomes msg.obj, which the handler compares
                            // with "是" and "否".
                            message.obj = entity.getData();
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }
                });
    }
}
