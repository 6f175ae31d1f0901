/*
 * Lists inspection execution records for the report entry that opened it. The start and end times,
 * dipType, stateType and title come from the intent, and the stored "userId" comes from SPUtil.
 * Views are bound through getView before GetInspectionExecuteDetailReport is called with these
 * values under a progress dialog. A successful reply fills a ReportFormDetailsYCAdapter, which is
 * only then set on a vertical RecyclerView. Tapping a row opens InspectionExecuteDetailsActivity
 * with the adapter's string. A false success flag brings up a warning, and a transport failure
 * brings up the message from validateError.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ReportFormDetailsYCAdapter;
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

public class ReportFormDetailsYCActivity extends BaseActivity {
    /**
     * Gets its adapter only after a successful reply, so nothing is listed while loading or after
     * a failure.
     */
    private RecyclerView recycle_details;
    private DialogUtils dialogUtils;
    /**
     * Created in initView ahead of the request, because onResponse writes the fetched list into
     * it.
     */
    private ReportFormDetailsYCAdapter adapter;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        //运维巡检报表 巡检详情显示
        //接收传值
        String startTime=getIntent().getStringExtra("startTime");
        String endTime=getIntent().getStringExtra("endTime");
        String dipType=getIntent().getStringExtra("dipType");
        String stateType=getIntent().getStringExtra("stateType");
        String title=getIntent().getStringExtra("title");
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_title = getView(R.id.tv_center);
        recycle_details=getView(R.id.recycle_details);
        SPUtil spUtil=new SPUtil(ReportFormDetailsYCActivity.this);
        dialogUtils=new DialogUtils(ReportFormDetailsYCActivity.this);
        // Defaults to an empty string when no user id is saved, and that value is still sent as
        // userId.
        String userId=spUtil.getString("userId","");
        tv_title.setText(title);

        //动态布局管理器对象
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        //RecyclerView设置布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_details.setLayoutManager(linearLayoutManager);
        //创建RecyclerView适配器
        adapter=new ReportFormDetailsYCAdapter(this);
        // The request is sent while the adapter is still detached. onResponse attaches it once
        // rows exist.
        GetInspectionExecuteDetailReport(userId,startTime,endTime,stateType,dipType);
        // The string the adapter supplies for a tapped row is passed by JumpUtil to
        // InspectionExecuteDetailsActivity as its data.
        adapter.setCallBack(s -> JumpUtil.startActToData(ReportFormDetailsYCActivity.this,InspectionExecuteDetailsActivity.class,s,0));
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
        // Opened before the call so it covers the whole request. The success branch is the only
        // place here that dismisses it.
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
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ExecuteDetailReportEntity executeDetailReportEntity = JSON.parseObject(response, ExecuteDetailReportEntity.class);
                        // The reply's success flag decides whether the list is filled or a warning
                        // is shown.
                        if (executeDetailReportEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // Rows are set first, so the RecyclerView renders them as soon as the
                            // adapter is attached.
                            adapter.setList(executeDetailReportEntity.getData());
                            recycle_details.setAdapter(adapter);
                        }else{
                            dialogUtils.showWarning();
                        }
                    }
                });
    }
}
