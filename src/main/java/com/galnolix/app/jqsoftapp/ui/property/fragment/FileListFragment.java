/*
 * Shows the attachments of one record, identified by the "id" and "type" fragment arguments, as a
 * vertical list fetched from the LeaseApp GetFileList endpoint. initView reads the arguments,
 * builds the list, helpers and adapter, loads the list once, and wires the adapter callbacks: a
 * tap opens an image in a pager viewer or any other file through FileDisplayUtils, and a long
 * press asks for confirmation before calling the DeleteFile endpoint. Every request shows the
 * shared progress dialog and dismisses it on success, failure and error. After a delete, the
 * result message's button reloads the list so it matches the server.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.LeaseFileAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.entity.LeaseFileEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.ImageFileter;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.kongzue.dialog.v2.MessageDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FileListFragment extends BaseFragment {
    private Context context;
    private RecyclerView recycle_file;
    private LeaseFileAdapter adapter;
    private DialogUtils dialogUtils;
    private SPUtil spUtil;
    /**
     * Both are copied from the arguments in initView and reused by every later reload and delete;
     * they stay null when no arguments were given.
     */
    private String id;
    private String type;
    /**
     * Holds the URL of the last non-image file opened; it is written only in ClickDetails.
     */
    private String filePaths;

    /**
     * Reloads the list every time the fragment becomes visible once initView has run, using the id
     * and type read from the arguments there.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && dialogUtils != null) {
            GetFileList(this.id, this.type);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lease_file;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Without arguments this block is skipped, so id and type keep their previous values,
        // which are null on first use.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.id = bundle.getString("id");
            this.type = bundle.getString("type");
        }
        context = getHoldingActivity();
        recycle_file = getView(R.id.recycle_file);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_file.setLayoutManager(manager);

        // Besides showing progress, a non-null dialogUtils is what setUserVisibleHint takes as
        // proof that initView has already run.
        dialogUtils = new DialogUtils(context);
        spUtil = new SPUtil(context);
        adapter = new LeaseFileAdapter(context);

        // The adapter is attached to the RecyclerView only when this request succeeds, so a failed
        // first load leaves the list without an adapter.
        GetFileList(id, type);

        adapter.setCallBack(new LeaseFileAdapter.OnClickCallBack() {
            @Override
            public void ClickDetails(List<LeaseFileEntity.DataEntity> list, int position) {
                //判断文件类型
                if (ImageFileter.isIMG(list.get(position).getName())) {
                    ArrayList<String> urls = new ArrayList<>();
                    // The URL is the server base plus /Upload/Files/ plus the stored name, so a
                    // file named a.jpg resolves to <base>/Upload/Files/a.jpg.
                    urls.add(getUrl() + "/Upload/Files/" + list.get(position).getName());
                    // The viewer gets a one-item list, so position 0 is the only valid start
                    // index.
                    PictureConfig config = new PictureConfig.Builder().setListData(urls)
                            .setPosition(0)
                            .setDownloadPath("pictureviewer")
                            .needDownload(true)
                            .setPlacrHolder(R.drawable.icon_default)
                            .build();
                    ImagePagerActivity.startActivity(context, config);
                } else {
                    filePaths = getUrl() + "/Upload/Files/" + list.get(position).getName();
                    FileDisplayUtils.getInstance().show(context, filePaths);
                }
            }

            @Override
            public void clickLong(LeaseFileEntity.DataEntity entity) {
                // The delete uses the tapped entity's id together with this fragment's type, and
                // the dialog closes only after the request has been sent.
                new IosDialog(context, new IosDialog.DialogClick() {
                    @Override
                    public void Confirm(AlertDialog dialog, boolean confirm) {
                        if (confirm) {
                            // Concatenating with "" turns the entity id into the String that
                            // DeleteFile sends as a query parameter.
                            DeleteFile("" + entity.getId(), type);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Cancel(AlertDialog dialog, boolean cancel) {
                        if (cancel) {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("删除提示").setMessage("是否确认删除该附件!").setSelectNegative("取消").setSelectPositive("确定").showDialog();
            }
        });
    }

    private void GetFileList(String id, String type) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetFileList").addParam("id", id)
                .addParam("type", type).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LeaseFileEntity entity = JSON.parseObject(response, LeaseFileEntity.class);
                // On success the adapter's list is replaced with the response data and the adapter
                // is set again, which redraws every row.
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    adapter.setList(entity.getData());
                    recycle_file.setAdapter(adapter);
                } else {
                    dialogUtils.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }
        });
    }

    private void DeleteFile(String id, String type) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/DeleteFile").addParam("id", id)
                .addParam("type", type).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity dataEntity = JSON.parseObject(response, ResultDataEntity.class);
                // On success the message shown is whatever text the server put in data; on a
                // failed result or a network error a fixed failure text is shown instead.
                if (dataEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    showDialogTip(dataEntity.getData());
                } else {
                    showDialogTip("删除失败！");
                    dialogUtils.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                showDialogTip("删除失败！");
            }
        });
    }

    private void showDialogTip(String msg) {
        // Closing the message reloads the list on success and failure alike, so the screen always
        // shows the server's current attachments after a delete attempt.
        MessageDialog.show(context, "消息提示", msg, "知道了", (dialog, which) -> {
            GetFileList(id, type);
        });
    }
}
