/*
 * Gathers the url, tag, headers, params and a body string for a POST whose body is that string,
 * which PostStringRequest sends as JSON or, with isEncryption, encrypted as plain text.
 */
package com.ralravik.common.okhttp.builder;

import com.ralravik.common.okhttp.request.PostStringRequest;
import com.ralravik.common.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a POST whose body is the given string.
 */
public class PostStringBuilder extends OkHttpRequestBuilder {

    /**
     * Stays null unless content is called, and PostStringRequest then sends an empty body.
     */
    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PostStringBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostStringBuilder params(Map<String, String> params) {
        // PostStringRequest builds its body from content alone, so params set here are not part of
        // the body.
        this.params = params;
        return this;
    }

    @Override
    public PostStringBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public PostStringBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostStringBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public PostStringBuilder isEncryption(boolean isEncryption) {
        this.isEncryption = isEncryption;
        return this;
    }

    @Override
    public RequestCall build() {
        // isEncryption is passed on here and decides, in PostStringRequest, between a JSON body
        // and an encrypted text body.
        return new RequestCall(new PostStringRequest(url, tag, params, headers, content, isEncryption));
    }
}
