/*
 * Lists the deposits received for one room within a date range and shows their total. The room id
 * and name come from the starting intent. The range starts at the first day of the current month
 * and ends today. Each date picked through the two calendar icons rewrites one end of the range
 * and reloads the list. Each response recomputes the total from the records' money strings and
 * refills the adapter. Tapping a record opens its detail screen, with that record passed as a
 * serializable extra.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DepositListByRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.DepositListByRoomEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 已收押金记录
 */
public class DepositListByRoomActivity extends BaseActivity {


    private Context context;
    /**
     * Taken from the intent extra "roomId" and reused by every reload after a date change.
     */
    private String roomId;
    //开始时间
    private TextView tv_time_start;
    //开始日历
    private ImageView iv_date_start;
    //结束时间
    private TextView tv_time_end;
    //结束日历
    private ImageView iv_date_end;
    //总金额
    private TextView tv_all_money;
    //押金列表
    private RecyclerView recycle_deposit_history;
    private DepositListByRoomAdapter adapter;
    //总金额
    private double totalPrice = 0;
    private DialogUtils dialogUtils;


    @Override
    public void initView() {
        super.initView();
        context = this;
        //设置状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        Intent intent = getIntent();
        roomId = intent.getStringExtra("roomId");
        String roomName = intent.getStringExtra("roomName");

        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        TextView tv_right = findViewById(R.id.tv_right);
        //房号
        TextView tv_room = findViewById(R.id.tv_room);
        //开始时间
        tv_time_start = findViewById(R.id.tv_time_start);
        iv_date_start = findViewById(R.id.iv_date_start);
        //结束时间
        tv_time_end = findViewById(R.id.tv_time_end);
        iv_date_end = findViewById(R.id.iv_date_end);
        //总金额
        tv_all_money = findViewById(R.id.tv_all_money);
        //押金列表
        recycle_deposit_history = findViewById(R.id.recycle_deposit_history);


        tv_center.setText("已收押金记录");
        dialogUtils = new DialogUtils(context);
        SPUtil spUtil = new SPUtil(context);
        // The stored "roomName" value is shown before the intent's roomName, joined by "---".
        String name = spUtil.getString("roomName", "");

        tv_room.setText(name + "---" + roomName);
        // The text in these two views is what every request sends, so the date format written here
        // and by the pickers is the format the server receives.
        tv_time_start.setText(DateContentUtils.dateToStrings(DateContentUtils.getBeginDayOfMonth()));
        tv_time_end.setText(DateContentUtils.getTodayDateTime());

        //点击日期
        selectTime();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recycle_deposit_history.setLayoutManager(linearLayoutManager);
        recycle_deposit_history.setHasFixedSize(true);
        recycle_deposit_history.setNestedScrollingEnabled(false);
        adapter = new DepositListByRoomAdapter(context);

        //获取押金记录
        GetDepositListByRoomId(roomId, tv_time_start.getText().toString(), tv_time_end.getText().toString());
//列表点击
        adapter.setCallBack(entity -> {
            Intent intent1 = new Intent(context, DepositListByRoomDetailsActivity.class);
            intent1.putExtra("data", entity);
            startActivity(intent1);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });

        //点击后退
        layout_back.setOnClickListener(v -> finish());
    }

    //获取押金记录
    private void GetDepositListByRoomId(String roomId, String startTime, String endTime) {
        // start and limit are sent empty. Errors are ignored, so a failed reload leaves the
        // previous list and total on screen.
        OkHttpUtils.get().url(getUrl() + "/api/FeePayApp/GetDepositListByRoomId")
                .addParam("roomId", roomId)
                .addParam("startTime", startTime)
                .addParam("endTime", endTime)
                .addParam("start", "")
                .addParam("limit", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogE("押金收取历史：" + response);
                        DepositListByRoomEntity entity = JSON.parseObject(response, DepositListByRoomEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            // Null data shows "￥0.0", resets totalPrice and empties the list.
                            if (entity.getData() == null) {
                                // This branch writes the literal "￥0.0" and keeps any text colour
                                // set by an earlier response.
                                tv_all_money.setText("￥" + 0 + ".0");
                                totalPrice = 0;
                                adapter.setDataEntities(new ArrayList<>());
                                recycle_deposit_history.setAdapter(adapter);

                            } else {
                                totalPrice = 0;
                                // Each money string goes through Double.parseDouble, so a null or
                                // non-numeric value throws NumberFormatException out of this
                                // callback.
                                for (int i = 0; i < entity.getData().size(); i++) {
                                    totalPrice += Double.parseDouble(entity.getData().get(i).getMoney());
                                }
                                // The pattern keeps at most two decimals and drops trailing zeros:
                                // 100.5 plus 20.25 shows "￥120.75", 100 plus 50 shows "￥150", and
                                // an empty list shows "￥0", unlike the null case's "￥0.0".
                                DecimalFormat df = new DecimalFormat("##.##");  //保留两位小数
                                String total_price = df.format(totalPrice);
                                tv_all_money.setText("￥" + total_price);
                                // Only this branch colours the total red.
                                tv_all_money.setTextColor(getResources().getColor(R.color.btn_red));
                                adapter.setDataEntities(entity.getData());
                                recycle_deposit_history.setAdapter(adapter);
                            }
                        } else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_depositlist_room;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }


    private void selectTime() {
        iv_date_start.setOnClickListener(new View.OnClickListener() {
            // Created once when the listener is built, so the picker always opens on the date
            // selectTime ran, not on the date shown in the start field.
            Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(context, 0,
                        (view, year, month, dayOfMonth) -> {
                            // The picked parts are joined without zero padding, as the dialog's
                            // callback delivers them, and the list then reloads with the new
                            // range.
                            tv_time_start.setText(year + "-" + month + "-" + dayOfMonth);
                            GetDepositListByRoomId(roomId, tv_time_start.getText().toString(), tv_time_end.getText().toString());
                        }
                        , calendar.get(Calendar.YEAR)
                        , calendar.get(Calendar.MONTH)
                        , calendar.get(Calendar.DAY_OF_MONTH)
                        , false).show();
            }
        });

        iv_date_end.setOnClickListener(new View.OnClickListener() {
            Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(context, 0,
                        (view, year, month, dayOfMonth) -> {
                            // Works like the start picker but sets the end of the range before
                            // reloading.
                            tv_time_end.setText(year + "-" + month + "-" + dayOfMonth);
                            GetDepositListByRoomId(roomId, tv_time_start.getText().toString(), tv_time_end.getText().toString());
                        }
                        , calendar.get(Calendar.YEAR)
                        , calendar.get(Calendar.MONTH)
                        , calendar.get(Calendar.DAY_OF_MONTH)
                        , false).show();
            }
        });

    }

}
