/*
 * Lists the signed-in customer's rooms and opens the move-in archive list for a chosen room.
 * initView reads the stored userId, and getInfo requests customer info with it. On success getInfo
 * fills RoomCheckAdapter with the response's chList and only then attaches the adapter. Tapping a
 * room starts JoinRecordActivity with that room's yzId as a string.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RoomCheckAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public  class  JoinRecordRoomActivity extends BaseActivity {
    private Context context;
    private RecyclerView recycle_room_check;
    private RoomCheckAdapter adapter;
    private DialogUtils dialogUtils;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_room_check_info;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // 找到控件
        TextView tv_center = (TextView) getView(R.id.tv_center);
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        recycle_room_check = (RecyclerView)getView(R.id.recycle_room_check);
        tv_center.setText("入伙房间");
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Empty string when no userId is stored, in which case the request goes out with an empty
        // customerId.
        String  userId= spUtil.getString("userId","");
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recycle_room_check.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new RoomCheckAdapter(context);
        getInfo(userId);
        //回调
        adapter.setCilck((position)->{
            // The room's int yzId is turned into a string and handed to JumpUtil along with the
            // target activity.
            int yzId = position.getYzId();
            JumpUtil.startActToData(context, JoinRecordActivity.class, yzId+"",0);
        });
        //返回
        layout_back.setOnClickListener((v)->{
            finish();
        });
    }
    private void getInfo(String customerId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetCustomerInfo").addParam("customerId", customerId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // On a network error the message is shown and no adapter is attached, so the list
                // stays empty.
                dialogUtils.showError(validateError(e, response));
            }
            @Override
            public void onResponse(String response, int id) {
                if(response != null){
                    CustomerInfoEntity entity = JSON.parseObject(response, CustomerInfoEntity.class);
                    if (entity.isSuccess()){
                        dialogUtils.dismiss();
                        adapter.setEntities(entity.getData().getChList());
                        recycle_room_check.setAdapter(adapter);
                    }else {
                        // On an unsuccessful result a warning is shown through DialogUtils and the
                        // list is not filled.
                        dialogUtils.showWarning();
                    }
                }
            }
        });
    }
}
