/*
 * A form screen that registers a company under a lease project and sends it to the server. On
 * setup it reads the saved user id and starts two GET requests: one asks for the user's
 * salesperson permission, and the other loads the projects into the spinner. The spinner listener
 * stores projectId, and either the permission reply or the organisation dialog stores ywMaster.
 * The submit button checks the required fields and sends those two ids with every text field in
 * one POST. A successful reply opens a dialog whose confirm button clears the text fields and
 * opens LeaseCompanyActivity.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.SelectOrgDialog;
import com.galnolix.app.jqsoftapp.entity.LeaseProjectEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.LeaseCompanyActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登记公司
 *
 */

public class RegisterCompanyFragment extends BaseFragment {

    /**
     * Holding activity, set first in initView because SPUtil, DialogUtils, dialogs, the spinner
     * adapter and toasts all take it.
     */
    private Context context;

    /**
     * Saved user id, or an empty string when none is stored; both GET requests send it as
     * "userId".
     */
    private String userId;
    /**
     * Set only by the spinner listener from pro_value; while it is null or empty, submit stops at
     * the project check.
     */
    private String projectId;
    private EditText et_companyName;
    private EditText et_address;
    private EditText et_legalPerson;
    private EditText et_companyType;
    private EditText et_registeredMoney;
    /**
     * A TextView rather than an EditText, so it is filled only by the date dialog in selectTime.
     */
    private TextView et_createDate;
    private EditText et_openDeadline;
    private EditText et_registeredOffice;
    private EditText et_organizationNO;
    private EditText et_postcode;
    private EditText et_phone;
    private EditText et_number;
    private EditText et_taxNO;
    private EditText et_industry;
    /**
     * Shows the salesperson's name only; the id that is sent lives in ywMaster.
     */
    private TextView et_ywMaster;
    private EditText et_operateScope;
    private EditText et_operateState;
    private EditText et_remark;
    private ImageView iv_createDate;
    private Button btn_add_submit;
    /**
     * Parallel arrays filled from the same list, so index i holds one project's name and id and
     * matches spinner position i. Both stay null until a successful project reply.
     */
    private String[] pro_name;
    private String[] pro_value;
    /**
     * Salesperson id sent as "ywMaster". It is null until the "个人" permission reply or the
     * organisation dialog sets it.
     */
    private String ywMaster;
    private Spinner sp_project;
    private ImageView iv_add_ywMaster;
    private SPUtil spUtil;
    private DialogUtils dialogUtils;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        context = getHoldingActivity();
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
        spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // With no stored id this is "", and both GET requests below still go out with an empty
        // userId.
        userId = spUtil.getString("userId", "");
        // Runs last because the listeners attached in initData use every view bound above.
        initData();
    }

    private void initData() {
        // Both requests run at once and may reply in either order. Only this one shows the
        // progress dialog, and only its own callbacks dismiss it.
        GetLeaseDataAuthority(userId);
        selectTime();
        GetLeaseProjectList(userId);
        sp_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes pro_value because the adapter was built from pro_name in
                // the same order; picking the third entry stores pro_value[2]. Setting the adapter
                // normally makes the spinner report its first item, so projectId takes the first
                // project's id without a tap.
                projectId = pro_value[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        iv_add_ywMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback gets the chosen organisation's salesperson id and display name.
                SelectOrgDialog dialog = new SelectOrgDialog(context, new SelectOrgDialog.DialogClick() {
                    @Override
                    public void Confirm(AlertDialog dialogInterface, boolean isConfirm, String ywMasterId, String name) {
                        if (isConfirm) {
                            // Both branches store the name and the id. The else branch also warns
                            // that the organisation has no salesperson, and the id stored there is
                            // empty.
                            if (!TextUtils.isEmpty(ywMasterId)) {
                                et_ywMaster.setText(name);
                                ywMaster = ywMasterId;
                            } else {
                                et_ywMaster.setText(name);
                                ywMaster = ywMasterId;
                                ToastUtil.showToast(context, "该组织机构下，暂未业务员");
                            }
                            // The dialog closes only on a confirmed pick; an unconfirmed callback
                            // leaves it open.
                            dialogInterface.dismiss();
                        }
                    }

                    @Override
                    public void Cancel(AlertDialog dialogInterface, boolean isCancel) {
                        if (isCancel) {
                            dialogInterface.dismiss();
                        }
                    }
                });
                // Title and button labels are set before showDialog, with the same base URL the
                // requests use passed along.
                dialog.setTitle("业务员选择", getUrl())
                        .setSelectPositive("确定")
                        .setSelectNegative("取消")
                        .showDialog();
            }
        });
        btn_add_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the company name, the phone, the displayed salesperson name and a selected
                // project are required. The check reads the shown text, not the stored ywMaster id,
                // so a name with an empty id still passes.
                if (TextUtils.isEmpty(et_companyName.getText().toString())) {
                    showToast("请填写公司姓名");
                } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    showToast("请填客户联系电话");
                } else if (TextUtils.isEmpty(et_ywMaster.getText().toString())) {
                    showToast("请选择业务员");
                } else if (TextUtils.isEmpty(projectId)) {
                    showToast("请选择项目");
                } else {
                    // Optional fields are read as they are, and empty ones are still sent as empty
                    // strings.
                    String companyName = et_companyName.getText().toString();
                    String address = et_address.getText().toString();
                    String legalPerson = et_legalPerson.getText().toString();
                    String companyType = et_companyType.getText().toString();
                    String registeredMoney = et_registeredMoney.getText().toString();
                    String createDate = et_createDate.getText().toString();
                    String openDeadline = et_openDeadline.getText().toString();
                    String registeredOffice = et_registeredOffice.getText().toString();
                    String operateScope = et_operateScope.getText().toString();
                    String operateState = et_operateState.getText().toString();
                    String organizationNO = et_organizationNO.getText().toString();
                    String postcode = et_postcode.getText().toString();
                    String phone = et_phone.getText().toString();
                    String number = et_number.getText().toString();
                    String taxNO = et_taxNO.getText().toString();
                    String industry = et_industry.getText().toString();
                    String remark = et_remark.getText().toString();
                    // Every argument is a String, so a swapped argument would still compile. The
                    // order must match the RegisterCompany parameter list exactly.
                    RegisterCompany(companyName, address, legalPerson, companyType, registeredMoney, createDate, openDeadline,
                            registeredOffice, operateScope, operateState, organizationNO, postcode, phone, number, taxNO,
                            industry, projectId, ywMaster, remark);
                }
            }
        });
    }

    /**
     * Clears the text fields only. The spinner choice, projectId, ywMaster and the shown
     * salesperson name stay, and carry over to the next entry.
     */
    private void cleanText() {
        et_companyName.setText("");
        et_address.setText("");
        et_legalPerson.setText("");
        et_companyType.setText("");
        et_registeredMoney.setText("");
        et_createDate.setText("");
        et_openDeadline.setText("");
        et_registeredOffice.setText("");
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

    private void selectTime() {
        //日期选择器
        iv_createDate.setOnClickListener(new View.OnClickListener() {
            // Created once when the listener is attached, so every opening starts at the date the
            // screen was set up, not the click time or the last date picked.
            Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog = new CustomeDateDialog(context, 0, new CustomeDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, String month, String day) {
                        // Joins the parts with dashes as given; year 2021 with month "04" and day
                        // "15" gives "2021-04-15".
                        et_createDate.setText(year + "-" + month + "-" + day);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_company;
    }

    //查询当前用户项目列表
    private void GetLeaseProjectList(String userId) {
        // No progress dialog here, and errors are ignored. After a failure the spinner stays
        // empty, pro_value stays null and submit cannot pass the project check.
        OkHttpUtils.get()
                .url(getUrl() + "/api/LeaseApp/GetLeaseProjectList")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // If the reply reports no success, nothing is set and the spinner stays
                        // empty.
                        LeaseProjectEntity projectEntity = JSON.parseObject(response, LeaseProjectEntity.class);
                        if (projectEntity.isSuccess()) {
                            // The arrays are sized to the returned list. An empty list gives an
                            // empty spinner, so projectId is never set.
                            pro_name = new String[projectEntity.getData().size()];
                            pro_value = new String[projectEntity.getData().size()];
                            for (int i = 0; i < projectEntity.getData().size(); i++) {
                                pro_name[i] = projectEntity.getData().get(i).getName();
                                // Appending "" turns the id into its string form, whatever its
                                // type in the entity.
                                pro_value[i] = projectEntity.getData().get(i).getId() + "";
                            }
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, pro_name);
                            sp_project.setAdapter(arrayAdapter);
                        }
                    }
                });

    }

    /**
     * 查询登录用户业务员权限
     */
    private void GetLeaseDataAuthority(final String userId) {
        // Shown before the request goes out; every callback path below dismisses it.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl() + "/api/LeaseApp/GetLeaseDataAuthority")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // The permission comes back as text. "个人" hides the picker and fixes
                            // the salesperson to the logged-in user, taking the name from
                            // "loginName" and the id from userId. "全局" shows the picker. Any other
                            // value leaves the picker as the layout has it and ywMaster unchanged.
                            if (resultEntity.getData().equals("个人")) {
                                iv_add_ywMaster.setVisibility(View.GONE);
                                et_ywMaster.setText(spUtil.getString("loginName", ""));
                                // userId is final so this callback can capture it.
                                ywMaster = userId;
                            } else if (resultEntity.getData().equals("全局")) {
                                iv_add_ywMaster.setVisibility(View.VISIBLE);
                            }
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    //登记公司
    private void RegisterCompany(final String companyName, String address, String legalPerson, String companyType,
                                 String registeredMoney, String createDate, String openDeadline, String registeredOffice,
                                 String operateScope, String operateState, String organizationNO, String postcode,
                                 final String phone, String number, String taxNO, String industry, String projectId,
                                 String ywMaster, String remark) {
        // Blocks the form while the POST is in flight; both the error and the response path
        // dismiss it.
        dialogUtils.showProgressDialog();
        // Each field goes out as a named request parameter, including projectId and ywMaster from
        // the fields rather than from the form.
        OkHttpUtils.post()
                .url(getUrl() + "/api/LeaseApp/RegisterCompany")
                .addParam("companyName", companyName)
                .addParam("address", address)
                .addParam("legalPerson", legalPerson)
                .addParam("companyType", companyType)
                .addParam("registeredMoney", registeredMoney)
                .addParam("createDate", createDate)
                .addParam("openDeadline", openDeadline)
                .addParam("registeredOffice", registeredOffice)
                .addParam("operateScope", operateScope)
                .addParam("operateState", operateState)
                .addParam("organizationNO", organizationNO)
                .addParam("postcode", postcode)
                .addParam("phone", phone)
                .addParam("number", number)
                .addParam("taxNO", taxNO)
                .addParam("industry", industry)
                .addParam("projectId", projectId)
                .addParam("ywMaster", ywMaster)
                .addParam("remark", remark)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if (resultEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            // The server's data string becomes the message of the result dialog.
                            CustomeDialog dialog = new CustomeDialog(context, resultEntity.getData(), new CustomeDialog.OnCloseListener() {
                                @Override
                                public void onClick(boolean confirm) {
                                    // Only a confirm clears the form and opens the company list.
                                    // Declining leaves every field filled, so a second tap on
                                    // submit sends the same company again.
                                    if (confirm) {
                                        cleanText();
                                        JumpUtil.startAct(context, LeaseCompanyActivity.class);
                                    }
                                }
                            });
                            dialog.setTitle("登记提示").show();
                        } else {
                            // A reply without success only closes the progress dialog, and the
                            // user sees no message.
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
}
