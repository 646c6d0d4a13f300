/*
 * Turns a failed request's response and exception into an ApiException that carries a numeric code
 * and a Chinese message for display. handleException checks cases in a fixed order: a non-null
 * response wins first, then server, parse, SSL, timeout and connection failures, and everything
 * else becomes code 1000. getInstance stores the Context in a static field, and the
 * connection-failure branch reads the Context last passed there to check whether a network is
 * available.
 */
package com.ralravik.common.okhttp.exception;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONPathException;
import com.ralravik.common.utils.NetworkUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Response;

public class ExceptionHandle {


    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    private static ExceptionHandle exceptionHandle;
    private static Context mContext;

    /**
     * Each call replaces the shared Context even when the instance already exists; the instance
     * itself holds no state.
     */
    public static ExceptionHandle getInstance(Context context) {
        mContext = context;
        if (exceptionHandle == null) {
            exceptionHandle = new ExceptionHandle();
        }
        return exceptionHandle;
    }

    public static ApiException handleException(Response response, Exception ex) {

        // 有响应时一律视为服务器异常
        if (response != null) {
            ApiException apiException = new ApiException(ex, 1003);
            apiException.setDisplayMessage("服务器不稳定，请稍后重试");
            return apiException;
        } else if (ex instanceof ServerException) {
            ServerException resultException = (ServerException) ex;
            // The server's own code and message pass through unchanged.
            ApiException apiException = new ApiException(resultException, resultException.code);
            apiException.setDisplayMessage(resultException.message);
            return apiException;
        } else if (ex instanceof JSONPathException || ex instanceof JSONException
                || ex instanceof ParseException) {
            ApiException apiException = new ApiException(ex, 1001);
            apiException.setDisplayMessage("解析错误");
            return apiException;
        } else if (ex instanceof SSLHandshakeException) {
            ApiException apiException = new ApiException(ex, 1004);
            apiException.setDisplayMessage("证书验证失败");
            return apiException;
        } else if (ex instanceof SocketTimeoutException) {
            ApiException apiException = new ApiException(ex, 1005);
            apiException.setDisplayMessage("连接超时");
            return apiException;
        } else if (ex instanceof ConnectException) {
            // The code is 1002 either way; only the message changes, depending on whether the
            // device reports an available network.
            ApiException apiException = new ApiException(ex, 1002);
            if (!NetworkUtil.isNetAvailable(mContext)) {
                apiException.setDisplayMessage("亲，您当前网络不佳哦");
            }else {
                apiException.setDisplayMessage("连接失败");
            }
            return apiException;
        } else {
            // Any other exception, including a null ex, falls through to here with code 1000.
            ApiException apiException = new ApiException(ex, 1000);
            apiException.setDisplayMessage("当前网络差，请切换网络环境");
            return apiException;
        }
    }

    /**
     * 服务器异常
     */
    public class ServerException extends RuntimeException {
        /**
         * These public fields are set directly. message is separate from Throwable's detail
         * message, and it is this field that handleException displays. Because the class is an
         * inner class, creating one needs an ExceptionHandle instance.
         */
        public int code;
        public String message;
    }
}
