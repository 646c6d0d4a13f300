// Stand-in for the GeeTest OnePass SDK's PreGateWayTask (an SDK internal in the package of the project's GateWayManager;
// not served): the pre-gateway request. No carrier network is reachable here, so it reports the failure through
// ListenerUtils and never calls onPreGateWaySuccess.
package com.geetest.onepassv2.gateway;

import android.content.Context;

import com.geetest.onepassv2.bean.OnePassBean;
import com.geetest.onepassv2.listener.ListenerUtils;
import com.geetest.onepassv2.listener.PreGateWayListener;

public class PreGateWayTask implements Runnable {
    public OnePassBean bean;
    public volatile boolean finished;

    public PreGateWayTask(Context context, OnePassBean bean, PreGateWayListener listener) {
        this.bean = bean;
    }

    @Override
    public void run() {
        ListenerUtils.onError("-20203", "Carrier gateway unreachable", bean);
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
