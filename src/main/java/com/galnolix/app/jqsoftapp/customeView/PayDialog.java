/*
 * Builds and shows a payment popup that displays an amount and a list of payment channels. It
 * reports either the chosen channel name or a cancel through DialogClick. Callers set the amount
 * and channel list with the chained setters before showDialog. showDialog inflates the layout,
 * wires the list adapter and both buttons, applies a themed background or a blur overlay, and
 * shows an AlertDialog. The selected channel name lives in a field that the item-click handler
 * writes and the pay button reads.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PayTypesAdapter;
import com.galnolix.app.jqsoftapp.callback.OnItemClickListener;
import com.galnolix.app.jqsoftapp.entity.PayChannelEntity;
import com.kongzue.dialog.util.BlurView;
import com.kongzue.dialog.v2.DialogSettings;

import java.util.List;

public class PayDialog {

    private final Context context;
    private final DialogClick dialogClick;
    /**
     * Holds the last channel name tapped in the list. It stays empty until an item is tapped, so
     * Confirm can receive an empty string. It is not cleared between showDialog calls on the same
     * instance.
     */
    private String ChannelName = "";
    private RelativeLayout bkg;
    private int blur_front_color;
    private BlurView blur;
    private String money;
    /**
     * The channel list given to the adapter. Click positions index straight into this same list,
     * so it has to be set before showDialog.
     */
    private List<PayChannelEntity.DataEntity> type;


    public PayDialog(Context context, DialogClick dialogClick) {
        this.context = context;
        this.dialogClick = dialogClick;
    }

    public PayDialog setMoney(String money) {
        this.money = money;
        return this;
    }

    public PayDialog setType(List<PayChannelEntity.DataEntity> type) {
        this.type = type;
        return this;
    }

    /**
     * Treats null, blank text and the literal text "null" as missing. For example, both " " and
     * "null" return true.
     */
    private boolean isNull(String text) {
        return text == null || text.trim().isEmpty() || text.equals("null");
    }

    public void showDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.darkMode).create();
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
        Window window = dialog.getWindow();
        dialog.setView(view);
        window.setWindowAnimations(R.style.iOSAnimStyle);
        bkg = view.findViewById(R.id.bkg);
        final ImageView ivClose = view.findViewById(R.id.iv_close);
        final TextView tvMoney = view.findViewById(R.id.txt_dialog_Money);
        final TextView btnPay = view.findViewById(R.id.btn_pay);
        final RecyclerView reType = view.findViewById(R.id.recycle_PayType);
        final PayTypesAdapter payTypesAdapter;

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reType.addItemDecoration(new RecycleViewDivider(context
                , LinearLayoutManager.HORIZONTAL, 1, R.color.gray_line));
        reType.setLayoutManager(linearLayoutManager);


        payTypesAdapter = new PayTypesAdapter(context);
        payTypesAdapter.setList(type);
        reType.setAdapter(payTypesAdapter);
        payTypesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                // The adapter was given this same list, so pos maps directly to an entry here.
                ChannelName = type.get(pos).getChannelName();
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });


        // When money is missing, the amount view keeps its layout text. Otherwise "12.50", for
        // example, is shown as "￥12.50".
        if (!isNull(money)) {
            tvMoney.setText("￥" + money);
        }
        // Neither button dismisses the dialog here; each hands it to the callback, which decides
        // whether to close it. The pay button passes whatever ChannelName holds at the moment of
        // the tap.
        btnPay.setOnClickListener(v -> dialogClick.Confirm(dialog, ChannelName, true));
        ivClose.setOnClickListener(v -> dialogClick.Cancel(dialog, true));


        // The light shape is the default. The dark theme swaps in the dark shape and a black
        // overlay tint; any other theme gets a white tint. Both tints use the configured blur
        // alpha.
        int bkg_res = R.drawable.rect_light;
        if (DialogSettings.dialog_theme == DialogSettings.THEME_DARK) {
            bkg_res = R.drawable.rect_dlg_dark;
            blur_front_color = Color.argb(DialogSettings.blur_alpha, 0, 0, 0);
        } else {
            blur_front_color = Color.argb(DialogSettings.blur_alpha, 255, 255, 255);
        }
        if (DialogSettings.use_blur) {
            // Posted so it runs after layout, when bkg.getHeight() returns the measured height.
            // The view is added at index 0 so the blur sits behind the dialog's other children.
            bkg.post(() -> {
                blur = new BlurView(context, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bkg.getHeight());
                blur.setOverlayColor(blur_front_color);
                bkg.addView(blur, 0, params);
            });

        } else {
            bkg.setBackgroundResource(bkg_res);
        }
        // A configured background resource replaces whichever background was applied above. A
        // value of -1 leaves the themed choice in place.
        if (DialogSettings.dialog_background_color != -1) {
            bkg.setBackgroundResource(DialogSettings.dialog_background_color);
        }
        dialog.show();
    }

    /**
     * Receives the taps from the two buttons. In the calls made here, onClick is always true.
     */
    public interface DialogClick {

        void Confirm(AlertDialog alertDialog, String PayType, boolean onClick);

        void Cancel(AlertDialog alertDialog, boolean onClick);

    }


}
