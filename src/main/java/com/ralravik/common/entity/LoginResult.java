package com.ralravik.common.entity;

public class LoginResult extends Result {

    /**
     * Hides Result.data of type JSONObject. Code holding a Result reference still sees the
     * JSONObject field.
     */
    public LoginEntity data;

    public static class LoginEntity {

        public int newUser;     //是否新用户
        public long serverTime; //服务器时间 毫秒
        public String token;    //安全令牌，存储在request的userToken头部，用于请求api接口
        public boolean checkSuccess; //字段校验是否成功 true-成功 false-失败
        public UserInfoEntity userInfo; //个人基本信息
    }
}
