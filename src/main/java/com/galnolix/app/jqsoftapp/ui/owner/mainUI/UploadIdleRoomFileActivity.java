/*
 * Lets the owner pick attachment files for an idle-room record and post them, with a remark, to
 * the server as a multipart form. The record id and state arrive as intent extras and are passed
 * on to IdleRoomFileOwnerActivity, which opens from the title bar or after a successful upload.
 * Files chosen in FilePickerActivity sit in PickerManager's shared list; they are copied into the
 * keyed map path and shown through FilePickerShowAdapter. One button does two jobs, chosen by its
 * label, and the checkbox switches between them. The upload runs on a worker thread and reports
 * back through handler, which shows the server's reply in a dialog.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.FilePicker.FilePickerActivity;
import com.galnolix.app.jqsoftapp.utils.FilePicker.PickerManager;
import com.galnolix.app.jqsoftapp.utils.FilePicker.adapter.FilePickerShowAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UploadIdleRoomFileActivity extends BaseActivity {

    private RecyclerView recycle_idle_room_file;
    private Button btn_UploadOrAdd_idle;
    private FilePickerShowAdapter adapter;
    private TextView tv_remark;
    private Context context;
    DialogUtils dialogUtils;
    private String id;
    private String state;
    /**
     * Upload payload mapping a key to its file. Insertion order lets a list position from the
     * adapter find the same entry through keySet order. The map is rebuilt each time the picker
     * returns.
     */
    private final Map<String, File> path = new LinkedHashMap<>();
    private final List<String> paths = new ArrayList<>();
    private static final int REQ_CODE = 0x01;
    private CheckBox cb_is_upload;

    @Override
    public void initView() {
        super.initView();
        context=this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // The record id arrives under the extra name actFlag; it is sent as the form field id and
        // passed on unchanged.
        id=getIntent().getStringExtra("actFlag");
        state = getIntent().getStringExtra("state");
        LinearLayout layout_back =  getView(R.id.layout_back);
        TextView tv_center_title = getView(R.id.tv_center);
        TextView tv_right = getView(R.id.tv_right);
        recycle_idle_room_file = getView(R.id.recycle_idle_room_file);
        btn_UploadOrAdd_idle = getView(R.id.btn_UploadOrAdd_idle);
        cb_is_upload = getView(R.id.cb_is_upload);
        tv_remark = getView(R.id.tv_remark);
        dialogUtils = new DialogUtils(this);
        tv_center_title.setText("上传附件");
        tv_right.setText("附件");
        getPermission();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycle_idle_room_file.setLayoutManager(layoutManager);
        adapter = new FilePickerShowAdapter(this);
        adapter.setOnDeleteListener(position -> {
            // Turns the adapter position into a map key by copying the keys in insertion order.
            // For example, position 1 over keys [k0, k1, k2] removes k1. A position out of range
            // leaves the map unchanged.
            if (position >= 0 && position < path.size()){
                path.remove(new ArrayList<>(path.keySet()).get(position));
            }
            // When nothing is left to show, the screen falls back to pick mode, so the button
            // cannot start an upload with nothing listed.
            if (adapter.getItemCount()==0){
                cb_is_upload.setChecked(false);
                btn_UploadOrAdd_idle.setText("添加附件");
            }
        });
        btn_UploadOrAdd_idle.setOnClickListener(v -> {
            // The button's label is the mode switch, so these strings must match exactly the ones
            // set by the checkbox and the delete listener.
            if (btn_UploadOrAdd_idle.getText().toString().equals("添加附件")){
                goFilePicker();
            }else if (btn_UploadOrAdd_idle.getText().toString().equals("上传附件")){
                if (path.isEmpty()){
                    showToast("请添加附件");
                    return;
                }
                UploadIdleRoomFile(id,tv_remark.getText().toString(),path);
            }
        });
        cb_is_upload.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                btn_UploadOrAdd_idle.setText("上传附件");
            }else {
                btn_UploadOrAdd_idle.setText("添加附件");
            }
        });
        tv_right.setOnClickListener(v -> {
            Intent intent = new Intent(context, IdleRoomFileOwnerActivity.class);
            intent.putExtra("actFlag", id);
            intent.putExtra("state", state);
            startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
        });
        layout_back.setOnClickListener(v -> finish());
    }



    /**
     * Runs on the thread that created the activity. arg1 121 means success, with the server's data
     * as text; 123 means failure, with its message. Only the success dialog, when confirmed, opens
     * the attachment list for the same id and state.
     */
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 121){
                CustomeDialog customeDialog = new CustomeDialog(context, msg.obj.toString(), aBoolean -> {
                    if (aBoolean){
                        Intent intent=new Intent(context, IdleRoomFileOwnerActivity.class);
                        intent.putExtra("actFlag",id);
                        intent.putExtra("state", state);
                        startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.fade,R.anim.hold);
                    }
                });customeDialog.setTitle("提示").show();
            }
            if (msg.arg1 == 123){
                CustomeDialog customeDialog = new CustomeDialog(context, msg.obj.toString(), aBoolean -> {

                });customeDialog.setTitle("提示").show();
            }
        }
    };

    public void goFilePicker() {
        Intent intent = new Intent(this, FilePickerActivity.class);
        startActivityForResult(intent, REQ_CODE);
    }

    private void UploadIdleRoomFile(String id,String remark,Map<String,File> map){
        dialogUtils.showProgressDialog();
        // The network call runs off the main thread, and results reach the views only through
        // handler.
        new Thread(() -> {
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            multipartForm.setAction(getUrl() + "/api/IdleRoomApp/UploadIdleRoomFile");
            multipartForm.setMethod("POST");
            multipartForm.setFileField(map);
            multipartForm.addNormalField("id",id);
            multipartForm.addNormalField("remark",remark);
            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String json) {
                    ResultDataEntity resultDataEntity = JSON.parseObject(json, ResultDataEntity.class);
                    if (resultDataEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message message=new Message();
                        message.arg1=121;
                        message.obj=resultDataEntity.getData();
                        handler.sendMessage(message);
                    }else {
                        dialogUtils.dismiss();
                        Message message=new Message();
                        message.arg1=123;
                        message.obj=resultDataEntity.getMsg();
                        handler.sendMessage(message);
                    }

                }

                @Override
                public void OnFail(String failMsg) {
                    dialogUtils.showError(failMsg);
                }
            });
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is handled whatever resultCode is, so a cancelled picker still rebuilds from
        // whatever PickerManager holds.
        if (requestCode == REQ_CODE) {
            // Clearing first means the map always mirrors PickerManager's current list. Keys are
            // the current millis plus the index added as numbers, e.g. 1000+0 and 1000+1 give
            // "1000" and "1001". Because both the time and the index keep rising, keys within one
            // pass grow with the index.
            path.clear();
            for (int i = 0; i < PickerManager.getInstance().files.size(); i++) {
                String path1 = PickerManager.getInstance().files.get(i).getPath();
                paths.add(path1);
                 String key = System.currentTimeMillis() + i + "";
                File file = new File(PickerManager.getInstance().files.get(i).getPath());
                path.put(key,file);
            }
            // The adapter and its tap-to-preview listener are attached only when files were
            // picked. The adapter shows the same PickerManager list that delete positions refer
            // to.
            if (PickerManager.getInstance().files.size() != 0) {
                adapter.setmDataList(PickerManager.getInstance().files);
                recycle_idle_room_file.setAdapter(adapter);
                adapter.setOnItemClickListener(position -> FileDisplayUtils.getInstance().show(context, PickerManager.getInstance().files.get(position).getPath()));
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_upload_idle_room_file;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
