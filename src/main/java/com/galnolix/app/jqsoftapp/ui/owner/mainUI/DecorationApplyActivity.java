/*
 * Presents a renovation application form for one of the user's rooms, prefills part of it from
 * stored preferences, and adds extra fields at runtime from a layout the server supplies. It then
 * posts everything, with a handwritten signature image, as a multipart request. initView binds the
 * views, starts the room-list and dynamic-field requests, and wires the listeners; picking a room
 * loads that room's renovation projects and checks whether it may apply. Dynamic fields are kept
 * as pairs of definition list and view list, and user input is mirrored into maps keyed by field
 * name, which Apply reads when it builds the form. Results from background work reach the screen
 * only through the handler's arg1 codes 121, 122 and 123.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DecProSetAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpRoomAdapter;
import com.galnolix.app.jqsoftapp.adapter.WordBookAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.DecorationApplyDialog;
import com.galnolix.app.jqsoftapp.customeView.LinePathView;
import com.galnolix.app.jqsoftapp.entity.DecApplyUIEntity;
import com.galnolix.app.jqsoftapp.entity.DecProEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.RoomListEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.CompressHelper.CompressHelper;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The layout comes from getContentViewId; getView, getUrl, showToast and validateError are
 * inherited helpers that every request and view lookup below relies on.
 */
public class DecorationApplyActivity extends BaseActivity {

    private TextView tv_title;
    private LinearLayout layout_back;
    private Spinner sp_room;
    /**
     * Filled from the stored roomName preference rather than typed by the user, and sent as
     * customerName when applying.
     */
    private TextView et_name;
    private EditText et_phone;
    private Spinner sp_dec_type;
    private EditText et_leader;
    private EditText et_ID;
    private EditText et_leader_phone;
    private EditText et_huilder;
    private EditText et_business_license;
    private TextView et_start_time;
    private ImageView iv_start_time;
    private TextView et_end_time;
    private ImageView iv_end_time;
    private RecyclerView recycle_decorate_pro;
    private EditText et_remark;
    private LinearLayout layout_info;//装载的是主容器
    private Button btn_apply;
    /**
     * Read from preferences in initView, with "" when absent, and used only as the userId
     * parameter of the room-list request.
     */
    private String userId;

    private Context context;
    private SPUtil spUtil;
    /**
     * Set only by the room spinner's selection listener, as the string form of the selected
     * entry's id; until a room is selected it stays null and Apply would send that.
     */
    private String roomId;
    private SpRoomAdapter spRoomAdapter;
    /**
     * Replaced by the room-list response, and the same list feeds spRoomAdapter, so spinner
     * position i always maps to dataEntities.get(i).
     */
    private List<RoomListEntity.DataEntity> dataEntities = new ArrayList<>();
    private float fDimRatio = 1.0f;//机器像素转换
    private List<EditText> editTexts = new ArrayList<>();//存放布局里面的edittext
    private List<Spinner> spinners = new ArrayList<>();//存放布局里面的spinner
    private List<TextView> textViews = new ArrayList<>();//存放布局里面的textview
    private List<EditText> numEditTexts = new ArrayList<>();//存放布局里面的数字edittext
    private List<ImageView> imageViews = new ArrayList<>();//存放布局里面的imageView
    /**
     * Field definitions from GetDecApplyUI, split by textType; each Add* method builds rows in
     * list order, so etList index i matches editTexts i, spList matches spinners and types,
     * dateList matches textViews and imageViews, and numList matches numEditTexts.
     */
    private List<DecApplyUIEntity.DataEntity> etList = new ArrayList<>();
    private List<DecApplyUIEntity.DataEntity> spList = new ArrayList<>();
    private List<DecApplyUIEntity.DataEntity> dateList = new ArrayList<>();
    private List<DecApplyUIEntity.DataEntity> numList = new ArrayList<>();
    /**
     * Store names of the drop-down fields, added in step with spList; each one becomes the type
     * parameter of its own word-book request.
     */
    private List<String> types = new ArrayList<>();
    /**
     * These four maps are keyed by field name, not id: text watchers, spinner listeners and date
     * dialogs write them, and Apply looks each definition's name up and sends the value under "a_"
     * plus its id. Two definitions with the same name share one entry.
     */
    private Map<String, String> etmap = new HashMap<>();
    private Map<String, String> spmap = new HashMap<>();
    private Map<String, String> datemap = new HashMap<>();
    private Map<String, String> nummap = new HashMap<>();
    private ImageView iv_yz_signature;
    /**
     * The full-size signature is written here by LinePathView.save and overwritten on every save;
     * the smaller compressed copy made from it is the file that is uploaded.
     */
    public static String sign_path_yz = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
            + File.separator + "decsign.png";

