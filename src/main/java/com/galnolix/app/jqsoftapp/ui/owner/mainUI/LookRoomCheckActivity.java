/*
 * Shows the acceptance items for one room handover and opens the result detail for an item the
 * user taps. initView reads the room, date and customer ids from the launching intent, builds the
 * adapter and requests the item list, which is attached to the RecyclerView only after a
 * successful response. A row tap reaches GetYSXM through the adapter's setOnChildItemPosition
 * listener. That second request either opens RoomCheckResultDetailActivity or shows a notice that
 * the item has not been accepted yet. roomId, date and yzId are set once in initView and shared by
 * both requests and by the adapter.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.LookRoomCheckAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.YSXMEntity;
import com.galnolix.app.jqsoftapp.entity.YSXMListEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.RoomCheckResultDetailActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class LookRoomCheckActivity extends BaseActivity {

    private RecyclerView recycle_look_check;

    private Context context;

    private String roomId;//room
    private String date;//rq
    private String yzId;//customer

    private LookRoomCheckAdapter adapter;

    private DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_look_room_check;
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
        // The room id is read from the "actFlag" extra, not a "roomId" extra, so a caller must put
        // it under that key or roomId stays null for the adapter and both requests.
        roomId = getIntent().getStringExtra("actFlag");//roomid
        date = getIntent().getStringExtra("date");//rq
        yzId = getIntent().getStringExtra("yzId");//customer
        TextView tv_centet = getView(R.id.tv_center);
        LinearLayout layout_back = getView(R.id.layout_back);
        recycle_look_check = getView(R.id.recycle_look_check);
        tv_centet.setText("验收项目");
        dialogUtils = new DialogUtils(context);
        SPUtil spUtil = new SPUtil(context);
        layout_back.setOnClickListener(v -> {
            finish();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_look_check.setLayoutManager(linearLayoutManager);
        // Falls back to an empty string when no user id is stored; the id is used only by the list
        // request.
        String userId = spUtil.getString("userId", "");
        // The adapter is created and given the date before the request is sent, so onResponse only
        // has to hand it the rows.
        adapter = new LookRoomCheckAdapter(context, roomId, yzId);
        adapter.setTime(date);
        GetYSXMList(userId, yzId, roomId, date);
        // execute is asynchronous, so this listener is registered before any response can fill the
        // list and before a row can be tapped; the tap reuses the screen's roomId, yzId and date
        // with the item's own ids.
        adapter.setOnChildItemPosition((position, ysxmId, ysxm, ids) -> {
            GetYSXM(roomId, yzId, date, ysxmId, ysxm, ids);
        });
    }

    //GetYSXMList 获取用户验收项目列表
    private void GetYSXMList(String userId, String customerId, String roomId, String takeDate) {
        // The progress dialog is dismissed in both branches of onResponse, and onError replaces it
        // with an error message.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetYSXMList")
                .addParam("userId", userId)
                .addParam("customerId", customerId)
                .addParam("roomId", roomId)
                .addParam("takeDate", takeDate)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                // Only the parsed success flag decides whether rows are shown.
                YSXMListEntity listEntity = JSON.parseObject(response, YSXMListEntity.class);
                if (listEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    adapter.setData(listEntity.getData());
                    // The adapter is attached only on success, so a failed response leaves an
                    // empty list with no message.
                    recycle_look_check.setAdapter(adapter);
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    //GetYSXM 获取验收项目
    private void GetYSXM(String roomId, String customerId, String takeDate, String ysxmId, String ysxm, String ids) {
        // No progress dialog is shown and onError is empty, so a failed request leaves the screen
        // unchanged.
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetYSXM")
                .addParam("roomId", roomId)
                .addParam("customerId", customerId)
                .addParam("takeDate", takeDate)
                .addParam("ysxmId", ysxmId)
                .addParam("id", ids)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                YSXMEntity ysxmEntity = JSON.parseObject(response, YSXMEntity.class);
                if (ysxmEntity.isSuccess()) {
                    // The fetched data is only checked for size and not passed on. For example,
                    // size 0 shows the notice and size 3 opens the detail screen.
                    if (ysxmEntity.getData().size() != 0) {
                        Intent intent = new Intent(context, RoomCheckResultDetailActivity.class);
                        intent.putExtra("roomId", roomId);
                        intent.putExtra("customerId", customerId);
                        intent.putExtra("takeDate", takeDate);
                        intent.putExtra("ysxmId", ysxmId);
                        intent.putExtra("ysxm", ysxm);
                        // ids is sent to the server as "id" and handed on as "enterID". isCheck is
                        // always true when opened from this screen.
                        intent.putExtra("enterID", ids);
                        intent.putExtra("isCheck", true);
                        startActivity(intent);
                    } else {
                        // The confirm callback is empty, so the dialog only closes.
                        CustomeDialog customeDialog = new CustomeDialog(context, "该项目暂时没有验收", confirmed -> {
                        });
                        customeDialog.setTitle("提示").show();
                    }

                }
            }
        });
    }

}
