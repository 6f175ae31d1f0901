/*
 * Lets the user pick files, list them, and upload them as one multipart form along with the id and
 * type arguments the fragment was created with. A checkbox switches the single button between
 * opening the picker and uploading. Returning from the picker fills the upload map from the
 * picker's shared file list, and deleting a row rebuilds that map. The upload runs on a worker
 * thread and passes its outcome to the handler, which shows a dialog on the main thread and, on
 * confirmation, clears the list and the map. Storage permission is requested while the view is set
 * up.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.FilePicker.FilePickerActivity;
import com.galnolix.app.jqsoftapp.utils.FilePicker.PickerManager;
import com.galnolix.app.jqsoftapp.utils.FilePicker.adapter.FilePickerShowAdapter;
import com.galnolix.app.jqsoftapp.utils.FilePicker.model.FileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadFileFragment extends BaseFragment {
    private Context context;
    private RecyclerView recycle_idle_room_file;
    private Button btn_UploadOrAdd_idle;
    private CheckBox cb_is_upload;
    /**
     * Read from the fragment arguments in initView and sent unchanged as the "id" and "type" form
     * fields; both stay null when no arguments were given.
     */
    private String id, type;

    private static final int REQ_CODE = 1;

    private FilePickerShowAdapter adapter;
    /**
     * Files to upload, keyed by a numeric string. It is rebuilt on every return from the picker
     * and on every delete from the list.
     */
    private final Map<String, File> path = new HashMap<>();

    /**
     * Set to the picker's shared list object, not a copy, so clearing it here also empties
     * PickerManager's list. It stays null until the picker returns at least one file.
     */
    private ArrayList<FileEntity> files;

    private final List<String> paths = new ArrayList<>();
    DialogUtils dialogUtils;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_lease_file;
    }

    @Override
    protected void initView(View inflatedView, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            type = bundle.getString("type");
        }
        context = getHoldingActivity();
        recycle_idle_room_file = (RecyclerView) getView(R.id.recycle_idle_room_file);
        btn_UploadOrAdd_idle = (Button) getView(R.id.btn_UploadOrAdd_idle);
        cb_is_upload = (CheckBox) getView(R.id.cb_is_upload);
        dialogUtils = new DialogUtils(context);
        getPermission();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_idle_room_file.setLayoutManager(layoutManager);
        adapter = new FilePickerShowAdapter(context);
        // Rebuilds the whole map from files instead of removing one key, because keys carry no
        // link to list positions. When the adapter has no rows left, the checkbox and the button
        // go back to the add state.
        adapter.setOnDeleteListener(pos -> {
            path.clear();
            for (int i = 0; i < files.size(); i++) {
                // Java evaluates the long-plus-int sum before appending "", so a clock value of
                // 5000 and i = 2 gives the key "5002". Adding the index gives different keys to
                // entries made within the same millisecond.
                path.put(System.currentTimeMillis() + i + "", new File(files.get(i).getPath()));
            }
            if (adapter.getItemCount() == 0) {
                cb_is_upload.setChecked(false);
                btn_UploadOrAdd_idle.setText("添加附件");
            }
        });
        btn_UploadOrAdd_idle.setOnClickListener(v -> {
            // The action is chosen by the button's current label, so these strings must match the
            // labels set by the checkbox and delete listeners exactly.
            if (btn_UploadOrAdd_idle.getText().toString().equals("添加附件")) {
                goFilePicker();
            } else if (btn_UploadOrAdd_idle.getText().toString().equals("上传附件")) {
                // With an empty map the user only gets a prompt, and no request or progress dialog
                // is started.
                if (path.isEmpty()) {
                    showToast("请添加附件");
                } else
                    UploadFile(id, type, path);
            }
        });

        // Checking the box is the only way to reach the upload label. Unchecking it, or deleting
        // the last row, restores the add label.
        cb_is_upload.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                btn_UploadOrAdd_idle.setText("上传附件");
            } else {
                btn_UploadOrAdd_idle.setText("添加附件");
            }
        });
    }

    public void goFilePicker() {
        Intent intent = new Intent(context, FilePickerActivity.class);
        startActivityForResult(intent, REQ_CODE);
    }

    /**
     * Asks for write access to external storage. A partial grant (all == false) is reported as a
     * failure. A permanent denial sends the user to the app's system permission page.
     */
    public void getPermission() {
        XXPermissions.with(this)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            showToast("获取存储权限成功");
                        } else {
                            showToast("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予存储权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(context, permissions);
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    /**
     * Shows the progress dialog on the calling thread, then builds and posts the form on a new
     * thread. The worker thread never touches views itself; it reports back through handler
     * messages with arg1 121 (data on success) or 123 (server message on failure).
     */
    private void UploadFile(String id, String type,
                            Map<String, File> file) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            //Form请求方式
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            multipartForm.setAction(getUrl() + "/api/LeaseApp/UploadFile");
            multipartForm.setMethod("POST");
            multipartForm.setFileField(file);
            multipartForm.addNormalField("id", id);
            multipartForm.addNormalField("type", type);
            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {

                @Override
                public void OnSuccess(String string) {
                    ResultDataEntity entity = JSON.parseObject(string, ResultDataEntity.class);
                    if (entity.isSuccess()) {
                        // The progress dialog is dismissed before the message is queued, so it is
                        // gone before the result dialog appears.
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 121;
                        message.obj = entity.getData();
                        handler.sendMessage(message);
                    } else {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 123;
                        message.obj = entity.getMsg();
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void OnFail(String string) {
                    // A transport failure goes to the error display directly and sends no handler
                    // message, so neither result dialog is shown.
                    dialogUtils.showError(string);
                }
            });
        }).start();
    }
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 121) {
                new CustomeDialog(context, msg.obj.toString() + ",请查看附件列表",
                        result -> {
                            if (result) {
                                // Clearing files also clears PickerManager's list, because both
                                // names refer to the same object; notifyDataSetChanged then
                                // redraws the emptied list.
                                files.clear();
                                path.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }).setTitle("提示").show();
            }
            if (msg.arg1 == 123) {
                new CustomeDialog(context, msg.obj.toString(),
                        result -> {
                        }).setTitle("提示").show();
            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from the picker rebuilds the map from the
        // picker's current list.
        if (requestCode == REQ_CODE) {
            path.clear();
            for (int i = 0; i < PickerManager.getInstance().files.size(); i++) {
                String filePath = PickerManager.getInstance().files.get(i).getPath();
                paths.add(filePath);
                String key = System.currentTimeMillis() + i + "";
                File file = new File(PickerManager.getInstance().files.get(i).getPath());
                path.put(key, file);
            }
            // The adapter and the row-click viewer are attached only when the picker list is
            // non-empty.
            if (PickerManager.getInstance().files.size() != 0) {
                files = PickerManager.getInstance().files;
                adapter.setmDataList(files);
                recycle_idle_room_file.setAdapter(adapter);
                // Tapping a row opens the file at that position through FileDisplayUtils.
                adapter.setOnItemClickListener(position ->
                        FileDisplayUtils.getInstance().show(context, files.get(position).getPath()));
            }
        }
    }
}
