/*
 * Event payload for a notification tip; its only field is a worker number.
 */
package com.ralravik.common.event;

/**
 * description： notification消息
 */
public class NotificationTipEvent {
    public String workerNo;
}
