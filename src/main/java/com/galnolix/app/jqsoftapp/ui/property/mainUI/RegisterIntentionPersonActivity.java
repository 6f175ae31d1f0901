/*
 * Runs a form for registering a lease intention: the user picks a client and a project, fills in
 * fixed fields and dictionary-backed dropdowns, and may pick a room and a lock period. Choosing a
 * project fetches a list of extra field definitions, and setDecApplyUI builds one block of inputs
 * per field kind inside layoutCustome. Parallel lists keep each built view at the same index as
 * its definition, and listeners copy user input into maps keyed by field name. On submit,
 * RegisterIntention sends the fixed values plus one "a_"+id field per definition as a multipart
 * POST on a worker thread. The handler shows the outcome on the main thread and closes the screen.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.WordBookAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.DecApplyUIEntity;
import com.galnolix.app.jqsoftapp.entity.LeasePersonEntity;
import com.galnolix.app.jqsoftapp.entity.LeaseProjectEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 租赁意向登记
 */
public class RegisterIntentionPersonActivity extends BaseActivity {

    /**
     * Client summary views, filled only by setClient from the record the client picker returns.
     */
    private TextView tvName;
    private TextView tvCardId;
    private TextView tvPhone;

    /**
     * Shows a label for the client type: one label for "1", another for "2", unchanged for any
     * other value.
     */
    private TextView tvTypeName;
    private EditText etLeaseBrand;//品牌名称
    private EditText etLeaseUse;//使用说明
    /**
     * The submit handler refuses to proceed while this deposit field is empty.
     */
    private EditText etIntentionMoney;//认筹金额
    /**
     * Shows the room description returned by the room picker; the room ids that are sent are kept
     * separately in intentionRoomId.
     */
    private EditText etIntentionRoomIds;//意向房源
    /**
     * Both lock date fields are filled by selectDecTime's dialogs as date plus " 00:00:00" and are
     * checked with isDateStringValid on submit, but only when a room is chosen and locking is on.
     */
    private EditText etLockStartTime;
    private EditText etLockEndTime;
    private EditText etRemark;//备注

    /**
     * Hidden when the selected project returns zero dynamic field definitions and shown otherwise.
     */
    private LinearLayout layoutGj;//动态ui
    private LinearLayout layoutCustome;//动态输入框布局


    private Context context;
    /**
     * Read from SPUtil under "userId" with an empty default; used for the project query and the
     * submission.
     */
    private String userId;
    /**
     * Set only in setClient; while it is empty, submission stops with a prompt to pick a client.
     */
    private String merchantsId;//租赁客户id
    /**
     * Filled from the client picker's "type" extra and passed unchanged to setClient and the
     * submission.
     */
    private String type;//租赁客户类型1个人,2企业
    /**
     * Id of the project at the selected spinner position, taken from pro_value; each change
     * reloads the dynamic fields.
     */
    private String proId;//项目id
    /**
     * Values of the four fixed dictionary spinners; each stays null until its spinner reports a
     * selection, and is sent as is.
     */
    private String ytlx;//用途
    private String yxlc;
    private String yxmj;
    private String yxdj;

    /**
     * pro_name and pro_value are built together in GetLeaseProjectList, so index i holds the label
     * and id of the same project.
     */
    private Spinner spProId;
    private String[] pro_value;
    private String[] pro_name;

    /**
     * Index-aligned with isLock_value: position 0 maps "是" to "1", position 1 maps "否" to "0".
     */
    private final String[] isLock_name = {
            "是", "否"};
    private final String[] isLock_value =
            {"1", "0"};
    /**
     * Set from isLock_value by the lock spinner's listener; "1" makes lock dates mandatory when a
     * room is chosen.
     */
    private String isLock;//是否锁定
    private ImageView iv_start_time;
    private ImageView iv_end_time;
    /**
     * Shows the progress dialog during submission; dismissed from the submit callback.
     */
    DialogUtils dialogUtils;
    /**
     * Comma-free opaque values from the room picker; when empty on submit, both this and
     * intentionRoomOldStates are forced to "" and lock dates are not checked.
     */
    private String intentionRoomId;
    private String intentionRoomOldStates;


