/*
 * Holds three public String fields for one number entry; callers can use either constructor or
 * write the fields directly.
 */
package com.ralravik.customer.entity;

public class AddCusNumber {

    public String areaCode;
    public String numberType;
    public String ptcNumber;

    public AddCusNumber() {
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getNumberType() {
        return numberType;
    }

    public String getPtcNumber() {
        return ptcNumber;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public void setPtcNumber(String ptcNumber) {
        this.ptcNumber = ptcNumber;
    }

    /**
     * Arguments are assigned in the order areaCode, numberType, ptcNumber; all three are Strings,
     * so a call with them swapped still compiles.
     */
    public AddCusNumber(String areaCode, String numberType, String ptcNumber) {
        this.areaCode = areaCode;
        this.numberType = numberType;
        this.ptcNumber = ptcNumber;
    }
}
