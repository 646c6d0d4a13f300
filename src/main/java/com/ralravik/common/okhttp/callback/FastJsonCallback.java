/*
 * Turns an OkHttp response into an HttpRes, reports errors as display text, and logs the user out
 * on session error codes. parseNetworkResponse first parses the body as plain JSON. If that gives
 * nothing, it builds a failed HttpRes for an empty body, or otherwise strips quotes, AES-decrypts
 * the body and parses it again. Error codes 9999 or 505 trigger LogoutUtil unless the login
 * activity is already on top. The params map from the constructor is attached to each returned
 * result, and onError maps the exception through ExceptionHandle to the text passed to the
 * subclass's _onError.
 */
package com.ralravik.common.okhttp.callback;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.okhttp.exception.ExceptionHandle;
import com.ralravik.common.utils.LogoutUtil;
import unnamed.AesUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FastJsonCallback extends Callback<HttpRes> {

    private Context mContext;
    private String url;

    private static final String LOGIN_OUT = "9999";
    private static final String LOGIN_LOST = "505";

    private Map<String, String> map;

    public FastJsonCallback(Context mContext, String url, Map<String, String> map) {
        this.mContext = mContext;
        this.url = url;
        this.map = map;
    }


    @Override
    public void onError(Call call, Response response, Exception e) {
        e.printStackTrace();
        Log.e("===>", url + "--->" + e.getMessage());
        // ExceptionHandle is given the context before its static handleException is called.
        ExceptionHandle.getInstance(mContext);
        _onError(ExceptionHandle.handleException(response, e).getDisplayMessage());
    }

    @Override
    public HttpRes parseNetworkResponse(Response response) throws Exception {
        // An OkHttp body can be read only once, so its text is kept in resContent for both parse
        // attempts.
        String resContent = response.body().string();
        HttpRes vifyCodeRes = null;
        try {
            vifyCodeRes = JSON.parseObject(resContent, HttpRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (vifyCodeRes == null) {
            if (TextUtils.isEmpty(resContent)) {
                vifyCodeRes = new HttpRes();
                vifyCodeRes.setSuccess(false);
            } else {
                // Every double quote is removed before decrypting, so a body sent as a quoted JSON
                // string is reduced to its bare cipher text.
                String newContent = resContent.replace("\"", "");
                String resultjson = AesUtil.decryptSafe(newContent, "AES_KEY_PLACEHOLDER");

                try {
                    // A parse exception here yields a failed HttpRes rather than propagating out
                    // of the method.
                    vifyCodeRes = JSON.parseObject(resultjson, HttpRes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    vifyCodeRes = new HttpRes();
                    vifyCodeRes.setSuccess(false);
                }
            }
        }

        if (LOGIN_OUT.equals(vifyCodeRes.getErrorCode()) || LOGIN_LOST.equals(vifyCodeRes.getErrorCode())) {
            try {
                // The login activity is looked up by name at runtime; if the class is absent, the
                // logout step is skipped and the result is still returned.
                Class loginClass = Class.forName("com.ralravik.login.ui.VerCodeLoginActivity");// 登录界面
                if (!isClsRunning(mContext.getPackageName(), loginClass.getName(), mContext)) {//登录页面不在前台时，做登出操作
                    try {
                        LogoutUtil.getInstance().logout(mContext,vifyCodeRes.getErrorInfo(),true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        vifyCodeRes.setParamsMap(map);
        return vifyCodeRes;
    }


    public String inputStream2String(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int len = 0; (len = inputStream.read(buffer)) != -1; ) {
            bos.write(buffer, 0, len);
        }
        return bos.toString("UTF-8");
    }

    public abstract void _onError(String errorMsg);

    /**
     * Compares the package and class of the top activity of the most recent running task; only
     * that one task is read, so an activity lower in the stack counts as not running.
     */
    public static boolean isClsRunning(String pkgName, String clsName, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = am.getRunningTasks(1).get(0);
        if (task != null) {
            return TextUtils.equals(task.topActivity.getPackageName(), pkgName) && TextUtils.equals(task.topActivity.getClassName(), clsName);
        }
        return false;
    }
}
