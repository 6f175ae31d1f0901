// Stand-in for the popwindow library's PopWindow: a sheet rising from the bottom of the screen (the
// PopUp style) with a title, the caller's content view and its entries, shown as a real dialog.
package com.hmy.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PopWindow {

    public enum PopWindowStyle {
        PopUp
    }

    private final Dialog dialog;

    private PopWindow(Dialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private View contentView;
        private final List<PopItemAction> actions = new ArrayList<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The style is ignored and the window is always a bottom sheet, whereas the library also
         * lays out its other styles.
         */
        public Builder setStyle(PopWindowStyle style) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder addContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder addItemAction(PopItemAction action) {
            actions.add(action);
            return this;
        }

        public PopWindow show() {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            if (title != null) {
                box.addView(item(title, Color.GRAY));
            }
            if (contentView != null) {
                box.addView(contentView);
            }
            TextView cancel = null;
            for (PopItemAction action : actions) {
                boolean isCancel = action.getStyle() == PopItemAction.PopItemStyle.Cancel;
                TextView entry = item(action.getText(), isCancel ? Color.rgb(0x33, 0x66, 0xcc) : Color.BLACK);
                entry.setOnClickListener(v -> dialog.dismiss());
                if (isCancel) {
                    cancel = entry;
                } else {
                    box.addView(entry);
                }
            }
            if (cancel != null) {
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
            return new PopWindow(dialog);
        }

        private TextView item(String text, int color) {
            TextView view = new TextView(activity);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    activity.getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setTextColor(color);
            view.setText(text);
            return view;
        }
    }
}
