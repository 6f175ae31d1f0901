/*
 * Lets a logged-in user set a new password. The submit handler checks that both fields are filled
 * and equal, turns the stored role into a user type code, and sends an HTTP GET to the server base
 * URL kept in shared preferences. A successful parsed reply is passed as a Message to the
 * activity's Handler, which shows a dialog. Confirming the dialog clears the stored login keys,
 * opens the login screen and calls ActivityManager's finishActivitys. initView must run before any
 * submit, because it loads the userId, role and url fields that changPwd and the handler read.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ChangePwdEntity;
import com.galnolix.app.jqsoftapp.ui.login.LoginActivity;
import com.galnolix.app.jqsoftapp.utils.ActivityManager;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

public class ChangePassWordActivity extends BaseActivity {

    private Context context;
    private AppCompatEditText etNewPwd;
    private AppCompatEditText etConfirmPwd;

    private SPUtil spUtil;
    private String userId;
    /**
     * Set in initView from the stored role. A role other than the two values matched in the click
     * handler makes submit send nothing and show no message.
     */
    private String type = "";
    /**
     * Server base URL. changPwd appends the update path to it.
     */
    private String url = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_pw;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(ChangePassWordActivity.this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        etNewPwd = findViewById(R.id.etNewPwd);
        etConfirmPwd = findViewById(R.id.etConfirmPwd);
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        tv_center.setText("修改密码");
        spUtil = new SPUtil(context);
        // These are read once here, so preference changes made later are not seen by this screen.
        userId = spUtil.getString("userId", "");
        type = spUtil.getString("role", "");
        url = spUtil.getString("url", "");
        btnSubmit.setOnClickListener(v -> {
            if (StringUtil.isNull(Objects.requireNonNull(etNewPwd.getText()).toString())) {
                showToast("请输入密码");
                return;
            }
            if (StringUtil.isNull(Objects.requireNonNull(etConfirmPwd.getText()).toString())) {
                showToast("请确认密码");
                return;
            }
            // The comparison uses the untrimmed text, so "ab " and "ab" count as different even
            // though the trimmed value is what gets sent.
            if (!etNewPwd.getText().toString().equals(etConfirmPwd.getText().toString())) {
                showToast("两次密码输入不一致，请重新输入");
                return;
            }
            // Sent trimmed, as the login screen sends it.
            if (type.equals("业主")) {
                changPwd(userId, "1", etConfirmPwd.getText().toString().trim() );
            } else if (type.equals("物业")) {
                changPwd(userId, "2", etConfirmPwd.getText().toString().trim());
            }
        });
        layout_back.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * The parameter type hides the field of the same name. Here it holds the code "1" or "2", not
     * the role string.
     */
    private void changPwd(String userId, String type, String newPwd) {

        // Each addParam on a GET builder becomes a query-string parameter, so the new password
        // travels in the URL.
        OkHttpUtils.get()
                .url(url+ "/api/LoginApp/UpdatePwd")
                .addParam("userId",userId)
                .addParam("userType",type)
                .addParam("newPwd",newPwd)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                      // Only a reply whose entity reports success leads anywhere. Any other parsed
                      // reply leaves the screen unchanged.
                      ChangePwdEntity entity = JSON.parseObject(response,ChangePwdEntity.class);
                        if (entity.isSuccess()){
                            Message message = new Message();
                            // 0x79 is the tag that handleMessage matches, so sender and handler
                            // must use the same value.
                            message.arg1 = 0x79;
                            handler.sendMessage(message);
                        }

                    }
                });

    }

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates the
     * activity.
     */
    private final Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 0x79){
                CustomeDialog dialog = new CustomeDialog(context, "密码修改成功,请重新登录!", state -> {
                    if (state) {
                        // The url key is not removed, so the server base address survives the
                        // logout.
                        spUtil.remove("user");
                        spUtil.remove("pwd");
                        spUtil.remove("userId");
                        spUtil.remove("role");
                        spUtil.remove("roomName");
                        spUtil.remove("phone");
                        JumpUtil.startAct(context, LoginActivity.class);
                        // This runs after the login screen is started, so the new screen is not
                        // among the activities being finished.
                        ActivityManager.getInstance().finishActivitys();
                    }
                });
                dialog.setTitle("提示").show();
            }

        }
    };


}
