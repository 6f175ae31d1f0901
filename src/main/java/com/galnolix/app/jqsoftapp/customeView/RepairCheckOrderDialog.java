/*
 * Shows a dialog with a check row, a picture row and a cancel button, and passes each tap to an
 * OnCloseListener. Callers chain the label setters and then call setshow. initView runs from
 * onCreate and reads the stored strings only once, so labels must be set before the first show. No
 * tap dismisses the dialog; closing is left to the listener.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class RepairCheckOrderDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    /**
     * Label overrides; setMeter stores into ys, which is shown in tv_ys. A null or empty value
     * keeps the layout's own text.
     */
    private String title,ys,pic,cancel;
    /**
     * Only the three-argument constructor assigns this. Without it the dialog still shows, but
     * none of its buttons does anything.
     */
    private OnCloseListener listener;
    public RepairCheckOrderDialog(Context context) {
        super(context);
        this.mContext= context;
    }

    public RepairCheckOrderDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext= context;

    }
    public RepairCheckOrderDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext= context;
        this.listener= listener;
    }
    protected RepairCheckOrderDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext= context;
    }
    public RepairCheckOrderDialog setTitle(String title){
        this.title= title;
        return this;
    }
    public RepairCheckOrderDialog setMeter(String ys){
        this.ys= ys;
        return this;
    }
    public RepairCheckOrderDialog setLookImg(String pic){
        this.pic= pic;
        return this;
    }
    public RepairCheckOrderDialog setCancel(String cancel){
        this.cancel= cancel;
        return this;
    }

    /**
     * show() comes first, then the window is resized to (width / 10) * 9 with wrap-content height;
     * for a 720-pixel screen that is 72 * 9 = 648 pixels.
     */
    public void setshow(){
        show();
        getWindow().setLayout((ScreenUtils.getScreenWidth(mContext)/10)*9, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repair_check_order);
        // Stops outside taps from closing the dialog; the back key can still cancel it unless
        // cancelable was passed as false.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tvYs= findViewById(R.id.tv_ys);
        TextView tvLook= findViewById(R.id.tv_look);
        TextView tvCancel= findViewById(R.id.tv_cancel);
        TextView tvTitle= findViewById(R.id.tv_title);
        LinearLayout layoutInputMeter= findViewById(R.id.layout_input_Meter);
        LinearLayout layoutLookPic= findViewById(R.id.layout_look_pic);

        layoutInputMeter.setOnClickListener(this);
        layoutLookPic.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        if (!TextUtils.isEmpty(ys)) {
            tvYs.setText(ys);
        }
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(pic)) {
            tvLook.setText(pic);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tvCancel.setText(cancel);
        }
    }

    @Override
    public void onClick(View v) {
        // The tapped view's id selects the callback; confirm is true in all three, so it carries
        // no choice of its own.
        switch (v.getId()) {
            case R.id.layout_input_Meter:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
            case R.id.layout_look_pic:
                if (listener != null) {
                    listener.onLook(this, true);
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel(this, true);
                }
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
        void onLook(Dialog dialog, boolean confirm);
        void onCancel(Dialog dialog, boolean confirm);
    }

}
