/*
 * Builds a grid of text tags as horizontal rows inside this vertical layout and keeps one selected
 * index. setTags and refreshTags both go through show, which stores the list, the selection and
 * the mode, removes every old view and rebuilds rows of maxColumn equal-width tags. A tap goes to
 * onTagClick, which updates selectedPosition, restyles the existing tags in place by walking the
 * rows, and then reports to the listener, but only in single-select mode. restyle counts only
 * TextViews, so the blank views that pad the last row do not shift tag indices.
 */
package com.ralravik.common.widget.tagfilter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.widget.entity.FiltersEntity;

import java.util.List;

/**
 * Grid of filter tags, maxColumn per row. Tapping a tag selects it (single choice) and reports its
 * position and text; with back-select on, tapping the selected tag clears the choice instead.
 */
public class NewTagFilterLabelView extends LinearLayout {

    public interface OnSingleSelectClickListener {
        void onSingleSelect(int position, String text);
    }

    private static final int COLOR_NORMAL_TEXT = 0xFF333333;
    private static final int COLOR_NORMAL_BG = 0xFFF5F5F5;
    /**
     * Text and border colour of the selected tag; its fill uses the same colour at low alpha
     * (0x1A).
     */
    private static final int COLOR_SELECTED = 0xFFE03236;

    /**
     * Tags per row; setMaxColumn ignores values below 1, so the modulo in show never divides by
     * zero.
     */
    private int maxColumn = 4;
    /**
     * When true, tapping the tag that is already selected clears the selection.
     */
    private boolean backSelect = true;
    /**
     * The listener is called only while this is true; selection and styling change either way.
     */
    private boolean singleSelect = true;
    /**
     * Index into tags, or -1 for none.
     */
    private int selectedPosition = -1;
    private List<FiltersEntity> tags;
    private OnSingleSelectClickListener singleSelectClickListener;

    public NewTagFilterLabelView(Context context) {
        this(context, null);
    }

    public NewTagFilterLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMaxColumn(int maxColumn) {
        if (maxColumn > 0) {
            this.maxColumn = maxColumn;
        }
    }

    public void setBackSelect(boolean backSelect) {
        this.backSelect = backSelect;
    }

    public void setSingleSelectClickListener(OnSingleSelectClickListener listener) {
        this.singleSelectClickListener = listener;
    }

    /**
     * Shows the tags with the one named selectedName selected (none when no name matches).
     */
    public void setTags(List<FiltersEntity> tags, String selectedName, boolean singleSelect) {
        // The first tag whose name equals selectedName is selected; later tags with the same name
        // are not.
        int selected = -1;
        if (tags != null && selectedName != null) {
            for (int i = 0; i < tags.size(); i++) {
                if (selectedName.equals(tags.get(i).name)) {
                    selected = i;
                    break;
                }
            }
        }
        show(tags, selected, singleSelect);
    }

    /**
     * Shows the tags with none selected.
     */
    public void refreshTags(List<FiltersEntity> tags, boolean singleSelect) {
        show(tags, -1, singleSelect);
    }

    private void show(List<FiltersEntity> tags, int selected, boolean singleSelect) {
        this.tags = tags;
        this.selectedPosition = selected;
        this.singleSelect = singleSelect;
        // Old rows are dropped before rebuilding; a null list leaves the view empty, with tags
        // stored as null.
        removeAllViews();
        if (tags == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // 8dp used both between rows and to the right of each cell; at density 3 this is 24px.
        int gap = (int) (8 * density);
        LinearLayout row = null;
        for (int i = 0; i < tags.size(); i++) {
            // A new row starts at indices 0, maxColumn, 2 * maxColumn and so on; with 4 columns
            // and 6 tags, rows hold tags 0–3 and 4–5.
            if (i % maxColumn == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = i == 0 ? 0 : gap;
                addView(row, rowParams);
            }
            // Final copy of the loop index for the click listener.
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setGravity(Gravity.CENTER);
            tag.setSingleLine(true);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setPadding(0, (int) (7 * density), 0, (int) (7 * density));
            tag.setText(tags.get(i).name);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    onTagClick(position);
                }
            });
            // Zero width with weight 1 splits the row equally among its cells.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F);
            params.rightMargin = gap;
            row.addView(tag, params);
            styleTag(tag, i == selectedPosition);
        }
        // pad the last row so its tags keep the width of a full row
        if (row != null) {
            // Example: 6 tags in 4 columns leave 2 in the last row, so 2 blank cells are added and
            // each tag stays one quarter wide; a full last row gets none.
            for (int i = row.getChildCount(); i < maxColumn; i++) {
                View space = new View(getContext());
                LayoutParams params = new LayoutParams(0, 1, 1F);
                params.rightMargin = gap;
                row.addView(space, params);
            }
        }
    }

    private void onTagClick(int position) {
        // Without backSelect, tapping the selected tag selects it again and reports it again.
        if (position == selectedPosition && backSelect) {
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }
        restyle();
        if (singleSelectClickListener != null && singleSelect) {
            // A cleared selection is reported as -1 with empty text.
            String text = selectedPosition >= 0 ? tags.get(selectedPosition).name : "";
            singleSelectClickListener.onSingleSelect(selectedPosition, text);
        }
    }

    private void restyle() {
        int index = 0;
        for (int r = 0; r < getChildCount(); r++) {
            LinearLayout row = (LinearLayout) getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View child = row.getChildAt(c);
                if (child instanceof TextView) {
                    // index counts tags only, so it matches positions in the tags list.
                    styleTag((TextView) child, index == selectedPosition);
                    index++;
                }
            }
        }
    }

    private void styleTag(TextView tag, boolean selected) {
        // A fresh drawable per call, so no two tags share background state.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        if (selected) {
            background.setColor(0x1AE03236);
            // The stroke width of 1 is in pixels, not scaled by density.
            background.setStroke(1, COLOR_SELECTED);
            tag.setTextColor(COLOR_SELECTED);
        } else {
            background.setColor(COLOR_NORMAL_BG);
            tag.setTextColor(COLOR_NORMAL_TEXT);
        }
        tag.setBackground(background);
    }
}
