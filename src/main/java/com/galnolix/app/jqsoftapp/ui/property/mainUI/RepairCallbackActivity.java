/*
 * Shows a pull-to-refresh list of repair records that the server returns for the stored user with
 * state "5", and opens a follow-up dialog for rows whose status is "待回访". initView reads userId
 * from SPUtil, builds the adapter and its click callback, then calls GetRepairByState, which
 * issues a GET, parses the reply with fastjson into RepairByStateEntity and, on success, hands the
 * data to the adapter. A swipe sets the Refresh flag and posts a message to the handler, which
 * runs the same load. Coming back from CallBackListActivity with request code 102 and result code
 * 101 also reloads the list.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Dialog;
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
import com.galnolix.app.jqsoftapp.adapter.RepairByStateAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.RepairCallBackDialog;
import com.galnolix.app.jqsoftapp.entity.RepairByStateEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class RepairCallbackActivity extends BaseActivity {
    Context context;
    private RecyclerView recyle_hf;
    private String userId;
    private SwipeRefreshLayout refresh;
    private DialogUtils dialogUtils;
    private RepairByStateAdapter adapter;
    /**
     * Only the swipe listener sets this to "refresh". Once set, it stays set, so every later load
     * skips the progress dialog, including reloads triggered from onActivityResult.
     */
    private String Refresh = "";
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so
     * reloads posted here run on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The swipe listener sets arg1 to 10. Messages with any other arg1 are ignored.
            if (msg.arg1 == 10) {
                GetRepairByState(userId);
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)	//顶部状态栏颜色
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        recyle_hf = (RecyclerView) getView(R.id.recyle_hf);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        tv_center.setText("回访记录");
        //返回键
        layout_back.setOnClickListener(v -> finish());
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // If no userId is stored, this is "", and the request is still sent with that empty value.
        userId = spUtil.getString("userId", "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyle_hf.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The callback receives the adapter's list, the clicked position and the row's status text
        // s. Only "待回访" opens the dialog, and rows with any other status do nothing.
        adapter = new RepairByStateAdapter(context, (entities, position, s, taskingid) -> {
            if (s.equals("待回访")) {
                new RepairCallBackDialog(context, R.style.dialog, new RepairCallBackDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Intent intent = new Intent(context, CallBackListActivity.class);
                            // The apply id is turned into a String by the + "" concatenation
                            // before it is passed as the "actFlag" extra.
                            intent.putExtra("actFlag", entities.get(position).getApplyId() + "");
                            // Request code 102 is what onActivityResult matches to decide whether
                            // to reload.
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
                    public void onLook(Dialog dialog, boolean b) {
                        if (b) {
                            dialog.dismiss();
                            // The dialog is closed first, then the check id of the same row opens
                            // the file list screen with the extra argument 3.
                            JumpUtil.startActToData(context, CheckRepairFileListActivity.class, entities.get(position).getCheckId() + "", 3);
                        }
                    }
                })
                        .setTitle("维修回访").setLookImg("验收照片").setCancel("取消").setMeter("回访录入").setshow();
            }
        });
        adapter.setTag("待回访");
        // This first load runs while Refresh is still "", so it shows the progress dialog.
        GetRepairByState(userId);
        initPullRefresh();
    }

    private void GetRepairByState(String userId) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/RepairApp/GetRepairByState")
                .addParam("userId", userId)
                .addParam("state", "5")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // Both the failure path and the success path dismiss the dialog and stop
                        // the swipe spinner, so neither stays on screen after a load.
                        dialogUtils.dismiss();
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RepairByStateEntity result = JSON.parseObject(response, RepairByStateEntity.class);
                        if (result.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setDataEntities(result.getData());
                            // The adapter is attached again after each successful load, so the
                            // list rebinds to the new data.
                            recyle_hf.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        } else {
                            // On an unsuccessful result the adapter keeps its previous data.
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }

    private void initPullRefresh() {
        //刷新
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            Message message = new Message();
            message.arg1 = 10;
            handler.sendMessage(message);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            // Any other result, such as cancelling back out of the screen, leaves the list as it
            // is.
            if (resultCode == 101) {
                GetRepairByState(userId);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_callback;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
