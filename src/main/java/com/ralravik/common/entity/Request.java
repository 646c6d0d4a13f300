package com.ralravik.common.entity;

/**
 * Reply of a request made through HttpCallback, posted on the EventBus with the tag of the call
 * that made it. data holds the reply's payload as JSON text.
 */
public class Request {

    public boolean success;
    public String errorCode;
    public String errorMsg;
    public String data;
    public String tag;

    public Request() {
    }

    public Request(boolean success, String errorCode, String errorMsg, String data) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.data = data;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
