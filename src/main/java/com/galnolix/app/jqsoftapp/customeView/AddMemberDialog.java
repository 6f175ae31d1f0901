/*
 * Offers two ways to add a member, scanning or manual entry, plus cancel, and reports the tapped
 * choice to an OnCloseListener. Texts given through the chained setters replace the layout's texts
 * only when non-empty. They are applied once in onCreate, so they must be set before the first
 * show().
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class AddMemberDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String title;
    private String Scan;
    private String input;
    private String cancel;
    /**
     * Only the three-argument constructor sets it; with any other constructor every click is
     * ignored.
     */
    private OnCloseListener listener;

    public AddMemberDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public AddMemberDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public AddMemberDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected AddMemberDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Overloads Dialog.setTitle with a String. It stores the text for tv_title rather than setting
     * the window title.
     */
    public AddMemberDialog setTitle(String mTitle) {
        this.title = mTitle;
        return this;
    }

    public AddMemberDialog setScan(String scan) {
        Scan = scan;
        return this;
    }

    public AddMemberDialog setManual(String manual) {
        this.input = manual;
        return this;
    }

    public AddMemberDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public void setshow() {
        show();
        Window dialogWindow = getWindow();
        // Width is nine tenths of the screen after integer division, for example 1080 / 10 * 9 =
        // 972 pixels.
        dialogWindow.setLayout(ScreenUtils.getScreenWidth(mContext) / 10 * 9, LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_meber);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tv_scan_id = (TextView) findViewById(R.id.tv_scan_id);
        TextView tv_sd_input = (TextView) findViewById(R.id.tv_sd_input);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        LinearLayout layout_scan = (LinearLayout) findViewById(R.id.layout_scan);
        LinearLayout layout_sd_input = (LinearLayout) findViewById(R.id.layout_sd_input);
        layout_scan.setOnClickListener(this);
        layout_sd_input.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // Null or empty texts keep whatever the layout provides.
        if (!TextUtils.isEmpty(Scan))
            tv_scan_id.setText(Scan);
        if (!TextUtils.isEmpty(title))
            tv_title.setText(title);
        if (!TextUtils.isEmpty(input))
            tv_sd_input.setText(input);
        if (!TextUtils.isEmpty(cancel))
            tv_cancel.setText(cancel);
    }

    @Override
    public void onClick(View v) {
        // Clicks come from the two rows and the cancel text. Each passes true and leaves
        // dismissing to the listener.
        switch (v.getId()) {
            case R.id.layout_scan:
                if (listener != null) {
                    listener.ScanID(AddMemberDialog.this, true);
                }
                break;
            case R.id.layout_sd_input:
                if (listener != null) {
                    listener.Manual(AddMemberDialog.this, true);
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.Cancel(AddMemberDialog.this, true);
                }
                break;
        }
    }

    /**
     * Each method matches one tapped control, and this class always passes true as the boolean.
     */
    public interface OnCloseListener {
        void ScanID(Dialog dialog, boolean confirm);

        void Manual(Dialog dialog, boolean confirm);

        void Cancel(Dialog dialog, boolean confirm);
    }
}
