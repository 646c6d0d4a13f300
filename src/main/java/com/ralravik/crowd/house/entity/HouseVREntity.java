/*
 * Holds a VR view: a preview image URL, the VR page URL, and int type and status codes that are
 * both 0 until set.
 */
package com.ralravik.crowd.house.entity;

public class HouseVREntity {
    /**
     * imageUrl : http://img2.images.example/hzb/syphoto/05/24/9c26134f-17aa-466e-98b0-1bea780fe6ed/20180131FBB1A384.jpg
     * vrUrl : http://vr.example/appImg/701/modelweb_mobile/1.0.10/index.html?sn=<SN>&duid=<DUID>&sessionid=<SESSION_ID>
     * type : 0
     * status : 1
     */

    public String imageUrl;
    public String vrUrl;
    public int type;
    public int status;
}
