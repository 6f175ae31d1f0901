/*
 * Lists the visit records for the id and type passed in the intent, with pull-to-refresh. Each row
 * offers a bottom menu that opens the detail screen or the edit screen, plus a delete action
 * behind a confirmation dialog. The register and edit screens are started with request 102, and a
 * 101 result reloads the list through GetCallList. The Refresh field is shared state: when it
 * equals "refresh" a reload skips the progress dialog, because the swipe indicator is already
 * showing. Every other reload path clears it first.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CallListAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.entity.CallListEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.kongzue.dialog.v2.BottomMenu;
import com.kongzue.dialog.v2.MessageDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class CallListActivity extends BaseActivity {
    private DialogUtils dialogUtils;
    private RecyclerView recycle_call_per;
    private CallListAdapter adapter;
    /**
     * Set to "refresh" only by the swipe listener, and reset to "" by every other reload path; it
     * starts as "" so the equals check in GetCallList never sees null.
     */
    private String Refresh = "";
    private SwipeRefreshLayout refresh;
    /**
     * The menu handler compares against these exact strings, so renaming a label here also needs
     * the same change in that handler.
     */
    private final String[] menu = {"来访详情", "来访修改"};
    String type;
    private String id;
    private Context context;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        TextView tv_right = (TextView) getView(R.id.tv_right);
        recycle_call_per = (RecyclerView) getView(R.id.recycle_call_per);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);

        tv_center.setText("来电来访记录");
        tv_right.setText("登记");

        dialogUtils = new DialogUtils(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_call_per.setLayoutManager(manager);


        adapter = new CallListAdapter(context);
        // Started before the callbacks are set; the adapter is attached to the RecyclerView only
        // when this request succeeds.
        GetCallList(id, type);
        // The edit screen receives the record id as a string plus the whole entity and the
        // screen's type, and is started for a result so that a save can trigger a reload.
        adapter.setCallBack(entity -> BottomMenu.show(CallListActivity.this, menu, (text, index) -> {
            if (text.equals("来访详情")) {
                Intent i = new Intent(context, CallDetailsActivity.class);
                i.putExtra("entity", entity);
                startActivity(i);
            }

            if (text.equals("来访修改")) {
                Intent i = new Intent(context, UpdateCallActivity.class);
                i.putExtra("id", entity.getId() + "");
                i.putExtra("entity", entity);
                i.putExtra("type", type);
                startActivityForResult(i, 102);
            }
        }, true).setTitle("个人客户"));
        // Only the positive button deletes; the record's id and this screen's type go to
        // DeleteCall, and the dialog closes right away.
        adapter.setClickCallBack(entity -> new IosDialog(context, new IosDialog.DialogClick() {
            @Override
            public void Confirm(AlertDialog dialog, boolean isOk) {
                if (isOk) {
                    DeleteCall(entity.getId() + "", type);
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(AlertDialog dialog, boolean isOk) {
                if (isOk) {
                    dialog.dismiss();
                }
            }
        }).setTitle("删除提示").setMessage("是否确认删除该来电来访信息!").setSelectNegative("取消").setSelectPositive("确定").showDialog());
        initPullRefresh();
        tv_right.setOnClickListener(v -> {
            Intent i = new Intent(context, CallRegisterActivity.class);
            i.putExtra("id", id);
            i.putExtra("type", type);
            startActivityForResult(i, 102);
        });
        layout_back.setOnClickListener(v -> finish());
    }

    /**
     * 消息提示
     */
    private void showDialogTip(String msg) {
        // Dismissing the notice reloads the list with Refresh cleared, so the progress dialog
        // shows during that reload.
        MessageDialog.show(context, "消息提示", msg, "知道了", (dialog, which) -> {
            Refresh = "";
            GetCallList(id, type);
        });
    }


    /**
     * 删除来电来访记录
     */
    final void DeleteCall(String id, String type) {
        dialogUtils.showProgressDialog();
        // Sends a GET with id and type; a transport error only closes the progress dialog and
        // shows no message.
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/DeleteCall").addParam("id", id).addParam("type", type).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    showDialogTip(entity.getData());
                } else {
                    // On a failure flag a fixed notice is shown instead of the server's data,
                    // saying the customer already has business in progress; dismissing it still
                    // reloads the list.
                    showDialogTip("该客户已有业务办理，不能删除！");
                    dialogUtils.dismiss();
                }
            }
        });
    }

    private void GetCallList(String id, String type) {
        // The progress dialog is shown for the first load, for reloads after a notice, and after a
        // 101 result, but not for a swipe refresh.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetCallList").addParam("id", id).addParam("type", type).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // Both failure paths stop the swipe indicator and close the dialog, leaving the
                // current list unchanged.
                refresh.setRefreshing(false);
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                CallListEntity entity = JSON.parseObject(response, CallListEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    adapter.setList(entity.getData());
                    recycle_call_per.setAdapter(adapter);
                    refresh.setRefreshing(false);
                } else {
                    refresh.setRefreshing(false);
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * Swipe refresh reaches GetCallList through this handler with arg1 10; other arg1 values are
     * ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10) {
                GetCallList(id, type);
            }
        }
    };

    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            // Set before the message is sent, so the reload it triggers skips the progress dialog.
            Refresh = "refresh";
            Message message = new Message();
            message.arg1 = 10;
            handler.sendMessage(message);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The register and edit screens share request 102; only result 101 reloads the list, so
        // any other result leaves it as it is.
        if (requestCode == 102 && resultCode == 101) {
            Refresh = "";
            GetCallList(id, type);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_call_list;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
