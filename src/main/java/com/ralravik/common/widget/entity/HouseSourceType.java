package com.ralravik.common.widget.entity;

/**
 * Kind of listing: second-hand sale (ESF), rental (ZF), community (XQ) or YSL; the house sort
 * sheet offers its own sort options for each.
 */
public enum HouseSourceType {
    ESF, ZF, XQ, YSL
}
