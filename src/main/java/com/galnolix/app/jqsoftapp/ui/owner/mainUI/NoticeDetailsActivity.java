/*
 * Shows one notice in a WebView. initView configures the WebView and its two clients, then calls
 * GetNoticeDetail with the id passed in under the "actFlag" extra. The asynchronous response picks
 * a path. An external-link notice loads its URL directly. Any other notice is an HTML fragment:
 * documentBody makes its root-relative image paths absolute using the stored base url, and
 * getHtmlData wraps it with sizing styles before loadDataWithBaseURL. The progress dialog is shown
 * before the request and dismissed in the error and both response callbacks.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.NoticeDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.SlowlyProgressBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NoticeDetailsActivity extends BaseActivity {

    private LinearLayout layoutBack;
    private TextView tvCenter, tvRight;
    private WebView wvContent;
    private DialogUtils dialogUtils;
    private SlowlyProgressBar slowlyProgressBar;
    /**
     * Notice id from the intent, sent unchanged as the id query parameter; it is null if the extra
     * was not supplied.
     */
    private String id;
    private SPUtil spUtil;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        id = getIntent().getStringExtra("actFlag");
        layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvRight = (TextView) findViewById(R.id.tv_right);
        wvContent = (WebView) findViewById(R.id.wv_content);
        // The two clients below drive this bar: onPageStarted starts it and onProgressChanged
        // feeds it the 0–100 page progress.
        slowlyProgressBar = new SlowlyProgressBar((ProgressBar) findViewById(R.id.ProgressBar));
        tvCenter.setText("消息详情");
        dialogUtils = new DialogUtils(NoticeDetailsActivity.this);
        spUtil = new SPUtil(NoticeDetailsActivity.this);
        WebSettings webSettings = wvContent.getSettings();// WebSettings:Web视图  配置设置
        webSettings.setDisplayZoomControls(true);
        webSettings.setSavePassword(false);//是否保存密码
        webSettings.setJavaScriptEnabled(true);//是否使用js，默认是false
        webSettings.setUseWideViewPort(false);//不使用宽视口
        webSettings.setSupportZoom(true);//支持缩放，默认为true。是下面那个的前提。
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//把所有内容放到WebView组件等宽的一列中
        webSettings.supportMultipleWindows();//查询是否支持多窗口，返回值未使用
        // With this mode a cached copy is used whenever one exists, even if expired, and the
        // network is used only on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
        // 启用或禁用 webview 访问文件数据  设置是否允许访问文件数据
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setBuiltInZoomControls(true); //设置是否出现缩放工具
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS自动打开窗口
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);//允许从网络加载图片
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            //混合内容模式:兼容模式，HTTPS 页面可加载部分 HTTP 内容
        }
        // Keeps all navigation inside this WebView and refuses pages with certificate errors.
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                slowlyProgressBar.onProgressStart();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here tells the WebView the app handled it,
                // so the link opens in this view instead of another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The SslError is not inspected, so every kind of certificate error stops the load
                // the same way.
                handler.cancel();//证书无效时终止加载
            }
        });

        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                slowlyProgressBar.onProgressChange(newProgress);
            }
        });
        // Sent only after the WebView and its clients are set up, so the response is displayed
        // with those settings.
        GetNoticeDetail(id);
        layoutBack.setOnClickListener((v) -> {
            finish();
        });
    }

    private void GetNoticeDetail(String id) {
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/NoticeApp/GetNoticeDetail")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        NoticeDetailEntity noticeDetailEntity  = JSON.parseObject(s,NoticeDetailEntity.class);
                        if(noticeDetailEntity.isSuccess()){
                            dialogUtils.dismiss();
                            // The detail type decides what HtmlOrUrl holds: the external-link type
                            // means a URL to load, and any other type means an HTML fragment.
                            if(noticeDetailEntity.getData().getDetailType().equals("外部链接")){
                                wvContent.loadUrl(noticeDetailEntity.getData().getHtmlOrUrl());
                            }else{
                                // With a null base URL, relative links resolve against
                                // about:blank. That is why documentBody first turns root-relative
                                // image paths into absolute ones.
                                wvContent.loadDataWithBaseURL(null, getHtmlData(documentBody(noticeDetailEntity.getData().getHtmlOrUrl())), "text/html", "UTF-8", null);
                            }
                        }else{
                            dialogUtils.dismiss();
                            // On failure the server's msg is shown as the page body through the
                            // same wrapper, without the image rewriting.
                            wvContent.loadDataWithBaseURL(null, getHtmlData(noticeDetailEntity.getMsg()), "text/html", "UTF-8", null);
                        }
                    }
                });
    }


    /**
     * Parses the fragment with Jsoup, which wraps it in a full html/body document. It then
     * rewrites image sources and returns the body element's outer HTML, so the result still
     * contains its own body tags.
     */
    public  String documentBody(String body){
        Document doc = Jsoup.parseBodyFragment(body);
        Element documentBody   = doc.body();

        Elements imgs = documentBody.select("img[src]");

        String url     = spUtil.getString("url", "");
        // prefix root-relative image paths with the stored base url

        for (Element img : imgs) {
            String src = img.attr("src");
            // The trim is only for the test, and the untrimmed src is appended. For example, with
            // stored url B and src "/img/1.png", the result is "B/img/1.png". Absolute URLs and
            // paths without a leading slash are left unchanged.
            if (src.trim().startsWith("/")) {
                img.attr("src", url + src);
            }
        }
        String b = documentBody.toString ();
        return   b;
    }

    /**
     * Wraps a body fragment in an html shell whose CSS caps images at 100% width with automatic
     * height and removes paragraph top and bottom margins.
     */
    private String getHtmlData(String bodyHTML) {
        //定义HTML头部
        String head = "<html><header><style> img{max-width:100%;width:auto !important;height:auto !important;min-height:10px;} p{margin-top:0 !important;margin-bottom:0 !important;}</style></header>";
        //把HTML的body内容放置这，这里的style可以控制里面的样式
        String html = "<body style='margin:5;padding:5'>" + bodyHTML + "</body>";
        return head + html + "</html>";
    }

    /**
     * A static wrapper that also sets a device-width viewport with user scaling off, and caps both
     * images and tables at 100% width.
     */
    public static String setWebVIewImage(String data) {
        //解决图片宽度过大的问题
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
                "user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style><style>" +
                "table{max-width: 100%; width:auto; height:auto;}</style></head>";
        String resultStr = head + "<body>" + data + "</body>" + "</html>";
        return resultStr;
    }
}
