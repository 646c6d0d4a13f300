// Stand-in for the GeeTest OneLogin SDK's OperatorUtils (not served): the carrier of the SIM card. No SIM/carrier network is
// reachable here, so getSimOperator() gives "" and one-click login stops with the SDK's "no operator" error.
package com.geetest.onelogin.utils;

import android.content.Context;

public class OperatorUtils {
    public static OperatorUtils instance;

    public static synchronized OperatorUtils getInstance(Context context) {
        if (instance == null) {
            instance = new OperatorUtils();
        }
        return instance;
    }

    public String getSimOperator() {
        return "";
    }

    /**
     * China Mobile, China Unicom and China Telecom are the carriers one-click login serves.
     */
    public static boolean isSupportedOperator(String operator) {
        return "CM".equals(operator) || "CU".equals(operator) || "CT".equals(operator);
    }
}
