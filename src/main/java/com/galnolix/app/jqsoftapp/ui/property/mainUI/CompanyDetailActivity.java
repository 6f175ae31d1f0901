/*
 * Shows one company's details on a single screen. initView reads the company id from the "actFlag"
 * intent extra, binds the label views, creates the progress dialog and then calls
 * GetCompanyDetail. GetCompanyDetail sends an asynchronous GET request to GetCompanyDetailById
 * with that id. A successful JSON reply is parsed into LeaseCompanyDetailEntity, and initData
 * copies its data fields into the matching labels. The progress dialog is closed in every callback
 * branch, but the labels are written only when the reply reports success.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.LeaseCompanyDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class CompanyDetailActivity extends BaseActivity{
    /**
     * These labels are bound in initView and written later by initData from the network callback,
     * so binding must happen before the request is sent.
     */
    private TextView tv_companyName, tv_legalPerson, tv_remark,tv_companyType, tv_registeredMoney,
            tv_createDate, tv_openDeadline, tv_registeredOffice, tv_organizationNO, tv_postcode, tv_phone,
            tv_address,tv_number,tv_ywMasterName,tv_taxNO,tv_industry,tv_operateScope,tv_project,tv_operateState;
    /**
     * Created in initView before the request starts, because GetCompanyDetail and both of its
     * callbacks call it.
     */
    private DialogUtils dialogUtils;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_company_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();

        // Colours the status bar and makes the layout fit the system windows so the content does
        // not sit under the bar.
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();

        // The company id arrives under the "actFlag" extra and is sent unchanged as the id query
        // parameter.
        String companyId = getIntent().getStringExtra("actFlag");

        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        tv_companyName = (TextView) getView(R.id.tv_companyName);
        tv_address = (TextView) getView(R.id.tv_address);
        tv_legalPerson = (TextView) getView(R.id.tv_legalPerson);
        tv_companyType = (TextView) getView(R.id.tv_companyType);
        tv_registeredMoney = (TextView) getView(R.id.tv_registeredMoney);
        tv_createDate = (TextView) getView(R.id.tv_createDate);
        tv_openDeadline = (TextView) getView(R.id.tv_openDeadline);
        tv_registeredOffice = (TextView) getView(R.id.tv_registeredOffice);
        tv_organizationNO = (TextView) getView(R.id.tv_organizationNO);
        tv_postcode = (TextView) getView(R.id.tv_postcode);
        tv_phone = (TextView) getView(R.id.tv_phone);
        tv_number=(TextView) getView(R.id.tv_number);
        tv_taxNO=(TextView) getView(R.id.tv_taxNO);
        tv_industry=(TextView) getView(R.id.tv_industry);
        tv_project=(TextView) getView(R.id.tv_project);
        tv_ywMasterName=(TextView) getView(R.id.tv_ywMasterName);
        tv_operateScope=(TextView) getView(R.id.tv_operateScope);
        tv_operateState=(TextView)getView(R.id.tv_operateState);
        tv_remark = (TextView) getView(R.id.tv_remark);

        tv_center.setText("客户详细信息");

        // This must run before GetCompanyDetail, whose first step shows the progress dialog.
        dialogUtils = new DialogUtils(this);

        GetCompanyDetail(companyId);

        // The back area simply closes the screen.
        layout_back.setOnClickListener(view -> finish());
    }

    /**
     * Called only from the success branch of onResponse, and it overwrites every label with the
     * matching value from data.
     */
    private void initData(LeaseCompanyDetailEntity.DataEntity data){
        tv_companyName.setText(data.getCompanyName());
        tv_legalPerson.setText(data.getLegalPerson());
        tv_companyType.setText(data.getCompanyType());
        tv_registeredMoney.setText(data.getRegisteredMoney());
        tv_createDate.setText(data.getCreateDate());
        tv_openDeadline.setText(data.getOpenDeadline());
        tv_phone.setText(data.getPhone());
        tv_registeredOffice.setText(data.getRegisteredOffice());
        tv_organizationNO.setText(data.getOrganizationNO());
        tv_postcode.setText(data.getPostcode());
        tv_number.setText(data.getNumber());
        tv_taxNO.setText(data.getTaxNO());
        tv_industry.setText(data.getIndustry());
        tv_operateScope.setText(data.getOperateScope());
        tv_address.setText(data.getAddress());
        tv_operateState.setText(data.getOperateState());
        // A null or empty project is shown as an empty string rather than being passed straight
        // through.
        if (!TextUtils.isEmpty(data.getProject())){
            tv_project.setText(data.getProject());
        }else {
            tv_project.setText("");
        }

        tv_ywMasterName.setText(data.getYwMasterName());
        tv_remark.setText(data.getRemark());

    }

    /**
     * 获取详情信息
     * @param companyId
     */
    private void GetCompanyDetail(String companyId){
        // The dialog stays visible until one of the callbacks below dismisses it.
        dialogUtils.showProgressDialog();
        // The request URL is the base address from getUrl followed by this path, with companyId
        // sent as the id query parameter.
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetCompanyDetailById")
                .addParam("id",companyId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // On a network error only the dialog is closed, so the labels keep their
                        // layout defaults and no message is shown.
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LeaseCompanyDetailEntity companyEntity = JSON.parseObject(response, LeaseCompanyDetailEntity.class);
                        // Both branches dismiss the dialog. When the success flag is false, the
                        // labels stay unfilled.
                        if (companyEntity.isSuccess()){
                            dialogUtils.dismiss();
                            initData(companyEntity.getData());
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
}
