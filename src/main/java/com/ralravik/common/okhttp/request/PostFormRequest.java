/*
 * Turns the params into the body of a POST, either as a multipart form or as a url-encoded form,
 * and attaches that body to the request builder it is given.
 */
package com.ralravik.common.okhttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import unnamed.OkHttpRequest;

/**
 * POST of the params as a url-encoded form, or as a multipart form.
 */
public class PostFormRequest extends OkHttpRequest {

    private final boolean multipart;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, boolean multipart) {
        super(url, tag, params, headers, true);
        this.multipart = multipart;
    }

    @Override
    public RequestBody buildPostBody() {
        // Multipart is used only when there is at least one param, because OkHttp refuses to build
        // a multipart body with no parts; otherwise the url-encoded branch runs.
        if (multipart && params != null && !params.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String key : params.keySet()) {
                // String.valueOf turns a null value into the text null instead of failing.
                builder.addFormDataPart(key, String.valueOf(params.get(key)));
            }
            return builder.build();
        }
        // With null or empty params this yields an empty form body, so the POST still carries a
        // body.
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (String key : params.keySet()) {
                builder.add(key, String.valueOf(params.get(key)));
            }
        }
        return builder.build();
    }

    /**
     * Not used: this request is always a POST.
     */
    @Override
    public RequestBody buildGetBody() {
        return null;
    }

    @Override
    public Request buildRequest(Request.Builder builder, RequestBody body) {
        return builder.post(body).build();
    }
}
