/*
 * Holds one house listing row as Serializable public fields with no logic.
 */
package com.ralravik.crowd.house.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Desc : 同 小 区 房 源 实 体
 */

public class TongXqHousListBean implements Serializable {

    public int houseId;
    public int comId;
    public String comAlias;
    public String comName;
    /**
     * buildingArea, videoHouse and vrHouse use wrapper types, so they can be null, and unboxing
     * them without a null check throws NullPointerException.
     */
    public Double buildingArea;
    public List<DictValue> basicPackage;
    public double salePrice;
    public double saleUnitPrice;
    public double priceUnitPrice;
    public int kitchen;
    public int parlor;
    public String tags;
    public String title;
    public int toilet;
    public Boolean videoHouse;
    public Boolean vrHouse;
    public DictValue orientation;
    public double price;
    public int portal;
    public int room;
    public String imageUrl;

}
