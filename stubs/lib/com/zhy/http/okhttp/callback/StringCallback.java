// Stand-in for okhttputils' StringCallback: receives the answer body as text, or the failure, on the
// main thread.
package com.zhy.http.okhttp.callback;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(String response, int id);

    /**
     * The failure as a message for the user: the HTTP status when the server answered, else the
     * network fault.
     */
    public String validateError(Exception e, Response response) {
        if (response != null) {
            return "服务器异常(" + response.code() + ")";
        }
        if (e instanceof SocketTimeoutException) {
            return "连接超时，请稍后重试";
        }
        if (e instanceof IOException) {
            return "网络连接失败，请检查网络";
        }
        return "请求失败";
    }
}
