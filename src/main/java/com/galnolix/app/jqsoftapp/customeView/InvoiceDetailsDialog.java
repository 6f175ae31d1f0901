/*
 * Builds and shows a non-cancelable AlertDialog that lists the fields of one invoice entry, turns
 * two link fields into click handlers, picks a status icon, and styles its background from the
 * global DialogSettings. Callers call setEntity first and then showDialog, which inflates a fresh
 * view and dialog on every call and reassigns the bkg and blur fields. Closing is delegated: the
 * close icon hands the dialog, the entry's url and its status to DialogClick, which decides
 * whether to dismiss.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.invoice.InvoiceDetailsEntity;
import com.galnolix.app.jqsoftapp.ui.invoice.InvoiceFileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.kongzue.dialog.util.BlurView;
import com.kongzue.dialog.v2.DialogSettings;

public class InvoiceDetailsDialog {
    private Context context;
    private ViewGroup bkg;
    private BlurView blur;
    /**
     * Overlay tint for the blur view. It is computed in showDialog from the theme and read later
     * inside the posted runnable.
     */
    private int blur_front_color;
    private InvoiceDetailsEntity.ListEntity entity;
    private DialogClick dialogClick;
    public InvoiceDetailsDialog(Context context,DialogClick dialogClick) {
        this.context = context;
        this.dialogClick = dialogClick;
    }

    public InvoiceDetailsDialog setEntity(InvoiceDetailsEntity.ListEntity entity) {
        this.entity = entity;
        return this;
    }

    /**
     * Treats null, whitespace-only text and the literal text "null" as missing. For example, "  "
     * and "null" give true, while "NULL" gives false because equals is case-sensitive. Fields
     * judged missing keep the layout's default text.
     */
    private boolean isNull(String msg) {
        if (msg == null || msg.trim().isEmpty() || msg.equals("null")) {
            return true;
        }
        return false;
    }


    public void showDialog() {
        // entity must be set before this call, because it is read below without a null check.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.darkMode).create();
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_invoice_details, null);
        Window window = dialog.getWindow();
        dialog.setView(rootView);
        // With cancel disabled the back key does not close the dialog, so the close icon's
        // callback is the only way out.
        dialog.setCancelable(false);
        window.setWindowAnimations(R.style.iOSAnimStyle);
        bkg = rootView.findViewById(R.id.bkg);
        ImageView ivClose = rootView.findViewById(R.id.iv_close);
        ImageView ivStatus = rootView.findViewById(R.id.iv_c_status);
        TextView invoiceline = rootView.findViewById(R.id.tv_c_invoice_line);
        TextView orderno = rootView.findViewById(R.id.tv_c_orderno);
        TextView jpg_url = rootView.findViewById(R.id.tv_c_jpg_url);
        TextView hjse = rootView.findViewById(R.id.tv_c_hjse);
        TextView buyername = rootView.findViewById(R.id.tv_c_buyername);
        TextView fphm = rootView.findViewById(R.id.tv_c_fphm);
        TextView url = rootView.findViewById(R.id.tv_c_url);
        TextView fpqqlsh = rootView.findViewById(R.id.tv_c_fpqqlsh);
        TextView resultmsg = rootView.findViewById(R.id.tv_c_resultmsg);
        TextView bhsje = rootView.findViewById(R.id.tv_c_bhsje);
        TextView msg = rootView.findViewById(R.id.tv_c_msg);
        TextView kprq = rootView.findViewById(R.id.tv_c_kprq);
        TextView jym = rootView.findViewById(R.id.tv_c_jym);
        TextView fpdm = rootView.findViewById(R.id.tv_c_fpdm);

        if (!isNull(entity.getC_invoice_line())) {
            invoiceline.setText(entity.getC_invoice_line());
        }
        if (!isNull(entity.getC_orderno())) {
            orderno.setText(entity.getC_orderno());
        }
        if (!isNull(entity.getC_jpg_url())) {
            jpg_url.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://"+entity.getC_jpg_url());
                intent.setData(content_url);
                context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
            });
        }
        // Appending "" turns the amount into text with no missing-value check, unlike the string
        // fields around it.
        hjse.setText(entity.getC_hjse() + "");
        if (!isNull(entity.getC_buyername())) {
            buyername.setText(entity.getC_buyername());
        }
        if (!isNull(entity.getC_fphm())) {
            fphm.setText(entity.getC_fphm());
        }
        if (!isNull(entity.getC_fpdm())) {
            fpdm.setText(entity.getC_fpdm());
        }
        if (!isNull(entity.getC_fpqqlsh())) {
            fpqqlsh.setText(entity.getC_fpqqlsh());
        }
        if (!isNull(entity.getC_resultmsg())) {
            resultmsg.setText(entity.getC_resultmsg());
        }
        bhsje.setText(entity.getC_bhsje() + "");
        if (!isNull(entity.getC_msg())) {
            msg.setText(entity.getC_msg());
        }
        // The stored time is divided by 1000 before formatting, so 1500000 becomes "1500"; integer
        // division drops any remainder.
        kprq.setText(DateContentUtils.timeStampToDate(String.valueOf(entity.getC_kprq() / 1000L), "yyyy-MM-dd HH:mm:ss"));
        if (!isNull(entity.getC_jym())) {
            jym.setText(entity.getC_jym());
        }
        // Only the codes "2", "20", "21", "22" and "24" change the icon, and any other code leaves
        // the layout's default image. The status must not be null, since switching on a null
        // String throws NullPointerException.
        switch (entity.getC_status()) {
            case "2":
                ivStatus.setImageResource(R.drawable.icon_kp_ok);
                break;
            case "20":
                ivStatus.setImageResource(R.drawable.icon_kpz);
                break;
            case "21":
                ivStatus.setImageResource(R.drawable.icon_qzz);
                break;
            case "22":
                ivStatus.setImageResource(R.drawable.icon_kp_no);
                break;
            case "24":
                ivStatus.setImageResource(R.drawable.icon_qz_no);
                break;
            default:
                break;
        }
        if (!isNull(entity.getC_url())) {
            url.setOnClickListener(v -> {
               InvoiceFileDisplayUtils.getInstance().show(context,entity.getC_url());
            });
        }
        ivClose.setOnClickListener(v -> {
          // This does not dismiss the dialog; the callback receives it and decides.
          dialogClick.Cancel(dialog,true,entity.getC_url(),entity.getC_status());
        });
        int bkg_res = R.drawable.rect_light;
        // THEME_DARK pairs the dark background with a black tint. Any other value uses white, and
        // both use blur_alpha.
        if (DialogSettings.dialog_theme == DialogSettings.THEME_DARK) {
            bkg_res = R.drawable.rect_dlg_dark;
            blur_front_color = Color.argb(DialogSettings.blur_alpha, 0, 0, 0);
        } else {
            blur_front_color = Color.argb(DialogSettings.blur_alpha, 255, 255, 255);
        }
        if (DialogSettings.use_blur) {
            // Posting defers the work until bkg has been laid out, so getHeight returns its
            // measured height rather than 0. Adding at index 0 places the blur behind the existing
            // children.
            bkg.post(() -> {
                blur = new BlurView(context, null);
                ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bkg.getHeight());
                blur.setOverlayColor(blur_front_color);
                bkg.addView(blur, 0, layoutParams);
            });
        } else {
            bkg.setBackgroundResource(bkg_res);
        }
        // -1 means no override; any other value replaces the background chosen above in either
        // branch.
        if (DialogSettings.dialog_background_color != -1) {
            bkg.setBackgroundResource(DialogSettings.dialog_background_color);
        }

        // Shown last, so the listeners, icon and background are all in place when the dialog
        // appears.
        dialog.show();
    }

    //设置回调
    public interface DialogClick {
        void Cancel(AlertDialog dialog, boolean confirm, String c_url,String c_status);
    }
}
