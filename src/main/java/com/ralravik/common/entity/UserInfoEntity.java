/*
 * Carries the signed-in user's profile as public fields with matching getters that return each
 * value exactly as it was set, with no checks or defaults of their own.
 */
package com.ralravik.common.entity;

/**
 * 登录用户的个人基本信息 (data of account/queryLoginUser, userInfo of the login reply).
 */
public class UserInfoEntity {

    public String id;
    public String realName;
    public String mobile;
    /**
     * Gender is kept as a number, so it reads 0 when the reply leaves it out, while the text
     * fields stay null.
     */
    public int gender;
    public String birthDay;
    public String headPic;
    public String empNo;
    public String recommId;
    public String accontStatus; //账号状态
    public String fullStatus;

    public String getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getEmpNo() {
        return empNo;
    }

    public String getRecommId() {
        return recommId;
    }

    public String getAccontStatus() {
        return accontStatus;
    }

    public String getFullStatus() {
        return fullStatus;
    }
}
