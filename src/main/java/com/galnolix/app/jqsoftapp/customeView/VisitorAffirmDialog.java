/*
 * Shows a read-only summary of one visitor registration in a dialog and reports when the user
 * presses OK. The caller builds it with a close listener, fills the title and visitor record
 * through the chained setters, then calls setShow. When the dialog is first shown, onCreate
 * inflates the layout and copies the stored title and record fields into the text views. Pressing
 * OK only calls the listener; the dialog itself stays open until the listener dismisses it.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.VisitorRegisterEntity;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

/**
 *
 * 我的访客 -- 确认访客 dialog
 */

public class VisitorAffirmDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives the OK callback; if it is null, pressing OK does nothing.
     */
    private final OnCloseListener listener;
    private String title;
    /**
     * Must be set through setData before the dialog is first shown, because initView reads its
     * getters without a null check.
     */
    private VisitorRegisterEntity.DataEntity entity;
    private final Context mContext;
    public VisitorAffirmDialog(Context context, int theme, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
    }

    public VisitorAffirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public VisitorAffirmDialog setData( VisitorRegisterEntity.DataEntity entity) {
        this.entity = entity;
        return this;
    }

    /**
     * The window is sized after show() so that the width applied here is the one the dialog is
     * displayed with. Integer division gives roughly eight ninths of the screen, e.g. 1080 / 9 * 8
     * = 960 px.
     */
    public void setShow(){
        show();
        getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) / 9 * 8, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_visitor_details);
        // Closing requires the OK button; tapping outside the dialog has no effect.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tvName = (TextView) findViewById(R.id.tv_visitor_name);
        TextView tvPhone = (TextView) findViewById(R.id.tv_visitor_phone);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvIDCard = (TextView) findViewById(R.id.tv_visitor_ID);
        TextView tvAffirmTime = (TextView) findViewById(R.id.tv_confirm_time);
        TextView tvOptime = (TextView) findViewById(R.id.tv_optime);
        TextView tvState = (TextView) findViewById(R.id.tv_visitor_state);
        TextView tvVisitorRemark = (TextView) findViewById(R.id.tv_visitor_remark);

        Button btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);

        // The fields are filled only once, in onCreate, so later calls to setData or setTitle do
        // not refresh a dialog that has already been shown.
        tvAffirmTime.setText(entity.getTargetAffirmTime());
        tvOptime.setText(entity.getOpTime());
        tvTitle.setText(title);
        tvIDCard.setText(entity.getVisitorIDCard());
        tvName.setText(entity.getVisitorName());
        tvPhone.setText(entity.getVisitorPhone());
        tvVisitorRemark.setText(entity.getRemark());
        tvState.setText(entity.getState());
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_ok == v.getId()){
            if (null != listener) {
                // The flag is always true here, because OK is the only button this dialog handles.
                listener.Cancel(this, true);
            }
        }
    }

    public interface OnCloseListener {
        void Cancel(Dialog dialog, boolean confirm);
    }
}
