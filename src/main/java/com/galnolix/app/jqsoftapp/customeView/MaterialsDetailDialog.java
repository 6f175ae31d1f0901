/*
 * Shows a list of material entries in a RecyclerView, choosing between two entry lists by the
 * content string given to the constructor, plus a submit button reported to an OnCloseListener.
 * Callers chain setTitle and the list setters before showing, because initView reads them once in
 * onCreate on the first show(). When content is "有偿材料" the ycclEntities list is shown, and when it
 * is "无偿材料" the wcclEntities list is. Any other or null content, or a null list for the chosen
 * branch, leaves the RecyclerView without an adapter and so empty.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.MaterialsAdapter;
import com.galnolix.app.jqsoftapp.entity.TaskingRepairDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;

import java.util.List;

public class MaterialsDetailDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String title;
    private List<TaskingRepairDetailEntity.DataEntity.YcclEntity> ycclEntities;
    private List<TaskingRepairDetailEntity.DataEntity.WcclEntity> wcclEntities;
    private OnCloseListener listener;
    /**
     * Selects which list initView displays. The one-argument and cancelable constructors leave it
     * null, so neither list is shown.
     */
    private String content;

    /**
     * 自定义布局的构造方法
     *
     * @param context 上下文
     */
    public MaterialsDetailDialog(Context context) {
        super(context);
        mContext = context;
    }

    public MaterialsDetailDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }
    public MaterialsDetailDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected MaterialsDetailDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public MaterialsDetailDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MaterialsDetailDialog setYcclEntities(List<TaskingRepairDetailEntity.DataEntity.YcclEntity> ycclEntities) {
        this.ycclEntities = ycclEntities;
        return this;
    }

    public MaterialsDetailDialog setWcclEntities(List<TaskingRepairDetailEntity.DataEntity.WcclEntity> wcclEntities) {
        this.wcclEntities = wcclEntities;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_materials);
        DialogUtils dialogUtils = new DialogUtils(mContext);
        // 按空白区域不会取消Dialog
        setCanceledOnTouchOutside(false);
        initView();

    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_content);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        TextView submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 2, R
                .color.gray_line));
        MaterialsAdapter materialsAdapter=new MaterialsAdapter(mContext);
        // The literal is the receiver of equals, so a null content simply fails both tests instead
        // of throwing. The same string goes to the adapter's setTag alongside the matching data
        // setter, setData here and setDatas below.
        if ("有偿材料".equals(content)) {

            if (ycclEntities != null) {
                materialsAdapter.setData(ycclEntities);
                materialsAdapter.setTag("有偿材料");
                recyclerView.setAdapter(materialsAdapter);
            }

        } else if ("无偿材料".equals(content)) {
            if (wcclEntities != null) {
                materialsAdapter.setDatas(wcclEntities);
                materialsAdapter.setTag("无偿材料");
                recyclerView.setAdapter(materialsAdapter);
            }

        }
        // An empty or null title keeps whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

    }
    @Override
    public void onClick(View view) {
        // Submit passes confirm as true and does not dismiss the dialog. With a null listener the
        // tap does nothing.
        switch (view.getId()) {
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
        }
    }
    public interface OnCloseListener {
        public void onClick(Dialog dialog, boolean confirm);
    }

}
