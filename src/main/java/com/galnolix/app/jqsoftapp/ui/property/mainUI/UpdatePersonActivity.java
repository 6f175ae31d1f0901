/*
 * Loads one lease customer by the id passed in the starting Intent under "actFlag", fills an edit
 * form with it, and posts the edited values back to the server. Setup starts three separate GET
 * requests for the project list, the customer detail and the user's data scope, and their
 * callbacks may finish in any order. The shared fields sex, projectId and ywMaster therefore hold
 * whatever the spinners, the detail or the scope response set last. The detail's project name is
 * kept in pendingProject so that whichever of the detail or project-list callbacks runs second can
 * turn it into an id. Submitting checks three fields, calls UpdatePerson, and after a confirmed
 * success returns result 101 and closes.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.app.AlertDialog;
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
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.SelectOrgDialog;
import com.galnolix.app.jqsoftapp.entity.LeasePersonDetailEntity;
import com.galnolix.app.jqsoftapp.entity.LeaseProjectEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

public class UpdatePersonActivity extends BaseActivity {
    private EditText et_name;
    private EditText et_cardId;
    private TextView et_birthday;
    private EditText et_nationality;
    private EditText et_education;
    private EditText et_mail;
    private EditText et_phone;
    private EditText et_address;
    private EditText et_remark;
    TextView et_ywMaster;
    private Spinner sp_sex;
    private Spinner sp_project;
    /**
     * Parallel arrays: the spinner shows sex_name, and the entry at the same index in sex_value is
     * the code posted as "sex", so position 1 posts "2".
     */
    private String[] sex_name={"男","女"}, sex_value={"1","2"};
    /**
     * Set only by the project-list response and null until then; pro_name[i] is the spinner label
     * and pro_value[i] is its id as text.
     */
    private String[] pro_name,pro_value;
    private Button btn_add_submit;
    private LinearLayout layout_back;
    private TextView tv_title;
    private SPUtil spUtil;
    private DialogUtils dialogUtils;
    Context context;
    /**
     * id is the customer id from the Intent and is reused for both the detail request and the
     * update.
     */
    private String userId,id;
    /**
     * sex and projectId hold the codes that get posted; pendingProject keeps the detail's project
     * name until the project list can match it.
     */
    private String sex,projectId,pendingProject;
    private ImageView iv_add_ywMaster,iv_birthday;
    /**
     * The salesperson id that is posted, while et_ywMaster only shows the name.
     */
    String ywMaster;
    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).
                statusBarColor(R.color.recommendTitleColor).  //指定状态栏颜色
                fitsSystemWindows(true).   //状态栏不覆盖标题栏
                init();

        context=this;
        id=getIntent().getStringExtra("actFlag");
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        et_name=(EditText)getView(R.id.et_name);
        et_cardId=(EditText)getView(R.id.et_cardId);
        et_nationality=(EditText)getView(R.id.et_nationality);
        et_education=(EditText)getView(R.id.et_education);
        et_phone=(EditText)getView(R.id.et_phone);
        et_address=(EditText)getView(R.id.et_address);
        et_remark=(EditText)getView(R.id.et_remark);
        et_mail=(EditText)getView(R.id.et_mail);
        et_birthday=(TextView)getView(R.id.et_birthday);
        et_ywMaster=(TextView)getView(R.id.et_ywMaster);
        iv_add_ywMaster=(ImageView)getView(R.id.iv_add_ywMaster);
        btn_add_submit=(Button)getView(R.id.btn_add_submit);
        sp_sex=(Spinner)getView(R.id.sp_sex);
        sp_project=(Spinner)getView(R.id.sp_project);
        iv_birthday=(ImageView)getView(R.id.iv_birthday);
        tv_title.setText("修改客户信息");
        spUtil=new SPUtil(context);
        dialogUtils=new DialogUtils(context);
        // Falls back to an empty string when no user id is stored, and that value is still sent as
        // the userId parameter.
        userId=spUtil.getString("userId","");
        // Must run after every view above is bound, because the listeners and request callbacks it
        // sets up write into these views.
        initData();
        layout_back.setOnClickListener((view) -> finish() );
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_person;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The three requests are not chained, and each callback updates the form on its own, so
        // nothing may assume one has finished before another.
        GetLeaseProjectList(userId);
        GetPersonDetail(id);
        GetLeaseDataAuthority(userId);

        selectTime();
        //性别选择
        ArrayAdapter arrayAdapterSex=new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line,sex_name);
        sp_sex.setAdapter(arrayAdapterSex);
        // Android reports the first position once the spinner is laid out, so sex becomes "1"
        // unless the loaded detail later selects another entry.
        sp_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sex=sex_value[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //项目选择
        sp_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs only after the project-list response has set an adapter, so pro_value is
                // filled by then. The setSelection calls in both matching loops also trigger it.
                projectId=pro_value[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //业务员选择
        iv_add_ywMaster.setOnClickListener(v ->{
            new SelectOrgDialog(context, new SelectOrgDialog.DialogClick() {
                @Override
                public void Confirm(AlertDialog dialog, boolean has, String id, String name) {
                    // When has is false nothing changes and the dialog is not dismissed here.
                    if (has) {
                        if(!TextUtils.isEmpty(id)){
                            et_ywMaster.setText(name);
                            ywMaster=id;
                        }else{
                            et_ywMaster.setText(name);
                            ywMaster=id;
                            ToastUtil.showToast(context,"该组织机构下，暂未业务员");
                        }
                        dialog.dismiss();
                    }
                }
                @Override
                public void Cancel(AlertDialog dialog, boolean has) {
                    if (has) {
                        dialog.dismiss();
                    }
                }
            })
                    .setTitle("业务员选择",getUrl())
                    .setSelectPositive("确定")
                    .setSelectNegative("取消")
                    .showDialog();
        });
        //修改客户
        btn_add_submit.setOnClickListener(view ->{
            // Only name, phone and the shown salesperson name are required; every other field is
            // posted as typed, even when empty.
            if(TextUtils.isEmpty(et_name.getText().toString())){
                showToast("请填写客户姓名");
                return;
            }
            if(TextUtils.isEmpty(et_phone.getText().toString())){
                showToast("请填客户联系电话");
                return;
            }
            // This reads the displayed name, not the ywMaster id that is actually posted.
            if(TextUtils.isEmpty(et_ywMaster.getText().toString())){
                showToast("请选择业务员");
                return;
            }
            // sex and projectId come from the spinner listeners or the detail match, and stay null
            // if neither has run.
            UpdatePerson(id,et_name.getText().toString(),et_cardId.getText().toString(),
                    sex,et_birthday.getText().toString(),et_nationality.getText().toString(),et_education.getText().toString(),
                    et_phone.getText().toString(),et_mail.getText().toString(),et_address.getText().toString(),
                    ywMaster,projectId,et_remark.getText().toString()
            );
        } );
    }

    //清空
    private void cleanText() {
        // Clears only the text inputs; the spinners, the salesperson field and the stored codes
        // keep their values. Called just before the activity finishes after a confirmed update.
        et_name.setText("");
        et_cardId.setText("");
        et_birthday.setText("");
        et_nationality.setText("");
        et_education.setText("");
        et_phone.setText("");
        et_mail.setText("");
        et_address.setText("");
        et_remark.setText("");
    }

    //填充数据
    private void initData(LeasePersonDetailEntity.DataEntity data) {
        // This overload is called only from the detail response and copies the server record into
        // the form.
        et_name.setText(data.getName());
        et_cardId.setText(data.getCardId());
        // The detail gives sex as a label, so it is looked up by text. For example "女" matches
        // index 1, which sets sex to "2" and selects row 1. A label that matches neither entry
        // leaves the spinner's current choice.
        for(int i=0;i<sex_name.length;i++){
            if(data.getSex().equals(sex_name[i])){
                sex=sex_value[i];
                sp_sex.setSelection(i);
            }
        }
        et_birthday.setText(data.getBirthday());
        et_nationality.setText(data.getNationality());
        et_education.setText(data.getEducation());
        et_phone.setText(data.getPhone());
        et_mail.setText(data.getMail());
        et_address.setText(data.getAddress());
        // The project is matched by name against the loaded list, and pro_value gives the id to
        // post. If the project list has not come yet, its response makes the match.
        if(!TextUtils.isEmpty(data.getProject())){
            pendingProject=data.getProject();
            // The null check covers a detail that arrives before the project list. The loop does
            // not stop at a match, so with duplicate names the last one wins.
            for(int j=0;pro_name!=null && j<pro_name.length;j++){
                if(data.getProject().equals(pro_name[j])){
                    projectId= pro_value[j];
                    sp_project.setSelection(j);
                }
            }
        }

        // If the scope response arrives later and is "个人", it overwrites both the shown name and
        // ywMaster.
        et_ywMaster.setText(data.getYwMasterName());
        // String concatenation turns the detail's value into the text posted as ywMaster.
        ywMaster=data.getYwMaster()+"";
        et_remark.setText(data.getRemark());
    }

    //选择日期
    private void selectTime() {
        iv_birthday.setOnClickListener(new View.OnClickListener() {
            // Created once together with the listener, so the picker always opens at the date
            // selectTime ran, not at the stored birthday.
            Calendar c = Calendar.getInstance();
            @Override
            public void onClick(View view) {
                CustomeDateDialog  dateDialog = new CustomeDateDialog(context, 0, (datePicker, year, month, day) -> {
                    // The parts are joined without zero padding, so year 1990, month 5 and day 3
                    // give "1990-5-3". The month is used exactly as the dialog reports it.
                    String date = year + "-" + month + "-" + day;
                    et_birthday.setText(date);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                dateDialog.show();
            }
        });
    }

    /**
     * 获取客户详情
     */
    private void GetPersonDetail(String id) {
        // Shares the single progress dialog with the scope request; the callback dismisses it on
        // success, on a false flag and on error.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl()+ "/api/LeaseApp/GetPersonDetailById")
                .addParam("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }
                    @Override
                    public void onResponse(String code, int i) {
                        // When the success flag is false the form keeps its empty fields and the
                        // spinners' defaults.
                        LeasePersonDetailEntity leasePersonDetailEntity = JSON.parseObject(code, LeasePersonDetailEntity.class);
                        if (leasePersonDetailEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            initData(leasePersonDetailEntity.getData());
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * 获取权限
     */
    private void GetLeaseDataAuthority(String userId) {
        dialogUtils.showProgressDialog();

        OkHttpUtils.get()
                .url(getUrl()+ "/api/LeaseApp/GetLeaseDataAuthority" )
                .addParam("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }
                    @Override
                    public void onResponse(String code, int i) {
                        ResultDataEntity resultEntity = JSON.parseObject(code, ResultDataEntity.class);
                        if (resultEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // "个人" limits the user to themselves: the picker is hidden, and the
                            // login name and the current userId become the salesperson. "全局" shows
                            // the picker, and any other value leaves the layout's visibility as it
                            // is.
                            if(resultEntity.getData().equals("个人")){
                                iv_add_ywMaster.setVisibility(View.GONE);
                                et_ywMaster.setText(spUtil.getString("loginName", ""));
                               ywMaster=userId;
                            }else if(resultEntity.getData().equals("全局")){
                                iv_add_ywMaster.setVisibility(View.VISIBLE);
                            }
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
    /**
     * 获取租赁项目列表
     */
    private void GetLeaseProjectList(String userId) {
        // Runs without the progress dialog and ignores errors; after an error pro_name stays null
        // and the project spinner has no adapter.
        OkHttpUtils.get()
                .url(getUrl()+ "/api/LeaseApp/GetLeaseProjectList")
                .addParam("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String code, int i) {
                        LeaseProjectEntity leaseProjectEntity = JSON.parseObject(code, LeaseProjectEntity.class);
                        if (leaseProjectEntity.isSuccess()) {
                            // Both arrays are rebuilt from the same list so index i lines up in
                            // each, and ids become text through concatenation.
                            pro_name=new String[leaseProjectEntity.getData().size()];
                            pro_value=new String[leaseProjectEntity.getData().size()];
                            for (int i1 = 0; i1 < leaseProjectEntity.getData().size(); i1++) {

                                pro_name[i1] =leaseProjectEntity.getData().get(i1).getName();
                                pro_value[i1] =leaseProjectEntity.getData().get(i1).getId()+"";
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, pro_name);
                            sp_project.setAdapter(adapter);
                            // Covers the case where the detail came first. As in the detail's
                            // loop, the last matching name wins.
                            if(!TextUtils.isEmpty(pendingProject)){
                                for(int j=0;j<pro_name.length;j++){
                                    if(pendingProject.equals(pro_name[j])){
                                        projectId= pro_value[j];
                                        sp_project.setSelection(j);
                                    }
                                }
                            }
                        }
                    }
                });
    }
    //修改客户
    private void UpdatePerson(String id,String name,String cardId,String sex,String birthday ,String nationality,
                             String education,String phone ,String mail,String address  ,String ywMaster,
                              String projectId,String remark) {
        // Every argument is sent as a form field. On a false success flag the screen stays open
        // and shows a toast.
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl() + "/api/LeaseApp/UpdatePerson")
                .addParam("id",id)
                .addParam("name", name)
                .addParam("cardId", cardId)
                .addParam("sex", sex)
                .addParam("birthday", birthday)
                .addParam("nationality", nationality)
                .addParam("education", education)
                .addParam("phone", phone)
                .addParam("mail", mail)
                .addParam("address", address)
                .addParam("ywMaster", ywMaster)
                .addParam("projectId", projectId)
                .addParam("remark", remark)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String code, int i) {
                        ResultDataEntity resultEntity = JSON.parseObject(code, ResultDataEntity.class);
                        if (resultEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // The server's data string becomes the dialog message. Only a
                            // confirmed dialog clears the form, returns result 101 with an empty
                            // Intent and closes the screen.
                            CustomeDialog dialog = new CustomeDialog(context,
                                    resultEntity.getData(),
                                    has -> {
                                        if(has){
                                            cleanText();
                                            setResult(101, new Intent());
                                            finish();
                                        }
                                    })
                                    .setTitle("修改提示");
                            dialog.show();

                        } else {
                            dialogUtils.dismiss();
                            showToast("修改失败");
                        }
                    }
                });
    }
}
