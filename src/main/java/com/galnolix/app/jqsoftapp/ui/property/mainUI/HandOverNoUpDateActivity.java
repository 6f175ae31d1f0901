/*
 * Loads one room handover item from the server, fills the sign choice, amount and remark fields
 * with it, and posts the edited values back. initView reads the room and item ids from the intent
 * and starts GetJJXM, whose successful response both fills the views through setView and records
 * handId. The commit handler refuses to send until handId is set. isSign is shared between the
 * radio group listener and UpdateJJXM, which submits a multipart form on a background thread and,
 * after a confirmed success dialog, finishes with result code 101.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.HandResultEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class HandOverNoUpDateActivity extends BaseActivity {

    private Button btnCommit;
    private EditText etHandNum;
    private RadioButton rbOne, rbTwo;
    private EditText etHandRemark;
    /**
     * Stays null until a load succeeds with non-null data, and while it is null the commit button
     * only shows a toast.
     */
    private String handId;
    /**
     * Form value "1" or "0" for the sign choice, kept in step with the radio group by its change
     * listener.
     */
    private String isSign;
    Context context;
    DialogUtils dialogUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_hand_no_update;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();

        // jjxmId and roomId are passed to GetJJXM as query parameters, while Proname is only shown
        // as text.
        String jjxmId = getIntent().getStringExtra("jjxmId");
        String roomId = getIntent().getStringExtra("roomId");
        String proName = getIntent().getStringExtra("Proname");

        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        TextView tv_hand_pro = findViewById(R.id.tv_hand_pro);
        etHandNum = findViewById(R.id.et_hand_num);
        RadioGroup rgCheck = findViewById(R.id.rg_check);
        rbOne = findViewById(R.id.rb_one);
        rbTwo = findViewById(R.id.rb_two);
        etHandRemark = findViewById(R.id.et_hand_Remark);
        btnCommit = findViewById(R.id.btn_commit);
        dialogUtils= new DialogUtils(context);
        tv_center.setText("查看修改");
        tv_hand_pro.setText(proName);

        // The first option is the default until the loaded data says otherwise.
        rbOne.setChecked(true);
        btnCommit.setText(rbOne.getText().toString());
        GetJJXM(roomId, jjxmId);

        rgCheck.check(rbOne.getId());
        // The listener is attached only after this check, so isSign is set here by hand to match
        // the default selection.
        if (rbOne.isChecked()) isSign = "1";
        // Checking a child button in code also fires this listener, so the selection made by
        // setView updates isSign too.
        rgCheck.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == rbOne.getId()) {
                isSign = "1";
            } else if (checkedId == rbTwo.getId()) {
                isSign = "0";
            }
        });
        // This label replaces the one set from rbOne above, and the click handler acts only while
        // the label equals this text.
        btnCommit.setText("修改");
        btnCommit.setOnClickListener(v -> {
            if (btnCommit.getText().toString().equals("修改")) {
                if (handId == null) {
                    showToast("交接项目不存在，请检查");
                    return;
                }
                if (isSign == null) {
                    showToast("请选择是否签收");
                    return;
                }
                UpdateJJXM(handId, etHandNum.getText().toString(), isSign, etHandRemark.getText().toString());
            }
        });
        layoutBack.setOnClickListener(v -> finish());
    }

    /**
     * An isSign value other than 1 or 0 leaves the current selection, and so isSign, unchanged.
     */
    private void setView(HandResultEntity handResultEntity) {
        int sign = handResultEntity.getData().getIsSign();
        if (sign == 1) {
            rbOne.setChecked(true);
        } else if (sign == 0) {
            rbTwo.setChecked(true);
        }
        etHandNum.setText(handResultEntity.getData().getAmount());
        // A null remark is skipped, which keeps the field from receiving the text null that
        // String.valueOf would produce.
        if (handResultEntity.getData().getRemark() != null) {
            etHandRemark.setText(String.valueOf(handResultEntity.getData().getRemark()));
        }
    }

    /**
     * Shows the progress dialog, then builds and submits the form off the main thread, and every
     * callback path dismisses the dialog.
     */
    private void UpdateJJXM(String id, String amount, String isSign, String remark) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm form = new HttpClientUtil.MultipartForm();
            form.setAction(getUrl() + "/api/CustomerTakeRoomApp/UpdateJJXM");
            form.setMethod("POST");
            form.addNormalField("id", id);
            form.addNormalField("amount", amount);
            form.addNormalField("isSign", isSign);
            form.addNormalField("remark", remark);
            HttpClientUtil.submitForm(form, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String response) {
                    ResultDataEntity resultData = JSON.parseObject(response, ResultDataEntity.class);
                    if (resultData.isSuccess()) {
                        dialogUtils.dismiss();
                        // The success dialog appears only when the server both reports success and
                        // returns exactly this data text, so any other data leaves the screen open
                        // with no message.
                        if (resultData.getData().equals("修改成功")) {
                            CustomeDialog customeDialog;
                            (customeDialog = new CustomeDialog(context, "项目交接修改成功", confirm -> {
                                // When confirm is false nothing here runs, so no result is set and
                                // the screen stays open.
                                if (confirm) {
                                    // result code 101 tells the caller to reload the item
                                    Intent intent = new Intent();
                                    setResult(101, intent);
                                    finish();
                                }
                            })).setTitle("提示");
                            customeDialog.show();
                        }
                    } else {
                        dialogUtils.dismiss();
                    }
                }

                @Override
                public void OnFail(String e) {
                    dialogUtils.dismiss();
                }
            });
        }).start();
    }

    /**
     * Fetches the item for the given room and project id, and the progress dialog is dismissed on
     * error, failure and success alike.
     */
    private void GetJJXM(String roomId, String JJProId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetJJXM")
                .addParam("roomId", roomId)
                .addParam("jjProId", JJProId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.dismiss();
            }

            @Override
            public void onResponse(String s, int i) {
                HandResultEntity handResultEntity = JSON.parseObject(s, HandResultEntity.class);
                if (handResultEntity.isSuccess()) {
                    dialogUtils.dismiss();
                    if (handResultEntity.getData() != null) {
                        setView(handResultEntity);
                        // Stored as text because the update form sends every field as a string.
                        handId = String.valueOf(handResultEntity.getData().getId());
                    }
                } else {
                    dialogUtils.dismiss();
                }
            }
        });
    }
}
