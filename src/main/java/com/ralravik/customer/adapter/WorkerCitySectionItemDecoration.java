/*
 * Draws section headers for a vertical RecyclerView from a list of section titles indexed by
 * layout position. getItemOffsets reserves sectionHeight pixels above the first item and above
 * each item whose title differs from the one before it. onDraw paints the header band and title
 * into that gap. onDrawOver pins the first visible item's header at the top of the list and pushes
 * it up as the next section's header arrives.
 */
package com.ralravik.customer.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.customer.R;

import java.util.List;

public class WorkerCitySectionItemDecoration extends RecyclerView.ItemDecoration {

    public List<String> sections;
    public Paint backgroundPaint;
    public TextPaint textPaint;
    public Rect textBounds;

    public int sectionBackgroundColor;
    public int sectionHeight;
    public int sectionTextColor;
    public int sectionTextSize;

    public WorkerCitySectionItemDecoration(Context context, List<String> sections) {
        this.sections = sections;
        // One TypedValue is reused for all four theme lookups; each resolveAttribute overwrites
        // it, so every resource id is read right after its own lookup.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.cpSectionBackground, typedValue, true);
        sectionBackgroundColor = context.getResources().getColor(typedValue.resourceId);
        context.getTheme().resolveAttribute(R.attr.cpSectionHeight, typedValue, true);
        sectionHeight = context.getResources().getDimensionPixelSize(typedValue.resourceId);
        context.getTheme().resolveAttribute(R.attr.cpSectionTextSize, typedValue, true);
        sectionTextSize = context.getResources().getDimensionPixelSize(typedValue.resourceId);
        context.getTheme().resolveAttribute(R.attr.cpSectionTextColor, typedValue, true);
        sectionTextColor = context.getResources().getColor(typedValue.resourceId);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(sectionBackgroundColor);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(sectionTextSize);
        textPaint.setColor(sectionTextColor);
        textPaint.setFakeBoldText(true);

        textBounds = new Rect();

    }

    public final void drawSectionHeader(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        // Fills the gap reserved by getItemOffsets, from sectionHeight above the child's top
        // margin down to that margin, across the list's padded width.
        c.drawRect(left, child.getTop() - params.topMargin - sectionHeight, right, child.getTop() - params.topMargin, backgroundPaint);
        textPaint.getTextBounds(sections.get(position), 0, sections.get(position).length(), textBounds);
        // Places the text baseline half the text height below the band's middle. For example, a 40
        // px band and 20 px text bounds put the baseline 10 px above the child's top margin, which
        // centres the glyphs in the band.
        c.drawText(sections.get(position), child.getPaddingLeft(), child.getTop() - params.topMargin - (sectionHeight / 2 - textBounds.height() / 2), textPaint);
    }

    //为分区标题预留顶部空间
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Positions outside the title list (including the -1 reported for a view that has no
        // position) get no offset.
        if ((sections == null) || sections.isEmpty() || position > (sections.size() - 1) || position <= -1) {
            return;
        }
        if (position == 0) {
            outRect.set(0, sectionHeight, 0, 0);
        } else if (sections.get(position) != null && !sections.get(position).equals(sections.get(position - 1))) {
            outRect.set(0, sectionHeight, 0, 0);
        }

    }

    //画出分区的背景
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if ((sections == null) || sections.isEmpty() || position > (sections.size() - 1) || position <= -1) {
                continue;
            }
            if (position == 0 && sections.get(position) != null) {
                drawSectionHeader(c, left, right, child, params, position);
            } else {
                // Position 0 with a null title also lands here, but the null check stops before
                // any lookup at index -1.
                if (sections.get(position) != null && !sections.get(position).equals(sections.get(position - 1))) {
                    drawSectionHeader(c, left, right, child, params, position);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The layout manager must be a LinearLayoutManager or a subclass such as
        // GridLayoutManager, or this cast throws.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position < 0)
            return;
        if ((sections == null) || sections.isEmpty() || position > (sections.size() - 1)) {
            return;
        }
        String section = sections.get(position);
        if (section == null) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = parent.findViewHolderForLayoutPosition(position);
        View child = viewHolder.itemView;
        boolean flag = false;
        // When the next item starts a new section and the first visible item's bottom is closer to
        // the list's top than one header height, the pinned header is shifted up. For example,
        // with a 40 px header, top -70 and height 100, the bottom is at 30 and the canvas moves up
        // 10 px.
        if ((position + 1) < sections.size() && !section.equals(sections.get(position + 1))) {
            if ((child.getHeight() + child.getTop()) < sectionHeight) {
                c.save();
                flag = true;
                c.translate(0, child.getHeight() + child.getTop() - sectionHeight);
            }

        }
        // Drawn at the top padding and not at the child, so the header stays pinned while the list
        // scrolls.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + sectionHeight, backgroundPaint);
        textPaint.getTextBounds(section, 0, section.length(), textBounds);
        c.drawText(section, child.getPaddingLeft(), parent.getPaddingTop() + sectionHeight - (sectionHeight / 2 - textBounds.height() / 2), textPaint);
        // Restores only when save was called, keeping save and restore calls paired.
        if (flag) {
            c.restore();
        }
    }
}
