/*
 * Shows the files attached to one idle-room application, whose id arrives as the "actFlag" extra,
 * and lets the user open or delete them. initView reads the extras, sets up the list and requests
 * the files from the server. A tap opens a file by its server URL, and a long press can delete it
 * after a confirmation dialog. Deletion results and pull-to-refresh are posted to the handler,
 * which reloads the list through GetIdleRoomFileList with the same id.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.IdleRoomFileAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.IdleRoomFileEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class IdleRoomFileOwnerActivity extends BaseActivity {
    private RecyclerView recycle_idle_file;
    private SwipeRefreshLayout refresh;
    private IdleRoomFileAdapter adapter;
    private DialogUtils dialogUtils;
    /**
     * Application id from the "actFlag" extra; it is the id parameter of every list request,
     * including reloads from the handler.
     */
    private String id;
    /**
     * Application state from the "state" extra; clickLong calls equals on it, so the launching
     * intent must supply it.
     */
    private String state;
    private SPUtil spUtil;
    private String filePaths;
    /**
     * Set to "refresh" by the pull gesture so that later loads skip the progress dialog, since the
     * swipe indicator is already showing.
     */
    private String Refresh = "";
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_idle_room_file;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        id=getIntent().getStringExtra("actFlag");
        state=getIntent().getStringExtra("state");
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        recycle_idle_file = getView(R.id.recycle_idle_file);
        refresh = getView(R.id.refresh);
        tv_center.setText("闲置附件");
        dialogUtils = new DialogUtils(this);
        spUtil=new SPUtil(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_idle_file.setLayoutManager(layoutManager);
        adapter=new IdleRoomFileAdapter(this);
        // The request runs asynchronously; the adapter is attached to the RecyclerView only when a
        // successful response arrives.
        GetIdleRoomFileList(id);
        adapter.setCallBack(new IdleRoomFileAdapter.OnClickCallBack() {
            @Override
            public void click(IdleRoomFileEntity.DataEntity dataEntity) {
                // The tapped file name is stored in SPUtil under "address" before the file is
                // shown.
                spUtil.put("address",dataEntity.getFileName());
                // The URL is the base URL, then the upload folder, then the stored name: a file
                // named "a.pdf" gives getUrl() + "/Upload/IdleRoomFile/a.pdf".
                filePaths=getUrl()+"/Upload/IdleRoomFile/"+dataEntity.getFileName();
                FileDisplayUtils.getInstance().show(IdleRoomFileOwnerActivity.this, filePaths);
            }

            @Override
            public void clickLong(IdleRoomFileEntity.DataEntity dataEntity) {
                // Deletion is offered only while the application is in one of these three states;
                // a long press in any other state does nothing.
                if(state.equals("待受理")||state.equals("待签字")||state.equals("否定")){
                    showNormalDialog(dataEntity.getId()+"");
                }

            }
        });
        layout_back.setOnClickListener(view -> {
            finish();
        });
        initPullRefresh();
    }
    private void GetIdleRoomFileList(String id){
        if(!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/IdleRoomApp/GetIdleRoomFileList")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        String error=validateError(e, response);
                        dialogUtils.showError(error);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On success the adapter gets the new list and is set on the RecyclerView
                        // again, and the swipe indicator is stopped.
                        IdleRoomFileEntity entity = JSON.parseObject(response, IdleRoomFileEntity.class);
                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            adapter.setList(entity.getData());
                            recycle_idle_file.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        }else{
                            // A response with success false shows a warning and leaves the current
                            // list in place.
                            dialogUtils.showWarning();
                        }
                    }
                });
    }
    /**
     * Here id is the file record's id taken from the long-pressed entry, not the application id
     * held in the field.
     */
    private void DeleteIdleRoomFile(String id){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/IdleRoomApp/DeleteIdleRoomFile")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        String error=validateError(e, response);
                        dialogUtils.showError(error);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            // The server's message is passed to the handler with code 10, which
                            // shows it and reloads the list once the user confirms.
                            Message msg=new Message();
                            msg.arg1=10;
                            msg.obj=entity.getData();
                            handler.sendMessage(msg);
                        }else{
                            dialogUtils.showWarning();
                        }
                    }
                });
    }
    private void showNormalDialog(String id){
        AlertDialog.Builder normalDialog=new AlertDialog.Builder(this);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        normalDialog.setPositiveButton("确定",
                (dialog, which) -> {
                    // The delete request is sent only from the positive button; "关闭" only closes
                    // the dialog.
                    DeleteIdleRoomFile(id);
                });
        normalDialog.setNegativeButton("关闭",
                (dialog, which) -> {
                    dialog.dismiss();
                });
        normalDialog.show();
    }
    private void initPullRefresh() {
        //设置监听器
        refresh.setOnRefreshListener(() -> {
            // The flag is set before the message is posted, so the reload it triggers already
            // skips the progress dialog.
            Refresh="refresh";
            Message msg=new Message();
            msg.arg1=11;
            handler.sendMessage(msg);
        });
    }
    /**
     * Code 11 (pull-to-refresh) reloads the list, and code 10 (delete done) shows the server
     * message. Because it is created as a field of the activity, the handler runs on the main
     * thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1==11){
                GetIdleRoomFileList(id);
            }
            if(msg.arg1==10){
                String s = msg.obj.toString();
                new CustomeDialog(IdleRoomFileOwnerActivity.this, s, flag -> {
                    // The list is reloaded only when the result dialog reports true.
                    if (flag) {
                        GetIdleRoomFileList(id);
                    }
                })
                        .setTitle("删除提示")
                        .show();
            }
        }
    };
}
