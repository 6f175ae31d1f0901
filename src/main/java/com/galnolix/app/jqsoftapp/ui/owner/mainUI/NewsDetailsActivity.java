/*
 * Shows one news article: it reads the article id from the "actFlag" extra, requests ReadOneById,
 * and on success fills the title, project, time and author TextViews. The HTML body is wrapped by
 * getHtmlData and loaded into a WebView. The WebView's clients drive SlowlyProgressBar from
 * page-start and progress events, keep link navigation inside the same WebView, and cancel loading
 * when a certificate error occurs.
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
import com.galnolix.app.jqsoftapp.entity.NewsDetailsEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SlowlyProgressBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class NewsDetailsActivity extends BaseActivity {
    private TextView tvPublishTitle;
    private TextView tvPublishPro;
    private TextView tvPublishUser;
    private TextView tvPublishTime;
    private WebView wvContent;
    private DialogUtils dialogUtils;
    private SlowlyProgressBar slowlyProgressBar;
    @Override
    public void initView() {
        super.initView();
        //设置沉降式状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // The article id the caller put under the "actFlag" key; it goes unchanged into the id
        // query parameter of NewsDetails.
        String id=getIntent().getStringExtra("actFlag");
        LinearLayout layoutBack=(LinearLayout)findViewById(R.id.layout_back);
        TextView tvCenter=(TextView)findViewById(R.id.tv_center);
        tvPublishTitle=(TextView)findViewById(R.id.tv_publish_title);
        tvPublishPro=(TextView)findViewById(R.id.tv_publish_pro);
        tvPublishUser=(TextView)findViewById(R.id.tv_publish_user);
        tvPublishTime=(TextView)findViewById(R.id.tv_publish_time);
        wvContent=(WebView)findViewById(R.id.wv_content);
        ProgressBar progressBar=(ProgressBar)findViewById(R.id.ProgressBar);
        // Wraps the layout's ProgressBar; the WebView callbacks below feed it the start and
        // progress events.
        slowlyProgressBar=new SlowlyProgressBar(progressBar);

        tvCenter.setText("社区头条");

        dialogUtils=new DialogUtils(this);

        WebSettings mWebSettings = wvContent.getSettings();
        mWebSettings.setDisplayZoomControls(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setSupportZoom(true);//支持缩放
        mWebSettings.supportMultipleWindows(); //多窗口
        // With this cache mode, cached resources are used even when expired, and the network is
        // used only when nothing is cached.
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先使用缓存
        mWebSettings.setAllowFileAccess(true); //设置可以访问文件
        mWebSettings.setNeedInitialFocus(true); //当webview调用requestFocus时为webview设置节点
        mWebSettings.setBuiltInZoomControls(true); //设置支持缩放
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        mWebSettings.setLoadWithOverviewMode(true); //自适应屏幕
        mWebSettings.setBlockNetworkImage(false);  //允许加载网络图片
        mWebSettings.setBlockNetworkImage(false);
        // Mixed content mode exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置WebView关于加载网页的监听事件
        wvContent.setWebViewClient(new WebViewClient(){
            // 网页开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                slowlyProgressBar.onProgressStart();
            }
            // 跳转中的url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL into this view and returning true keeps tapped links inside this
                // WebView rather than handing them to another app.
                view.loadUrl(url);
                return true;
            }
            // 证书验证失败时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the page that failed certificate checks; no message is shown to
                // the user.
                handler.cancel();
            }
        });
        // 设置WebView加载网页进度的监听事件
        wvContent.setWebChromeClient(new WebChromeClient(){
            // 设置加载动画
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Forwards the WebView's 0–100 progress so the bar can animate toward it.
                slowlyProgressBar.onProgressChange(newProgress);
            }
        });

        NewsDetails(id);

        layoutBack.setOnClickListener((v)->{
           finish();
        });
    }

    /**
     * Runs only after a successful detail response and fills every view from the returned entity.
     */
    private void setView(NewsDetailsEntity.DataEntity data){
        tvPublishTitle.setText(data.getTitle());
        // The body is wrapped in a styled page first. A null base URL gives relative links and
        // images in the body nothing to resolve against.
        wvContent.loadDataWithBaseURL(null,getHtmlData(data.getContents()),"text/html","UTF-8",null);
        tvPublishPro.setText(data.getProjectName());
        tvPublishTime.setText(data.getReleaseTime());
        tvPublishUser.setText(data.getOpMasterName());
    }

    /**
     * 获取新闻详情
     */
    private void NewsDetails(String id){
        // The dialog is dismissed on every outcome: on error, on server failure and on success.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/NewsApp/ReadOneById")
                .addParam("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // On a network error the dialog is only dismissed, and the views keep
                        // their layout defaults.
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NewsDetailsEntity entity= JSON.parseObject(response,NewsDetailsEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            setView(entity.getData());

                        }else{
                            dialogUtils.dismiss();
                        }
                    }
                });
    }
    /**
     * Wraps the article body in a page whose style caps images at the container width with
     * automatic height and removes paragraph top and bottom margins.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><header><style> img{max-width:100%;width:auto !important;height:auto !important;min-height:10px;} p{margin-top:0 !important;margin-bottom:0 !important;}</style></header><body style='margin:5;padding:5'>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_news_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
