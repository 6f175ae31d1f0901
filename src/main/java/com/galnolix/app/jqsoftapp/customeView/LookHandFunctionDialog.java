/*
 * Shows a dialog offering two actions plus cancel and forwards the tapped one to the
 * OnCloseListener given at construction. The title must be set through setTitle before setShow,
 * since onCreate, run on the first show(), is the only place it reaches the TextView. setShow then
 * sizes the window to nine tenths of the screen width with wrapped height. None of the buttons
 * dismiss the dialog; the listener gets the dialog for that.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class LookHandFunctionDialog extends Dialog implements View.OnClickListener {
    private  final Context mContext;
    /**
     * Final, but a null argument is kept as is, and each click then does nothing because every
     * case checks for null.
     */
    private  final OnCloseListener listener;
    private String title;

    public LookHandFunctionDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context,themeResId);
        this.mContext=context;

        this.listener=listener;
    }
    public LookHandFunctionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setShow(){
        show();
        Window window = getWindow();
        // Integer division truncates before multiplying, so a 720-pixel-wide screen gives 72*9 =
        // 648 pixels of width.
        window.setLayout(ScreenUtils.getScreenWidth(mContext)/10*9, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 自定义的dialog接口
     */
    public interface OnCloseListener {
        public void handMeter(Dialog dialog, boolean confirm);   //手工抄表
        public void handSign(Dialog dialog, boolean confirm); //手工签字
        public void cancel(Dialog dialog, boolean confirm);  //取消

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_look_hand_fun);
        // 按空白区域不会取消Dialog
        setCanceledOnTouchOutside(false);
        initView();

    }

    private void initView() {
        TextView view=findViewById(R.id.tv_title);
        LinearLayout layoutmeter=findViewById(R.id.layout_hand_meter);
        LinearLayout layoutsign=findViewById(R.id.layout_hand_sign);
        TextView cancel= findViewById(R.id.tv_cancel);
        layoutmeter.setOnClickListener(this);
        layoutsign.setOnClickListener(this);
        cancel.setOnClickListener(this);
        view.setText(title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_hand_meter:    //手工抄表
                if(listener!=null){
                    listener.handMeter(this,true);
                }
                break;
            case R.id.layout_hand_sign: //手工签字
                if(listener!=null){
                    listener.handSign(this,true);
                }
                break;
            case R.id.tv_cancel:
                if(listener!=null){
                    listener.cancel(this,true);
                }

                break;
        }
    }
}
