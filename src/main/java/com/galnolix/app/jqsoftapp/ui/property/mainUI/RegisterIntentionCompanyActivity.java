/*
 * Collects and submits a lease intention registration for a chosen customer, with a form whose
 * extra fields come from the server per project. initView starts the project-list and four
 * word-book requests, and selecting a project fetches that project's field list. setDecApplyUI
 * builds one row per field and wires listeners that record each value into a map keyed by field
 * name. The customer and rooms come back from two picker screens through onActivityResult. The
 * apply button validates, then RegisterIntention posts a multipart form on a background thread and
 * routes the outcome through handler to a dialog on the main thread.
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
import android.text.TextPaint;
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
import com.galnolix.app.jqsoftapp.entity.DecApplyUIEntity.DataEntity;
import com.galnolix.app.jqsoftapp.entity.LeaseCompanyEntity;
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
 * Screen state is split into fixed fields filled by word-book spinners and pickers, and dynamic
 * fields held in parallel lists and maps that setDecApplyUI rebuilds on every project change and
 * RegisterIntention reads at submit time.
 */
public class RegisterIntentionCompanyActivity extends BaseActivity {


    /**
     * Set to this activity at the start of initView and used for views, adapters, dialogs and the
     * Activity cast in the picker listeners, so nothing may use it before initView runs.
     */
    private Context context;

    /**
     * Customer header labels, written only by setClient after the customer picker returns.
     */
    private TextView tvName, tvPhone, tvCardId, tvTypeName;

    /**
     * spProId is filled by GetLeaseProjectList; the other four get WordBookAdapter instances from
     * their own word-book requests and stay empty if a request fails.
     */
    private Spinner spProId, spWordBook_ytlx, spWordBook_yxlc, spWordBook_yxmj, spWordBook_yxdj;
    private EditText etLeaseBrand;
    /**
     * Declared as TextView but read with getText in the apply handler like the EditText fields
     * around it.
     */
    private TextView etLeaseUse;
    private TextView etIntentionMoney;
    private EditText etIntentionRoomIds;
    /**
     * Filled by selectDecTime with a " 00:00:00" suffix so the text matches the pattern that
     * isDateStringValid parses.
     */
    private EditText etLockStartTime;
    private EditText etLockEndTime;
    private ImageView iv_start_time;
    private ImageView iv_end_time;
    private Spinner spIsLock;
    private EditText etRemark;

    /**
     * layoutGj is shown only when the project's field list is non-empty; layoutCustome is the
     * container setDecApplyUI empties and refills.
     */
    private LinearLayout layoutGj, layoutCustome;

    /**
     * Multiplier on the 10-pixel padding of dynamic rows; at 1.0 every padding is exactly 10 px.
     */
    private final float fDimRatio = 1.0f;
    /**
     * View lists kept index-aligned with the entity lists below: editTexts.get(i) belongs to
     * etList.get(i), spinners.get(i) to spList.get(i), and textViews.get(i) and imageViews.get(i)
     * to dateList.get(i).
     */
    private final List<EditText> editTexts = new ArrayList<>();
    private final List<Spinner> spinners = new ArrayList<>();
    private final List<TextView> textViews = new ArrayList<>();
    private final List<EditText> numEditTexts = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    /**
     * Server field descriptions grouped by control type; the submit loops read them to build the
     * "a_" + id form fields.
     */
    private final List<DataEntity> etList = new ArrayList<>();
    private final List<DataEntity> spList = new ArrayList<>();
    private final List<DataEntity> dateList = new ArrayList<>();
    private final List<DataEntity> numList = new ArrayList<>();
    /**
     * Word-book type (storeName) of each drop-down field, in the same order as spList and
     * spinners.
     */
    private final List<String> types = new ArrayList<>();
    /**
     * Current values keyed by field name rather than id, so two fields of one kind sharing a name
     * write and read the same entry.
     */
    private final Map<String, String> etmap = new HashMap<>();
    private final Map<String, String> spmap = new HashMap<>();
    private final Map<String, String> datemap = new HashMap<>();
    private final Map<String, String> nummap = new HashMap<>();

