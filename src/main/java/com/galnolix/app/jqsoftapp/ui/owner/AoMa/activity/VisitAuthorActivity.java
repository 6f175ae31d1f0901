/*
 * Lists the current user's lobby passes, split into two lists by lobby type, and opens
 * ShareOpenDoorPassWordActivity for the pass the user taps. initView reads the community name from
 * the actFlag extra and builds a signed request. LobbyPassQuery shows a progress dialog, posts
 * that request and sorts the returned rows into listUnit or listFence. Both adapters' listeners
 * send the same extras: the five pass values as strings, the lobby name as TITLE, and the
 * community name.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity.LobbyPassQueryEntity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.adapter.LobbyFenceAdapter;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.adapter.LobbyunitAdapter;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils.SignUtils;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VisitAuthorActivity extends BaseActivity {
    private Context context;
    private RecyclerView recycleLobby;
    private RecyclerView recycleLobbyFence;
    private LobbyunitAdapter unitAdapter;
    /**
     * Both lists are final and filled only by adding. Each adapter is handed its own list.
     */
    private final List<LobbyPassQueryEntity.RowsEntity> listUnit = new ArrayList<LobbyPassQueryEntity.RowsEntity>();
    private final List<LobbyPassQueryEntity.RowsEntity> listFence = new ArrayList<LobbyPassQueryEntity.RowsEntity>();
    private LobbyFenceAdapter fenceAdapter;
    /**
     * Taken from the actFlag extra and passed on unchanged as communityName; it is null when the
     * extra is absent.
     */
    private String communityName;

    private DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_visitauthor;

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
        communityName = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_center);
        recycleLobby = findViewById(R.id.recycleLobbyunit);
        recycleLobbyFence = findViewById(R.id.recycleLobbyFence);
        tvTitle.setText("来访授权");

        /**
         * 弹窗
         */
        dialogUtils= new DialogUtils(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycleLobby.setLayoutManager(manager);
        // A second manager is needed because one LayoutManager cannot be attached to two
        // RecyclerViews.
        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(RecyclerView.VERTICAL);
        recycleLobbyFence.setLayoutManager(manager1);
        unitAdapter = new LobbyunitAdapter(context);
        fenceAdapter = new LobbyFenceAdapter(context);


        // Same signing scheme as the room query: timestamp, interface_id and in_date in that
        // order, with user_phone left out of the sign.
        String timestamp = DateContentUtils.getTimeStamap();
        String inDate = DateContentUtils.getTodayDateTimeHmsss();
        String params = "timestamp="+timestamp+"&interface_id=2020080510160001"+"&in_date="+inDate;
        String sign = SignUtils.getSign(params);

        LobbyPassQuery(inDate,getPhone(),timestamp,sign);

        // Each pass field is turned into a string with String.valueOf before it is put into the
        // intent, so the target screen reads every pass value as a String extra.
        unitAdapter.setListener(entity -> {
            Intent intent = new Intent(context, ShareOpenDoorPassWordActivity.class);
            intent.putExtra("PASSADR1",String.valueOf(entity.getPass_Adr1()));
            intent.putExtra("PASSADR2",String.valueOf(entity.getPass_Adr2()));
            intent.putExtra("PASSA1",String.valueOf(entity.getPass_A1()));
            intent.putExtra("PASSA2",String.valueOf(entity.getPass_A2()));
            intent.putExtra("PASSA3",String.valueOf(entity.getPass_A3()));
            intent.putExtra("TITLE",entity.getLobby_name());
            intent.putExtra("communityName",communityName);
            startActivity(intent);


        });

        // Sends the same extras as the unit listener, so the target screen treats both lobby kinds
        // alike.
        fenceAdapter.setListener(entity -> {
            Intent intent = new Intent(context, ShareOpenDoorPassWordActivity.class);
            intent.putExtra("PASSADR1",String.valueOf(entity.getPass_Adr1()));
            intent.putExtra("PASSADR2",String.valueOf(entity.getPass_Adr2()));
            intent.putExtra("PASSA1",String.valueOf(entity.getPass_A1()));
            intent.putExtra("PASSA2",String.valueOf(entity.getPass_A2()));
            intent.putExtra("PASSA3",String.valueOf(entity.getPass_A3()));
            intent.putExtra("TITLE",entity.getLobby_name());
            intent.putExtra("communityName",communityName);
            startActivity(intent);

        });
        layout_back.setOnClickListener(view -> finish());


    }


    /**
     * 我的来访授权查询
     */
    private void LobbyPassQuery(String in_date, String user_phone, String times, String sign) {
        // Every path below dismisses this dialog again: error, success and a non-zero code.
        dialogUtils.showProgressDialog();

        OkHttpUtils.post()
                .url(System.getProperty("aoma.url", "http://203.0.113.10:8081") + "/api/User/LobbyPassQuery")
                .addParam("in_date", in_date)
                .addParam("interface_id", "2020080510160001")
                .addParam("user_phone", user_phone)
                .addParam("timestamp",times)
                .addParam("sign",sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // On failure the lists stay empty and no adapter is attached.
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogE("来访授权查询："+response);

                        LobbyPassQueryEntity entity = JSON.parseObject(response, LobbyPassQueryEntity.class);
                        if (entity.getCode().equals("0")) {
                            dialogUtils.dismiss();
                            // Rows of type "1" go to listUnit and type "2" to listFence; any other
                            // type is dropped. For example, types 1, 2, 3, 1 give two unit rows,
                            // one fence row, and one row dropped.
                            for (int i = 0; i <entity.getRows().size() ; i++) {
                                if (entity.getRows().get(i).getLobby_type().equals("1")){
                                    listUnit.add(entity.getRows().get(i));
                                }
                                if (entity.getRows().get(i).getLobby_type().equals("2")){
                                    listFence.add(entity.getRows().get(i));
                                }
                            }

                            // The adapters are attached only after both lists are filled, so each
                            // list appears complete on its first bind.
                            unitAdapter.setList(listUnit);
                            fenceAdapter.setList(listFence);
                            recycleLobby.setAdapter(unitAdapter);
                            recycleLobbyFence.setAdapter(fenceAdapter);
                        }else {
                            // A non-zero code only closes the dialog; both lists stay unbound.
                            dialogUtils.dismiss();
                        }
                    }
                });
    }


}
