// Stand-in for the JPush push SDK's JPushInterface (not served, native in the real SDK): no push channel is opened; the alias
// the app sets is kept, as JPush's server binds it to the device; other calls are accepted and do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /**
     * The alias pushes reach this device by; "" is none.
     */
    public static volatile String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }
}
