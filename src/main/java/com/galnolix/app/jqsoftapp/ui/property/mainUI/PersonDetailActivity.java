/*
 * Shows one customer's details. initView binds the labels from activity_person_detail, reads the
 * "actFlag" intent extra and passes it as the "id" of a GET to GetPersonDetailById. The progress
 * dialog is shown before the request and dismissed in every callback branch. Only a successful
 * response reaches initData, which copies the fields into the labels. A failed request or an
 * unsuccessful reply leaves the layout's own texts in place.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.LeasePersonDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class PersonDetailActivity extends BaseActivity {

    /**
     * These labels are assigned in initView and written only by initData, so initView must have
     * run before any response is handled.
     */
    private TextView tv_name,tv_cardId,tv_sex,tv_birthday,tv_nationality,tv_education, tv_phone, tv_mail,
            tv_address,tv_project,tv_ywMasterName,tv_remark;
    private DialogUtils dialogUtils;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // This extra is the record id sent as the "id" query parameter. It is not checked here, so
        // a missing extra goes into the request as whatever getStringExtra returned.
        String str = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        tv_name = (TextView) getView(R.id.tv_name);
        tv_cardId = (TextView) getView(R.id.tv_cardId);
        tv_sex = (TextView) getView(R.id.tv_sex);
        tv_birthday = (TextView) getView(R.id.tv_birthday);
        tv_nationality = (TextView) getView(R.id.tv_nationality);
        tv_education = (TextView) getView(R.id.tv_education);

        tv_phone = (TextView) getView(R.id.tv_phone);
        tv_mail = (TextView) getView(R.id.tv_mail);
        tv_address = (TextView) getView(R.id.tv_address);
        tv_project = (TextView) getView(R.id.tv_project);
        tv_ywMasterName = (TextView) getView(R.id.tv_ywMasterName);
        tv_remark = (TextView) getView(R.id.tv_remark);
        tv_center.setText("客户详细信息");
        // Created before GetPersonDetail because that method shows the dialog at once.
        dialogUtils = new DialogUtils(this);

        GetPersonDetail(str);
        layout_back.setOnClickListener(v -> finish());
    }

    /**
     * Empty or null fields are skipped, so the label keeps its layout text; for example, a blank
     * phone leaves tv_phone as designed. Project is the exception and is cleared to "" when empty.
     * tv_ywMasterName and tv_remark are written with whatever the server sent, with no check.
     */
    private void initData(LeasePersonDetailEntity.DataEntity dataEntity) {
        if (!TextUtils.isEmpty(dataEntity.getName())) {
            tv_name.setText(dataEntity.getName());
        }
        if (!TextUtils.isEmpty(dataEntity.getCardId())) {
            tv_cardId.setText(dataEntity.getCardId());
        }
        if (!TextUtils.isEmpty(dataEntity.getSex())) {
            tv_sex.setText(dataEntity.getSex());
        }
        if (!TextUtils.isEmpty(dataEntity.getBirthday())) {
            tv_birthday.setText(dataEntity.getBirthday());
        }
        if (!TextUtils.isEmpty(dataEntity.getNationality())) {
            tv_nationality.setText(dataEntity.getNationality());
        }
        if (!TextUtils.isEmpty(dataEntity.getEducation())) {
            tv_education.setText(dataEntity.getEducation());
        }

        if (!TextUtils.isEmpty(dataEntity.getPhone())) {
            tv_phone.setText(dataEntity.getPhone());
        }
        if (!TextUtils.isEmpty(dataEntity.getMail())) {
            tv_mail.setText(dataEntity.getMail());
        }
        if (!TextUtils.isEmpty(dataEntity.getAddress())) {
            tv_address.setText(dataEntity.getAddress());
        }
        if (!TextUtils.isEmpty(dataEntity.getProject())) {
            tv_project.setText(dataEntity.getProject());
        } else {
            tv_project.setText("");
        }
        tv_ywMasterName.setText(dataEntity.getYwMasterName());
        tv_remark.setText(dataEntity.getRemark());
    }

    private void GetPersonDetail( String str) {
        // Shown before the call. Each callback branch below dismisses it, on error as well as on
        // either response outcome.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/LeaseApp/GetPersonDetailById")
                .addParam("id", str)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // fastjson maps the raw body onto LeasePersonDetailEntity. The data is
                        // shown only when its success flag is set; otherwise the dialog is just
                        // closed.
                        LeasePersonDetailEntity entity =JSON.parseObject(response, LeasePersonDetailEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            initData(entity.getData());
                        }else {
                            dialogUtils.dismiss();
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
        // The layout whose ids initView looks up through getView.
        return R.layout.activity_person_detail;
    }
}
