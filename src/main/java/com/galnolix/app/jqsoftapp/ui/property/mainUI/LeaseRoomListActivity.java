/*
 * Lets the user pick lease rooms in cascading steps and hands the picks back to the calling
 * screen. The project list loads first. Choosing a project fetches its buildings, and choosing a
 * building or typing a search term of up to nine characters fetches that building's rooms. Each
 * tick or untick reported by the room adapter updates three maps keyed by room id; the maps are
 * flattened into comma-terminated strings, and the server is asked for the current state of the
 * selected rooms. The confirm button returns ids, room numbers, sizes and states only after that
 * state reply has arrived.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.LeaseRoomAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.LeaseBuildEntity;
import com.galnolix.app.jqsoftapp.entity.LeaseProjectEntity;
import com.galnolix.app.jqsoftapp.entity.LeaseRoomEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能：意向房间选择
 */
public class LeaseRoomListActivity extends BaseActivity {

    private Context context;
    private SPUtil spUtil;
    private DialogUtils dialogUtils;

    private LinearLayout layoutBack;
    private TextView tvCenter;
    private TextView tvRight;

    private EditText etSearch;

    private Spinner spLeaseProject;
    private Spinner spLeasebuild;
    private RecyclerView recycleLeaseRoom;

    //意向房产id
    private final Map<String, String> intentionRoomIds = new HashMap<String, String>();

    //意向房产
    private final Map<String, String> intentionRooms = new HashMap<String, String>();

    //面积
    private final Map<String, String> leaseSizes = new HashMap<String, String>();

    //搜索框最大输入长度
    private static final int MAX_LENGTH = 9;

    /**
     * Parallel arrays filled from one server list: the name at index i is shown in the spinner,
     * and the id at the same index is read back when that entry is selected.
     */
    private String[] pro_name, pro_value;
    /**
     * Same pairing for the building spinner, rebuilt each time a project reply arrives.
     */
    private String[] build_name, build_value;

    /**
     * buildId stays null until the first building is selected, and the search box sends whatever
     * value it holds at that moment.
     */
    private String projectId, buildId;
    private String userId;

    /**
     * Comma-terminated strings built by listToString from the three maps and recomputed on each
     * tick; these are what the confirm button returns.
     */
    private String intentionRoomId;
    /**
     * Null means the state of the current selection is not yet known, which keeps the confirm
     * button inactive.
     */
    private String intentionRoomOldStates;
    private String intentionRoom;
    private String leaseSize;

    /**
     * One adapter instance serves the whole screen; each room reply replaces its list and
     * reattaches it to the RecyclerView.
     */
    private LeaseRoomAdapter adapter;


    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_lease_room;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvRight = (TextView) findViewById(R.id.tv_right);
        etSearch = (EditText) findViewById(R.id.et_search);
        spLeaseProject = (Spinner) findViewById(R.id.sp_LeaseProject);
        spLeasebuild = (Spinner) findViewById(R.id.sp_Leasebuild);
        recycleLeaseRoom = (RecyclerView) findViewById(R.id.recycle_LeaseRoom);

        tvCenter.setText("意向房间选择");
        spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Empty string when no user id was saved; it is still sent as the userId parameter of the
        // project and building requests.
        userId = spUtil.getString("userId", "");

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleLeaseRoom.setLayoutManager(manager);
        recycleLeaseRoom.setHasFixedSize(true);
        recycleLeaseRoom.setNestedScrollingEnabled(false);
        recycleLeaseRoom.setFocusable(false);

        // Created here so the click handler below can be attached at once, but it is set on the
        // list only when room data arrives.
        adapter = new LeaseRoomAdapter(context);

        //获取项目列表
        GetLeaseProjectList(userId);

