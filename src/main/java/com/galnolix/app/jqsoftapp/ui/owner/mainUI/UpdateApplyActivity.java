/*
 * Lets an owner edit an existing decoration application: it loads the application's detail and the
 * user's rooms over HTTP, fills the fixed form, builds extra rows from the detail's field list,
 * then posts the edited form back. Three GET requests feed the views. The room spinner's selection
 * sends a message with arg1 106, and the handler answers it by loading the project checklist. The
 * extra rows keep their field definitions and created views in parallel lists, and their current
 * values in four name-keyed maps that watchers, spinner listeners and date dialogs update.
 * UpdateApply reads those lists and maps on a worker thread and reports success through the
 * handler with arg1 121, which shows a dialog and finishes with result code 103.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.SpRoomAdapter;
import com.galnolix.app.jqsoftapp.adapter.UpdateApplyAdapter;
import com.galnolix.app.jqsoftapp.adapter.WordBookAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ApplyDetailEntity;
import com.galnolix.app.jqsoftapp.entity.DecProEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.RoomListEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * getView, getUrl and showToast are not declared in this class, so they come from BaseActivity;
 * the layout hooks below tell the base class which layout to inflate.
 */
public class UpdateApplyActivity extends BaseActivity {
    /**
     * Set at the start of initView and used by the adapters, dialogs and runtime-built views, so
     * none of those may be created before initView runs.
     */
    private Context context;

    private EditText et_leader, et_ID, et_leader_phone, et_huilder, et_business_license, et_remark;
    /**
     * These are TextViews, not EditTexts: the dates are filled only by the date dialogs or by
     * setView, and the name only by code.
     */
    private TextView et_start_time, et_end_time, et_name;
    private EditText et_phone;
    private Spinner sp_room, sp_dec_type;
    private ImageView iv_start_time, iv_end_time;
    private RecyclerView recycle_decorate_pro;

    private RelativeLayout layout_applyUI;

    private SpRoomAdapter spRoomAdapter;

    /**
     * Starts as the room passed in the intent, is replaced whenever the room spinner reports a
     * selection, and is the room sent on submit and used to load the project list.
     */
    private String roomId;
    /**
     * Read from the "actFlag" extra; it is the id both for loading the detail and for the update
     * request.
     */
    private String applyId;
    /**
     * Holds a code from decValue, not a label; it is written only by the sp_dec_type selection
     * listener.
     */
    private String decType;
    private LinearLayout layout_info;

    /**
     * Backs sp_room, so a spinner position indexes straight into this list in the selection
     * listener; it is replaced wholesale when the room list arrives.
     */
    private List<RoomListEntity.DataEntity> dataEntities = new ArrayList<>();

    private UpdateApplyAdapter adapter;
    /**
     * The id string from the most recent project click; an empty string means that click left
     * nothing selected.
     */
    private String repairProject = "";
    /**
     * The project value actually submitted, chosen at submit time from repairProject or, failing
     * that, Project.
     */
    private String item = "";
    /**
     * Starts true so an untouched checklist does not block submit; only a click that leaves
     * repairProject empty sets it false.
     */
    private boolean isSelect = true;

    /**
     * Multiplier for the runtime labels' text size; with 1.0 the labels are 15sp.
     */
    private static final float    fDimRatio  = 1.0f;
    /**
     * The comma-separated project ids loaded with the detail; used as the submitted value when no
     * project click has set repairProject.
     */
    private              String   Project;
    private              DialogUtils dialogUtils;

    /**
     * Views created at runtime for the dynamic fields; each list is index-aligned with its
     * definition list below (editTexts with etList, spinners with spList, textViews and imageViews
     * with dateList, numEditTexts with numList).
     */
    private              List<EditText> editTexts   = new ArrayList<>();
    private              List<Spinner>  spinners    = new ArrayList<>();
    private              List<TextView>  textViews = new ArrayList<>();
    private              List<EditText> numEditTexts = new ArrayList<>();
    private              List<ImageView> imageViews = new ArrayList<>();

    /**
     * The detail's field definitions split by their text type; UpdateApply walks these to name the
     * extra form fields.
     */
    private              List<ApplyDetailEntity.DataEntity.HListEntity> etList   = new ArrayList<>();
    private              List<ApplyDetailEntity.DataEntity.HListEntity> spList   = new ArrayList<>();
    private              List<ApplyDetailEntity.DataEntity.HListEntity> dateList = new ArrayList<>();
    private              List<ApplyDetailEntity.DataEntity.HListEntity> numList  = new ArrayList<>();

    /**
     * Dictionary type per dropdown field, in the same order as spList, so types.get(a) belongs to
     * spinners.get(a).
     */
    private              List<String>   types       = new ArrayList<>();
    private final        Map<String, List<WordBookEntity.DataEntity>> arrayList = new HashMap<>();
    /**
     * Project ids parsed from the detail's project string; they are sent with the room message so
     * the reloaded checklist can pre-check them.
     */
    private final        ArrayList<String>       dec_pros  = new ArrayList<>();

