/*
 * Supplies the PhotoTypeItem wrapper and the OnItemClickListener callback type used for the tabs
 * of ContinuousPhotoTypeLayout, and is itself a LinearLayout that each constructor sets to
 * horizontal.
 */
package com.ralravik.crowd.house.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralravik.crowd.house.entity.PhotoType;

/**
 * 照片 VR  视频   图片切换布局
 */
public class PhotoTypeLayout extends LinearLayout {
    public PhotoTypeLayout(Context context) {
        super(context);
        initLayout();
    }

    public PhotoTypeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public void setOnItemClickListener(OnItemClickListener photoTypeListener) {
    }

    public final void initLayout() {
        setOrientation(HORIZONTAL);
    }

    /**
     * Holds one PhotoType; ContinuousPhotoTypeLayout switches on it to pick each tab's label and
     * tag.
     */
    public static class PhotoTypeItem {
        public PhotoType photoType;

        public PhotoTypeItem(PhotoType photoType) {
            this.photoType = photoType;
        }
    }

    public interface OnItemClickListener {
        /**
         * view is the clicked tab, and photoType is the value the click reports, which is VR for
         * an HPVR tab.
         */
        void onItemClick(View view, PhotoType photoType);
    }

    public PhotoTypeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

}
