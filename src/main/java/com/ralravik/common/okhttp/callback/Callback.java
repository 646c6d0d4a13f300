package com.ralravik.common.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of a RequestCall. parseNetworkResponse runs on the HTTP thread; onResponse, onError and
 * inProgress run on the main thread.
 */
public abstract class Callback<T> {

    /**
     * Download progress from 0 to 1.
     */
    public void inProgress(float progress) {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Response response, Exception e);

    public abstract void onResponse(T response);
}
