/*
 * Shows a dialog with a title, a detail row, a delete row and a cancel row, and hands each row tap
 * to an OnCloseListener. Chained setters store the labels, and initView applies them when onCreate
 * runs at the first show, so they must be set before showing. Only non-empty labels replace the
 * layout's defaults. The dialog never closes itself; closing is left to the listener.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

/**
 * 整改项
 */
public class DecReformDialog extends Dialog implements View.OnClickListener {
    /**
     * Stays null unless the three-argument constructor is used, in which case row taps are
     * ignored.
     */
    private OnCloseListener listener;
    /**
     * Each stays null until set and is applied only once, in initView.
     */
    private String title, Detail, cancel, Delete;
    private Context mContext;

    public DecReformDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public DecReformDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public DecReformDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected DecReformDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public DecReformDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DecReformDialog setDetail(String Detail) {
        this.Detail = Detail;
        return this;
    }

    public DecReformDialog setDelete(String Delete) {
        this.Delete = Delete;
        return this;
    }

    public DecReformDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reform);
        // Taps outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tv_reform_detail, tv_reform_delete, tv_cancel, tv_title;
        LinearLayout layout_reform_detail, layout_reform_delete, layout_cancel;

        tv_reform_detail = findViewById(R.id.tv_reform_detail);
        tv_reform_delete = findViewById(R.id.tv_reform_delete);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_title = findViewById(R.id.tv_title);

        layout_reform_detail = findViewById(R.id.layout_reform_detail);
        layout_reform_delete = findViewById(R.id.layout_reform_delete);
        layout_cancel = findViewById(R.id.layout_cancel);

        layout_reform_detail.setOnClickListener(this);
        layout_reform_delete.setOnClickListener(this);
        layout_cancel.setOnClickListener(this);


        // Skipped when empty, so the layout's own text remains as the fallback.
        if (!TextUtils.isEmpty(Detail)) {
            tv_reform_detail.setText(Detail);
        }

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        if (!TextUtils.isEmpty(Delete)) {
            tv_reform_delete.setText(Delete);
        }

        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Taps map detail to Detail, delete to Delete and cancel to Cancel, always with confirm
        // true. A null listener makes each tap a no-op.
        switch (v.getId()) {
            case R.id.layout_reform_detail:
                if (listener != null) {
                    listener.Detail(this, true);
                }
                break;
            case R.id.layout_reform_delete:
                if (listener != null) {
                    listener.Delete(this, true);
                }
                break;
            case R.id.layout_cancel:
                if (listener != null) {
                    listener.Cancel(this, true);
                }
                break;

        }
    }

    /**
     * The dialog is passed back so the caller can dismiss it after handling the choice.
     */
    public interface OnCloseListener {
        void Detail(Dialog dialog, boolean confirm);

        void Delete(Dialog dialog, boolean confirm);

        void Cancel(Dialog dialog, boolean confirm);

    }
}
