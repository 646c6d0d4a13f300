package com.belrario.mobile.share.handler;

/**
 * 结果回调
 *
 */

public interface OnResultListener {
    /**
     * The shown handlers always pass an empty string here. Any payload goes to the global share
     * listener.
     */
    void onComplete(String result);//成功
    void onError(String errorMsg);//失败
    void onCancel(String msg);//取消
}
