/*
 * Offers a choice between the album and recording video, and reports the tapped option to an
 * OnCloseListener along with the dialog. The caller can give a title through the chained setTitle,
 * but only before the first show, since initView copies it into the view once during onCreate. The
 * dialog stays open after a tap, and only the three-argument constructor wires in a listener to
 * receive the choice.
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
       视频dialog
* */
public class InspectionVideoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String title;
    private OnCloseListener listener;


    public InspectionVideoDialog(Context context) {
        super(context);
        mContext = context;
    }

    public InspectionVideoDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public InspectionVideoDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    protected InspectionVideoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * A String overload of Dialog.setTitle that only stores the value for initView and returns
     * this so calls can be chained.
     */
    public InspectionVideoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_inspection_video);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.title);
        LinearLayout layoutAlbum = findViewById(R.id.layout_album);
        LinearLayout layoutVideo = findViewById(R.id.layout_video);

        layoutAlbum.setOnClickListener(this);
        layoutVideo.setOnClickListener(this);
        // Null or empty leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // The album and video rows each fire their own callback with confirm always true. The
        // dialog reference lets the listener close it.
        switch (v.getId()) {
            case R.id.layout_album:
                if (listener != null) {
                    listener.onalbumClick(InspectionVideoDialog.this, true);
                }
                break;
            case R.id.layout_video:
                if (listener != null) {
                    listener.onVideoClick(InspectionVideoDialog.this, true);
                }
                break;
            default:
                break;
        }

    }

    public interface OnCloseListener {
        void onalbumClick(Dialog dialog, boolean confirm);

        void onVideoClick(Dialog dialog, boolean confirm);
    }
}
