// Stand-in for the Kongzue dialog library's MessageDialog: a message box with one button that calls the
// given listener.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageDialog {

    public static void show(Context context, String title, String content, String okButtonText,
                            DialogInterface.OnClickListener onOkButtonClickListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(okButtonText, onOkButtonClickListener)
                .setCancelable(false)
                .show();
    }
}
