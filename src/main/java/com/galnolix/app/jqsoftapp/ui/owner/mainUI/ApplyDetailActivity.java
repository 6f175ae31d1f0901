/*
 * Displays a decoration application's details without letting the user edit them. initView reads
 * three intent extras: the application id, the room id and a serialized summary entity. It then
 * starts two chained GET requests: the application detail first, then the room's project set.
 * setView fills the screen only after both succeed. Extra fields from the detail's HList are built
 * as rows at runtime, and each drop-down type row makes its own dictionary request to turn a
 * stored code into a name.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DecorateProAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.ApplyDetailEntity;
import com.galnolix.app.jqsoftapp.entity.DecApplyEntity;
import com.galnolix.app.jqsoftapp.entity.DecProEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 基本信息
 */
public class ApplyDetailActivity extends BaseActivity {


    /**
     * These are display TextViews despite the et_ prefix, and all are filled from setView.
     */
    private TextView tv_title,
            et_room,
            et_name,
            et_phone,
            et_apply_No,
            et_apply_date,
            et_state, et_dec_type,
            et_leader,
            et_ID,
            et_leader_phone,
            et_huilder,
            et_business_license,
            et_start_time,
            et_end_time,
            et_remark,
            et_look_word;
    private LinearLayout layout_back, layout_info;
    private RecyclerView recycle_decorate_pro;

    private DialogUtils dialogUtils;
    /**
     * applyId is read from the extra named "actFlag" and sent as the "id" parameter; filePath is
     * rebuilt on every click of the document link.
     */
    private String applyId, filePath, roomId;
    private RelativeLayout layout_gj;

    /**
     * This is the summary entity passed in the "dec" extra. It supplies room info, state and the
     * file name that the live detail response does not provide here.
     */
    private DecApplyEntity.DataEntity dataEntity;


    @Override
    public void initView() {
        super.initView();
        // 状态栏变色
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // One dialog helper is shared by every request callback, so each step's progress, dismiss,
        // error or warning replaces the previous one.
        dialogUtils = new DialogUtils(ApplyDetailActivity.this);

        applyId = getIntent().getStringExtra("actFlag");
        roomId = getIntent().getStringExtra("roomId");
        dataEntity = (DecApplyEntity.DataEntity) getIntent().getSerializableExtra("dec");
        tv_title = getView(R.id.tv_center);
        layout_back = getView(R.id.layout_back);
        et_room = getView(R.id.et_room);
        et_name = getView(R.id.et_name);
        et_phone = getView(R.id.et_phone);
        et_apply_No = getView(R.id.et_apply_No);
        et_apply_date = getView(R.id.et_apply_date);
        et_state = getView(R.id.et_state);
        et_look_word = getView(R.id.et_look_word);
        et_dec_type = getView(R.id.et_dec_type);
        et_leader = getView(R.id.et_leader);
        et_ID = getView(R.id.et_ID);
        et_leader_phone = getView(R.id.et_leader_phone);
        et_huilder = getView(R.id.et_huilder);
        et_business_license = getView(R.id.et_business_license);
        et_start_time = getView(R.id.et_start_time);
        et_end_time = getView(R.id.et_end_time);
        et_remark = getView(R.id.et_remark);
        layout_info = getView(R.id.layout_info);

        recycle_decorate_pro = getView(R.id.recycle_decorate_pro);
        layout_gj = getView(R.id.layout_gj);

        tv_title.setText("装修申请详细信息");
        layout_back.setOnClickListener(v -> finish());

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is attached later in setView, once the project names are known.
        recycle_decorate_pro.setLayoutManager(manager);

        // This starts the request chain, and no field shows data until both requests succeed.
        GetApplyDetail(applyId);

        et_look_word.setOnClickListener(v -> {

            // The URL is the base URL plus a fixed upload folder plus the file name from the
            // intent's summary entity.
            filePath = getUrl() + "/Upload/DecorationFile/" + dataEntity.getApplyFileName();
            FileDisplayUtils.getInstance().show(ApplyDetailActivity.this, filePath);
        });
    }

    /**
     * This scales the pixel margins and paddings in AddText; at 1.0 each 5 * fDimRatio gives 5 px.
     */
    private float fDimRatio = 1.0f;