    DialogUtils dialogUtils;
    /**
     * proId comes from the project spinner, the four word-book values from their spinners, and
     * isLock from spIsLock; each stays null until its listener first fires.
     */
    private String userId, proId, ytlx, yxlc, yxmj, yxdj, isLock;
    private String[] pro_name, pro_value;
    /**
     * Parallel arrays: spinner position 0 sends "1" and position 1 sends "0".
     */
    private final String[] isLock_name = {"是", "否"};
    private final String[] isLock_value = {"1", "0"};
    /**
     * merchantsId and type are set by the customer picker (result 102); intentionRoomId and
     * intentionRoomOldStates by the room picker (result 103).
     */
    private String merchantsId, type, intentionRoomId, intentionRoomOldStates;

    private LinearLayout layoutBack;
    private TextView tvCenter;

    @Override
    public void initView() {
        super.initView();
        // Must be assigned before any view lookup, request or dialog below, since all of them take
        // context.
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();

        layoutBack = (LinearLayout) this.findViewById(R.id.layout_back);
        tvCenter = (TextView) this.findViewById(R.id.tv_center);

        tvName = (TextView) this.findViewById(R.id.tv_name);
        tvPhone = (TextView) this.findViewById(R.id.tv_phone);
        tvCardId = (TextView) this.findViewById(R.id.tv_cardId);
        tvTypeName = (TextView) this.findViewById(R.id.tv_typeName);

        spProId = (Spinner) this.findViewById(R.id.sp_proId);
        spWordBook_yxlc = (Spinner) this.findViewById(R.id.sp_wordBook_yxlc);//意向楼层
        spWordBook_yxmj = (Spinner) this.findViewById(R.id.sp_wordBook_yxmj);//意向面积
        spWordBook_yxdj = (Spinner) this.findViewById(R.id.sp_wordBook_yxdj);//意向单价
        spWordBook_ytlx = (Spinner) this.findViewById(R.id.sp_wordBook_ytlx);//用途类型
        etLeaseBrand = (EditText) this.findViewById(R.id.et_leaseBrand);
        etLeaseUse = (TextView) this.findViewById(R.id.et_leaseUse);
        etIntentionMoney = (TextView) this.findViewById(R.id.et_intentionMoney);
        etIntentionRoomIds = (EditText) this.findViewById(R.id.et_intentionRoomIds);
        spIsLock = (Spinner) this.findViewById(R.id.sp_isLock);
        etLockStartTime = (EditText) this.findViewById(R.id.et_lockStartTime);
        iv_start_time = (ImageView) this.findViewById(R.id.iv_start_time);
        etLockEndTime = (EditText) this.findViewById(R.id.et_lockEndTime);
        iv_end_time = (ImageView) this.findViewById(R.id.iv_end_time);
        layoutGj = (LinearLayout) this.findViewById(R.id.layout_gj);
        layoutCustome = (LinearLayout) this.findViewById(R.id.layout_custome);
        etRemark = (EditText) this.findViewById(R.id.et_remark);
        Button btnApply = (Button) this.findViewById(R.id.btn_apply);
        ImageView ivAdd = (ImageView) this.findViewById(R.id.iv_add);
        ImageView ivAddRoom = (ImageView) this.findViewById(R.id.iv_add_room);

        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);

        tvCenter.setText("租赁意向登记");

        // userId defaults to "" when no value is stored; it is sent to the project list and to the
        // final registration. The five requests that follow run independently, and their responses
        // may arrive in any order.
        userId = spUtil.getString("userId", "");
        //获取项目列表
        this.GetLeaseProjectList(userId);

        //获取用途类型
        this.GetWordBookYtlx(spWordBook_ytlx);
        //获取意向楼层
        this.GetWordBookYxlc(spWordBook_yxlc);
        //获取意向面积
        this.GetWordBookYxmj(spWordBook_yxmj);
        //获取意向单价
        this.GetWordBookYxdj("意向单价", spWordBook_yxdj);

