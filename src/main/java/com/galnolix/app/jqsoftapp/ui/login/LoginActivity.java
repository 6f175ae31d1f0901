/*
 * Handles sign-in against a property company chosen from a server-supplied list. On creation it
 * fetches that list from a portal address, restores the previously saved company through initData
 * and wires a bottom-list picker through selectCompany that switches the company, its base address
 * and its logo. The login button checks that a company address, account and password are present,
 * then calls that company's login endpoint, and CheckLogin stores the returned identity and opens
 * the owner or property main screen after a two-second delay. The Url field links these steps: it
 * stays empty until a company is restored or picked, and every later request builds on it. A
 * privacy agreement dialog appears on startup until the user agrees.
 */
package com.galnolix.app.jqsoftapp.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.android.tu.loadingdialog.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseFullScreenActivity;
import com.galnolix.app.jqsoftapp.customeView.CircleImageView;
import com.galnolix.app.jqsoftapp.entity.CheckRegisterEntity;
import com.galnolix.app.jqsoftapp.entity.CompanyUrlEntity;
import com.galnolix.app.jqsoftapp.entity.LoginEntity;
import com.galnolix.app.jqsoftapp.entity.LogoEntity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ProprietorActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.AgreementActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.PrivacyPolicyActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.PropertyActivity;
import com.galnolix.app.jqsoftapp.utils.ActivityManager;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.SharedPreferencesUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.galnolix.app.jqsoftapp.utils.SystemUtil;
import com.galnolix.app.jqsoftapp.utils.notchtools.NotchTools;
import com.galnolix.app.jqsoftapp.utils.notchtools.core.NotchProperty;
import com.galnolix.app.jqsoftapp.utils.notchtools.core.OnNotchCallBack;
import com.kongzue.dialog.v2.TipDialog;
import com.lxj.xpopup.XPopup;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录页面
 */
public class LoginActivity extends BaseFullScreenActivity  implements OnNotchCallBack {
    private Context context;
    private ImageView imgBack;
    private EditText etInputUserLogin, etInputPwdLogin;
    private CircleImageView ivLogin;
    private LinearLayout layoutCompany;
    private TextView tvCompany;
    /**
     * Base address of the selected company; it stays null until initData finds the saved value in
     * the fetched list or the user picks a company, and the login button refuses to proceed while
     * it is empty.
     */
    private String Url;
    private DialogUtils dialogUtils;
    private SPUtil spUtil;
    private LoadingDialog dialog;
    /**
     * Parallel arrays built from the same list: strings holds each company's address and
     * CompanyName the label at the same position, so a picker position indexes both.
     */
    private String[] strings = null;
    private String[] CompanyName = null;
    /**
     * Position of the current company, restored by initData and passed to the picker so that entry
     * shows as preselected.
     */
    private int index = 0;
    /**
     * Created with the activity, so the delayed dialog dismissals and screen changes posted
     * through it run on the thread that built the activity.
     */
    private final Handler handler = new Handler();

