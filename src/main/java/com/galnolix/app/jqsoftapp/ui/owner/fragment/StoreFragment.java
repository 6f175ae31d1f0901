/*
 * Shows a fixed store page in a WebView with JavaScript and DOM storage on, cached pages preferred
 * over the network and file access off. The WebViewClient keeps http and https links in the same
 * view, drops any other scheme and cancels loading on certificate errors, while start and progress
 * events drive SlowlyProgressBar. Location requests are allowed only when the asking origin has
 * the same host and scheme as the start page, and the answer is not retained. onDestroy releases
 * the progress helper.
 */
package com.galnolix.app.jqsoftapp.ui.owner.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.utils.SlowlyProgressBar;

public class StoreFragment extends BaseFragment {

    /**
     * Used both as the first page loaded and as the reference origin in isStoreOrigin.
     */
    private String externalLinks = "https://store.example";
    private ProgressBar ProgressBar;
    private WebView wvContent;
    private SlowlyProgressBar slowlyProgressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ProgressBar = getView(R.id.ProgressBar);
        wvContent = getView(R.id.wv_content);
        // Wraps the layout's bar; the WebView callbacks below feed it start and progress events.
        slowlyProgressBar = new SlowlyProgressBar(ProgressBar);
        WebSettings settings = wvContent.getSettings();
        settings.setDisplayZoomControls(true);
        settings.setSavePassword(false);
        //启动js
        settings.setJavaScriptEnabled(true);
        //这行代码影响网页宽度
        settings.setUseWideViewPort(false);
        settings.setSupportZoom(true);                  // 设置支持缩放
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        // Uses a cached copy whenever one exists, even if expired, and goes to the network only
        // otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置缓存模式
        settings.setAllowFileAccess(false);
        settings.setNeedInitialFocus(true);             //当webview调用requestFocus时为webview设置节点
        settings.setBuiltInZoomControls(true);          // 设置内置的缩放控件。
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);         // 缩放至屏幕的大小
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkImage(false);
        //适配图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load some http content such as images, which this API level would
            // otherwise block.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                slowlyProgressBar.onProgressStart();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String scheme = url == null ? null : Uri.parse(url).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses the page instead of continuing past the certificate error.
                handler.cancel();// 证书错误时取消加载
            }
        });

        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Second argument grants location only to the store's own origin; false as third
                // means the answer is not kept, so each request is decided again.
                callback.invoke(origin, isStoreOrigin(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                slowlyProgressBar.onProgressChange(newProgress);
            }
        });
        wvContent.loadUrl(externalLinks);
    }

    /**
     * Compares host and scheme ignoring case but not port or path, so the same host over http does
     * not match the https start page, while a different port on the same host does.
     */
    private boolean isStoreOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        Uri uri = Uri.parse(origin);
        Uri store = Uri.parse(externalLinks);
        return uri.getHost() != null
                && uri.getHost().equalsIgnoreCase(store.getHost())
                && uri.getScheme() != null
                && uri.getScheme().equalsIgnoreCase(store.getScheme());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field keeps a second onDestroy from calling destroy again.
        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
    }
}
