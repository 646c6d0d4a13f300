/*
 * Caps the height of a RelativeLayout at a share of the screen height and gives it a minimum of
 * one fifth of that height. Each constructor that receives attributes reads the XML ratio and
 * fixed dimension first. applyHeightLimits then folds them into maxHeight, which onMeasure uses to
 * clamp the parent's height spec. setmMaxRatio repeats the calculation at run time.
 */
package com.ralravik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralravik.common.R;

import unnamed.AppUtils;

public class MaxMinHeightLayout extends RelativeLayout {
    /**
     * Fraction of the screen height allowed; 0.5 unless mhv_HeightRatio or setmMaxRatio sets
     * another value.
     */
    public float maxRatio = 0.5f;
    /**
     * Zero or less means no fixed dimension was given; after applyHeightLimits it holds the
     * effective cap in pixels.
     */
    public float maxHeight = 0;

    public MaxMinHeightLayout(Context context) {
        super(context);
        applyHeightLimits();
    }

    public MaxMinHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        applyHeightLimits();
    }

    public MaxMinHeightLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        applyHeightLimits();
    }

    /**
     * Example: a 2000 px screen, ratio 0.5 and mhv_HeightDimen 800 px give a cap of min(800, 1000)
     * = 800 and a 400 px minimum; without the dimension the cap is 1000.
     */
    public final void applyHeightLimits() {
        if (maxHeight <= 0) {
            this.maxHeight = AppUtils.getScreenHeight(getContext()) * maxRatio;
        } else {
            this.maxHeight = Math.min(maxHeight, AppUtils.getScreenHeight(getContext()) * maxRatio);
        }
        setMinimumHeight((int) (AppUtils.getScreenHeight(getContext()) * 0.2));
    }

    /**
     * Visits only the attributes actually set, so absent ones keep the field defaults; must run
     * before applyHeightLimits.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxMinHeightLayout);

        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.MaxMinHeightLayout_mhv_HeightRatio) {
                this.maxRatio = ta.getFloat(attr, 0.5f);
            } else if (attr == R.styleable.MaxMinHeightLayout_mhv_HeightDimen) {
                this.maxHeight = ta.getDimension(attr, 0f);
            }
        }

        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        // UNSPECIFIED becomes AT_MOST at the cap; in other modes the mode is kept and only a size
        // above the cap is lowered to it.
        if (specMode == MeasureSpec.EXACTLY) {
            specSize = specSize <= maxHeight ? specSize : ((int) maxHeight);

        }
        if (specMode == MeasureSpec.UNSPECIFIED) {
            specSize = (int) maxHeight;
            specMode = MeasureSpec.AT_MOST;
        }
        if (specMode == MeasureSpec.AT_MOST) {
            specSize = specSize <= maxHeight ? specSize : ((int) maxHeight);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(specSize, specMode));
    }

    /**
     * maxHeight already holds the earlier cap, so the min keeps the smaller value: with a 2000 px
     * screen and a 1000 px cap, setmMaxRatio(0.8) leaves 1000, while 0.3 lowers it to 600.
     */
    public void setmMaxRatio(float maxRatio) {
        this.maxRatio = maxRatio;
        if (maxHeight <= 0) {
            this.maxHeight = AppUtils.getScreenHeight(getContext()) * maxRatio;
        } else {
            this.maxHeight = Math.min(maxHeight, AppUtils.getScreenHeight(getContext()) * maxRatio);
        }
        setMinimumHeight((int) (AppUtils.getScreenHeight(getContext()) * 0.2));
        invalidate();
    }
}
