/*
 * Collects a new person's details for the room whose id arrives in the "roomId" extra, attaches at
 * most one picked photo, and posts them all as one multipart form to the AddTzr endpoint. initView
 * binds the views, builds the fixed sex and yes/no spinners, and fires five GetWordBook requests
 * whose responses fill the remaining spinners. Every spinner listener writes its selected value,
 * as a string, into a field that the submit button later reads. A photo chosen through the album
 * or camera returns in onActivityResult, which previews it and rebuilds the files map. The submit
 * click validates four inputs and then calls AddTZR, which sends the form from a new thread and
 * closes the screen with result code 111 once the user confirms the success dialog.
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 手动添加同住人
 */
public class ManualAddMemberActivity extends BaseActivity {

    /**
     * Tapping this image opens the photo source dialog, and onActivityResult loads the picked
     * photo into it.
     */
    private CircleImageView ivCustomerHeader;
    private EditText etName, etGzdw, etPhone, etId, etAdress;
    private TextView etDate;
    private ImageView ivDateStart;
    private Spinner spType, spXl, spPoliticsStatus, spRelation, spSex, spNation;
    /**
     * Holds the path of the last picked photo: its compressed path, or its original path when it
     * is not compressed.
     */
    private String compressPath;  // 压缩后的照片
    /**
     * Spinner labels for the disability choice. A position selected in this array is mapped
     * through isDisabilites at the same index, so position 0 sends "0" and position 1 sends "1".
     */
    private final String[] isDisabilit = new String[]{"否", "是"};
    /**
     * Values sent for the disability spinner, which must stay the same length and order as
     * isDisabilit.
     */
    private final String[] isDisabilites = new String[]{"0", "1"};
    /**
     * Labels shared by the army and driving spinners through a single adapter, and read by
     * position together with values.
     */
    private final String[] names = new String[]{"未知", "是", "否"};  // 是否军人、是否驾驶
    /**
     * Values paired by index with names: position 0 sends "2", position 1 sends "1" and position 2
     * sends "0". Reordering either array without the other changes what the server receives.
     */
    private final String[] values = new String[]{"2", "1", "0"};  // 是否军人、是否驾驶
    /**
     * Each of these is null until its spinner reports a selection, and AddTZR then sends whatever
     * it holds at submit time. Most are filled from the server dictionaries; sex, isDisability,
     * isArmy and isDriver come from the lists built locally.
     */
    private String relation, Idtype, politics_status, nation, sex, xl, isDisability, isArmy, isDriver;
    /**
     * Set to this activity in initView, and used as the context for the dialogs and adapters,
     * including those created in network callbacks.
     */
    Context context;
    DialogUtils dialogUtils;
    /**
     * Passed to PictureSelector by both Album and Camera so that the two pickers share one style.
     */
    private int themeId;  // 图片选择器主题
    private EditText etHeight;
    private EditText etProfession;
    /**
     * Read once from the launching intent and sent unchanged as the "roomId" form field; it is
     * null when the extra is missing.
     */
    private String roomId;
    /**
     * With SINGLE selection mode, this limits each pick to one image.
     */
    private final int maxSelectNum = 1;  // 最大图片选择数量
    /**
     * Replaced by each successful picker result and passed back to the picker through
     * selectionMedia so that the earlier choice appears preselected. It is cleared after a
     * successful submit is confirmed.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Keyed by a timestamp-plus-index name and handed whole to the multipart form as its file
     * fields. It stays empty when no photo has been picked, and the form is still submitted.
     */
    private final Map<String, File> files = new HashMap<>();


    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_manual_member;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Backs only the relation spinner. Index 0 holds the placeholder that GetWordBookRelation
     * inserts, and the server entries follow it.
     */
    private final List<WordBookEntity.DataEntity> dataEntityList = new ArrayList<>();

    /**
     * Restricts both the gallery and the camera to images.
     */
    private final int chooseMode = PictureMimeType.ofImage();

