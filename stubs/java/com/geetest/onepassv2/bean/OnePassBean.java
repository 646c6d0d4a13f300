// Stand-in for the GeeTest OnePass SDK's OnePassBean (not served): one number-verification request.
package com.geetest.onepassv2.bean;

public class OnePassBean {
    String operator;
    int timeout;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "OnePassBean{operator=" + operator + ", timeout=" + timeout + "}";
    }
}
