/*
 * Shows a one-button notice whose body is rendered from HTML markup and reports the button tap to
 * an OnCloseListener. The body content comes only through a constructor, while the title and
 * button text come from chained setters. Those setters must be called before the first show,
 * because initView reads the values once from onCreate. The dialog does not dismiss itself on tap.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

public class UpkeepCheckDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * This is set only by the four-argument constructor; without it, button taps are ignored.
     */
    private OnCloseListener listener;
    private TextView tv_content, tv_submit, tv_title;
    /**
     * Texts are applied in initView, and a null or empty value keeps the layout's default text.
     */
    private String title, confirm, cancel, content;

    public interface OnCloseListener {
        void onClickOK(Dialog dialog, boolean confirm);
    }

    public UpkeepCheckDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public UpkeepCheckDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public UpkeepCheckDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected UpkeepCheckDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Overloads Dialog.setTitle with a String and returns this so it can be chained with setOK
     * before show.
     */
    public UpkeepCheckDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * This sets the button label.
     */
    public UpkeepCheckDialog setOK(String okText) {
        this.confirm = okText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upkeep_check);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        // Only the submit text view gets a click listener, so onClick has just that one id to
        // handle.
        tv_submit.setOnClickListener(this);
        if (!TextUtils.isEmpty(content)) {
            // Html.fromHtml turns tags in content into styled text, so markup such as bold tags
            // shows as formatting rather than as literal text.
            tv_content.setText(Html.fromHtml(content));
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(confirm)) {
            tv_submit.setText(confirm);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // With a null listener the tap is ignored. Either way the dialog stays open unless
                // the listener dismisses it.
                if (listener != null) {
                    listener.onClickOK(this, true);
                }
                break;
        }
    }

}
