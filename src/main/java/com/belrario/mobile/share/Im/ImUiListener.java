/*
 * Callbacks reporting how a share ended: completed with a result, failed with a message, or
 * cancelled.
 */
package com.belrario.mobile.share.Im;

/**
 * 经纪人+ 分享结果回调
 */
public interface ImUiListener {

    void onComplete(Object result);

    void onError(String errorMessage);

    void onCancel();
}
