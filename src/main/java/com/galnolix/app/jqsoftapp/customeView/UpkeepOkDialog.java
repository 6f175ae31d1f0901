/*
 * Offers three choices (Details, LookWord and cancel) from the dialog_upkeep_ok layout and
 * forwards each tap to the matching OnCloseListener method. Chained setters store the texts, and
 * initView copies them into the views when onCreate runs on the first show. setshow shows the
 * dialog and then widens its window to nine tenths of the screen width. Calling plain show()
 * instead leaves the window at the size its theme gives it.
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
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class UpkeepOkDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * This is set only by the three-argument constructor; with it null, every tap is ignored.
     */
    private OnCloseListener listener;
    private TextView tv_upkeep_details, tv_upkeep_word, tv_cancel, tv_title;
    private LinearLayout layout_upkeep_details, layout_upkeep_word;
    /**
     * title, Details, LookWord and cancel are applied in initView, each only when it is non-empty.
     */
    private String title, Details, LookWord, cancel, visibility, UpKeepAdd;

    /**
     * Each method maps to one tappable view, and confirm is always true, so the method name alone
     * identifies the choice.
     */
    public interface OnCloseListener {
        void Details(Dialog dialog, boolean confirm);

        void LookWord(Dialog dialog, boolean confirm);

        void Cancel(Dialog dialog, boolean confirm);
    }

    public UpkeepOkDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public UpkeepOkDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public UpkeepOkDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected UpkeepOkDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public UpkeepOkDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpkeepOkDialog setDetails(String details) {
        this.Details = details;
        return this;
    }

    public UpkeepOkDialog setLookWord(String lookWord) {
        this.LookWord = lookWord;
        return this;
    }

    public UpkeepOkDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }

    /**
     * show() comes first because the first call runs onCreate and sets the content. The window
     * width is then set on the shown window.
     */
    public void setshow() {
        show();
        // Integer division happens before the multiplication. For example, a width of 1080 px
        // gives 1080/10*9 = 972, and 1085 px also gives 972.
        getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) / 10 * 9, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upkeep_ok);
        // Outside touches are ignored, so the dialog closes only through the listener or the back
        // key.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tv_upkeep_details = (TextView) findViewById(R.id.tv_upkeep_details);
        tv_upkeep_word = (TextView) findViewById(R.id.tv_upkeep_word);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_title = (TextView) findViewById(R.id.tv_title);
        layout_upkeep_details = (LinearLayout) findViewById(R.id.layout_upkeep_details);
        layout_upkeep_word = (LinearLayout) findViewById(R.id.layout_upkeep_word);
        layout_upkeep_details.setOnClickListener(this);
        layout_upkeep_word.setOnClickListener(this);
        // Cancel listens on the text view itself, while the other two choices listen on their row
        // layouts, so onClick matches tv_cancel rather than a layout id.
        tv_cancel.setOnClickListener(this);
        if (!TextUtils.isEmpty(Details)) {
            tv_upkeep_details.setText(Details);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(LookWord)) {
            tv_upkeep_word.setText(LookWord);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
    }

    @Override
    public void onClick(View v) {
        // Unknown ids do nothing, and no case dismisses the dialog; the listener decides that.
        switch (v.getId()) {
            case R.id.layout_upkeep_details:
                if (listener != null) {
                    listener.Details(this, true);
                }
                break;
            case R.id.layout_upkeep_word:
                if (listener != null) {
                    listener.LookWord(this, true);
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.Cancel(this, true);
                }
                break;
        }
    }

}
