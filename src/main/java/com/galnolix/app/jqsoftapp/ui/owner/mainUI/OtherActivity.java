/*
 * Builds the all-services screen: initView finds every tile in the layout, wires most tiles to
 * open another activity, and starts three background actions, namely a socket logon to the
 * door-access service, doorbell library setup and a signed HTTP user query. The socket exchange is
 * plain text. AndroidLogon sends the phone number and records the outcome in isLogin and in shared
 * preferences. The unit and fence tiles check that flag before sending AndroidOpenDoor with a
 * lobby id stored as JSON in preferences. The user query's reply decides, once it arrives, what
 * the first tile does when tapped.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.call.api.AjbDoorBell;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.UserLobbyEntity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.UserQueryEntity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity.CallInQueryActivity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity.UserLobbyQueryActivity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity.VisitAuthorActivity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils.SignUtils;
import com.galnolix.app.jqsoftapp.ui.owner.fragment.WarmPromptActivity;
import com.galnolix.app.jqsoftapp.ui.owner.pay.PayToRoomInfoActivity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.kongzue.dialog.v2.TipDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class OtherActivity extends BaseActivity {

    /**
     * Always this activity; the lambdas and callbacks below use it as the context for dialogs,
     * toasts and navigation.
     */
    private Context context;
    private SPUtil spUtil;
    /**
     * Kept as a field, unlike most tiles, because its click listener is only assigned later,
     * inside the UserQuery response callback.
     */
    private LinearLayout layoutOne;
    /**
     * Raw comma-separated actFlag extra; passed whole to the service-phone and engaged-service
     * screens, while only its first item reaches the advertising screen.
     */
    private String pro;
    private String[] projectId;
    /**
     * Set only by the AndroidLogon reply; the unit and fence tiles resend a logon while it is
     * false before opening a door.
     */
    private boolean isLogin;
    private LinearLayout layoutAoMa;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_all_function;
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
        pro = getIntent().getStringExtra("actFlag");
        String intentIp = getIntent().getStringExtra("intentIp");
        String intentPort = getIntent().getStringExtra("intentPort");
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        LinearLayout layoutBill = findViewById(R.id.layout_bill);
        LinearLayout layoutTs = findViewById(R.id.layout_ts);
        LinearLayout layoutBx = findViewById(R.id.layout_bx);
        LinearLayout layoutDecorate = findViewById(R.id.layout_decorate);
        LinearLayout layoutMyRoom = findViewById(R.id.layout_my_room);
        LinearLayout layoutNews = findViewById(R.id.layout_news);
        LinearLayout layoutRight = findViewById(R.id.layout_right);
        LinearLayout layoutRecord = findViewById(R.id.layout_record);
        LinearLayout layoutIdleRoom = (LinearLayout) findViewById(R.id.layout_idle_room);
        LinearLayout layoutMore = (LinearLayout) findViewById(R.id.layout_more);
        LinearLayout layoutAdversing = (LinearLayout) findViewById(R.id.layout_adv);
        LinearLayout layoutService = (LinearLayout) findViewById(R.id.layout_service);
        layoutAoMa = (LinearLayout) findViewById(R.id.layoutAoMa);
        LinearLayout layoutOpenPhone = (LinearLayout) findViewById(R.id.layoutOpenPhone);
        LinearLayout layoutVisitor = (LinearLayout) findViewById(R.id.layoutVisitors);
        LinearLayout layoutOrcode = (LinearLayout) findViewById(R.id.layoutQRCode);
        LinearLayout layouCloud = (LinearLayout) findViewById(R.id.layoutCloud);
        LinearLayout layouEngageService = (LinearLayout) findViewById(R.id.layout_engaged_service);
        LinearLayout layouOpenDoorUnit = (LinearLayout) findViewById(R.id.layout_Unit);
        LinearLayout layouOpenDoorFence = (LinearLayout) findViewById(R.id.layout_fence);
        layoutOne = (LinearLayout) findViewById(R.id.layout_one);
        LinearLayout layoutTwo = (LinearLayout) findViewById(R.id.layout_two);
        LinearLayout layoutFour = (LinearLayout) findViewById(R.id.layout_four);


        tvCenter.setText("全部服务");
        spUtil = new SPUtil(context);
        // Splitting on commas turns "12,15" into {"12","15"}, so the advertising tile passes "12";
        // a value without commas gives one element holding the whole string.
        projectId = pro.split(",");
        // AoMaIsLogin is read before AndroidLogon below is issued, so the section's visibility
        // follows the login result saved by an earlier logon.
        if (spUtil.getBoolean("AoMaIsLogin", false)) {
            layoutAoMa.setVisibility(View.VISIBLE);
        } else {
            layoutAoMa.setVisibility(View.GONE);
        }


        // The socket client is started with the IP and port from the intent before AndroidLogon
        // sends its first message through socketSendMessage.
        startSocketClient(intentIp, intentPort);
        AndroidLogon();
        String companyName = spUtil.getString("companyName", "");
        // The doorbell library gets its base URL from the doorbell.url system property, falling
        // back to a fixed default when that property is unset.
        AjbDoorBell.init(context, false, System.getProperty("doorbell.url", "http://203.0.113.10:1004"));
        // The extra tile is shown only for one exact company name saved in preferences; any other
        // or empty name leaves it at its layout visibility.
        if (!StringUtil.isNull(companyName) && companyName.equals("示例测试")){
            layoutMore.setVisibility(View.VISIBLE);
        }

        layoutOpenPhone.setOnClickListener(view -> JumpUtil.startAct(context, OpenDoorToPhoneActivity.class));
        layoutVisitor.setOnClickListener(view -> JumpUtil.startAct(context, OpenDoorToVisitorActivity.class));
        layoutOrcode.setOnClickListener(view -> JumpUtil.startAct(context, SingleOpenORCodeDoorActivity.class));
        layouCloud.setOnClickListener(view -> JumpUtil.startAct(context, CloudOpenDoorActivity.class));
        layoutTs.setOnClickListener(v -> JumpUtil.startAct(context, ComplainOrPraiseActivity.class));
        layoutBx.setOnClickListener(v -> JumpUtil.startAct(context, RepairApplyActivity.class));
        layoutDecorate.setOnClickListener(v -> JumpUtil.startAct(context, DecorateActivity.class));
        layoutRight.setOnClickListener(v -> JumpUtil.startAct(context, WarmPromptActivity.class));
        layoutBill.setOnClickListener(v -> JumpUtil.startAct(context, PayToRoomInfoActivity.class));
        layoutRecord.setOnClickListener(v -> JumpUtil.startAct(context, ArchivesManageActivity.class));
        layoutIdleRoom.setOnClickListener(v -> JumpUtil.startAct(context, ApplyIdleRoomActivity.class));
        // The service-phone and engaged-service screens receive the raw actFlag string, with 0 as
        // the extra argument to startActToData.
        layoutService.setOnClickListener(view -> JumpUtil.startActToData(context, ServicePhoneActivity.class, pro, 0));
        layouEngageService.setOnClickListener(view -> JumpUtil.startActToData(context, EngagedServiceActivity.class, pro, 0));
        layoutMyRoom.setOnClickListener(view -> JumpUtil.startAct(context, RoomInfoActivity.class));
        layoutNews.setOnClickListener(view -> JumpUtil.startAct(context, NewsActivity.class));
        layoutAdversing.setOnClickListener(view -> JumpUtil.startActToData(context, AdvertisingAllActivity.class, projectId[0], 0));
        layoutFour.setOnClickListener(view -> JumpUtil.startAct(context, CallInQueryActivity.class));
        // Opens the lobby key query screen directly, forwarding the IP and port this screen was
        // started with and using the same slide animation as the confirm button in
        // showUserLobbyQuery.
        layoutTwo.setOnClickListener(view -> {
            Intent intent = new Intent(context, UserLobbyQueryActivity.class);
            intent.putExtra("intentIp", intentIp);
            intent.putExtra("intentPort", intentPort);
            startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });

        //单元机
        layouOpenDoorUnit.setOnClickListener(view -> {
            // lobby_id1 holds the default unit-machine key as UserLobbyEntity JSON; an empty value
            // means none is set, so the user is asked whether to choose one now.
            String json_unit = spUtil.getString("lobby_id1", "");
            if (!StringUtil.isNull(json_unit)) {
                UserLobbyEntity userLobbyEntity = JSON.parseObject(json_unit, UserLobbyEntity.class);
                // A logon is resent when the last reply was not a success, and the open-door
                // message follows in the same click.
                if (!isLogin) {
                    AndroidLogon();
                }
                AndroidOpenDoor(userLobbyEntity.getLobby_id());
            } else {
                showUserLobbyQuery("您还未设置默认单元机钥匙，是否现在进行设置？", intentIp, intentPort);
            }
        });

        //围墙机

        layouOpenDoorFence.setOnClickListener(view -> {
            // Same flow as the unit tile, but the fence-machine key is read from lobby_id2.
            String json_fence = spUtil.getString("lobby_id2", "");
            if (!StringUtil.isNull(json_fence)) {
                UserLobbyEntity userLobbyEntity = JSON.parseObject(json_fence, UserLobbyEntity.class);
                if (!isLogin) {
                    AndroidLogon();
                }
                AndroidOpenDoor(userLobbyEntity.getLobby_id());
            } else {
                showUserLobbyQuery("您还未设置默认围墙机钥匙，是否现在进行设置？", intentIp, intentPort);
            }
        });
        // The timestamp and in_date are computed once and used both as request parameters and
        // inside the signed string, so the signed values equal the values sent.
        String inDate = DateContentUtils.getTodayDateTimeHmsss();
        String timeStamp = DateContentUtils.getTimeStamap();
        UserQuery(inDate, getPhone(), timeStamp,
                SignUtils.getSign("timestamp=" + timeStamp + "&interface_id=2020080510160001&in_date=" + inDate));


        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * Posts to the UserQuery path under the base URL from the aoma.query.url property. The
     * signature, built in initView, covers timestamp, interface_id and in_date in that order.
     * Until a reply arrives, layoutOne has no click listener from this class.
     */
    private void UserQuery(String in_date, String user_phone, String timeStamap, String sign) {
        OkHttpUtils.post().url(System.getProperty("aoma.query.url", "http://203.0.113.20:8081") + "/api/User/UserQuery")
                .addParam("in_date", in_date)
                .addParam("interface_id", "2020080510160001")
                .addParam("user_phone", user_phone)
                .addParam("timestamp", timeStamap)
                .addParam("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Code "0" makes the first tile open VisitAuthorActivity with the returned
                        // community name; any other code makes it show the no-customer tip
                        // instead.
                        UserQueryEntity entity = JSON.parseObject(response, UserQueryEntity.class);
                        if (entity.getCode().equals("0")) {
                            layoutOne.setOnClickListener(v -> JumpUtil.startActToData(context, VisitAuthorActivity.class,
                                    entity.getCommunity_name(), 0));
                        } else {
                            layoutOne.setOnClickListener(v -> showTips(getResources().getString(R.string.no_custome_Tips)));
                        }
                    }
                });

    }

    /**
     * Confirm and Cancel act only when the dialog reports isCheck as true. On confirm, the lobby
     * query screen opens with the forwarded IP and port before the dialog is dismissed.
     */
    private void showUserLobbyQuery(String tip, String intentIp, String intentPort) {
        IosDialog iosDialog = new IosDialog(context, new IosDialog.DialogClick() {
            @Override
            public void Confirm(AlertDialog dialog, boolean isCheck) {
                if (isCheck) {
                    Intent intent = new Intent(context, UserLobbyQueryActivity.class);
                    intent.putExtra("intentIp", intentIp);
                    intent.putExtra("intentPort", intentPort);
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(AlertDialog dialog, boolean isCheck) {
                if (isCheck) {
                    dialog.dismiss();
                }
            }
        });
        iosDialog.setMessage(tip)
                .setSelectPositive("确定")
                .setSelectNegative("取消")
                .setTitle("提示")
                .showDialog();
    }

    private void showTips(String tips) {
        TipDialog.show(context, tips, 1, 0);
    }

    /*
     * SOcket 开门
     * */
    private void AndroidOpenDoor(String lobby_id) {
        // The reply must equal AndroidOpenDoor0 exactly for the success tip to appear; any other
        // reply produces no message.
        socketSendMessage("AndroidOpenDoor " + lobby_id, data -> {
            if (data.equals("AndroidOpenDoor0")) {
                TipDialog.show(context, "开门成功", 1, 2);
            }
        });

    }

    private void AndroidLogon() {
        // The logon carries the user's phone number. A reply of exactly AndroidLogon0 counts as
        // success and anything else as failure. The result is written to AoMaIsLogin every time,
        // and initView reads that value on the next start to show or hide the layoutAoMa section.
        socketSendMessage("AndroidLogon " + getPhone(), data -> {
            if (data.equals("AndroidLogon0")) {
                isLogin = true;
                Toast.makeText(context, "门禁连接成功", Toast.LENGTH_SHORT).show();
            } else {
                isLogin = false;
            }
            spUtil.put("AoMaIsLogin", isLogin);
        });

    }
}
