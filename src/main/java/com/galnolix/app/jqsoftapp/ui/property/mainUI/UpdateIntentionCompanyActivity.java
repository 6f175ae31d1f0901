/*
 * Loads one saved lease intention, shows its fixed fields and its server-defined extra fields for
 * editing, and posts the edited values back as a multipart form. initView starts the project-list
 * and four word-book requests. The project list then triggers the detail request, whose setView
 * fills the fixed inputs and has setDecApplyUI build one block of rows per extra-field kind.
 * Spinner listeners, text watchers, date pickers and the customer and room pickers all write into
 * shared fields and name-keyed maps. UpdateIntention reads those fields and maps on a worker
 * thread, and the outcome reaches the UI through the handler as arg1 121 or 123.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.galnolix.app.jqsoftapp.entity.LeaseCompanyEntity;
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

/**
 * 修改租赁意向
 */

public class UpdateIntentionCompanyActivity extends BaseActivity{
    private LinearLayout layoutBack,layoutGj,layoutCustome;
    private TextView tvCenter,tvRight;
    private SPUtil spUtil;
    /**
     * These strings are what UpdateIntention sends. setView seeds them from the detail, spinner
     * listeners overwrite proId, and the customer picker sets merchantsId and type. The room
     * picker sets intentionRoomId and intentionRoomOldStates, while intentionRoom is only the
     * display text shown in etIntentionRoomIds.
     */
    private String userId,id,proId,merchantsId,type,intentionRoomId,intentionRoomOldStates,intentionRoom;
    private Spinner spProId,spIsLock,spWordBookYxlc,spWordBookYxmj,spWordBookYxdj,spWordBookYtlx;
    /**
     * isLock holds an entry of isLock_value ("1" or "0"), never the displayed label. The other
     * four hold word-book value ids as strings, because the word-book callbacks compare them with
     * getValue()+"" to reselect rows.
     */
    private String isLock,ytlx,yxlc,yxmj,yxdj;
    DialogUtils dialogUtils;
    private Button btnApply;
    private TextView tvName,tvPhone,tvCardId,tvTypeName,etIntentionMoney,etLeaseUse;
    private EditText etLeaseBrand,etIntentionRoomIds,etLockStartTime,etLockEndTime,etRemark;
    private ImageView iv_start_time,iv_end_time,iv_add,iv_add_room;
    /**
     * The customer object returned by SelectCompanyActivity under the "parma" extra. It is kept so
     * setClient can copy its id, name and phone into the form.
     */
    private LeaseCompanyEntity.DataEntity entitys;
    /**
     * Multiplier for the 10-unit horizontal padding of the dynamic rows. At 1.0f, (int)(10.0f *
     * 1.0f) gives 10 pixels of padding on each side.
     */
    private float fDimRatio = 1.0f;//密度(像素密度)
    /**
     * Parallel arrays built from the project list, so the spinner row at index i maps to
     * pro_value[i]. Both stay null until GetLeaseProjectList succeeds.
     */
    private String[] pro_name,pro_value;
    /**
     * The next five view lists are filled in row order by the Add* builders. Their index i lines
     * up with index i of the matching DListEntity list.
     */
    private List<EditText> editTexts=new ArrayList<>();
    private List<Spinner> spinners=new ArrayList<>();
    private List<TextView> textViews=new ArrayList<>();
    private List<EditText> numEditTexts=new ArrayList<>();
    private List<ImageView> imageViews=new ArrayList<>();
    /**
     * The extra fields from the detail, split by textType into text, drop-down, date and number
     * fields. UpdateIntention walks these four lists to emit one a_<id> form field per entry.
     */
    private List<IntentionDetailEntity.DataEntity.DListEntity> etList=new ArrayList<>();
    private List<IntentionDetailEntity.DataEntity.DListEntity> spList=new ArrayList<>();
    private List<IntentionDetailEntity.DataEntity.DListEntity> dateList=new ArrayList<>();
    private List<IntentionDetailEntity.DataEntity.DListEntity> numList=new ArrayList<>();
    /**
     * Store names of the drop-down fields, appended together with spList. Index i of types, spList
     * and spinners therefore refers to the same field.
     */
    private List<String> types=new ArrayList<>();
    /**
     * Current values of the extra fields, keyed by field name rather than id. If two fields share
     * a name, the later put wins, and both a_<id> fields are sent the same value.
     */
    private Map<String,String> etmap=new HashMap<>();
    private Map<String,String> spmap=new HashMap<>();
    private Map<String,String> datemap=new HashMap<>();
    private Map<String,String> nummap=new HashMap<>();
    /**
     * Labels and submitted values pair by index: "是" is sent as "1" and "否" as "0".
     */
    private String[] isLock_name={"是","否"};
    private String[] isLock_value={"1","0"};
    /**
     * Word-book entries for the four fixed drop-downs. Each list is replaced when its response
     * arrives and stays empty before that, so setView cannot reselect from a list that has not
     * loaded yet.
     */
    private List<WordBookEntity.DataEntity> Ytlxs=new ArrayList<>();
    private List<WordBookEntity.DataEntity> Yxlcs=new ArrayList<>();
    private List<WordBookEntity.DataEntity> Yxmjs=new ArrayList<>();
    private List<WordBookEntity.DataEntity> Yxdjs=new ArrayList<>();
    private Context context;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_register_intention_person;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // The "actFlag" extra is used as the intention id. It is sent as "id" both when loading
        // the detail and when submitting the update.
        id=getIntent().getStringExtra("actFlag");
        layoutBack=findViewById(R.id.layout_back);
        tvCenter=findViewById(R.id.tv_center);
        tvRight=findViewById(R.id.tv_right);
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
        btnApply = findViewById(R.id.btn_apply);
        iv_add=findViewById(R.id.iv_add);
        iv_add_room=findViewById(R.id.iv_add_room);
        spUtil=new SPUtil(context);
        dialogUtils=new DialogUtils(context);
        tvCenter.setText("修改租赁意向");
        // Reads the stored user id, falling back to an empty string. The project list is requested
        // with it, and it is sent again with the update.
        userId=spUtil.getString("userId","");
        // These requests run in parallel and can complete in any order; the detail loads once the
        // project list is in. setView matches names against pro_name and the four word-book lists,
        // so it only reselects rows from word-book lists that have already arrived; a list that
        // arrives later reselects the saved value itself.
        GetLeaseProjectList(userId);
        GetWordBookYtlx("用途", spWordBookYtlx);
        GetWordBookYxlc("要求楼层", spWordBookYxlc);
        GetWordBookYxmj("要求面积", spWordBookYxmj);
        GetWordBookYxdj("意向单价", spWordBookYxdj);
        spProId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // pro_value is filled before the adapter is attached, so any index this spinner
                // reports is already valid in pro_value. The same selection event also overwrites
                // the proId that setView copied from the detail.
                proId=pro_value[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Android can report the spinner's initial selection, index 0, through this listener. That
        // sets isLock to "1" until setView or the user picks another row.
        ArrayAdapter<String> istoAdapter=new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,isLock_name);
        spIsLock.setAdapter(istoAdapter);
        spIsLock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                isLock=isLock_value[i];
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Attaches the date pickers to the two fixed lock-date icons. The picked text lands in
        // etLockStartTime and etLockEndTime, which the submit check then validates.
        selectDecTime();
        // Both pickers use request code 101. onActivityResult tells them apart by result code: 102
        // for a chosen customer, 103 for chosen rooms.
        iv_add.setOnClickListener(v -> {
            startActivityForResult(new Intent(context, SelectCompanyActivity.class), 101);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });
        iv_add_room.setOnClickListener(v -> {
            startActivityForResult(new Intent(context, LeaseRoomListActivity.class), 101);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });
        // Checks run in a fixed order: customer, deposit, then lock dates. Lock dates are checked
        // only when rooms are set and isLock is "1", and each failed check shows a toast and stops
        // without sending anything.
        btnApply.setOnClickListener(v -> {
            if (TextUtils.isEmpty(merchantsId)) {
                showToast("请选择登记客户");
                return;
            }
            if (TextUtils.isEmpty(etIntentionMoney.getText().toString())) {
                showToast("请填写订金");
                return;
            }
            // With no rooms chosen, the room ids and old states are forced to "". UpdateIntention
            // then sends empty strings instead of nulls for both fields.
            if (TextUtils.isEmpty(intentionRoomId)) {
                intentionRoomId="";
                intentionRoomOldStates="";
            }else{
                if (isLock.equals("1")){
                    if (TextUtils.isEmpty(etLockStartTime.getText().toString())) {
                        showToast("请选择锁定起始日期");
                        return;
                    }
                    if (!isDateStringValid(etLockStartTime.getText().toString())){
                        showToast("锁定起始日期格式不正确");
                        return;
                    }
                    if (TextUtils.isEmpty(etLockEndTime.getText().toString())) {
                        showToast("请选择锁定截止日期");
                        return;
                    }
                    if (!isDateStringValid(etLockEndTime.getText().toString())){
                        showToast("锁定截止日期格式不正确");
                        return;
                    }
                }
            }
            // Text inputs are read at the moment of the click. The spinner-driven fields come from
            // whatever the listeners or setView stored last.
            UpdateIntention(id,userId,type,merchantsId,proId,ytlx,yxlc,yxmj,yxdj,etLeaseBrand.getText().toString(),
                    etLeaseUse.getText().toString(),etIntentionMoney.getText().toString(),isLock,etLockStartTime.getText().toString(),
                    etLockEndTime.getText().toString(),intentionRoomId,intentionRoomOldStates,etRemark.getText().toString());
        });
        layoutBack.setOnClickListener(v -> {
            finish();
        });
    }
    /**
     * Shows the progress dialog, then dismisses it on network error, on an unsuccessful result and
     * on success. Only a successful result reaches setView, so after a failure the form keeps
     * whatever it showed before.
     */
    private void GetIntentionDetail(String id){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl()+ "/api/LeaseApp/GetIntentionDetail")
                .addParam("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e,int id) {
                        dialogUtils.dismiss();
                    }
                    @Override
                    public void onResponse(String response,int id) {
                        IntentionDetailEntity entity= JSON.parseObject(response,IntentionDetailEntity.class);
                        if(entity.isSuccess()){
                            dialogUtils.dismiss();
                            setView(entity.getData());
                        }else{
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    private void setView(IntentionDetailEntity.DataEntity entity){
        // Converts numeric ids from the detail to strings with +"". The value and match checks
        // elsewhere in this class compare strings built the same way.
        type=entity.getType()+"";
        merchantsId=entity.getMerchantsId()+"";
        // The stored room ids and old states pass through unchanged unless the room picker returns
        // new ones with result code 103.
        intentionRoomId=entity.getIntentionRoomIds();
        intentionRoomOldStates=entity.getIntentionRoomOldStates();
        proId=entity.getProId_yxqy()+"";
        // These value ids are what gets submitted even if a word-book spinner has not loaded yet.
        // When that spinner's list does arrive, its callback reselects the row whose value equals
        // the id stored here.
        ytlx=entity.getWordBook_ytlx()+"";
        yxlc=entity.getWordBook_yxlc()+"";
        yxmj=entity.getWordBook_yxmj()+"";
        yxdj=entity.getWordBook_yxdj()+"";
        tvName.setText(entity.getName());
        tvPhone.setText(entity.getPhone());
        tvCardId.setText(entity.getCardId());
        tvTypeName.setText(entity.getTypeName());
        // Matches the project by display name, not by id. If several names match, the last one is
        // selected; if none match, the spinner keeps its current row. The selection listener then
        // rewrites proId from pro_value.
        for (int i=0;i<pro_name.length;i++){
            if (pro_name[i].equals(entity.getYxqy())){
                spProId.setSelection(i);
            }
        }
        // These four loops match word-book entries by display name. The word-book callbacks
        // instead match by value id against yxlc, yxmj, yxdj and ytlx.
        for (int i=0;i<Yxlcs.size();i++){
            if (Yxlcs.get(i).getName().equals(entity.getYxlc())){
                spWordBookYxlc.setSelection(i);
            }
        }
        for (int i=0;i<Yxmjs.size();i++){
            if (Yxmjs.get(i).getName().equals(entity.getYxmj())){
                spWordBookYxmj.setSelection(i);
            }
        }
        for (int i=0;i<Yxdjs.size();i++){
            if (Yxdjs.get(i).getName().equals(entity.getYxdj())){
                spWordBookYxdj.setSelection(i);
            }
        }
        for (int i=0;i<Ytlxs.size();i++){
            if (Ytlxs.get(i).getName().equals(entity.getYtlx())){
                spWordBookYtlx.setSelection(i);
            }
        }
        etLeaseBrand.setText(entity.getLeaseBrand());
        etLeaseUse.setText(entity.getLeaseUse());
        etIntentionMoney.setText(entity.getIntentionMoney());
        // A null or empty room text, as judged by StringUtil.isNull, leaves the field as it is.
        // The same applies to the two lock times below.
        if (!StringUtil.isNull(entity.getYxfj())){
            etIntentionRoomIds.setText(entity.getYxfj());
        }
        if (!StringUtil.isNull(entity.getLockStartTime())){
            etLockStartTime.setText(entity.getLockStartTime());
        }
        if (!StringUtil.isNull(entity.getLockEndTime())){
            etLockEndTime.setText(entity.getLockEndTime());
        }
        // With a stored label, the row whose label equals it is selected; for example "否" matches
        // i=1, so the spinner shows row 1 and isLock becomes "0". A label matching neither row
        // leaves isLock unchanged. With no label, every pass selects row 0, which ends as "是" and
        // "1".
        for (int i=0;i<isLock_name.length;i++){
            if (!StringUtil.isNull(entity.getIsLock())){
                if (isLock_name[i].equals(entity.getIsLock())){
                    spIsLock.setSelection(i);
                    isLock=isLock_value[i];
                }
            }else{
                spIsLock.setSelection(0);
                isLock=isLock_value[0];
            }
        }
        etRemark.setText(entity.getRemark());
        // A null or empty extra-field list hides the custom area. Otherwise the rows are built
        // once per successful detail response.
        if (entity.getDList()!=null){
            if (entity.getDList().size()==0){
                layoutCustome.setVisibility(View.GONE);
            }else{
                setDecApplyUI(entity);
            }
        }else{
            layoutCustome.setVisibility(View.GONE);
        }
    }
    /**
     * Fills the customer rows from the picker result and clears the card id. Type "1" shows the
     * personal label and "2" the company label; any other type leaves the previous label.
     */
    private void setClient(LeaseCompanyEntity.DataEntity entity,String type){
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

    private void setDecApplyUI(IntentionDetailEntity.DataEntity entity){
            if (entity.getDList().size()!=0){
                for (int i=0;i<entity.getDList().size();i++){
                    // Entries whose textType is none of the four known kinds go into no list. They
                    // get no row and are not sent.
                    if (entity.getDList().get(i).getTextType().equals("文本框")){
                        etList.add(entity.getDList().get(i));
                    }else if (entity.getDList().get(i).getTextType().equals("下拉列表")){
                        spList.add(entity.getDList().get(i));
                        types.add(entity.getDList().get(i).getStoreName());
                    }else if (entity.getDList().get(i).getTextType().equals("时间选择框")){
                        dateList.add(entity.getDList().get(i));
                    }else if (entity.getDList().get(i).getTextType().equals("数字文本框")){
                        numList.add(entity.getDList().get(i));
                    }
                }
                // AddEditText adds editTexts in the same order as etList. That is what lets each
                // watcher below use one captured index finalI for both lists.
                AddEditText(etList);
                for (int i=0;i<etList.size();i++){
                    int finalI = i;
                    TextWatcher textWatcher=new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Reads the edited text through the captured index and stores it under
                            // the field's name in etmap, which UpdateIntention later reads by
                            // name.
                            String value = editTexts.get(finalI).getText().toString();
                            etmap.put(etList.get(finalI).getName(),value);
                        }
                    };
                    editTexts.get(i).addTextChangedListener(textWatcher);
                    // Seeds the map with the stored value, so a text field the user never touches
                    // still submits its original value.
                    etmap.put(etList.get(i).getName(),etList.get(i).getValue());
                }
                AddSpinner(spList);
                for (int i=0;i<types.size();i++){
                    // Each drop-down field gets its own word-book request, keyed by its store
                    // name. The field name and stored value go along so the callback can fill
                    // spmap and preselect the saved entry.
                    GetWordBook(types.get(i),spinners.get(i),spList.get(i).getName(),spList.get(i).getValue());
                }
                AddDate(dateList);
                for (int i=0;i<dateList.size();i++){
                    // Binds the i-th date icon to the i-th date text, keeping the field name so
                    // the picked date is stored in datemap under that name.
                    selectTime(imageViews.get(i),textViews.get(i),dateList.get(i).getName());
                    datemap.put(dateList.get(i).getName(),dateList.get(i).getValue());
                }
                AddNumEditText(numList);
                for (int i=0;i<numList.size();i++){
                    int finalJ = i;
                    TextWatcher textWatcher=new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Same pattern as the text fields: the captured index finalJ ties
                            // numEditTexts to numList, and nummap is seeded below with the stored
                            // value.
                            String value = numEditTexts.get(finalJ).getText().toString();
                            nummap.put(numList.get(finalJ).getName(),value);
                        }
                    };
                    numEditTexts.get(i).addTextChangedListener(textWatcher);
                    nummap.put(numList.get(i).getName(),numList.get(i).getValue());
                }
            }else{
                layoutGj.setVisibility(View.GONE);
            }
    }
    /**
     * Builds pro_name and pro_value from the response, attaches the adapter, and only then
     * requests the detail, since setView reads pro_name. On error nothing happens and the detail
     * is never requested.
     */
    private void GetLeaseProjectList(final String userId){
        OkHttpUtils.get().url(getUrl()+ "/api/LeaseApp/GetLeaseProjectList")
                .addParam("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e,int id) {

                    }

                    @Override
                    public void onResponse(String response,int id) {
                        LeaseProjectEntity entity= JSON.parseObject(response,LeaseProjectEntity.class);
                        if(entity.isSuccess()){
                            pro_name=new String[entity.getData().size()];
                            pro_value=new String[entity.getData().size()];
                            for(int i=0;i<entity.getData().size();i++){
                                pro_name[i]=entity.getData().get(i).getName();
                                pro_value[i]=entity.getData().get(i).getId()+"";
                            }
                            ArrayAdapter<String> standadapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, pro_name);
                            spProId.setAdapter(standadapter);
                            // Qualified with the activity because the callback's own int parameter
                            // is also named id. The intention id field is needed here, not that
                            // parameter.
                            GetIntentionDetail(UpdateIntentionCompanyActivity.this.id);
                        }
                    }
                });
    }
    /**
     * The four fixed word-book loaders differ only in the list they store and the field their
     * listener writes. Each keeps the list for setView, attaches the adapter and listener, then
     * reselects the saved value id.
     */
    private void GetWordBookYtlx(String Type, final Spinner spinner){
        OkHttpUtils.get().url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",Type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e,int id) {
                    }
                    @Override
                    public void onResponse(String response,int id) {
                        WordBookEntity entity= JSON.parseObject(response,WordBookEntity.class);
                        if(entity.isSuccess()){
                            Ytlxs=entity.getData();
                            WordBookAdapter clientnatureadapter=new WordBookAdapter(context,entity.getData());
                            spinner.setAdapter(clientnatureadapter);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Stores the value id, not the display name, as the usage type
                                    // that UpdateIntention sends as wordBook_ytlx.
                                    ytlx=clientnatureadapter.getItem(i).getValue()+"";
                                }
                                @Override
                                public       void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            // If the detail has not arrived, ytlx is still null and equals never
                            // matches, so the spinner stays on its first row. setView later
                            // reselects by name instead.
                            for (int i=0;i<Ytlxs.size();i++){
                                if ((Ytlxs.get(i).getValue()+"").equals(ytlx)){
                                    spinner.setSelection(i);
                                }
                            }
                        }
                    }
                });
    }
    private void GetWordBookYxlc(String Type, final Spinner spinner){
        OkHttpUtils.get().url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",Type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e,int id) {
                    }
                    @Override
                    public void onResponse(String response,int id) {
                        WordBookEntity entity= JSON.parseObject(response,WordBookEntity.class);
                        if(entity.isSuccess()){
                            Yxlcs=entity.getData();
                            WordBookAdapter clientnatureadapter=new WordBookAdapter(context,entity.getData());
                            spinner.setAdapter(clientnatureadapter);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    yxlc=clientnatureadapter.getItem(i).getValue()+"";
                                }
                                @Override
                                public       void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            for (int i=0;i<Yxlcs.size();i++){
                                if ((Yxlcs.get(i).getValue()+"").equals(yxlc)){
                                    spinner.setSelection(i);
                                }
                            }
                        }
                    }
                });
    }
    private void GetWordBookYxmj(String Type, final Spinner spinner){
        OkHttpUtils.get().url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",Type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e,int id) {
                    }
                    @Override
                    public void onResponse(String response,int id) {
                        WordBookEntity entity= JSON.parseObject(response,WordBookEntity.class);
                        if(entity.isSuccess()){
                            Yxmjs=entity.getData();
                            WordBookAdapter clientnatureadapter=new WordBookAdapter(context,entity.getData());
                            spinner.setAdapter(clientnatureadapter);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    yxmj=clientnatureadapter.getItem(i).getValue()+"";
                                }
                                @Override
                                public       void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            for (int i=0;i<Yxmjs.size();i++){
                                if ((Yxmjs.get(i).getValue()+"").equals(yxmj)){
                                    spinner.setSelection(i);
                                }
                            }
                        }
                    }
                });
    }
    private void GetWordBookYxdj(String Type, final Spinner spinner){
        OkHttpUtils.get().url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",Type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e,int id) {
                    }
                    @Override
                    public void onResponse(String response,int id) {
                        WordBookEntity entity= JSON.parseObject(response,WordBookEntity.class);
                        if(entity.isSuccess()){
                            Yxdjs=entity.getData();
                            WordBookAdapter clientnatureadapter=new WordBookAdapter(context,entity.getData());
                            spinner.setAdapter(clientnatureadapter);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    yxdj = clientnatureadapter.getItem(i).getValue() + "";
                                }
                                @Override
                                public       void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            for (int i=0;i<Yxdjs.size();i++){
                                if ((Yxdjs.get(i).getValue()+"").equals(yxdj)){
                                    spinner.setSelection(i);
                                }
                            }
                        }
                    }
                });
    }
    /**
     * Loader for one dynamic drop-down field. Selections go into spmap under the field name. The
     * entry whose value equals the stored value is preselected and recorded in spmap.
     */
    private void GetWordBook(String Type, final Spinner spinner, final String key, final String values){
        OkHttpUtils.get().url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",Type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e,int id) {
                    }
                    @Override
                    public void onResponse(String response,int id) {
                        WordBookEntity entity= JSON.parseObject(response,WordBookEntity.class);
                        if(entity.isSuccess()){
                            WordBookAdapter clientnatureadapter=new WordBookAdapter(context,entity.getData());
                            spinner.setAdapter(clientnatureadapter);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    String Value=clientnatureadapter.getItem(i).getValue()+"";
                                    spmap.put(key,Value);
                                }
                                @Override
                                public       void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            for (int i=0;i<entity.getData().size();i++){
                                // When no entry matches, spmap gets nothing here. UpdateIntention
                                // then falls back to the field's stored value for that a_<id>
                                // field.
                                if (values.equals(entity.getData().get(i).getValue()+"")){
                                    spmap.put(key,values);
                                    spinner.setSelection(i);
                                }
                            }
                        }
                    }
                });
    }
    /**
     * Builds one vertical block of label-plus-input rows, one per text field. Rows are 60*2 = 120
     * px tall and inputs 50*2 = 100 px, given as raw pixels through LayoutParams, and text size 15
     * is in sp.
     */
    private void AddEditText(List<IntentionDetailEntity.DataEntity.DListEntity> mlist){
        /*动态添加*/
        LinearLayout contentView = new LinearLayout(context);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentView.setBackgroundColor(Color.parseColor("#ffffff"));
        contentView.setGravity(Gravity.CENTER);
        contentView.setOrientation(LinearLayout.VERTICAL);
        for (int i=0;i<mlist.size();i++){
            LinearLayout liner = new LinearLayout(context);
            liner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60*2));
            liner.setBackgroundColor(Color.parseColor("#ffffff"));
            liner.setGravity(Gravity.CENTER_VERTICAL);
            liner.setOrientation(LinearLayout.HORIZONTAL);
            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 50*2));
            tv.setTextColor(getResources().getColor(R.color.color_000000));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding((int)(10.0f * fDimRatio), 0,(int)(10.0f * fDimRatio), 0);
            tv.setTextSize(15);
            tv.setText(mlist.get(i).getName());
            EditText et = new EditText(context);
            et.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50*2));
            et.setGravity(Gravity.CENTER);
            et.setPadding((int)(10.0f * fDimRatio), 0,(int)(10.0f * fDimRatio), 0);
            et.setBackgroundResource(R.drawable.et_bg);
            et.setHint("请输入"+mlist.get(i).getName());
            et.setText(mlist.get(i).getValue());
            liner.addView(tv);
            liner.addView(et);
            // The row's tag holds its EditText, so the collection loop below can recover each
            // input without searching the row's children.
            liner.setTag(et);
            contentView.addView(liner);
        }
        layoutCustome.addView(contentView);
        // 收集每行的输入框
        for (int i = 0; i < contentView.getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout) contentView.getChildAt(i);
            EditText etCc = (EditText) childAt.getTag();
            // Inserts at position i. With an empty list this is the same as appending, which keeps
            // editTexts in row order.
            editTexts.add(i,etCc);
        }
    }
    /**
     * Same row layout as the text fields, but each row ends in an empty Spinner. GetWordBook later
     * fills each spinner with its adapter, using the order collected into spinners.
     */
    private void AddSpinner(List<IntentionDetailEntity.DataEntity.DListEntity> mlist){
        /*动态添加*/
        LinearLayout contentView = new LinearLayout(context);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentView.setBackgroundColor(Color.parseColor("#ffffff"));
        contentView.setGravity(Gravity.CENTER);
        contentView.setOrientation(LinearLayout.VERTICAL);
        for (int i=0;i<mlist.size();i++){
            LinearLayout liner = new LinearLayout(context);
            liner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60*2));
            liner.setBackgroundColor(Color.parseColor("#ffffff"));
            liner.setGravity(Gravity.CENTER_VERTICAL);
            liner.setOrientation(LinearLayout.HORIZONTAL);
            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 50*2));
            tv.setTextColor(getResources().getColor(R.color.color_000000));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding((int)(10.0f * fDimRatio), 0,(int)(10.0f * fDimRatio), 0);
            tv.setTextSize(15);
            tv.setText(mlist.get(i).getName());
            Spinner spinner = new Spinner(context);
            spinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50*2));
            spinner.setGravity(Gravity.CENTER);
            spinner.setPadding((int)(10.0f * fDimRatio), 0,(int)(10.0f * fDimRatio), 0);
            liner.addView(tv);
            liner.addView(spinner);
            liner.setTag(spinner);
            contentView.addView(liner);
        }
        layoutCustome.addView(contentView);
        // 收集每行的下拉框
        for (int i = 0; i < contentView.getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout) contentView.getChildAt(i);
            Spinner spCc = (Spinner) childAt.getTag();
            spinners.add(i,spCc);
        }
    }
    /**
     * Each date row holds both a text and an icon, so two resource-id tags are used instead of the
     * single default tag.
     */
    private void AddDate(List<IntentionDetailEntity.DataEntity.DListEntity> mlist){
        /*动态添加*/
        LinearLayout contentView = new LinearLayout(context);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentView.setBackgroundColor(Color.parseColor("#ffffff"));
        contentView.setGravity(Gravity.CENTER);
        contentView.setOrientation(LinearLayout.VERTICAL);
        for (int i=0;i<mlist.size();i++){
            LinearLayout liner = new LinearLayout(context);
            liner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60*2));
            liner.setBackgroundColor(Color.parseColor("#ffffff"));
            liner.setGravity(Gravity.CENTER_VERTICAL);
            liner.setOrientation(LinearLayout.HORIZONTAL);
            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 50*2));
            tv.setTextColor(getResources().getColor(R.color.color_000000));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding((int)(10.0f * fDimRatio), 0,(int)(10.0f * fDimRatio), 0);
            tv.setTextSize(15);
            tv.setText(mlist.get(i).getName());
            TextView et = new TextView(context);
            // Widths of 0 with weights 5 and 0.7 split the space left after the label. The text
            // gets 5/5.7, about 88 percent, and the icon 0.7/5.7, about 12 percent.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 50 * 2);
            layoutParams.weight = 5;
            et.setLayoutParams(layoutParams);
            et.setGravity(Gravity.CENTER);
            et.setPadding((int)(10.0f * fDimRatio), 0,(int)(10.0f * fDimRatio), 0);
            et.setHint("请选择时间");
            et.setBackgroundResource(R.drawable.et_bg);
            et.setText(mlist.get(i).getValue());
            et.getPaint().setFakeBoldText(true);
            liner.setTag(R.id.tag_first,et);
            liner.addView(et);
            ImageView Iv = new ImageView(context);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0, 50 * 2);
            layoutParam.weight = 0.7f;
            Iv.setLayoutParams(layoutParam);
            Iv.setImageResource(R.drawable.date);
            liner.addView(Iv);
            liner.setTag(R.id.tag_second,Iv);
            contentView.addView(liner);
        }
        layoutCustome.addView(contentView);
        // 收集每行的时间文本和选择图标
        for (int i = 0; i < contentView.getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout) contentView.getChildAt(i);
            TextView tv=(TextView) childAt.getTag(R.id.tag_first);
            ImageView cbCc = (ImageView) childAt.getTag(R.id.tag_second);
            textViews.add(i,tv);
            imageViews.add(i,cbCc);
        }
    }
    private void AddNumEditText(List<IntentionDetailEntity.DataEntity.DListEntity> mlist){
        /*动态添加*/
        LinearLayout contentView = new LinearLayout(context);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentView.setBackgroundColor(Color.parseColor("#ffffff"));
        contentView.setGravity(Gravity.CENTER);
        contentView.setOrientation(LinearLayout.VERTICAL);
        for (int i=0;i<mlist.size();i++){
            LinearLayout liner = new LinearLayout(context);
            liner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60*2));
            liner.setBackgroundColor(Color.parseColor("#ffffff"));
            liner.setGravity(Gravity.CENTER_VERTICAL);
            liner.setOrientation(LinearLayout.HORIZONTAL);
            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 50*2));
            tv.setTextColor(getResources().getColor(R.color.color_000000));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding((int)(10.0f * fDimRatio), 0,(int)(10.0f * fDimRatio), 0);
            tv.setTextSize(15);
            tv.setText(mlist.get(i).getName());
            EditText et = new EditText(context);
            et.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50*2));
            et.setGravity(Gravity.CENTER);
            et.setPadding((int)(10.0f * fDimRatio), 0,(int)(10.0f * fDimRatio), 0);
            et.setBackgroundResource(R.drawable.et_bg);
            et.setHint("请输入"+mlist.get(i).getName());
            // Number-class input limits the keyboard to digits, but the watchers still store the
            // text as a string in nummap.
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            et.setText(mlist.get(i).getValue());
            liner.addView(tv);
            liner.addView(et);
            liner.setTag(et);
            contentView.addView(liner);
        }
        layoutCustome.addView(contentView);
        // 收集每行的数字输入框
        for (int i = 0; i < contentView.getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout) contentView.getChildAt(i);
            EditText etCc = (EditText) childAt.getTag();
            numEditTexts.add(i,etCc);
        }
    }
    /**
     * The Calendar is created once when the listener is attached, so each dialog opens on that
     * moment's date, not the click time. The result is written as year-month-day with the picker's
     * numbers and no zero padding.
     */
    private void selectTime(ImageView iv_time,final TextView et_time,String name){
        iv_time.setOnClickListener(new View.OnClickListener() {
            Calendar c = Calendar.getInstance();
            @Override
            public void onClick(View v) {
                CustomeDateDialog datedialog = new CustomeDateDialog(context, 0, (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
                    String date = year + "-"
                            + monthOfYear + "-" + dayOfMonth;
                    et_time.setText(date);
                    // datemap is keyed by field name and read in UpdateIntention. A date row that
                    // was never picked keeps its stored value.
                    datemap.put(name,date);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                datedialog.show();
            }
        });
    }
    /**
     * Wires the two fixed lock-date icons. Unlike selectTime, these append " 00:00:00" so the text
     * has the shape isDateStringValid checks for.
     */
    private void selectDecTime(){
        iv_start_time.setOnClickListener(new View.OnClickListener() {
            Calendar c = Calendar.getInstance();
            @Override
            public void onClick(View v) {
                CustomeDateDialog datedialog = new CustomeDateDialog(context, 0, (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
                    String date = year + "-"
                            + monthOfYear + "-" + dayOfMonth;
                    etLockStartTime.setText(date+" 00:00:00");
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                datedialog.show();
            }
        });
        iv_end_time.setOnClickListener(new View.OnClickListener() {
            Calendar c = Calendar.getInstance();
            @Override
            public void onClick(View v) {
                CustomeDateDialog datedialog = new CustomeDateDialog(context, 0, (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
                    String date = year + "-"
                            + monthOfYear + "-" + dayOfMonth;
                    etLockEndTime.setText(date+" 00:00:00");
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                datedialog.show();
            }
        });
    }
    //字符串时间是否正确
    public boolean isDateStringValid(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            sdf.parse(dateString);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
    /*修改租赁意向*/
    private void UpdateIntention(final String id, final String userId, final String type, final String merchantsId, final String proId,
                                 final String wordBook_ytlx, final String wordBook_yxlc, final String wordBook_yxmj, final String wordBook_yxdj,
                                 final String leaseBrand, final String leaseUse, final String intentionMoney, final String isLock, final String lockStartTime,
                                 final String lockEndTime, final String intentionRoomIds,final String oldStates, final String remark) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm  mUploadData= new HttpClientUtil.MultipartForm();
            mUploadData.setAction(getUrl()+ "/api/LeaseApp/UpdateIntention");
            mUploadData.setMethod("POST");
            mUploadData.addNormalField("id",id);
            mUploadData.addNormalField("userId",userId);
            mUploadData.addNormalField("type",type);
            mUploadData.addNormalField("merchantsId",merchantsId);
            mUploadData.addNormalField("proId",proId);
            mUploadData.addNormalField("wordBook_ytlx",wordBook_ytlx);
            mUploadData.addNormalField("wordBook_yxlc",wordBook_yxlc);
            mUploadData.addNormalField("wordBook_yxmj",wordBook_yxmj);
            mUploadData.addNormalField("wordBook_yxdj",wordBook_yxdj);
            mUploadData.addNormalField("leaseBrand",leaseBrand);
            mUploadData.addNormalField("leaseUse",leaseUse);
            mUploadData.addNormalField("intentionMoney",intentionMoney);
            mUploadData.addNormalField("isLock",isLock);
            mUploadData.addNormalField("lockStartTime",lockStartTime);
            mUploadData.addNormalField("lockEndTime",lockEndTime);
            mUploadData.addNormalField("intentionRoomIds",intentionRoomIds);
            mUploadData.addNormalField("intentionRoomOldStates",oldStates);
            mUploadData.addNormalField("remark",remark);
            // Text, date and number fields send their map value by name, or "" when the map has no
            // entry. Drop-down fields instead fall back to the stored value from the detail.
            for(int i=0;i<etList.size();i++){
                if (etmap.get(etList.get(i).getName())!=null){
                    mUploadData.addNormalField("a_"+etList.get(i).getId(),etmap.get(etList.get(i).getName()));
                }else{
                    mUploadData.addNormalField("a_"+etList.get(i).getId(),"");
                }
            }
            for(int i=0;i<spList.size();i++){
                mUploadData.addNormalField("a_"+spList.get(i).getId(),spmap.get(spList.get(i).getName())!=null?spmap.get(spList.get(i).getName()):spList.get(i).getValue());
            }
            for(int i=0;i<dateList.size();i++){
                if (datemap.get(dateList.get(i).getName())!=null){
                    mUploadData.addNormalField("a_"+dateList.get(i).getId(),datemap.get(dateList.get(i).getName()));
                }else{
                    mUploadData.addNormalField("a_"+dateList.get(i).getId(),"");
                }
            }
            for(int i=0;i<numList.size();i++){
                if (nummap.get(numList.get(i).getName())!=null){
                    mUploadData.addNormalField("a_"+numList.get(i).getId(),nummap.get(numList.get(i).getName()));
                }else{
                    mUploadData.addNormalField("a_"+numList.get(i).getId(),"");
                }
            }
            // Success with isSuccess true posts arg1 121 with the data. A parsed response with
            // isSuccess false posts arg1 123 with the server message. OnFail skips the handler and
            // shows the error text through dialogUtils.
            HttpClientUtil.submitForm(mUploadData, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String responseBody) {
                    LogE("租赁意向修改:"+responseBody);
                    ResultDataEntity entity = JSON.parseObject(responseBody, ResultDataEntity.class);
                    if (entity.isSuccess()) {
                        dialogUtils.dismiss();
                        // The dialogs in handleMessage need the main thread. The handler field is
                        // created with the activity, so it posts to the main looper.
                        Message message=new Message();
                        message.arg1=121;
                        message.obj=entity.getData();
                        handler.sendMessage(message);
                    } else {
                        dialogUtils.dismiss();
                        Message message=new Message();
                        message.arg1=123;
                        message.obj=entity.getMsg();

                        handler.sendMessage(message);
                    }
                }
                @Override
                public void OnFail(String errorString) {
                    dialogUtils.showError(errorString);
                }
            });
        }).start();
    }
    /**
     * Both pickers use request 101. Result 102 brings a customer under "parma" plus its type, and
     * 103 brings room ids, old states and display text. Other result codes change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == 102) {
                entitys = (LeaseCompanyEntity.DataEntity) data.getSerializableExtra("parma");
                type = data.getStringExtra("type");
                setClient(entitys, type);
            }
            if (resultCode == 103) {
                intentionRoomId = data.getStringExtra("intentionRoomId");
                intentionRoomOldStates = data.getStringExtra("intentionRoomOldStates");
                intentionRoom = data.getStringExtra("intentionRoom");
                etIntentionRoomIds.setText(intentionRoom);
            }
        }
    }
    /**
     * On 121, confirming the success dialog clears the dynamic text and number inputs, returns
     * result code 101 and closes the screen. On 123, the server message is shown and confirming
     * only closes the screen. If the dialog does not return true, the activity stays open.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 121) {
                new CustomeDialog(context, "意向修改成功", flag -> {
                    if (flag) {
                        for (int i = 0; i < editTexts.size(); i++) {
                            editTexts.get(i).setText("");
                        }
                        for (int j = 0; j < numEditTexts.size(); j++) {
                            numEditTexts.get(j).setText("");
                        }
                        setResult(101, new Intent());
                        finish();
                    }

                }).setTitle("租赁意向修改").show();
            }
            if (msg.arg1 == 123) {
                new CustomeDialog(context, msg.obj.toString(), flag -> {
                    if (flag) {
                        finish();
                    }
                }).setTitle("租赁意向修改").show();
            }
        }
    };
}
