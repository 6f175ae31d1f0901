/*
 * Displays the privacy policy page in a WebView. initView configures the view, shows a progress
 * dialog and loads a fixed HTTPS address. The inner MyWebViewClient keeps navigation inside the
 * view and dismisses the dialog once a page finishes. Certificate errors cancel the load rather
 * than proceeding.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseNoTokenActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.StringUtil;

/**
 * 隐私政策
 */
public class PrivacyPolicyActivity extends BaseNoTokenActivity {
    private DialogUtils dialogUtils;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        WebView wv_agreement = (WebView) findViewById(R.id.wv_agreement);
        tv_center.setText("隐私政策");
        dialogUtils = new DialogUtils(PrivacyPolicyActivity.this);
        WebSettings webSettings = wv_agreement.getSettings();
        webSettings.setSupportMultipleWindows(true);
        // File access is turned off, so file URLs cannot be loaded into this view.
        webSettings.setAllowFileAccess(false);
        wv_agreement.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv_agreement.setWebViewClient(new MyWebViewClient());
        // Shown before loadUrl. onPageFinished dismisses it.
        dialogUtils.showProgressDialog();
        wv_agreement.loadUrl("https://psm.example:1039/index.html");
        layout_back.setOnClickListener(v -> finish());
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error aborts the load instead of continuing with the page.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogE(url);
            // The URL is logged through LogE. The dialog is dismissed only when StringUtil.isNull
            // does not flag the finished URL.
            if (!StringUtil.isNull(url)) {
                dialogUtils.dismiss();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }




}
