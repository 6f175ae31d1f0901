/*
 * Loads a project's special-service entries for one type, lists them, and lets a tap on an entry
 * place a phone call. initView reads projectId and type from the fragment arguments, sets up the
 * vertical list, asks for the call permission up front and starts GetSpecialService.
 * GetSpecialService attaches the adapter only once the server reports success. The adapter's
 * callback stores the tapped number in telPhone and then either dials at once or asks for
 * permission. onRequestPermissionsResult reads that stored number, so the callback must set it
 * before making the request.
 */
package com.galnolix.app.jqsoftapp.ui.owner.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ServiceContentAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.entity.SpecialServiceEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class EngagedServiceFragment extends BaseFragment {
    /**
     * Request code used by both permission requests; onRequestPermissionsResult matches on it to
     * choose the dialing case.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    private RecyclerView recycleEnagade;
    private ServiceContentAdapter adapter;
    /**
     * Last number tapped in the list. It is null until the first tap and is kept so a call can
     * still be placed after the permission dialog returns.
     */
    private String telPhone;
    private DialogUtils dialogUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_enagade_service;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // getArguments() must be non-null, so the fragment has to be created with a Bundle
        // carrying these keys.
        String type = getArguments().getString("type");
        String projectId = getArguments().getString("projectId");
        recycleEnagade = (RecyclerView) getView(R.id.recycle_enagade);
        dialogUtils = new DialogUtils(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleEnagade.setLayoutManager(linearLayoutManager);
        // Asks through the activity when the view is created, before any number is tapped; if the
        // permission is already held, only a toast appears.
        checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION);
        adapter = new ServiceContentAdapter(getHoldingActivity());
        GetSpecialService(projectId, type);
        // The number is stored first so that the permission callback can dial it if the user
        // grants the request made here.
        adapter.setCallBack(telPhone -> {
            this.telPhone = telPhone;
            if (ContextCompat.checkSelfPermission(getHoldingActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                call("tel:" + telPhone);
            } else {
                // This is a fragment-level request, so the answer comes back to this fragment's
                // onRequestPermissionsResult with REQUEST_CALL_PERMISSION.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
            }
        });
    }

    private void GetSpecialService(String projectId, String type) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/SpecialServiceApp/GetSpecialService")
                .addParam("projectId", projectId)
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        EngagedServiceFragment.this.dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SpecialServiceEntity entity = JSON.parseObject(response, SpecialServiceEntity.class);
                        if (entity.isSuccess()) {
                            EngagedServiceFragment.this.dialogUtils.dismiss();
                            // The adapter is attached to the RecyclerView only here, so after a
                            // failed load the list has no adapter and shows nothing.
                            adapter.setList(entity.getData());
                            recycleEnagade.setAdapter(adapter);
                        } else {
                            EngagedServiceFragment.this.dialogUtils.dismiss();
                        }
                    }
                });
    }

    public void checkReadPermission(String permition, int requestCode) {
        if (ContextCompat.checkSelfPermission(getHoldingActivity(), permition) == PackageManager.PERMISSION_GRANTED) {
            showToast("权限已申请");
        } else {
            ActivityCompat.requestPermissions(getHoldingActivity(), new String[]{permition}, requestCode);
        }
    }

    /**
     * 动态权限申请 回调接口
     *
     * @param requestCode  请求的识别码
     * @param permissions  包含申请权限的数组
     * @param grantResults 用户处理权限的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                // An empty result array, as delivered when the request is interrupted, counts as a
                // denial.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getHoldingActivity(), "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                } else if (telPhone != null) {
                    // 仅在已选择号码时拨打
                    call("tel:" + telPhone);
                }
                break;
        }
    }

    /**
     * Expects a full "tel:" URI. ACTION_CALL dials directly, and this fragment reaches it only
     * when CALL_PHONE is granted.
     */
    public void call(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
        startActivity(intent);
    }
}
