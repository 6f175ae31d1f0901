/*
 * Shows the electronic document categories in a vertical list and sends a tapped category to its
 * screen. The adapter reports the tapped category's label through setCallBack, and that label is
 * compared with three fixed titles. Any other label only raises a notice dialog.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ArchivesManageAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;

/**
 * 电子档案管理
 */
public class ArchivesManageActivity extends BaseActivity {
    private LinearLayout layout_back;
    private TextView tv_title;
    private Context context;
    private RecyclerView recycle_archives;
    private ArchivesManageAdapter adapter;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_archives_manage;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context=this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        recycle_archives= (RecyclerView) getView(R.id.recycle_archives);
        tv_title.setText("电子文档");
        // The back arrow simply closes this screen.
        layout_back.setOnClickListener((view)->{
            finish();
        });
        LinearLayoutManager manager=new LinearLayoutManager(context);
        // The list is vertical, with one category per row.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_archives.setLayoutManager(manager);
        adapter=new ArchivesManageAdapter(context);
        recycle_archives.setAdapter(adapter);
        // Matching uses the exact label text, so these strings must equal what
        // ArchivesManageAdapter passes. type must not be null, because equals is called on it.
        adapter.setCallBack((type)->{
            if(type.equals("入伙文档")){
                JumpUtil.startAct(context, JoinRecordRoomActivity.class);
            }else if(type.equals("验房文档")){
                JumpUtil.startAct(context,RoomCheckInfoActivity.class);
            }else if(type.equals("交房文档")){
                JumpUtil.startAct(context,RoomHandInfoActivity.class);
            }else {
                // This is the fallback for any other label: an information dialog whose close
                // handler does nothing on either button.
                new CustomeDialog(context, "请先设置文档", new CustomeDialog.OnCloseListener() {
                    @Override
                    public void onClick(boolean confirm) {

                    }
                }).setTitle("提示").show();
            }
        });
    }
}
