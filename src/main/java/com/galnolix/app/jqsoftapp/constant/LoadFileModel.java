/*
 * Starts an asynchronous download of a file such as an invoice: every call builds its own Retrofit
 * client rooted at the file's host and passes the raw response body to the callback.
 */
package com.galnolix.app.jqsoftapp.constant;

import com.galnolix.app.jqsoftapp.callback.LoadFileApi;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * 下载网络文件（发票等）。The address is absolute, so it replaces the base URL, which is taken
 * from the address itself.
 */
public class LoadFileModel {

    public static void loadPdfFile(String url, Callback<ResponseBody> callback) {
        // HttpUrl.get throws IllegalArgumentException on a malformed address; resolve("/") keeps
        // only scheme, host and port, giving the slash-ended base that Retrofit needs.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(url).resolve("/"))
                .build();
        retrofit.create(LoadFileApi.class).loadPdfFile(url).enqueue(callback);
    }
}
