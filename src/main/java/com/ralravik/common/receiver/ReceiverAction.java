/*
 * Holds two fixed action strings as public constants so other classes can share one spelling of
 * each.
 */
package com.ralravik.common.receiver;

public class ReceiverAction {
    public static final String RESTART_AI_RECEIVER = "com.ralravik.lyj.action.RestartAIReceiver";
    public static final String WEBRELOAD_JS = "com.ralravik.lyj.action.js.WebReLoad";
}
