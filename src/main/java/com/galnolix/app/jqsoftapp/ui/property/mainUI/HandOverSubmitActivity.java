/*
 * Collects a quantity, a yes/no sign flag and a remark for one handover item, then posts them with
 * the two ids from the launching intent to the AddJJXM endpoint. The radio listener keeps the
 * shared isSign field current, and the commit click reads it together with the text fields. The
 * request runs on a new thread; on success a Message carries the server's data to the handler,
 * which shows it in a dialog. Confirming that dialog, the back button and the back key all finish
 * with result code 101.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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

public class HandOverSubmitActivity extends BaseActivity {
    private RadioGroup rg_check;
    private EditText et_hand_Remark;
    private RadioButton rb_one, rb_two;
    private EditText et_hand_num;
    /**
     * Holds "1" or "0" for the form's isSign field; it starts as "1" because rb_one is checked
     * during setup, and it is read only when commit is clicked.
     */
    private String isSign;

    private String jjProId;
    private String enterJJId;
    DialogUtils dialogUtils;


    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        dialogUtils = new DialogUtils(this);

        // getStringExtra returns null for a missing key, and these values are passed on to the
        // form unchanged, so the caller must supply "enterJJId", "jjProId", "Proname" and "time"
        // under exactly these keys.
        enterJJId = getIntent().getStringExtra("enterJJId");
        jjProId = getIntent().getStringExtra("jjProId");
        String proName = getIntent().getStringExtra("Proname");
        final String time = getIntent().getStringExtra("time");

        TextView tv_center = getView(R.id.tv_center);
        LinearLayout layout_back = getView(R.id.layout_back);
        Button btn_commit = getView(R.id.btn_commit);
        rg_check = getView(R.id.rg_check);
        et_hand_Remark = getView(R.id.et_hand_Remark);
        rb_one = getView(R.id.rb_one);
        rb_two = getView(R.id.rb_two);
        et_hand_num = getView(R.id.et_hand_num);
        TextView tv_hand_pro = getView(R.id.tv_hand_pro);
        tv_center.setText("项目交接");
        tv_hand_pro.setText(proName);
        layout_back.setOnClickListener((View v) -> {
            Intent intent = new Intent();
            // Result 101 with an empty intent is the same code the success dialog and the back key
            // use, so the caller cannot tell from the code alone whether anything was saved.
            setResult(101, intent);
            finish();
        });
        // The check happens before the change listener is registered, so the listener does not
        // fire for it and isSign has to be set directly below.
        rb_one.setChecked(true);
        if (rb_one.isChecked()) {
            isSign = "1";
        }


        rg_check.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            RadioButton radioBtn = findViewById(rg_check.getCheckedRadioButtonId());
            String doorState = radioBtn.getText().toString();

            // rb_one sends "1" and rb_two sends "0", the same codes as the update screen.
            if (checkedId == rb_one.getId()) {
                isSign = "1";
            } else if (checkedId == rb_two.getId()) {
                isSign = "0";
            }
        });

        btn_commit.setOnClickListener((view) -> {
            // Only the quantity is required: an empty field shows a toast and sends nothing, while
            // an empty remark is sent as an empty string.
            if (TextUtils.isEmpty(et_hand_num.getText().toString())) {
                showToast("请输入数量!");
            } else {
                if (et_hand_Remark.getText().toString() == null) {
                    et_hand_Remark.setText("");
                }
                // Every value is read at click time, so the form carries what is on screen at that
                // moment.
                AddJJXM(enterJJId, jjProId, et_hand_num.getText().toString(), isSign, et_hand_Remark.getText().toString());


            }
        });

    }


    /**
     * Shows the progress dialog, then builds and submits the multipart form on a new thread. Every
     * path dismisses the progress dialog, but only a response whose isSuccess() is true reaches
     * the handler; a failed call or an unsuccessful result closes the progress dialog with no
     * message to the user.
     */
    private void AddJJXM(final String enterJJId, final String jjProId, final String amount, final String isSign, final String remark) {
        dialogUtils.showProgressDialog();
        new Thread(() -> {
            HttpClientUtil.MultipartForm multipartForm = new HttpClientUtil.MultipartForm();
            multipartForm.setAction(getUrl() + "/api/CustomerTakeRoomApp/AddJJXM");
            multipartForm.setMethod("POST");
            multipartForm.addNormalField("enterJJId", enterJJId);
            multipartForm.addNormalField("jjProId", jjProId);
            multipartForm.addNormalField("amount", amount);
            multipartForm.addNormalField("isSign", isSign);
            multipartForm.addNormalField("remark", remark);
            HttpClientUtil.submitForm(multipartForm, new HttpClientUtil.UPLoadIMGCallBack() {
                @Override
                public void OnSuccess(String content) {
                    // The response body is parsed with fastjson into ResultDataEntity, and its
                    // data becomes the text of the confirmation dialog.
                    ResultDataEntity resultDataEntity = JSON.parseObject(content, ResultDataEntity.class);
                    if (resultDataEntity.isSuccess()) {
                        dialogUtils.dismiss();
                        // arg1 = 1 is the only value handleMessage acts on, and obj carries the
                        // server's data for display.
                        Message message = new Message();
                        message.arg1 = 1;
                        message.obj = resultDataEntity.getData();
                        handler.sendMessage(message);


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

    /**
     * Created while the activity is being constructed on the main thread, so this Handler runs
     * handleMessage there and may touch views, while the sender is the request's background
     * thread.
     */
    final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {

                // msg.obj is turned into a string as the dialog body, so whatever data the server
                // returns is shown as is.
                CustomeDialog dialog = new CustomeDialog(HandOverSubmitActivity.this, msg.obj.toString(), new CustomeDialog.DialogCallBack() {
                    @Override
                    public void onValueObyioned(boolean isConfirm) {
                        if (isConfirm) {



                            // The remark is cleared before the result is set and the activity
                            // finishes, and only when the user confirms; dismissing the dialog any
                            // other way leaves the screen open.
                            et_hand_Remark.setText("");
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                setResult(101, intent);
                finish();
                break;
        }
        return true;
    }

    @Override
    protected int getContentViewId() {
        // The same layout is used by HandOverUpDateActivity, which relies on the same view ids.
        return R.layout.activity_hand_submit;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
