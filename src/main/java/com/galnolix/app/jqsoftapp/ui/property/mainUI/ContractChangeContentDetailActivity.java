/*
 * Shows the details of one contract change. The header fields come from a serialized entity passed
 * in the launching Intent, while the changed-content list and the audit records are fetched from
 * the server using the change id. initView binds the views, fills the header through setView,
 * configures both RecyclerViews and starts two GET requests. Each response is parsed with
 * fastjson, and the matching adapter is attached only after its data arrives. Tapping the file row
 * opens the contract file at a URL built from getUrl() and the file name.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ChangeAuditRecordAdapter;
import com.galnolix.app.jqsoftapp.adapter.ChangeContentDetailAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.RecycleViewDivider;
import com.galnolix.app.jqsoftapp.entity.ChangeAuditRecordEntity;
import com.galnolix.app.jqsoftapp.entity.ChangeContentEntity;
import com.galnolix.app.jqsoftapp.entity.ContractChangeEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * BaseActivity supplies the layout hook through getContentViewId, and it also provides getUrl and
 * LogE, which are used below.
 */
public class ContractChangeContentDetailActivity extends BaseActivity {
    private Context context;            //上下文

    private TextView tvConType;         //合同类型
    private TextView tvConNumber;       //合同编号
    private TextView tvConB;            //签订单位
    private TextView tvCreateDate;      //新建日期
    private TextView tvChangeDate;      //变更日期
    private TextView tvChangeOp;        //变更人
    private TextView tvChangeState;     //状态
    private LinearLayout layoutConFile; //合同文件
    private TextView tvConFileName;     //合同文件名
    private TextView tvChangeRemark;    //说明

    private RecyclerView recycleChangeContent;  //变更内容列表
    private ChangeContentDetailAdapter adapter; //变更内容列表适配器

    private LinearLayout layoutAuditRecord;               //审核记录
    private RecyclerView recycleAuditRecord;               //审核记录
    private ChangeAuditRecordAdapter recordAdapter; //适配器

    private DialogUtils dialogUtils;    //进度条

