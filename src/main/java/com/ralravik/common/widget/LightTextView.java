/*
 * Text view that shows its text in a light typeface taken from a bundled font asset, applied the
 * same way by all three constructors.
 */
package com.ralravik.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class LightTextView extends TextView {
    public LightTextView(Context context) {
        super(context);
        applyLightFont(context);
    }

    public LightTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyLightFont(context);
    }

    public LightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLightFont(context);
    }

    /**
     * Builds a new Typeface from the asset each time a view is constructed, and turns off font
     * padding so the text box is no taller than the glyphs need.
     */
    public final void applyLightFont(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "alibabasans_light.otf"));
        setIncludeFontPadding(false);
    }
}
