/*
 * Lists the signed-in customer's rooms and opens a room's handover document when its row is
 * tapped. The customer id is the "userId" saved in preferences; GetCustomerInfo returns the room
 * list, which fills a RoomCheckAdapter. A tap asks GetJJDocName for that room's file name, builds
 * a download URL from it and passes the URL to FileDisplayUtils. A failed or empty name makes the
 * network callback post a Message with arg1 = 3 to the handler, which shows a notice dialog.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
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
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class RoomHandInfoActivity extends BaseActivity {
    private Context context;
    private RecyclerView recycle_room_check;
    private RoomCheckAdapter adapter;
    private DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_room_check_info;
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
        TextView tv_center = (TextView) getView(R.id.tv_center);
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        recycle_room_check = (RecyclerView) getView(R.id.recycle_room_check);
        tv_center.setText("交接文档");
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Falls back to an empty id when no "userId" was saved; the request is sent either way.
        String customerId = spUtil.getString("userId", "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycle_room_check.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is created here but attached to the RecyclerView only in getInfo's success
        // branch, so the list stays blank until data arrives.
        adapter = new RoomCheckAdapter(context);
        getInfo(customerId);
        // The listener goes on the adapter object created above, so it is in place before
        // getInfo's callback attaches the adapter. The room id is turned into a String by
        // concatenating it with "".
        adapter.setCilck(entity -> GetJJDocName(entity.getRoomId() + ""));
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
                if (response != null) {
                    CustomerInfoEntity infoEntity = JSON.parseObject(response, CustomerInfoEntity.class);
                    // On success the progress dialog is dismissed. The entities are set before
                    // setAdapter, so the first layout pass already has the rows.
                    if (infoEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        adapter.setEntities(infoEntity.getData().getChList());
                        recycle_room_check.setAdapter(adapter);
                    }else{
                        // A failed result turns the progress dialog into a warning and adds a "no
                        // data" toast.
                        dialogUtils.showWarning();
                        ToastUtil.showToast(context,"暂无数据");
                    }
                }else{
                    dialogUtils.showWarning();
                }
            }
        });
    }

    private void GetJJDocName(String roomId) {
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetJJDocName").addParam("roomId", roomId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    // A URL is built only for a non-empty file name; for example "a.pdf" gives
                    // getUrl() + "/Upload/CheckRoomFile/a.pdf".
                    if(!TextUtils.isEmpty(entity.getData())) {
                        filePath = getUrl() + "/Upload/CheckRoomFile/" + entity.getData();
                        FileDisplayUtils.getInstance().show(context, filePath);
                    }else{
                        // Posting to the handler, rather than building the dialog here, keeps
                        // dialog creation in the handler's own message loop.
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
        });
    }
    /**
     * Holds the most recent document URL; GetJJDocName writes it and each tap overwrites it.
     */
    private String filePath;
    /**
     * A Handler built with the no-argument constructor binds to the Looper of the thread that
     * creates it, here the thread that constructs the activity.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only arg1 = 3 is acted on; any other value is ignored.
            switch (msg.arg1) {
                case 3:
                    // The confirm lambda is empty, so the dialog only informs the user.
                    new CustomeDialog(context,"房间交接单无法打开!", confirm -> {
                    }).setTitle("提示").show();
                    break;
                default:
                    break;
            }
        }
    };
}
