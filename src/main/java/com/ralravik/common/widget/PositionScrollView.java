/*
 * NestedScrollView that reports its scroll position and a coarse drag direction to a
 * ScrollPositionListener, forwards raw scroll changes to a ScrollChangedListener, leaves mostly
 * horizontal drags to its children, and can have scrolling turned off. onTouchEvent reports
 * getScrollY on each event. After the finger lifts it starts scrollHandler, which polls every 100
 * ms until the position stops changing, so the end of a fling is reported too. dispatchTouchEvent
 * compares the down and up Y values on every event to pick the direction.
 */
package com.ralravik.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class PositionScrollView extends NestedScrollView {

    /**
     * Last reported scroll position, shared by onTouchEvent and scrollHandler; polling stops on
     * the first tick that reads the same value.
     */
    public int lastScrollY;
    //手指y点击的起始点的坐标值
    public float downY = 0F;
    //手指y点Up的的坐标值
    public float upY = 0F;

    public float lastX;
    public float lastY;
    public float curX;
    public float curY;
    public float deltaX;
    public float deltaY;
    public boolean scrollEnabled = true;

    public ScrollPositionListener positionListener;
    public ScrollChangedListener scrollChangedListener;


    /**
     * Example: after a lift the ticks read 300, 520, 520; the first two reschedule, the third
     * stops, and every tick reports its value.
     */
    public Handler scrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int scrollY = PositionScrollView.this.getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 100);
            }
            if (positionListener != null) {
                positionListener.onScrollPositionChanged(scrollY);
            }
        }
    };

    public PositionScrollView(Context context) {
        super(context);
    }

    public PositionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PositionScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                upY = ev.getY();
                break;
        }
        // True only when the finger was lifted more than 500 px below where it went down; downY
        // and upY persist between gestures, so events before the next lift compare against the
        // previous lift.
        if (downY + 500 < upY) {
            if (positionListener != null) {
                positionListener.onScrollDirectionChanged(true);
            }
        } else {
            if (positionListener != null) {
                positionListener.onScrollDirectionChanged(false);
            }
        }
        // An exception from the normal dispatch is swallowed and the event counted as handled.
        try {
            return super.dispatchTouchEvent(ev);
        }catch (Exception e){
            return true;
        }
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending polls so none run after the view leaves the window.
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                curX = ev.getX();
                curY = ev.getY();
                deltaX = Math.abs(curX - lastX);
                deltaY = Math.abs(curY - lastY);
                String log = "ev.getX() : " + Math.abs(curX - lastX) + " ev.getY() : " + Math.abs(curY - lastY) + " ** ";
                // A move at least as wide as it is tall returns false before the scrollEnabled
                // check, so the child keeps the gesture; only vertical-leaning moves advance the
                // reference point.
                if (deltaX >= deltaY) {
                    return false;
                } else {
                    lastX = curX;
                    lastY = curY;
                }
                break;
        }
        if (isScrollEnabled()) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);

        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged2(x, y, oldx, oldy);
        }

    }

    public void setOnScrollListener(ScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // The content may keep moving after the lift, so polling starts here.
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 100);
                break;
        }
        if (positionListener != null) {
            lastScrollY = this.getScrollY();
            positionListener.onScrollPositionChanged(lastScrollY);
        }

        if (isScrollEnabled()) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }

    }

    public void setEnableScrolling(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public void setOnScrollListener(ScrollPositionListener listener) {
        this.positionListener = listener;
    }

    public static interface ScrollPositionListener {
        void onScrollPositionChanged(int currentPos);

        void onScrollDirectionChanged(boolean direction);
    }

    public interface ScrollChangedListener {
        void onScrollChanged2(int x, int y, int oldx, int oldy);
    }

    /**
     * Returning zero stops the view from scrolling by itself to bring a focused child's rectangle
     * on screen.
     */
    @Override
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
