/*
 * Shows the fields of one device inspection record read-only, with a close button. The caller
 * supplies the record with setEntity and optionally a title, then shows the dialog. onCreate
 * inflates the layout, and initView copies the title and the entity's location, device name and
 * number, plan name, type, plan time, state and demand into text views. Pressing close calls
 * OnCloseListener.onClick, which decides whether to dismiss.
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
import com.galnolix.app.jqsoftapp.entity.DeviceInspectionByUserIdEntity;

public class DeviceInspectionDialog extends Dialog implements View.OnClickListener {
    private String title;
    /**
     * The record to display. It must be set before the first show, because initView reads its
     * getters directly without a null check.
     */
    private DeviceInspectionByUserIdEntity.DataEntity entity;
    private Context mContext;
    /**
     * Only the listener constructor sets it. Without it the close button does nothing.
     */
    private OnCloseListener listener;

    public DeviceInspectionDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public DeviceInspectionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public DeviceInspectionDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected DeviceInspectionDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Returns this for chaining. Like setEntity, it only takes effect if called before onCreate
     * runs on the first show.
     */
    public DeviceInspectionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DeviceInspectionDialog setEntity(DeviceInspectionByUserIdEntity.DataEntity entity){
        this.entity = entity;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_device_inspection);
        // Outside touches are ignored, so the user closes through the button or the back key.
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView sp_location = (TextView) findViewById(R.id.sp_location);
        TextView sp_deviceName = (TextView) findViewById(R.id.sp_deviceName);
        TextView sp_deviceNO = (TextView) findViewById(R.id.sp_deviceNO);
        TextView sp_planName = (TextView) findViewById(R.id.sp_planName);
        TextView sp_dipType = (TextView) findViewById(R.id.sp_dipType);
        TextView sp_planTime = (TextView) findViewById(R.id.sp_planTime);
        TextView sp_state = (TextView) findViewById(R.id.sp_state);
        TextView et_demand = (TextView) findViewById(R.id.et_demand);
        Button btn_close = (Button) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);

        // Only the title keeps the layout default when empty. The entity fields below are written
        // unconditionally, so a null getter value replaces the layout text.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        sp_deviceName.setText(entity.getDeviceName());
        sp_deviceNO.setText(entity.getDeviceNo());
        sp_dipType.setText(entity.getDipType());
        sp_location.setText(entity.getLocation());
        sp_planName.setText(entity.getPlanName());
        sp_planTime.setText(entity.getPlanTime());
        sp_state.setText(entity.getState());
        et_demand.setText(entity.getDemand());
    }


    @Override
    public void onClick(View v) {
        // btn_close is the only registered view. It reports to the listener with this dialog and
        // true.
        switch (v.getId()){
            case R.id.btn_close:
                if (listener != null) {
                    listener.onClick(DeviceInspectionDialog.this, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Caller's close handler. It receives the dialog so it can dismiss it.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
