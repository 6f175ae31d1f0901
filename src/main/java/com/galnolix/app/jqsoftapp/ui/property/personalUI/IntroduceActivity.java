/*
 * Shows the product introduction page in a WebView under a title bar with a back button. The page
 * address is the "intro.url" system property, or a built-in host when it is unset, with
 * "/functionIntroduction.html" appended.
 */
package com.galnolix.app.jqsoftapp.ui.property.personalUI;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;

/**
 * 产品简介
 */
public class IntroduceActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        // Reuses the agreement layout, which is why the WebView id below is wv_agreement.
        return R.layout.activity_agreement;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true).init();
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        WebView wvAgreement = findViewById(R.id.wv_agreement);
        tvCenter.setText("产品简介");
        final WebSettings settings = wvAgreement.getSettings();
        settings.setSupportMultipleWindows(true);
        //禁止访问文件
        settings.setAllowFileAccess(false);
        //滚动条覆盖在内容之上
        wvAgreement.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The base value is joined as is, so a base ending in "/" gives a doubled slash before
        // functionIntroduction.html.
        wvAgreement.loadUrl(System.getProperty("intro.url", "http://203.0.113.10:1039") + "/functionIntroduction.html");
        layoutBack.setOnClickListener(v -> finish());
    }
}
