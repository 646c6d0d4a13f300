/*
 * Mirrors HttpCallback for list results: the body goes through RequestUtil.RequestListBasic, and
 * the resulting RequestList is tagged, logged and posted on the default EventBus.
 */
package com.ralravik.common.okhttp.callback;

import android.util.Log;

import com.ralravik.common.entity.RequestList;
import com.ralravik.common.utils.RequestUtil;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HttpCallbackList extends Callback {

    private Map<String, String> params;
    private Class<?> clz;
    private String tag;

    public HttpCallbackList(String tag) {
        this.tag = tag;
    }

    public HttpCallbackList(Map<String, String> params, Class<?> clz) {
        this.params = params;
        this.clz = clz;
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        String requestJson = response.body().string();
        return RequestUtil.RequestListBasic(requestJson);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        // Any transport or parse error is reported as a RequestList with success false and code
        // 500, so subscribers receive an event either way.
        RequestList request = new RequestList(false, "500", "服务器异常~~", "");
        request.setTag(tag);
        Log.i("TAG", "tag=" + tag + "; " + request.toString());
        EventBus.getDefault().post(request);
    }

    @Override
    public void onResponse(Object response) {
        // Assumes RequestListBasic returned a RequestList; the map constructor leaves tag null.
        RequestList request = (RequestList) response;
        request.setTag(tag);
        Log.i("TAG", "tag=" + tag + "; " + request.toString());
        EventBus.getDefault().post(request);
    }
}
