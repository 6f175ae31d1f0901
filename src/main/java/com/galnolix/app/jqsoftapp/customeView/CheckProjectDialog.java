/*
 * Shows a dialog with two option rows and a cancel text, and forwards each tap to an
 * OnCloseListener. The fluent setters only store strings. onCreate runs on the first show() inside
 * setshow(); it inflates the layout, and initView copies each non-empty string onto its TextView,
 * keeping the layout's text otherwise. setshow() then widens the window to nine tenths of the
 * screen. Outside touches cannot close it, and a tap never dismisses it, so the listener has to.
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

public class CheckProjectDialog extends Dialog implements View.OnClickListener {

    private String update;
    private String title;
    private String pic;
    private String cancel;

    private final Context mContext;



    /**
     * Only the three-argument constructor sets this; when it is null, onClick ignores every tap.
     */
    private CheckProjectDialog.OnCloseListener listener;

    public CheckProjectDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CheckProjectDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public CheckProjectDialog(Context context, int theme, CheckProjectDialog.OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
    }

    protected CheckProjectDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public CheckProjectDialog setTitle(String title) {
        this.title = title;
        return this;
    }



    /**
     * Label for the first row in tv_update; like every setter here, it only takes effect if called
     * before the first show().
     */
    public CheckProjectDialog setUpdate(String update) {
        this.update = update;
        return this;
    }



    /**
     * Sets only the text of tv_look; no image is loaded by this class.
     */
    public CheckProjectDialog setLookImg(String pic) {
        this.pic = pic;
        return this;
    }

    public CheckProjectDialog setCancel(String Cancel) {
        this.cancel = Cancel;
        return this;
    }

    /**
     * 宽度
     */
    public void setshow() {
        // show() first, so onCreate has built the views; then the width is screen width / 10 * 9,
        // e.g. 720 px gives 72 * 9 = 648.
        show();
        // 给此窗口设置宽度
        getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) / 10 * 9, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 构造回调的监听
     */
    public interface OnCloseListener {
        /**
         * onClick fires for layout_input_Meter, onLook for layout_look_pic and onCancel for
         * tv_cancel, each with confirm true.
         */
        void onClick(Dialog dialog, boolean confirm);

        void onLook(Dialog dialog, boolean confirm);

        void onCancel(Dialog dialog, boolean confirm);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The next call blocks only outside touches; setCancelable is not called, so the back key
        // can still cancel the dialog without any listener callback.
        setContentView(R.layout.dialog_project);
        //按空白处不能取消
        setCanceledOnTouchOutside(false);


        //初始化界面控件
        initView();

    }

    private TextView tv_update, tv_look, tv_cancel, tv_title;
    private LinearLayout layout_input_Meter, layout_look_pic;


    private void initView() {
        tv_update = findViewById(R.id.tv_update);
        tv_look = findViewById(R.id.tv_look);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_title = findViewById(R.id.tv_title);

        layout_input_Meter = findViewById(R.id.layout_input_Meter);
        layout_look_pic = findViewById(R.id.layout_look_pic);


        // The two rows take clicks on their containers, while cancel uses its TextView directly.
        layout_input_Meter.setOnClickListener(this);
        layout_look_pic.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // TextUtils.isEmpty treats null and "" alike, so an unset string leaves the layout's
        // default label in place.
        if (!TextUtils.isEmpty(update)) {
            tv_update.setText(update);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(pic)) {
            tv_look.setText(pic);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }

    }


    @Override
    public void onClick(View v) {
        // Any other view id matches no case and is ignored.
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
}
