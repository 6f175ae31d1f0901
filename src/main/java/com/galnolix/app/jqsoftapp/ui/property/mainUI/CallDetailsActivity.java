/*
 * Shows one visit record read-only. The CallListEntity.DataEntity passed as the serializable
 * "entity" extra is copied field by field into six text views, and a back control closes the
 * screen.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.CallListEntity;

public class CallDetailsActivity extends BaseActivity {

    private TextView et_jdxx;
    private TextView et_remark;
    private TextView et_jqsj;
    private TextView et_jdry;
    private TextView tv_fwlx;
    private TextView tv_yxqd;


    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // Read before the views are bound; initData dereferences it, so the caller has to supply
        // this extra.
        CallListEntity.DataEntity entity = (CallListEntity.DataEntity) getIntent().getSerializableExtra("entity");

        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        et_jdxx = (TextView) getView(R.id.et_jdxx);
        et_remark = (TextView) getView(R.id.et_remark);
        et_jqsj = (TextView) getView(R.id.et_jqsj);
        et_jdry = (TextView) getView(R.id.et_jdry);
        tv_fwlx = (TextView) getView(R.id.tv_fwlx);
        tv_yxqd = (TextView) getView(R.id.tv_yxqd);

        tv_center.setText("来访详情");
        initData(entity);
        layout_back.setOnClickListener(view -> finish());
    }

    /**
     * Each getter's value goes straight into its matching view with no formatting or null
     * handling.
     */
    private void initData(CallListEntity.DataEntity entity) {
        et_jdxx.setText(entity.getJdxx());
        et_remark.setText(entity.getRemark());
        et_jqsj.setText(entity.getJqsj());
        et_jdry.setText(entity.getJdry());
        tv_fwlx.setText(entity.getFwlx());
        tv_yxqd.setText(entity.getYxqd());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_call_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
