/*
 * Base of the screens before login. onCreate registers the activity with ActivityManager and then
 * calls initView, which removes the title bar and makes the window full screen. A subclass that
 * overrides initView calls super before setContentView, because Android requires window features
 * to be requested before content is added.
 */
package com.galnolix.app.jqsoftapp.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.galnolix.app.jqsoftapp.utils.ActivityManager;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;

/**
 * Base of the screens before login (welcome, login): full screen with no title bar. initView
 * only sets the window up; the screen sets its own content view, so it may skip it.
 */
public abstract class BaseFullScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that finishActivitys after login closes this screen too.
        ActivityManager.getInstance().addActivity(this);
        initView();
    }

    public void initView() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected abstract int getContentViewId();

    protected abstract int getFragmentContentId();

    public void showToast(String text) {
        ToastUtil.showToast(this.getApplicationContext(), text);
    }
}
