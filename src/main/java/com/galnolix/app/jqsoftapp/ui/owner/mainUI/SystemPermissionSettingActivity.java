/*
 * Lists a fixed set of Android permissions, each with a readable name, a grant status and a
 * permanent-deny status read through XXPermissions. Tapping a row opens the system permission page
 * for that permission. The exception is a row that is both granted and marked permanently denied,
 * which shows a dialog instead. onResume rebuilds the list so the rows reflect any change made on
 * that page.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.SystemPermissionAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.SystemPermissionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：权限设置界面
 */
public class SystemPermissionSettingActivity extends BaseActivity {
    private Context context;
    private SystemPermissionAdapter adapter;
    /**
     * Order here is the row order. Each entry needs a matching case in getPermissionName,
     * otherwise its row gets a null name.
     */
    private final String[] permission = new String[]{
            /*读取外部存储*/
            "android.permission.READ_EXTERNAL_STORAGE",
            /*写入外部存储*/
            "android.permission.WRITE_EXTERNAL_STORAGE",
            /*管理所有文件的权限*/
            "android.permission.MANAGE_EXTERNAL_STORAGE",
            /*读取电话状态*/
            "android.permission.READ_PHONE_STATE",
            /*获取粗略位置*/
            "android.permission.ACCESS_COARSE_LOCATION",
            /*拨打电话*/
            "android.permission.CALL_PHONE",
            /*获取精确位置*/
            "android.permission.ACCESS_FINE_LOCATION",
            /*麦克风权限*/
            "android.permission.RECORD_AUDIO",
            /*安装应用程序*/
            "android.permission.REQUEST_INSTALL_PACKAGES",
            /*通知栏权限*/
            "android.permission.NOTIFICATION_SERVICE",
            /*相机权限*/
            "android.permission.CAMERA",};

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back = this.findViewById(R.id.layout_back);
        TextView tv_center = this.findViewById(R.id.tv_center);
        RecyclerView recyclePermission = this.findViewById(R.id.recyclePermission);
        tv_center.setText("权限设置");
        /*----------------------------------------功能选择区域--------------------------------------------*/
        /*
        设并配置RecyclerView列表
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclePermission.setLayoutManager(linearLayoutManager);
        adapter = new SystemPermissionAdapter(context);
        adapter.setList(getPermissionList(permission));
        // Only isDenied and isGranted both true lead to the dialog. Every other combination,
        // including granted but not permanently denied, opens the permission page.
        adapter.setListener(entity -> {
            /*
            判断是否被永久拒绝
             */
            if (entity.isDenied()) {
                /*
                判断是否拥有权限
                 */
                if (entity.isGranted()) {
                    showDialog("权限以获取");
                } else {
                    // The raw permission string stored in the entity is passed here, not the
                    // display name.
                    XXPermissions.startPermissionActivity(context, entity.getPermission());
                }
            } else {
                XXPermissions.startPermissionActivity(context, entity.getPermission());
            }
        });
        recyclePermission.setAdapter(adapter);
        /*---------------------------------------跳转区域-----------------------------------------------*/
        /*
        返回
         */
        layout_back.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * 功能：获取权限列表
     * <p>
     * 参数：String[]
     * <p>
     * 返回：权限列表
     */
    private List<SystemPermissionEntity> getPermissionList(String[] permission) {
        /*
        实例化列表类
         */
        List<SystemPermissionEntity> systemPermissionEntity = new ArrayList<>();
        // Grant and permanent-deny status is read when initView builds the list, and read again in
        // onResume after the user comes back from the settings page.
        for (String s : permission) {
            // Both checks run for each string in order, so the result has one entry per input,
            // duplicates included.
            boolean isGranted = XXPermissions.isGranted(context, s);
            LogE("isGranted:" + isGranted);
            boolean isDenied = XXPermissions.isPermanentDenied(this, s);
            LogE("isDenied:" + isDenied);
            // The entity holds the display name, the raw permission string used later by the click
            // listener, and both flags.
            systemPermissionEntity.add(new SystemPermissionEntity(getPermissionName(s), s, isGranted, isDenied));
        }
        return systemPermissionEntity;
    }


    /**
     * 功能：获取权限名称
     * <p>
     * 参数：String
     * <p>
     * 返回：权限名称，未知权限为null
     */
    private String getPermissionName(String permission) {
        // A string switch compares with equals, so only exact permission strings match; anything
        // else falls through to null.
        String permissionName = null;
        switch (permission) {
            case "android.permission.READ_EXTERNAL_STORAGE":
                /*读取外部存储*/
                permissionName = "读取外部存储";
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                /*写入外部存储*/
                permissionName = "写入外部存储";
                break;
            case "android.permission.MANAGE_EXTERNAL_STORAGE":
                /*管理所有文件的权限*/
                permissionName = "文件管理权限";
                break;
            case "android.permission.READ_PHONE_STATE":
                /*读取电话状态*/
                permissionName = "读取电话状态";
                break;
            case "android.permission.ACCESS_COARSE_LOCATION":
                /*获取粗略位置*/
                permissionName = "获取粗略位置";
                break;
            case "android.permission.CALL_PHONE":
                /*拨打电话*/
                permissionName = "拨打电话";
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
                /*获取精确位置*/
                permissionName = "获取精确位置";
                break;
            case "android.permission.RECORD_AUDIO":
                /*麦克风权限*/
                permissionName = "麦克风权限";
                break;
            case "android.permission.REQUEST_INSTALL_PACKAGES":
                /*安装应用程序*/
                permissionName = "安装应用权限";
                break;
            case "android.permission.NOTIFICATION_SERVICE":
                /*通知栏权限*/
                permissionName = "通知栏权限";
                break;
            case "android.permission.CAMERA":
                /*相机权限*/
                permissionName = "相机权限";
                break;
            default:
                /*默认为空*/
                permissionName = null;
        }
        return permissionName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is created in initView; this check covers onResume running before that has
        // happened.
        if (adapter != null) {
            // A fresh list replaces the old one, because the statuses were captured only when the
            // entities were built.
            adapter.setList(getPermissionList(permission));
            // Redraws every row with the refreshed statuses.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_system_permission_setting;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
