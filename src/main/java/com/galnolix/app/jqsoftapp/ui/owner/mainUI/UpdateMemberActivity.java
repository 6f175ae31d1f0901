/*
 * Edits one member record. It loads the record for the customerId passed in the intent, fills the
 * form, lets the user change fields and pick a new photo, and posts everything as a multipart
 * form. The choices for relation, ID type, education, nation and political status come from the
 * GetWordBook service, one asynchronous request each, while the sex and yes/no style spinners use
 * local lists. The record and the word books can arrive in any order, so setView selects matches
 * in whatever lists are already loaded, and each word book callback selects again from
 * memberEntity if the record came first. Spinner listeners store the chosen codes in string fields
 * that the submit button reads, and a successful save reaches the main thread through handler,
 * which shows the server message and finishes with RESULT_OK.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.WordBookAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.PhotoDialog;
import com.galnolix.app.jqsoftapp.entity.ResultEntity;
import com.galnolix.app.jqsoftapp.entity.RoomMemberEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.DisplayUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Form widgets, selected codes and loaded lists are all fields, so spinner listeners, the submit
 * button and the network callbacks share their state through this one instance.
 */
public class UpdateMemberActivity extends BaseActivity{
    private EditText et_name;
    private EditText et_Id;
    private EditText et_phone;
    private EditText et_gzdw;
    private EditText et_adress;
    private EditText et_height;
    private EditText et_profession;
    private Spinner sp_isDisability;
    private Spinner sp_isArmy;
    private Spinner sp_isDriving;
    private ImageView iv_date_start;
    private ImageView iv_customer_header;
    /**
     * Set to this activity in initView and used by adapters, dialogs and Glide created inside
     * anonymous listeners and callbacks, where this would refer to the anonymous class instead.
     */
    private Context context;
    //选择器
    private Spinner sp_type;
    private Spinner sp_relation;
    private Spinner sp_sex;
    private Spinner sp_nation;
    private Spinner sp_xl;
    private Spinner sp_politics_status;
    private TextView et_date;

    /**
     * Each holds the code of the chosen item as a string, such as "1", not the label shown; it
     * stays null until its spinner listener fires, and UpdateTzr sends it as it is.
     */
    private String sexs;
    private String relation;
    private String nation;
    private String Idtype;
    private String xl;
    private String politics_status;
    private String isDisability;
    private String isArmy;
    private String isDriver;
    /**
     * Name of the stored photo, taken from the loaded record in setView; it is sent back in the
     * imgUrl form field, while a newly picked photo travels separately in files.
     */
    private String imgUrl;
    /**
     * Both come from intent extras; customerId looks the record up and is submitted as id, while
     * roomId is only passed through to UpdateTzr.
     */
    private String roomId;
    private String customerId;
    /**
     * The label array and the code array are parallel by index: picking position 1 sets
     * isDisability to "1", and setView maps a label from the record back to its position.
     */
    private final String[] isDisabilit={"否","是"};
    private final String[] isDisabilites={"0","1"};
    /**
     * Shared by the army and driving spinners, where names[i] is shown and values[i] is sent:
     * position 0 sends "2", position 1 sends "1" and position 2 sends "0", so the two arrays must
     * keep the same order.
     */
    private final String[] names={"未知", "是", "否"};
    private final String[] values={"2", "1", "0"};

