/*
 * Administrator menu for the merchant alliance. initView sets up the title bar, makes back finish
 * the screen, and wires three entries that each open one activity (publish, published-item
 * management and audit) without any membership check.
 */
package com.galnolix.app.jqsoftapp.ui.merchant.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.AuditActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.InfoAuditedActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.InformationReleaseAllActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

/**
 * 商户管理员
 */
public class MerchantManagerActivity extends BaseActivity {
    private TextView tv_title;
    private LinearLayout layout_back;
    private LinearLayout layout_audit, layout_info, layout_history;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_merchant_union;
    }

    @Override
    public void initView() {
        super.initView();
        // Sets the content from getContentViewId; the getView lookups that follow expect the ids
        // in this layout.
        setContentView(getContentViewId());
        tv_title = (TextView) getView(R.id.tv_center);
        layout_back = (LinearLayout) getView(R.id.layout_back);
        layout_info = (LinearLayout) getView(R.id.layout_info);
        layout_audit = (LinearLayout) getView(R.id.layout_audit);
        layout_history = (LinearLayout) getView(R.id.layout_history);
        tv_title.setText("商户联盟");
        tv_title.setTextColor(getResources().getColor(R.color.white));
        // TextView.setTextSize(float) takes scaled-pixel units, so the title is 16sp.
        tv_title.setTextSize(16);

        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each entry starts its target with this activity as the context, leaving this menu on the
        // back stack.
        layout_info.setOnClickListener(new View.OnClickListener() { // 信息发布
            @Override
            public void onClick(View view) {
                JumpUtil.startAct(MerchantManagerActivity.this,InformationReleaseAllActivity.class);
            }
        });

        layout_history.setOnClickListener(new View.OnClickListener() { // 发布管理
            @Override
            public void onClick(View view) {
                JumpUtil.startAct(MerchantManagerActivity.this, InfoAuditedActivity.class);
            }
        });

        layout_audit.setOnClickListener(new View.OnClickListener() { //信息审核
            @Override
            public void onClick(View view) {
                JumpUtil.startAct(MerchantManagerActivity.this,AuditActivity.class);
            }
        });
    }
}
