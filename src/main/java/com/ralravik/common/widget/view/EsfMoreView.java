package com.ralravik.common.widget.view;

import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.ralravik.common.widget.FilterTypeSelectView;

/**
 * "More" filter panel of the second-hand (sale) list: the rent list's panel without the
 * rental-way row, which does not apply to sales.
 */
public class EsfMoreView extends ZfMoreView {

    public EsfMoreView(Context context) {
        super(context);
        View rentalWayRow = (View) rentalWayBox1.getParent();
        rentalWayRow.setVisibility(GONE);
    }

    public void bindViews(FilterTypeSelectView filterTypeSelectView, ViewFlipper viewFlipper) {
        bindPanel(filterTypeSelectView, viewFlipper);
    }
}
