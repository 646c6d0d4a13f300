package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback of one HttpCall: the reply is parsed on the HTTP thread, then onResponse (by default
 * onSuccess) or onFailure runs on the main thread.
 */
public abstract class Callback2<T> {

    /**
     * Runs on the calling thread with the request about to be sent.
     */
    public void onBefore(Request request) {
    }

    public abstract T parseResponse(Response response) throws IOException;

    /**
     * No reply, a reply that is not 2xx, a cancelled call or a failed parse. response is null when
     * no reply came.
     */
    public abstract void onFailure(Call call, Response response, Exception e);

    public void onResponse(T response) {
        onSuccess(response);
    }

    public void onSuccess(T response) {
    }
}