    /**
     * Set once in setView and read later by the file row's click listener, so a tap always opens
     * the file of the entity that is displayed.
     */
    private String path;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_contractchange_ontent;
    }

    @Override
    protected int getFragmentContentId() {
        // Returning 0 gives BaseActivity no fragment container id, because this screen is built
        // only from its layout.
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

        // This value is sent as the "id" query parameter to both requests below.
        String actFlag = getIntent().getStringExtra("actFlag");      //合同变更id
        String state = getIntent().getStringExtra("state");          //状态名称
        // setView dereferences this without a check, so the screen must be launched with a
        // non-null "entity" extra, or it throws NullPointerException.
        ContractChangeEntity.DataEntity entity = (ContractChangeEntity.DataEntity) getIntent().getSerializableExtra("entity");

        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView titleView = (TextView) findViewById(R.id.tv_center);
        TextView rightView = (TextView) findViewById(R.id.tv_right);

        tvConType = (TextView) findViewById(R.id.tv_conType);
        tvConNumber = (TextView) findViewById(R.id.tv_conNumber);
        tvConB = (TextView) findViewById(R.id.tv_conB);
        tvCreateDate = (TextView) findViewById(R.id.tv_createDate);
        tvChangeDate = (TextView) findViewById(R.id.tv_changeDate);
        tvChangeOp = (TextView) findViewById(R.id.tv_changeOp);
        tvChangeState = (TextView) findViewById(R.id.tv_changeState);
        layoutConFile = (LinearLayout) findViewById(R.id.layout_conFile);
        tvConFileName = (TextView) findViewById(R.id.tv_conFileName);
        tvChangeRemark = (TextView) findViewById(R.id.tv_changeRemark);

        recycleChangeContent = (RecyclerView) findViewById(R.id.recycle_ChangeContent);

        layoutAuditRecord = (LinearLayout)findViewById(R.id.layout_AuditRecord);
        recycleAuditRecord = (RecyclerView) findViewById(R.id.recycle_AuditRecord);

        //赋值标题
        titleView.setText("合同变更详细");


        // Created before the two request methods run, because each one shows this dialog
        // immediately.
        dialogUtils = new DialogUtils(context);
        // Fills only the header views and path, so it does not depend on the lists being
        // configured yet.
        setView(entity);

        /**
         * 变更内容列表
         */
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleChangeContent.setLayoutManager(manager);
        recycleChangeContent.setHasFixedSize(true); // 如果Item够简单，高度是确定的，打开FixSize将提高性能
        // With nested scrolling off, the list scrolls together with its parent container instead
        // of scrolling on its own.
        recycleChangeContent.setNestedScrollingEnabled(false);
        recycleChangeContent.setFocusable(false);
        //设置分割线
        RecycleViewDivider divider = new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL,
                1, R.color.gray_line);
        recycleChangeContent.addItemDecoration(divider);
        //设置适配器
        adapter = new ChangeContentDetailAdapter(context);
        // The adapter is not attached here; GetContractChangeContent attaches it once data
        // arrives. The click callback below is set on the same adapter object, so it is already in
        // place whenever the response attaches the adapter.
        GetContractChangeContent(actFlag);
        adapter.setClickCallBack(new ChangeContentDetailAdapter.OnClickCallBack() {
            @Override
            public void Click(ChangeContentEntity.DataEntity entity) {
                // Tapping a change row shows that row's detail text as a toast instead of opening
                // another screen.
                ToastUtil.showToast(context,entity.getDetail());
            }
        });


        /**
         *  审核记录
         */
        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        recycleAuditRecord.setLayoutManager(manager1);
        recycleAuditRecord.setHasFixedSize(true); // 如果Item够简单，高度是确定的，打开FixSize将提高性能
        recycleAuditRecord.setNestedScrollingEnabled(false);
        recycleAuditRecord.setFocusable(false);
        //设置分割线
        RecycleViewDivider divider1 = new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL,
                 1, R.color.gray_line);
        recycleAuditRecord.addItemDecoration(divider1);
         //设置适配器
        recordAdapter = new ChangeAuditRecordAdapter(context);
        // Starts while the content request may still be pending; the two requests run
        // independently and fill separate sections.
        GetContractChangeAuditRecord(actFlag);



        //设置返回响应事件
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 设置值
     * @param entity
     */
    private void setView(ContractChangeEntity.DataEntity entity) {
        // Values are copied straight from the passed entity with no formatting, so the dates
        // appear exactly as the entity holds them.
        tvConType.setText(entity.getConType());
        tvConNumber.setText(entity.getConNumber());
        tvConB.setText(entity.getConB());
        tvCreateDate.setText(entity.getCreateDate());
        tvChangeDate.setText(entity.getChangeDate());
        tvChangeOp.setText(entity.getChangeOp());
        tvChangeState.setText(entity.getChangeState());

        tvConFileName.setText(entity.getConFileName());
        tvChangeRemark.setText(entity.getChangeRemark());

        // The file name is appended without URL encoding. For example, if getUrl() returns "B" and
        // the file name is "a.pdf", path becomes "B/Upload/ContractFile/a.pdf".
        path = getUrl() +"/Upload/ContractFile/"+entity.getConFileName();
        layoutConFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileDisplayUtils.getInstance().show(context,path);
            }
        });
    }

    /**
     * 获取合同变更内容
     * @param id
     */
    private void GetContractChangeContent(String id){
        // Shown before the request is sent; both callbacks of this request dismiss it, whether the
        // call fails or succeeds.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl()+"/api/LeaseApp/GetContractChangeContent")
                .addParam("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response body is parsed into ChangeContentEntity, and its success
                        // flag decides whether the list gets filled.
                        ChangeContentEntity entity = JSON.parseObject(response, ChangeContentEntity.class);
                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            // The list is set before setAdapter, so the first bind already sees
                            // the data; on failure the RecyclerView stays without an adapter and
                            // shows nothing.
                            adapter.setList(entity.getData());
                            recycleChangeContent.setAdapter(adapter);
                        }else{
                            dialogUtils.dismiss();
                        }
                    }
                });
    }


    /**
     * 获取审核记录
     * @param id
     */
    private void GetContractChangeAuditRecord(String id){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl()+"/api/LeaseApp/GetContractChangeAuditRecord")
                .addParam("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Logs the raw response body before parsing it.
                        LogE("获取合同变更审核记录:"+response);
                        ChangeAuditRecordEntity entity =
                                JSON.parseObject(response,ChangeAuditRecordEntity.class);
                        if(entity.isSuccess()){
                            // The audit section, including its container, becomes visible only
                            // when the server reports success and returns at least one record.
                            if(entity.getData().size() != 0){
                                layoutAuditRecord.setVisibility(View.VISIBLE);
                                recordAdapter.setList(entity.getData());
                                recycleAuditRecord.setAdapter(recordAdapter);
                            }else{
                                // An empty record list hides the whole section, the same as a
                                // failed response does.
                                layoutAuditRecord.setVisibility(View.GONE);
                            }

                        }else{
                            layoutAuditRecord.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
