/*
 * Holds a video URL and its cover image URL as plain strings.
 */
package com.ralravik.crowd.house.entity;

public class FangHouseVideo {

    public String videoUrl;
    public String imageUrl;
}
