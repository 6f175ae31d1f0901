/*
 * Offers three clickable rows (details, execute and cancel) under a title, and reports which one
 * was tapped to an OnCloseListener. Setters store the texts and return the dialog for chaining.
 * onCreate runs on the first show, inflates the layout, and initView writes the stored texts into
 * it. Cancel is bound to a whole row here, like the other two actions.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

public class ExecuteDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    private Context mContext;
    private String title;
    /**
     * Text for the details row; it is set through setDetails and shown in tv_point.
     */
    private String point;
    private String execute;
    private String cancel;

    public ExecuteDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public ExecuteDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Only this constructor stores a listener; otherwise every row tap is ignored.
     */
    public ExecuteDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected ExecuteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public ExecuteDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Stores the value into point, which initView shows in tv_point.
     */
    public ExecuteDialog setDetails(String details) {
        point = details;
        return this;
    }

    public ExecuteDialog setExecute(String execute) {
        this.execute = execute;
        return this;
    }

    public ExecuteDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_execute);
        // A tap outside the dialog does not close it, so closing is left to the listener or the
        // back key.
        setCanceledOnTouchOutside(false);
        initView();

    }


    private void initView() {

        TextView tv_point = (TextView) findViewById(R.id.tv_point);
        TextView tv_execute = (TextView) findViewById(R.id.tv_execute);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        LinearLayout ll_details = (LinearLayout) findViewById(R.id.layout_details);
        LinearLayout ll_execute = (LinearLayout) findViewById(R.id.layout_execute);
        LinearLayout ll_cancel = (LinearLayout) findViewById(R.id.layout_cancel);


        // Clicks are bound to the row layouts, so a tap anywhere in a row counts, not just a tap
        // on its text.
        ll_execute.setOnClickListener(this);
        ll_details.setOnClickListener(this);
        ll_cancel.setOnClickListener(this);

        // Null or empty values keep the texts defined in the layout.
        if (!TextUtils.isEmpty(point)) {
            tv_point.setText(point);
        }

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        if (!TextUtils.isEmpty(execute)) {
            tv_execute.setText(execute);
        }

        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
    }

    @Override
    public void onClick(View v) {
        // Each row maps to one listener method, with confirm always true; the dialog stays open
        // until the listener dismisses it.
        switch (v.getId()) {
            case R.id.layout_details:
                if (listener != null) {
                    listener.Details(this, true);
                }
                break;
            case R.id.layout_execute:
                if (listener != null) {
                    listener.Execute(this, true);
                }
                break;
            case R.id.layout_cancel:
                if (listener != null) {
                    listener.Cancel(this, true);
                }
                break;
        }
    }

    public interface OnCloseListener {
        public abstract void Details(Dialog dialog, boolean confirm);

        public abstract void Execute(Dialog dialog, boolean confirm);

        public abstract void Cancel(Dialog dialog, boolean confirm);
    }
}
