/*
 * Shows a dialog with four action rows (info, update, delete and upload) plus a cancel button, and
 * passes each tap to a matching OnCloseListener method. Each label can be overridden with a
 * chained setter before the first show; initView, called from onCreate, copies the non-empty
 * overrides into the views once. Callers then use setshow for the 90 % width layout. The dialog
 * never closes itself, so each listener method is responsible for dismissing it.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class RepairPersonDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    /**
     * Label overrides for title, info, update, upload, delete and cancel; a null or empty value
     * keeps the layout's text.
     */
    private String title,Info,update,Upload,Delete,cancel;
    /**
     * Only the three-argument constructor assigns this, so dialogs built with any other
     * constructor ignore all five buttons.
     */
    private OnCloseListener listener;
    public RepairPersonDialog(Context context) {
        super(context);
        this.mContext= context;
    }

    public RepairPersonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext= context;

    }
    public RepairPersonDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext= context;
        this.listener= listener;
    }
    protected RepairPersonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext= context;
    }
    public RepairPersonDialog setTitle(String title){
        this.title= title;
        return this;
    }
    public RepairPersonDialog setInfo(String Info){
        this.Info= Info;
        return this;
    }
    public RepairPersonDialog setUpdate(String update){
        this.update= update;
        return this;
    }
    public RepairPersonDialog setUpload(String Upload){
        this.Upload= Upload;
        return this;
    }
    public RepairPersonDialog setDelete(String Delete){
        this.Delete= Delete;
        return this;
    }
    public RepairPersonDialog setCancelButton(String cancel){
        this.cancel= cancel;
        return this;
    }

    /**
     * Shows first, then sets the window width to (screen width / 10) * 9, e.g. 1440 gives 144 * 9
     * = 1296 pixels, with a content-fitting height.
     */
    public void setshow(){
        show();
        getWindow().setLayout((ScreenUtils.getScreenWidth(mContext)/10)*9, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repair_person);
        // Blocks closing by outside taps; the back key still cancels unless cancelable was passed
        // as false.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tvInfo= findViewById(R.id.tv_repair_info);
        TextView tvUpdate= findViewById(R.id.tv_person_update);
        TextView tvDelete= findViewById(R.id.tv_person_delete);
        TextView tvUpload= findViewById(R.id.tv_upload);
        TextView tvCancel= findViewById(R.id.tv_cancel);
        TextView tvTitle= findViewById(R.id.tv_title);
        LinearLayout layoutRepairInfo= findViewById(R.id.layout_repair_info);
        LinearLayout layoutUpdate= findViewById(R.id.layout_person_update);
        LinearLayout layoutDelete= findViewById(R.id.layout_person_delete);
        LinearLayout layoutUpload= findViewById(R.id.layout_upload);

        // The four action rows, not their text views, receive the taps, so the whole row area is
        // clickable; for cancel, the text view itself is the target.
        layoutRepairInfo.setOnClickListener(this);
        layoutUpdate.setOnClickListener(this);
        layoutDelete.setOnClickListener(this);
        layoutUpload.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        if (!TextUtils.isEmpty(Info)) {
            tvInfo.setText(Info);
        }
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(update)) {
            tvUpdate.setText(update);
        }
        if (!TextUtils.isEmpty(Delete)) {
            tvDelete.setText(Delete);
        }
        if (!TextUtils.isEmpty(Upload)) {
            tvUpload.setText(Upload);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tvCancel.setText(cancel);
        }
    }

    @Override
    public void onClick(View v) {
        // The id of the tapped view selects one of the five callbacks. Every call passes true for
        // confirm, so only the method called tells the listener which action was chosen.
        switch (v.getId()) {
            case R.id.layout_repair_info:
                if (listener != null) {
                    listener.InfoID(this, true);
                }
                break;
            case R.id.layout_person_update:
                if (listener != null) {
                    listener.Update(this, true);
                }
                break;
            case R.id.layout_person_delete:
                if (listener != null) {
                    listener.Delete(this, true);
                }
                break;
            case R.id.layout_upload:
                if (listener != null) {
                    listener.Upload(this, true);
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
        void InfoID(Dialog dialog, boolean confirm);
        void Update(Dialog dialog, boolean confirm);
        void Delete(Dialog dialog, boolean confirm);
        void Upload(Dialog dialog, boolean confirm);
        void Cancel(Dialog dialog, boolean confirm);
    }

}
