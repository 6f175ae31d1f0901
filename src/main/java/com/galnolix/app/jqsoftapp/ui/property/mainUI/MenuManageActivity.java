/*
 * Shows every function in the menu data passed to this screen, grouped under headings, and opens
 * the screen that matches the tapped label. initView reads the "menu" intent extra, gives its
 * function list to MenuManageAdapter and keeps every group expanded. The adapter's click callback
 * hands the label text to startActivity, a switch on exact label strings that opens a screen or,
 * for the two scanner entries, starts the zxing CaptureActivity for a result. onActivityResult
 * tells the two scans apart by request code. A device scan opens the device info screen, while a
 * pass scan is kept in visitorId and checked against the server by GetVisitorDetail, whose dialog
 * can then open the visitor detail screen.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.MenuManageAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomExpandableListView;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.LoginEntity;
import com.galnolix.app.jqsoftapp.entity.VisitorDetailEntity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.AuditActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.InfoAuditedActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.InformationReleaseAllActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ReportFormsActivity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MenuManageActivity extends BaseActivity {
    /**
     * Set to the activity itself in initView, so the anonymous adapter, dialog and network
     * callbacks can build intents and dialogs from it.
     */
    private Context context;
    /**
     * Request codes for the two entries that both launch CaptureActivity; onActivityResult
     * branches on them alone, so the two values must stay different.
     */
    private final int REQUEST_CODE = 1;
    private final int REQUEST_CODE_ONE = 2;
    /**
     * Scanned pass content kept between the scan result and the confirm callback in
     * GetVisitorDetail, which passes it on to VisitorDetailActivity.
     */
    private String visitorId;
    /**
     * Camera and storage permissions, handed to getPermission in initView before the menu list is
     * built.
     */
    private final String[] permissionList = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // The menu comes only from the "menu" serializable extra; its getAllfunList() supplies the
        // adapter's groups, so whoever starts this screen must put a LoginEntity.DataEntity under
        // that key.
        LoginEntity.DataEntity entity = (LoginEntity.DataEntity) getIntent().getSerializableExtra("menu");


        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        CustomExpandableListView recyclerView = (CustomExpandableListView) findViewById(R.id.recycle_menu);

        tvCenter.setText("全部应用");
        getPermission(permissionList);
        List<LoginEntity.DataEntity.AllfunListEntity> list = entity.getAllfunList();

        MenuManageAdapter adapter = new MenuManageAdapter(context);
        // The list is handed to the adapter before the expand loop below, which takes its bound
        // from adapter.getGroupCount().
        adapter.setEntities(list);
        recyclerView.setAdapter(adapter);

        // 默认展开所有group
        recyclerView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes every group click, so the default expand/collapse toggle
                // never runs and the groups opened by the loop below can't be collapsed.
                return true;
            }
        });
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            recyclerView.expandGroup(i);
        }

        adapter.setCallBack(new MenuManageAdapter.OnclickCallBack() {
            @Override
            public void click(String name) {
                // The adapter reports the tapped entry's label text, and routing below matches
                // that text exactly.
                startActivity(context, name);
            }
        });

        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * Routes a menu label to its screen by exact string comparison, so a label in the menu data
     * must equal a case here character for character or the default branch runs. Most cases call
     * JumpUtil.startAct with the target class; the two scanner cases instead start CaptureActivity
     * with startActivityForResult so the scanned text comes back to onActivityResult.
     */
    private void startActivity(Context context, String name) {
        switch (name) {
            // 设备管理跳转页面设置点击事件
            case "收房验收":
                JumpUtil.startAct(context, RoomCheckActivity.class);
                break;
            case "房屋交接":
                JumpUtil.startAct(context, HandoverHouseActivity.class);
                break;
            case "抄表管理":
                JumpUtil.startAct(context, RemoteMeterActivity.class);
                break;
            case "设备扫描":
                // Launched under REQUEST_CODE, so the returned text is treated as a device
                // reference and opens DeviceInfoActivity.
                Intent o_intent = new Intent(context, CaptureActivity.class);
                startActivityForResult(o_intent, REQUEST_CODE);
                break;
            case "设备保养":
                JumpUtil.startAct(context, DeviceUpkeepAllActivity.class);
                break;
            case "设备巡检":
                JumpUtil.startAct(context, DeviceInspectionDetailActivity.class);
                break;
            case "数据分析":
                JumpUtil.startAct(context, ReportFormsActivity.class);
                break;
            // 报修管理跳转页面设置点击事件
            case "报修申请":
                JumpUtil.startAct(context, RepairApplyPropertyActivity.class);
                break;
            case "情况调查":
                JumpUtil.startAct(context, RepairSurveyActivity.class);
                break;
            case "派工维修":
                JumpUtil.startAct(context, RepairMaintainActivity.class);
                break;
            case "维修验收":
                JumpUtil.startAct(context, RepairCheckActivity.class);
                break;
            case "回访记录":
                JumpUtil.startAct(context, RepairCallbackActivity.class);
                break;
            case "报修归档":
                JumpUtil.startAct(context, RepairArchivekActivity.class);
                break;
            case "综合查询":
                JumpUtil.startAct(context, GetRepairActivity.class);
                break;
            // 收费管理跳转页面设置点击事件
            case "缴费信息":
                JumpUtil.startAct(context, PaymentInfoActivity.class);
                break;
            case "费用减免":
                JumpUtil.startAct(context, DerateApplyAuditActivity.class);
                break;
            case "费用退款":
                JumpUtil.startAct(context, BackFeeActivity.class);
                break;
            case "收费解锁":
                JumpUtil.startAct(context, FeePayUnlockActivity.class);
                break;
            case "信息审核":
                JumpUtil.startAct(context, AuditActivity.class);
                break;
            case "已审核":
                JumpUtil.startAct(context, InfoAuditedActivity.class);
                break;
            case "全部信息":
                JumpUtil.startAct(context, InformationReleaseAllActivity.class);
                break;
            // 装修管理跳转页面设置点击事件
            case "装修申请":
                JumpUtil.startAct(context, ApplyAuditActivity.class);
                break;
            case "装修许可":
                JumpUtil.startAct(context, NotDealPermissionActivity.class);
                break;
            case "人员登记":
                JumpUtil.startAct(context, PersonRegisterListActivity.class);
                break;
            case "装修延期":
                JumpUtil.startAct(context, NotDecExtensionAppAuditActivity.class);
                break;
            case "装修抽查":
                JumpUtil.startAct(context, SpotCheckApplyActivity.class);
                break;
            case "装修验收":
                JumpUtil.startAct(context, DecorateReceiveApplyActivity.class);
                break;
            // 前台服务
            case "投诉管理":
                JumpUtil.startAct(context, ManageComplainActivity.class);
                break;
            case "来访管理":
                JumpUtil.startAct(context, VisitorRegisterActivity.class);
                break;
            case "通行证扫描":
                Intent intent = new Intent(context, CaptureActivity.class);
                // Same scanner under REQUEST_CODE_ONE; the returned text is treated as a visitor
                // pass id and looked up with GetVisitorDetail.
                startActivityForResult(intent, REQUEST_CODE_ONE);
                break;
            // 物业管理
            case "满意度调查":
                JumpUtil.startAct(context, ManageSatisfactionActivity.class);
                break;
            // 物业档案
            case "电子档案":
                JumpUtil.startAct(context, ArchivesManagerActivity.class);
                break;
            // 房源统计
            case "房屋闲置":
                JumpUtil.startAct(context, IdleRoomActivity.class);
                break;
            case "房源统计分析":
                JumpUtil.startAct(context, PropertyRoomCenterActivity.class);
                break;
            case "建筑面积比例":
                JumpUtil.startAct(context, RoomStateJZSizeActivity.class);
                break;
            case "实收费用统计":
                JumpUtil.startAct(context, PropertyFeePayActivity.class);
                break;
            // 租赁客户
            case "招商客户":
                JumpUtil.startAct(context, LeaseClientRegisterActivity.class);
                break;
            case "来电来访":
                JumpUtil.startAct(context, LeaseCallActivity.class);
                break;
            case "意向客户":
                JumpUtil.startAct(context, IntentionActivity.class);
                break;
            case "定金客户":
                JumpUtil.startAct(context, DownPaymentActivity.class);
                break;
            case "租赁合同":
                JumpUtil.startAct(context, LeaseContactActivity.class);
                break;
            case "变更合同":
                JumpUtil.startAct(context, ContractChangeActivity.class);
                break;
            case "退租合同":
                JumpUtil.startAct(context, ContractListActivity.class);
                break;
            case "押金管理":
                JumpUtil.startAct(context, DepositManagerActivity.class);
                break;
            default:
                // Any label without a case ends here and shows a notice that the feature is still
                // being developed; the dialog's callback ignores the button choice.
                CustomeDialog customeDialog = new CustomeDialog(context, "后续功能正在研发中，请继续关注!", new CustomeDialog.CallBack() {
                    @Override
                    public void callback(boolean flag) {

                    }
                });
                customeDialog.setTitle("提示").show();
                break;
        }
    }

    /**
     * 获取来访者详情
     */
    private void GetVisitorDetail(String id) {
        // GET to getUrl() plus the visitor-detail path with the scanned text as "id"; the reply is
        // handled in onResponse below.
        OkHttpUtils.get().url(getUrl() + "/api/VisitorApp/GetVisitorDetail")
                .addParam("id", id)
                .build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int i) {
                VisitorDetailEntity entity = JSON.parseObject(response, VisitorDetailEntity.class);
                // fastjson parses the reply into VisitorDetailEntity; isSuccess chooses between a
                // dialog that shows the server's msg and offers to open the visitor's details, and
                // a plain dialog asking the visitor to register again.
                if (entity.isSuccess()) {
                    CustomeDialog customeDialog = new CustomeDialog(context, entity.getMsg() + ",请查看来访者信息!", new CustomeDialog.CallBack() {
                        @Override
                        public void callback(boolean flag) {
                            if (flag) {
                                // Only a true flag from the dialog opens VisitorDetailActivity,
                                // and it passes the field visitorId rather than the id argument;
                                // both hold the same value when the call comes from
                                // onActivityResult.
                                JumpUtil.startActToData(context, VisitorDetailActivity.class, visitorId, 0);
                            }
                        }
                    });
                    customeDialog.setTitle("提示").show();
                } else {
                    showDialog(entity.getMsg() + ",请重新登记!");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int i) {

            }
        });
    }

    //接受扫描结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two request-code checks are separate ifs, and resultCode isn't checked: a null
        // Intent or missing extras, as when the scanner returns without data, simply returns.
        // result_type 1 means result_string holds the scanned text; 2 shows a decode-failure
        // toast; any other value does nothing.
        if (requestCode == REQUEST_CODE) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String url = bundle.getString("result_string");
                JumpUtil.startActToData(context, DeviceInfoActivity.class, url, 0);
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(context, "解析二维码失败", Toast.LENGTH_LONG).show();
            }

        }
        // 来访登记
        if (requestCode == REQUEST_CODE_ONE) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                // Stored in the field before the network call so the later dialog callback in
                // GetVisitorDetail can still reach it.
                visitorId = bundle.getString("result_string");
                GetVisitorDetail(visitorId);
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(context, "解析二维码失败", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_menu_manage;
    }
}
