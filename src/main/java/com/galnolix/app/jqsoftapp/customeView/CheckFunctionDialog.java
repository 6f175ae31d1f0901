/*
 * Shows a menu dialog with three option rows and a cancel text, and reports each tap to one
 * OnCloseListener. Callers set the title and then call setshow(). That shows the dialog and then
 * sizes its window to nine tenths of the screen width. The first show() runs onCreate, which
 * inflates the layout and binds the views in initView. A tap never closes the dialog by itself, so
 * the listener is given the dialog and must dismiss it.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class CheckFunctionDialog extends Dialog implements View.OnClickListener {

    private String title;

    private final Context mContext;

    /**
     * Set only by the three-argument constructor; while it is null, onClick ignores every tap.
     */
    private CheckFunctionDialog.OnCloseListener listener;

    public CheckFunctionDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CheckFunctionDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public CheckFunctionDialog(Context context, int theme, CheckFunctionDialog.OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
    }

    protected CheckFunctionDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public CheckFunctionDialog setTitle(String title) {
        // Only stored here; initView copies it to the view during onCreate, so a call after the
        // first show() does not change the shown title.
        this.title = title;
        return this;
    }


    /**
     * 宽度
     */
    public void setshow() {
        // show() runs onCreate on first display before the window is resized; the width uses
        // integer division, e.g. 1080 px gives 1080 / 10 * 9 = 972, and 1085 px also gives 972.
        show();
        // 给此窗口设置宽度
        getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) / 10 * 9, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 构造回调的监听
     */
    public interface OnCloseListener {
        /**
         * onClick passes this dialog and always passes confirm as true.
         */
        void CheckMeter(Dialog dialog, boolean confirm);

        void CheckGroup(Dialog dialog, boolean confirm);

        void CheckSign(Dialog dialog, boolean confirm);

        void Cancel(Dialog dialog, boolean confirm);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_fun);
        //按空白处不能取消
        setCanceledOnTouchOutside(false);
        // With the line above, neither an outside touch nor the back key closes the dialog, so
        // only listener code can dismiss it.
        setCancelable(false);

        //初始化界面控件
        initView();

    }

    private TextView tv_title;
    private LinearLayout layout_ysb;

    private LinearLayout layotu_ysxz;

    private LinearLayout layout_ysqz;

    private TextView tv_cancel;

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        layout_ysb = findViewById(R.id.layout_ysb);
        layotu_ysxz = findViewById(R.id.layotu_ysxz);
        layout_ysqz = findViewById(R.id.layout_ysqz);
        tv_cancel = findViewById(R.id.tv_cancel);


        layout_ysb.setOnClickListener(this);

        layotu_ysxz.setOnClickListener(this);

        layout_ysqz.setOnClickListener(this);

        tv_cancel.setOnClickListener(this);

        // Applied even when title is null, so the layout's own title text is always replaced.
        tv_title.setText(title);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; taps on any other view fall through with no effect.
        switch (v.getId()) {
            case R.id.layout_ysb:
                if (listener != null) {
                    listener.CheckMeter(this, true);
                }
                break;
            case R.id.layotu_ysxz:
                if (listener != null) {
                    listener.CheckGroup(this, true);
                }
                break;
            case R.id.layout_ysqz:
                if (listener != null) {
                    listener.CheckSign(this, true);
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
