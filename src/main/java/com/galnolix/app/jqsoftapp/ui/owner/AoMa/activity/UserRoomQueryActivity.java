/*
 * Shows the rooms linked to the current user's phone in a vertical list and lets the user switch
 * call answering on or off for each room. initView builds a signed query from a timestamp, the
 * fixed interface id and in_date, then posts it through UserRoomQuery. A successful reply replaces
 * the shared list and attaches the adapter. The adapter's listener passes a room and its current
 * answer state; false leads to AddRoomAnswer and true to DelRoomAnswer, and each tap also sends a
 * freshly signed room query. Every request reads its base URL from the aoma.url system property
 * and falls back to a fixed default.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.AddRoomAnswerEntity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.UserRoomQueryEntity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.adapter.UserRoomQueryAdapter;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils.SignUtils;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.PermissionSettingActivity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.kongzue.dialog.v2.TipDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UserRoomQueryActivity extends BaseActivity {
    private Context context;
    private RecyclerView recycleUserRoom;
    private UserRoomQueryAdapter adapter;
    /**
     * Holds the rows of the last successful room query. Each success replaces it outright rather
     * than appending to it.
     */
    private List<UserRoomQueryEntity.RowsEntity> list = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_userroom_query;

    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;

        ImmersionBar
                .with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_center);
        recycleUserRoom = findViewById(R.id.recycle_userRoom);
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setText("权限设置");
        tvTitle.setText("可视对讲");

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycleUserRoom.setLayoutManager(manager);
        adapter = new UserRoomQueryAdapter(context);
        // The adapter gets the phone now, while its rows arrive only later, when the first query
        // answers.
        adapter.setPhone(getPhone());


        // The sign covers only timestamp, interface_id and in_date, in the form
        // timestamp=T&interface_id=...&in_date=D. user_phone is not part of it, so T and D must be
        // the same values that UserRoomQuery then posts.
        String timestamp = DateContentUtils.getTimeStamap();
        String inDate = DateContentUtils.getTodayDateTimeHmsss();
        String params = "timestamp=" + timestamp + "&interface_id=2020080510160001" + "&in_date=" + inDate;
        String sign = SignUtils.getSign(params);


        UserRoomQuery(inDate, getPhone(), timestamp, sign);


        // isAnswer is the room's current state. False means answering is off, so it is switched
        // on; true switches it off.
        adapter.setListener((entity, isAnswer) -> {
            if (isAnswer == false) {
                AddRoomAnswer(DateContentUtils.getTodayDateTimeHmsss(), entity.getRoom_id(), getPhone());
            } else {
                DelRoomAnswer(DateContentUtils.getTodayDateTimeHmsss(), entity.getRoom_id(), getPhone());
            }

            // A new timestamp and date are taken for this query, and the sign is rebuilt from them
            // so the posted values and the sign stay in step.
            String stamp = DateContentUtils.getTimeStamap();
            String date = DateContentUtils.getTodayDateTimeHmsss();
            UserRoomQuery(date, getPhone(), stamp,
                    SignUtils.getSign("timestamp=" + stamp + "&interface_id=2020080510160001" + "&in_date=" + date));

        });


        // Opens PermissionSettingActivity from the right-hand title text.
        tv_right.setOnClickListener(v -> {
            JumpUtil.startAct(context,PermissionSettingActivity.class);
        });

        layout_back.setOnClickListener(view -> {
            finish();


        });

    }

    /**
     * 用户可视对讲房间查询
     */
    private void UserRoomQuery(String in_date, String user_phone, String times, String sign) {
        // Posts form parameters. The server checks sign against the timestamp and in_date sent
        // here, so callers must pass the same values they signed.
        OkHttpUtils.post()
                .url(System.getProperty("aoma.url", "http://203.0.113.10:8081") + "/api/User/UserRoomQuery")
                .addParam("in_date", in_date)
                .addParam("interface_id", "2020080510160001")
                .addParam("user_phone", user_phone)
                .addParam("timestamp", times)
                .addParam("sign", sign)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored; the list keeps whatever it showed before.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        UserRoomQueryEntity entity = JSON.parseObject(response, UserRoomQueryEntity.class);
                        // Only the code "0" updates the screen. Any other code leaves the previous
                        // rows in place.
                        if (entity.getCode().equals("0")) {
                            list = entity.getRows();
                            adapter.setList(list);
                            // The adapter is attached again on every success, which rebinds the
                            // RecyclerView to the new list.
                            recycleUserRoom.setAdapter(adapter);
                        }

                    }
                });


    }

    /**
     * 开启可视对讲接听
     */
    private void AddRoomAnswer(String in_date, String room_id, String user_phone) {
        // Unlike the room query, this request carries no timestamp and no sign.
        OkHttpUtils.post()
                .url(System.getProperty("aoma.url", "http://203.0.113.10:8081") + "/api/Room/AddRoomAnswer")
                .addParam("in_date", in_date)
                .addParam("interface_id", "2020080510160001")
                .addParam("room_id", room_id)
                .addParam("user_phone", user_phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        AddRoomAnswerEntity entity = JSON.parseObject(response, AddRoomAnswerEntity.class);
                        // A tip appears only on code "0"; other codes and transport errors give
                        // the user no feedback.
                        if (entity.getCode().equals("0")) {
                            showTipsDialog(context, "开启接听");

                        }

                    }
                });
    }

    /**
     * 关闭可视对讲接听
     */
    private void DelRoomAnswer(String in_date, String room_id, String user_phone) {
        // Same parameters as AddRoomAnswer; only the endpoint differs.
        OkHttpUtils.post()
                .url(System.getProperty("aoma.url", "http://203.0.113.10:8081") + "/api/Room/DelRoomAnswer")
                .addParam("in_date", in_date)
                .addParam("interface_id", "2020080510160001")
                .addParam("room_id", room_id)
                .addParam("user_phone", user_phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // The reply is parsed with the same entity type as AddRoomAnswer, since
                        // only its code is read.
                        AddRoomAnswerEntity entity = JSON.parseObject(response, AddRoomAnswerEntity.class);
                        if (entity.getCode().equals("0")) {
                            showTipsDialog(context, "关闭接听");

                        }

                    }
                });
    }


    /**
     * Shared by both answer callbacks to show their success text.
     */
    public void showTipsDialog(Context context, String txt) {
        TipDialog.show(context, txt, 0, 2);
    }

}
