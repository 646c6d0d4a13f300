/*
 * Route path strings, each with exactly two segments: a group such as login1, user, app, training
 * or house1, then a screen name. Entries belong to a group by that first segment, not by where
 * they sit in the class.
 */
package com.ralravik.common.constant;

/**
 * for : 路由 常量池
 */
public class PathConstant {
    public static final String LOGIN = "/login1/loginActivity";
    public static final String LOGINVER = "/login1/vercodeLogin";
    public static final String BINDING = "/login1/bindingPhone";
    public static final String REBINDING = "/login1/bindingInfo";
    public static final String USERCJ = "/user/usercj";
    public static final String USERFEEDBACK = "/user/userfeedback";
    public static final String USERJS = "/user/userjs";
    public static final String USERSETTING = "/user/usersetting";
    public static final String MAIN = "/app/main";
    /**
     * Belongs to the house1 group even though it is declared among the login, user and app routes.
     */
    public static final String AGNET_DETAIL = "/house1/agentDetail";
    public static final String TRAININGMAIN = "/training/trainingMain";
    public static final String USERDETAILINFO = "/user/userDetailInfo";
    public static final String Authentic = "/app/authentic";
    public static final String AuthenticWay = "/app/authenticway";
    public static final String AuthenticResult = "/app/authenticresult";

    //house模块
    public static final String HOUSE_ESF_DETAIL = "/house1/esfDetail";
    public static final String HOUSE_ZF_DETAIL = "/house1/zfDetail";
    public static final String HOUSE_XX_DETAIL = "/house1/xxDetail";
    public static final String HOUSE_ZF_LIST = "/house1/zfList";
    public static final String HOUSE_ESF_LIST = "/house1/esfList";
}
