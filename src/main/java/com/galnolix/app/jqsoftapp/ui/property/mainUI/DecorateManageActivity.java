/*
 * Shows the decoration management menu with a colored marker on five of its six entries. The
 * marker shows whether that category has pending items. initView reads userId from SPUtil, builds
 * the five badges and fires five independent GET requests. Each request's callback sets one badge
 * to the size of the returned list. Five entries open their screen with request code 102; when one
 * returns, onActivityResult uses the result code to re-run only the matching request. The
 * personnel registration entry opens without a result and has no badge.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.CheckRecordEntity;
import com.galnolix.app.jqsoftapp.entity.DecApplyEntity;
import com.galnolix.app.jqsoftapp.entity.DecExtensionListEntity;
import com.galnolix.app.jqsoftapp.entity.PermissionListEntity;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 装修管理
 */

public class DecorateManageActivity extends BaseActivity {

    /**
     * Read once in initView and reused by every count request, including the reloads in
     * onActivityResult; it defaults to an empty string when nothing is stored.
     */
    private String userId;

    /**
     * Each badge is bound to a layout_one to layout_five container rather than to the clickable
     * layout_dec_* row, and only its own request callback updates it.
     */
    private Badge badge_dec_apply;//装修申请
    private Badge badge_dec_allow;//装修许可申请
    private Badge badge_dec_extension;//装修延期申请
    private Badge badge_spot_check;//现场检查申请
    private Badge badge_dec_check;//装修验收申请

    @Override
    public void initView() {
        super.initView();
        // The status bar color and fitsSystemWindows are applied before the views are read, so the
        // title bar sits below the status bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        LinearLayout layout_back = getView(R.id.layout_back);
        TextView tv_center = getView(R.id.tv_center);
        LinearLayout layout_dec_apply = getView(R.id.layout_dec_apply);
        LinearLayout layout_dec_allow = getView(R.id.layout_dec_allow);
        LinearLayout layout_dec_register = getView(R.id.layout_dec_register);
        LinearLayout layout_dec_extension = getView(R.id.layout_dec_extension);
        LinearLayout layout_dec_check = getView(R.id.layout_dec_check);
        LinearLayout layout_spot_check = getView(R.id.layout_spot_check);
        LinearLayout layout_two = getView(R.id.layout_two);
        LinearLayout layout_three = getView(R.id.layout_three);
        LinearLayout layout_four = getView(R.id.layout_four);
        LinearLayout layout_five = getView(R.id.layout_five);
        LinearLayout layout_one = getView(R.id.layout_one);
        tv_center.setText("装修管理");
        //获取用户信息
        SPUtil spUtil = new SPUtil(this);
        userId = spUtil.getString("userId", "");
        layout_back.setOnClickListener(v -> finish());
        // All five badges share one style with a different background color each. The text is
        // transparent, so the number itself is not readable and only a colored marker shows at the
        // top end corner. setExactMode(false) lets large counts be abbreviated instead of printed
        // in full.
        badge_dec_apply = new QBadgeView(this).bindTarget(layout_one)
                .setBadgeTextColor(Color.TRANSPARENT)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setBadgePadding(10, true)
                .setBadgeBackgroundColor(getResources().getColor(R.color.btn_red))//背景颜色
                .setBadgeTextSize(11, true)
                .setExactMode(false);
        badge_dec_allow = new QBadgeView(this).bindTarget(layout_two)
                .setBadgeTextColor(Color.TRANSPARENT)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setBadgePadding(10, true)
                .setBadgeBackgroundColor(getResources().getColor(R.color.color1))//背景颜色
                .setBadgeTextSize(11, true)
                .setExactMode(false);
        badge_dec_extension = new QBadgeView(this).bindTarget(layout_three)
                .setBadgeTextColor(Color.TRANSPARENT)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setBadgePadding(10, true)
                .setBadgeBackgroundColor(getResources().getColor(R.color.yellow_dwry))//背景颜色
                .setBadgeTextSize(11, true)
                .setExactMode(false);
        badge_spot_check = new QBadgeView(this).bindTarget(layout_four)
                .setBadgeTextColor(Color.TRANSPARENT)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setBadgePadding(10, true)
                .setBadgeBackgroundColor(getResources().getColor(R.color.blue))//背景颜色
                .setBadgeTextSize(11, true)
                .setExactMode(false);
        badge_dec_check = new QBadgeView(this).bindTarget(layout_five)
                .setBadgeTextColor(Color.TRANSPARENT)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setBadgePadding(10, true)
                .setBadgeBackgroundColor(getResources().getColor(R.color.very_my))//背景颜色
                .setBadgeTextSize(11, true)
                .setExactMode(false);
        // The five requests run asynchronously and independently. Their callbacks may arrive in
        // any order, and each touches only its own badge, so no ordering between them is needed.
        GetApply(userId);//装修申请未办数据
        GetPermission(userId);//装修许可申请
        GetDecExtensionList(userId);//装修延期申请
        GetCheckRecord(userId);//现场检查申请
        GetDecResult(userId);//装修验收申请
        //装修申请
        layout_dec_apply.setOnClickListener(v -> {
            Intent intent = new Intent(DecorateManageActivity.this, ApplyAuditActivity.class);
            // All entries opened for a result share request code 102; the child's result code
            // alone decides which badge is reloaded.
            startActivityForResult(intent, 102);
        });
        //装修许可申请
        layout_dec_allow.setOnClickListener(v -> {
            Intent intent = new Intent(DecorateManageActivity.this, NotDealPermissionActivity.class);
            startActivityForResult(intent, 102);
        });
        //装修人员登记
        layout_dec_register.setOnClickListener(v -> JumpUtil.startAct(DecorateManageActivity.this, PersonRegisterListActivity.class));
        //装修延期
        layout_dec_extension.setOnClickListener(v -> {
            Intent intent = new Intent(DecorateManageActivity.this, NotDecExtensionAppAuditActivity.class);
            startActivityForResult(intent, 102);
        });
        //现场检查申请
        layout_spot_check.setOnClickListener(v -> {
            Intent intent = new Intent(DecorateManageActivity.this, SpotCheckApplyActivity.class);
            startActivityForResult(intent, 102);
        });
        //装修验收申请
        layout_dec_check.setOnClickListener(v -> {
            Intent intent = new Intent(DecorateManageActivity.this, DecorateReceiveApplyActivity.class);
            startActivityForResult(intent, 102);
        });
    }