    /**
     * Current value of each dynamic field keyed by the field's name; two fields with the same name
     * would share one entry, with the last write winning.
     */
    private              Map<String, String> etmap   = new HashMap<>();
    private              Map<String, String> spmap   = new HashMap<>();
    private              Map<String, String> datemap = new HashMap<>();
    private              Map<String, String> nummap  = new HashMap<>();

    /**
     * Spinner labels and their submitted codes are parallel arrays: position 0 submits "1",
     * position 1 submits "2".
     */
    private final String[] dec_type = {"自装修", "装修单位装修"};
    private final String[] decValue = {"1", "2"};

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_decorate_apply;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = UpdateApplyActivity.this;

        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();

        // The application id arrives under the "actFlag" extra.
        applyId = getIntent().getStringExtra("actFlag");
        // The room the application list was showing; the room spinner starts on it.
        roomId = getIntent().getStringExtra("roomId");

        TextView center = getView(R.id.tv_center);
        LinearLayout layout_back = getView(R.id.layout_back);
        sp_room = getView(R.id.sp_room);
        et_name = getView(R.id.et_name);
        et_phone = getView(R.id.et_phone);
        sp_dec_type = getView(R.id.sp_dec_type);
        et_leader = getView(R.id.et_leader);
        et_ID = getView(R.id.et_ID);
        et_leader_phone = getView(R.id.et_leader_phone);
        et_huilder = getView(R.id.et_huilder);
        et_business_license = getView(R.id.et_business_license);
        et_start_time = getView(R.id.et_start_time);
        iv_start_time = getView(R.id.iv_start_time);
        et_end_time = getView(R.id.et_end_time);
        iv_end_time = getView(R.id.iv_end_time);
        recycle_decorate_pro = getView(R.id.recycle_decorate_pro);
        et_remark = getView(R.id.et_remark);
        layout_info = getView(R.id.layout_info);

        Button btn_apply = getView(R.id.btn_apply);
        LinearLayout layout_sign = getView(R.id.layout_sign);
        layout_applyUI = getView(R.id.layout_applyUI);

        // Stored user values: userId selects the room list, and roomName and phone prefill name
        // and phone until setView replaces them with the application's own values.
        SPUtil spUtil = new SPUtil(this);
        dialogUtils = new DialogUtils(this);

        // The sign row is hidden and the title and button are relabelled so the layout serves for
        // editing.
        layout_sign.setVisibility(View.GONE);

        center.setText("修改装修申请");
        btn_apply.setText("修改申请");

        String userId = spUtil.getString("userId", "");

        et_name.setText(spUtil.getString("roomName", ""));
        et_phone.setText(spUtil.getString("phone", ""));

        // The project checklist is a vertical list; its adapter is attached only when GetDecProSet
        // returns.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_decorate_pro.setLayoutManager(layoutManager);

        //获取装修申请详情
        GetApplyDetail(applyId);
        //获取房屋信息
        GetEasyRoomList(userId);

        // Fires when GetEasyRoomList calls setSelection or when the user picks a room; either way
        // the checklist is reloaded for the new room through the handler.
        sp_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The numeric id is turned into a string so it matches roomId's form and the form
                // field.
                roomId = "" + dataEntities.get(i).getId();

