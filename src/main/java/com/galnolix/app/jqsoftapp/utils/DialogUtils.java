/*
 * Shows one reusable dialog per context that switches between a spinner with a message and a
 * coloured message with a confirm button. Public calls go through runOnMain, so views are touched
 * only on the main thread. show builds the dialog on first use and afterwards only updates it, so
 * a progress call followed by showError turns the same window into the error.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

/**
 * One dialog per screen for a request: the progress dialog while it runs, replaced by the error
 * or warning text when it fails. Every call may come from a worker thread; it is carried out on
 * the main thread.
 */
public class DialogUtils {

    private final Context context;
    /**
     * Bound to the main looper so that runnables posted from worker threads run where views may be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView tvMessage;
    private TextView tvConfirm;

    public DialogUtils(Context context) {
        this.context = context;
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String message) {
        runOnMain(() -> show(true, message, Color.parseColor("#333333")));
    }

    /**
     * Replaces the progress dialog with the error text, closed by its button.
     */
    public void showError(String message) {
        // A message that StringUtil.isNull treats as empty gets the generic failure text.
        runOnMain(() -> show(false, StringUtil.isNull(message) ? "请求失败，请稍后重试" : message,
                Color.parseColor("#E53935")));
    }

    /**
     * Replaces the progress dialog with a warning that the server refused the request.
     */
    public void showWarning() {
        runOnMain(() -> show(false, "操作失败，请稍后重试", Color.parseColor("#FB8C00")));
    }

    public void dismiss() {
        runOnMain(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    private void show(boolean progress, String message, int color) {
        // A finishing activity can't show a window, so the call is dropped; a context that is not
        // an activity is always allowed.
        if (!canShow()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(context, R.style.dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
            progressBar = view.findViewById(R.id.pb_progress);
            tvMessage = view.findViewById(R.id.tv_message);
            tvConfirm = view.findViewById(R.id.tv_confirm);
            // Only dismisses; the dialog is kept and reused by the next show.
            tvConfirm.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(view);
        }
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        tvConfirm.setVisibility(progress ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        tvMessage.setTextColor(color);
        // The progress dialog can't be closed by the user; the messages can.
        dialog.setCancelable(!progress);
        dialog.setCanceledOnTouchOutside(!progress);
        // Calling show only while hidden keeps a single window when the content changes while it
        // is visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private boolean canShow() {
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    private void runOnMain(Runnable runnable) {
        // Runs at once on the main thread; from other threads the runnable is queued in call
        // order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
