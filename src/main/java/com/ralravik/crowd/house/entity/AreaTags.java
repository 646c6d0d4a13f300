/*
 * Plain string holder for an area tag: a name, a value, a start and end range, and a code.
 */
package com.ralravik.crowd.house.entity;

public class AreaTags {

    public String name;
    public String value;
    public String valueStart;
    public String valueEnd;
    public String code;
}
