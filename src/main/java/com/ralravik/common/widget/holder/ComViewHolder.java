/*
 * Row holder for list adapters: it inflates a layout once and stores itself in the root view's
 * tag, so a later call can get it back from a recycled view. Each setter finds a child view by id
 * through getView, casts it to the widget type it needs, applies a value and returns the holder,
 * so calls can be chained. Drawables and colours are resolved through the BaseApplication instance
 * rather than through the context used for inflating.
 */
package com.ralravik.common.widget.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralravik.common.base.ui.BaseApplication;

public class ComViewHolder {
    /**
     * getView checks this array, keyed by view id, before it searches the layout.
     */
    private SparseArray<View> mViews = new SparseArray<View>();
    private View mContentView;

    /**
     * Tagging the root lets getViewHodler find this holder again when the list passes the view
     * back.
     */
    private ComViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mContentView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mContentView.setTag(this);
    }

    /**
     * A non-null convertView must come from this class, because its tag is cast straight to
     * ComViewHolder.
     */
    public static ComViewHolder getViewHodler(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ComViewHolder(context, parent, layoutId, position);
        }
        return (ComViewHolder) convertView.getTag();
    }

    /**
     * The generic return lets callers assign the result to any View subtype. A wrong type fails
     * with ClassCastException at the assignment, and an id that is not in the layout gives null.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mContentView.findViewById(viewId);
        }
        return (T) view;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * 给TextView赋值的方法
     */
    public ComViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        // Null or empty text clears the current text, so a recycled row shows no stale text.
        tv.setText(text);
        return this;
    }

    //给TextView设置Spannable字体
    public ComViewHolder setText(int viewId, Spannable text) {
        TextView tv = getView(viewId);
        // A null or empty Spannable is replaced by an empty string, so a recycled row drops its
        // old text.
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        } else {
            tv.setText("");
        }
        return this;
    }

    /**
     * 给TextView设置触摸事件
     */
    public ComViewHolder setTextListener(int viewId, View.OnClickListener onClickListener) {
        TextView tv = getView(viewId);
        // A null listener leaves any earlier listener on the view, and the same holds for
        // setListener and setImageListener.
        if (onClickListener != null) {
            tv.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * 给TextView设置相应的Drawable-----0：左边，1：上边，2，右边，3下边
     */
    public ComViewHolder setDrawable(int viewID, int drawableID, int position) {
        Drawable drawable = BaseApplication.getInstance().getResources().getDrawable(drawableID);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置大小，否则不显示

        TextView textView = getView(viewID);
        // Each branch clears the other three sides, and a position outside 0 to 3 changes nothing.
        if (position == 0) {
            textView.setCompoundDrawables(drawable, null, null, null);
        } else if (position == 1) {
            textView.setCompoundDrawables(null, drawable, null, null);
        } else if (position == 2) {
            textView.setCompoundDrawables(null, null, drawable, null);
        } else if (position == 3) {
            textView.setCompoundDrawables(null, null, null, drawable);
        }
        return this;
    }

    /**
     * 设置字体颜色
     */
    public ComViewHolder setTextColor(int viewId, int textColorId) {
        TextView tv = getView(viewId);
        // textColorId is a colour resource id that is resolved here, not a packed ARGB value.
        tv.setTextColor(BaseApplication.getInstance().getResources().getColor(textColorId));
        return this;
    }

    /**
     * 控制控件是否显示的方法
     */
    public ComViewHolder setVisibility(int viewId, Boolean visible) {
        // false maps to GONE, so the view gives up its space instead of only being hidden.
        if (visible) {
            getView(viewId).setVisibility(View.VISIBLE);
        } else {
            getView(viewId).setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 控制控件是否显示的方法
     * 通过 visibility 来设置但控件显示隐藏
     */
    public ComViewHolder setVisibility(int viewId, int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE as given.
        getView(viewId).setVisibility(visibility);
        return this;
    }

    /**
     * 给Button设置触摸事件
     */
    public ComViewHolder setListener(int viewId, View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            getView(viewId).setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * 给ImageView赋值的方法
     */
    public ComViewHolder setImageResources(int valueID, int photoID) {
        ImageView imageView = getView(valueID);
        imageView.setImageResource(photoID);
        return this;
    }

    /**
     * 给ImageView赋值的方法
     */
    public ComViewHolder setImageBitmap(int valueID, Bitmap bitmap) {
        ImageView imageView = getView(valueID);
        // A null bitmap keeps the previous image, so a recycled row can still show the old one.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return this;
    }

    /**
     * 给ImageView赋值的方法
     */
    public ComViewHolder setImageDrawable(int valueID, Drawable drawable) {
        ImageView imageView = getView(valueID);
        // Like setImageBitmap, a null drawable leaves the current image in place.
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
        return this;
    }

    /**
     * 给 ImageView 设置触摸事件
     */
    public ComViewHolder setImageListener(int viewId, View.OnClickListener onClickListener) {
        ImageView view = getView(viewId);
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * 给CheckBox设置值
     */
    public ComViewHolder setCheckBoxText(int viewId, String text) {
        // The cast assumes the id refers to a CheckBox in the inflated layout.
        CheckBox textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * 给CheckBox设置状态
     */
    public ComViewHolder setCheckBoxChecked(int viewId, Boolean checked) {
        CheckBox checkBox = getView(viewId);
        checkBox.setChecked(checked);
        return this;
    }

    /**
     * 给RadioButton设置值
     */
    public ComViewHolder setRadioButtonText(int viewId, String text) {
        // Works the same way as the CheckBox setters, but casts the view to RadioButton.
        RadioButton textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * 给RadioButton设置状态
     */
    public ComViewHolder setRadioButtonChecked(int viewId, Boolean checked) {
        RadioButton checkBox = getView(viewId);
        checkBox.setChecked(checked);
        return this;
    }
}
