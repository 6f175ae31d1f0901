/*
 * Offers a choice between the camera and the photo album in the dialog_photo layout and reports
 * the tapped option to an OnCloseListener. The optional title is stored by setTitle and applied
 * once, when onCreate builds the views. Neither option closes the dialog; that is left to the
 * listener.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

public class PhotoDialog extends Dialog implements View.OnClickListener  {

    private final Context mContext;
    private String title;
    private OnCloseListener listener;

    public PhotoDialog(Context context) {
        super(context);
        mContext = context;
    }

    public PhotoDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;

    }

    /**
     * This is the only constructor that sets the listener, so only dialogs built this way report
     * taps.
     */
    public PhotoDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    protected PhotoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public PhotoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.title);
        TextView tvAlbum = findViewById(R.id.album);
        TextView tvCamera = findViewById(R.id.camera);
        // The album and camera text views take the clicks themselves. The title view has no click
        // listener.
        tvAlbum.setOnClickListener(this);
        tvCamera.setOnClickListener(this);

        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
    }


    @Override
    public void onClick(View v) {
        // Both branches pass true. With a null listener a tap does nothing.
        switch (v.getId()) {
            case R.id.camera:
                if (listener != null)
                    listener.onCameraClick(this, true);
                break;
            case R.id.album:
                if (listener != null)
                    listener.onAlbumClick(this, true);
                break;
        }
    }


    public interface OnCloseListener {

        void onCameraClick(Dialog dialog, boolean confirm);

        void onAlbumClick(Dialog dialog, boolean confirm);

    }
}
