/*
 * Lists handed-over rooms for one building, filtered by a start date and a search text, and lets
 * the user view a room's handover record or sign document, or delete its handover. Loading is a
 * chain of HTTP calls: the user's projects fill the project spinner, a selected project fills the
 * building spinner, and a selected building loads the room list. Every later reload (typing,
 * picking a date, pull-to-refresh, after a delete) reuses the shared buildId, search text and
 * start date, and always sends today's date as the end time. Scrolling the list down swaps the
 * filter bar for an arrow that brings it back.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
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
import com.galnolix.app.jqsoftapp.adapter.HandOverOkAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpBuildingAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.LookHandFunctionDialog;
import com.galnolix.app.jqsoftapp.entity.BuildingAllEntity;
import com.galnolix.app.jqsoftapp.entity.HandRoomInfoEntity;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.LookHandInfoActivity;
import com.galnolix.app.jqsoftapp.utils.AnimationUtils;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HandoverHouseOKFragment extends BaseFragment {
    /**
     * Largest number of characters the search box keeps; a tenth character is removed again by the
     * text watcher.
     */
    private static final int MAX_LENGTH = 9;
    private EditText etSearch;
    private SpProAdapter ManagerAdapter;
    private SpBuildingAdapter BuildingAdapter;
    private RecyclerView recycleHandover;
    private HandOverOkAdapter adapter;
    private SwipeRefreshLayout refresh;
    private LinearLayout layoutSelect, layoutArrow;
    /**
     * Id of the building chosen in the building spinner. It stays null until a building is
     * selected, and every list reload sends it.
     */
    private String buildId;
    private String projectId;
    SPUtil spUtil;
    private TextView tvTimeStart, tvTimeEnd;
    private ImageView ivDateStart;
    Context context;
    /**
     * Projects shown in the project spinner, in spinner order, so a spinner position indexes this
     * list directly. Each successful project response appends to it.
     */
    private final List<ProjectByUserIdEntity.DataEntity> entityList = new ArrayList<>();
    /**
     * Replaced by each building response so that building spinner positions map to these entries.
     */
    private List<BuildingAllEntity.DataEntity> entities = new ArrayList<>();
    /**
     * Set to "refresh" by the pull-to-refresh listener. Once set, GetHandover skips its progress
     * dialog on every later call.
     */
    private String Refresh = "";
    private String filePath;
    private DialogUtils dialogUtils;
    private Spinner spPolt, spBuilding;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_handover_house_ok;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        context = getHoldingActivity();
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        NestedScrollView nestedScrollView = (NestedScrollView) getView(R.id.nestedScrollView);
        layoutSelect = (LinearLayout) getView(R.id.layout_select);
        spPolt = (Spinner) getView(R.id.sp_polt);
        spBuilding = (Spinner) getView(R.id.sp_building);
        tvTimeStart = (TextView) getView(R.id.tv_time_start);
        ivDateStart = (ImageView) getView(R.id.iv_date_start);
        etSearch = (EditText) getView(R.id.et_search);
        tvTimeEnd = (TextView) getView(R.id.tv_time_end);

        layoutArrow = (LinearLayout) getView(R.id.layout_arrow);
        recycleHandover = (RecyclerView) getView(R.id.recycle_handover);
        // The arrow starts hidden and only appears after the user scrolls down.
        AnimationUtils.fadeOut(layoutArrow);

        spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        String userId = spUtil.getString("userId","");

        // The start date defaults to today, and today is also the end date sent with each reload,
        // so the first list covers a single day.
        tvTimeStart.setText(DateContentUtils.getTodayDateTime());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recycleHandover.setLayoutManager(linearLayoutManager);
        recycleHandover.setHasFixedSize(true);
        // Turned off so the outer NestedScrollView does all the scrolling, which the scroll
        // listener below relies on.
        recycleHandover.setNestedScrollingEnabled(false);

        // Starts the project, building and room loading chain; the list stays empty until a
        // building is selected.
        GetProjectByUserId(userId);
        adapter = new HandOverOkAdapter(context);
        // Tapping a room opens a three-choice dialog with the room's time, customer id, room id
        // and address.
        adapter.setCilck((time, customerId, roomId, address) -> new LookHandFunctionDialog(context, R.style.dialog, new LookHandFunctionDialog.OnCloseListener() {
            @Override
            public void handMeter(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Intent intent = new Intent(context, LookHandInfoActivity.class);
                    intent.putExtra("time", time);
                    intent.putExtra("customerId", String.valueOf(customerId));
                    // The room id is sent under the "actFlag" extra key.
                    intent.putExtra("actFlag", String.valueOf(roomId));
                    startActivity(intent);
                }
            }

            @Override
            public void handSign(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // The address is saved to shared preferences before the sign document is
                    // looked up.
                    spUtil.put("address",address);
                    GetJJDocName(String.valueOf(roomId));
                }
            }

            @Override
            public void cancel(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                }
            }
        }).setTitle("查看交接").setShow());
        // The other item callback passes a room id to the delete confirmation.
        adapter.setItemCilck(this::showNormalDialog);
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // A positive delta means the content moved up (the user scrolled down), so the filter
            // bar is hidden and the arrow shown. Scrolling back up changes nothing; only a tap on
            // the arrow restores the bar.
            int i = scrollY - oldScrollY;
            if (i > 0) {
                AnimationUtils.fadeOut(layoutSelect);
                AnimationUtils.fadeIn(layoutArrow);
            }
        });
        layoutArrow.setOnClickListener(v -> {
            AnimationUtils.fadeOut(layoutArrow);
            AnimationUtils.fadeIn(layoutSelect);
        });
        selectTime();
        initPullRefresh();


        etSearch.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Holds the latest text so afterTextChanged can check its length.
                temp = s;
            }


            @Override
            public void afterTextChanged(Editable s) {
                int editStart = etSearch.getSelectionStart();
                int editEnd = etSearch.getSelectionEnd();
                // With ten characters, the character just before the cursor is removed and the
                // cursor moves back one place. Both the delete and setText call this watcher
                // again. At nine characters those calls take the else branch and reload the list.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    s.delete(editStart - 1, editEnd);
                    etSearch.setText(s);
                    etSearch.setSelection(editStart - 1);
                } else {
                    // Every accepted keystroke sends a new request with the current building and
                    // start date.
                    GetHandover(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
                }
            }
        });
    }

    private void selectTime() {
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            // Created once with the listener, so the date dialog always opens on the date the
            // listener was attached.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, (view, year, month, dayOfMonth) -> {
                    // The chosen parts are joined as year-month-day exactly as the dialog passes
                    // them, then the list is reloaded with that start date.
                    tvTimeStart.setText(year + "-" + month + "-" + dayOfMonth);
                    GetHandover(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
    }

    /**
     * Fetches the user's projects and fills the project spinner. Choosing a project loads its
     * buildings for the same user.
     */
    private void GetProjectByUserId(String userId) {
        OkHttpUtils.get().url(getUrl() + "/api/ProjectApp/GetProjectByUserId").addParam("userId", userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ProjectByUserIdEntity entity = JSON.parseObject(response, ProjectByUserIdEntity.class);
                // Nothing is bound when the request fails or returns no projects, so the building
                // spinner and the list stay empty.
                if (entity.isSuccess() && entity.getData().size() != 0) {
                    for (int i = 0; i < entity.getData().size(); i++) {
                        // Projects whose name equals this fixed string are left out of the
                        // spinner.
                        if (!entity.getData().get(i).getName().equals("金桥物业")) {
                            entityList.add(entity.getData().get(i));
                        }
                    }
                    ManagerAdapter = new SpProAdapter(context, entityList);
                    spPolt.setAdapter(ManagerAdapter);
                    spPolt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The position can index entityList because the spinner adapter was
                            // built from that same list.
                            projectId = String.valueOf(entityList.get(position).getId());
                            GetBuildingAll(projectId, userId);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }

            }
        });
    }

    /**
     * Fetches a project's buildings into the building spinner. Choosing a building sets buildId
     * and loads its handed-over rooms.
     */
    private void GetBuildingAll(String proId, String userId) {
        OkHttpUtils.get().url(getUrl() + "/api/BuildingApp/GetBuildingAll").addParam("proId", proId).addParam("userId", userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                BuildingAllEntity entity = JSON.parseObject(response, BuildingAllEntity.class);
                // An empty or failed response keeps the previous adapter and listener, so the
                // earlier project's buildings stay selectable.
                if (entity.isSuccess() && entity.getData().size() != 0) {
                    entities = entity.getData();
                    BuildingAdapter = new SpBuildingAdapter(context, entity.getData());
                    spBuilding.setAdapter(BuildingAdapter);
                    spBuilding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            buildId = entities.get(position).getId() + "";
                            GetHandover(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        });
    }


    /**
     * Loads handed-over rooms for a building, search text and date range, then shows the room
     * count and rebinds the list. Every path clears the pull-to-refresh indicator.
     */
    private void GetHandover(String buildId, String search, String startTime, String endTime) {
        // a pull-to-refresh already shows its own indicator
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        // isJJ is always "1", and start and limit are sent empty.
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetHandoverRoomInfo").addParam("buildId", buildId).addParam("search", search).addParam("isJJ", "1").addParam("start", "").addParam("limit", "").addParam("startTime", startTime).addParam("endTime", endTime).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // On failure the error dialog takes the place of the progress dialog.
                dialogUtils.showError(validateError(e, response));
                refresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                HandRoomInfoEntity entity = JSON.parseObject(response, HandRoomInfoEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    // Shows the number of returned rooms, for example 12 rooms gives "已交接( 12 )间",
                    // in the red button colour.
                    HandoverHouseOKFragment.this.tvTimeEnd.setText("已交接(" + " " + entity.getData().size() + " " + ")" + "间");
                    HandoverHouseOKFragment.this.tvTimeEnd.setTextColor(HandoverHouseOKFragment.this.tvTimeEnd.getResources().getColor(R.color.btn_red));
                    adapter.setDataEntities(entity.getData());
                    // The adapter is set again on each success so the RecyclerView shows the new
                    // data.
                    recycleHandover.setAdapter(adapter);
                    refresh.setRefreshing(false);
                } else {
                    dialogUtils.showWarning();
                    refresh.setRefreshing(false);
                }

            }
        });
    }

    /**
     * Looks up a room's sign document name and opens it from the server's check-room upload
     * folder. An empty name or a failed result shows a "cannot view" message instead.
     */
    final void GetJJDocName(String roomId) {
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetJJDocName").addParam("roomId", roomId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    if (!TextUtils.isEmpty(entity.getData())) {
                        // The file URL is the base URL, the fixed upload path and the returned
                        // file name joined together.
                        filePath = getUrl() + "/Upload/CheckRoomFile/" + entity.getData();
                        FileDisplayUtils.getInstance().show(context, filePath);
                    } else {
                        showDialog("暂时无法查看!");
                    }

                } else {
                    showDialog("暂时无法查看!");
                }
            }
        });
    }


    /**
     * Pull-to-refresh reloads with the current filters and sets the flag so no progress dialog
     * appears.
     */
    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            GetHandover(buildId, etSearch.getText().toString(), HandoverHouseOKFragment.this.tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
        });
    }

    /**
     * Asks the server to delete a room's handover. On success its message is shown, and confirming
     * that message reloads the list.
     */
    private void DeleteJJ(String roomId) {
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/DeleteJJ").addParam("roomId", roomId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()){
                    new CustomeDialog(context, entity.getData(), confirm -> {
                        if (confirm) {
                            GetHandover(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
                        }
                    }).setPositiveButton("知道了").setTitle("删除提示").show();
                }
            }
        });
    }

    /**
     * Confirmation dialog: only the positive button calls DeleteJJ for the given room; the
     * negative button just closes it.
     */
    private void showNormalDialog(String roomId) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setIcon(R.drawable.icon_delete);
        normalDialog.setTitle("删除");
        normalDialog.setMessage("是否确定删除?");
        normalDialog.setPositiveButton("确定", (dialog, which) -> DeleteJJ(roomId));
        normalDialog.setNegativeButton("关闭", (dialog, which) -> dialog.dismiss());
        normalDialog.show();
    }
}
