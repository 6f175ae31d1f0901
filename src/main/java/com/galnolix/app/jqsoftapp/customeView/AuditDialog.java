/*
 * A dialog that shows an approval history list built from a JSON string and offers one submit
 * button. In initView, fastjson parses the content given to the constructor into InfoDetailEntity.
 * When that entity reports success, its audit list feeds an AuditAdapter in a vertical
 * RecyclerView. The title and button label take effect only if they are set before the first show,
 * since onCreate reads them once.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.AuditAdapter;
import com.galnolix.app.jqsoftapp.entity.InfoDetailEntity;

/**
 * 审批流程
 */
public class AuditDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String positiveName;
    /**
     * JSON text of the detail response; only the constructors that take content set it.
     */
    private String content;
    private final Context mContext;
    /**
     * Set only by the four-argument constructor; without it the submit click does nothing.
     */
    private OnCloseListener listener;
    
    public AuditDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public AuditDialog(Context context, int themeResId,String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public AuditDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected AuditDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public AuditDialog setTitle(String title){
        this.title = title;
        return this;
    }

    public AuditDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public AuditDialog setNegativeButton(String name) {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_audit);
        //点击空白处返回不可用
        setCanceledOnTouchOutside(false);
        initView();


    }

    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.title);
        TextView submit = (TextView) findViewById(R.id.submit);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_content);

        submit.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Parsing runs during onCreate. When isSuccess is false, the list gets no adapter and
        // stays empty.
        InfoDetailEntity entity = JSON.parseObject(content,InfoDetailEntity.class);
        if (entity.isSuccess()){
            AuditAdapter adapter = new AuditAdapter(entity.getData().getAuditList(),mContext);
            recyclerView.setAdapter(adapter);
        }

        // Each label is replaced only when a non-empty value was given; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(positiveName)) {
            submit.setText(positiveName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submit:

                if (listener != null){
                    // Passes confirm as true and leaves closing the dialog to the listener.
                    listener.onClick(this,true);
                }

                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
