/*
 * Shows a property company's profile for the project id passed in the "actFlag" extra. One GetWYXX
 * request fills the logo, name, HTML-formatted texts, four phone numbers and a like count. The
 * like icon toggles a flag kept only in this activity, sends isLike "1" or "0" with the stored
 * userId, and adjusts the shown count locally without waiting for the reply. Each phone icon dials
 * the number currently shown beside it. call stores the tel URI and asks for CALL_PHONE if
 * missing, and onRequestPermissionsResult replays the stored URI once the user answers.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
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
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CircleImageView;
import com.galnolix.app.jqsoftapp.entity.CompanyInfoEntity;
import com.galnolix.app.jqsoftapp.entity.LikeEntity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 物业公司信息
 */
public class CompanyContentActiviyt extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView tvCenter, tvPraise, tvCompanyName, tvPolt, tvJj, tvOfferService, tvCharge;

    private CircleImageView ivLogo;
    private ImageView ivDz;
    private SPUtil spUtil;
    /**
     * True means the next tap is a like; it starts true on every launch and is never read from the
     * server.
     */
    private boolean flag = true;
    private TextView tvPhoneContact, tvPhoneTs, tvPhoneBx, tvPhoneSw;
    private TextView tvProjectInfo;
    /**
     * Requested together by getPermission through XXPermissions.
     */
    private final String[] permission = {Permission.READ_PHONE_STATE, Permission.CALL_PHONE};
    /**
     * Tel URI of the last tapped phone icon, kept so the permission result can dial it.
     */
    private String pendingTelUri;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_company_info;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // Project id that getInfo sends as proId to GetWYXX.
        String from = getIntent().getStringExtra("actFlag");
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        tvCenter = findViewById(R.id.tv_center);
        tvPraise = findViewById(R.id.tv_praise);
        ivLogo = findViewById(R.id.iv_logo);
        tvCompanyName = findViewById(R.id.tv_company_name);
        ivDz = findViewById(R.id.iv_dz);
        tvPolt = findViewById(R.id.tv_polt);
        tvJj = findViewById(R.id.tv_jj);
        tvProjectInfo = findViewById(R.id.tv_projectInfo);
        tvOfferService = findViewById(R.id.tv_offerService);
        tvCharge = findViewById(R.id.tv_charge);
        LinearLayout layoutService = findViewById(R.id.layout_service);
        // 联系电话
        tvPhoneContact = findViewById(R.id.tv_phone_contact);
        ImageView ivPhoneContact = findViewById(R.id.iv_phone_contact);

        // 投诉电话
        tvPhoneTs = findViewById(R.id.tv_phone_ts);
        ImageView ivPhoneTs = findViewById(R.id.iv_phone_ts);

        // 报修电话
        tvPhoneBx = findViewById(R.id.tv_phone_bx);
        ImageView ivPhoneBx = findViewById(R.id.iv_phone_bx);

        // 商务电话
        tvPhoneSw = findViewById(R.id.tv_phone_sw);
        ImageView ivPhoneSw = findViewById(R.id.iv_phone_sw);
        // The service section is hidden here, and nothing in this class makes it visible again.
        layoutService.setVisibility(View.GONE);

        spUtil = new SPUtil(context);
        getInfo(from);
        ivPhoneContact.setOnClickListener(this);
        ivPhoneTs.setOnClickListener(this);
        ivPhoneSw.setOnClickListener(this);
        ivPhoneBx.setOnClickListener(this);

        ivDz.setOnClickListener(v -> {
            if (flag) {
                ivDz.setImageResource(R.drawable.icon_dz);
                flag = false;
                like(spUtil.getString("userId", ""), "1");
                // The count is read back from the displayed text, which setView fills from getDz.
                // It changes here before, and regardless of, the server's reply, so 12 becomes 13
                // on a like and goes back to 12 on the undo.
                tvPraise.setText(Integer.parseInt(tvPraise.getText().toString()) + 1 + "");
                showToast("点赞");
            } else {
                ivDz.setImageResource(R.drawable.icon_cancel_dz);
                flag = true;
                like(spUtil.getString("userId", ""), "0");
                tvPraise.setText(Integer.parseInt(tvPraise.getText().toString()) - 1 + "");
                showToast("取消点赞");
            }
        });
        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * 显示物业公司信息
     *
     * @param data 公司信息
     */
    private void setView(CompanyInfoEntity.DataEntity data) {
        tvCenter.setText(data.getCompanyName());
        if (!StringUtil.isNull(data.getLogoUrl())) {
            // A logo URL equal to the bare upload folder path counts as no logo and shows the
            // default icon; any other value is appended to getUrl() and loaded with Glide.
            if (data.getLogoUrl().equals("/Upload/Images/")) {
                ivLogo.setImageResource(R.drawable.icon_defalut_company);
            } else {
                Glide.with(context).load(getUrl() + data.getLogoUrl()).into(ivLogo);
            }
        } else {
            ivLogo.setImageResource(R.drawable.icon_defalut_company);
        }
        // Introduce, offer service, charging standard and project info are rendered as HTML with
        // Html.fromHtml. Any field that StringUtil.isNull flags leaves that view's layout text
        // unchanged.
        if (!StringUtil.isNull(data.getIntroduce())) {
            tvJj.setText(Html.fromHtml(data.getIntroduce()));
        }
        if (!StringUtil.isNull(data.getOfferService())) {
            tvOfferService.setText(Html.fromHtml(data.getOfferService()));
        }
        if (!StringUtil.isNull(data.getChargingStander())) {
            tvCharge.setText(Html.fromHtml(data.getChargingStander()));
        }
        if (!StringUtil.isNull(data.getPhone())) {
            tvPhoneContact.setText(data.getPhone());
        }
        if (!StringUtil.isNull(data.getComplainPhone())) {
            tvPhoneTs.setText(data.getComplainPhone());
        }
        if (!StringUtil.isNull(data.getRepairPhone())) {
            tvPhoneBx.setText(data.getRepairPhone());
        }
        if (!StringUtil.isNull(data.getBusinessPhone())) {
            tvPhoneSw.setText(data.getBusinessPhone());
        }
        // Set unconditionally, unlike the optional fields, because the like handler parses this
        // text as an integer.
        tvPraise.setText(String.valueOf(data.getDz()));
        if (!StringUtil.isNull(data.getCompanyName())) {
            tvCompanyName.setText(data.getCompanyName());
        }
        if (!StringUtil.isNull(data.getPrjectName())) {
            tvPolt.setText(data.getPrjectName());
        }
        if (!StringUtil.isNull(data.getProjectInfo())) {
            tvProjectInfo.setText(Html.fromHtml(data.getProjectInfo()));
        }


    }

    @Override
    public void getPermission() {
        // Asks for both phone permissions at once. A permanent denial opens XXPermissions'
        // permission settings screen for the denied ones, while a plain denial only shows a toast.
        XXPermissions.with(this)
                .permission(permission)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            showToast("获取权限成功");
                        } else {
                            showToast("获取部分权限成功，但部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(context, permissions);
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    /**
     * Request code that call uses for CALL_PHONE and that onRequestPermissionsResult matches.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    @Override
    public void onClick(View v) {
        // Each icon dials the text of its own TextView, so the number is whatever setView last
        // displayed or the layout's default text.
        switch (v.getId()) {
            case R.id.iv_phone_contact:
                call("tel:" + tvPhoneContact.getText().toString());
                break;
            case R.id.iv_phone_ts:
                call("tel:" + tvPhoneTs.getText().toString());
                break;
            case R.id.iv_phone_bx:
                call("tel:" + tvPhoneBx.getText().toString());
                break;
            case R.id.iv_phone_sw:
                call("tel:" + tvPhoneSw.getText().toString());
                break;
        }
    }

    private void getInfo(String proId) {
        // proId comes from the intent extra, and appVersionType is always "1".
        OkHttpUtils.get().url(getUrl() + "/api/PropertyApp/GetWYXX")
                .addParam("proId", proId)
                .addParam("appVersionType", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                CompanyInfoEntity entity = JSON.parseObject(s, CompanyInfoEntity.class);
                if (entity.isSuccess() && entity.getData() != null && !entity.getData().isEmpty()) {
                    // Only the first entry is shown; an empty list leaves layout defaults.
                    // Errors are ignored, leaving layout defaults.
                    setView(entity.getData().get(0));
                }
            }
        });
    }

    /**
     * userId is read from SPUtil under the key "userId" with an empty default, and isLike is "1"
     * to like or "0" to undo. Errors are ignored and success is only logged, so the displayed
     * count is never corrected from the server.
     */
    private void like(String userId, String isLike) {
        OkHttpUtils.get().url(getUrl() + "/api/PropertyApp/Like")
                .addParam("userId", userId)
                .addParam("isLike", isLike)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                LikeEntity entity = JSON.parseObject(s, LikeEntity.class);
                if (entity.isSuccess()) {
                    LogE("点赞:" + s);
                }
            }
        });
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts the system
     * request and returns false, and the user's answer arrives later in onRequestPermissionsResult
     * with the same requestCode.
     */
    public boolean checkReadPermission(@NonNull String permission, int requestCode) {
        boolean result = true;
        int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            result = false;
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                // A denied first result shows a toast and stops; otherwise call runs again with
                // the stored URI and checks the permission once more before dialing.
                if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(CompanyContentActiviyt.this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Once granted, this dials the URI of the tapped button, kept in pendingTelUri.
                call(pendingTelUri);
                break;
        }
    }

    /**
     * The URI is stored first so that a permission prompt started here can resume it. ACTION_CALL
     * places the call directly rather than opening the dialer, which is why CALL_PHONE is checked
     * before starting the intent.
     */
    public void call(String telUri) {
        pendingTelUri = telUri;
        if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(telUri));
            startActivity(intent);
        }
    }
}
