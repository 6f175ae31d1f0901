/*
 * Shows a three-action dialog: two tappable rows and a cancel text, each forwarding to its own
 * OnCloseListener method with the dialog and true. The labels from the chained setters are copied
 * into the views in onCreate, so they must be set before the first show; empty ones keep the
 * layout's text. setshow shows the dialog and then sets its window to nine tenths of the screen
 * width.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class TzrInfoDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private String title,Details,Update, cancel;
    private TextView tv_title, tv_details, tv_update, tv_cancel;
    private OnCloseListener listener;
    private LinearLayout layout_details, layout_update;

    public TzrInfoDialog(Context context) {
        super(context);
        mContext = context;
    }

    public TzrInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Only this constructor stores a listener; with any other constructor, taps are ignored.
     */
    public TzrInfoDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    protected TzrInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public TzrInfoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TzrInfoDialog setDetails(String Details) {
        this.Details = Details;
        return this;
    }

    public TzrInfoDialog setUpdate(String Update) {
        this.Update = Update;
        return this;
    }

    public TzrInfoDialog setCancelButton(String cancel){
        this.cancel = cancel;
        return this;
    }
    public void setshow(){
        this.show();
        Window window = this.getWindow();
        // For a 720 px screen, 720/10*9 gives 648 px.
        int w = ScreenUtils.getScreenWidth(mContext)/10*9;
        window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_meber_info);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tv_details = findViewById(R.id.tv_details);
        tv_update = findViewById(R.id.tv_update);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_title = findViewById(R.id.tv_title);
        layout_details = findViewById(R.id.layout_details);
        layout_update = findViewById(R.id.layout_update);
        // Clicks are bound to the row layouts, so the whole row is the tap target rather than just
        // its text.
        layout_details.setOnClickListener(this);
        layout_update.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        if(!TextUtils.isEmpty(Details)) tv_details.setText(Details);
        if(!TextUtils.isEmpty(title)) tv_title.setText(title);
        if(!TextUtils.isEmpty(Update)) tv_update.setText(Update);
        if(!TextUtils.isEmpty(cancel)) tv_cancel.setText(cancel);
    }

    @Override
    public void onClick(View v) {
        // No branch dismisses the dialog; each listener method decides that.
        switch (v.getId()) {
            case R.id.layout_details:
                if (listener != null) listener.Details(this, true);
                break;
            case R.id.layout_update:
                if (listener != null) listener.Update(this, true);
                break;
            case R.id.tv_cancel:
                if (listener != null) listener.Cancel(this, true);
                break;
        }
    }

    public interface OnCloseListener {

        void Details(Dialog dialog, boolean cancel);

        void Update(Dialog dialog, boolean cancel);

        void Cancel(Dialog dialog, boolean cancel);
    }

}
