/*
 * Loads one idle-room application from the server, shows it, and lets the owner view or sign its
 * agreement file. initView reads the intent extras, then starts two requests: a server-time
 * request that fills wyqzDate and a detail request whose result setView binds. Tapping the file
 * row calls GetIsYZQZ, which either offers signing or only opens the document. Signing goes from
 * showPopwindowSign, which saves and compresses the drawing into fileswy, to UploadYZSignImg on a
 * worker thread, whose result reaches handler as a Message. The same fileswy instance is passed
 * down this chain and is filled just before the upload reads it.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.IdleRoomFileSignDialog;
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.entity.IdleRoomDetailEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.SystemTimeEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.IdleAuditRecordActivity;
import com.galnolix.app.jqsoftapp.utils.CompressHelper.CompressHelper;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.FileUtil;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The status text on screen comes from the intent extra state, not from the fetched detail, and
 * that same value decides which rows are visible.
 */
public class IdleRoomOwnerDetailActivity extends BaseActivity {

    private TextView tv_room_info,tv_customer_name,tv_start_date,tv_end_time,tv_idle_month,tv_apply_date,tv_state,tv_remark;
    private LinearLayout layout_idle_file,layout_feePercent,layout_stop_opMaster,layout_stop_time,layout_stop_remark;
    private Context context;

    /**
     * id is sent with every request, path is appended to the agreement URL, and wyqzDate stays
     * null until GetSystemTime succeeds.
     */
    private String id,path,filePaths,wyqzDate,state;

    DialogUtils dialogUtils;

    /**
     * Holds the signature file to upload. Each save clears it and puts one entry, and a confirmed
     * upload empties it; it is also the map argument handed to UploadYZSignImg.
     */
    private final Map<String, File> fileswy = new HashMap<>();
    /**
     * The path is static, in the app's private files folder, set in initView. It is overwritten by
     * each save and removed after a confirmed upload.
     */
    public static String  sign_path =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath()+
                    File.separator+"UploadYZSignImg.png";
    private TextView tv_stop_remark,tv_stop_time,tv_stop_opMaster,tv_feePercent;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_idle_room_detail_owner;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        context = this;
        // Because sign_path is static, the value set here is shared by every instance of this
        // activity.
        sign_path = new File(getFilesDir(), "UploadYZSignImg.png").getAbsolutePath();
        // The record id arrives under the extra key actFlag.
        id=getIntent().getStringExtra("actFlag");
        path=getIntent().getStringExtra("path");
        state=getIntent().getStringExtra("state");

        LinearLayout layout_back=(LinearLayout)getView(R.id.layout_back);
        ///////////////标题///////////////////
        TextView tv_title=(TextView)getView(R.id.tv_center);
        ///////////////内容///////////////////
        tv_room_info=(TextView)getView(R.id.tv_room_info);
        tv_customer_name=(TextView)getView(R.id.tv_customer_name);
        tv_start_date=(TextView)getView(R.id.tv_start_date);
        tv_end_time=(TextView)getView(R.id.tv_end_time);
        tv_idle_month=(TextView)getView(R.id.tv_idle_month);
        tv_apply_date=(TextView)getView(R.id.tv_apply_date);
        tv_state=(TextView)getView(R.id.tv_state);
        tv_remark=(TextView)getView(R.id.tv_remark);
        layout_idle_file=(LinearLayout) getView(R.id.layout_idle_file);
        layout_feePercent=(LinearLayout) getView(R.id.layout_feePercent);
        tv_feePercent=(TextView)getView(R.id.tv_feePercent);
        layout_stop_opMaster=(LinearLayout)getView(R.id.layout_stop_opMaster);
        tv_stop_opMaster=(TextView)getView(R.id.tv_stop_opMaster);
        layout_stop_time=(LinearLayout) getView(R.id.layout_stop_time);
        tv_stop_time=(TextView)getView(R.id.tv_stop_time);
        layout_stop_remark=(LinearLayout) getView(R.id.layout_stop_remark);
        tv_stop_remark=(TextView)getView(R.id.tv_stop_remark);
        LinearLayout layout_audit_record=(LinearLayout)getView(R.id.layout_audit_record);
        tv_title.setText("房屋闲置详细信息");
        dialogUtils=new DialogUtils(context);
        // The two requests run independently; if signing starts before the time response arrives,
        // or that request fails, wyqzDate is still null when it is passed on.
        GetSystemTime();
        GetIdleRoomDetail(id);//获取房屋闲置详细信息

