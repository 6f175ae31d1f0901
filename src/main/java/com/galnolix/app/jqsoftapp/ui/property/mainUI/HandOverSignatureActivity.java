/*
 * Runs a room hand-over: it loads the hand-over details for the room passed in the intent, records
 * the hand-over, lists the hand-over items, captures the owner's handwritten signature, uploads it
 * and then opens the generated hand-over document. The single button btnSign works as a state
 * machine keyed on its text. "确认交接" calls AddJJ, whose success chains GetJJXMListAll into
 * GetJJXMList, and that relabels the button "确认签字". "确认签字" reveals the signature area, "提交业主签字"
 * uploads through AddJJQZImg, and "查看签字" calls GetJJDocName. The signature popup fills filesyz and
 * hand_sign_path, which the upload consumes, and isOk turns false once the document opens, which
 * blocks item edits.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.HandProNoAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.entity.HandInfoEntity;
import com.galnolix.app.jqsoftapp.entity.HandProAllEntity;
import com.galnolix.app.jqsoftapp.entity.HandProEntity;
import com.galnolix.app.jqsoftapp.entity.HandProjectEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.ResultEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.BitmapUtils;
import com.galnolix.app.jqsoftapp.utils.CompressHelper.CompressHelper;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.FileUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 该类是 交接签字页面.
 */
