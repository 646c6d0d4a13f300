// Stand-in for the Baidu location SDK's LocationClientOption (not served): the request options LocationClient uses.
package com.baidu.location;

public class LocationClientOption {
    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
