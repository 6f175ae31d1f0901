/*
 * Shows an about screen with the installed version name, links to the agreement, privacy policy,
 * description and feedback screens, and a version check against the GetAppVersions endpoint. On
 * start, checkVersion asks the server for the latest version number for the versionType taken from
 * the launching Intent, and only recolours the tvVersion label with the answer. Tapping the update
 * row calls UpdateVersion, which repeats the same request and then either hands off to diyUpdate,
 * which runs UpdateAppManager's download dialog, or opens VersionDetailsActivity. Every path
 * compares the local PackageInfo.versionCode from getVersion with the server's versionsNum, so
 * context and versionType must be set in initView before any request is made.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.AppVersionsEntity;
import com.galnolix.app.jqsoftapp.http.OkGoUpdateHttpUtil;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.AboutContentActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.AgreementActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.PrivacyPolicyActivity;
import com.galnolix.app.jqsoftapp.utils.CProgressDialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    /**
     * Assigned to this Activity in initView; getVersion and all network callbacks read it, so it
     * must be set before checkVersion runs.
     */
    private Context context;
    /**
     * Value of the "actFlag" Intent extra, sent as the versionType query parameter on every
     * version request and in diyUpdate's parameter map; it is null when the extra is absent.
     */
    private String versionType;
    /**
     * Status label that only checkVersion's response callback rewrites, with both text and colour.
     */
    private TextView tvVersion;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        Intent intent = getIntent();
        versionType = intent.getStringExtra("actFlag");
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        TextView tvVersionName = findViewById(R.id.tvVersionName);
        LinearLayout layoutDes = findViewById(R.id.layoutDes);
        LinearLayout layoutAgreement = findViewById(R.id.layoutAgreement);
        LinearLayout layoutUpdate = findViewById(R.id.layoutUpdate);
        LinearLayout layoutPrivacyPolicy = findViewById(R.id.layoutPrivacyPolicy);
        LinearLayout layoutFeedBack = findViewById(R.id.layoutFeedBack);
        tvVersion = findViewById(R.id.tvVersion);
        tvCenter.setText("关于我们");
        // getVersion returns null when the package lookup throws; requireNonNull then throws a
        // NullPointerException here, so the screen fails instead of showing "vnull".
        tvVersionName.setText("v" + Objects.requireNonNull(getVersion()).versionName);
        // Called only after every view is bound, because its callback writes to tvVersion.
        checkVersion(versionType);
        layoutAgreement.setOnClickListener((v) ->{
            JumpUtil.startAct(context, AgreementActivity.class);
        });
        layoutPrivacyPolicy.setOnClickListener((v) ->{
            JumpUtil.startAct(context, PrivacyPolicyActivity.class);
        });
        layoutDes.setOnClickListener((v) ->{
            JumpUtil.startAct(context, AboutContentActivity.class);
        });
        layoutFeedBack.setOnClickListener((v) ->{
            JumpUtil.startAct(context, com.galnolix.app.jqsoftapp.ui.property.personalUI.FeedbackActivity.class);
        });
        layoutUpdate.setOnClickListener((v) ->{
            UpdateVersion(versionType);
        });
        layoutBack.setOnClickListener((v) ->{
            finish();
        });
    }

    /**
     * Manual check run from the update row. Example: local versionCode 5 with server versionsNum 7
     * takes the diyUpdate branch; versionsNum 5 or lower opens VersionDetailsActivity, passing the
     * whole parsed entity as the serializable "version" extra. When isSuccess is false, the
     * server's msg is shown in a dialog whose callback does nothing.
     */
    private void UpdateVersion(String versionType) {
        OkHttpUtils.get()
                .url(getUrl() + "/api/PropertyApp/GetAppVersions")
                .addParam("versionType",versionType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AppVersionsEntity appVersionsEntity = JSON.parseObject(response, AppVersionsEntity.class);
                        if (appVersionsEntity.isSuccess()){
                            if (Objects.requireNonNull(getVersion()).versionCode < appVersionsEntity.getData().getVersionsNum()) {//服务器版本号大于本地的版本号
                                diyUpdate();
                            }else {
                                Intent intent = new Intent(context, VersionDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("version",appVersionsEntity);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                ((Activity)context).overridePendingTransition(R.anim.fade,R.anim.hold);
                            }
                        }else {
                                new CustomeDialog(context, appVersionsEntity.getMsg(), confirmed -> {
                                }).setTitle("更新提示").show();
                        }

                    }
                });

    }

    /**
     * Passive check run once from initView: it makes the same request as UpdateVersion but only
     * changes the label, showing red "new version" text when the server number is larger and
     * "latest version" otherwise. When isSuccess is false, the label keeps its layout text.
     */
    public  void checkVersion(String versionType){
        OkHttpUtils.get()
                .url(getUrl() + "/api/PropertyApp/GetAppVersions")
                .addParam("versionType",versionType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AppVersionsEntity appVersionsEntity = JSON.parseObject(response, AppVersionsEntity.class);
                        if (appVersionsEntity.isSuccess()){
                            if (Objects.requireNonNull(getVersion()).versionCode < appVersionsEntity.getData().getVersionsNum()) {//服务器版本号大于本地的版本号
                                tvVersion.setText("有最新版本，请更新");
                                tvVersion.setTextColor(getResources().getColor(R.color.btn_red));
                            }else {
                                tvVersion.setText("最新版本");
                                tvVersion.setTextColor(getResources().getColor(R.color.color1));
                            }
                        }
                    }
                });



    }
    /**
     * Hands the download to UpdateAppManager, which requests GetAppVersions again with GET and
     * versionType as its only parameter, through OkGoUpdateHttpUtil. The APK is saved under
     * TianJuBao/apk/ inside the public Pictures directory.
     */
    private void diyUpdate() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/TianJuBao/apk/";
        Map<String, String> map = new HashMap<>();
        map.put("versionType", versionType);
        UpdateAppManager updateAppManager = new UpdateAppManager.Builder()
                //当前Activity
                .setActivity(this)
                //实现httpManager接口的对象
                .setHttpManager(new OkGoUpdateHttpUtil())
                //更新地址
                .setUpdateUrl(getUrl() + "/api/PropertyApp/GetAppVersions")
                .setPost(false)
                .setThemeColor(R.color.color1)
                .setTopPic(R.drawable.top_3)
                .setParams(map)
                .setTargetPath(path)
                .build();
        // The manager calls onBefore and onAfter around its own request, which show and cancel the
        // progress dialog, then parseJson, and then hasNewApp or noNewApp depending on the bean it
        // gets back.
        updateAppManager.checkNewApp(new UpdateCallback() {
            @Override
            public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                updateAppManager.showDialogFragment();
            }


            /**
             * 异步网络请求前回调，可以做一些弹窗操作
             */
            @Override
            public void onBefore() {
                CProgressDialogUtils.showProgressDialog(AboutUsActivity.this);
            }

            /**
             * 异步网络请求后回调，可以做一些弹窗销毁操作
             */
            @Override
            public void onAfter() {
                CProgressDialogUtils.cancelProgressDialog(AboutUsActivity.this);
            }

            @Override
            public void noNewApp(String s) {
                Toast.makeText(context, "没有新版本", Toast.LENGTH_SHORT).show();
            }

            //实现此方法用于解析接口返回的json数据
            @Override
            protected UpdateAppBean parseJson(String json) {
                // On success, the update flag is set to "Yes" without comparing versions again,
                // since diyUpdate is only reached after UpdateVersion found a larger server
                // number. The APK URL is the base URL plus /Upload/AppVersions/ plus the file
                // name, and setConstraint(true) marks the update as forced. On failure, the bean
                // is returned with no fields set.
                AppVersionsEntity appVersionsEntity = JSON.parseObject(json, AppVersionsEntity.class);
                UpdateAppBean updateAppBean = new UpdateAppBean();
                if (appVersionsEntity.isSuccess()) {
                    updateAppBean
                            //是否更新Yes,No
                            .setUpdate("Yes")
                            //新版本号
                            .setNewVersion(String.valueOf(appVersionsEntity.getData().getVersionsNum()))
                            //下载地址
                            .setApkFileUrl(getUrl()+"/Upload/AppVersions/"+appVersionsEntity.getData().getAppfileName())
                            //更新日志
                            .setUpdateLog(appVersionsEntity.getData().getRemark())
                            .setConstraint(true);

                }
                return updateAppBean;
            }


        });
    }
    /**
     * Reads this app's own PackageInfo with flags 0 and logs its versionCode and versionName. It
     * returns null if the lookup throws, which is why callers wrap it in requireNonNull.
     */
    private PackageInfo getVersion(){
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            //  versionCode  版本号 versionName 版本名
            Log.e("TAG","版本号"+info.versionCode);
            Log.e("TAG","版本名"+info.versionName);
            return info;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the pair request code 99 and RESULT_CANCELED produces the "user cancelled the
        // update install" toast; every other result is ignored.
        if (resultCode == RESULT_CANCELED && requestCode == 99){
            Toast.makeText(context,"用户取消了安装包的更新", Toast.LENGTH_LONG).show();
        }
    }
}
