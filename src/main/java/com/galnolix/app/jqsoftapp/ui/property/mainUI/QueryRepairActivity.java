/*
 * Displays a list of repair records that the launching screen passes in as JSON, with no network
 * call. initView reads the "actFlag" string extra, parses it with fastjson into a RepairEntity and
 * hands its data to GetRepairAdapter on a vertical RecyclerView.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.GetRepairAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.RepairEntity;

public class QueryRepairActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_query_repair;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        //接收传值
        String getMessage= getIntent().getStringExtra("actFlag");

        LinearLayout layout_back=getView(R.id.layout_back);
        TextView tv_center=getView(R.id.tv_center);
        RecyclerView recycle_repair=getView(R.id.recycle_repair);
        tv_center.setText("查询");
        layout_back.setOnClickListener(view -> finish());
        LinearLayoutManager repairManager=new LinearLayoutManager(this);
        recycle_repair.setLayoutManager(repairManager);
        repairManager.setOrientation(LinearLayoutManager.VERTICAL);
        GetRepairAdapter adapter=new GetRepairAdapter(this);
        // Parsing happens only once here, so the list shows exactly what was passed at launch and
        // never refreshes while the screen is open.
        RepairEntity repairEntity= JSON.parseObject(getMessage,RepairEntity.class);
        adapter.setDataEntities(repairEntity.getData());
        recycle_repair.setAdapter(adapter);
    }
}
