package com.ralravik.crowd.house.entity;

/**
 * Desc : 图 片 类 型
 */

public enum PhotoType {
    /**
     * Declaration order fixes ordinal() and values(), so reordering changes both.
     */
    HPVR,
    VR,
    VIDEO,
    IMAGE,
    LAYOUT;

    PhotoType() {
    }
}
