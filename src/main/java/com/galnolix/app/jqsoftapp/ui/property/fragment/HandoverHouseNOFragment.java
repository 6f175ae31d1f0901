/*
 * Lists the rooms not yet handed over for one building, filtered by a search text of up to nine
 * characters and a date range that runs from a chosen start date to today. Loading is a chain: the
 * saved user id loads the projects, selecting a project loads its buildings, and selecting a
 * building loads the rooms. Every reload reads the same shared state: buildId, the search box text
 * and the start-date label. Reloads are triggered by text edits, a date pick, pull-to-refresh and
 * a successful return from the signature screen. Scrolling down swaps the filter bar for a small
 * arrow that brings it back.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.HandOverNoAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpBuildingAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.BuildingAllEntity;
import com.galnolix.app.jqsoftapp.entity.HandRoomInfoEntity;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.HandOverSignatureActivity;
import com.galnolix.app.jqsoftapp.utils.AnimationUtils;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 未交接
 */
public class HandoverHouseNOFragment extends BaseFragment {
    private SwipeRefreshLayout refresh;//刷新Layout
    private Spinner spPolt, spBuilding;
    private TextView tvTimeStart, tvTimeEnd;
    private ImageView ivDateStart;
    private EditText etSearch;
    private RecyclerView recycleHandover;
    private HandOverNoAdapter adapter;
    private SpProAdapter ManagerAdapter;
    private SpBuildingAdapter BuildingAdapter;
    /**
     * Projects are only ever appended here, never removed, and the project spinner indexes into
     * this list.
     */
    private final List<ProjectByUserIdEntity.DataEntity> dataEntities = new ArrayList<>();
    private String projectId, buildId;
    /**
     * Replaced on each successful building load so that building spinner positions map to the
     * current project's buildings.
     */
    private List<BuildingAllEntity.DataEntity> entities = new ArrayList<>();
    private DialogUtils dialogUtils;
    private static final int MAX_LENGTH = 9;
    /**
     * Holds "refresh" while a pull-to-refresh load is in progress; it suppresses the progress
     * dialog and is cleared only in onActivityResult.
     */
    private String Refresh = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_handover_house_no;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        refresh = getView(R.id.refresh);
        NestedScrollView nestedScrollView = getView(R.id.nestedScrollView);
        LinearLayout layout_select = getView(R.id.layout_select);
        spPolt = getView(R.id.sp_polt);
        spBuilding = getView(R.id.sp_building);
        tvTimeStart = getView(R.id.tv_time_start);
        ivDateStart = getView(R.id.iv_date_start);
        etSearch = getView(R.id.et_search);
        tvTimeEnd = getView(R.id.tv_time_end);
        LinearLayout layout_arrow = getView(R.id.layout_arrow);
        recycleHandover = getView(R.id.recycle_handover);
        // The arrow starts hidden, so the filter bar is visible until the user first scrolls down.
        AnimationUtils.fadeOut(layout_arrow);
        SPUtil spUtil = new SPUtil(getHoldingActivity());
        dialogUtils = new DialogUtils(getHoldingActivity());
        // An empty string is used when no user id was saved, and it is sent as-is to the project
        // and building requests.
        String userId = spUtil.getString("userId", "");
        // The start date defaults to today and every request uses today as the end date, so the
        // first range covers a single day.
        tvTimeStart.setText(DateContentUtils.getTodayDateTime());
        LinearLayoutManager linearLayout = new LinearLayoutManager(getHoldingActivity());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayout.setSmoothScrollbarEnabled(true);
        recycleHandover.setLayoutManager(linearLayout);
        recycleHandover.setHasFixedSize(true);
        recycleHandover.setNestedScrollingEnabled(false);
        // The adapter is created early so that the click handler can be set on it; it is attached
        // to the list only once room data arrives.
        adapter = new HandOverNoAdapter(getHoldingActivity());
        GetProjectByUserId(userId);

