/*
 * Shows one merchant's profile. The merchant id comes straight from the actFlag intent extra and
 * is sent to the details endpoint as soon as the views are bound. On a successful reply, setView
 * copies six text fields into their labels; any failure goes to the dialog helper instead.
 */
package com.galnolix.app.jqsoftapp.ui.merchant.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.MerchantDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class MerchantDetailsaActivity extends BaseActivity {
    private LinearLayout layout_back;
    private TextView tv_title,tv_merchant_name,tv_merchant_legal,tv_merchant_phone,tv_room_info,tv_operate_type,
    tv_merchant_brief;
    private String merchantId;
    private DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_merchant_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).
                statusBarColor(R.color.recommendTitleColor).
                fitsSystemWindows(true).init();
        dialogUtils = new DialogUtils(this);
        // In this screen actFlag holds the plain merchant id, not JSON. A missing extra is passed
        // on as it is.
        merchantId = getIntent().getStringExtra("actFlag");
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        tv_merchant_name = (TextView) getView(R.id.tv_merchant_name);
        tv_merchant_legal = (TextView) getView(R.id.tv_merchant_legal);
        tv_merchant_phone = (TextView) getView(R.id.tv_merchant_phone);
        tv_room_info = (TextView) getView(R.id.tv_room_info);
        tv_operate_type = (TextView) getView(R.id.tv_operate_type);
        tv_merchant_brief = (TextView) getView(R.id.tv_merchant_brief);
        tv_title.setText("商户详情");
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantDetailsaActivity.this.finish();
            }
        });
        // Called last, so every TextView that setView writes is already bound before the
        // asynchronous reply can arrive.
        GetMerchantDetails(merchantId);
    }

    /**
     * 获取商户详情信息的接口 发送请求以及解析
     * @param merchantId
     */
    private void GetMerchantDetails(String merchantId) {
        // The progress dialog stays up until the callback resolves. It is dismissed on success;
        // otherwise showError handles a request error and showWarning a false success flag.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/MerchantApp/GetMerchantDetails")
                .addParam("merchantId",merchantId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MerchantDetailEntity merchantDetailEntity = JSON.parseObject(response,MerchantDetailEntity.class);
                        // Only a true success flag reaches setView; otherwise the labels keep
                        // their layout text.
                        if (merchantDetailEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            setView(merchantDetailEntity.getData());

                        }
                        else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    /**
     * 商户详情信息设置
     * @param dataEntity
     */
    private void setView(MerchantDetailEntity.DataEntity dataEntity){
        // Each getter maps to exactly one label. tv_title is not touched here and keeps the title
        // set in initView.
        tv_merchant_brief.setText(dataEntity.getMerchantBrief());
        tv_merchant_legal.setText(dataEntity.getLegalMerchant());
        tv_merchant_name.setText(dataEntity.getMerchantName());
        tv_merchant_phone.setText(dataEntity.getMerchantPhone());
        tv_operate_type.setText(dataEntity.getOperateType());
        tv_room_info.setText(dataEntity.getRoomInfo());
    }
}
