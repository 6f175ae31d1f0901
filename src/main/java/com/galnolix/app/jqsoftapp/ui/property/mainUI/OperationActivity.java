/*
 * Shows operation records that arrive as a JSON string in the "actFlag" extra, with no network
 * call. initView sets the title and back button and gives the list a vertical LinearLayoutManager.
 * setData then parses the JSON as WaitDisposeDetaisEntity and attaches an OperationAdapter over
 * its data list.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.OperationAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.WaitDisposeDetaisEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;

/*
* 操作记录
* */
public class OperationActivity extends BaseActivity {
    private RecyclerView recycle_op;
    private DialogUtils dialogUtils;
    private Context context;
    @Override
    protected int getContentViewId() {
        // The screen inflates this layout, so it must contain layout_back, tv_center and
        // recycle_op.
        return R.layout.item_child_wait_dispose;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }


    @Override
    public void initView() {
        super.initView();
        context = OperationActivity.this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)//修改标头颜色
                .fitsSystemWindows(true)
                .init();
        dialogUtils = new DialogUtils(context);

        // The extra carries the whole JSON response, not an id.
        String myjson = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = (LinearLayout) this.findViewById(R.id.layout_back);// 返回上一级
        TextView tv_center = (TextView) this.findViewById(R.id.tv_center);// 头部文字
        recycle_op = (RecyclerView) this.findViewById(R.id.recycle_op);
        tv_center.setText("操作记录");

        recycle_op.setLayoutManager(new LinearLayoutManager(context));
        // The layout manager is set before parsing, so the list is ready when setData attaches the
        // adapter.
        setData(myjson);
        //button点击事件
        layout_back.setOnClickListener(v -> {
            OperationActivity.this.finish();
        });
    }

    private void setData(String myjson) {
        WaitDisposeDetaisEntity entity=JSON.parseObject(myjson,WaitDisposeDetaisEntity.class);
        if(entity.isSuccess()){
            dialogUtils.dismiss();
            // The adapter is attached only when the list is non-null and non-empty. An empty list
            // or an unsuccessful entity leaves the RecyclerView with no adapter, so nothing is
            // shown.
            if(entity.getData().getList()!=null&&entity.getData().getList().size()!=0)
            recycle_op.setAdapter(new OperationAdapter(context,entity.getData().getList()));
        }

    }

}
