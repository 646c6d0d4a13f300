/*
 * Contract for every share or login handler, beyond activity lifecycle callbacks.
 */
package com.belrario.mobile.share.handler;

/**
 * * 接口类
 */

public interface IBaseHandler extends IActivityLifecycle {

    void init();

    void release();

    void share();

    void login();

    void logout();
}
