package com.ralravik.customer.entity;

import java.io.Serializable;

/**
 * Same number fields as AddCusNumber plus id and ptcId. The classes are unrelated, so values move
 * between them only field by field. Serializable, as MyCusEntity holds a list of them.
 */
public class NumberModel implements Serializable {

    public String areaCode;
    public String id;
    public String numberType;
    public String ptcId;
    public String ptcNumber;

    public String getAreaCode() {
        return areaCode;
    }

    public String getId() {
        return id;
    }

    public String getNumberType() {
        return numberType;
    }

    public String getPtcId() {
        return ptcId;
    }

    public String getPtcNumber() {
        return ptcNumber;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public void setPtcId(String ptcId) {
        this.ptcId = ptcId;
    }

    public void setPtcNumber(String ptcNumber) {
        this.ptcNumber = ptcNumber;
    }
}
