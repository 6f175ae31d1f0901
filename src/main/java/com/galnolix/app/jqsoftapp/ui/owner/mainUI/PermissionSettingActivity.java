/*
 * Settings screen with a back row that closes it and two rows that call the inherited setBattery
 * and baseSetting.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;

public class PermissionSettingActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initView();
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        LinearLayout layoutIgnoreBattery = (LinearLayout) findViewById(R.id.layoutIgnoreBattery);
        LinearLayout layoutSetting = (LinearLayout) findViewById(R.id.layoutSetting);

        tv_center.setText("权限设置");
        // setBattery and baseSetting come from BaseActivity; this screen only wires the rows to
        // them.
        layoutIgnoreBattery.setOnClickListener(view -> setBattery());
        layoutSetting.setOnClickListener(view -> baseSetting());
        layout_back.setOnClickListener(view -> finish());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_permission_setting;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
