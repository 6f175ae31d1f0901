/*
 * Shows one customer's room, owner details and pet list, and lets the user add a pet. initView
 * reads roomId, yzId and position from the launching intent, then getInfo fetches customer info
 * for the userId stored in SPUtil. On success, setView fills the header fields and the pet list
 * from the chList entry at that position. The add button starts PetInputActivity with request code
 * 121, and a result code of 122 makes onActivityResult fetch again. Tapping a pet opens
 * PetInfoDetailsActivity with the adapter's callback value.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.PetInfoAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.CustomerInfoEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class PetInfoActivity extends BaseActivity {
    private TextView tvHouseName;
    private TextView tvMasterName;
    private TextView tvIDcard;
    private TextView tvSc;
    private RecyclerView recyclePet;



    private Context        context;
    private DialogUtils    dialogUtils;
    private SPUtil         spUtil;
    private String         roomId;
    private String         yzId;
    /**
     * Index into the response's chList that setView displays. It defaults to 0 when the extra is
     * absent and has to lie within the list's size for get() to return an entry.
     */
    private int            position;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pet_info;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }


    @Override
    public void initView() {
        super.initView();
        context = PetInfoActivity.this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        roomId = getIntent().getStringExtra("roomId");
        yzId = getIntent().getStringExtra("yzId");
        position = getIntent().getIntExtra("position", 0);
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView     textCenter = (TextView) findViewById(R.id.tv_center);
        TextView     textRight  = (TextView) findViewById(R.id.tv_right);
        tvHouseName = (TextView) findViewById(R.id.tv_house_name);
        tvMasterName = (TextView) findViewById(R.id.tv_master_name);
        tvIDcard = (TextView) findViewById(R.id.tv_IDcard);
        tvSc = (TextView) findViewById(R.id.tv_sc);
        recyclePet = (RecyclerView) findViewById(R.id.recycle_pet);
        dialogUtils = new DialogUtils(context);
        spUtil = new SPUtil(context);
        textCenter.setText("宠物信息");
        textRight.setText("添加");
        // The first fetch uses the stored userId, with an empty string when none is saved, and
        // runs before the click listeners are attached.
        getInfo(spUtil.getString("userId", ""));
        textRight.setOnClickListener((view) -> {
            Intent intent = new Intent(context, PetInputActivity.class);
            intent.putExtra("roomId", roomId);
            intent.putExtra("yzId", yzId);
            // Request code 121 is the only case handled in onActivityResult.
            startActivityForResult(intent, 121);
            ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
        });
        layoutBack.setOnClickListener((view) -> {
            PetInfoActivity.this.finish();
        });
    }


    private void setView(CustomerInfoEntity.DataEntity.ChListEntity dataEntity) {

        tvHouseName.setText(dataEntity.getRoomFullName());
        tvMasterName.setText(dataEntity.getYzName());
        tvIDcard.setText(dataEntity.getYzPaperNo());
        tvSc.setText(dataEntity.getIsDisability());
        // setView runs after every successful fetch, so the layout manager and a fresh adapter are
        // rebuilt each time and replace the previous list.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclePet.setLayoutManager(manager);
        recyclePet.setNestedScrollingEnabled(false);
        recyclePet.setHasFixedSize(true);
        recyclePet.setFocusable(false);


        PetInfoAdapter petInfoAdapter = new PetInfoAdapter(PetInfoActivity.this);
        petInfoAdapter.setList(dataEntity.getPetlist());
        recyclePet.setAdapter(petInfoAdapter);
        // The adapter's callback value is passed unchanged through JumpUtil to the detail screen.
        petInfoAdapter.setCallBack(actflag ->
                JumpUtil.startActToData(context, PetInfoDetailsActivity.class, actflag, 0));
    }

    /**
     * Shows a progress dialog and then issues a GET with customerId. A network error shows the
     * message from validateError. A parsed reply dismisses the dialog in both outcomes, with a
     * toast when isSuccess is false.
     */
    private void getInfo(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetCustomerInfo")
                .addParam("customerId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        // Only a non-null body is parsed.
                        if (null != response) {
                            final CustomerInfoEntity customerInfoEntity = JSON.parseObject(response, CustomerInfoEntity.class);
                            if (customerInfoEntity.isSuccess()) {
                                dialogUtils.dismiss();
                                // Of everything the customer has, only the chList entry chosen by
                                // the launching screen's position is shown.
                                setView(customerInfoEntity.getData().getChList().get(position));
                            } else {
                                dialogUtils.dismiss();
                                ToastUtil.showToast(context,"暂无数据");
                            }
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 121:
                // Only result 122 triggers a refresh. Any other result, such as backing out of the
                // input screen, leaves the shown list unchanged.
                if (resultCode == 122) {
                    getInfo(spUtil.getString("userId", ""));
                }
                break;
        }

    }
}
