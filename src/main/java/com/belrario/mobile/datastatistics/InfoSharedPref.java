/*
 * Keeps the SDK's per-install UUID in private SharedPreferences, creating it the first time it is
 * read.
 */
package com.belrario.mobile.datastatistics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 统计SDK的本地存储
 */
public class InfoSharedPref {
    private static final String NAME = "datastatistics_info";
    private static final String KEY_UUID = "uuid";

    /**
     * 本机唯一标识：第一次取时生成并保存，之后一直不变。SDK未初始化时返回空串。
     */
    public static synchronized String getUUID() {
        // Before DSManager.init sets the context there is nowhere to read from, so callers get ""
        // instead.
        if (DSManager.mContext == null) {
            return "";
        }
        SharedPreferences sp = DSManager.mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, "");
        if (uuid.isEmpty()) {
            // synchronized keeps two threads from each creating and saving a different ID; apply
            // updates the in-memory value at once and writes to disk later.
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
