/*
 * TextView that passes itself to TextStyleUtils.makeBold in every constructor, so instances
 * inflated from XML and instances built in code get the same styling.
 */
package com.ralravik.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import unnamed.TextStyleUtils;

/**
 * Lint asks custom TextView subclasses to extend AppCompatTextView; the warning is silenced to
 * keep the plain TextView base.
 */
@SuppressLint("AppCompatCustomView")
public class MidBlackTextView extends TextView {
    public MidBlackTextView(Context context) {
        super(context);
        TextStyleUtils.makeBold(this);
    }

    public MidBlackTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TextStyleUtils.makeBold(this);
    }

    public MidBlackTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextStyleUtils.makeBold(this);
    }
}
