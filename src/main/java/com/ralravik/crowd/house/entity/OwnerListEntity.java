/*
 * Holds one owner entry as a Serializable record whose fields are public and are also reachable
 * through plain getters and setters. Each accessor only reads or assigns its field, with no
 * checks, so either route gives the same state, and null or empty values pass through unchanged.
 * Serializing an instance also serializes the objects held in credentialsTypec, linkManType and
 * contact, and those must be serializable themselves for the write to succeed.
 */
package com.ralravik.crowd.house.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Desc : 产 权 人 列 表 实 体
 */

public class OwnerListEntity implements Serializable {

    /**
     * createDate : 1490261159000
     * credentialsTypec : {"name":"身份证","value":1}
     * id : 1001
     * isDelete : true
     * isUpdate : true
     * linkManType : {"name":"出售联系人","value":1}
     * titles : 2
     */

    public String createDate;
    public String createId;
    public String credentialsNumber;
    /**
     * Per the sample above, this arrives as an object with a name and a value rather than as a
     * bare code.
     */
    public CredentialsTypecBean credentialsTypec;
    public String deptName;
    public boolean isDelete;
    public boolean isUpdate;
    public LinkManTypeBean linkManType;
    public String name;
    public String surname;
    /**
     * An int with sample value 2; being primitive, it defaults to 0 rather than null.
     */
    public int titles;
    public String workerName;
    public List<ContactBean> contact;
    public int id;

    public List<ContactBean> getContact() {
        return contact;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateId() {
        return createId;
    }

    public String getCredentialsNumber() {
        return credentialsNumber;
    }

    public CredentialsTypecBean getCredentialsTypec() {
        return credentialsTypec;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getId() {
        return id;
    }

    public LinkManTypeBean getLinkManType() {
        return linkManType;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public int getTitles() {
        return titles;
    }

    public String getWorkerName() {
        return workerName;
    }

    /**
     * Named isIsDelete because the boolean field itself is called isDelete and the accessor adds
     * one more is prefix.
     */
    public boolean isIsDelete() {
        return isDelete;
    }

    public boolean isIsUpdate() {
        return isUpdate;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through this entity.
     */
    public void setContact(List<ContactBean> contact) {
        this.contact = contact;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public void setCredentialsNumber(String credentialsNumber) {
        this.credentialsNumber = credentialsNumber;
    }

    public void setCredentialsTypec(CredentialsTypecBean credentialsTypec) {
        this.credentialsTypec = credentialsTypec;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setLinkManType(LinkManTypeBean linkManType) {
        this.linkManType = linkManType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setTitles(int titles) {
        this.titles = titles;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }


}