        etSearch.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor positions are read before any edit, because the over-long branch
                // removes the character just before the cursor.
                int editStart = etSearch.getSelectionStart();
                int editEnd = etSearch.getSelectionEnd();
                // 判断是否大于9
                if (temp.length() > MAX_LENGTH) {
                    // For example, typing a tenth character at the end gives editStart 10, so
                    // delete(9, 10) removes it and the text returns to nine characters.
                    Toast.makeText(getHoldingActivity(), "只能输入九个字", Toast.LENGTH_SHORT)
                            .show();
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart - 1;
                    // setText runs the watcher again on the shortened text, which is within the
                    // limit, so that pass takes the else branch and sends the search.
                    etSearch.setText(s);
                    // keep the cursor inside the shortened text
                    etSearch.setSelection(Math.min(tempSelection, etSearch.length()));
                } else {
                    // Every accepted edit starts a new room request, so typing a word sends one
                    // request per keystroke.
                    GetHandoverRoomInfo(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
                }
            }
        });
        initPullRefresh();
        selectTime();

        // The signature screen is opened with request code 102; onActivityResult reloads the rooms
        // only when it returns result code 101.
        adapter.setCilck((takeDate, customerId, roomId) -> {
            Intent intent = new Intent(getHoldingActivity(), HandOverSignatureActivity.class);
            intent.putExtra("time", takeDate);
            intent.putExtra("customerId", customerId);
            intent.putExtra("actFlag", roomId);
            startActivityForResult(intent, 102);
        });

        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Only downward scrolling (scrollY growing) hides the filter bar; scrolling up does
            // nothing, and the arrow click is the only way back.
            if (scrollY - oldScrollY > 0) {
                AnimationUtils.fadeOut(layout_select);
                AnimationUtils.fadeIn(layout_arrow);
            }
        });

        layout_arrow.setOnClickListener(v -> {
            AnimationUtils.fadeOut(layout_arrow);
            AnimationUtils.fadeIn(layout_select);
        });
    }

    private void selectTime() {
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            // The calendar is read once when the listener is created, so the picker always opens
            // at the date when initView ran.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(getHoldingActivity(), 0, (view, year, monthOfYear, dayOfMonth) -> {
                    // The date text is built without zero padding, so single-digit months and days
                    // stay one digit in the value sent as startTime.
                    tvTimeStart.setText(year + "-" + monthOfYear + "-" + dayOfMonth);
                    GetHandoverRoomInfo(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false).show();
            }
        });
    }

    /***
     * 获取项目名称
     */
    private void GetProjectByUserId(String userId) {
        OkHttpUtils.get().url(getUrl() + "/api/ProjectApp/GetProjectByUserId").addParam("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                ProjectByUserIdEntity projectByUserIdEntity = JSON.parseObject(response, ProjectByUserIdEntity.class);
                if (projectByUserIdEntity.isSuccess()) {
                    // With no projects the spinner never gets an adapter, so no building or room
                    // request follows.
                    if (projectByUserIdEntity.getData().size() == 0) return;
                    for (int i = 0; i < projectByUserIdEntity.getData().size(); i++) {
                        // Entries with one fixed project name are left out of the spinner.
                        if (!projectByUserIdEntity.getData().get(i).getName().equals("金桥物业")) {
                            dataEntities.add(projectByUserIdEntity.getData().get(i));
                        }
                    }

                    ManagerAdapter = new SpProAdapter(getHoldingActivity(), dataEntities);
                    spPolt.setAdapter(ManagerAdapter);
                    spPolt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The position comes from dataEntities, which the spinner adapter also
                            // uses, so the index matches the chosen row.
                            projectId = dataEntities.get(position).getId() + "";
                            GetBuildingAll(projectId, userId);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }

            // Network errors are ignored here, leaving the project spinner empty.
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
        });
    }

    /**
     * 获取楼栋信息
     */
    private void GetBuildingAll(String projectId, String userId) {
        OkHttpUtils.get().url(getUrl() + "/api/BuildingApp/GetBuildingAll")
                .addParam("proId", projectId).addParam("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                BuildingAllEntity buildingAllEntity = JSON.parseObject(response, BuildingAllEntity.class);
                if (buildingAllEntity.isSuccess()) {
                    // An empty building list clears the building spinner, buildId and the rooms
                    // shown, so nothing of the previous project stays.
                    if (buildingAllEntity.getData().size() == 0) {
                        buildId = null;
                        spBuilding.setAdapter(new SpBuildingAdapter(getHoldingActivity(), buildingAllEntity.getData()));
                        tvTimeEnd.setText("未交接( 0 )间");
                        adapter.setDataEntities(new ArrayList<>());
                        recycleHandover.setAdapter(adapter);
                        return;
                    }
                    entities = buildingAllEntity.getData();
                    BuildingAdapter = new SpBuildingAdapter(getHoldingActivity(), buildingAllEntity.getData());
                    spBuilding.setAdapter(BuildingAdapter);
                    spBuilding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Picking a building stores its id in the shared buildId that every
                            // later reload uses, and then loads its rooms.
                            buildId = entities.get(position).getId() + "";
                            GetHandoverRoomInfo(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }

            // Building load errors are ignored, so the previous building spinner and room list
            // stay in place.
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
        });
    }

    /**
     * 获取未交接交接数据信息
     */
    private void GetHandoverRoomInfo(String buildId, String text, String startTime, String endTime) {
        // During a pull-to-refresh the swipe indicator already shows progress, so the dialog is
        // skipped.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        // The start and limit parameters are sent empty, and isJJ is always "0" for this screen.
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetHandoverRoomInfo")
                .addParam("buildId", buildId).addParam("search", text).addParam("isJJ", "0")
                .addParam("start", "").addParam("limit", "").addParam("startTime", startTime)
                .addParam("endTime", endTime).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // Both indicators are stopped on a network error, and the message shown comes from
                // validateError.
                dialogUtils.showError(validateError(e, response));
                refresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                HandRoomInfoEntity handRoomInfoEntity = JSON.parseObject(response, HandRoomInfoEntity.class);
                if (handRoomInfoEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    // The label shows the room count in red; three returned rooms give "未交接( 3
                    // )间".
                    HandoverHouseNOFragment.this.tvTimeEnd.setText("未交接(" + " " + handRoomInfoEntity.getData().size() + " " + ")间");
                    HandoverHouseNOFragment.this.tvTimeEnd.setTextColor(HandoverHouseNOFragment.this.tvTimeEnd.getResources().getColor(R.color.btn_red));
                    adapter.setDataEntities(handRoomInfoEntity.getData());
                    recycleHandover.setAdapter(adapter);
                    // The pull-to-refresh indicator is stopped on every response and on error.
                    refresh.setRefreshing(false);
                } else {
                    // A failed result keeps the previous room list and count on screen.
                    dialogUtils.dismiss();
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            // The flag is not reset after this load, so later searches, date picks and building
            // changes also skip the progress dialog until onActivityResult clears it.
            Refresh = "refresh";
            GetHandoverRoomInfo(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
        });
    }

    /**
     * 返回刷新
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair reloads; cancelling the signature screen leaves
        // the list unchanged.
        if (requestCode == 102 && resultCode == 101) {
            Refresh = "";
            GetHandoverRoomInfo(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
        }
    }
}
