/*
 * Shows a pull-to-refresh list of repair records that the server returns for the stored user with
 * state "4", and opens an acceptance dialog for rows whose status is "待验收". initView reads userId
 * from SPUtil, sets up the adapter and its click callback, then calls GetRepairByState. That
 * method issues a GET, parses the reply into RepairByStateEntity and, on success, passes the data
 * to the adapter. A swipe sets the Refresh flag and posts a message to the handler, which repeats
 * the load. Coming back from CheckRepairActivity with request code 101 and result code 102 also
 * reloads the list.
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
import com.galnolix.app.jqsoftapp.customeView.RepairCheckOrderDialog;
import com.galnolix.app.jqsoftapp.entity.RepairByStateEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class RepairCheckActivity extends BaseActivity {
    Context context;
    private RecyclerView recyle_ys;
    private String userId;
    private DialogUtils dialogUtils;
    private SwipeRefreshLayout refresh;
    private RepairByStateAdapter adapter;
    /**
     * Only the swipe listener sets this to "refresh". From then on it stays set, so every later
     * load skips the progress dialog, including reloads started in onActivityResult.
     */
    private String Refresh = "";
    /**
     * The handler is bound to the Looper of the thread that builds the activity, and reloads
     * posted to it run there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The refresh listener marks its message with arg1 10. Any other message is ignored.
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
        recyle_ys = (RecyclerView) getView(R.id.recyle_ys);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        tv_center.setText("维修验收");
        //返回键
        layout_back.setOnClickListener(v -> finish());
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // If no userId has been saved, the default "" is sent as the userId parameter.
        userId = spUtil.getString("userId", "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyle_ys.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Only rows whose status text is "待验收" open the dialog. Taps on other rows fall through
        // with no effect.
        adapter = new RepairByStateAdapter(context, (entities, position, s, taskingid) -> {
            if (s.equals("待验收")) {
                new RepairCheckOrderDialog(context, R.style.dialog, new RepairCheckOrderDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The dialog is dismissed before the acceptance screen starts.
                            dialog.dismiss();
                            Intent intent = new Intent(context, CheckRepairActivity.class);
                            // The tasking id goes as a String extra "actFlag". The check id goes
                            // as "intFlag" in its own type, without conversion.
                            intent.putExtra("actFlag", entities.get(position).getTaskingId() + "");
                            intent.putExtra("intFlag", entities.get(position).getCheckId());
                            // Request code 101 is what onActivityResult checks before reloading.
                            startActivityForResult(intent, 101);

                        }
                    }

                    @Override
                    public void onLook(Dialog dialog, boolean b) {
                        if (b) {
                            // The row's tasking id opens the repair photo list with the extra
                            // argument 3, and the dialog closes afterwards.
                            JumpUtil.startActToData(context, TaskingRepairFileListActivity.class, entities.get(position).getTaskingId() + "", 3);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("维修验收")
                        .setMeter("录入验收单")
                        .setLookImg("维修照片")
                        .setCancel("取消")
                        .setshow();
            }
        });
        adapter.setTag("待验收");
        // This initial load runs before any swipe, so the progress dialog is shown.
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
                .addParam("state", "4")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // On failure the dialog and the swipe spinner are both cleared, so a
                        // failed swipe does not leave the spinner running.
                        dialogUtils.dismiss();
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RepairByStateEntity result = JSON.parseObject(response, RepairByStateEntity.class);
                        if (result.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setDataEntities(result.getData());
                            // Setting the adapter again after each successful load rebinds the
                            // list to the new data.
                            recyle_ys.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        } else {
                            // If the server reports no success, the previous rows stay on screen.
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
        // Request and result codes here are 101 and 102, the reverse of the follow-up screen's
        // pair. Only that exact pair triggers a reload, and any other result keeps the current
        // list.
        if (requestCode == 101) {
            if (resultCode == 102) {
                GetRepairByState(userId);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_check;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
