/*
 * Shared constants: string keys, paths and flags, plus a nested pair of result codes. Several
 * fields are public static without final, so any code can reassign them while the app runs.
 */
package com.ralravik.common.constant;

/**
 * for : 公共配置类
 */
public class Config {
    public static final String IM_VERSION = "3";

    public static float IMMERSIONBAR = 0.3f;

    public interface WHAT {
        int SUCCESS = 0x0000000;
        int FAILURE = 0x0000001;
    }

    public static final String REFSH_SMS = "refsh_ms";
    public static String LOGIN_OUT_PROMPT = "login_out_prompt";

    public static final String CUSTOMER_COOPERATION = "customer";

    //-------登录传递type
    public static String LOGIN_START_TYPE = "type";

    public static String CONNECTION_CONFLICT = "CONNECTION_CONFLICT";

    public static final String ADDRESS_DATA = "hr//mainremote/aicp";

    public static final String CLOUD_OFFICE_AICP = "/aicp/mainremote";
}
