package com.ralravik.common.entity;

import java.util.Map;

/**
 * Reply envelope of the backend: {success, errorCode, errorInfo, errorMsg, data}. data keeps the
 * payload as JSON text, for the callers to parse into their own types. paramsMap holds the
 * parameters of the request that got this reply.
 */
public class HttpRes {

    public boolean success;
    public String errorCode;
    public String errorInfo;
    public String errorMsg;
    public String data;
    public Map<String, String> paramsMap;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getData() {
        return data;
    }

    public void setParamsMap(Map<String, String> paramsMap) {
        this.paramsMap = paramsMap;
    }
}
