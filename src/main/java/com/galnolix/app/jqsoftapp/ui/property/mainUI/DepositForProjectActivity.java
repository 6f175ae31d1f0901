/*
 * Shows deposit totals per project, filtered by a project name search, over a date range that runs
 * from the first day of the current month to the moment the screen opens. initView requests the
 * list right away. Any change to the search text, a start date pick or a pull-to-refresh calls
 * GetCountDepositForProject again with the current search text and start date. Date picks and
 * pull-to-refresh pass through the shared handler, which re-reads the views when the message
 * arrives. Tapping a row opens DepositForProjectDetailsActivity with the tapped entry.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DepositForProjectAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.DepositForProjectEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

public class DepositForProjectActivity extends BaseActivity {
    private EditText etSearch;
    private TextView tvTimeStart;
    private ImageView ivDateStart;
    private SwipeRefreshLayout refresh;
    private RecyclerView recycleDeposit;
    private DepositForProjectAdapter adapter;
    private Context context;
    private DialogUtils dialogUtils;
    /**
     * Fixed in initView to the current date-time; every reload reuses it as the range end.
     */
    private String endTime;
    /**
     * Becomes "refresh" on the first pull-to-refresh and stays that way, so all later requests
     * skip the progress dialog.
     */
    private String Refresh = "";

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        TextView tvRight = findViewById(R.id.tv_right);

        etSearch = findViewById(R.id.et_search);
        tvTimeStart = findViewById(R.id.tv_time_start);
        ivDateStart = findViewById(R.id.iv_date_start);
        refresh = findViewById(R.id.refresh);
        recycleDeposit = findViewById(R.id.recycle_Deposit);

        tvCenter.setText("项目押金合计");
        dialogUtils = new DialogUtils(context);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleDeposit.setLayoutManager(manager);

        tvTimeStart.setText(DateContentUtils.dateToStrings(DateContentUtils.getBeginDayOfMonth()));

        endTime = DateContentUtils.getTodayDateTime();


        selectTime();
        // Must exist before the first request below, since that request's callback fills this
        // adapter.
        adapter = new DepositForProjectAdapter(context);

        // First load, sent with an empty search term and the month-start date.
        GetCountDepositForProject(getLoginUserId(), etSearch.getText().toString(), tvTimeStart.getText().toString(), endTime);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including when the box is emptied, in which case the
                // request goes out with an empty proName.
                GetCountDepositForProject(getLoginUserId(), etSearch.getText().toString(), tvTimeStart.getText().toString(), endTime);
            }
        });

        adapter.setCallBack(new DepositForProjectAdapter.OnClickCallBack() {
            @Override
            public void click(DepositForProjectEntity.DataEntity data) {
                Intent intent = new Intent(context, DepositForProjectDetailsActivity.class);
                // Passed as a Serializable extra under "data", which
                // DepositForProjectDetailsActivity reads back with the same key.
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });

        initPullRefresh();

        layoutBack.setOnClickListener(v -> finish());


    }

    /**
     * Every outcome dismisses the progress dialog and stops the pull-to-refresh indicator. Only a
     * success replaces the list.
     */
    private void GetCountDepositForProject(String userId, String proName, String startTime, String endTime) {
        // The progress dialog is skipped once a pull-to-refresh has happened
        if (!Refresh.equals("refresh"))
            dialogUtils.showProgressDialog();
        // GET request with the filters as query parameters; the callback runs after this method
        // returns.
        OkHttpUtils.get().url(getUrl() + "/api/FeePayApp/GetCountDepositForProject")
                .addParam("userId", userId)
                .addParam("proName", proName)
                .addParam("startTime", startTime)
                .addParam("endTime", endTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        DepositForProjectEntity entity = JSON.parseObject(response, DepositForProjectEntity.class);
                        // Only a success replaces the adapter list and attaches the adapter again.
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setList(entity.getData());
                            recycleDeposit.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        } else {
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        refresh.setRefreshing(false);
                    }
                });
    }


    private void selectTime() {
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            // Captured once when the listener is made, so the dialog opens on the date when
            // selectTime ran, not on the last choice.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                new CustomeDateDialog(context, 0, (view1, year, month, dayOfMonth) -> {
                    // No zero padding is added: month 3 and day 7 end the text in "-3-7", and this
                    // text is sent as startTime.
                    tvTimeStart.setText(year + "-" + month + "-" + dayOfMonth);
                    Message message = new Message();
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), false).show();
            }
        });
    }


    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            // Set before sending, so this reload already runs without the progress dialog.
            Refresh = "refresh";
            Message msg = new Message();
            msg.arg1 = 10;
            handler.sendMessage(msg);
        });
    }

    // Only arg1 == 5 (start date picked) and arg1 == 10 (pull-to-refresh) reload the list
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {

                case 5:
                case 10:
                    // Reads the search text and start date when the message is handled, so a date
                    // set just before sending is included.
                    GetCountDepositForProject(getLoginUserId(), etSearch.getText().toString(), tvTimeStart.getText().toString(), endTime);
                    break;
            }
        }
    };

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        // Layout resource holding the views that initView looks up.
        return R.layout.activity_deposit_project;
    }
}
