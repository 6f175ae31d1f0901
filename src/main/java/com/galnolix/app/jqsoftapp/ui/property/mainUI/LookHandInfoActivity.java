/*
 * Shows the handover details for one room: a header with the two parties' names, phone and room
 * info, and a list of handover items. initView reads roomId, time and customerId from the intent,
 * saves all three in SPUtil, configures the RecyclerView, then starts two independent GET requests
 * keyed by roomId. GetJJ fills the header through setView while a progress dialog is shown.
 * GetJJXMList loads the items into HandProAdapter, which also receives roomId and the base URL.
 * The two responses can arrive in either order because each updates separate views.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.HandProAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.HandInfoEntity;
import com.galnolix.app.jqsoftapp.entity.HandProjectEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能: 【交接信息】页面
 * 
 */
public class LookHandInfoActivity extends BaseActivity {

    /** 接收人TV */
    private TextView tvJsfName;

    /** 移交人TV */
    private TextView tvYjfName;

    /** 电话TV */
    private TextView tvPhone;

    /** 房屋信息TV */
    private TextView tvRoomInfo;

    /** 交接项目列表RV */
    private RecyclerView recycleHand;

    /** 交接项目列表适配器 */
    private HandProAdapter adapter;

    /** 加载动画工具类 */
    private DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_look_hand_info;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        String roomId = getIntent().getStringExtra("actFlag");
        String time = getIntent().getStringExtra("time");
        String customerId = getIntent().getStringExtra("customerId");

        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_center);
        tvRoomInfo = (TextView) findViewById(R.id.tv_room_info);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvYjfName = (TextView) findViewById(R.id.tv_yjf_name);
        tvJsfName = (TextView) findViewById(R.id.tv_jsf_name);
        recycleHand = (RecyclerView) findViewById(R.id.recycle_hand);

        tvTitle.setText("\u4ea4\u63a5\u4fe1\u606f");
        SPUtil spUtil = new SPUtil(LookHandInfoActivity.this);
        dialogUtils = new DialogUtils(this);
        // The three extras are saved in SPUtil under the same names they are read with here,
        // before either request is sent.
        spUtil.put("roomId", roomId);
        spUtil.put("customerId", customerId);
        spUtil.put("time", time);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleHand.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // setHasFixedSize(true) tells RecyclerView that its own size does not depend on the
        // adapter contents, and disabling nested scrolling stops it from taking part in a parent's
        // nested scroll.
        recycleHand.setNestedScrollingEnabled(false);
        recycleHand.setHasFixedSize(true);
        recycleHand.setFocusable(false);
        //查看交接页面信息
        GetJJ(roomId);
        // The adapter must be built before GetJJXMList is started, because that request's callback
        // calls adapter.setData. It is attached to recycleHand only once a successful list
        // response arrives.
        adapter = new HandProAdapter(LookHandInfoActivity.this, roomId, getUrl());
        //交接项目列表
        GetJJXMList(roomId);
        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * 功能: 显示接口返回的交接信息
     * 
     * @param handInfoEntity 交接信息实体类
     */
    private void setView(HandInfoEntity handInfoEntity) {
        // Requires getData() to be non-null, which GetJJ checks before calling. Each of the four
        // text views takes one field of that data object.
        tvJsfName.setText(handInfoEntity.getData().getYjsName());
        tvYjfName.setText(handInfoEntity.getData().getYjfName());
        tvPhone.setText(handInfoEntity.getData().getPhone());
        tvRoomInfo.setText(handInfoEntity.getData().getRoomInfo());
    }

    /**
     * 功能: 【查看交接页面信息】接口调用方法
     * 
     * @param roomId 房屋Id
     */
    private void GetJJ(String roomId) {
        // The progress dialog shown here is dismissed on every path: in onError, and in onResponse
        // whether or not the result is successful.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
            .url(getUrl() + "/api/CustomerTakeRoomApp/GetJJ")
            .addParam("roomId", roomId)
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Response response, Exception e, int id) {
                    dialogUtils.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    HandInfoEntity handInfoEntity = JSON.parseObject(response, HandInfoEntity.class);
                    if (handInfoEntity != null && handInfoEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        // A successful response with null data closes the dialog but leaves the
                        // header text views unchanged.
                        if (handInfoEntity.getData() != null) {
                            setView(handInfoEntity);
                        }
                    } else {
                        dialogUtils.dismiss();
                    }
                }
            });
    }

    /**
     * 功能: 【查看交接 - 交接项目列表】接口调用方法
     *
     * @param roomId 房屋Id
     */
    private void GetJJXMList(String roomId) {
        // Unlike GetJJ, this request shows no progress dialog, and a failed call or an
        // unsuccessful result leaves the list without an adapter.
        OkHttpUtils.get()
            .url(getUrl() + "/api/CustomerTakeRoomApp/GetJJXMList")
            .addParam("roomId", roomId)
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Response response, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    HandProjectEntity handProjectEntity = JSON.parseObject(response, HandProjectEntity.class);
                    if (handProjectEntity != null) {
                        if (handProjectEntity.isSuccess()) {
                            adapter.setData(handProjectEntity.getData());
                            // setAdapter is called after setData, so the list shows the loaded
                            // items as soon as the adapter is attached.
                            recycleHand.setAdapter(adapter);
                        }
                    }
                }
            });

    }
}
