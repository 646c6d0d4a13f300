/*
 * Parses each response into an HttpRes and treats error code 99999 as a lost session. A null parse
 * gives a failed HttpRes with an empty message. On 99999 the stored worker id is compared with the
 * request headers. If the id is set but absent from the headers, a fresh failed result is
 * returned; otherwise an empty message is replaced with the re-login text. onError ignores
 * cancellation and sends one fixed network message to _onError.
 */
package com.ralravik.common.okhttp.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.prefs.UserPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public abstract class JJSOAFastJsonCallback extends Callback<HttpRes> {

    private Context context;
    private String url;

    private static final String LOGIN_OUT = "99999";
    private static final String LOGIN_OUT_ADMIN = "LOGIN_OUT_ADMIN";
    private static final String LOGIN_By_OTHERS = "20002";

    private Map<String, String> map;

    public JJSOAFastJsonCallback(Context mContext, String url, Map<String, String> map) {
        this.context = mContext;
        this.url = url;
    }

    public JJSOAFastJsonCallback() {

    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        e.printStackTrace();

        // Cancellation is recognised only by the exception message being exactly Canceled, and in
        // that case _onError is not called.
        if ("Canceled".equals(e.getMessage())) {
            Log.i("Callback", "Canceled");
            return;
        } else {
            _onError(new Throwable("请求失败，请检查您的网络，或稍后再试！"));
        }
    }

    @Override
    public HttpRes parseNetworkResponse(Response response) throws Exception {
        HttpRes vifyCodeRes = JSON.parseObject(response.body().string(), HttpRes.class);

        if (vifyCodeRes == null) {
            vifyCodeRes = new HttpRes();
            vifyCodeRes.setSuccess(false);
            vifyCodeRes.setErrorMsg("");
        }

        Log.e("===>", url + "--->" + vifyCodeRes.getErrorMsg());

        if (LOGIN_OUT.equals(vifyCodeRes.getErrorCode())) {
            String head = response.request().headers().toString();
            // Needs the context set by the three-argument constructor; the no-argument constructor
            // leaves it null.
            String workerId = UserPreferenceUtils.getInstance(context).getWorkerId();
            // When a non-empty worker id does not appear in the header text, the 99999 result is
            // not passed on, and the caller gets a failed result with an empty message.
            if(!TextUtils.isEmpty(workerId) && !head.contains(workerId)){
                vifyCodeRes = new HttpRes();
                vifyCodeRes.setSuccess(false);
                vifyCodeRes.setErrorMsg("");
                return vifyCodeRes;
            }
            try {
                if (TextUtils.isEmpty(vifyCodeRes.getErrorMsg())) {
                    vifyCodeRes.setErrorMsg("登录验证已失效，请重新登录");
                }
                String response_url = response.request().url().toString();
                Map<String, String> map = new HashMap<>();
                map.put("url", response_url);
                map.put("head", head);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return vifyCodeRes;
    }

    public abstract void _onError(Throwable e);
}
