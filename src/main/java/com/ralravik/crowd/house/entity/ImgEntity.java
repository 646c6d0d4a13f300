/*
 * Wraps a single image index, which is 0 when the object is built with the no-argument
 * constructor.
 */
package com.ralravik.crowd.house.entity;

public class ImgEntity {

    public int currentIndex;

    public ImgEntity(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public ImgEntity() {
    }


}
