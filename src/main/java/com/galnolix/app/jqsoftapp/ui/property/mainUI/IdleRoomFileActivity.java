/*
 * Lists the attachment files of one idle-room record, identified by the actFlag extra of the
 * launching intent, and reloads them on pull-to-refresh. GetIdleRoomFileList fetches the list and,
 * on success, replaces the adapter's rows. Tapping a row builds the file's server address and
 * hands it to FileDisplayUtils for display.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.IdleRoomFileAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.IdleRoomFileEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 闲置附件界面
 */
public class IdleRoomFileActivity extends BaseActivity {
    private RecyclerView recycle_idle_file;
    private IdleRoomFileAdapter adapter;
    private DialogUtils dialogUtils;
    /**
     * Record id read from the actFlag extra and sent as the id parameter of every request.
     */
    private String id;
    private SwipeRefreshLayout refresh;
    /**
     * Set to "refresh" by pull-to-refresh. No code here sets it back, so every later load also
     * skips the progress dialog.
     */
    private String Refresh="";
    private String filePaths;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_idle_room_file;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        //设置状态栏颜色
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        id = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back=(LinearLayout)getView(R.id.layout_back);
        TextView tv_center=(TextView)getView(R.id.tv_center);
        recycle_idle_file=(RecyclerView)getView(R.id.recycle_idle_file);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        tv_center.setText("闲置附件");

        dialogUtils=new DialogUtils(this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_idle_file.setLayoutManager(linearLayoutManager);
        adapter = new IdleRoomFileAdapter(this);
        // The first load starts before the click callback is set; this works because the adapter
        // is attached to the RecyclerView only inside the response.
        GetIdleRoomFileList(id);
        adapter.setCallBack(new IdleRoomFileAdapter.OnClickCallBack() {

            @Override
            public void click(final IdleRoomFileEntity.DataEntity entity) {
               // Builds the file's address from the server base URL, the fixed upload folder and
               // the row's file name.
               filePaths=getUrl()+"/Upload/IdleRoomFile/"+entity.getFileName();
                FileDisplayUtils.getInstance().show(IdleRoomFileActivity.this, filePaths);
            }

            @Override
            public void clickLong(IdleRoomFileEntity.DataEntity entity) {
            }
        });

        //返回
        layout_back.setOnClickListener(v -> {
            finish();
        });
        initPullRefresh();
    }
    /**
     * Fetches the record's file list with a single id parameter. Success replaces the rows and
     * attaches the adapter; any outcome dismisses the progress dialog and stops the refresh
     * indicator.
     */
    private void GetIdleRoomFileList(String fileId) {
        if(!Refresh.equals("refresh")){
            dialogUtils.showProgressDialog();
        }

        String url=this.getUrl() + "/api/IdleRoomApp/GetIdleRoomFileList";
        OkHttpUtils.get().url(url).addParam("id",fileId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
                refresh.setRefreshing(false);
            }
            @Override
            public void onResponse(String response, int id) {
                IdleRoomFileEntity idleRoomFileEntity= JSON.parseObject(response,IdleRoomFileEntity.class);
                if(idleRoomFileEntity.isSuccess()){
                    dialogUtils.dismiss();
                    adapter.setList(idleRoomFileEntity.getData());
                    // Setting the adapter here, rather than in initView, keeps the list empty
                    // until the first successful reply.
                    recycle_idle_file.setAdapter(adapter);
                    refresh.setRefreshing(false);
                }else{
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }
    /**
     * 下拉刷新
     */
    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            // Marks the load as a refresh so that only the swipe indicator shows, then reloads the
            // same record's files.
            Refresh="refresh";
            GetIdleRoomFileList(id);
        });
    }
}
