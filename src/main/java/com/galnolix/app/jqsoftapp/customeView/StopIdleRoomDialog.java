/*
 * Shows a dialog with a text field and a single button, and the button hands the typed text to
 * OnCloseListener.StopIdleRoom. The title and button text must be set through the setters before
 * the dialog is first shown, because initView copies them into the views during onCreate; empty
 * values keep the layout's own text. setshow shows the dialog and then resizes its window to nine
 * tenths of the screen width.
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
import android.widget.EditText;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class StopIdleRoomDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private String title, cancel;
    private TextView tv_title, tv_cancel;
    private EditText et_idea;
    private OnCloseListener listener;

    public StopIdleRoomDialog(Context context) {
        super(context);
        mContext = context;
    }

    public StopIdleRoomDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Only this constructor stores a listener; with any other constructor a button tap does
     * nothing.
     */
    public StopIdleRoomDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    protected StopIdleRoomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public StopIdleRoomDialog setTitle(String title){
        this.title = title;
        return this;
    }
    public StopIdleRoomDialog setCancelButton(String cancel){
        this.cancel = cancel;
        return this;
    }
    public void setshow(){
        this.show();
        Window window = this.getWindow();
        // Integer division happens first: a 1080 px screen gives 1080/10 = 108, then 108*9 = 972
        // px.
        int w = ScreenUtils.getScreenWidth(mContext)/10*9;
        window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_stop_idle_room);
        // Touches outside do not close the dialog, while the dialog stays cancelable by other
        // means.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        et_idea = findViewById(R.id.et_idea);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_title = findViewById(R.id.tv_title);
        tv_cancel.setOnClickListener(this);
        if(!TextUtils.isEmpty(title)) tv_title.setText(title);
        if(!TextUtils.isEmpty(cancel)) tv_cancel.setText(cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // The text is passed as typed, even when empty, and the dialog is left open for
                // the listener to close.
                if (listener != null) listener.StopIdleRoom(this, true,et_idea.getText().toString());
                break;
        }
    }

    public interface OnCloseListener {

        void StopIdleRoom(Dialog dialog, boolean cancel,String Idea);
    }

}
