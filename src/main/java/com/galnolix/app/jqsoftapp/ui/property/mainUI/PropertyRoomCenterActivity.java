/*
 * Shows room-state statistics for one project as a pie chart and a list. On startup it fetches the
 * user's projects into a spinner. Each spinner selection resets the running total and requests
 * that project's room states. The response is totalled, each item's share is stored, and the data
 * feeds both the chart and the RecyclerView adapter. Tapping a pie slice matches its label against
 * the last loaded list and shows that state's share and count in a toast.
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
import com.galnolix.app.jqsoftapp.adapter.RoomCenterAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.RecycleViewDivider;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.entity.PropertyRoomStateEntity;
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

public class PropertyRoomCenterActivity extends BaseActivity implements OnChartValueSelectedListener {
    private DialogUtils dialogUtils;
    private PieChart chart;
    private PieChartManager pieChartManager;
    private RecyclerView recycel_room;
    private RoomCenterAdapter adapter;
    private String projectId = "";
    /**
     * Always empty and final, so every room-state request sends an empty buildId next to the
     * project id.
     */
    private final String buildIds = "";
    private Spinner sp_polt;
    private SpProAdapter managerAdapter;
   /**
    * Grand total of room counts for the current project. The response handler adds into it, so it
    * must be zeroed before each new request or totals from an earlier project would carry over.
    */
   private double totalNum=0.0;
    /**
     * Room states from the latest response; onValueSelected searches it by season to find the
     * count behind a tapped slice.
     */
    private List<PropertyRoomStateEntity.DataEntity> list=new ArrayList<>();
    /**
     * Projects backing the spinner, in spinner position order, so onItemSelected can index it
     * directly with the selected position.
     */
    private final List<ProjectByUserIdEntity.DataEntity> dataEntities = new ArrayList<>();
    @Override
    protected int getContentViewId() {
        return R.layout.activity_property_room_center;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        LinearLayout layout_back=getView(R.id.layout_back);
        TextView tv_center=getView(R.id.tv_center);
        chart=getView(R.id.chart1);
        recycel_room=getView(R.id.recycel_room);
        sp_polt=getView(R.id.sp_polt);
        tv_center.setText("房源统计分析");
        dialogUtils=new DialogUtils(this);
      final SPUtil sp=new SPUtil(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//竖直方向
        linearLayoutManager.setSmoothScrollbarEnabled(true);//是否平滑
        recycel_room.setHasFixedSize(true);
        recycel_room.setNestedScrollingEnabled(false);
        recycel_room.setLayoutManager(linearLayoutManager);//给RecyclerView设置布局管理器
        final RecycleViewDivider decoration = new RecycleViewDivider(this, 0);
        recycel_room.addItemDecoration(decoration);
        // Chart selection callbacks come back to this activity through onValueSelected, registered
        // on the next line.
        pieChartManager=new PieChartManager(chart,this);
        chart.setOnChartValueSelectedListener(this);
        adapter=new RoomCenterAdapter(this);
     String  userId= sp.getString("userId","");
       // The spinner only gets its adapter once this request answers; setting the adapter makes
       // the spinner report a selection for its first item, which starts the first room-state
       // load.
       GetProjectByUserId(userId);
        sp_polt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reset here because GetPropertyRoomState's response handler accumulates into
                // totalNum rather than assigning it.
                totalNum=0.0;
                projectId=dataEntities.get(i).getId()+"";
                GetPropertyRoomState(projectId);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //返回
        layout_back.setOnClickListener(view -> finish());
    }
    /**
     * Loads room states for one project behind a progress dialog. On success it first sums all
     * totals and then sets each percentage in a second pass, because every share needs the
     * complete sum. For example, totals 30 and 10 give totalNum 40 and percentages 0.75 and 0.25.
     * A zero sum gives each item 0 instead of dividing by zero. Errors and unsuccessful responses
     * only close the dialog, leaving the previous chart and list in place.
     */
    private void GetPropertyRoomState(final String projectId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/PropertyDecisionApp/GetPropertyRoomState")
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
                        PropertyRoomStateEntity entity = JSON.parseObject(response, PropertyRoomStateEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            for (int i=0;i<entity.getData().size();i++) {
                                totalNum=totalNum+entity.getData().get(i).getTotal();
                            }
                            for (int j=0;j<entity.getData().size();j++){
                                entity.getData().get(j).setPercentage(totalNum==0 ? 0f : (float) MathHelper.getInstance().div(entity.getData().get(j).getTotal(),totalNum));
                            }
                            list= entity.getData();
                            pieChartManager.setRoomCenterData(entity.getData(),totalNum);
                            chart.invalidate();
                            chart.notifyDataSetChanged();
                            adapter.setList(list);
                            // The same adapter is set again on each load so the list shows the new
                            // project's items.
                            recycel_room.setAdapter(adapter);
                        } else {
                            dialogUtils.dismiss();

                        }
                    }
                });
    }
    /**
     * Fetches the projects for the user id saved in preferences and skips any entry whose name
     * equals the fixed excluded name, so it never reaches the spinner. An empty, unsuccessful or
     * failed response leaves the spinner without an adapter, so no room-state request is ever
     * made; errors are silently ignored.
     */
    private void GetProjectByUserId(final String userId) {
        OkHttpUtils.get()
                .url(getUrl()+ "/api/ProjectApp/GetProjectByUserId")
                .addParam("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ProjectByUserIdEntity entity = JSON.parseObject(response, ProjectByUserIdEntity.class);
                        if (entity.isSuccess()&&entity.getData().size()!=0) {
                            for (int i=0;i<entity.getData().size();i++){
                                if (!entity.getData().get(i).getName().equals("示例公司"))
                                {
                                    dataEntities.add(entity.getData().get(i));
                                }
                            }
                            managerAdapter=new SpProAdapter(PropertyRoomCenterActivity.this,dataEntities);
                            sp_polt.setAdapter(managerAdapter);
                        }
                    }
                });
    }
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Builds the percent text from the slice value times 100 with two decimals, so 0.256 shows
        // as "25.60%". It then shows a toast for every list item whose season equals the slice
        // label, one toast per match.
        PieEntry pe=(PieEntry)e;
        DecimalFormat df = new DecimalFormat("0.00");
        String percentText=df.format(pe.getValue()*100f)+"%";
        String propertyType=pe.getLabel();
        for (int i=0;i<list.size();i++){
            if (propertyType.equals(list.get(i).getSeason())){
                Toast.makeText(this, "房源统计分析\n"+"房间状态："+propertyType+"\n "+"所占比例："+percentText+"\n "+"数量："+list.get(i).getTotal(), Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void onNothingSelected() {

    }
}
