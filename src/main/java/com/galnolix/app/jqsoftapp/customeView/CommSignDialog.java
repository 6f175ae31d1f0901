/*
 * Shows the shared dialog layout with its two buttons relabelled for leaving or continuing a
 * signature, and passes each click, with this dialog, to OnCloseListener. Setters must run before
 * show(), since onCreate reads title only once.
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
 * Asks whether to leave an unfinished signature: "退出" calls onExit and "继续" calls onKeep. It
 * never dismisses itself; the listener does.
 */
public class CommSignDialog extends Dialog implements View.OnClickListener {

    private final String content;
    private final OnCloseListener listener;
    /**
     * Null or empty keeps the title text from the layout.
     */
    private String title;

    public CommSignDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    public CommSignDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custome);
        // Only outside touches are ignored; the back key still cancels as in any Dialog, without
        // calling the listener.
        setCanceledOnTouchOutside(false);
        TextView tvTitle = findViewById(R.id.title);
        TextView tvContent = findViewById(R.id.content);
        TextView exit = findViewById(R.id.cancel);
        TextView keep = findViewById(R.id.submit);
        tvContent.setText(content);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // The layout's cancel button becomes "退出" and its submit button "继续".
        exit.setText("退出");
        keep.setText("继续");
        exit.setOnClickListener(this);
        keep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing and the dialog stays open, because nothing else
        // here dismisses it.
        if (listener == null) {
            return;
        }
        // Only these two views use this click listener, so anything but the cancel id is the keep
        // button. The confirm flag passed on is always true.
        if (v.getId() == R.id.cancel) {
            listener.onExit(this, true);
        } else {
            listener.onKeep(this, true);
        }
    }

    /**
     * Both methods receive the dialog so that the listener can dismiss it.
     */
    public interface OnCloseListener {
        void onExit(Dialog dialog, boolean confirm);

        void onKeep(Dialog dialog, boolean confirm);
    }
}
