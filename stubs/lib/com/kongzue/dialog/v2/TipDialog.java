// Stand-in for the Kongzue dialog library's TipDialog: a short tip (warning, done or error) that closes
// itself after a short or long while.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

public class TipDialog {

    public static final int SHOW_TIME_LONG = 1;

    public static final int TYPE_FINISH = 1;
    public static final int TYPE_ERROR = 2;

    public static void show(Context context, String tip, int howLong, int type) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A text symbol stands in for the icon the library draws for each tip type.
        String mark = type == TYPE_FINISH ? "✓" : type == TYPE_ERROR ? "✕" : "!";
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setText(mark + "\n" + tip);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(0xcc, 0, 0, 0));
        background.setCornerRadius(padding / 2f);
        view.setBackground(background);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }, howLong == SHOW_TIME_LONG ? 3000 : 1500);
    }
}
