/*
 * Shows the photos attached to one repair task in a three-column grid, opens a full-screen pager
 * on tap and deletes a photo on long press after confirmation. GetTaskingRepairFileList fills
 * datas with full image URLs and dataEntities with the server records, then hands both to the
 * adapter. A successful delete posts arg1 1 to handler, which clears both lists and fetches the
 * list again so the grid shows the server's current files.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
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
import com.galnolix.app.jqsoftapp.adapter.TaskingRepairFileListAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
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

public class TaskingRepairFileListActivity extends BaseActivity {

    private RecyclerView recycle_RepairFileList;
    /**
     * Full image URLs, built by prefixing getUrl() to each file path; the list is only ever
     * appended to by the fetch, so it must be cleared before a refetch.
     */
    private final ArrayList<String> datas = new ArrayList<>();
    private List<RepairApplyFileListEntity.DataEntity> dataEntities = new ArrayList<>();
    private TaskingRepairFileListAdapter adapter;
    private DialogUtils dialogUtils;
    private String taskingId;
    /**
     * Only arg1 1 is handled. Both lists are cleared before the refetch because
     * GetTaskingRepairFileList appends to datas rather than replacing it.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                showToast("删除成功");
                datas.clear();
                dataEntities.clear();
                GetTaskingRepairFileList(taskingId);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        Intent intent = getIntent();
        // actFlag holds the task id, which is used both for the first listing and for the refetch
        // after a delete.
        taskingId = intent.getStringExtra("actFlag");
        dialogUtils = new DialogUtils(this);
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        recycle_RepairFileList = (RecyclerView) getView(R.id.recycle_RepairFileList);
        tv_center.setText("维修照片");
        layout_back.setOnClickListener(v -> {
            finish();
        });
        // Three columns; the adapter is attached to the grid only when the first list response
        // arrives.
        recycle_RepairFileList.setLayoutManager(new GridLayoutManager(this, 3));
        Divider divider = AlbumUtils.getDivider(Color.WHITE);
        recycle_RepairFileList.addItemDecoration(divider);

        // A tap opens the pager at the tapped position with the adapter's list, with downloads
        // allowed into the pictureviewer folder.
        adapter = new TaskingRepairFileListAdapter(this,
                (position, list) -> ImagePagerActivity.startActivity(this,
                        new PictureConfig.Builder()
                                .setListData(list)
                                .setPosition(position)
                                .setDownloadPath("pictureviewer")
                                .needDownload(true)
                                .setPlacrHolder(R.drawable.icon_default)
                                .build()));
        // 长按删除
        adapter.setOnItemLongClickListener(position -> showNormalDialog(position + ""));
        GetTaskingRepairFileList(taskingId);

    }

    /**
     * Shows progress, then on success adds one URL per record and pushes the URLs and the records
     * to the adapter; an empty list adds nothing and the adapter still gets the empty records.
     * Errors and failures only dismiss the progress dialog.
     */
    private void GetTaskingRepairFileList(String taskingId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/RepairApp/GetTaskingRepairFileList")
                .addParam("taskingId", taskingId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RepairApplyFileListEntity repairApplyFileListEntity = JSON.parseObject(response, RepairApplyFileListEntity.class);
                        if (repairApplyFileListEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            if (repairApplyFileListEntity.getData().size() != 0) {
                                for (int i = 0; i < repairApplyFileListEntity.getData().size(); i++) {
                                    datas.add(getUrl() + repairApplyFileListEntity.getData().get(i).getFilePath());
                                }
                            }
                            dataEntities = repairApplyFileListEntity.getData();
                            adapter.notifyDataSetChanged(datas);
                            adapter.setDataEntities(repairApplyFileListEntity.getData());
                            // setAdapter runs on every successful response, including each refetch
                            // after a delete.
                            recycle_RepairFileList.setAdapter(adapter);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * Runs without a progress dialog. Errors and any reply other than the exact success text are
     * dropped silently, which leaves the grid unchanged.
     */
    private void DeleteTaskingRepairFile(String ids) {
        OkHttpUtils.get()
                .url(getUrl() + "/api/RepairApp/DeleteTaskingRepairFile")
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
                            if (resultEntity.getData().equals("删除成功")) {
                                Message message = new Message();
                                message.arg1 = 1;
                                handler.sendMessage(message);
                            }
                        }
                    }
                });
    }

    /**
     * Confirming sends the delete for id and closes the dialog; the other button only closes it.
     */
    private void showNormalDialog(String id) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        normalDialog.setPositiveButton("确定",
                (dialog, which) -> {
                    DeleteTaskingRepairFile(id);
                    dialog.dismiss();
                });
        normalDialog.setNegativeButton("关闭",
                (dialog, which) -> dialog.dismiss());
        normalDialog.show();
    }



    @Override
    protected int getContentViewId() {
        return R.layout.activity_taskingrepairfilelist;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

}
