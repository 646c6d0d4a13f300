/*
 * Keeps one process-wide list of login listeners and tells all of them when a login succeeds.
 * Callers add a listener through registerObserver or through goToLogin/goToHalfLogin before the
 * login flow starts. The login code later calls notification with a login type. Each listener then
 * receives that type plus the class name of the listener most recently added or passed in.
 * Listeners should call unregisterObserver when they are done, because the singleton otherwise
 * holds them for the life of the process.
 */
package com.ralravik.common.utils.manager;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录结果通知类<br>
 * 用法示例<br>
 * 登录成功后调用：notification(LoginResultManager.LOGIN_QUICK);<br>
 * 观察者模式：已注册的监听器都会收到登录成功回调
 */
public class LoginResultManager {
    //登录时来源注册监听器的类名
    public static String currentLoginClass = "";

    /**
     * Login type codes passed to notification and on to the listeners; the LoginType annotation
     * below limits annotated ints to these three values.
     */
    public static final int LOGIN_QUICK = 1;//快速
    public static final int LOGIN_COMMON = 2;//普通
    public static final int REGISTER_LOGIN = 3;//注册+登录

    public interface LoginResultListener {
        /**
         * @param loginType  登录类型见上方常量 ，loginType可拓展
         * @param loginClass 当类名相同时操作
         */
        void onLoginSuccess(int loginType, String loginClass);
    }

    /**
     * Eagerly created singleton; the private constructor keeps any other instance from being made.
     */
    private static final LoginResultManager ourInstance = new LoginResultManager();

    public static LoginResultManager getInstance() {
        return ourInstance;
    }

    private LoginResultManager() {
    }

    /**
     * Listeners are notified in the order they were added; contains, which uses the listener's
     * equals, keeps duplicates out.
     */
    private List<LoginResultListener> mLoginResultListeners = new ArrayList<>();

    /**
     * 注册观察者
     *
     * @param loginResultListener
     */
    public void registerObserver(LoginResultListener loginResultListener) {
        // A null or already registered listener is ignored, so registering again neither
        // duplicates callbacks nor updates currentLoginClass.
        if (loginResultListener == null || mLoginResultListeners.contains(loginResultListener)) {
            return;
        }
        currentLoginClass = loginResultListener.getClass().getName();
        mLoginResultListeners.add(loginResultListener);
    }

    /**
     * 登录发现需要登录的功能时候----未注册--注册
     * @param loginResultListener
     * @param bundle
     */
    public void goToLogin(LoginResultListener loginResultListener,Bundle bundle) {
        if (loginResultListener != null) {
            // Unlike registerObserver, this updates the class name even when the listener is
            // already registered, so the name marks the listener that started this login attempt.
            currentLoginClass = loginResultListener.getClass().getName();
            if (!mLoginResultListeners.contains(loginResultListener)) {
                mLoginResultListeners.add(loginResultListener);
            }
        }
    }
    /**
     * 登录发现需要登录的功能时候----未注册--注册
     * @param loginResultListener
     */
    public void goToLogin(LoginResultListener loginResultListener) {
        if (loginResultListener != null) {
            currentLoginClass = loginResultListener.getClass().getName();
            if (!mLoginResultListeners.contains(loginResultListener)) {
                mLoginResultListeners.add(loginResultListener);
            }
        }
    }

    public void goToHalfLogin(LoginResultListener loginResultListener,Activity activity, String title, String message) {
        if (loginResultListener != null) {
            currentLoginClass = loginResultListener.getClass().getName();
            if (!mLoginResultListeners.contains(loginResultListener)) {
                mLoginResultListeners.add(loginResultListener);
            }
        }
    }


    /**
     * 通知所有观察者登录成功
     */
    public void notification(int loginType) {
        // Every listener gets the same currentLoginClass, so a listener can compare it with its
        // own class name and act only when it started the login.
        for (LoginResultListener loginResultListener : mLoginResultListeners) {
            loginResultListener.onLoginSuccess(loginType, currentLoginClass);
        }
    }

    /**
     * 取消注册
     *
     * @param loginResultListener
     */
    public void unregisterObserver(LoginResultListener loginResultListener) {
        // Removing an absent or null listener does nothing, and currentLoginClass is left
        // unchanged either way.
        if (!mLoginResultListeners.contains(loginResultListener)) {
            return;
        }
        mLoginResultListeners.remove(loginResultListener);
    }


    /**
     * SOURCE retention means the annotation only drives lint checks and is not present at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LOGIN_QUICK, LOGIN_COMMON, REGISTER_LOGIN})
    public @interface LoginType {
    }

}
