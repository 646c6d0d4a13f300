/*
 * Holds the three locate-state codes; the source-retained State annotation lets lint check that an
 * annotated int is one of them.
 */
package com.ralravik.crowd.city.entity;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Describe: 定位状态
 */
public class LocateState {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LOCATING, SUCCESS, FAILURE})
    public @interface State {
    }

    /*定位中*/
    public static final int LOCATING = 123;
    /*定位成功*/
    public static final int SUCCESS = 132;
    /*定位失败*/
    public static final int FAILURE = 321;
}
