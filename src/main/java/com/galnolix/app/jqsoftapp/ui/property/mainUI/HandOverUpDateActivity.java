/*
 * Edits an existing handover item named by the "jjxmId" extra, using the same layout and radio
 * mapping as HandOverSubmitActivity. The commit click checks the id and isSign and then posts
 * amount, isSign and remark to UpdateJJXM on a new thread. Only when the server reports success
 * and its data equals one exact text does a Message reach the handler, which shows a fixed
 * confirmation dialog. Confirming it finishes with result code 101.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;

public class HandOverUpDateActivity extends BaseActivity {
    private RadioGroup rg_check;
    private EditText et_hand_Remark;
    private RadioButton rb_one, rb_two;
    private EditText et_hand_num;


    private Button btn_commit;
    /**
     * Null when the launching intent has no "jjxmId" extra; the commit click then shows a toast
     * instead of sending.
     */
    private String jjxmId;
    DialogUtils dialogUtils;
    /**
     * Set to "1" during setup and switched between "1" and "0" by the radio listener, so it is not
     * null when commit is clicked.
     */
    private String isSign;


    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        dialogUtils = new DialogUtils(this);
        jjxmId = getIntent().getStringExtra("jjxmId");

        TextView tv_center = getView(R.id.tv_center);
        LinearLayout layout_back = getView(R.id.layout_back);
        btn_commit = getView(R.id.btn_commit);
        rg_check = getView(R.id.rg_check);
        rb_one = getView(R.id.rb_one);
        rb_two = getView(R.id.rb_two);
        et_hand_Remark = getView(R.id.et_hand_Remark);
        et_hand_num = getView(R.id.et_hand_num);


        tv_center.setText("修改");
        layout_back.setOnClickListener((View v) -> {
            // Finishes without setResult, unlike the confirmation path, which returns code 101.
            finish();
        });
        rb_one.setChecked(true);
        btn_commit.setText(rb_one.getText().toString());
        rg_check.check(rb_one.getId());

        if (rb_one.isChecked()) {
            isSign = "1";
        }

        rg_check.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            RadioButton radioBtn = findViewById(rg_check.getCheckedRadioButtonId());
            String doorState = radioBtn.getText().toString();

            // The second option maps to "0", as on the submit screen.
            if (checkedId == rb_one.getId()) {
                isSign = "1";
            } else if (checkedId == rb_two.getId()) {
                isSign = "0";
            }
        });
        // The click handler below compares the button label with this same literal, so the two
        // must stay identical or the update is never sent.
        btn_commit.setText("修改");
        btn_commit.setOnClickListener((View v) -> {


            if (btn_commit.getText().toString().equals("修改")) {
                if (jjxmId == null) {
                    showToast("账号不存在，请检查");
                } else {

                    if (isSign == null) {
                        showToast("请选择交接结果");
                    } else {

                        if (et_hand_Remark.getText().toString() == null) {
                            et_hand_Remark.setText("");
                        }


                        // Unlike the submit screen, the quantity is not checked here; an empty
                        // field is sent as an empty amount.
                        UpdateJJXM(jjxmId, et_hand_num.getText().toString(), isSign, et_hand_Remark.getText().toString());
                    }
                }
            } else if (btn_commit.getText().toString().equals("提交")) {

            }

        });
    }

    /**
     * Shows the progress dialog, then submits the form on a new thread; each path dismisses the
     * progress dialog before any message is sent.
     */
    private void UpdateJJXM(final String id, final String amount, final String isSign, final String remark) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            multipartForm.setAction(getUrl() + "/api/CustomerTakeRoomApp/UpdateJJXM");
            multipartForm.setMethod("POST");
            multipartForm.addNormalField("id", id);
            multipartForm.addNormalField("amount", amount);
            multipartForm.addNormalField("isSign", isSign);
            multipartForm.addNormalField("remark", remark);


            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String content) {
                    ResultDataEntity resultDataEntity = JSON.parseObject(content, ResultDataEntity.class);
                    if (resultDataEntity.isSuccess()) {
                        dialogUtils.dismiss();


                        // Success needs both isSuccess() and data equal to this exact text; any
                        // other data closes the progress dialog without showing anything.
                        if (resultDataEntity.getData().equals("修改成功")) {
                            Message message = new Message();
                            message.arg1 = 1;
                            handler.sendMessage(message);
                        }
                    } else {
                        dialogUtils.dismiss();

                    }
                }

                @Override
                public void OnFail(String error) {
                    dialogUtils.dismiss();

                }
            });
        }).start();
    }

    final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {

                // The dialog text is fixed here, whereas the submit screen shows the server's
                // data.
                CustomeDialog dialog = new CustomeDialog(HandOverUpDateActivity.this, "项目交接修改成功", new CustomeDialog.DialogCallBack() {
                    @Override
                    public void onValueObyioned(boolean isConfirm) {
                        if (isConfirm) {

                            Intent intent = new Intent();
                            setResult(101, intent);
                            finish();

                        }
                    }
                });
                dialog.setTitle("提示").show();

            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_hand_submit;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
