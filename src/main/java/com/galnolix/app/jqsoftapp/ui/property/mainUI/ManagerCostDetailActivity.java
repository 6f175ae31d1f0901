/*
 * Shows the bill details for one building over a date range: each room with a non-zero charge,
 * plus a total. initView reads the building id, date range and plot name from the intent, sets up
 * the list and starts GetRoomFin. It also builds the PaymentInfoAdapter with two callbacks: one
 * writes the total into tv_money and the other opens a per-room fee dialog. GetRoomFin refills the
 * shared list field from the response, dropping rooms with zero money, and then attaches the
 * adapter. start_time and end_time are kept as fields because the room dialog reuses them.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PaymentInfoAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.PriceDetailDialog;
import com.galnolix.app.jqsoftapp.customeView.RecycleViewDivider;
import com.galnolix.app.jqsoftapp.entity.RoomFinEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:账单明细（物业）
 */

public class ManagerCostDetailActivity extends BaseActivity {
    private RecyclerView recycle_cost_detail;
    private Context context;
    private TextView tv_money;
    private DialogUtils dialogUtils;
    /**
     * Reused across loads: it is cleared and refilled on each successful response, then handed to
     * the adapter.
     */
    private final List<RoomFinEntity.DataEntity> list = new ArrayList<>();
    private PaymentInfoAdapter adapter;
    /**
     * Kept so the per-room dialog queries the same date range as the list.
     */
    private String start_time;
    private String end_time;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_manager_cost_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        Intent it = getIntent();
        // The "id" extra is the building id, sent as buildId.
        String code = it.getStringExtra("id");
        start_time = it.getStringExtra("start");
        end_time = it.getStringExtra("end");
        String plot = it.getStringExtra("plot");
        LinearLayout mLayoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_center);
        TextView tv_polt = (TextView) findViewById(R.id.tv_polt);
        TextView tv_start = (TextView) findViewById(R.id.tv_start);
        TextView tv_end = (TextView) findViewById(R.id.tv_end);
        tv_money = (TextView) findViewById(R.id.tv_money);
        recycle_cost_detail = (RecyclerView) findViewById(R.id.recycle_cost_detail);
        dialogUtils = new DialogUtils(context);
        tvTitle.setText("缴费详情");

        tv_polt.setText(plot);
        tv_start.setText(start_time);
        tv_end.setText(end_time);
        RecycleViewDivider divider = new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 2, R.color.gray_line);
        recycle_cost_detail.addItemDecoration(divider);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        recycle_cost_detail.setLayoutManager(manager);
        recycle_cost_detail.setHasFixedSize(true);
        recycle_cost_detail.setNestedScrollingEnabled(false);

        // Loads the rooms of this building that have charges in the chosen range.
        GetRoomFin(code, start_time, end_time);
        // 接口回调：合计总额
        adapter = new PaymentInfoAdapter(context, data -> {
            // Receives the total from the adapter. Zero is printed as a fixed "￥0.0". Any other
            // value goes through the "##.##" pattern, which keeps at most two decimals and drops
            // trailing zeros: 3.14159 gives "￥3.14" and 100.0 gives "￥100".
            if(data == 0.0){
                tv_money.setText("￥" + "0.0");
            }else{
                DecimalFormat decimalFormat = new DecimalFormat("##.##");
                tv_money.setText("￥" + decimalFormat.format(data));
            }
        });
        // Row click handler. A room with zero money gets a message instead of a dialog. Otherwise
        // PriceDetailDialog opens for that room id, using the same start and end times as the
        // list.
        adapter.setCallBack(data -> {
            if(data.getMoney() == 0.0){
                showDialog("该房间下暂未产生费用");
            }else{
                // 账单弹框
                new PriceDetailDialog(context, R.style.dialog, data.getRoomId() + "", (dialog, confirm) -> {
                    // Only a confirm closes the dialog; any other outcome leaves it open.
                    if (confirm) {
                        dialog.dismiss();
                    }
                }).setTitle("房间费用项目明细", getUrl())
                        .setStartTime(start_time)
                        .setEndTime(end_time)
                        .show();
            }
        });

        mLayoutBack.setOnClickListener(view -> finish());
    }

    /**
     * Requests all rooms of the building in the range. The start and limit parameters are sent
     * empty.
     */
    private void GetRoomFin(String buildId, String startTime, String endTime) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/RoomApp/GetRoomFin")
                .addParam("buildId", buildId)
                .addParam("startTime", startTime)
                .addParam("endTime", endTime)
                .addParam("start", "")
                .addParam("limit", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RoomFinEntity roomFinEntity = JSON.parseObject(response, RoomFinEntity.class);
                        // Every path, including onError above, dismisses the progress dialog.
                        if (roomFinEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // Clearing first keeps a repeated load from appending to the rows of
                            // an earlier one.
                            list.clear();
                            if (roomFinEntity.getData() != null) {
                                for (int i = 0; i < roomFinEntity.getData().size(); i++) {
                                    // Rooms with money exactly 0.0 are skipped. For example, three
                                    // rooms charged 120, 0 and 35.5 yield two rows.
                                    if(roomFinEntity.getData().get(i).getMoney() != 0.0) {
                                        list.add(roomFinEntity.getData().get(i));
                                    }
                                }
                                adapter.setDataEntities(list);

                                // The adapter is attached only here, so the list stays empty until
                                // a successful response arrives with non-null data.
                                recycle_cost_detail.setAdapter(adapter);
                            }
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
}