    /**
     * Looks up the views before anything uses them, starts the company-list request, prepares the
     * login loading dialog and registers the click handlers. The first_open flag defaults to true,
     * so a fresh install always sees the agreement dialog.
     */
    @Override
    public void initView() {
        super.initView();
        setContentView(getContentViewId());
        context = this;
        imgBack = findViewById(R.id.img_back);
        ivLogin = findViewById(R.id.iv_login);
        layoutCompany = findViewById(R.id.layout_company);
        tvCompany = findViewById(R.id.tv_company);
        etInputUserLogin = findViewById(R.id.et_input_user_login);
        etInputPwdLogin = findViewById(R.id.et_input_pwd_login);
        ToggleButton togglePwd = findViewById(R.id.togglePwd);
        LinearLayout layoutAgreement = findViewById(R.id.layout_agreement);
        Button btnLogin = findViewById(R.id.btn_login);
        dialogUtils = new DialogUtils(context);
        spUtil = new SPUtil(context);
        //读取是否第一次启动APP
        boolean IsFirstOpen = SharedPreferencesUtil.getBoolean(context, "first_open", true);
        // Passes this activity as the notch callback, so onNotchPropertyCallback later shifts the
        // back button down by the notch height.
        NotchTools.getFullScreenTools().fullScreenUseStatusForActivityOnCreate(this, this);
        //请求物业列表
        GetIPList();
        //LoadingDialog
        dialog = new LoadingDialog.Builder(context)
                .setMessage("登录中...")
                .setCancelable(false)
                .setCancelOutside(false)
                .setShowMessage(true)
                .create();
        //是否第一次启动，隐私协议对话框
        if (IsFirstOpen){
            // Shown only while first_open is still true; tapping agree in the dialog stores false,
            // so later launches skip it.
            agreementDialog();
        }
        //密码可见，不可见
        togglePwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // With an empty password field the toast is shown and the method returns before the
            // transformation method is changed.
            if (TextUtils.isEmpty(etInputPwdLogin.getText().toString().trim())){
                showToast("请输入密码");
                return;
            }
            if (isChecked){
                //如果选中，显示密码
                etInputPwdLogin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else {
                //否则隐藏密码
                etInputPwdLogin.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        //点击用户协议
        layoutAgreement.setOnClickListener(view -> {
            agreementDialog();
        });
        //登录按钮
        btnLogin.setOnClickListener(view -> {
            // Both fields are trimmed, so input made only of spaces counts as empty and is
            // rejected below.
            String loginName = etInputUserLogin.getText().toString().trim();
            String loginPwd = etInputPwdLogin.getText().toString().trim();
            // The company check comes first, so without a selected company no account or password
            // message is shown.
            if (TextUtils.isEmpty(Url)){
                showToast("请选择物业公司");
                return;
            }
            if (TextUtils.isEmpty(loginName)){
                showToast("请输入账号");
                return;
            }
            if (TextUtils.isEmpty(loginPwd)){
                showToast("请输入密码");
                return;
            }
            // Passes the current Url, so the request always goes to the company selected at the
            // moment of the tap.
            Login(loginName,loginPwd,Url);
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * 隐私协议弹窗
     */
    private void agreementDialog(){
        // This local dialog shadows the loading-dialog field, so cancel() below closes only the
        // agreement popup.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // Not cancelable, so the back key cannot dismiss it; only the agree button closes it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // The custom layout is applied to the window after show(), replacing the default
            // dialog content.
            window.setContentView(R.layout.dialog_agreement);
            window.setGravity(Gravity.CENTER);
            TextView tvContent = window.findViewById(R.id.tv_content);
            TextView tvAgree = window.findViewById(R.id.tv_agree);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The two clickable spans below use fixed character offsets into this text, 66 to 72
            // and 73 to 79, so any edit to the wording before those points moves the linked
            // ranges.
            spannableStringBuilder.append("    感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:\n 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n 2. 约定我们的限制责任、免责条款;\n 3.其他以颜色或加粗进行标识的重要条款。\n如您对以上协议有任何疑问，可通过人工客服:0000-1234567与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意并继续”，开始使用我们的产品和服务!");
            // 《隐私政策》链接
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpUtil.startAct(context, PrivacyPolicyActivity.class);
                }

                @Override
                public void updateDrawState(final TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.btn_red));
                    ds.setUnderlineText(false);
                }
            }, 66, 72, 0);
            // 《用户协议》链接
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpUtil.startAct(context, AgreementActivity.class);
                }