                Message msg = new Message();
                Bundle bundle = new Bundle();
                // The detail's project ids travel with the message so GetDecProSet can mark them
                // checked for the newly selected room.
                bundle.putStringArrayList("xm", dec_pros);
                msg.setData(bundle);
                // 106 is the handler's code for "room changed, reload projects".
                msg.arg1 = 106;
                handler.sendMessage(msg);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // 创建数据源
        adapter = new UpdateApplyAdapter(this);
        // The adapter reports a click with an id string; the row is redrawn so its check state
        // shows the change.
        adapter.setOnItemClickLitener(new UpdateApplyAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(String id, String name, int pos) {
                adapter.notifyItemChanged(pos);

                // Each click replaces repairProject with the adapter's id string; an empty string
                // shows a toast and sets isSelect false, which blocks submit until a later click
                // gives a non-empty id.
                repairProject = id;

                if (repairProject.equals("")) {
                    showToast("请至少选择一个装修项目");
                    isSelect = false;
                } else {
                    isSelect = true;
                }
            }
        });

        // Shows the labels from dec_type; the listener stores the matching code from decValue.
        ArrayAdapter<String> dec_arrAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dec_type);
        sp_dec_type.setAdapter(dec_arrAdapter);
        sp_dec_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // For example, picking position 1 stores "2".
                decType = decValue[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //装修期限
        selectDecTime();

        // Checks the required fields in order and stops at the first empty one with a toast; only
        // when all pass is the update sent.
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (TextUtils.isEmpty(et_leader.getText().toString())) {
                    showToast("请填写负责人");
                    return;
                }

                if (TextUtils.isEmpty(et_ID.getText().toString())) {
                    showToast("请填写身份证");
                    return;
                }

                if (TextUtils.isEmpty(et_leader_phone.getText().toString())) {
                    showToast("请填写负责人联系电话");
                    return;
                }

                if (TextUtils.isEmpty(et_huilder.getText().toString())) {
                    showToast("请填写施工单位");
                    return;
                }

                // Business license and remark are optional, so an empty one does not stop submit.
                if (TextUtils.isEmpty(et_business_license.getText().toString())) {
                    et_business_license.setText("");
                }

                if (TextUtils.isEmpty(et_start_time.getText().toString())) {
                    showToast("请选择装修起始日期");
                    return;
                }

                if (TextUtils.isEmpty(et_end_time.getText().toString())) {
                    showToast("请选择装修截止日期");
                    return;
                }

                if (TextUtils.isEmpty(et_remark.getText().toString())) {
                    et_remark.setText("");
                }

                // Blocks submit when the last project click left the selection empty.
                if (!isSelect) {
                    showToast("请选择装修项目");
                    return;
                }

                // A non-empty id string from a click wins; otherwise the project string loaded
                // with the detail is kept. For example, with no click and Project "3,7", item
                // becomes "3,7".
                if (repairProject != null && !repairProject.equals("")) {
                    item = repairProject;
                } else {

                    if (Project != null && !Project.equals("")) {
                        item = Project;
                    }
                }

                // If neither source gave a value, item stays at its initial empty string and
                // submit is refused.
                if (item == null) {
                    showToast("请选择装修项目");
                    return;
                } else {
                    if (item.equals("")) {
                        showToast("请选择装修项目");
                        return;
                    } else {
                        // Fixed fields are read from the views now; the dynamic fields are read
                        // from the value maps inside UpdateApply.
                        UpdateApply(applyId, roomId, et_name.getText().toString(), et_phone.getText().toString(), decType, et_huilder.getText().toString(),
                                et_leader.getText().toString(), et_leader_phone.getText().toString(), et_ID.getText().toString(), et_business_license.getText().toString(),
                                et_start_time.getText().toString(), et_end_time.getText().toString(), item, et_remark.getText().toString()
                        );
                    }
                }

            }
        });


        // Back closes the screen without setting a result.
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

    }

    /**
     * Builds the dynamic rows from the detail's field list, seeds the four value maps with the
     * values shown, and attaches listeners that keep the maps current. It must run only once per
     * screen, since each call appends to the definition and view lists.
     */
    private void setapplyUI(ApplyDetailEntity.DataEntity dataEntity) {

        // With no extra fields the whole extra section is hidden and no extra form fields are
        // sent.
        if (dataEntity.getHList().size() != 0) {

            // Sorts each definition by text type: text box, dropdown list, time picker and numeric
            // text box. A type matching none of these gets no row and is not submitted.
            for (int a = 0; a < dataEntity.getHList().size(); a++) {
                if (dataEntity.getHList().get(a).getTextType().equals("文本框")) {
                    etList.add(dataEntity.getHList().get(a));
                } else if (dataEntity.getHList().get(a).getTextType().equals("下拉列表")) {
                    spList.add(dataEntity.getHList().get(a));
                    // The field's storeName is the dictionary type used to fetch the dropdown's
                    // choices.
                    types.add(dataEntity.getHList().get(a).getStoreName());
                } else if (dataEntity.getHList().get(a).getTextType().equals("时间选择框")) {
                    dateList.add(dataEntity.getHList().get(a));
                } else if (dataEntity.getHList().get(a).getTextType().equals("数字文本框")) {
                    numList.add(dataEntity.getHList().get(a));
                }
            }

            // The rows must exist before the loop below, because it reads editTexts by the same
            // index as etList.
            AddEditText(etList);

            //文本框赋值
            for (int a = 0; a < etList.size(); a++) {

                //初始值赋值
                if (!TextUtils.isEmpty(editTexts.get(a).getText().toString())) {
                    String value = editTexts.get(a).getText().toString();
                    etmap.put(etList.get(a).getName(), value);
                }

                // The loop index is copied into a final local so the anonymous watcher can capture
                // it.
                final int index = a;
                editTexts.get(a).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Every edit rewrites the map entry for this field's name, so etmap always
                        // holds the latest text.
                        String value = editTexts.get(index).getText().toString();

                        etmap.put(etList.get(index).getName(), value);

                    }
                });
            }

            // The spinners are created without choices; each is filled when its dictionary request
            // returns, and those responses may arrive in any order.
            AddSpinner(spList);

            for (int a = 0; a < types.size(); a++) {
                // The field name and saved value go with the request so the callback can record
                // the value and restore the selection.
                GetWordBookCarType(types.get(a), spinners.get(a), spList.get(a).getName(), spList.get(a).getValue());
            }

            AddDate(dateList);

            for (int a = 0; a < dateList.size(); a++) {

                //初始值赋值
                if (!TextUtils.isEmpty(textViews.get(a).getText().toString())) {
                    String value = textViews.get(a).getText().toString();
                    datemap.put(dateList.get(a).getName(), value);
                }

                // The row's icon opens a date dialog that writes both the TextView and datemap.
                selectTime(imageViews.get(a), textViews.get(a), dateList.get(a).getName());
            }

            AddNumEditText(numList);

            //数字文本框赋值
            for (int a = 0; a < numList.size(); a++) {

                //初始值赋值
                if (!TextUtils.isEmpty(numEditTexts.get(a).getText().toString())) {
                    String value = numEditTexts.get(a).getText().toString();
                    nummap.put(numList.get(a).getName(), value);
                }

                final int index = a;
                numEditTexts.get(a).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        String value = numEditTexts.get(index).getText().toString();

                        nummap.put(numList.get(index).getName(), value);

                    }
                });
            }
        } else {

            // No dynamic fields: hide the extra section.
            layout_applyUI.setVisibility(View.GONE);

        }


    }

    /**
     * Created as a field during construction, so it is bound to the main thread's looper; messages
     * from the room listener and from UpdateApply's callback are handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 121 means the update succeeded.
            if (msg.arg1 == 121) {

                new CustomeDialog(context, "装修申请信息修改成功", new CustomeDialog.OnCloseListener() {
                    @Override
                    public void onClick(boolean confirm) {
                        // Only a confirm clears the form, returns result code 103 and closes; any
                        // other close of the dialog leaves the screen as it is.
                        if (confirm) {

                            //clear数据
                            et_leader.setText("");
                            et_ID.setText("");
                            et_leader_phone.setText("");
                            et_huilder.setText("");
                            et_business_license.setText("");
                            et_remark.setText("");
                            et_end_time.setText("");
                            et_start_time.setText("");

                            // Clearing the dynamic views fires their text watchers, so etmap and
                            // nummap are emptied too; datemap is not touched.
                            for (int a = 0; a < editTexts.size(); a++) {
                                editTexts.get(a).setText("");
                            }

                            for (int a = 0; a < numEditTexts.size(); a++) {
                                numEditTexts.get(a).setText("");
                            }

                            for (int a = 0; a < textViews.size(); a++) {
                                textViews.get(a).setText("");
                            }

                            Intent intent = new Intent();
                            // The caller receives 103 with an empty intent.
                            setResult(103, intent);
                            finish();
                        }
                    }
                }).setTitle("装修申请修改").show();

            }

            // Room changed: reload the project checklist for the current roomId, pre-checking the
            // ids in the message.
            if (msg.arg1 == 106) {
                ArrayList<String> xm = msg.getData().getStringArrayList("xm");
                GetDecProSet(roomId, xm);
            }

        }
    };

    /**
     * Copies the loaded application into the fixed fields, records its project ids, then builds
     * the dynamic rows.
     */
    private void setView(ApplyDetailEntity.DataEntity dataEntity) {

        // The decoration type is compared as a string to each code; for example, type 2 matches
        // "2" at position 1 and selects the second label. With no match, the spinner keeps its
        // current position.
        for (int a = 0; a < decValue.length; a++) {
            if (decValue[a].equals("" + dataEntity.getDecType())) {
                sp_dec_type.setSelection(a);
            }
        }

        et_name.setText(dataEntity.getCustomerName());
        et_phone.setText(dataEntity.getCustomerMoblie());
        et_leader.setText(dataEntity.getRepairUser());
        et_ID.setText(dataEntity.getRepairMneCode());
        et_leader_phone.setText(dataEntity.getRepairMoblie());
        et_huilder.setText(dataEntity.getRepairComPany());
        et_business_license.setText(dataEntity.getRepairCertificate());
        et_start_time.setText(dataEntity.getRepairBeginDate());
        et_end_time.setText(dataEntity.getRepairEndDate());
        et_remark.setText(dataEntity.getRemark());

        // The raw project string is kept as the submit fallback for when no project is clicked.
        Project = dataEntity.getRepairProject();

        // Splits the comma list into single ids, for example "3,7" into "3" and "7", and appends
        // them to dec_pros.
        String[] projects = dataEntity.getRepairProject().split(",");

        for (int a = 0; a < projects.length; a++) {
            dec_pros.add(projects[a]);
        }

        //装修项目UI创建
        setapplyUI(dataEntity);

    }

    /*获取房屋信息*/
    private void GetEasyRoomList(String userId) {
        // Loads the user's rooms; a network error is ignored and leaves the spinner empty.
        OkHttpUtils.get().url(getUrl() + "/api/RoomApp/GetEasyRoomList")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RoomListEntity roomListEntity = JSON.parseObject(response, RoomListEntity.class);

                        // On failure the room spinner stays empty and roomId keeps the room passed in.
                        if (roomListEntity.isSuccess()) {

                            // The list is replaced before the adapter is set so the selection
                            // listener reads the same entries the spinner shows.
                            dataEntities = roomListEntity.getData();

                            spRoomAdapter = new SpRoomAdapter(context, roomListEntity.getData());
                            sp_room.setAdapter(spRoomAdapter);
                            // Selects the room whose id string equals roomId. That selection fires
                            // the listener, which resets roomId and loads the projects; if no id
                            // matches, no selection is made here.
                            for (int a = 0; a < dataEntities.size(); a++) {
                                if (("" + dataEntities.get(a).getId()).equals(roomId)) {
                                    sp_room.setSelection(a);
                                }
                            }

                        }

                    }
                });
    }

    //获取字典数据
    private void GetWordBookCarType(String type, Spinner spinner, String name, String values) {
        // Fetches the choices for one dropdown; on an error or a failed result the spinner stays
        // empty and its field gets no map entry from this call.
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);

                        if (wordBookEntity.isSuccess()) {

                            // This local adapter shadows the project adapter field; the listener
                            // below reads items from this local one.
                            WordBookAdapter adapter = new WordBookAdapter(context, wordBookEntity.getData());
                            spinner.setAdapter(adapter);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    // The chosen entry's value, as a string, is stored under the
                                    // field name and becomes the submitted value.
                                    WordBookEntity.DataEntity dataEntity = adapter.getItem(i);

                                    String value = "" + dataEntity.getValue();

                                    spmap.put(name, value);

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                            // Restores the saved choice by comparing the saved value with each
                            // entry's value as a string. For example, saved "2" against entries
                            // with values 1, 2 and 3 selects position 1 and records "2".
                            for (int a = 0; a < wordBookEntity.getData().size(); a++) {
                                if (values.equals("" + wordBookEntity.getData().get(a).getValue())) {

                                    //初始值赋值
                                    spmap.put(name, values);

                                    spinner.setSelection(a);
                                }
                            }

                        }

                    }
                });
    }

    /**
     * Loads the decoration projects available for a room and marks the ones whose ids appear in xm
     * as checked.
     */
    private void GetDecProSet(String roomId, ArrayList<String> xm) {
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetDecProSet")
                .addParam("roomId", roomId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        DecProEntity decProEntity = JSON.parseObject(response, DecProEntity.class);

                        if (decProEntity.isSuccess()) {

                            // Compares every wanted id with every project id as strings. For
                            // example, xm ["3","7"] against projects 3, 5 and 7 checks 3 and 7 and
                            // leaves 5 unchecked.
                            for (int a = 0; a < xm.size(); a++) {
                                for (int b = 0; b < decProEntity.getData().size(); b++) {
                                    if (xm.get(a).equals("" + decProEntity.getData().get(b).getId())) {
                                        decProEntity.getData().get(b).setChecked(true);
                                    }
                                }
                            }


                            //显示装修项目
                            adapter.setDatas(decProEntity.getData());
                            recycle_decorate_pro.setAdapter(adapter);
                        }
                    }
                });

    }

    //动态添加EditText
    private void AddEditText(List<ApplyDetailEntity.DataEntity.HListEntity> HList) {
        // One vertical container holds every text-box row; it is appended under layout_info after
        // any containers added before it.
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins, padding and the 35 and 100 sizes below are raw pixels, since LayoutParams and
        // setPadding take pixels.
        param.setMargins(0, 5, 0, 0);
        layout.setLayoutParams(param);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        layout.setPadding(5, 5, 5, 5);
        layout.setOrientation(LinearLayout.VERTICAL);   //设置垂直显示

        for (int a = 0; a < HList.size(); a++) {
            // 创建一个LinearLayout子元素，并添加到布局中
            LinearLayout layoutChild = new LinearLayout(context);
            LinearLayout.LayoutParams paramChild = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramChild.setMargins(0, 5, 0, 0);
            layoutChild.setGravity(Gravity.CENTER_VERTICAL);
            layoutChild.setLayoutParams(paramChild);
            layoutChild.setBackgroundColor(Color.parseColor("#ffffff"));
            layoutChild.setPadding(0, 5, 0, 5);
            layoutChild.setOrientation(LinearLayout.HORIZONTAL);   //设置水平显示

            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(35, 35);
            imageView.setLayoutParams(imageparam);
            imageView.setImageResource(R.drawable.icon_tip);

            TextView textView = new TextView(context);
            // Label width fits its text; the EditText after it takes the rest of the row.
            LinearLayout.LayoutParams textparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100);
            textView.setLayoutParams(textparam);
            textView.setPadding(10, 0, 0, 0);
            textView.getPaint().setFakeBoldText(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // This later call replaces the padding set two lines above, so the label's left
            // padding ends up at 5 pixels.
            textView.setPadding(5, 0, 0, 0);
            textView.setTextSize(fDimRatio * 15);
            textView.setText(HList.get(a).getName());

            EditText editText = new EditText(context);
            editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
            editText.setGravity(Gravity.CENTER);
            editText.setPadding(5, 0, 0, 0);
            editText.setBackgroundResource(R.drawable.et_bg);
            editText.setHint("请输入" + HList.get(a).getName());
            // The saved value prefills the field; the hint shows only when that value is empty.
            editText.setText(HList.get(a).getValue());

            layoutChild.addView(imageView);
            layoutChild.addView(textView);
            layoutChild.addView(editText);
            // The row's tag keeps a reference to its EditText so the loop below can recover it
            // from the row.
            layoutChild.setTag(editText);

            layout.addView(layoutChild);
        }

        // Sections appear in the order setapplyUI calls the builders: text boxes, dropdowns,
        // dates, then numbers.
        layout_info.addView(layout);

        // The container was new and empty, so child b is the row for HList entry b, which keeps
        // editTexts aligned with etList when the list starts empty.
        for (int b = 0; b < layout.getChildCount(); b++) {
            EditText edit = (EditText) ((LinearLayout) layout.getChildAt(b)).getTag();

            editTexts.add(b, edit);
        }
    }

    //动态添加Spinner
    private void AddSpinner(List<ApplyDetailEntity.DataEntity.HListEntity> HList) {

        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 5, 0, 0);
        layout.setLayoutParams(param);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        layout.setPadding(5, 5, 5, 5);
        layout.setOrientation(LinearLayout.VERTICAL);   //设置垂直显示

        for (int a = 0; a < HList.size(); a++) {

            // 创建一个LinearLayout子元素，并添加到布局中
            LinearLayout layoutChild = new LinearLayout(context);
            LinearLayout.LayoutParams paramChild = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramChild.setMargins(0, 5, 0, 0);
            layoutChild.setGravity(Gravity.CENTER_VERTICAL);
            layoutChild.setLayoutParams(paramChild);
            layoutChild.setBackgroundColor(Color.parseColor("#ffffff"));
            layoutChild.setPadding(0, 5, 0, 5);
            layoutChild.setOrientation(LinearLayout.HORIZONTAL);   //设置水平显示

            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(35, 35);
            imageView.setLayoutParams(imageparam);
            imageView.setImageResource(R.drawable.icon_tip);

            TextView textView = new TextView(context);
            LinearLayout.LayoutParams textparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100);
            textView.setLayoutParams(textparam);
            textView.setPadding(10, 0, 0, 0);
            textView.getPaint().setFakeBoldText(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(5, 0, 0, 0);
            textView.setTextSize(fDimRatio * 15);
            textView.setText(HList.get(a).getName());

            // Created without an adapter; GetWordBookCarType sets its choices later.
            Spinner spinner = new Spinner(context);
            spinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
            spinner.setGravity(Gravity.CENTER);
            spinner.setPadding(5, 0, 0, 0);

            layoutChild.addView(imageView);
            layoutChild.addView(textView);
            layoutChild.addView(spinner);
            // As with the text rows, the tag is how the loop below finds the spinner.
            layoutChild.setTag(spinner);

            layout.addView(layoutChild);
        }

        layout_info.addView(layout);

        for (int b = 0; b < layout.getChildCount(); b++) {
            Spinner spinner = (Spinner) ((LinearLayout) layout.getChildAt(b)).getTag();

            // Fills spinners in row order so spinners.get(a) matches spList.get(a) and
            // types.get(a).
            spinners.add(b, spinner);
        }
    }

    //动态添加日期选择
    private void AddDate(List<ApplyDetailEntity.DataEntity.HListEntity> HList) {

        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 5, 0, 0);
        layout.setLayoutParams(param);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        layout.setPadding(5, 5, 5, 5);
        layout.setOrientation(LinearLayout.VERTICAL);   //设置垂直显示

        for (int a = 0; a < HList.size(); a++) {

            // 创建一个LinearLayout子元素，并添加到布局中
            LinearLayout layoutChild = new LinearLayout(context);
            // Each date row holds a label, a date TextView and a picker icon in a horizontal line.
            LinearLayout.LayoutParams paramChild = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramChild.setMargins(0, 5, 0, 0);
            layoutChild.setLayoutParams(paramChild);
            layoutChild.setGravity(Gravity.CENTER_VERTICAL);
            layoutChild.setBackgroundColor(Color.parseColor("#ffffff"));
            layoutChild.setPadding(0, 5, 0, 5);
            layoutChild.setOrientation(LinearLayout.HORIZONTAL);   //设置水平显示

            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(35, 35);
            imageView.setLayoutParams(imageparam);
            imageView.setImageResource(R.drawable.icon_tip);
            layoutChild.addView(imageView);

            TextView textView = new TextView(context);
            LinearLayout.LayoutParams textparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100);
            textView.setLayoutParams(textparam);
            textView.getPaint().setFakeBoldText(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(5, 0, 0, 0);
            textView.setTextSize(fDimRatio * 15);
            textView.setText(HList.get(a).getName());
            layoutChild.addView(textView);

            TextView et_time = new TextView(context);
            LinearLayout.LayoutParams etStartparam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            // With weights 5 and 0.7, the width left after the label splits about 88% to the date
            // text and 12% to the icon (5/5.7 and 0.7/5.7).
            etStartparam.weight = 5.0f;
            et_time.setLayoutParams(etStartparam);
            et_time.setGravity(Gravity.CENTER);
            et_time.setPadding(5, 0, 0, 0);
            et_time.setHint("请选择时间");
            // The saved date prefills the text; with no value, the hint asks for a time.
            et_time.setText(HList.get(a).getValue());
            et_time.setBackgroundResource(R.drawable.et_bg);
            et_time.getPaint().setFakeBoldText(true);
            // The row holds two views to recover, so each is stored under its own resource-id tag
            // key.
            layoutChild.setTag(R.id.tag_first, et_time);
            layoutChild.addView(et_time);

            ImageView iv_time = new ImageView(context);
            LinearLayout.LayoutParams ivparam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            ivparam.weight = 0.7f;
            iv_time.setLayoutParams(ivparam);
            iv_time.setImageResource(R.drawable.date);
            layoutChild.addView(iv_time);

            layoutChild.setTag(R.id.tag_second, iv_time);

            layout.addView(layoutChild);

        }

        layout_info.addView(layout);

        for (int b = 0; b < layout.getChildCount(); b++) {
            LinearLayout linearLayout = (LinearLayout) layout.getChildAt(b);

            TextView et_time = (TextView) linearLayout.getTag(R.id.tag_first);
            ImageView iv_time = (ImageView) linearLayout.getTag(R.id.tag_second);

            // Both lists are filled by row index, keeping textViews and imageViews aligned with
            // dateList.
            textViews.add(b,et_time);
            imageViews.add(b, iv_time);
        }
    }

    //动态添加数字EditText
    private void AddNumEditText(List<ApplyDetailEntity.DataEntity.HListEntity> HList) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 5, 0, 0);
        layout.setLayoutParams(param);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        layout.setPadding(5, 5, 5, 5);
        layout.setOrientation(LinearLayout.VERTICAL);   //设置垂直显示

        for (int a = 0; a < HList.size(); a++) {
            // 创建一个LinearLayout子元素，并添加到布局中
            LinearLayout layoutChild = new LinearLayout(context);
            LinearLayout.LayoutParams paramChild = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramChild.setMargins(0, 5, 0, 0);
            layoutChild.setGravity(Gravity.CENTER_VERTICAL);
            layoutChild.setLayoutParams(paramChild);
            layoutChild.setBackgroundColor(Color.parseColor("#ffffff"));
            layoutChild.setPadding(0, 5, 0, 5);
            layoutChild.setOrientation(LinearLayout.HORIZONTAL);   //设置水平显示

            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(35, 35);
            imageView.setLayoutParams(imageparam);
            imageView.setImageResource(R.drawable.icon_tip);

            TextView textView = new TextView(context);
            LinearLayout.LayoutParams textparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100);
            textView.setLayoutParams(textparam);
            textView.setPadding(10, 0, 0, 0);
            textView.getPaint().setFakeBoldText(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(5, 0, 0, 0);
            textView.setTextSize(fDimRatio * 15);
            textView.setText(HList.get(a).getName());

            // Built like the text-box rows, except that the input type is numeric.
            EditText editText = new EditText(context);
            editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
            editText.setGravity(Gravity.CENTER);
            editText.setPadding(5, 0, 0, 0);
            editText.setBackgroundResource(R.drawable.et_bg);
            editText.setHint("请输入" + HList.get(a).getName());
            editText.setText(HList.get(a).getValue());
            // Numeric input class, so the soft keyboard offers digits.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);

            layoutChild.addView(imageView);
            layoutChild.addView(textView);
            layoutChild.addView(editText);
            layoutChild.setTag(editText);

            layout.addView(layoutChild);
        }

        layout_info.addView(layout);

        for (int b = 0; b < layout.getChildCount(); b++) {
            EditText edit = (EditText) ((LinearLayout) layout.getChildAt(b)).getTag();

            // Filled by row index, so numEditTexts stays aligned with numList.
            numEditTexts.add(b, edit);
        }
    }


    //弹出日期选择
    private void selectTime(ImageView iv_time, TextView date, String name) {

        iv_time.setOnClickListener(new View.OnClickListener() {

            // The Calendar is taken once, when the listener is attached, so every opening starts
            // from that moment's date, not the time of the click.
            final Calendar c = Calendar.getInstance();

            public void onClick(View v) {
                new CustomeDateDialog(context, 0, new CustomeDateDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year, String monthOfYear, String dayOfMonth) {

                        // The text is year, month and day joined with hyphens, using the month and
                        // day strings exactly as the dialog supplies them.
                        date.setText("" + year + "-" + monthOfYear + "-" + dayOfMonth);
                        // The same string goes into datemap so the submitted value matches what is
                        // shown.
                        datemap.put(name, "" + year + "-" + monthOfYear + "-" + dayOfMonth);
                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                        .get(Calendar.DAY_OF_MONTH), false).show();
            }
        });

    }

    //装修期限
    private void selectDecTime() {
        // The fixed start and end dates write only to their TextViews; submit reads those views
        // directly.
        iv_start_time.setOnClickListener(new View.OnClickListener() {

            // As in selectTime, the dialog opens on the date from when the listener was attached.
            final Calendar c = Calendar.getInstance();

            public void onClick(View v) {
                new CustomeDateDialog(context, 0, new CustomeDateDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, String monthOfYear, String dayOfMonth) {

                        et_start_time.setText(year + "-" + monthOfYear + "-" + dayOfMonth);

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false).show();
            }
        });

        iv_end_time.setOnClickListener(new View.OnClickListener() {

            final Calendar c = Calendar.getInstance();

            public void onClick(View v) {
                new CustomeDateDialog(context, 0, new CustomeDateDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year, String monthOfYear, String dayOfMonth) {

                        et_end_time.setText(year + "-" + monthOfYear + "-" + dayOfMonth);

                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                        .get(Calendar.DAY_OF_MONTH), false).show();
            }
        });
    }

    /**
     * 装修申请详情
     */
    private void GetApplyDetail(String id) {

        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetApplyDetail")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        ApplyDetailEntity detailEntity = JSON.parseObject(response, ApplyDetailEntity.class);
                        if (detailEntity.isSuccess()) {
                            // On success the detail fills the fixed fields and builds the dynamic
                            // rows.
                            setView(detailEntity.getData());
                        }

                    }
                });

    }

    /**
     * Sends the edited application as a multipart POST; the parameters are final so the worker
     * thread's Runnable can capture them.
     */
    private void UpdateApply(final String id, final String roomId, final String customerName, final String customerMoblie, final String decType, final String repairComPany,
                             final String repairUser, final String repairMoblie, final String repairMneCode, final String repairCertificate,
                             final String repairBeginDate, final String repairEndDate, final String repairProject, final String remark) {

        // The progress dialog is shown on the UI thread before the work moves to the background
        // thread.
        dialogUtils.showProgressDialog();

        // The form is built and submitted on a new thread, away from the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpClientUtil.MultipartForm formitem = new HttpClientUtil.MultipartForm();
                formitem.setAction(getUrl() + "/api/DecorationApp/UpdateApply");
                formitem.setMethod("POST");

                // The fixed fields go under fixed names taken from the parameters.
                formitem.addNormalField("id", id);
                formitem.addNormalField("roomId", roomId);
                formitem.addNormalField("customerName", customerName);
                formitem.addNormalField("customerMoblie", customerMoblie);
                formitem.addNormalField("decType", decType);
                formitem.addNormalField("repairComPany", repairComPany);
                formitem.addNormalField("repairUser", repairUser);
                formitem.addNormalField("repairMoblie", repairMoblie);
                formitem.addNormalField("repairMneCode", repairMneCode);
                formitem.addNormalField("repairCertificate", repairCertificate);
                formitem.addNormalField("repairBeginDate", repairBeginDate);
                formitem.addNormalField("repairEndDate", repairEndDate);
                formitem.addNormalField("repairProject", repairProject);
                formitem.addNormalField("remark", remark);

                //文本框参数
                for (int a = 0; a < etList.size(); a++) {
                    if (etmap.get(etList.get(a).getName()) != null) {
                        formitem.addNormalField("a_" + etList.get(a).getId(), etmap.get(etList.get(a).getName()));
                    } else {
                        formitem.addNormalField("a_" + etList.get(a).getId(), "");
                    }
                }

                //下拉列表参数
                for (int a = 0; a < spList.size(); a++) {
                    // Dropdown values are taken from spmap as they stand, without an empty-string
                    // default.
                    formitem.addNormalField("a_" + spList.get(a).getId(), spmap.get(spList.get(a).getName()));
                }

                //时间选择框参数
                for (int a = 0; a < dateList.size(); a++) {
                    if (datemap.get(dateList.get(a).getName()) != null) {
                        formitem.addNormalField("a_" + dateList.get(a).getId(), datemap.get(dateList.get(a).getName()));
                    } else {
                        formitem.addNormalField("a_" + dateList.get(a).getId(), "");
                    }
                }

                //数字文本框参数
                for (int a = 0; a < numList.size(); a++) {
                    if (nummap.get(numList.get(a).getName()) != null) {
                        formitem.addNormalField("a_" + numList.get(a).getId(), nummap.get(numList.get(a).getName()));
                    } else {
                        formitem.addNormalField("a_" + numList.get(a).getId(), "");
                    }
                }

                // A success response dismisses the progress dialog and posts 121 to the handler. A
                // response whose result is not success only dismisses it, so the screen stays open
                // for another try. A transport failure shows the error through dialogUtils.
                HttpClientUtil.submitForm(formitem, new HttpClientUtil.UPLoadIMGCallBack() {
                    @Override
                    public void OnSuccess(String response) {

                        ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()) {

                            dialogUtils.dismiss();

                            Message msg = new Message();
                            msg.arg1 = 121;
                            // The result data is attached to the message, though the handler acts
                            // only on arg1.
                            msg.obj = resultDataEntity.getData();
                            handler.sendMessage(msg);

                        } else {
                            dialogUtils.dismiss();

                        }

                    }

                    @Override
                    public void OnFail(String error) {
                        dialogUtils.showError(error);
                    }
                });

            }
        }).start();

    }



}
