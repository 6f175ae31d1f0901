/*
 * Shows a payment summary for the property side: a spinner of projects for the stored user, a
 * start and end date, and a list of buildings with fee totals for the chosen project and date
 * range. Loading projects fills entityList and the spinner. Choosing a project sets proId and plot
 * and runs the building query, and picking a date or pulling to refresh runs the same query. Each
 * building response replaces the shared list with only the buildings whose count money is not zero
 * and gives it to ManagerPayAdapter. The adapter's callbacks update the total label and open a
 * detail screen, while the Refresh field decides whether GetBuildingFin shows the progress dialog.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ManagerPayAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.BuildingFinEntity;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/*
* 物业端-缴费信息
* 只显示费用不为0的建筑
* */
public class PaymentInfoActivity extends BaseActivity {

    private Spinner spProject;
    private TextView tvTimeStart,tvTimeEnd,tvMoneyTotall;
    private ImageView ivDateStart,ivDateEnd;
    private RecyclerView recyclePaymentInfo;
    private Context context;
    private ManagerPayAdapter adapter;
    /**
     * Holds the projects in the same order as the spinner positions, which onItemSelected relies
     * on to turn a position into a project id and name.
     */
    private final List<ProjectByUserIdEntity.DataEntity> entityList= new ArrayList<>();
    private SpProAdapter proAdapter;
    /**
     * Only a spinner selection sets this, so a date pick or pull-to-refresh before any project is
     * chosen sends a null proId.
     */
    private String proId;
    private DialogUtils dialogUtils;
    private String userId;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set to "refresh" by pull-to-refresh and cleared by date picks, so a date pick's query shows
     * the progress dialog.
     */
    private String Refresh="";
    /**
     * One list reused for every response: cleared, refilled and passed to the adapter each time.
     */
    private final List<BuildingFinEntity.DataEntity> list=new ArrayList<>();
    /**
     * Name of the selected project, used in the zero-fee dialog text and passed on to the detail
     * screen.
     */
    private String plot;

