// Stand-in for the GeeTest OnePass SDK's OnePassListener (not served): the caller's result listener (only passed along here).
package com.geetest.onepassv2.listener;

public interface OnePassListener {
}
