/*
 * Shows deposit totals per building for one project over a date range that runs from the first day
 * of the current month to the moment the screen opens. initView loads the user's projects into a
 * spinner. Picking a project, typing a search term, choosing a start date or pulling to refresh
 * each call GetCountDepositForBuild with the current project, search text and start date. Date
 * picks and pull-to-refresh go through the shared handler, which re-reads those views when the
 * message arrives. Tapping a row opens DepositForBuildDetailsActivity with the tapped entry.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DepositForBuildAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.DepositForBuildEntity;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DepositForBuildActivity extends BaseActivity {
    private EditText etSearch;
    private Spinner spProject;
    private TextView tvTimeStart;
    private ImageView ivDateStart;
    private SwipeRefreshLayout refresh;
    private RecyclerView recycleDeposit;
    private DepositForBuildAdapter adapter;
    private Context context;
    private DialogUtils dialogUtils;
    /**
     * Set once in initView to the current date-time and never updated, so every reload of this
     * screen uses the same range end.
     */
    private String endTime;
    /**
     * Becomes "refresh" on the first pull-to-refresh and is never reset; GetCountDepositForBuild
     * checks it.
     */
    private String Refresh = "";
    /**
     * Filled only by GetProjectByUserId and shared with the spinner adapter, so a spinner position
     * is also an index into this list.
     */
    private final List<ProjectByUserIdEntity.DataEntity> dataEntities = new ArrayList<>();
    private SpProAdapter spProAdapter;
    /**
     * Written only when a spinner item is selected; every later list request sends this value.
     */
    private String projectId;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        TextView tvRight = findViewById(R.id.tv_right);

        etSearch = findViewById(R.id.et_search);
        spProject = findViewById(R.id.sp_project);
        tvTimeStart = findViewById(R.id.tv_time_start);
        ivDateStart = findViewById(R.id.iv_date_start);
        refresh = findViewById(R.id.refresh);
        recycleDeposit = findViewById(R.id.recycle_Deposit);

        tvCenter.setText("楼栋押金合计");
        dialogUtils = new DialogUtils(context);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleDeposit.setLayoutManager(manager);

        // This text is what gets sent as startTime, and it starts at the first day of the current
        // month.
        tvTimeStart.setText(DateContentUtils.dateToStrings(DateContentUtils.getBeginDayOfMonth()));
        endTime = DateContentUtils.getTodayDateTime();

        // Runs asynchronously; the deposit list is first requested when the spinner selects an
        // item after its adapter is set, not here.
        GetProjectByUserId(getLoginUserId());


        selectTime();
        adapter = new DepositForBuildAdapter(context);
        spProject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataEntities because SpProAdapter was built from that same
                // list; the id becomes a string through concatenation.
                projectId = dataEntities.get(position).getId() + "";
                GetCountDepositForBuild(getLoginUserId(), projectId, etSearch.getText().toString(), tvTimeStart.getText().toString(), endTime);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty search box sends no request, so clearing the text leaves the last list
                // on screen until another trigger reloads it.
                if (!s.toString().isEmpty())
                    GetCountDepositForBuild(getLoginUserId(), projectId, etSearch.getText().toString(), tvTimeStart.getText().toString(), endTime);
            }
        });

        adapter.setCallBack(new DepositForBuildAdapter.OnClickCallBack() {
            @Override
            public void click(DepositForBuildEntity.DataEntity data) {
                Intent intent = new Intent(context, DepositForBuildDetailsActivity.class);
                // Passed as a Serializable extra under "data"; DepositForBuildDetailsActivity
                // reads it back with the same key and cast.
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
    private void GetCountDepositForBuild(String userId, String projectId, String buildName, String startTime, String endTime) {
        // The progress dialog is skipped once a pull-to-refresh has happened
        if (!Refresh.equals("refresh"))
            dialogUtils.showProgressDialog();
        // GET request with every filter as a query parameter; the callback runs later, after this
        // method has returned.
        OkHttpUtils.get().url(getUrl() + "/api/FeePayApp/GetCountDepositForBuild")
                .addParam("userId", userId)
                .addParam("projectId", projectId)
                .addParam("buildName", buildName)
                .addParam("startTime", startTime)
                .addParam("endTime", endTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parses the whole body into DepositForBuildEntity; isSuccess then decides
                        // whether the list is replaced.
                        DepositForBuildEntity entity = JSON.parseObject(response, DepositForBuildEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setList(entity.getData());
                            // The adapter is attached again on each success, after its list is
                            // replaced.
                            recycleDeposit.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        } else {
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }
                    }
                });
    }


    private void selectTime() {
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            // Created once with the listener, so the dialog always opens on the date when
            // selectTime ran, not on the last picked date.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                new CustomeDateDialog(context, 0, (view1, year, month, dayOfMonth) -> {
                    // Month and day are written without zero padding, so month 3 and day 7 end the
                    // text in "-3-7"; this text is later sent as startTime.
                    tvTimeStart.setText(year + "-" + month + "-" + dayOfMonth);
                    Message message = new Message();
                    // 5 is the code the handler treats as a start date change.
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), false).show();
            }
        });
    }

    private void GetProjectByUserId(String userId) {
        OkHttpUtils.get().url(getUrl() + "/api/ProjectApp/GetProjectByUserId")
                .addParam("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                ProjectByUserIdEntity entity = JSON.parseObject(response, ProjectByUserIdEntity.class);
                // On failure or an empty list the spinner gets no adapter, so no project is
                // selected and no deposit list is requested.
                if (entity.isSuccess()) {
                    if (entity.getData().size() != 0) {
                        // One project name is left out of the spinner
                        for (int i = 0; i < entity.getData().size(); i++) {
                            if (!entity.getData().get(i).getName().equals("示例单位")) {
                                dataEntities.add(entity.getData().get(i));
                            }
                        }
                        spProAdapter = new SpProAdapter(context, dataEntities);
                        spProject.setAdapter(spProAdapter);
                    }
                }

            }

            // Errors are ignored, and the spinner stays empty.
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
        });
    }


    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            // Set before the message is sent, so the reload triggered here already skips the
            // progress dialog.
            Refresh = "refresh";
            Message msg = new Message();
            // 10 is the code the handler treats as pull-to-refresh.
            msg.arg1 = 10;
            handler.sendMessage(msg);
        });
    }

    // arg1 == 10 (pull-to-refresh) and arg1 == 5 (new start date) reload the list
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 5:
                case 10:
                    // The search text and start date are read when the message is handled, so a
                    // date picked just before is already in tvTimeStart.
                    GetCountDepositForBuild(getLoginUserId(), projectId, etSearch.getText().toString(), tvTimeStart.getText().toString(), endTime);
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
        return R.layout.activity_deposit_building;
    }
}
