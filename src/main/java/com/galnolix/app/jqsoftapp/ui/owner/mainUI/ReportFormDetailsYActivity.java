/*
 * Lists monthly inspection execution records for one report entry. initView takes the time range,
 * dipType, stateType and title from intent extras, and takes the user id saved under "userId"
 * through SPUtil. It requests GetInspectionExecuteDetailReport with these values while a progress
 * dialog is showing. When the reply's success flag is true, the data fills a
 * ReportFormDetailsYAdapter, which is then attached to a vertical RecyclerView. Tapping a row
 * opens InspectionExecuteDetailsActivity with the row's string. Otherwise a warning or an error
 * dialog replaces the result.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ReportFormDetailsYAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.ExecuteDetailReportEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.InspectionExecuteDetailsActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class ReportFormDetailsYActivity extends BaseActivity {
    /**
     * Stays without an adapter until a successful reply, so a failed request leaves an empty list
     * on screen.
     */
    private RecyclerView recycleDetails;
    private ReportFormDetailsYAdapter adapter;
    /**
     * Set to the activity at the start of initView and shared by every helper and lambda created
     * there.
     */
    private Context context;
    private DialogUtils dialogUtils;
    @Override
    public void initView() {
        super.initView();
        // Must come first, since SPUtil, DialogUtils, the layout manager and the adapter are all
        // constructed from it.
        context=this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        //运维巡检报表 的月 巡检详情显示
        //接收传值
        String startTime=getIntent().getStringExtra("startTime");
        String endTime=getIntent().getStringExtra("endTime");
        String dipType=getIntent().getStringExtra("dipType");
        String stateType=getIntent().getStringExtra("stateType");
        String title=getIntent().getStringExtra("title");
        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView tv_title = findViewById(R.id.tv_center);
        recycleDetails=findViewById(R.id.recycle_details);
        SPUtil spUtil=new SPUtil(context);
        dialogUtils=new DialogUtils(context);
        // The empty-string default means a missing user id is still sent rather than skipped.
        String userId=spUtil.getString("userId","");
        tv_title.setText(title);

        //动态布局管理器对象
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        //RecyclerView设置布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleDetails.setLayoutManager(linearLayoutManager);
        //创建RecyclerView适配器
        adapter=new ReportFormDetailsYAdapter(context);
        // Runs before the callback is registered. The adapter is attached later, in onResponse.
        GetInspectionExecuteDetailReport(userId,startTime,endTime,stateType,dipType);
        // Forwards the string the adapter reports for a tapped row as the data for the detail
        // activity.
        adapter.setCallBack(s -> JumpUtil.startActToData(context,InspectionExecuteDetailsActivity.class,s,0));

        layout_back.setOnClickListener(view -> finish());

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_report_form_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }


    /**
     * 运维巡检报表统计
     */
    private void GetInspectionExecuteDetailReport(String userId, String startTime, String endTime, String stateType, String type) {
        // Covers the request from its start. Only the success path dismisses this dialog directly.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/DeviceApp/GetInspectionExecuteDetailReport")
                .addParam("userId", userId)
                .addParam("beginDate", startTime)
                .addParam("endDate", endTime)
                .addParam("stateType",stateType)
                .addParam("dipType", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));        }

                    @Override
                    public void onResponse(String response, int id) {
                        ExecuteDetailReportEntity executeDetailReportEntity = JSON.parseObject(response, ExecuteDetailReportEntity.class);
                        // A reply with a false success flag never reaches the adapter, so the list
                        // stays as it was.
                        if (executeDetailReportEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // Filling the adapter before setAdapter means the RecyclerView shows
                            // the rows on its first layout.
                            adapter.setList(executeDetailReportEntity.getData());
                            recycleDetails.setAdapter(adapter);
                        }else{
                            dialogUtils.showWarning();
                        }


                    }
                });
    }

}
