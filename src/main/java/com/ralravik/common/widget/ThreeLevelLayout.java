/*
 * Hosts one child and lets vertical drags change this layout's own height between a low, a middle
 * and a high level, snapping to one of them when the finger lifts. onInterceptTouchEvent decides
 * when a drag is taken from the child. onTouchEvent then resizes by writing LayoutParams.height on
 * each move and picks the level on release. The state field is shared by these handlers and
 * toggleState, and each snap or toggle reports the new level to the listener. The first measure
 * pass with a child sets the middle height, and the child is always sized to the padded content
 * area.
 */
package com.ralravik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ralravik.common.R;

import unnamed.AppUtils;

/**
 * 可在最小/中等/最大三种高度之间拖动切换的布局
 */
public class ThreeLevelLayout extends ViewGroup {

    /**最小/中等/最大 高度*/
    public float        minHeight, midHeight, maxHeight;
    /**
     * Cleared by the first onMeasure that finds a child, so the middle height is forced only once.
     */
    public boolean      firstMeasure     = true;
    /**
     * The first non-null child, found lazily. It is the only child measured and laid out, and
     * isAtTop checks its scroll position.
     */
    public View         scrollChild;
    public float        downY;
    /**
     * Height when the drag began. MOVE computes the new height from this and the whole distance
     * since DOWN, not step by step.
     */
    public int startHeight;
    public OnThreeLevelListener listener;
    /**滑动未超过阈值时为true，此时不拦截事件*/
    public boolean interceptAllowed=true;
    /**
     * One of the CHAGED_TO_* values. It is 0 until the first measure or touch sets it.
     */
    public int state;
    public Context context;
    public float interceptStartY;

