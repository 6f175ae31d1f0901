/*
 * Shows the decoration spot-check detail screen: it sets the status bar colour, titles the page
 * "装修抽查详情" and wires the back control to close the activity.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;

/**
 * 被抽查的详细界面
 */

public class DecReceiveDetailsActivity extends BaseActivity {
    private LinearLayout layout_back;
    private TextView tv_title;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dec_receive_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        //初始化沉浸式
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        tv_title.setText("装修抽查详情");
        // Back only finishes this activity, returning to whichever screen started it.
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
