// Stand-in for the XPopup library's builder: an icon list dropped below a view (asAttachList) and a
// single-choice list dialog with a title (asBottomList); a tapped entry closes it and goes to the
// listener.
package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {

        private final Context context;
        private boolean hasShadowBg = true;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        public BasePopupView asAttachList(final String[] data, final int[] iconIds, final OnSelectListener listener) {
            return new BasePopupView(() -> {
                LinearLayout box = new LinearLayout(context);
                box.setOrientation(LinearLayout.VERTICAL);
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.WHITE);
                background.setStroke(dp(1), Color.LTGRAY);
                box.setBackground(background);
                // This list never reads hasShadowBg, so the screen behind a PopupWindow is never
                // dimmed. In XPopup the flag sets the shadow behind every kind of popup, attached
                // lists included.
                final PopupWindow popup = new PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                for (int i = 0; i < data.length; i++) {
                    final int position = i;
                    TextView item = new TextView(context);
                    item.setText(data[i]);
                    item.setTextColor(Color.BLACK);
                    item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    item.setGravity(Gravity.CENTER_VERTICAL);
                    item.setPadding(dp(15), dp(12), dp(20), dp(12));
                    if (iconIds != null && i < iconIds.length) {
                        item.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                        item.setCompoundDrawablePadding(dp(10));
                    }
                    item.setOnClickListener(v -> {
                        popup.dismiss();
                        if (listener != null) {
                            listener.onSelect(position, data[position]);
                        }
                    });
                    box.addView(item);
                }
                popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popup.setOutsideTouchable(true);
                popup.showAsDropDown(atView);
            });
        }

        public BasePopupView asBottomList(String title, final String[] data, int[] iconIds, int checkedPosition,
                                          final OnSelectListener listener) {
            return new BasePopupView(() -> {
                // This stub ignores iconIds and shows text-only entries in a plain AlertDialog
                // moved to the bottom. XPopup's asBottomList shows each entry's icon beside it.
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setSingleChoiceItems(data, checkedPosition, (d, which) -> {
                            d.dismiss();
                            if (listener != null) {
                                listener.onSelect(which, data[which]);
                            }
                        })
                        .create();
                dialog.show();
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    if (!hasShadowBg) {
                        dialog.getWindow().setDimAmount(0f);
                    }
                }
            });
        }

        private int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
