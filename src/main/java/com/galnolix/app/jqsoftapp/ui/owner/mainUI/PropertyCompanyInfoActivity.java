/*
 * Shows a property company's profile card. It fetches company info from GetWYXX for the project id
 * in the "actFlag" extra and fills in the logo, the HTML descriptions, the name, the like count
 * and four phone numbers. Tapping a phone icon goes through onClick to call, which saves the
 * number in tel. It dials only when CALL_PHONE is already granted; otherwise it requests the
 * permission, and onRequestPermissionsResult retries with the saved tel. The like icon toggles
 * flag, changes the displayed count locally and sends the new state to the Like endpoint without
 * waiting for a reply.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.CompanyInfoEntity;
import com.galnolix.app.jqsoftapp.entity.LikeEntity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 物业公司资料卡界面
 */
public class PropertyCompanyInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_phone_contact,tv_phone_bx,tv_phone_sw,tv_phone_ts;
    private ImageView iv_logo;
    private TextView tv_jj,tv_offerService,tv_charge,tv_praise,tv_company_name;
    private ImageView iv_dz;
    /**
     * True means the next tap sends a like, and false means it sends an unlike. It starts as true
     * no matter what the server holds.
     */
    private boolean flag = true;
    private SPUtil spUtil;
    /**
     * Request code that onRequestPermissionsResult uses to recognise the CALL_PHONE permission
     * request.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    private TextView tv_projectInfo;
    /**
     * The last URI passed to call, kept so the call can be retried after the user grants
     * permission.
     */
    private String tel;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        String proId = getIntent().getStringExtra("actFlag");
        LinearLayout layoutBack = (LinearLayout) getView(R.id.layout_back);
        TextView tvCenter = (TextView) getView(R.id.tv_center);
        ImageView iv_phone_contact = (ImageView) getView(R.id.iv_phone_contact);
        tv_phone_contact = (TextView) getView(R.id.tv_phone_contact);
        ImageView iv_phone_bx = (ImageView) getView(R.id.iv_phone_bx);
        tv_phone_bx = (TextView) getView(R.id.tv_phone_bx);
        ImageView iv_phone_sw = (ImageView) getView(R.id.iv_phone_sw);
        tv_phone_sw = (TextView) getView(R.id.tv_phone_sw);
        ImageView iv_phone_ts = (ImageView) getView(R.id.iv_phone_ts);
        tv_phone_ts = (TextView) getView(R.id.tv_phone_ts);
        iv_logo = (ImageView) getView(R.id.iv_logo);
        tv_jj = (TextView) getView(R.id.tv_jj);
        tv_offerService = (TextView) getView(R.id.tv_offerService);
        tv_charge = (TextView) getView(R.id.tv_charge);
        tv_praise = (TextView) getView(R.id.tv_praise);
        tv_company_name = (TextView) getView(R.id.tv_company_name);
        iv_dz = (ImageView) getView(R.id.iv_dz);
        LinearLayout layout_polt = (LinearLayout) getView(R.id.layout_polt);
        LinearLayout layout_service = (LinearLayout) getView(R.id.layout_service);
        tv_projectInfo = (TextView) getView(R.id.tv_projectInfo);
        LinearLayout layout_projectInfo = findViewById(R.id.layout_projectInfo);
        LinearLayout layout_offerService = findViewById(R.id.layout_offerService);
        LinearLayout layout_charge = findViewById(R.id.layout_charge);
        tvCenter.setText("物业公司资料卡");
        // The request is asynchronous and passes appVersionType "2"; the views are filled later by
        // setView when the response arrives.
        GetWYXX(proId,"2");
        // Hides the plot, project info, offered services and charges sections, and shows only the
        // service layout.
        layout_polt.setVisibility(View.GONE);
        layout_projectInfo.setVisibility(View.GONE);
        layout_offerService.setVisibility(View.GONE);
        layout_charge.setVisibility(View.GONE);
        layout_service.setVisibility(View.VISIBLE);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_phone_contact.setOnClickListener(this);
        iv_phone_ts.setOnClickListener(this);
        iv_phone_sw.setOnClickListener(this);
        iv_phone_bx.setOnClickListener(this);
        spUtil = new SPUtil(this);
        iv_dz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag){
                    iv_dz.setImageResource(R.drawable.icon_dz);
                    flag = false;
                    // Sends isLike "1" for a like and "0" for an unlike, with the user id read
                    // from spUtil.
                    like(spUtil.getString("userId",""),"1");
                    // Parses the displayed count as an integer and adds 1, so "7" becomes "8".
                    // This relies on tv_praise holding a whole number, which setView writes from
                    // getDz.
                    tv_praise.setText("" + (Integer.parseInt(tv_praise.getText().toString()) + 1));
                    showToast("点赞");
                }else {
                    iv_dz.setImageResource(R.drawable.icon_cancel_dz);
                    flag = true;
                    like(spUtil.getString("userId",""),"0");
                    tv_praise.setText("" + (Integer.parseInt(tv_praise.getText().toString()) - 1));
                    showToast("取消点赞");
                }
            }
        });
    }

    /**
     * A text view is updated only when StringUtil.isNull rejects its value; otherwise the layout's
     * text stays. HTML fields are rendered with Html.fromHtml.
     */
    private void setView(CompanyInfoEntity.DataEntity data) {
        if (!StringUtil.isNull(data.getLogoUrl())) {
            // A logo path that is exactly the bare folder "/Upload/Images/", with no file name,
            // gets the default image. Any other non-null path is loaded with Glide from the base
            // URL plus that path.
            if (data.getLogoUrl().equals("/Upload/Images/")) {
                iv_logo.setImageResource(R.drawable.icon_defalut_company);
            } else {
                Glide.with(this).load(getUrl() + data.getLogoUrl()).into(iv_logo);
            }
        }else {
            iv_logo.setImageResource(R.drawable.icon_defalut_company);
        }
        if(!StringUtil.isNull(data.getIntroduce())){
            tv_jj.setText(Html.fromHtml(data.getIntroduce()));
        }
        if(!StringUtil.isNull(data.getOfferService())){
            tv_offerService.setText(Html.fromHtml(data.getOfferService()));
        }
        if (!StringUtil.isNull(data.getChargingStander())){
            tv_charge.setText(Html.fromHtml(data.getChargingStander()));
        }
        if(!StringUtil.isNull(data.getPhone())){
            tv_phone_contact.setText(data.getPhone());
        }
        if(!StringUtil.isNull(data.getComplainPhone())){
            tv_phone_ts.setText(data.getComplainPhone());
        }
        if(!StringUtil.isNull(data.getRepairPhone())){
            tv_phone_bx.setText(data.getRepairPhone());
        }
        if(!StringUtil.isNull(data.getBusinessPhone())){
            tv_phone_sw.setText(data.getBusinessPhone());
        }
        // The like count is written whatever its value, so it is always set once a successful
        // response arrives.
        tv_praise.setText("" + data.getDz());
        if(!StringUtil.isNull(data.getCompanyName())){
            tv_company_name.setText(data.getCompanyName());
        }
        if (!StringUtil.isNull(data.getProjectInfo())){//物业项目简介
            tv_projectInfo.setText(Html.fromHtml(data.getProjectInfo()));
        }
    }

    /**
     * Only a successful response changes the screen; network errors are ignored. The first element
     * of the data list supplies every field.
     */
    private void GetWYXX(String proId,String appVersionType){
        OkHttpUtils.get().url(getUrl() + "/api/PropertyApp/GetWYXX").addParam("proId",proId).addParam("appVersionType",appVersionType).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                CompanyInfoEntity entity = JSON.parseObject(response,CompanyInfoEntity.class);
                if (entity.isSuccess()){
                    CompanyInfoEntity.DataEntity data = entity.getData().get(0);
                    setView(data);
                }
            }
        });
    }

    /**
     * Each phone icon dials the number currently shown in its TextView, prefixed with "tel:" to
     * form a URI. For example, "12345" becomes "tel:12345".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_phone_contact:
                call("tel:"+tv_phone_contact.getText().toString());
                break;
            case R.id.iv_phone_bx:
                call("tel:"+tv_phone_bx.getText().toString());
                break;
            case R.id.iv_phone_sw:
                call("tel:"+tv_phone_sw.getText().toString());
                break;
            case R.id.iv_phone_ts:
                call("tel:"+tv_phone_ts.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Sends the like state for the given user.
     */
    private void like(String userId,String isLike){
        OkHttpUtils.get().url(getUrl() + "/api/PropertyApp/Like")
                .addParam("userId",userId)
                .addParam("isLike",isLike)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                LikeEntity entity = JSON.parseObject(response,LikeEntity.class);
                entity.isSuccess();
            }
        });
    }

    /**
     * Returns true when the permission is already granted. Otherwise it starts the system request
     * under requestCode and returns false; the user's answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean checkReadPermission(String permission, int requestCode) {
        boolean result = true;
        //判断权限是否已经授予
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            //返回false 表示未授予
            result = false;
        }
        return result;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // An empty grantResults array is treated as a denial. A grant retries call with the
            // saved tel.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            } else {
                call(tel);
            }
        }
    }

    /**
     * Saves the URI before the permission check, so the permission callback can retry the same
     * number.
     */
    public void call(String tel){
        this.tel = tel;
        //检查权限
        if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) { //检查拨号权限
            // ACTION_CALL places the call directly rather than opening the dialer, which is why
            // the CALL_PHONE check comes first.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(tel));
            startActivity(intent);
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_company_info;
    }

    @Override
    protected int getFragmentContentId() {
        // Returns 0, meaning this screen declares no fragment container.
        return 0;
    }

}
