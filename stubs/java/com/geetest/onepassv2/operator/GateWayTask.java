// Stand-in for the GeeTest OnePass SDK's GateWayTask (not served): the carrier gateway request. No carrier network is
// reachable here, so start() reports the failure through ListenerUtils.
package com.geetest.onepassv2.operator;

import android.content.Context;

import com.geetest.onepassv2.bean.OnePassBean;
import com.geetest.onepassv2.listener.ListenerUtils;

public class GateWayTask {
    public OnePassBean bean;

    public GateWayTask(OnePassBean bean, Context context) {
        this.bean = bean;
    }

    public void start() {
        ListenerUtils.onError("-20203", "Carrier gateway unreachable", bean);
    }
}
