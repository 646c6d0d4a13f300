/*
 * Describes a residential compound: name, address, developer and manager company, with areas and
 * rates as doubles and counts as ints.
 */
package com.ralravik.crowd.house.entity;

public class HouseXqInfo {
    public String managerCompany;
    public String address;
    public double groundArea;
    public double greeningRate;
    public int parkingSpace;
    public String developer;
    public int totalHouse ;
    public double buildingArea;
    public String propertyFee;
    public double cubageRate;
    public String name;
}
