/*
 * Keeps one shared Toast so that repeated messages replace the visible text instead of queuing new
 * toasts.
 */
package com.belrario.mobile.datastatistics.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * Description: 显示Toast的管理类
 */
public class GlobalToast {

    public static Toast toast = null;

    @SuppressLint("ShowToast")
    public static void show(Context context, CharSequence text, int duration) {
        try {
            // Any exception here, including the NullPointerException on the first call while toast
            // is null, leads to a new toast; a reused toast keeps its earlier duration.
            toast.getView().isShown();
            toast.setText(text);
        } catch (Exception e) {
            toast = Toast.makeText(context, text, duration);
        }
        toast.show();
    }

    public static void show(Context context, CharSequence message) {
        show(context,message,Toast.LENGTH_SHORT);
    }
}
