/*
 * Shows one co-resident's details. The id comes from the "actFlag" Intent extra and is sent as
 * customerId to GetTzrInfo. On success setView copies each data field into its TextView. When an
 * image file name is present, Glide loads it into the round avatar, and tapping the avatar opens a
 * full-screen pager viewer on that single URL. A failed result turns the progress dialog into a
 * warning; a network error shows the text from validateError.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.text.TextUtils;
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
import com.galnolix.app.jqsoftapp.entity.RoomMemberEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class RoomMemberInfoActivity extends BaseActivity {
    private CircleImageView iv_member;
    private TextView tv_name, tv_relation, tv_nation, tv_sex, tv_address, tv_brithday, tv_paper_type, tv_paper_No, tv_phone, tv_profession,
            tv_xl, tv_work_adress, tv_sc, tv_height, tv_army, tv_driver, tv_status;
    private DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_room_member_info;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // The extra named actFlag carries the co-resident's id and is passed straight to
        // GetTzrInfo; it is null when the extra is absent.
        String actflag = getIntent().getStringExtra("actFlag");
        TextView tv_center = (TextView) getView(R.id.tv_center);
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        iv_member = (CircleImageView) getView(R.id.iv_member);
        tv_name = (TextView) getView(R.id.tv_name);
        tv_relation = (TextView) getView(R.id.tv_relation);
        tv_nation = (TextView) getView(R.id.tv_nation);
        tv_sex = (TextView) getView(R.id.tv_sex);
        tv_address = (TextView) getView(R.id.tv_address);
        tv_brithday = (TextView) getView(R.id.tv_brithday);
        tv_paper_type = (TextView) getView(R.id.tv_paper_type);
        tv_paper_No = (TextView) getView(R.id.tv_paper_No);
        tv_phone = (TextView) getView(R.id.tv_phone);
        tv_xl = (TextView) getView(R.id.tv_xl);
        tv_work_adress = (TextView) getView(R.id.tv_work_adress);
        tv_sc = (TextView) getView(R.id.tv_sc);
        tv_height = (TextView) getView(R.id.tv_height);
        tv_army = (TextView) getView(R.id.tv_army);
        tv_driver = (TextView) getView(R.id.tv_driver);
        tv_profession = (TextView) getView(R.id.tv_profession);
        tv_status = (TextView) getView(R.id.tv_status);
        dialogUtils = new DialogUtils(this);
        tv_center.setText("同住人详情");
        // The request starts only after every view is bound, so setView can write to all fields
        // when the response arrives.
        GetTzrInfo(actflag);
        layout_back.setOnClickListener(v -> finish());
    }

    private void GetTzrInfo(String customerid) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetTzrInfo").addParam("customerId", customerid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e,response));
            }

            @Override
            public void onResponse(String response, int id) {
                // The whole body is parsed into RoomMemberEntity; isSuccess decides between
                // filling the views and showing a warning.
                RoomMemberEntity entity = JSON.parseObject(response, RoomMemberEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    setView(entity);
                }else{
                    dialogUtils.showWarning();
                }
            }
        });
    }

    /**
     * Each field is written as the server sent it, with no formatting or fallback text.
     */
    private void setView(RoomMemberEntity entity) {
        tv_name.setText(entity.getData().getName());
        tv_brithday.setText(entity.getData().getBirthday());
        tv_nation.setText(entity.getData().getNation());
        tv_paper_No.setText(entity.getData().getPaperNo());
        tv_paper_type.setText(entity.getData().getPaperType());
        tv_phone.setText(entity.getData().getMoblie());
        tv_relation.setText(entity.getData().getRelation());
        tv_sex.setText(entity.getData().getSex());
        tv_address.setText(entity.getData().getAddress());
        tv_work_adress.setText(entity.getData().getWorkUnit());
        tv_xl.setText(entity.getData().getEducation());
        // tv_sc shows the disability flag; tv_army and tv_driver below show the army and driver
        // flags.
        tv_sc.setText(entity.getData().getIsDisability());
        tv_height.setText(entity.getData().getHeight());
        tv_army.setText(entity.getData().getIsArmy());
        tv_driver.setText(entity.getData().getIsDriver());
        tv_profession.setText(entity.getData().getProfession());
        tv_status.setText(entity.getData().getPolStatus());
        // With no image name the avatar keeps its layout image and gets no click listener.
        if (!TextUtils.isEmpty(entity.getData().getImgUrl())) {
            // The URL is getUrl() + "/Upload/Images/" + name; for example "p.jpg" becomes getUrl()
            // + "/Upload/Images/p.jpg".
            Glide.with(this).load(getUrl() + "/Upload/Images/" + entity.getData().getImgUrl())
                    .into(iv_member);
            // The viewer gets a one-item list with the same URL Glide loaded, so position 0 is the
            // only valid index.
            ArrayList<String> list = new ArrayList<>();
            list.add(getUrl() + "/Upload/Images/" + entity.getData().getImgUrl());
            iv_member.setOnClickListener(v -> {
                // Downloading is enabled into the "pictureviewer" path, and icon_default shows
                // while the full image loads.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(list)
                        .setPosition(0)
                        .setDownloadPath("pictureviewer")
                        .needDownload(true)
                        .setPlacrHolder(R.drawable.icon_default)
                        .build();
                // Inside the lambda, this is the activity, which ImagePagerActivity uses to start
                // its viewer.
                ImagePagerActivity.startActivity(this, config);
            });
        }
    }
}
