/*
 * Shows the details of an app version passed in through the "version" serializable extra: its
 * version name and its remark. When the remark is empty, a fixed "already the latest version"
 * message is shown instead.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.AppVersionsEntity;

/**
 * 版本 升级详细
 */
public class VersionDetailsActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_version_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // The caller must put an AppVersionsEntity under the "version" extra; its data object
        // supplies both the name and the remark.
        AppVersionsEntity versionEntity = (AppVersionsEntity) getIntent().getExtras().getSerializable("version");

        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        TextView tv_versionsName = getView(R.id.tv_versionsName);
        TextView tv_remark = getView(R.id.tv_remark);

        tv_center.setText("版本更新");
        layout_back.setOnClickListener(v -> finish());

        tv_versionsName.setText(versionEntity.getData().getVersionsName());
        // TextUtils.isEmpty treats both null and "" as empty, so either case shows the fallback
        // text.
        if(TextUtils.isEmpty(versionEntity.getData().getRemark())){
            tv_remark.setText("当前已经是最新的版本,暂无更新内容");
        }else {
            tv_remark.setText(versionEntity.getData().getRemark());
        }
    }
}
