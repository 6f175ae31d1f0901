/*
 * Equipment-management menu that requests camera and storage permissions and then routes each
 * entry to its screen. The scan entry opens the ZXing capture screen for a result.
 * onActivityResult passes a decoded QR string to DeviceInfoActivity or shows a toast when decoding
 * fails. The inspection, upkeep and report entries open their activities directly.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ReportFormsActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

public class EquipmentActivity extends BaseActivity {

    //二维码扫码请求码
    private final int REQUEST_CODE = 1;
    //申请权限
    private final String[] permissionList = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_manage_equipment;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        // Called at view setup, before the scan entry can launch CaptureActivity.
        ZXingLibrary.initDisplayOpinion(this);
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        LinearLayout layout_scan = (LinearLayout) getView(R.id.layout_scan);
        LinearLayout layout_upkeep = (LinearLayout) getView(R.id.layout_upkeep);
        LinearLayout layout_plan = (LinearLayout) getView(R.id.layout_plan);
        LinearLayout layout_search = (LinearLayout) getView(R.id.layout_search);
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        tv_center.setText("设备管理");
        layout_back.setOnClickListener(v -> finish());
        // Requested when the screen opens, before the user reaches the scanner, which needs the
        // camera.
        getPermission(permissionList);
        layout_scan.setOnClickListener(v -> startActivityForResult(new Intent(EquipmentActivity.this, CaptureActivity.class), REQUEST_CODE));
        layout_plan.setOnClickListener(v -> JumpUtil.startAct(this, DeviceInspectionDetailActivity.class));
        layout_upkeep.setOnClickListener(v -> JumpUtil.startAct(this, DeviceUpkeepAllActivity.class));
        layout_search.setOnClickListener(v -> JumpUtil.startAct(this, ReportFormsActivity.class));
    }

    /*二维码解析返回*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == REQUEST_CODE) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded text in result_string and 2 means decoding
                // failed; any other value, a null intent or missing extras (for example when the
                // scan is cancelled) are ignored without feedback.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    // The raw scanned string is handed on as-is, with no parsing or validation
                    // here.
                    JumpUtil.startActToData(EquipmentActivity.this, DeviceInfoActivity.class, result, 0);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(EquipmentActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
