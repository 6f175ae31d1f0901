/*
 * Shows collected property fees as a line chart of totals and a bar chart of per-item totals,
 * filtered by community, building, room and a start and end time. initView sets the default
 * period, fires both chart requests with empty ids, loads the community list and wires the
 * pickers. Picking a community or building stores its id in a field, refetches both charts through
 * a DialogClick callback and loads the next level's list. Picking a start or end time reduces the
 * date to the chosen precision and refetches with the current id fields. The id fields and the
 * pros, builds, rooms and entities lists are shared between popups, request callbacks and the bar
 * chart listener.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.DateTimeDialogOnlyYMD;
import com.galnolix.app.jqsoftapp.entity.BuildingAllEntity;
import com.galnolix.app.jqsoftapp.entity.FeePayCountEntity;
import com.galnolix.app.jqsoftapp.entity.FeePaySolItemsEntity;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.entity.RoomAllEntity;
import com.galnolix.app.jqsoftapp.utils.BarChartManager;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.LineChartManager;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Describe:实收费用统计
 */
public class PropertyFeePayActivity extends BaseActivity{
    private LineChart chart_line;
    private DialogUtils dialogUtils;
    private LineChartManager lineChartManager1;
    TextView et_bluding;//楼号名称
    private TextView et_plot;//小区名称
    private TextView et_room;//房间号

    /**
     * An empty string means no filter at that level; the first requests from initView send all
     * three ids empty.
     */
    private String roomIds = "";//房间Id
    private String projectId = "";//小区Id
    private String buildIds = "";//楼号Id

    /**
     * Communities offered in the community popup, filled by GetProjectByUserId; the popup maps a
     * clicked position straight back into this list.
     */
    private final List<ProjectByUserIdEntity.DataEntity> pros = new ArrayList<>();
    /**
     * Buildings of the chosen community; replaced only by a successful, non-empty GetBuildingAll
     * result, so otherwise it keeps the earlier list.
     */
    private List<BuildingAllEntity.DataEntity> builds = new ArrayList<>();
    /**
     * Rooms of the chosen building; replaced only by a successful, non-empty GetRoomAll result.
     */
    private List<RoomAllEntity.DataEntity> rooms = new ArrayList<>();
    /**
     * Rows last drawn on the line chart, also handed to the chart's marker view.
     */
    private List<FeePayCountEntity.DataEntity> dataList = new ArrayList<>();
    /**
     * Per-item rows behind the bar chart; a tapped bar's x value is used as an index into this
     * list.
     */
    private List<FeePaySolItemsEntity.DataEntity> entities = new ArrayList<>();
    private BarChartManager barChartManager;
    private BarChart chart_bar;

    private LinearLayout layout_room;
    private TextView line;

    TextView tv_time_start;
    TextView tv_time_end;

