package com.ralravik.common.widget.entity;

/**
 * One option of a filter tag list, e.g. a price range: name is the tag text, startValue and
 * endValue are the range bounds as strings (empty for an open bound).
 */
public class FiltersEntity {
    public String name;
    public String startValue;
    public String endValue;
    public int type;
    public int valueType;
}
