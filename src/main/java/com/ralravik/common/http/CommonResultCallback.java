/*
 * Turns an HTTP response body into a Result subtype with fastjson, then shows the server's tips or
 * error text before handing the object to a subclass. The OkHttp wrapper calls
 * parseNetworkResponse first and passes its value to onResponse, which always ends in the abstract
 * onResult. Errors pass through the three-argument onError to the abstract two-argument one.
 */
package com.ralravik.common.http;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.entity.Result;
import com.ralravik.common.okhttp.callback.Callback;
import com.ralravik.common.utils.CommonUtil;

import okhttp3.Call;
import okhttp3.Response;

public abstract class CommonResultCallback<T extends Result> extends Callback<T> {
    /**
     * Target class for fastjson; the JSON body is mapped onto this subtype's fields.
     */
    private Class<T> mClass;
    private boolean mIsShowInfo=false;

    public CommonResultCallback(Class<T> cls) {
        mClass = cls;
    }
    public CommonResultCallback(Class<T> cls,boolean isShowInfo) {
        mClass = cls;
        mIsShowInfo=isShowInfo;
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // The body can be read only once, so it is kept as a string. Status 480 adds a toast, but
        // the body is still parsed and returned.
        String result = response.body().string();
        if (response.code() == 480) {
            CommonUtil.toast(BaseApplication.getInstance(), "服务器开小差了", Toast.LENGTH_SHORT);
        }
        T t = JSON.parseObject(result, mClass);
        return t;
    }

    @Override
    public void onResponse(T response) {
        try {
            if (response != null && response.success){
                if(!TextUtils.isEmpty(response.tips)){
                    CommonUtil.toast(BaseApplication.getInstance(), response.tips, 2);
                }
            } else {
                // Error text reaches the user only when the callback was built with isShowInfo
                // true; errorMsgDev is only written to the debug log.
                if (response != null && !TextUtils.isEmpty(response.errorMsg)&&mIsShowInfo) {
                    CommonUtil.toast(BaseApplication.getInstance(), response.errorMsg, Toast.LENGTH_SHORT);
                }
                if (response != null && !TextUtils.isEmpty(response.errorMsgDev)) {
                    Log.d("errorMsgDev", response.errorMsgDev);
                }
            }
            // Runs for success, failure and a null response alike, so onResult must cope with
            // null. Anything it throws is caught below and logged only when BUILD_TYPE equals
            // offline, ignoring case.
            onResult(response);
        } catch (Exception e) {
            if (com.ralravik.common.http.Api.BUILD_TYPE != null && com.ralravik.common.http.Api.BUILD_TYPE.equalsIgnoreCase("offline")) {
                Log.e("LYJ ERROR", !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "接口访问异常");
            }
        }
    }

    public abstract void onResult(T response);

    @Override
    public void onError(Call call, Response response, Exception e) {
        e.printStackTrace();
        onError(call, e);
    }

    public abstract void onError(Call call, Exception e);

}
