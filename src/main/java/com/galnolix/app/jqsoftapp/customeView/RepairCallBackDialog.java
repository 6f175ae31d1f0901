/*
 * Shows a dialog with three tappable entries (the meter row, the picture row and a cancel button)
 * and passes each tap to an OnCloseListener. Callers chain the setters, then call setshow.
 * onCreate inflates the layout, and initView copies the stored strings into the views once, so a
 * setter called after the dialog is first shown has no effect. The dialog never dismisses itself;
 * the listener decides what each tap does.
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

public class RepairCallBackDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    /**
     * Label overrides read once in initView; a null or empty value keeps the text defined in the
     * layout. call is shown in tv_call, pic in tv_look.
     */
    private String title,call,pic,cancel;
    /**
     * Set only by the three-argument constructor; with any other constructor it stays null and
     * every tap is silently ignored.
     */
    private OnCloseListener listener;
    public RepairCallBackDialog(Context context) {
        super(context);
        this.mContext= context;
    }

    public RepairCallBackDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext= context;

    }
    public RepairCallBackDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext= context;
        this.listener= listener;
    }
    protected RepairCallBackDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext= context;
    }
    public RepairCallBackDialog setTitle(String title){
        this.title= title;
        return this;
    }
    public RepairCallBackDialog setMeter(String call){
        this.call= call;
        return this;
    }
    public RepairCallBackDialog setLookImg(String pic){
        this.pic= pic;
        return this;
    }
    public RepairCallBackDialog setCancel(String cancel){
        this.cancel= cancel;
        return this;
    }

    /**
     * Shows the dialog, then sizes its window to nine tenths of the screen width with a
     * content-fitting height. The division truncates first, e.g. a 1085-pixel screen gives 108 * 9
     * = 972 pixels. Calling plain show() instead keeps the theme's default size.
     */
    public void setshow(){
        show();
        getWindow().setLayout((ScreenUtils.getScreenWidth(mContext)/10)*9, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repair_callback);
        // Touches outside no longer close the dialog, but the back key still cancels it unless the
        // protected constructor passed cancelable as false.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tvCall= findViewById(R.id.tv_call);
        TextView tvLook= findViewById(R.id.tv_look);
        TextView tvCancel= findViewById(R.id.tv_cancel);
        TextView tvTitle= findViewById(R.id.tv_title);
        LinearLayout layoutInputMeter= findViewById(R.id.layout_input_Meter);
        LinearLayout layoutLookPic= findViewById(R.id.layout_look_pic);

        layoutInputMeter.setOnClickListener(this);
        layoutLookPic.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        if (!TextUtils.isEmpty(call)) {
            tvCall.setText(call);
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
        // Every callback passes true for confirm, so the listener tells the actions apart by which
        // method is called, not by the flag.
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
