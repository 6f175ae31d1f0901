/*
 * Shows an action dialog with a title and info, update, delete and cancel rows, and routes a tap
 * on each row to an OnCloseListener. Chained setters store the labels before the dialog is shown.
 * onCreate inflates the layout, blocks cancelling by outside taps and runs initView, which
 * overrides each label only when given non-empty text. Clicks are caught on the row layouts rather
 * than on their text views, so the whole row is the tap target. Nothing here dismisses the dialog;
 * that is left to the listener.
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
 * 人员操作弹出框
 */
public class DecExtensionDialog extends Dialog implements View.OnClickListener {
    /**
     * Only the three-argument constructor sets this. With the other constructors it stays null,
     * and taps do nothing.
     */
    private OnCloseListener listener;
    /**
     * These labels are read once, when the dialog first shows; setting them afterwards does not
     * change the views.
     */
    private String title, Info, update, Delete, cancel;
    private Context mContext;

    public DecExtensionDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public DecExtensionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public DecExtensionDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected DecExtensionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public DecExtensionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DecExtensionDialog setInfo(String Info) {
        this.Info = Info;
        return this;
    }

    public DecExtensionDialog setUpdate(String update) {
        this.update = update;
        return this;
    }

    public DecExtensionDialog setDelete(String Delete) {
        this.Delete = Delete;
        return this;
    }

    public DecExtensionDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_decextension);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tv_repair_info, tv_person_update, tv_person_delete, tv_cancel, tv_title;
        // layout_cancel wraps the cancel text, so cancel is tapped through its row rather than
        // through tv_cancel.
        LinearLayout layout_repair_info, layout_person_update, layout_person_delete, layout_cancel;

        tv_repair_info = findViewById(R.id.tv_repair_info);
        tv_person_update = findViewById(R.id.tv_person_update);
        tv_person_delete = findViewById(R.id.tv_person_delete);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_title = findViewById(R.id.tv_title);

        layout_repair_info = findViewById(R.id.layout_repair_info);
        layout_person_update = findViewById(R.id.layout_person_update);
        layout_person_delete = findViewById(R.id.layout_person_delete);
        layout_cancel = findViewById(R.id.layout_cancel);

        layout_repair_info.setOnClickListener(this);
        layout_person_update.setOnClickListener(this);
        layout_person_delete.setOnClickListener(this);
        layout_cancel.setOnClickListener(this);


        // A null or empty label keeps the text defined in the layout.
        if (!TextUtils.isEmpty(Info)) {
            tv_repair_info.setText(Info);
        }

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        if (!TextUtils.isEmpty(update)) {
            tv_person_update.setText(update);
        }
        if (!TextUtils.isEmpty(Delete)) {
            tv_person_delete.setText(Delete);
        }

        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Row ids map to callbacks as follows: repair_info to InfoID, person_update to Update,
        // person_delete to Delete and cancel to Cancel. Each call passes confirm as true.
        switch (v.getId()) {
            case R.id.layout_repair_info:
                if (listener != null) {
                    listener.InfoID(this, true);
                }
                break;
            case R.id.layout_person_update:
                if (listener != null) {
                    listener.Update(this, true);
                }
                break;
            case R.id.layout_person_delete:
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
     * Each method receives the dialog itself so the caller can dismiss it after acting.
     */
    public interface OnCloseListener {
        void InfoID(Dialog dialog, boolean confirm);

        void Update(Dialog dialog, boolean confirm);

        void Delete(Dialog dialog, boolean confirm);

        void Cancel(Dialog dialog, boolean confirm);

    }
}