        //选择项目后获取楼栋列表
        spLeaseProject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes pro_value because both arrays and the spinner adapter were
                // built in the same order.
                projectId = pro_value[position];
                GetLeasebuildList(userId, projectId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //选择楼栋后获取房间列表
        spLeasebuild.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                buildId = build_value[position];
                // The current search text is sent too, so switching buildings keeps the filter
                // that is typed in.
                GetLeaseRoomList(buildId, etSearch.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //根据关键字查询房间
        etSearch.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = etSearch.getSelectionStart();
                selectionEnd = etSearch.getSelectionEnd();
                // temp is the whole text after the edit, saved in onTextChanged. Example: typing a
                // tenth character at the end gives length 10 with the cursor at 10, so delete(9,
                // 10) drops that character and the cursor moves back to 9.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
                    int tempSelection = selectionStart - 1;
                    s.delete(selectionStart - 1, selectionEnd);
                    // setText runs this watcher again with the trimmed nine-character text, which
                    // takes the else branch and queries rooms; Math.min keeps the cursor inside
                    // the shorter text.
                    etSearch.setText(s);
                    etSearch.setSelection(Math.min(tempSelection, etSearch.getText().length()));
                } else {
                    // Each accepted edit sends a new room query for the current building, so the
                    // list follows the text as it is typed.
                    GetLeaseRoomList(buildId, etSearch.getText().toString());
                }
            }
        });

        adapter.setClickSelect((entity, states) -> {
            // A false states removes the room from all three maps, and a true states adds it; the
            // room id is the shared key.
            String mRoomNumber = entity.getRoomNumber();
            String mRoomCode = entity.getId() + "";
            String mLeaseSize = entity.getLeaseSize();

            //将选中的名字和房间号存在对应的集合中，用于取消后剔除
            if (!states) {
                // The keys here must match the puts below. All three maps are keyed by room id,
                // so rooms with the same number stay separate and the maps list in the same order.
                intentionRoomIds.remove(mRoomCode);
                intentionRooms.remove(mRoomCode);
                leaseSizes.remove(mRoomCode);
            } else {
                intentionRoomIds.put(mRoomCode, mRoomCode);
                leaseSizes.put(mRoomCode, mLeaseSize);
                intentionRooms.put(mRoomCode, mRoomNumber);
            }
            // Example: ticking rooms with ids 12 and 15 gives a string such as "12,15," in HashMap
            // iteration order; unticking both gives just ",", because listToString always ends
            // with a comma.
            intentionRoomId = listToString(intentionRoomIds);
            intentionRoom = listToString(intentionRooms);
            leaseSize = listToString(leaseSizes);
            // The "," test catches an empty selection, so no state request is sent when the last
            // room is unticked.
            if (!TextUtils.isEmpty(intentionRoomId) && !intentionRoomId.equals(",")) {
                //查询选中的意向房间的当前状态
                intentionRoomOldStates = null;
                GetLeaseRoomCurrentStateStr(intentionRoomId);
                tvRight.setText("确定");
            }
        });

        //后退按钮
        layoutBack.setOnClickListener(v -> finish());

        //确定按钮
        tvRight.setOnClickListener(v -> {
            // The label doubles as the enable flag: until a room has been picked and its state has
            // arrived, the button does nothing.
            if (tvRight.getText().toString().equals("确定") && intentionRoomOldStates != null) {
                Intent intent = new Intent();
                intent.putExtra("intentionRoomId", intentionRoomId);
                intent.putExtra("intentionRoomOldStates", intentionRoomOldStates);
                intent.putExtra("intentionRoom", intentionRoom);
                intent.putExtra("leaseSize", leaseSize);
                // The caller receives the four comma-terminated strings under result code 103.
                setResult(103, intent);
                finish();
            }
        });

    }

    /**
     * function:获取项目列表
     */
    private void GetLeaseProjectList(String userId) {
        // getUrl() supplies the server base, and every request in this class appends its own path
        // to it.
        String url = getUrl() + "/api/LeaseApp/GetLeaseProjectList";
        OkHttpUtils.get().url(url)
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reply without the success flag leaves the project spinner unchanged,
                        // so no building list is requested.
                        LeaseProjectEntity entity = JSON.parseObject(response, LeaseProjectEntity.class);
                        if (entity.isSuccess()) {
                            pro_name = new String[entity.getData().size()];
                            pro_value = new String[entity.getData().size()];
                            for (int i = 0; i < entity.getData().size(); i++) {
                                pro_name[i] = entity.getData().get(i).getName();
                                pro_value[i] = entity.getData().get(i).getId() + "";
                            }
                            ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, pro_name);
                            // Setting this adapter selects the first project, which runs the
                            // listener in initView and loads that project's buildings.
                            spLeaseProject.setAdapter(adapter);
                        }
                    }
                });
    }

    /**
     * function:获取楼栋集合
     */

    private void GetLeasebuildList(String userId, String projectId) {
        String url = getUrl() + "/api/LeaseApp/GetLeasebuildList";
        OkHttpUtils.get().url(url)
                .addParam("userId", userId)
                .addParam("projectId", projectId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LeaseBuildEntity entity = JSON.parseObject(response, LeaseBuildEntity.class);
                        if (entity.isSuccess()) {
                            build_name = new String[entity.getData().size()];
                            build_value = new String[entity.getData().size()];
                            for (int i = 0; i < entity.getData().size(); i++) {
                                build_name[i] = entity.getData().get(i).getBuildName();
                                build_value[i] = entity.getData().get(i).getId() + "";
                            }
                            ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, build_name);
                            // Replacing the building adapter selects its first entry, which loads
                            // that building's rooms through the spinner listener.
                            spLeasebuild.setAdapter(adapter);
                        }
                    }
                });
    }

    /**
     * function:获取房间列表
     */

    private void GetLeaseRoomList(String buildId, String search) {
        // The progress dialog is dismissed on every outcome: network error, failure flag or
        // success.
        dialogUtils.showProgressDialog();
        String url = getUrl() + "/api/LeaseApp/GetLeaseRoomList";
        OkHttpUtils.get().url(url)
                .addParam("buildId", buildId)
                .addParam("search", search)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LeaseRoomEntity entity = JSON.parseObject(response, LeaseRoomEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setList(entity.getData());
                            // Any ticks already stored in the maps are kept even when a new reply
                            // no longer lists those rooms.
                            recycleLeaseRoom.setAdapter(adapter);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * function:获取选中的意向房间的当前状态
     */

    private void GetLeaseRoomCurrentStateStr(String roomIdStr) {
        String url = getUrl() + "/api/LeaseApp/GetLeaseRoomCurrentStateStr";
        OkHttpUtils.get().url(url)
                .addParam("roomIdStr", roomIdStr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                        // Each tick sends a new request, so the equals check drops replies to
                        // earlier selections that arrive after a newer one.
                        if (entity.isSuccess() && roomIdStr.equals(intentionRoomId)) {
                            // This is set only when the server reports success for the current
                            // selection. The confirm button waits until this value has arrived.
                            intentionRoomOldStates = entity.getData();
                        }
                    }
                });
    }

    /**
     * function:将集合转成String
     */

    public static String listToString(Map<String, String> map) {
        // A null map gives an empty string, while an empty map gives "," because the trailing
        // comma is appended unconditionally.
        if (map == null) {
            return "";
        }
        StringBuilder str = new StringBuilder();
        // flag skips the separator before the first value, and the comma after the last value is
        // added once at the end. Example: values a and b give "a,b,".
        boolean flag = true;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (flag) {
                flag = false;
            } else {
                str.append(",");
            }
            str.append(entry.getValue());
        }
        str.append(",");
        return str.toString();
    }
}