    private ImageView iv_time_start;
    private ImageView iv_time_end;
    private String userId;
    /**
     * Used only to turn a picked date into year, month and day parts split on the hyphen.
     */
    private final SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected int getContentViewId() {
        return R.layout.activity_property_feepay;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Text last written into the start and end labels; the requests read the labels, not these
     * fields.
     */
    private String startMonth;
    private String endMonth;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        chart_line = (LineChart) getView(R.id.chart_line);
        chart_bar = (BarChart) getView(R.id.chart_bar);

        et_plot = (TextView) getView(R.id.et_plot);
        et_bluding = (TextView) getView(R.id.et_bluding);
        et_room = (TextView) getView(R.id.et_room);
        line = (TextView) getView(R.id.line);
        layout_room = (LinearLayout) getView(R.id.layout_room);

        iv_time_start = (ImageView) getView(R.id.iv_time_start);
        tv_time_start = (TextView) getView(R.id.tv_time_start);

        iv_time_end = (ImageView) getView(R.id.iv_time_end);
        tv_time_end= (TextView) getView(R.id.tv_time_end);

        tv_center.setText("实收费用统计");
        SPUtil sp = new SPUtil(this);

        dialogUtils=new DialogUtils(this);
        // Both chart helpers are built after their chart views are bound because each takes its
        // chart.
        lineChartManager1 = new LineChartManager(chart_line);
        barChartManager = new BarChartManager(chart_bar, this);

        // Read before selectPro, which sends it to GetProjectByUserId; an empty string when
        // nothing is stored.
        userId = sp.getString("userId", "");

        String startTime = DateContentUtils.getTodayDateTimeY();
        // The start label is the getTodayDateTimeY value with -01 appended, the end label the
        // getTodayDateTimeYM value.
        startMonth = startTime + "-01";
        endMonth = DateContentUtils.getTodayDateTimeYM();

        tv_time_start.setText(startMonth);
        tv_time_end.setText(endMonth);
        // The first load reads the dates back from the labels just set and uses the still-empty id
        // fields.
        GetPropertyFeePayCount(projectId,buildIds,roomIds,tv_time_start.getText().toString(),tv_time_end.getText().toString());
        GetPropertyFeePaySolItems(projectId,buildIds,roomIds,tv_time_start.getText().toString(),tv_time_end.getText().toString());
        selectPro();
        selectTime();

        chart_bar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                String content = "实收费用明细";
                // e.getX() is cast to an int and used as the position in entities, so bar order
                // must match list order; the item name and its total go into one long toast.
                content = content + "\n" + "费用项目：" + entities.get((int) e.getX()).getSeason();
                content = content + "\n" + " 实收费用：" + entities.get((int) e.getX()).getTotal();

                Toast.makeText(PropertyFeePayActivity.this, content, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNothingSelected() {
            }
        });
        layout_back.setOnClickListener(v -> finish());

    }

    private void selectPro() {
        // Hides the room divider and row.
        line.setVisibility(View.GONE);
        layout_room.setVisibility(View.GONE);
        // Starts the community load; the popup lists whatever pros holds when tapped, which is
        // empty until this response arrives.
        GetProjectByUserId(userId);
        et_plot.setOnClickListener(view -> showListPopulWindowPro(et_plot,new DialogClick() {
            @Override
            public void selectProJect(String proJectId, String buildingId, String roomId) {
                // Clears the building label; the ids passed here are the community id with empty
                // building and room ids, as reset by showListPopulWindowPro.
                et_bluding.setText("");
                GetPropertyFeePayCount(proJectId,buildingId,roomId,tv_time_start.getText().toString(),tv_time_end.getText().toString());
                GetPropertyFeePaySolItems(proJectId,buildingId,roomId,tv_time_start.getText().toString(),tv_time_end.getText().toString());
            }
            @Override
            public void selectBUilding(String proJectId, String buildingId, String roomId) {
            }
        }));

        et_bluding.setOnClickListener(view -> showListPopulWindowBuilding(et_bluding,new DialogClick() {
            @Override
            public void selectProJect(String proJectId, String buildingId, String roomId) {

            }

            @Override
            public void selectBUilding(String proJectId, String buildingId, String roomId) {
                // Refetches with the community and the new building; roomIds is whatever room was
                // picked before.
                GetPropertyFeePayCount(proJectId,buildingId,roomId,tv_time_start.getText().toString(),tv_time_end.getText().toString());
                GetPropertyFeePaySolItems(proJectId,buildingId,roomId,tv_time_start.getText().toString(),tv_time_end.getText().toString());
            }
        }));

        // Picking a room only stores roomIds; it takes effect with the next chart request, such as
        // after a time change.
        et_room.setOnClickListener(view -> showListPopulWindowRoom(et_room));

    }


    private void selectTime() {
        iv_time_start.setOnClickListener(view ->  {
            // The dialog callback supplies a date and a type saying how much of it to keep.
            DateTimeDialogOnlyYMD mDateTimeDialog = new DateTimeDialogOnlyYMD(this, (date, type) -> {
                String time = mFormatter.format(date);
                String[] arr = time.split("-");
                // Type 1 keeps the year, type 2 year and month, type 3 the full yyyy-MM-dd text;
                // any other type leaves startMonth as it was but still writes the label and
                // refetches.
                if (type == 1) {
                    startMonth = arr[0];
                } else if (type == 2) {
                    startMonth = arr[0] + "-" + arr[1];
                } else if (type == 3) {
                    startMonth = arr[0] + "-" + arr[1] + "-" + arr[2];
                }
                tv_time_start.setText(startMonth);
                // Sends the id fields, so the last community, building and room picks stay applied
                // to the new period.
                GetPropertyFeePayCount(projectId,buildIds,roomIds,tv_time_start.getText().toString(),tv_time_end.getText().toString());
                GetPropertyFeePaySolItems(projectId,buildIds,roomIds,tv_time_start.getText().toString(),tv_time_end.getText().toString());
            }, false, true, true);
            // A new dialog is built for each tap and shown here.
            mDateTimeDialog.hideOrShow();
        });

        iv_time_end.setOnClickListener(view -> {
            DateTimeDialogOnlyYMD mDateTimeDialog = new DateTimeDialogOnlyYMD(this, (date, type) -> {
                String time = mFormatter.format(date);
                String[] arr = time.split("-");
                // Same reduction by type as the start picker, applied to endMonth and the end
                // label.
                if (type == 1) {
                    endMonth = arr[0];
                } else if (type == 2) {
                    endMonth = arr[0] + "-" + arr[1];
                } else if (type == 3) {
                    endMonth = arr[0] + "-" + arr[1]+ "-" + arr[2];
                }
                tv_time_end.setText(endMonth);

                GetPropertyFeePayCount(projectId,buildIds,roomIds,tv_time_start.getText().toString(),tv_time_end.getText().toString());
                GetPropertyFeePaySolItems(projectId,buildIds,roomIds,tv_time_start.getText().toString(),tv_time_end.getText().toString());
            }, false, true, true);
            mDateTimeDialog.hideOrShow();
        });

    }

    /**
     * 实收费用统计
     */
    final void GetPropertyFeePayCount(String projectId, String buildIds, String roomIds, String startMonth,String endMonth) {
        // Only this request raises the progress dialog; error, success and failed-response paths
        // each dismiss it, while the item request below runs without one.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/PropertyDecisionApp/GetPropertyFeePayCount")
                .addParam("projectId", projectId)
                .addParam("buildId", buildIds)
                .addParam("roomId", roomIds)
                .addParam("startMonth", startMonth)
                .addParam("endMonth", endMonth)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // isSuccess decides whether the chart is touched; a response marked as
                        // failed leaves the old line chart in place.
                        FeePayCountEntity entity = JSON.parseObject(s, FeePayCountEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // An empty result empties dataList and the chart, so the no-data text
                            // is shown.
                            if (entity.getData().size() != 0) {
                                dataList = entity.getData();
                                // Clears, then draws the new rows; notifyDataSetChanged and
                                // invalidate make the chart recompute and repaint.
                                lineChartManager1.clearChartData(chart_line);
                                lineChartManager1.showLineChart(entity.getData(), "实收费用", getResources().getColor(R.color.blue));
                                chart_line.notifyDataSetChanged();
                                chart_line.invalidate();
                                // Fill and marker are applied after showLineChart, and the marker
                                // receives dataList, the same rows just drawn.
                                Drawable drawable = getResources().getDrawable(R.drawable.fade_blue);
                                lineChartManager1.setChartFillDrawable(drawable);
                                lineChartManager1.setMarkerView(PropertyFeePayActivity.this,dataList);
                            } else {
                               dataList = entity.getData();
                               chart_line.setNoDataText("暂无数据");
                               chart_line.clear();
                            }
                        }else {
                            dialogUtils.dismiss();
                        }
                    }
                });
        }
    /**
     * 实收费用明细
     */
    final void GetPropertyFeePaySolItems(String projectId, String buildId, String roomId, String startMonth,String endMonth) {
        // Fetches per-item totals for the same filters; errors are ignored, so the bar chart and
        // entities keep their previous contents.
        OkHttpUtils.get()
                .url(getUrl() + "/api/PropertyDecisionApp/GetPropertyFeePaySolItems")
                .addParam("projectId", projectId)
                .addParam("buildId", buildId)
                .addParam("roomId", roomId)
                .addParam("startMonth", startMonth)
                .addParam("endMonth", endMonth)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        FeePaySolItemsEntity entity = JSON.parseObject(s, FeePaySolItemsEntity.class);
                        if (entity.isSuccess()) {
                            if (entity.getData().size() != 0) {
                                // The chart and entities are swapped together so that indexes from
                                // a bar tap still match. An empty result empties both in the
                                // branch below.
                                chart_bar.clear();
                                entities.clear();
                                entities = entity.getData();
                                // Draws bars from the new list with a fixed label and colour
                                // resource.
                                barChartManager.showBarChart(entity.getData(), "费用项目", R.color.color1);
                                chart_bar.notifyDataSetChanged();
                                chart_bar.invalidate();

                            } else {
                                entities = entity.getData();
                                chart_bar.setNoDataText("暂无数据");
                                chart_bar.clear();
                            }
                        }
                    }
                });
    }

    /***获取小区*/
    private void GetProjectByUserId(String userId) {
        // Loads communities for the user; pros is final, so it is cleared and refilled in place
        // rather than replaced.
        OkHttpUtils.get()
                .url(getUrl() + "/api/ProjectApp/GetProjectByUserId")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        ProjectByUserIdEntity entity = JSON.parseObject(s, ProjectByUserIdEntity.class);
                        if (entity.isSuccess()) {
                            pros.clear();
                            if (entity.getData().size() != 0) {
                                for (int index = 0; index < entity.getData().size(); index++) {
                                    // Each entry whose name equals the fixed string is left out of
                                    // the popup; the rest keep server order.
                                    if (!entity.getData().get(index).getName().equals("金桥物业")) {
                                        pros.add(entity.getData().get(index));
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取楼幢
     */
    private void GetBuildingAll(String proId, String userId) {
        // Loads buildings of a community; called after each community pick with the stored userId.
        OkHttpUtils.get()
                .url(getUrl() + "/api/BuildingApp/GetBuildingAll")
                .addParam("proId", proId)
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        BuildingAllEntity entity = JSON.parseObject(s, BuildingAllEntity.class);
                        if (entity.isSuccess()) {
                            // An empty or failed result leaves builds unchanged, so the building
                            // popup can still list the earlier community's buildings.
                            if (entity.getData().size() != 0) {
                                builds = entity.getData();
                            }
                        }
                    }
                });
    }

    /***获取房间*/
    private void GetRoomAll(String buildId) {
        // Loads rooms of the picked building id.
        OkHttpUtils.get()
                .url(getUrl() + "/api/RoomApp/GetRoomAll")
                .addParam("buildId", buildId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        RoomAllEntity entity = JSON.parseObject(s, RoomAllEntity.class);
                        if (entity.isSuccess()) {
                            // As with buildings, an empty or failed result keeps the previous
                            // rooms list.
                            if (entity.getData().size() != 0) {
                                rooms = entity.getData();
                            }
                        }
                    }
                });
    }

    /**
     * Lets each popup report its pick back to selectPro; the community popup calls only
     * selectProJect and the building popup only selectBUilding, each with the current project,
     * building and room ids.
     */
    public interface DialogClick {
        void selectProJect(String projectId, String buildId, String roomId);

        void selectBUilding(String projectId, String buildId, String roomId);

    }


    /**
     * 小区的popUpwindow
     **/
    private void showListPopulWindowPro(TextView tv, DialogClick dialogClick) {
        // Names are copied from pros when the popup opens; a click's position indexes both this
        // array and pros.
        String[] proNames = new String[pros.size()];
        for (int i = 0; i < pros.size(); i++) {
            proNames[i] = pros.get(i).getName();
        }
        ListPopupWindow popupWindow = new ListPopupWindow(mContext);
        popupWindow.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, proNames));
        popupWindow.setAnchorView(tv);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener((adapterView, view, i, l) -> {
            tv.setText(proNames[i]);
            // The id is turned into text by concatenation with an empty string.
            projectId = pros.get(i).getId() + "";
            if (TextUtils.isEmpty(projectId)) {
                ToastUtil.showToast(mContext, "请选择小区");
                return;
            }
            // A new community resets building and room, so the chart requests in the callback
            // cover the whole community.
            buildIds = "";
            roomIds = "";
            dialogClick.selectProJect(projectId,buildIds,roomIds);
            // The building list is requested after the callback; until it returns, builds still
            // holds the earlier list.
            GetBuildingAll(projectId, userId);
            popupWindow.dismiss();
        });
        popupWindow.show();
    }

    /**
     * 楼号的popUpwindow
     **/
    private void showListPopulWindowBuilding(TextView tv, DialogClick dialogClick) {
        // Built from builds when the popup opens; empty if no building list has loaded yet.
        String[] buildingNames = new String[builds.size()];
        for (int i = 0; i < builds.size(); i++) {
            buildingNames[i] = builds.get(i).getBuildName();
        }
        ListPopupWindow popupWindow = new ListPopupWindow(mContext);
        popupWindow.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, buildingNames));
        popupWindow.setAnchorView(tv);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener((adapterView, view, i, l) -> {
            tv.setText(buildingNames[i]);
            // roomIds is left as it is; only a community pick resets it.
            buildIds = builds.get(i).getId() + "";
            dialogClick.selectBUilding(projectId,buildIds,roomIds);
            // The room list for the new building is loaded after the charts are refetched.
            GetRoomAll(buildIds);
            popupWindow.dismiss();
        });
        popupWindow.show();
    }

    /**
     * 房间号的popUpwindow
     **/
    private void showListPopulWindowRoom(TextView tv) {
        // Built from rooms when the popup opens; empty if no room list has loaded yet.
        String[] roomNames = new String[rooms.size()];
        for (int i = 0; i < rooms.size(); i++) {
            roomNames[i] = rooms.get(i).getRoomNumber();
        }
        ListPopupWindow popupWindow = new ListPopupWindow(mContext);
        popupWindow.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, roomNames));
        popupWindow.setAnchorView(tv);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener((adapterView, view, i, l) -> {
            tv.setText(roomNames[i]);
            // Stores the room id only; no request is made here.
            roomIds = rooms.get(i).getId() + "";
            popupWindow.dismiss();
        });
        popupWindow.show();
    }

}