    /**
     * Multiplier applied to every hard-coded pixel size of the dynamic rows; with 1 the rows are
     * 120 px tall and their children 100 px.
     */
    private final float fDimRatio = 1.f;
    /**
     * These view lists are rebuilt in setDecApplyUI so that entry i of each matches entry i of the
     * definition list of the same kind.
     */
    private final List<EditText> editTexts = new ArrayList<>();//输入框集合
    private final List<Spinner> spinners = new ArrayList<>();//下拉列表集合
    private final List<TextView> textViews = new ArrayList<>();//时间集合
    private final List<EditText> numEditTexts = new ArrayList<>();//数字框集合
    private final List<ImageView> imageViews = new ArrayList<>();//时间控件集合
    /**
     * Field definitions from the dynamic UI response, split by their text type; their order sets
     * both view order and submission order.
     */
    private final List<DecApplyUIEntity.DataEntity> etList = new ArrayList<>();
    private final List<DecApplyUIEntity.DataEntity> spList = new ArrayList<>();
    private final List<DecApplyUIEntity.DataEntity> dateList = new ArrayList<>();
    private final List<DecApplyUIEntity.DataEntity> numList = new ArrayList<>();
    /**
     * Dictionary type names for the dropdown definitions, added at the same time as spList so
     * index k of both refers to the same field.
     */
    private final List<String> types = new ArrayList<>();
    /**
     * Maps from field name to the current input, filled by text watchers, spinner listeners and
     * date dialogs; a name absent from a map means no input yet.
     */
    private final Map<String, String> etmap = new HashMap<>();//输入数据集合
    private final Map<String, String> spmap = new HashMap<>();//下拉数据集合
    private final Map<String, String> datemap = new HashMap<>();//时间集合
    private final Map<String, String> nummap = new HashMap<>();//数字输入数据集合

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register_intention_person;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
    /**
     * Binds views, starts the four fixed dictionary loads and the project load, and wires pickers
     * and the submit button; the project load leads to the dynamic UI load through the project
     * spinner's listener.
     */
    @Override
    public void initView() {
        super.initView();

        context = this;
        // Colors the status bar and keeps content out from under it.
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();

        LinearLayout back_layout = findViewById(R.id.layout_back);

        TextView tv_center = findViewById(R.id.tv_center);
        TextView right_text = findViewById(R.id.tv_right);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvCardId = findViewById(R.id.tv_cardId);
        tvTypeName = findViewById(R.id.tv_typeName);
        spProId = findViewById(R.id.sp_proId);
        Spinner spYxlc = findViewById(R.id.sp_wordBook_yxlc);
        Spinner spYxmj = findViewById(R.id.sp_wordBook_yxmj);
        Spinner spYxdj = findViewById(R.id.sp_wordBook_yxdj);
        Spinner spYtlx = findViewById(R.id.sp_wordBook_ytlx);
        etLeaseBrand = findViewById(R.id.et_leaseBrand);
        etLeaseUse = findViewById(R.id.et_leaseUse);
        etIntentionMoney = findViewById(R.id.et_intentionMoney);
        etIntentionRoomIds = findViewById(R.id.et_intentionRoomIds);
        Spinner spIsLock = findViewById(R.id.sp_isLock);
        etLockStartTime = findViewById(R.id.et_lockStartTime);
        iv_start_time = findViewById(R.id.iv_start_time);
        etLockEndTime = findViewById(R.id.et_lockEndTime);
        iv_end_time = findViewById(R.id.iv_end_time);
        layoutGj = findViewById(R.id.layout_gj);
        layoutCustome = findViewById(R.id.layout_custome);
        etRemark = findViewById(R.id.et_remark);
        Button btApply = findViewById(R.id.btn_apply);
        ImageView iv_add = findViewById(R.id.iv_add);
        ImageView iv_addroom = findViewById(R.id.iv_add_room);

        // The same context is used for the preferences helper, the dialogs and every dynamically
        // built view.
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        tv_center.setText("租赁意向登记");
        userId = spUtil.getString("userId", "");
        // Once this response sets the project adapter, the spinner reports an initial selection,
        // which sets proId and fetches that project's dynamic fields.
        GetLeaseProjectList(userId);
        // Each fixed spinner gets its own loader; the string passed is the dictionary type sent to
        // the server, and the loader writes the chosen value into its own field.
        GetWordBookYtlx("用途", spYtlx);
        GetWordBookYxlc("要求楼层", spYxlc);
        GetWordBookYxmj("要求面积", spYxmj);
        GetWordBookYxdj("意向单价", spYxdj);

        spProId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // pro_value is assigned before the adapter is set in GetLeaseProjectList, so it is
                // non-null whenever this listener fires.
                proId = pro_value[position];
                // Each selection rebuilds the dynamic section from scratch, dropping values typed
                // for the previous project.
                GetIntentionDynamicUI(proId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The lock spinner uses the fixed isLock_name labels; its listener maps the position to
        // the matching isLock_value.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, isLock_name);
        spIsLock.setAdapter(adapter);
        spIsLock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                isLock = isLock_value[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Installs the click listeners on the two lock-date icons.
        selectDecTime();
        // Both pickers use request code 101; onActivityResult tells them apart by result code, 102
        // for a client and 103 for a room.
        iv_add.setOnClickListener(v -> {//跳转选择登记客户
            Intent intent = new Intent(context, SelectPersonActivity.class);
            startActivityForResult(intent, 101);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });
        iv_addroom.setOnClickListener(v -> {//跳转选择意向房源
            Intent intent = new Intent(context, LeaseRoomListActivity.class);
            startActivityForResult(intent, 101);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });
        // Checks run in order client, deposit, then lock dates; the first failure shows a toast
        // and returns without sending anything.
        btApply.setOnClickListener(v -> {
            if (TextUtils.isEmpty(merchantsId)) {
                showToast("请选择登记客户");
                return;
            }

            if(TextUtils.isEmpty(etIntentionMoney.getText().toString())){
                showToast("请填写订金");
                return;
            }
            // Without a chosen room the room fields are sent as empty strings and the lock state
            // is not checked at all.
            if (TextUtils.isEmpty(intentionRoomId)) {
                intentionRoomId = "";
                intentionRoomOldStates = "";
            } else {
                // With a room chosen and locking on, each date must be present and must parse with
                // the pattern used by isDateStringValid.
                if (isLock.equals("1")) {
                    if (TextUtils.isEmpty(etLockStartTime.getText().toString())) {
                        showToast("请选择锁定起始日期");
                        return;
                    }
                    if (!isDateStringValid(etLockStartTime.getText().toString())) {
                        showToast("锁定起始日期格式不正确");
                        return;
                    }
                    if (TextUtils.isEmpty(etLockEndTime.getText().toString())) {
                        showToast("请选择锁定截止日期");
                        return;
                    }
                    if (!isDateStringValid(etLockEndTime.getText().toString())) {
                        showToast("锁定截止日期格式不正确");
                        return;
                    }
                }
            }
            // Fixed fields go as arguments; the dynamic fields are read from the shared lists and
            // maps inside RegisterIntention.
            RegisterIntention(userId, type, merchantsId, proId, ytlx, yxlc, yxmj, yxdj,
                    etLeaseBrand.getText().toString(),
                    etLeaseUse.getText().toString(),
                    etIntentionMoney.getText().toString(),
                    isLock,
                    etLockStartTime.getText().toString(),
                    etLockEndTime.getText().toString(), intentionRoomId, intentionRoomOldStates, etRemark.getText().toString());
        });
        // Closes the screen without setting a result.
        back_layout.setOnClickListener(v -> {//返回
            finish();
        });
    }

    /**
     * Fills the client summary and records the client id that submission requires.
     */
    private void setClient(LeasePersonEntity.DataEntity dataEntity, String type) {
        // Concatenating with "" turns the id into its string form whatever its type.
        merchantsId = dataEntity.getId() + "";
        tvName.setText(dataEntity.getName());
        tvCardId.setText(dataEntity.getCardId());
        tvPhone.setText(dataEntity.getPhone());
        // A type other than "1" or "2" leaves the previous label in place.
        if (type.equals("1")) {
            tvTypeName.setText("个人客户");
        } else if (type.equals("2")) {
            tvTypeName.setText("企业客户");
        }
    }

    /**
     * Rebuilds the dynamic section for a newly selected project; every list and map is cleared
     * first so indexes and stored values from an earlier project cannot leak into this one.
     */
    private void setDecApplyUI(DecApplyUIEntity decApplyUIEntity) {
        // Removing the old views also drops the watchers and listeners attached to them.
        layoutCustome.removeAllViews();
        editTexts.clear();
        spinners.clear();
        textViews.clear();
        numEditTexts.clear();
        imageViews.clear();
        etList.clear();
        spList.clear();
        dateList.clear();
        numList.clear();
        types.clear();
        etmap.clear();
        spmap.clear();
        datemap.clear();
        nummap.clear();

        // With zero definitions the section is hidden and all lists stay empty, so submission adds
        // no "a_" fields.
        if (decApplyUIEntity.getData().size() == 0) {
            layoutGj.setVisibility(View.GONE);
        } else {
            layoutGj.setVisibility(View.VISIBLE);
            //遍历集合加以区分
            for (int i = 0; i < decApplyUIEntity.getData().size(); i++) {
                // Definitions are sorted by four exact text type strings; one with any other text
                // type is placed in no list and is neither shown nor submitted.
                if (decApplyUIEntity.getData().get(i).getTextType().equals("文本框")) {
                    etList.add(decApplyUIEntity.getData().get(i));
                } else if (decApplyUIEntity.getData().get(i).getTextType().equals("下拉列表")) {
                    spList.add(decApplyUIEntity.getData().get(i));
                    // The definition's store name is used as the dictionary type for that
                    // dropdown's options.
                    String type = decApplyUIEntity.getData().get(i).getStoreName();
                    types.add(type);
                } else if (decApplyUIEntity.getData().get(i).getTextType().equals("时间选择框")) {
                    dateList.add(decApplyUIEntity.getData().get(i));
                } else if (decApplyUIEntity.getData().get(i).getTextType().equals("数字文本框")) {
                    numList.add(decApplyUIEntity.getData().get(i));
                }
            }
            //开始填充UI
            AddEditText(etList);
            for (int j = 0; j < etList.size(); j++) {
                // A final copy of the loop index is captured because the anonymous watcher cannot
                // use the changing loop variable.
                int finalJ1 = j;
                editTexts.get(j).addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The whole current text replaces the map entry on every edit; for a field
                        // named "面积" typed as "120", etmap holds "面积" → "120".
                        String result = editTexts.get(finalJ1).getText().toString();
                        etmap.put(etList.get(finalJ1).getName(), result);
                    }
                });
            }

            // Options are loaded per dropdown after its view exists; spinners, types and spList
            // share index k, so each request fills the right spinner and stores under the right
            // name.
            AddSpinner(spList);
            for (int k = 0; k < types.size(); k++) {
                GetWordBook(types.get(k), spinners.get(k), spList.get(k).getName());
            }
            // Each date row's icon opens a dialog that writes into the row's text view and into
            // datemap under the field's name.
            AddDate(dateList);
            for (int k = 0; k < dateList.size(); k++) {
                selectTime(imageViews.get(k), textViews.get(k), dateList.get(k).getName());
            }
            // Numeric boxes are built and watched the same way as the plain text boxes, but store
            // into nummap.
            AddNumEditText(numList);
            for (int j = 0; j < numList.size(); j++) {
                int finalJ2 = j;
                numEditTexts.get(j).addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Same index pairing as the text boxes: numEditTexts.get(j) belongs to
                        // numList.get(j).
                        String result = numEditTexts.get(finalJ2).getText().toString();
                        nummap.put(numList.get(finalJ2).getName(), result);
                    }
                });
            }
        }
    }

    /**
     * 获取租赁项目列表
     */
    private void GetLeaseProjectList(String userId) {
        // Loads the projects visible to this user; on success it fills the two parallel arrays and
        // installs the project spinner adapter.
        OkHttpUtils.get()
                .url(getUrl() + "/api/LeaseApp/GetLeaseProjectList")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LeaseProjectEntity leaseProjectEntity = JSON.parseObject(response, LeaseProjectEntity.class);
                        // Only a successful response changes the spinner; errors are ignored, so
                        // the spinner stays empty and no dynamic UI is loaded.
                        if (leaseProjectEntity.isSuccess()) {
                            // Both arrays are sized from the same list, keeping names and ids
                            // aligned by index.
                            pro_name = new String[leaseProjectEntity.getData().size()];
                            pro_value = new String[leaseProjectEntity.getData().size()];
                            for (int i = 0; i < leaseProjectEntity.getData().size(); i++) {
                                pro_name[i] = leaseProjectEntity.getData().get(i).getName();
                                pro_value[i] = leaseProjectEntity.getData().get(i).getId() + "";
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, pro_name);
                            spProId.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }
                });
    }

    /**
     * 获取意向动态UI
     */
    private void GetIntentionDynamicUI(String proId) {

        // Fetches the dynamic field definitions for the given project id and hands a successful
        // result to setDecApplyUI.
        OkHttpUtils.get()
                .url(getUrl() + "/api/LeaseApp/GetIntentionDynamicUI")
                .addParam("projectId", proId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {

                        DecApplyUIEntity decApplyUIEntity = JSON.parseObject(response, DecApplyUIEntity.class);
                        // An unsuccessful response or a network error leaves the previous dynamic
                        // section in place.
                        if (decApplyUIEntity.isSuccess()) {
                            setDecApplyUI(decApplyUIEntity);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }
                });
    }

    /**
     * 用途
     */
    private void GetWordBookYtlx(String wordBookType, Spinner sp) {
        // Loads one dictionary into the given spinner; the selection listener is attached only
        // after the adapter, so it fires for the first item shown and keeps ytlx current.
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", wordBookType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if (wordBookEntity.isSuccess()) {
                            WordBookAdapter wordBookAdapter = new WordBookAdapter(context, wordBookEntity.getData());
                            sp.setAdapter(wordBookAdapter);
                            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Concatenating with "" converts the adapter item's value to a
                                    // String for the form.
                                    ytlx = wordBookAdapter.getItem(position).getValue() + "";

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }
                });

    }

    /**
     * 要求楼层
     */
    private void GetWordBookYxlc(String wordBookType, Spinner sp) {
        // Same loading pattern as GetWordBookYtlx, storing the selected value in yxlc.
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", wordBookType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if (wordBookEntity.isSuccess()) {
                            WordBookAdapter wordBookAdapter = new WordBookAdapter(context, wordBookEntity.getData());
                            sp.setAdapter(wordBookAdapter);
                            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    yxlc = wordBookAdapter.getItem(position).getValue() + "";

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }
                });

    }

    /**
     * 要求面积
     */
    private void GetWordBookYxmj(String wordBookType, Spinner sp) {
        // Same loading pattern as GetWordBookYtlx, storing the selected value in yxmj.
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", wordBookType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if (wordBookEntity.isSuccess()) {
                            WordBookAdapter wordBookAdapter = new WordBookAdapter(context, wordBookEntity.getData());
                            sp.setAdapter(wordBookAdapter);
                            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    yxmj = wordBookAdapter.getItem(position).getValue() + "";

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }
                });

    }

    /**
     * 意向单价
     */
    private void GetWordBookYxdj(String wordBookType, Spinner sp) {
        // Same loading pattern as GetWordBookYtlx, storing the selected value in yxdj.
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", wordBookType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if (wordBookEntity.isSuccess()) {
                            WordBookAdapter wordBookAdapter = new WordBookAdapter(context, wordBookEntity.getData());
                            sp.setAdapter(wordBookAdapter);
                            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    yxdj = wordBookAdapter.getItem(position).getValue() + "";

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }
                });

    }

    /**
     * 通用下拉方法
     */
    private void GetWordBook(String wordBookType, Spinner sp, String key) {
        // Generic dictionary loader for dynamic dropdowns: the selected value goes into spmap
        // under the field name passed as key.
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", wordBookType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if (wordBookEntity.isSuccess()) {
                            WordBookAdapter wordBookAdapter = new WordBookAdapter(context, wordBookEntity.getData());
                            sp.setAdapter(wordBookAdapter);
                            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String data = wordBookAdapter.getItem(position).getValue() + "";
                                    // Each selection overwrites the previous value for this field,
                                    // so spmap holds at most one value per field name.
                                    spmap.put(key, data);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }
                });
    }

    /**
     * 动态添加输入框
     */
    private void AddEditText(List<DecApplyUIEntity.DataEntity> lists) {
        // Builds one vertical block with a row per text definition, each row holding a name label
        // and an edit box, adds the block to layoutCustome and then collects the boxes into
        // editTexts.
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(bgParams);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        // 居中
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < lists.size(); i++) {
            LinearLayout ll = new LinearLayout(context);
            // Row height 120 px with 100 px children leaves a fixed gap around each control; raw
            // pixels, so the visual size varies with screen density.
            ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * fDimRatio)));
            ll.setBackgroundColor(Color.parseColor("#ffffff"));
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            //头部属性
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (100 * fDimRatio));
            textView.setLayoutParams(headParams);
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            //设置textView文本
            textView.setTextSize((float) (15 * fDimRatio));
            textView.setText(lists.get(i).getName());//字段名

            //尾部属性
            EditText editText = new EditText(context);
            LinearLayout.LayoutParams tailedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (100 * fDimRatio));
            //设置editText布局参数
            editText.setLayoutParams(tailedParams);
            editText.setGravity(Gravity.CENTER);
            editText.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            editText.setBackgroundResource(R.drawable.et_bg);
            // The hint is "请输入" followed by the field name.
            editText.setHint("请输入" + lists.get(i).getName());


            //添加头部
            ll.addView(textView);
            //添加尾部
            ll.addView(editText);

            // The row's tag holds its edit box, so the collection loop after it can reach the box
            // without searching child views.
            ll.setTag(editText);//添加标签方便使用

            //将线性布局添加到“盒子”
            linearLayout.addView(ll);
        }
        // Adding the block before collection leaves the view order unaffected; collection reads
        // rows in insertion order, matching the definition order.
        layoutCustome.addView(linearLayout);
        //遍历线性布局,得到输入框

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            //获得线性布局
            LinearLayout childAt = (LinearLayout) linearLayout.getChildAt(i);
            EditText child_editText = (EditText) childAt.getTag();
            // Inserting at index i on a list cleared in setDecApplyUI equals appending, keeping
            // box i paired with definition i.
            editTexts.add(i, child_editText);
        }
    }

    /**
     * Same structure as AddEditText but with a Spinner per row; options are filled later by
     * GetWordBook.
     */
    private void AddSpinner(List<DecApplyUIEntity.DataEntity> lists) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(bgParams);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        // 居中
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < lists.size(); i++) {
            LinearLayout ll = new LinearLayout(context);
            ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * fDimRatio)));
            ll.setBackgroundColor(Color.parseColor("#ffffff"));
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            //头部属性
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (100 * fDimRatio));
            textView.setLayoutParams(headParams);
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            //设置textView文本
            textView.setTextSize((float) (15 * fDimRatio));
            textView.setText(lists.get(i).getName());//字段名

            //尾部属性
            Spinner spinner = new Spinner(context);
            LinearLayout.LayoutParams tailedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (100 * fDimRatio));
            //设置spinner布局参数
            spinner.setLayoutParams(tailedParams);
            spinner.setGravity(Gravity.CENTER);
            spinner.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);

            //添加头部
            ll.addView(textView);
            //添加尾部
            ll.addView(spinner);

            // The tag lets the collection loop fetch each row's spinner into spinners at the row's
            // index.
            ll.setTag(spinner);//添加标签方便使用

            //将线性布局添加到“盒子”
            linearLayout.addView(ll);
        }
        layoutCustome.addView(linearLayout);
        //遍历线性布局,得到下拉列表

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            //获得线性布局
            LinearLayout childAt = (LinearLayout) linearLayout.getChildAt(i);
            Spinner spinner = (Spinner) childAt.getTag();
            // spinners.get(i) therefore belongs to spList.get(i), which the option loading loop in
            // setDecApplyUI depends on.
            spinners.add(i, spinner);
        }

    }

    /**
     * Builds date rows of a label, a display text view and a calendar icon, then collects the text
     * views and icons into two lists aligned with dateList.
     */
    private void AddDate(List<DecApplyUIEntity.DataEntity> lists) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(bgParams);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        // 居中
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < lists.size(); i++) {
            LinearLayout ll = new LinearLayout(context);
            ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * fDimRatio)));
            ll.setBackgroundColor(Color.parseColor("#ffffff"));
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            //头部属性
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (100 * fDimRatio));
            textView.setLayoutParams(headParams);
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            //设置textView文本
            textView.setTextSize((float) (15 * fDimRatio));
            textView.setText(lists.get(i).getName());//字段名

            //尾部属性
            TextView textView1 = new TextView(context);
            // Zero width plus weights share the row space left after the label between text and
            // icon in a 5 : 0.7 ratio.
            LinearLayout.LayoutParams tailedParams = new LinearLayout.LayoutParams(0, (int) (100 * fDimRatio));
            tailedParams.weight = (float) 5;
            //设置时间文本布局参数
            textView1.setLayoutParams(tailedParams);
            textView1.setGravity(Gravity.CENTER);
            textView1.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            textView1.setHint("请选择时间");
            textView1.setBackgroundResource(R.drawable.et_bg);
            textView1.getPaint().setFakeBoldText(true);//字体加粗
            //按钮属性
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(0, (int) (100 * fDimRatio));
            imageParams.weight = (float) 0.7;
            imageView.setLayoutParams(imageParams);
            imageView.setImageResource(R.drawable.date);


            //添加头部
            ll.addView(textView);
            //添加尾部
            ll.addView(textView1);
            // Two keyed tags are used because each row must expose two views, the date text and
            // the icon that opens the picker.
            ll.setTag(R.id.tag_first, textView1);//添加标签方便使用

            //添加按钮
            ll.addView(imageView);
            ll.setTag(R.id.tag_second, imageView);//添加标签方便使用

            //将线性布局添加到“盒子”
            linearLayout.addView(ll);
        }
        layoutCustome.addView(linearLayout);
        //遍历线性布局,得到时间文本和按钮

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            //获得线性布局
            LinearLayout childAt = (LinearLayout) linearLayout.getChildAt(i);
            TextView textView = (TextView) childAt.getTag(R.id.tag_first);
            ImageView imageView = (ImageView) childAt.getTag(R.id.tag_second);
            // textViews and imageViews get the same index i, which selectTime's setup loop relies
            // on to pair an icon with its text.
            textViews.add(i, textView);
            imageViews.add(i, imageView);
        }

    }

    /**
     * Same structure as AddEditText, producing numeric boxes collected into numEditTexts.
     */
    private void AddNumEditText(List<DecApplyUIEntity.DataEntity> lists) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(bgParams);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        // 居中
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < lists.size(); i++) {
            LinearLayout ll = new LinearLayout(context);
            ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * fDimRatio)));
            ll.setBackgroundColor(Color.parseColor("#ffffff"));
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            //头部属性
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (100 * fDimRatio));
            textView.setLayoutParams(headParams);
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            //设置textView文本
            textView.setTextSize((float) (15 * fDimRatio));
            textView.setText(lists.get(i).getName());//字段名

            //尾部属性
            EditText editText = new EditText(context);
            LinearLayout.LayoutParams tailedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (100 * fDimRatio));
            //设置editText布局参数
            editText.setLayoutParams(tailedParams);
            editText.setGravity(Gravity.CENTER);
            editText.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            editText.setBackgroundResource(R.drawable.et_bg);
            editText.setHint("请输入" + lists.get(i).getName());
            // Sets the number input class, which asks the keyboard for digits; the stored value is
            // still the raw text.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);//限制为输入数字


            //添加头部
            ll.addView(textView);
            //添加尾部
            ll.addView(editText);

            ll.setTag(editText);//添加标签方便使用

            //将线性布局添加到“盒子”
            linearLayout.addView(ll);
        }
        layoutCustome.addView(linearLayout);
        //遍历线性布局,得到输入框

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            //获得线性布局
            LinearLayout childAt = (LinearLayout) linearLayout.getChildAt(i);
            EditText child_editText = (EditText) childAt.getTag();
            numEditTexts.add(i, child_editText);
        }

    }

    /**
     * 调用datepickerDialog
     */
    private void selectTime(ImageView imageView, TextView textView, String key) {
        // Attaches a date picker to the icon; the chosen date is shown in the text view and stored
        // in datemap under key.
        imageView.setOnClickListener(new View.OnClickListener() {
            // The calendar is read once when the listener is created, so each dialog opens on the
            // date from when the dynamic UI was built, not the click time.
            final Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog datePickerDialog = new CustomeDateDialog(context, 0, (view, year, monthOfYear, dayOfMonth) -> {
                    // Parts are joined with "-" without zero padding, so the stored value is
                    // exactly year, month and day as the dialog reports them.
                    String dateTime = year + "-" + monthOfYear + "-" + dayOfMonth;
                    textView.setText(dateTime);
                    datemap.put(key, dateTime);
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
                datePickerDialog.show();
            }
        });
    }

    //锁定日期
    private void selectDecTime() {
        // Wires the two lock-date icons; each picked date is written with " 00:00:00" appended so
        // it matches the pattern checked by isDateStringValid.
        iv_start_time.setOnClickListener(new View.OnClickListener() {
            final Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog datePickerDialog = new CustomeDateDialog(context, 0, (view, year, monthOfYear, dayOfMonth) -> {
                    String dateTime = year + "-" + monthOfYear + "-" + dayOfMonth;
                    // The dialog writes only the text field; submission reads the date back from
                    // this field.
                    etLockStartTime.setText(dateTime + " 00:00:00");
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
                datePickerDialog.show();
            }
        });
        iv_end_time.setOnClickListener(new View.OnClickListener() {
            final Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog datePickerDialog = new CustomeDateDialog(context, 0, (view, year, monthOfYear, dayOfMonth) -> {
                    String dateTime = year + "-" + monthOfYear + "-" + dayOfMonth;
                    etLockEndTime.setText(dateTime + " 00:00:00");
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
                datePickerDialog.show();
            }
        });
    }

    /**
     * Returns true when the text parses with the "yyyy-MM-dd HH:mm:ss" pattern; SimpleDateFormat
     * is lenient by default and accepts one-digit month and day when parsing, so the pickers'
     * unpadded output passes.
     */
    public boolean isDateStringValid(String dateString) {
        // 定义日期时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // 尝试解析日期字符串
            sdf.parse(dateString);
            // 如果没有抛出异常，说明日期格式有效
            return true;
        } catch (ParseException e) {
            // 如果抛出异常，说明日期格式无效
            return false;
        }
    }

    /**
     * 登记意向人
     */
    private void RegisterIntention(String userId, String type, String merchantsId, String proId, String ywlx,
                                   String yxlc, String yxmj, String yxdj, String leaseBrand, String leaseUse,
                                   String intentionMoney, String isLock,
                                   String lockStartTime, String lockEndTime, String intentionRoomIds, String intentionRoomOldStates, String remark) {

        // The progress dialog is shown before the worker thread starts and dismissed from the
        // success callback.
        dialogUtils.showProgressDialog();

        // The multipart request is built and sent on a separate thread; results reach the UI only
        // through the handler messages.
        Thread thread = new Thread(() -> {
            HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
            form.setAction(getUrl() + "/api/LeaseApp/RegisterIntention");
            form.setMethod("POST");
            form.addNormalField("userId", userId);
            form.addNormalField("type", type);
            form.addNormalField("merchantsId", merchantsId);
            form.addNormalField("proId", proId);
            // The usage value goes out under "wordBook_ytlx"; the parameter name ywlx is only the
            // local name.
            form.addNormalField("wordBook_ytlx", ywlx);
            form.addNormalField("wordBook_yxlc", yxlc);
            form.addNormalField("wordBook_yxmj", yxmj);
            form.addNormalField("wordBook_yxdj", yxdj);
            form.addNormalField("leaseBrand", leaseBrand);
            form.addNormalField("leaseUse", leaseUse);
            form.addNormalField("intentionMoney", intentionMoney);
            form.addNormalField("isLock", isLock);
            form.addNormalField("lockStartTime", lockStartTime);
            form.addNormalField("lockEndTime", lockEndTime);
            form.addNormalField("intentionRoomIds", intentionRoomIds);
            form.addNormalField("intentionRoomOldStates", intentionRoomOldStates);
            form.addNormalField("remark", remark);
            // Each text field is always sent as "a_"+id; a field never edited has no etmap entry
            // and is sent as an empty string, so a definition with id 7 and no input yields "a_7"
            // = "".
            for (int i = 0; i < etList.size(); i++) {
                if (etmap.get(etList.get(i).getName()) != null) {
                    form.addNormalField("a_" + etList.get(i).getId(), etmap.get(etList.get(i).getName()));
                } else {
                    form.addNormalField("a_" + etList.get(i).getId(), "");
                }
            }
            // Each dropdown field is sent with the value its spinner last reported through spmap.
            for (int i = 0; i < spList.size(); i++) {
                form.addNormalField("a_" + spList.get(i).getId(), spmap.get(spList.get(i).getName()));
            }
            // Date and numeric fields follow the same rule as the text fields: the stored value or
            // an empty string.
            for (int i = 0; i < dateList.size(); i++) {
                if (datemap.get(dateList.get(i).getName()) != null) {
                    form.addNormalField("a_" + dateList.get(i).getId(), datemap.get(dateList.get(i).getName()));
                } else {
                    form.addNormalField("a_" + dateList.get(i).getId(), "");
                }
            }
            for (int i = 0; i < numList.size(); i++) {
                if (nummap.get(numList.get(i).getName()) != null) {
                    form.addNormalField("a_" + numList.get(i).getId(), nummap.get(numList.get(i).getName()));
                } else {
                    form.addNormalField("a_" + numList.get(i).getId(), "");
                }
            }
            // submitForm reports through this callback; success parses the body as
            // ResultDataEntity and passes the outcome to the handler.
            HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String html) {

                    LogE("租赁意向登记" + html);
                    ResultDataEntity entity = JSON.parseObject(html, ResultDataEntity.class);
                    // On success the message carries the returned data under code 121; otherwise
                    // it carries the server message under code 123.
                    if (entity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 121;
                        message.obj = entity.getData();
                        handler.sendMessage(message);
                    } else {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 123;
                        message.obj = entity.getMsg();
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void OnFail(String html) {
                    // On failure the body is passed straight to the error dialog.
                    dialogUtils.showError(html);
                }
            });
        });
        thread.start();
    }


    /**
     * Handles results from both pickers started with request code 101; the result code decides
     * which one answered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //根据标记获取返回数据
        if (requestCode == 101) {
            //登记客户返回数据
            if (resultCode == 102) {
                // The client record arrives as a Serializable extra under "parma", with its type
                // under "type".
                LeasePersonEntity.DataEntity dataEntity = (LeasePersonEntity.DataEntity) data.getSerializableExtra("parma");
                type = data.getStringExtra("type");
                setClient(dataEntity, type);
            }
            //意向房源返回数据
            if (resultCode == 103) {
                // The room picker returns the ids and old states that are submitted, plus a
                // display string for the read-only field.
                intentionRoomId = data.getStringExtra("intentionRoomId");
                intentionRoomOldStates = data.getStringExtra("intentionRoomOldStates");
                String intentionRoom = data.getStringExtra("intentionRoom");
                etIntentionRoomIds.setText(intentionRoom);

            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main thread and may touch views and dialogs.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Code 121 shows a success dialog; confirming it clears the dynamic inputs, returns
            // result 101 to the caller and closes the screen.
            if (msg.arg1 == 121) {
                new CustomeDialog(context, "租赁意向登记成功", isTrue -> {
                    if (isTrue) {
                        //提交成功后清除文本
                        for (int i = 0; i < editTexts.size(); i++) {//输入框置空
                            editTexts.get(i).setText("");
                        }
                        for (int i = 0; i < numEditTexts.size(); i++) {//纯数字输入框置空
                            numEditTexts.get(i).setText("");
                        }
                        Intent intent = new Intent();
                        // Result code 101 is what the calling screen receives after a successful
                        // registration.
                        setResult(101, intent);
                        finish();
                    }
                }).setTitle("租赁意向登记").show();
            }
            // Code 123 shows the server's message; confirming closes the screen without setting a
            // result.
            if (msg.arg1 == 123) {
                CustomeDialog dialog = new CustomeDialog(context, msg.obj.toString(), isTrue -> {
                    if (isTrue) {
                        finish();
                    }
                });
                dialog.setTitle("租赁意向登记").show();
            }
        }
    };
}
