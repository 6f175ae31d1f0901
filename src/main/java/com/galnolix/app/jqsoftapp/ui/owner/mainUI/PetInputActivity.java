/*
 * Adds a pet record: the screen gathers a name, two dates, a remark, two yes/no answers, three
 * server-supplied choices and an optional photo, then posts them all as one multipart form.
 * initView binds the views and starts three GET requests whose responses fill the kind, colour and
 * breed spinners. It also wires the date pickers and the photo picker. Selection listeners store
 * the chosen codes in fields, and onActivityResult turns a picked image into the files map. On
 * submit three text fields are checked, AddPet uploads on a worker thread, and the handler shows
 * the server's reply on the main thread and finishes with result 122.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Dialog;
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
import com.galnolix.app.jqsoftapp.customeView.CircleImageView;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.PhotoDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.DisplayUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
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
 * Most form state lives in fields that different callbacks write at different times: spinner
 * listeners set kind, color, breed, isVaccine and isRecord, the date dialogs fill the two date
 * views, and onActivityResult fills selectList and files. The submit click only reads them.
 */
public class PetInputActivity extends BaseActivity {
    private TextView tv_title;
    private LinearLayout layout_back;
    private CircleImageView iv_pet_header;
    private Button btn_add_submit;
    private EditText et_name;
    private EditText et_remark;
    private TextView et_brithday_date;
    private TextView et_move_date;
    private ImageView iv_brithday_date;
    private ImageView iv_move_date;
    private Spinner sp_vaccine;
    private Spinner sp_record;
    private Spinner sp_kind;
    private Spinner sp_color;
    private Spinner sp_breed;
    /**
     * Each of these holds a code, not a label: kind, color and breed take the dictionary item's
     * getValue() as text. isVaccine and isRecord take "1" or "0". All stay null until their
     * spinner reports a selection.
     */
    private String kind;
    private String color;
    private String breed;
    private String isVaccine;
    private String isRecord;
    /**
     * The label arrays and code arrays are matched by index, so the spinner position picks the
     * code: position 0 gives "1" and position 1 gives "0". Both arrays must keep the same length
     * and order.
     */
    private final String[] vaccines = {"是", "否",};
    private final String[] isvaccines = {"1", "0"};
    private final String[] records = {"是", "否",};
    private final String[] isrecords = {"1", "0"};
    private String roomId;
    private String yzId;
    private SPUtil spUtil;
    private String userId;
    private int themeId;
    /**
     * Both pickers are opened in image-only mode with this value.
     */
    private final int chooseMode = PictureMimeType.ofImage();

