/*
 * Holds one shared OkHttpClient and runs an HttpCall's OkHttp call asynchronously, turning its
 * outcome into at most one onFailure or onResponse of the Callback2, posted through a main-looper
 * Handler. Parsing happens on OkHttp's callback thread through callback.parseResponse, and only
 * the parsed object crosses to the main thread. cancelTag cancels calls by matching their request
 * tags.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The shared OkHttpClient (cookies kept in memory) and the sending of HttpCalls; results reach the
 * callback on the main thread.
 */
public class HttpManager2 {

    public static HttpManager2 instance;

    public OkHttpClient okHttpClient;
    public final Handler delivery;

    /**
     * The client is built once here, so every call shares its connection pool and the in-memory
     * cookie jar.
     */
    public HttpManager2() {
        okHttpClient = new OkHttpClient.Builder().cookieJar(new MemoryCookieJar()).build();
        delivery = new Handler(Looper.getMainLooper());
    }

    public static synchronized HttpManager2 getInstance() {
        if (instance == null) {
            instance = new HttpManager2();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void execute(HttpCall httpCall, final Callback2 callback) {
        httpCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailure(call, null, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled after its response has arrived is still reported as a
                    // failure, with an IOException whose message is Canceled.
                    if (call.isCanceled()) {
                        sendFailure(call, response, new IOException("Canceled"), callback);
                        return;
                    }
                    // Any non-2xx status is a failure; a 404, for example, gives the message
                    // request failed, response code is: 404.
                    if (!response.isSuccessful()) {
                        sendFailure(call, response, new IOException("request failed, response code is: " + response.code()), callback);
                        return;
                    }
                    if (callback != null) {
                        // parseResponse runs here, off the main thread; if it throws, the catch
                        // below reports that exception as a failure.
                        sendSuccess(callback.parseResponse(response), callback);
                    }
                } catch (Exception e) {
                    sendFailure(call, response, e, callback);
                } finally {
                    // The body is closed on every path once parsing is done, so parseResponse must
                    // read all it needs before it returns.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    public void sendFailure(final Call call, final Response response, final Exception e, final Callback2 callback) {
        // Without a callback the outcome is dropped.
        if (callback == null) {
            return;
        }
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(call, response, e);
            }
        });
    }

    public void sendSuccess(final Object result, final Callback2 callback) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
            }
        });
    }

    /**
     * Cancels the queued and running calls sent with this tag.
     */
    public void cancelTag(Object tag) {
        // The dispatcher keeps queued and running calls in two lists, so both are searched; a call
        // matches when the tag equals its request's tag.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
