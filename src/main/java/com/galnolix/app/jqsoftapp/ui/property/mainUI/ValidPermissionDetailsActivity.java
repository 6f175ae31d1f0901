/*
 * Shows one valid permission as read-only text. initView takes the serialized
 * ValidPermissionEntity.DataEntity passed under the "entity" extra, and setView copies eight of
 * its fields into TextViews.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.ValidPermissionEntity;

/*
 *   有效详细许可界面
 */
public class ValidPermissionDetailsActivity extends BaseActivity
{
    private TextView et_room, et_name, et_NO, et_repair_company, et_leader, et_phone, et_start_time, et_end_time;
    @Override
    public void initView()
    {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)     // 状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)
                .init();
        // The caller must attach the entity under "entity". getExtras() returns null when the
        // intent carries no extras, and a missing entry leaves entity null, which makes setView
        // fail on its first getter.
        ValidPermissionEntity.DataEntity entity = (ValidPermissionEntity.DataEntity)getIntent().getExtras().getSerializable("entity");
        LinearLayout back = getView(R.id.layout_back);
        TextView textView = getView(R.id.tv_center);
        et_room = getView(R.id.et_room);
        et_name = getView(R.id.et_name);
        et_NO = getView(R.id.et_NO);
        et_repair_company = getView(R.id.et_repair_company);
        et_leader = getView(R.id.et_leader);
        et_phone = getView(R.id.et_phone);
        et_start_time = getView(R.id.et_start_time);
        et_end_time = getView(R.id.et_end_time);
        textView.setText("有效许可详情");
        back.setOnClickListener(view -> finish());
        // Called last because setView writes to every view field found above.
        setView(entity);
    }

    /**
     * Copies the values straight from the entity with no formatting, so dates and the phone number
     * appear exactly as the entity holds them.
     */
    private void setView(ValidPermissionEntity.DataEntity entity)
    {
        et_end_time.setText(entity.getRepairEndDate());
        et_leader.setText(entity.getRepairUser());
        et_name.setText(entity.getCustomerName());
        et_NO.setText(entity.getPermissionNo());
        et_phone.setText(entity.getRepairMoblie());
        et_repair_company.setText(entity.getRepairComPany());
        et_room.setText(entity.getRoomInfo());
        et_start_time.setText(entity.getRepairBeginDate());
    }

    @Override
    protected int getContentViewId()
    {
        return R.layout.activity_validpermission;
    }

    @Override
    protected int getFragmentContentId()
    {
        return 0;
    }
}
