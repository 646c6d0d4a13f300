/*
 * Holds the worker's profile as public strings read through getters; contact phone is the only
 * field with a setter.
 */
package com.ralravik.usercenter.entity;

/**
 * Basic profile of the signed-in worker (personInfo/personDetail): photo, names, phone and current
 * address.
 */
public class PersonBaseModel {
    public String id;
    public String fullHeadPic;
    public String realName;
    public String recommName;
    public String locationAddress;
    public String contactPhone;
    /**
     * Province, city and district are each kept twice, as a name here and as a code below; nothing
     * here keeps a name and its code matching, so an edit must set both.
     */
    public String currentProvince;
    public String currentCity;
    public String currentDistrict;
    public String currentAddress;
    public String currentProvinceCode;
    public String currentCityCode;
    public String currentDistrictCode;

    public String getId() {
        return id;
    }

    public String getFullHeadPic() {
        return fullHeadPic;
    }

    public String getRealName() {
        return realName;
    }

    public String getRecommName() {
        return recommName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    /**
     * Takes the value as given, null or empty included, with no format check.
     */
    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCurrentProvince() {
        return currentProvince;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public String getCurrentDistrict() {
        return currentDistrict;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public String getCurrentProvinceCode() {
        return currentProvinceCode;
    }

    public String getCurrentCityCode() {
        return currentCityCode;
    }

    public String getCurrentDistrictCode() {
        return currentDistrictCode;
    }
}
