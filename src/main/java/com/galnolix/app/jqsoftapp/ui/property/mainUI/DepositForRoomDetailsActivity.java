/*
 * Shows one room's deposit detail: the room number, the amounts from getBackMoney and
 * getHaveMoney, and the row's per-fee item list. The row arrives as the Serializable "data" extra
 * that DepositForRoomActivity puts on its intent, and initView reads it before filling the views.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DepositForRoomDetailsAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.DepositForRoomEntity;

public class DepositForRoomDetailsActivity extends BaseActivity{
    private LinearLayout layoutBack;
    private TextView tvCenter;
    private TextView tvRight;
    private Context context;
    private TextView tvRoomName;
    private TextView tvHaveMoney;
    private TextView tvBackMoney;
    private RecyclerView recycleDepositDetails;
    private DepositForRoomDetailsAdapter adapter;
    private DepositForRoomEntity.DataEntity entity;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_deposit_room_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context=this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // setView calls methods on this row directly, so the screen needs a non-null "data" extra.
        entity=(DepositForRoomEntity.DataEntity) getIntent().getSerializableExtra("data");
        layoutBack=findViewById(R.id.layout_back);
        tvCenter=findViewById(R.id.tv_center);
        tvRight=findViewById(R.id.tv_right);
        tvRoomName=findViewById(R.id.tv_roomName);
        tvHaveMoney=findViewById(R.id.tv_haveMoney);
        tvBackMoney=findViewById(R.id.tv_backMoney);
        recycleDepositDetails=findViewById(R.id.recycle_Deposit_details);
        tvCenter.setText("押金详情");
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleDepositDetails.setLayoutManager(layoutManager);
        // The adapter starts empty; setView gives it its list and attaches it.
        adapter=new DepositForRoomDetailsAdapter(context);

        setView(entity);
        //返回
        layoutBack.setOnClickListener(view -> finish());
    }

    /**
     * Copies the row's text fields into the views and hands its item fee list to the adapter; the
     * amounts are shown exactly as the entity returns them, with no formatting here.
     */
    private void setView(DepositForRoomEntity.DataEntity entity){
        tvRoomName.setText(entity.getRoomNumber());
        tvBackMoney.setText(entity.getBackMoney());
        tvHaveMoney.setText(entity.getHaveMoney());
        adapter.setList(entity.getItemFeeList());
        recycleDepositDetails.setAdapter(adapter);

    }
}