    /**
     * The lists the spinners were built from, kept so setView and selectByName can turn a label
     * from the record into a position; all but sexList are replaced when their word book request
     * succeeds and stay empty until then.
     */
    private List<WordBookEntity.DataEntity> sexList=new ArrayList<>();
    private List<WordBookEntity.DataEntity> RelationList=new ArrayList<>();
    private List<WordBookEntity.DataEntity> IDTypeList=new ArrayList<>();
    private List<WordBookEntity.DataEntity> XLList=new ArrayList<>();
    private List<WordBookEntity.DataEntity> NationList=new ArrayList<>();
    private List<WordBookEntity.DataEntity> StatusList=new ArrayList<>();
    //上传头像
    private int themeId;
    /**
     * Limits the picker to images; with maxSelectNum 1 and single selection mode, each pick
     * returns one item.
     */
    private final int chooseMode = PictureMimeType.ofImage();//图片
    /**
     * Passed back to the picker through selectionMedia, so the picker opens with the last chosen
     * photo already marked.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private final int maxSelectNum = 1;
    /**
     * Every file in this map is uploaded by UpdateTzr under its key; nothing in this class removes
     * entries, so each pick adds to what earlier picks put in.
     */
    private final Map<String, File> files = new HashMap<>();//文件集合
    private String compressPath;//压缩路径
    /**
     * Backing list of the relation spinner: GetWordBookRelation puts a placeholder with value -1
     * at index 0 and then the server entries after it.
     */
    private final List<WordBookEntity.DataEntity> dataEntityList=new ArrayList<>();
    /**
     * Set only after GetTzrInfo succeeds; the word book callbacks check it to select the record's
     * values once their own list exists.
     */
    private RoomMemberEntity memberEntity;
    DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_member;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Looks up the views, wires the photo, date, submit and back handlers, then starts the word
     * book requests before the record request; all network results arrive later in callbacks, so
     * the form fills in asynchronously.
     */
    @Override
    public void initView() {
        super.initView();
        // Picker theme used by both Album and Camera.
        themeId = R.style.picture_default_style;
        DisplayUtils.getInstance(this);
        context=this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        roomId=getIntent().getStringExtra("roomId");
        customerId=getIntent().getStringExtra("customerId");
        TextView tv_center= (TextView) getView(R.id.tv_center);
        LinearLayout layout_back= (LinearLayout) getView(R.id.layout_back);
        sp_type= (Spinner) getView(R.id.sp_type);
        sp_relation= (Spinner) getView(R.id.sp_relation);
        sp_xl= (Spinner) getView(R.id.sp_xl);
        et_name= (EditText) getView(R.id.et_name);
        sp_sex= (Spinner) getView(R.id.sp_sex);
        et_date= (TextView) getView(R.id.et_date);
        sp_nation= (Spinner) getView(R.id.sp_nation);
        et_adress= (EditText) getView(R.id.et_adress);
        et_Id= (EditText) getView(R.id.et_Id);
        et_phone= (EditText) getView(R.id.et_phone);
        et_gzdw= (EditText) getView(R.id.et_gzdw);
        Button btn_submit= (Button) getView(R.id.btn_add_submit);
        iv_date_start= (ImageView) getView(R.id.iv_date_start);
        sp_isDisability= (Spinner) getView(R.id.sp_isDisability);
        et_height= (EditText) getView(R.id.et_height);
        et_profession= (EditText) getView(R.id.et_profession);
        sp_politics_status= (Spinner) getView(R.id.sp_politics_status);
        sp_isArmy= (Spinner) getView(R.id.sp_isArmy);
        sp_isDriving= (Spinner) getView(R.id.sp_isDriving);
        iv_customer_header=(ImageView)getView(R.id.iv_customer_header);
        dialogUtils=new DialogUtils(this);
        // selectTime attaches the date dialog to this icon, so it is made visible here.
        iv_date_start.setVisibility(View.VISIBLE);
        tv_center.setText("修改同住人");
        applyPermission();

        // Both choices close the chooser and start the picker with request code CHOOSE_REQUEST, so
        // onActivityResult handles album and camera results the same way.
        iv_customer_header.setOnClickListener(view -> {
            PhotoDialog photoDialog = new PhotoDialog(context, R.style.dialog, "请选取照片方式", new PhotoDialog.OnCloseListener() {
                @Override
                public void onAlbumClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        Album();
                        dialog.dismiss();
                    }
                }

                @Override
                public void onCameraClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        Camera();
                        dialog.dismiss();
                    }
                }


            });
            photoDialog.show();
        });

        //选择器初始化
        selectTime();
        // setSpinner runs before GetTzrInfo, so the local sex list is ready when setView runs; the
        // word book lists may still be empty then and are matched later in their own callbacks.
        setSpinner();
        GetTzrInfo(customerId);
        btn_submit.setOnClickListener(v -> {
            // Name, birth date and address are required, and relation must be a real choice: null
            // means the relation list never loaded and "-1" is the placeholder. Each failed check
            // shows a toast and stops the submit.
            if (TextUtils.isEmpty(et_name.getText().toString())){
                showToast("请重新输入姓名!");
                return;
            }
            if (TextUtils.isEmpty(et_date.getText().toString())){
                showToast("请重新输入出生日期!");
                return;
            }
            // ID number, work unit, phone, height and profession may be left empty and are then
            // submitted as empty strings.
            if (TextUtils.isEmpty(et_Id.getText().toString())){
                et_Id.setText("");
            }
            if (TextUtils.isEmpty(et_adress.getText().toString())){
                showToast("请重新输入住址!");
                return;
            }
            if (relation == null || relation.equals("-1")){
                showToast("请选择家庭关系");
                return;
            }
            if (TextUtils.isEmpty(et_gzdw.getText().toString())){
                et_gzdw.setText("");
            }
            if (TextUtils.isEmpty(et_phone.getText().toString())){
                et_phone.setText("");
            }
            if (TextUtils.isEmpty(et_height.getText().toString())){
                et_height.setText("");
            }
            if (TextUtils.isEmpty(et_profession.getText().toString())){
                et_profession.setText("");
            }
            // Spinner codes are read from the fields at click time, so a code whose listener has
            // not fired yet is still null when it is passed on.
            UpdateTzr(customerId,roomId,et_name.getText().toString(),relation,nation,sexs,et_date.getText().toString(),Idtype,et_Id.getText().toString(),et_phone.getText().toString(),xl,et_gzdw.getText().toString(),
                    et_adress.getText().toString(),isDisability, et_height.getText().toString(),et_profession.getText().toString(),politics_status,isArmy,isDriver,imgUrl,files);

        });

        // Closes without calling setResult, so the starting activity gets the default canceled
        // result.
        layout_back.setOnClickListener(v -> {
            finish();
        });

    }

    /**
     * 设置数据
     * @param entity
     */
    private void setView(RoomMemberEntity entity) {
        // Fills each widget from the loaded record. Spinners backed by word books are matched by
        // label against lists that may still be empty; an empty list matches nothing, and the
        // list's callback then selects through selectByName. The loops do not stop at a match, so
        // when labels repeat the last one stays selected.
        imgUrl=entity.getData().getImgUrl();
        et_name.setText(entity.getData().getName());
        et_date.setText(entity.getData().getBirthday());
        for (int i = 0; i < NationList.size(); i++) {
            if (entity.getData().getNation().equals(NationList.get(i).getName())){
                sp_nation.setSelection(i);
            }
        }
        et_Id.setText(entity.getData().getPaperNo());
        for (int i = 0; i < IDTypeList.size(); i++) {
            if (entity.getData().getPaperType().equals(IDTypeList.get(i).getName())){
                sp_type.setSelection(i);
            }
        }

        // Plain text fields are set directly; only spinners need the label-to-position search.
        et_phone.setText(entity.getData().getMoblie());

        //家庭关系
        for (int i = 0; i < RelationList.size(); i++) {
            if (entity.getData().getRelation().equals(RelationList.get(i).getName())){
                sp_relation.setSelection(i);
            }
        }

        for (int i = 0; i < sexList.size(); i++) {//性别
            if (entity.getData().getSex().equals(sexList.get(i).getName())){
                sp_sex.setSelection(i);
            }
        }
        et_adress.setText(entity.getData().getAddress());//住址
        et_gzdw.setText(entity.getData().getWorkUnit());
        for (int i = 0; i < XLList.size(); i++) {
            if (entity.getData().getEducation().equals(XLList.get(i).getName())){
                sp_xl.setSelection(i);
            }
        }

        // Label to position: a record value of "是" selects position 1, and the listener then sets
        // isDisability to "1".
        for (int i = 0; i <isDisabilit.length ; i++) {
            if (entity.getData().getIsDisability().equals(isDisabilit[i])){
                sp_isDisability.setSelection(i);
            }
        }
        et_height.setText(entity.getData().getHeight());
        // One pass over names serves both spinners; a record value of "否" selects position 2,
        // whose listener then sends "0".
        for (int i = 0; i <names.length ; i++) {
            if (entity.getData().getIsArmy().equals(names[i])){//兵役
                sp_isArmy.setSelection(i);
            }
            if (entity.getData().getIsDriver().equals(names[i])){
                sp_isDriving.setSelection(i);//驾照
            }
        }
        et_profession.setText(entity.getData().getProfession());//职业

        for (int i = 0; i <StatusList.size() ; i++) {//政治面貌
            if (entity.getData().getPolStatus().equals(StatusList.get(i).getName())){
                sp_politics_status.setSelection(i);
            }
        }
        // The photo is loaded only when the record names one, from the server's /Upload/Images/
        // path joined with that name.
        if (!TextUtils.isEmpty(entity.getData().getImgUrl())){
            Glide.with(this).load(getUrl()+"/Upload/Images/"+
                    entity.getData().getImgUrl()).into(iv_customer_header);
        }
    }

    /**
     * Starts the five word book requests, which may return in any order, and builds the sex,
     * disability, army and driving spinners locally, so those four work even if every request
     * fails.
     */
    private void setSpinner(){
        setSex();
        GetWordBookRelation("家庭关系");
        GetWordBookIDType("证件类型");
        GetWordBookXL("学历");
        GetWordBookNation("民族");
        GetWordBookStatus("政治面貌");

        // The adapter shows the labels, and the listener turns the selected index into the code at
        // the same index of isDisabilites.
        ArrayAdapter mAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,isDisabilit);
        sp_isDisability.setAdapter(mAdapter);
        sp_isDisability.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                isDisability=isDisabilites[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // One adapter serves both spinners; each has its own listener, and both read the same
        // values array.
        ArrayAdapter arrayAdapter =new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,names);
        sp_isArmy.setAdapter(arrayAdapter);
        sp_isDriving.setAdapter(arrayAdapter);
        sp_isArmy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                isArmy=values[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sp_isDriving.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                isDriver=values[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 获取同住人的信息数据
     * @param customerId
     */
    private void GetTzrInfo(String customerId){
        // The progress dialog stays up until a response: an error replaces it with the message
        // from validateError, and a response closes it whether or not the server reports success.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl()+"/api/CustomerApp/GetTzrInfo")
                .addParam("customerId",customerId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // memberEntity is set before setView so that word book callbacks finishing
                        // later can still select; if the result is not successful the form stays
                        // empty and memberEntity stays null.
                        RoomMemberEntity entity= JSON.parseObject(response, RoomMemberEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            memberEntity=entity;
                            setView(entity);
                        }else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * The Calendar is created once, together with the listener, so the dialog always opens at the
     * date from when selectTime ran, not at the time of the click.
     */
    private void selectTime(){
        iv_date_start.setOnClickListener(new View.OnClickListener() {
            final Calendar c=Calendar.getInstance();
            @Override
            public void onClick(View view) {
                // The chosen date is written as year-month-day with no zero padding and with the
                // month exactly as the dialog passes it, so month 3 and day 7 give a text ending
                // in "-3-7".
                CustomeDateDialog dpd=
                        new CustomeDateDialog(context, 0, (datePicker, year, month, dayOfMonth) -> et_date.setText(year+"-"+month+"-"+dayOfMonth),
                                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), false);
                dpd.show();
            }
        });
    }

    /**
     * 性别
     */
    private void setSex(){
        // Builds a two-entry list in code instead of asking GetWordBook, with values 1 and 2, so
        // picking the second item sets sexs to "2".
        WordBookEntity wordBookEntity=new WordBookEntity();
        wordBookEntity.setSuccess(true);
        wordBookEntity.setMsg("");
        List<WordBookEntity.DataEntity> entityList=new ArrayList<>();
        WordBookEntity.DataEntity dataEntity=new WordBookEntity.DataEntity();
        dataEntity.setName("男");
        dataEntity.setValue(1);

        WordBookEntity.DataEntity dataEntity1=new WordBookEntity.DataEntity();
        dataEntity1.setValue(2);
        dataEntity1.setName("女");
        entityList.add(dataEntity);
        entityList.add(dataEntity1);
        wordBookEntity.setData(entityList);
        // Assigned synchronously, before GetTzrInfo is even sent, which is why setView can always
        // match the record's sex.
        sexList=wordBookEntity.getData();
        WordBookAdapter wba=new WordBookAdapter(context,wordBookEntity.getData());
        sp_sex.setAdapter(wba);
        sp_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sexs=wba.getItem(i).getValue()+"";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * 关系
     * @param type
     */
    private void GetWordBookRelation(String type){
        // The placeholder with value -1 goes into the list before the request, so it is always
        // position 0; picking it makes relation "-1", which the submit check rejects.
        WordBookEntity wordBookEntity=new WordBookEntity();
        wordBookEntity.setSuccess(true);
        wordBookEntity.setMsg("");
        WordBookEntity.DataEntity dataEntity=new WordBookEntity.DataEntity();
        dataEntity.setName("请选择");
        dataEntity.setValue(-1);
        dataEntityList.add(0,dataEntity);
        wordBookEntity.setData(dataEntityList);

        OkHttpUtils.get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",type)
                .build().execute(new StringCallback() {
            // A failed request leaves the relation spinner without an adapter, so relation stays
            // null and the submit check blocks the save.
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity entity= JSON.parseObject(response, WordBookEntity.class);
                if (entity.isSuccess()){
                    // Server entries go in at i+1, which keeps the placeholder first and the
                    // server order after it: a reply [A, B] gives [placeholder, A, B].
                    int i=0;
                    while (i<entity.getData().size()){
                        dataEntityList.add(i+1,entity.getData().get(i) );
                        i++;
                    }
                    RelationList=dataEntityList;
                    WordBookAdapter wba=new WordBookAdapter(context,dataEntityList);
                    if (type.equals("家庭关系")){
                        sp_relation.setAdapter(wba);
                        sp_relation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // The value comes from the adapter item, so the placeholder yields
                                // "-1" and each server entry yields its own value.
                                relation=wba.getItem(i).getValue()+"";
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        // Handles a record that arrived before this list: setView found nothing to
                        // match then, so the record's relation label is selected now.
                        if (memberEntity != null) selectByName(sp_relation, RelationList, memberEntity.getData().getRelation());
                    }
                }
            }
        });
    }

    /**
     * 证件类型
     * @param type
     */
    private void GetWordBookIDType(String type){
        // Unlike the relation list, this one has no placeholder, so position 0 is a real type. The
        // flow is the pattern the other word book loaders repeat: store the list, build the
        // adapter, map the selected position to its value, then select from memberEntity if the
        // record is already there.
        OkHttpUtils.get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",type)
                .build().execute(new StringCallback() {
            // On failure the spinner gets no adapter and Idtype stays null, and that null is what
            // the submit passes on.
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity entity= JSON.parseObject(response, WordBookEntity.class);
                if (entity.isSuccess()){
                    IDTypeList=entity.getData();
                    WordBookAdapter wba=new WordBookAdapter(context,entity.getData());
                    if (type.equals("证件类型")){
                        sp_type.setAdapter(wba);
                        sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                Idtype=wba.getItem(i).getValue()+"";
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        if (memberEntity != null) selectByName(sp_type, IDTypeList, memberEntity.getData().getPaperType());
                    }
                }
            }
        });
    }

    /**
     * 学历
     * @param type
     */
    private void GetWordBookXL(String type){
        // Same flow as GetWordBookIDType, for the "学历" type; the selected value goes to xl and the
        // record's education label is matched against XLList.
        OkHttpUtils.get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity entity= JSON.parseObject(response, WordBookEntity.class);
                if (entity.isSuccess()){
                    XLList=entity.getData();
                    WordBookAdapter wba=new WordBookAdapter(context,entity.getData());
                    if (type.equals("学历")){
                        sp_xl.setAdapter(wba);
                        sp_xl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                xl=wba.getItem(i).getValue()+"";
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        if (memberEntity != null) selectByName(sp_xl, XLList, memberEntity.getData().getEducation());
                    }
                }
            }
        });
    }

    /**
     * 民族
     * @param type
     */
    private void GetWordBookNation(String type){
        // Same flow as GetWordBookIDType, for the "民族" type; the selected value goes to nation.
        OkHttpUtils.get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity entity= JSON.parseObject(response, WordBookEntity.class);
                if (entity.isSuccess()){
                    NationList=entity.getData();
                    WordBookAdapter wba=new WordBookAdapter(context,entity.getData());
                    if (type.equals("民族")){
                        sp_nation.setAdapter(wba);
                        sp_nation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                nation=wba.getItem(i).getValue()+"";
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        if (memberEntity != null) selectByName(sp_nation, NationList, memberEntity.getData().getNation());
                    }
                }
            }
        });
    }

    /**
     * 政治面貌
     * @param type
     */
    private void GetWordBookStatus(String type){
        // Same flow as GetWordBookIDType, for the "政治面貌" type; the selected value goes to
        // politics_status.
        OkHttpUtils.get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity entity= JSON.parseObject(response, WordBookEntity.class);
                if (entity.isSuccess()){
                    StatusList=entity.getData();
                    WordBookAdapter wba=new WordBookAdapter(context,entity.getData());
                    if (type.equals("政治面貌")){
                        sp_politics_status.setAdapter(wba);
                        sp_politics_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                politics_status=wba.getItem(i).getValue()+"";
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        if (memberEntity != null) selectByName(sp_politics_status, StatusList, memberEntity.getData().getPolStatus());
                    }
                }
            }
        });
    }


    /**
     * Selects the position whose label equals name, so name must not be null because equals is
     * called on it. No match leaves the current selection as it is, and with repeated labels the
     * last match wins.
     */
    private void selectByName(Spinner sp, List<WordBookEntity.DataEntity> list, Object name){
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(list.get(i).getName())){
                sp.setSelection(i);
            }
        }
    }

    /**
     * 相册选择
     */
    final void Album(){
        // Opens the gallery for a single image under CHOOSE_REQUEST; compression is on, and
        // refreshAdapter falls back to the original path for any item that was not compressed.
        PictureSelector.create(UpdateMemberActivity.this).openGallery(chooseMode).theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量 默认90 int
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 拍摄
     */
    final void Camera(){
        // Uses the same request code and much the same options as Album but opens the camera, so
        // both results go through the same branch of onActivityResult.
        PictureSelector.create(UpdateMemberActivity.this).openCamera(chooseMode).theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量 默认90 int
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Adds each picked item to files, which UpdateTzr uploads. If an item is not compressed,
     * its original path is used.
     */
    private void refreshAdapter(List<LocalMedia> list) {
        // The key is the current millisecond count followed by the index, so a count of 500 and
        // index 0 give "5000"; with one item per pick, a key only repeats if two picks land in the
        // same millisecond.
        for (int i = 0; i < list.size(); i++) {
            LocalMedia media = list.get(i);
            if (media.isCompressed()) {
                // 压缩/修改图片路径
                compressPath = media.getCompressPath();
            } else {
                compressPath = media.getPath();
            }
            File file = new File(compressPath);
            String time=System.currentTimeMillis()+"";
            files.put(time+i, file);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful CHOOSE_REQUEST; a canceled picker leaves the photo, selectList
        // and files as they were.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first item is previewed, which fits the single-selection picker; the
                // preview uses the compressed path, while refreshAdapter chooses for each item
                // which path is uploaded.
                String compressPath = selectList.get(0).getCompressPath();

                RequestOptions mOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context).load(compressPath).apply(mOptions).into(iv_customer_header);
                // Runs after the preview is set, adding the picked file to files so the next
                // submit uploads it.
                refreshAdapter(selectList);
            }
        }
    }

    /**
     * Builds and submits the form on a new thread, off the main thread. Each entry in files goes
     * as a file field keyed by its map key, and each other argument goes as a text field named
     * after the server parameter.
     */
    private void UpdateTzr(String id, String roomId, String name, String relation, String nation,
                           String sex, String birthday, String paperType, String paperNo, String moblie,
                           String education, String workUnit, String address, String isDisability,
                           String height, String profession, String polStatus, String isArmy, String isDriver, String imgUrl, Map<String, File> files){
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            // 初始化表单并添加action等
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            multipartForm.setAction(getUrl()+"/api/CustomerApp/UpdateTzr");
            multipartForm.setMethod("POST");
            //files集合中的file文件（key-value）作为文件上传
            multipartForm.setFileField(files);
            multipartForm.addNormalField("id", id);
            multipartForm.addNormalField("roomId", roomId);
            multipartForm.addNormalField("name", name);
            multipartForm.addNormalField("relation", relation);
            multipartForm.addNormalField("nation", nation);
            multipartForm.addNormalField("sex", sex);
            multipartForm.addNormalField("birthday", birthday);
            multipartForm.addNormalField("paperType", paperType);
            multipartForm.addNormalField("paperNo", paperNo);
            multipartForm.addNormalField("moblie", moblie);
            multipartForm.addNormalField("education", education);
            multipartForm.addNormalField("workUnit", workUnit);
            multipartForm.addNormalField("address", address);
            multipartForm.addNormalField("isDisability", isDisability);
            multipartForm.addNormalField("height", height);
            multipartForm.addNormalField("profession", profession);
            multipartForm.addNormalField("polStatus", polStatus);
            multipartForm.addNormalField("isArmy", isArmy);
            multipartForm.addNormalField("isDriver", isDriver);
            multipartForm.addNormalField("imgUrl", imgUrl);


            // 提交表单
            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String Callback) {
                    ResultEntity result= JSON.parseObject(Callback, ResultEntity.class);
                    if (result.isSuccess()){
                        dialogUtils.dismiss();
                        // arg1 121 is the tag handleMessage checks, and obj carries
                        // result.getData(), whose toString becomes the dialog text.
                        Message message=new Message();
                        message.arg1=121;
                        message.obj=result.getData();
                        handler.sendMessage(message);
                    }else {
                        dialogUtils.dismiss();
                    }
                }

                @Override
                public void OnFail(String errorMsg) {
                    dialogUtils.showError(errorMsg);
                }
            });
        }).start();
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it; this
     * field is created with the activity on the main thread, so handleMessage can update the UI.
     */
    final
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the 121 tag is handled. Confirming the dialog returns RESULT_OK with an empty
            // intent and closes the screen; any other answer leaves the form open.
            if (msg.arg1==121){
                CustomeDialog dialog=new CustomeDialog(context, msg.obj.toString(), isOk -> {
                    if (isOk){
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                });
                dialog.setTitle("提示").show();
            }
        }
    };
}
