/*
 * Holds one static progress dialog: showing a new one first dismisses and drops the previous one,
 * and cancelProgressDialog dismisses whatever is held.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog at a time, for the app update check.
 */
public class CProgressDialogUtils {

    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Activity activity) {
        // A finishing activity can't show a dialog, so the call does nothing then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        cancelProgressDialog(activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("加载中...");
        // Back can't close it; only cancelProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void cancelProgressDialog(Activity activity) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
