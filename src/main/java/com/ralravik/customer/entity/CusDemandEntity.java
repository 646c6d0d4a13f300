/*
 * Carries one demand record as public String fields plus a checked flag, with a getter and setter
 * for each. Several values come in pairs of a raw field and a matching Str field (requireType and
 * requireTypeStr, houseType and houseTypeStr, priceType and priceTypeStr), and nothing here keeps
 * the two in step, so whoever sets one must set the other. The class is Serializable and is held
 * by MyCooEntity and listed in CusDetailEntity, so it is written along with them.
 */
package com.ralravik.customer.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field makes earlier serialized instances fail to read back.
 */
public class CusDemandEntity implements Serializable{
    public String id;
    public String ptcId;
    public String zbEmpNo;
    public String requireType;
    public String requireTypeStr;

    public String houseType;
    public String houseTypeStr;
    public String cityCode;
    public String cityName;
    public String purposeAreaCode;
    public String purposeAreaNameStr;
    /**
     * Both purposeAreaName and purposeAreaNameStr exist, each with its own accessors; neither is
     * derived from the other here.
     */
    public String purposeAreaName;
    public String provinceCode;
    public String provinceName;
    public String priceStr;
    public String priceType;
    public String priceTypeStr;

    /**
     * The price bounds are Strings with no parsing or ordering check, so priceStart may be empty,
     * non-numeric or greater than priceEnd unless the caller checks it.
     */
    public String priceStart;
    public String priceEnd;

    /**
     * Starts false on every new instance and is serialized like the other fields, so a serialized
     * copy keeps its current value.
     */
    public boolean isChecked = false;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getHouseTypeStr() {
        return houseTypeStr;
    }

    public String getId() {
        return id;
    }

    public String getPriceEnd() {
        return priceEnd;
    }

    public String getPriceStart() {
        return priceStart;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getPriceTypeStr() {
        return priceTypeStr;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getPtcId() {
        return ptcId;
    }

    public String getPurposeAreaCode() {
        return purposeAreaCode;
    }

    public String getPurposeAreaName() {
        return purposeAreaName;
    }

    public String getPurposeAreaNameStr() {
        return purposeAreaNameStr;
    }

    public String getRequireType() {
        return requireType;
    }

    public String getRequireTypeStr() {
        return requireTypeStr;
    }

    public String getZbEmpNo() {
        return zbEmpNo;
    }

    /**
     * The accessor pair follows the JavaBeans isChecked/setChecked pattern, so bean-based tools
     * see a property named checked rather than isChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setHouseTypeStr(String houseTypeStr) {
        this.houseTypeStr = houseTypeStr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPriceEnd(String priceEnd) {
        this.priceEnd = priceEnd;
    }

    public void setPriceStart(String priceStart) {
        this.priceStart = priceStart;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setPriceTypeStr(String priceTypeStr) {
        this.priceTypeStr = priceTypeStr;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setPtcId(String ptcId) {
        this.ptcId = ptcId;
    }

    public void setPurposeAreaCode(String purposeAreaCode) {
        this.purposeAreaCode = purposeAreaCode;
    }

    public void setPurposeAreaName(String purposeAreaName) {
        this.purposeAreaName = purposeAreaName;
    }

    public void setPurposeAreaNameStr(String purposeAreaNameStr) {
        this.purposeAreaNameStr = purposeAreaNameStr;
    }

    public void setRequireType(String requireType) {
        this.requireType = requireType;
    }

    public void setRequireTypeStr(String requireTypeStr) {
        this.requireTypeStr = requireTypeStr;
    }

    public void setZbEmpNo(String zbEmpNo) {
        this.zbEmpNo = zbEmpNo;
    }
}
