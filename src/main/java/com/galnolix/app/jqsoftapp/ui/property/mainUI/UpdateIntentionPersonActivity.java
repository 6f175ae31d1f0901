/*
 * Loads an existing lease intention, lets the user edit it, and posts the changes back. The record
 * is picked by the "actFlag" intent extra. On start the screen requests the user's project list
 * and four fixed dictionaries in parallel; the intention detail is fetched only after the project
 * list arrives. The detail fills the fixed fields and builds extra input rows from the record's
 * dynamic field list. Spinner listeners, text watchers, date dialogs and the client and room
 * pickers then write into shared fields and maps, and the apply button validates a few fields
 * before a worker thread posts a multipart form whose reply reaches a Handler.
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
import com.galnolix.app.jqsoftapp.entity.IntentionDetailEntity;
import com.galnolix.app.jqsoftapp.entity.LeasePersonEntity;
import com.galnolix.app.jqsoftapp.entity.LeaseProjectEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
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

public class UpdateIntentionPersonActivity extends BaseActivity {

    /**
     * Set to this activity in initView. Adapters, dialogs and the dynamically created views use
     * it, and it is cast back to Activity for the slide transitions.
     */
    private Context context;
    /**
     * Dynamic plain-text inputs filled by AddEditText, index-aligned with etList, so the watcher
     * at position i records the field etList[i].
     */
    private List<EditText> editTexts = new ArrayList<EditText>();
    /**
     * Dynamic spinners filled by AddSpinner, index-aligned with spList and types, so spinner i
     * loads the dictionary types[i].
     */
    private List<Spinner> spinners = new ArrayList<Spinner>();
    /**
     * Date display views from AddDate, index-aligned with dateList and imageViews.
     */
    private List<TextView> textViews = new ArrayList<TextView>();
    /**
     * Dynamic number inputs from AddNumEditText, index-aligned with numList.
     */
    private List<EditText> numEditTexts = new ArrayList<EditText>();
    /**
     * Calendar icons from AddDate; tapping icon i writes into textViews[i].
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private TextView tvName, tvPhone, tvCardId, tvTypeName;
    private Spinner spProId, spWordBookYxlc, spWordBookYxmj, spWordBookYxdj, spWordBookYtlx;
    private EditText etLeaseBrand, etLeaseUse, etIntentionMoney;
    private Spinner spIsLock;
    /**
     * Lock period inputs, checked on submit only when rooms are set and isLock is "1".
     */
    private EditText etLockStartTime, etLockEndTime;
    private ImageView iv_start_time, iv_end_time;
    private EditText etIntentionRoomIds;
    private EditText etRemark;
    private LinearLayout layoutGj, layoutCustome;
    /**
     * Values sent as the fixed form fields. setView first copies them from the loaded record, then
     * the spinner listeners, the client picker and the lock spinner overwrite them; userId comes
     * from shared preferences.
     */
    private String userId, type, merchantsId, proId, ytlx, yxlc, yxmj, yxdj, isLock;
    /**
     * Parallel arrays built from the project list: pro_name feeds spProId and pro_value[i] is the
     * id sent for position i. Both stay null until GetLeaseProjectList succeeds.
     */
    private String[] pro_name, pro_value;
    /**
     * Multiplier for the 10-pixel side paddings of dynamic rows; at 1.0F each padding is (int)(10
     * * 1.0F) = 10 px.
     */
    private float fDimRatio = 1.0F;
    /**
     * The record's dynamic fields, split by their textType in setDecApplyUI. An entry whose
     * textType matches none of the four texts goes into none of these lists, so it is neither
     * shown nor sent.
     */
    private List<IntentionDetailEntity.DataEntity.DListEntity> etList = new ArrayList<>(), spList = new ArrayList<>(), dateList = new ArrayList<>(), numList = new ArrayList<>();
    /**
     * Dictionary type names (storeName) of the dropdown fields, index-aligned with spList.
     */
    private List<String> types = new ArrayList<>();
    /**
     * Values of dynamic fields keyed by field name. On submit, an entry here wins over the field's
     * loaded value.
     */
    private Map<String, String> etmap = new HashMap<>(), spmap = new HashMap<>(), datemap = new HashMap<>(), nummap = new HashMap<>();
    /**
     * Intention id from the "actFlag" extra. It is used both to load the detail and as the id
     * field of the update.
     */
    private String id;
    /**
     * Lock choices: the display texts "是" (yes) and "否" (no) sit at the same positions as the
     * values "1" and "0".
     */
    private String[] isLock_name = {"是", "否"};
    private String[] isLock_value = {"1", "0"};
    /**
     * Room ids and their previous states, set from the record or the room picker. Submit clears
     * both to empty together when no room id is present.
     */
    private String intentionRoomId = "", intentionRoomOldStates = "";
    /**
     * Entries of the four fixed dictionaries. They stay empty until their requests return, and
     * setView matches loaded names against them.
     */
    private List<WordBookEntity.DataEntity> Ytlxs = new ArrayList<>(), Yxlcs = new ArrayList<>(), Yxmjs = new ArrayList<>(), Yxdjs = new ArrayList<>();
    /**
     * Shows and hides the progress dialog around the detail load and the submit.
     */
    DialogUtils dialogUtils;
    /**
     * Created on the thread that builds the activity, so messages sent from the submit callback
     * are handled there, where dialogs can be shown. arg1 selects the outcome: 121 is success, 123
     * is a failure reported by the server, with its message text in obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 121) {
                new CustomeDialog(context, "意向修改成功", isSubmit -> {
                    if (isSubmit) {
                        // Confirming the success dialog clears the dynamic inputs, returns result
                        // code 101 with an empty intent to the caller, and closes the screen.
                        for (int i = 0; i < editTexts.size(); i++) {
                            editTexts.get(i).setText("");
                        }
                        for (int i = 0; i < numEditTexts.size(); i++) {
                            numEditTexts.get(i).setText("");
                        }
                        setResult(101, new Intent());
                        finish();
                    }
                }).setTitle("租赁意向修改").show();
            }
            if (msg.arg1 == 123) {
                // Shows the server's own message. Confirming only closes the screen and sets no
                // result code.
                new CustomeDialog(context, msg.obj.toString(), isSubmit -> {
                    if (isSubmit) {
                        finish();
                    }
                }).setTitle("租赁意向修改").show();
            }
        }
    };


    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register_intention_person;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        // Colours the status bar and keeps the content laid out below it.
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        id = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        TextView tv_right = findViewById(R.id.tv_right);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvCardId = findViewById(R.id.tv_cardId);
        tvTypeName = findViewById(R.id.tv_typeName);
        spProId = findViewById(R.id.sp_proId);
        spWordBookYxlc = findViewById(R.id.sp_wordBook_yxlc);
        spWordBookYxmj = findViewById(R.id.sp_wordBook_yxmj);
        spWordBookYxdj = findViewById(R.id.sp_wordBook_yxdj);
        spWordBookYtlx = findViewById(R.id.sp_wordBook_ytlx);
        etLeaseBrand = findViewById(R.id.et_leaseBrand);
        etLeaseUse = findViewById(R.id.et_leaseUse);
        etIntentionMoney = findViewById(R.id.et_intentionMoney);
        etIntentionRoomIds = findViewById(R.id.et_intentionRoomIds);
        spIsLock = findViewById(R.id.sp_isLock);
        etLockStartTime = findViewById(R.id.et_lockStartTime);
        iv_start_time = findViewById(R.id.iv_start_time);
        etLockEndTime = findViewById(R.id.et_lockEndTime);
        iv_end_time = findViewById(R.id.iv_end_time);
        layoutGj = findViewById(R.id.layout_gj);
        layoutCustome = findViewById(R.id.layout_custome);
        etRemark = findViewById(R.id.et_remark);
        Button btnApply = findViewById(R.id.btn_apply);
        ImageView iv_add = findViewById(R.id.iv_add);
        ImageView iv_add_room = findViewById(R.id.iv_add_room);
        SPUtil spUtil = new SPUtil(this.context);
        dialogUtils = new DialogUtils(context);
        tv_center.setText("修改租赁意向");
        btnApply.setText("修改");
        // 接口参数
        userId = spUtil.getString("userId", "");
        // 接口请求
        GetLeaseProjectList(userId);
        GetWordBookYtlx("用途", spWordBookYtlx);
        GetWordBookYxlc("要求楼层", spWordBookYxlc);
        GetWordBookYxmj("要求面积", spWordBookYxmj);
        GetWordBookYxdj("意向单价", spWordBookYxdj);
        // 意向区域
        spProId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the chosen position to its project id. pro_value is filled before the
                // adapter is set, so any position reported here is within the array.
                proId = pro_value[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // 是否锁定
        ArrayAdapter<String> isLockAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_dropdown_item, isLock_name);
        spIsLock.setAdapter(isLockAdapter);
        spIsLock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 ("是") gives "1" and position 1 ("否") gives "0".
                isLock = isLock_value[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // 日期选择
        selectDecTime();
        // 意向客户
        iv_add.setOnClickListener((v) -> {
            // Client picker; its result arrives in onActivityResult under request code 101.
            Intent intent = new Intent(context, SelectPersonActivity.class);
            startActivityForResult(intent, 101);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });
        // 意向房间
        iv_add_room.setOnClickListener((v) -> {
            // Room picker; it shares request code 101 with the client picker, so only the result
            // code tells the two apart.
            Intent intent = new Intent(context, LeaseRoomListActivity.class);
            startActivityForResult(intent, 101);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });
        // 修改
        btnApply.setOnClickListener((v) -> {
            // Checks run in order and stop at the first failure with a toast: a client must be
            // set, then a deposit amount. Only when rooms are set and isLock is "1" must both lock
            // dates also be present and parseable.
            if (TextUtils.isEmpty(merchantsId)) {
                showToast("请选择登记客户");
                return;
            }
            if (TextUtils.isEmpty(etIntentionMoney.getText().toString())) {
                showToast("请填写订金");
                return;
            }
            // With no room id, both room fields become empty strings, which also turns a null from
            // the record into "", and the lock dates are not checked.
            if (TextUtils.isEmpty(intentionRoomId)) {
                intentionRoomId = "";
                intentionRoomOldStates = "";
            } else {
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

            // The fixed fields are read here on the UI thread. The dynamic maps are read later, on
            // the worker thread, inside submitIntentionUpdate.
            UpdateIntention(id, userId, type, merchantsId, proId, ytlx, yxlc, yxmj, yxdj, etLeaseBrand.getText().toString(), etLeaseUse.getText().toString(), etIntentionMoney.getText().toString(), isLock, etLockStartTime.getText().toString(), etLockEndTime.getText().toString(), intentionRoomId, intentionRoomOldStates, etRemark.getText().toString());
        });
        layout_back.setOnClickListener((v) -> {
            finish();
        });

    }

    /**
     * 意向详情
     *
     * @param id
     */
    private void GetIntentionDetail(String id) {
        dialogUtils.showProgressDialog(); // 显示一个 Loading 框
        String getResource = getUrl() + "/api/LeaseApp/GetIntentionDetail";

        // The progress dialog is closed on every path: a transport error, a successful reply and
        // an unsuccessful reply. Only a successful reply fills the form.
        OkHttpUtils.get().url(getResource).addParam("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String s, int i) {
                IntentionDetailEntity entity = JSON.parseObject(s, IntentionDetailEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    setView(entity.getData());
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * 赋值
     *
     * @param data
     */
    private void setView(IntentionDetailEntity.DataEntity data) {
        // The fixed values are converted to strings and stored first, so the record can be
        // resubmitted unchanged even if no control is touched.
        type = data.getType() + "";
        merchantsId = data.getMerchantsId() + "";
        intentionRoomId = data.getIntentionRoomIds();
        intentionRoomOldStates = data.getIntentionRoomOldStates();
        proId = data.getProId_yxqy() + "";
        ytlx = data.getWordBook_ytlx() + "";
        yxlc = data.getWordBook_yxlc() + "";
        yxmj = data.getWordBook_yxmj() + "";
        yxdj = data.getWordBook_yxdj() + "";
        tvName.setText(data.getName());
        tvPhone.setText(data.getPhone());
        tvCardId.setText(data.getCardId());
        tvTypeName.setText(data.getTypeName());
        // Selects the project whose display name equals the record's area name. With duplicate
        // names the last match wins; with no match the spinner keeps its current position.
        for (int i = 0; i < pro_name.length; i++) {
            if (pro_name[i].equals(data.getYxqy())) {
                spProId.setSelection(i);
            }
        }
        // These four loops match by display name against lists that may still be empty if their
        // dictionary replies are pending. The GetWordBook* callbacks repeat the selection by the
        // stored value, so whichever side runs second sets the selection.
        for (int i = 0; i < Yxlcs.size(); i++) {
            if (Yxlcs.get(i).getName().equals(data.getYxlc())) {
                spWordBookYxlc.setSelection(i);
            }
        }
        for (int i = 0; i < Yxmjs.size(); i++) {
            if (Yxmjs.get(i).getName().equals(data.getYxmj())) {
                spWordBookYxmj.setSelection(i);
            }
        }
        for (int i = 0; i < Yxdjs.size(); i++) {
            if (Yxdjs.get(i).getName().equals(data.getYxdj())) {
                spWordBookYxdj.setSelection(i);
            }
        }
        for (int i = 0; i < Ytlxs.size(); i++) {
            if (Ytlxs.get(i).getName().equals(data.getYtlx())) {
                spWordBookYtlx.setSelection(i);
            }
        }
        etLeaseBrand.setText(data.getLeaseBrand());
        etLeaseUse.setText(data.getLeaseUse());
        etIntentionMoney.setText(data.getIntentionMoney());
        // Room text and lock dates replace the input only when StringUtil.isNull reports a value;
        // otherwise the input keeps what it had.
        if (!StringUtil.isNull(data.getYxfj())) {
            etIntentionRoomIds.setText(data.getYxfj());
        }
        if (!StringUtil.isNull(data.getLockStartTime())) {
            etLockStartTime.setText(data.getLockStartTime());
        }
        if (!StringUtil.isNull(data.getLockEndTime())) {
            etLockEndTime.setText(data.getLockEndTime());
        }

        // The record's lock flag is matched against the display texts, not the values: "否" selects
        // position 1 and sets isLock to "0". With no flag, every pass selects position 0 and sets
        // "1".
        for (int i = 0; i < isLock_name.length; i++) {
            if (!StringUtil.isNull(data.getIsLock())) {
                if (isLock_name[i].equals(data.getIsLock())) {
                    spIsLock.setSelection(i);
                    isLock = isLock_value[i];
                }
            } else {
                spIsLock.setSelection(0);
                isLock = isLock_value[0];
            }
        }
        etRemark.setText(data.getRemark());
        // 动态UI
        if (data.getDList() != null) {
            if (data.getDList().size() == 0) {
                layoutCustome.setVisibility(View.GONE);
            } else {
                setDecApplyUI(data);
            }
        } else {
            layoutCustome.setVisibility(View.GONE);
        }
    }

    /**
     * 客户赋值
     *
     * @param data
     * @param clientType
     */
    private void setClient(LeasePersonEntity.DataEntity data, String clientType) {
        // Replaces the client that is shown and sent. clientType "1" labels a personal client
        // ("个人客户") and "2" an enterprise client ("企业客户"); any other value leaves the previous
        // label.
        merchantsId = data.getId() + "";
        tvName.setText(data.getName());
        tvCardId.setText(data.getCardId());
        tvPhone.setText(data.getPhone());
        if (clientType.equals("1")) {
            tvTypeName.setText("个人客户");
        } else if (clientType.equals("2")) {
            tvTypeName.setText("企业客户");
        }
    }

    /**
     * Sorts the record's dynamic fields into the four lists by textType, then for each kind builds
     * its rows under layoutCustome and attaches the listeners that record edits. Each kind is
     * built as its own block, so text fields appear first, then dropdowns, then dates, then number
     * fields, whatever their order in the record.
     */
    private void setDecApplyUI(IntentionDetailEntity.DataEntity data) {
        if (data.getDList().size() != 0) {
            for (int i = 0; i < data.getDList().size(); i++) {
                // textType is compared with four fixed strings; an entry matching none of them is
                // skipped.
                if (data.getDList().get(i).getTextType().equals("文本框")) {
                    etList.add(data.getDList().get(i));
                }
                // textType是下拉列表
                else if (data.getDList().get(i).getTextType().equals("下拉列表")) {
                    spList.add(data.getDList().get(i));
                    // The storeName is the dictionary type that GetWordBook later loads as this
                    // dropdown's choices.
                    types.add(data.getDList().get(i).getStoreName());
                }
                else if (data.getDList().get(i).getTextType().equals("时间选择框")) {
                    dateList.add(data.getDList().get(i));
                }
                else if (data.getDList().get(i).getTextType().equals("数字文本框")) {
                    numList.add(data.getDList().get(i));
                }
            }
            // AddEditText must run before the watcher loop, since it fills the editTexts list that
            // the loop indexes.
            AddEditText(etList);
            for (int i = 0; i < etList.size(); i++) {
                // j is an effectively final copy of i, so the watcher can capture it.
                int j = i;
                editTexts.get(j).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The preset text is set before this watcher is attached, so etmap holds
                        // only fields the user has edited. Fields never edited are sent with their
                        // loaded value.
                        String text = editTexts.get(j).getText().toString(); //获取当前文本框的值
                        etmap.put(etList.get(j).getName(), text); //以文本框的名称作为键 值作为键的值
                    }
                });
            }
            AddSpinner(spList);
            for (int i = 0; i < types.size(); i++) {
                // Each dropdown loads its own dictionary. The field name and loaded value let the
                // callback preselect the stored choice and record it in spmap.
                GetWordBook(types.get(i), spinners.get(i), spList.get(i).getName(), spList.get(i).getValue());
            }
            AddDate(dateList);
            for (int i = 0; i < dateList.size(); i++) {
                // Icon i opens a dialog that writes into date view i and into datemap under field
                // i's name.
                selectTime(imageViews.get(i), textViews.get(i), dateList.get(i).getName());
            }
            AddNumEditText(numList);
            if (numList.size() > 0) {
                for (int i = 0; i < numList.size(); i++) {
                    int j = i;
                    numEditTexts.get(j).addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            String text = numEditTexts.get(j).getText().toString(); //获取当前文本框的值
                            nummap.put(numList.get(j).getName(), text); //以文本框的名称作为键 值作为键的值
                        }
                    });
                }
            }

        } else {
            layoutGj.setVisibility(View.GONE);
        }
    }

    /**
     * 获取意向区域
     *
     * @param userId
     */
    private void GetLeaseProjectList(String userId) {

        String getResource = getUrl() + "/api/LeaseApp/GetLeaseProjectList";

        // No progress dialog is shown for this call. A failed or unsuccessful reply leaves the
        // project spinner empty and the detail never loads.
        OkHttpUtils.get().url(getResource).addParam("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                LeaseProjectEntity entity = JSON.parseObject(s, LeaseProjectEntity.class);
                if (entity.isSuccess()) {
                    // Both arrays are sized from the same list, so position i always pairs a name
                    // with its id.
                    pro_name = new String[entity.getData().size()];
                    pro_value = new String[entity.getData().size()];
                    for (int j = 0; j < entity.getData().size(); j++) {
                        pro_name[j] = entity.getData().get(j).getName();
                        pro_value[j] = entity.getData().get(j).getId() + "";
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, pro_name);
                    spProId.setAdapter(adapter);
                    // 获取意向详情: setView matches its project against pro_name, so it loads after the list
                    GetIntentionDetail(id);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int i) {
            }
        });

    }

    /**
     * 用途下拉数据接口
     *
     * @param type
     * @param wordBook
     */
    private void GetWordBookYtlx(String type, Spinner wordBook) {

        // Loads the usage dictionary into the given spinner, keeps the entries in Ytlxs for
        // setView, and ties the selection to ytlx. The floor, area and unit-price loaders below
        // follow the same steps with their own list and field.
        String getResource = getUrl() + "/api/CustomerApp/GetWordBook";

        OkHttpUtils.get().url(getResource).addParam("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                WordBookEntity entity = JSON.parseObject(s, WordBookEntity.class);
                if (entity.isSuccess()) {
                    Ytlxs = entity.getData();
                    WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                    wordBook.setAdapter(adapter);
                    wordBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Stores the entry's value, not its display name, as a string.
                            ytlx = adapter.getItem(i).getValue() + "";
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    // If the detail has already set ytlx, the matching entry is selected. Before
                    // that ytlx is still null, so nothing matches and the spinner stays at its
                    // default.
                    for (int j = 0; j < Ytlxs.size(); j++) {
                        if ((Ytlxs.get(j).getValue() + "").equals(ytlx)) {
                            wordBook.setSelection(j);
                        }
                    }
                }
            }
        });

    }

    /**
     * 要求楼层下拉数据接口
     *
     * @param type
     * @param wordBook
     */
    private void GetWordBookYxlc(String type, Spinner wordBook) {

        // Same flow as GetWordBookYtlx, storing the entries in Yxlcs and the choice in yxlc.
        String getResource = getUrl() + "/api/CustomerApp/GetWordBook";

        OkHttpUtils.get().url(getResource).addParam("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                WordBookEntity entity = JSON.parseObject(s, WordBookEntity.class);
                if (entity.isSuccess()) {
                    Yxlcs = entity.getData();
                    WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                    wordBook.setAdapter(adapter);
                    wordBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            yxlc = adapter.getItem(i).getValue() + "";
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    // Same late-arrival preselection by value, here against yxlc.
                    for (int j = 0; j < Yxlcs.size(); j++) {
                        if ((Yxlcs.get(j).getValue() + "").equals(yxlc)) {
                            wordBook.setSelection(j);
                        }
                    }
                }
            }
        });

    }

    /**
     * 要求面积下拉数据接口
     *
     * @param type
     * @param wordBook
     */
    private void GetWordBookYxmj(String type, Spinner wordBook) {

        // Same flow as GetWordBookYtlx, storing the entries in Yxmjs and the choice in yxmj.
        String getResource = getUrl() + "/api/CustomerApp/GetWordBook";

        OkHttpUtils.get().url(getResource).addParam("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                WordBookEntity entity = JSON.parseObject(s, WordBookEntity.class);
                if (entity.isSuccess()) {
                    Yxmjs = entity.getData();
                    WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                    wordBook.setAdapter(adapter);
                    wordBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            yxmj = adapter.getItem(i).getValue() + "";
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    for (int j = 0; j < Yxmjs.size(); j++) {
                        if ((Yxmjs.get(j).getValue() + "").equals(yxmj)) {
                            wordBook.setSelection(j);
                        }
                    }
                }
            }
        });

    }

    /**
     * 意向单价下拉数据接口
     *
     * @param type
     * @param wordBook
     */
    private void GetWordBookYxdj(String type, Spinner wordBook) {

        // Same flow as GetWordBookYtlx, storing the entries in Yxdjs and the choice in yxdj.
        String getResource = getUrl() + "/api/CustomerApp/GetWordBook";

        OkHttpUtils.get().url(getResource).addParam("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                WordBookEntity entity = JSON.parseObject(s, WordBookEntity.class);
                if (entity.isSuccess()) {
                    Yxdjs = entity.getData();
                    WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                    wordBook.setAdapter(adapter);
                    wordBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            yxdj = adapter.getItem(i).getValue() + "";
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    for (int j = 0; j < Yxdjs.size(); j++) {
                        if ((Yxdjs.get(j).getValue() + "").equals(yxdj)) {
                            wordBook.setSelection(j);
                        }
                    }
                }
            }
        });

    }

    /**
     * 下拉列表数据接口
     *
     * @param type
     * @param wordBook
     * @param name
     * @param value
     */
    private void GetWordBook(String type, Spinner wordBook, String name, String value) {

        // Loader for the dynamic dropdowns. Unlike the four fixed loaders it keeps no entry list
        // and writes choices into spmap under the field name.
        String getResource = getUrl() + "/api/CustomerApp/GetWordBook";

        OkHttpUtils.get().url(getResource).addParam("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                WordBookEntity entity = JSON.parseObject(s, WordBookEntity.class);
                if (entity.isSuccess()) {
                    WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                    wordBook.setAdapter(adapter);
                    wordBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Each pick overwrites spmap for this field with the chosen entry's
                            // value.
                            String text = adapter.getItem(i).getValue() + "";
                            spmap.put(name, text);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    for (int j = 0; j < entity.getData().size(); j++) {
                        if (value.equals(entity.getData().get(j).getValue() + "")) {
                            // Records the loaded value as soon as it is found among the entries,
                            // so it is sent even if the listener never fires. A later pick then
                            // overwrites it.
                            spmap.put(name, value);
                            wordBook.setSelection(j);
                        }
                    }
                }
            }
        });

    }

    /**
     * 添加文本框
     *
     * @param data
     */
    private void AddEditText(List<IntentionDetailEntity.DataEntity.DListEntity> data) {
        // Builds one vertical block of rows, each a label plus an input pre-filled with the loaded
        // value and hinted with "请输入" and the field name. Every row is tagged with its input so
        // the inputs can be collected once the block is attached.
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < data.size(); i++) {
            LinearLayout linearLayout_child1 = new LinearLayout(context);
            // Rows are 120 px tall and hold 100 px label and input views; LayoutParams sizes are
            // in pixels.
            LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120);
            linearLayout_child1.setLayoutParams(layoutParams0);
            linearLayout_child1.setBackgroundColor(Color.parseColor("#ffffff"));
            linearLayout_child1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout_child1.setOrientation(LinearLayout.HORIZONTAL);
            TextView textView1 = new TextView(context);
            textView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            textView1.setTextColor(getResources().getColor(R.color.color_000000));
            textView1.setGravity(Gravity.CENTER_VERTICAL);
            textView1.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            // A plain float size here is taken in sp.
            textView1.setTextSize(15);
            textView1.setText(data.get(i).getName());
            EditText editText = new EditText(context);
            editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            editText.setGravity(Gravity.CENTER);
            editText.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            editText.setBackgroundResource(R.drawable.et_bg);
            editText.setHint("请输入" + data.get(i).getName());
            editText.setText(data.get(i).getValue());
            linearLayout_child1.addView(textView1);
            linearLayout_child1.addView(editText);
            linearLayout_child1.setTag(editText);
            linearLayout.addView(linearLayout_child1);
        }
        layoutCustome.addView(linearLayout);
        // Reads the inputs back in child order. On the first build the list is empty, so add(i, …)
        // appends and editTexts[i] matches data[i].
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            EditText editText = (EditText) ((LinearLayout) linearLayout.getChildAt(i)).getTag();
            editTexts.add(i, editText);
        }
    }

    /**
     * 添加下拉列表
     *
     * @param data
     */
    private void AddSpinner(List<IntentionDetailEntity.DataEntity.DListEntity> data) {
        // Same row layout as AddEditText, but each row holds an empty spinner whose adapter
        // GetWordBook sets later.
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < data.size(); i++) {
            LinearLayout linearLayout_child1 = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120);
            linearLayout_child1.setLayoutParams(layoutParams0);
            linearLayout_child1.setBackgroundColor(Color.parseColor("#ffffff"));
            linearLayout_child1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout_child1.setOrientation(LinearLayout.HORIZONTAL);
            TextView textView1 = new TextView(context);
            textView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            textView1.setTextColor(getResources().getColor(R.color.color_000000));
            textView1.setGravity(Gravity.CENTER_VERTICAL);
            textView1.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            textView1.setTextSize(15);
            textView1.setText(data.get(i).getName());
            Spinner spinner = new Spinner(context);
            spinner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            spinner.setGravity(Gravity.CENTER);
            spinner.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            linearLayout_child1.addView(textView1);
            linearLayout_child1.addView(spinner);
            linearLayout_child1.setTag(spinner);
            linearLayout.addView(linearLayout_child1);
        }
        layoutCustome.addView(linearLayout);
        // Collects the spinners in row order, so spinners[i] pairs with spList[i] and types[i].
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            Spinner spinner = (Spinner) ((LinearLayout) linearLayout.getChildAt(i)).getTag();
            spinners.add(i, spinner);
        }
    }

    /**
     * 添加时间选择框
     *
     * @param data
     */
    private void AddDate(List<IntentionDetailEntity.DataEntity.DListEntity> data) {
        // Each row holds a label, a date text view and a calendar icon. Because the row carries
        // two views, they are stored under two separate tag keys instead of the single tag the
        // other builders use.
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < data.size(); i++) {
            LinearLayout linearLayout_child1 = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120);
            linearLayout_child1.setLayoutParams(layoutParams0);
            linearLayout_child1.setBackgroundColor(Color.parseColor("#ffffff"));
            linearLayout_child1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout_child1.setOrientation(LinearLayout.HORIZONTAL);
            TextView textView1 = new TextView(context);
            textView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            textView1.setTextColor(getResources().getColor(R.color.color_000000));
            textView1.setGravity(Gravity.CENTER_VERTICAL);
            textView1.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            textView1.setTextSize(15);
            textView1.setText(data.get(i).getName());
            TextView dateView = new TextView(context);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, 100);
            // Weights 5 and 0.7 split the width left after the label: 5/5.7, about 88%, goes to
            // the date text and 0.7/5.7, about 12%, to the icon.
            layoutParams1.weight = 5;
            dateView.setLayoutParams(layoutParams1);
            dateView.setGravity(Gravity.CENTER);
            dateView.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            dateView.setHint("请选择时间");
            dateView.setBackgroundResource(R.drawable.et_bg);
            // Shows the loaded date; a pick later replaces it via selectTime.
            dateView.setText(data.get(i).getValue());
            dateView.getPaint().setFakeBoldText(true);
            linearLayout_child1.setTag(R.id.tag_first, dateView);
            linearLayout_child1.addView(dateView);
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, 100);
            layoutParams2.weight = (float) 0.7;
            imageView.setLayoutParams(layoutParams2);
            imageView.setImageResource(R.drawable.date);
            linearLayout_child1.addView(imageView);
            linearLayout_child1.setTag(R.id.tag_second, imageView);
            linearLayout.addView(linearLayout_child1);
        }
        layoutCustome.addView(linearLayout);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            LinearLayout ll = (LinearLayout) linearLayout.getChildAt(i);
            TextView dateView = (TextView) ll.getTag(R.id.tag_first);
            ImageView imageView = (ImageView) ll.getTag(R.id.tag_second);
            textViews.add(i, dateView);
            imageViews.add(i, imageView);
        }
    }

    /**
     * 添加数字文本框
     *
     * @param data
     */
    private void AddNumEditText(List<IntentionDetailEntity.DataEntity.DListEntity> data) {
        // Same layout as AddEditText; only the input type differs.
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < data.size(); i++) {
            LinearLayout linearLayout_child1 = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120);
            linearLayout_child1.setLayoutParams(layoutParams0);
            linearLayout_child1.setBackgroundColor(Color.parseColor("#ffffff"));
            linearLayout_child1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout_child1.setOrientation(LinearLayout.HORIZONTAL);
            TextView textView1 = new TextView(context);
            textView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            textView1.setTextColor(getResources().getColor(R.color.color_000000));
            textView1.setGravity(Gravity.CENTER_VERTICAL);
            textView1.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            textView1.setTextSize(15);
            textView1.setText(data.get(i).getName());
            EditText editText = new EditText(context);
            editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            editText.setGravity(Gravity.CENTER);
            editText.setPadding((int) (10 * fDimRatio), 0, (int) (10 * fDimRatio), 0);
            editText.setBackgroundResource(R.drawable.et_bg);
            editText.setHint("请输入" + data.get(i).getName());
            // TYPE_CLASS_NUMBER with no flags allows plain digits, with no sign or decimal point.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setText(data.get(i).getValue());
            linearLayout_child1.addView(textView1);
            linearLayout_child1.addView(editText);
            linearLayout_child1.setTag(editText);
            linearLayout.addView(linearLayout_child1);
        }
        layoutCustome.addView(linearLayout);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            EditText editText = (EditText) ((LinearLayout) linearLayout.getChildAt(i)).getTag();
            numEditTexts.add(i, editText);
        }
    }


    /**
     * Tapping the icon opens a date dialog that starts on the current date. The chosen date is
     * shown in tv and stored in datemap under the field name. Only picked dates reach datemap; a
     * preset date that is never re-picked is sent with its loaded value.
     */
    private void selectTime(ImageView iv, TextView tv, String name) {
        iv.setOnClickListener(new View.OnClickListener() {
            // The Calendar is read when the listener is created, so the dialog opens on the date
            // the rows were built, not the date of the tap.
            Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, (datePicker, date, monthOfYear, dayOfMonth) -> {
                    String a;
                    // Joins the three values the dialog reports with hyphens and adds no time
                    // part, unlike the lock dates.
                    a = date + "-" + monthOfYear + "-" + dayOfMonth;
                    tv.setText(a);
                    datemap.put(name, a);
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
    }

    /**
     * 锁定时间选择
     */
    private void selectDecTime() {
        // Each icon opens a date dialog and writes the picked date with " 00:00:00" appended, so
        // the text carries the time part that isDateStringValid's pattern requires. Both calendars
        // are read once, when selectDecTime runs during initView.
        iv_start_time.setOnClickListener(new View.OnClickListener() {
            Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, (datePicker, date, monthOfYear, dayOfMonth) -> {
                    String a;
                    a = date + "-" + monthOfYear + "-" + dayOfMonth;
                    etLockStartTime.setText(a + " " + "00:00:00");
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();

            }
        });
        iv_end_time.setOnClickListener(new View.OnClickListener() {
            Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, (datePicker, date, monthOfYear, dayOfMonth) -> {
                    String a;
                    a = date + "-" + monthOfYear + "-" + dayOfMonth;
                    etLockEndTime.setText(a + " " + "00:00:00");
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
    }

    /**
     * 验证日期时间的过程
     *
     * @param dateString
     * @return
     */
    public boolean isDateStringValid(String dateString) {
        // Uses a default, lenient SimpleDateFormat. DateFormat.parse(String) reads from the start
        // and may ignore trailing text, and lenient parsing rolls out-of-range parts over, so a
        // month of 13 becomes the next year's first month. The check therefore fails only when
        // parse throws ParseException.
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            sdf.parse(dateString);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 修改意向
     *
     * @param id
     * @param userId
     * @param type
     * @param merchantsId
     * @param proId_yxqy
     * @param wordBook_ytlx
     * @param wordBook_yxlc
     * @param wordBook_yxmj
     * @param wordBook_yxdj
     * @param leaseBrand
     * @param leaseUse
     * @param intentionMoney
     * @param isLock
     * @param lockStartTime
     * @param lockEndTime
     * @param intentionRoomIds
     * @param intentionRoomOldStates
     * @param remark
     */
    private void UpdateIntention(String id, String userId, String type, String merchantsId, String proId_yxqy, String wordBook_ytlx, String wordBook_yxlc, String wordBook_yxmj, String wordBook_yxdj, String leaseBrand, String leaseUse, String intentionMoney, String isLock, String lockStartTime, String lockEndTime, String intentionRoomIds, String intentionRoomOldStates, String remark) {
        // Shows progress on the UI thread, then runs the form post on a new thread so it does not
        // run on the main thread.
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            submitIntentionUpdate(id, userId, type, merchantsId, proId_yxqy, wordBook_ytlx, wordBook_yxlc, wordBook_yxmj, wordBook_yxdj, leaseBrand, leaseUse, intentionMoney, isLock, lockStartTime, lockEndTime, intentionRoomIds, intentionRoomOldStates, remark);
        }).start();
    }

    /**
     * 提交修改内容
     *
     * @param id
     * @param userId
     * @param type
     * @param merchantsId
     * @param proId_yxqy
     * @param wordBook_ytlx
     * @param wordBook_yxlc
     * @param wordBook_yxmj
     * @param wordBook_yxdj
     * @param leaseBrand
     * @param leaseUse
     * @param intentionMoney
     * @param isLock
     * @param lockStartTime
     * @param lockEndTime
     * @param intentionRoomIds
     * @param intentionRoomOldStates
     * @param remark
     */
    public void submitIntentionUpdate(String id, String userId, String type, String merchantsId, String proId_yxqy, String wordBook_ytlx, String wordBook_yxlc, String wordBook_yxmj, String wordBook_yxdj, String leaseBrand, String leaseUse, String intentionMoney, String isLock, String lockStartTime, String lockEndTime, String intentionRoomIds, String intentionRoomOldStates, String remark) {
        // Builds one POST form with the fixed fields, then adds one "a_" plus field id entry for
        // each dynamic field, and sends it. The outcome reaches the handler as message 121 or 123.
        HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
        multipartForm.setAction(getUrl() + "/api/LeaseApp/UpdateIntention");
        multipartForm.setMethod("POST");
        multipartForm.addNormalField("id", id);
        multipartForm.addNormalField("userId", userId);
        multipartForm.addNormalField("type", type);
        multipartForm.addNormalField("merchantsId", merchantsId);
        multipartForm.addNormalField("proId", proId_yxqy);
        multipartForm.addNormalField("wordBook_ytlx", wordBook_ytlx);
        multipartForm.addNormalField("wordBook_yxlc", wordBook_yxlc);
        multipartForm.addNormalField("wordBook_yxmj", wordBook_yxmj);
        multipartForm.addNormalField("wordBook_yxdj", wordBook_yxdj);
        multipartForm.addNormalField("leaseBrand", leaseBrand);
        multipartForm.addNormalField("leaseUse", leaseUse);
        multipartForm.addNormalField("intentionMoney", intentionMoney);
        multipartForm.addNormalField("isLock", isLock);
        multipartForm.addNormalField("lockStartTime", lockStartTime);
        multipartForm.addNormalField("lockEndTime", lockEndTime);
        multipartForm.addNormalField("intentionRoomIds", intentionRoomIds);
        multipartForm.addNormalField("intentionRoomOldStates", intentionRoomOldStates);
        multipartForm.addNormalField("remark", remark);
        // 文本框
        for (int i = 0; i < etList.size(); i++) {
            if (etmap.get(etList.get(i).getName()) != null) {
                multipartForm.addNormalField("a_" + etList.get(i).getId(), etmap.get(etList.get(i).getName()));
            } else {
                multipartForm.addNormalField("a_" + etList.get(i).getId(), etList.get(i).getValue() != null ? etList.get(i).getValue() : "");
            }
        }
        // 下拉列表
        for (int i = 0; i < spList.size(); i++) {
            // The value is whatever spmap holds for the field's name, else the loaded value.
            multipartForm.addNormalField("a_" + spList.get(i).getId(), spmap.get(spList.get(i).getName()) != null ? spmap.get(spList.get(i).getName()) : spList.get(i).getValue());
        }
        // 时间选择框
        for (int i = 0; i < dateList.size(); i++) {
            if (datemap.get(dateList.get(i).getName()) != null) {
                multipartForm.addNormalField("a_" + dateList.get(i).getId(), datemap.get(dateList.get(i).getName()));
            } else {
                multipartForm.addNormalField("a_" + dateList.get(i).getId(), dateList.get(i).getValue() != null ? dateList.get(i).getValue() : "");
            }
        }
        // 数字文本框
        for (int i = 0; i < numList.size(); i++) {
            if (nummap.get(numList.get(i).getName()) != null) {
                multipartForm.addNormalField("a_" + numList.get(i).getId(), nummap.get(numList.get(i).getName()));
            } else {
                multipartForm.addNormalField("a_" + numList.get(i).getId(), numList.get(i).getValue() != null ? numList.get(i).getValue() : "");
            }
        }

        HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
            @Override
            public void OnSuccess(String result) {
                // Both branches close the progress dialog and pass the outcome to the handler,
                // which shows the dialog on the thread that created it.
                ResultDataEntity entity = JSON.parseObject(result, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    Message msg = new Message();
                    msg.arg1 = 121;//标记这条消息
                    // The success data is attached, but the 121 branch of the handler does not
                    // read obj.
                    msg.obj = entity.getData();
                    handler.sendMessage(msg);
                } else {
                    dialogUtils.dismiss();
                    Message msg = new Message();
                    msg.arg1 = 123;//标记这条消息
                    msg.obj = entity.getMsg();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void OnFail(String code) {
                // On a transport failure only the error is shown. No message goes to the handler,
                // so the screen stays open for another try.
                dialogUtils.showError(code);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 102 brings a client, as a serializable "parma" extra plus a "type" code for
        // setClient. Result code 103 brings room ids, their old states and a display text. Any
        // other result code, such as a cancelled pick, changes nothing.
        switch (requestCode) {
            case 101:
                // 意向客户
                if (resultCode == 102) {
                    LeasePersonEntity.DataEntity forPage = (LeasePersonEntity.DataEntity) data.getSerializableExtra("parma");
                    // type is overwritten with the picked client's type and is later sent as the
                    // intention's type field.
                    type = data.getStringExtra("type");
                    setClient(forPage, type);
                }
                // 意向房间
                if (resultCode == 103) {
                    intentionRoomId = data.getStringExtra("intentionRoomId");
                    intentionRoomOldStates = data.getStringExtra("intentionRoomOldStates");
                    String intentionRoom = data.getStringExtra("intentionRoom");
                    // Only the display text goes into the input; the ids sent on submit come from
                    // intentionRoomId.
                    etIntentionRoomIds.setText(intentionRoom);
                }
                break;
        }
    }

}
