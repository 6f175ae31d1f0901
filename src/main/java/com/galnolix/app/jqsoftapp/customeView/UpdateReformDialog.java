/*
 * Shows a three-choice dialog (detail, update, cancel) from the dialog_reform_update layout and
 * reports which choice was tapped to an OnCloseListener. Callers chain the setters to supply texts
 * and then show the dialog. onCreate inflates the layout when the dialog is first created, and
 * initView then copies the stored texts into the views, so texts set after that point never
 * appear. The dialog does not dismiss itself: each listener method receives the dialog and must
 * close it if that is wanted.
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

public class UpdateReformDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Receives tap callbacks and is set only by the three-argument constructor; while it is null,
     * taps do nothing.
     */
    private OnCloseListener listener;
    private TextView tv_reform_detail, tv_reform_update, tv_cancel, tv_title;
    private LinearLayout layout_reform_detail, layout_reform_update, layout_cancel;
    /**
     * Label texts are held here until initView runs; a null or empty value keeps the text from the
     * layout.
     */
    private String title, Detail, Update, cancel;


    /**
     * There is one method per choice, and confirm is always passed as true, so only the method
     * that is called tells the choices apart.
     */
    public interface OnCloseListener {
        void Detail(Dialog dialog, boolean confirm);

        void Update(Dialog dialog, boolean confirm);

        void Cancel(Dialog dialog, boolean confirm);
    }

    public UpdateReformDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public UpdateReformDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public UpdateReformDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected UpdateReformDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Overloads Dialog.setTitle with a String argument and returns this for chaining. The text is
     * only stored, and is shown once initView runs.
     */
    public UpdateReformDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateReformDialog setDetail(String details) {
        this.Detail = details;
        return this;
    }

    public UpdateReformDialog setUpdate(String update) {
        this.Update = update;
        return this;
    }

    public UpdateReformDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reform_update);
        // Touches outside the window are ignored instead of cancelling the dialog, so the rows are
        // the intended way to respond.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tv_reform_detail = (TextView) findViewById(R.id.tv_reform_detail);
        tv_reform_update = (TextView) findViewById(R.id.tv_reform_update);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_title = (TextView) findViewById(R.id.tv_title);
        layout_reform_detail = (LinearLayout) findViewById(R.id.layout_reform_detail);
        layout_reform_update = (LinearLayout) findViewById(R.id.layout_reform_update);
        layout_cancel = (LinearLayout) findViewById(R.id.layout_cancel);
        // Clicks are attached to the whole row layouts rather than to the text views, so onClick
        // switches on the layout ids.
        layout_reform_detail.setOnClickListener(this);
        layout_reform_update.setOnClickListener(this);
        layout_cancel.setOnClickListener(this);
        // TextUtils.isEmpty is true for both null and empty strings, so an unset text leaves the
        // layout's default label.
        if (!TextUtils.isEmpty(Detail)) {
            tv_reform_detail.setText(Detail);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(Update)) {
            tv_reform_update.setText(Update);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
    }

    @Override
    public void onClick(View v) {
        // Any id other than the three rows falls through with no action.
        switch (v.getId()) {
            case R.id.layout_reform_detail:
                if (listener != null) {
                    listener.Detail(this, true);
                }
                break;
            case R.id.layout_reform_update:
                if (listener != null) {
                    listener.Update(this, true);
                }
                break;
            case R.id.layout_cancel:
                if (listener != null) {
                    listener.Cancel(this, true);
                }
                break;
        }
    }

}
