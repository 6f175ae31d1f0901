/*
 * A base fragment that inflates its layout only once and returns the same root view on later
 * onCreateView calls, after detaching it from any old parent. On each view creation it reads the
 * url, phone, userId and role values from SPUtil into fields, then calls the subclass's initView.
 * If url is empty, it shows a dialog. On confirm, that dialog clears the stored login keys, opens
 * LoginActivity and finishes the activities held by ActivityManager. The host must be a
 * BaseActivity, because onAttach casts to it and the stored-value reads use it.
 */
package com.galnolix.app.jqsoftapp.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.ui.login.LoginActivity;
import com.galnolix.app.jqsoftapp.utils.ActivityManager;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.kongzue.dialog.v2.MessageDialog;

import java.util.Objects;

public abstract class BaseFragment extends Fragment {
    /**
     * The root view survives view destruction, so the widgets and their state carry over when the
     * fragment's view is recreated.
     */
    protected View frView;

    public void setFrView(View frView) {
        this.frView = frView;
    }

    protected BaseActivity mActivity;

    public BaseActivity getHoldingActivity() {
        return this.mActivity;
    }

    private static final String TAG = BaseFragment.class.getSimpleName();
    private String userId;
    private String roleType;
    private String phone = "";
    private SPUtil spUtil;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        this.mActivity = (BaseActivity) activity;

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (frView == null) {

            frView = inflater.inflate(getLayoutId(), container, false);

        }

        // A reused root may still be attached to the previous container. Removing it avoids
        // Android's "child already has a parent" error when the fragment view is added again.
        ViewGroup viewGroupParent = (ViewGroup) frView.getParent();

        if (viewGroupParent != null) {
            viewGroupParent.removeView(frView);
        }

        // Throws NullPointerException if the fragment is not attached to an activity at this
        // point.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Depends on mActivity from onAttach. Each read falls back to an empty string, so a
        // missing key becomes "".
        spUtil = new SPUtil(mActivity);
        this.url = spUtil.getString("url", "");
        this.phone = spUtil.getString("phone", "");
        this.userId = spUtil.getString("userId", "");
        this.roleType = spUtil.getString("role", "");

        // When StringUtil.isNull judges the stored url empty, the user is sent back to login
        // through showDilaog instead of proceeding with a server address.
        if (StringUtil.isNull(this.url)) {
            showDilaog("服务器有异常，请重新登录");
        } else {
            this.setUrl(this.url);
        }
        if (!StringUtil.isNull(this.roleType)) {

            this.setRoleType(this.roleType);
        }

        if (!StringUtil.isNull(this.phone)) {

            this.setPhone(this.phone);
        }

        if (!StringUtil.isNull(this.userId)) {

            this.setUserId(this.userId);
        }

        // Runs after the stored values are loaded, so subclasses can use getUrl, getUserId and
        // similar in initView. It runs on every onCreateView, even for a reused root, so a
        // subclass must tolerate repeated initialization.
        initView(frView, savedInstanceState);

        setFrView(frView);

        return frView;

    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);


    public BaseFragment() {
        mViews = new SparseArray<>();
    }


    /**
     * Entries belong to frView. Because frView is inflated only once, the cached views stay valid
     * across onCreateView calls.
     */
    private SparseArray<View> mViews;

    /**
     * Uses frView rather than Fragment.getView(), so it throws NullPointerException if called
     * before onCreateView has set frView.
     */
    @Nullable
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = frView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;

    }

    /**
     * On confirm, it first removes eight stored login-related keys, then starts LoginActivity,
     * then finishes the activities that ActivityManager tracks.
     */
    private void showDilaog(String message) {
        MessageDialog.show(mActivity, "消息提示", message, "知道了", (dialog, which) -> {
            spUtil.remove("user");
            spUtil.remove("pwd");
            spUtil.remove("userId");
            spUtil.remove("role");
            spUtil.remove("roomName");
            spUtil.remove("phone");
            spUtil.remove("lobby_id1");
            spUtil.remove("lobby_id2");
            JumpUtil.startAct(mActivity, LoginActivity.class);
            ActivityManager.getInstance().finishActivitys();

        });

    }

    /**
     * Starts empty, and onCreateView overwrites it from the stored url value.
     */
    private String url = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void LogE(String text) {
        Log.e(TAG, text);

    }

    public void showToast(String text) {
        ToastUtil.showToast(this.getHoldingActivity(), text);

    }

    /**
     * Truncates to 100 characters like the activity version. It uses getContext(), which is null
     * once the fragment is detached.
     */
    public void showDialog(String info) {
        String message = "";
        if (info.length() > 100) {
            message = info.substring(0, 100);
        } else {
            message = info;
        }
        MessageDialog.show(getContext(), "消息提示", message, "知道了", (dialog, which) -> {

        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
