/*
 * Shows a three-choice dialog (scan, manual input, cancel) and forwards each tap to an
 * OnCloseListener. Labels and title come from chained setters and replace the layout text only
 * when non-empty.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class AddDrivingDialog extends Dialog implements View.OnClickListener{

    private final Context mContext;
    private String Scan;
    private String input;
    private String cancel;
    private String title;

    private OnCloseListener listener;

    public AddDrivingDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public AddDrivingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Only this constructor sets a listener; dialogs built with the other constructors ignore
     * every tap.
     */
    public AddDrivingDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected AddDrivingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * The setters only store values, which initView applies in onCreate. They take effect only if
     * called before the first show().
     */
    public AddDrivingDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AddDrivingDialog setScan(String btnScan) {
        this.Scan = btnScan;
        return this;
    }
    public AddDrivingDialog setManual(String btnManual) {
        this.input = btnManual;
        return this;
    }
    public AddDrivingDialog setCancelButton(String Cancel) {
        this.cancel = Cancel;
        return this;
    }

    /**
     * The width is nine tenths of the screen width, set after show() so the window exists.
     */
    public void setshow() {
        show();
        Window window = getWindow();
        window.setLayout(ScreenUtils.getScreenWidth(mContext) / 10 * 9, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_driving);
        setCanceledOnTouchOutside(false);
        initView();

    }

    private void initView() {
        TextView tv_scan_id = (TextView)findViewById(R.id.tv_scan_id);
        TextView tv_manual_ment = (TextView)findViewById(R.id.tv_sd_input);
        TextView tv_cancel = (TextView)findViewById(R.id.tv_cancel);
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        LinearLayout layoutScan = (LinearLayout)findViewById(R.id.layout_scan);
        LinearLayout layoutManual = (LinearLayout)findViewById(R.id.layout_sd_input);

        layoutScan.setOnClickListener(this);
        layoutManual.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // Empty or null values leave the layout's own text in place.
        if (!TextUtils.isEmpty(Scan)) {
            tv_scan_id.setText(Scan);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(input)) {
            tv_manual_ment.setText(input);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
    }
    /**
     * The whole scan and manual rows are clickable, not just their text. The dialog never
     * dismisses itself, so the listener must close it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_scan:
                if (listener !=null){
                    listener.ScanID(this,true);
                }
                break;
            case R.id.layout_sd_input:
                if (listener !=null){
                    listener.Manual(this,true);
                }
                break;
            case R.id.tv_cancel:
                if (listener !=null){
                    listener.Cancel(this,true);
                }
                break;
        }

    }
    /**
     * Each callback receives this dialog and a fixed true flag.
     */
    public interface OnCloseListener {
        void Cancel(Dialog dialog, boolean cancel);
        void ScanID(Dialog dialog, boolean confirm);
        void Manual(Dialog dialog,boolean confirm);
    }

}