public class HandOverSignatureActivity extends BaseActivity {
    /**
     * Set to this activity in initView and shared by the adapter, the dialogs and the signature
     * popup.
     */
    Context context;
    ImageView ivHandSignature;
    Button btnSign;
    private RecyclerView recycleHand;
    private LinearLayout layoutDetails;
    private TextView tvRoomInfo;
    private EditText tvPhone;
    private TextView tvYjfName;
    private TextView tvJsfName;
    private EditText etRemark;
    private LinearLayout layoutHandPro;
    /**
     * Room id, read from the intent extra "actFlag" rather than a "roomId" key.
     */
    private String roomId;
    private HandProNoAdapter adapter;
    private String customerId;
    private String userId;
    /**
     * Hand-over record id returned by AddJJ; it stays null until that call succeeds, and
     * onActivityResult reuses it to reload the item list.
     */
    private String enterJJId;
    private TextView tvRight;
    /**
     * True while hand-over items may still be opened for editing; GetJJDocName sets it false once
     * the document has been shown.
     */
    private boolean isOk = true;
    private String filePath;
    /**
     * Static path of the full-size signature PNG in the public Pictures directory; the popup or
     * onActivityResult writes it, the preview decodes it, and it is deleted after a confirmed
     * upload.
     */
    public static String hand_sign_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "handsign.png";
    /**
     * Files to upload, keyed "yz" plus the current millis. Each successful save in the popup adds
     * a new entry, so repeated saves accumulate until a confirmed upload clears the map.
     */
    final Map<String, File> filesyz = new HashMap<String, File>();
    /**
     * Set true only after the user confirms the upload result dialog; it blocks a second
     * submission.
     */
    boolean isSign = false;
    DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_hand_sign;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        // The "actFlag" extra carries the room id used by every request here.
        roomId = getIntent().getStringExtra("actFlag");
        String time = getIntent().getStringExtra("time");
        customerId = getIntent().getStringExtra("customerId");
        LinearLayout layoutLeft = findViewById(R.id.layout_back);
        TextView centerMessage = findViewById(R.id.tv_center);
        tvRight = findViewById(R.id.tv_right);
        layoutDetails = findViewById(R.id.layout_details);
        tvRoomInfo = findViewById(R.id.tv_room_info);
        tvPhone = findViewById(R.id.tv_phone);
        tvYjfName = findViewById(R.id.tv_yjf_name);
        tvJsfName = findViewById(R.id.tv_jsf_name);
        etRemark = findViewById(R.id.et_remark);
        layoutHandPro = findViewById(R.id.layout_hand_pro);
        recycleHand = findViewById(R.id.recycle_hand);
        ivHandSignature = findViewById(R.id.iv_hand_signature);
        btnSign = findViewById(R.id.btn_sign);
        centerMessage.setText("交接签字");
        SPUtil spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Writes the intent values into SPUtil under the same keys, while userId goes the other
        // way: it is read from SPUtil and falls back to an empty string.
        spUtil.put("roomId", roomId);
        spUtil.put("customerId", customerId);
        spUtil.put("time", time);
        userId = spUtil.getString("userId", "");
        getPermission();
        // Starts the first request; GetJJ fills the name, phone and room fields when it returns
        // data.
        GetJJ(roomId);//第一步 获取交接信息
        // tvRight starts blank, and its listener acts only when the text is "签字", which the "确认签字"
        // step sets, so the signature popup cannot open before the item list is confirmed.
        tvRight.setText("");
        tvRight.setOnClickListener(v -> {
            if (tvRight.getText().equals("签字")) {
                showPopWindowSignYZ();

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycleHand.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleHand.setNestedScrollingEnabled(false);
        recycleHand.setHasFixedSize(true);
        recycleHand.setFocusable(false);
        adapter = new HandProNoAdapter(context, "未交接");
        adapter.setUrl(getUrl());
        // Tapping an item opens HandOverNoUpDateActivity with request code 102; returning with
        // result 101 makes onActivityResult reload the list. Once isOk is false, a dialog is shown
        // instead.
        adapter.setOnChildItemPosition((position, jjxmId, proName) -> {
            if (isOk) {
                Intent intent = new Intent(context, HandOverNoUpDateActivity.class);
                intent.putExtra("jjxmId", jjxmId);
                intent.putExtra("roomId", roomId);
                intent.putExtra("Proname", proName);
                startActivityForResult(intent, 102);
            } else {
                showDialog("你已经完成签字，现在无法修改!");
            }
        });
        // The button text decides which step runs, and each step that succeeds relabels the button
        // to the next step.
        btnSign.setOnClickListener(v -> {
            String sign_btn = btnSign.getText().toString();
            switch (sign_btn) {
                case "确认交接":
                    // Only the phone is required; the names and remark are sent as they are, even
                    // when empty.
                    if (TextUtils.isEmpty(tvPhone.getText().toString())) {
                        showToast("还未填写手机号");
                        return;
                    }
                    AddJJ(userId, roomId, customerId, tvYjfName.getText().toString(), tvJsfName.getText().toString(), tvPhone.getText().toString(), etRemark.getText().toString());
                    break;
                case "确认签字":
                    tvRight.setText("签字");
                    ivHandSignature.setVisibility(View.VISIBLE);
                    btnSign.setText("提交业主签字");
                    btnSign.setBackgroundResource(R.drawable.btn_conform_sign);
                    break;
                case "提交业主签字":
                    // Three guards run in order. For example, after a confirmed upload filesyz is
                    // empty and isSign is true, so a second press stops at "已经签过字!" before the
                    // file check.
                    if (ivHandSignature.getDrawable() == null) {
                        showToast("请签字!");
                        return;
                    }
                    if (isSign) {
                        showToast("已经签过字!");
                        return;
                    }
                    if (filesyz.size() == 0) {
                        showToast("没有签字照片");
                        return;
                    }
                    AddJJQZImg(userId, roomId);
                    break;
                case "查看签字":
                    GetJJDocName(roomId);
                    break;
            }
        });
        // The back arrow finishes with result 101, the same as the hardware back key in onKeyDown.
        layoutLeft.setOnClickListener(v -> {
            Intent intent = new Intent();
            setResult(101, intent);
            finish();
        });


    }

    /**
     * Expects a non-null getData(), which GetJJ checks first; the yjs name goes to tvJsfName and
     * the yjf name to tvYjfName.
     */
    private void setView(HandInfoEntity handInfoEntity) {
        tvJsfName.setText(handInfoEntity.getData().getYjsName());
        tvYjfName.setText(handInfoEntity.getData().getYjfName());
        tvPhone.setText(handInfoEntity.getData().getPhone());
        tvRoomInfo.setText(handInfoEntity.getData().getRoomInfo());
    }

    //弹出手写签字的提示框
    private void showPopWindowSignYZ() {
        // The first child of the content view is used only as the anchor for showAtLocation.
        View decorView = ((ViewGroup) (this.findViewById(android.R.id.content))).getChildAt(0);
        View viewContent = View.inflate(context, R.layout.pop_yz_sign, null);
        Button button_save = (Button) viewContent.findViewById(R.id.save);
        Button button_clear = (Button) viewContent.findViewById(R.id.clear);
        LinePathView linePathView = (LinePathView) viewContent.findViewById(R.id.view);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The popup spans the full screen width and half the screen height, e.g. 1080 wide by 960
        // high on a 1080x1920 display.
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);
        PopupWindow popupWindow = new PopupWindow(viewContent, width, height);
        popupWindow.setFocusable(true);
        // The popup is focusable but not dismissed by outside touches, so only the save or clear
        // buttons close it.
        popupWindow.setOutsideTouchable(false);
        View.OnClickListener clickListener = v -> {
            switch (v.getId()) {
                case R.id.save:
                    // getTouched() false means nothing was drawn, so the user gets a toast and
                    // nothing is written.
                    if (linePathView.getTouched()) {
                        try {
                            // Writes the full drawing to hand_sign_path, then compresses it into a
                            // separate PNG of at most 150x90 with a timestamped name under
                            // Pictures/TianJuBao/Signature/Img/. The upload sends that compressed
                            // file, not hand_sign_path.
                            linePathView.save(hand_sign_path, false, 10);
                            File compressImg = new CompressHelper.Builder(context)
                                    .setMaxWidth(150f)
                                    .setMaxHeight(90f)
                                    .setQuality(100)
                                    .setFileName("Signature_hand_" + System.currentTimeMillis())
                                    .setCompressFormat(Bitmap.CompressFormat.PNG) // 压缩为png格式
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/TianJuBao/Signature/Img/")
                                    .build()
                                    .compressToFile(new File(hand_sign_path));
                            String filename = "yz" + System.currentTimeMillis();
                            filesyz.put(filename, compressImg);
                            //显示
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Decoding with inSampleSize 4 quarters each side for the preview,
                            // e.g. a 1080x960 drawing becomes 270x240.
                            options.inSampleSize = 4;
                            Bitmap bitmap1 = BitmapFactory.decodeFile(hand_sign_path, options);
                            ivHandSignature.setImageBitmap(bitmap1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "您没有签名~", Toast.LENGTH_SHORT).show();
                    }
                // Save falls through into clear's break, so both buttons reach dismiss(); clear
                // simply throws the strokes away by closing the popup.
                case R.id.clear:
                    break;
            }
            popupWindow.dismiss();
        };
        button_save.setOnClickListener(clickListener);
        button_clear.setOnClickListener(clickListener);
        // A semi-transparent background drawable is set before the popup is shown.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


    }

    /**
     * The progress dialog is dismissed on error, on failure and on success. A successful reply
     * with null data leaves the fields with their layout defaults.
     */
    private void GetJJ(String roomId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerTakeRoomApp/GetJJ")
                .addParam("roomId", roomId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        HandInfoEntity handInfoEntity = JSON.parseObject(response, HandInfoEntity.class);
                        if (handInfoEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            if (handInfoEntity.getData() != null) {
                                setView(handInfoEntity);

                            }
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * On success the data string is the new hand-over id. If it is non-empty, the form collapses
     * into the item list and the phone and remark fields are locked: disabled, unfocusable and
     * stripped of key listeners. An empty id leaves the form editable and the button still on
     * "确认交接", so the user can retry.
     */
    private void AddJJ(String userId, String roomId, String customerId, String yjfName, String yjsName, String phone, String remark) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()
                .url(getUrl() + "/api/CustomerTakeRoomApp/AddJJ")
                .addParam("userId", userId)
                .addParam("roomId", roomId)
                .addParam("customerId", customerId)
                .addParam("yjfName", yjfName)
                .addParam("yjsName", yjsName)
                .addParam("phone", phone)
                .addParam("remark", remark)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                if (resultDataEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    if (resultDataEntity.getData() != null) {
                        enterJJId = resultDataEntity.getData();
                        if (!TextUtils.isEmpty(enterJJId)) {
                            layoutDetails.setVisibility(View.GONE);
                            layoutHandPro.setVisibility(View.VISIBLE);
                            recycleHand.setVisibility(View.VISIBLE);

                            etRemark.setEnabled(false);
                            etRemark.setFocusable(false);
                            etRemark.setKeyListener(null);
                            tvPhone.setEnabled(false);
                            tvPhone.setFocusable(false);
                            tvPhone.setKeyListener(null);

                            // Item loading runs in two steps: all items for the hand-over first,
                            // then the room's items filtered against them.
                            GetJJXMListAll(enterJJId);
                        }
                    }
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * Every successful load sets the button to "确认签字", including reloads triggered from
     * onActivityResult.
     */
    private void GetJJXMList(String roomId, HandProAllEntity handProAllEntity) {
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetJJXMList")
                .addParam("roomId", roomId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                HandProjectEntity handProjectEntity = JSON.parseObject(response, HandProjectEntity.class);
                if (handProjectEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    btnSign.setText("确认签字");
                    btnSign.setBackgroundResource(R.drawable.btn_pay_bg);
                    HandProEntity handProEntity = new HandProEntity();
                    List<HandProEntity.DataEntity> list = new ArrayList<HandProEntity.DataEntity>();
                    // Keeps the full-list order and takes ids from the room list by exact name
                    // match. For example, a full list [A,B,C] and a room list [B(2),C(3)] give
                    // [B(2),C(3)], and A is dropped.
                    for (int j = 0; j < handProAllEntity.getData().size(); j++) {
                        HandProEntity.DataEntity dataEntity = new HandProEntity.DataEntity();
                        for (int i = 0; i < handProjectEntity.getData().size(); i++) {
                            if (handProAllEntity.getData().get(j).getJjxmName().
                                    equals(handProjectEntity.getData().get(i).getJjxmName())) {
                                dataEntity.setJjxmId(handProjectEntity.getData().get(i).getJjxmId());
                                dataEntity.setJjxmName(handProjectEntity.getData().get(i).getJjxmName());
                                list.add(dataEntity);
                            }
                        }
                    }
                    handProEntity.setData(list);
                    adapter.setEntities(handProEntity.getData());
                    adapter.setRoomId(roomId);
                    // The adapter is attached again on every load, with the new entity list and
                    // the room id.
                    recycleHand.setAdapter(adapter);
                }
            }

            // Errors are ignored, so a failed request leaves the list and the button as they were.
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
        });


    }

    /**
     * The full item list for enterJJId is only passed on to GetJJXMList when the reply reports
     * success; on any other outcome nothing is shown.
     */
    private void GetJJXMListAll(String enterJJId) {
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetJJXMListAll")
                .addParam("enterJJId", enterJJId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                HandProAllEntity handProAllEntity = JSON.parseObject(response, HandProAllEntity.class);
                if (handProAllEntity.isSuccess()) {
                    GetJJXMList(roomId, handProAllEntity);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
        });
    }

    /**
     * Builds a multipart form with every file in filesyz plus userId and roomId, and submits it on
     * a new thread.
     */
    private void AddJJQZImg(String userId, String roomId) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
            form.setAction(getUrl() + "/api/CustomerTakeRoomApp/AddJJQZImg");
            form.setMethod("POST");
            form.setFileField(filesyz);
            form.addNormalField("userId", userId);
            form.addNormalField("roomId", roomId);
            HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String returnInfo) {
                    // The server's data text is shown in a CustomeDialog. The state changes only
                    // when the user confirms: the map is cleared, isSign is set, the full-size PNG
                    // is deleted and the button becomes "查看签字".
                    ResultEntity resultEntity = JSON.parseObject(returnInfo, ResultEntity.class);
                    if (resultEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        new CustomeDialog(context, resultEntity.getData(), confirmed -> {
                            if (confirmed) {
                                ivHandSignature.setBackgroundResource(R.color.white);
                                filesyz.clear();
                                isSign = true;
                                btnSign.setBackgroundResource(R.drawable.btn_change_pw_bg);
                                FileUtil.deleteSingleFile(hand_sign_path, context);
                                btnSign.setText("查看签字");
                            }
                        }).setTitle("提示").show();
                    } else {
                        dialogUtils.dismiss();
                    }
                }

                @Override
                public void OnFail(String returnInfo) {
                    // A failed upload keeps filesyz and isSign unchanged, so the same signature
                    // can be submitted again.
                    dialogUtils.dismiss();
                }
            });

        }).start();

    }

    /**
     * The reply's data is a file name, appended to /Upload/CheckRoomFile/ to build the address
     * that FileDisplayUtils opens.
     */
    private void GetJJDocName(String roomId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetJJDocName")
                .addParam("roomId", roomId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity resultEntity = JSON.parseObject(response, ResultDataEntity.class);
                if (resultEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    if (!TextUtils.isEmpty(resultEntity.getData())) {
                        filePath = getUrl() + "/Upload/CheckRoomFile/" + resultEntity.getData();
                        FileDisplayUtils.getInstance().show(context, filePath);
                        // Opening the document also locks the item list, because isOk gates the
                        // adapter's click handler.
                        isOk = false;
                    } else {
                        // An empty file name and an unsuccessful reply both show "交接单未生成!".
                        showDialog("交接单未生成!");
                    }
                } else {
                    dialogUtils.dismiss();
                    showDialog("交接单未生成!");
                }
            }
        });
    }

    /**
     * Two request and result pairs are handled: 102 with 101 reloads the items, and 103 with 10001
     * takes a base64 signature image, shows it and saves it to hand_sign_path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101 && requestCode == 102) {
            GetJJXMListAll(enterJJId);
        }
        if (resultCode == 10001 && requestCode == 103) {
            // This path updates only the preview and the PNG on disk; filesyz is not touched, so
            // submitting still needs a signature saved in the popup.
            String base64 = data.getStringExtra("base64");
            Bitmap bitmap = BitmapUtils.base64ToBitmap(base64);
            ivHandSignature.setImageBitmap(bitmap);
            BitmapUtils.saveBitmap(hand_sign_path, bitmap);
        }
    }

    /**
     * Back finishes with result 101. The method returns true for every key code, so all key-down
     * events are consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                setResult(101, intent);
                finish();
                break;
        }
        return true;

    }
}