    private final int maxSelectNum = 1;
    /**
     * Passed back into the picker through selectionMedia, so the picker opens with the previous
     * pick already marked.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upload files keyed by a generated name; rebuilt by refreshAdapter on every pick and passed
     * unchanged to AddPet. An empty map means the pet is sent without a photo.
     */
    private final Map<String, File> files = new HashMap<>();
    /**
     * Scratch value used only inside refreshAdapter's loop; it holds the path of the last item
     * handled.
     */
    private String compressPath;
    DialogUtils dialogUtils;
    /**
     * Compressed path of the first picked item, used only for the header preview.
     */
    private String path;

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates it. That thread is the activity's main thread, so messages sent from AddPet's worker
     * thread run here on the UI thread, where dialogs may be shown.
     */
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The switch is on arg1, not what; 121 is the only code handled, and it is the value
            // AddPet sets on success. Any other code is ignored.
            switch (msg.arg1) {
                //添加宠物提醒
                case 121: {
                    // msg.obj is the data field of the server's reply, shown as the dialog text.
                    new CustomeDialog(PetInputActivity.this, msg.obj.toString(), new CustomeDialog.OnChooseCallBack() {
                        @Override
                        public void OnChoose(boolean isEnsure) {
                            if (isEnsure) {
                                // Only the confirm button closes the screen. It returns result
                                // code 122 with an empty intent to whoever started this activity
                                // for a result; dismissing the dialog leaves the form open.
                                setResult(122, new Intent());
                                finish();

                            }
                        }
                    }).setTitle("提示").show();
                    break;
                }
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_input_pet;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        // Picker style applied by both Album and Camera through theme().
        themeId = R.style.picture_default_style;
        DisplayUtils.getInstance(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // roomId and yzId arrive only through the launching intent and are forwarded unchanged to
        // AddPet, yzId as customerId. A missing extra gives null here.
        roomId = getIntent().getStringExtra("roomId");
        yzId = getIntent().getStringExtra("yzId");
        tv_title = (TextView) getView(R.id.tv_center);
        layout_back = (LinearLayout) getView(R.id.layout_back);
        iv_pet_header = (CircleImageView) getView(R.id.iv_pet_header);
        et_name = (EditText) getView(R.id.et_name);
        sp_kind = (Spinner) getView(R.id.sp_kind);
        sp_color = (Spinner) getView(R.id.sp_color);
        sp_breed = (Spinner) getView(R.id.sp_breed);
        sp_vaccine = (Spinner) getView(R.id.sp_vaccine);
        sp_record = (Spinner) getView(R.id.sp_record);
        et_brithday_date = (TextView) getView(R.id.et_brithday_date);
        iv_brithday_date = (ImageView) getView(R.id.iv_brithday_date);
        et_move_date = (TextView) getView(R.id.et_move_date);
        iv_move_date = (ImageView) getView(R.id.iv_move_date);
        et_remark = (EditText) getView(R.id.et_remark);
        btn_add_submit = (Button) getView(R.id.btn_add_submit);
        tv_title.setText("添加宠物");
        applyPermission();
        dialogUtils = new DialogUtils(this);
        spUtil = new SPUtil(this);
        userId = spUtil.getString("userId", "");//登录者id

        // The back button just finishes; nothing is saved and no result is set.
        layout_back.setOnClickListener(v -> {
            finish();
        });

        // Both choices open PictureSelector for a single image. The result arrives in
        // onActivityResult with CHOOSE_REQUEST.
        iv_pet_header.setOnClickListener(v -> {
            // The dialog only triggers the picker; the chosen image comes back later in
            // onActivityResult, not in this callback.
            new PhotoDialog(PetInputActivity.this, R.style.dialog, "请选取照片方式", new PhotoDialog.OnCloseListener() {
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
            }).show();
        });

        //动物类别
        GetWordBookKind("动物种类");
        // The three dictionary requests are asynchronous and independent, so their spinners may
        // fill in any order. Until a spinner fills and reports a selection, its field stays null
        // and a submit sends that null.
        GetWordBookColor("颜色");
        GetWordBookBreed("动物品种");

        //疫苗
        ArrayAdapter<String> adapterVaccine = new ArrayAdapter<>(PetInputActivity.this, android.R.layout.simple_dropdown_item_1line, vaccines);
        // A Spinner normally reports its first item once laid out with an adapter, so isVaccine
        // usually starts as "1" without user action.
        sp_vaccine.setAdapter(adapterVaccine);
        sp_vaccine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes isvaccines directly, which works because both arrays share the
                // spinner's item order.
                isVaccine = isvaccines[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //是否登记
        ArrayAdapter<String> adapterRecord = new ArrayAdapter<>(PetInputActivity.this, android.R.layout.simple_dropdown_item_1line, records);
        // Same pattern as the vaccine spinner: position 0 sets isRecord to "1" and position 1 sets
        // "0".
        sp_record.setAdapter(adapterRecord);
        sp_record.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                isRecord = isrecords[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //选取日期
        selectTime();

        // Validation runs in order and stops at the first empty field: name, then birthday, then
        // move-in date. The remark, photo and spinner codes are not checked, so they may be empty
        // or null when sent.
        btn_add_submit.setOnClickListener(v -> {
            if(TextUtils.isEmpty(et_name.getText().toString())){
                showToast("请输入宠物昵称");
                return;
            }
            if(TextUtils.isEmpty(et_brithday_date.getText().toString())){
                showToast("请选择宠物出生时间");
                return;
            }
            if(TextUtils.isEmpty(et_move_date.getText().toString())){
                showToast("请选择宠物迁入时间");
                return;
            }
            // Arguments are positional and must follow AddPet's parameter order: birthday, room,
            // name, kind, customer, description, in-date, record, vaccine, colour, breed, files.
            AddPet(et_brithday_date.getText().toString(), roomId, et_name.getText().toString(),
                    kind, yzId, et_remark.getText().toString(), et_move_date.getText().toString(),
                    isRecord, isVaccine, color, breed, files);
        });
    }

    // 建立一个时间选取栏，显示日期
    private void selectTime() {
        // The Calendar is a field of the listener, read once when selectTime runs during setup.
        // Every opening of this dialog therefore starts on the date the screen was created, not
        // the date of the click.
        iv_brithday_date.setOnClickListener(new View.OnClickListener() {
            // 获取当前的日期
            final Calendar c = Calendar.getInstance();

            // The picked date is not kept in any field; the text view itself is what submit later
            // reads and sends.
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(PetInputActivity.this, 0,
                        (view, year, monthOfYear, dayOfMonth) -> {
                    // The date text is joined without zero padding and uses monthOfYear as the
                    // dialog passes it; for example year 2024, month 3, day 5 gives "2024-3-5".
                    et_brithday_date.setText(year + "-" + monthOfYear + "-" + dayOfMonth);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
        // Same setup as the birthday picker, writing into et_move_date instead.
        iv_move_date.setOnClickListener(new View.OnClickListener() {
            // 获取当前的日期
            final Calendar c = Calendar.getInstance();

            // As with the birthday dialog, the starting date comes from the listener's Calendar
            // captured at setup.
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(PetInputActivity.this, 0,
                        (view, year, monthOfYear, dayOfMonth) -> {
                    et_move_date.setText(year + "-" + monthOfYear + "-" + dayOfMonth);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
    }

    //动物种类
    private void GetWordBookKind(String type) {
        // Asks the server's word book for one dictionary type; the spinner stays empty until the
        // reply arrives and stays empty for good if it fails.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(final String response, int id) {
                        // The whole response is parsed as a WordBookEntity; when isSuccess() is
                        // false nothing happens and no message is shown.
                        WordBookEntity bean = JSON.parseObject(response, WordBookEntity.class);
                        // The adapter is built from bean.getData(), so the spinner order and the
                        // codes read in onItemSelected follow the server's list.
                        if (bean.isSuccess()) {
                            // 将数据填充到spinner
                            final WordBookAdapter adapter = new WordBookAdapter(PetInputActivity.this, bean.getData());
                            // Only the type "动物种类", the one initView sends, fills sp_kind; any
                            // other type string would fetch data and discard it.
                            if (type.equals("动物种类")) {
                                sp_kind.setAdapter(adapter);
                                sp_kind.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        WordBookEntity.WordValueEntity item = adapter.getItem(position);
                                        // The item's value is turned into text by appending an
                                        // empty string, and that text is the kind code sent with
                                        // AddPet.
                                        kind = item.getValue() + "";
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // Transport failures only show a toast through validateError; the request
                        // is not retried and the spinner remains empty.
                        showToast(validateError(e, response));
                    }
                });
    }

    //颜色种类
    private void GetWordBookColor(String type) {
        // Same request and flow as GetWordBookKind, but the reply fills the colour spinner.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(final String response, int id) {
                        // As in GetWordBookKind, an unsuccessful reply is silently ignored.
                        WordBookEntity bean = JSON.parseObject(response, WordBookEntity.class);
                        if (bean.isSuccess()) {
                            // 将数据填充到spinner
                            final WordBookAdapter adapter = new WordBookAdapter(PetInputActivity.this, bean.getData());
                            // Only the type "颜色" fills sp_color; initView passes exactly that
                            // string.
                            if (type.equals("颜色")) {
                                sp_color.setAdapter(adapter);
                                sp_color.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        WordBookEntity.WordValueEntity item = adapter.getItem(position);
                                        // This text becomes the colour code, sent to the server
                                        // under the field name "colour".
                                        color = item.getValue() + "";
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // Failure shows a toast only, leaving color null unless a later selection
                        // sets it.
                        showToast(validateError(e, response));
                    }
                });
    }

    //动物品种
    private void GetWordBookBreed(String type) {
        // Same request and flow again, here for the breed dictionary.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(final String response, int id) {
                        // An unsuccessful reply leaves sp_breed empty without any message.
                        WordBookEntity bean = JSON.parseObject(response, WordBookEntity.class);
                        if (bean.isSuccess()) {
                            // 将数据填充到spinner
                            final WordBookAdapter adapter = new WordBookAdapter(PetInputActivity.this, bean.getData());
                            // Only the type "动物品种" fills sp_breed; initView passes exactly that
                            // string.
                            if (type.equals("动物品种")) {
                                sp_breed.setAdapter(adapter);
                                sp_breed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        WordBookEntity.WordValueEntity item = adapter.getItem(position);
                                        // This text becomes the breed code, which AddPet sends
                                        // under the field name "petType".
                                        breed = item.getValue() + "";
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // Failure shows a toast only; breed keeps its last value or null.
                        showToast(validateError(e, response));
                    }
                });
    }

    // 相册选项
    final void Album() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(chooseMode)
                .theme(themeId)//主题样式设置 具体参考 values/styles
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否显示uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)// 预览图片 是否增加不压缩图片选项
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    // 打开照相
    final void Camera() {
        // openCamera goes straight to capture instead of the gallery, yet it reports through the
        // same CHOOSE_REQUEST code, so onActivityResult treats both sources alike. With
        // minimumCompressSize(100), an image under 100 KB is not compressed, which is the case
        // refreshAdapter handles by using the original path.
        PictureSelector.create(this)
                .openCamera(chooseMode)
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否显示uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 ture or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(false)// 预览图片 是否增加不压缩图片选项
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    //收集待上传的文件
    private void refreshAdapter(List<LocalMedia> pathList) {
        // When an item is not compressed, its original path is used and that file is added.
        files.clear();
        // With single selection this loop runs once, but it would add one map entry per item if
        // more were returned.
        for (int i = 0; i < pathList.size(); i++) {
            // Compression is enabled in both pickers, but files below the 100 KB threshold come
            // back uncompressed, so each item is checked.
            if (pathList.get(i).isCompressed()) {
                compressPath = pathList.get(i).getCompressPath();
            } else {
                compressPath = pathList.get(i).getPath();
            }

            File file = new File(compressPath);
            //以时间戳加序号作为文件键
            String md5 = System.currentTimeMillis() + "";
            // The key is the current time in milliseconds with the loop index appended as text.
            // For example, a time of 1700000000000 and index 0 give "17000000000000". The map is
            // cleared on each pick, so only the latest pick is sent with AddPet.
            files.put(md5 + i, file);
        }
    }

    /**
     * Only a result of RESULT_OK with CHOOSE_REQUEST is handled; a cancelled picker leaves the
     * previous photo and files untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Album and Camera both use CHOOSE_REQUEST, so both pickers land here.
                    // get(0) expects at least one item, which the pickers' minSelectNum of 1 is
                    // meant to give.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The preview is loaded from the compressed path of the first item, while
                    // refreshAdapter picks the compressed or original path per item for the
                    // upload.
                    path = selectList.get(0).getCompressPath();
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // centerCrop fills the round header view, the colour placeholder shows while
                    // loading, and DiskCacheStrategy.ALL caches both the source and the resized
                    // image.
                    Glide.with(this).load(path).apply(options).into(iv_pet_header);
                    // Rebuilds files from the new selection, replacing any earlier photo before
                    // the next submit.
                    refreshAdapter(selectList);
                    break;
            }
        }
    }

    //添加宠物
    private void AddPet(String Birthday, String RoomId, String Name, String Kind, String CustomerId,
                        String Description, String InDate, String IsRecord, String IsVaccine,
                        String Color, String Breed, Map<String, File> files) {
        // The progress dialog is shown on the UI thread before the worker starts, and it is closed
        // through dialogUtils in the success path.
        dialogUtils.showProgressDialog();
        // The form is built and submitted on a new plain thread so the upload runs off the UI
        // thread; nothing cancels it if the activity closes first.
        new Thread(() -> {
            HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
            form.setAction(getUrl() + "/api/CustomerApp/AddPet");
            form.setMethod("POST");
            // The files map is handed over as is, so an empty map sends the form with no image
            // part.
            form.setFileField(files);
            form.addNormalField("roomId", RoomId);
            form.addNormalField("name", Name);
            form.addNormalField("kind", Kind);
            form.addNormalField("customerId", CustomerId);
            form.addNormalField("description", Description);
            form.addNormalField("birthday", Birthday);
            form.addNormalField("inDate", InDate);
            form.addNormalField("isRecord", IsRecord);
            form.addNormalField("isVaccine", IsVaccine);
            // The server field names differ from the local ones: Color goes out as "colour" and
            // Breed as "petType".
            form.addNormalField("colour", Color);
            form.addNormalField("petType", Breed);
            HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String result) {
                    // The reply body is parsed as a ResultDataEntity; only isSuccess() decides
                    // between the success message and the warning.
                    ResultDataEntity entity = JSON.parseObject(result, ResultDataEntity.class);
                    if (entity.isSuccess()) {
                        dialogUtils.dismiss();
                        // The success text is not shown from this callback; it is posted to the
                        // handler as arg1 121 so the dialog runs on the main thread.
                        Message msg = new Message();
                        msg.arg1 = 121;
                        msg.obj = entity.getData();
                        handler.sendMessage(msg);
                    } else {
                        // On a reply that is not successful, showWarning is called and the screen
                        // stays open so the user can submit again.
                        dialogUtils.showWarning();
                    }
                }

                @Override
                public void OnFail(String error) {
                    // On a transport failure the error text from HttpClientUtil goes to showError;
                    // no result is set and the form keeps its input.
                    dialogUtils.showError(error);
                }
            });
        }).start();
    }
}
