package com.ralravik.common.okhttp.exception;

/**
 * A failed request with its error code and the message to show the user.
 */
public class ApiException extends Exception {

    public int code;
    private String displayMessage;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