    /*
    申请详情
    * */
    private void GetApplyDetail(String appId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetApplyDetail")
                .addParam("id", appId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // The detail data is only forwarded from here; the next request's callback
                        // does the display work.
                        ApplyDetailEntity entity = JSON.parseObject(response, ApplyDetailEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // The room id comes from the field set in initView, not from the
                            // response.
                            GetDecProSet(roomId, entity.getData(), dataEntity);
                        } else {
                            // On an unsuccessful result the chain stops here, so the project
                            // request never runs and the fields stay empty.
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    /*
    * 作业范围
    * */
    private void GetDecProSet(String roomId, ApplyDetailEntity.DataEntity entity, DecApplyEntity.DataEntity dataEntity) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetDecProSet")
                .addParam("roomId", roomId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        DecProEntity entity1 = JSON.parseObject(response, DecProEntity.class);
                        if (entity1.isSuccess()) {
                            dialogUtils.dismiss();
                            // entity is the application detail captured from the outer parameter,
                            // and entity1 is the room's project set.
                            setView(entity, dataEntity, entity1.getData());
                        } else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    private void setView(ApplyDetailEntity.DataEntity entity,
                         DecApplyEntity.DataEntity dataEntity, List<DecProEntity.DataEntity> baseList) {
        et_room.setText(dataEntity.getRoomInfo());
        et_name.setText(entity.getCustomerName());
        et_phone.setText(entity.getCustomerMoblie());
        et_apply_No.setText(entity.getApplyNo());
        et_apply_date.setText(entity.getApplyDate());
        et_state.setText(dataEntity.getState());
        // Only codes 1 and 2 are mapped; any other decType leaves the type field as the layout
        // left it.
        if (entity.getDecType() == 1) {
            et_dec_type.setText("自装修");
        } else if (entity.getDecType() == 2) {
            et_dec_type.setText("装修单位装修");
        }
        et_leader.setText(entity.getRepairUser());
        et_ID.setText(entity.getRepairMneCode());
        et_leader_phone.setText(entity.getRepairMoblie());
        et_huilder.setText(entity.getRepairComPany());
        et_business_license.setText(entity.getRepairCertificate());
        et_start_time.setText(entity.getRepairBeginDate());
        et_end_time.setText(entity.getRepairEndDate());
        et_remark.setText(entity.getRemark());


        // A non-empty HList adds the extra-field rows; an empty one hides the whole section.
        if (entity.getHList().size() != 0) {
            AddText(entity.getHList());

        } else {
            layout_gj.setVisibility(View.GONE);
        }


        // RepairProject is a comma-separated list of ids compared as strings with each base
        // entry's id. For example, "3,7" against base ids 3, 5 and 7 yields the names of 3 and 7,
        // in the order of the id string. Ids with no match are dropped, and an id repeated in the
        // string adds its name twice.
        List<String> proIdList = Arrays.asList(entity.getRepairProject().split(","));
        List<String> proNameList = new ArrayList<>();
        for (int i = 0; i < proIdList.size(); i++) {
            for (int j = 0; j < baseList.size(); j++) {
                if (proIdList.get(i).equals("" + baseList.get(j).getId())) {
                    proNameList.add(baseList.get(j).getProName());
                }
            }
        }
        // The adapter receives only the matched names, not the project entities.
        DecorateProAdapter proAdapter = new DecorateProAdapter(this);
        proAdapter.setDatas(proNameList);
        recycle_decorate_pro.setAdapter(proAdapter);
    }

    // 动态添加addView
    private void AddText(List<ApplyDetailEntity.DataEntity.HListEntity> list) {

        // This outer container wraps all rows and is appended to layout_info, so each call adds a
        // new block rather than replacing the old one.
        LinearLayout mainLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mainParams.setMargins(0, (int) (5 * fDimRatio),
                0, 0);
        mainLayout.setLayoutParams(mainParams);
        mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        mainLayout.setPadding((int) (5 * fDimRatio), (int) (5 * fDimRatio),
                (int) (5 * fDimRatio), (int) (5 * fDimRatio));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < list.size(); i++) {

            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) (5 * fDimRatio),
                    0, 0);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setLayoutParams(params);
            layout.setBackgroundColor(Color.parseColor("#ffffff"));
            layout.setPadding((int) (5 * fDimRatio), (int) (5 * fDimRatio),
                    (int) (5 * fDimRatio), (int) (5 * fDimRatio));
            layout.setOrientation(LinearLayout.HORIZONTAL);

            ImageView imgView = new ImageView(this);
            // The icon is 30x30 px. Its left margin is set below on the same params object after
            // assignment, so it still applies at layout.
            LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                    30, 30);

            imgView.setLayoutParams(params4);
            imgView.setImageResource(R.drawable.icon_tip);
            params4.setMargins(10, 0, 0, 0);


            TextView textView1 = new TextView(this);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    100);
            textView1.setLayoutParams(params1);
            textView1.setPadding(10, 0, 0, 0);
            textView1.getPaint().setFakeBoldText(true);
            textView1.setGravity(Gravity.CENTER_VERTICAL);
            textView1.setPadding((int) (5 * fDimRatio), 0
                    , 0, 0);
            textView1.setTextSize(15);
            // The empty-string prefix makes a null name show as the text "null" instead of
            // throwing.
            textView1.setText("" + list.get(i).getName());

            TextView textView = new TextView(this);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    100);
            textView.setLayoutParams(params2);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding((int) (5 * fDimRatio), 0
                    , 0, 0);
            textView.setBackgroundResource(R.drawable.et_bg);
            // For a drop-down row the stored value is a code. The view stays empty until the
            // dictionary lookup answers with the matching name; other types show the value
            // directly.
            if (list.get(i).getTextType().equals("下拉列表")) {
                GetWordBookCarType(list.get(i).getStoreName(), list.get(i).getValue(), textView);
            } else {
                textView.setText(list.get(i).getValue());
            }


            layout.addView(imgView);
            layout.addView(textView1);
            layout.addView(textView);
            // Each row is tagged with its value view so the view can be reached from the row.
            layout.setTag(textView);
            mainLayout.addView(layout);

        }
        layout_info.addView(mainLayout);
    }

    // 按字典类型查出取值对应的名称
    private void GetWordBookCarType(String type, String value, TextView textView) {
        // No progress dialog is shown here. Every drop-down row issues its own request, even when
        // several rows share the same dictionary type.
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, which leaves that row's value view blank.
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {

                            for (int i1 = 0; i1 < entity.getData().size(); i1++) {
                                // Each dictionary entry's value is compared as a string with the
                                // stored code. If several entries match, the last one sets the
                                // text; with no match the view stays blank.
                                if (value.equals("" + entity.getData().get(i1).getValue())) {
                                    textView.setText(entity.getData().get(i1).getName());

                                }
                            }

                        }

                    }
                });
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        // This layout must contain every view id looked up in initView.
        return R.layout.activity_apply_details;
    }
}
