/*
 * Shows an editable text field, prefilled with the constructor's content, that the user can fill
 * by typing or through a date picker opened from an icon. The final text goes to an
 * OnCloseListener on submit. setTitle must be called before the first show(), because initView
 * copies the title in onCreate only. Cancel dismisses the dialog itself, while submit leaves
 * dismissing to the listener.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

import java.util.Calendar;

public class OrderDialog extends Dialog implements View.OnClickListener {
    private  Context mContext;
    private String title;
    private String content;
    /**
     * Read on submit, so the reported value is whatever the field holds at that moment, whether
     * typed or picked.
     */
    private EditText contentTxt;
    private ImageView iv_receiveTime;
    private OnCloseListener listener;

    /**
     * 自定义布局的构造方法
     *
     * @param context 上下文
     */
    public OrderDialog(Context context) {
        super(context);
        mContext = context;
    }

    public OrderDialog(Context context,  int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
    }

    public OrderDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
        this.content = content;
    }

    protected OrderDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public OrderDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 自定义的dialog接口
     */
    public interface OnCloseListener {
        public void onClick(Dialog dialog, boolean confirm, String value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order);
        // 按空白区域不会取消Dialog
        setCanceledOnTouchOutside(false);
        initView();

    }

    private void initView() {
        contentTxt =  findViewById(R.id.tv_receiveTime);
        TextView titleTxt =  findViewById(R.id.title);
        TextView positive =  findViewById(R.id.submit);
        TextView negtive =  findViewById(R.id.cancel);
        iv_receiveTime = findViewById(R.id.iv_receiveTime);
        positive.setOnClickListener(this);
        negtive.setOnClickListener(this);
        iv_receiveTime.setOnClickListener(this);
        // A null content leaves the field empty.
        contentTxt.setText(content);
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.iv_receiveTime:
                selectTime();
                break;
            case R.id.submit:
                if (listener != null) {
                    // A null listener makes submit do nothing, and the dialog stays open.
                    listener.onClick(this, true, contentTxt.getText().toString());
                }
                break;
        }
    }

    private void selectTime() {
        Calendar c = Calendar.getInstance();
        // The picker starts at the current year, Calendar.MONTH (zero-based in Calendar) and day
        // of month. The chosen parts are joined unpadded with a fixed midnight time, so month 3
        // and day 5 after year Y give "Y-3-5 00:00:00". This replaces any text already in the
        // field.
        CustomeDateDialog dialog = new CustomeDateDialog(mContext, 0, (view, year, month, dayOfMonth) -> contentTxt.setText(year + "-" + month + "-" + dayOfMonth + " 00:00:00"), c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), false);
        dialog.show();
    }
}
