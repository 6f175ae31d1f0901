/*
 * Builds and shows a room-picker dialog: a vertical RecyclerView is filled with the list given to
 * setRoom, and its adapter reports each pick back into this object's roomName, houseNo and
 * communitycode fields. The OK button reads those fields and calls DialogClick: SelectProject when
 * a room name is held, SelectNull otherwise. Tapping the title dismisses the dialog. setRoom must
 * be called before showDialog, because the list is handed to the adapter only while the dialog is
 * built. The background follows the global DialogSettings theme, with an optional blur layer added
 * after layout.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ComplainRoomAdapter;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.kongzue.dialog.util.BlurView;
import com.kongzue.dialog.v2.DialogSettings;

import java.util.List;

public class SelectRoomToOpenDoorDialog {

    /**
     * Overlay tint for the blur layer, chosen in showDialog: black in the dark theme, white
     * otherwise, with alpha DialogSettings.blur_alpha.
     */
    private int blur_front_color;
    private ViewGroup bkg;
    private BlurView blur;
    private Context context;
    private List<CustomerInfoEntity.DataEntity.ChListEntity> list;//房间列表
    private DialogClick dialogClick;
    /**
     * Selection state written by the adapter's select callback and read by the OK button.
     * showDialog never resets these fields, so a second dialog from the same instance starts with
     * the previous pick.
     */
    private String houseNo,communitycode,roomName;

    public SelectRoomToOpenDoorDialog( Context context,DialogClick dialogClick) {
        this.context = context;
        this.dialogClick = dialogClick;
    }

    /**
     * Keeps the list reference for the next showDialog and returns this for chaining.
     */
    public SelectRoomToOpenDoorDialog setRoom(List<CustomerInfoEntity.DataEntity.ChListEntity> list){
        this.list = list;
        return this;
    }

    public void showDialog() {
        // A new dialog, adapter and set of listeners are created on each call.
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.darkMode).create();

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_select_room,null);

        Window dialogWindow = alertDialog.getWindow();
        alertDialog.setView(v);
        dialogWindow.setWindowAnimations(R.style.iOSAnimStyle);

        // bkg is the container whose background or blur layer is set further down.
        bkg = v.findViewById(R.id.bkg);
        // 进行初始化
        TextView tv_title = v.findViewById(R.id.tv_title);
        TextView btn_ok = v.findViewById(R.id.btn_ok);
        //recycle list
        RecyclerView recycle_room = v.findViewById(R.id.recycle_room);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_room.setLayoutManager(linearLayoutManager);
        ComplainRoomAdapter roomAdapter = new ComplainRoomAdapter(context);
        roomAdapter.setList(list);
        recycle_room.setAdapter(roomAdapter);

        roomAdapter.setItemClick(new ComplainRoomAdapter.OnItemClick() {
            @Override
            public void select(CustomerInfoEntity.DataEntity.ChListEntity chListEntity, int position) {
                // Position -1 means the selection was cleared. Only roomName is emptied, and
                // houseNo and communitycode keep their old values, but OK then takes the
                // SelectNull path because it checks roomName alone.
                if(position == -1){
                    roomName  = "";
                }else{
                    roomName = chListEntity.getRoomFullName();
                    // The room name is expected to hold three dash-separated parts; with fewer,
                    // the split indexing throws.
                    String houseno = chListEntity.getRoomName();
                    // One "0" is prefixed when a part is too short: the first two parts need more
                    // than one character and the third more than three. For "1-2-301" this gives
                    // "01", "02" and "0301", so houseNo is "01020301".
                    String str1 = houseno.split("-")[0].length() > 1 ? houseno.split("-")[0] : "0"+houseno.split("-")[0];
                    String str2 = houseno.split("-")[1].length() > 1 ? houseno.split("-")[1] : "0"+houseno.split("-")[1];
                    String str3 = houseno.split("-")[2].length() > 3 ? houseno.split("-")[2] : "0"+houseno.split("-")[2];
                    houseNo = str1+str2+str3;
                    communitycode = chListEntity.getProNumber();
                }
            }

            @Override
            public void click(CustomerInfoEntity.DataEntity.ChListEntity chListEntity) {

            }
        });

        tv_title.setOnClickListener(v1 -> {
            alertDialog.dismiss();
        });
        btn_ok.setOnClickListener(v1 -> {
            // The callback is chosen by roomName only. Neither path dismisses the dialog; the
            // AlertDialog is passed so the receiver can.
            if (!StringUtil.isNull(roomName)) {
                dialogClick.SelectProject(alertDialog,houseNo,communitycode,roomName,true);
            } else {
                dialogClick.SelectNull(alertDialog,true);
            }
        });

        int dialogBkg;
        if (DialogSettings.dialog_theme == DialogSettings.THEME_DARK) {
            dialogBkg = R.drawable.rect_dlg_dark;
            blur_front_color = Color.argb(DialogSettings.blur_alpha, 0, 0, 0);
        } else {
            dialogBkg = R.drawable.rect_light;
            blur_front_color = Color.argb(DialogSettings.blur_alpha, 255, 255, 255);
        }
        if (DialogSettings.use_blur) {
            // post defers the work until bkg has been laid out, so getHeight returns its measured
            // height. Index 0 puts the blur beneath the existing children.
            bkg.post(() -> {
                blur = new BlurView(context, null);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    bkg.getHeight()
                );
                blur.setOverlayColor(blur_front_color);
                bkg.addView(blur, 0, layoutParams);
            });
        } else {
            bkg.setBackgroundResource(dialogBkg);
        }
        // -1 means no override. Otherwise this background replaces the themed one and is applied
        // even when blur is used.
        if (DialogSettings.dialog_background_color != -1) {
            bkg.setBackgroundResource(DialogSettings.dialog_background_color);
        }

        alertDialog.show();
    }

    /**
     * Both methods always receive true as cancel from this class.
     */
    public interface DialogClick {
        void SelectProject(AlertDialog alertDialog,String houseNo,String communitycode,String roomName, boolean cancel);

        void SelectNull(AlertDialog alertDialog, boolean cancel);
    }

}
