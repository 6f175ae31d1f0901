// Stand-in for the Kongzue dialog library's BottomMenu: a menu sheet at the bottom of the screen with an
// optional title and cancel button; a tapped entry closes it and is handed to the listener.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.listener.OnMenuItemClickListener;

/**
 * Builds the whole sheet in show(): a hidden grey title row, one row per entry whose tap dismisses
 * the sheet before calling the listener with its text and index, then an optional cancel row. The
 * returned object keeps only the title row, so setTitle can fill and reveal it after the sheet is
 * showing.
 */
public class BottomMenu {

    private final TextView titleView;

    private BottomMenu(TextView titleView) {
        this.titleView = titleView;
    }

    public static BottomMenu show(Context context, String[] menuText, final OnMenuItemClickListener listener,
                                  boolean isShowCancelButton) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        TextView title = item(context, "", Color.GRAY);
        title.setVisibility(View.GONE);
        box.addView(title);
        for (int i = 0; i < menuText.length; i++) {
            final String text = menuText[i];
            final int index = i;
            TextView entry = item(context, text, Color.BLACK);
            entry.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(text, index);
                }
            });
            box.addView(entry);
        }
        if (isShowCancelButton) {
            TextView cancel = item(context, "取消", Color.rgb(0x33, 0x66, 0xcc));
            cancel.setOnClickListener(v -> dialog.dismiss());
            box.addView(cancel);
        }
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return new BottomMenu(title);
    }

    public BottomMenu setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    private static TextView item(Context context, String text, int color) {
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }
}
