/*
 * Presents two actions, a word record and a signature, plus a cancel button, and forwards each tap
 * to an OnCloseListener along with the dialog, which never dismisses itself. The title and cancel
 * text are optional and must be set through the chained setters before the first show, because
 * initView reads them once in onCreate. setshow shows the dialog and then narrows its window
 * width. Only the three-argument constructor provides a listener, so other instances ignore taps.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class JoinRecordDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String title;
    private String cancel;
    private OnCloseListener listener;


    public JoinRecordDialog(Context context) {
        super(context);
        mContext = context;
    }

    public JoinRecordDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public JoinRecordDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    protected JoinRecordDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public JoinRecordDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    /**
     * Replaces the cancel button's text; null or empty keeps the layout's text.
     */
    public JoinRecordDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }

    /**
     * Use this instead of show() to get the narrower width. show() first runs onCreate and
     * installs the content, and only then is the window size set. The division truncates before
     * multiplying: a 1080-pixel screen gives 108 * 9 = 972, and 1089 also gives 972.
     */
    public void setshow() {
        this.show();
        // 90% of the screen width, wrap content height
        this.getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) / 10 * 9, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_join_record);
        // Outside taps are ignored, so the dialog leaves the screen only through the listener or
        // the back key.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvTitle = findViewById(R.id.tv_title);
        LinearLayout layoutWord = findViewById(R.id.layout_record_word);
        LinearLayout layoutSign = findViewById(R.id.layout_record_sign);

        layoutWord.setOnClickListener(this);
        layoutSign.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tvCancel.setText(cancel);
        }


    }

    @Override
    public void onClick(View v) {
        // Each branch passes confirm as true. The cancel button maps to Cancel and does not
        // dismiss on its own.
        switch (v.getId()) {

            case R.id.layout_record_word:
                if (listener != null) {
                    listener.LookWord(JoinRecordDialog.this, true);
                }
                break;
            case R.id.layout_record_sign:
                if (listener != null) {
                    listener.Sign(JoinRecordDialog.this, true);
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.Cancel(JoinRecordDialog.this, true);
                }
                break;
            default:
                break;

        }
    }


    /**
     * Implementations receive the dialog and must dismiss it themselves when it should close.
     */
    public interface OnCloseListener {
        void LookWord(Dialog dialog, boolean confirm);

        void Sign(Dialog dialog, boolean confirm);

        void Cancel(Dialog dialog, boolean confirm);
    }
}
