/*
 * Lists the construction workers for one permission id taken from the "actFlag" extra. It sets up
 * a vertical RecyclerView and an adapter given the base URL, then requests the list from the
 * server. The adapter is attached to the RecyclerView only after a non-empty list arrives; an
 * empty list shows a dialog, and confirming that dialog closes the screen. Item callbacks either
 * open a tapped photo in the full-screen viewer or open the detail screen for that worker's id.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RepairUserAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.RepairUserEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文件名: RepairUserListActivity
 * 描述: 装修人员列表
 */
public class RepairUserListActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_user_list;
    }

    /**
     * Holds this activity; used for the progress dialog, the adapter, the empty-list dialog and
     * navigation.
     */
    private Context context;
    private RecyclerView recycle_user;
    private DialogUtils dialogUtils;
    private RepairUserAdapter adapter;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();

        // Sent as the permissionId request parameter rather than as a worker id.
        String id = getIntent().getStringExtra("actFlag");

        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        recycle_user = (RecyclerView) getView(R.id.recycle_user);

        dialogUtils = new DialogUtils(context);

        tv_center.setText("施工人员信息");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_user.setLayoutManager(manager);

        adapter = new RepairUserAdapter(context);
        adapter.setUrl(getUrl());
        GetRepairUserLIst(id);

        adapter.setCallBack(new RepairUserAdapter.OnItemCallBack() {
            @Override
            public void onClick(String picurl) {
                // The viewer gets a one-item list at position 0 holding the URL that the adapter
                // reports for the tapped item.
                ArrayList<String> mData = new ArrayList<>();
                mData.add(picurl);

                PictureConfig config = new PictureConfig.Builder()
                        .setListData(mData)
                        .setPosition(0)
                        .setDownloadPath("pictureviewer")
                        .needDownload(true)
                        .setPlacrHolder(R.drawable.icon_default)
                        .build();
                ImagePagerActivity.startActivity(RepairUserListActivity.this, config);
            }

            @Override
            public void onClickDtails(String id) {
                // Opens the detail screen with the tapped worker's id, which the detail screen
                // then uses for all five of its requests.
                JumpUtil.startActToData(context, RepairUserDetailActivity.class, id, 0);
            }
        });

        layout_back.setOnClickListener(v -> finish());
    }


    /**
     * 获取施工人员信息列表
     */
    private void GetRepairUserLIst(String id) {
        // Shown before the request and dismissed in onError and in both result branches.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetRepairUserLIst")
                .addParam("permissionId", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int ids) {
                RepairUserEntity entity = JSON.parseObject(response, RepairUserEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    // For a non-empty list, the data goes to the adapter and the adapter is
                    // attached here, so the RecyclerView has no adapter until data arrives; for an
                    // empty list, a dialog reports that there are no workers.
                    if (entity.getData().size() != 0) {
                        adapter.setDataEntities(entity.getData());
                        recycle_user.setAdapter(adapter);
                    } else {
                        new CustomeDialog(context, "暂无施工人员信息", isOk -> {
                            if (isOk) {
                                finish();
                            }
                        }).setTitle("施工人员信息").show();
                    }

                } else {
                    // An unsuccessful result leaves the list without an adapter and shows no
                    // message.
                    dialogUtils.dismiss();
                }
            }
        });
    }
}
