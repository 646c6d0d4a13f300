/*
 * Static helpers that hand back their argument; errorMessage in the two-argument form is never
 * read, so a null shows up only where the value is used.
 */
package com.belrario.mobile.datastatistics.luban;

import androidx.annotation.Nullable;

public final class Preconditions {

    /**
     * 原样返回 reference，不做空值检查
     */
    public static <T> T checkNotNull(T reference, @Nullable Object errorMessage) {
        return reference;
    }

    /**
     * 原样返回 reference，不做空值检查
     */
    public static <T> T checkNotNull(T reference) {
        return reference;
    }
}
