/*
 * Shows a dialog with two option rows and a cancel text, and passes each tap to an
 * OnCloseListener. The fluent setters store labels that initView copies to the views when onCreate
 * runs on the first show(). setshow() calls show() and then sets the window width to nine tenths
 * of the screen with content height. Outside touches cannot close the dialog, and a tap never
 * dismisses it, so the listener has to.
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

public class CheckRoomFunDialog extends Dialog implements View.OnClickListener {

    private String title;

    /**
     * Label for tv_meter; word below labels tv_word, and each replaces the layout text only when
     * non-empty.
     */
    private String Meter;

    private String word;

    private String cancel;


    private final Context mContext;

    /**
     * Set only through the three-argument constructor; when it is null, taps on every row are
     * ignored.
     */
    private CheckRoomFunDialog.OnCloseListener listener;

    public CheckRoomFunDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CheckRoomFunDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public CheckRoomFunDialog(Context context, int theme, CheckRoomFunDialog.OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
    }

    protected CheckRoomFunDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public CheckRoomFunDialog setTitle(String title) {
        this.title = title;
        return this;
    }



    /**
     * Stored only; it reaches tv_meter in initView, so it must be set before the first show().
     */
    public CheckRoomFunDialog setMeter(String Meter) {
        this.Meter = Meter;
        return this;
    }


    /**
     * Also read only in initView, so later calls leave the shown tv_word text unchanged.
     */
    public CheckRoomFunDialog setWord(String word) {
        this.word = word;
        return this;
    }

    public CheckRoomFunDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }

    /**
     * 宽度
     */
    public void setshow() {
        // show() runs onCreate first; the width is then screen width / 10 * 9 in integer math,
        // e.g. 1440 px gives 144 * 9 = 1296.
        show();
        // 给此窗口设置宽度
        getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) / 10 * 9, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 构造回调的监听
     */
    public interface OnCloseListener {
        /**
         * LookMeter fires for layout_meter, LookSign for layout_word and Cancel for tv_cancel;
         * each gets this dialog with confirm true.
         */
        void LookMeter(Dialog dialog, boolean confirm);

        void LookSign(Dialog dialog, boolean confirm);

        void Cancel(Dialog dialog, boolean confirm);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The next call blocks only outside touches; setCancelable is not called, so the back key
        // can still close the dialog with no callback.
        setContentView(R.layout.dialog_check_room);
        //按空白处不能取消
        setCanceledOnTouchOutside(false);

        //初始化界面控件
        initView();

    }

    /**
     * 控件
     */

    private TextView tv_meter, tv_word, tv_cancel, tv_title;
    private LinearLayout layout_meter, layout_word;


    private void initView() {

        tv_meter = findViewById(R.id.tv_meter);
        tv_word = findViewById(R.id.tv_word);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_title = findViewById(R.id.tv_title);

        layout_meter = findViewById(R.id.layout_meter);
        layout_word = findViewById(R.id.layout_word);


        // The two rows listen on their containers, while cancel listens on its TextView.
        layout_meter.setOnClickListener(this);
        layout_word.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);


        // TextUtils.isEmpty is true for both null and "", so an unset label keeps the layout's
        // default.
        if (!TextUtils.isEmpty(Meter)) {
            tv_meter.setText(Meter);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(word)) {
            tv_word.setText(word);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
    }


    @Override
    public void onClick(View v) {
        // A view id with no matching case is ignored.
        switch (v.getId()) {
            case R.id.layout_meter:
                if (listener != null) {
                    listener.LookMeter(this, true);
                }
                break;
            case R.id.layout_word:
                if (listener != null) {
                    listener.LookSign(this, true);
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.Cancel(this, true);
                }
                break;

        }
    }
}
