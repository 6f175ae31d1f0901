package com.galnolix.app.jqsoftapp.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a JSON body (the door server's requests) in the background; the answer, or why it
 * failed, comes back on the main thread.
 */
public class OkHttpClientUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void submitFormBody(String url, String json, UPLoadIMGCallBack callBack) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON_TYPE, json))
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HANDLER.post(() -> callBack.OnFail("网络异常：" + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String result = response.body() == null ? "" : response.body().string();
                response.close();
                if (code >= 200 && code < 300) {
                    HANDLER.post(() -> callBack.OnSuccess(result));
                } else {
                    HANDLER.post(() -> callBack.OnFail("请求失败：" + code));
                }
            }
        });
    }

    /**
     * The answer of a submitted body: the response text, or why it failed.
     */
    public interface UPLoadIMGCallBack extends HttpClientUtil.UPLoadIMGCallBack {
    }
}
