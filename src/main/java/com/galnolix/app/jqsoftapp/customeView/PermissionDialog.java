/*
 * Shows a modal dialog from the dialog_permission layout with a title and four tappable rows
 * (details, update, delete, cancel), and forwards each tap to an OnCloseListener. Callers set the
 * labels through the chained setters before the dialog is first shown, because onCreate reads the
 * stored strings once in initView. A label left null or empty keeps the layout's own text. No row
 * tap dismisses the dialog: each row only calls the matching listener method with confirm set to
 * true, so the listener decides whether to close it.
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

public class PermissionDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Label texts for the title and the four rows. They stay null until set and are read only when
     * initView runs.
     */
    private String title, delete, cancel,update, details;
    private OnCloseListener listener;
    public PermissionDialog(Context context) {
        super(context);
        mContext = context;
    }

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * This is the only constructor that stores a listener, so dialogs built any other way ignore
     * row taps.
     */
    public PermissionDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;

    }

    protected PermissionDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Each setter returns this so calls chain, e.g. new PermissionDialog(ctx, theme,
     * l).setTitle(t).setDelete(d).show(). Values set after the views are built are not copied into
     * them.
     */
    public PermissionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionDialog setDetails(String details) {
        this.details = details;
        return this;
    }

    public PermissionDialog setUpdate(String update) {
        this.update = update;
        return this;
    }

    public PermissionDialog setDelete(String delete) {
        this.delete = delete;
        return this;
    }

    public PermissionDialog setCancelButton(String cencle) {
        this.cancel = cencle;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        // Tapping outside the dialog does not close it, so the user has to pick one of the rows.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {

        TextView tvPerDetails = (TextView) findViewById(R.id.tv_per_details);
        TextView tvPerUpdate = (TextView) findViewById(R.id.tv_per_update);
        TextView tvCancle = (TextView) findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tv_per_delete = (TextView) findViewById(R.id.tv_per_delete);

        LinearLayout layoutDetails = (LinearLayout) findViewById(R.id.layout_per_details);
        LinearLayout layoutUpdate = (LinearLayout) findViewById(R.id.layout_per_update);
        LinearLayout layoutDelete = (LinearLayout) findViewById(R.id.layout_per_delete);
        LinearLayout layoutCancel = (LinearLayout) findViewById(R.id.layout_cancel);

        // The whole row layouts receive clicks, not their text views, which is why onClick
        // switches on the layout ids.
        layoutDetails.setOnClickListener(this);
        layoutUpdate.setOnClickListener(this);
        layoutDelete.setOnClickListener(this);
        layoutCancel.setOnClickListener(this);

        // TextUtils.isEmpty treats null and "" alike, so an unset label leaves the layout's
        // default text in place.
        if (!TextUtils.isEmpty(details))
            tvPerDetails.setText(details);

        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);

        if (!TextUtils.isEmpty(update))
            tvPerUpdate.setText(update);

        if (!TextUtils.isEmpty(delete))
            tv_per_delete.setText(delete);

        if (!TextUtils.isEmpty(cancel))
            tvCancle.setText(cancel);
    }




    @Override
    public void onClick(View v) {
        // Ids other than the four rows fall through without any action. Every branch passes
        // confirm as true.
        switch (v.getId()){
            case R.id.layout_per_details:
                if (listener != null)
                    listener.Details(this, true);
                break;
            case R.id.layout_per_update:
                if (listener != null)
                    listener.Update(this, true);
                break;
            case R.id.layout_per_delete:
                if (listener != null)
                    listener.Delete(this, true);
                break;
            case R.id.layout_cancel:
                if (listener != null)
                    listener.Cancel(this, true);
                break;
        }
    }

    /**
     * Each callback receives this dialog so the receiver can dismiss it. The boolean carries
     * nothing here, since every call passes true.
     */
    public interface OnCloseListener {

        void Details(Dialog dialog, boolean confirm);

        void Update(Dialog dialog, boolean confirm);

        void Delete(Dialog dialog, boolean confirm);

        void Cancel(Dialog dialog, boolean confirm);

    }
}
