/*
 * Describes a unit's layout: counts of rooms, halls, kitchens, bathrooms and balconies, three area
 * figures, and coded attributes such as fitment, orientation and property type held in the inner
 * Type class. Getters and setters read and write the public fields with no validation, so negative
 * counts or areas pass through unchanged. Library is referenced both here and from
 * HouseDetailFhInfo.
 */
package com.ralravik.crowd.house.entity;

public class HouseFhInfo {

    public Type fitment;
    public Library library;
    public int room;
    public int hall;
    public Type residentialType;
    /**
     * buildArea, giveArea and indoorArea are separate doubles; none is computed from the others
     * here.
     */
    public double buildArea;
    public int kitchen;
    public int bathroom;
    public Type orientation;
    public int balcony;
    public double giveArea;
    public Type propertyType;
    public double indoorArea;


    public int getBalcony() {
        return balcony;
    }

    public int getBathroom() {
        return bathroom;
    }

    public double getBuildArea() {
        return buildArea;
    }

    public Type getFitment() {
        return fitment;
    }

    public double getGiveArea() {
        return giveArea;
    }

    public int getHall() {
        return hall;
    }

    public double getIndoorArea() {
        return indoorArea;
    }

    public int getKitchen() {
        return kitchen;
    }

    public Library getLibrary() {
        return library;
    }

    public Type getOrientation() {
        return orientation;
    }

    public Type getPropertyType() {
        return propertyType;
    }

    public Type getResidentialType() {
        return residentialType;
    }

    public int getRoom() {
        return room;
    }

    public void setBalcony(int balcony) {
        this.balcony = balcony;
    }

    public void setBathroom(int bathroom) {
        this.bathroom = bathroom;
    }

    public void setBuildArea(double buildArea) {
        this.buildArea = buildArea;
    }

    public void setFitment(Type fitment) {
        this.fitment = fitment;
    }

    public void setGiveArea(double giveArea) {
        this.giveArea = giveArea;
    }

    public void setHall(int hall) {
        this.hall = hall;
    }

    public void setIndoorArea(double indoorArea) {
        this.indoorArea = indoorArea;
    }

    public void setKitchen(int kitchen) {
        this.kitchen = kitchen;
    }

    public void setLibrary(Library library) {
        this.library = library;
    }

    public void setOrientation(Type orientation) {
        this.orientation = orientation;
    }

    public void setPropertyType(Type propertyType) {
        this.propertyType = propertyType;
    }

    public void setResidentialType(Type residentialType) {
        this.residentialType = residentialType;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    /**
     * A code and display name pair like DictValue, except that the value is an int. As a
     * non-static inner class, each Type needs an enclosing HouseFhInfo to be created, for example
     * outer.new Type().
     */
    public class Type {
        public int value;
        public String name;

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Declares no members, so a Library instance carries no data of its own. Like Type, it needs
     * an enclosing HouseFhInfo instance to be created.
     */
    public class Library {
    }
}
