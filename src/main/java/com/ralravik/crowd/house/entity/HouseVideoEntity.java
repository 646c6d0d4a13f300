/*
 * Holds a video URL, its cover image URL, an update time and a type, all as strings, so updateDate
 * is kept as text and not parsed.
 */
package com.ralravik.crowd.house.entity;

public class HouseVideoEntity {
    /**
     * videoUrl : http://media2.images.example/hzb/syphoto/05/24/2a0b6bdd-8cf8-4e16-a8a5-642c081b7688/17091850c10d34f.mp4
     * imageUrl : http://wp.xinhuanet.com/011_jq_20908QUE1QUT20908.asf
     * updateDate : 2012-12-20 17:28:42.0
     * type : 6
     */



    public String videoUrl;
    public String imageUrl;
    public String updateDate;
    public String type;
}
