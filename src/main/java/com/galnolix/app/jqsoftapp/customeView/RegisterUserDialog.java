/*
 * Offers three choices in the dialog_register_user layout: scan an ID, enter details manually, or
 * cancel. The tapped choice is forwarded to an OnCloseListener. Labels set through the chained
 * setters are applied once in initView when onCreate runs, and null or empty labels keep the
 * layout's text. setshow shows the dialog and only then resizes its window, so the custom width
 * applies only when the dialog is opened through setshow rather than show.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class RegisterUserDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Label texts. Scan labels the scan row and input labels the manual-entry row.
     */
    private String title, Scan, input, cancel;
    private OnCloseListener listener;
    public RegisterUserDialog(Context context) {
        super(context);
        mContext = context;
    }

    public RegisterUserDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * This is the only constructor that stores the listener, so taps are reported only for dialogs
     * built this way.
     */
    public RegisterUserDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;

    }

    protected RegisterUserDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public RegisterUserDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RegisterUserDialog setScan(String Scan) {
        this.Scan = Scan;
        return this;
    }

    public RegisterUserDialog setManual(String input) {
        this.input = input;
        return this;
    }

    public RegisterUserDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }
    /**
     * The width uses integer division before the multiplication, e.g. a 1080 px screen gives
     * 1080/10*9 = 972, and 1085 also gives 972 because the remainder is dropped.
     */
    public void setshow()
    {
        show();
    Window dialogWindow = getWindow();
    //宽度为屏幕宽度的十分之九，高度自适应
    dialogWindow.setLayout(ScreenUtils.getScreenWidth(mContext)/10*9, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_user);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tvScanID = (TextView) findViewById(R.id.tv_scan_id);
        TextView tvSDInput = (TextView) findViewById(R.id.tv_sd_input);
        TextView tvCancle = (TextView) findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        LinearLayout layoutScan = (LinearLayout) findViewById(R.id.layout_scan);
        LinearLayout layoutManual = (LinearLayout) findViewById(R.id.layout_sd_input);

        // The scan and manual choices use their row layouts as click targets, but cancel uses its
        // text view, so onClick matches R.id.tv_cancel rather than a layout id.
        layoutScan.setOnClickListener(this);
        layoutManual.setOnClickListener(this);

        tvCancle.setOnClickListener(this);

        if (!TextUtils.isEmpty(Scan))
            tvScanID.setText(Scan);

        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);

        if (!TextUtils.isEmpty(input))
            tvSDInput.setText(input);

        if (!TextUtils.isEmpty(cancel))
            tvCancle.setText(cancel);
    }


    @Override
    public void onClick(View v) {
        // Every branch passes true and does nothing without a listener. No branch dismisses the
        // dialog.
        switch (v.getId()){
            case R.id.layout_scan:
                if (listener != null)
                    listener.ScanID(this, true);
                break;
            case R.id.layout_sd_input:
                if (listener != null)
                    listener.Manual(this, true);
                break;
            case R.id.tv_cancel:
                if (listener != null)
                    listener.Cancel(this, true);
                break;
        }
    }

    /**
     * Each callback gets the dialog itself so the receiver can dismiss it after handling the
     * choice.
     */
    public interface OnCloseListener {

        void ScanID(Dialog dialog, boolean confirm);

        void Manual(Dialog dialog, boolean confirm);

        void Cancel(Dialog dialog, boolean confirm);

    }
}
