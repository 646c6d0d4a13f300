/*
 * Plain data holder that pairs an identifier string with a nested profile object. It has no
 * behavior, and every field is public so it can be assigned directly or filled by reflection.
 */
package com.ralravik.leshare.entity;

public class QQUserInfoEntity {

    public QqUserInfoBean qqUserInfo;
    public String openID;
    /**
     * is_lost and ret are ints, and every other profile field is a String.
     */
    public static class QqUserInfoBean {

        public int is_lost;
        public String nickname;
        public String gender;
        public String province;
        public String city;
        public String is_yellow_vip;
        public String yellow_vip_level;
        public String msg;
        public String level;
        public String figureurl_2;
        public String vip;
        public String figureurl_1;
        public String figureurl;
        public String figureurl_qq_1;
        public String figureurl_qq_2;
        public String is_yellow_year_vip;
        public String year;
        public int ret;
    }
}
