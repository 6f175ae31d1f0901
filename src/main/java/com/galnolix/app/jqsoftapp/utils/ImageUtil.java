/*
 * Stamps text onto a copy of a photo and saves a bitmap into the cache folder; the actual writing
 * is done by BitmapUtils.saveBitmap.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;

/**
 * 巡检照片加水印并保存
 */
public class ImageUtil {

    /**
     * 在图片右下角写文字，size和两个边距按dp计；返回新的图片，原图不变，文字为空时只复制
     */
    public static Bitmap drawTextToRightBottom(Context context, Bitmap bitmap, String text, int size,
                                               int color, int paddingRight, int paddingBottom) {
        // A mutable ARGB_8888 copy is needed because Canvas can only draw on a mutable bitmap; the
        // caller's bitmap is untouched.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (text == null) {
            return result;
        }
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size * density);
        // At density 2 on a 1000 px wide image with text measuring 200 px and paddingRight 10, x =
        // 1000 - 200 - 20 = 780.
        float x = result.getWidth() - paint.measureText(text) - paddingRight * density;
        // y is the text baseline, so letters with descenders can reach below it into the bottom
        // padding.
        float y = result.getHeight() - paddingBottom * density;
        new Canvas(result).drawText(text, x, y, paint);
        return result;
    }

    /**
     * 保存到应用缓存目录下，文件名取当前毫秒数，返回文件路径
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // Prefers the external cache and falls back to internal cache when external storage is
        // unavailable.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // Millisecond names keep successive saves from overwriting each other.
        String path = new File(dir, "watermark_" + System.currentTimeMillis() + ".png").getAbsolutePath();
        BitmapUtils.saveBitmap(path, bitmap);
        return path;
    }
}