    //装修申请未办数据
    private void GetApply(String userId) {
        // Fetches pending decoration applications with state 1 and every other filter empty. start
        // and limit are also sent empty, so the client asks for no particular page.
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetApply")
                .addParam("userId", userId)
                .addParam("roomId", "")// 房号编号
                .addParam("search", "")
                .addParam("state", "1")
                .addParam("startTime", "")
                .addParam("endTime", "")
                .addParam("start", "")
                .addParam("limit", "")
                .build().execute(new StringCallback() {
            // Network failures are ignored, leaving the badge as it was before the call.
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                // The body is parsed with fastjson. The badge changes only when isSuccess is true
                // and data is non-null; otherwise its previous state stays.
                DecApplyEntity dialogEntity = JSON.parseObject(s, DecApplyEntity.class);
                if (dialogEntity.isSuccess()) {
                    if (dialogEntity.getData() != null) {
                        String countText = dialogEntity.getData().size() + "";
                        int count = 0;
                        // size() + "" is never empty, so count always ends up as the list
                        // size.
                        if (!TextUtils.isEmpty(countText)) {
                            count = dialogEntity.getData().size();
                        }
                        // For example, a data list of 3 items sets the number 3, while an empty
                        // list sets 0, which QBadgeView treats as hiding the badge.
                        badge_dec_apply.setBadgeNumber(count);
                    }
                }
            }
        });
    }

    //装修许可申请
    private void GetPermission(String userId) {
        // Same request shape as GetApply, but sent to GetPermission with state 0; the result feeds
        // badge_dec_allow.
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetPermission")
                .addParam("userId", userId)
                .addParam("roomId", "")// 房号编号
                .addParam("search", "")
                .addParam("state", "0")
                .addParam("startTime", "")
                .addParam("endTime", "")
                .addParam("start", "")
                .addParam("limit", "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                // A false isSuccess or null data leaves badge_dec_allow unchanged.
                PermissionListEntity dialogEntity = JSON.parseObject(s, PermissionListEntity.class);
                if (dialogEntity.isSuccess()) {
                    if (dialogEntity.getData() != null) {
                        String countText = dialogEntity.getData().size() + "";
                        int count = 0;
                        if (!TextUtils.isEmpty(countText)) {
                            count = dialogEntity.getData().size();
                        }
                        badge_dec_allow.setBadgeNumber(count);
                    }
                }
            }
        });
    }

    //装修延期申请
    private void GetDecExtensionList(String userId) {
        // Uses state 1 like GetApply; the list size becomes the badge_dec_extension count.
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetDecExtensionList")
                .addParam("userId", userId)
                .addParam("roomId", "")// 房号编号
                .addParam("search", "")
                .addParam("state", "1")
                .addParam("startTime", "")
                .addParam("endTime", "")
                .addParam("start", "")
                .addParam("limit", "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                // Parsed as DecExtensionListEntity; a failed or null-data reply leaves the badge
                // as it was.
                DecExtensionListEntity dialogEntity = JSON.parseObject(s, DecExtensionListEntity.class);
                if (dialogEntity.isSuccess()) {
                    if (dialogEntity.getData() != null) {
                        String countText = dialogEntity.getData().size() + "";
                        int count = 0;
                        if (!TextUtils.isEmpty(countText)) {
                            count = dialogEntity.getData().size();
                        }
                        badge_dec_extension.setBadgeNumber(count);
                    }
                }
            }
        });
    }

    //现场检查申请
    private void GetCheckRecord(String userId) {
        // Filters by crIsPk 0 instead of state. The reply is parsed as CheckRecordEntity, and its
        // list size drives badge_spot_check.
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetCheckRecord")
                .addParam("userId", userId)
                .addParam("roomId", "")// 房号编号
                .addParam("search", "")
                .addParam("crIsPk", "0")
                .addParam("startTime", "")
                .addParam("endTime", "")
                .addParam("start", "")
                .addParam("limit", "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                CheckRecordEntity dialogEntity = JSON.parseObject(s, CheckRecordEntity.class);
                if (dialogEntity.isSuccess()) {
                    if (dialogEntity.getData() != null) {
                        String countText = dialogEntity.getData().size() + "";
                        int count = 0;
                        if (!TextUtils.isEmpty(countText)) {
                            count = dialogEntity.getData().size();
                        }
                        badge_spot_check.setBadgeNumber(count);
                    }
                }
            }
        });
    }

    //装修验收申请
    private void GetDecResult(String userId) {
        // Sends the same crIsPk 0 filter and parses the same CheckRecordEntity shape as
        // GetCheckRecord, but calls GetDecResult and drives badge_dec_check.
        OkHttpUtils.get()
                .url(getUrl() + "/api/DecorationApp/GetDecResult")
                .addParam("userId", userId)
                .addParam("roomId", "")// 房号编号
                .addParam("search", "")
                .addParam("crIsPk", "0")
                .addParam("startTime", "")
                .addParam("endTime", "")
                .addParam("start", "")
                .addParam("limit", "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                CheckRecordEntity dialogEntity = JSON.parseObject(s, CheckRecordEntity.class);
                if (dialogEntity.isSuccess()) {
                    if (dialogEntity.getData() != null) {
                        String countText = dialogEntity.getData().size() + "";
                        int count = 0;
                        if (!TextUtils.isEmpty(countText)) {
                            count = dialogEntity.getData().size();
                        }
                        badge_dec_check.setBadgeNumber(count);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only screens started with code 102 are handled. Each result code reloads one badge: 101
        // applications, 103 permits, 104 extensions, 105 spot checks and 106 acceptance. Any other
        // code reloads nothing, including RESULT_CANCELED (0) from a plain back press.
        if (requestCode == 102) {

            if (resultCode == 101) GetApply(userId);

            if (resultCode == 103) GetPermission(userId);

            if (resultCode == 104) GetDecExtensionList(userId);

            if (resultCode == 105) GetCheckRecord(userId);

            if (resultCode == 106) GetDecResult(userId);
        }
    }

    @Override
    protected int getContentViewId() {
        // The layout must provide the rows, the layout_one to layout_five badge targets and the
        // title views looked up in initView.
        return R.layout.activity_decorate;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