    public ThreeLevelLayout(Context context) {
        super(context);
        // Must be assigned before initHeights, which reads this field rather than the parameter.
        this.context=context;
        initHeights(null);
    }
    @Override
   public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                // DOWN reaches this method through onInterceptTouchEvent, which records the start
                // point and height for later MOVE and UP events.
                downY = event.getRawY();
                startHeight = getCurHeight();
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Positive when the finger moved up. A release within 10 px of the start is
                // treated as a tap, so no snap happens and the listener is not called.
                float realDelta = downY - event.getRawY();
                downY = event.getRawY();
                if (Math.abs(realDelta) < 10) {
                    return super.onTouchEvent(event);
                }
                // Snap thresholds. For example, with min 200, mid 1000 and max 1800, a height
                // above 1400 goes to max. A height from 601 to 1400 goes to mid through either of
                // the next two branches, and 600 or less goes to min.
                if (getCurHeight() > (maxHeight + midHeight) / 2) {
                    //到达最大状态
                    state=CHAGED_TO_MAX;
                    LayoutParams params = getLayoutParams();
                    params.height = (int) maxHeight;
                    startHeight = (int) maxHeight;
                    setLayoutParams(params);
                } else if (getCurHeight() > midHeight) {
                    //到达中间状态
                    state=CHAGED_TO_MID;
                    LayoutParams params = getLayoutParams();
                    params.height = (int) midHeight;
                    startHeight = (int) midHeight;
                    setLayoutParams(params);
                } else if (getCurHeight() > (midHeight + minHeight) / 2) {
                    state=CHAGED_TO_MID;
                    //到达中间状态
                    LayoutParams params = getLayoutParams();
                    params.height = (int) midHeight;
                    startHeight = (int) midHeight;
                    setLayoutParams(params);
                } else {
                    state=CHAGED_TO_MIN;
                    LayoutParams params = getLayoutParams();
                    params.height = (int) minHeight;
                    //到达最小状态
                    startHeight = (int) minHeight;
                    setLayoutParams(params);
                }
                // Called after every snap, even when the level is unchanged.
                if(listener!=null)listener.onStateChanged(state);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float realDelta = downY - event.getRawY();
                final float delta = Math.abs(realDelta);
                // Moves within 10 px of DOWN leave the height alone.
                if (delta < 10) {
                    return super.onTouchEvent(event);
                }
                // At the high level the height changes only while the child cannot scroll further
                // up, so the child keeps scrolling its own content until then.
                if (state == CHAGED_TO_MAX) {//到达顶部
                    if (isAtTop()) {//滑出父容器
                        // Finger moving down: the height becomes startHeight minus the distance
                        // dragged. It is resized only while the current height is still above
                        // minHeight.
                        if (realDelta < 0) {//滑动到最低
                            if (getCurHeight() > minHeight) {
                                LayoutParams params = getLayoutParams();
                                final float nextHeight = Math.min(maxHeight, startHeight - delta);
                                params.height = (int) nextHeight;
                                setLayoutParams(params);
                            }
                        } else {//滑动到最高
                            if (getCurHeight() < this.maxHeight) {
                                LayoutParams params = getLayoutParams();
                                final float nextHeight = Math.min(maxHeight, startHeight + delta);
                                params.height = (int) nextHeight;
                                setLayoutParams(params);
                                String log = "2++++++++"+downY;
                            }
                        }
                    }
                } else {//没有到达顶部
                    // Below the high level the height follows the finger both ways, capped at
                    // maxHeight. For example, with startHeight 1000, dragging up 300 gives 1300
                    // and dragging down 300 gives 700.
                    if (getCurHeight() < this.maxHeight) {
                        LayoutParams params = getLayoutParams();
                        final float nextHeight = Math.min(maxHeight, startHeight + (realDelta));
                        params.height = (int) nextHeight;
                        setLayoutParams(params);
                        String log = ""+event.getRawY()+"===="+startHeight+"======"+realDelta+"888888888"+event.getAction();
                    }
                }
                String.valueOf(realDelta);
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets this view's own measured size from the specs with the default View measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (scrollChild == null) {
            findScrollChild();
        }
        if (scrollChild == null) return;
        // setLayoutParams requests another layout pass, and the flag stops later passes from
        // resetting a height the user has chosen.
        if (firstMeasure) {
            state=CHAGED_TO_MID;
            LayoutParams params = getLayoutParams();
            params.height = (int) midHeight;
            setLayoutParams(params);
            firstMeasure = false;
        }

        // 适配当前的ThreeLevelLayout
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        int childWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        scrollChild.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (scrollChild == null) {
            findScrollChild();
        }
        if (scrollChild == null) return;
        // 适配当前的ThreeLevelLayout
        scrollChild.layout(0, 0, scrollChild.getMeasuredWidth(), scrollChild.getMeasuredHeight());
    }

    private int getCurHeight() {
        // The height in LayoutParams, not the measured height. This relies on layout params
        // already being set.
        return getLayoutParams().height;
    }

    /**
     * 供外界触发层级改变
     */
    public void toggleState() {
        LayoutParams params = getLayoutParams();
        // With no layout params, for example before the view is added to a parent, the call does
        // nothing.
        if(params==null)return;
        // From min it goes to mid, and from mid or max it goes to min. It never goes to max.
        if(state==CHAGED_TO_MIN){
            state=CHAGED_TO_MID;
            params.height=(int) midHeight;
            startHeight= (int) midHeight;
        }else{
            state=CHAGED_TO_MIN;
            params.height=(int) minHeight;
            startHeight= (int) minHeight;
        }
        setLayoutParams(params);
        if(listener!=null)listener.onStateChanged(state);
    }

    /**
     * Heights come from attributes in pixels, or default to screen fractions. For example, a 2000
     * px screen gives min 200 and mid 1000, and max is the screen height minus
     * scaleByDensity(context, 44) and the status bar height.
     */
    public final void initHeights(AttributeSet attrs) {
        DisplayMetrics dm = AppUtils.getDisplayMetrics2(context);
        float screenHeight = dm.heightPixels;
        if(attrs!=null){
            TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.ThreeLevelLayout);
            minHeight=ta.getDimension(R.styleable.ThreeLevelLayout_myMinHeight,screenHeight/10);
            midHeight=ta.getDimension(R.styleable.ThreeLevelLayout_myMidHeight,5*screenHeight/10);
            maxHeight=ta.getDimension(R.styleable.ThreeLevelLayout_myMaxHeight,screenHeight
                    -AppUtils.scaleByDensity(context,44)-AppUtils.getStatusBarHeight(context));
            ta.recycle();
        }else{
            minHeight=screenHeight/10;
            midHeight=5*screenHeight/10;
            maxHeight=screenHeight
                    -AppUtils.scaleByDensity(context,44)-AppUtils.getStatusBarHeight(context);
        }
    }
    /**
     * Takes the first non-null child. With no children, scrollChild stays null and measure and
     * layout skip the child.
     */
    public final void findScrollChild(){
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child !=null) {
                scrollChild = child;
                break;
            }
        }

    }

    public boolean isAtTop() {
            // Before ICE_CREAM_SANDWICH, a list counts as at the top when it is empty, or when its
            // first item is position 0 and that item's top is not above the top padding. Other
            // views use scrollY. Newer releases ask whether the child can scroll up.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (scrollChild instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) scrollChild;
                    return absListView.getChildCount() == 0
                            || (absListView.getFirstVisiblePosition() <= 0 && absListView
                            .getChildAt(0).getTop() >= absListView.getPaddingTop());
                } else {
                    return scrollChild.getScrollY() <= 0;
                }
            } else {
                return !scrollChild.canScrollVertically(-1);
            }
        }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //接收事件
        switch (ev.getAction()){
            // DOWN is never intercepted, so the child gets the gesture. It is also passed to this
            // layout's onTouchEvent by hand so downY and startHeight are recorded.
            case MotionEvent.ACTION_DOWN:
                interceptStartY=ev.getRawY();
                interceptAllowed=true;
                onTouchEvent(ev);
                if(scrollChild!=null)scrollChild.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float realDistance=interceptStartY-ev.getRawY();
                // After 10 px the flag stays false until the next DOWN, and interception is
                // decided from then on.
                if(Math.abs(realDistance)>10){
                    interceptAllowed=false;
                }
                // Interception applies below the high level, or at the high level when the child
                // is at its top and the finger moves down. Java's && binds tighter than || here.
                if(interceptAllowed){
                    return super.onInterceptTouchEvent(ev);
                }else if(state!= CHAGED_TO_MAX|| isAtTop()&&realDistance<0){
                    //拦截事件，由本布局处理高度变化
                    return true;
                }

        }
        return super.onInterceptTouchEvent(ev);
    }
    /**
     * The values 1, 2 and 3 are what onStateChanged receives, matching the listener's documented
     * numbering.
     */
    private static final int CHAGED_TO_MAX = 3;
    private static final int CHAGED_TO_MID = 2;
    private static final int CHAGED_TO_MIN = 1;
    public interface OnThreeLevelListener {
        /**state ：最底 ：1 ；中间 ：2；最高 ：3*/
        void onStateChanged(int state);
    }

    /**
     * 设置状态回调
     * */
    public void setOnThreeLevelListener(OnThreeLevelListener listener) {
        // Holds one listener, so a later call replaces the earlier one.
        this.listener=listener;
    }

    /**
     * Constructor used when the view is inflated from XML. Its attributes may override the three
     * default heights.
     */
    public ThreeLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initHeights(attrs);
    }

    public ThreeLevelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initHeights(attrs);
    }

}
