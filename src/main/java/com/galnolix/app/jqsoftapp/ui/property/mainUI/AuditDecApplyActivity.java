/*
 * Shows one decoration application for review and submits the reviewer's pass or reject decision.
 * On start it reads the application id, the room id and a list entity from the intent. It then
 * chains two GET requests, first the application detail and then the room's decoration project
 * set, before setView fills the form, adds extra-field rows and maps project ids to names. The
 * audit button first asks the server whether the current user may review this step, and only a
 * "yes" leads to the POST of the decision. Outcomes go through the handler as arg1 codes 10 and
 * 12, each showing a dialog that closes the screen on confirm.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DecorateProAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ApplyDetailEntity;
import com.galnolix.app.jqsoftapp.entity.DecApplyEntity;
import com.galnolix.app.jqsoftapp.entity.DecProEntity;
import com.galnolix.app.jqsoftapp.entity.HaveAuditEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 装修申请审核
 */

public class AuditDecApplyActivity extends BaseActivity {

    /**
     * Holds the value of the "actFlag" intent extra; it is sent as the id to the detail,
     * permission and audit requests.
     */
    private String applyId;
    private TextView et_room, et_name, et_phone, et_apply_No, et_apply_date, et_state, et_dec_type, et_leader,
            et_ID, et_leader_phone, et_builder, et_business_license, et_start_time, et_end_time, et_remark;
    private LinearLayout layout_info;
    private RecyclerView recycle_decorate_pro;
    /**
     * Spinner labels. cbResult below holds the code sent for the same index, so the two arrays
     * must keep the same length and order.
     */
    private final String[] cbResults = {"通过", "驳回"};
    /**
     * Codes posted as shState: index 0 (通过) gives "1" and index 1 (驳回) gives "0".
     */
    private final String[] cbResult = {"1", "0"};
    /**
     * Last code picked in the spinner. It stays null until the selection listener fires and is
     * read only when the audit request is sent.
     */
    private String shState;
    /**
     * Entity passed in as the "dec" extra; this screen takes the room info, the state text and the
     * attachment file name from it.
     */
    private DecApplyEntity.DataEntity dataEntity;
    private DialogUtils dialogUtils;
    /**
     * roomId comes from the intent, userId from SPUtil storage, and processStepTabId from the
     * permission check response.
     */
    private String roomId, userId, processStepTabId;
    private TextView tv_StepName;
    private RelativeLayout layout_gj;
    private EditText et_idea;
    private  String filePath;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_dec_apply_audit;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        dialogUtils = new DialogUtils(this);
        // The key is "actFlag", but every request below uses the value as the application id.
        applyId = getIntent().getStringExtra("actFlag");
        roomId = getIntent().getStringExtra("roomId");
        dataEntity = (DecApplyEntity.DataEntity) getIntent().getSerializableExtra("dec");
        TextView tv_center = (TextView) getView(R.id.tv_center);
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        et_room = (TextView) getView(R.id.et_room);
        et_name = (TextView) getView(R.id.et_name);
        et_phone = (TextView) getView(R.id.et_phone);
        et_apply_No = (TextView) getView(R.id.et_apply_No);
        et_apply_date = (TextView) getView(R.id.et_apply_date);
        et_state = (TextView) getView(R.id.et_state);
        TextView et_look_word=(TextView) getView(R.id.et_look_word);
        et_dec_type = (TextView) getView(R.id.et_dec_type);
        et_leader = (TextView) getView(R.id.et_leader);
        et_ID = (TextView) getView(R.id.et_ID);
        et_leader_phone = (TextView) getView(R.id.et_leader_phone);
        et_builder = (TextView) getView(R.id.et_builder);
        et_business_license = (TextView) getView(R.id.et_business_license);
        et_start_time = (TextView) getView(R.id.et_start_time);
        et_end_time = (TextView) getView(R.id.et_end_time);
        et_remark = (TextView) getView(R.id.et_remark);
        layout_info = (LinearLayout) getView(R.id.layout_info);
        recycle_decorate_pro = (RecyclerView) getView(R.id.recycle_decorate_pro);
        layout_gj = (RelativeLayout) getView(R.id.layout_gj);
        Spinner sp_audit_shState = (Spinner) getView(R.id.sp_audit_shState);
        et_idea = (EditText) getView(R.id.et_idea);
        Button btn_apply_audit = (Button) getView(R.id.btn_apply_audit);
        tv_StepName = (TextView) getView(R.id.tv_StepName);
        tv_center.setText("装修申请审核");
        SPUtil spUtil = new SPUtil(this);
        // Falls back to an empty string when no user id is stored, and that value is sent as is to
        // the permission check.
        userId = spUtil.getString("userId", "");
        layout_back.setOnClickListener(v -> finish());

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_decorate_pro.setLayoutManager(manager);
        //获取申请的详情
        GetApplyDetail(applyId);
        // Opens the attachment at a path built from the server base URL, the fixed upload folder
        // and the file name from the "dec" extra, e.g. base + "/Upload/DecorationFile/" + "a.pdf".
        et_look_word.setOnClickListener(v->{
            filePath = getUrl()+"/Upload/DecorationFile/"+dataEntity.getApplyFileName();

            FileDisplayUtils.getInstance().show(AuditDecApplyActivity.this,filePath);
        });
        //审核状态
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, cbResults);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_audit_shState.setAdapter(arrayAdapter);

        // Maps the chosen row to its code; for example, picking "驳回" at position 1 sets shState to
        // "0".
        sp_audit_shState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                shState = cbResult[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The decision is not posted directly. The permission check runs first and posts the
        // decision only if the user is allowed.
        btn_apply_audit.setOnClickListener(v -> {
            GetIsHaveAudit(applyId, userId);
        });

    }

    //获取申请的详情
    private void GetApplyDetail(String applyNo) {
        // Both response branches dismiss the progress dialog, and on success the second request
        // opens it again.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetApplyDetail")
                .addParam("id", applyNo)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                // On a failed result the dialog just closes and the chain stops, so setView never
                // runs and the form stays empty.
                ApplyDetailEntity apply = JSON.parseObject(response, ApplyDetailEntity.class);
                if (apply.isSuccess()) {
                    dialogUtils.dismiss();
                    //获取装修项目
                    GetDecProSet(roomId, apply.getData(), dataEntity);
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    //获取装修项目
    private void GetDecProSet(String roomId, ApplyDetailEntity.DataEntity apply, DecApplyEntity.DataEntity dec) {
        dialogUtils.showProgressDialog();
        // Loads the decoration projects defined for the room. setView needs this list to turn the
        // application's project ids into names.
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetDecProSet")
                .addParam("roomId", roomId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                DecProEntity decProEntity = JSON.parseObject(response, DecProEntity.class);
                if (decProEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    // Runs only after both requests have succeeded, because it needs the detail,
                    // the passed entity and the project list together.
                    setView(apply, dec, decProEntity.getData());
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * Fills the fixed fields, builds the extra-field rows and resolves the project names for the
     * list adapter.
     */
    private void setView(ApplyDetailEntity.DataEntity applyDetail, DecApplyEntity.DataEntity dec, List<DecProEntity.DataEntity> decPro) {
        et_room.setText(dec.getRoomInfo());
        et_name.setText(applyDetail.getCustomerName());
        et_phone.setText(applyDetail.getCustomerMoblie());
        et_apply_No.setText(applyDetail.getApplyNo());
        et_apply_date.setText(applyDetail.getApplyDate());
        et_state.setText(dec.getState());
        // Type 1 is shown as self decoration and type 2 as decoration by a contractor; any other
        // value leaves the field unchanged.
        if (applyDetail.getDecType() == 1) {
            et_dec_type.setText("自装修");
        } else if (applyDetail.getDecType() == 2) {
            et_dec_type.setText("装修单位装修");
        }
        et_leader.setText(applyDetail.getRepairUser());
        et_ID.setText(applyDetail.getRepairMneCode());
        et_leader_phone.setText(applyDetail.getRepairMoblie());
        et_builder.setText(applyDetail.getRepairComPany());
        et_business_license.setText(applyDetail.getRepairCertificate());
        et_start_time.setText(applyDetail.getRepairBeginDate());
        et_end_time.setText(applyDetail.getRepairEndDate());
        et_remark.setText(applyDetail.getRemark());
        // An empty extra-field list hides layout_gj. Otherwise the rows are appended to
        // layout_info.
        if (applyDetail.getHList().size() != 0) {
            AddText(applyDetail.getHList());
        } else {
            layout_gj.setVisibility(View.GONE);
        }
        // Project ids arrive as a comma-separated string and are compared with each project's id
        // as text. For "3,7" with projects 3 and 7 named A and B, the list becomes [A, B] in that
        // order. Ids without a match are dropped and a repeated id repeats its name. Spaces are
        // not trimmed, so " 7" would not match 7.
        List<String> list1 = Arrays.asList(applyDetail.getRepairProject().split(","));//传过来的装修项目
        List<String> list2 = new ArrayList<>();
        for (int i = 0; i < list1.size(); i++) {
            for (int j = 0; j < decPro.size(); j++) {
                if (list1.get(i).equals(decPro.get(j).getId() + "")) {
                    list2.add(decPro.get(j).getProName());
                }
            }
        }
        DecorateProAdapter decorateProAdapter = new DecorateProAdapter(this);
        decorateProAdapter.setDatas(list2);
        recycle_decorate_pro.setAdapter(decorateProAdapter);
    }

    //增加文本
    private void AddText(List<ApplyDetailEntity.DataEntity.HListEntity> list) {
        // Builds one vertical white container that holds a horizontal row per entry, then appends
        // it to layout_info.
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // All four spacing values are 5 raw pixels, used for the container margin and for every
        // padding below.
        int i = (int) 5;
        int m = (int) 5;
        int j = (int) 5;
        int k = (int) 5;
        params.setMargins(0, i, 0, 0);
        linearLayout.setLayoutParams(params);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setPadding(i, m, j, k);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Each row holds an icon, a bold name label and a value box, and the value box is stored
        // as the row's tag.
        for (int f = 0; f < list.size(); f++) {
            LinearLayout linearLayout1 = new LinearLayout(this);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, i, 0, 0);
            linearLayout1.setGravity(Gravity.CENTER_VERTICAL);//垂直居中
            linearLayout1.setLayoutParams(params1);
            linearLayout1.setBackgroundColor(Color.parseColor("#ffffff"));
            linearLayout1.setPadding(i, m, j, k);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            //加左边图片
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams cb = new LinearLayout.LayoutParams(30, 30);
            imageView.setLayoutParams(cb);
            imageView.setImageResource(R.drawable.icon_tip);
            // The margin is set after the params were assigned. It still takes effect because the
            // view holds this same params object.
            cb.setMargins(10, 0, 0, 0);
            //改变文本
            TextView et_type = new TextView(this);
            et_type.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100));
            et_type.setPadding(10, 0, 0, 0);
            et_type.getPaint().setFakeBoldText(true);
            et_type.setGravity(Gravity.CENTER_VERTICAL);
            // This call replaces the 10-pixel padding set just above, leaving a left padding of 5.
            et_type.setPadding(i, 0, 0, 0);
            et_type.setTextSize(15);
            et_type.setText(list.get(f).getName() + "");
            TextView et_value = new TextView(this);
            et_value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
            et_value.setPadding(i, 0, 0, 0);
            et_value.setGravity(Gravity.CENTER);
            et_value.setBackgroundResource(R.drawable.et_bg);
            // Dropdown-type fields hold a dictionary code, so their visible name is fetched
            // asynchronously and written into the box later. Other types show the raw value at
            // once.
            if (list.get(f).getTextType().equals("下拉列表")){
                GetWordBookCarType(list.get(f).getStoreName(),list.get(f).getValue(),et_value);
            }else {
                et_value.setText(list.get(f).getValue());
            }
            linearLayout1.addView(imageView);
            linearLayout1.addView(et_type);
            linearLayout1.addView(et_value);
            linearLayout1.setTag(et_value);
            linearLayout.addView(linearLayout1);
        }
        layout_info.addView(linearLayout);
    }
    //根据type获取字典，显示value对应的名称
    private void GetWordBookCarType(String type,String value,TextView et_Name) {
        // Fetches the dictionary for the given type and writes the name of the entry whose value,
        // as text, equals the given value. If several entries match, the last one wins. If none
        // match or the request fails, the box stays empty.
        OkHttpUtils.get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if (wordBookEntity.isSuccess()){
                            for (int m=0;m<wordBookEntity.getData().size();m++){
                                if (value.equals(wordBookEntity.getData().get(m).getValue()+"")){
                                    et_Name.setText(wordBookEntity.getData().get(m).getName());
                                }
                            }
                        }
                    }
                });
    }
    //根据业务主键获取是否拥有岗位权限
    private void GetIsHaveAudit(String id, String userId) {
        OkHttpUtils.get().url(getUrl() + "/api/DecorationApp/GetIsHaveAudit")
                .addParam("id", id)
                .addParam("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                HaveAuditEntity haveAuditEntity = JSON.parseObject(response, HaveAuditEntity.class);
                if (haveAuditEntity.isSuccess()) {
                    // The step id and step name are stored and shown whether or not the user has
                    // permission.
                    processStepTabId = haveAuditEntity.getData().getProcessStepTabId() + "";
                    tv_StepName.setText(haveAuditEntity.getData().getStepName());
                    // Any value other than "yes" sends code 10, whose dialog finishes the screen
                    // on confirm. Otherwise the opinion text and the spinner code are read at
                    // response time and posted.
                    if (!haveAuditEntity.getData().getIsHave().equals("yes")) {
                        Message message = new Message();
                        message.arg1 = 10;
                        message.obj = "当前用户没有审核权限";
                        handler.sendMessage(message);
                    } else {
                        //表示有权限，可以审批
                        ApplyAudit(applyId, userId, processStepTabId, et_idea.getText().toString(), shState);
                    }
                }
            }
        });
    }

    //审核
    private void ApplyAudit(String id, String userId, String processStepTabId, String idea, String shState) {
        dialogUtils.showProgressDialog();
        // Posts the decision with the step id from the permission check, so this call must follow
        // GetIsHaveAudit.
        OkHttpUtils.post()
                .url(getUrl() + "/api/DecorationApp/ApplyAudit")
                .addParam("id", id)
                .addParam("userId", userId)
                .addParam("processStepTabId", processStepTabId)
                .addParam("idea", idea)
                .addParam("shState", shState)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                // On success the server's data text is appended to the prompt and sent as code 12.
                // On failure the dialog only closes and the screen stays open.
                ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                if (resultDataEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    Message message1 = new Message();
                    message1.arg1 = 12;
                    message1.obj = "审核" + resultDataEntity.getData();
                    handler.sendMessage(message1);
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * Created with the activity on the main thread, so the dialogs are shown there. arg1 selects
     * the case and obj carries the text.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //审核完成的提示
            if (msg.arg1 == 12) {
                new CustomeDialog(AuditDecApplyActivity.this, msg.obj.toString(), confirm -> {
                    if (confirm) {
                        // Result code 101 tells the calling screen that the review was submitted.
                        // The no-permission case below finishes without setting a result.
                        AuditDecApplyActivity.this.setResult(101, new Intent());
                        AuditDecApplyActivity.this.finish();
                    }
                }).setTitle("审核提示").show();
            }
            if(msg.arg1 == 10){
                new CustomeDialog(AuditDecApplyActivity.this, msg.obj.toString(), confirm -> {
                    if (confirm) {
                        AuditDecApplyActivity.this.finish();
                    }
                }).setTitle("审核提示").show();
            }
        }
    };
}
