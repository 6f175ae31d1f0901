/*
 * Shows a dialog with a customer's name and paper number, and turns taps on four layout rows and a
 * cancel text into calls on an OnCloseListener. Callers set the two values through the chained
 * setters and then call setshow, which shows the dialog and sizes its window. onCreate then
 * inflates the layout, and initView binds the values and the click handlers. The dialog never
 * closes itself: each callback receives the dialog and decides what to do with it.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class CustomerInfoDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private final OnCloseListener listener;
    /**
     * Both are read only in initView, which runs from onCreate at the first show, so they must be
     * set before showing; changing them later does not reach the views.
     */
    private String name, PaperNo;

    public CustomerInfoDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    public CustomerInfoDialog setName(String name) {
        this.name = name;
        return this;
    }

    public CustomerInfoDialog setPaperNo(String paperNo) {
        PaperNo = paperNo;
        return this;
    }

    /**
     * The width is nine tenths of the screen, worked out in integer steps: a 1085-pixel screen
     * gives 1085 / 10 = 108, and 108 * 9 = 972. The height follows the content. setLayout comes
     * after show(), once onCreate has run and the window holds its content.
     */
    public void setshow() {
        show();
        getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) / 10 * 9, LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_info);
        // Taps outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {

        //房间
        LinearLayout layout_room;
        LinearLayout layout_ys_info;
        //入住信息
        LinearLayout layout_enter_info;

        //巡检记录
        LinearLayout layout_record;

        TextView tv_customer_name, tv_IDcard, tv_cancel;

        tv_customer_name = findViewById(R.id.tv_customer_name);
        tv_IDcard = findViewById(R.id.tv_IDcard);

        tv_cancel = findViewById(R.id.tv_cancel);

        layout_room = findViewById(R.id.layout_room);
        layout_ys_info = findViewById(R.id.layout_ys_info);
        layout_enter_info = findViewById(R.id.layout_enter_info);
        layout_record = findViewById(R.id.layout_record);


        // Both values go to the views with no emptiness check, so the layout's default text is not
        // kept as a fallback.
        tv_customer_name.setText(name);
        tv_IDcard.setText(PaperNo);

        tv_cancel.setOnClickListener(this);
        layout_ys_info.setOnClickListener(this);
        layout_enter_info.setOnClickListener(this);
        layout_room.setOnClickListener(this);
        layout_record.setOnClickListener(this);

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each branch forwards the tap to exactly one callback, with confirm always true. A null
        // listener turns every tap into a no-op.
        switch (v.getId()) {
            //取消
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.cancel(this, true);
                }
                break;

            case R.id.layout_record:
                if (listener != null) {
                    listener.Record(this, true);
                }
                break;

            case R.id.layout_ys_info:
                if (listener != null) {
                    listener.Receive(this, true);
                }
                break;

            case R.id.layout_enter_info:
                if (listener != null) {
                    listener.EnterInfo(this, true);
                }
                break;

            case R.id.layout_room:
                if (listener != null) {
                    listener.Customer(this, true);
                }
                break;
        }
    }

    /**
     * There is one callback per tappable area: the room row maps to Customer, and the ys_info row
     * maps to Receive.
     */
    public interface OnCloseListener {
        void cancel(Dialog dialog, boolean confirm);

        void Customer(Dialog dialog, boolean confirm);

        void Receive(Dialog dialog, boolean confirm);

        void EnterInfo(Dialog dialog, boolean confirm);

        void Record(Dialog dialog, boolean confirm);
    }
}
