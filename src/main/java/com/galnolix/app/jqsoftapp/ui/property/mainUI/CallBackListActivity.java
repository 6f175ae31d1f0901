/*
 * Records a follow-up visit for one application, whose id comes from the "actFlag" intent extra.
 * On start it loads the follow-up items into the RecyclerView, fills the visit time from the
 * server clock, and wires a date picker and a two-choice spinner. Tapping an item opens a result
 * dialog that submits that item through CallBackList, while the bottom button posts the whole
 * visit through CallBack. Both submissions pass the server's data to the shared handler, keyed by
 * arg1 1 or 12. On the 12 path the screen returns result 101 and closes once the user confirms.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.galnolix.app.jqsoftapp.adapter.CallBackListAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CallBackDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.CallBackSetListEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.SystemTimeEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

public class CallBackListActivity extends BaseActivity {
    private RecyclerView recycle_call;
    private CallBackListAdapter adapter;
    private TextView tv_callBackTime;
    private EditText et_remark;

    /**
     * Labels shown in the spinner; my holds the value sent for the label at the same index, so
     * index 0 sends "1" and index 1 sends "0", and both arrays must keep the same length and
     * order.
     */
    private final String[] sfmys = {"满意", "不满意"};
    private final String[] my = {"1", "0"};
    /**
     * Value taken from my for the spinner choice and sent as the sfmy parameter of CallBack; it
     * stays null until the spinner reports a selection.
     */
    private String sfmy;
    private String applyId;
    private String userId;
    private ImageView iv_callBackTime;
    private DialogUtils dialogUtils;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();

        SPUtil sp = new SPUtil(this);
        dialogUtils = new DialogUtils(this);
        applyId = getIntent().getStringExtra("actFlag");
        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        recycle_call = (RecyclerView) getView(R.id.recycle_call);
        Spinner sp_sfmy = (Spinner) getView(R.id.sp_sfmy);
        tv_callBackTime = (TextView) getView(R.id.tv_callBackTime);
        iv_callBackTime = (ImageView) getView(R.id.iv_callBackTime);
        et_remark = (EditText) getView(R.id.et_remark);
        Button btn_next = (Button) getView(R.id.btn_next);

        // Read from SPUtil with "" as the default, so a missing entry is posted as an empty userId
        // rather than null.
        userId = sp.getString("userId", "");
        applyId = getIntent().getStringExtra("actFlag");
        tv_center.setText("回访录入");
        //返回
        layout_back.setOnClickListener(v -> finish());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycle_call.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_call.setNestedScrollingEnabled(false);
        recycle_call.setHasFixedSize(true);
        recycle_call.setFocusable(false);
        // Each row tap opens a CallBackDialog. Only a confirmed dialog submits, passing the row
        // position as callBackSetId together with the entered result and remark. The dialog is
        // dismissed right after the request starts, not when it finishes.
        adapter = new CallBackListAdapter(this, position ->
                new CallBackDialog(this, R.style.dialog, "", (d, confirm, cbResult, cbRemark) -> {
                    if (confirm) {
                        CallBackList(applyId, String.valueOf(position), cbResult, cbRemark);
                        d.dismiss();
                    }
                }).setTitle("提交回访项目结果").show());
        // The adapter is attached to the RecyclerView only when this request succeeds, so the list
        // stays blank on failure.
        GetCallBackSetList(applyId);
        // 建立Adapter并且绑定数据源
        ArrayAdapter<String> sfmyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sfmys);
        //第三步：设置下拉列表下拉时的菜单样式
        sfmyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //第四步：将适配器添加到下拉列表上
        sp_sfmy.setAdapter(sfmyAdapter);
        //第五步：添加监听器，为下拉列表设置事件的响应
        sp_sfmy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The same position indexes the value array, keeping the shown label and the sent
                // value paired.
                sfmy = my[position] + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        // Fills the time field from the server; selectTime lets the user replace it with a picked
        // date before submitting.
        GetSystemTime();
        selectTime();
        btn_next.setOnClickListener(v -> {
            if (TextUtils.isEmpty(et_remark.getText().toString())) {
                et_remark.setText("");
            }
            // Sends whatever the time field currently shows, whether it came from GetSystemTime or
            // from the date picker.
            CallBack(userId, applyId, tv_callBackTime.getText().toString(), sfmy, et_remark.getText().toString());
        });
    }

    /**
     * Shows a progress dialog and fetches the items for applyId. On success the items go into the
     * adapter and the adapter is set on the list. On a failure flag the dialog just closes, and on
     * a transport error validateError's text replaces it.
     */
    private void GetCallBackSetList(String applyId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/RepairApp/GetCallBackSetList").addParam("applyId", applyId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                CallBackSetListEntity entity = JSON.parseObject(response, CallBackSetListEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    adapter.setDataEntities(entity.getData());
                    recycle_call.setAdapter(adapter);
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }


    /**
     * Submits one item's result as GET query parameters. A successful reply's data goes to the
     * handler with arg1 1, which shows it in a notice that leaves this screen open.
     */
    private void CallBackList(String applyId, String callBackSetId, String cbResult, String cbRemark) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/RepairApp/CallBackList")
                .addParam("applyId", applyId)
                .addParam("callBackSetId", callBackSetId)
                .addParam("cbResult", cbResult)
                .addParam("cbRemark", cbRemark)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    Message message = new Message();
                    message.arg1 = 1;
                    message.obj = entity.getData();
                    handler.sendMessage(message);
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }

    private void selectTime() {
        iv_callBackTime.setOnClickListener(new View.OnClickListener() {
            // Captured when the listener is created, so the picker always opens on the date from
            // screen setup rather than the date of each tap.
            final Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                new CustomeDateDialog(CallBackListActivity.this, 0, (picker, year, month, day) -> {
                    // The parts are joined with dashes and no zero padding, then a fixed "
                    // 00:00:00" time is appended, so the picked time of day is always midnight.
                    String datas = year + "-" + month + "-" + day;
                    tv_callBackTime.setText(datas + " 00:00:00");
                }, c.get(Calendar.YEAR), // 传入年份
                        c.get(Calendar.MONTH), // 传入月份
                        c.get(Calendar.DAY_OF_MONTH), // 传入天数
                        false).show();

            }
        });
    }

    /**
     * Posts the whole visit as form fields. A successful reply's data goes to the handler with
     * arg1 12, whose dialog closes the screen once confirmed; a failure flag only closes the
     * progress dialog.
     */
    private void CallBack(String userId, String applyId, String callBackTime, String sfmy, String remark) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl() + "/api/RepairApp/CallBack")
                .addParam("userId", userId)
                .addParam("applyId", applyId)
                .addParam("callBackTime", callBackTime)
                .addParam("sfmy", sfmy)
                .addParam("remark", remark)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    Message message = new Message();
                    message.arg1 = 12;
                    message.obj = entity.getData();
                    handler.sendMessage(message);
                } else {
                    dialogUtils.dismiss();
                }
            }
        });

    }

    /**
     * Errors are ignored here, which leaves the time field as laid out until the user picks a
     * date.
     */
    private void GetSystemTime() {
        OkHttpUtils.get().url(getUrl() + "/api/LoginApp/GetSystemTime").build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SystemTimeEntity entity = JSON.parseObject(response, SystemTimeEntity.class);
                        if (entity.isSuccess()) {
                            tv_callBackTime.setText(entity.getData());
                        }
                    }
                }
        );
    }

    /**
     * Receives the replies from CallBackList (arg1 1) and CallBack (arg1 12) and shows msg.obj,
     * the server data, in a notice dialog.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                new CustomeDialog(CallBackListActivity.this, msg.obj.toString(), isOK -> {
                }).setTitle("提示").show();
            }
            if (msg.arg1 == 12) {
                new CustomeDialog(CallBackListActivity.this, msg.obj.toString(), isOK -> {
                    if (isOK) {
                        et_remark.setText("");
                        // Returns result code 101 with an empty intent to the starting activity
                        // before closing; the remark is cleared first.
                        setResult(101, new Intent());
                        finish();
                    }
                }).setTitle("提示").show();
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_callbacklist;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
