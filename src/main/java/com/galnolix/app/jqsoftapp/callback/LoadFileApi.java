/*
 * A Retrofit service with two calls. One is a multipart POST of named RequestBody parts to the
 * feedback endpoint, returned as an RxJava Observable. The other is a GET of any file URL,
 * returning the raw body as a Call.
 */
package com.galnolix.app.jqsoftapp.callback;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface LoadFileApi {

    @Multipart
    @POST("/api/PropertyApp/SaveAppFeedBack")
    Observable<ResponseBody> saveAppFeedBack(@PartMap Map<String, RequestBody> bodyMaps);


    @GET
    Call<ResponseBody> loadPdfFile(@Url String fileUrl);

}