    /**
     * Empty until a signature is saved; each save clears it before putting one new entry, and
     * Apply hands the whole map to setFileField.
     */
    private Map<String, File> filesyz = new HashMap<>();
    /**
     * Name of the project last tapped in the project list; submission is refused while it is null
     * or empty.
     */
    private String repairProject;
    private DecProSetAdapter adapter;
    private DialogUtils dialogUtils;
    private RelativeLayout layout_applyUI;
    /**
     * Holds "1" or "2", taken from decValue at the position chosen in sp_dec_type.
     */
    private String decType;
    /**
     * dec_type labels and decValue codes are parallel arrays: position 0 (self-renovation) maps to
     * "1", position 1 (renovation by a contractor) maps to "2".
     */
    private String[] dec_type = {"自装修", "装修单位装修"};
    private String[] decValue = {"1", "2"};


    /**
     * The handler is created during activity construction, so it is bound to the main thread's
     * looper and handleMessage runs there; Apply and IsDecByRoomId post to it so their dialogs are
     * built on the UI thread. Any arg1 other than 121, 122 or 123, such as the 0 of an empty
     * message, passes through all three checks and does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 122 means the selected room may not apply now; obj carries the server's message,
            // shown in the reminder dialog, and confirming closes the screen.
            if (msg.arg1 == 122) {
                String data = msg.obj.toString();
                new DecorationApplyDialog(context, DecorationApplyActivity.this, R.style.dialog, data, new DecorationApplyDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            finish();
                            btn_apply.setText("暂时无法申请");
                            btn_apply.setBackgroundResource(R.drawable.btn_pay_bg);
                            dialog.dismiss();
                        }
                    }
                }).setTitle("装修提醒").show();
            }
            // 121 means the application was accepted; confirming clears the fixed inputs and every
            // dynamic text and number field before returning.
            if (msg.arg1 == 121) {
                new CustomeDialog(context, "申请成功", new CustomeDialog.OnCloseListener() {
                    @Override
                    public void onClick(boolean confirm) {
                        if (confirm) {
                            et_leader.setText("");
                            et_ID.setText("");
                            et_leader_phone.setText("");
                            et_huilder.setText("");
                            et_business_license.setText("");
                            et_remark.setText("");
                            for (int i = 0; i < editTexts.size(); i++) {
                                editTexts.get(i).setText("");
                            }
                            for (int i = 0; i < numEditTexts.size(); i++) {
                                numEditTexts.get(i).setText("");
                            }
                            // Result code 101 with an empty intent tells the caller that an
                            // application was submitted.
                            setResult(101, new Intent());
                            finish();
                        }
                    }
                }).setTitle("装修申请").show();
            }
            // 123 means the server rejected the application; obj holds the server's msg text as
            // the dialog body, and confirming closes the screen.
            if (msg.arg1 == 123) {
                new CustomeDialog(context, msg.obj.toString(), new CustomeDialog.OnCloseListener() {
                    @Override
                    public void onClick(boolean confirm) {
                        if (confirm) {
                            finish();
                        }
                    }
                }).setTitle("装修申请").show();
            }
        }
    };


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_decorate_apply;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Binds the views, prefills identity fields from preferences, starts the room-list and
     * dynamic-field requests, then attaches the listeners for room choice, project choice,
     * renovation type, dates, signature, submit and back. The chosen room drives the project list
     * and the eligibility check, and the submit handler gathers every field into one Apply call.
     */
    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        tv_title = getView(R.id.tv_center);
        layout_back = getView(R.id.layout_back);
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
        btn_apply = getView(R.id.btn_apply);
        iv_yz_signature = getView(R.id.iv_yz_signature);
        layout_applyUI = getView(R.id.layout_applyUI);

        spUtil = new SPUtil(context);

        dialogUtils = new DialogUtils(context);
        tv_title.setText("装修申请");
        userId = spUtil.getString("userId", "");
        // Name and phone come from stored preferences and are "" when nothing was stored.
        et_name.setText(spUtil.getString("roomName", ""));
        et_phone.setText(spUtil.getString("phone", ""));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_decorate_pro.setLayoutManager(layoutManager);   //装修设置细项

        // Both requests are asynchronous: the first fills sp_room, and the second builds the
        // dynamic field sections inside layout_info.
        GetEasyRoomList(userId);
        GetDecApplyUI(); //加载ui


        // Created here but attached to the RecyclerView only when a GetDecProSet request succeeds.
        adapter = new DecProSetAdapter(context);

        sp_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The id is read from dataEntities at the same position the spinner reports; each
                // selection, including the spinner's first one after its adapter is set, reloads
                // that room's projects and re-checks whether it may apply.
                roomId = "" + dataEntities.get(i).getId();
                GetDecProSet(roomId);
                IsDecByRoomId(roomId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        adapter.setOnItemClickLitener(new DecProSetAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(String projectName, String projectCode, int position) {
                // Only the tapped row is redrawn, and only the project name is kept, so a later
                // tap replaces the earlier choice.
                adapter.notifyItemChanged(position);
                DecorationApplyActivity.this.repairProject = projectName;

            }
        });

