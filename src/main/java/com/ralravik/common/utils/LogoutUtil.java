/*
 * Logs the user out by emptying the stored token on a background thread, then on the main thread
 * clearing user info, routing to the verification-code login screen and calling closeEx with that
 * screen's activity name. The single shared instance holds the flag and tip message from the
 * latest logout call, and the task reads them only when it finishes. When the flag marks an
 * expired token, a toast comes first, showing the tip message or a default text if the message is
 * empty.
 */
package com.ralravik.common.utils;

import android.content.Context;
import android.os.AsyncTask;

public class LogoutUtil {
    private static LogoutUtil instance;

    //false：彻底退出登录;true:token失效
    private boolean isTokenFailure = false;
    private String tipMsg;

    /**
     * Creates the instance on first call, and every later call returns that same object, so the
     * state that logout sets is shared.
     */
    public static LogoutUtil getInstance() {
        if (instance == null) {
            instance = new LogoutUtil();
        }
        return instance;
    }

    /**
     * @param isTokenFailure false：彻底退出登录;true:token失效
     */
    public void logout(Context context, String tipMsg, boolean isTokenFailure) {
        // These are kept on the shared instance, not passed to the task, so a second logout before
        // the first task finishes changes what the first task shows.
        this.isTokenFailure = isTokenFailure;
        this.tipMsg = tipMsg;
        new LoginOutTask(context).execute();
    }


    private class LoginOutTask extends AsyncTask<String, Void, Boolean> {
        private Context context;

        public LoginOutTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(String... arg) {
            // Runs off the main thread; the result is always true and onPostExecute does not use
            // it.
            cleanData(context);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isLoginout) {
            super.onPostExecute(isLoginout);
            // The two branches differ only in the toast.
            if (isTokenFailure) {
                CommonUtil.toast(context, TextUtil.isEmptyContent(tipMsg) ? "登录验证已失效，请重新登录" : tipMsg, 2);
                UserInfoUtil.loginOut(context);
                ArouteGoActivityUtil.goToActivity("/login1/vercodeLogin");
                ActivityUtils.getInstance(context).closeEx("VerCodeLoginActivity");
            } else {
                UserInfoUtil.loginOut(context);
                ArouteGoActivityUtil.goToActivity("/login1/vercodeLogin");
                ActivityUtils.getInstance(context).closeEx("VerCodeLoginActivity");
            }
        }
    }

    //退出登录时，处理token，用户信息
    private void cleanData(Context context) {
        UserInfoUtil.setToken(context, "");
    }
}
