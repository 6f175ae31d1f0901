/*
 * Collects a co-resident's details for a room and posts them, with any picked head photo, as a
 * multipart form. initView reads prefilled identity values from the launching intent, fills the
 * text fields, and fires five word-book GET requests; each successful response installs a spinner
 * adapter whose selection writes that item's value into a string field. Fixed spinners for
 * disability, army and driver map positions to codes in the same way. A gallery or camera pick
 * returns to onActivityResult, which shows the image and adds its file to files. Submit checks the
 * required fields, then AddTZR shows progress and starts a thread that runs uploadMember.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.galnolix.app.jqsoftapp.customeView.CircleImageView;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.PhotoDialog;
import com.galnolix.app.jqsoftapp.entity.ResultEntity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Extends BaseActivity, from which getUrl, showToast and applyPermission are used. The fields
 * below are the state that spinner listeners and picker callbacks write and that the submit
 * handler reads.
 */
public class AddRoomMemberActivity extends BaseActivity {

    /**
     * Created in initView. Used by AddTZR for the progress dialog and by the upload callbacks to
     * dismiss it or show a warning or error.
     */
    DialogUtils dialogUtils;
    private EditText etName, etSex,etDate,etId,etPhone,etHeight,etGzdw,etAdress;
    private Spinner spRelation,spNation,spXl,spPoliticsStatus,spType;
    private EditText etProfession;
    private CircleImageView ivCustomerHeader;
    private Context context;
    /**
     * Labels shown by the disability spinner. isDisabilites holds the code at the same index, so
     * selecting position 1 sets isDisability to "1".
     */
    private String[] isDisabilit = {"否","是"};
    private String[] isDisabilites = {"0","1"};
    /**
     * Stays null until the disability spinner reports a selection. It is sent as the isDisability
     * form field.
     */
    private String isDisability;
    private String compressPath;
    /**
     * Shared by the army and driver spinners. values gives the code at the same index, so position
     * 0 yields "2" and position 2 yields "0".
     */
    private String[] names = new String[]{"未知", "是", "否"};
    private String[] values = new String[]{"2", "1", "0"};
    /**
     * Codes collected for submission, each starting empty. sex and ID are first taken from the
     * intent and then overwritten from their fields on submit. relation, nation, Idtype, xl and
     * politics_status are set only by spinner listeners that exist after their word-book request
     * succeeds.
     */
    private String sex="",sexs="",nation="",ID="",isArmy="",isDriver="",politics_status="",Idtype="",relation="",xl="",roomId="";
    private int themeId;
    /**
     * Caps the picker at one image. Album and Camera both pass it, together with minSelectNum 1
     * and single selection mode.
     */
    private final int maxSelectNum = 1;
    private final int chooseMode = PictureMimeType.ofImage(); //仅显示图片
    /**
     * Holds the picker's last result. It is passed back to the picker as the pre-selection,
     * replaced in onActivityResult, and cleared after a confirmed successful upload.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    /**
     * File parts for the upload, keyed by generated names. refreshAdapter fills it, and it is
     * handed unchanged to the form as its file fields.
     */
    private final Map<String, File> files = new HashMap<>();
    /**
     * Relation options. GetWordBookRelation puts a placeholder at index 0, and the server's
     * entries follow it.
     */
    private List<WordBookEntity.DataEntity> dataEntityList = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        // The picker theme passed to both Album and Camera.
        themeId = R.style.picture_default_style;
        DisplayUtils.getInstance(this);
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)//顶部颜色
                .fitsSystemWindows(true).init();
        // The launching intent supplies the values shown below. A missing extra comes back null,
        // and setText then shows an empty field that the user can fill in by hand.
        String address = getIntent().getStringExtra("address");
        String name = getIntent().getStringExtra("name");
        sex = getIntent().getStringExtra("sex");
        String date = getIntent().getStringExtra("date");
        ID = getIntent().getStringExtra("ID");
        // roomId is never shown on screen. It is only forwarded as the roomId form field on
        // submit.
        roomId = getIntent().getStringExtra("roomId");
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        ivCustomerHeader = (CircleImageView) findViewById(R.id.iv_customer_header);
        etName = (EditText) findViewById(R.id.et_name);
        etSex = (EditText) findViewById(R.id.et_sex);
        spNation = (Spinner) findViewById(R.id.sp_nation);
        etDate = (EditText) findViewById(R.id.et_date);
        Spinner spIsArmy = (Spinner)findViewById(R.id.sp_isArmy);
        etAdress = (EditText) findViewById(R.id.et_adress);
        spType = (Spinner) findViewById(R.id.sp_type);
        etId = (EditText) findViewById(R.id.et_Id);
        spPoliticsStatus = (Spinner) findViewById(R.id.sp_politics_status);
        etPhone = (EditText) findViewById(R.id.et_phone);
        spRelation = (Spinner) findViewById(R.id.sp_relation);
        etGzdw = (EditText) findViewById(R.id.et_gzdw);
        Spinner spIsDisability = (Spinner)findViewById(R.id.sp_isDisability);
        etHeight = (EditText) findViewById(R.id.et_height);
        spXl = (Spinner) findViewById(R.id.sp_xl);
        etProfession = (EditText) findViewById(R.id.et_profession);
        Spinner spIsDriving = (Spinner)findViewById(R.id.sp_isDriving);
        Button btnSubmit = (Button) findViewById(R.id.btn_add_submit);
        dialogUtils = new DialogUtils(context);

        tvCenter.setText("添加同住人");
        applyPermission();
        // The date extra is expected as a compact year-month-day string of at least eight characters. For
        // example, "19900105" becomes "1990-01-05". A null or shorter value is shown as it is, so
        // the date can be entered manually.
        String tempDate = (date != null && date.length() >= 8) ? date.substring(0, 4) + "-" +  date.substring(4, 6) + "-" +  date.substring(6, 8) : date;

        // Tapping the avatar offers album or camera. Each branch starts a picker whose result
        // lands in onActivityResult, then dismisses the chooser only when confirm is true.
        ivCustomerHeader.setOnClickListener(v -> {
            PhotoDialog photoDialog = new PhotoDialog(context, R.style.dialog, "请选取照片方式", new PhotoDialog.OnCloseListener() {
                @Override
                public void onAlbumClick(Dialog dialog, boolean confirm) {
                    if (confirm){
                        Album();
                        dialog.dismiss();
                    }
                }

                @Override
                public void onCameraClick(Dialog dialog, boolean confirm) {
                    if(confirm){
                        Camera();
                        dialog.dismiss();
                    }
                }
            });
            photoDialog.show();
        });
        etAdress.setText(address);
        etSex.setText(sex);
        etDate.setText(tempDate);
        etId.setText(ID);
        etName.setText(name);

        // These requests are asynchronous and independent, so their spinners fill in whatever
        // order the responses arrive. Until then, each matching code field keeps its empty start
        // value.
        GetWordBookRelation();

        GetWordBookIDType();

        GetWordBookXL();

        GetWordBookNation();

        GetWordBookStatus();

        // Uses the fixed label array. The listener translates a position to the code at the same
        // index in isDisabilites.
        ArrayAdapter<String> Disability = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, isDisabilit);
        spIsDisability.setAdapter(Disability);
        spIsDisability.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                isDisability = isDisabilites[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // One adapter instance backs both spinners. Neither changes its contents, and each has its
        // own listener writing its own field.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, names);
        spIsArmy.setAdapter(arrayAdapter);
        spIsDriving.setAdapter(arrayAdapter);

        spIsArmy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                isArmy = values[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spIsDriving.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                isDriver = values[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnSubmit.setOnClickListener(v -> {
           // The checks run in order, so the first empty field among name, sex, birth date, ID
           // number and address decides which toast appears and stops the submit.
           if(TextUtils.isEmpty(etName.getText().toString())){
               showToast("姓名未扫描到，请重新扫描或者手动输入!");
               return;
           }
            if(TextUtils.isEmpty(etSex.getText().toString())){
                showToast("性别未扫描到，请重新扫描或者手动输入!");
                return;
            }
            if(TextUtils.isEmpty(etDate.getText().toString())){
                showToast("出生日期未扫描到，请重新扫描或者手动输入!");
                return;
            }
            if(TextUtils.isEmpty(etId.getText().toString())){
                showToast("身份证号未扫描到，请重新扫描或者手动输入!");
                return;
            }
            if(TextUtils.isEmpty(etAdress.getText().toString())){
                showToast("住址未扫描到，请重新扫描或者手动输入!");
                return;
            }

            // The relation placeholder has the value -1. Leaving the relation spinner on its first
            // entry therefore blocks the submit here.
            if(relation.equals("-1")){
                showToast("请选择家庭关系");
                return;
            }

            // This code comes from etSex's text at click time, so editing the field changes
            // it. "男" maps to "1" and "女" to "2". Any other value leaves sexs as it
            // was, which is initially empty.
            sex = etSex.getText().toString();
            if(sex.equals("男")){
                sexs = "1";
            }else if(sex.equals("女")){
                sexs = "2";
            }
            // ID is also read from etId's text. The other text fields are read from
            // their views at click time. files is passed as the same map this activity keeps
            // filling.
            ID = etId.getText().toString();
            // Phone, work unit, height and profession have no checks and are sent exactly as
            // typed, empty or not.
            AddTZR(roomId,etName.getText().toString(),relation,nation,sexs,etDate.getText().toString(),Idtype,ID,etPhone.getText().toString(),xl,etGzdw.getText().toString(),etAdress.getText().toString(),isDisability,etHeight.getText().toString(),etProfession.getText().toString(),politics_status,isArmy,isDriver,files);
        });

        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * Unlike the other word-book loaders, this one keeps a placeholder first entry so the user
     * must pick a relation explicitly. The placeholder is added to dataEntityList synchronously,
     * before the request is sent. Server entries are then inserted at i + 1, which appends them in
     * order after it. For example, three returned relations give a four-item list, and selecting
     * index 2 sets relation to the second server entry's value.
     */
    private void GetWordBookRelation(){
        WordBookEntity e = new WordBookEntity();
        e.setSuccess(true);
        e.setMsg("");
        WordBookEntity.DataEntity de = new WordBookEntity.DataEntity();
        de.setName("请选择");
        de.setValue(-1);
        dataEntityList.add(0,de);
        e.setData(dataEntityList);
        // The empty onError means a failed request leaves spRelation without an adapter, so no
        // relation can be chosen.
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetWordBook").addParam("type", "家庭关系").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                // Only a response whose success flag is true installs the adapter. Otherwise the
                // spinner stays as it was.
                if(entity.isSuccess()){
                    for(int i = 0;i< entity.getData().size();i++){
                        dataEntityList.add(i + 1, entity.getData().get(i));
                    }
                    final WordBookAdapter adapter = new WordBookAdapter(context,dataEntityList);
                    spRelation.setAdapter(adapter);
                    spRelation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Concatenating with an empty string turns the value into text, so the
                            // placeholder's -1 becomes "-1", which is the string the submit check
                            // compares against.
                            relation = adapter.getItem(i).getValue()+"";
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
     * Loads document types into spType. The selected item's value becomes Idtype, which is sent as
     * paperType. Server entries are used as returned, with no placeholder in front.
     */
    private void GetWordBookIDType(){
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetWordBook").addParam("type", "证件类型").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                if(entity.isSuccess()){
                    final WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                    spType.setAdapter(adapter);
                    spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // This is the only place Idtype is set, so it stays empty until this
                            // adapter exists and reports a selection.
                            Idtype = adapter.getItem(i).getValue()+"";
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
     * Loads education levels into spXl. The selected value becomes xl, which is sent as education.
     * The list is the server's data without a placeholder.
     */
    private void GetWordBookXL(){
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetWordBook").addParam("type", "学历").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                if(entity.isSuccess()){
                    final WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                    spXl.setAdapter(adapter);
                    spXl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            xl = adapter.getItem(i).getValue()+"";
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
     * Loads ethnic groups into spNation. The selected value becomes nation, which is sent under
     * the nation field.
     */
    private void GetWordBookNation(){
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetWordBook").addParam("type", "民族").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                if(entity.isSuccess()){
                    final WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                    spNation.setAdapter(adapter);
                    spNation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            nation = adapter.getItem(i).getValue()+"";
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
     * Loads political status entries into spPoliticsStatus. The selected value becomes
     * politics_status, which is sent as polStatus.
     */
    private void GetWordBookStatus(){
        OkHttpUtils.get().url(getUrl() + "/api/CustomerApp/GetWordBook").addParam("type", "政治面貌").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                if(entity.isSuccess()){
                    final WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                    spPoliticsStatus.setAdapter(adapter);
                    spPoliticsStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            politics_status = adapter.getItem(i).getValue()+"";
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
     * Opens the gallery for one image, pre-selecting the current selectList. The result comes back
     * to onActivityResult under CHOOSE_REQUEST.
     */
    final void Album(){
        PictureSelector.create(AddRoomMemberActivity.this)
                .openGallery(chooseMode)
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .imageFormat(".png")
                .enableCrop(false) // 是否裁剪
                .compress(true) // 是否压缩
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)
                .selectionMedia(selectList)
                .previewEggs(true)//是否预览图片时 显示下方列表图片
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Opens the camera directly instead of the gallery, with the same single-image and compression
     * settings. The captured image returns under the same request code, so onActivityResult treats
     * both sources alike.
     */
    final void Camera(){
        PictureSelector.create(AddRoomMemberActivity.this)
                .openCamera(chooseMode)
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .enableCrop(false) // 是否裁剪
                .compress(true) // 是否压缩
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)
                .selectionMedia(selectList)
                .previewEggs(false)//是否预览图片时 显示下方列表图片
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Adds one map entry per picked item. Compressed items set compressPath to their compressed
     * path and others to their original path. Keys join the current millisecond time
     * and the index j, so items from one pick get distinct keys. Entries are never removed, so
     * every image picked on this screen is sent on submit.
     */
    private void refreshAdapter(List<LocalMedia> list) {
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).isCompressed()) {
                compressPath = list.get(j).getCompressPath();
            } else {
                compressPath = list.get(j).getPath();
            }
            File file = new File(compressPath);
            // The key is the time string followed by j. For example, a time string of "1000" and
            // index 0 give the key "10000".
            String timeStamp = System.currentTimeMillis() + "";
            files.put(timeStamp+j, file);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // CHOOSE_REQUEST is passed to forResult in both Album and Camera. All three must
            // match.
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                if (resultCode == RESULT_OK) {
                    // The new result replaces selectList, so the next picker opens with this image
                    // pre-selected.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The avatar loads the first item's compressed path, showing the default head
                    // drawable as a placeholder while Glide fetches it.
                    String path  = selectList.get(0).getCompressPath();
                    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.icon_head_default).diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(context).load(path).apply(options).into(ivCustomerHeader);
                    // Runs after the image is displayed and adds the files to files. Files from
                    // earlier picks remain in the map.
                    refreshAdapter(selectList);
                }
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        // The layout that must contain every view id looked up in initView.
        return R.layout.activity_add_member;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Shows the progress dialog on the calling thread, then runs uploadMember on a new thread, so
     * the form submission happens away from the thread that handled the click. The argument order
     * differs between the two methods: the file map moves from last to first.
     */
    private void AddTZR(String roomId,String name, String relation,String nation,String sex,String birthDate,String IdType,String ID,String phone,String xl,String Unit,String address,String disability,String height,String profession,String status,String isArmy,String isDriving,Map<String,File> map){
        dialogUtils.showProgressDialog();
        new Thread(() -> uploadMember(map,roomId,name,relation,nation,sex,birthDate,IdType,ID,phone,xl,Unit,address,disability,height,profession,status,isArmy,isDriving)).start();
    }

    /**
     * Builds a POST multipart form for the AddTzr endpoint. map supplies the file parts, and each
     * string argument becomes one named text field. The field names are what the server receives,
     * so renaming any of them, such as moblie or paperNo, changes the request.
     */
    public void uploadMember(Map<String,File> map, String roomId, String name, String relation,String nation,String sex,String birthDate,String IdType,String ID,String phone,String xl,String Unit,String address,String disability,String height,String profession,String status,String isArmy,String isDriving) {
        HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
        form.setAction(getUrl() +"/api/CustomerApp/AddTzr");
        form.setMethod("POST");
        form.setFileField(map);
        form.addNormalField("roomId",roomId);
        form.addNormalField("name",name);
        form.addNormalField("relation",relation);
        form.addNormalField("nation",nation);
        form.addNormalField("sex",sex);
        form.addNormalField("birthday",birthDate);
        form.addNormalField("paperType",IdType);
        form.addNormalField("paperNo",ID);
        form.addNormalField("moblie",phone);
        form.addNormalField("education",xl);
        form.addNormalField("workUnit",Unit);
        form.addNormalField("address",address);
        form.addNormalField("isDisability",disability);
        form.addNormalField("height",height);
        form.addNormalField("profession",profession);
        form.addNormalField("polStatus",status);
        form.addNormalField("isArmy",isArmy);
        form.addNormalField("isDriver",isDriving);
        HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
            @Override
            public void OnSuccess(String result) {
                ResultEntity entity = JSON.parseObject(result, ResultEntity.class);
                // Only a response with the success flag set closes the progress dialog and shows
                // the server's data text in a confirmation dialog. A false flag shows the warning
                // dialog instead.
                if (entity.isSuccess()){
                    dialogUtils.dismiss();
                    CustomeDialog dialog = new CustomeDialog(AddRoomMemberActivity.this, entity.getData(), confirm -> {
                        if (confirm) {
                            selectList.clear();
                            // Result code 111 with an empty Intent is what the caller receives
                            // after a confirmed successful add. Clearing selectList first drops
                            // the pre-selection.
                            setResult(111,new Intent());
                            finish();
                        }
                    }).setTitle("提示");
                    dialog.show();
                }else{
                    dialogUtils.showWarning();
                }
            }

            @Override
            public void OnFail(String error) {
                // A transport-level failure passes the error text straight to the error dialog. No
                // state is reset, so the user can submit again.
                dialogUtils.showError(error);
            }
        });
    }
}
