/*
 * Shows a contact registration form titled 来访登记 and posts it to the server. It reads id and type
 * from the launching intent and puts the current date-time in the time field. It then asks
 * GetLeaseDataAuthority whether the user may pick a salesperson: for 个人 the picker is hidden and
 * the logged-in user is filled in, and for 全局 the picker is shown. The spinners and the org dialog
 * store their choices in fwlx, yxqd and jdry, which the submit button passes with the text fields
 * to CallRegister. After a successful post is confirmed in the result dialog, the form is cleared
 * and result 101 is returned before finishing.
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
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

public class CallRegisterActivity extends BaseActivity {
    Context context;
    private Spinner sp_fwlx;
    private Spinner sp_yxqd;
    TextView et_jdry;
    private EditText et_jdxx, et_remark;
    private TextView et_jqsj;
    private Button btn_add_submit;
    /**
     * Spinner labels for the service type; the chosen label itself, not its index, is sent as
     * fwlx.
     */
    private final String[] fwlxs = new String[]{"来电", "来访", "去电", "出访", "再访", "来函", "去函", "其他"};
    /**
     * Spinner labels for the intent level; the chosen label is sent as yxqd.
     */
    private final String[] yxqds = new String[]{"一星", "两星", "三星", "四星", "五星", "其他"};
    /**
     * Holds the label last reported by sp_fwlx's selection listener and is read only when the form
     * is submitted.
     */
    private String fwlx;
    private String yxqd;
    private DialogUtils dialogUtils;
    private SPUtil spUtil;
    private String userId;
    private String id;
    private String type;
    /**
     * Value sent as the jdry parameter. It is the logged-in userId when authority is 个人 and the
     * picked username otherwise, so it can differ from the name shown in et_jdry.
     */
    String jdry;
    private ImageView iv_add_jdry, iv_jqsj;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_call_register;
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
        // id and type are not read here; they are forwarded unchanged to CallRegister on submit.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        et_jdxx = (EditText) getView(R.id.et_jdxx);
        et_remark = (EditText) getView(R.id.et_remark);
        et_jqsj = (TextView) getView(R.id.et_jqsj);
        et_jdry = (TextView) getView(R.id.et_jdry);
        iv_add_jdry = (ImageView) getView(R.id.iv_add_jdry);
        btn_add_submit = (Button) getView(R.id.btn_add_submit);
        sp_fwlx = (Spinner) getView(R.id.sp_fwlx);
        sp_yxqd = (Spinner) getView(R.id.sp_yxqd);
        iv_jqsj = (ImageView) getView(R.id.iv_jqsj);
        tv_center.setText("来访登记");
        spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // Falls back to an empty string when no userId is stored, and that empty value is then
        // sent to the authority request.
        userId = spUtil.getString("userId", "");
        // This default is submitted as jqsj unless the date dialog replaces it.
        et_jqsj.setText(DateContentUtils.getTodayDateTime());
        // Runs after every view is bound, because initData attaches listeners to them and starts a
        // request that writes to them.
        initData();
        //回退事件
        layout_back.setOnClickListener(v -> CallRegisterActivity.this.finish());
    }


    private void initData() {
        // The request is asynchronous, so until it answers the picker keeps whatever visibility
        // the layout gives it.
        GetLeaseDataAuthority(userId);
        selectTime();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(CallRegisterActivity.this, android.R.layout.simple_dropdown_item_1line, fwlxs);
        sp_fwlx.setAdapter(adapter);
        sp_fwlx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes fwlxs directly because the adapter was built from the same
                // array.
                fwlx = fwlxs[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(CallRegisterActivity.this, android.R.layout.simple_dropdown_item_1line, yxqds);
        sp_yxqd.setAdapter(adapter1);
        sp_yxqd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                yxqd = yxqds[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Opens SelectOrgDialog, titled 业务员选择, with the server base URL. On confirm the returned
        // username is shown and stored in jdry.
        iv_add_jdry.setOnClickListener(v -> new SelectOrgDialog(context, new SelectOrgDialog.DialogClick() {
            @Override
            public void Confirm(AlertDialog alertDialog, boolean flag, String userid, String username) {
                // flag gates the confirm; when it is false the dialog stays open and nothing is
                // stored.
                if (flag) {
                    if (!TextUtils.isEmpty(userid)) {
                        et_jdry.setText(username);
                        jdry = username;
                    } else {
                        // An empty userid still accepts the username, but it also shows a toast
                        // saying the organisation has no salesperson.
                        et_jdry.setText(username);
                        jdry = username;
                        ToastUtil.showToast(context, "该组织机构下，暂未业务员");
                    }
                    alertDialog.dismiss();
                }
            }

            @Override
            public void Cancel(AlertDialog alertDialog, boolean flag) {
                if (flag) {
                    alertDialog.dismiss();
                }
            }
        })
                .setTitle("业务员选择", getUrl())
                .setSelectPositive("确定")
                .setSelectNegative("取消")
                .showDialog());
        btn_add_submit.setOnClickListener(view -> {
            // Only the displayed salesperson text is checked; the other values are sent as they
            // are, even if empty.
            if (TextUtils.isEmpty(et_jdry.getText().toString())) {
                showToast("请选择业务员");
                return;
            }
            CallRegister(id, type, jdry, et_jqsj.getText().toString(), fwlx, yxqd, et_jdxx.getText().toString(), et_remark.getText().toString());
        });

    }

    private void cleanText() {
        et_jdxx.setText("");
        // Also empties the time field, but this runs only just before the screen finishes.
        et_jqsj.setText("");
        et_remark.setText("");
    }

    private void selectTime() {
        iv_jqsj.setOnClickListener(new View.OnClickListener() {
            // The Calendar is captured once, when the listener is created, so the dialog always
            // opens at the date this screen started, not at the date in the field.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(context, 0, (view, year, monthOfYear, dayOfMonth) -> {
                    // Joins the three callback values with hyphens and no zero padding, replacing
                    // the default date-time with a date only.
                    String content_date = year + "-" + monthOfYear + "-" + dayOfMonth;
                    et_jqsj.setText(content_date);
                }, c
                        .get(Calendar.YEAR), c
                        .get(Calendar.MONTH), c
                        .get(Calendar.DAY_OF_MONTH), false).show();
            }
        });
    }


    //显示数据权限
    private void GetLeaseDataAuthority(String userId) {
        // Every branch below dismisses this progress dialog, including errors and unsuccessful
        // responses.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/LeaseApp/GetLeaseDataAuthority")
                .addParam("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity user = JSON.parseObject(response, ResultDataEntity.class);
                        if (user.isSuccess()) {
                            dialogUtils.dismiss();
                            // Any data value other than 个人 or 全局 leaves the picker and salesperson
                            // field as they were.
                            if (user.getData().equals("个人")) {
                                iv_add_jdry.setVisibility(View.GONE);
                                et_jdry.setText(spUtil.getString("loginName", ""));
                                // The field shows loginName, but the id stored in userId is what
                                // gets submitted.
                                jdry = userId;
                            } else if (user.getData().equals("全局")) {
                                iv_add_jdry.setVisibility(View.VISIBLE);
                            }
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    private void CallRegister(String id, String type, String jdry, String jqsj, String fwlx, String yxqd, String jdxx, String remark) {
        // The progress dialog blocks the form until one of the callbacks dismisses it.
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl() + "/api/LeaseApp/CallRegister")
                .addParam("id", id)
                .addParam("type", type)
                .addParam("jdry", jdry)
                .addParam("jqsj", jqsj)
                .addParam("fwlx", fwlx)
                .addParam("yxqd", yxqd)
                .addParam("jdxx", jdxx)
                .addParam("remark", remark)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        // Network failure shows a toast and keeps the form as it is, so the user
                        // can submit again.
                        showToast("登记失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity user = JSON.parseObject(response, ResultDataEntity.class);
                        if (user.isSuccess()) {
                            dialogUtils.dismiss();
                            // The server's data string becomes the dialog message; only a true
                            // answer from the dialog clears the form and leaves the screen.
                            CustomeDialog customeDialog = new CustomeDialog(context, user.getData(), aBoolean -> {
                                if (aBoolean) {
                                    cleanText();
                                    // Hands result code 101 with an empty Intent to the activity
                                    // that started this one for a result.
                                    setResult(101, new Intent());
                                    finish();
                                }
                            });
                            customeDialog.setTitle("登记提示").show();

                        } else {
                            dialogUtils.dismiss();
                            // Uses the server message when there is one and a generic 登记失败
                            // otherwise.
                            showToast(TextUtils.isEmpty(user.getMsg()) ? "登记失败" : user.getMsg());
                        }
                    }
                });
    }

}
