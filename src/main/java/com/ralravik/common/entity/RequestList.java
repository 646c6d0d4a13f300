package com.ralravik.common.entity;

/**
 * List reply of a request made through HttpCallbackList, posted on the EventBus with the tag of
 * the call that made it. data holds the reply's list as JSON text.
 */
public class RequestList {

    public boolean success;
    public String errorCode;
    public String errorMsg;
    public String data;
    public String tag;

    public RequestList() {
    }

    public RequestList(boolean success, String errorCode, String errorMsg, String data) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.data = data;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "RequestList{success=" + success + ", errorCode='" + errorCode + "', errorMsg='" + errorMsg
                + "', data=" + data + ", tag='" + tag + "'}";
    }
}
