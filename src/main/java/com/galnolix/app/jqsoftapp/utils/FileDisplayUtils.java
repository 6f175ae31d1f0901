/*
 * Opens a document for viewing. show sends an http address to downLoadFromNet, which saves it
 * under a fixed folder in public pictures storage and then opens it; a local path is opened
 * straight away. Opening tries QbSdk's file reader first and falls back to an ACTION_VIEW intent
 * through FileProvider. One shared OkHttpClient does the downloads, and its results arrive on
 * OkHttp's thread and are posted to the main thread through handler.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.tencent.smtt.sdk.QbSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
 * 文件显示，网络文件需要先下载到本地
 */
public class FileDisplayUtils {

    private static FileDisplayUtils instance;

    /**
     * Shared by all downloads so connections and threads are reused across calls.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private FileDisplayUtils() {
    }

    public static synchronized FileDisplayUtils getInstance() {
        if (instance == null) {
            instance = new FileDisplayUtils();
        }
        return instance;
    }

    /**
     * 网络地址每次下载到word文件夹（启动页会清理）再打开，本地路径直接打开
     */
    public void show(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "文件地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // startsWith "http" also covers https; anything else is treated as a file path.
        if (url.startsWith("http")) {
            downLoadFromNet(context, url, getDownloadFile(url));
        } else {
            openFileReader(context, url);
        }
    }

    /*
     * 本地文件显示，X5阅读器打不开时交给系统里能打开此类文件的应用
     */
    private void openFileReader(Context context, String filePath) {
        HashMap<String, String> map = new HashMap<String, String>();
        // local and menuData are the options passed to QbSdk.openFileReader; menuData carries this
        // app's package name as JSON.
        map.put("local", "true");
        JSONObject menuObj = new JSONObject();
        try {
            menuObj.put("pkgName", context.getApplicationContext().getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("menuData", menuObj.toString());
        int result = QbSdk.openFileReader(context, filePath, map, null);
        // A negative result means the reader could not open the file, so the system is asked
        // instead.
        if (result < 0) {
            openWithIntent(context, new File(filePath));
        }
    }

    private void openWithIntent(Context context, File file) {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        String type = index < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(index + 1).toLowerCase());
        try {
            // The authority must match the provider declared for this package. FileProvider throws
            // IllegalArgumentException for a file outside its configured paths, which is caught
            // below with the same toast as a missing viewer.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, type == null ? "*/*" : type);
            // The read grant lets the viewer open the content URI, and NEW_TASK is needed when
            // context is not an activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 下载，完成后回到主线程打开
     */
    private void downLoadFromNet(Context context, String url, File file) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Removes whatever a failed download left behind, so a partial file is not opened
                // later.
                file.delete();
                handler.post(() -> Toast.makeText(context, "文件下载失败", Toast.LENGTH_LONG).show());
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                FileOutputStream fos = null;
                boolean ok = false;
                try {
                    // A non-2xx status writes nothing and leaves ok false, so it ends in the error
                    // toast with the file deleted.
                    if (response.isSuccessful() && response.body() != null) {
                        File dir = file.getParentFile();
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        byte[] buf = new byte[2048];
                        int len;
                        // Copies the body 2048 bytes at a time until read returns -1 at the end of
                        // the stream.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        ok = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                    // Closing the response releases the connection even when the body was not
                    // read.
                    response.close();
                }
                // Opening is posted only after both streams are closed, so the reader sees the
                // complete file.
                if (ok) {
                    handler.post(() -> openFileReader(context, file.getAbsolutePath()));
                } else {
                    file.delete();
                    handler.post(() -> Toast.makeText(context, "文件打开有异常", Toast.LENGTH_LONG).show());
                }
            }
        });
    }

    /**
     * 下载文件，名称取地址最后一段
     */
    private File getDownloadFile(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            // An address with no last path segment, such as a bare host, uses the hash of the
            // whole address as the name.
            name = String.valueOf(url.hashCode());
        }
        File sdcardPicturesFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Files with the same last segment share one path, so a new download replaces the earlier
        // file.
        return new File(sdcardPicturesFile.getAbsolutePath() + "/TianJuBao/Signature/word/" + name);
    }
}
