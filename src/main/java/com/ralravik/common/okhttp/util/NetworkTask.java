/*
 * Wraps OkHttpUtils builder chains into one call per request shape: form POST, string POST, GET
 * and file POST, each sent with a callback. Most methods take headers from RequestHeaderUtils.
 * Some take headers from the caller, and two of those fall back to the shared headers when the
 * caller's map is null or empty. The tag set on each request is what cancelTag later uses to
 * cancel it: most methods tag by URL, while the cloud-office methods tag by loginfrom. One lazily
 * created instance is shared through getInstance.
 */
package com.ralravik.common.okhttp.util;

import android.content.Context;

import com.ralravik.common.okhttp.OkHttpUtils;
import com.ralravik.common.okhttp.callback.FastJsonCallback;
import com.ralravik.common.okhttp.callback.JJSOAFastJsonCallback;
import com.ralravik.common.okhttp.callback.StringCallback;
import com.ralravik.common.utils.RequestHeaderUtils;

import java.util.HashMap;
import java.util.Map;

public class NetworkTask {

    private static NetworkTask networkTask;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NetworkTask getInstance() {
        if (networkTask == null)
            networkTask = new NetworkTask();
        return networkTask;
    }

    /**
     * Sends the caller's headers as given, with no fallback to the shared headers.
     */
    public void OkHttpHeadNoteApi(String url, Map<String, String> params, Map<String, String> headers, final FastJsonCallback callback) {
        OkHttpUtils
                .post()
                .url(url)
                .tag(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(callback);
    }

    /**
     * Form POST with the shared default headers, with the result delivered to a FastJsonCallback.
     */
    public void OkHttpNoteApi(String url, Map<String, String> params, final FastJsonCallback callback) {
        OkHttpUtils
                .post()
                .url(url)
                .tag(url)
                .params(params)
                .headers(RequestHeaderUtils.getRequestHeaders())
                .build()
                .execute(callback);
    }

    /**
     * Sends jsonArg as the raw body instead of form params; isEncryption is passed to the builder,
     * which decides what happens to the body.
     */
    public void OkHttpNoteApi(String url, String jsonArg, boolean isEncryption, final FastJsonCallback callback) {
        OkHttpUtils
                .postString()
                .url(url)
                .tag(url)
                .content(jsonArg)
                .headers(RequestHeaderUtils.getRequestHeaders())
                .isEncryption(isEncryption)
                .build()
                .execute(callback);
    }

    /**
     * connTimeOut and writeTimeOut are set on the object returned by build(), not on the builder,
     * just before execute; no read timeout is set here.
     */
    public void OkHttpNoteApiWithTimeOut(String url, Map<String, String> params, long connTimeOut, long writeTimeOut, final FastJsonCallback callback) {
        OkHttpUtils
                .post()
                .url(url)
                .tag(url)
                .params(params)
                .headers(RequestHeaderUtils.getRequestHeaders())
                .build()
                .connTimeOut(connTimeOut)
                .writeTimeOut(writeTimeOut)
                .execute(callback);
    }

    /**
     * Same request as the FastJsonCallback overload; only the callback type differs, and that type
     * selects this overload.
     */
    public void OkHttpNoteApi(String url, Map<String, String> params, final StringCallback callback) {
        OkHttpUtils
                .post()
                .url(url)
                .tag(url)
                .params(params)
                .headers(RequestHeaderUtils.getRequestHeaders())
                .build()
                .execute(callback);
    }

    public void OkHttpNoteApi(String url, Map<String, String> params, Map<String, String> headers, final StringCallback callback) {
        // A null or empty map falls back to the shared headers, so passing an empty map still
        // sends the default headers.
        if (headers != null && headers.size() > 0) {
            OkHttpUtils
                    .post()
                    .url(url).tag(url)
                    .params(params)
                    .headers(headers)
                    .build()
                    .execute(callback);
        } else {
            OkHttpUtils
                    .post()
                    .url(url).tag(url)
                    .params(params)
                    .headers(RequestHeaderUtils.getRequestHeaders())
                    .build()
                    .execute(callback);
        }
    }

    /**
     * Same request as OkHttpHeadNoteApi: the caller's headers are sent as given.
     */
    public void OkHttpOANewApi(String url, Map<String, String> params, Map<String, String> headers, final FastJsonCallback callback) {
        OkHttpUtils
                .post()
                .url(url)
                .tag(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(callback);
    }

    /**
     * demoDisplay is the request URL and also its tag.
     */
    public void getApi(Context context, String demoDisplay, final FastJsonCallback callback) {
        OkHttpUtils
                .get()
                .url(demoDisplay).tag(demoDisplay)
                .headers(RequestHeaderUtils.getRequestHeaders())
                .build()
                .execute(callback);
    }

    /**
     * Same GET as the method above, with the URL given first and the result delivered as a string.
     */
    public void getApi(String url, Context context, final StringCallback callback) {
        OkHttpUtils
                .get()
                .url(url).tag(url)
                .headers(RequestHeaderUtils.getRequestHeaders())
                .build()
                .execute(callback);
    }

    /**
     * GET whose response goes to a JJSOAFastJsonCallback.
     */
    public void getApiFast(String url, Context context, final JJSOAFastJsonCallback callback) {
        OkHttpUtils
                .get()
                .url(url).tag(url)
                .headers(RequestHeaderUtils.getRequestHeaders())
                .build()
                .execute(callback);
    }

    /**
     * Unlike the overload below, this one sets no params and no tag.
     */
    public void postFile(String url, final StringCallback callback) {
        OkHttpUtils
                .postFile()
                .url(url)
                .headers(RequestHeaderUtils.getRequestHeaders())
                .build()
                .execute(callback);

    }

    public void postFile(String url, Map<String, String> params, final StringCallback callback) {
        OkHttpUtils
                .postFile()
                .url(url)
                .params(params)
                .tag(url)
                .headers(RequestHeaderUtils.getRequestHeaders())
                .build()
                .execute(callback);

    }


    /**
     * 云办公API，请求头带云办公会话信息
     */
    public void OkHttpJJSOAApi(String url, String cloudOfficeSession, String loginfrom, String clientVersion, Map<String, String> params, final JJSOAFastJsonCallback callback) {
        // Tagged by loginfrom rather than the URL, so the value to pass to cancelTag is loginfrom,
        // and every request made with that value shares it.
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .tag(loginfrom)
                .headers(RequestHeaderUtils.getCloudOfficeRequestHeaders(cloudOfficeSession, loginfrom, clientVersion))
                .build()
                .execute(callback);
    }

    /**
     * StringCallback version of the method above, with the same cloud-office headers and loginfrom
     * tag.
     */
    public void OkHttpJJSOAApi(String url, String cloudOfficeSession, String loginfrom, String clientVersion, Map<String, String> params, final StringCallback callback) {
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .tag(loginfrom)
                .headers(RequestHeaderUtils.getCloudOfficeRequestHeaders(cloudOfficeSession, loginfrom, clientVersion))
                .build()
                .execute(callback);
    }

    /**
     * 云办公API，请求头带builds
     */
    public void OkHttpJJSOAApi(String api, String session, String appKey, String loginfrom, String builds, Map<String, String> params, final JJSOAFastJsonCallback callback) {
        // The header set is built from session, appKey, loginfrom and builds, in that argument
        // order; the tag is loginfrom, as above.
        OkHttpUtils
                .post()
                .url(api)
                .params(params)
                .tag(loginfrom)
                .headers(RequestHeaderUtils.getCloudOfficeRequestHeaders(session, appKey, loginfrom, builds))
                .build()
                .execute(callback);
    }

    /**
     * 云办公API，请求头带客户端版本和builds
     */
    public void OkHttpJJSOAApi(String api, String session, String appKey, String clientVeison, String loginfrom, String builds, Map<String, String> params, final JJSOAFastJsonCallback callback) {
        // Passes clientVeison before loginfrom to the header builder, which is not the order the
        // six-argument overloads use, so the order must match RequestHeaderUtils' five-argument
        // overload.
        OkHttpUtils
                .post()
                .url(api)
                .params(params)
                .tag(loginfrom)
                .headers(RequestHeaderUtils.getCloudOfficeRequestHeaders(session, appKey, clientVeison, loginfrom, builds))
                .build()
                .execute(callback);
    }

    /**
     * Despite the cloud-office callback type, uses the shared default headers and tags by URL.
     */
    public void OkHttpJJSOAApi2(String url, Map<String, String> params, final JJSOAFastJsonCallback callback) {
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .tag(url)
                .headers(RequestHeaderUtils.getRequestHeaders())
                .build()
                .execute(callback);
    }

    /**
     * Sends content as the raw body, and passes an empty params map explicitly.
     */
    public void OkHttpNoteApiPostString(String url, String content, final FastJsonCallback callback) {
        OkHttpUtils
                .postString()
                .url(url)
                .content(content)
                .tag(url)
                .params(new HashMap<String, String>())
                .headers(RequestHeaderUtils.getRequestHeaders())
                .build()
                .execute(callback);
    }


    public void OkHttpNoteApiPostString(String url, String content, Map<String, String> headParams, final StringCallback callback) {
        // Same fallback rule as the form overload: headParams replace the default headers only
        // when the map is non-empty.
        if (headParams != null && headParams.size() > 0) {
            OkHttpUtils
                    .postString()
                    .url(url).content(content).tag(url)
                    .params(new HashMap<String, String>())
                    .headers(headParams)
                    .build()
                    .execute(callback);
        } else {
            OkHttpUtils
                    .postString()
                    .url(url).content(content).tag(url)
                    .params(new HashMap<String, String>())
                    .headers(RequestHeaderUtils.getRequestHeaders())
                    .build()
                    .execute(callback);
        }
    }

    /**
     * 取消请求
     *
     * @param tag 请求标记
     */
    public void cancelTag(String tag) {
        // Forwards to OkHttpUtils, which cancels requests carrying this tag; for requests tagged
        // by loginfrom, that value must be passed here, not the URL.
        OkHttpUtils.getInstance().cancelTag(tag);
    }
}
