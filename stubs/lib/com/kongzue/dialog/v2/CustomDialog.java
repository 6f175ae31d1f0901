// Stand-in for the Kongzue dialog library's CustomDialog: shows a dialog made from the caller's layout
// and lets the caller bind its views before it appears.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

public class CustomDialog {

    public interface BindView {
        void onBind(CustomDialog dialog, View rootView);
    }

    private AlertDialog alertDialog;

    public static CustomDialog show(Context context, int layoutResId, BindView bindView) {
        CustomDialog customDialog = new CustomDialog();
        View rootView = LayoutInflater.from(context).inflate(layoutResId, null);
        customDialog.alertDialog = new AlertDialog.Builder(context).setView(rootView).create();
        if (bindView != null) {
            bindView.onBind(customDialog, rootView);
        }
        customDialog.alertDialog.show();
        if (customDialog.alertDialog.getWindow() != null) {
            customDialog.alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return customDialog;
    }

    public void doDismiss() {
        alertDialog.dismiss();
    }
}
