/*
 * Lets the user edit an existing call or visit record and send the changes to the server. initView
 * reads the record id, type and serialized entity from the launching Intent, binds the form, and
 * calls initData before setData, so the spinner adapters exist before setData selects the stored
 * values. A GET to GetLeaseDataAuthority decides whether the staff picker stays visible.
 * Submitting POSTs every form value to UpdateCall. After the server reports success and the user
 * confirms, the activity returns result code 101 and closes.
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
import android.widget.DatePicker;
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
import com.galnolix.app.jqsoftapp.entity.CallListEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateCallActivity extends BaseActivity {

    private LinearLayout layout_back;
    private TextView tv_title;
    private EditText et_jdxx;
    private EditText et_remark;
    private TextView et_jqsj;
    private TextView et_jdry;
    private ImageView iv_add_jdry;
    private Button btn_add_submit;
    private Spinner sp_fwlx;
    private Spinner sp_yxqd;
    private Context context;
    private String userId;
    private SPUtil spUtil;
    private DialogUtils dialogUtils;
    private String jdry;
    private ImageView iv_jqsj;
    private String fwlx;
    private String yxqd;
    /**
     * Array order defines the spinner index: setData maps a stored value to its position here, and
     * the selection listener maps a position back to the string that is submitted.
     */
    private String[] fwlxs = {"来电", "来访", "去电", "出访", "再访", "来函", "去函", "其他"};
    /**
     * Works like fwlxs: each entry is both the visible label and the exact value posted as yxqd.
     */
    private String[] yxqds = {"一星", "两星", "三星", "四星", "五星", "其他"};
    private String id;
    private String type;
    /**
     * Must be non-null with non-null fwlx and yxqd, because setData dereferences all three without
     * checks.
     */
    private CallListEntity.DataEntity entity;

    @Override
    protected int getContentViewId() {
        // The registration layout is reused, so initView below relabels the title and the button
        // for editing.
        return R.layout.activity_call_register;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        this.context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // id and type are not validated here; they are posted back unchanged in UpdateCall.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        entity = (CallListEntity.DataEntity) getIntent().getSerializableExtra("entity");
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        et_jdxx = (EditText) getView(R.id.et_jdxx);
        et_remark = (EditText) getView(R.id.et_remark);
        et_jqsj = (TextView) getView(R.id.et_jqsj);
        et_jdry = (TextView) getView(R.id.et_jdry);
        iv_add_jdry = (ImageView) getView(R.id.iv_add_jdry);
        btn_add_submit = (Button) getView(R.id.btn_add_submit);
        sp_fwlx = (Spinner) getView(R.id.sp_fwlx);
        sp_yxqd = (Spinner) getView(R.id.sp_yxqd);
        iv_jqsj = (ImageView) getView(R.id.iv_jqsj);
        tv_title.setText("来访修改");
        btn_add_submit.setText("修改");
        spUtil = new SPUtil(context);
        dialogUtils = new DialogUtils(context);
        // userId must be read before initData runs, since initData immediately sends it in the
        // permission request.
        userId = spUtil.getString("userId", "");
        // Order matters: initData attaches the adapters, and setData's setSelection calls need
        // those adapters to resolve indexes.
        initData();
        setData(entity);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        GetLeaseDataAuthority(userId);
        selectTime();
        // Spinner reports the initial or programmatic selection through onItemSelected, so fwlx
        // gets a value even if the user never opens the list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, fwlxs);
        sp_fwlx.setAdapter(adapter);
        sp_fwlx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: if setData selects index 2, fwlx becomes "去电".
                fwlx = fwlxs[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, yxqds);
        sp_yxqd.setAdapter(adapter1);
        sp_yxqd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                yxqd = yxqds[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        iv_add_jdry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SelectOrgDialog(context, new SelectOrgDialog.DialogClick() {
                    @Override
                    public void Confirm(AlertDialog dialog, boolean positiveOrNegative, String selected, String orgName) {
                        // A negative result leaves the dialog open; only the positive path
                        // dismisses it.
                        if (positiveOrNegative) {
                            // Both branches show the chosen organisation name; the else branch
                            // also warns that the chosen organisation has no staff.
                            if (!TextUtils.isEmpty(selected)) {
                                et_jdry.setText(orgName);
                                jdry = orgName;
                            } else {
                                et_jdry.setText(orgName);
                                jdry = orgName;
                                ToastUtil.showToast(context, "该组织机构下，暂未业务员");
                            }
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void Cancel(AlertDialog dialog, boolean positiveOrNegative) {
                        if (positiveOrNegative) dialog.dismiss();
                    }
                }).setTitle("业务员选择", getUrl()).setSelectPositive("确定").setSelectNegative("取消").showDialog();
            }
        });
        btn_add_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the staff field is checked before submitting; the date, notes and spinner
                // values are sent as they are, even if empty.
                if (TextUtils.isEmpty(et_jdry.getText().toString())) {
                    showToast("请选择业务员");
                } else {
                    // The staff value comes from the text view, so whatever it currently shows is
                    // what gets submitted: a picker choice, the prefilled record value, or the
                    // login name set by the permission check.
                    UpdateCall(id, type, et_jdry.getText().toString(), et_jqsj.getText().toString(), fwlx, yxqd,
                            et_jdxx.getText().toString(), et_remark.getText().toString());
                }
            }
        });
    }

    /**
     * Prefills the form from the passed record. If a stored fwlx or yxqd matches no array entry,
     * that spinner keeps its default index 0 and the first option gets submitted.
     */
    private void setData(CallListEntity.DataEntity entity) {
        et_jdxx.setText(entity.getJdxx());
        et_remark.setText(entity.getRemark());
        et_jqsj.setText(entity.getJqsj());
        et_jdry.setText(entity.getJdry());
        // The loop does not break, but the entries are distinct, so at most one index matches.
        for (int i = 0; i < fwlxs.length; i++) {
            if (entity.getFwlx().equals(fwlxs[i])) {
                sp_fwlx.setSelection(i);
            }
        }
        for (int i = 0; i < yxqds.length; i++) {
            if (entity.getYxqd().equals(yxqds[i])) {
                sp_yxqd.setSelection(i);
            }
        }
    }

    private void selectTime() {
        iv_jqsj.setOnClickListener(new View.OnClickListener() {
            // Created once along with the listener, so the picker always opens on the date this
            // screen was set up, not on the date already in the field.
            Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                // This local shadows the activity's type field, which stays unchanged.
                int type = 0;
                CustomeDateDialog dialog = new CustomeDateDialog(context, type, new CustomeDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, String monthOfYear, String dayOfMonth) {
                        // The year and the two strings from the dialog are joined with "-" and
                        // shown as they are; this text is the jqsj value that gets submitted.
                        String date = year + "-" + monthOfYear + "-" + dayOfMonth;
                        et_jqsj.setText(date);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
            }
        });
    }

    /**
     * 获取数据权限
     *
     * @param userId 当前登录的用户id
     */
    private void GetLeaseDataAuthority(String userId) {
        // The progress dialog is dismissed on every outcome below, including error and non-success
        // responses.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl()+"/api/LeaseApp/GetLeaseDataAuthority").addParam("userId",userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String s, int i) {
                ResultDataEntity entity = JSON.parseObject(s, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    // When the response is "个人", the picker is hidden and the user's own login
                    // name replaces the staff value that setData prefilled. Because this reply
                    // arrives asynchronously, it can overwrite that field after the form is shown.
                    // For any value other than "个人" or "全局", visibility stays as the layout
                    // defines it.
                    if (entity.getData().equals("个人")) {
                        iv_add_jdry.setVisibility(View.GONE);
                        et_jdry.setText(spUtil.getString("loginName", ""));
                        jdry = userId;
                    } else if (entity.getData().equals("全局")) iv_add_jdry.setVisibility(View.VISIBLE);
                } else dialogUtils.dismiss();
            }
        });
    }

    /**
     * 修改来访
     */
    private void UpdateCall(String id, String type, String jdry, String jqsj, String fwlx, String yxqd,
                            String jdxx, String remark) {
        // The progress dialog blocks the screen until one of the callbacks below dismisses it.
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl()+"/api/LeaseApp/UpdateCall").addParam("id", id).addParam("type", type)
                .addParam("jdry", jdry).addParam("jqsj", jqsj).addParam("fwlx", fwlx).addParam("yxqd", yxqd)
                .addParam("jdxx", jdxx).addParam("remark", remark)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                dialogUtils.dismiss();
                showToast("修改失败，请检查网络后重试");
            }

            @Override
            public void onResponse(String s, int i) {
                ResultDataEntity entity = JSON.parseObject(s, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    // On success the server's data string is shown as the dialog message instead
                    // of a fixed text.
                    new CustomeDialog(context, entity.getData(), new CustomeDialog.OnCloseListener() {
                        @Override
                        public void onClick(boolean confirm) {
                            if (confirm) {
                                // Result code 101 tells the launching screen the record changed;
                                // this result is set only when the user confirms the dialog.
                                setResult(101, new Intent());
                                finish();
                            }
                        }
                    }).setTitle("登记提示").show();
                } else {
                    dialogUtils.dismiss();
                    // Prefers the server's message and falls back to a generic failure text when
                    // it is empty.
                    showToast(TextUtils.isEmpty(entity.getMsg()) ? "修改失败" : entity.getMsg());
                }
            }
        });
    }
}