        // Android spinners normally report their initial selection once an adapter with items is
        // set, so the first project's dynamic form loads without user action.
        spProId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // pro_value is index-aligned with pro_name, which backs the adapter, so the
                // position maps straight to the project id.
                proId = pro_value[i];
                GetIntentionDynamicUI(proId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // isLock is written only by this listener, from the selected position via isLock_value.
        spIsLock.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, isLock_name));
        spIsLock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                isLock = isLock_value[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Wires the two lock-date icons; this is independent of the dynamic date rows built later.
        selectDecTime();

        // Both pickers use request code 101, so onActivityResult tells them apart only by result
        // code: 102 for a customer and 103 for rooms.
        ivAdd.setOnClickListener((View v) -> {
            Intent intent = new Intent(context, SelectCompanyActivity.class);
            startActivityForResult(intent, 101);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });

        ivAddRoom.setOnClickListener((View v) -> {
            Intent intent = new Intent(context, LeaseRoomListActivity.class);
            startActivityForResult(intent, 101);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });

        // Checks run in a fixed order: customer, then deposit, then lock dates only when a room
        // has been chosen and locking is "1". The first failure shows a toast and stops the
        // submit.
        btnApply.setOnClickListener((View v) -> {
            if (TextUtils.isEmpty(merchantsId)) {
                showToast("请选择登记客户");
                return;
            }
            if (TextUtils.isEmpty(etIntentionMoney.getText().toString())) {
                showToast("请填写订金");
                return;
            }

            // With no room chosen, both room values are sent as empty strings and the lock dates
            // are not checked at all.
            if (TextUtils.isEmpty(intentionRoomId)) {
                intentionRoomId = "";
                intentionRoomOldStates = "";
            } else {
                if (isLock.equals("1")) {
                    // Each lock date must be non-empty and parse with the yyyy-MM-dd HH:mm:ss
                    // pattern. Picker output such as year-5-3 00:00:00 passes because parsing
                    // accepts single-digit fields, while a typed date without a time part fails.
                    if (TextUtils.isEmpty(etLockStartTime.getText().toString())) {
                        showToast("请选择锁定起始日期");
                        return;
                    } else {
                        //判断日期格式是否正确
                        if (!isDateStringValid(etLockStartTime.getText().toString())) {
                            showToast("锁定起始日期格式不正确");
                            return;
                        }

                    }
                    if (TextUtils.isEmpty(etLockEndTime.getText().toString())) {
                        showToast("请选择锁定截止日期");
                        return;
                    } else {
                        //判断日期格式是否正确
                        if (!isDateStringValid(etLockEndTime.getText().toString())) {
                            showToast("锁定截止日期格式不正确");
                            return;
                        }
                    }
                }
            }
            // Passes the current field and state values in the parameter order RegisterIntention
            // expects; the dynamic fields are not passed here but read from the shared lists and
            // maps.
            RegisterIntention(userId, type, merchantsId, proId, ytlx, yxlc, yxmj, yxdj, etLeaseBrand.getText().toString(),
                    etLeaseUse.getText().toString(), etIntentionMoney.getText().toString(), isLock, etLockStartTime.getText().toString(), etLockEndTime.getText().toString(),
                    intentionRoomId, intentionRoomOldStates, etRemark.getText().toString());
        });

        layoutBack.setOnClickListener(v -> {
            finish();
        });


    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_register_intention_person;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Copies the picked customer into the header and stores its id as a string in merchantsId. The
     * card-id label is cleared, and a type other than "1" or "2" leaves the type label unchanged.
     */
    private void setClient(LeaseCompanyEntity.DataEntity entity, String type) {
        merchantsId = entity.getId() + "";
        tvName.setText(entity.getCompanyName());
        tvCardId.setText("");
        tvPhone.setText(entity.getPhone());
        if (type.equals("1")) {
            tvTypeName.setText("个人客户");
        } else if (type.equals("2")) {
            tvTypeName.setText("企业客户");
        }
    }

    /**
     * The no-argument Handler is built during field initialization on the main thread, so messages
     * sent from the upload thread run here on the UI thread. arg1 121 means success and 123 means
     * a server-reported failure.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 121) {
                // On confirmation, clears every dynamic text and number field, returns result code
                // 101 to the caller and closes. A false flag returns without doing anything.
                CustomeDialog dialog = new CustomeDialog(context, "意向登记成功", flag -> {
                    if (!flag) {
                        return;
                    }
                    for (int i = 0; i < editTexts.size(); i++) {
                        editTexts.get(i).setText("");
                    }
                    for (int i = 0; i < numEditTexts.size(); i++) {
                        numEditTexts.get(i).setText("");
                    }
                    Intent intent = new Intent();
                    setResult(101, intent);
                    finish();

                }).setTitle("租赁意向登记");
                dialog.show();

            }
            if (msg.arg1 == 123) {
                // msg.obj carries the server's message text; confirming closes the screen without
                // a result code.
                CustomeDialog dialog = new CustomeDialog(context, msg.obj.toString(), flag -> {
                    if (!flag) {
                        return;
                    }
                    finish();
                }).setTitle("租赁意向登记");
                dialog.show();

            }


        }
    };

    /**
     * 获取项目列表
     *
     * @param userId
     */
    private void GetLeaseProjectList(String userId) {
        // Fills the project spinner. Errors are ignored, so on failure the spinner stays empty and
        // pro_value stays null.
        String url = getUrl() + "/api/LeaseApp/GetLeaseProjectList";
        OkHttpUtils.get().url(url).addParam("userId", userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LeaseProjectEntity projectEntity = JSON.parseObject(response, LeaseProjectEntity.class);
                if (projectEntity.isSuccess()) {
                    // Builds the two parallel arrays in response order; ids become strings via +
                    // "".
                    pro_name = new String[projectEntity.getData().size()];
                    pro_value = new String[projectEntity.getData().size()];
                    for (int i = 0; i < projectEntity.getData().size(); i++) {
                        pro_name[i] = projectEntity.getData().get(i).getName();
                        pro_value[i] = projectEntity.getData().get(i).getId() + "";
                    }
                    // Setting the adapter lets the spinner select position 0, which triggers
                    // GetIntentionDynamicUI for the first project.
                    ArrayAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, pro_name);
                    spProId.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * 获取动态租赁意向表单UI
     *
     * @param projectId
     */
    private void GetIntentionDynamicUI(String projectId) {
        // Called on every project selection; a failed or unsuccessful response leaves the previous
        // project's form in place.
        String url = getUrl() + "/api/LeaseApp/GetIntentionDynamicUI";
        OkHttpUtils.get().url(url).addParam("projectId", projectId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                DecApplyUIEntity uiEntity = JSON.parseObject(response, DecApplyUIEntity.class);
                if (uiEntity.isSuccess()) {
                    setDecApplyUI(uiEntity);
                }
            }
        });
    }


    /**
     * Clears all views, lists and maps first so that switching projects neither appends rows nor
     * submits values left over from the previous project.
     */
    private void setDecApplyUI(DecApplyUIEntity uiEntity) {//动态调整UI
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
        // When the field list is empty, only layoutGj is hidden; layoutCustome has already been
        // emptied above.
        if (uiEntity.getData().size() != 0) {
            layoutGj.setVisibility(View.VISIBLE);
            //按控件类型分组
            for (int i = 0; i < uiEntity.getData().size(); i++) {
                // Fields whose textType matches none of the four labels are neither drawn nor
                // submitted.
                switch (uiEntity.getData().get(i).getTextType()) {
                    case "文本框": {
                        etList.add(uiEntity.getData().get(i));
                    }
                    break;
                    case "下拉列表": {
                        spList.add(uiEntity.getData().get(i));
                        // types grows only here, so it always has the same length and order as
                        // spList.
                        types.add(uiEntity.getData().get(i).getStoreName());
                    }
                    break;
                    case "时间选择框": {
                        dateList.add(uiEntity.getData().get(i));
                    }
                    break;
                    case "数字文本框": {
                        numList.add(uiEntity.getData().get(i));
                    }
                    break;
                }
            }

            //添加一个文本框
            AddEditText(etList);
            // Each watcher captures its index, so typing abc into the third text field stores
            // etmap[name of etList.get(2)] = abc. Fields never edited have no map entry.
            for (int i = 0; i < etList.size(); i++) {
                final int finalI = i;
                editTexts.get(i).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String value = editTexts.get(finalI).getText().toString();
                        etmap.put(etList.get(finalI).getName(), value);
                    }
                });
            }

            //添加一个下拉列表
            AddSpinner(spList);
            for (int i = 0; i < types.size(); i++) {
                // One word-book request per drop-down field, using its storeName as the type; each
                // response fills the spinner at the same index and writes to spmap under that
                // field's name, whatever order the responses arrive in.
                GetWordBook(types.get(i), spinners.get(i), spList.get(i).getName());
            }

            //添加一个时间选择框
            AddDate(dateList);
            for (int i = 0; i < dateList.size(); i++) {
                // Links date icon i to label i and map key i; the indices line up because AddDate
                // collects both views from the same row.
                selectTime(imageViews.get(i), textViews.get(i), dateList.get(i).getName());
            }

            //添加一个数字文本框
            AddNumEditText(numList);
            // Same pattern as the text fields, writing to nummap; the keyboard is limited by the
            // numeric input type set in AddNumEditText.
            for (int i = 0; i < numList.size(); i++) {
                final int finalI = i;
                numEditTexts.get(i).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String value = numEditTexts.get(finalI).getText().toString();
                        nummap.put(numList.get(finalI).getName(), value);
                    }
                });
            }


        } else {
            layoutGj.setVisibility(View.GONE);

        }
    }


    /**
     * 获取用途类型
     */
    private void GetWordBookYtlx(Spinner spinner) {
        // Loads the fixed "用途" word book into the given spinner; each selection stores the item's
        // value as a string in ytlx. On error the spinner stays empty and ytlx stays null.
        String url = getUrl() + "/api/CustomerApp/GetWordBook";
        OkHttpUtils.get().url(url).addParam("type", "用途").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity leaseProjectEntity = JSON.parseObject(response, WordBookEntity.class);
                if (leaseProjectEntity.isSuccess()) {
                    WordBookAdapter adapter = new WordBookAdapter(context, leaseProjectEntity.getData());
                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            ytlx = adapter.getItem(i).getValue() + "";
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 获取意向楼层
     */
    private void GetWordBookYxlc(Spinner spinner) {
        // Same flow as GetWordBookYtlx with a fixed floor word-book type; selections go to yxlc.
        String url = getUrl() + "/api/CustomerApp/GetWordBook";
        OkHttpUtils.get().url(url).addParam("type", "要求楼层").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity leaseProjectEntity = JSON.parseObject(response, WordBookEntity.class);
                if (leaseProjectEntity.isSuccess()) {
                    WordBookAdapter adapter = new WordBookAdapter(context, leaseProjectEntity.getData());
                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            yxlc = adapter.getItem(i).getValue() + "";
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 获取意向面积
     */
    private void GetWordBookYxmj(Spinner spinner) {
        // Same flow with a fixed area word-book type; selections go to yxmj.
        String url = getUrl() + "/api/CustomerApp/GetWordBook";
        OkHttpUtils.get().url(url).addParam("type", "要求面积").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity leaseProjectEntity = JSON.parseObject(response, WordBookEntity.class);
                if (leaseProjectEntity.isSuccess()) {
                    WordBookAdapter adapter = new WordBookAdapter(context, leaseProjectEntity.getData());
                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            yxmj = adapter.getItem(i).getValue() + "";
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 获取意向单价
     */
    private void GetWordBookYxdj(String type, Spinner spinner) {
        // Unlike the other three fixed loaders, the word-book type is a parameter; selections go
        // to yxdj.
        String url = getUrl() + "/api/CustomerApp/GetWordBook";
        OkHttpUtils.get().url(url).addParam("type", type).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity leaseProjectEntity = JSON.parseObject(response, WordBookEntity.class);
                if (leaseProjectEntity.isSuccess()) {
                    WordBookAdapter adapter = new WordBookAdapter(context, leaseProjectEntity.getData());
                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            yxdj = adapter.getItem(i).getValue() + "";
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }
        });
    }

    //通过类型获取对应的词汇
    private void GetWordBook(String type, Spinner spinner, String key) {
        // Generic loader for dynamic drop-downs; the selected value is stored in spmap under key,
        // the field name passed by setDecApplyUI.
        String url = getUrl() + "/api/CustomerApp/GetWordBook";
        OkHttpUtils.get().url(url).addParam("type", type).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity leaseProjectEntity = JSON.parseObject(response, WordBookEntity.class);
                if (leaseProjectEntity.isSuccess()) {
                    WordBookAdapter adapter = new WordBookAdapter(context, leaseProjectEntity.getData());
                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            String s = adapter.getItem(i).getValue() + "";
                            spmap.put(key, s);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }
        });
    }


    /**
     * 动态添加一个文本框
     */
    private void AddEditText(List<DataEntity> list) {
        // Builds one vertical block with a row per field: a label and an edit box. Each row's tag
        // holds its edit box so the loop below can collect them in row order. Sizes are raw
        // pixels: rows 120 px high and children 100 px. The block is added even when the list is
        // empty.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < list.size(); i++) {
            LinearLayout linearLayout1 = new LinearLayout(context);
            linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
            linearLayout1.setBackgroundColor(Color.parseColor("#ffffff"));
            linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            tv.setTextColor(getResources().getColor(R.color.color_000000));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding((int) (fDimRatio * 10), 0, (int) (fDimRatio * 10), 0);
            tv.setTextSize(15);
            tv.setText(list.get(i).getName());

            EditText et = new EditText(context);
            et.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            et.setGravity(Gravity.CENTER);
            et.setPadding((int) (fDimRatio * 10), 0, (int) (fDimRatio * 10), 0);
            et.setBackgroundResource(R.drawable.et_bg);
            et.setHint("请输入" + list.get(i).getName());

            linearLayout1.addView(tv);
            linearLayout1.addView(et);
            linearLayout1.setTag(et);

            linearLayout.addView(linearLayout1);

        }
        layoutCustome.addView(linearLayout);

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout) linearLayout.getChildAt(i);
            EditText editText = (EditText) childAt.getTag();
            // editTexts was cleared in setDecApplyUI, so inserting at i is the same as appending,
            // which keeps it aligned with etList.
            editTexts.add(i, editText);
        }


    }

    /**
     * 动态添加一个下拉列表
     */
    private void AddSpinner(List<DataEntity> list) {
        // Same row layout as AddEditText but with a Spinner, which stays without an adapter until
        // its GetWordBook response arrives.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < list.size(); i++) {
            LinearLayout linearLayout1 = new LinearLayout(context);
            linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
            linearLayout1.setBackgroundColor(Color.parseColor("#ffffff"));
            linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            tv.setTextColor(getResources().getColor(R.color.color_000000));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding((int) (fDimRatio * 10), 0, (int) (fDimRatio * 10), 0);
            tv.setTextSize(15);
            tv.setText(list.get(i).getName());

            Spinner sp = new Spinner(context);
            sp.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            sp.setGravity(Gravity.CENTER);
            sp.setPadding((int) (fDimRatio * 10), 0, (int) (fDimRatio * 10), 0);


            linearLayout1.addView(tv);
            linearLayout1.addView(sp);
            linearLayout1.setTag(sp);


            linearLayout.addView(linearLayout1);

        }
        layoutCustome.addView(linearLayout);

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout) linearLayout.getChildAt(i);
            Spinner spinner = (Spinner) childAt.getTag();
            // Keeps spinners aligned with spList and types for the GetWordBook loop.
            spinners.add(i, spinner);
        }

    }


    /**
     * 动态添加一个时间选择框
     */
    private void AddDate(List<DataEntity> list) {
        // Date rows hold two views of interest, so they are stored under the tag_first and
        // tag_second resource-id tags instead of the single default tag.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < list.size(); i++) {
            LinearLayout linearLayout1 = new LinearLayout(context);
            linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
            linearLayout1.setBackgroundColor(Color.parseColor("#ffffff"));
            linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            tv.setTextColor(getResources().getColor(R.color.color_000000));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding((int) (fDimRatio * 10), 0, (int) (fDimRatio * 10), 0);
            tv.setTextSize(15);
            tv.setText(list.get(i).getName());


            TextView tv1 = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 100);
            // Weights 5 and 0.7 split the width left after the label; the label keeps its own
            // wrap-content width.
            params.weight = 5f;
            tv1.setLayoutParams(params);
            tv1.setGravity(Gravity.CENTER);
            tv1.setPadding((int) (fDimRatio * 10), 0, (int) (fDimRatio * 10), 0);
            tv1.setHint("请选择时间");
            tv1.setBackgroundResource(R.drawable.et_bg);
            TextPaint tp = tv1.getPaint();
            tp.setFakeBoldText(true);
            linearLayout1.setTag(R.id.tag_first, tv1);

            linearLayout1.addView(tv);
            linearLayout1.addView(tv1);

            ImageView iv1 = new ImageView(context);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, 100);
            params1.weight = 0.7f;
            iv1.setLayoutParams(params1);
            iv1.setImageResource(R.drawable.date);
            linearLayout1.addView(iv1);
            linearLayout1.setTag(R.id.tag_second, iv1);

            linearLayout.addView(linearLayout1);

        }
        layoutCustome.addView(linearLayout);

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout) linearLayout.getChildAt(i);
            TextView textView = (TextView) childAt.getTag(R.id.tag_first);
            ImageView iv = (ImageView) childAt.getTag(R.id.tag_second);
            // textViews and imageViews are filled together from the same row, so index i of each
            // refers to one date field.
            textViews.add(i, textView);
            imageViews.add(i, iv);
        }

    }


    /**
     * 动态添加一个数字文本框
     */
    private void AddNumEditText(List<DataEntity> list) {
        // Same row layout as AddEditText; the only difference is the numeric input type, which
        // limits the keyboard to digits.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < list.size(); i++) {
            LinearLayout linearLayout1 = new LinearLayout(context);
            linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
            linearLayout1.setBackgroundColor(Color.parseColor("#ffffff"));
            linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            tv.setTextColor(getResources().getColor(R.color.color_000000));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding((int) (fDimRatio * 10), 0, (int) (fDimRatio * 10), 0);
            tv.setTextSize(15);
            tv.setText(list.get(i).getName());

            EditText et = new EditText(context);
            et.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            et.setGravity(Gravity.CENTER);
            et.setPadding((int) (fDimRatio * 10), 0, (int) (fDimRatio * 10), 0);
            et.setBackgroundResource(R.drawable.et_bg);
            et.setHint("请输入" + list.get(i).getName());
            et.setInputType(InputType.TYPE_CLASS_NUMBER);

            linearLayout1.addView(tv);
            linearLayout1.addView(et);
            linearLayout1.setTag(et);

            linearLayout.addView(linearLayout1);

        }
        layoutCustome.addView(linearLayout);

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout) linearLayout.getChildAt(i);
            EditText editText = (EditText) childAt.getTag();
            numEditTexts.add(i, editText);
        }


    }


    /**
     * 选择时间
     *
     * @param textView
     */
    private void selectTime(ImageView iv, TextView textView, String key) {
        // The Calendar is captured once when the listener is created, so the dialog always opens
        // on the date the form was built rather than the click date. The chosen date is written
        // unpadded as year-month-day with no time part, shown in the label and stored in datemap
        // under key.
        iv.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                new CustomeDateDialog(context, 0, (view1, year, month, dayOfMonth) -> {
                    String date = year + "-" + month + "-" + dayOfMonth;
                    textView.setText(date);
                    datemap.put(key, date);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false).show();

            }
        });


    }

    /**
     * 预登记锁定日期
     */
    private void selectDecTime() {
        // Both lock-date dialogs append " 00:00:00" so the text fits the pattern checked on
        // submit; unlike the dynamic date rows, nothing goes into a map, and the text fields are
        // read directly at submit time.
        iv_start_time.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                new CustomeDateDialog(context, 0, (view1, year, month, dayOfMonth) -> {
                    String date = year + "-" + month + "-" + dayOfMonth;
                    etLockStartTime.setText(date + " 00:00:00");
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false).show();

            }
        });
        iv_end_time.setOnClickListener(new View.OnClickListener() {
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                new CustomeDateDialog(context, 0, (view1, year, month, dayOfMonth) -> {
                    String date = year + "-" + month + "-" + dayOfMonth;
                    etLockEndTime.setText(date + " 00:00:00");
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false).show();

            }
        });
    }


    /**
     * 判断日期格式是否正确
     */
    public boolean isDateStringValid(String dateString) {
        // A new formatter is created on every call. parse reads from the start of the string, so
        // the method returns false only when that parse throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            sdf.parse(dateString);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }


    /**
     * Shows the progress dialog, then builds and sends the form on a new thread so the network
     * call stays off the UI thread. The outcome is passed back through handler.
     */
    private void RegisterIntention(String userId, String type, String merchantsId, String proId, String ytlx, String yxlc,
                                   String yxmj, String yxdj, String leaseBrand, String leaseUse, String intentionMoney,
                                   String isLock, String lockStartTime, String lockEndTime, String intentionRoomIds, String intentionRoomOldStates,
                                   String remark) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm boundary = new HttpClientUtil.MultipartForm();
            boundary.setAction(getUrl() + "/api/LeaseApp/RegisterIntention");
            boundary.setMethod("POST");
            boundary.addNormalField("userId", userId);
            boundary.addNormalField("type", type);
            boundary.addNormalField("merchantsId", merchantsId);
            boundary.addNormalField("proId", proId);
            boundary.addNormalField("wordBook_ytlx", ytlx);
            boundary.addNormalField("wordBook_yxlc", yxlc);
            boundary.addNormalField("wordBook_yxmj", yxmj);
            boundary.addNormalField("wordBook_yxdj", yxdj);
            boundary.addNormalField("leaseBrand", leaseBrand);
            boundary.addNormalField("leaseUse", leaseUse);
            boundary.addNormalField("intentionMoney", intentionMoney);
            boundary.addNormalField("isLock", isLock);
            boundary.addNormalField("lockStartTime", lockStartTime);
            boundary.addNormalField("lockEndTime", lockEndTime);
            boundary.addNormalField("intentionRoomIds", intentionRoomIds);
            boundary.addNormalField("intentionRoomOldStates", intentionRoomOldStates);
            boundary.addNormalField("remark", remark);

            // Dynamic fields are sent as "a_" + field id. A text field with id 7 that was never
            // edited has no etmap entry, so it is sent as a_7 with an empty string.
            for (int i = 0; i < etList.size(); i++) {
                if (etmap.get(etList.get(i).getName()) != null) {
                    boundary.addNormalField("a_" + etList.get(i).getId(), etmap.get(etList.get(i).getName()));
                } else {
                    boundary.addNormalField("a_" + etList.get(i).getId(), "");
                }
            }
            for (int i = 0; i < spList.size(); i++) {
                // Drop-down values are sent straight from spmap, with no empty-string substitution
                // when the field has no entry.
                boundary.addNormalField("a_" + spList.get(i).getId(), spmap.get(spList.get(i).getName()));
            }
            for (int i = 0; i < dateList.size(); i++) {
                if (datemap.get(dateList.get(i).getName()) != null) {
                    boundary.addNormalField("a_" + dateList.get(i).getId(), datemap.get(dateList.get(i).getName()));
                } else {
                    boundary.addNormalField("a_" + dateList.get(i).getId(), "");
                }
            }
            for (int i = 0; i < numList.size(); i++) {
                if (nummap.get(numList.get(i).getName()) != null) {
                    boundary.addNormalField("a_" + numList.get(i).getId(), nummap.get(numList.get(i).getName()));
                } else {
                    boundary.addNormalField("a_" + numList.get(i).getId(), "");
                }
            }

            // Success and server-side failure both dismiss the progress dialog and send arg1 121
            // or 123 to handler; OnFail instead passes the result text to dialogUtils.showError.
            HttpClientUtil.submitForm(boundary, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String result) {
                    ResultDataEntity resultDataEntity = JSON.parseObject(result, ResultDataEntity.class);
                    if (resultDataEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 121;
                        message.obj = resultDataEntity.getData();
                        handler.sendMessage(message);
                    } else {
                        dialogUtils.dismiss();
                        Message message = new Message();
                        message.arg1 = 123;
                        message.obj = resultDataEntity.getMsg();
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void OnFail(String result) {
                    dialogUtils.showError(result);
                }
            });
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers return under request code 101. Result 102 carries a customer in the "parma"
        // extra plus a type, result 103 carries room ids, old states and display text, and any
        // other result code is ignored.
        if (requestCode == 101) {
            if (resultCode == 102) {
                LeaseCompanyEntity.DataEntity parma = (LeaseCompanyEntity.DataEntity) data.getSerializableExtra("parma");
                type = data.getStringExtra("type");
                setClient(parma, type);
            }
            if (resultCode == 103) {
                intentionRoomId = data.getStringExtra("intentionRoomId");
                intentionRoomOldStates = data.getStringExtra("intentionRoomOldStates");
                String intentionRoom = data.getStringExtra("intentionRoom");
                // Only the display text goes into the room field; the ids and old states kept in
                // fields are what RegisterIntention actually sends.
                etIntentionRoomIds.setText(intentionRoom);
            }
        }
    }




}
