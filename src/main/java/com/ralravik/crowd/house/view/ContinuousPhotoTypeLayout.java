/*
 * Builds a horizontal row of text tabs from a list of PhotoTypeItem values, one TextView per item,
 * labelled and tagged with its PhotoType. A tab click first goes to DSAgent.onClickView; then, if
 * itemClickListener is set, it reports a PhotoType to the listener and highlights the clicked tab.
 * Highlighting compares each child either with a PhotoType (highlightType) or with a position
 * (highlightIndex). The match gets the selected background and white text, and every other child
 * gets the plain background and black text. Both highlight methods cast every child to TextView,
 * which holds because setPhotoTypes clears the row before adding its own tabs.
 */
package com.ralravik.crowd.house.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.crowd.R;
import com.ralravik.crowd.house.entity.PhotoType;

import java.util.ArrayList;

/**
 * 照片 VR  视频   图片 户型切换布局
 */
public class ContinuousPhotoTypeLayout extends LinearLayout {
    public ContinuousPhotoTypeLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Read when a tab is clicked, not when tabs are built, so it may be set before or after
     * setPhotoTypes; while it is null, clicks reach only DSAgent and no tab is highlighted.
     */
    public PhotoTypeLayout.OnItemClickListener itemClickListener;

    public ContinuousPhotoTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContinuousPhotoTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setPhotoTypes(ArrayList<PhotoTypeLayout.PhotoTypeItem> photoTypes) {
        // A null list leaves the current tabs untouched, while an empty list still reaches
        // removeAllViews and leaves the row empty.
        if (photoTypes == null) return;
        removeAllViews();
        int len = photoTypes.size();
        for (int i = 0; i < len; i++) {
            final PhotoTypeLayout.PhotoTypeItem item = photoTypes.get(i);
            final TextView tv = new TextView(getContext());
            tv.setTextSize(12);
            // An item whose photoType matches none of these cases gets a TextView with no text and
            // a null tag, so highlightType never selects it.
            switch (item.photoType) {
                case VR:
                    tv.setText("VR");
                    tv.setTag(PhotoType.VR);
                    break;
                case HPVR:
                    tv.setText("航拍");
                    tv.setTag(PhotoType.HPVR);
                    break;
                case VIDEO:
                    tv.setText("视频");
                    tv.setTag(PhotoType.VIDEO);
                    break;
                case IMAGE:
                    tv.setText("图片");
                    tv.setTag(PhotoType.IMAGE);
                    break;
                case LAYOUT:
                    tv.setText("户型");
                    tv.setTag(PhotoType.LAYOUT);
                    break;
            }
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (null != itemClickListener) {
                        switch (item.photoType) {
                            //已经启用了VR ，航拍就换成了VR
                            case VR:
                            case HPVR:
                                // An HPVR tab reports PhotoType.VR to the listener but highlights
                                // by item.photoType, which equals its own HPVR tag, so the tab
                                // that was clicked is the one lit.
                                itemClickListener.onItemClick(tv, PhotoType.VR);
                                highlightType(item.photoType);
                                break;
                            case VIDEO:
                                itemClickListener.onItemClick(tv, PhotoType.VIDEO);
                                highlightType(PhotoType.VIDEO);
                                break;
                            case IMAGE:
                                itemClickListener.onItemClick(tv, PhotoType.IMAGE);
                                highlightType(PhotoType.IMAGE);
                                break;
                            case LAYOUT:
                                itemClickListener.onItemClick(tv, PhotoType.LAYOUT);
                                highlightType(PhotoType.LAYOUT);
                                break;
                        }
                    }
                }
            });
            // Each tab wraps its content and is centred in the row with its label centred inside
            // it; adding at index i keeps the tabs in list order.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(lp);
            addView(tv, i);
        }
    }

    //点亮指定的子tab
    public void highlightIndex(int index) {
        // An index outside 0 to childCount-1 matches no child, so every tab is drawn unselected.
        int len = getChildCount();
        TextView childTextview;
        PhotoType photoType;
        for (int i = 0; i < len; i++) {
            childTextview = getChildTextView(i);
            photoType = (PhotoType) childTextview.getTag();
            if (i == index) {
                childTextview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                childTextview.setBackground(getResources().getDrawable(R.drawable.shape_btn_photo_typew));
                childTextview.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                childTextview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                childTextview.setBackground(getResources().getDrawable(R.drawable.shape_btn_photo_type));
                childTextview.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    //点亮匹配枚举值的子tab
    public void highlightType(PhotoType photoType) {
        int len = getChildCount();
        TextView childTextView;
        for (int i = 0; i < len; i++) {
            childTextView = getChildTextView(i);
            childTextView.setGravity(Gravity.CENTER);
            // Tags are PhotoType enum constants, so == compares identity; e.g. after setPhotoTypes
            // with [VR, IMAGE], highlightType(IMAGE) gives child 1 the selected background with
            // white text and resets child 0 to black text.
            if (photoType == childTextView.getTag()) {
                childTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                childTextView.setBackground(getResources().getDrawable(R.drawable.shape_btn_photo_typew));
                childTextView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                childTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                childTextView.setBackground(getResources().getDrawable(R.drawable.shape_btn_photo_type));
                childTextView.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    /**
     * Unchecked cast that throws ClassCastException if a child other than a TextView has been
     * added to this layout.
     */
    public TextView getChildTextView(int i) {
        return (TextView) getChildAt(i);
    }

    /**
     * Called from all three constructors, so each instance is horizontal and has the row
     * background before any tab is added.
     */
    public final void init() {
        setOrientation(HORIZONTAL);
        setBackground(getResources().getDrawable(R.drawable.shape_btn_photo));
    }

    public void setOnItemClickListener(PhotoTypeLayout.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
