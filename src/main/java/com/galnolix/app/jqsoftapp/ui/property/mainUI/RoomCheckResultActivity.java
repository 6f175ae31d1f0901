/*
 * Shows the items of one room that have already been accepted, and opens the stored result of any
 * item on tap. initView reads the room, customer and take date from the Intent extras and fills
 * the header. It then loads the list through GetYSXMList into a RoomCheckListAdapter in "已验收"
 * mode. OnItemCheckOk asks GetYSXM whether records exist, then opens RoomCheckResultDetailActivity
 * or shows a notice dialog. Nothing is saved to SPUtil and nothing is reloaded here. Back finishes
 * the screen directly, with no completion check.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RoomCheckListAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.YSXMEntity;
import com.galnolix.app.jqsoftapp.entity.YSXMListEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 验收结果页面
 */

public class RoomCheckResultActivity extends BaseActivity {
    private RecyclerView reycleProject;
    private RoomCheckListAdapter adapter;
    private Context context;
    private DialogUtils dialogUtils;
    private String roomId;
    private String customerId;
    /**
     * roomId, customerId and takeDate are set in initView and reused when an item is tapped.
     */
    private String takeDate;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // As on the list screen, the room id comes from the "actFlag" extra.
        roomId = getIntent().getStringExtra("actFlag");
        String roomNo = getIntent().getStringExtra("roomNo");
        takeDate = getIntent().getStringExtra("takeDate");
        String name = getIntent().getStringExtra("name");
        customerId = getIntent().getStringExtra("customerId");
        String address = getIntent().getStringExtra("address");

        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        TextView tvRoomNum = findViewById(R.id.tv_room_num);
        TextView tvRoomName = findViewById(R.id.tv_room_name);
        TextView tvAcceptanceTime = findViewById(R.id.tv_acceptance_time);
        TextView tvAcceptanceRoom = findViewById(R.id.tv_acceptance_room);
        reycleProject = findViewById(R.id.reycle_project);
        dialogUtils = new DialogUtils(context);
        SPUtil spUtil = new SPUtil(context);
        tvCenter.setText("验收项目");
        // userId is a local here because the list is loaded only once; this screen has no
        // onActivityResult reload.
        String userId = spUtil.getString("userId", "");
        tvRoomNum.setText(roomNo);
        tvRoomName.setText(name);
        tvAcceptanceTime.setText(takeDate);
        tvAcceptanceRoom.setText(address);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reycleProject.setLayoutManager(linearLayoutManager);
        reycleProject.setNestedScrollingEnabled(false);
        reycleProject.setHasFixedSize(true);
        reycleProject.setFocusable(false);
        // The request starts before the adapter exists, while onResponse reads the adapter field,
        // which is assigned on the next line.
        GetYSXMList(userId, customerId, roomId, takeDate);
        // This mode string differs from the list screen's "未验收".
        adapter = new RoomCheckListAdapter(context,"已验收");
        adapter.setOnChildItemPosition(new RoomCheckListAdapter.OnItemClickCallBack() {

            // Here only OnItemCheckOk responds; OnItemCheckNo is left empty, the reverse of
            // RoomCheckListActivity.
            @Override
            public void OnItemCheckOk(int position, YSXMListEntity.DataEntity bean) {
                String ysxmId = bean.getYsxmId() + "";
                String ysxm = bean.getYsxmName();
                String id = bean.getId() + "";
                GetYSXM(roomId, customerId, takeDate, ysxmId, ysxm, id);
            }

            @Override
            public void OnItemCheckNo(int position, YSXMListEntity.DataEntity bean) {
            }
        });

        // Back finishes immediately; unlike the list screen, IsYSAll is never called, since
        // leaving this screen blocks nothing.
        layoutBack.setOnClickListener(v -> RoomCheckResultActivity.this.finish());
    }

    private void GetYSXMList(String userId, String customerId, String roomId,
                             String takeDate) {
        // The progress dialog is dismissed on a network error, on an unsuccessful response and on
        // a success.
        dialogUtils.showProgressDialog();
        OkHttpUtils.
                get().url(getUrl() + "/api/CustomerTakeRoomApp/GetYSXMList")
                .addParam("userId", userId)
                .addParam("customerId", customerId)
                .addParam("roomId", roomId)
                .addParam("takeDate", takeDate)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                YSXMListEntity entity = JSON.parseObject(response, YSXMListEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    // The data is set and the adapter attached only on success; on failure the
                    // list stays empty.
                    adapter.setData(entity.getData());
                    reycleProject.setAdapter(adapter);
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * The id param is named ids so the callback's int id parameter does not shadow it.
     */
    private void GetYSXM(final String roomId, final String customerId, final String takeDate, final String ysxmId, final String ysxm, final String ids) {
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetYSXM")
                .addParam("roomId", roomId)
                .addParam("customerId", customerId)
                .addParam("takeDate", takeDate)
                .addParam("ysxmId", ysxmId)
                .addParam("id", ids)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                YSXMEntity entity = JSON.parseObject(response, YSXMEntity.class);
                // When the response is unsuccessful or the request fails, nothing is shown.
                if (entity.isSuccess()) {
                    // A non-empty data list means stored results exist for the item, so the detail
                    // screen opens with the same six values.
                    if (entity.getData().size() != 0) {
                        Intent intent = new Intent(context, RoomCheckResultDetailActivity.class);
                        intent.putExtra("roomId", roomId);
                        intent.putExtra("customerId", customerId);
                        intent.putExtra("takeDate", takeDate);
                        intent.putExtra("ysxmId", ysxmId);
                        intent.putExtra("ysxm", ysxm);
                        intent.putExtra("enterID", ids);
                        // Unlike the list of unaccepted items, this screen opens the detail with
                        // "isCheck" true, so its photos cannot be deleted.
                        intent.putExtra("isCheck", true);
                        RoomCheckResultActivity.this.startActivity(intent);
                    } else {
                        // With no records, a CustomeDialog titled "提示" shows a notice, and its
                        // confirm listener does nothing more.
                        CustomeDialog dialog = new CustomeDialog(context, "该项目暂时没有验收", confirm -> {

                        });
                        dialog.setTitle("提示").show();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
        });
    }

    @Override
    protected int getContentViewId() {
        // Uses its own layout, activity_acceptance_result, not the list screen's
        // activity_acceptance_list.
        return R.layout.activity_acceptance_result;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
