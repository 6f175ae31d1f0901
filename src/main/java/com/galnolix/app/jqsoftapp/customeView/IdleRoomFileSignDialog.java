/*
 * Shows an idle-room file signing dialog with a title, a details row, a sign row and a cancel
 * label, and reports each tap to an OnCloseListener. Texts are stored by chained setters and
 * applied once, when onCreate inflates the sign layout on the first show and initView copies the
 * non-empty values into it. setshow shows the dialog and then sets its window to a share of the
 * screen width with wrapped height. The listener receives the dialog itself and must close it,
 * because no click handler here dismisses it.
 */
package com.galnolix.app.jqsoftapp.customeView;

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

public class IdleRoomFileSignDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    private Context mContext;
    private String title;
    private String Details;
    /**
     * Text for the sign row; it is set by setIdleFileSign and shown in tv_idle_file_sign.
     */
    private String Idlefile;
    private String cancel;

    public IdleRoomFileSignDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public IdleRoomFileSignDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Only this constructor stores a listener; dialogs made with the others ignore every click.
     */
    public IdleRoomFileSignDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected IdleRoomFileSignDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public IdleRoomFileSignDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public IdleRoomFileSignDialog setDetails(String details) {
        Details = details;
        return this;
    }

    /**
     * Writes into Idlefile, which initView shows in the sign row.
     */
    public IdleRoomFileSignDialog setIdleFileSign(String idleFile) {
        Idlefile = idleFile;
        return this;
    }


    public IdleRoomFileSignDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }

    /**
     * 手动调用额外方法
     */
    public void setshow() {
        // The window is sized after show so that it already exists. The width divides before it
        // multiplies: 1440 px gives 144 * 9 = 1296 px.
        show();
        //设置宽度为屏幕的90%
        getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) / 10 * 9, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView's lookups rely on the ids defined in dialog_idle_room_sign.
        setContentView(R.layout.dialog_idle_room_sign);
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        initView();

    }


    private void initView() {

        TextView tv_idle_file_details = (TextView) findViewById(R.id.tv_idle_file_details);
        TextView tv_idle_file_sign = (TextView) findViewById(R.id.tv_idle_file_sign);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        LinearLayout ll_details = (LinearLayout) findViewById(R.id.layout_idle_file_details);
        LinearLayout ll_file = (LinearLayout) findViewById(R.id.layout_idle_file_sign);


        // The details and sign taps come from whole rows, and cancel comes from its label only.
        ll_details.setOnClickListener(this);
        ll_file.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // A null or empty value leaves the layout's own text in place.
        if (!TextUtils.isEmpty(Details)) {
            tv_idle_file_details.setText(Details);
        }


        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        if (!TextUtils.isEmpty(Idlefile)) {
            tv_idle_file_sign.setText(Idlefile);
        }

        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one listener method with confirm always true; with no listener, taps do
        // nothing.
        switch (v.getId()) {
            case R.id.layout_idle_file_details:
                if (listener != null) {
                    listener.Details(this, true);
                }
                break;
            case R.id.layout_idle_file_sign:
                if (listener != null) {
                    listener.IdleFileSign(this, true);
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
        public void Details(Dialog dialog, boolean confirm);

        public void IdleFileSign(Dialog dialog, boolean confirm);

        public void Cancel(Dialog dialog, boolean confirm);
    }
}
