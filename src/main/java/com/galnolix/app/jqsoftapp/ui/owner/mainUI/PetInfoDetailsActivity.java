/*
 * Shows the details of one pet, identified by the "actFlag" intent extra. GetPetInfo fetches that
 * pet, and setView fills the text fields, the rounded main photo and a three-column grid of extra
 * pictures. Tapping the main photo or a grid picture opens ImagePagerActivity over the matching
 * URL list. The add-picture icon starts AddPetPicActivity with request code 10, and a result code
 * of 12 fetches and calls setView again. The single adapter and the dividerAdded flag keep those
 * repeated setView calls from building up state.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PetPicAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.RoundedImageView.RoundedImageView;
import com.galnolix.app.jqsoftapp.customeView.RoundedImageView.RoundedTransformationBuilder;
import com.galnolix.app.jqsoftapp.entity.PetInfoEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.yanzhenjie.album.util.AlbumUtils;
import com.yanzhenjie.album.widget.divider.Divider;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PetInfoDetailsActivity extends BaseActivity {

    private TextView tvPetName;
    private TextView tvPetColor;
    private TextView tvPetKind;
    private TextView tvPetPz;
    private TextView tvPetYm;
    private TextView tvPetRecord;
    private TextView tvPetBrithday;
    private TextView tvMoveDate;
    private RecyclerView recyclePetPic;
    private TextView tvRemark;

    private DialogUtils dialogUtils;
    private Context context;
    private PetPicAdapter adapter;
    private String        petId;
    /**
     * Set after the grid's item decoration is first added. setView runs on every refresh, and
     * without this flag each run would add one more divider, so the spacing between pictures would
     * keep growing.
     */
    private boolean       dividerAdded;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pet_info_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = PetInfoDetailsActivity.this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        Intent intent = getIntent();
        // The pet id is used both for the fetch and as the "petId" extra handed to
        // AddPetPicActivity.
        petId = intent.getStringExtra("actFlag");

        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView     textCenter = (TextView) findViewById(R.id.tv_center);
        ImageView    ivAddPet   = (ImageView) findViewById(R.id.iv_add_pet_pic);
        tvPetName = (TextView) findViewById(R.id.tv_pet_name);
        tvPetColor =(TextView) findViewById(R.id.tv_pet_color);
        tvPetKind =(TextView) findViewById(R.id.tv_pet_kind);
        tvPetPz =(TextView) findViewById(R.id.tv_pet_pz);
        tvPetYm = (TextView) findViewById(R.id.tv_pet_ym);
        tvPetRecord = (TextView) findViewById(R.id.tv_pet_record);
        tvPetBrithday = (TextView) findViewById(R.id.tv_pet_brithday);
        tvMoveDate = (TextView) findViewById(R.id.tv_move_date);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        recyclePetPic = (RecyclerView) findViewById(R.id.recycle_pet_pic);
        ivPet = (RoundedImageView)findViewById(R.id.iv_pet);
        textCenter.setText("宠物信息详情");
        dialogUtils = new DialogUtils(context);
        // Created once and reused across refreshes, while setView replaces its entity and URL
        // lists each time.
        adapter = new PetPicAdapter(context);
        GetPetInfo(petId);
        // The listener receives the tapped position and the adapter's URL list. The size check
        // keeps the viewer from opening on an empty list.
        adapter.setListener((curPosition, swipableList) -> {
                        if (swipableList.size() != 0) {
                            PictureConfig config= new PictureConfig.Builder()
                                    .setListData(swipableList)
                                    .setPosition(curPosition)
                                    .setDownloadPath("pictureviewer")
                                    .needDownload(true)
                                    .setPlacrHolder(R.drawable.icon_default)
                                    .build();
                            ImagePagerActivity.startActivity(context, config);
                        }
                    });
        ivAddPet.setOnClickListener((view)->{
            Intent intent1 = new Intent(context, AddPetPicActivity.class);
            intent1.putExtra("petId", petId);
            // Request code 10 is the one matched in onActivityResult.
            startActivityForResult(intent1, 10);
            ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);

        });
        layoutBack.setOnClickListener((view)->{ PetInfoDetailsActivity.this.finish();});
    }
    /**
     * Assigned in initView before GetPetInfo starts, and setView loads the photo into it.
     */
    private RoundedImageView ivPet;


    /**
     * Shows a progress dialog and requests the pet by petId. Success passes the whole entity to
     * setView. An unsuccessful reply only dismisses the dialog, with no message, and a network
     * error shows validateError's text.
     */
    private void GetPetInfo(String petId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetPetInfo")
                .addParam("petId", petId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        PetInfoEntity petInfoEntity = JSON.parseObject(response, PetInfoEntity.class);
                        if (petInfoEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            setView(petInfoEntity);

                        } else {
                            dialogUtils.dismiss();

                        }

                    }
                });
    }



    private void setView(PetInfoEntity petInfoEntity) {
            // The photo is loaded and made clickable only when a photo name is present; otherwise
            // ivPet keeps its current content and gets no listener here.
            if (!TextUtils.isEmpty(petInfoEntity.getData().getPhoto())) {
                Transformation transformation = new RoundedTransformationBuilder()
                        .borderColor(Color.BLACK)
                        .borderWidthDp(1)
                        .cornerRadiusDp(8)
                        .oval(false)
                        .build();
                // The URL is the base URL plus the PetPhoto folder plus the name. For example,
                // "a.jpg" becomes getUrl() + "/Upload/Images/Pet/PetPhoto/a.jpg". fit() scales it
                // to the view, and the transformation adds a 1dp black border with 8dp corners.
                Picasso.with(this)
                        .load(getUrl() + "/Upload/Images/Pet/PetPhoto/" + petInfoEntity.getData().getPhoto())
                        .fit()
                        .transform(transformation)
                        .into(ivPet);
                // A one-element list, so the viewer opens at position 0 on this photo.
                List<String> list = new ArrayList<>();
                list.add(getUrl() + "/Upload/Images/Pet/PetPhoto/" + petInfoEntity.getData().getPhoto());
                ivPet.setOnClickListener((view)-> {
                    PictureConfig config= new PictureConfig.Builder()
                            .setListData(list)
                            .setPosition(0)
                            .setDownloadPath("pictureviewer")
                            .needDownload(true)
                            .setPlacrHolder(R.drawable.icon_default)
                            .build();
                    ImagePagerActivity.startActivity(context, config);
                });

            }

        tvPetName.setText(petInfoEntity.getData().getName());
        tvPetColor.setText(petInfoEntity.getData().getColourName());
        tvPetKind.setText(petInfoEntity.getData().getKindName());
        tvPetPz.setText(petInfoEntity.getData().getPetTypeName());
        tvPetYm.setText(petInfoEntity.getData().getIsVaccine());
        tvPetRecord.setText(petInfoEntity.getData().getIsRecord());
        tvPetBrithday.setText(petInfoEntity.getData().getBirthday());
        tvMoveDate.setText(petInfoEntity.getData().getInDate());
        tvRemark.setText(petInfoEntity.getData().getDescription());
        // A new three-column GridLayoutManager is set on every call.
        recyclePetPic.setLayoutManager(new GridLayoutManager(context, 3));
        Divider foodCardDivider = AlbumUtils.getDivider(Color.WHITE);
        if (!dividerAdded) {
            recyclePetPic.addItemDecoration(foodCardDivider);
            dividerAdded = true;
        }
        recyclePetPic.setNestedScrollingEnabled(false);
        recyclePetPic.setHasFixedSize(true);
        recyclePetPic.setFocusable(false);
        // URLs are built only for entries with a non-empty picPathName, so this list can be
        // shorter than the entity list. For example, three entries where the second has an empty
        // name give three entities but two URLs.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < petInfoEntity.getData().getPetPicList().size(); i++) {
            if (!TextUtils.isEmpty(petInfoEntity.getData().getPetPicList().get(i).getPicPathName())) {
                list.add(getUrl() + "/Upload/Images/Pet/PetPicture/" + petInfoEntity.getData().getPetPicList().get(i).getPicPathName());
            }
        }
        // The adapter gets both lists before it is attached, so the grid binds with the new data.
        adapter.setEntities(petInfoEntity.getData().getPetPicList());
        adapter.setList(list);
        recyclePetPic.setAdapter(adapter);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // Only result 12 triggers a refetch, and with it a rebuild of the photo, fields
                // and grid.
                if (resultCode == 12) {
                    GetPetInfo(petId);
                }
                break;
        }
    }
}
