/*
 * Shows the photos attached to one acceptance check and lets the user delete them. The check id
 * comes from the "actFlag" extra. The list request prefixes each returned file path with getUrl()
 * to form a full address, then gives those addresses and the raw entries to a three-column grid
 * adapter. Tapping a photo opens a paged full-size viewer at that position with downloading
 * enabled. A long press asks for confirmation before sending the file's id to the delete endpoint,
 * and a confirmed deletion reaches the handler, which empties both lists and reloads from the
 * server.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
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

public class CheckRepairFileListActivity extends BaseActivity {
    private RecyclerView recycle_RepairFileList;
    /**
     * Full image addresses in server order; the load appends to this list, so it must be emptied
     * before each reload or entries would repeat.
     */
    private final ArrayList<String> datas = new ArrayList<>();
    private TaskingRepairFileListAdapter adapter;
    /**
     * Entries from the last successful list reply, replaced on each load.
     */
    private List<RepairApplyFileListEntity.DataEntity> dataEntities = new ArrayList<>();
    private DialogUtils dialogUtils;
    private String checkId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_taskingrepairfilelist;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        checkId = getIntent().getStringExtra("actFlag");
        dialogUtils = new DialogUtils(this);
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        recycle_RepairFileList = (RecyclerView) getView(R.id.recycle_RepairFileList);
        tv_center.setText("验收照片");

        layout_back.setOnClickListener(v -> finish());

        recycle_RepairFileList.setLayoutManager(new GridLayoutManager(this, 3));
        Divider divider = AlbumUtils.getDivider(Color.WHITE);
        recycle_RepairFileList.addItemDecoration(divider);

        // The click callback receives a position and a list of addresses and opens the viewer
        // starting at that position.
        adapter = new TaskingRepairFileListAdapter(this, (position, datas1) -> {
            PictureConfig config = new PictureConfig.Builder()
                    .setListData(datas1)//图片集合
                    .setPosition(position)//图片下标（从第position张图片开始浏览）
                    .setDownloadPath("pictureviewer")//图片下载地址（自定义)
                    .needDownload(true)//开启下载图片功能（使用默认下载地址
                    .setPlacrHolder(R.drawable.icon_default)//占位符
                    .build();
            //跳转到查看大图页面
            ImagePagerActivity.startActivity(CheckRepairFileListActivity.this, config);
        });
        // The long-pressed file's id, turned into text, is what DeleteCheckRepairFile sends as the
        // ids parameter.
        adapter.setOnItemLongClickListener(id -> showNormalDialog(id + ""));
        GetCheckRepairFileList(checkId);
    }

    /**
     * On a success reply it appends one address per entry to datas, then passes the addresses and
     * entries to the adapter and attaches it to the grid again; an empty data list adds nothing. A
     * failure reply only dismisses progress, and a transport error shows the message from
     * validateError.
     */
    private void GetCheckRepairFileList(String checkId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/RepairApp/GetCheckRepairFileList")
                .addParam("checkId", checkId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String s, int i) {
                RepairApplyFileListEntity entity = JSON.parseObject(s, RepairApplyFileListEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    if (entity.getData().size() != 0) {
                        for (int j = 0; j < entity.getData().size(); j++) {
                            // With getUrl() returning U and a path "/f.jpg", the address becomes U
                            // followed by "/f.jpg"; no separator is added.
                            datas.add(getUrl() + entity.getData().get(j).getFilePath());
                        }
                    }
                    dataEntities = entity.getData();
                    adapter.notifyDataSetChanged(datas);
                    adapter.setDataEntities(entity.getData());
                    recycle_RepairFileList.setAdapter(adapter);
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * 删除图片
     *
     * @param ids
     */
    private void DeleteCheckRepairFile(String ids) {
        // Posts to the handler only when the reply reports success and its data is exactly the
        // text 删除成功; any other reply or a transport error does nothing.
        OkHttpUtils.get().url(getUrl() + "/api/RepairApp/DeleteCheckRepairFile")
                .addParam("ids", ids)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                ResultEntity entity = JSON.parseObject(s, ResultEntity.class);
                if (entity.isSuccess() && entity.getData().equals("删除成功")) {
                    Message message = new Message();
                    message.arg1 = 1;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int i) {

            }
        });
    }

    /**
     * Confirmation dialog: only the positive button sends the delete, and both buttons close the
     * dialog.
     */
    private void showNormalDialog(String ids) {
        /* @setIcon 设置对话框图标
         * @setTitle 设置对话框标题
         * @setMessage 设置对话框消息提示
         * setXXX方法返回Dialog对象，因此可以链式设置属性
         */
        final android.support.v7.app.AlertDialog.Builder normalDialog = new android.support.v7.app.AlertDialog.Builder(this);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        normalDialog.setPositiveButton("确定",
                (dialog, which) -> {
                    DeleteCheckRepairFile(ids);
                    dialog.dismiss();
                });
        normalDialog.setNegativeButton("关闭",
                (dialog, which) -> dialog.dismiss());
        // 显示
        normalDialog.show();
    }

    /**
     * Runs on the main looper; arg1 1 marks a finished delete. Both lists are cleared before
     * reloading because the load appends to datas.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                showToast("删除成功");
                datas.clear();
                dataEntities.clear();
                GetCheckRepairFileList(checkId);
                // Runs right after the reload request is sent, before its reply arrives; the reply
                // refreshes the adapter again with the new list.
                adapter.notifyDataSetChanged();
            }
        }
    };
}
