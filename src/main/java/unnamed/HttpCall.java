/*
 * Builds one OkHttp call from an OkHttpRequest and hands it to HttpManager2 to run. enqueue first
 * builds the request and call, then reports the request to callback.onBefore, then submits this
 * object. Timeouts are in milliseconds, and a value of zero or less means 40 seconds. Each call
 * gets its own client derived from the shared one, so only the timeouts differ.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpCall {
    public long readTimeout;
    public long writeTimeout;
    public long connectTimeout;
    public OkHttpRequest builder;
    public Request request;
    public Call call;
    public OkHttpClient client;

    public HttpCall(OkHttpRequest requestCall) {
        builder = requestCall;

    }

    public void enqueue(Callback2 callback) {
        buildCall(callback);
        if (null != callback) {
            // Runs after buildCall, so the callback always sees a built request.
            callback.onBefore(request);
        }
        HttpManager2.getInstance().execute(this, callback);
    }

    public Call buildCall(Callback2 callback2) {
        request = buildRequest(callback2);

        // Unset timeouts fall back to 40 seconds
        if (readTimeout <= 0 && writeTimeout <= 0 && connectTimeout <= 0) {
            client = HttpManager2.getInstance().getOkHttpClient().newBuilder()
                    .readTimeout(40000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(40000L, TimeUnit.MILLISECONDS)
                    .connectTimeout(40000L, TimeUnit.MILLISECONDS)
                    .build();
            call = client.newCall(request);
        } else {
            // Unset values are written back into the fields: read 10000 with the others 0 gives
            // 10000, 40000 and 40000.
            readTimeout = readTimeout <= 0 ? 40000L : readTimeout;
            writeTimeout = writeTimeout <= 0 ? 40000L : writeTimeout;
            connectTimeout = connectTimeout <= 0 ? 40000L : connectTimeout;
            client = HttpManager2.getInstance().getOkHttpClient().newBuilder()
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .build();
            call = client.newCall(request);
        }
        return call;
    }


    public final Request buildRequest(Callback2 callback2) {
        return builder.generateRequest(callback2);
    }

    /**
     * Null until buildCall has run.
     */
    public Call getCall() {
        return call;
    }

    public OkHttpRequest getBuilder() {
        return builder;
    }

    public Request getRequest() {
        return request;
    }
}
