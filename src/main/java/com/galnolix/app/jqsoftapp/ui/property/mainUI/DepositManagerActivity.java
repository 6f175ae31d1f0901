/*
 * Deposit management menu: three rows open the per-project, per-building and per-room deposit
 * summary screens, and the back row closes this screen.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

/**
 * Holds no data of its own; each row only starts another activity through JumpUtil.startAct, with
 * this screen as the context.
 */
public class DepositManagerActivity extends BaseActivity{
    private LinearLayout layoutBack;
    private TextView tvCenter;
    private TextView tvRight;
    private LinearLayout layoutProject;
    private LinearLayout layoutBuilding;
    private LinearLayout layoutRoom;
    private Context context;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_deposit_manager;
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
        layoutBack=findViewById(R.id.layout_back);
        tvCenter=findViewById(R.id.tv_center);
        tvRight=findViewById(R.id.tv_right);
        layoutProject=findViewById(R.id.layout_project);
        layoutBuilding=findViewById(R.id.layout_building);
        layoutRoom=findViewById(R.id.layout_room);
        tvCenter.setText("押金管理");
        // Each row launches its target with no extras; the room screen, for one, builds its
        // filters starting from the logged-in user id.
        layoutProject.setOnClickListener(view -> {
            JumpUtil.startAct(context,DepositForProjectActivity.class);
        });
        layoutBuilding.setOnClickListener(view -> {
            JumpUtil.startAct(context,DepositForBuildActivity.class);
        });
        layoutRoom.setOnClickListener(view -> {
            JumpUtil.startAct(context,DepositForRoomActivity.class);
        });
        //返回
        layoutBack.setOnClickListener(view -> finish());
    }
}
