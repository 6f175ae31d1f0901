/*
 * Lazily created single instance whose one method hands a URL and target ImageView to Glide.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片加载
 */
public class ImgGlidleUtils {

    private static ImgGlidleUtils instance;

    private ImgGlidleUtils() {
    }

    public static synchronized ImgGlidleUtils getInstance() {
        if (instance == null) {
            instance = new ImgGlidleUtils();
        }
        return instance;
    }

    public void showImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
