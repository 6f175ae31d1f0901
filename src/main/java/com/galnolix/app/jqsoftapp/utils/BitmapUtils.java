/*
 * Converts a Base64 string to a Bitmap, and writes a Bitmap to a file as PNG.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 签名图片的转换与保存
 */
public class BitmapUtils {

    /**
     * base64字符串转成图片，解不出时返回null
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Base64.DEFAULT decodes the standard alphabet and tolerates line breaks; bytes that form
        // no image make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 把图片以png格式写到指定路径，父目录不存在时先创建
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            // Errors are only printed; the caller gets no signal that the file was not written.
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
    }
}
