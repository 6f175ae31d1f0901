/*
 * Shows a full-screen popup inflated from the confirm_dialog layout with two choice rows. It
 * reports the chosen row through OnClickCallBack and then closes itself. All setup happens in the
 * constructor, so the caller only needs to show it.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galnolix.app.jqsoftapp.R;

public class VehiclePopup extends PopupWindow {

    /**
     * Called on each row tap without a null check, so the callback passed to the constructor must
     * be non-null.
     */
    private OnClickCallBack callBacks;

    public VehiclePopup(Context activity, OnClickCallBack callBack) {
        super(activity);
        this.callBacks = callBack;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.confirm_dialog, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Width and height both fill the parent, so the popup covers the whole area it is shown
        // in.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        setFocusable(true);

        //设置弹窗背景,使得点击屏幕弹窗消失
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These two rows are the only views given a click listener, so the switch below handles
        // exactly these ids.
        LinearLayout yzSignLayout = (LinearLayout) view.findViewById(R.id.ll_yz_sign);
        LinearLayout jbrSignLayout = (LinearLayout) view.findViewById(R.id.ll_jbr_sign);

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_yz_sign:
                        callBacks.showPopSignYZ();
                        break;
                    case R.id.ll_jbr_sign:
                        callBacks.showPopSignJBR();
                        break;
                }
                // dismiss runs after the callback, so the callback still sees the popup showing.
                // It runs for either row.
                dismiss();
            }
        };

        // One listener serves both rows and tells them apart by view id.
        yzSignLayout.setOnClickListener(onClickListener);
        jbrSignLayout.setOnClickListener(onClickListener);
    }

    public interface OnClickCallBack {
        void showPopSignYZ();

        void showPopSignJBR();
    }

}
