/*
 * Shows one lease-intention record read-only. initView reads the "actFlag" and "state" extras,
 * binds the views and sends an HTTP GET for the record's detail. When state is the voided label,
 * it also sends a second request for the void details. Each JSON reply is parsed with fastjson and
 * written into the views only when its success flag is set. Custom follow-up fields are built as
 * rows at runtime, and each dropdown-type row sends its own word-book request to turn its stored
 * value into a display name. These replies arrive independently, so the order in which parts of
 * the screen fill in is not fixed.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.IntentionRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.IntentionCancelEntity;
import com.galnolix.app.jqsoftapp.entity.IntentionDetailEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class IntentionDetailActivity extends BaseActivity {

    private Context context;
    /**
     * Shows one row per comma-separated room name. The adapter is attached only after a non-empty
     * room string arrives.
     */
    private RecyclerView recycleYxfj;//登记的意向房间
    private TextView tvName;//申请人
    private TextView tvPhone;//联系电话
    private TextView tvCardId;//证件号码
    private TextView tvTypeName;//证件类型
    private TextView tvYxqy;//意向区域
    private TextView tvYxlc;//意向楼层
    private TextView tvYxmj;//意向面积
    private TextView tvYxdj;//意向单价
    private TextView tvYtlx;//意向用途
    private TextView tvLeaseBrand;//承租品牌
    private TextView tvLeaseUse;//租赁用途
    private TextView tvIntentionMoney;//意向金额
    private TextView tvIsLock;//是否锁定
    private TextView tvLockStartTime;//锁定开始时间
    private TextView tvLockEndTime;//锁定结束时间
    private LinearLayout layoutCustome;//自定义文本框
    private TextView etZygwsm;//自由顾问说明
    private LinearLayout layoutGj;//跟进操作自定义文本框
    private TextView tvZfMaster;//作废人员
    private TextView tvZfTime;//作废日期
    private TextView tvZfReason;//作废原因

    private IntentionRoomAdapter adapter;
    private DialogUtils dialogUtils;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // actFlag is the record id, sent as the "id" parameter to both the detail request and the
        // void-info request.
        final String actFlag = getIntent().getStringExtra("actFlag");
        // state must be present, because it is dereferenced by the void check below.
        String state = getIntent().getStringExtra("state");
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);//返回
        TextView tvTitle = (TextView) findViewById(R.id.tv_center);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvCardId = (TextView) findViewById(R.id.tv_cardId);
        tvTypeName = (TextView) findViewById(R.id.tv_typeName);
        tvYxqy = (TextView) findViewById(R.id.tv_yxqy);
        tvYxlc = (TextView) findViewById(R.id.tv_yxlc);
        tvYxmj = (TextView) findViewById(R.id.tv_yxmj);
        tvYxdj = (TextView) findViewById(R.id.tv_yxdj);
        tvYtlx = (TextView) findViewById(R.id.tv_ytlx);
        tvLeaseBrand = (TextView) findViewById(R.id.tv_leaseBrand);
        tvLeaseUse = (TextView) findViewById(R.id.tv_leaseUse);
        tvIntentionMoney = (TextView) findViewById(R.id.tv_intentionMoney);
        tvIsLock = (TextView) findViewById(R.id.tv_isLock);
        tvLockStartTime = (TextView) findViewById(R.id.tv_lockStartTime);
        tvLockEndTime = (TextView) findViewById(R.id.tv_lockEndTime);
        layoutCustome = (LinearLayout) findViewById(R.id.layout_custome);
        etZygwsm = (TextView) findViewById(R.id.et_zygwsm);
        layoutGj = (LinearLayout) findViewById(R.id.layout_gj);
        LinearLayout layoutZf = (LinearLayout) findViewById(R.id.layout_zf);
        tvZfMaster = (TextView) findViewById(R.id.tv_zfMaster);
        tvZfTime = (TextView) findViewById(R.id.tv_zfTime);
        tvZfReason = (TextView) findViewById(R.id.tv_zfReason);
        recycleYxfj = (RecyclerView) findViewById(R.id.recycle_yxfj);

        tvTitle.setText("租赁意向详细信息");
        // Created before GetIntentionDetail, which shows its progress dialog straight away.
        dialogUtils = new DialogUtils(context);
        //适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Nested scrolling is turned off, so the room list scrolls with the page around it.
        // setHasFixedSize tells RecyclerView that adapter changes do not resize the list.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleYxfj.setLayoutManager(layoutManager);
        recycleYxfj.setHasFixedSize(true);
        recycleYxfj.setNestedScrollingEnabled(false);
        recycleYxfj.setFocusable(false);
        // Created here but filled and attached only in setView.
        adapter = new IntentionRoomAdapter(context);

        // Sent before the void check, so the detail and void-info requests can be in flight at the
        // same time.
        GetIntentionDetail(actFlag);
        // Only the exact voided label shows the void section and fetches its data. Any other state
        // hides that section.
        if (state.equals("已作废")){
            layoutZf.setVisibility(View.VISIBLE);
            GetIntentionCancelInfo(actFlag);
        } else {
            layoutZf.setVisibility(View.GONE);
        }

        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_intention_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    private void GetIntentionDetail(String id) {
        // The dialog is dismissed on error and on both response branches, so a failed or
        // unsuccessful reply does not leave it on screen.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetIntentionDetail").addParam("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int i) {
                // On a reply without the success flag, only the dialog is dismissed and the views
                // keep their layout defaults.
                IntentionDetailEntity entity = JSON.parseObject(response, IntentionDetailEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    setView(entity.getData());
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    private void GetIntentionCancelInfo(String id) {
        // No progress dialog is shown here, and errors are only logged through LogE.
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetIntentionCancelInfo").addParam("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                LogE(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int i) {
                IntentionCancelEntity entity = JSON.parseObject(response, IntentionCancelEntity.class);
                // On failure the void fields keep whatever text the layout gives them.
                if (entity.isSuccess()){
                    setZflayout(entity.getData());
                }
            }
        });
    }

    /**
     * Plain fields are set directly. The room list and the three lock fields are set only when
     * StringUtil.isNull reports a value, otherwise the layout text stays.
     */
    private void setView(IntentionDetailEntity.DataEntity data) {
        tvName.setText(data.getName());
        tvPhone.setText(data.getPhone());
        tvCardId.setText(data.getCardId());
        tvTypeName.setText(data.getTypeName());
        tvYxqy.setText(data.getYxqy());
        tvYxlc.setText(data.getYxlc());
        tvYxmj.setText(data.getYxmj());
        tvYxdj.setText(data.getYxdj());
        tvYtlx.setText(data.getYtlx());
        tvLeaseBrand.setText(data.getLeaseBrand());
        tvLeaseUse.setText(data.getLeaseUse());
        tvIntentionMoney.setText(data.getIntentionMoney());

        if (!StringUtil.isNull(data.getYxfj())) {
            // For example, "A101,A102" splits into two names, so the list gets two rows.
            // setRoomNames runs before setAdapter so the adapter already has its data when it is
            // attached.
            String[] split = data.getYxfj().split(",");
            adapter.setRoomNames(split);
            recycleYxfj.setAdapter(adapter);
        }
        if (!StringUtil.isNull(data.getIsLock())) {
            tvIsLock.setText(data.getIsLock());
        }
        if (!StringUtil.isNull(data.getLockStartTime())) {
            tvLockStartTime.setText(data.getLockStartTime());
        }
        if (!StringUtil.isNull(data.getLockEndTime())) {
            tvLockEndTime.setText(data.getLockEndTime());
        }
        // The remark is set without a check, unlike the lock fields above.
        etZygwsm.setText(data.getRemark());
        // A null or empty list hides the follow-up layout. Otherwise the rows go into
        // layoutCustome, and layoutGj's visibility is left as it is.
        if (data.getDList() != null && data.getDList().size() != 0) {
            AddText(data.getDList());
        } else {
            layoutGj.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the void section with who voided the record, when, and why. It is called only from a
     * successful void-info reply.
     */
    private void setZflayout(IntentionCancelEntity.DataEntity data){
        tvZfMaster.setText(data.getZfMaster());
        tvZfReason.setText(data.getZfReason());
        tvZfTime.setText(data.getZfTime());
    }

    /**
     * Builds one vertical container with a horizontal row per entry: the field name on the left
     * and its value right-aligned. little is 5 raw pixels, used for margins and padding with no
     * density conversion.
     */
    private void AddText(List<IntentionDetailEntity.DataEntity.DListEntity> data) {
        LinearLayout mLinear = new LinearLayout(context);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int little = (int) 5f;
        mLayoutParams.setMargins(0, little, 0, 0);
        mLinear.setLayoutParams(mLayoutParams);
        mLinear.setBackgroundColor(Color.parseColor("#ffffff"));
        mLinear.setPadding(little, little, little, little);
        mLinear.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < data.size(); i++) {
            LinearLayout mLinearStreet2 = new LinearLayout(context);
            LinearLayout.LayoutParams mLinearStreetParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLinearStreetParams2.setMargins(0, little, 0, 0);
            mLinearStreet2.setGravity(Gravity.CENTER_VERTICAL);
            mLinearStreet2.setLayoutParams(mLinearStreetParams2);
            mLinearStreet2.setBackgroundColor(Color.parseColor("#ffffff"));
            mLinearStreet2.setPadding(little, little, little, little);
            mLinearStreet2.setOrientation(LinearLayout.HORIZONTAL);

            TextView tv_text = new TextView(context);
            // The row height is a fixed 100 pixels. The label takes only the width it needs, and
            // the value fills the rest of the row.
            LinearLayout.LayoutParams rlparamsTv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
            tv_text.setLayoutParams(rlparamsTv);
            // The later setPadding call replaces this one, so the label ends up with a left
            // padding of 5.
            tv_text.setPadding(10, 0, 0, 0);
            tv_text.setTextColor(getResources().getColor(R.color.color_000000));
            tv_text.setGravity(Gravity.CENTER_VERTICAL);
            tv_text.setPadding(little, 0, 0, 0);
            tv_text.setTextSize(15);
            // Concatenating with "" makes a null name show as the text null instead of throwing.
            tv_text.setText(data.get(i).getName() + "");

            TextView tv_edit = new TextView(context);
            LinearLayout.LayoutParams rlparamsEdit = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
            tv_edit.setLayoutParams(rlparamsEdit);
            tv_edit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            tv_edit.setPadding(little, 0, 0, 0);
            // A dropdown-type entry stores a code, so its view starts empty and is filled only
            // when the word-book reply matches. Every other type shows its value directly.
            if (data.get(i).getTextType().equals("下拉列表")) {
                GetWordBookCarType(data.get(i).getStoreName(), data.get(i).getValue(), tv_edit);
            } else {
                tv_edit.setText(data.get(i).getValue());
            }
            mLinearStreet2.addView(tv_text);
            mLinearStreet2.addView(tv_edit);
            // The value view is stored as the row's tag. Nothing in this class reads it back.
            mLinearStreet2.setTag(tv_edit);
            mLinear.addView(mLinearStreet2);
        }
        // Appended rather than replaced, so each call adds another block below any earlier ones.
        layoutCustome.addView(mLinear);
    }

    /**
     * Fetches the word book for storeName and scans every entry. mText gets the name of each entry
     * whose value matches values, so the last match wins and no match leaves the view empty.
     * Errors are ignored.
     */
    private void GetWordBookCarType(final String storeName, final String values, final TextView mText) {
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetWordBook").addParam("type", storeName)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                WordBookEntity entityType = JSON.parseObject(response, WordBookEntity.class);
                if (entityType.isSuccess()) {
                    for (int index = 0; index < entityType.getData().size(); index++) {
                        // The appended "" turns the entry value into a string before comparing, so
                        // a numeric 3 becomes "3" and matches values "3".
                        if (values.equals(entityType.getData().get(index).getValue() + "")) {
                            mText.setText(entityType.getData().get(index).getName());
                        }
                    }
                }
            }
        });
    }
}
