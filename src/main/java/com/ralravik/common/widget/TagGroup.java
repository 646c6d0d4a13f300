package com.ralravik.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Row of house tags (TextViews added in code); tags that do not fit wrap to the next row.
 */
public class TagGroup extends FlowLayout {

    public TagGroup(Context context) {
        super(context);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
