/*
 * Shows a dialog with a fixed-text look-at-repair row, an upload row and a cancel button, and
 * passes each tap to an OnCloseListener. Unlike the neighbouring dialogs it has no label setters;
 * all of its text comes from its layout. Callers show it through setshow, and the listener must
 * dismiss it, because no tap closes it.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class RepairFunctionDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    /**
     * Assigned only by the three-argument constructor; otherwise it stays null and the taps do
     * nothing.
     */
    private OnCloseListener listener;
    public RepairFunctionDialog(Context context) {
        super(context);
        this.mContext= context;
    }

    public RepairFunctionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext= context;

    }
    public RepairFunctionDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext= context;
        this.listener= listener;
    }
    protected RepairFunctionDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext= context;
    }

    /**
     * Shows the dialog and then resizes its window to nine tenths of the screen width, truncated,
     * e.g. 1080 / 10 * 9 = 972 pixels, with the height following the content.
     */
    public void setshow(){
        show();
        getWindow().setLayout((ScreenUtils.getScreenWidth(mContext)/10)*9, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repair_fun);
        // Outside taps are ignored, but the back key still cancels the dialog when it is
        // cancelable.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tvCancel= findViewById(R.id.tv_cancel);
        LinearLayout layoutRepairInfo= findViewById(R.id.layout_look_repair);
        LinearLayout layoutUpload= findViewById(R.id.layout_upload);

        tvCancel.setOnClickListener(this);
        layoutRepairInfo.setOnClickListener(this);
        layoutUpload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tapped view's id picks the callback; confirm is always passed as true.
        switch (v.getId()) {
            case R.id.layout_look_repair:
                if (listener != null) {
                    listener.onLook(this, true);
                }
                break;
            case R.id.layout_upload:
                if (listener != null) {
                    listener.onUpload(this, true);
                }
                break;

            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel(this, true);
                }
                break;
        }
    }

    public interface OnCloseListener {
        void onLook(Dialog dialog, boolean confirm);
        void onUpload(Dialog dialog, boolean confirm);
        void onCancel(Dialog dialog, boolean confirm);
    }

}
