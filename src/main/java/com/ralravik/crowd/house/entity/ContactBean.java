package com.ralravik.crowd.house.entity;

import java.io.Serializable;

/**
 * Describes one stored contact entry: the contact value, an international phone code and name, an
 * area code, a long id, a TypeBean type and the isYsh flag. It has plain accessors and is marked
 * Serializable.
 */
public class ContactBean implements Serializable {

    /**
     * intlPhoneName : null
     * intlPhoneCode : 86
     * areaCode : 86
     * id : 1536000000112
     * type : {"value":"0","name":"2,已认证号码"}
     * isYsh : true
     */

    public String intlPhoneName;
    public String intlPhoneCode;
    public String areaCode;
    public String contact;
    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    public long id;
    public TypeBean type;
    /**
     * Defaults to false when never set. The boolean getter below is named isIsYsh because the
     * field name already begins with "is".
     */
    public boolean isYsh;

    public String getAreaCode() {
        return areaCode;
    }

    public String getContact() {
        return contact;
    }

    public long getId() {
        return id;
    }

    public String getIntlPhoneCode() {
        return intlPhoneCode;
    }

    public String getIntlPhoneName() {
        return intlPhoneName;
    }

    public TypeBean getType() {
        return type;
    }

    public boolean isIsYsh() {
        return isYsh;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntlPhoneCode(String intlPhoneCode) {
        this.intlPhoneCode = intlPhoneCode;
    }

    public void setIntlPhoneName(String intlPhoneName) {
        this.intlPhoneName = intlPhoneName;
    }

    public void setIsYsh(boolean isYsh) {
        this.isYsh = isYsh;
    }

    public void setType(TypeBean type) {
        this.type = type;
    }

}
