/*
 * Gives the camera photo a fixed app-private location and deletes a single file while telling the
 * media scanner.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 拍照识别时相机输出的图片，取结果时读的也是这个文件
     */
    public static File getSaveFile(Context context) {
        // Same path on every call, so each new shot overwrites the previous one.
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * 删除单个文件，删除后通知媒体库，相册里不再显示
     */
    public static boolean deleteSingleFile(String filePath, Context context) {
        File file = new File(filePath);
        // False for a missing path, a folder or a failed delete; the scanner is told only after a
        // successful delete.
        if (file.exists() && file.isFile() && file.delete()) {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
            return true;
        }
        return false;
    }
}
