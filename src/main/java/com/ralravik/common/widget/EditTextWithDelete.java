/*
 * Adds a clear button to the emoji-filtering field, drawn as the right compound drawable. Focus
 * and text changes decide whether the icon is shown, and a touch released over it empties the
 * text. The limitDelete attribute, read from XML, sets whether the icon also needs focus.
 */
package com.ralravik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;

import unnamed.AppUtils;

public class EditTextWithDelete extends ContainsEmojiEditText {

    public Drawable clearIcon;
    /**
     * true means the icon shows only while focused and non-empty; false shows it whenever there is
     * text.
     */
    public boolean limitDelete = true;

    private void setClearIconVisible(boolean visible) {
        // Index 2 is the right slot; slots 0, 1 and 3 keep their current drawables.
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1],
                visible ? clearIcon : null, getCompoundDrawables()[3]);
        setCompoundDrawablePadding(AppUtils.dpToPx(BaseApplication.getInstance(), 15f));
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // The icon is loaded even without attrs; limitDelete then keeps its field default.
        clearIcon = getResources().getDrawable(R.mipmap.edittext_delete);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithDelete);
            limitDelete = typedArray.getBoolean(R.styleable.EditTextWithDelete_limitDelete, true);
            typedArray.recycle();
        }
    }

    public EditTextWithDelete(Context context) {
        super(context);
        initAttributes(context, null);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Recomputed on focus change so the icon hides when focus leaves a field with limitDelete
        // on.
        if (limitDelete)
            setClearIconVisible(focused && length() > 0);
        else
            setClearIconVisible(length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        // The super call keeps the parent's handling before the icon state is updated.
        if (limitDelete)
            setClearIconVisible(hasFocus() && text.length() > 0);
        else
            setClearIconVisible(text.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawableRight = getCompoundDrawables()[2];
            if (drawableRight != null) {
                // Hits only the icon's horizontal strip inside the right padding; example: width
                // 300, paddingRight 20, icon width 40 clears for x from 240 to 280.
                if (event.getX() <= getWidth() - getPaddingRight() && event.getX() >= getWidth() - getPaddingRight() - drawableRight.getBounds().width()) {
                    setText("");
                }
            }
        }
        // The event is always passed on, so normal cursor and focus handling still runs after
        // clearing.
        return super.onTouchEvent(event);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
}
