package com.ralravik.common.widget.entity;

/**
 * Bounds of one tab of a pager indicator, in pixels of the indicator.
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
