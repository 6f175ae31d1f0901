/*
 * Fills the shared dialog layout with a title, message and one button, hiding the cancel button
 * and its divider. OnCloseListener receives the confirmation; the nested subinterfaces adapt it to
 * other method names through default methods, so any of them can be given as a lambda.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;

/**
 * Message dialog with a single confirm button. Confirming dismisses it and reports true to the
 * listener; the back key only dismisses it. Setters must run before show().
 */
public class CustomeDialog extends Dialog implements View.OnClickListener {

    private final String content;
    private final OnCloseListener listener;
    /**
     * title and positiveName are read only in onCreate; null or empty keeps the layout's text.
     */
    private String title;
    private String positiveName;

    public CustomeDialog(Context context, String content, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.content = content;
        this.listener = listener;
    }

    /**
     * Returns this so that calls chain before show().
     */
    public CustomeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomeDialog setPositiveButton(String positiveName) {
        this.positiveName = positiveName;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custome);
        // Outside touches no longer close the dialog.
        setCanceledOnTouchOutside(false);
        TextView tvTitle = findViewById(R.id.title);
        TextView tvContent = findViewById(R.id.content);
        TextView submit = findViewById(R.id.submit);
        // The layout is shared with two-button dialogs; hiding the cancel button and its divider
        // leaves submit alone.
        findViewById(R.id.cancel).setVisibility(View.GONE);
        findViewById(R.id.split_vertical).setVisibility(View.GONE);
        tvContent.setText(content);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(positiveName)) {
            submit.setText(positiveName);
        }
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs, so the listener can open another dialog at once. The
        // value passed is always true.
        dismiss();
        if (listener != null) {
            listener.onClick(true);
        }
    }

    /**
     * The one method the dialog calls; every subinterface below reaches its own method through it.
     */
    public interface OnCloseListener {
        void onClick(boolean confirm);
    }

    /*
     * The same callback under the other names the screens use: each hands its answer on to
     * onClick, so one constructor serves them all.
     */
    public interface CallBack extends OnCloseListener {
        /**
         * Implementing callback alone is enough: onClick hands it the same boolean.
         */
        void callback(boolean flag);

        @Override
        default void onClick(boolean confirm) {
            callback(confirm);
        }
    }

    public interface ConfirmInterface extends OnCloseListener {
        /**
         * As with CallBack, a lambda for confirmClick is enough.
         */
        void confirmClick(boolean confirmed);

        @Override
        default void onClick(boolean confirm) {
            confirmClick(confirm);
        }
    }

    public interface DialogCallBack extends OnCloseListener {
        /**
         * A lambda for onValueObyioned is enough; it gets the value onClick receives.
         */
        void onValueObyioned(boolean isConfirm);

        @Override
        default void onClick(boolean confirm) {
            onValueObyioned(confirm);
        }
    }

    public interface OnChooseCallBack extends OnCloseListener {
        /**
         * A lambda for OnChoose is enough; it gets the value onClick receives.
         */
        void OnChoose(boolean isEnsure);

        @Override
        default void onClick(boolean confirm) {
            OnChoose(confirm);
        }
    }

    public interface OnCustomDialogListener extends OnCloseListener {
        /**
         * A lambda for back is enough; it gets the value onClick receives.
         */
        void back(boolean isConfirm);

        @Override
        default void onClick(boolean confirm) {
            back(confirm);
        }
    }

    public interface OnDialogClick extends OnCloseListener {
        /**
         * A lambda for createClick is enough; it gets the value onClick receives.
         */
        void createClick(boolean isBtnRightClick);

        @Override
        default void onClick(boolean confirm) {
            createClick(confirm);
        }
    }
}
