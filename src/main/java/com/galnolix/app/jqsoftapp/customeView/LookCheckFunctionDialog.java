/*
 * Shows a modal menu dialog with three option rows and a cancel button, and reports which one was
 * tapped to an OnCloseListener. Callers set the title with setTitle before calling setshow. The
 * title is copied into the view only once, in onCreate, which Android runs on the first show().
 * setshow then widens the window to nine tenths of the screen width. Taps never close the dialog
 * here; the listener receives the dialog and must dismiss it itself.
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

public class LookCheckFunctionDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Only the three-argument constructor sets this. With the other constructors it stays null and
     * every tap is ignored.
     */
    private OnCloseListener listener;
    private String title;

    /**
     * 自定义布局的构造方法
     *
     * @param context 上下文
     */
    public LookCheckFunctionDialog(Context context) {
        super(context);
        mContext = context;
    }

    public LookCheckFunctionDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public LookCheckFunctionDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    protected LookCheckFunctionDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }


    /**
     * Stores the text for initView instead of calling Dialog's own setTitle, so calling it after
     * the first show has no visible effect.
     */
    public LookCheckFunctionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setshow() {
        show();
        Window window = getWindow();
        // The window size is set after show(), once onCreate has installed the content view. Width
        // uses integer arithmetic: a 1080-pixel screen gives 1080/10*9 = 972, and a 1085-pixel
        // screen also gives 972 because the division truncates first.
        window.setLayout(ScreenUtils.getScreenWidth(mContext) / 10 * 9, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 自定义的dialog接口
     */
    public interface OnCloseListener {
        public void CheckMeter(Dialog dialog, boolean confirm);
        public void CheckGroup(Dialog dialog, boolean confirm);
        public void CheckSign(Dialog dialog, boolean confirm);
        public void Cancel(Dialog dialog, boolean confirm);  //取消

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_look_check_fun);
        // 按空白区域不会取消Dialog
        setCanceledOnTouchOutside(false);
        initView();

    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout ysb = (LinearLayout) findViewById(R.id.layout_ysb);
        LinearLayout ysxz = (LinearLayout) findViewById(R.id.layotu_ysxz);
        LinearLayout ysqz = (LinearLayout) findViewById(R.id.layout_ysqz);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        ysb.setOnClickListener(this);
        ysxz.setOnClickListener(this);
        ysqz.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // A null title leaves the TextView showing no text.
        tvTitle.setText(title);
    }

    @Override
    public void onClick(View view) {
        // Every callback passes confirm as true, so the flag does not tell the options apart; the
        // method that is called does.
        switch (view.getId()) {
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
