/*
 * Offers a choice between picking from the album and using the camera, and reports the choice to
 * an OnCloseListener together with the dialog. An optional title must be set through setTitle
 * before the dialog is first shown, because initView reads the field once during onCreate and
 * later calls do not update the view. Clicks never dismiss the dialog. Only the three-argument
 * constructor supplies a listener, so dialogs built otherwise react to no tap.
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

/*
       拍照dialog
* */
public class InspectionDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String title;
    private OnCloseListener listener;


    public InspectionDialog(Context context) {
        super(context);
        mContext = context;
    }

    public InspectionDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public InspectionDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    protected InspectionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Overloads Dialog.setTitle for String arguments and returns this for chaining. The value only
     * takes effect if it is set before onCreate runs.
     */
    public InspectionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_inspection);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.title);
        LinearLayout layoutAlbum = findViewById(R.id.layout_album);
        LinearLayout layoutCamera = findViewById(R.id.layout_camera);

        layoutAlbum.setOnClickListener(this);
        layoutCamera.setOnClickListener(this);
        // A null or empty title keeps the text defined in the layout.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // The album row goes to onalbumClick and the camera row to oncameraClick, each with
        // confirm set to true. Without a listener the tap does nothing.
        switch (v.getId()) {
            case R.id.layout_album:
                if (listener != null) {
                    listener.onalbumClick(InspectionDialog.this, true);
                }
                break;
            case R.id.layout_camera:
                if (listener != null) {
                    listener.oncameraClick(InspectionDialog.this, true);
                }
                break;
            default:
                break;
        }

    }

    public interface OnCloseListener {
        void onalbumClick(Dialog dialog, boolean confirm);

        void oncameraClick(Dialog dialog, boolean confirm);
    }
}
