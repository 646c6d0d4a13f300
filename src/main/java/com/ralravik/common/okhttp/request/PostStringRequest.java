package com.ralravik.common.okhttp.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import unnamed.AesUtil;
import unnamed.OkHttpRequest;

/**
 * POST of a JSON string as the body; with isEncryption the string is sent AES-encrypted (Base64),
 * with the key AesUtil.decrypt reads replies with.
 */
public class PostStringRequest extends OkHttpRequest {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    private final String content;
    private final boolean isEncryption;

    public PostStringRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, String content, boolean isEncryption) {
        super(url, tag, params, headers, true);
        this.content = content == null ? "" : content;
        this.isEncryption = isEncryption;
    }

    @Override
    public RequestBody buildPostBody() {
        if (isEncryption) {
            return RequestBody.create(MEDIA_TYPE_TEXT, AesUtil.encryptSafe(content, AES_KEY));
        }
        return RequestBody.create(MEDIA_TYPE_JSON, content);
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
