/*
 * Declares the fluent setters a concrete request builder must provide to collect URL, tag, params,
 * headers and an encryption flag in the protected fields, which build() then turns into a
 * RequestCall.
 */
package com.ralravik.common.okhttp.builder;

import com.ralravik.common.okhttp.request.RequestCall;

import java.util.Map;

public abstract class OkHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    /**
     * Set through isEncryption(boolean); what it changes is decided by the subclass's build().
     */
    protected boolean isEncryption;

    public abstract OkHttpRequestBuilder url(String url);

    public abstract OkHttpRequestBuilder tag(Object tag);

    public abstract OkHttpRequestBuilder params(Map<String, String> params);

    public abstract OkHttpRequestBuilder addParams(String key, String val);

    public abstract OkHttpRequestBuilder headers(Map<String, String> headers);

    public abstract OkHttpRequestBuilder addHeader(String key, String val);

    public abstract OkHttpRequestBuilder isEncryption(boolean isEncryption);

    public abstract RequestCall build();
}
