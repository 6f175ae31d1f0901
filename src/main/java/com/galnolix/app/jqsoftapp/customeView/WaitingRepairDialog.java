/*
 * Offers three actions in a dialog, an out option, a repair option and a cancel option, and passes
 * the user's choice to a listener. The caller can replace the title and the three labels through
 * chained setters, then calls setshow to display the dialog at a fixed share of the screen width.
 * When the dialog is first shown, onCreate inflates the layout, attaches click handling to the two
 * option rows and the cancel text, and puts in only the labels that are non-empty. onClick maps
 * the clicked view id to one of the three listener methods. The dialog never dismisses itself, so
 * the listener has to close it.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class WaitingRepairDialog extends Dialog implements View.OnClickListener {
    /**
     * Set only by the three-argument constructor; with any other constructor it stays null and
     * every click is ignored.
     */
    private OnCloseListener listener;
    private String title;
    /**
     * This label and the next two are optional overrides; a null or empty value keeps the text
     * defined in the layout.
     */
    private String out;
    private String repair;
    private String cancel;
    private Context mContext;

    public WaitingRepairDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public WaitingRepairDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public WaitingRepairDialog(Context context, int theme, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
    }

    protected WaitingRepairDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public WaitingRepairDialog setTitle(String title) {
        this.title = title;
        return this;
    }
    public WaitingRepairDialog setOut(String out) {
        this.out = out;
        return this;
    }
    public WaitingRepairDialog setRepair(String repair) {
        this.repair = repair;
        return this;
    }
    public WaitingRepairDialog setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public interface OnCloseListener {
        void onOut(Dialog dialog, boolean confirm);
        void onRepair(Dialog dialog, boolean confirm);
        void onCancel(Dialog dialog, boolean confirm);
    }

    /**
     * Must run after the labels are set, because onCreate reads them on the first show. The width
     * is computed with integer division, e.g. 1085 / 10 * 9 = 108 * 9 = 972 px, which is slightly
     * under nine tenths.
     */
    public void setshow(){
        show();
        getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) / 10 * 9, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_waiting_repair);
        // Touches outside do not close the dialog, so the user has to pick one of the three
        // actions.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView mOutTv = (TextView) findViewById(R.id.tv_out_order);
        TextView mRepairTv = (TextView) findViewById(R.id.tv_repair_order);
        TextView mCancelTv = (TextView) findViewById(R.id.tv_cancel);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        LinearLayout mOutLin = (LinearLayout) findViewById(R.id.layout_out_order);
        LinearLayout mRepairLin = (LinearLayout) findViewById(R.id.layout_repair_order);
        // Clicks are handled on the whole option rows rather than on their text views, which gives
        // a larger touch area.
        mOutLin.setOnClickListener(this);
        mRepairLin.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);

        // The guard leaves the layout's default text in place when no label was supplied.
        if(!TextUtils.isEmpty(out)){
            mOutTv.setText(out);
        }
        if(!TextUtils.isEmpty(title)){
            titleTv.setText(title);
        }
        if(!TextUtils.isEmpty(repair)){
            mRepairTv.setText(repair);
        }
        if(!TextUtils.isEmpty(cancel)){
            mCancelTv.setText(cancel);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view id not listed here is ignored.
        switch (v.getId()) {
            case R.id.layout_out_order:
                if (listener != null) {
                    listener.onOut(this, true);
                }
                break;
            case R.id.layout_repair_order:
                if (listener != null) {
                    listener.onRepair(this, true);
                }
                break;
            case R.id.tv_cancel:
                // The cancel callback also receives true, as the other two do, so the flag alone
                // does not tell the listener which action was chosen.
                if (listener != null) {
                    listener.onCancel(this, true);
                }
                break;
        }
    }
}
