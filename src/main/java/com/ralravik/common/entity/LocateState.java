/*
 * Int constants for the location lookup state. The source-retained IntDef lets lint flag any int
 * other than these three values.
 */
package com.ralravik.common.entity;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocateState {
    public final static int LOCATING = 123;
    public final static int SUCCESS = 132;
    public final static int FAILURE = 321;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LOCATING, SUCCESS, FAILURE})
    public @interface State {
    }
}
