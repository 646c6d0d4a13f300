/*
 * Wraps a raw LinkedHashMap in a Serializable holder; serialization succeeds only if every key and
 * value is serializable.
 */
package com.ralravik.customer.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class LinkedHashMapSerializable implements Serializable{
    public  LinkedHashMap mMap;

    public  LinkedHashMap getMap() {
        return mMap;
    }

    public  void setMap( LinkedHashMap map) {
        mMap = map;
    }
}