    /**
     * Wires every view and listener, then starts the dictionary loads. The submit handler depends
     * on the fields that these listeners fill.
     */
    @Override
    public void initView() {
        super.initView();
        context = this;
        themeId = R.style.picture_default_style;
        DisplayUtils.getInstance(context);
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // Captured before any request runs, so every submit for this screen goes to the same room.
        roomId = getIntent().getStringExtra("roomId");
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        ivCustomerHeader = findViewById(R.id.iv_customer_header);
        etName = findViewById(R.id.et_name);
        spSex = findViewById(R.id.sp_sex);
        spNation = findViewById(R.id.sp_nation);
        etDate = findViewById(R.id.et_date);
        ivDateStart = findViewById(R.id.iv_date_start);
        Spinner spIsArmy = findViewById(R.id.sp_isArmy);
        etAdress = findViewById(R.id.et_adress);
        spType = findViewById(R.id.sp_type);
        etId = findViewById(R.id.et_Id);
        spPoliticsStatus = findViewById(R.id.sp_politics_status);
        etPhone = findViewById(R.id.et_phone);
        spRelation = findViewById(R.id.sp_relation);
        etGzdw = findViewById(R.id.et_gzdw);
        Spinner spIsDisability = findViewById(R.id.sp_isDisability);
        etHeight = findViewById(R.id.et_height);
        spXl = findViewById(R.id.sp_xl);
        etProfession = findViewById(R.id.et_profession);
        Spinner spIsDriving = findViewById(R.id.sp_isDriving);
        Button btnAddSubmit = findViewById(R.id.btn_add_submit);
        dialogUtils = new DialogUtils(this);

        // The date field is a TextView, so this icon is the only way to open the date picker and
        // fill it.
        ivDateStart.setVisibility(View.VISIBLE);
        tvCenter.setText("添加同住人");

        applyPermission();
        // A choice in the dialog first launches the picker, then dismisses the dialog. When
        // confirm is false, nothing happens and the dialog stays open.
        ivCustomerHeader.setOnClickListener(v -> {
            PhotoDialog dialog = new PhotoDialog(context, R.style.dialog, "请选取照片方式", new PhotoDialog.OnCloseListener() {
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
            dialog.show();
        });

        // Attaches the date picker to the icon; the dialog does not open until the icon is tapped.
        selectTime();  // 选择具体时间

        setSex();  // 性别

        // The five dictionary requests below run asynchronously with no fixed order, and each
        // spinner fills whenever its own response arrives.
        GetWordBookRelation();

        GetWordBookIDType();

        GetWordBookXL();

        GetWordBookNation();

        GetWordBookStatus();

        // No request is needed here, because both the labels and the values are held in the arrays
        // above.
        spIsDisability.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, isDisabilit));

        spIsDisability.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected position indexes the value array directly, so the two arrays must
                // match in length.
                isDisability = isDisabilites[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Both spinners share this single adapter, and each maps its position through values into
        // its own field.
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, names);
        spIsArmy.setAdapter(arrayAdapter);
        spIsDriving.setAdapter(arrayAdapter);

        spIsArmy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // For example, selecting "是" at position 1 stores "1".
                isArmy = values[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spIsDriving.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the same mapping as the army spinner, but writes to isDriver.
                isDriver = values[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The checks run in order (name, birth date, address, relation), and only the first
        // failure is reported. The relation check also rejects null, which is the value whenever
        // the relation list failed to load or nothing has been selected yet.
        btnAddSubmit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etName.getText().toString())) {
                showToast("请重新输入姓名!");
            } else if (TextUtils.isEmpty(etDate.getText().toString())) {
                showToast("请重新输入出生日期!");
            } else if (TextUtils.isEmpty(etAdress.getText().toString())) {
                showToast("请重新输入住址!");
            } else if (relation == null || relation.equals("-1")) {
                showToast("请选择家庭关系");
            } else {
                // ID number, phone, work unit, height and profession are not checked, so they may
                // be sent as empty strings. Dictionary values that never loaded are sent as null.
                AddTZR(roomId, etName.getText().toString(), relation, nation, sex, etDate.getText().toString(), Idtype, etId.getText().toString(), etPhone.getText().toString(),
                        xl, etGzdw.getText().toString(), etAdress.getText().toString(), isDisability, etHeight.getText().toString(), etProfession.getText().toString(),
                        politics_status, isArmy, isDriver, files);
            }
        });
        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * 选择时间
     */
    private void selectTime() {
        // The anonymous listener lets the Calendar be created once and kept, instead of on each
        // click.
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            // Read when the listener is created, so every time the dialog opens it starts from the
            // date on which the screen was built.
            private final Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                // Writes the picked parts joined by "-" with no zero padding, so a month of 3 and
                // a day of 7 produce "…-3-7".
                new CustomeDateDialog(context, 0, (datePicker, year, month, dayOfMonth) ->
                        etDate.setText(year + "-" + month + "-" + dayOfMonth),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), false).show();
            }
        });
    }

    /**
     * 性别
     */
    private void setSex() {
        // Builds the two sex options locally instead of requesting them, and wraps them in a
        // WordBookEntity only to supply the list to the adapter.
        WordBookEntity bookEntity = new WordBookEntity();
        bookEntity.setSuccess(true);
        bookEntity.setMsg("");
        List<WordBookEntity.DataEntity> entityList = new ArrayList<>();

        WordBookEntity.DataEntity male = new WordBookEntity.DataEntity();
        male.setName("男");
        // Values 1 and 2 become the strings "1" and "2" in sex, and that string is what the form
        // sends.
        male.setValue(1);
        WordBookEntity.DataEntity female = new WordBookEntity.DataEntity();
        female.setValue(2);
        female.setName("女");
        entityList.add(male);
        entityList.add(female);
        bookEntity.setData(entityList);
        WordBookAdapter adapter = new WordBookAdapter(context, bookEntity.getData());
        spSex.setAdapter(adapter);
        spSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's item at the selected position holds the numeric value, which is
                // then turned into a string by concatenation.
                WordBookEntity.DataEntity item = adapter.getItem(i);
                sex = "" + item.getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void GetWordBookRelation() {

        // The wrapper entity is built but never read again; the spinner is fed from dataEntityList
        // directly.
        WordBookEntity bookEntity = new WordBookEntity();
        bookEntity.setSuccess(true);
        bookEntity.setMsg("");
        WordBookEntity.DataEntity entity = new WordBookEntity.DataEntity();
        entity.setName("请选择");
        entity.setValue(-1);
        // Inserted at index 0 before the request, so the placeholder is the first entry and the
        // default selection.
        dataEntityList.add(0, entity);
        bookEntity.setData(dataEntityList);

        //解析JSON
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", "家庭关系")
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored: the relation spinner gets no adapter, relation stays
                    // null, and submits are rejected with the relation prompt.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // When isSuccess is false the response is dropped, which has the same
                        // effect as a failure.
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            // Inserting at i + 1 keeps the placeholder first and the server order
                            // after it; for example, three server items give [placeholder, a, b,
                            // c].
                            for (int i = 0; i < entity.getData().size(); i++) {
                                dataEntityList.add(i + 1, entity.getData().get(i));
                            }
                            // The adapter is created only after the list is complete, so it never
                            // shows a partial list.
                            WordBookAdapter adapter = new WordBookAdapter(context, dataEntityList);
                            spRelation.setAdapter(adapter);
                            spRelation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    WordBookEntity.DataEntity item = adapter.getItem(i);
                                    // The placeholder yields "-1", which the submit check treats
                                    // as no choice.
                                    relation = "" + item.getValue();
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
     * Unlike the relation list, this one has no placeholder, so the first server entry is the
     * default and Idtype is set without any user action.
     */
    private void GetWordBookIDType() {

        //解析JSON
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", "证件类型")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        // When the response reports failure, the spinner stays empty and Idtype
                        // stays null, which AddTZR sends as paperType.
                        if (entity.isSuccess()) {
                            WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                            spType.setAdapter(adapter);
                            spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    WordBookEntity.DataEntity item = adapter.getItem(i);
                                    // Sent as the paperType form field.
                                    Idtype = "" + item.getValue();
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
     * Follows the same pattern as GetWordBookIDType, but for the "学历" dictionary, and its value is
     * sent as the education field.
     */
    private void GetWordBookXL() {
        //解析JSON

        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", "学历")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                            spXl.setAdapter(adapter);
                            spXl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    WordBookEntity.DataEntity item = adapter.getItem(i);
                                    // Holds the value that AddTZR receives as education.
                                    xl = "" + item.getValue();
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
     * Same pattern for the "民族" dictionary; with no placeholder, the first entry is selected by
     * default.
     */
    private void GetWordBookNation() {
        ///解析JSON

        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", "民族")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                            spNation.setAdapter(adapter);

                            spNation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    WordBookEntity.DataEntity item = adapter.getItem(i);
                                    // Sent as the nation form field.
                                    nation = "" + item.getValue();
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
     * Same pattern for the "政治面貌" dictionary, whose value is sent as polStatus.
     */
    private void GetWordBookStatus() {
        ///解析JSON

        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", "政治面貌")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            WordBookAdapter adapter = new WordBookAdapter(context, entity.getData());
                            spPoliticsStatus.setAdapter(adapter);
                            spPoliticsStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    WordBookEntity.DataEntity item = adapter.getItem(i);
                                    // Becomes polStatus in the submitted form.
                                    politics_status = "" + item.getValue();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                    }
                });
    }

    // 打开相册
    final void Album() {
        // Single image pick with CHOOSE_REQUEST. selectList is passed in so the last selection
        // shows as already chosen.
        PictureSelector.create(ManualAddMemberActivity.this).openGallery(chooseMode)
                .theme(themeId)//主题样式设置 具体参考 values/styles
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .cropCompressQuality(90)// 裁剪压缩质量 默认为100 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    // 打开相机
    final void Camera() {
        // Uses the same CHOOSE_REQUEST as Album, so onActivityResult handles both through one
        // branch.
        PictureSelector.create(this)
                .openCamera(chooseMode)
                .theme(themeId)//主题样式设置 具体参考 values/styles
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .cropCompressQuality(90)// 裁剪压缩质量 默认为100 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 记录要上传的照片文件
     */
    private void refreshAdapter(List<LocalMedia> selectList) {
        // Cleared first so that a new pick replaces the previous photo instead of being added to
        // it.
        files.clear();
        for (int i = 0; i < selectList.size(); i++) {
            // A compressed item gives its compressed path, any other item its original path.
            if (selectList.get(i).isCompressed()) {
                compressPath = selectList.get(i).getCompressPath();
            } else {
                compressPath = selectList.get(i).getPath();
            }
            // The File is built from the path alone; whether the file exists is not checked here.
            File file = new File(compressPath);
            long dateTaken = System.currentTimeMillis();
            // The key is the current millisecond count followed by the index; for example, a clock
            // reading of 5000 and index 0 give the key "50000".
            String fileName = dateTaken + "";
            files.put(fileName + i, file);
        }
    }

    /**
     * Album and Camera both launch with CHOOSE_REQUEST, so both results arrive here. A cancelled
     * pick leaves the current photo and files unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album and Camera both launch with CHOOSE_REQUEST, so both results arrive here. A
        // cancelled pick leaves the current photo and files as they were.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            //图片选择
            selectList = PictureSelector.obtainMultipleResult(data);
            // The preview loads the compressed path of the first item, which is the only item
            // because selection is single.
            String compressPath = selectList.get(0).getCompressPath();
            // centerCrop fills the round image, the placeholder color shows while loading, and
            // DiskCacheStrategy.ALL caches both the source and the resized image.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(compressPath).apply(options).into(ivCustomerHeader);//加载显示图片
            // The files map is rebuilt only after the preview load has started, so the file that
            // will be sent matches the photo just picked.
            refreshAdapter(selectList);
        }
    }

    /**
     * 同住人手动添加
     */
    private void AddTZR(String roomId, String name, String relation, String nation, String sex, String birthday,
                        String paperType, String paperNo, String moblie, String education, String workUnit, String address,
                        String isDisability, String height, String profession, String polStatus,
                        String isArmy, String isDriver, Map<String, File> files) {
        // The progress dialog is shown on the calling thread before the request starts, and the
        // success branch below is the path that dismisses it explicitly.
        dialogUtils.showProgressDialog();

        // The form is built and submitted on a new thread so that the click handler returns
        // straight away.
        new Thread(() -> {
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            multipartForm.setAction(getUrl() + "/api/CustomerApp/AddTzr");
            multipartForm.setMethod("POST");
            // The map is used as it is when the thread runs, so it carries the latest pick made
            // before submit.
            multipartForm.setFileField(files);
            // Every value is added as a text field under the name the server reads, and null or
            // empty arguments are passed through unchanged.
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
            // The callback receives the raw response text on success, or a message on failure.
            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {

                @Override
                public void OnSuccess(String result) {
                    // The response is parsed as a ResultEntity, and its data becomes the message
                    // of the confirmation dialog.
                    ResultEntity entity = JSON.parseObject(result, ResultEntity.class);
                    if (entity.isSuccess()) {
                        dialogUtils.dismiss();
                        // The activity closes only when the user confirms this dialog, not when
                        // the request succeeds.
                        CustomeDialog customeDialog = new CustomeDialog(context, entity.getData(),
                                confirm -> {
                                    if (confirm) {
                                        selectList.clear();
                                        // Result code 111 with an empty intent tells the launching
                                        // screen that a person was added.
                                        setResult(111, new Intent());
                                        finish();
                                    }
                                });
                        customeDialog.setTitle("提示").show();
                    } else {
                        // A response that reports failure shows a warning, and the activity stays
                        // open so that the user can edit and resubmit.
                        dialogUtils.showWarning();
                    }
                }


                @Override
                public void OnFail(String result) {
                    // Transport or server failures show the message text from the callback, and
                    // the form stays as entered.
                    dialogUtils.showError(result);
                }

            });
        }).start();
    }

}
