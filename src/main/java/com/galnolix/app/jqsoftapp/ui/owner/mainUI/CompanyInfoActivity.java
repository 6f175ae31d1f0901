/*
 * Shows one property company's details, passed in as the serialized "info" extra, and lets the
 * user dial its phone numbers or toggle a like. initView binds the views, then setView copies the
 * entity's fields into them. A phone-icon tap goes onClick → call → checkReadPermission. If
 * CALL_PHONE is missing, the tel URI is parked in pendingNumber, and onRequestPermissionsResult
 * retries it once the answer comes back. The like toggle updates the icon and count on screen and
 * sends a GET through like(), whose reply does not change the screen.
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
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class CompanyInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Ties the CALL_PHONE request made in call() to its answer in onRequestPermissionsResult;
     * results carrying any other code are ignored there.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    private LinearLayout layout_back;
    private TextView tv_center;
    private ImageView iv_phone_contact,iv_phone_bx,iv_phone_sw,iv_phone_ts;//物业公司联系电话,物业报修电话,物业商务电话,物业投诉电话
    private TextView tv_phone_contact,tv_phone_bx,tv_phone_sw,tv_phone_ts;
    private ImageView iv_logo;
    /**
     * Read from the "info" extra in initView; setView dereferences it without a null check, so the
     * launching screen must supply it.
     */
    private CompanyInfoEntity.DataEntity dataEntity;
    private TextView tv_jj,tv_polt,tv_offerService,tv_charge,tv_praise,tv_company_name;
    private ImageView iv_dz;    //点赞icon
    private LinearLayout layout_service;
    private TextView tv_projectInfo;
    /**
     * Holds the full "tel:" URI built in onClick, not the bare number.
     */
    private String pendingNumber;   //等待授权后拨打的号码

    @Override
    protected int getContentViewId() {
        return R.layout.activity_company_info;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        //点赞flag   true没点过赞，false已点赞
        final boolean[] flag = {true};
        Intent intent = getIntent();
        // Must be read before setView runs below.
        dataEntity = (CompanyInfoEntity.DataEntity) intent.getSerializableExtra("info");
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_center = (TextView) getView(R.id.tv_center);
        iv_phone_contact = (ImageView) getView(R.id.iv_phone_contact);
        tv_phone_contact = (TextView) getView(R.id.tv_phone_contact);
        iv_phone_bx = (ImageView) getView(R.id.iv_phone_bx);
        tv_phone_bx = (TextView) getView(R.id.tv_phone_bx);
        iv_phone_sw = (ImageView) getView(R.id.iv_phone_sw);
        tv_phone_sw = (TextView) getView(R.id.tv_phone_sw);
        iv_phone_ts = (ImageView) getView(R.id.iv_phone_ts);
        tv_phone_ts = (TextView) getView(R.id.tv_phone_ts);
        iv_logo = (ImageView) getView(R.id.iv_logo);
        tv_jj = (TextView) getView(R.id.tv_jj);
        tv_polt = (TextView) getView(R.id.tv_polt);
        tv_offerService = (TextView) getView(R.id.tv_offerService);
        tv_charge = (TextView) getView(R.id.tv_charge);
        tv_praise = (TextView) getView(R.id.tv_praise);
        tv_company_name = (TextView) getView(R.id.tv_company_name);
        iv_dz = (ImageView) getView(R.id.iv_dz);
        layout_service = (LinearLayout) getView(R.id.layout_service);
        tv_projectInfo = (TextView) getView(R.id.tv_projectInfo);

        layout_service.setVisibility(View.GONE);//隐藏物业选项

        layout_back.setOnClickListener(view -> finish());
        iv_phone_contact.setOnClickListener(this);
        iv_phone_ts.setOnClickListener(this);
        iv_phone_sw.setOnClickListener(this);
        // The back layout closes the screen. All four phone icons share onClick, which tells them
        // apart by view id.
        iv_phone_bx.setOnClickListener(this);

        // Runs after every view is bound; calling it earlier would hit null view fields.
        setView(dataEntity);

        iv_dz.setOnClickListener(view -> {
            // Example: the count shows 12; the first tap sends isLike "1" and shows 13, and the
            // next tap sends "0" and shows 12 again. The new count is computed from the visible
            // text, not from a server reply.
            if (flag[0] == true){
                iv_dz.setImageResource(R.drawable.icon_dz);
                flag[0] = false;
                like(getLoginUserId(),"1");
                // parseInt relies on tv_praise holding plain digits, as setView writes them.
                int i = Integer.parseInt(tv_praise.getText().toString()) + 1;
                tv_praise.setText(""+i);
                showToast("点赞");
            }else {
                iv_dz.setImageResource(R.drawable.icon_cancel_dz);
                flag[0] = true;
                like(getLoginUserId(),"0");
                int i = Integer.parseInt(tv_praise.getText().toString()) - 1;
                tv_praise.setText(""+i);
                showToast("取消点赞");
            }
        });

    }

    /**
     * Text fields are set only when StringUtil.isNull rejects the value, so an empty field keeps
     * the layout's own text. HTML fields go through Html.fromHtml, and phone fields are shown as
     * plain text.
     */
    private void setView(CompanyInfoEntity.DataEntity dataEntity) {
        tv_center.setText(dataEntity.getCompanyName());
        if (!StringUtil.isNull(dataEntity.getLogoUrl())){
            // A logo value equal to the bare upload folder path is treated like a missing logo and
            // shows the default icon.
            if (dataEntity.getLogoUrl().equals("/Upload/Images/")){
                iv_logo.setImageResource(R.drawable.icon_defalut_company);
            }else {
                // The stored logo path is relative, so it is appended to getUrl(); for example,
                // base plus "/Upload/Images/a.png".
                Glide.with(this)
                        .load(getUrl()+dataEntity.getLogoUrl())
                        .into(iv_logo);
            }
        }else {
            iv_logo.setImageResource(R.drawable.icon_defalut_company);
        }
        if (!StringUtil.isNull(dataEntity.getIntroduce())){ //物业介绍
            tv_jj.setText(Html.fromHtml(dataEntity.getIntroduce()));
        }
        if (!StringUtil.isNull(dataEntity.getOfferService())){
            tv_offerService.setText(Html.fromHtml(dataEntity.getOfferService()));  //提供的服务
        }
        if (!StringUtil.isNull(dataEntity.getChargingStander())){
            tv_charge.setText(Html.fromHtml(dataEntity.getChargingStander()));  //收费标准
        }
        // A skipped phone field leaves the layout's text in place, and onClick will then dial
        // "tel:" plus that text.
        if (!StringUtil.isNull(dataEntity.getPhone())){
            tv_phone_contact.setText(dataEntity.getPhone());  //物业联系电话
        }
        if (!StringUtil.isNull(dataEntity.getComplainPhone())){
            tv_phone_ts.setText(dataEntity.getComplainPhone());  //物业投诉电话
        }
        if (!StringUtil.isNull(dataEntity.getRepairPhone())){
            tv_phone_bx.setText(dataEntity.getRepairPhone());  //物业报修电话
        }
        if (!StringUtil.isNull(dataEntity.getBusinessPhone())){
            tv_phone_sw.setText(dataEntity.getBusinessPhone());  //商务电话
        }
        // Set without a check because the like handler later parses this text as an int.
        tv_praise.setText(""+dataEntity.getDz());  //点赞数

        if (!StringUtil.isNull(dataEntity.getCompanyName())){ //公司名
            tv_company_name.setText(dataEntity.getCompanyName());
        }
        if (!StringUtil.isNull(dataEntity.getPrjectName())){ //项目名称
            tv_polt.setText(dataEntity.getPrjectName());
        }
        if (!StringUtil.isNull(dataEntity.getProjectInfo())){ //项目概况
            tv_projectInfo.setText(Html.fromHtml(dataEntity.getProjectInfo()));
        }

    }

    @Override
    public void onClick(View view) {
        // Each icon dials whatever its paired TextView currently shows, not the entity field
        // directly.
        switch (view.getId()){
            case R.id.iv_phone_contact:
                call("tel:"+tv_phone_contact.getText().toString());
                break;
            case R.id.iv_phone_ts:
                call("tel:"+tv_phone_ts.getText().toString());
                break;
            case R.id.iv_phone_bx:
                call("tel:"+tv_phone_bx.getText().toString());
                break;
            case R.id.iv_phone_sw:
                 call("tel:"+tv_phone_sw.getText().toString());
                break;
        }
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Sends userId and isLike ("1" to like, "0" to unlike) as query parameters. Neither callback
     * touches the screen, so the count shown comes only from the local update in the click
     * handler.
     */
    private void like(String userId,String isLike){
        OkHttpUtils.get()
                .url(getUrl()+"/api/PropertyApp/Like")
                .addParam("userId",userId)
                .addParam("isLike",isLike)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LikeEntity likeEntity = JSON.parseObject(response, LikeEntity.class);
                        likeEntity.isSuccess();
                    }
                });

    }

    /**
     * 检查权限，未授予时发起申请
     *
     * @param permissionName  check调用的权限
     * @param permissionRequestCode
     * @return 已有权限时返回true
     */
    public boolean checkReadPermission(String permissionName, int permissionRequestCode) {
        // Returns true only when the permission is already granted. Otherwise it starts the system
        // request and returns false at once, and the answer arrives later in
        // onRequestPermissionsResult.
        int hasReadPermission = ContextCompat.checkSelfPermission(this,
                permissionName);
        if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permissionName},
                    permissionRequestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {//当发起的请求为REQUEST_CALL_PERMISSION时
            // A non-empty result whose first entry is denied shows a toast. Any other answer
            // retries the parked number.
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            } else {
                if (pendingNumber != null) {
                    // Cleared before call() because call() sets it again if the permission is
                    // still missing.
                    String number = pendingNumber;
                    pendingNumber = null;
                    call(number);
                }
            }
        }
    }

    /**
     * Expects a full URI such as "tel:123". ACTION_CALL dials without a confirmation step, which
     * is why CALL_PHONE is checked first.
     */
    public void call(String number) {
        if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {//检查是否有拨号权限，没有的话则申请，有的话执行拨号程序
            final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
            startActivity(intent);
        } else {
            pendingNumber = number;
        }
    }
}
