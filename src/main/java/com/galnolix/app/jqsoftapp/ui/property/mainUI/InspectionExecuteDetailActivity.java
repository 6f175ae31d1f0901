/*
 * Shows one inspection execution record. initView reads the record id from the launching intent's
 * "actFlag" extra, binds the text views and a vertical list, then requests that record from the
 * server. The reply is parsed with fastjson. When it reports success and carries non-null data,
 * setDate fills the text views and hands the item list to the adapter. The progress dialog opened
 * before the request is dismissed on a transport error and in both the success and the failure
 * branch.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.InspectionExecuteDetailsAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.InspectionExecuteDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class InspectionExecuteDetailActivity extends BaseActivity {

    /**
     * Bound in initView and written only in setDate, so they keep their inflated contents until a
     * successful reply arrives.
     */
    private TextView tv_executeDate,tv_planName,tv_dipType,tv_demand,tv_opTime,tv_opMaster,
            tv_isGood,tv_description,tv_exception,tv_handling,tv_Remark;
    private DialogUtils dialogUtils;
    private RecyclerView recycle_inspection;
    /**
     * Created in initView but attached to recycle_inspection only in setDate, so the list stays
     * empty until data arrives.
     */
    private InspectionExecuteDetailsAdapter adapter;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        //获取id
        String actFlag = getIntent().getStringExtra("actFlag");
        dialogUtils=new DialogUtils(this);
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        tv_executeDate = (TextView) getView(R.id.tv_executeDate);
        tv_planName = (TextView) getView(R.id.tv_planName);
        tv_dipType = (TextView) getView(R.id.tv_dipType);
        tv_demand = (TextView) getView(R.id.tv_demand);
        tv_opTime = (TextView) getView(R.id.tv_opTime);
        tv_opMaster = (TextView) getView(R.id.tv_opMaster);
        tv_isGood = (TextView) getView(R.id.tv_isGood);
        tv_description = (TextView) getView(R.id.tv_description);
        tv_exception = (TextView) getView(R.id.tv_exception);
        tv_handling = (TextView) getView(R.id.tv_handling);
        tv_Remark = (TextView) getView(R.id.tv_Remark);
        recycle_inspection = (RecyclerView) getView(R.id.recycle_inspection);

        tv_center.setText("巡检详细信息");
        layout_back.setOnClickListener(v -> finish());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycle_inspection.setLayoutManager(linearLayoutManager);

        adapter=new InspectionExecuteDetailsAdapter(this);


        // Issued last, after every view field is bound, because the callback's setDate writes to
        // those fields.
        GetInspectionExecuteOneById(actFlag);
    }

    /**
     * 赋值
     */
    private void setDate(InspectionExecuteDetailEntity.DataEntity data) {
        // Reached only from a successful reply with non-null data. Each getter maps to one view,
        // and tv_exception takes getIsException.
        tv_executeDate.setText(data.getExecuteDate());
        tv_planName.setText(data.getPlanName());
        tv_dipType.setText(data.getDipType());
        tv_demand.setText(data.getDemand());
        tv_opTime.setText(data.getOpTime());
        tv_opMaster.setText(data.getOpMaster());
        tv_isGood.setText(data.getIsGood());
        tv_description.setText(data.getDescription());
        tv_exception.setText(data.getIsException());
        tv_handling.setText(data.getHandling());
        tv_Remark.setText(data.getRemark());

        // The list is set before the adapter is attached, so the first layout of the list already
        // has its rows.
        adapter.setList(data.getItemList());
        recycle_inspection.setAdapter(adapter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_inspection_execute_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * 根据id查询巡检计划执行记录
     */
    private void GetInspectionExecuteOneById(String actFlag) {
        dialogUtils.showProgressDialog();
        // GET request to the base address from getUrl plus the record path, with the intent id
        // added as parameter id.
        OkHttpUtils.get().url(getUrl()+ "/api/DeviceApp/GetInspectionExecuteOneById")
                .addParam("id",actFlag)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // On a transport error only the dialog is closed, and the views keep their
                // inflated contents.
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // fastjson maps the body onto the entity. The dialog is dismissed in both
                // branches, and the views are filled only when success is true and data is
                // non-null.
                InspectionExecuteDetailEntity entity = JSON.parseObject(response, InspectionExecuteDetailEntity.class);
                if(entity.isSuccess()){
                    dialogUtils.dismiss();
                    if(entity.getData() !=null){
                        setDate(entity.getData());
                    }
                }else{
                    dialogUtils.dismiss();
                }

            }
        });
    }
}
