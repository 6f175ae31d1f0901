/*
 * Collects the title, message and button labels through chained setters, then showDialog inflates
 * the shared layout into a fresh AlertDialog with a themed window animation. Both buttons call
 * DialogClick with that dialog, leaving dismissal to the caller.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

/**
 * iOS-like confirm dialog. Not a Dialog itself: showDialog builds a new AlertDialog from the
 * values set before it. The buttons only report to DialogClick, which dismisses the dialog.
 */
public class IosDialog {

    private final Context context;
    private final DialogClick dialogClick;
    /**
     * Read at each showDialog, so values set afterwards apply only to later dialogs.
     */
    private String title;
    private CharSequence message;
    private String selectPositive;
    private String selectNegative;

    public IosDialog(Context context, DialogClick dialogClick) {
        this.context = context;
        this.dialogClick = dialogClick;
    }

    public IosDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public IosDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public IosDialog setSelectPositive(String selectPositive) {
        this.selectPositive = selectPositive;
        return this;
    }

    public IosDialog setSelectNegative(String selectNegative) {
        this.selectNegative = selectNegative;
        return this;
    }

    public void showDialog() {
        // A new dialog on every call; calling twice shows two.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.darkMode).create();
        // No parent is given, so layout parameters on the layout's root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custome, null);
        dialog.setView(view);
        // create() has already built the window, so the animation can be set before show().
        dialog.getWindow().setWindowAnimations(R.style.iOSAnimStyle);
        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvMessage = view.findViewById(R.id.content);
        TextView negative = view.findViewById(R.id.cancel);
        TextView positive = view.findViewById(R.id.submit);
        // Only null hides the title; an empty string shows an empty title row.
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvMessage.setText(message);
        // Null labels keep the layout's button text.
        if (selectNegative != null) {
            negative.setText(selectNegative);
        }
        if (selectPositive != null) {
            positive.setText(selectPositive);
        }
        // The dialog is handed back so the callback can dismiss it; the flag is always true for
        // both buttons.
        negative.setOnClickListener(v -> dialogClick.Cancel(dialog, true));
        positive.setOnClickListener(v -> dialogClick.Confirm(dialog, true));
        dialog.show();
    }

    public interface DialogClick {
        void Confirm(AlertDialog dialog, boolean confirm);

        void Cancel(AlertDialog dialog, boolean cancel);
    }
}
