/*
 * Holds aerial VR data: an image URL and VR URL, a comId, a status code and an attributes string.
 * createDate is kept as text, but updateDate is a long.
 */
package com.ralravik.crowd.house.entity;

public class FangHouseAerialVR {

    public String imageUrl;
    public String vrUrl;
    public String createDate;
    public long updateDate;
    public String comId;
    public String attributes;
    public String id;
    public int status;
}
