// Stand-in for the GeeTest OnePass SDK's TokenTask (an SDK internal in the package of the project's GateWayManager; not
// served): waits for a running pre-gateway request. None can succeed here, so it reports the failure through ListenerUtils.
package com.geetest.onepassv2.gateway;

import com.geetest.onepassv2.bean.OnePassBean;
import com.geetest.onepassv2.listener.ListenerUtils;
import com.geetest.onepassv2.listener.PreGateWayListener;

public class TokenTask implements Runnable {
    public OnePassBean bean;

    public TokenTask(OnePassBean bean, int timeout, PreGateWayListener listener) {
        this.bean = bean;
    }

    @Override
    public void run() {
        ListenerUtils.onError("-20203", "Carrier gateway unreachable", bean);
    }
}
