/*
 * Shows an advertisement's external link in a WebView with a progress bar, taking the URL from the
 * "actFlag" extra that AdvertisingAllActivity passes. initView configures the WebView, routes
 * page-start and progress events to SlowlyProgressBar and page titles to the header, then loads
 * the URL. The back key walks the WebView history before leaving the screen. finish releases the
 * progress bar, and the null checks in the callbacks keep later events from reaching it.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.utils.SlowlyProgressBar;

public class AdvertisingDetailsActivity extends BaseActivity {
    private LinearLayout layoutBack;
    private TextView tvCenter, tvRight;
    private WebView wvContent;
    private SlowlyProgressBar slowlyProgressBar;
    private String externalLinks;

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        externalLinks = getIntent().getStringExtra("actFlag");
        layoutBack = findViewById(R.id.layout_back);
        tvCenter = findViewById(R.id.tv_center);
        tvRight = findViewById(R.id.tv_right);
        slowlyProgressBar = new SlowlyProgressBar((ProgressBar) findViewById(R.id.ProgressBar));
        wvContent = (WebView) findViewById(R.id.wv_content);

        WebSettings settings = wvContent.getSettings();
        settings.setDisplayZoomControls(true); // 显示缩放按钮
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true); // 可用JS
        settings.setUseWideViewPort(false);
        settings.setSupportZoom(true);	//	支持缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows(); // 多窗口;
        // A cached copy is used whenever one exists, even if expired; the network is used only
        // when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
        settings.setAllowFileAccess(true); // 可以读取文件
        settings.setNeedInitialFocus(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkImage(false);

        // Mixed content mode exists only from API 21, hence the version check; compatibility mode
        // lets an HTTPS page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.
                    MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.onProgressStart();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {//处理https请求
                handler.cancel();  //证书校验失败时不继续加载
            }

        });

        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                tvCenter.setText(s);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.onProgressChange(i);
                }
            }
        });

        wvContent.loadUrl(externalLinks);

        layoutBack.setOnClickListener(view -> AdvertisingDetailsActivity.this.finish());
    }

    @Override
    public void finish() {
        super.finish();
        // Nulling the field after destroy makes the WebView callbacks skip the bar if the page
        // keeps reporting progress after finish.
        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; only when there is none does the normal
        // handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvContent.canGoBack()) {
            wvContent.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_advertising_details;
    }
}