        // This local ArrayAdapter shadows the DecProSetAdapter field for the rest of initView; the
        // field itself is not changed.
        ArrayAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, dec_type);// 把类型数据写成适配器适配到布局
        sp_dec_type.setAdapter(adapter);
        sp_dec_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Code "1" fills leader, ID, leader phone and builder from preferences, with
                // roomName used for both leader and builder; code "2" clears all four so a
                // contractor's details can be typed.
                decType = decValue[i];
                if (decType.equals("1")) {
                    et_leader.setText(spUtil.getString("roomName", ""));
                    et_ID.setText(spUtil.getString("ID", ""));
                    et_leader_phone.setText(spUtil.getString("phone", ""));
                    et_huilder.setText(spUtil.getString("roomName", ""));
                } else {
                    et_leader.setText("");
                    et_ID.setText("");
                    et_leader_phone.setText("");
                    et_huilder.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Attaches date pickers to the fixed start and end icons; the chosen dates are only shown
        // in their text views and read back at submit.
        selectDecTime();

        iv_yz_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopwindowSign();
            }
        });

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission goes ahead only while the button reads "申请" (apply); any other text
                // gives the cannot-apply toast instead.
                if(btn_apply.getText().toString().equals("申请")){
                    // Checks run in order and stop at the first failure: leader, ID, leader phone,
                    // builder, start date, end date, project and signature are required, while
                    // business license and remark may stay empty.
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
                    if (repairProject == null || repairProject.equals("")) {
                        showToast("请选择装修项目");
                        return;
                    }
                    if (TextUtils.isEmpty(et_remark.getText().toString())) {
                        et_remark.setText("");
                    }
                    // A signature counts as present once the image view holds a drawable, which
                    // the save path of the signature popup sets.
                    if (iv_yz_signature.getDrawable() == null) {
                        showToast("请签字!");
                        return;
                    }
                    // Fixed fields are passed positionally: et_name as customer name, builder as
                    // company, leader as repair user and the ID as repairMneCode; the dynamic
                    // field values are not passed but read by Apply from the field lists and maps.
                    Apply(roomId, et_name.getText().toString(), et_phone.getText().toString().toString(), decType, et_huilder.getText().toString(), et_leader.getText().toString(),
                            et_leader_phone.getText().toString(), et_ID.getText().toString(), et_business_license.getText().toString(),
                            et_start_time.getText().toString(), et_end_time.getText().toString(),
                            repairProject, et_remark.getText().toString(), filesyz);
                }else {
                    showToast("该房间暂时无法申请装修");
                }
            }
        });

        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * 房屋下拉列表
     */
    private void GetEasyRoomList(String userId) {
        // Errors are ignored, which leaves sp_room empty and roomId null; on success the same list
        // becomes both dataEntities and the spinner's data, which keeps positions aligned.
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
                        if (roomListEntity.isSuccess()) {
                            dataEntities = roomListEntity.getData();
                            spRoomAdapter = new SpRoomAdapter(context, roomListEntity.getData());
                            sp_room.setAdapter(spRoomAdapter);
                        }
                    }
                });
    }

    /**
     * 申请
     *
     * @param roomId
     * @param customerName
     * @param remark
     */
    private void Apply(final String roomId, final String customerName, final String customerMoblie,
                       final String decType, final String repairComPany, final String repairUser,
                       final String repairMoblie, final String repairMneCode, final String repairCertificate,
                       final String beginRepairDate, final String endRepairDate, final String repairProject,
                       final String remark, final Map<String, File> path) {

        // The progress dialog stays up until OnSuccess dismisses it in either of its branches.
        dialogUtils.showProgressDialog();

        // The form is built and submitted on a new thread, and the outcome goes back through the
        // handler instead of touching views from that thread.
        Runnable loginRunnable = new Runnable() {
            @Override
            public void run() {
                // Server field names differ from the view names: the ID goes out as repairMneCode,
                // the business license as repairCertificate, and the dates as repairBeginDate and
                // repairEndDate.
                HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
                form.setAction(getUrl() + "/api/DecorationApp/Apply");
                form.setMethod("POST");
                form.setFileField(path);//设置文件
                form.addNormalField("roomId", roomId);
                form.addNormalField("customerName", customerName);
                form.addNormalField("customerMoblie", customerMoblie);
                form.addNormalField("decType", decType);
                form.addNormalField("repairComPany", repairComPany);
                form.addNormalField("repairUser", repairUser);
                form.addNormalField("repairMoblie", repairMoblie);
                form.addNormalField("repairMneCode", repairMneCode);
                form.addNormalField("repairCertificate", repairCertificate);
                form.addNormalField("repairBeginDate", beginRepairDate);
                form.addNormalField("repairEndDate", endRepairDate);
                form.addNormalField("repairProject", repairProject);
                form.addNormalField("remark", remark);


                // Each dynamic field is sent as "a_" plus its id; for example, a text field with
                // id 7 holding "abc" sends a_7=abc, and one never typed into sends a_7 as "".
                for (int i = 0; i < etList.size(); i++) {
                    if (etmap.get(etList.get(i).getName()) != null) {
                        form.addNormalField("a_" + etList.get(i).getId(), etmap.get(etList.get(i).getName()));
                    } else {
                        form.addNormalField("a_" + etList.get(i).getId(), "");
                    }
                }
                // Drop-down values are taken from spmap as they stand, without the "" fallback
                // that the other three loops apply.
                for (int i = 0; i < spList.size(); i++) {
                    form.addNormalField("a_" + spList.get(i).getId(), spmap.get(spList.get(i).getName()));
                }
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


                // A parsed success posts 121 with the server's data; any other parsed result posts
                // 123 with its msg; a transport failure is reported through showError instead of a
                // handler message.
                HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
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
                    public void OnFail(String errorMessage) {
                        dialogUtils.showError(errorMessage);
                    }
                });
            }
        };
        new Thread(loginRunnable).start();
    }




    //加载界面
    private void setDecApplyUI(DecApplyUIEntity decApplyUIEntity) {
        // Definitions are sorted by textType: 文本框 (text box), 下拉列表 (drop-down list), 时间选择框 (date
        // picker) and 数字文本框 (numeric box); any other type is skipped. An empty definition list
        // hides layout_applyUI instead.
        if (decApplyUIEntity.getData().size() != 0) {
            for (int i = 0; i < decApplyUIEntity.getData().size(); i++) {
                if (decApplyUIEntity.getData().get(i).getTextType().equals("文本框")) {
                    etList.add(decApplyUIEntity.getData().get(i));
                } else if (decApplyUIEntity.getData().get(i).getTextType().equals("下拉列表")) {
                    spList.add(decApplyUIEntity.getData().get(i));
                    types.add(decApplyUIEntity.getData().get(i).getStoreName());
                } else if (decApplyUIEntity.getData().get(i).getTextType().equals("时间选择框")) {
                    dateList.add(decApplyUIEntity.getData().get(i));
                } else if (decApplyUIEntity.getData().get(i).getTextType().equals("数字文本框")) {
                    numList.add(decApplyUIEntity.getData().get(i));
                }
            }

            // Each watcher captures its row index and, after every change, copies the full text
            // into etmap under that field's name, so the map always holds the latest text, and ""
            // once the field is cleared.
            AddEditText(etList);
            for (int i = 0; i < etList.size(); i++) {
                final int finalI = i;
                editTexts.get(i).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String et = editTexts.get(finalI).getText().toString();
                        etmap.put(etList.get(finalI).getName(), et);
                    }
                });
            }

            // One word-book request is sent per drop-down, carrying its spinner and name; each
            // spinner stays empty until its own response arrives, and responses may arrive in any
            // order.
            AddSpinner(spList);
            for (int i = 0; i < types.size(); i++) {
                GetWordBookCarType(types.get(i), spinners.get(i), spList.get(i).getName());
            }

            // Each date row's icon opens a picker that writes both to that row's text view and to
            // datemap.
            AddDate(dateList);
            for (int i = 0; i < dateList.size(); i++) {
                selectTime(imageViews.get(i), textViews.get(i), dateList.get(i).getName());
            }

            // Numeric fields are mirrored into nummap the same way text fields are mirrored into
            // etmap.
            AddNumEditText(numList);
            for (int i = 0; i < numList.size(); i++) {
                final int finalI = i;
                numEditTexts.get(i).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String et = numEditTexts.get(finalI).getText().toString();
                        nummap.put(numList.get(finalI).getName(), et);
                    }
                });
            }
        } else {
            layout_applyUI.setVisibility(View.GONE);
        }
    }

    /**
     * Takes no parameters; an error or an unsuccessful response leaves the form without dynamic
     * fields, and layout_applyUI stays visible in that case.
     */
    private void GetDecApplyUI() {
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetDecApplyUI")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DecApplyUIEntity decApplyUIEntity = JSON.parseObject(response, DecApplyUIEntity.class);
                        if (decApplyUIEntity.isSuccess()) {
                            setDecApplyUI(decApplyUIEntity);
                        }
                    }
                });
    }

    /**
     * 文本信息库
     *
     * @param type String type
     */
    private void GetWordBookCarType(String type, final Spinner spinner, final String name) {
        // The selection listener is installed only after the word-book data arrives, and it stores
        // the selected item's value, made into a string, in spmap under the field name; until a
        // selection is reported, spmap has no entry for that name.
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
                            final WordBookAdapter adapter = new WordBookAdapter(context, wordBookEntity.getData());
                            spinner.setAdapter(adapter);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    String value = adapter.getItem(i).getValue() + "";
                                    spmap.put(name, value);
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
     * 设置装修项目
     *
     * @param roomId String roomId
     */
    private void GetDecProSet(String roomId) {
        // A progress dialog covers the request; an error shows validateError's message, and an
        // unsuccessful result shows a warning.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetDecProSet")
                .addParam("roomId", roomId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DecProEntity decProEntity = JSON.parseObject(response, DecProEntity.class);
                        if (decProEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            for (int i = 0; i < decProEntity.getData().size(); i++) {
                                // Every item's checked flag is reset to false before display, so
                                // no project appears selected after loading or after switching
                                // rooms.
                                decProEntity.getData().get(i).setChecked(false);
                            }
                            adapter.setDatas(decProEntity.getData());
                            recycle_decorate_pro.setAdapter(adapter);

                        }else {
                            dialogUtils.showWarning();
                        }
                    }

                });
    }

    //根据输入框列表加载多少个输入框
    private void AddEditText(List<DecApplyUIEntity.DataEntity> dataEntities) {
        // Builds one white vertical section with one horizontal row per definition: a 35x35 px tip
        // icon, a bold label 100 px tall, and an EditText that takes the rest of the width.
        // Margins are 5.0f * fDimRatio; since fDimRatio is never changed in this class, they are 5
        // px.
        LinearLayout container = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) (5.0f * fDimRatio), 0, 0);
        container.setLayoutParams(layoutParams);
        container.setBackgroundColor(Color.parseColor("#ffffff"));
        container.setPadding((int) (5.0f * fDimRatio), (int) (5.0f * fDimRatio), (int) (5.0f * fDimRatio), (int) (5.0f * fDimRatio));
        container.setOrientation(LinearLayout.VERTICAL);


        for (int i = 0; i < dataEntities.size(); i++) {
            LinearLayout rowContainer = new LinearLayout(context);
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLayoutParams.setMargins(0, (int) (5.0f * fDimRatio), 0, 0);
            rowContainer.setGravity(Gravity.CENTER_VERTICAL);
            rowContainer.setLayoutParams(rowLayoutParams);
            rowContainer.setBackgroundColor(Color.parseColor("#ffffff"));
            rowContainer.setPadding(0, (int) (5.0f * fDimRatio), 0, (int) (5.0f * fDimRatio));
            rowContainer.setOrientation(LinearLayout.HORIZONTAL);


            ImageView ivLeft = new ImageView(context);
            LinearLayout.LayoutParams ivLeftLayoutParams = new LinearLayout.LayoutParams(35, 35);
            ivLeft.setLayoutParams(ivLeftLayoutParams);
            ivLeft.setImageResource(R.drawable.icon_tip);

            TextView tvName = new TextView(context);
            LinearLayout.LayoutParams tvNameLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
            tvName.setPadding(10, 0, 0, 0);
            tvName.setLayoutParams(tvNameLayoutParams);
            tvName.getPaint().setFakeBoldText(true);//字体加粗
            tvName.setGravity(Gravity.CENTER_VERTICAL);
            // This second setPadding overrides the one above it, so the label ends up with 5 px of
            // left padding.
            tvName.setPadding((int) (5.0f * fDimRatio), 0, 0, 0);
            tvName.setTextSize(15.0f);
            tvName.setText(dataEntities.get(i).getName());

            EditText editText = new EditText(context);
            LinearLayout.LayoutParams etLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
            editText.setLayoutParams(etLayoutParams);
            editText.setGravity(Gravity.CENTER);
            editText.setPadding((int) (5.0f * fDimRatio), 0, 0, 0);
            editText.setBackgroundResource(R.drawable.et_bg);
            editText.setHint("请输入" + dataEntities.get(i).getName());

            rowContainer.addView(ivLeft);
            rowContainer.addView(tvName);
            rowContainer.addView(editText);

            // The row is tagged with its EditText so the loop after the build can collect the
            // inputs in row order.
            rowContainer.setTag(editText);


            container.addView(rowContainer);
        }
        // Sections are appended to layout_info in the order setDecApplyUI builds them: text,
        // drop-down, date, then numeric.
        layout_info.addView(container);

        for (int k = 0; k < container.getChildCount(); k++) {
            LinearLayout rowContainer = (LinearLayout) container.getChildAt(k);
            EditText editText = (EditText) rowContainer.getTag();
            // On the first build the list starts empty, so add(k, ...) appends, and
            // editTexts.get(i) ends up holding the input for etList.get(i).
            editTexts.add(k, editText);
        }

    }

    //根据下拉列表加载多少个下拉框
    private void AddSpinner(List<DecApplyUIEntity.DataEntity> dataEntities) {
        // Same row layout as the text fields, but with a Spinner that has no adapter until its
        // word-book response arrives.
        LinearLayout container = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) (5.0f * fDimRatio), 0, 0);
        container.setLayoutParams(layoutParams);
        container.setBackgroundColor(Color.parseColor("#ffffff"));
        container.setPadding((int) (5.0f * fDimRatio), (int) (5.0f * fDimRatio), (int) (5.0f * fDimRatio), (int) (5.0f * fDimRatio));
        container.setOrientation(LinearLayout.VERTICAL);


        for (int i = 0; i < dataEntities.size(); i++) {
            LinearLayout rowContainer = new LinearLayout(context);
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLayoutParams.setMargins(0, (int) (5.0f * fDimRatio), 0, 0);
            rowContainer.setGravity(Gravity.CENTER_VERTICAL);
            rowContainer.setLayoutParams(rowLayoutParams);
            rowContainer.setBackgroundColor(Color.parseColor("#ffffff"));
            rowContainer.setPadding(0, (int) (5.0f * fDimRatio), 0, (int) (5.0f * fDimRatio));
            rowContainer.setOrientation(LinearLayout.HORIZONTAL);


            ImageView ivLeft = new ImageView(context);
            LinearLayout.LayoutParams ivLeftLayoutParams = new LinearLayout.LayoutParams(35, 35);
            ivLeft.setLayoutParams(ivLeftLayoutParams);
            ivLeft.setImageResource(R.drawable.icon_tip);

            TextView tvName = new TextView(context);
            LinearLayout.LayoutParams tvNameLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
            tvName.setPadding(10, 0, 0, 0);
            tvName.setLayoutParams(tvNameLayoutParams);
            tvName.getPaint().setFakeBoldText(true);//字体加粗
            tvName.setGravity(Gravity.CENTER_VERTICAL);
            tvName.setPadding((int) (5.0f * fDimRatio), 0, 0, 0);
            tvName.setTextSize(15.0f);
            tvName.setText(dataEntities.get(i).getName());

            Spinner spinner = new Spinner(context);
            LinearLayout.LayoutParams etLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
            spinner.setLayoutParams(etLayoutParams);
            spinner.setGravity(Gravity.CENTER);
            spinner.setPadding((int) (5.0f * fDimRatio), 0, 0, 0);

            rowContainer.addView(ivLeft);
            rowContainer.addView(tvName);
            rowContainer.addView(spinner);

            rowContainer.setTag(spinner);
            container.addView(rowContainer);
        }
        layout_info.addView(container);

        for (int k = 0; k < container.getChildCount(); k++) {
            LinearLayout rowContainer = (LinearLayout) container.getChildAt(k);
            Spinner spinner = (Spinner) rowContainer.getTag();
            spinners.add(k, spinner);
        }

    }

    //根据时间选择框列表加载多少个时间选择框
    private void AddDate(List<DecApplyUIEntity.DataEntity> dataEntities) {
        // Date rows use a weighted TextView and icon, both with width 0, which share the space
        // left after the tip icon and the label in a 5 : 0.7 ratio. For example, 570 px left over
        // gives 500 px to the text and 70 px to the icon.
        LinearLayout container = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) (5.0f * fDimRatio), 0, 0);
        container.setLayoutParams(layoutParams);
        container.setBackgroundColor(Color.parseColor("#ffffff"));
        container.setPadding((int) (5.0f * fDimRatio), (int) (5.0f * fDimRatio), (int) (5.0f * fDimRatio), (int) (5.0f * fDimRatio));
        container.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < dataEntities.size(); i++) {
            LinearLayout rowContainer = new LinearLayout(context);
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLayoutParams.setMargins(0, (int) (5.0f * fDimRatio), 0, 0);
            rowContainer.setLayoutParams(rowLayoutParams);
            rowContainer.setGravity(Gravity.CENTER_VERTICAL);
            rowContainer.setBackgroundColor(Color.parseColor("#ffffff"));
            rowContainer.setPadding(0, (int) (5.0f * fDimRatio), 0, (int) (5.0f * fDimRatio));
            rowContainer.setOrientation(LinearLayout.HORIZONTAL);

            ImageView ivLeft = new ImageView(context);
            LinearLayout.LayoutParams ivLeftLayoutParams = new LinearLayout.LayoutParams(35, 35);
            ivLeft.setLayoutParams(ivLeftLayoutParams);
            ivLeft.setImageResource(R.drawable.icon_tip);
            rowContainer.addView(ivLeft);

            TextView tvName = new TextView(context);
            LinearLayout.LayoutParams tvNameLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
            tvName.setLayoutParams(tvNameLayoutParams);
            tvName.getPaint().setFakeBoldText(true);//字体加粗
            tvName.setGravity(Gravity.CENTER_VERTICAL);
            tvName.setPadding(5, 0, 0, 0);
            tvName.setTextSize(15.0f);
            tvName.setText(dataEntities.get(i).getName());
            rowContainer.addView(tvName);

            TextView textView = new TextView(context);
            LinearLayout.LayoutParams etLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            etLayoutParams.weight = 5f;
            textView.setLayoutParams(etLayoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding((int) (5.0f * fDimRatio), 0, 0, 0);
            textView.setHint("请选择时间");
            textView.setBackgroundResource(R.drawable.et_bg);
            textView.getPaint().setFakeBoldText(true);
            // Each row holds two views to collect, so the keyed tags tag_first and tag_second are
            // used instead of the single plain tag.
            rowContainer.setTag(R.id.tag_first, textView);
            rowContainer.addView(textView);

            ImageView iv_time = new ImageView(context);
            LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            ivLayoutParams.weight = 0.7f;
            iv_time.setLayoutParams(ivLayoutParams);
            iv_time.setImageResource(R.drawable.date);
            rowContainer.addView(iv_time);
            rowContainer.setTag(R.id.tag_second, iv_time);
            container.addView(rowContainer);
        }
        layout_info.addView(container);

        for (int k = 0; k < container.getChildCount(); k++) {
            LinearLayout rowContainer = (LinearLayout) container.getChildAt(k);
            TextView textView = (TextView) rowContainer.getTag(R.id.tag_first);
            ImageView imageView = (ImageView) rowContainer.getTag(R.id.tag_second);
            textViews.add(k, textView);
            imageViews.add(k, imageView);
        }
    }

    //根据输入框列表加载多少个输入框
    private void AddNumEditText(List<DecApplyUIEntity.DataEntity> dataEntities) {
        // Same layout as AddEditText, except that TYPE_CLASS_NUMBER limits the keyboard to digits.
        LinearLayout container = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) (5.0f * fDimRatio), 0, 0);
        container.setLayoutParams(layoutParams);
        container.setBackgroundColor(Color.parseColor("#ffffff"));
        container.setPadding((int) (5.0f * fDimRatio), (int) (5.0f * fDimRatio), (int) (5.0f * fDimRatio), (int) (5.0f * fDimRatio));
        container.setOrientation(LinearLayout.VERTICAL);


        for (int i = 0; i < dataEntities.size(); i++) {
            LinearLayout rowContainer = new LinearLayout(context);
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLayoutParams.setMargins(0, (int) (5.0f * fDimRatio), 0, 0);
            rowContainer.setGravity(Gravity.CENTER_VERTICAL);
            rowContainer.setLayoutParams(rowLayoutParams);
            rowContainer.setBackgroundColor(Color.parseColor("#ffffff"));
            rowContainer.setPadding(0, (int) (5.0f * fDimRatio), 0, (int) (5.0f * fDimRatio));
            rowContainer.setOrientation(LinearLayout.HORIZONTAL);


            ImageView ivLeft = new ImageView(context);
            LinearLayout.LayoutParams ivLeftLayoutParams = new LinearLayout.LayoutParams(35, 35);
            ivLeft.setLayoutParams(ivLeftLayoutParams);
            ivLeft.setImageResource(R.drawable.icon_tip);

            TextView tvName = new TextView(context);
            LinearLayout.LayoutParams tvNameLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
            tvName.setPadding(10, 0, 0, 0);
            tvName.setLayoutParams(tvNameLayoutParams);
            tvName.getPaint().setFakeBoldText(true);//字体加粗
            tvName.setGravity(Gravity.CENTER_VERTICAL);
            tvName.setPadding((int) (5.0f * fDimRatio), 0, 0, 0);
            tvName.setTextSize(15.0f);
            tvName.setText(dataEntities.get(i).getName());

            EditText editText = new EditText(context);
            LinearLayout.LayoutParams etLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
            editText.setLayoutParams(etLayoutParams);
            editText.setGravity(Gravity.CENTER);
            editText.setPadding((int) (5.0f * fDimRatio), 0, 0, 0);
            editText.setBackgroundResource(R.drawable.et_bg);
            editText.setHint("请输入" + dataEntities.get(i).getName());
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);//整型

            rowContainer.addView(ivLeft);
            rowContainer.addView(tvName);
            rowContainer.addView(editText);

            rowContainer.setTag(editText);


            container.addView(rowContainer);
        }
        layout_info.addView(container);

        for (int k = 0; k < container.getChildCount(); k++) {
            LinearLayout rowContainer = (LinearLayout) container.getChildAt(k);
            EditText editText = (EditText) rowContainer.getTag();
            numEditTexts.add(k, editText);
        }

    }


    /**
     * The Calendar is captured when the listener is created, during the UI build, so every dialog
     * opens at that date, not at the date of the click.
     */
    private void selectTime(final ImageView imageView, final TextView textView, final String name) {
        imageView.setOnClickListener(new View.OnClickListener() {
            Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, new CustomeDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, String month, String day) {
                        // The text is year-month-day joined with "-", using the month and day
                        // strings as the dialog supplies them; the same text goes into datemap
                        // under the field name.
                        textView.setText(year + "-" + month + "-" + day);
                        datemap.put(name, year + "-" + month + "-" + day);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();

            }
        });
    }

    /**
     * Same picker pattern as selectTime, but the results only go to the fixed start and end text
     * views, which the submit handler reads.
     */
    private void selectDecTime() {
        iv_start_time.setOnClickListener(new View.OnClickListener() {
            Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, new CustomeDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, String month, String day) {
                        et_start_time.setText(year + "-" + month + "-" + day);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();

            }
        });

        iv_end_time.setOnClickListener(new View.OnClickListener() {
            Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, new CustomeDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, String month, String day) {
                        et_end_time.setText(year + "-" + month + "-" + day);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();

            }
        });
    }


    /**
     * Shows a signature pad at the bottom of the screen; saving writes the drawing to
     * sign_path_yz, shows a downsampled preview in iv_yz_signature, and stores a compressed copy
     * in filesyz for upload.
     */
    private void showPopwindowSign() {
        //获取根view
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        //加载弹出框的布局
        View popupView = View.inflate(context, R.layout.pop_yz_sign, null);
        //对popupWindow里边的控件处理
        final Button save = (Button) popupView.findViewById(R.id.save);
        final Button clear = (Button) popupView.findViewById(R.id.clear);
        final LinePathView mPathView = (LinePathView) popupView.findViewById(R.id.view);
        //获取屏幕的宽高
        int width = getResources().getDisplayMetrics().widthPixels;
        // The popup is full screen width and half the screen height; on a 1080x1920 display that
        // is 1080x960.
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height);
        popupWindow.setFocusable(true);
        // Focusable with outside touches disabled, so it closes only through the save or clear
        // button.
        popupWindow.setOutsideTouchable(false);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.save:
                        // Nothing is saved when the pad was never touched; in every case the popup
                        // is dismissed after the switch.
                        if (mPathView.getTouched()) {
                            try {
                                mPathView.save(sign_path_yz, false, 10);

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // inSampleSize 4 decodes the preview at a quarter of the width and
                                // height; for example, 1080x960 becomes 270x240, which is one
                                // sixteenth of the pixels.
                                options.inSampleSize = 4;
                                Bitmap bitmap = BitmapFactory.decodeFile(sign_path_yz, options);
                                iv_yz_signature.setImageBitmap(bitmap);

                                // The uploaded file is a PNG scaled to fit 150x90 with a
                                // timestamped name, written into a subfolder of the public
                                // pictures directory.
                                File file = new CompressHelper.Builder(context)
                                        .setMaxWidth(150)
                                        .setMaxHeight(90)
                                        .setQuality(100)
                                        .setFileName("Signature_dec_" + System.currentTimeMillis())
                                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + "TianJuBao" + "/" + "Signature" + "/" + "Img" + "/")
                                        .build()
                                        .compressToFile(new File(sign_path_yz));
                                // Each save replaces the earlier entry under a new timestamped
                                // key, so only the latest signature is uploaded with the form.
                                String key = "dec" + System.currentTimeMillis();
                                filesyz.clear();
                                filesyz.put(key, file);

                            } catch (IOException e) {
                                // On an IOException the trace is only printed; the preview and
                                // filesyz keep whatever state they reached before the failure.
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(context, "您没有签名~", Toast.LENGTH_SHORT).show();
                        }


                        break;
                    // Clear does nothing by itself and falls through to the dismiss, so a
                    // signature saved earlier is kept.
                    case R.id.clear:


                        break;
                }
                popupWindow.dismiss();
            }
        };
        save.setOnClickListener(listener);
        clear.setOnClickListener(listener);

        //设置背景为透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        //popupWindow在底部的弹出
        popupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Errors and unsuccessful results are ignored, which leaves the apply button unchanged.
     */
    private void IsDecByRoomId(String roomId) {
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/IsDecByRoomId")
                .addParam("roomId", roomId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultDataEntity.isSuccess()) {
                            Message message = new Message();
                            // Data "是" (yes) means the room may apply; it still posts an empty
                            // message, which the handler ignores, while any other value posts 122
                            // with the server's message.
                            if (!resultDataEntity.getData().equals("是")){
                                message.arg1 = 122;
                                message.obj = resultDataEntity.getMsg();
                            }
                            handler.sendMessage(message);
                        }
                    }
                });
    }
}
