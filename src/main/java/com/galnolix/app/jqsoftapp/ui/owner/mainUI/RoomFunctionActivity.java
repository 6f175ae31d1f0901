/*
 * Customer menu screen with three rows, each starting another activity through JumpUtil.startAct:
 * RoomInfoActivity, RoomCheckInfoActivity and RoomHandInfoActivity. It keeps no state and makes no
 * requests, and the back row just finishes it.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

public class RoomFunctionActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor) .fitsSystemWindows(true).init();
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        LinearLayout layout_room_info = (LinearLayout) getView(R.id.layout_room_info);
        LinearLayout layout_check_info = (LinearLayout) getView(R.id.layout_check_info);
        LinearLayout layout_hand_info = (LinearLayout) getView(R.id.layout_hand_info);
        tv_center.setText("客户");

        layout_back.setOnClickListener(v -> {
            finish();
        });
        layout_room_info.setOnClickListener(v -> {
            // Only this activity and the target class are passed, so no extras travel with the
            // jump; RoomCheckInfoActivity, for one, reads its user id from SPUtil itself.
            JumpUtil.startAct(this,RoomInfoActivity.class);
        });

        layout_check_info.setOnClickListener(v -> {
            JumpUtil.startAct(this,RoomCheckInfoActivity.class);
        });

        layout_hand_info.setOnClickListener(v -> {
            JumpUtil.startAct(this,RoomHandInfoActivity.class);
        });
    }

	@Override
	protected int getContentViewId() {
		// This layout must contain layout_back, tv_center and the three rows, because initView
		// casts each getView result and uses it directly.
		return R.layout.activity_room_function;
	}

	@Override
	protected int getFragmentContentId() {
		return 0;
	}
}
