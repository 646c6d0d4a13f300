/*
 * Handles incoming broadcasts: it returns at once when the intent is null and otherwise reads the
 * intent's extras.
 */
package com.ralravik.crowd.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 自定义jpush广播接收者
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent data) {
        if ( null == data ){
            return;
        }

        data.getExtras();
    }
}
