/*
 * Shows a dialog offering two ways to share: by passcode or by QR code. Callers construct it with
 * a DialogClick, optionally call setTitle, then showDialog. showDialog inflates the layout, fills
 * the title, wires the taps, and styles the background from the static kongzue DialogSettings in
 * the same way LookPicDialog does.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.kongzue.dialog.util.BlurView;
import com.kongzue.dialog.v2.DialogSettings;

/**
 * 选择分享形式
 */
public class SelectShareDialog {

    /**
     * Optional; when left null, the title from the layout stays.
     */
    private String title;//提示标题
    /**
     * Computed in showDialog from the theme and blur_alpha, and read later by the posted blur
     * runnable.
     */
    private int blur_front_color;
    private Context context;
    private ViewGroup bkg;
    private BlurView blur;
    private DialogClick dialogClick;

    //控件
    private TextView tvTitle;//标题
    private TextView tvSharePass;//口令分享
    private TextView tvShareQR;//二维码分享

    public SelectShareDialog(Context context, DialogClick dialogClick) {
        this.context = context;
        this.dialogClick = dialogClick;
    }

    /**
     * 设置title*
     */
    public SelectShareDialog setTitle(String title) {
        // Returns this so the call can be chained into showDialog.
        this.title = title;
        return this;
    }


    public void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.darkMode);
        final AlertDialog dialog = builder.create();
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_select_share, null);
        Window window = dialog.getWindow();
        dialog.setView(inflate);
        window.setWindowAnimations(R.style.iOSAnimStyle);
        bkg = (RelativeLayout) inflate.findViewById(R.id.bkg);
        tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
        tvSharePass = (TextView) inflate.findViewById(R.id.tv_sharePass);
        tvShareQR = (TextView) inflate.findViewById(R.id.tv_shareQR);

        // The title text is replaced only when StringUtil.isNull(title) is false; otherwise the
        // layout's own text remains.
        if (!StringUtil.isNull(title))
            tvTitle.setText(title);

        // Tapping the title dismisses the dialog directly, which works as a cancel with no
        // callback.
        tvTitle.setOnClickListener(v -> dialog.dismiss());

        // The two share options do not dismiss the dialog themselves; the DialogClick
        // implementation receives it with true and must close it if needed.
        tvSharePass.setOnClickListener(v -> dialogClick.clickSharePass(dialog, true));

        tvShareQR.setOnClickListener(v -> dialogClick.clickShareQR(dialog, true));

        int bkg_res;
        if (DialogSettings.dialog_theme == DialogSettings.THEME_DARK) {
            bkg_res = R.drawable.rect_dlg_dark;
            blur_front_color = Color.argb(DialogSettings.blur_alpha, 0, 0, 0);
        } else {
            bkg_res = R.drawable.rect_light;
            blur_front_color = Color.argb(DialogSettings.blur_alpha, 255, 255, 255);
        }
        if (DialogSettings.use_blur) {
            // Posted so bkg has been laid out and getHeight() is non-zero; index 0 keeps the blur
            // behind the texts.
            bkg.post(() -> {
                blur = new BlurView(context, null);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bkg.getHeight());
                blur.setOverlayColor(blur_front_color);
                bkg.addView(blur, 0, params1);
            });
        } else {
            bkg.setBackgroundResource(bkg_res);
        }
        if (DialogSettings.dialog_background_color != -1) {
            // A value other than -1 replaces the background set by either branch above.
            bkg.setBackgroundResource(DialogSettings.dialog_background_color);
        }
        dialog.show();
    }

    /**
     * Callback with one method per share option, each receiving the open dialog.
     */
    public interface DialogClick {
        void clickSharePass(AlertDialog dialog, boolean isClick);
        void clickShareQR(AlertDialog dialog, boolean isClick);
    }
}
