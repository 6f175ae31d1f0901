/*
 * Edits an existing lease company record: the record id arrives in the "actFlag" intent extra, and
 * three GET requests start together to load the project list, the company details and the user's
 * data scope. The project list and the details can return in either order. The detail loader
 * therefore keeps the project name in pendingProject, and both callbacks try to match it against
 * pro_name/pro_value to select the spinner and set projectId. The data-scope reply may lock the
 * salesperson to the logged-in user. Submit checks three required fields and posts every field to
 * UpdateCompany; once the user confirms the result, it clears the form and sets result 101.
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
import com.galnolix.app.jqsoftapp.entity.LeaseCompanyDetailEntity;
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

public class UpdateCompanyActivity extends BaseActivity {
    private LinearLayout layout_back;//返回
    private TextView tv_title;//标题
    private EditText et_companyName;// 客户
    private EditText et_address;// 公司地址
    private EditText et_legalPerson;
    private EditText et_companyType;
    private EditText et_registeredMoney;
    private TextView et_createDate;
    private ImageView iv_createDate;
    private EditText et_openDeadline;
    private EditText et_registeredOffice;
    private EditText et_organizationNO;
    private EditText et_postcode;
    private EditText et_phone;
    private EditText et_number;
    private EditText et_taxNO;
    private EditText et_industry;
    private Spinner sp_project;// 所属项目
    /**
     * Shows the salesperson's name only; the id sent to the server is kept separately in ywMaster,
     * and the submit check reads this text, not that id.
     */
    TextView et_ywMaster;// 业务员名称
    private ImageView iv_add_ywMaster;
    private EditText et_operateScope;// 经营范围
    private EditText et_operateState;// 经营状态
    private EditText et_remark;// 备注
    private Button btn_add_submit;//保存

    private SPUtil spUtil;
    /**
     * Current user id read from SPUtil under "userId", with an empty string if absent; sent with
     * the project list and data scope requests.
     */
    private String userId;
    /**
     * Id of the company being edited, taken from the "actFlag" extra; sent with both the detail
     * request and the update.
     */
    private String id;
    /**
     * Project display names and their ids, kept index-aligned so pro_value[i] is the id of
     * pro_name[i]; both stay null until the project list reply arrives.
     */
    private String[] pro_name;
    private String[] pro_value;
    /**
     * Id of the chosen project, sent on submit; set by the spinner listener or by name matching
     * when data loads.
     */
    private String projectId;
    /**
     * Project name from the company details, kept so the project list reply can still select it if
     * the details arrived first.
     */
    private String pendingProject;
    /**
     * Salesperson id sent on submit; set from the loaded details, from the picker dialog, or to
     * userId when the data scope is personal.
     */
    String ywMaster;

    private DialogUtils dialogUtils;

    Context context;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        context = this;
        // The caller passes the company id under the "actFlag" key.
        id = getIntent().getStringExtra("actFlag");

        layout_back = getView(R.id.layout_back);
        tv_title = getView(R.id.tv_center);
        et_companyName = getView(R.id.et_companyName);
        et_address = getView(R.id.et_address);
        et_legalPerson = getView(R.id.et_legalPerson);
        et_companyType = getView(R.id.et_companyType);
        et_registeredMoney = getView(R.id.et_registeredMoney);
        et_createDate = getView(R.id.et_createDate);
        iv_createDate = getView(R.id.iv_createDate);
        et_openDeadline = getView(R.id.et_openDeadline);
        et_registeredOffice = getView(R.id.et_registeredOffice);
        et_organizationNO = getView(R.id.et_organizationNO);
        et_postcode = getView(R.id.et_postcode);
        et_phone = getView(R.id.et_phone);
        et_number = getView(R.id.et_number);
        et_taxNO = getView(R.id.et_taxNO);
        et_industry = getView(R.id.et_industry);
        sp_project = getView(R.id.sp_project);
        et_ywMaster = getView(R.id.et_ywMaster);
        iv_add_ywMaster = getView(R.id.iv_add_ywMaster);
        et_operateScope = getView(R.id.et_operateScope);
        et_operateState = getView(R.id.et_operateState);
        et_remark = getView(R.id.et_remark);
        btn_add_submit = getView(R.id.btn_add_submit);

        tv_title.setText("修改客户信息");
        spUtil = new SPUtil(context);


        dialogUtils = new DialogUtils(context);
        // Read before initData runs, because two of its requests send this id.
        userId = spUtil.getString("userId","");



        // Runs only after every view is bound, since it attaches listeners and its network
        // callbacks write into these views.
        initData();

        layout_back.setOnClickListener(v -> finish());
    }

    /**
     * Starts the three loads without waiting on one another, then wires the date picker, project
     * spinner, salesperson picker and submit button; the replies fill the form later, in whatever
     * order they arrive.
     */
    private void initData() {
        GetLeaseProjectList(userId);
        GetCompanyDetail(id);
        GetLeaseDataAuthority(userId);
        selectTime();
        sp_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the shown position to a project id by index; Android also reports the
                // initial selection after an adapter is set, so projectId follows whichever item
                // is showing.
                projectId = pro_value[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Opens an organisation tree dialog, given the server base URL, from which a salesperson
        // is picked.
        iv_add_ywMaster.setOnClickListener(v -> new SelectOrgDialog(context, new SelectOrgDialog.DialogClick() {
            @Override
            public void Confirm(AlertDialog dialog, boolean isClick, String ywMasterId, String strCheck) {
                if (isClick) {
                    // Both branches store the name and id the dialog returns; an empty id only
                    // adds a toast saying this organisation has no salesperson yet, and the dialog
                    // still closes.
                    if(!TextUtils.isEmpty(ywMasterId)){
                        et_ywMaster.setText(strCheck);
                        ywMaster = ywMasterId;
                    }else {
                        et_ywMaster.setText(strCheck);
                        ywMaster = ywMasterId;
                        ToastUtil.showToast(context,"该组织机构下，暂未业务员");
                    }

                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(AlertDialog dialog, boolean isClick) {
                if (isClick) {
                    dialog.dismiss();
                }
            }
        }).setTitle("业务员选择",getUrl()).setSelectPositive("确定").setSelectNegative("取消").showDialog());

        btn_add_submit.setOnClickListener(v -> {
            // Only company name, phone and the shown salesperson name are required; every other
            // field, plus projectId and ywMaster, is sent as it stands.
            if(TextUtils.isEmpty(et_companyName.getText().toString())){
                showToast("请填写公司姓名");
            }else if(TextUtils.isEmpty(et_phone.getText().toString())){
                showToast("请填客户联系电话");
            }else if(TextUtils.isEmpty(et_ywMaster.getText().toString())){
                showToast("请选择业务员");
            }else {

                UpdateCompany(id,
                        et_companyName.getText().toString(),
                        et_address.getText().toString(),
                        et_legalPerson.getText().toString(),
                        et_companyType.getText().toString(),
                        et_registeredMoney.getText().toString(),
                        et_createDate.getText().toString(),
                        et_openDeadline.getText().toString(),
                        et_registeredOffice.getText().toString(),
                        et_operateScope.getText().toString(),
                        et_operateState.getText().toString(),
                        et_organizationNO.getText().toString(),
                        et_postcode.getText().toString(),
                        et_phone.getText().toString(),
                        et_number.getText().toString(),
                        et_taxNO.getText().toString(),
                        et_industry.getText().toString(),
                        projectId,
                        ywMaster,
                        et_remark.getText().toString());

            }

        });
    }


    /**
     * Empties the text fields after a confirmed update; the salesperson name, the project spinner
     * and the stored ids are left unchanged.
     */
    private void cleanText(){
        et_companyName.setText("");
        et_address .setText("");
        et_legalPerson.setText("");
        et_companyType.setText("");
        et_registeredMoney.setText("");
        et_createDate.setText("");
        et_openDeadline.setText("");
        et_registeredOffice .setText("");
        et_operateScope.setText("");
        et_operateState.setText("");
        et_organizationNO.setText("");
        et_postcode.setText("");
        et_phone.setText("");
        et_number.setText("");
        et_taxNO.setText("");
        et_industry.setText("");
        et_remark.setText("");
    }

    /**
     * Fills the form from the loaded company record; unlike the no-argument initData, this
     * overload only copies values and starts nothing.
     */
    private void initData(LeaseCompanyDetailEntity.DataEntity data){
        et_companyName.setText(data.getCompanyName());
        et_legalPerson.setText(data.getLegalPerson());
        et_companyType.setText(data.getCompanyType());
        et_registeredMoney.setText(data.getRegisteredMoney());
        et_createDate.setText(data.getCreateDate());
        et_openDeadline.setText(data.getOpenDeadline());
        et_phone.setText(data.getPhone());
        et_registeredOffice.setText(data.getRegisteredOffice());
        et_organizationNO.setText(data.getOrganizationNO());
        et_postcode.setText(data.getPostcode());
        et_number.setText(data.getNumber());
        et_taxNO.setText(data.getTaxNO());
        et_industry.setText(data.getIndustry());
        et_operateScope.setText(data.getOperateScope());
        et_address.setText(data.getAddress());
        et_operateState.setText(data.getOperateState());
        // The project arrives as a name, not an id, so it is matched against pro_name; if the
        // project list has not arrived yet, pro_name is null, the loop is skipped, and the name
        // waits in pendingProject for the list callback.
        if(!TextUtils.isEmpty(data.getProject())){
            pendingProject = data.getProject();
            // The loop does not stop at a match, so with duplicate names the last one wins: with
            // pro_name {"A","B","A"} and project "A", index 2 is selected.
            for (int i=0;pro_name != null && i<pro_name.length;i++){
                if(data.getProject().equals(pro_name[i])){
                    projectId = pro_value[i];
                    sp_project.setSelection(i);
                }
            }
        }

        et_ywMaster.setText(data.getYwMasterName());
        // String concatenation turns the record's salesperson value into the text form the update
        // request sends.
        ywMaster = data.getYwMaster()+"";

        et_remark.setText(data.getRemark());
    }

    /**
     * Attaches a date picker to the calendar icon; the picked date replaces the creation date
     * text.
     */
    private void selectTime() {
        iv_createDate.setOnClickListener(new View.OnClickListener() {
            // Captured once when the listener is built, so the dialog always opens on the date the
            // screen was set up, not on the date currently in the field.
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {

                CustomeDateDialog datePickerDialog = new CustomeDateDialog(context, 0, (view, year, month, dayOfMonth) -> {
                    // Parts are joined without zero padding: month 3 and day 5 become "-3-5" after
                    // the year, with the month written exactly as the dialog passes it.
                    String time = year + "-" + month + "-" + dayOfMonth;
                    et_createDate.setText(time);

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
                datePickerDialog.show();
            }


        });
    }

    /**
     * Loads the company record by id and hands its data to initData(data); errors and unsuccessful
     * replies only close the progress dialog, leaving the form empty.
     */
    private void GetCompanyDetail(String id){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl()+ "/api/LeaseApp/GetCompanyDetailById")
                .addParam("id",id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                LeaseCompanyDetailEntity entity = JSON.parseObject(response,LeaseCompanyDetailEntity.class);
                if(entity.isSuccess()){
                    dialogUtils.dismiss();
                    initData(entity.getData());
                }else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * Loads the projects the user may choose and rebuilds the index-aligned pro_name/pro_value
     * arrays and the spinner adapter; errors are ignored, leaving the spinner empty.
     */
    private void GetLeaseProjectList(String userId) {
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetLeaseProjectList")
                .addParam("userId", userId)
                .build().execute(new StringCallback() {
            @Override

            public void onResponse(String response, int id) {
                LeaseProjectEntity entity = JSON.parseObject(response, LeaseProjectEntity.class);
                if (entity.isSuccess()) {
                    pro_name = new String[entity.getData().size()];
                    pro_value = new String[entity.getData().size()];
                    for (int i = 0; i < entity.getData().size(); i++) {
                        pro_name[i] = entity.getData().get(i).getName();
                        // Concatenation stores the id as text, the form in which projectId is
                        // later sent.
                        pro_value[i] = entity.getData().get(i).getId()+"";
                    }
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, pro_name);
                    //为下拉列表定义一个适配器
                    sp_project.setAdapter(arrayAdapter);
                    // Covers the case where the company details came first: pendingProject was set
                    // then, but pro_name was still null, so the selection happens here; as in the
                    // detail loop, the last matching name wins.
                    if (!TextUtils.isEmpty(pendingProject)) {
                        for (int i = 0; i < pro_name.length; i++) {
                            if (pendingProject.equals(pro_name[i])) {
                                projectId = pro_value[i];
                                sp_project.setSelection(i);
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
        });
    }


    /**
     * Asks the server for the user's data scope and adjusts the salesperson controls to match it.
     */
    private void GetLeaseDataAuthority(String userId){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl()+ "/api/LeaseApp/GetLeaseDataAuthority")
                .addParam("userId",userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response,ResultDataEntity.class);
                if(entity.isSuccess()){
                    dialogUtils.dismiss();
                    // Personal scope hides the picker and makes the logged-in user the
                    // salesperson, with the name from stored "loginName" and id userId. Global
                    // scope shows the picker, and any other reply changes nothing. If the company
                    // details arrive after this reply, initData(data) overwrites both the shown
                    // name and ywMaster with the record's salesperson.
                    if(entity.getData().equals("个人")){
                        iv_add_ywMaster.setVisibility(View.GONE);
                        et_ywMaster.setText(spUtil.getString("loginName",""));
                        ywMaster = userId;
                    }else if(entity.getData().equals("全局")){
                        iv_add_ywMaster.setVisibility(View.VISIBLE);
                    }
                }else {
                    dialogUtils.dismiss();
                }
            }
        });
    }


    /**
     * Posts every field as a form parameter under the names the server reads. On success the
     * server's message is shown in a dialog; if confirmed, the form is cleared and result code 101
     * is set for the caller, while the activity stays open.
     */
    private void UpdateCompany(String id,String companyName,String address,String legalPerson,
                              String companyType,String registeredMoney,String createDate,
                              String openDeadline,String registeredOffice,String operateScope,
                              String operateState,String organizationNO,String postcode,
                              String phone,String number,String taxNO,String industry,
                              String projectId,String ywMaster,String remark){

        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl()+ "/api/LeaseApp/UpdateCompany")
                .addParam("id",id)
                .addParam("companyName",companyName)
                .addParam("address",address)
                .addParam("legalPerson",legalPerson)
                .addParam("companyType",companyType)
                .addParam("registeredMoney",registeredMoney)
                .addParam("createDate",createDate)
                .addParam("openDeadline",openDeadline)
                .addParam("registeredOffice",registeredOffice)
                .addParam("operateScope",operateScope)
                .addParam("operateState",operateState)
                .addParam("organizationNO",organizationNO)
                .addParam("postcode",postcode)
                .addParam("phone",phone)
                .addParam("number",number)
                .addParam("taxNO",taxNO)
                .addParam("industry",industry)
                .addParam("projectId",projectId)
                .addParam("ywMaster",ywMaster)
                .addParam("remark",remark)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response,ResultDataEntity.class);
                if(entity.isSuccess()){
                    dialogUtils.dismiss();
                    new CustomeDialog(context, entity.getData(), isPass -> {
                        if (isPass){
                            cleanText();
                            setResult(101, new Intent());
                        }
                    }).setTitle("修改提示").show();
                }else {
                    // Network errors only close the progress dialog; the failure toast appears
                    // only when the server answers without success.
                    dialogUtils.dismiss();
                    showToast("修改失败");
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_company;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
