package com.ralravik.common.widget.entity;

/**
 * Kind of listing: second-hand sale (ESF), rental (ZF), community (XQ), YSL or new home (NEWXF);
 * the house sort sheet offers its own sort options for each, and sharing tracks each.
 */
public enum HouseSourceType {
    ESF, ZF, XQ, YSL, NEWXF
}
