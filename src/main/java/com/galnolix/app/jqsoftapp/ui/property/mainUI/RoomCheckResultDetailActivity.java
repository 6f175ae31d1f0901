/*
 * Shows the stored result of one acceptance item for a room handover. It reads identifiers from
 * the launching intent and fetches the item from the server, then fills the result text, the
 * remark and a three-column image grid. initView starts GetYSXM, and its success callback hands
 * the parsed entity to setView. Tapping a picture opens a pager viewer at that picture. When the
 * isCheck extra is false, a long press asks for confirmation and calls DeleteYSXMImg; confirming
 * the server's reply dialog runs GetYSXM again to refresh the grid.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CheckResultDetailAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.YSXMEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.yanzhenjie.album.util.AlbumUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class RoomCheckResultDetailActivity extends BaseActivity {


    private Context context;
    private DialogUtils dialogUtils;
    /**
     * roomId, customerId, takeDate and ysxmId are kept in fields rather than locals because the
     * reload after a deletion sends them again.
     */
    private String roomId;
    private String customerId;
    private String takeDate;
    private String ysxmId;
    private LinearLayout layoutBack;
    private TextView tvCenter;
    private TextView tvYsxm;
    private TextView tvResult;
    private TextView tvRemark;
    private RecyclerView recyclePic;
    private Button btnCommit;
    /**
     * Sent to the server as the "id" query parameter of GetYSXM.
     */
    private String enterID;
    /**
     * Defaults to true when the extra is absent, so deleting by long press is only offered when
     * the caller explicitly passes false.
     */
    private boolean isCheck;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        dialogUtils = new DialogUtils(context);

        roomId = getIntent().getStringExtra("roomId");
        customerId = getIntent().getStringExtra("customerId");
        takeDate = getIntent().getStringExtra("takeDate");
        ysxmId = getIntent().getStringExtra("ysxmId");
        String ysxm = getIntent().getStringExtra("ysxm");
        enterID = getIntent().getStringExtra("enterID");
        isCheck = getIntent().getBooleanExtra("isCheck", true);

        layoutBack = findViewById(R.id.layout_back);
        tvCenter = findViewById(R.id.tv_center);
        tvYsxm = findViewById(R.id.tv_ysxm);
        tvResult = findViewById(R.id.tv_result);
        tvRemark = findViewById(R.id.tv_remark);
        recyclePic = findViewById(R.id.recycle_pic);
        btnCommit = findViewById(R.id.btn_commit);

        tvCenter.setText("验收项目详情");
        layoutBack.setOnClickListener((v) -> {
            finish();
        });

        //得到验收项目信息
        tvYsxm.setText(ysxm);
        tvYsxm.setTextColor(getResources().getColor(R.color.color1));
        GetYSXM(roomId, customerId, takeDate, ysxmId, enterID);
        // The commit button is hidden as soon as the view is set up.
        btnCommit.setVisibility(View.GONE);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_acceptance_result_detail;
    }

    @Override
    protected int getFragmentContentId() {
        // Zero tells BaseActivity there is no fragment container in this layout.
        return 0;
    }

    /**
     * Indexed by the server's ysResult minus one, so 1 shows "符合标准" and 3 shows "无此项"; a value
     * outside 1 to 3 throws ArrayIndexOutOfBoundsException.
     */
    private final String[] YsResult = {"符合标准", "不符合标准", "无此项"};

    private void setView(YSXMEntity ysxmEntity) {
        // Only the first element of the data list is displayed; any further elements are ignored.
        tvResult.setText(YsResult[ysxmEntity.getData().get(0).getYsResult() - 1]);
        tvRemark.setText(ysxmEntity.getData().get(0).getYsRemark());

        // setView runs again after each deletion reload, and each run installs a new layout
        // manager and adapter, so the grid is rebuilt from the fresh response.
        recyclePic.setLayoutManager(new GridLayoutManager(context, 3));
        recyclePic.addItemDecoration(AlbumUtils.getDivider(Color.WHITE));
        ArrayList<String> listThumbPic = new ArrayList<>();
        for (int i = 0; i < ysxmEntity.getData().get(0).getYsImgList().size(); i++) {
            // Each URL is the base URL plus "/Upload/Images/" plus the image name, so an image
            // named a.jpg becomes getUrl() + "/Upload/Images/a.jpg". Positions follow YsImgList,
            // so a grid index matches both lists.
            listThumbPic.add(getUrl() + "/Upload/Images/" + ysxmEntity.getData().get(0).getYsImgList().get(i).getImgName());
        }
        CheckResultDetailAdapter adapter = new CheckResultDetailAdapter(context, new CheckResultDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<String> urlList) {
                // The viewer receives the adapter's URL list and opens at the tapped position,
                // with downloading enabled into the "pictureviewer" path.
                PictureConfig pictureConfig = new PictureConfig.Builder()
                        .setListData(urlList)
                        .setPosition(position)
                        .setDownloadPath("pictureviewer")
                        .needDownload(true)
                        .setPlacrHolder(R.drawable.icon_default)
                        .build();
                ImagePagerActivity.startActivity(context, pictureConfig);
            }

            @Override
            public void OnItemLongClick(String ImgId, String ImgName) {
                // In check mode a long press does nothing, so images can only be deleted when
                // isCheck is false.
                if (!isCheck) {
                    showNormalDialog(ImgId, ImgName);
                }
            }
        }, getUrl());
        // The image entries and their URLs are passed together and in the same order, so each cell
        // can report its own id and name on a long press.
        adapter.notifyDataSetChanged(ysxmEntity.getData().get(0).getYsImgList(), listThumbPic);
        recyclePic.setAdapter(adapter);
    }

    //获取验收项目
    private void GetYSXM(String roomId, String customerId, String takeDate, String ysxmId, String id) {
        // The progress dialog opens before the request; each callback branch dismisses it, whether
        // the request succeeds or fails.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerTakeRoomApp/GetYSXM")
                .addParam("roomId", roomId)
                .addParam("customerId", customerId)
                .addParam("takeDate", takeDate)
                .addParam("ysxmId", ysxmId)
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // If the flag is true but the data list is empty, the views keep whatever
                        // they showed before.
                        YSXMEntity ysxmEntity = JSON.parseObject(response, YSXMEntity.class);
                        if (ysxmEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            if (ysxmEntity.getData().size() != 0) {
                                setView(ysxmEntity);
                            }
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    private void showNormalDialog(String ImgId, String ImgName) {
        // Only the positive button triggers the deletion request; the negative button just closes
        // the dialog.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        normalDialog.setPositiveButton("确定",
                (dialog, which) -> {
                    //删除图片
                    DeleteYSXMImg(ImgId, ImgName);
                });
        normalDialog.setNegativeButton("关闭",
                (dialog, which) -> {
                    dialog.dismiss();
                });
        // 显示
        normalDialog.show();
    }

    /**
     * Deletes one image by id and name through a GET request. On success it shows the server's
     * message, and the item is reloaded only if that dialog reports true; on failure it just
     * closes the progress dialog.
     */
    private void DeleteYSXMImg(String ImgId, String ImgName) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerTakeRoomApp/DeleteYSXMImg")
                .addParam("imgId", ImgId)
                .addParam("imgName", ImgName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            CustomeDialog dialog = new CustomeDialog(context, resultEntity.getMsg(), (result) -> {
                                if (result) {
                                    // Reloads with the same stored identifiers so the grid no
                                    // longer shows the removed image.
                                    GetYSXM(roomId, customerId, takeDate, ysxmId, enterID);
                                }
                            });
                            dialog.setTitle("删除提示").show();
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

}
