/*
 * Displays the fields of one UpkeepAllEntity.DataEntity record as read-only text, with a close
 * button that reports to an OnCloseListener. The record must be given through setEntity before the
 * dialog is first shown. initView reads it once from onCreate and calls its getters without a null
 * check. Only the title falls back to the layout's text when empty; each record field is written
 * as the getter returns it.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.UpkeepAllEntity;

public class UpkeepDetailsDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * This is set only by the three-argument constructor; when it is null, the close button does
     * nothing.
     */
    private OnCloseListener listener;
    private TextView tv_title, sp_location, sp_deviceName, sp_deviceNO, sp_upkeepType, sp_planDate, sp_state, et_demand;
    private Button btn_close;
    /**
     * The record whose getters fill the text views; it must be non-null by the time onCreate runs.
     */
    private UpkeepAllEntity.DataEntity entity;
    private String title;

    public interface OnCloseListener {
        void onClose(Dialog dialog, boolean confirm);
    }

    public UpkeepDetailsDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public UpkeepDetailsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public UpkeepDetailsDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected UpkeepDetailsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Overloads Dialog.setTitle with a String and returns this so it can be chained with
     * setEntity.
     */
    public UpkeepDetailsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Stores the record for initView and returns this for chaining. Changing it after the first
     * show does not refresh the views.
     */
    public UpkeepDetailsDialog setEntity(UpkeepAllEntity.DataEntity entity) {
        this.entity = entity;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upkeep_details);
        // Touches outside the window do not cancel the dialog, which leaves the close button as
        // the intended exit.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        sp_location = (TextView) findViewById(R.id.sp_location);
        sp_deviceName = (TextView) findViewById(R.id.sp_deviceName);
        sp_deviceNO = (TextView) findViewById(R.id.sp_deviceNO);
        sp_upkeepType = (TextView) findViewById(R.id.sp_upkeepType);
        sp_planDate = (TextView) findViewById(R.id.sp_planDate);
        sp_state = (TextView) findViewById(R.id.sp_state);
        et_demand = (TextView) findViewById(R.id.et_demand);
        btn_close = (Button) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        // Unlike the title, these fields are set without an emptiness check, so each record value
        // replaces whatever text the layout held.
        sp_deviceName.setText(entity.getDeviceName());
        sp_deviceNO.setText(entity.getDeviceNo());
        sp_planDate.setText(entity.getPlanDate());
        sp_location.setText(entity.getDeviceAdd());
        sp_upkeepType.setText(entity.getUpkeepType());
        sp_state.setText(entity.getState());
        et_demand.setText(entity.getPlanContents());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the close button has a listener, so this is the single case. Closing the window
            // is left to the listener.
            case R.id.btn_close:
                if (listener != null) {
                    listener.onClose(this, true);
                }
                break;
        }
    }

}
