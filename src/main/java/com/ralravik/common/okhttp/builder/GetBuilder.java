/*
 * Collects the url, tag, params and headers for a GET and turns them into a RequestCall whose url
 * carries the params as an encoded query.
 */
package com.ralravik.common.okhttp.builder;

import android.net.Uri;

import com.ralravik.common.okhttp.request.GetRequest;
import com.ralravik.common.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a GET; the params are appended to the url as its query.
 */
public class GetBuilder extends OkHttpRequestBuilder {

    @Override
    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        // The caller's map itself is kept, so later addParams calls write into that same map.
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        // A repeated key replaces the earlier value; the LinkedHashMap keeps the order in which
        // params were first added, which becomes the query order.
        params.put(key, val);
        return this;
    }

    @Override
    public GetBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public GetBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public GetBuilder isEncryption(boolean isEncryption) {
        this.isEncryption = isEncryption;
        return this;
    }

    @Override
    public RequestCall build() {
        String fullUrl = url;
        if (url != null && params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.get(key));
            }
            fullUrl = builder.build().toString();
        }
        return new RequestCall(new GetRequest(fullUrl, tag, params, headers, isEncryption));
    }
}
