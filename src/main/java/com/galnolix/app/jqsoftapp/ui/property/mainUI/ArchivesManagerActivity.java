/*
 * Shows a list of document types from ArchivesManagerAdapter under the title "电子文档". Tapping the
 * "入伙文档" entry opens ArchivesActivity, and any other entry shows a notice dialog instead. The back
 * button finishes the activity.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ArchivesManagerAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

/**
 * 档案管理
 */
public class ArchivesManagerActivity extends BaseActivity {

    /**
     * Kept in a field so the adapter callback can pass the activity as a Context.
     */
    private Context context;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)     //状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        RecyclerView recycle_archives = (RecyclerView) getView(R.id.recycle_archives);

        tv_center.setText("电子文档");

        layout_back.setOnClickListener(v -> finish());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_archives.setLayoutManager(layoutManager);
        ArchivesManagerAdapter adapter = new ArchivesManagerAdapter(this);
        recycle_archives.setAdapter(adapter);
        // The callback receives the tapped entry's type text. Only an exact match on "入伙文档" opens
        // ArchivesActivity; every other type gets a "请先设置文档" dialog whose confirm handler does
        // nothing.
        adapter.setCallBack(type -> {
            if (type.equals("入伙文档")) {
                JumpUtil.startAct(context, ArchivesActivity.class);
            }else {
                final CustomeDialog dialog = new CustomeDialog(context, "请先设置文档", confirm -> {
                });
                dialog.setTitle("提示").show();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_archives_manage;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
