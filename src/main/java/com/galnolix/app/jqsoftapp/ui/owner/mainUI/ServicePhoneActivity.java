/*
 * Shows the property's service hotlines in a vertical list and dials whichever number the user
 * taps. At setup it asks for the CALL_PHONE permission, reads the stored proId and fetches the
 * property info; the adapter is attached to the RecyclerView only once that request succeeds.
 * Every tap callback stores the number in telPhone before calling call(). If call() has to ask for
 * permission first, onRequestPermissionsResult can then redial the same number once the user
 * grants it.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ServicePhoneAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.CompanyInfoEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

//服务热线界面
public class ServicePhoneActivity extends BaseActivity {

    /**
     * Holds the last number the user tapped, so a call interrupted by the permission request can
     * be retried from onRequestPermissionsResult.
     */
    private String telPhone;  //拨出号码
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results with any
     * other request code are ignored there.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;//拨号权限请求码
    private RecyclerView recycleService;
    private ServicePhoneAdapter adapter;
    private DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_service_phone;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        tvCenter.setText("服务热线");
        SPUtil spUtil = new SPUtil(this);
        dialogUtils = new DialogUtils(this);
        // Falls back to an empty string when nothing is stored, and that value is sent as-is to
        // the property info request.
        String proId = spUtil.getString("proId", "");
        recycleService = findViewById(R.id.recycle_service);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycleService.setLayoutManager(manager);
        // Asks for the dial permission up front, so a later tap can usually dial at once instead
        // of going through the request first.
        checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION);
        // The adapter is created now but set on the RecyclerView only in the success branch of
        // getCompanyInfo, so the list stays empty when the request fails.
        adapter = new ServicePhoneAdapter(this,getUrl());
        //物业信息接口
        getCompanyInfo(proId);
        //适配器的接口回掉
        adapter.setCallBack(new ServicePhoneAdapter.OnClickCallBack() {
            @Override
            public void ciclkPhone(String phone) {
                // Numbers that StringUtil.isNull rejects are ignored, so tapping an entry without
                // a number does nothing; the other three callbacks follow the same rule.
                if (!StringUtil.isNull(phone)) {//客服电话
                    telPhone = phone;
                    call("tel:" + phone);
                }
            }

            @Override
            public void clickRepairPhone(String phone) {//保修电话
                if (!StringUtil.isNull(phone)) {
                    telPhone = phone;
                    call("tel:" + phone);
                }
            }

            @Override
            public void clickBusinessPhone(String phone) {//营业电话
                if (!StringUtil.isNull(phone)) {
                    telPhone = phone;
                    call("tel:" + phone);
                }
            }

            @Override
            public void clickComplainPhone(String phone) {//投诉电话
                if (!StringUtil.isNull(phone)) {
                    telPhone = phone;
                    call("tel:" + phone);
                }
            }
        });
        //返回
        layoutBack.setOnClickListener(view -> finish());
    }

    //获取物业信息
    private void getCompanyInfo(String proId) {
        // The progress dialog is dismissed on every path: network error, success, and a response
        // whose success flag is false.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().
                url(getUrl()+"/api/PropertyApp/GetWYXX")
                .addParam("proId", proId)
                .addParam("appVersionType", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // Only isSuccess() decides whether the list is filled; a failed flag leaves the
                // screen unchanged.
                CompanyInfoEntity companyInfoEntity = JSON.parseObject(response, CompanyInfoEntity.class);
                if (companyInfoEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    adapter.setList(companyInfoEntity.getData());
                    recycleService.setAdapter(adapter);
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * 判断是否需要动态申请权限
     *
     * @param permission       需要检查的权限
     * @param destroyResumePer 权限请求码
     */
    public void checkReadPermission(String permission, int destroyResumePer) {
        // Requests the permission only when it is not yet granted; when it is already granted
        // nothing happens and no result callback follows.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            //检查权限是否允许
            ActivityCompat.requestPermissions(this, new String[]{permission}, destroyResumePer);
        }
    }

    /**
     * 当有ActivityCompat.requestPermissions执行完时，系统会调用改方法
     *
     * @param requestCode  权限请求码
     * @param permissions  权限
     * @param grantResults 权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                // A denied first result shows a toast. Otherwise a stored number is dialled, e.g.
                // tap a number, grant in the system prompt, and the call starts without a second
                // tap.
                if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                } else if (grantResults.length != 0 && !StringUtil.isNull(telPhone)) {
                    call("tel:" + telPhone);
                }
                break;
        }
    }

    /**
     * 处理拨号
     **/
    public void call(String tel) {
        // Without the permission this only starts the request and returns; the actual dial then
        // happens in onRequestPermissionsResult using telPhone.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION);
            return;
        }
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE must be granted first.
        Intent in = new Intent(Intent.ACTION_CALL, Uri.parse(tel));
        startActivity(in);
    }
}
