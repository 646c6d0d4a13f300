/*
 * Holds one customer summary with the same scalar fields and numberModelList as CusDetailEntity,
 * but without cooperateModelList and requireModelsList. It is pure data with a getter and setter
 * for each public field; the numberModelList getter returns the stored list itself, so edits
 * through it change this object.
 */
package com.ralravik.customer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with a computed serialVersionUID; the NumberModel elements are Serializable, and
 * the list's own runtime class must be too for writing to succeed.
 */
public class MyCusEntity implements Serializable{
    public String id;
    public String zbEmpNo;
    public String userName;
    public String userSex;
    /**
     * userSex and userSexStr are stored separately; setting one does not update the other.
     */
    public String userSexStr;
    public String followContent;
    public String followTime;
    public String followTimeStr;
    public List<NumberModel> numberModelList;

    public String getFollowContent() {
        return followContent;
    }

    public String getFollowTime() {
        return followTime;
    }

    public String getFollowTimeStr() {
        return followTimeStr;
    }

    public String getId() {
        return id;
    }

    public List<NumberModel> getNumberModelList() {
        return numberModelList;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getUserSexStr() {
        return userSexStr;
    }

    public String getZbEmpNo() {
        return zbEmpNo;
    }

    public void setFollowContent(String followContent) {
        this.followContent = followContent;
    }

    public void setFollowTime(String followTime) {
        this.followTime = followTime;
    }

    public void setFollowTimeStr(String followTimeStr) {
        this.followTimeStr = followTimeStr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumberModelList(List<NumberModel> numberModelList) {
        this.numberModelList = numberModelList;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public void setUserSexStr(String userSexStr) {
        this.userSexStr = userSexStr;
    }

    public void setZbEmpNo(String zbEmpNo) {
        this.zbEmpNo = zbEmpNo;
    }

}
