/*
 * Owns the single shared OkHttpClient and a main-thread Handler, and hands out the GET, form,
 * multipart and string builders. A built RequestCall comes back through execute, which enqueues
 * its call, runs the callback's parse on the HTTP thread and posts either the parsed object or the
 * error to the main thread. cancelTag stops calls by the tag their builder set.
 */
package com.ralravik.common.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.ralravik.common.okhttp.builder.GetBuilder;
import com.ralravik.common.okhttp.builder.PostFormBuilder;
import com.ralravik.common.okhttp.builder.PostStringBuilder;
import com.ralravik.common.okhttp.callback.Callback;
import com.ralravik.common.okhttp.cookie.SimpleCookieJar;
import com.ralravik.common.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Entry of the request builders. One shared OkHttpClient (cookies kept in memory); results are
 * delivered on the main thread.
 */
public class OkHttpUtils {

    private static OkHttpUtils mInstance;
    /**
     * Not final because setConnectTimeout swaps in a new client, which only calls created
     * afterwards pick up.
     */
    private OkHttpClient mOkHttpClient;
    private final Handler mDelivery;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder().cookieJar(new SimpleCookieJar()).build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder(false);
    }

    /**
     * Params go as a multipart form.
     */
    public static PostFormBuilder postFile() {
        return new PostFormBuilder(true);
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public void setConnectTimeout(int timeout, TimeUnit units) {
        // newBuilder keeps the cookie jar and the dispatcher, so stored cookies and cancelTag
        // still cover calls made with the new client.
        mOkHttpClient = mOkHttpClient.newBuilder().connectTimeout(timeout, units).build();
    }

    /**
     * Sends the call; a reply that is not 2xx, a cancelled call and a failed parse all reach
     * callback.onError.
     */
    public void execute(RequestCall requestCall, final Callback callback) {
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, null, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled after its reply arrived is still reported through onError,
                    // so a cancellation reaches onError rather than onResponse.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, response, new IOException("Canceled"), callback);
                        return;
                    }
                    // isSuccessful covers codes 200 to 299; a 404 or 500 reply is not parsed, and
                    // onError gets an IOException naming the code.
                    if (!response.isSuccessful()) {
                        sendFailResultCallback(call, response, new IOException("request failed, response code is: " + response.code()), callback);
                        return;
                    }
                    Object o = callback.parseNetworkResponse(response);
                    sendSuccessResultCallback(o, callback);
                } catch (Exception e) {
                    sendFailResultCallback(call, response, e, callback);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * response is null when the call failed before any reply arrived, as on the onFailure path.
     */
    private void sendFailResultCallback(final Call call, final Response response, final Exception e, final Callback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }

    private void sendSuccessResultCallback(final Object object, final Callback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object);
            }
        });
    }

    /**
     * Cancels the queued and running calls made with this tag.
     */
    public void cancelTag(Object tag) {
        // tag must not be null, since equals is called on it, and calls built without a tag never
        // match. Clients derived with newBuilder share this dispatcher, so calls that use per-call
        // timeouts are found too.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
