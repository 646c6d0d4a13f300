/*
 * Adds spacing between the cells of a grid RecyclerView with a fixed span count, splitting each
 * horizontal gap between neighboring columns and putting a top gap above every row but the first.
 */
package com.ralravik.customer.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class WorkerCityGridItemDecoration extends RecyclerView.ItemDecoration{

    private int spanCount;
    private int spacing;

    public WorkerCityGridItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With spanCount 3 and spacing 30, columns get left/right 0/20, 10/10 and 20/0, so every
        // inner gap sums to 30.
        int viewLineColumn = position % spanCount;

        // 按列分配左右间距
        outRect.left = spacing * viewLineColumn / spanCount;
        outRect.right = spacing - spacing * (viewLineColumn + 1) / spanCount;

        if (position >= spanCount) {
            // 非第一行
            outRect.top = spacing;
        }
    }
}