        // The audit-record row appears only for 有效, 否定 and 终止 and opens IdleAuditRecordActivity
        // with this id and the value 2.
        if(state.equals("有效")||state.equals("否定")||state.equals("终止"))
        {
            layout_audit_record.setVisibility(View.VISIBLE);
            layout_audit_record.setOnClickListener(v->{
                JumpUtil.startActToData(context,IdleAuditRecordActivity.class,id,2);
            });
        }else
        {
            layout_audit_record.setVisibility(View.GONE);
        }

        layout_back.setOnClickListener(v->this.finish());
    }
    /**
     * Called only from the success branch of GetIdleRoomDetail, so the file row has no click
     * handler until the details have loaded.
     */
    private void setView(IdleRoomDetailEntity.DataEntity dataEntity)
    {
        tv_room_info.setText(dataEntity.getRoomInfo());
        tv_customer_name.setText(dataEntity.getCustomerName());
        tv_start_date.setText(dataEntity.getStartDate());
        tv_end_time.setText(dataEntity.getEndDate());
        // Appending an empty string makes setText receive text; an int argument would be taken as
        // a string resource id.
        tv_idle_month.setText(dataEntity.getIdleMonth()+"");
        tv_apply_date.setText(dataEntity.getApplyDate());
        tv_state.setText(state);
        tv_remark.setText(dataEntity.getRemark());
        layout_idle_file.setOnClickListener(v->{
            GetIsYZQZ(id);
        });

        ///待受理时不显示费用比例
        if(state.equals("待受理")){
            layout_feePercent.setVisibility(View.GONE);
        }else {
            layout_feePercent.setVisibility(View.VISIBLE);
            tv_feePercent.setText(dataEntity.getFeePercent());
        }

        // The stop operator, time and remark rows show only for 终止 and are explicitly hidden for
        // every other state.
        if(state.equals("终止")){
            layout_stop_opMaster.setVisibility(View.VISIBLE);
            layout_stop_time.setVisibility(View.VISIBLE);
            layout_stop_remark.setVisibility(View.VISIBLE);
            tv_stop_opMaster.setText(dataEntity.getStopOpMaster());
            tv_stop_time.setText(dataEntity.getStopTime());
            tv_stop_remark.setText(dataEntity.getStopRemark());
        }else {
            layout_stop_opMaster.setVisibility(View.GONE);
            layout_stop_time.setVisibility(View.GONE);
            layout_stop_remark.setVisibility(View.GONE);
        }
    }

    /**
     * 获取房屋闲置详细信息
     * @param id
     */
    private void GetIdleRoomDetail(String id) {

        // The progress dialog is dismissed on success, or replaced by dialogUtils' error or
        // warning when the call fails or isSuccess is false.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/IdleRoomApp/GetIdleRoomDetail")
                .addParam("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        IdleRoomDetailEntity entity=JSON.parseObject(response,IdleRoomDetailEntity.class);
                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            setView(entity.getData());
                        }else {
                            dialogUtils.showWarning();
                        }

                    }
                });
    }

    /**
     * 判断是否已经业主签字
     * @param id
     */
    private void GetIsYZQZ(String id) {

        // Asks the server whether the owner has signed, then chooses between the signing dialog
        // and a view-only prompt.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/IdleRoomApp/GetIsYZQZ")
                .addParam("id",id)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        // A network failure only dismisses the progress dialog, with no message
                        // shown.
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        ResultDataEntity entity= JSON.parseObject(response,ResultDataEntity.class);
                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            // A data value of 未签 opens the three-button dialog; any other value is
                            // treated as already signed and offers viewing only.
                            if(entity.getData().equals("未签")){
                                new IdleRoomFileSignDialog(context, R.style.dialog, new IdleRoomFileSignDialog.OnCloseListener() {
                                    @Override
                                    public void Details(Dialog dialog, boolean confirm) {
                                        if(confirm){
                                            // For example, a path of a.pdf opens getUrl() followed
                                            // by /Upload/IdleRoomFile/a.pdf.
                                            filePaths=getUrl()+"/Upload/IdleRoomFile/"+path;
                                            FileDisplayUtils.getInstance().show(context,filePaths);
                                            dialog.dismiss();
                                        }
                                    }
                                    @Override
                                    public void IdleFileSign(Dialog dialog, boolean confirm) {
                                        if(confirm){
                                            // Passes wyqzDate as it stands now and the shared
                                            // fileswy map, which is still empty here and gets
                                            // filled by the save click.
                                            showPopwindowSign(id,wyqzDate,fileswy);
                                            dialog.dismiss();
                                        }
                                    }
                                    @Override
                                    public void Cancel(Dialog dialog, boolean confirm) {
                                        if(confirm){
                                            dialog.dismiss();
                                        }
                                    }
                                })
                                        .setCancelButton("取消")
                                        .setDetails("查看协议")
                                        .setIdleFileSign("协议签字")
                                        .setTitle("闲置协议")
                                        .setshow();
                            }else {
                                // The callback does not check isConfirm, so the document opens
                                // whenever CustomeDialog invokes it.
                                new CustomeDialog(context, "业主已签字，请查看文档", isConfirm -> {
                                    filePaths=getUrl()+"/Upload/IdleRoomFile/"+path;
                                    FileDisplayUtils.getInstance().show(context,filePaths);
                                })
                                        .setTitle("提示")
                                        .show();
                            }
                        }else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * 业主签字提交数据
     */
    private void UploadYZSignImg(String Ids,String wyqzDate,Map<String, File> map) {

        dialogUtils.showProgressDialog();
        // The upload runs on a new thread and reports through handler, with arg1 121 for success
        // and 123 for an unsuccessful result, so the result dialogs are built in handleMessage.
        new Thread(()->{
            HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
            form.setAction(getUrl()+"/api/IdleRoomApp/UploadYZSignImg");
            form.setMethod("POST");
            form.setFileField(map);
            // The form carries the record id and the server time as wyqzDate alongside the file
            // map.
            form.addNormalField("id",Ids);
            form.addNormalField("wyqzDate",wyqzDate);
            HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String result) {
                    ResultDataEntity entity= JSON.parseObject(result,ResultDataEntity.class);
                    if(entity.isSuccess()){
                        dialogUtils.dismiss();
                        Message msg=new Message();
                        msg.arg1 = 121;
                        // The server's data text becomes the message of the success dialog.
                        msg.obj=entity.getData();
                        handler.sendMessage(msg);
                    }else {
                        dialogUtils.dismiss();
                        Message msg=new Message();
                        msg.arg1 = 123;
                        msg.obj="文件有异常，无法签字";
                        handler.sendMessage(msg);
                    }
                }
                @Override
                public void OnFail(String e) {
                    // Failures bypass handler; the error text goes straight to
                    // dialogUtils.showError.
                    dialogUtils.showError(e);
                }
            });
        }).start();
    }
    /**
     * Stores the server time in wyqzDate, which is later sent as the signing date; errors and
     * unsuccessful responses leave the field unchanged.
     */
    private void GetSystemTime() {

        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LoginApp/GetSystemTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id){
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SystemTimeEntity entity=JSON.parseObject(response,SystemTimeEntity.class);
                        if(entity.isSuccess()){
                            wyqzDate =entity.getData();
                        }
                    }
                });
    }
    /**
     * Built by the no-argument constructor while the activity is created, so it binds to that
     * thread's looper; it branches only on arg1.
     */
    final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg.arg1 == 121 )
            {
                new CustomeDialog(context, msg.obj.toString(), isConfirm -> {
                    if (isConfirm) {
                        // Result code 102 with an empty intent is returned to the launching
                        // activity before it closes.
                        setResult(102,new Intent());
                        finish();
                        FileUtil.deleteSingleFile(sign_path,context);
                        // Besides the drawing at sign_path, each compressed copy in fileswy is
                        // deleted (null entries skipped), then the map is cleared.
                        for (File f : fileswy.values()) {
                            if (f != null) {
                                f.delete();
                            }
                        }
                        fileswy.clear();
                    }
                }).setTitle("提示").show();
            }
            // An unsuccessful upload only shows its message; the files and map are kept, and
            // signing can be started again from the file row.
            if(msg.arg1==123){

                new CustomeDialog(context, msg.obj.toString(), isConfirm -> {
                }).setTitle("提示").show();
            }
        }
    };
    /**
     * Shows a bottom signature pad whose save button stores the drawing and starts the upload; the
     * Ids, wyqzDate and map arguments are only forwarded to UploadYZSignImg.
     */
    private void showPopwindowSign(String Ids,String wyqzDate,Map<String, File> map) {

        // The popup is anchored to the first child of the activity's content frame, the root of
        // the inflated layout.
        View parentView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        View contentView = View.inflate(context, R.layout.pop_yz_sign, null);

        final Button save = contentView.findViewById(R.id.save);
        final Button clear = contentView.findViewById(R.id.clear);

        LinePathView sign = contentView.findViewById(R.id.view);

        int width = getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
        // Example: on a 1080 by 2340 screen the popup is 1080 wide and 1170 tall; the cast drops
        // any fraction.
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height);

        // Focusable so the popup receives touches and the back key, while touches outside it do
        // not dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        // One listener serves both buttons, but only save does any work, so clear just reaches the
        // dismiss at the end.
        final View.OnClickListener click = v -> {
            if (v.getId() == R.id.save) {
                // getTouched prevents saving an untouched pad; without a stroke only a toast
                // appears.
                if (sign.getTouched()) {
                    try {
                        // The drawing must be written to sign_path first, because the compressor
                        // reads its input from that file.
                        sign.save(sign_path,false, 10);
                        // This writes a PNG at quality 100, limited to 150 by 90, into
                        // the app's files/TianJuBao/Signature/Img/. The file name gets a millisecond
                        // timestamp so repeated saves do not overwrite each other.
                        File file = new CompressHelper.Builder(context).setMaxWidth(150f).setMaxHeight(90f)
                                .setQuality(100).setFileName("UploadYZSignImg"+System.currentTimeMillis())
                                .setCompressFormat(Bitmap.CompressFormat.PNG)
                                .setDestinationDirectoryPath(getFilesDir().getAbsolutePath() + "/TianJuBao/Signature/Img/")
                                .build().compressToFile(new File(sign_path));
                        // The key is a second timestamp taken after compression, so it can differ
                        // from the timestamp in the file name.
                        String key ="UploadYZSignImg"+System.currentTimeMillis();
                        // Clearing before put leaves exactly one file in the map, so saving again
                        // replaces the earlier signature in the upload.
                        fileswy.clear();
                        fileswy.put(key, file);
                        if(fileswy.size()==0){
                            showToast("你还未签字");
                            return;
                        }else {
                            // map is the same fileswy instance, so the upload sends the file just
                            // put.
                            UploadYZSignImg(Ids, wyqzDate, map);
                        }
                    } catch (IOException e) {
                        // If saving or compressing fails, the exception is only printed and
                        // nothing is uploaded.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context,"您没有签名~", Toast.LENGTH_SHORT).show();
                }
            }
            // Runs after every click: after a save, after an unsigned save attempt and after
            // clear.
            popupWindow.dismiss();
        };

        save.setOnClickListener(click);
        clear.setOnClickListener(click);

        //设置SelectPicPopupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        //在屏幕底部居中显示弹出窗体
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


}
