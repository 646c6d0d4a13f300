/*
 * Maps an OkHttp response or an exception to an ApiError that carries a numeric code and a
 * user-facing message. init must run before wrapError handles a ConnectException. In that case
 * wrapError reads the static appContext that init sets, in order to check whether a network is
 * available.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONPathException;
import com.ralravik.common.utils.NetworkUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Response;

public class NetworkErrorHandler {

    public static NetworkErrorHandler instance;
    public static Context appContext;

    public static NetworkErrorHandler init(Context context) {
        // The context is replaced on every call, while the singleton instance is created only on
        // the first call.
        appContext = context;
        if (instance == null) {
            instance = new NetworkErrorHandler();
        }
        return instance;
    }

    public static ApiError wrapError(Response response, Exception e) {
        ApiError handledError = null;
        // Any non-null response yields code 1003 with the same message whatever its HTTP status,
        // because the switch has only a default branch.
        if (response != null) {
            handledError = new ApiError(e,1003);
            int code = response.code();
            switch (code) {
                default:
                    handledError.setMessage("服务器不稳定，请稍后重试");
                    break;
            }
        } else {
            // Without a response, the exception type picks the code; for example, a
            // SocketTimeoutException gives 1005 with the timeout message. A null exception matches
            // no instanceof test and lands in the generic 1000 branch.
            if (e instanceof ApiException) {
                ApiException ex = (ApiException) e;
                handledError = new ApiError(ex,ex.code);
                handledError.setMessage(ex.message);
            }else if(e instanceof JSONPathException||e instanceof JSONException||e instanceof ParseException){
                handledError=new ApiError(e,1001);
                handledError.setMessage("解析错误");
            }else if(e instanceof javax.net.ssl.SSLHandshakeException){
                handledError = new ApiError(e,1004);
                handledError.setMessage("证书验证失败");
            }
            else if(e instanceof SocketTimeoutException){
                handledError = new ApiError(e,1005);
                handledError.setMessage("连接超时");
            }
            else if(e instanceof ConnectException){
                handledError=new ApiError(e,1002);
                if (!NetworkUtil.isNetworkAvailable(appContext)) {
                    handledError.setMessage("亲，您当前网络不佳哦");
                } else {
                    handledError.setMessage("连接失败");
                }
            }
            else {
                handledError = new ApiError(e,1000);
                handledError.setMessage("当前网络差，请切换网络环境");
            }
        }
        return handledError;
    }

    /**
     * This is an inner, non-static class, so creating one needs an enclosing NetworkErrorHandler.
     * wrapError copies its code and message into the ApiError.
     */
    public class ApiException extends RuntimeException {
        public int code;
        public String message;
    }
}
