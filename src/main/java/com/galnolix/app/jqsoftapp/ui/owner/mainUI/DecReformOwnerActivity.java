/*
 * Lists the owner's renovation rectification notices and opens a screen for each one based on its
 * state. initView reads id and type from the intent, prepares a vertical list and calls
 * GetDecReform. GetDecReform loads the list with a GET request and attaches the adapter once data
 * arrives. Item clicks are routed by their state text; the two actionable states open screens for
 * result with request code 102. onActivityResult reloads the list when such a screen returns 103
 * or 104.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DecReformOwnerAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.DecReformEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.DecReformDetailActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 业主  装修整改
 */
public class DecReformOwnerActivity extends BaseActivity {

    private Context context;
    private android.support.v7.widget.RecyclerView recycle_reform;
    private DecReformOwnerAdapter adapter;
    private DialogUtils dialogUtils;
    /**
     * Taken from the launching intent. Both are used for every list request, and type is also
     * forwarded to each detail screen.
     */
    private String id;
    private String type;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_decreform;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();

        context=this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        id=getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");

        LinearLayout layout_back=(LinearLayout)getView(R.id.layout_back);
        TextView tv_title=(TextView)getView(R.id.tv_center);
        recycle_reform=(android.support.v7.widget.RecyclerView)getView(R.id.recycle_reform);

        tv_title.setText("装修整改通知");
        dialogUtils=new DialogUtils(context);

        android.support.v7.widget.LinearLayoutManager layoutManager=new android.support.v7.widget.LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recycle_reform.setLayoutManager(layoutManager);
        // The adapter is built now but attached to the recycler only after a successful load.
        adapter=new DecReformOwnerAdapter(context);
        //获取详情数据
        GetDecReform(id,type);

        //recycle点击事件
        adapter.setCallback(new DecReformOwnerAdapter.OnItemClickCallback() {
            @Override
            public void clickReform(String id, String filepath, String state) {
                // The state text picks the target. Pending rectification opens the owner
                // rectification form and pending confirmation opens the recheck screen, both for
                // result. Any other state opens DecReformDetailActivity, the only one started
                // without a request code.
                if (state.equals("待整改")){
                    Intent intent=new Intent(context, DecReformDetailOwnerActivity.class);
                    intent.putExtra("id",id);
                    // type here is the activity field; the callback's own parameters only shadow
                    // id.
                    intent.putExtra("type", type);
                    intent.putExtra("state", state);
                    intent.putExtra("filepath", filepath);
                    startActivityForResult(intent,102);
                    ((Activity)context).overridePendingTransition(R.anim.fade, R.anim.hold);

                }else if (state.equals("待确认")){
                    Intent intent=new Intent(context, DecReformRecheckOwnerActivity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("type", type);
                    intent.putExtra("state", state);
                    intent.putExtra("filepath", filepath);
                    startActivityForResult(intent,102);
                    ((Activity)context).overridePendingTransition(R.anim.fade, R.anim.hold);
                }else {
                    Intent intent=new Intent(context, DecReformDetailActivity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("type", type);
                    intent.putExtra("state", state);
                    intent.putExtra("filepath", filepath);
                    startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.fade, R.anim.hold);
                }
            }
        });

        //返回
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * 返回值
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 is handled. Both result codes trigger the same full reload; 103 is
        // what DecReformDetailOwnerActivity sets after a successful submit.
        switch (requestCode){
            case 102:
                //整改成功刷新
                if(resultCode==103){
                    GetDecReform(id,type);
                }

                if(resultCode==104){
                    GetDecReform(id,type);
                }

                break;
        }

    }
    /**
     * 获取装修整改
     */
    private void GetDecReform(String id,String type){
        dialogUtils.showProgressDialog();

        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetDecReform")
                .addParam("id", id)
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e,int id) {
                        dialogUtils.showError(validateError( e, response));
                    }

                    @Override
                    public void onResponse(String response,int id) {

                        // On success the adapter gets the new data and the base URL and is set on
                        // the recycler again, so each reload rebinds the whole list.
                        DecReformEntity decReformEntity= JSON.parseObject(response, DecReformEntity.class);
                        if (decReformEntity.isSuccess()){
                            dialogUtils.dismiss();

                            adapter.setEntity(decReformEntity.getData());
                            adapter.setUrl(DecReformOwnerActivity.this.getUrl());
                            recycle_reform.setAdapter(adapter);
                        }else {
                            dialogUtils.showWarning();
                        }

                    }
                });

    }
}
