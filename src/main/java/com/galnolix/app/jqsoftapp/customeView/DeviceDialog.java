/*
 * Presents a device dialog with an icon, a title, two action rows and a cancel text. Callers chain
 * setters for the texts and icon resource, then call setshow, which shows the dialog and widens it
 * to nine tenths of the screen. onCreate inflates the layout, and initView applies the icon and
 * any non-empty texts and sends clicks on the two rows and the cancel text to onClick. onClick
 * forwards each click to the matching OnCloseListener method without dismissing.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

/**
 * 录入、扫描设备弹出框
 */
public class DeviceDialog extends Dialog implements View.OnClickListener {
    private String title;
    /**
     * Scan holds the text for tv_scan_id and is filled by setDetails. input holds the text for
     * tv_sd_input and is filled by setScan.
     */
    private String Scan;
    private String input;
    private String cancel;
    private Context mContext;
    /**
     * Drawable resource id for the icon. It stays 0 unless setImg is called before the first show.
     */
    private int id;
    /**
     * Set only by the constructor that takes a listener. Otherwise every tap is ignored.
     */
    private OnCloseListener listener;

    public DeviceDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public DeviceDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public DeviceDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected DeviceDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Setters must run before the first show, since initView reads the fields once from onCreate.
     */
    public DeviceDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DeviceDialog setDetails(String Scan) {
        this.Scan = Scan;
        return this;
    }

    public DeviceDialog setScan(String input) {
        this.input = input;
        return this;
    }

    public DeviceDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public DeviceDialog setImg(int id) {
        this.id = id;
        return this;
    }

    /**
     * show() comes first. It triggers onCreate and initView on the first call, and then the window
     * is resized. The width uses integer division before multiplying: a 1080 px screen gives
     * 1080/10*9 = 972 px, and a 1085 px screen also gives 972. The height wraps the content.
     */
    public void setshow(){
        this.show();
        this.getWindow().setLayout(ScreenUtils.getScreenWidth(mContext)/10*9, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_device);
        // Outside touches do not close the dialog, so the user must pick an action, cancel or
        // press back.
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        TextView tv_scan_id = (TextView) findViewById(R.id.tv_scan_id);
        TextView tv_sd_input = (TextView) findViewById(R.id.tv_sd_input);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
        LinearLayout layout_details = (LinearLayout) findViewById(R.id.layout_details);
        LinearLayout layout_scan = (LinearLayout) findViewById(R.id.layout_scan);
        // The two rows are clickable as whole layouts, while cancel is the TextView itself. That
        // is why onClick matches tv_cancel rather than a layout id.
        layout_scan.setOnClickListener(this);
        layout_details.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // The icon is set unconditionally from id, whatever value it holds.
        iv_icon.setImageResource(id);

        // Text fields are applied only when non-empty. Otherwise the layout's text stays.
        if (!TextUtils.isEmpty(Scan)) {
            tv_scan_id.setText(Scan);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(input)) {
            tv_sd_input.setText(input);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
    }


    @Override
    public void onClick(View v) {
        // layout_scan calls SCanDevice, layout_details calls Details and tv_cancel calls Cancel,
        // each with this dialog and true.
        switch (v.getId()){
            case R.id.layout_scan:
                if (listener != null) {
                    listener.SCanDevice(DeviceDialog.this, true);
                }
                break;
            case R.id.layout_details:
                if (listener != null) {
                    listener.Details(DeviceDialog.this, true);
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.Cancel(DeviceDialog.this, true);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Caller's handler for the three actions. It receives the dialog so it can close it.
     */
    public interface OnCloseListener {
        void SCanDevice(Dialog dialog, boolean confirm);
        void Details(Dialog dialog, boolean confirm);
        void Cancel(Dialog dialog, boolean confirm);
    }
}
