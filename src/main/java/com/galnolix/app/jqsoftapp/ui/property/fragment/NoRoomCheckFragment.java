/*
 * Lists the not-yet-accepted rooms of a chosen building and lets the user open a room's check
 * list, team or signature screen. Loading is a chain: initView fetches the user's projects,
 * picking a project fetches its buildings, and picking a building stores buildId and fetches the
 * rooms. Search edits, the start-date picker, pull-to-refresh and a returned signature all rerun
 * the same room query with the stored buildId, the search text, the shown start date and today as
 * end date. Tapping a room opens a dialog; its signature option first asks the server whether
 * every item is accepted. SPUtil flags and the Refresh marker are shared across these callbacks.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.app.Dialog;
import android.content.Context;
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
import com.galnolix.app.jqsoftapp.adapter.CheckNoAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpBuildingAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CheckFunctionDialog;
import com.galnolix.app.jqsoftapp.customeView.CommSignDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.BuildingAllEntity;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.TakeRoomInfoEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.RoomCheckListActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.RoomCheckSignatureActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.RoomCheckTeamActivity;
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
 * 未收房验收
 */

public class NoRoomCheckFragment extends BaseFragment {
    /**
     * Filter panel, hidden on downward scroll and shown again by tapping layoutArrow.
     */
    private LinearLayout layoutSelect;
    Context context;
    /**
     * Projects backing spPolt after the name filter; the spinner position indexes straight into
     * this list.
     */
    private final List<ProjectByUserIdEntity.DataEntity> entityList = new ArrayList<>();
    private Spinner spPolt;
    private Spinner spBuilding;
    private EditText etSearch;
    private TextView tvTimeStart;
    private ImageView ivDateStart;
    private TextView tvTimeEnd;
    private LinearLayout layoutArrow;
    private RecyclerView recycleAcceptance;
    private CheckNoAdapter adapter;
    private SPUtil spUtil;
    private SpProAdapter proAdapter;
    private SpBuildingAdapter buildingAdapter;
    /**
     * Buildings of the selected project; replaced only by a non-empty building response and
     * indexed by spBuilding's position.
     */
    private List<BuildingAllEntity.DataEntity> entityList1 = new ArrayList<>();
    /**
     * Id of the selected building; null until a building is picked, and passed unchanged to every
     * room query.
     */
    private String buildId;
    private SwipeRefreshLayout refresh;
    private DialogUtils dialogUtils;
    /**
     * Set to "refresh" by pull-to-refresh; while it holds that value GetTakeRoomInfo skips the
     * progress dialog.
     */
    private String Refresh = "";
    /**
     * Longest search text the TextWatcher keeps.
     */
    private static final int MAX_LENGTH = 9;

