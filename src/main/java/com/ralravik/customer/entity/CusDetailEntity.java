/*
 * Groups one customer detail record: the same fields as MyCusEntity plus cooperateModelList and
 * requireModelsList, which hold MyCooEntity and CusDemandEntity records. The classes share no
 * supertype, so data moves between CusDetailEntity and MyCusEntity only field by field. Every
 * field is public, and each list accessor hands back the stored reference itself, so changes to a
 * returned list show in this object.
 */
package com.ralravik.customer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes the three lists along with this object, so it succeeds only if each
 * list's runtime class and its elements are serializable; the three element types here all
 * implement Serializable.
 */
public class CusDetailEntity implements Serializable{
    public String id;
    public String userName;
    public String userSexStr;
    public String userSex;
    public String zbEmpNo;
    public String followContent;
    /**
     * followTime and followTimeStr are set independently; no code here derives one from the other.
     */
    public String followTimeStr;
    public String followTime;
    public List<MyCooEntity> cooperateModelList;
    public List<NumberModel> numberModelList;
    public List<CusDemandEntity> requireModelsList;

    public List<MyCooEntity> getCooperateModelList() {
        return cooperateModelList;
    }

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

    public List<CusDemandEntity> getRequireModelsList() {
        return requireModelsList;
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

    public void setCooperateModelList(List<MyCooEntity> cooperateModelList) {
        this.cooperateModelList = cooperateModelList;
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

    public void setRequireModelsList(List<CusDemandEntity> requireModelsList) {
        this.requireModelsList = requireModelsList;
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
