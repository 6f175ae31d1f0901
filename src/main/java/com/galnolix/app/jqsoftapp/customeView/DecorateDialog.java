/*
 * Offers three actions for a renovation application: update the application, view its details, or
 * cancel. Callers set optional title and row labels through chained setters, then show the dialog.
 * onCreate inflates the layout, and initView fills the texts and routes the three row layouts to
 * onClick. onClick maps the clicked id to the matching OnCloseListener method and leaves dismissal
 * to that listener.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

/**
 * 装修改造申请
 */
public class DecorateDialog extends Dialog implements View.OnClickListener {
    /**
     * Optional texts read once in initView. Update labels the update row and details labels the
     * details row.
     */
    private String title;
    private String Update;
    private String details;
    private String cancel;
    private Context mContext;
    /**
     * Set only by the three-argument constructor with a listener. Without it, row taps do nothing.
     */
    private OnCloseListener listener;

    public DecorateDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public DecorateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public DecorateDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected DecorateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Setters must be called before the first show. initView copies these fields only during
     * onCreate, which runs once per dialog instance.
     */
    public DecorateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DecorateDialog setApplyUpdate(String Update) {
        this.Update = Update;
        return this;
    }

    public DecorateDialog setApplyDetails(String details) {
        this.details = details;
        return this;
    }

    public DecorateDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_decorate);
        // Outside touches are ignored, so a choice comes from a row tap or the back key.
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        TextView tv_update_id = (TextView) findViewById(R.id.tv_apply_update);
        TextView tv_dec_details = (TextView) findViewById(R.id.tv_dec_details);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        LinearLayout layout_update_id = (LinearLayout) findViewById(R.id.layout_apply_update);
        LinearLayout layout_dec_details = (LinearLayout) findViewById(R.id.layout_dec_details);
        LinearLayout layout_cancel = (LinearLayout) findViewById(R.id.layout_cancel);
        // The clickable areas are the LinearLayout rows, not the TextViews inside them, so taps
        // anywhere in a row reach onClick.
        layout_update_id.setOnClickListener(this);
        layout_dec_details.setOnClickListener(this);
        layout_cancel.setOnClickListener(this);

        // A null or empty string skips setText and keeps the layout's own label.
        if (!TextUtils.isEmpty(Update)) {
            tv_update_id.setText(Update);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(details)) {
            tv_dec_details.setText(details);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are matched against the row layouts. Each branch passes this dialog and true, and
        // the callback itself identifies the choice.
        switch (v.getId()){
            case R.id.layout_apply_update:
                if (listener != null) {
                    listener.UpDateApply(DecorateDialog.this, true);
                }
                break;
            case R.id.layout_dec_details:
                if (listener != null) {
                    listener.ApplyDetails(DecorateDialog.this, true);
                }
                break;
            case R.id.layout_cancel:
                if (listener != null) {
                    listener.Cancel(DecorateDialog.this, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Caller-side handler for the three rows. It gets the dialog so it can dismiss it.
     */
    public interface OnCloseListener {
        void UpDateApply(Dialog dialog, boolean confirm);
        void ApplyDetails(Dialog dialog, boolean confirm);
        void Cancel(Dialog dialog, boolean confirm);
    }
}
