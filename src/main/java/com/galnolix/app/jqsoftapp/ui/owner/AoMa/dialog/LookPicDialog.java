/*
 * Shows a dialog with one image fetched by Glide from a URL, plus a close label. Callers construct
 * it with a DialogClick, call setPicUrl, then showDialog. showDialog inflates the layout, starts
 * the image load, wires the close label to the callback, and styles the background from the static
 * kongzue DialogSettings (theme, blur, override colour).
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnolix.app.jqsoftapp.R;
import com.kongzue.dialog.util.BlurView;
import com.kongzue.dialog.v2.DialogSettings;

/**
 * 查看图片
 */
public class LookPicDialog {

    /**
     * Read once by showDialog; it must be set before that call.
     */
    private String picUrl;//图片地址
    /**
     * Written in showDialog and read later by the posted blur runnable, which is why it is a field
     * rather than a local.
     */
    private int blur_front_color;
    private Context context;
    private ViewGroup bkg;
    private BlurView blur;
    private DialogClick dialogClick;

    //控件
    private TextView tvColse;//关闭按钮
    private ImageView ivCallin;//图片

    public LookPicDialog(Context context, DialogClick dialogClick) {
        this.context = context;
        this.dialogClick = dialogClick;
    }

    /**
     * 设置图片地址*
     */
    public LookPicDialog setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.darkMode);
        final AlertDialog dialog = builder.create();
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_look_pic, null);
        Window window = dialog.getWindow();
        dialog.setView(inflate);
        // The window animation is set before show so the dialog opens with the iOS-style
        // animation.
        window.setWindowAnimations(R.style.iOSAnimStyle);
        bkg = (RelativeLayout) inflate.findViewById(R.id.bkg);
        ivCallin = (ImageView) inflate.findViewById(R.id.iv_callin);
        tvColse = (TextView) inflate.findViewById(R.id.tv_colse);

        //占位图
        RequestOptions options = new RequestOptions();
        // The default picture is shown until Glide finishes loading picUrl into ivCallin.
        options.placeholder(context.getResources().getDrawable(R.drawable.icon_default_pic));
        Glide.with(context)
                .setDefaultRequestOptions(options)
                .load(picUrl).into(ivCallin);

        // Tapping close does not dismiss the dialog here; DialogClick.cancel receives the dialog
        // and true and decides what to do with it.
        tvColse.setOnClickListener(v -> dialogClick.cancel(dialog, true));

        int bkg_res;
        // THEME_DARK selects the dark background and a black blur overlay. Any other value uses the
        // light ones.
        if (DialogSettings.dialog_theme == DialogSettings.THEME_DARK) {
            bkg_res = R.drawable.rect_dlg_dark;
            blur_front_color = Color.argb(DialogSettings.blur_alpha, 0, 0, 0);
        } else {
            bkg_res = R.drawable.rect_light;
            blur_front_color = Color.argb(DialogSettings.blur_alpha, 255, 255, 255);
        }
        if (DialogSettings.use_blur) {
            // The blur is added in a post because bkg.getHeight() returns 0 until layout has run;
            // index 0 places it behind the image and close label.
            bkg.post(() -> {
                blur = new BlurView(context, null);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bkg.getHeight());
                blur.setOverlayColor(blur_front_color);
                bkg.addView(blur, 0, params1);
            });
        } else {
            bkg.setBackgroundResource(bkg_res);
        }
        // Any value other than -1 overrides the background chosen above. For example, with a dark
        // theme and use_blur false, rect_dlg_dark is replaced by this resource.
        if (DialogSettings.dialog_background_color != -1) {
            bkg.setBackgroundResource(DialogSettings.dialog_background_color);
        }
        dialog.show();
    }

    public interface DialogClick {
        void cancel(AlertDialog dialog, boolean isClick);
    }
}
