/*
 * Turns OkHttp responses into HttpRes objects for Callback2 and routes failures to one onError
 * method. parseResponse first tries plain JSON, then falls back to stripping quotes and
 * decrypting, and attaches the request params to the result. Error codes 9999 and 505 trigger a
 * logout unless the login activity is already on top, which isTopActivity checks through
 * ActivityManager. Subclasses supply onError and onSuccess.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.utils.LogoutUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public abstract class HttpResCallback extends Callback2<HttpRes> {
    public Context context;
    public String url;
    /**
     * Stored so parseResponse can attach them to the parsed result via setParamsMap.
     */
    public Map<String, String> params;

    public HttpResCallback(Context context, String url, Map params) {
        this.context = context;
        this.url = url;
        this.params = params;
    }

    @Override
    public void onFailure(Call call, Response response, Exception e) {
        e.printStackTrace();
        String s = url + "--->" + e.getMessage();

        // The handler is initialised with this context before wrapError turns the response and
        // exception into the message passed to onError.
        NetworkErrorHandler.init(context);
        onError(NetworkErrorHandler.wrapError(response, e).getMessage());
    }

    @Override
    public HttpRes parseResponse(Response response) throws IOException {
        HttpRes resultVO = null;
        // The body is read once as a string; an OkHttp body cannot be read again, so both parse
        // attempts use this copy.
        String jsonStr = response.body().string();
        try {
            resultVO = JSON.parseObject(jsonStr, HttpRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null result means the body did not parse as plain JSON; an empty body becomes a failed
        // HttpRes without any decryption.
        if (resultVO == null) {
            if (TextUtils.isEmpty(jsonStr)) {
                resultVO = new HttpRes();
                resultVO.setSuccess(false);
            } else {
                // 去掉双引号后解密
                String json = jsonStr.replace("\"", "");
                // replace removed every double quote, not only an outer pair; the decrypted text
                // is parsed again, and a parse exception yields a failed HttpRes.
                json = AesUtil.decryptSafe(json, "AES_KEY_PLACEHOLDER");
                try {
                    resultVO = JSON.parseObject(json, HttpRes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultVO = new HttpRes();
                    resultVO.setSuccess(false);
                }
            }

        }

        // Codes 9999 and 505 log out with the server's errorInfo, skipped when the login activity
        // is already the top activity.
        if ("9999".equals(resultVO.getErrorCode()) || "505".equals(resultVO.getErrorCode())) {
            try {
                // The login class is looked up by name at runtime; if it is absent,
                // ClassNotFoundException skips the logout entirely.
                if (!isTopActivity(context.getPackageName(), Class.forName("com.ralravik.login.ui.VerCodeLoginActivity").getName(), context)) {
                    try {
                        LogoutUtil.getInstance().logout(context, resultVO.getErrorInfo(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        resultVO.setParamsMap(params);
        return resultVO;
    }

    /**
     * Compares package and class name of the top activity in the first task returned by
     * getRunningTasks(1); a null task info gives false.
     */
    public static boolean isTopActivity(String packageName, String topClassName, Context context) {
        boolean isTop = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo cinfo = runningTaskInfo.get(0);
        if (cinfo != null) {
            ComponentName topActivity = cinfo.topActivity;
            if (TextUtils.equals(topActivity.getPackageName(), packageName) && TextUtils.equals(topActivity.getClassName(), topClassName)) {
                isTop = true;
            }
        }
        return isTop;
    }

    public abstract void onError(String errorMsg);
}
