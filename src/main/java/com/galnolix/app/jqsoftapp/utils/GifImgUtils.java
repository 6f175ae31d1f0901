/*
 * Loads a drawable resource id into an ImageView through Glide, which plays a GIF resource as an
 * animation.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 首页动图图标
 */
public class GifImgUtils {

    /**
     * gif资源按动图播放，普通图片照常显示
     */
    public static void showImg(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }
}
