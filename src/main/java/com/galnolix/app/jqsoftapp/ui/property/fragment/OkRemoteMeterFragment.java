/*
 * Shows a month's meter readings for one building as a list, narrowed by an optional search text
 * and by the state string from getState(). Loading is a chain: initView reads the stored userId
 * and fetches projects, selecting a project in the first spinner fetches that project's buildings,
 * and selecting a building loads the readings. Changing the month, editing the search text or
 * pulling to refresh reloads the list with the current building, month and search. All requests
 * run through OkHttpUtils callbacks that update the views and the shared buildId, projectId and
 * list fields.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RemoteMeterAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpBuildingAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.ChangeReadingDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.entity.BuildingAllEntity;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.entity.RoomMeterEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 远程抄表--已抄表
 */

public class OkRemoteMeterFragment extends BaseFragment {
    private RemoteMeterAdapter adapter;
    private RecyclerView recycleYCb;
    private EditText etSearch;
    private Spinner spPlot;
    private Spinner spBuilding;
    private TextView tvTimeStart;
    /**
     * Projects shown in the plot spinner, kept in the same order as its positions so that a
     * selected position indexes straight into this list; it is only appended to, and only from the
     * one project request made in initView.
     */
    private final List<ProjectByUserIdEntity.DataEntity> entityList = new ArrayList<>();
    private SpProAdapter ManagerAdapter;
    private SpBuildingAdapter BuildingAdapter;
    private Context context;
    private String userId;
    private String projectId;
    private SwipeRefreshLayout refresh;
    private DialogUtils dialogUtils;
    /**
     * Buildings for the selected project, index-aligned with the building spinner; it is replaced
     * only when a building request returns a non-empty list, so an empty result leaves the
     * previous project's buildings in place.
     */
    private List<BuildingAllEntity.DataEntity> entities = new ArrayList<>();
    /**
     * Id of the selected building as a string; it stays null until a building is first chosen.
     */
    private String buildId;
    /**
     * Longest search text accepted, enforced in the search box's afterTextChanged.
     */
    private static final int MAX_LENGTH = 9;
    /**
     * Set to "refresh" by pull-to-refresh and never set back, so from then on GetRoomMeter skips
     * the progress dialog for every load.
     */
    private String Refresh = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_y_remote_meter_reading;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        context = getContext();
        spPlot = (Spinner) getView(R.id.sp_plot);
        spBuilding = (Spinner) getView(R.id.sp_building);
        tvTimeStart = (TextView) getView(R.id.tv_time_start);
        ImageView tv = (ImageView) getView(R.id.iv_date_start);
        etSearch = (EditText) getView(R.id.et_search);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        recycleYCb = (RecyclerView) getView(R.id.recycle_y_cb);
        dialogUtils = new DialogUtils(context);
        SPUtil spUtil = new SPUtil(context);
        userId = spUtil.getString("userId", "");
        tvTimeStart.setText(DateContentUtils.getTodayDateTimeYM());
        GetProjectByUserId(userId);
        spPlot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting the project adapter makes the spinner report its first item as selected,
                // so this runs without a tap and starts the building request.
                projectId = entityList.get(position).getId()+"";
                GetBuildingAll(projectId,userId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spBuilding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting the building adapter likewise selects position 0, which loads the first
                // building's readings.
                buildId = entities.get(position).getId() + "";
                GetRoomMeter(buildId, tvTimeStart.getText().toString(), etSearch.getText().toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        selectTime(tv);
        LinearLayoutManager LayoutManager = new LinearLayoutManager(context);
        recycleYCb.setLayoutManager(LayoutManager);
        LayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new RemoteMeterAdapter(context);
        // No building has been chosen yet here, so this first request is sent with buildId still
        // null.
        GetRoomMeter(buildId, tvTimeStart.getText().toString(), etSearch.getText().toString());
        // A tapped row opens a detail dialog for that row's id; confirming only closes it, and no
        // change is sent from here.
        adapter.setCallBack(cid -> new ChangeReadingDialog(context, R.style.dialog, cid, (dialog, confirm, meterId, note) -> {
            if (confirm) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定").setTitle("查看详情", getUrl()).show());
        etSearch.addTextChangedListener(new TextWatcher() {
            // Holds the full current text, captured in onTextChanged so afterTextChanged can check
            // its length.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int editStart = etSearch.getSelectionStart();
                int editEnd = etSearch.getSelectionEnd();
                // Example: typing a tenth character with the cursor at 10 gives length 10, so
                // delete(9, 10) trims back to 9 characters and shows the toast.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context,"只能输入九个字",Toast.LENGTH_SHORT).show();
                    s.delete(editStart - 1, editEnd);
                    // setText fires this watcher again; with the text now at 9 characters it takes
                    // the else branch, so the search still runs on the trimmed text.
                    etSearch.setText(s);
                    etSearch.setSelection(Math.min(editStart - 1, etSearch.getText().length()));
                }else {
                    // Every edit within the limit reloads the list at once, using the building and
                    // month currently shown.
                    GetRoomMeter(buildId, tvTimeStart.getText().toString(), etSearch.getText().toString());
                }
            }
        });
        initPullRefresh();
    }

    /**
     * The Calendar is created once, when the listener is attached, so the dialog opens on that
     * date rather than on the date of the click.
     */
    private void selectTime(ImageView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            // 获取当前日期
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dateDialog = new CustomeDateDialog(context, 0, (view, year, monthOfYear, dayOfMonth) -> {
                    // Building "year-month" without zero padding still parses, because
                    // SimpleDateFormat accepts a single-digit month for "MM".
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    try {
                        Date dt = sdf.parse(year + "-" + monthOfYear);
                        String xsTime = DateContentUtils.dateToString(dt);
                        tvTimeStart.setText(xsTime);
                    } catch (ParseException e) {
                        // On a parse failure the month text stays unchanged, and the reload below
                        // still runs with the previous month.
                        e.printStackTrace();
                    }
                    GetRoomMeter(buildId, tvTimeStart.getText().toString(), etSearch.getText().toString());
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                dateDialog.show();
            }
        });
    }

    private void GetProjectByUserId(String userId) {
        OkHttpUtils.get()
                .url(getUrl() + "/api/ProjectApp/GetProjectByUserId")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        ProjectByUserIdEntity entity = JSON.parseObject(response, ProjectByUserIdEntity.class);
                        // A failed or empty response leaves the spinner without an adapter, so no
                        // building or reading request follows; network errors are ignored in the
                        // same way.
                        if (entity.isSuccess() && entity.getData().size() != 0) {
                            for (int i = 0; i < entity.getData().size(); i++) {
                                // Projects whose name equals this fixed string are left out of the
                                // spinner.
                                if (!entity.getData().get(i).getName().equals("金桥物业")){
                                    entityList.add(entity.getData().get(i));
                                }
                            }
                            ManagerAdapter = new SpProAdapter(context, entityList);
                            spPlot.setAdapter(ManagerAdapter);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }
                });
    }

    private void GetBuildingAll(String projectId, String userId) {
        OkHttpUtils.get()
                .url(getUrl() + "/api/BuildingApp/GetBuildingAll")
                .addParam("proId", projectId)
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        BuildingAllEntity entity = JSON.parseObject(response, BuildingAllEntity.class);
                        // Only a non-empty list replaces the spinner's adapter; otherwise the
                        // previous buildings and their selection remain.
                        if (entity.isSuccess() && entity.getData().size() != 0) {
                            entities = entity.getData();
                            BuildingAdapter = new SpBuildingAdapter(context, entity.getData());
                            spBuilding.setAdapter(BuildingAdapter);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }
                });

    }

    /**
     * 获取远程抄表已抄表
     */
    private void GetRoomMeter(String buildid, String month, String search) {
        // The progress dialog is shown for normal loads but not once the pull-to-refresh flag is
        // set, since the SwipeRefreshLayout shows its own indicator.
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()
                .url(getUrl() + "/api/MeterApp/GetRoomMeter")
                .addParam("buildId", buildid)
                .addParam("month", month)
                .addParam("state", getState())
                .addParam("search", search)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        RoomMeterEntity entity = JSON.parseObject(response, RoomMeterEntity.class);
                        // Only a successful response updates the list and stops the refresh
                        // indicator; an unsuccessful one just closes the progress dialog.
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setDataEntities(entity.getData());
                            // The adapter is set again after each load, so the RecyclerView
                            // rebinds to the new data.
                            recycleYCb.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // Transport failures show an error through dialogUtils built from the
                        // exception and response.
                        dialogUtils.showError(validateError(e, response));
                    }
                });
    }

    /**
     * 列表的抄表状态，未抄表页改为"未抄"
     */
    protected String getState() {
        // Protected so that a subclass can send a different state to GetRoomMeter while reusing
        // the rest of this screen.
        return "已抄";
    }

    private void initPullRefresh() {
        refresh.setOnRefreshListener(() -> {
            // Setting the flag before the call keeps the progress dialog hidden for this load and
            // every later one.
            Refresh = "refresh";
            GetRoomMeter(buildId, tvTimeStart.getText().toString(), etSearch.getText().toString());
        });
    }
}
