/*
 * Shows a building-area breakdown by room state for one project, as a pie chart and a list.
 * initView wires the views and starts loading the user's projects. Once those fill the spinner,
 * each selection stores projectId and requests the area statistics for that project. The
 * statistics response sets the overall total, gives each row its share of it, and feeds both
 * PieChartManager and RoomStateAdapter. Tapping a slice looks up its label in the last loaded rows
 * and shows that row's share and area in a toast, so it depends on list and total from the latest
 * successful response.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RoomStateAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.RecycleViewDivider;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.entity.RoomStateEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.PieChartManager;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.xclcharts.common.MathHelper;

/**
 * 建筑面积统计
 */

public class RoomStateJZSizeActivity extends BaseActivity implements OnChartValueSelectedListener {

    private PieChartManager pieChartManager;//饼状图
    private DialogUtils dialogUtils;
    private Spinner sp_polt;
    private SpProAdapter managerAdapter;
    /**
     * Projects offered in the spinner, filled once by GetProjectByUserId; spinner positions index
     * straight into this list, so its order must match the adapter built from it.
     */
    private final List<ProjectByUserIdEntity.DataEntity> dataEntities = new ArrayList<>();
    private RecyclerView recycel_room;
    /**
     * Rows of the latest successful statistics response, replaced wholesale each time and searched
     * by onValueSelected to match a tapped slice label.
     */
    private List<RoomStateEntity.DataEntity.JzSizeListEntity> list = new ArrayList<>();
    private RoomStateAdapter adapter;
    /**
     * Overall area from the latest response, used as the divisor for every row's share and shown
     * as the total in the toast.
     */
    private double total;
    private final String buildIds = "";
    private String projectId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_room_state;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        PieChart chart = getView(R.id.chart1);
        recycel_room = getView(R.id.recycel_room);
        sp_polt = getView(R.id.sp_polt);
        tv_center.setText("建筑面积统计分析");
        dialogUtils = new DialogUtils(this);
        // Falls back to an empty string when no user id is stored, and the project request is
        // still sent with that value.
        String userId = new SPUtil(this).getString("userId", "");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recycel_room.setHasFixedSize(true);
        recycel_room.setNestedScrollingEnabled(false);
        recycel_room.setLayoutManager(manager);
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL);
        recycel_room.addItemDecoration(divider);
        // Created here but attached to the RecyclerView only after the first successful statistics
        // response.
        adapter = new RoomStateAdapter(RoomStateJZSizeActivity.this);
        pieChartManager = new PieChartManager(chart, this);
        chart.setOnChartValueSelectedListener(this);
        // The request is asynchronous, so the spinner has no adapter and selects nothing until the
        // response arrives.
        GetProjectByUserId(userId);
        sp_polt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataEntities directly, and the id is turned into a string
                // by concatenation before the statistics request.
                projectId = dataEntities.get(position).getId() + "";
                GetPropertyRoomStateJZSize(projectId, buildIds);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        layout_back.setOnClickListener(v -> finish());
    }

    /**
     * 建筑面积统计分析
     */
    private void GetPropertyRoomStateJZSize(String projectId, String buildIds) {
        // The dialog is shown before the request, and every callback branch below dismisses it,
        // including failures.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/PropertyDecisionApp/GetPropertyRoomStateJZSize")
                .addParam("projectId", projectId)
                .addParam("buildId", buildIds)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RoomStateEntity roomStateEntity = JSON.parseObject(response, RoomStateEntity.class);
                        if (roomStateEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            total = roomStateEntity.getData().getCountSize();

                            // Each row's share is its area divided by the overall total, e.g. a
                            // row of 250 out of 1000 gets 0.25.
                            for (int i = 0; i < roomStateEntity.getData().getJzSizeList().size(); i++) {
                                float div = (float) MathHelper.getInstance().div(roomStateEntity.getData().getJzSizeList().get(i).getTotal(), total);

                                roomStateEntity.getData().getJzSizeList().get(i).setPercentage(div);
                            }
                            // Replaced only on success, so after a failed request, slice taps
                            // still search the previous project's rows.
                            list = roomStateEntity.getData().getJzSizeList();
                            pieChartManager.setRoomStateData(roomStateEntity.getData());

                            // The adapter is set again on every response so the view picks up the
                            // new list.
                            adapter.setList(list);
                            recycel_room.setAdapter(adapter);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    private void GetProjectByUserId(String userId) {
        OkHttpUtils.get().url(getUrl() + "/api/ProjectApp/GetProjectByUserId")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ProjectByUserIdEntity userIdEntity = JSON.parseObject(response, ProjectByUserIdEntity.class);
                        // The spinner is filled only when the request succeeds with at least one
                        // project; otherwise no statistics are ever requested.
                        if (userIdEntity.isSuccess() && userIdEntity.getData().size() != 0) {
                            for (int i = 0; i < userIdEntity.getData().size(); i++) {
                                // Skips the one project with this exact name, so spinner positions
                                // count only the remaining projects.
                                if (!userIdEntity.getData().get(i).getName().equals("金桥物业")) {
                                    dataEntities.add(userIdEntity.getData().get(i));
                                }
                            }
                            managerAdapter = new SpProAdapter(RoomStateJZSizeActivity.this, dataEntities);
                            // Setting the adapter makes the spinner select its first entry and
                            // call onItemSelected, which starts the first statistics load.
                            sp_polt.setAdapter(managerAdapter);
                        }
                    }
                });

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        PieEntry pieEntry = (PieEntry) e;
        float proVal = pieEntry.getValue();
        // The slice value is scaled by 100 and formatted to two decimals, e.g. 0.1234 becomes
        // "12.34%".
        float v = proVal * 100.0f;
        String percentage = new DecimalFormat("0.00").format(v) + "%";
        String room = pieEntry.getLabel();
        // Every row whose label matches shows its own toast, so duplicate labels give several
        // toasts and an unmatched label gives none.
        for (int i = 0; i < list.size(); i++) {
            if (room.equals(list.get(i).getSeason())) {
                // This local shadows the field; the toast uses this.total for the overall area and
                // this local for the row's own area.
                double total = list.get(i).getTotal();
                Toast.makeText(this, "建筑面积统计\n总面积:" + this.total + "平米\n 房间状态：" + room + "\n 所占比例：" + percentage + "\n 所占面积：" + total + "平米", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onNothingSelected() {

    }
}
