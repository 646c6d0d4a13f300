// Stand-in for the GeeTest OneLogin SDK's ThreadUtils (not served): the thread factory of the SDK's worker pool.
package com.geetest.onelogin.utils;

import java.util.concurrent.ThreadFactory;

public class ThreadUtils {

    public static ThreadFactory newThreadFactory() {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "OneLogin-thread");
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
