/*
 * Sends an asynchronous GET to the given address with OkHttp and passes the outcome to the
 * caller's callback.
 */
package com.galnolix.app.jqsoftapp.ui.weather;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtil {


    public static void sendOkHttpRequest(String address, Callback callback){
        // A new client on each call means no connection pool or settings are shared between
        // requests.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(address).build();
        // enqueue returns at once; OkHttp runs the callback on its own worker thread, not the UI
        // thread.
        client.newCall(request).enqueue(callback);
    }
}
