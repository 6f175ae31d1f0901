// Stand-in for okhttputils' GetBuilder/PostFormBuilder: url and parameters of one request; GET puts
// the parameters in the query, POST sends them as a form.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class OkHttpRequestBuilder {

    private final boolean post;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String url;

    public OkHttpRequestBuilder(boolean post) {
        this.post = post;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder addParam(String key, String val) {
        params.put(key, val == null ? "" : val);
        return this;
    }

    public RequestCall build() {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        // A null or unparsable url reaches the callback's onError on the main thread here, whereas
        // okhttputils throws IllegalArgumentException while building a request with a null url.
        if (httpUrl == null) {
            return new RequestCall(null, new IllegalArgumentException("url is not valid: " + url));
        }
        Request.Builder request = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            request.url(httpUrl).post(form.build());
        } else {
            HttpUrl.Builder query = httpUrl.newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
            request.url(query.build()).get();
        }
        return new RequestCall(request.build(), null);
    }
}
