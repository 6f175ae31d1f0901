/*
 * Dialog that offers a normal payment, a deposit payment and a cancel option, and forwards each
 * tap to an OnCloseListener. The title and cancel text are set through chained setters and read
 * once in onCreate, which the first show triggers. They therefore need to be set before the dialog
 * is shown. setshow shows the dialog and then resizes its window to nine tenths of the screen
 * width. Taps outside the dialog do not close it.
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

/**自定义对话框——选择支付方式
 */

public class PaymentDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Only the three-argument constructor sets this. With any other constructor, taps on the
     * options and on cancel do nothing.
     */
    private OnCloseListener listener;
    private String title;
    private String cancel;

    public PaymentDialog(Context context) {
        super(context);
        mContext = context;
    }

    public PaymentDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public PaymentDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    protected PaymentDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }


    public PaymentDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PaymentDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }

    /**
     * Calls show first so onCreate has built the content before the window is resized. The
     * division truncates before multiplying: a 1080-pixel screen gives 108 * 9 = 972, and a
     * 1085-pixel screen also gives 972.
     */
    public void setshow() {
        show();
        Window window = this.getWindow();
        int width = ScreenUtils.getScreenWidth(mContext) / 10 * 9;
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment);
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * A null or empty title or cancel text leaves the layout's own string in place.
     */
    private void initView() {
        TextView normal_pay = findViewById(R.id.tv_normal_pay);
        TextView depaosit_pay = findViewById(R.id.tv_depaosit_pay);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_title = findViewById(R.id.tv_title);
        LinearLayout layout_pay = findViewById(R.id.layout_normal_pay);
        LinearLayout layout_dep = findViewById(R.id.layout_depaosit_pay);
        layout_pay.setOnClickListener(this);
        layout_dep.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }

    }

    /**
     * Dispatches on the tapped view's id. The dialog is not dismissed here, so the listener has to
     * close it if needed. onClick is always passed as true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_depaosit_pay:
                if(listener != null){
                    listener.clickDeposit(PaymentDialog.this, true);
                }
                break;
            case R.id.layout_normal_pay:
                if(listener != null){
                    listener.clickNormal(PaymentDialog.this, true);
                }
                break;
            case R.id.tv_cancel:
                if(listener != null){
                    listener.Cancel(PaymentDialog.this, true);
                }
                break;
        }
    }

    /**
     * Each callback receives this dialog so the receiver can dismiss it.
     */
    public interface OnCloseListener {
        void clickNormal(Dialog dialog, boolean onClick);

        void clickDeposit(Dialog dialog, boolean onClick);

        void Cancel(Dialog dialog, boolean onClick);

    }
}
