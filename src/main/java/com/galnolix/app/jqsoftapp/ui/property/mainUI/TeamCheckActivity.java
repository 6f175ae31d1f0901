/*
 * Shows the acceptance-team photos for one room, customer and date as a three-column image grid,
 * and opens a paged picture viewer on tap. initView reads the three intent extras, wires the views
 * and sends the first GetYSXZ request, then builds the adapter that the response callback later
 * fills. Each successful response appends image URLs to the shared datas list, replaces
 * dataEntities and hands both to the adapter. Pull-to-refresh clears both lists, sets the Refresh
 * flag so later requests skip the progress dialog, and requests again.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CheckDetailAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.YSXZEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.yanzhenjie.album.util.AlbumUtils;
import com.yanzhenjie.album.widget.divider.Divider;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 查看验收小组
 */

public class TeamCheckActivity extends BaseActivity {
    private RecyclerView recycleAcceptancePic;
    private CheckDetailAdapter mAdapter;
    /**
     * Holds one full image URL per item of each successful response; it is appended to, not
     * replaced, so only the refresh listener empties it.
     */
    private final List<String> datas = new ArrayList<>();
    private DialogUtils dialogUtil;
    private SwipeRefreshLayout refresh;//下拉刷新
    private String customerId;//客户id
    private String roomId;//房间id
    private String takeDate;//时间
    private List<YSXZEntity.DataEntity> dataEntities = new ArrayList<>();
    /**
     * Set to "refresh" on the first pull and never reset, so after one pull no later request shows
     * the progress dialog.
     */
    private String Refresh = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_acceptance_team_check;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        roomId = getIntent().getStringExtra("actFlag");
        customerId = getIntent().getStringExtra("customerId");
        takeDate = getIntent().getStringExtra("time");
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        recycleAcceptancePic = (RecyclerView) findViewById(R.id.recycle_acceptance_pic);
        tv_center.setText("查看验收小组");
        dialogUtil = new DialogUtils(this);
        // Three images per row; the white divider from AlbumUtils separates the cells.
        recycleAcceptancePic.setLayoutManager(new GridLayoutManager(this, 3));
        Divider divider = AlbumUtils.getDivider(Color.WHITE);
        recycleAcceptancePic.addItemDecoration(divider);
        // The request is sent before mAdapter is assigned below; the callback only reads mAdapter
        // once the response arrives.
        GetYSXZ(roomId, customerId, takeDate);
        mAdapter = new CheckDetailAdapter(this, (position, data) -> {
            // Copies the tapped data into an ArrayList, the type passed to setListData, so the
            // viewer pages through every image starting at the tapped position.
            ArrayList<String> list = new ArrayList<>(data);
            ImagePagerActivity.startActivity(this, new PictureConfig.Builder()
                    .setListData(list)
                    .setPosition(position)
                    .setDownloadPath("pictureviewer")
                    .needDownload(true)
                    .setPlacrHolder(R.drawable.icon_default)
                    .build());
        });
        mAdapter.setOnItemLongClickListener(data -> {
            //长按图片

        });
        initPullRefresh();
        layout_back.setOnClickListener(v -> {
            finish();

        });
    }

    /**
     * 根据房间id、客户id、日期获取验收小组图片
     */
    private void GetYSXZ(String roomId, String customerId, String takeDate) {
        // Only loads started before any pull-down show the modal dialog; refreshes rely on the
        // swipe spinner instead.
        if (!Refresh.equals("refresh")) {
            dialogUtil.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetYSXZ")
                .addParam("roomId", roomId)
                .addParam("customerId", customerId)
                .addParam("takeDate", takeDate)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                dialogUtil.dismiss();

            }

            @Override
            public void onResponse(String s, int i) {
                YSXZEntity ysxzEntity = JSON.parseObject(s, YSXZEntity.class);
                if (ysxzEntity.isSuccess()) {
                    dialogUtil.dismiss();
                    for (int j = 0; j < ysxzEntity.getData().size(); j++) {
                        // The server returns only image names, so each URL is getUrl() followed by
                        // /Upload/Images/ and the name, for example name a.jpg gives the base URL
                        // plus /Upload/Images/a.jpg.
                        datas.add(getUrl() + "/Upload/Images/" + ysxzEntity.getData().get(j).getImgName());
                    }
                    // Replaces the list object, so a later clear() in the refresh listener empties
                    // this response's list rather than the initial empty one.
                    dataEntities = ysxzEntity.getData();
                    mAdapter.setDataEntities(dataEntities);
                    mAdapter.notifyDataSetChanged(datas);
                    // Runs on every successful response and attaches the same adapter instance
                    // again.
                    recycleAcceptancePic.setAdapter(mAdapter);
                    // Stops the pull-down spinner once the new data is shown.
                    refresh.setRefreshing(false);

                }else{
                    // A response without success only closes the dialog and leaves the current
                    // grid unchanged.
                    dialogUtil.dismiss();
                }
            }
        });
    }

    private void initPullRefresh() {
        //监听下拉刷新
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            dataEntities.clear();
            datas.clear();
            GetYSXZ(roomId, customerId, takeDate);
            // Redraws the grid at once, before the new response arrives.
            mAdapter.notifyDataSetChanged();
        });
    }
}
