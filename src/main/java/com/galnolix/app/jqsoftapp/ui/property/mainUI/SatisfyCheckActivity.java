/*
 * Satisfaction summary screen showing four levels, each with an animated percentage gauge and a
 * row that opens SatisfyDetailActivity. The title comes from the "actFlag" intent extra. The gauge
 * values are fixed in code rather than loaded. Each row passes its own label and an index from 0
 * to 3 to JumpUtil.startActToData.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.PercentLemon;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

public class SatisfyCheckActivity extends BaseActivity{
    @Override
    protected int getContentViewId() {
        return R.layout.activity_satisfy_check;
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
        Intent intent = getIntent();
        String actFlag = intent.getStringExtra("actFlag");
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        PercentLemon percentVery = getView(R.id.percent_very);
        PercentLemon percentBj = getView(R.id.percent_bj);
        PercentLemon percentMy = getView(R.id.percent_my);
        PercentLemon percentNo = getView(R.id.percent_no);
        LinearLayout layoutVery = getView(R.id.layout_very);
        LinearLayout layoutBj = getView(R.id.layout_bj);
        LinearLayout layoutMy = getView(R.id.layout_my);
        LinearLayout layoutNo = getView(R.id.layout_no);
        tv_center.setText(actFlag);
        layout_back.setOnClickListener(v -> finish());
        // The fixed percentages 20, 10, 20 and 50 add up to 100 across the four levels.
        percentVery.animatToPercent(20f);
        percentBj.animatToPercent(10f);
        percentMy.animatToPercent(20f);
        percentNo.animatToPercent(50f);
        // Indexes 0 to 3 follow the levels from most to least satisfied, the same order as the
        // gauges above.
        layoutVery.setOnClickListener(v -> JumpUtil.startActToData(SatisfyCheckActivity.this,SatisfyDetailActivity.class,"非常满意",0));
        layoutBj.setOnClickListener(v -> JumpUtil.startActToData(SatisfyCheckActivity.this,SatisfyDetailActivity.class,"比较满意",1));
        layoutMy.setOnClickListener(v -> JumpUtil.startActToData(SatisfyCheckActivity.this,SatisfyDetailActivity.class,"满意",2));
        layoutNo.setOnClickListener(v -> JumpUtil.startActToData(SatisfyCheckActivity.this,SatisfyDetailActivity.class,"不满意",3));
    }
}
