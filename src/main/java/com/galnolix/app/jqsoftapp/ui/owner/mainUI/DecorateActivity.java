/*
 * Renovation management menu that sets the title and status bar, then binds each of six rows to
 * open its own screen through JumpUtil, while the back row closes this one. Nothing is kept
 * between taps and no result is expected from the screens it opens.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

public class DecorateActivity extends BaseActivity {


    @Override
    protected int getContentViewId() {
        return R.layout.activity_decorate;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();

        // Views are locals because nothing outside initView uses them once the listeners are set.
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        LinearLayout layout_decapply = getView(R.id.layout_dec_apply);
        LinearLayout layout_decallow = getView(R.id.layout_dec_allow);
        LinearLayout layout_decregister = getView(R.id.layout_dec_register);
        LinearLayout layout_decExtension = getView(R.id.layout_dec_extension);
        LinearLayout layout_decCheck = getView(R.id.layout_dec_check);
        LinearLayout layout_spotCheck = getView(R.id.layout_spot_check);

        tv_center.setText("装修管理");

        layout_back.setOnClickListener(v -> {
            finish();
        });

        // Each row passes only this activity and the target class, so no data from this screen
        // goes along.
        layout_decapply.setOnClickListener(v -> {
            JumpUtil.startAct(this,DecorateApplyHistoryActivity.class);
        });
        layout_decallow.setOnClickListener(v -> {
            JumpUtil.startAct(this, PermissionActivity.class);
        });
        layout_decregister.setOnClickListener(v -> {
            JumpUtil.startAct(this, PersonnelListActivity.class);
        });
        layout_decExtension.setOnClickListener(v -> {
            JumpUtil.startAct(this, DecExtensionListActivity.class);
        });
        layout_spotCheck.setOnClickListener(v -> {
            JumpUtil.startAct(this, SpotCheckActivity.class);
        });
        // The check row, layout_dec_check, opens DecorateReceiveActivity, while the spot-check row
        // opens SpotCheckActivity.
        layout_decCheck.setOnClickListener(v -> {
            JumpUtil.startAct(this, DecorateReceiveActivity.class);
        });

    }





}
