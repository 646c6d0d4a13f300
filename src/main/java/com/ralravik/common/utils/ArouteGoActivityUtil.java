/*
 * Thin wrappers over ARouter navigation that apply the app's standard enter and exit animation
 * pair to a route path. Variants also carry a Bundle of extras, a Bundle under a named key, or a
 * request code for a result, and one uses a slide-from-bottom animation. getPostcard returns the
 * configured Postcard without navigating, so callers can add more and call navigation themselves.
 */
package com.ralravik.common.utils;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralravik.common.R;

public class ArouteGoActivityUtil {

    public static void goToActivity(String path) {
        ARouter.getInstance().build(path)
                .withTransition(R.anim.enter_exit, R.anim.enter_enter)
                .navigation();
    }

    public static void goToActivityByBottomAnim(String path, Activity activity, Bundle bundle) {
        // The bottom animation is applied only when an activity is given; the null branch
        // navigates with the extras and no custom transition.
        if (activity != null) {
            ARouter.getInstance().build(path)
                    .with(bundle)
                    .withTransition(R.anim.push_bottom_in, R.anim.push_bottom_out)
                    .navigation(activity);
        } else {
            ARouter.getInstance().build(path)
                    .with(bundle)
                    .navigation();
        }
    }

    public static Postcard getPostcard(String path) {
        return ARouter.getInstance().build(path)
                .withTransition(R.anim.enter_exit, R.anim.enter_enter);
    }

    public static void goToActivity(String path, Bundle mBundle) {
        ARouter.getInstance().build(path)
                .with(mBundle)
                .withTransition(R.anim.enter_exit, R.anim.enter_enter)
                .navigation();
    }

    /**
     * 以指定的键携带Bundle跳转
     */
    public static void goToActivity(String path, String key, Bundle bundle) {
        ARouter.getInstance().build(path)
                .withBundle(key, bundle)
                .withTransition(R.anim.enter_exit, R.anim.enter_enter)
                .navigation();
    }

    public static void goToActivityForResult(String path, Bundle mBundle, Activity activity, int requestCode) {
        ARouter.getInstance().build(path)
                .with(mBundle)
                .withTransition(R.anim.enter_exit, R.anim.enter_enter)
                .navigation(activity, requestCode);
    }

}
