/*
 * Lists decoration permits waiting for approval and routes each one to a handling or a detail
 * screen. GetPermission sends a GET with state "0" and the userId read from SPUtil, then on
 * success gives the parsed list to PermissionAdapter and attaches it to the RecyclerView. Picking
 * a date from the calendar icon and pulling to refresh both post a message to handler, which
 * reloads with the date text currently shown as startTime. Entries with status "未处理" open
 * DisposePermissionActivity for request code 12, and a result code 11 from it reloads the list
 * without a date filter; other entries open PermissionDetailsActivity.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PermissionAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.PermissionListEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

public class NotDealPermissionActivity extends BaseActivity {

    private Context context;
    private ImageView iv_start_time;
    private TextView et_start_time;
    private DialogUtils dialogUtils;
    private RecyclerView recycle_permission;
    private PermissionAdapter adapter;
    /**
     * Once a pull-to-refresh sets this to "refresh", GetPermission stops showing the progress
     * dialog for every later load, since the swipe spinner shows progress.
     */
    private String Refresh = "";
    private SwipeRefreshLayout refresh;
    private String userId;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();

        LinearLayout layoutBack = (LinearLayout) getView(R.id.layout_back);
        TextView tvCenter = (TextView) getView(R.id.tv_center);
        TextView tvRight = (TextView) getView(R.id.tv_right);
        et_start_time = (TextView) getView(R.id.et_start_time);
        iv_start_time = (ImageView) getView(R.id.iv_start_time);
        recycle_permission = (RecyclerView) getView(R.id.recycle_permission);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);

        tvCenter.setText("待审核装修许可");
        tvRight.setText("许可记录");

        SPUtil sp = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Read once from SPUtil under "userId" with "" as default; every load sends this value.
        userId = sp.getString("userId", "");

        // 实例化一个LinearLayoutManager对象
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 设置为垂直布局，这也是默认的
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_permission.setLayoutManager(layoutManager);
        // Created here but attached to the RecyclerView only in GetPermission's success branch,
        // after setList.
        adapter = new PermissionAdapter(context);
        // First load passes "" as startTime, so no date filter applies.
        GetPermission(userId, "");

        // 时间
        selectTime();

        initPullRefresh();

        adapter.setCallBack(new PermissionAdapter.OnItemCallBack() {
            @Override
            public void onCilck(String id, PermissionListEntity.DataEntity bean, String status) {
                // Only the exact status "未处理" opens the handling screen, under request code 12 so
                // onActivityResult can reload afterwards; the id travels as "actFlag" there but as
                // "id" to the details screen.
                if (status.equals("未处理")) {
                    Intent intent = new Intent(context, DisposePermissionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", bean);
                    intent.putExtras(bundle);
                    intent.putExtra("actFlag", id);
                    startActivityForResult(intent, 12);
                } else {
                    Intent intent = new Intent(context, PermissionDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", bean);
                    intent.putExtras(bundle);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });

        layoutBack.setOnClickListener(v -> finish());

        tvRight.setOnClickListener(v -> JumpUtil.startAct(context, PermissionListActivity.class));
    }

    private void selectTime() {
        // 选择时间
        iv_start_time.setOnClickListener(new View.OnClickListener() {
            //得到Calendar的实例
            final Calendar now = Calendar.getInstance();
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // Year, month and day ints joined with hyphens and no zero padding;
                        // handler reads this text back as startTime, so this format is exactly
                        // what the server receives.
                        String date = i + "-" + i1 + "-" + i2;
                        et_start_time.setText(date);

                        // Posts arg1 6 instead of calling GetPermission directly; handler runs the
                        // reload on the main thread.
                        Message msg = new Message();
                        msg.arg1 = 6;
                        handler.sendMessage(msg);
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
    }

    /**
     * 获取 许可列表
     */
    private void GetPermission(String userId, String startTime) {
        if (!Refresh.equals("refresh"))
            dialogUtils.showProgressDialog();
        // Every parameter is sent, with empty strings for roomId, search, endTime, start and
        // limit; only userId, state and startTime carry values.
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetPermission")
                .addParam("userId", userId)
                // 房间id
                .addParam("roomId", "")
                // 搜索信息
                .addParam("search", "")
                // 流程 0待审批
                .addParam("state", "0")
                // 开始日期
                .addParam("startTime", startTime)
                // 结束日期
                .addParam("endTime", "")
                // 开始索引
                .addParam("start", "")
                // 每页数量
                .addParam("limit", "")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int i) {
                PermissionListEntity entity = JSON.parseObject(response, PermissionListEntity.class);
                if (entity.isSuccess()) {
                    // Both outcomes dismiss the progress dialog and stop the refresh spinner; an
                    // unsuccessful reply leaves the previous list on screen.
                    dialogUtils.dismiss();
                    adapter.setList(entity.getData());
                    // setAdapter is called again on each success, attaching the adapter with its
                    // newly set list.
                    recycle_permission.setAdapter(adapter);
                    refresh.setRefreshing(false);
                } else {
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                dialogUtils.dismiss();
                refresh.setRefreshing(false);
            }
        });
    }

    // 初始化刷新
    private void initPullRefresh() {
        // The pull gesture marks Refresh first, so the load handler triggers skips the progress
        // dialog, then posts arg1 10.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            Message msg = new Message();
            msg.arg1 = 10;
            handler.sendMessage(msg);
        });
    }

    /**
     * Created on the main thread, so posted messages run there. arg1 6 (date picked) and 10 (pull
     * refresh) both reload with the current date text, so a refresh keeps any chosen filter; other
     * values are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.arg1) {
                case 6: {
                    GetPermission(userId, et_start_time.getText().toString());
                }
                break;
                case 10: {
                    GetPermission(userId, et_start_time.getText().toString());
                }
                break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 from request 12 triggers a reload, and it passes "" as startTime, so
        // that reload ignores any date shown in et_start_time.
        if (requestCode == 12 && resultCode == 11) {
            GetPermission(userId, "");
        }
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_permission_not;
    }
}
