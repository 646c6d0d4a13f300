/*
 * Holds a VR preview image URL, the VR page URL and an int type code that is 0 until set.
 */
package com.ralravik.crowd.house.entity;

public class FangHouseVR {

    public String imageUrl;
    public String vrUrl;
    public int type;
}
