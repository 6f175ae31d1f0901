/*
 * Shows the user agreement page in a WebView, with a progress dialog that stays open until the
 * page finishes loading. It extends BaseNoTokenActivity. Links open inside the same WebView, and a
 * certificate error cancels the load.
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

public class AgreementActivity extends BaseNoTokenActivity {
    private DialogUtils dialogUtils;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        WebView wv_agreement = findViewById(R.id.wv_agreement);

        tv_center.setText("用户协议");

        dialogUtils = new DialogUtils(this);

        WebSettings webSettings = wv_agreement.getSettings();
        webSettings.setSupportMultipleWindows(true);
        // File access is turned off, so the WebView cannot load file: URLs from device storage.
        webSettings.setAllowFileAccess(false);

        wv_agreement.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        wv_agreement.setWebViewClient(new MyWebViewClient());
        // Opened before loadUrl; onPageFinished in MyWebViewClient closes it.
        dialogUtils.showProgressDialog();
        wv_agreement.loadUrl("https://agreement.example:1039/user_agreement.html");

        layout_back.setOnClickListener(v -> finish());
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false makes the WebView load every link itself instead of handing it to
            // another app.
            return false;
        }

        // 重写此方法处理加载web页面时候的证书更换问题
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the page whenever its certificate fails validation, so nothing
            // with a bad certificate is shown.
            handler.cancel(); // Android默认的处理方式
        }

        //方法开始时使用
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        //方法在服务器加载数据之前使用
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        //方法完成时使用
        @Override
        public void onPageFinished(WebView view, String url) {
            LogE(url);
            // The dialog is closed only when StringUtil.isNull reports the finished URL as not
            // null.
            if (!StringUtil.isNull(url)) {
                dialogUtils.dismiss();
            }
        }

    }
}
