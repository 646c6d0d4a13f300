/*
 * Returns the raw response body text, and also parses it as HttpRes to log its message and check
 * for the 99999 session code. The parsed object is used only inside parseNetworkResponse. On 99999
 * the re-login text is set and logged, but the returned string is the unchanged body. Every error
 * reaches _onError as one fixed network message.
 */
package com.ralravik.common.okhttp.callback;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralravik.common.entity.HttpRes;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    private Context mContext;
    private String url;

    private static final String LOGIN_OUT = "99999";

    public StringCallback() {
    }

    public StringCallback(Context mContext, String url, Map<String, String> map) {
        this.mContext = mContext;
        this.url = url;
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        e.printStackTrace();
        _onError(new Throwable("请求失败，请检查您的网络，或稍后再试！"));
    }

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        String resContent = response.body().string();
        HttpRes vifyCodeRes = null;
        // Unlike the other callbacks there is no catch here, so a body that is not valid JSON
        // makes this method throw.
        vifyCodeRes = JSON.parseObject(resContent, HttpRes.class);

        if (vifyCodeRes == null) {
            vifyCodeRes = new HttpRes();
            vifyCodeRes.setSuccess(false);
            vifyCodeRes.setErrorMsg("");
        }
        // url is null with the no-argument constructor, so the log line then starts with null.
        Log.e("===>", url + "--->" + vifyCodeRes.getErrorMsg());

        if (LOGIN_OUT.equals(vifyCodeRes.getErrorCode())) {
            try {
                Log.e("===>", url + "--->" + "登录验证已失效，请重新登录");
                vifyCodeRes.setErrorMsg("登录验证已失效，请重新登录");
                String response_url = response.request().url().toString();
                String head = response.request().headers().toString();
                Map<String, String> map = new HashMap<>();
                map.put("url", response_url);
                map.put("head", head);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resContent;
    }

    public abstract void _onError(Throwable e);
}
