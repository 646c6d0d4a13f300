/*
 * Holds the settings the statistics SDK starts with; a Builder fills one instance field by field,
 * build hands back that same object, and DSManager.init then keeps it.
 */
package com.belrario.mobile.datastatistics;

import android.content.Context;

import com.belrario.mobile.datastatistics.entity.AppID;

/**
 * 统计SDK初始化配置，由 Builder 构建后交给 DSAgent.initConfig
 */
public class AppConfig {
    public Context context;
    /**
     * 应用ID
     */
    public AppID mAppID;
    /**
     * 服务环境，决定 Common.getBaseApi() 的地址
     */
    public int serverType;
    /**
     * 设备标识
     */
    public String dtoken = "";
    /**
     * 匿名设备标识，取不到时为空串
     */
    public String oaid = "";

    public static class Builder {
        private final AppConfig config = new AppConfig();

        public Builder(Context context) {
            // Only the application context is kept, so an Activity passed in here is not held by
            // the SDK after it finishes.
            config.context = context.getApplicationContext();
        }

        public Builder appId(AppID appID) {
            config.mAppID = appID;
            return this;
        }

        public Builder serverType(int serverType) {
            config.serverType = serverType;
            return this;
        }

        public Builder dtoken(String dtoken) {
            // A null token is stored as an empty string, so upload always sends a string for
            // dtoken.
            config.dtoken = dtoken == null ? "" : dtoken;
            return this;
        }

        public AppConfig build() {
            return config;
        }
    }
}