                @Override
                public void updateDrawState(final TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.btn_red));
                    ds.setUnderlineText(false);
                }
            }, 73, 79, 0);
            // LinkMovementMethod is required for ClickableSpan taps to reach onClick; without it
            // the colored text would not respond.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(spannableStringBuilder,TextView.BufferType.SPANNABLE);
            tvAgree.setOnClickListener(v -> {
                // Stores the flag before closing, so the dialog is skipped at the next startup
                // even if the app is killed right after.
                SharedPreferencesUtil.putBoolean(context, "first_open", false);
                dialog.cancel();
            });
        }
    }

    /***
     * 初始化数据
     */
    private void initData(CompanyUrlEntity companyUrlEntity){
        // Runs only when an address was saved by an earlier session; with no saved value nothing
        // is restored and Url stays empty.
        String u = spUtil.getString("url","");
        if (!TextUtils.isEmpty(u)){
            if (companyUrlEntity.isSuccess()){
                for (int i = 0; i <companyUrlEntity.getData().size(); i++ ){
                    // The saved address must still appear in the freshly fetched list; if the
                    // server no longer lists it, Url stays empty and the user must pick again. The
                    // loop has no break, so it keeps scanning after a match.
                    if (u.equals(companyUrlEntity.getData().get(i).getValue())){
                        this.Url = u;
                        index = i;
                        spUtil.put("url",companyUrlEntity.getData().get(i).getValue());
                        spUtil.put("companyName",companyUrlEntity.getData().get(i).getName());
                        tvCompany.setText(companyUrlEntity.getData().get(i).getName());
                        //获取logo
                        getLogo(u);
                    }
                }
            }
        }
    }

    /**
     * 选择物业公司
     * @param companyUrlEntity
     */
    private void selectCompany(CompanyUrlEntity companyUrlEntity){
        // The arrays are filled only for a successful list; the click listener below is attached
        // in either case.
        if (companyUrlEntity.isSuccess()){
            strings = new String[companyUrlEntity.getData().size()];
            CompanyName = new String[companyUrlEntity.getData().size()];
            for (int i = 0; i < companyUrlEntity.getData().size(); i++){
                strings[i] = companyUrlEntity.getData().get(i).getValue();
                CompanyName[i] = companyUrlEntity.getData().get(i).getName();
            }
        }
        // The picker is built on each tap from the current arrays and index.
        layoutCompany.setOnClickListener(v -> {
            new XPopup.Builder(context)
                    .asBottomList("请选择所在物业公司", CompanyName, null, index,
                            (position, s) -> {
                                //选择物业公司
                                index = position;
                                tvCompany.setText(s);
                                // Both fields are cleared on each selection, because an account
                                // belongs to a single company.
                                etInputPwdLogin.setText("");
                                etInputUserLogin.setText("");
                                // The saved address and name are replaced right away, so initData
                                // restores this choice at the next startup even if no login
                                // follows.
                                spUtil.remove("url");
                                spUtil.remove("companyName");
                                spUtil.put("url",strings[position]);
                                spUtil.put("companyName",CompanyName[position]);
                                Url = strings[position];
                                //切换公司之后更新logo
                                getLogo(Url);
                            })
                    .show();
        });
    }

    /**
     * 请求物业列表
     */
    private void GetIPList(){
        //显示加载对话框
        dialogUtils.showProgressDialog();
        // The list comes from a portal address read from the portal.url system property, with a
        // built-in default when that property is unset.
        OkHttpUtils
                .get()
                .url(System.getProperty("portal.url", "https://portal.example:1039") + "/api/IPInfoApp/GetIPList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                        showToast(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The progress dialog is dismissed on both branches; on success the saved
                        // choice is restored first, then the picker is wired with the same list.
                        CompanyUrlEntity companyUrlEntity = JSON.parseObject(response,CompanyUrlEntity.class);
                        if (companyUrlEntity.isSuccess()){
                            dialogUtils.dismiss();
                            initData(companyUrlEntity);
                            selectCompany(companyUrlEntity);
                        }else {
                            dialogUtils.dismiss();
                            showToast("访问失败");
                        }
                    }
                });
    }

    /**
     * 登录方法
     * @param loginName 账号
     * @param loginPwd  密码
     * @param url       物业公司域名
     */
    private void Login(final String loginName,final String loginPwd,String url){
        // Shown before the request; each outcome below dismisses it after a delay rather than
        // right away.
        dialog.show();
        OkHttpUtils
                .get()
                .url(url + "/api/LoginApp/Login")
                .addParam("loginName", loginName)
                .addParam("loginPwd", loginPwd)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // The error toast appears right away while the loading dialog stays up for
                        // two more seconds.
                        handler.postDelayed(() -> {
                            dialog.dismiss();
                        }, 2000);
                        showToast(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw response is also handed on, because the property-staff path
                        // stores it whole under function.
                        LoginEntity loginEntity = JSON.parseObject(response,LoginEntity.class);
                        CheckLogin(loginEntity,loginName,loginPwd,response);
                    }
                });

    }

    /**
     * 根据登录身份跳转不同的Activity
     * @param loginEntity
     */
    private void CheckLogin(LoginEntity loginEntity,String loginName,String loginPwd,String response){
        // On success the account, password, user id and project ids are stored first, then the
        // user type picks the destination screen.
        if (loginEntity.isSuccess()){
            handler.postDelayed(() -> {
                dialog.dismiss();
            }, 2000);
            spUtil.put("user",loginName);
            spUtil.put("pwd",loginPwd);
            spUtil.put("userId",loginEntity.getData().getUserId()+"");
            spUtil.put("proId",loginEntity.getData().getProjectIds());
            // User type 1 takes the owner path and type 2 the property path.
            if (loginEntity.getData().getUserType() == 1){
                spUtil.put("role","业主");
                spUtil.put("phone",loginName);
                // 业主
                String UUID = SystemUtil.getUUID();
                //更新设备号
                UpdateLoginDeviceId(loginEntity.getData().getUserId()+"",Url,UUID);
                //isFirst判断业主是否第一次登陆
                if(loginEntity.getData().getIsFirst() == 1){
                    //验证设备号
                    CheckRegister(loginEntity.getData().getUserId()+"",loginName,Url,UUID);
                }
                // The owner screen receives isFirst as a string extra, e.g. 1 becomes "1", and
                // opens after the same two-second delay used to dismiss the loading dialog.
                handler.postDelayed(() -> {
                    Intent intent = new Intent(context, ProprietorActivity.class);
                    intent.putExtra("isFirst",loginEntity.getData().getIsFirst()+"");
                    startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.fade, R.anim.hold);
                    // Called after the new screen has been started, so the list held by
                    // ActivityManager is finished once the owner screen is already on its way.
                    ActivityManager.getInstance().finishActivitys();
                }, 2000);
            }else if(loginEntity.getData().getUserType() == 2){
                // For property staff the login name is stored under its own key and the full login
                // response under function.
                spUtil.put("role","物业");
                spUtil.put("loginName",loginName);
                spUtil.put("function",response);
                handler.postDelayed(() -> {
                    JumpUtil.startAct(context, PropertyActivity.class);
                    ActivityManager.getInstance().finishActivitys();
                }, 2000);
            }
        }else {
            // On a failed login the loading dialog is closed after one second and the server's msg
            // is shown in a TipDialog.
            handler.postDelayed(() -> {
                dialog.dismiss();
                //错误提示
                TipDialog.show(context, loginEntity.getMsg(), 0, 1);
            }, 1000);
        }
    }

    /**
     * 验证注册
     * @param userId 用户ID
     * @param loginName 用户名
     * @param url 物业公司域名
     * @param deviceId 设备号
     */
    private void CheckRegister(String userId,String loginName,String url,String deviceId){
        // Sent only for an owner whose isFirst is 1; failures are silent and success only shows a
        // toast.
        OkHttpUtils
                .get()
                .url(url + "/api/ProprietorApp/CheckRegister")
                .addParam("customerId",userId)
                .addParam("loginName",loginName)
                .addParam("deviceId",deviceId)
                .build()
                .execute(new StringCallback() {
                    // Errors produce no message, so a failed check does not stop the owner screen
                    // from opening.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CheckRegisterEntity checkRegisterEntity = JSON.parseObject(response,CheckRegisterEntity.class);
                        if (checkRegisterEntity.isSuccess()){
                            showToast("验证注册通过");
                        }
                    }
                });
    }

    /**
     * 刷新设备号
     * @param userId 用户ID
     * @param url 物业公司域名
     * @param deviceId 设备号
     */
    private void UpdateLoginDeviceId(String userId,String url,String deviceId){
        // Sends the user id and device id to the company server; both the error and the response
        // callbacks do nothing.
        OkHttpUtils.get().url(url + "/api/ProprietorApp/UpdateLoginDeviceId")
                .addParam("customerId",userId)
                .addParam("deviceId",deviceId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    /**
     * 请求物业公司logo
     * @param url 物业公司域名
     */
    private void getLogo(String url) {
        // Requested from initData and from the picker, so the logo follows the selected company.
        OkHttpUtils.get()
                .url(url + "/api/PropertyApp/GetLogo")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogoEntity logoEntity = JSON.parseObject(response,LogoEntity.class);
                        // A failed response, a null data value and a data value equal to the bare
                        // folder path all fall back to the default image.
                        if (logoEntity.isSuccess()){
                            if (!StringUtil.isNull(logoEntity.getData())){
                                if (logoEntity.getData().equals("/Upload/Images/")){
                                    ivLogin.setImageResource(R.drawable.icon_head_default);
                                }else {
                                    // Any other value is appended to the company address to form
                                    // the image address, and Glide loads it only when Util reports
                                    // the main thread; otherwise the view keeps its current image.
                                    if (Util.isOnMainThread()) {
                                        Glide.with(context)
                                                .load(url+logoEntity.getData())
                                                .into(ivLogin);
                                    }
                                }
                            }else {
                                ivLogin.setImageResource(R.drawable.icon_head_default);
                            }
                        }else {
                            ivLogin.setImageResource(R.drawable.icon_head_default);
                        }
                    }
                });
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        // The notch height is added to the back button's existing top margin, so it sits below the
        // notch instead of under it.
        int top = notchProperty.getMarginTop();
        //刘海屏全面屏判断是否有刘海
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgBack.getLayoutParams();
        // The margin is incremented, not set, so each callback adds the height again on top of the
        // earlier value.
        layoutParams.topMargin += top;
        imgBack.setLayoutParams(layoutParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Full-screen handling is reapplied each time the window gains focus.
        if (hasFocus) {
            //刘海屏全面屏设置
            NotchTools.getFullScreenTools().fullScreenUseStatusForOnWindowFocusChanged(this);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog can still be showing, for example while a delayed dismissal is
        // pending, so it is closed before the activity goes away.
        if (dialog != null){
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
