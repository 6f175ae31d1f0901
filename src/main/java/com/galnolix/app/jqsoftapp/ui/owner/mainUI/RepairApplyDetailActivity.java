/*
 * Shows one repair application's details and its attached image files, and lets the user delete a
 * file by long press. initView reads the application id from the "actFlag" intent extra and starts
 * two independent requests: the detail request fills the text views through setData, and the
 * file-list request turns each file path into a full URL in data and hands it to the adapter. A
 * tap opens a paged image viewer over those URLs. A long press asks for confirmation and sends a
 * delete request, and a success reply reaches the handler, which clears the lists and reloads the
 * file list.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RepairApplyFileDeleteAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.RepairApplyDetailEntity;
import com.galnolix.app.jqsoftapp.entity.RepairApplyFileListEntity;
import com.galnolix.app.jqsoftapp.entity.ResultEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.yanzhenjie.album.util.AlbumUtils;
import com.yanzhenjie.album.widget.divider.Divider;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RepairApplyDetailActivity extends BaseActivity {
    private DialogUtils dialogUtils;
    private LinearLayout layout_back;
    private TextView
            tv_title,
            tv_repair_room,
            tv_repairNo,
            tv_repairUser,
            tv_repairDate,
            tv_planDate,
            tv_repairType,
            tv_repair_item,
            tv_repairPhone,
            tv_reasons,
            tv_remark;
    private RecyclerView recycle_ApplyFile;
    private RepairApplyFileDeleteAdapter adapter;
    /**
     * Full image URLs, one per file, in server order. The file-list callback only appends to this
     * list, so it must be cleared before each reload or entries would repeat.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Replaced by the server's file list on each successful load, and cleared together with data
     * after a successful delete.
     */
    private List<RepairApplyFileListEntity.DataEntity> dataEntities = new ArrayList<>();
    /**
     * Application id taken from the intent. It is used for the detail query, the file query and
     * the reload after a delete.
     */
    private String id;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        dialogUtils = new DialogUtils(this);
        id = getIntent().getStringExtra("actFlag");//Id
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);

        tv_repair_room = (TextView) getView(R.id.tv_repair_room);
        tv_repairNo = (TextView) getView(R.id.tv_repairNo);
        tv_repairUser = (TextView) getView(R.id.tv_repairUser);
        tv_repairDate = (TextView) getView(R.id.tv_repairDate);
        tv_planDate = (TextView) getView(R.id.tv_planDate);
        tv_repairType = (TextView) getView(R.id.tv_repairType);
        tv_repair_item = (TextView) getView(R.id.tv_repair_item);
        tv_repairPhone = (TextView) getView(R.id.tv_repairPhone);
        tv_reasons = (TextView) getView(R.id.tv_reasons);
        tv_remark = (TextView) getView(R.id.tv_remark);
        recycle_ApplyFile = (RecyclerView) getView(R.id.recycle_ApplyFile);

        tv_title.setText("报修申请详细信息");
        layout_back.setOnClickListener(v -> {
            finish();
        });

        // Files are shown three per row, with white dividers between cells.
        recycle_ApplyFile.setLayoutManager(new GridLayoutManager(this, 3));
        Divider divider = AlbumUtils.getDivider(Color.WHITE);
        recycle_ApplyFile.addItemDecoration(divider);
        // The detail request is not ordered against the file request below; each callback updates
        // only its own views.
        GetRepairApplyDetail(id);
        // A tap passes the clicked position and the URL list. The URLs are copied into a new
        // ArrayList and the viewer opens at that position, with downloading enabled into
        // "pictureviewer". An empty list opens nothing.
        adapter = new RepairApplyFileDeleteAdapter(this, (position, ds) -> {
            if (ds.size() != 0) {
                ArrayList<String> lists = new ArrayList<>();
                for (int i = 0; i < ds.size(); i++) {
                    lists.add(ds.get(i));
                }
                ImagePagerActivity.startActivity(RepairApplyDetailActivity.this, new PictureConfig.Builder()
                        .setListData(lists)
                        .setPosition(position)
                        .setDownloadPath("pictureviewer")
                        .needDownload(true)
                        .setPlacrHolder(R.drawable.icon_default)
                        .build());
            }
        });
        // The adapter hands in the long-pressed file's id, turned into text and passed on. The
        // confirm button sends that same text as the ids parameter of the delete request.
        adapter.setOnItemLongClickListener(fId -> {
            showNormalDialog("" + fId);
        });
        // This request comes after the adapter is built because its callback calls adapter methods
        // and attaches the adapter.
        GetRepairApplyFileList(id);
    }

    //报修申请详细信息查询
    private void GetRepairApplyDetail(String id) {
        // The progress dialog closes on either result flag. On a network error, showError replaces
        // it with the message from validateError.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/RepairApp/GetRepairApplyDetail")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RepairApplyDetailEntity repairApplyDetailEntity = JSON.parseObject(response, RepairApplyDetailEntity.class);
                        if (repairApplyDetailEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // When data is null the success path leaves every field blank.
                            if (repairApplyDetailEntity.getData() != null) {
                                setData(repairApplyDetailEntity.getData());
                            }
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    //查询报修申请文件
    private void GetRepairApplyFileList(String applyId) {
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/RepairApp/GetRepairApplyFileList")
                .addParam("applyId", applyId)
                .build()
                .execute(new StringCallback() {
                    // Network errors are ignored, so the grid keeps whatever it showed before.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RepairApplyFileListEntity repairApplyFileListEntity = JSON.parseObject(response, RepairApplyFileListEntity.class);
                        if (repairApplyFileListEntity.isSuccess()) {
                            // Each URL is the base URL followed by the file path. For example,
                            // base "B" and path "/up/1.jpg" give "B/up/1.jpg".
                            if (repairApplyFileListEntity.getData().size() != 0) {
                                for (int i = 0; i < repairApplyFileListEntity.getData().size(); i++) {
                                    data.add(getUrl() + repairApplyFileListEntity.getData().get(i).getFilePath());
                                }
                            }
                            dataEntities = repairApplyFileListEntity.getData();
                            // The adapter receives both the URL list and the entity list. The grid
                            // is attached only here, after the first successful load.
                            adapter.notifyDataSetChanged(data);
                            adapter.setDataEntities(repairApplyFileListEntity.getData());
                            recycle_ApplyFile.setAdapter(adapter);
                        }

                    }
                });
    }

    //删除申请文件
    private void DeleteRepairApplyFile(String ids) {
        // ids is the text built from the long-pressed file id. Network errors are ignored and
        // nothing is refreshed.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/RepairApp/DeleteRepairApplyFile")
                .addParam("ids", ids)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultEntity resultEntity = JSON.parseObject(response, ResultEntity.class);
                        if (resultEntity.isSuccess()) {
                            // The refresh runs only when the reply's data is exactly "删除成功". Any
                            // other success text leaves the grid as it was.
                            if (resultEntity.getData().equals("删除成功")) {
                                Message msg = new Message();
                                msg.arg1 = 1;
                                handler.sendMessage(msg);//删除成功，刷新数据
                            }
                        }
                    }
                });
    }

    /**
     * Receives the delete result on the main thread. arg1 of 1 means deleted: it shows a toast,
     * clears both lists so the reload does not append to old URLs, and requests the file list
     * again. notifyDataSetChanged runs right after the request is sent, before its reply arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                showToast("删除成功");
                data.clear();
                dataEntities.clear();
                GetRepairApplyFileList(id);
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void setData(RepairApplyDetailEntity.DataEntity data) {
        tv_repair_room.setText(data.getRoomName());
        tv_repairNo.setText(data.getApplyNo());
        tv_repairUser.setText(data.getCustomerName());
        tv_repairDate.setText(data.getApplyDate());
        tv_planDate.setText(data.getPlanDate());
        tv_repairType.setText(data.getRepairType());
        tv_repair_item.setText(data.getRepairItems());
        tv_repairPhone.setText(data.getPhone());
        tv_reasons.setText(data.getRepairContent());
        tv_remark.setText(data.getRemark());
    }

    /**
     * The confirm button sends the delete for this id and closes the dialog. The close button only
     * dismisses it, so nothing is sent.
     */
    private void showNormalDialog(String id) {
        /* @setIcon 设置对话框图标
         * @setTitle 设置对话框标题
         * @setMessage 设置对话框消息提示
         */
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        normalDialog.setPositiveButton("确定",
                (dialog, which) -> {
                    DeleteRepairApplyFile(id);
                    dialog.dismiss();
                });
        normalDialog.setNegativeButton("关闭",
                (dialog, which) -> {
                    dialog.dismiss();
                });
        normalDialog.show();

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_apply_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
