/*
 * ViewPager whose swipe paging can be switched off, and is off by default. While noScroll is true
 * it neither intercepts nor handles touches, so pages change only through setCurrentItem, which
 * jumps without animation.
 */
package com.ralravik.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    public boolean noScroll = true;

    public NoScrollViewPager(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public NoScrollViewPager(Context paramContext) {
        super(paramContext);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        // Returning false leaves the events to child views, and the pager never starts a drag.
        if (this.noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(paramMotionEvent);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        if (this.noScroll)
            return false;
        else
            return super.onTouchEvent(paramMotionEvent);
    }

    /**
     * 设置其是否能滑动换页
     * @param paramBoolean true:不能滑动； false:可以滑动
     */
    public void setNoScroll(boolean paramBoolean) {
        this.noScroll = paramBoolean;
    }

    @Override
    public void setCurrentItem(int item) {
        // Forces smoothScroll off for the one-argument call, so a page change jumps straight to
        // the target.
        super.setCurrentItem(item, false);
    }

}
