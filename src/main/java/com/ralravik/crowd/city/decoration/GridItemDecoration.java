/*
 * Spaces grid RecyclerView items: the horizontal spacing is split across columns by adapter
 * position, and every row but the first gets a top gap.
 */
package com.ralravik.crowd.city.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public int columnCount;
    public int spacing;

    public GridItemDecoration(int columnCount, int spacing) {
        this.columnCount = columnCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //view 这个参数是 这一项的 view
        int position = parent.getChildAdapterPosition(view);

        // With 3 columns and spacing 30, left/right become 0/20, 10/10 and 20/0, so each item
        // gives up 20 and every inner gap totals 30.
        int column = position % columnCount;//按列平分横向间距spacing
        outRect.left = spacing * column / columnCount;
        outRect.right = spacing - (column + 1) * spacing / columnCount;

        if (position >= columnCount) {
            outRect.top = spacing;
            // 不是第一行的top的间距相当于 spacing
        }
    }
}
