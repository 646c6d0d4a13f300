// Stand-in for the Baidu location SDK's BDAbstractLocationListener (not served, native in the real SDK): receives the result of a LocationClient request.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
