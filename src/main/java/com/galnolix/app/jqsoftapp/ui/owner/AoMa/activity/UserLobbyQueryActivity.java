/*
 * Lists the door devices the user may open, split into unit and fence lists, and opens doors by
 * sending commands over a socket connection. initView starts the socket with the ip and port from
 * the intent, sends a logon with the phone number, and posts a signed query whose rows are sorted
 * by lobby_type into two adapters. Tapping a row sends an open-door command with that row's
 * lobby_id, first resending the logon if isLogin is false. The other item action stores the row as
 * the default device in SPUtil and reloads the lists. onDestroy closes the socket.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.IosDialog;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.UserLobbyQueryEntity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.adapter.UserLobbyQueryFenceAdapter;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.adapter.UserLobbyQueryUnitAdapter;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils.SignUtils;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.kongzue.dialog.v2.TipDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UserLobbyQueryActivity extends BaseActivity {
    private UserLobbyQueryUnitAdapter unitAdapter;
    private UserLobbyQueryFenceAdapter fenceAdapter;

    /**
     * Both lists are reused across reloads: each successful response clears them before refilling,
     * so rows never accumulate.
     */
    private final List<UserLobbyQueryEntity.RowsEntity> listUnit = new ArrayList<>();
    private final List<UserLobbyQueryEntity.RowsEntity> listFence = new ArrayList<>();
    private Context context;
    private RecyclerView recycleLobbyFence, recycleLobbyunit;


    /**
     * Set only by the logon reply callback, so it stays false until the first reply arrives and
     * again after any reply other than AndroidLogon0.
     */
    private boolean isLogin;
    private DialogUtils dialogUtils;

    private SPUtil spUtils;

    @Override
    protected int getContentViewId()
    {
        return R.layout.activity_userlobby_query;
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
        // The ip and port extras go straight to the socket client, which is started before the
        // logon message is sent just below.
        String intentIp = getIntent().getStringExtra("intentIp");
        String intentPort = getIntent().getStringExtra("intentPort");

        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvTitle = findViewById(R.id.tv_center);
        recycleLobbyFence=findViewById(R.id.recycleLobbyFence);
        recycleLobbyunit=findViewById(R.id.recycleLobbyunit);
        tvTitle.setText("钥匙包");
        dialogUtils = new DialogUtils(context);
        spUtils = new SPUtil(context);

       //连接SocketClient
        startSocketClient(intentIp, intentPort);
        // The logon is sent at once, but its reply arrives later through the callback, so isLogin
        // may still be false when the user first taps a row.
        AndroidLogon();
        LinearLayoutManager managerPager = new LinearLayoutManager(context);
        managerPager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleLobbyunit.setLayoutManager(managerPager);

        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        recycleLobbyFence.setLayoutManager(manager1);

        // The adapters are created here but attached to the RecyclerViews only after a successful
        // query, so a failed query leaves both lists without an adapter.
        unitAdapter = new UserLobbyQueryUnitAdapter(this);
        fenceAdapter = new UserLobbyQueryFenceAdapter(this);

        // The sign covers the same timestamp and in_date that are posted, so each value is
        // generated once and used for both; the reloads below repeat this with fresh values.
        String inDate = DateContentUtils.getTodayDateTimeHmsss();
        String timeStamp = DateContentUtils.getTimeStamap();
        UserLobbyQuery(inDate, getPhone(), timeStamp,
                SignUtils.getSign("timestamp=" + timeStamp + "&interface_id=2020080510160001&in_date=" + inDate));

        unitAdapter.setListener(new UserLobbyQueryUnitAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(UserLobbyQueryEntity.RowsEntity entity) {
                // The open-door message follows the retry logon immediately, without waiting for
                // the logon reply.
                if (!isLogin){
                    AndroidLogon();
                }
                AndroidOpenDoor(entity.getLobby_id());
            }

            @Override
            public void onClickDef(UserLobbyQueryEntity.RowsEntity entity) {
                IosDialog dialog = new IosDialog(context, new IosDialog.DialogClick() {
                    @Override
                    public void Confirm(AlertDialog dialog, boolean result) {
                        if (result) {
                            // Stores the whole row as fastjson text under lobby_id1, the key for
                            // the default unit device; the fence list uses lobby_id2 the same way.
                            spUtils.remove("lobby_id1");
                            spUtils.put("lobby_id1", JSON.toJSONString(entity));
                            //重新加载数据
                            String date = DateContentUtils.getTodayDateTimeHmsss();
                            String stamp = DateContentUtils.getTimeStamap();
                            // Reloads with a newly signed request so the lists reflect the new
                            // default.
                            UserLobbyQuery(date, getPhone(), stamp,
                                    SignUtils.getSign("timestamp=" + stamp + "&interface_id=2020080510160001&in_date=" + date));

                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Cancel(AlertDialog dialog, boolean result) {
                        // Cancel dismisses the dialog only when it reports true.
                        if (result) {
                            dialog.dismiss();
                        }
                    }
                });

                dialog.setTitle("设置");
                dialog.setSelectPositive("确定");
                dialog.setSelectNegative("取消");
                dialog.setMessage("是否将" + entity.getLobby_name() + "设置为默认单元机？");
                dialog.showDialog();
            }
        });
        fenceAdapter.setListener(new UserLobbyQueryFenceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(UserLobbyQueryEntity.RowsEntity entity) {
                if (!isLogin){
                    AndroidLogon();
                }
                AndroidOpenDoor(entity.getLobby_id());
            }

            @Override
            public void onClickDef(UserLobbyQueryEntity.RowsEntity entity) {
                IosDialog dialog = new IosDialog(context, new IosDialog.DialogClick() {
                    @Override
                    public void Confirm(AlertDialog dialog, boolean result) {
                        if (result) {
                            // Same flow as the unit list, but the fence default lives under
                            // lobby_id2, so the two defaults never overwrite each other.
                            spUtils.remove("lobby_id2");
                            spUtils.put("lobby_id2", JSON.toJSONString(entity));
                            //重新加载数据
                            String date = DateContentUtils.getTodayDateTimeHmsss();
                            String stamp = DateContentUtils.getTimeStamap();
                            UserLobbyQuery(date, getPhone(), stamp,
                                    SignUtils.getSign("timestamp=" + stamp + "&interface_id=2020080510160001&in_date=" + date));

                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Cancel(AlertDialog dialog, boolean result) {
                        if (result) {
                            dialog.dismiss();
                        }
                    }
                });

                dialog.setTitle("设置");
                dialog.setSelectPositive("确定");
                dialog.setSelectNegative("取消");
                dialog.setMessage("是否将" + entity.getLobby_name() + "设置为默认围墙机？");
                dialog.showDialog();
            }
        });

        layoutBack.setOnClickListener(v -> finish());

    }

    /**
     * 开门：发送 "AndroidOpenDoor " + 设备的lobby_id
     */
    private void AndroidOpenDoor(String id)
    {
        socketSendMessage("AndroidOpenDoor " + id, message -> {
            // Only the exact reply AndroidOpenDoor0 shows a tip; any other reply gets no feedback.
            if (message.equals("AndroidOpenDoor0")) {
                TipDialog.show(context, "开门成功", 1, 2);
            }
        });
    }

    /**
     * 登录门禁：发送 "AndroidLogon " + 手机号，返回 AndroidLogon0 表示成功
     */
    private void AndroidLogon()
    {
        socketSendMessage("AndroidLogon " + getPhone(), message -> {
            // Any reply other than AndroidLogon0 clears isLogin, so the next tap on a row retries
            // the logon.
            if (message.equals("AndroidLogon0")) {
                isLogin = true;
                Toast.makeText(context, "门禁连接成功", Toast.LENGTH_SHORT).show();
            } else {
                isLogin = false;
            }
        });
    }

    /**
     * 用户钥匙包查询
     */
    private void UserLobbyQuery(String date, String key, String timestamp, String sign) {
        // The progress dialog is dismissed on every outcome: a network error, a non-zero code, and
        // success.
        dialogUtils.showProgressDialog();
        // The base URL comes from the aoma.url system property, with a built-in default;
        // interface_id here must be the same value that is included in the sign string.
        OkHttpUtils.post()
                .url(System.getProperty("aoma.url", "http://203.0.113.10:8081") + "/api/User/UserLobbyQuery1")
                .addParam("in_date", date)
                .addParam("interface_id", "2020080510160001")
                .addParam("user_phone", key)
                .addParam("timestamp", timestamp)
                .addParam("sign", sign)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Code "0" marks success; any other code only dismisses the dialog and
                        // leaves both lists as they were.
                        UserLobbyQueryEntity userLobbyQueryEntity = JSON.parseObject(response, UserLobbyQueryEntity.class);
                        if (userLobbyQueryEntity.getCode().equals("0"))
                        {
                            dialogUtils.dismiss();
                            listUnit.clear();
                            listFence.clear();
                            // Rows with lobby_type "1" go to the unit list and rows with "2" to
                            // the fence list; other types are dropped, and no row lands in both
                            // lists.
                            for (int i = 0; i < userLobbyQueryEntity.getRows().size(); i++) {
                                if (userLobbyQueryEntity.getRows().get(i).getLobby_type().equals("1")) {
                                    listUnit.add(userLobbyQueryEntity.getRows().get(i));
                                }
                                if (userLobbyQueryEntity.getRows().get(i).getLobby_type().equals("2")) {
                                    listFence.add(userLobbyQueryEntity.getRows().get(i));
                                }
                            }
                            // Each load hands the refreshed list to its adapter and sets the
                            // adapter again, which rebinds each RecyclerView to the new data.
                            unitAdapter.setList(listUnit);
                            fenceAdapter.setList(listFence);
                            recycleLobbyunit.setAdapter(unitAdapter);
                            recycleLobbyFence.setAdapter(fenceAdapter);

                        } else {
                            dialogUtils.dismiss();
                        }
                    }

                });

    }


    @Override
    protected void onDestroy() {
        // Closes the socket that carried the logon and open-door messages, after the base class
        // has run its own teardown.
        super.onDestroy();
        //释放连接
        closeSocket();
    }

}
