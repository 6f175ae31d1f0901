/*
 * Shows a dialog with a title, update, details and reform rows and a cancel text, and forwards
 * each tap to an OnCloseListener. Callers fill the texts through chained setters and then call
 * setshow. onCreate inflates the layout, and initView copies any non-empty text over the layout's
 * defaults. setReform also carries a state string that decides whether the reform row is shown at
 * all. Only the three-argument constructor stores a listener, so a dialog built any other way
 * responds to no taps.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

/**
 * 巡检记录dialog
 */
public class DecCheckRecordDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    /**
     * All of these are read once, in initView at the first show. A null or empty value leaves the
     * layout's own text in place.
     */
    private String title, Update, Details, Reform, State, cancel;
    private Context mContext;

    public DecCheckRecordDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public DecCheckRecordDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public DecCheckRecordDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected DecCheckRecordDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }


    public DecCheckRecordDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DecCheckRecordDialog setUpdate(String Update) {
        this.Update = Update;
        return this;
    }

    public DecCheckRecordDialog setDetails(String Details) {
        this.Details = Details;
        return this;
    }

    /**
     * State only controls whether the reform row is visible; Reform supplies that row's label.
     */
    public DecCheckRecordDialog setReform(String Reform, String State) {
        this.Reform = Reform;
        this.State = State;
        return this;
    }

    public DecCheckRecordDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }

    /**
     * Sizes the window to nine tenths of the screen width, with the height wrapping the content.
     * For example, 1440 / 10 * 9 = 1296. This runs after show() so the created window receives the
     * size.
     */
    public void setshow() {
        show();
        getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) / 10 * 9, LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dec_checkrecord);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tv_check_record_update, tv_check_reform, tv_cancel, tv_title, tv_check_record_detaisl;
        LinearLayout layout_update, layout_reform, layout_details;

        tv_check_record_update = findViewById(R.id.tv_check_record_update);
        tv_check_record_detaisl = findViewById(R.id.tv_check_record_detaisl);
        tv_check_reform = findViewById(R.id.tv_check_reform);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_title = findViewById(R.id.tv_title);

        layout_update = findViewById(R.id.layout_update);
        layout_details = findViewById(R.id.layout_details);
        layout_reform = findViewById(R.id.layout_reform);

        layout_update.setOnClickListener(this);
        layout_details.setOnClickListener(this);
        layout_reform.setOnClickListener(this);

        tv_cancel.setOnClickListener(this);

        // Any State other than exactly "合格", including null, keeps the reform row visible. The
        // literal comes first so that a null State cannot throw.
        if ("合格".equals(State)) {
            layout_reform.setVisibility(View.GONE);
        } else {
            layout_reform.setVisibility(View.VISIBLE);
        }
        // Each text replaces the layout's default only when it is non-null and non-empty.
        if (!TextUtils.isEmpty(Update)) {
            tv_check_record_update.setText(Update);
        }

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

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Every branch passes confirm as true. The dialog is not dismissed here, so the callback
        // must close it if that is needed.
        switch (v.getId()) {
            case R.id.layout_update:
                if (listener != null) {
                    listener.Update(this, true);
                }
                break;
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
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.Cancel(this, true);
                }
                break;
        }
    }

    public interface OnCloseListener {
        void Update(Dialog dialog, boolean confirm);

        void Details(Dialog dialog, boolean confirm);

        void Reform(Dialog dialog, boolean confirm);

        void Cancel(Dialog dialog, boolean confirm);

    }
}
