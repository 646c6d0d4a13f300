// Stand-in for the GeeTest OnePass SDK's OnePassHelper (not served): holds the SDK's shared operator config.
package com.geetest.onepassv2.core;

import com.geetest.onelogin.config.OperatorConfig;

public class OnePassHelper {
    public static OnePassHelper instance;
    public final OperatorConfig config = new OperatorConfig();

    public static synchronized OnePassHelper getInstance() {
        if (instance == null) {
            instance = new OnePassHelper();
        }
        return instance;
    }

    public OperatorConfig getConfig() {
        return config;
    }
}
