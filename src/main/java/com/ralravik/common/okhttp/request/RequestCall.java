/*
 * Wraps one built request, together with optional per-call timeouts, and creates its OkHttp call
 * lazily from the shared client.
 */
package com.ralravik.common.okhttp.request;

import com.ralravik.common.okhttp.OkHttpUtils;
import com.ralravik.common.okhttp.callback.Callback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import unnamed.OkHttpRequest;

/**
 * A built request, ready to send. Timeouts set here (in milliseconds) apply to this call only.
 */
public class RequestCall {

    private final OkHttpRequest okHttpRequest;
    private long connTimeOut;
    private long writeTimeOut;
    /**
     * The call is created once by getCall and then reused, so timeouts set after the first getCall
     * have no effect, and a RequestCall can be sent only once because an OkHttp call runs once.
     */
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public Call getCall() {
        if (call == null) {
            OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
            // Zero, the default, keeps the shared client's value; only a positive timeout makes a
            // derived client, so connTimeOut(5000) gives this call alone a 5-second connect
            // timeout.
            if (connTimeOut > 0 || writeTimeOut > 0) {
                OkHttpClient.Builder builder = client.newBuilder();
                if (connTimeOut > 0) {
                    builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
                }
                if (writeTimeOut > 0) {
                    builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
                }
                client = builder.build();
            }
            call = client.newCall(okHttpRequest.generateRequest(null));
        }
        return call;
    }

    public void execute(Callback callback) {
        // Delivery then follows OkHttpUtils.execute, with the results posted to the main thread.
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
