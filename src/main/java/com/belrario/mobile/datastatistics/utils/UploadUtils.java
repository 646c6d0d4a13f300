/*
 * Uploads a file to Qiniu in two steps: a POST to the statistics service's getQiniuToken endpoint,
 * then UploadManager.put with the token from the reply. The listener hears the outcome through one
 * of four callbacks: serverError when the token request fails, noToken when the reply can't be
 * parsed or has no token, error when Qiniu's reply has no key, and complete with that key
 * otherwise.
 */
package com.belrario.mobile.datastatistics.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belrario.mobile.datastatistics.GlobalRequest;
import com.belrario.mobile.datastatistics.entity.QiNiuTokenBean;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;

/**
 * 圈选截图上传：先向统计服务取七牛 token，再传到七牛
 */
public class UploadUtils {

    /**
     * 上传成功时 complete 收到七牛返回的 key；key 传 null 时由七牛定名
     */
    public static void getUploadUrl(Context context, final File file, final String key, final UploadListener listener) {
        String url = Common.getBaseApi() + "analysis/upload/getQiniuToken";
        // The token request carries no parameters of its own.
        GlobalRequest.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                QiNiuTokenBean bean = null;
                try {
                    // A parse failure leaves bean null, which ends in noToken below.
                    bean = JSON.parseObject(response, QiNiuTokenBean.class);
                } catch (Exception e) {
                    DataLog.logExc(e);
                }
                if (bean == null || bean.data == null || TextUtils.isEmpty(bean.data.token)) {
                    listener.noToken();
                    return;
                }
                new UploadManager(Common.qiniuConfig).put(file, key, bean.data.token, new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo info, JSONObject res) {
                        // Success is judged only by a non-empty key in Qiniu's reply, which is
                        // passed on as path, including the name Qiniu chose when key was null.
                        String path = res == null ? null : res.optString("key", null);
                        if (TextUtils.isEmpty(path)) {
                            listener.error();
                        } else {
                            listener.complete(file, path);
                        }
                    }
                }, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.serverError();
            }
        }));
    }

    /**
     * Callers receive the result through these callbacks; complete also gets back the same File
     * that was passed in.
     */
    public interface UploadListener {
        void complete(File file, String path);

        void error();

        void serverError();

        void noToken();
    }
}
