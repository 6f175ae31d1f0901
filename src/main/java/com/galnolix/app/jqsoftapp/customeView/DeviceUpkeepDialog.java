/*
 * Shows a maintenance action dialog with a title, three clickable rows (details, add, sign) and a
 * cancel label, and forwards each tap to an OnCloseListener. Callers chain the setters to store
 * texts, then show the dialog. onCreate runs on the first show, inflates the layout once, and
 * initView copies the stored texts into it, so values set after the first show are not applied.
 * Whether the sign row appears depends on the status string passed with setUpkeepSign. The dialog
 * never dismisses itself; the listener receives the dialog and decides what to do with it.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class DeviceUpkeepDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    private Context mContext;
    private String title;
    private String Details;
    private String UpKeepAdd;
    private String UpkeepSign;
    private String cancel;
    /**
     * Status string that decides whether the sign row is shown; it is read only in initView.
     */
    private String visibility;

    public DeviceUpkeepDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public DeviceUpkeepDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Only this constructor stores a listener; dialogs built with the other constructors ignore
     * every click.
     */
    public DeviceUpkeepDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected DeviceUpkeepDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public DeviceUpkeepDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DeviceUpkeepDialog setDetails(String details) {
        Details = details;
        return this;
    }
    public DeviceUpkeepDialog setUpKeepAdd(String upKeepAdd) {
        UpKeepAdd = upKeepAdd;
        return this;
    }

    /**
     * Stores both the sign row text and the status that controls its visibility; it must be called
     * before the first show because initView calls equals on the status.
     */
    public DeviceUpkeepDialog setUpkeepSign(String upkeepSign ,String Visibility) {
        UpkeepSign = upkeepSign;
        visibility = Visibility;
        return this;
    }

    /**
     * 手动调用额外方法
     */
    public void setshow() {
        // show triggers onCreate on the first call, so the window exists before it is resized
        // below. The width divides before it multiplies in integer arithmetic: a 1080 px screen
        // gives 108 * 9 = 972 px, and a 1085 px screen also gives 972.
        show();
        //设置宽度为屏幕的90%
        getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) / 10 * 9, LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    public DeviceUpkeepDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_device_upkeep);
        // A tap outside the dialog does not close it, so a stray touch cannot skip the listener.
        setCanceledOnTouchOutside(false);
        initView();

    }


    private void initView() {

        TextView tv_upkeep_details = (TextView) findViewById(R.id.tv_upkeep_details);
        TextView tv_upkeep_add = (TextView) findViewById(R.id.tv_upkeep_add);
        TextView tv_upkeep_sign = (TextView) findViewById(R.id.tv_upkeep_sign);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        LinearLayout ll_details = (LinearLayout) findViewById(R.id.layout_upkeep_details);
        LinearLayout ll_add = (LinearLayout) findViewById(R.id.layout_upkeep_add);
        LinearLayout ll_sign = (LinearLayout) findViewById(R.id.layout_upkeep_sign);


        ll_details.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        ll_sign.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // Any status other than these two leaves the sign row at the visibility set in the layout.
        if(visibility.equals("待保养")){
            ll_sign.setVisibility(View.GONE);
        }else if(visibility.equals("待签字")){
            ll_sign.setVisibility(View.VISIBLE);
        }

        // Each text is applied only when it is non-empty; null or empty keeps the layout's default
        // text.
        if (!TextUtils.isEmpty(Details)) {
            tv_upkeep_details.setText(Details);
        }
        if (!TextUtils.isEmpty(UpKeepAdd)) {
            tv_upkeep_add.setText(UpKeepAdd);
        }

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        if (!TextUtils.isEmpty(UpkeepSign)) {
            tv_upkeep_sign.setText(UpkeepSign);
        }

        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch passes true as confirm. With no listener a tap does nothing and the dialog
        // stays open.
        switch (v.getId()) {
            case R.id.layout_upkeep_details:
                if (listener != null) {
                    listener.Details(this, true);
                }
                break;
            case R.id.layout_upkeep_add:
                if (listener != null) {
                    listener.UpKeepAdd(this, true);
                }
                break;
            case R.id.layout_upkeep_sign:
                if (listener != null) {
                    listener.UpkeepSign(this, true);
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.Cancel(this, true);
                }
                break;
        }
    }

    public interface OnCloseListener {
        public void Details(Dialog dialog, boolean confirm);

        public void UpKeepAdd(Dialog dialog, boolean confirm);

        public void UpkeepSign(Dialog dialog, boolean confirm);

        public void Cancel(Dialog dialog, boolean confirm);
    }
}
