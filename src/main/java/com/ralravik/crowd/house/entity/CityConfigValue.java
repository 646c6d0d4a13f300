/*
 * Holds one city config option. Every field is a String, even the numeric ones, and valueStart to
 * valueEnd bound the range labelled by name, as in the sample where "<1" spans 0 to 1.
 */
package com.ralravik.crowd.house.entity;

public class CityConfigValue {
    /**
     * id : 31
     * name : <1
     * valueStart : 0
     * valueEnd : 1
     * orderNum : 0
     * status : 1
     * templeId : 8
     * templeType : 17
     * cityCode : 112000
     */

    public String id;
    public String name;
    public String valueStart;
    public String valueEnd;
    public String orderNum;
    public String status;
    public String templeId;
    public String templeType;
    public String cityCode;
}
