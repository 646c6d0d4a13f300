/*
 * Shares content to Weibo by first trying to activate the Weibo app through reflection, then
 * sending the share request on a background AsyncTask and reporting the result on the main thread.
 * Result2 carries either the response string or the NetworkException, so a single value can pass
 * from doInBackground to onPostExecute.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.sina.weibo.sdk.net.HttpManager;

import java.lang.reflect.Method;

public class WeiboShareHelper {
    public Context context;

    public WeiboShareHelper(Context context) {
        this.context = context;
    }

    /**
     * Looks up the activator class by name at run time and calls getInstance(context, appKey) and
     * then activateApp on the result. Any failure, including the class being absent, is swallowed,
     * so the share still proceeds.
     */
    public final void activateWeiboApp(Context context, String appKey) {
        try {
            Class<?> clz = Class.forName("com.sina.weibo.sdk.cmd.WbAppActivator");
            Method method = clz.getMethod("getInstance", Context.class, String.class);
            Object obj = method.invoke(null, context, appKey);
            method = obj.getClass().getMethod("activateApp");
            method.invoke(obj);
        } catch (Exception e) {
        }
    }

    /**
     * The accessToken is stored in the task's text field and passed to HttpManager as its second
     * argument; this must be called on the main thread, as AsyncTask.execute requires.
     */
    public void shareToWeibo(String url, ShareParams params, String accessToken,
                             ShareCallback callback) {
        activateWeiboApp(context, params.getAppKey());
        // Each share uses a new task, because an AsyncTask instance can run only once.
        ShareTask shareTask = new ShareTask(context, url, params, accessToken, callback);
        shareTask.execute((Void) null);
    }

    public static class ShareTask extends AsyncTask<Void, Void, Result2<String>> {
        public final Context context;
        public final String url;
        public final ShareParams params;
        public final String text;
        public final ShareCallback callback;

        public ShareTask(Context context, String url, ShareParams params, String text,
                          ShareCallback callback) {
            this.context = context;
            this.url = url;
            this.params = params;
            this.text = text;
            this.callback = callback;
        }

        @Override
        public Result2<String> doInBackground(Void... params) {
            Result2<String> result = null;
            try {
                // Runs off the main thread; only NetworkException becomes an error result, and any
                // other exception propagates out of the task.
                String response = HttpManager.e(context, url, text,
                        this.params);
                result = new Result2<String>(response);
            } catch (NetworkException e) {
                result = new Result2<String>(e);
            }
            return result;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(Result2<String> result) {
            // Runs on the main thread and callback must be non-null; a null error counts as
            // success even when the data is null.
            NetworkException error = result.getError();
            if (error != null) {
                callback.onFail(error.getMessage());
            } else {
                callback.onSuccess(result.getData());
            }
        }
    }

    /**
     * Holds either error or data, depending on which constructor built it, and the other stays
     * null.
     */
    public static class Result2<T> {
        public NetworkException error;
        public T data;

        public Result2(NetworkException error) {
            this.error = error;
        }

        public Result2(T data) {
            this.data = data;
        }

        public NetworkException getError() {
            return error;
        }

        public T getData() {
            return data;
        }
    }
}
