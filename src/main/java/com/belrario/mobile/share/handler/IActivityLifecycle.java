package com.belrario.mobile.share.handler;

import android.app.Activity;
import android.content.Intent;

/**
 * What the share helper screen passes on to the running handler.
 */
public interface IActivityLifecycle {

    void onActivityCreated(Activity activity, OnResultListener onResultListener);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener onResultListener);

    void onActivityNewIntent(Activity activity, Intent intent);
}
