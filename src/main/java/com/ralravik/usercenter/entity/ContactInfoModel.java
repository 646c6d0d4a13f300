/*
 * Holds one emergency contact as four public strings, each returned unchanged by its getter and
 * null until set; there are no setters.
 */
package com.ralravik.usercenter.entity;

/**
 * An emergency contact of the worker (personInfo/personDetail, editContactInfo).
 */
public class ContactInfoModel {
    public String id;
    public String accountId;
    public String contactName;
    public String contactPhone;

    public String getId() {
        return id;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }
}
