/*
 * Collects a written reason in a dialog and hands it to an OnCloseListener when the submit label
 * is tapped. The layout is inflated in onCreate, and the EditText and submit view are kept in
 * fields for onClick. There is no title setter, so the layout's own texts are shown as they are.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;

public class EntryReasonDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    private Context mContext;
    private EditText et_notAcceptance;

    private TextView submit;

    public EntryReasonDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public EntryReasonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Only this constructor sets the listener; with the other constructors, submit has no effect.
     */
    public EntryReasonDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected EntryReasonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reason);
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        initView();

    }


    private void initView() {

        submit = (TextView) findViewById(R.id.submit);
        et_notAcceptance = (EditText)findViewById(R.id.et_notAcceptance);


        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (listener != null) {
                    // Blank input shows a prompt toast and skips the listener, while
                    // whitespace-only text counts as filled. The toast check sits inside the
                    // listener check, so with no listener nothing happens at all.
                    if(TextUtils.isEmpty(et_notAcceptance.getText().toString())){
                        ToastUtil.showToast(mContext,"请填写不受理原因说明");
                    }else {
                        listener.onClick(this, true,et_notAcceptance.getText().toString());
                    }
                }
                break;
        }
    }

    public interface OnCloseListener {
        public abstract void onClick(Dialog dialog, boolean confirm,String reason);
    }
}
