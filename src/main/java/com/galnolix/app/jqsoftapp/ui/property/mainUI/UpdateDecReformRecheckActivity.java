/*
 * Lets the user view and edit one recheck record. On start it reads the "id" and "type" extras,
 * fetches the stored record with GetDecReformRecheck and copies its date, operator and result into
 * the form through setView. The date icon opens a picker that writes into the date field. The
 * commit button checks the three fields, then UpdateDecReformRecheck posts them with the same id
 * and type. On success the server's data text goes to the handler, which shows a confirmation
 * dialog and, once confirmed, returns result code 104 and closes the screen.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.DecReformRecheckEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改复检
 */
public class UpdateDecReformRecheckActivity extends BaseActivity {
    private LinearLayout layout_back;
    private TextView tv_title;

    private EditText et_recheckOperator, et_recheckResult;
    private TextView  et_recheckDateTime;
    private ImageView iv_date;
    private Button btn_commit;

    private DialogUtils dialogUtils;

    /**
     * Both come from the launching Intent and are sent unchanged with the fetch and the update, so
     * the update targets the same record that was loaded.
     */
    private String id, type;
    /**
     * Bound to the looper of the thread that constructs the activity. An arg1 of 10 marks a
     * successful update, and obj holds the server text shown as the dialog message; any other arg1
     * is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 10) {
                CustomeDialog dialog3 = new CustomeDialog(UpdateDecReformRecheckActivity.this, msg.obj.toString(), new CustomeDialog.ConfirmInterface() {
                    @Override
                    public void confirmClick(boolean confirmed) {
                        if (confirmed) {
                            // Result code 104 with an empty Intent tells the launching screen the
                            // recheck changed; only a confirmed click sets it and finishes,
                            // otherwise the screen stays open.
                            UpdateDecReformRecheckActivity.this.setResult(104, new Intent());
                            UpdateDecReformRecheckActivity.this.finish();
                        }
                    }
                });
                dialog3.setTitle("复检修改提示").show();
            }
        }
    };


    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_reform;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // Read before GetDecReformRecheck runs below, since both requests send these values; a
        // missing extra leaves the field null.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        layout_back = (LinearLayout) getView(R.id.layout_back);
        tv_title = (TextView) getView(R.id.tv_center);
        et_recheckOperator = (EditText) getView(R.id.et_recheckOperator);
        et_recheckDateTime = (TextView) getView(R.id.et_recheckDateTime);
        et_recheckResult = (EditText) getView(R.id.et_recheckResult);
        iv_date = (ImageView) getView(R.id.iv_date);
        btn_commit = (Button) getView(R.id.btn_commit);

        tv_title.setText("修改复检");

        dialogUtils = new DialogUtils(UpdateDecReformRecheckActivity.this);

        layout_back.setOnClickListener(v -> {
            finish();
        });
        // selectTime only wires the date icon; the fetch that follows fills the fields
        // asynchronously, overwriting anything typed before the response arrives.
        selectTime();
        GetDecReformRecheck(id, type);
        btn_commit.setOnClickListener(v -> {
            // Checks run in the order date, operator, result; the first empty field shows its
            // toast and stops the submit, so one tap shows at most one message.
            if (TextUtils.isEmpty(et_recheckDateTime.getText().toString())) {
                showToast("请选择复检日期");
                return;
            }
            if (TextUtils.isEmpty(et_recheckOperator.getText().toString())) {
                showToast("请输入复检经办人");
                return;
            }
            if (TextUtils.isEmpty(et_recheckResult.getText().toString())) {
                showToast("请输入复检结果");
                return;
            }
            // Arguments follow the parameter order of UpdateDecReformRecheck (id, result,
            // operator, date, type), not the on-screen order.
            UpdateDecReformRecheck(id, et_recheckResult.getText().toString(), et_recheckOperator.getText().toString(), et_recheckDateTime.getText().toString(), type);
        });
    }

    /**
     * Reads the three values from the nested data object of the response; called only after a
     * successful fetch.
     */
    private void setView(DecReformRecheckEntity actData) {
        et_recheckDateTime.setText(actData.getData().getRecheckDateTime());
        et_recheckOperator.setText(actData.getData().getRecheckOperator());
        et_recheckResult.setText(actData.getData().getRecheckResult());
    }

    private void selectTime() {
        iv_date.setOnClickListener(new View.OnClickListener() {
            // Created once together with the listener, so the picker always opens on the date when
            // selectTime ran, not the date of each tap.
            Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                CustomeDateDialog dialog3 = new CustomeDateDialog(mContext, 0,
                        (view, year, month, day) -> {
                            // Parts are joined as the dialog passes them, without zero padding, so
                            // a day of 7 appears as "7" rather than "07".
                            String date = year + "-" + month + "-" + day;
                            et_recheckDateTime.setText(date);
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        false);
                dialog3.show();
            }
        });
    }

    /**
     * Sends the edited values as form parameters. Success is passed to the handler as a message;
     * an unsuccessful result or a network error only closes the progress dialog and shows nothing
     * else.
     */
    private void UpdateDecReformRecheck(String id, String recheckResult, String recheckOperator, String recheckDateTime, String type) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.post()//
                .url(getUrl() + "/api/DecorationApp/UpdateDecReformRecheck")//
                .addParam("id", id)
                .addParam("recheckResult", recheckResult)
                .addParam("recheckOperator", recheckOperator)
                .addParam("recheckDateTime", recheckDateTime)
                .addParam("type", type)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Parsed into the shared result wrapper; isSuccess chooses between the
                        // confirmation path and a silent dismiss.
                        ResultDataEntity json = JSON.parseObject(s, ResultDataEntity.class);
                        if (json.isSuccess()) {
                            dialogUtils.dismiss();
                            Message msg = new Message();
                            msg.arg1 = 10;
                            msg.obj = json.getData();
                            handler.sendMessage(msg);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * Loads the stored record for this id and type. On error or an unsuccessful result the fields
     * stay as they were, and the user must fill them before committing.
     */
    private void GetDecReformRecheck(String id, String type) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()//
                .url(getUrl() + "/api/DecorationApp/GetDecReformRecheck")//
                .addParam("id", id)
                .addParam("type", type)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        DecReformRecheckEntity json = JSON.parseObject(s, DecReformRecheckEntity.class);
                        if (json.isSuccess()) {
                            dialogUtils.dismiss();
                            setView(json);
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
}
