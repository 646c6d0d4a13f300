/*
 * Keeps one Volley request queue for the whole process, built on first use from the application
 * context; later calls ignore their context argument. Record uploads and token requests both queue
 * their requests here.
 */
package com.belrario.mobile.datastatistics;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 统计SDK共用的 Volley 请求队列
 */
public class GlobalRequest {
    private static GlobalRequest instance;
    private final RequestQueue requestQueue;

    private GlobalRequest(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized GlobalRequest getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalRequest(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
