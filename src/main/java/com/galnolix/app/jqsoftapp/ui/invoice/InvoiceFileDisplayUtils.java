/*
 * Opens a document in the QbSdk file reader, first downloading it when given a web address. show
 * stores the caller's Context in the single shared instance, then either passes a local path
 * straight to openFileReader or calls downLoadFromNet. downLoadFromNet asks LoadFileModel to fetch
 * the URL, streams the response into a timestamped file under the public Pictures directory, and
 * opens that file once writing ends. The download callback reads the context field, so a later
 * show call replaces the Context a pending download will use.
 */
package com.galnolix.app.jqsoftapp.ui.invoice;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galnolix.app.jqsoftapp.constant.LoadFileModel;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 文件显示，网络文件需要先下载到本地
 */
public class InvoiceFileDisplayUtils {

    private Context context;

    private static InvoiceFileDisplayUtils instance;


    /**
     * synchronized keeps concurrent first calls from creating two instances; with the constructor
     * private, this is the only way to get one.
     */
    public static synchronized InvoiceFileDisplayUtils getInstance() {
        if (instance == null) {
            instance = new InvoiceFileDisplayUtils();
        }
        return instance;
    }

    /*
     * 本地文件显示
     */
    public void openFileReader(Context context, String filePathString) {
        // The reader receives a "local" flag and a "menuData" JSON object holding the app's
        // package name; if put fails, the error is printed and menuData is sent as "{}".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("local", "true");

        JSONObject menuObj = new JSONObject();
        try {
            menuObj.put("pkgName", context.getApplicationContext().getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("menuData", menuObj.toString());

        QbSdk.getMiniQBVersion(context);
        QbSdk.openFileReader(context, filePathString, map, new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String value) {
                Log.d("test", "onReceiveValue,val =" + value);
            }
        });
    }


    private InvoiceFileDisplayUtils() {

    }

    public void show(Context mContext, String url) {

        this.context = mContext;
        // This is a substring match, so a local path such as /x/http/a.pdf also takes the download
        // branch.
        if (url.contains("http")) {
            //网络请求

            downLoadFromNet(url);

        } else {

            openFileReader(mContext, url);

        }

    }

    /**
     * 下载
     */
    private void downLoadFromNet(String url) {
        File cacheFile = getCacheFile(url);
        if (cacheFile.exists() && cacheFile.length() <= 0) {
            cacheFile.delete();
        } else {
            LoadFileModel.loadPdfFile(url, new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    InputStream is = null;
                    // Each pass writes exactly len bytes, so a short final chunk adds no stale
                    // bytes left in the buffer from the previous read.
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        File dir = getCacheDirs();
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        File file = getCacheFile(url);

                        if (!file.exists()) {
                            if (file.createNewFile()) {//创建一个新的
                                Log.e("BaseActivity", "文件创建成功！");
                            }
                        }
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        //下载完成

                        openFileReader(context, file.getAbsolutePath());

                    } catch (Exception e) {

                        Toast.makeText(context, "文件打开有异常", Toast.LENGTH_LONG).show();

                    } finally {
                        // Each stream closes in its own try, so a failure closing the input still
                        // lets the output close; close errors are ignored.
                        try {
                            if (is != null) is.close();
                        } catch (IOException e) {
                        }
                        try {
                            if (fos != null) fos.close();
                        } catch (IOException e) {
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    File file = getCacheFile(url);

                    if (!file.exists()) {
                        file.delete();
                    }

                }
            });
        }

    }


    /*
     * 文件创建路径
     */
    private File getCacheDirs() {
        File sdcardPicturesFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(sdcardPicturesFile.getAbsolutePath() + "/TianJuBao/Signature/word/");

    }

    /**
     * 缓存文件
     */
    private File getCacheFile(String url) {
        File sdcardPicturesFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(sdcardPicturesFile.getAbsolutePath() + "/TianJuBao/Signature/word/" + getFileName(url));
    }

    /**
     * 将url地址 转换成指定的文件名称+格式
     */
    private String getFileName(String url) {
        return "发票_" + System.currentTimeMillis() + "." + getFileType(url);
    }

    /**
     * 根据后缀名来获取指定格式的文件类型
     */
    private String getFileType(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The suffix is whatever follows the last dot of the file name in the path. "x/a.pdf" gives "pdf",
        // "x/a.pdf?v=1" gives "pdf", and no dot gives "".
        String path = url.split("[?#]", 2)[0];
        int scheme = path.indexOf("://");
        if (scheme > -1) {
            int slash = path.indexOf('/', scheme + 3);
            path = slash > -1 ? path.substring(slash) : "";
        }
        // With no slash, lastIndexOf returns -1, so the whole path is kept; "a.tar.gz" then yields
        // "gz" from the last dot.
        path = path.substring(path.lastIndexOf('/') + 1);
        int index = path.lastIndexOf('.');
        if (index > -1) {
            return path.substring(index + 1);
        } else {
            return "";
        }


    }

}
