package com.ralravik.common.entity;

/**
 * Location handed to an H5 page's callback as JSON: {adCode, cityCode, province, city}.
 */
public class LocationCallbackBean {

    public String adCode;
    public String cityCode;
    public String province;
    public String city;

    public LocationCallbackBean(String adCode, String cityCode, String province, String city) {
        this.adCode = adCode;
        this.cityCode = cityCode;
        this.province = province;
        this.city = city;
    }
}
