/*
 * Parses the body with RequestUtil.requestBasic and posts the resulting Request on the default
 * EventBus. The Request is tagged with the tag from the String constructor so subscribers can tell
 * requests apart, and failures post a Request built with code 500 instead.
 */
package com.ralravik.common.okhttp.callback;

import com.ralravik.common.entity.Request;
import com.ralravik.common.utils.RequestUtil;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HttpCallback extends Callback {

    private Map<String, String> params;
    private Class<?> clz;
    private String tag;

    public HttpCallback(String tag) {
        this.tag = tag;
    }

    public HttpCallback(Map<String, String> params, Class<?> clz) {
        this.params = params;
        this.clz = clz;
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        String requestJson = response.body().string();
        return RequestUtil.requestBasic(requestJson);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        Request request = new Request(false, "500", "服务器异常~~", "");
        request.setTag(tag);
        EventBus.getDefault().post(request);
    }

    @Override
    public void onResponse(Object response) {
        // The cast relies on requestBasic returning a Request; with the map constructor, tag stays
        // null.
        Request request = (Request) response;
        request.setTag(tag);
        EventBus.getDefault().post(request);
    }
}
