/*
 * Shows one renovation worker's details. It reads a worker id from the "actFlag" intent extra and
 * sends five independent GET requests: one for the text record, and four for images chosen by a
 * type code from 1 to 4 (avatar, ID copy, ID front, ID back). Each image response either shows a
 * bundled default drawable or loads the server file with Glide. A loaded image also gets a tap
 * that opens the full-screen picture viewer and a long press that offers deletion. A confirmed
 * delete calls the delete endpoint and passes the outcome to the handler as a Message. After a
 * success dialog is confirmed, the four image requests run again with the same id and type codes.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CircleImageView;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.RepairUserDetailEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.UserImgEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文件名: RepairUserDetailActivity
 * 描述: 装修人员详情
 */
public class RepairUserDetailActivity extends BaseActivity {

    /**
     * Views are looked up once in initView before any request is sent, and are written later by
     * the network callbacks.
     */
    private CircleImageView iv_user;
    /**
     * Read-only display fields written only by setView; they keep their layout defaults if the
     * detail request fails or reports no success.
     */
    private TextView et_name, et_sex, et_phone, et_isHaveMoney, et_ID, et_address, et_inOutNo, et_nativePlace, et_remark;
    /**
     * The three ID document images, paired with type codes 2, 3 and 4 in the image requests and in
     * the delete request.
     */
    private ImageView iv_copies, iv_front, iv_side;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_user_details;
    }

    /**
     * Worker id from the "actFlag" extra, set before any request is sent; the handler reuses it to
     * reload the images after a delete.
     */
    private String id;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // The same id is passed to the detail request and to all four image requests below.
        id = getIntent().getStringExtra("actFlag");

        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);

        iv_user = (CircleImageView) getView(R.id.iv_user);
        et_name = (TextView) getView(R.id.et_name);
        et_sex = (TextView) getView(R.id.et_sex);
        et_phone = (TextView) getView(R.id.et_phone);
        et_isHaveMoney = (TextView) getView(R.id.et_isHaveMoney);
        et_ID = (TextView) getView(R.id.et_ID);
        et_address = (TextView) getView(R.id.et_address);
        et_inOutNo = (TextView) getView(R.id.et_inOutNo);
        et_nativePlace = (TextView) getView(R.id.et_nativePlace);
        et_remark = (TextView) getView(R.id.et_remark);

        iv_copies = (ImageView) getView(R.id.iv_copies);
        iv_front = (ImageView) getView(R.id.iv_front);
        iv_side = (ImageView) getView(R.id.iv_side);

        tv_center.setText("装修人员详细信息");
        // Must exist before GetRepairUserDetail runs, because that method shows the progress
        // dialog straight away.
        dialogUtils = new DialogUtils(this);

        // The five requests have no ordering between them, and only the detail request shows the
        // progress dialog, so images may still be loading after it closes.
        GetRepairUserDetail(id);
        GetUserImg(id, "1");
        GetUserImgCopy(id, "2");
        GetUserImgFront(id, "3");
        GetUserImgSide(id, "4");

        layout_back.setOnClickListener(v -> finish());
    }

    /**
     * Shared by the detail and delete requests; each one shows it when it starts and dismisses it
     * in onError and in both result branches.
     */
    private DialogUtils dialogUtils;

    /**
     * Copies nine text fields from the response's data object into the views; precondition:
     * entity.getData() is non-null, and the caller only calls this after isSuccess() is true.
     */
    private void setView(RepairUserDetailEntity entity) {
        et_name.setText(entity.getData().getUserName());
        et_sex.setText(entity.getData().getUserSex());
        et_phone.setText(entity.getData().getPhone());
        et_isHaveMoney.setText(entity.getData().getIsHaveMoney());
        et_ID.setText(entity.getData().getCardNo());
        et_address.setText(entity.getData().getPerAddress());
        et_inOutNo.setText(entity.getData().getInOutNo());
        et_nativePlace.setText(entity.getData().getNativePlace());
        et_remark.setText(entity.getData().getRemark());
    }

    /**
     * 获取装修人员详情
     */
    private void GetRepairUserDetail(String id) {
        // Dismissed in onError and in both branches of onResponse.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetRepairUserDetail")
                .addParam("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                RepairUserDetailEntity entity = JSON.parseObject(response, RepairUserDetailEntity.class);
                // On an unsuccessful result the fields are left as they are and no message is
                // shown.
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    setView(entity);
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }


    /**
     * 获取装修人员头像
     */
    private void GetUserImg(String id, String type) {
        // Type "1" selects the avatar; all four image methods use the same endpoint and differ
        // only in the type parameter, the target view and the fallback drawable.
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetUserImg")
                .addParam("id", id)
                .addParam("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int ids) {
                UserImgEntity entity = JSON.parseObject(response, UserImgEntity.class);
                if (entity.isSuccess()) {
                    // An empty file name means no avatar is stored, so the default head drawable
                    // is shown and no handlers are attached in this branch.
                    if (TextUtils.isEmpty(entity.getData())) {
                        iv_user.setImageResource(R.drawable.icon_head_default);
                    } else {
                        // The response can arrive after the screen has closed, and Glide.with
                        // throws for a destroyed activity, so the load is skipped.
                        if (isDestroyed()) return;
                        // The image URL is the base URL + "/Upload/Images/Decoration/" + the
                        // returned file name; a data value of a.jpg gives getUrl() +
                        // "/Upload/Images/Decoration/a.jpg".
                        Glide.with(RepairUserDetailActivity.this).load(getUrl() + "/Upload/Images/Decoration/" + entity.getData()).into(iv_user);

                        // A tap opens the picture viewer on a one-item list at position 0 holding
                        // the same URL, with downloading enabled into the pictureviewer path.
                        iv_user.setOnClickListener(v -> {
                            ArrayList<String> mData = new ArrayList<>();
                            mData.add(getUrl() + "/Upload/Images/Decoration/" + entity.getData());

                            PictureConfig config = new PictureConfig.Builder()
                                    .setListData(mData)
                                    .setPosition(0)
                                    .setDownloadPath("pictureviewer")
                                    .needDownload(true)
                                    .setPlacrHolder(R.drawable.icon_default)
                                    .build();
                            ImagePagerActivity.startActivity(RepairUserDetailActivity.this, config);
                        });

                        // Returning true consumes the long press, so no click fires after it; the
                        // prompt deletes the image of this method's type.
                        iv_user.setOnLongClickListener(v -> {
                            showNormalDialog(id, type);
                            return true;
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取装修人员身份证影印件
     */
    private void GetUserImgCopy(String id, String type) {
        // Same flow as GetUserImg for type "2", with the ID copy drawable as the fallback when no
        // file name is returned.
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetUserImg")
                .addParam("id", id)
                .addParam("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int ids) {
                UserImgEntity entity = JSON.parseObject(response, UserImgEntity.class);
                if (entity.isSuccess()) {
                    if (TextUtils.isEmpty(entity.getData())) {
                        iv_copies.setImageResource(R.drawable.icon_id_copy);
                    } else {
                        if (isDestroyed()) return;
                        Glide.with(RepairUserDetailActivity.this).load(getUrl() + "/Upload/Images/Decoration/" + entity.getData()).into(iv_copies);

                        iv_copies.setOnClickListener(v -> {
                            ArrayList<String> mData = new ArrayList<>();
                            mData.add(getUrl() + "/Upload/Images/Decoration/" + entity.getData());

                            PictureConfig config = new PictureConfig.Builder()
                                    .setListData(mData)
                                    .setPosition(0)
                                    .setDownloadPath("pictureviewer")
                                    .needDownload(true)
                                    .setPlacrHolder(R.drawable.icon_default)
                                    .build();
                            ImagePagerActivity.startActivity(RepairUserDetailActivity.this, config);
                        });

                        // The type passed here is "2" when called from initView or the handler, so
                        // a confirmed delete targets only the ID copy.
                        iv_copies.setOnLongClickListener(v -> {
                            showNormalDialog(id, type);
                            return true;
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取装修人员身份证正面影印件
     */
    private void GetUserImgFront(String id, String type) {
        // Same flow for type "3", with the ID front drawable as the fallback.
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetUserImg")
                .addParam("id", id)
                .addParam("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int ids) {
                UserImgEntity entity = JSON.parseObject(response, UserImgEntity.class);
                if (entity.isSuccess()) {
                    if (TextUtils.isEmpty(entity.getData())) {
                        iv_front.setImageResource(R.drawable.icon_id_front);
                    } else {
                        if (isDestroyed()) return;
                        Glide.with(RepairUserDetailActivity.this).load(getUrl() + "/Upload/Images/Decoration/" + entity.getData()).into(iv_front);

                        iv_front.setOnClickListener(v -> {
                            ArrayList<String> mData = new ArrayList<>();
                            mData.add(getUrl() + "/Upload/Images/Decoration/" + entity.getData());

                            PictureConfig config = new PictureConfig.Builder()
                                    .setListData(mData)
                                    .setPosition(0)
                                    .setDownloadPath("pictureviewer")
                                    .needDownload(true)
                                    .setPlacrHolder(R.drawable.icon_default)
                                    .build();
                            ImagePagerActivity.startActivity(RepairUserDetailActivity.this, config);
                        });

                        iv_front.setOnLongClickListener(v -> {
                            showNormalDialog(id, type);
                            return true;
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取装修人员身份证反面影印件
     */
    private void GetUserImgSide(String id, String type) {
        // Same flow for type "4", with the ID back drawable as the fallback.
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetUserImg")
                .addParam("id", id)
                .addParam("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int ids) {
                UserImgEntity entity = JSON.parseObject(response, UserImgEntity.class);
                if (entity.isSuccess()) {
                    if (TextUtils.isEmpty(entity.getData())) {
                        iv_side.setImageResource(R.drawable.icon_id_side);
                    } else {
                        if (isDestroyed()) return;
                        Glide.with(RepairUserDetailActivity.this).load(getUrl() + "/Upload/Images/Decoration/" + entity.getData()).into(iv_side);

                        iv_side.setOnClickListener(v -> {
                            ArrayList<String> mData = new ArrayList<>();
                            mData.add(getUrl() + "/Upload/Images/Decoration/" + entity.getData());

                            PictureConfig config = new PictureConfig.Builder()
                                    .setListData(mData)
                                    .setPosition(0)
                                    .setDownloadPath("pictureviewer")
                                    .needDownload(true)
                                    .setPlacrHolder(R.drawable.icon_default)
                                    .build();
                            ImagePagerActivity.startActivity(RepairUserDetailActivity.this, config);
                        });

                        iv_side.setOnLongClickListener(v -> {
                            showNormalDialog(id, type);
                            return true;
                        });
                    }
                }
            }
        });
    }

    /**
     * 删除图片
     */
    private void DeleteUserImg(String id, String type) {
        // Uses the same type codes as the image requests; for example, type "3" deletes only the
        // front ID image of this worker.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/DeleteUserImg")
                .addParam("id", id)
                .addParam("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int ids) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                // The result goes to the handler as a message: arg1 11 carries the success data as
                // text, and arg1 12 carries the server message.
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    Message message = new Message();
                    message.arg1 = 11;
                    message.obj = entity.getData();
                    handler.sendMessage(message);
                } else {
                    dialogUtils.dismiss();
                    Message message = new Message();
                    message.arg1 = 12;
                    message.obj = entity.getMsg();
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Created while the activity is constructed, so it binds to the main thread's looper and
     * handleMessage shows its dialogs on the UI thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Success: once the user confirms the dialog, all four images are requested again so
            // the views match the server's current files.
            if (msg.arg1 == 11) {
                new CustomeDialog(RepairUserDetailActivity.this, msg.obj.toString(), isOk -> {
                    if (isOk) {
                        GetUserImg(id, "1");
                        GetUserImgCopy(id, "2");
                        GetUserImgFront(id, "3");
                        GetUserImgSide(id, "4");
                    }
                }).setTitle("图片删除提示").show();
            }
            // Failure: the server message is shown, and the dialog's answer is ignored.
            if (msg.arg1 == 12) {
                new CustomeDialog(RepairUserDetailActivity.this, msg.obj.toString(), isOk -> {

                }).setTitle("图片删除提示").show();
            }
        }
    };

    /**
     * 长按图片弹框提示删除
     */
    private void showNormalDialog(String id, String type) {
        /* @setIcon 设置对话框图标
         * @setTitle 设置对话框标题
         * @setMessage 设置对话框消息提示
         * setXXX方法返回Builder对象，因此可以链式设置属性
         */
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(RepairUserDetailActivity.this);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        // Only the positive button sends the delete request; the negative button just dismisses
        // the dialog.
        normalDialog.setPositiveButton("确定",
                (dialog, which) -> {
                    DeleteUserImg(id, type);
                });
        normalDialog.setNegativeButton("关闭",
                (dialog, which) -> {
                    dialog.dismiss();
                });
        // 显示
        normalDialog.show();
    }

}
