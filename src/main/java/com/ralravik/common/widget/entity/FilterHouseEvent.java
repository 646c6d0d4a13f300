package com.ralravik.common.widget.entity;

import com.ralravik.common.entity.CityBean;
import com.ralravik.common.entity.SubwayStationRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The house-list filters chosen in the filter bar (district, price, layout, more, sort). The
 * filter views write it and post it; the list fragments turn it into query parameters. It is also
 * stored as JSON as the filter history.
 */
public class FilterHouseEvent {
    //区域/地铁/附近：当前选中的页签名称
    public String districtPositionName = "区域";
    public String districtShowText = "";
    public int areaPosition;
    public int placePosition;
    public String areaCode = "";
    public String placeCode = "";
    //多选板块，"_"分隔
    public String placeCodes = "";
    public String subWayId = "";
    public String subStationId = "";
    //多选站点，"_"分隔
    public String subStationIds = "";
    //附近的距离
    public String radius = "";
    public double lat;
    public double lng;
    public boolean isClickedNear;
    public boolean isNeedToLoacted;
    public List<String> placeList = new ArrayList<>();
    public List<CityBean> mPlaceInfoList = new ArrayList<>();
    public List<String> stationList = new ArrayList<>();
    public List<SubwayStationRecord> mStationInfoList = new ArrayList<>();
    public List<String> selectedPlaceOrStationList = new ArrayList<>();

    //价格：0 为不限
    public int pricePosition;
    public double priceStart;
    public double priceEnd;
    public String priceShowText = "";

    //户型
    public String roomInfo = "";
    public String roomsOr = "";

    //更多
    public String houseAgeOr = "";
    public String fitmentsOr = "";
    public String forwordsOr = "";
    public String areaOr = "";
    public String propertyOrNew = "";
    public String jiegouOrNew = "";
    public String floors = "";
    public String rentalWay = "";
    public String liftOr = "";
    public String tagsAnd = "";
    public String tagVaulefeatures = "";
    public String excludeOr = "";

    //排序
    public int sort;
    public int sortPosition;

    public String keyword = "";
    public String comId = "";
    public String schoolId = "";

    /**
     * Clears the district part (area, place, subway, nearby) back to the unrestricted 区域 tab.
     */
    public void setDistrictDataDefault() {
        districtPositionName = "区域";
        districtShowText = "";
        areaPosition = 0;
        placePosition = 0;
        areaCode = "";
        placeCode = "";
        placeCodes = "";
        subWayId = "";
        subStationId = "";
        subStationIds = "";
        radius = "";
        lat = 0;
        lng = 0;
        isClickedNear = false;
        placeList.clear();
        mPlaceInfoList.clear();
        stationList.clear();
        mStationInfoList.clear();
        if (selectedPlaceOrStationList == null) {
            selectedPlaceOrStationList = new ArrayList<>();
        } else {
            selectedPlaceOrStationList.clear();
        }
    }

    /**
     * Clears the district and the price choices, as on a change of city.
     */
    public void setDataDefault() {
        setDistrictDataDefault();
        pricePosition = 0;
        priceStart = 0;
        priceEnd = 0;
        priceShowText = "";
    }
}
