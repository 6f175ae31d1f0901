/*
 * Shows a three-choice dialog for a renovation recheck, with a title and detail, recheck and
 * cancel rows. Each row reports its tap to an OnCloseListener. Callers chain the setters to supply
 * optional labels, then show the dialog. onCreate inflates the layout, and initView copies the
 * labels in and routes all three rows to onClick, which turns the clicked id into one listener
 * call. No tap dismisses the dialog by itself, so the listener has to close it.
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
 * 装修改造复查
 */
public class DecReformRecheckDialog extends Dialog implements View.OnClickListener {
    /**
     * Label texts that initView reads once. A null or empty value keeps the text defined in the
     * layout.
     */
    private String title;
    private String Detail;
    private String Recheck;
    private String cancel;
    private Context mContext;
    /**
     * Receives row taps. Only the constructor that takes a listener sets it, so a dialog built any
     * other way ignores taps.
     */
    private OnCloseListener listener;

    public DecReformRecheckDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public DecReformRecheckDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public DecReformRecheckDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected DecReformRecheckDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Each setter returns this for chaining and must run before the first show. initView runs only
     * from onCreate, which Dialog calls once per instance, so later calls change nothing on
     * screen.
     */
    public DecReformRecheckDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DecReformRecheckDialog setDetail(String Detail) {
        this.Detail = Detail;
        return this;
    }

    public DecReformRecheckDialog setRecheck(String Recheck) {
        this.Recheck = Recheck;
        return this;
    }

    public DecReformRecheckDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_reform_recheck);
        // Tapping outside the window does not close it, so the user has to pick a row or press
        // back.
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        TextView tv_reform_detail = (TextView) findViewById(R.id.tv_reform_detail);
        TextView tv_reform_recheck = (TextView) findViewById(R.id.tv_reform_recheck);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        LinearLayout layout_reform_detail = (LinearLayout) findViewById(R.id.layout_reform_detail);
        LinearLayout layout_reform_recheck = (LinearLayout) findViewById(R.id.layout_reform_recheck);
        LinearLayout layout_cancel = (LinearLayout) findViewById(R.id.layout_cancel);
        // All three rows send their clicks to this dialog's onClick, which tells them apart by
        // view id.
        layout_reform_detail.setOnClickListener(this);
        layout_reform_recheck.setOnClickListener(this);
        layout_cancel.setOnClickListener(this);

        // Each label is applied only when non-empty, so a setter that was never called leaves the
        // layout default in place.
        if (!TextUtils.isEmpty(Detail)) {
            tv_reform_detail.setText(Detail);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(Recheck)) {
            tv_reform_recheck.setText(Recheck);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id picks the callback. Every callback passes this dialog and a
        // confirm flag that is always true here, so the flag does not tell the choices apart.
        switch (v.getId()){
            case R.id.layout_reform_detail:
                if (listener != null) {
                    listener.Detail(DecReformRecheckDialog.this, true);
                }
                break;
            case R.id.layout_reform_recheck:
                if (listener != null) {
                    listener.Recheck(DecReformRecheckDialog.this, true);
                }
                break;
            case R.id.layout_cancel:
                if (listener != null) {
                    listener.Cancel(DecReformRecheckDialog.this, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the caller. It receives the dialog so it can dismiss it or act on the chosen
     * row.
     */
    public interface OnCloseListener {
        void Detail(Dialog dialog, boolean confirm);
        void Recheck(Dialog dialog, boolean confirm);
        void Cancel(Dialog dialog, boolean confirm);
    }
}