    @Override
    public void initView() {
        super.initView();
        context=this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        spProject=findViewById(R.id.sp_project);
        tvTimeStart=findViewById(R.id.tv_time_start);
        ivDateStart=findViewById(R.id.iv_date_start);
        tvTimeEnd=findViewById(R.id.tv_time_end);
        ivDateEnd=findViewById(R.id.iv_date_end);
        tvMoneyTotall=findViewById(R.id.tv_money_totall);
        swipeRefreshLayout=findViewById(R.id.swipeRefreshLayout);
        recyclePaymentInfo=findViewById(R.id.recycle_payment_info);
        tvCenter.setText("缴费信息");
        SPUtil spUtil=new SPUtil(context);
        dialogUtils=new DialogUtils(context);
        userId=spUtil.getString("userId","");
        // The default range runs from the first day of the current month to today.
        tvTimeStart.setText(DateContentUtils.dateToStrings(DateContentUtils.getBeginDayOfMonth()));
        tvTimeEnd.setText(DateContentUtils.getTodayDateTime());
        // The date icons get their listeners before the spinner has an adapter, so they can fire
        // before proId is set.
        selectTime();
        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclePaymentInfo.setLayoutManager(manager);
        adapter=new ManagerPayAdapter(context);
        // The adapter reports a total through cost and a tapped building through click.
        adapter.setCallBack(new ManagerPayAdapter.OnClickCallBack() {
            @Override
            public void cost(double money) {
                // An exact zero shows "￥0.0". Otherwise "##.##" keeps at most two decimals and
                // drops trailing zeros, so 12.5 shows "￥12.5" and 3.456 shows "￥3.46".
                if (money==0){
                    tvMoneyTotall.setText("￥0.0");
                }else{
                    DecimalFormat df=new DecimalFormat("##.##");
                    tvMoneyTotall.setText("￥"+df.format(money));
                }
            }

            @Override
            public void click(BuildingFinEntity.DataEntity ent) {
                // A zero total shows a dialog instead of details. Otherwise the detail screen gets
                // the building id, the current date labels as the range, and the project name.
                if (ent.getCountMoney()==0){
                    showDialog(plot+" "+ent.getBuildName()+",费用为:"+ent.getCountMoney()+",暂无缴费详情！");
                }else{
                    Intent intent=new Intent(context,ManagerCostDetailActivity.class);
                    intent.putExtra("id", String.valueOf(ent.getId()));
                    intent.putExtra("start",tvTimeStart.getText().toString());
                    intent.putExtra("end",tvTimeEnd.getText().toString());
                    intent.putExtra("plot",plot);
                    startActivity(intent);
                }
            }
        });
        // The building query waits for a spinner selection, which Android reports for the first
        // item once the response sets the spinner's adapter.
        GetProjectByUserId(userId);
        spProject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position can index entityList directly because SpProAdapter was built from
                // that same list.
                proId= String.valueOf(entityList.get(position).getId());
                plot=entityList.get(position).getName();
                GetBuildingFin(proId,userId,tvTimeStart.getText().toString(),tvTimeEnd.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        initPullRefresh();
        layoutBack.setOnClickListener(v -> finish());
    }

    private void selectTime(){
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            // The calendar is captured once, when the listener is created, so the dialog always
            // opens at the date the screen was built, not the date last picked.
            final Calendar c = Calendar.getInstance(); //获取日历实例
            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog=new CustomeDateDialog(context, 0, (view, year, month, dayOfMonth) -> {
                    // Joins year, month and day with hyphens as the dialog passes them, with no
                    // zero padding, so month 5 and day 3 end in "-5-3".
                    String day = year  + "-" + month  + "-" + dayOfMonth;
                    tvTimeStart.setText(day);
                    // Clearing Refresh makes this query show the progress dialog even after an
                    // earlier pull-to-refresh set it.
                    Refresh="";
                    GetBuildingFin(proId,userId,tvTimeStart.getText().toString(),tvTimeEnd.getText().toString());
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE),false);//初始化年月日
                dialog.show();
            }
        });
        ivDateEnd.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance(); //获取日历实例
            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog=new CustomeDateDialog(context, 0, (view, year, month, dayOfMonth) -> {
                    String day = year  + "-" + month  + "-" + dayOfMonth;
                    tvTimeEnd.setText(day);
                    Refresh="";
                    GetBuildingFin(proId,userId,tvTimeStart.getText().toString(),tvTimeEnd.getText().toString());
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE),false);//初始化年月日
                dialog.show();
            }
        });
    }
    private void GetProjectByUserId(String userId){
        OkHttpUtils.get().url(getUrl()+"/api/ProjectApp/GetProjectByUserId").addParam("userId",userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ProjectByUserIdEntity entity= JSON.parseObject(response,ProjectByUserIdEntity.class);
                // A failed or empty response leaves the spinner without an adapter, so no building
                // query follows.
                if (entity.isSuccess() && entity.getData().size()!=0){
                    for (int i=0;i<entity.getData().size();i++){
                        // Leaves out the project with this one exact name, so it never appears in
                        // the spinner.
                        if (!entity.getData().get(i).getName().equals("金桥物业")){
                            entityList.add(entity.getData().get(i));
                        }
                    }
                    proAdapter=new SpProAdapter(context,entityList);
                    spProject.setAdapter(proAdapter);
                }
            }
        });
    }

    private void GetBuildingFin(String proId,String userId,String startTime,String endTime){
        // Pull-to-refresh shows its own spinner, so the progress dialog is skipped only when
        // Refresh equals "refresh".
        if (!Refresh.equals("refresh"))//如果是下拉刷新，就禁止添加弹窗
            dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl()+"/api/BuildingApp/GetBuildingFin").addParam("proId",proId)
                .addParam("userId",userId).addParam("startTime",startTime)
                .addParam("endTime",endTime).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // Both indicators are cleared on error so that neither stays on screen.
                swipeRefreshLayout.setRefreshing(false);
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                BuildingFinEntity bu=JSON.parseObject(response,BuildingFinEntity.class);
                if (bu.isSuccess()){
                    dialogUtils.dismiss();
                    // Clearing first means a new range replaces the earlier results instead of
                    // adding to them.
                    list.clear();
                    for (int i=0;i<bu.getData().size();i++){
                        // Drops buildings with a zero total, so totals of 0, 15 and 0 leave a
                        // single row.
                        if (bu.getData().get(i).getCountMoney()!=0){
                            list.add(bu.getData().get(i));
                        }
                    }
                    adapter.setList(list);
                    // The adapter is attached again on each response, after its list is replaced.
                    recyclePaymentInfo.setAdapter(adapter);
                    swipeRefreshLayout.setRefreshing(false);
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                    dialogUtils.dismiss();
                }
            }
        });
    }

    private void initPullRefresh(){
        // Marks the query as a refresh so it runs without the progress dialog, using the current
        // project and date labels.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            Refresh="refresh";
            GetBuildingFin(proId,userId,tvTimeStart.getText().toString(),tvTimeEnd.getText().toString());
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_manage_payment_info;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