    protected int getLayoutId() {
        return R.layout.fragment_w_acceptance;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // context has to be set first, since SPUtil, DialogUtils and the adapters created below
        // all take it.
        context = getHoldingActivity();
        refresh = getView(R.id.refresh);
        NestedScrollView scrollView = getView(R.id.nestedScrollView);
        layoutSelect = getView(R.id.layout_select);
        spPolt = getView(R.id.sp_polt);
        spBuilding = getView(R.id.sp_building);
        etSearch = getView(R.id.et_search);
        tvTimeStart = getView(R.id.tv_time_start);
        ivDateStart = getView(R.id.iv_date_start);
        tvTimeEnd = getView(R.id.tv_time_end);
        layoutArrow = getView(R.id.layout_arrow);
        recycleAcceptance = getView(R.id.recycle_acceptance);
        // The arrow starts hidden because the filter panel starts visible.
        AnimationUtils.fadeOut(layoutArrow);
        spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        String userId = spUtil.getString("userId", "");
        // The start date defaults to today, so the first room query spans today to today.
        tvTimeStart.setText(DateContentUtils.getTodayDateTime());
        // Starts the project, building, room loading chain; the rooms list stays empty until a
        // building is selected.
        GetProjectByUserId(userId);
        etSearch.addTextChangedListener(new TextWatcher() {

            // Text as of the last onTextChanged, read in afterTextChanged to check the length.
            private CharSequence temp;//监听前的文本

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                //光标开始位置
                int selectionStart = etSearch.getSelectionStart();
                //光标结束位置
                int selectionEnd = etSearch.getSelectionEnd();
                // Over nine characters, the character just before the cursor is removed and the
                // cursor moved back one; e.g. typing a tenth character at the end gives cursor 10,
                // deletes range 9 to 10 and leaves the cursor at 9. setText fires the watcher
                // again, and that nine-character pass runs the query. Any other edit reruns the
                // room query at once.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    s.delete(selectionStart - 1, selectionEnd);
                    etSearch.setText(s);
                    etSearch.setSelection(selectionStart - 1);
                } else {
                    GetTakeRoomInfo(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
                }
            }
        });
        // Pull-to-refresh and the date picker only call GetTakeRoomInfo, so both depend on the
        // fields read there.
        initPullRefresh();
        selectTime();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        recycleAcceptance.setLayoutManager(manager);
        recycleAcceptance.setHasFixedSize(true);
        // Scrolling is left to the outer NestedScrollView, whose listener below drives the filter
        // panel.
        recycleAcceptance.setNestedScrollingEnabled(false);
        adapter = new CheckNoAdapter(context);
        // Runs for a tapped room; the address joins project, building and room number with spaces
        // and is passed on to the check list screens.
        adapter.setCallBack((entity) -> {
            String address = entity.getProject() + " " + entity.getBuildingNo() + " " + entity.getRoomNo();
            String customerId = entity.getCustomerId() + "";
            String roomId = entity.getRoomId() + "";
            // Clears the signature flags on every tap, so IsYSAll's isSignOk check reflects only
            // what is stored after this point.
            spUtil.remove("isSignOk");
            spUtil.remove("isYz");
            spUtil.remove("isJbr");
            // Check list and team options open screens directly; the signature option goes through
            // the server check in IsYSAll; cancel just closes.
            new CheckFunctionDialog(context, R.style.dialog, new CheckFunctionDialog.OnCloseListener() {
                @Override
                public void CheckMeter(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        Intent intent = new Intent(context, RoomCheckListActivity.class);
                        intent.putExtra("name", entity.getName());
                        intent.putExtra("roomNo", entity.getRoomNo());
                        intent.putExtra("customerId", customerId);
                        intent.putExtra("actFlag", roomId);
                        intent.putExtra("address", address);
                        intent.putExtra("takeDate", entity.getTakeDate());
                        startActivity(intent);
                    }
                }

                @Override
                public void CheckGroup(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        Intent intent = new Intent(context, RoomCheckTeamActivity.class);
                        intent.putExtra("customerId", customerId);
                        intent.putExtra("actFlag", roomId);
                        // The team screen gets the take date under "time", not "takeDate".
                        intent.putExtra("time", entity.getTakeDate());
                        startActivity(intent);
                    }
                }

                @Override
                public void CheckSign(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        // Closes the dialog right away while the acceptance check runs in the
                        // background.
                        IsYSAll(entity.getTakeDate(), entity.getName(), entity.getRoomNo(), customerId, roomId, address);
                        dialog.dismiss();
                    }
                }

                @Override
                public void Cancel(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                    }
                }
            }).setTitle("收房验收").setshow();
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A positive delta means a downward scroll; upward scrolling leaves the panel as
                // it is, and only the arrow restores it.
                if (scrollY - oldScrollY > 0) {
                    AnimationUtils.fadeOut(layoutSelect);
                    AnimationUtils.fadeIn(layoutArrow);
                }
            }
        });
        layoutArrow.setOnClickListener(view1 -> {
            AnimationUtils.fadeOut(layoutArrow);
            AnimationUtils.fadeIn(layoutSelect);
        });

    }

    private void selectTime() {
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            // Created once with the listener, so the picker opens on the date the view was set up,
            // not the click date.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                new CustomeDateDialog(context, 0, (view1, year, month, dayOfMonth) ->
                {
                    // The picked date is written as year-month-day without padding, and that text
                    // is sent as startTime.
                    tvTimeStart.setText(year + "-" + month + "-" + dayOfMonth);
                    GetTakeRoomInfo(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
                },
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), false).show();

            }
        });


    }

    /**
     * 获取项目
     */
    private void GetProjectByUserId(String userId) {
        // Loads the projects for the user; failures are ignored, leaving spPolt empty.
        OkHttpUtils.get().url(getUrl() + "/api/ProjectApp/GetProjectByUserId")
                .addParam("userId", userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ProjectByUserIdEntity entity = JSON.parseObject(response, ProjectByUserIdEntity.class);
                if (entity.isSuccess()) {
                    entityList.clear();
                    for (int i = 0; i < entity.getData().size(); i++) {
                        // Projects whose name equals the fixed string are left out of the spinner.
                        if (!entity.getData().get(i).getName().equals("金桥物业")) {
                            entityList.add(entity.getData().get(i));
                        }
                    }
                    proAdapter = new SpProAdapter(context, entityList);
                    spPolt.setAdapter(proAdapter);
                    // A new listener is set on each response; choosing a project loads its
                    // buildings for the same user.
                    spPolt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            GetBuildingAll(String.valueOf(entityList.get(position).getId()), userId);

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
     * 获取楼宇
     */
    private void GetBuildingAll(String proId, String userId) {
        OkHttpUtils.get().url(getUrl() + "/api/BuildingApp/GetBuildingAll")
                .addParam("proId", proId)
                .addParam("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                BuildingAllEntity entity = JSON.parseObject(response, BuildingAllEntity.class);
                if (entity.isSuccess()) {
                    // An empty building list keeps the previous spinner contents and buildId as
                    // they were.
                    if (entity.getData().size() != 0) {
                        entityList1 = entity.getData();
                        buildingAdapter = new SpBuildingAdapter(context, entity.getData());
                        spBuilding.setAdapter(buildingAdapter);
                        spBuilding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Reads from entityList1, which here holds the same data the
                                // spinner adapter shows.
                                buildId = String.valueOf(entityList1.get(position).getId());
                                GetTakeRoomInfo(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }
            }
        });


    }

    /**
     * Fetches rooms with isYS "0" and empty start and limit, so the whole result comes back in one
     * call.
     */
    private void GetTakeRoomInfo(String buildId, String search, String startTime, String endTime) {
        // The pull-to-refresh spinner already shows progress, so the dialog is skipped in that
        // case.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetTakeRoomInfo")
                .addParam("buildId", buildId)
                .addParam("search", search)
                .addParam("isYS", "0")
                .addParam("start", "")
                .addParam("limit", "")
                .addParam("startTime", startTime)
                .addParam("endTime", endTime)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // Errors show a message and stop the refresh indicator; the list keeps its
                // previous contents.
                dialogUtils.showError(validateError(e, response));
                refresh.setRefreshing(false);

            }

            @Override
            public void onResponse(String response, int id) {
                TakeRoomInfoEntity entity = JSON.parseObject(response, TakeRoomInfoEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    // The end-date label is used to show the count of unaccepted rooms in red.
                    tvTimeEnd.setText("未验收房间( " + entity.getData().size() + " )间");
                    tvTimeEnd.setTextColor(context.getResources().getColor(R.color.btn_red));
                    adapter.setDataEntities(entity.getData());
                    // The adapter is reattached after each update so the list redraws with the new
                    // data.
                    recycleAcceptance.setAdapter(adapter);
                    refresh.setRefreshing(false);
                } else {
                    dialogUtils.showWarning();
                    refresh.setRefreshing(false);
                }
            }
        });
    }


    /**
     * 是否全部验收
     */
    final void IsYSAll(final String time, final String name, final String roomNo, final String customerId, final String roomId, final String address) {
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/IsYSAll")
                .addParam("roomId", roomId).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    if (entity.getData().equals("是")) {
                        // Since isSignOk is cleared on each room tap, this is true only if it was
                        // stored after that tap.
                        if (spUtil.getBoolean("isSignOk", false)) {
                            showDialog("你已经签过字了!");
                        } else {
                            // 未签字
                            Intent intent = new Intent(context, RoomCheckSignatureActivity.class);
                            intent.putExtra("customerId", customerId);
                            intent.putExtra("actFlag", roomId);
                            intent.putExtra("time", time);
                            // Request code 102 is matched in onActivityResult to reload the list
                            // after signing.
                            startActivityForResult(intent, 102);
                        }
                    } else if (entity.getData().equals("否")) {
                        // Not fully accepted: the user is offered the way back to the check list.
                        GoBackShow(time, name, roomNo, customerId, roomId, address);
                    }
                }
            }
        });
    }

    /**
     * Offers to close or to continue checking; continuing opens the check list with the take date
     * under both "time" and "takeDate".
     */
    private void GoBackShow(String time, String name, String roomNo, String customerId, String roomId, String address) {
        new CommSignDialog(context, R.style.dialog, "你还未完成全部验收项目,暂时无法签字,请继续完成验收项目!", new CommSignDialog.OnCloseListener() {
            @Override
            public void onExit(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onKeep(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Intent intent = new Intent(context, RoomCheckListActivity.class);
                    intent.putExtra("time", time);
                    intent.putExtra("name", name);
                    intent.putExtra("roomNo", roomNo);
                    intent.putExtra("customerId", customerId);
                    intent.putExtra("actFlag", roomId);
                    intent.putExtra("address", address);
                    intent.putExtra("takeDate", time);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").show();
    }


    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            // The flag makes GetTakeRoomInfo skip the progress dialog for this reload.
            Refresh = "refresh";
            GetTakeRoomInfo(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 for request 102 reloads; other results leave the list unchanged.
        if (resultCode == 101 && requestCode == 102) {
            GetTakeRoomInfo(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
        }
    }
}
