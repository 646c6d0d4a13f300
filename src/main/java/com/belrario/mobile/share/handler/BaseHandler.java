/*
 * Base for the share and login handlers. The constructor keeps the application context and the
 * share data. The lifecycle callbacks store the current activity and result listener, which
 * subclasses use to start screens and report results. The init, share, login, logout, release and
 * new-intent hooks do nothing here and are meant to be overridden.
 */
package com.belrario.mobile.share.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belrario.mobile.share.model.ShareInfo;

/**
 * * 基类
 */

public class BaseHandler implements IBaseHandler {
    protected Context mContext;
    protected Activity mActivity;
    protected ShareInfo mShareInfo;
    protected OnResultListener mOnResultListener;

    public BaseHandler(Context context, ShareInfo shareInfo) {
        // The application context is kept instead of the caller's context, so holding it does not
        // keep an activity alive; anything that needs an activity uses mActivity.
        this.mContext = context.getApplicationContext();
        this.mShareInfo = shareInfo;
    }

    @Override
    public void onActivityCreated(Activity activity, OnResultListener onResultListener) {
        this.mActivity = activity;
        this.mOnResultListener = onResultListener;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener onResultListener) {
        this.mActivity = activity;
        this.mOnResultListener = onResultListener;
    }

    protected String getSummaryInfo() {
        String summaryStr;
        // When the summary is empty, the title and target URL are joined with no separator, so
        // title "A" and URL "B" give "AB".
        if (TextUtils.isEmpty(mShareInfo.getSummary())) {
            summaryStr = mShareInfo.getTitle() + mShareInfo.getTargetUrl();
        } else {
            summaryStr = mShareInfo.getSummary();
        }
        return summaryStr;
    }

    public OnResultListener getOnResultListener() {
        return mOnResultListener;
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void init() {

    }

    @Override
    public void share() {

    }

    @Override
    public void login() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void release() {

    }
}
