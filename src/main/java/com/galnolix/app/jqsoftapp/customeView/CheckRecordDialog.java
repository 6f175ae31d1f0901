/*
 * Shows a dialog with details, reform and cancel rows, and forwards each tap to an
 * OnCloseListener. The setters store strings that initView applies during onCreate, which runs on
 * the first show(). Non-empty values replace the layout labels. There is no width helper here, so
 * the caller calls show() and the window keeps the size set by the theme and layout. Only outside
 * touches are blocked from closing it, and the listener must dismiss it after a tap.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

public class CheckRecordDialog extends Dialog implements View.OnClickListener {

    private String title;

    private String Details;

    private String Reform;

    private String State;

    private String cancel;


    /**
     * Assigned only by the three-argument constructor; when it is null, taps do nothing.
     */
    private OnCloseListener listener;


    public CheckRecordDialog(Context context) {
        super(context);
    }

    public CheckRecordDialog(Context context, int theme) {
        super(context, theme);
    }

    public CheckRecordDialog(Context context, int theme, CheckRecordDialog.OnCloseListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    protected CheckRecordDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public CheckRecordDialog setTitle(String title) {
        this.title = title;
        return this;
    }



    /**
     * Label for tv_check_record_detaisl; it must be set before the first show(), because initView
     * reads it only once.
     */
    public CheckRecordDialog setDetails(String Details) {
        this.Details = Details;
        return this;
    }

    /**
     * Returns this so it can be chained; the stored Reform string is shown in tv_check_reform.
     */
    public CheckRecordDialog setReform(String Reform) {
        this.Reform = Reform;
        this.State = State;
        return this;
    }

    /**
     * Text for tv_cancel; the cancel click itself is taken by layout_cancel.
     */
    public CheckRecordDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }

    /**
     * 构造回调的监听
     */
    public interface OnCloseListener {
        void Details(Dialog dialog, boolean confirm);

        void Reform(Dialog dialog, boolean confirm);

        void Cancel(Dialog dialog, boolean confirm);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches are blocked below, but setCancelable is not called, so the back key can
        // still close the dialog without a callback.
        setContentView(R.layout.dialog_checkrecord);
        //按空白处不能取消
        setCanceledOnTouchOutside(false);

        //初始化界面控件
        initView();

    }

    private TextView tv_check_record_detaisl, tv_check_reform, tv_cancel, tv_title;
    private LinearLayout layout_details, layout_reform, layout_cancel;


    private void initView() {

        tv_check_record_detaisl = findViewById(R.id.tv_check_record_detaisl);
        tv_check_reform = findViewById(R.id.tv_check_reform);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_title = findViewById(R.id.tv_title);

        layout_details = findViewById(R.id.layout_details);
        layout_reform = findViewById(R.id.layout_reform);
        layout_cancel = findViewById(R.id.layout_cancel);


        // Each row listens on its LinearLayout container, so a tap anywhere in the row counts;
        // tv_cancel has no listener of its own.
        layout_details.setOnClickListener(this);
        layout_reform.setOnClickListener(this);
        layout_cancel.setOnClickListener(this);


        // null and "" both count as empty, so any unset label keeps the layout's text.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(Details)) {
            tv_check_record_detaisl.setText(Details);
        }
        if (!TextUtils.isEmpty(Reform)) {
            tv_check_reform.setText(Reform);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
    }



    @Override
    public void onClick(View v) {
        // Cancel is matched by layout_cancel, not tv_cancel, and every callback gets confirm as
        // true.
        switch (v.getId()) {
            case R.id.layout_details:
                if (listener != null) {
                    listener.Details(this, true);
                }
                break;
            case R.id.layout_reform:
                if (listener != null) {
                    listener.Reform(this, true);
                }
                break;

            case R.id.layout_cancel:
                if (listener != null) {
                    listener.Cancel(this, true);
                }
                break;

        }
    }
}
