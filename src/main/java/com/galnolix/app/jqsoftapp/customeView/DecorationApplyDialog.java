/*
 * Shows a one-button message dialog whose body text comes from the constructor, with an optional
 * title and button label set through chained setters. onCreate inflates a shared layout and
 * initView fills it, wires the submit button to onClick and installs a back-key handler. Pressing
 * submit forwards to OnCloseListener.onClick. Pressing back dismisses the dialog and can finish a
 * host activity passed to the five-argument constructor.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

public class DecorationApplyDialog extends Dialog implements View.OnClickListener {
    /**
     * Message body. Only the constructors that take it set this field, and initView applies it
     * without an empty check, unlike title and button text.
     */
    private String content;
    private String positiveName;
    private String title;
    private Context mContext;
    /**
     * Called on submit. It is set only by the five-argument constructor, so other constructors
     * give a button with no effect.
     */
    private OnCloseListener listener;
    private Activity activity;


    public DecorationApplyDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public DecorationApplyDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    /**
     * Only this constructor sets both activity and listener. The back-key handler calls
     * activity.finish() only when an activity was set through this constructor.
     */
    public DecorationApplyDialog(Context context, Activity activity, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.activity = activity;
        this.content = content;
        this.listener = listener;
    }

    protected DecorationApplyDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Setters return this for chaining and must precede the first show, because initView reads the
     * fields only once, from onCreate.
     */
    public DecorationApplyDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DecorationApplyDialog setPositiveButton(String positiveName) {
        this.positiveName = positiveName;
        return this;
    }

    public DecorationApplyDialog setNegativeButton(String negative) {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_custom_commom);
        // Outside touches are ignored, so the dialog closes through the button's listener or the
        // back key.
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        TextView content = (TextView) findViewById(R.id.content);
        TextView tv_title = (TextView) findViewById(R.id.title);
        TextView submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        // setText runs unconditionally here, so whatever the constructor stored, including null,
        // replaces the layout's default body text.
        content.setText(this.content);
        // Button text and title fall back to the layout defaults when null or empty.
        if (!TextUtils.isEmpty(positiveName)) {
            submit.setText(positiveName);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        // Back closes the dialog and finishes the host activity, if one was given. A repeat count of 0 skips
        // auto-repeat events while the key is held. Returning false leaves the event to default
        // handling.
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dismiss();
                    if (activity != null) {
                        activity.finish();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered, so only its id leads to the listener. The confirm
        // flag is always true.
        switch (v.getId()){
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(DecorationApplyDialog.this, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Caller's handler for the single button. It receives the dialog so it can dismiss it.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
