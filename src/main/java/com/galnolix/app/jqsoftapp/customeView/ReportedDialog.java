/*
 * A report-submission dialog where the user picks a role, then a person holding that role, and
 * types an explanation. On creation it reads the stored userId and requests the role list for
 * projectId from the url base. Choosing a role clears the chosen person and requests that role's
 * people, which fill the second spinner. The submit button passes userId, roleId, the person id
 * and the text to OnCloseListener. setTitle must run before the dialog is first shown, because
 * onCreate reads title, url and projectId. The dialog never dismisses itself; the listener
 * receives it to do so.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.SpMasterAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpRolesAdapter;
import com.galnolix.app.jqsoftapp.entity.MasterEntity;
import com.galnolix.app.jqsoftapp.entity.RolesEntity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ReportedDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for the preferences read, the toast and both spinner adapters.
     */
    private final Context mContext;
    /**
     * Set only by the three-argument constructor; with any other constructor the submit button
     * does nothing.
     */
    private OnCloseListener listener;
    private String title;

    private Spinner sp_position;
    private Spinner sp_name;
    private EditText et_report_content;

    /**
     * Starts empty and is replaced by each successful role response, so positions in sp_position
     * index into it.
     */
    private List<RolesEntity.DataEntity> dataEntities = new ArrayList<>();
    private SpRolesAdapter spRolesAdapter;
    private String projectId;
    private String url;
    private String userId;
    /**
     * The selected role's id as text; null until the first role selection.
     */
    private String roleId;
    private SpMasterAdapter spMasterAdapter;
    /**
     * Null until the first people response; positions in sp_name index into it.
     */
    private List<MasterEntity.DataEntity> entities;
    /**
     * Null whenever no person is chosen for the current role, including just after a role change.
     */
    private String zdMasterId;

    public ReportedDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public ReportedDialog(Context mContext, int theme) {
        super(mContext, theme);
        this.mContext = mContext;
    }

    public ReportedDialog(Context mContext, int theme, OnCloseListener listener) {
        super(mContext, theme);
        this.mContext = mContext;
        this.listener = listener;
    }

    protected ReportedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * The url is a base onto which the API paths are appended, for example url plus
     * "/api/ComplainApp/GetSBZDRoles".
     */
    public ReportedDialog setTitle(String title, String url, String projectId) {
        this.title = title;
        this.url = url;
        this.projectId = projectId;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);
        // The dialog then closes only by the back key or through the listener.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        sp_position = (Spinner) findViewById(R.id.sp_position);
        sp_name = (Spinner) findViewById(R.id.sp_name);
        et_report_content = (EditText) findViewById(R.id.et_report_content);
        Button btn_report_submit = (Button) findViewById(R.id.btn_report_submit);

        btn_report_submit.setOnClickListener(this);

        // Falls back to an empty string when nothing is stored, and that value is still sent as
        // the userId parameter.
        userId = new SPUtil(mContext).getString("userId", "");

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        // The request is asynchronous, so the role spinner stays empty until the response arrives.
        GetSBZDRoles(projectId);

        sp_position.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from the same list held in dataEntities, so position maps
                // straight to an entry; appending "" turns the id into text.
                roleId = dataEntities.get(position).getId() + "";
                // Cleared before the new request so a person chosen under the previous role is not
                // submitted with the new roleId.
                zdMasterId = null;
                GetSBZDMaster(userId, roleId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Valid because sp_name's adapter and entities both come from the same response.
                zdMasterId = entities.get(position).getId() + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_report_submit:
                if (listener != null) {
                    // Only a non-empty explanation is passed on; roleId and zdMasterId may still
                    // be null, and confirm is always true.
                    if (!TextUtils.isEmpty(et_report_content.getText().toString())) {
                        listener.onClick(this, true, userId, roleId, zdMasterId, et_report_content.getText().toString());
                    } else {
                        ToastUtil.showToast(mContext, "请输入上报说明");
                    }
                }
                break;
        }
    }

    //根据projectId获取角色列表
    private void GetSBZDRoles(String projectId) {
        // GET request with projectId as a query parameter.
        OkHttpUtils.get().url(url + "/api/ComplainApp/GetSBZDRoles")
                .addParam("projectId", projectId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                RolesEntity rolesEntity = JSON.parseObject(response, RolesEntity.class);
                // When isSuccess is false, the previous list and adapter stay in place.
                if (rolesEntity.isSuccess()) {
                    dataEntities = rolesEntity.getData();
                    spRolesAdapter = new SpRolesAdapter(mContext, rolesEntity.getData());
                    // Setting a non-empty adapter selects its first entry, which fires the role
                    // listener and loads that role's people.
                    sp_position.setAdapter(spRolesAdapter);
                }
            }
        });
    }

    //根据userId和roleId获取人员列表
    private void GetSBZDMaster(String userId, String roleId) {
        // GET request carrying userId and roleId as query parameters.
        OkHttpUtils.get().url(url + "/api/ComplainApp/GetSBZDMaster")
                .addParam("userId", userId)
                .addParam("roleId", roleId)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                MasterEntity masterEntity = JSON.parseObject(response, MasterEntity.class);
                if (masterEntity.isSuccess()) {
                    // Replaced together with the adapter below so the person positions stay
                    // aligned.
                    entities = masterEntity.getData();
                    spMasterAdapter = new SpMasterAdapter(mContext, masterEntity.getData());
                    sp_name.setAdapter(spMasterAdapter);
                }
            }
        });
    }

    /**
     * Receives the dialog itself so the caller can dismiss it after handling the report.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String userId, String roleId, String zdMasterId, String reportContent);
    }

}
