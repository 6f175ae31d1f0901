/*
 * Builds and shows an AlertDialog that lists monthly receivable entries under a title, styled
 * according to the global DialogSettings of the kongzue dialog library. It is not itself a Dialog:
 * setEntity and setTitle only store data. Each showDialog call inflates a fresh view, binds the
 * list to ThePriceDetailAdapter, and picks the background from the theme, the blur flag and the
 * override colour. Nothing here dismisses the dialog, so the OK button's DialogClick.Cancel
 * receives it to close.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ThePriceDetailAdapter;
import com.galnolix.app.jqsoftapp.entity.ReceivableEntity;
import com.kongzue.dialog.util.BlurView;
import com.kongzue.dialog.v2.DialogSettings;

import java.util.List;

public class ReceivableDetailsDialog {

    /**
     * View references assigned by initView on each showDialog call. They always point at the most
     * recently inflated layout.
     */
    private TextView tvCInvoiceLine;
    private RecyclerView recyclePrice;
    private TextView tvOk;
    private RelativeLayout bkg;
    private DialogClick dialogClick;
    private String title;
    private List<ReceivableEntity.DataEntity.MonthListEntity> entity;
    private ThePriceDetailAdapter adapter;
    private Context context;
    private BlurView blur;
    /**
     * The overlay tint for the blur view. showDialog computes it before the posted blur code reads
     * it.
     */
    private int blur_front_color;


    public ReceivableDetailsDialog(Context context, DialogClick dialogClick) {
        this.context = context;
        this.dialogClick = dialogClick;
    }

    public ReceivableDetailsDialog setEntity(List<ReceivableEntity.DataEntity.MonthListEntity> entity) {
        this.entity = entity;
        return this;
    }

    public ReceivableDetailsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Call setEntity and setTitle first. The adapter gets the list exactly as set, and the title
     * view receives title even when it is null.
     */
    public void showDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.darkMode).create();
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_price_detail, null, false);
        Window dialogWindow = dialog.getWindow();
        dialog.setView(v);
        dialogWindow.setWindowAnimations(R.style.iOSAnimStyle);
        // initView must run before the fields are used below, since that is the only place they
        // are assigned.
        initView(v);
        tvCInvoiceLine.setText(title);
        adapter = new ThePriceDetailAdapter(context, entity);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclePrice.setLayoutManager(mLayoutManager);
        recyclePrice.setAdapter(adapter);
        // The lambda captures this particular dialog, so the callback can dismiss the one that was
        // tapped.
        tvOk.setOnClickListener(view -> {
            dialogClick.Cancel(dialog, true);
        });

        int bkg_res;
        // The dark theme uses the dark background and a black tint; any other theme uses the light
        // background and a white tint. Both tints use alpha DialogSettings.blur_alpha.
        if (DialogSettings.dialog_theme == DialogSettings.THEME_DARK) {
            bkg_res = R.drawable.rect_dlg_dark;
            blur_front_color = Color.argb(DialogSettings.blur_alpha, 0, 0, 0);
        } else {
            bkg_res = R.drawable.rect_light;
            blur_front_color = Color.argb(DialogSettings.blur_alpha, 255, 255, 255);
        }
        if (DialogSettings.use_blur) {
            // Posted so it runs after layout, when bkg.getHeight() is known. Adding at index 0
            // places the blur behind the existing children.
            bkg.post(() -> {
                blur = new BlurView(context, null);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bkg.getHeight());
                blur.setOverlayColor(blur_front_color);
                bkg.addView(blur, 0, lp);
            });
        } else {
            bkg.setBackgroundResource(bkg_res);
        }
        // A configured value other than -1 replaces the background set above, and
        // setBackgroundResource treats it as a resource id.
        if (DialogSettings.dialog_background_color != -1) {
            bkg.setBackgroundResource(DialogSettings.dialog_background_color);
        }
        dialog.show();
    }

    private void initView(View v) {
        tvCInvoiceLine = (TextView) v.findViewById(R.id.tv_c_invoice_line);
        recyclePrice = (RecyclerView) v.findViewById(R.id.recycle_price);
        tvOk = (TextView) v.findViewById(R.id.tv_ok);
        bkg = (RelativeLayout) v.findViewById(R.id.bkg);
    }

    public interface DialogClick {
        void Cancel(AlertDialog dialog, boolean istrue);
    }
}
