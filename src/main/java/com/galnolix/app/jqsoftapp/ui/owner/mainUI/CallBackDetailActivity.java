/*
 * Shows one follow-up visit record. It reads the record id from the launching intent, fetches the
 * detail from the server, and fills the header texts and a list of content rows. The request runs
 * once from initView, and setData runs only on a successful response that has data.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CallBackAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.CallBackDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class CallBackDetailActivity extends BaseActivity {
    private LinearLayout layout_back;
    private TextView tv_title,tv_callBackUser,tv_callBackTime,tv_callBackType,tv_sfmy,tv_remark;
    private DialogUtils dialogUtils;
    private String id;
    private RecyclerView recycle_content;
    private CallBackAdapter adapter;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_call_back_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        dialogUtils=new DialogUtils(this);
        // The record id comes in the intent extra named actFlag and goes to the request without
        // any checks.
        id=getIntent().getStringExtra("actFlag");
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        tv_callBackUser= (TextView) getView(R.id.tv_callBackUser);
        tv_callBackTime= (TextView) getView(R.id.tv_callBackTime);
        tv_callBackType= (TextView) getView(R.id.tv_callBackType);
        tv_sfmy= (TextView) getView(R.id.tv_sfmy);
        tv_remark= (TextView) getView(R.id.tv_remark);
        recycle_content = (RecyclerView) getView(R.id.recycle_content);
        tv_title.setText("回访详细信息");
        layout_back.setOnClickListener(view -> {
            finish();
        });
        LinearLayoutManager manager=new LinearLayoutManager(this);
        recycle_content.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list does not scroll on its own or take focus. setHasFixedSize tells it that adapter
        // changes will not change its size.
        recycle_content.setNestedScrollingEnabled(false);
        recycle_content.setHasFixedSize(true);
        recycle_content.setFocusable(false);
        // The adapter is created now but attached only in setData, after its list is set. When
        // there is no cbList, the RecyclerView has no adapter and shows nothing.
        adapter=new CallBackAdapter(this);
        GetCallBackDetail(id);
    }

    /**
     * 获取回访详细信息
     */
    private void GetCallBackDetail(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl()+"/api/RepairApp/GetCallBackDetail")
                .addParam("id",id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // A transport failure replaces the progress dialog with an error message.
                dialogUtils.showError(validateError(e,response));
            }

            @Override
            public void onResponse(String response, int id) {
                CallBackDetailEntity entity= JSON.parseObject(response,CallBackDetailEntity.class);
                // A success body with null data only closes the progress dialog and leaves the
                // views empty. A failure body shows the warning instead.
                if(entity.isSuccess()){
                    dialogUtils.dismiss();
                    if(entity.getData()!=null){
                        setData(entity.getData());
                    }
                }else {
                    dialogUtils.showWarning();
                }
            }
        });
    }

    private void setData(CallBackDetailEntity.DataEntity data) {
        // Each field goes straight into its TextView, and a null value leaves that view blank.
        tv_callBackUser.setText(data.getCallBackUser());
        tv_callBackTime.setText(data.getCallBackTime());
        tv_callBackType.setText(data.getCallBackType());
        tv_sfmy.setText(data.getSfmy());
        tv_remark.setText(data.getRemark());
        if(data.getCbList()!=null){
            // The list is put into the adapter before setAdapter, so the first layout already has
            // the rows.
            adapter.setList(data.getCbList());
            recycle_content.setAdapter(adapter);
        }
    }
}
