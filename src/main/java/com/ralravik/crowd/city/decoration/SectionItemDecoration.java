/*
 * Draws group headers for a linear RecyclerView from a list of section titles indexed by item
 * layout position. getItemOffsets reserves headerHeight pixels above each item that starts a
 * section, onDraw paints a header into that gap, and onDrawOver paints a pinned header for the
 * first visible item's section, pushing it up as the next section arrives. All three follow one
 * rule: position 0, or a non-null title differing from the previous position's, starts a section,
 * and positions outside the list are skipped.
 */
package com.ralravik.crowd.city.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.crowd.R;

import java.util.List;

public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    public int headerHeight;
    public int headerBgColor;
    public int textSize;
    public int textColor;
    public Paint bgPaint;
    public TextPaint textPaint;

    /**
     * Holds one title per item, read by layout position. The list is kept by reference, so the
     * caller's later edits show up on the next layout or draw.
     */
    public List<String> sections;
    public Rect textBounds;

    /**
     * Each theme attribute must resolve to a resource, since only typedValue.resourceId is read.
     */
    public SectionItemDecoration(Context context, List<String> sections) {
        this.sections = sections;

        // 解析style属性
        TypedValue typedValue = new TypedValue();

        context.getTheme().resolveAttribute(R.attr.GroupHeaderBgColor, typedValue, true);
        headerBgColor = context.getResources().getColor(typedValue.resourceId);

        context.getTheme().resolveAttribute(R.attr.GroupHeaderHeight, typedValue, true);
        headerHeight = context.getResources().getDimensionPixelSize(typedValue.resourceId);

        context.getTheme().resolveAttribute(R.attr.GroupFirstLineTextSize, typedValue, true);
        textSize = context.getResources().getDimensionPixelSize(typedValue.resourceId);

        context.getTheme().resolveAttribute(R.attr.GroupFirstLineTextColor, typedValue, true);
        textColor = context.getResources().getColor(typedValue.resourceId);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(headerBgColor);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setFakeBoldText(true);

        textBounds = new Rect();
    }

    /**
     * 获取偏移量
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        /* 获取view的position
         * 使用RecyclerView.LayoutParams
         * */
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

        int position = layoutParams.getViewLayoutPosition();
        if (sections == null || sections.isEmpty())
            return;
        if (position > sections.size() - 1 || position <= -1)
            return;
        // Only a section start gets a top offset of headerHeight. Every other item keeps the zero
        // offset left by super.
        if (position == 0) {//第一个需要绘制header
            outRect.set(0, headerHeight, 0, 0);
        } else if (sections.get(position) != null && !sections.get(position).equals(sections.get(position - 1))) {//header需要留出一定空间
            outRect.set(0, headerHeight, 0, 0);
        }
    }

    /**
     * 绘制内容内容之前调用
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Only attached children are visited. Each header fills the band from headerHeight above
        // the item's top margin down to it, across the list's padded width.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            //获取view的position
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = layoutParams.getViewLayoutPosition();
            if (sections == null || sections.isEmpty())
                continue;
            if (position > sections.size() - 1 || position <= -1)
                continue;
            // Unlike getItemOffsets, position 0 is skipped here when its title is null.
            if (position == 0 && sections.get(position) != null) {
                drawSectionHeader(c, left, right, view, layoutParams, position);
            } else if (sections.get(position) != null && !sections.get(position).equals(sections.get(position - 1))) {//相等则放置用一个header，不等则是不同的header
                //绘制header的bg和文字
                drawSectionHeader(c, left, right, view, layoutParams, position);
            }
        }

    }

    /**
     * 设置不同的header
     */
    public final void drawSectionHeader(Canvas c, int left, int right, View view, RecyclerView.LayoutParams layoutParams, int position) {

        //绘制header的bg
        c.drawRect(left,
                view.getTop() - layoutParams.topMargin - headerHeight,
                right,
                view.getTop() - layoutParams.topMargin,
                bgPaint);
        //绘制header的title
        textPaint.getTextBounds(sections.get(position), 0, sections.get(position).length(), textBounds);
        // The baseline sits half the text height below the band's middle. With headerHeight 60 and
        // text bounds 20 high, it lands 20 px above the item's top margin.
        c.drawText(sections.get(position),
                view.getPaddingLeft(),
                view.getTop() - layoutParams.topMargin - (headerHeight / 2 - textBounds.height() / 2),
                textPaint);
    }

    /**
     * 绘制内容内容之后调用，即是header要悬浮在内容上面，则需要在 onDrawOver画出来。
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager.
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        int position = manager.findFirstVisibleItemPosition();
        if (position < 0)
            return;
        if (sections == null || sections.isEmpty() || position > sections.size() - 1)
            return;
        String preSection = sections.get(position);
        if (preSection == null)
            return;
        View view = parent.findViewHolderForLayoutPosition(position).itemView;
        int nextPosition = position + 1;

        //当前item是否为上一个section的最后一个item
        boolean isLast = false;
        // When the next item starts another section and the first item's bottom is above
        // headerHeight, the canvas shifts up by the difference. For example, headerHeight 60, top
        // -70 and height 100 give a bottom of 30 and a shift of -30, so the old header slides out
        // as the new one comes in.
        if (nextPosition < sections.size()) {
            if (preSection != null && !preSection.equals(sections.get(nextPosition))) {
                //判断下一个item的距离头部的高度是否小于header的高度
                if (view.getHeight() + view.getTop() < headerHeight) {
                    // save() runs only on this path, which is why restore() is guarded by isLast.
                    c.save();
                    isLast = true;
                    //canvas开启绘制范围,并移动,代表图形往上偏移view.getHeight() + view.getTop() - headerHeight，只绘制cnavas范围内的图形
                    c.translate(0, view.getHeight() + view.getTop() - headerHeight);
                }
            }
        }

        // The pinned band is drawn over the items at the list's top padding, spanning its padded
        // width, with the same text centring as drawSectionHeader.
        c.drawRect(parent.getPaddingLeft(),
                parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + headerHeight,
                bgPaint);
        //绘制title
        textPaint.getTextBounds(preSection, 0, preSection.length(), textBounds);
        c.drawText(preSection,
                view.getPaddingLeft(),
                parent.getPaddingTop() + headerHeight - (headerHeight / 2 - textBounds.height() / 2),
                textPaint);
        //还原画布
        if (isLast)
            c.restore();
    }
}
