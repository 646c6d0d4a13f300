/*
 * Carries the data for adding an owner record: the fhId, a title, surname and name, a credentials
 * number, and two DictValue choices for link-man type and credentials type. Fields are public and
 * are also exposed through plain getters and setters that store and return values with no checks.
 * The class is marked Serializable.
 */
package com.ralravik.crowd.house.entity;

import java.io.Serializable;

public class AddOwnerEntity implements Serializable {

    /**
     * fhId : 992800000073826
     * linkManType : {"value":"0","name":"1,联系人电话"}
     * credentialsTypec : {"value":"1","name":"2,护照"}
     */

    public String fhId;
    public String titles;
    public DictValue linkManType;
    public String credentialsNumber;
    public String surname;
    public String name;
    /**
     * Typed as DictValue, so it carries both the value code and its display name, as in the sample
     * above where value "1" comes with a name.
     */
    public DictValue credentialsTypec;

    public AddOwnerEntity() {
    }

    /**
     * Fills every field at once, in parameter order. The no-argument constructor above leaves them
     * all null for filling step by step through the setters.
     */
    public AddOwnerEntity(String fhId, String titles, DictValue linkManType, String credentialsNumber, String surname, String name, DictValue credentialsTypec) {
        this.fhId = fhId;
        this.titles = titles;
        this.linkManType = linkManType;
        this.credentialsNumber = credentialsNumber;
        this.surname = surname;
        this.name = name;
        this.credentialsTypec = credentialsTypec;
    }

    public String getCredentialsNumber() {
        return credentialsNumber;
    }

    public DictValue getCredentialsTypec() {
        return credentialsTypec;
    }

    public String getFhId() {
        return fhId;
    }

    public DictValue getLinkManType() {
        return linkManType;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getTitles() {
        return titles;
    }

    public void setCredentialsNumber(String credentialsNumber) {
        this.credentialsNumber = credentialsNumber;
    }

    public void setCredentialsTypec(DictValue credentialsTypec) {
        this.credentialsTypec = credentialsTypec;
    }

    public void setFhId(String fhId) {
        this.fhId = fhId;
    }

    public void setLinkManType(DictValue linkManType) {
        this.linkManType = linkManType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }
}
