/*
 * Shows a fixed dialog with three tappable views (info detail, merchant detail and submit) and
 * forwards each tap to an OnCloseListener, passing the dialog itself so the caller decides what
 * happens next. onCreate installs the layout and wires the clicks. onClick then maps the tapped
 * view id to exactly one callback. The dialog never dismisses itself. Only the three-argument
 * constructor stores a listener, so dialogs built with the other constructors ignore every tap.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

public class InfoDetailDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnCloseListener listener;


    public InfoDetailDialog(Context context) {
        super(context);
        mContext = context;
    }

    public InfoDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public InfoDetailDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    protected InfoDetailDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info_detail);
        // Taps outside the window are ignored, so the dialog closes through a callback that
        // dismisses it or through the back key.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tvDetail = findViewById(R.id.tv_info_detail);
        TextView tvMerchant = findViewById(R.id.tv_merchant_detail);
        TextView tvSubmit = findViewById(R.id.submit);

        tvSubmit.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        tvMerchant.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each branch passes confirm as true, and a null listener turns the tap into a no-op.
        switch (v.getId()) {
            case R.id.tv_merchant_detail:
                if (listener != null) {
                    listener.onMerchant(InfoDetailDialog.this, true);
                }
                break;
            case R.id.tv_info_detail:
                if (listener != null) {
                    listener.onInfo(InfoDetailDialog.this, true);
                }
                break;
            case R.id.submit:
                if (listener != null) {
                    listener.onCancel(InfoDetailDialog.this, true);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Implementations get the dialog instance and must dismiss it themselves; the submit view maps
     * to onCancel.
     */
    public interface OnCloseListener {
        void onMerchant(Dialog dialog, boolean confirm);

        void onInfo(Dialog dialog, boolean confirm);

        void onCancel(Dialog dialog, boolean confirm);
    }
}
