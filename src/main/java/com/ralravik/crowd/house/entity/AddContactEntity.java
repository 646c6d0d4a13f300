/*
 * Holds the data for adding a contact number: a phone code, the contact value, the fhId it belongs
 * to and a DictValue type. It has getters, setters and two constructors, and is marked
 * Serializable. The no-argument constructor leaves every field null, so callers fill it through
 * the setters or the public fields.
 */
package com.ralravik.crowd.house.entity;

import java.io.Serializable;

public class AddContactEntity implements Serializable {

    /**
     * intlPhoneCode : 86
     * fhId : 992800000073826
     * type : {"value":"0","name":"2,已认证号码"}
     */

    public String intlPhoneCode;
    public String fhId;
    public DictValue type;
    public String contact;

    public AddContactEntity() {
    }

    public String getContact() {
        return contact;
    }

    public String getFhId() {
        return fhId;
    }

    public String getIntlPhoneCode() {
        return intlPhoneCode;
    }

    public DictValue getType() {
        return type;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setFhId(String fhId) {
        this.fhId = fhId;
    }

    public void setIntlPhoneCode(String intlPhoneCode) {
        this.intlPhoneCode = intlPhoneCode;
    }

    public void setType(DictValue type) {
        this.type = type;
    }

    /**
     * Assigns all four fields in one step, in parameter order. Arguments are stored as given, with
     * no null or format check.
     */
    public AddContactEntity(String intlPhoneCode, String fhId, DictValue type, String contact) {
        this.intlPhoneCode = intlPhoneCode;
        this.fhId = fhId;
        this.type = type;
        this.contact = contact;
    }
}
