package com.ralravik.crowd.house.entity;

/**
 * List row for one house. dgId, fhId and comId are Strings here but ints in MyHouseDetailBean, so
 * convert before comparing across the two.
 */
public class MyHouseListBean {

    /**
     * buildArea : 112.7
     * cityCode : 1001
     * comName : 石桥苑小区
     * dgId : 18
     * dgName : 四合院
     * fhId : 46279
     * fhName : 吉门里
     * hall : 1
     * orientation : 东南
     * placeCode : 3877
     * rentPrice : 5000.0
     * room : 3
     * rsType : 1
     * salePrice : 10050.0
     * tags : 品牌公寓,四合院,绅士园林
     * trafficInfo : [{"stationName":"海户里","distance":42},{"stationName":"杨宋屯","distance":76}]
     *  videoNum :5
     *  isVr: 是否是VR房源 0 否，1是
     */

    public double buildArea;
    public String cityCode;
    public String comName;
    public String dgId;
    public String dgName;
    public String fhId;
    public String fhName;
    public int hall;
    public String orientation;
    public String placeCode;
    public double rentPrice;

    public double rentUnitPrice;//出租单位价格
    public int room;
    public int rsType;
    public double salePrice;
    public double saleUnitPrice;//出售单位价格
    public String tags;
    /**
     * Holds the traffic data as text, even though the sample shows a JSON array. Readers must
     * parse it themselves.
     */
    public String trafficInfo;
    public int videoNum;
    public int isVr;

    public String comId;

    public int shareType;//分享类型 0商圈 1资源房源2小区
    public String syPhotoPath;//平台分享图片
    public int lpId;//楼盘id


}
