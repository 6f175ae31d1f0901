/*
 * A base activity that registers each instance with the shared ActivityManager in onCreate and
 * then calls initView. By default, initView sets the layout returned by the subclass's
 * getContentViewId. It also offers a view lookup cached by id, error logging, toasts from a string
 * or a resource id, and a one-button message dialog. Subclasses must implement both abstract id
 * methods.
 */
package com.galnolix.app.jqsoftapp.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.galnolix.app.jqsoftapp.utils.ActivityManager;
import com.galnolix.app.jqsoftapp.utils.ToastUtil;
import com.kongzue.dialog.v2.MessageDialog;

import java.lang.ref.WeakReference;

public abstract class BaseNoTokenActivity extends AppCompatActivity {

    public Context mContext;
    /**
     * Cache of views keyed by view id, filled lazily by getView.
     */
    private final SparseArray<View> mViews;
    private static final String TAG = BaseActivity.class.getSimpleName();
    private WeakReference<Activity> weakReference = null;

    public BaseNoTokenActivity() {
        this.mViews = new SparseArray<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.mContext = this;

        if (this.weakReference == null)
            this.weakReference = new WeakReference<>(this);

        // Registration happens before initView, so the activity is tracked even if setting the
        // layout fails.
        ActivityManager.getInstance().addActivity(this.weakReference.get());

        initView();

        return;

    }

    /**
     * Caches each lookup, so it only works after setContentView. A null result is stored but reads
     * back as missing, so a bad id repeats findViewById on every call. The cast is unchecked, so
     * asking for the wrong view type fails with ClassCastException at the caller's assignment.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;

    }

    /**
     * A subclass that overrides this must call super or set its own content view, or getView finds
     * nothing.
     */
    public void initView() {
        setContentView(getContentViewId());
    }


    protected abstract int getContentViewId();

    protected abstract int getFragmentContentId();

    public void LogE(String text) {
        Log.e(TAG, text);

    }

    public void showToast(String text) {
        ToastUtil.showToast(this.getApplicationContext(), text);

    }

    /**
     * Shows at most the first 100 characters, so a 250-character info appears cut to 100. A null
     * info throws on length(). The button listener does nothing extra.
     */
    public void showDialog(String info) {
        String message = "";
        if (info.length() > 100) {
            message = info.substring(0, 100);
        } else {
            message = info;
        }
        MessageDialog.show(this.mContext, "消息提示", message, "知道了", (dialog, which) -> {

        });
    }

    /**
     * Same as the string overload, but takes a string resource id.
     */
    public void showToast(int resources) {
        ToastUtil.showToast(this.getApplicationContext(), resources);

    }

}
