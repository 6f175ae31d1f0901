/*
 * A menu dialog with a title and four tappable rows: view room info, view pet, view car, and
 * cancel. Each tap forwards the dialog and true to the matching OnCloseListener method. The
 * builder-style setters store label texts that onCreate applies only when they are non-empty, so
 * the layout's own texts remain otherwise. setshow shows the dialog and then widens its window to
 * nine tenths of the screen. The dialog does not dismiss itself on any tap.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.ScreenUtils;

public class RoomInfoDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Only the three-argument constructor sets it; otherwise every tap is ignored.
     */
    private OnCloseListener listener;

    private String title;

    private String cancel;
    private String lookinfo;
    private String lookpet;
    private String car;

    public RoomInfoDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public RoomInfoDialog(Context mContext, int theme) {
        super(mContext, theme);
        this.mContext = mContext;
    }

    public RoomInfoDialog(Context mContext, int theme, OnCloseListener listener) {
        super(mContext, theme);
        this.mContext = mContext;
        this.listener = listener;
    }

    protected RoomInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * These setters only store values, which initView reads, so they must be called before the
     * first show.
     */
    public RoomInfoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RoomInfoDialog setLookRoom(String lookinfo) {
        this.lookinfo = lookinfo;
        return this;
    }

    public RoomInfoDialog setLookPet(String lookpet) {
        this.lookpet = lookpet;
        return this;
    }

    public RoomInfoDialog setLookCar(String car) {
        this.car = car;
        return this;
    }

    public RoomInfoDialog setCancelButton(String cancel) {
        this.cancel = cancel;
        return this;
    }

    /**
     * The window layout is set after show so it overrides the size the dialog was created with.
     */
    public void setshow() {
        show();
        // Integer division runs first: a screen width of 1085 gives 1085 / 10 = 108, then 108 * 9
        // = 972 pixels.
        int dialogWidth = ScreenUtils.getScreenWidth(mContext) / 10 * 9;
        // Height wraps the content; only the width is fixed.
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_info);
        // Touching outside does not close the dialog, leaving the rows and the back key as the
        // ways out.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tv_look_room_info = (TextView) findViewById(R.id.tv_look_room_info);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_look_pet = (TextView) findViewById(R.id.tv_look_pet);
        TextView tv_look_car = (TextView) findViewById(R.id.tv_look_car);

        LinearLayout layout_look_room = (LinearLayout) findViewById(R.id.layout_look_room);
        LinearLayout layout_look_pet = (LinearLayout) findViewById(R.id.layout_look_pet);
        LinearLayout layout_look_car = (LinearLayout) findViewById(R.id.layout_look_car);

        layout_look_room.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        layout_look_pet.setOnClickListener(this);
        layout_look_car.setOnClickListener(this);

        // A null or empty label keeps the text defined in the layout.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        if (!TextUtils.isEmpty(lookinfo)) {
            tv_look_room_info.setText(lookinfo);
        }

        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }

        if (!TextUtils.isEmpty(lookpet)) {
            tv_look_pet.setText(lookpet);
        }

        if (!TextUtils.isEmpty(car)) {
            tv_look_car.setText(car);
        }

    }

    @Override
    public void onClick(View v) {
        // The whole row layouts, not just their texts, are clickable for the three view actions,
        // while cancel uses its text view.
        switch (v.getId()) {
            case R.id.layout_look_room:
                if (listener != null) {
                    listener.LookRoom(this, true);
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.Cancel(this, true);
                }
                break;
            case R.id.layout_look_pet:
                if (listener != null) {
                    listener.LookPet(this, true);
                }
                break;
            case R.id.layout_look_car:
                if (listener != null) {
                    listener.LookCar(this, true);
                }
                break;
        }
    }

    /**
     * The confirm argument is always true from this class.
     */
    public interface OnCloseListener {
        void Cancel(Dialog dialog, boolean confirm);

        void LookRoom(Dialog dialog, boolean confirm);

        void LookPet(Dialog dialog, boolean confirm);

        void LookCar(Dialog dialog, boolean confirm);
    }

}
