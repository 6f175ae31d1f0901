/*
 * Collects a new lease customer's details on a form and posts them to the server's register
 * endpoint. On creation it reads the stored user id and starts two independent GET requests. One
 * returns the user's data scope, which decides whether the salesperson is fixed to the logged-in
 * user or chosen from an organisation picker dialog. The other fills the project spinner. Spinner
 * listeners and the picker write the sex, projectId and ywMaster fields, and the submit handler
 * checks them and sends them with the text inputs. A successful registration shows the server's
 * message, and confirming it clears the form and opens the lease person list.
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
import com.galnolix.app.jqsoftapp.ui.property.mainUI.LeasePersonActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterPersonFragment extends BaseFragment
{
    private EditText et_name, et_cardId, et_nationality, et_education, et_phone, et_address, et_remark, et_mail;
    private TextView et_birthday;
    private Button btn_add_submit;
    private Spinner sp_sex, sp_project;
    /**
     * pro_name and pro_value are parallel arrays filled in the same loop, so one spinner position
     * indexes both. They stay null until the project request succeeds.
     */
    private String[] pro_name;
    private String[] pro_value;
    /**
     * Index-aligned with sex_value: the first displayed option sends "1" and the second sends "2".
     */
    private String[] sex_name = new String[]
            {
                    "男", "女"
            };
    private String[] sex_value = new String[]
            {
                    "1", "2"
            };
    /**
     * Read from preferences under "userId", with an empty string when absent. It is sent to both
     * GET requests, and in the personal scope it also becomes the salesperson id.
     */
    private String userId;
    /**
     * Sex code sent on submit. It is only assigned when the sex spinner reports a selection.
     */
    private String sex;
    private ImageView iv_birthday;
    private SPUtil spUtil;
    private DialogUtils dialogUtils;
    /**
     * Id of the selected project, taken from pro_value. Submit refuses to send while it is empty.
     */
    private String projectId;
    Context context;
    TextView et_ywMaster;
    private ImageView iv_add_ywMaster;
    /**
     * Salesperson id sent as "ywMaster". It is set either to userId by the scope request or to the
     * id returned by the picker dialog.
     */
    String ywMaster;

    @Override
    protected void initView(View view, Bundle savedInstanceState)
    {
        // Must be assigned before SPUtil and DialogUtils are built, because both take this
        // context.
        context = getHoldingActivity();
        et_name = getView(R.id.et_name);
        et_cardId = getView(R.id.et_cardId);
        et_nationality = getView(R.id.et_nationality);
        et_education = getView(R.id.et_education);
        et_phone = getView(R.id.et_phone);
        et_address = getView(R.id.et_address);
        et_remark = getView(R.id.et_remark);
        et_mail = getView(R.id.et_mail);
        et_birthday = getView(R.id.et_birthday);
        et_ywMaster = getView(R.id.et_ywMaster);
        iv_add_ywMaster = getView(R.id.iv_add_ywMaster);
        btn_add_submit = getView(R.id.btn_add_submit);
        sp_sex = getView(R.id.sp_sex);
        sp_project = getView(R.id.sp_project);
        iv_birthday = getView(R.id.iv_birthday);
        spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        userId = spUtil.getString("userId", "");
        // Nationality starts with a default value. cleanText later empties it rather than
        // restoring that default.
        et_nationality.setText("中国");
        // Runs after every view lookup, because it attaches listeners to these views and starts
        // the requests that fill them.
        initData();
    }

    private void initData()
    {
        // Both requests are asynchronous and neither waits for the other. Only the scope request
        // shows the progress dialog.
        GetLeaseDataAuthority(userId);
        GetLeaseProjectList(userId);
        selectTime();
        ArrayAdapter<String> sexAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, sex_name);
        sp_sex.setAdapter(sexAdapter);
        sp_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes sex_value directly, e.g. position 1 gives "2".
                sex = sex_value[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        sp_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The project adapter was built from pro_name in the same loop as pro_value, so
                // the position maps to the matching project id.
                projectId = pro_value[position];

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        // The picker receives the server base URL through setTitle. Its Confirm callback sets both
        // the displayed name and the ywMaster id together.
        iv_add_ywMaster.setOnClickListener(v -> new SelectOrgDialog(context, new SelectOrgDialog.DialogClick()
        {
            @Override
            public void Confirm(AlertDialog dialog, boolean stutas, String id, String name)
            {
                if (stutas)
                {
                    // The first branch stores the name and id. This branch clears the name and id
                    // and shows a toast when the chosen organisation returned no id.
                    if (!TextUtils.isEmpty(id))
                    {
                        et_ywMaster.setText(name);
                        ywMaster = id;
                    }
                    else
                    {
                        et_ywMaster.setText("");
                        ywMaster = id;
                        ToastUtil.showToast(context, "该组织机构下，暂未业务员");
                    }
                    // Both Confirm and Cancel dismiss the dialog only when stutas is true.
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(AlertDialog dialog, boolean stutas)
            {
                if (stutas)
                {
                    dialog.dismiss();
                }
            }
        }).setTitle("业务员选择", getUrl()).setSelectPositive("确定").setSelectNegative("取消").showDialog());
        // Only the name, phone, salesperson text and a selected project are required, and the other
        // fields may be sent empty. The salesperson check reads the displayed name, not ywMaster.
        btn_add_submit.setOnClickListener(view->{
            if (TextUtils.isEmpty(et_name.getText().toString()))
            {
                showToast("请填写客户姓名");
                return;
            }
            if (TextUtils.isEmpty(et_phone.getText().toString()))
            {
                showToast("请填客户联系电话");
                return;
            }
            if (TextUtils.isEmpty(et_ywMaster.getText().toString()))
            {
                showToast("请选择业务员");
                return;
            }
            if (TextUtils.isEmpty(projectId))
            {
                showToast("请选择项目");
                return;
            }
            // Text inputs are read at click time. sex, ywMaster and projectId come from the fields
            // the listeners and requests set earlier.
            RegisterPerson(et_name.getText().toString(), et_cardId.getText().toString(), sex, et_birthday.getText().toString(),
                    et_nationality.getText().toString(), et_education.getText().toString(), et_phone.getText().toString(), et_mail.getText().toString(), et_address.getText().toString(), ywMaster, projectId, et_remark.getText().toString());
        });

    }

    /**
     * Empties the nine text inputs after a confirmed registration. The salesperson name and id,
     * the sex and project selections and projectId are left unchanged.
     */
    private void cleanText()
    {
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


    private void selectTime()
    {
        iv_birthday.setOnClickListener(new View.OnClickListener()
        {
            // The Calendar is captured once, when the listener is created, so every dialog opens
            // on that same date rather than on the time of the click.
            private Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View view)
            {
                new CustomeDateDialog(context, 0, (datePicker, year, month, dayOfMonth) -> {
                    // Joins the year, month and day exactly as the dialog delivers them, with
                    // hyphens and no zero padding, e.g. 1990, 4 and 7 give "1990-4-7".
                    et_birthday.setText(year + "-" + month + "-" + dayOfMonth);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false).show();
            }
        });
    }

    /**
     * Asks for the user's lease data scope and adjusts the salesperson field. One result hides the
     * picker and fixes the salesperson to the logged-in user, another shows the picker, and any
     * other value leaves the view as laid out.
     */
    private void GetLeaseDataAuthority(String userId)
    {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetLeaseDataAuthority").addParam("userId", userId).build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Response response, Exception e, int id)
            {
                // A network failure only closes the progress dialog, so the picker keeps its
                // layout visibility and ywMaster stays unset.
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id)
            {
                ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                if (resultDataEntity.isSuccess())
                {
                    dialogUtils.dismiss();
                    // The personal-scope string: the user may only register customers as their own
                    // salesperson.
                    if (resultDataEntity.getData().equals("个人"))
                    {
                        iv_add_ywMaster.setVisibility(View.GONE);
                        // The displayed name comes from the stored login name while the id sent is
                        // userId, keeping the visible name and the submitted id paired.
                        et_ywMaster.setText(spUtil.getString("loginName",""));
                        ywMaster = userId;
                    } else if (resultDataEntity.getData().equals("全局"))
                    {
                        // The global-scope string: the picker is shown so any salesperson can be
                        // chosen.
                        iv_add_ywMaster.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    dialogUtils.dismiss();
                }

            }
        });
    }

    /**
     * Loads the projects available to the user into the project spinner. Errors and unsuccessful
     * results leave the spinner without an adapter and show no message.
     */
    private void GetLeaseProjectList(String userId)
    {

        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetLeaseProjectList").addParam("userId", userId).build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Response response, Exception e, int id)
            {

            }

            @Override
            public void onResponse(String response, int id)
            {
                LeaseProjectEntity projectEntity = JSON.parseObject(response, LeaseProjectEntity.class);
                if (projectEntity.isSuccess())
                {
                    pro_name = new String[projectEntity.getData().size()];
                    pro_value = new String[projectEntity.getData().size()];
                    for (int i = 0; i < projectEntity.getData().size(); i++)
                    {
                        pro_name[i] = projectEntity.getData().get(i).getName();
                        // Concatenating with an empty string turns the id into a String whatever
                        // its type.
                        pro_value[i] = projectEntity.getData().get(i).getId() + "";
                    }
                    ArrayAdapter<String> projectAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, pro_name);
                    sp_project.setAdapter(projectAdapter);

                }
            }
        });
    }

    /**
     * Posts all twelve values as form parameters. The progress dialog is closed on a network
     * error, on a successful result and on an unsuccessful one.
     */
    private void RegisterPerson(String name, String cardId, String sex, String birthday, String nationality, String education, String phone, String mail, String address, String ywmaster, String projectId, String remark)
    {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl() + "/api/LeaseApp/RegisterPerson").addParam("name", name)
                .addParam("cardId", cardId)
                .addParam("sex", sex)
                .addParam("birthday", birthday)
                .addParam("nationality", nationality)
                .addParam("education", education)
                .addParam("phone", phone)
                .addParam("mail", mail)
                .addParam("address", address)
                .addParam("ywMaster", ywmaster)
                .addParam("projectId", projectId)
                .addParam("remark", remark)
                .build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Response response, Exception e, int id)
            {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String response, int id)
            {
                ResultDataEntity resultDataEntity = JSON.parseObject(response, ResultDataEntity.class);
                if (resultDataEntity.isSuccess())
                {
                    dialogUtils.dismiss();
                    // The dialog shows the server's data text. Only a true status clears the form
                    // and opens the lease person list.
                    new CustomeDialog(context, resultDataEntity.getData(), (stutas) -> {
                        if (stutas)
                        {
                            cleanText();
                            JumpUtil.startAct(context, LeasePersonActivity.class);
                        }
                    }).setTitle("登记提示").show();
                }
                else
                {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    @Override
    protected int getLayoutId()
    {
        // Layout inflated by BaseFragment; every getView id above must exist in it.
        return R.layout.fragment_register_person;
    }
}
