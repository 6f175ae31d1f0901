package com.galnolix.app.jqsoftapp.http;

import com.galnolix.app.jqsoftapp.callback.LoadFileApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The Retrofit calls of LoadFileApi against the company server. The instance is kept and made
 * again only when the server address changes.
 */
public class HttpService {

    private static LoadFileApi loadFileApi;
    private static String apiUrl;

    public static synchronized LoadFileApi getInstance(String baseUrl) {
        if (loadFileApi == null || !baseUrl.equals(apiUrl)) {
            loadFileApi = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(LoadFileApi.class);
            apiUrl = baseUrl;
        }
        return loadFileApi;
    }
}
