/*
 * Shows a titled dialog with a remark field and a submit button, and passes the typed remark to an
 * OnCloseListener. onCreate inflates the layout, and initView keeps the EditText in a field so
 * onClick can read it later. Submitting empty text shows a toast instead of calling the listener.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;

public class DisposeDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    private Context mContext;
    private String title;
    /**
     * Held as a field because onClick reads its text after initView has returned.
     */
    private EditText et_dispose_remark;

    public DisposeDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public DisposeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * The only constructor that stores a listener; without it, submit does nothing, not even the
     * empty-text toast.
     */
    public DisposeDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected DisposeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public DisposeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dispose);
        setCanceledOnTouchOutside(false);
        initView();

    }


    private void initView() {

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        et_dispose_remark = (EditText)findViewById(R.id.et_dispose_remark);
        Button dispose_submit = (Button) findViewById(R.id.btn_dispose_submit);
        dispose_submit.setOnClickListener(this);

        // A null or empty title keeps the text defined in the layout.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }


    }


    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_dispose_submit:
                if (listener != null) {
                    // An empty remark keeps the dialog open with a prompt and skips the listener.
                    // Text made only of spaces is not empty, so it is passed on unchanged. The
                    // dialog is not dismissed here.
                    if(TextUtils.isEmpty(et_dispose_remark.getText().toString())){
                        ToastUtil.showToast(mContext,"请输入处理内容");
                    }else {
                        listener.onClick(this, true, et_dispose_remark.getText().toString());
                    }
                }
                break;
        }

    }


    public interface OnCloseListener {
        public abstract void onClick(Dialog dialog, boolean confirm, String content);
    }
}
