/*
 * Wraps a HouseFhInfo together with an int fhType and a HouseFhInfo.Library value, exposed through
 * plain getters and setters.
 */
package com.ralravik.crowd.house.entity;

public class HouseDetailFhInfo {
    public HouseFhInfo fh;
    /**
     * A primitive int, so it reads as 0 until set.
     */
    public int fhType;
    public HouseFhInfo.Library library;

    public HouseFhInfo getFh() {
        return fh;
    }

    public int getFhType() {
        return fhType;
    }

    public HouseFhInfo.Library getLibrary() {
        return library;
    }

    public void setFh(HouseFhInfo fh) {
        this.fh = fh;
    }

    public void setFhType(int fhType) {
        this.fhType = fhType;
    }

    public void setLibrary(HouseFhInfo.Library library) {
        this.library = library;
    }
}
