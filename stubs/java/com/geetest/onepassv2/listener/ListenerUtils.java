// Stand-in for the GeeTest OnePass SDK's ListenerUtils (not served): reports a failed request; here it goes to the SDK log.
package com.geetest.onepassv2.listener;

import com.geetest.onelogin.utils.LogUtils;
import com.geetest.onepassv2.bean.OnePassBean;

public class ListenerUtils {

    public static void onError(String code, String message, OnePassBean bean) {
        LogUtils.warning("OnePass error " + code + ": " + message + " " + bean);
    }
}
