// Stand-in for the GeeTest OnePass SDK's PreGateWayListener (not served): told when a pre-gateway request succeeds.
package com.geetest.onepassv2.listener;

import com.geetest.onepassv2.bean.OnePassBean;

public interface PreGateWayListener {
    void onPreGateWaySuccess(OnePassBean bean);
}
