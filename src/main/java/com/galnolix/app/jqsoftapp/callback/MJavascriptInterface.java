/*
 * An object exposed to WebView JavaScript. Because openImage carries the @JavascriptInterface
 * annotation, page scripts can call it with an image path. It then starts ImagePagerActivity on
 * the given activity to show that single image, with saving enabled into the pictureviewer
 * download path and a default placeholder drawable.
 */
package com.galnolix.app.jqsoftapp.callback;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.galnolix.app.jqsoftapp.R;

import java.util.ArrayList;

public class MJavascriptInterface {
    private Activity mContext;
    private String[] imageUrls;

    public MJavascriptInterface(Activity activity, String[] imageUrls) {
        mContext = activity;
        this.imageUrls = imageUrls;
    }
    /**
     * 点击网页图片调用本地图片浏览器
     */
    @JavascriptInterface
    public void openImage(String imgpath) {
        // The list holds only the clicked path, so the pager shows one image at index 0.
        ArrayList<String> lists = new ArrayList<>();
        lists.add(imgpath);
        //调用ImagePage组件来查看加载网页图片
        PictureConfig config = new PictureConfig.Builder()
                .setListData(lists)//设置图片路径
                .setPosition(0)//图片下标（查看第几张）
                .setDownloadPath("pictureviewer")//图片下载地址
                .needDownload(true)//开启保存图片功能
                .setPlacrHolder(R.drawable.icon_default)//设置默认图片
                .build();
        ImagePagerActivity.startActivity(mContext, config);

    }
}
