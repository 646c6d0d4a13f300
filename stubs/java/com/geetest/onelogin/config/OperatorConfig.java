// Stand-in for the GeeTest OneLogin SDK's OperatorConfig (not served): the configured carrier and whether its id key is known.
package com.geetest.onelogin.config;

public class OperatorConfig {
    String operator;
    boolean hasIdKey;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public boolean isHasIdKey() {
        return hasIdKey;
    }
}
