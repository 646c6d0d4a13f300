/*
 * Gathers the url, tag, params and headers for a form POST; whether the body is url-encoded or
 * multipart is fixed when the builder is made, by OkHttpUtils.post or postFile.
 */
package com.ralravik.common.okhttp.builder;

import com.ralravik.common.okhttp.request.PostFormRequest;
import com.ralravik.common.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a POST of the params as a form (multipart when made for a file post).
 */
public class PostFormBuilder extends OkHttpRequestBuilder {

    /**
     * true only when the builder comes from postFile; PostFormRequest still falls back to a
     * url-encoded form when there are no params.
     */
    private final boolean multipart;

    public PostFormBuilder(boolean multipart) {
        this.multipart = multipart;
    }

    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        // Keeps the caller's map itself, so a later addParams adds to that map.
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new LinkedHashMap<>();
        }
        // A repeated header name replaces the earlier value in the map instead of adding a second
        // entry.
        headers.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder isEncryption(boolean isEncryption) {
        this.isEncryption = isEncryption;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(new PostFormRequest(url, tag, params, headers, multipart));
    }
}
