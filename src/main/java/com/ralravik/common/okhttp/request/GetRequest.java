/*
 * Turns a prepared Request.Builder into a GET request and ignores the requestBody argument.
 */
package com.ralravik.common.okhttp.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

import unnamed.OkHttpRequest;

public class GetRequest extends OkHttpRequest {
    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,boolean isEncryption) {
        super(url, tag, params, headers,isEncryption);
    }

    @Override
    public Request buildRequest(Request.Builder builder, RequestBody requestBody) {
        return builder.get().build();
    }

    @Override
    public RequestBody buildPostBody() {
        // Both body builders return null because a GET carries no body.
        return null;
    }

    @Override
    public RequestBody buildGetBody() {
        return null;
    }
}
