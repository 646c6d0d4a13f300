/*
 * Builds a dropdown sort list for one listing type and turns a row tap into a sort code. The
 * constructor that takes a type loads that type's label array. initSortList then inflates the
 * layout and wires the adapter and the click handler. bind must supply the FilterTypeSelectView
 * and ViewFlipper first, because hide and onVisibilityChanged use both without a null check. A tap
 * records the row and maps it to filterEvent.sort, or to workerSort, in setSearchParams; getData
 * then calls the worker listener or posts filterEvent. selectedPosition drives the check mark in
 * the list, while filterEvent.sortPosition drives the color of the sort label on the tab bar.
 */
package com.ralravik.common.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.widget.FilterTypeSelectView;
import com.ralravik.common.widget.entity.FilterHouseEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DropdownManager;
import org.greenrobot.eventbus.EventBus;

/**
 * Dropdown of sort options for one listing type. The type picks both the label array and the table
 * that turns a row index into filterEvent.sort. A row tap either reports workerSort to the
 * listener (worker type) or posts filterEvent through EventBus.post.
 */
public class SortView extends LinearLayout {
    /**
     * List of sort rows; its adapter is built and attached in initSortList.
     */
    public ListView listView;
    public ArrayAdapter<String> sortAdapter;
    public List<String> sortItems;
    public Context context;
    /**
     * Listing type code. The default 3 equals TYPE_XF, so the XML constructors, which never set
     * type, show the TYPE_XF labels.
     */
    public int type = 3;
    /**
     * Tapped row index. -1 means no row has been tapped yet, and getView then highlights row 0 as
     * the default, the same as when row 0 is chosen.
     */
    public int selectedPosition = -1;
    /**
     * Event that setSearchParams fills and getData posts. The same instance is reused across taps,
     * so fields written by earlier taps stay in it.
     */
    public FilterHouseEvent filterEvent = new FilterHouseEvent();

    /**
     * Replaces the event that later taps write into and post, so a caller can share one event
     * object with its other filters.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent) {
        filterEvent = filterHouseEvent;
    }

    public ViewFlipper viewFlipper;
    public FilterTypeSelectView filterSelectView;

    /**
     * Supplies the tab bar and the panel container that hide and onVisibilityChanged use; call it
     * before the view can be shown or touched.
     */
    public void bind(FilterTypeSelectView filterSelectView, ViewFlipper viewFlipper) {
        this.filterSelectView = filterSelectView;
        this.viewFlipper = viewFlipper;

    }

    // 设置选中了那个排序
    public int workerSort;

    /**
     * Callback for the worker type only, which receives workerSort instead of a posted event.
     */
    public interface SearchWorkerListener {
        void onWorkerSortSelected(int sort);
    }

    public SearchWorkerListener searchWorkerListener;

    public void setOnSearchWorkerListener(SearchWorkerListener listener) {
        this.searchWorkerListener = listener;
    }

    /**
     * Inflates the layout into this view, then wires the background touch, the adapter and the row
     * clicks. It reads this.context and type, so a constructor must assign both before calling it.
     */
    @SuppressLint("ViewHolder")
    public final void initSortList(final Context context) {

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.searchhouse_view_search_sort, this, true);
        // A touch on the dim background closes the open panel and consumes the event. When the
        // flipper is missing or hidden it returns false, so the touch passes on.
        layout.findViewById(R.id.view_bg).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (viewFlipper != null && viewFlipper.isShown()) {
                    DropdownManager.getInstance().dismiss();
                    hide();
                    return true;


                }
                return false;
            }
        });

        listView = (ListView) layout.findViewById(R.id.lv_select_sort);
        // Loads the labels for the current type; sortItems must be set before the adapter below
        // wraps it.
        loadSortItems();

        sortAdapter = new ArrayAdapter<String>(this.context, R.layout.searchhouse_item_filter_house, sortItems) {
            @NonNull
            @Override
            public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

                // A new row is inflated on every call and convertView is not reused, so each row's
                // color, icon and padding are set from scratch here.
                LayoutInflater inflater = LayoutInflater.from(SortView.this.context);
                View view = inflater.inflate(R.layout.searchhouse_item_filter_house, null);

                TextView tvName = (TextView) view.findViewById(R.id.tv_filter_name);
                ImageView headImage = (ImageView) view.findViewById(R.id.image_select);
                tvName.setText(sortItems.get(position));

                // Row 0 counts as selected while selectedPosition is -1 or 0. For example, with
                // selectedPosition 3, only row 3 gets the C6 color and the visible check icon.
                boolean isDefault = false;
                if (position == 0) {
                    if (selectedPosition <= 0) {
                        isDefault = true;
                    }
                }
                if (selectedPosition == position || isDefault) {
                    tvName.setTextColor(getResources().getColor(R.color.C6));
                    headImage.setVisibility(VISIBLE);
                } else {
                    tvName.setTextColor(Color.parseColor("#000000"));
                    headImage.setVisibility(GONE);
                }
                // Only the first row gets 15dp of top padding, converted to pixels through the
                // application instance; every other row resets its padding to zero.
                if (position == 0) {
                    view.setPadding(0, AppUtils.dpToPx(BaseApplication.getInstance(), 15.0F), 0, 0);
                } else {
                    view.setPadding(0, 0, 0, 0);
                }

                return view;
            }
        };

        listView.setAdapter(sortAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);

                // Order matters here: selectedPosition and sortPosition are set before the label
                // color check and before setSearchParams, and getData runs last so that the posted
                // event already carries the new sort.
                selectedPosition = position;
                sortAdapter.notifyDataSetChanged();
                filterEvent.sortPosition = selectedPosition;
                if (filterSelectView != null) {
                    // The tab label turns C6 for any row after the first, and black for row 0, the
                    // default sort.
                    if (selectedPosition > 0) {
                        filterSelectView.getSortDescTextView().setTextColor(getResources().getColor(R.color.C6));
                    } else {
                        filterSelectView.getSortDescTextView().setTextColor(getResources().getColor(R.color.color_000000));
                    }
                }
                setSearchParams(position);


                // Hides the soft keyboard through the tapped view's window token before the
                // results are requested.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                getData();

            }
        });

    }

    /**
     * Closes the panel if it is shown, then dispatches the result. The worker type calls the
     * listener with workerSort and does nothing when no listener is set; every other type
     * dismisses the dropdown manager and posts filterEvent on the default EventBus.
     */
    private void getData() {
        if (viewFlipper != null && viewFlipper.isShown()) {
            hide();

        }
        if (type == TYPE_WORKER) {
            if (searchWorkerListener != null) {
                searchWorkerListener.onWorkerSortSelected(workerSort);
            }
        } else {
            DropdownManager.getInstance().dismiss();
            EventBus.getDefault().post(filterEvent);

        }

    }

    /**
     * Collapses the panel and resets the tab state. Both bound views are used without a null
     * check, so bind must have run first. The label goes black only when sortPosition is below 1;
     * a chosen sort keeps the C6 color set by the click handler.
     */
    public final void hide() {

        viewFlipper.setVisibility(GONE);
        filterSelectView.panelOpen = false;
        filterSelectView.collapsePanels();
        if (filterEvent.sortPosition < 1) {
            filterSelectView.getSortDescTextView().setTextColor(getResources().getColor(R.color.color_000000));

        }

    }

    /**
     * Maps a row index to the sort code for the current type through a fixed table per type. An
     * index with no case leaves the previous value in place. For example, under TYPE_SALE row 1
     * gives sort 7, and rows 2 to 7 give 1 to 6.
     */
    private void setSearchParams(int position) {
        switch (type) {
            case TYPE_SALE:
                switch (position) {
                    case 0:
                        filterEvent.sort = 0;
                        break;
                    case 1:
                        filterEvent.sort = 7;
                        break;
                    case 2:
                        filterEvent.sort = 1;
                        break;
                    case 3:
                        filterEvent.sort = 2;
                        break;
                    case 4:
                        filterEvent.sort = 3;
                        break;
                    case 5:
                        filterEvent.sort = 4;
                        break;
                    case 6:
                        filterEvent.sort = 5;
                        break;
                    case 7:
                        filterEvent.sort = 6;
                        break;
                    default:
                        break;
                }
                break;
            // Uses the same codes as TYPE_SALE for rows 0 to 5; rows 6 and 7 have no case here.
            case TYPE_LEASE:
                switch (position) {
                    case 0:
                        filterEvent.sort = 0;
                        break;
                    case 1:
                        filterEvent.sort = 7;
                        break;
                    case 2:
                        filterEvent.sort = 1;
                        break;
                    case 3:
                        filterEvent.sort = 2;
                        break;
                    case 4:
                        filterEvent.sort = 3;
                        break;
                    case 5:
                        filterEvent.sort = 4;
                        break;
                    default:
                        break;
                }
                break;

            // Rows 1 and 2 are swapped: row 1 gives sort 2 and row 2 gives sort 1.
            case TYPE_XQ:
                switch (position) {
                    case 0:
                        filterEvent.sort = 0;
                        break;

                    case 1:
                        filterEvent.sort = 2;
                        break;
                    case 2:
                        filterEvent.sort = 1;
                        break;

                    default:
                        break;
                }
                break;
            // Row 1 gives sort 5, and rows 2 to 5 give 1 to 4.
            case TYPE_XX:
                switch (position) {
                    case 0:
                        filterEvent.sort = 0;
                        break;
                    case 1:
                        filterEvent.sort = 5;
                        break;
                    case 2:
                        filterEvent.sort = 1;
                        break;

                    case 3:
                        filterEvent.sort = 2;
                        break;
                    case 4:
                        filterEvent.sort = 3;
                        break;
                    case 5:
                        filterEvent.sort = 4;
                        break;

                    default:
                        break;
                }
                break;

            // The row index is used directly as the sort code, so row 0 gives 0 and row 3 gives 3.
            case TYPE_XF:
                filterEvent.sort = position;
                break;

            // Worker sort is 1-based, and only workerSort changes while filterEvent keeps its old
            // value. Row 0 gives 1 and row 2 gives 3; setWorkerSortPosition does the reverse
            // mapping.
            case TYPE_WORKER:
                workerSort = position + 1;
                break;

            // Rows 0 and 1 both give sort 1, and rows 2 to 6 give their own index. Rows 7 and 8
            // give 8 and 7.
            case TYPE_CJ:
                switch (position) {
                    case 0:
                        filterEvent.sort = 1;
                        break;
                    case 1:
                        filterEvent.sort = 1;
                        break;
                    case 2:
                        filterEvent.sort = 2;
                        break;
                    case 3:
                        filterEvent.sort = 3;
                        break;
                    case 4:
                        filterEvent.sort = 4;
                        break;
                    case 5:
                        filterEvent.sort = 5;
                        break;
                    case 6:
                        filterEvent.sort = 6;
                        break;
                    case 7:
                        filterEvent.sort = 8;
                        break;
                    case 8:
                        filterEvent.sort = 7;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the string array for the type into a new ArrayList. A type not listed here leaves
     * sortItems unchanged.
     */
    public final void loadSortItems() {
        switch (type) {
            case TYPE_SALE: // 二手房
                sortItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.searchhouse_esf_sort)));
                break;
            case TYPE_LEASE: // 租房
                sortItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.searchhouse_zf_sort)));
                break;
            case TYPE_XQ: // 小区
                sortItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.searchhouse_xq_sort)));
                break;
            case TYPE_XX: // 小学
                sortItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.searchhouse_xx_sort)));
                break;
            case TYPE_CJ:
                sortItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.searchhouse_cj_sort_sale)));
                break;

            case TYPE_XF: // 新房
                sortItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.searchhouse_xf_sort)));
                break;

            case TYPE_WORKER: // 经纪人
                sortItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.search_worker_sort)));
                break;
            default:
                break;
        }
    }

    /**
     * Sets context and type before loading, because loadSortItems and initSortList both read them;
     * initSortList then loads the items a second time.
     */
    public SortView(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        loadSortItems();
        initSortList(context);
    }

    // 排序类型
    private final int TYPE_SALE = 2;
    /**
     * Type codes run from 1 to 7, with TYPE_SALE as 2. The value passed to the two-argument
     * constructor must be one of them for labels to load.
     */
    private final int TYPE_LEASE = 1;
    private final int TYPE_XQ = 4;
    private final int TYPE_XX = 5;
    private final int TYPE_CJ = 6;
    private final int TYPE_XF = 3;
    private final int TYPE_WORKER = 7;


    /**
     * Layout-inflation constructor: type keeps its default of 3, which is TYPE_XF, so the list
     * shows that type's labels.
     */
    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSortList(context);
    }

    public SortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSortList(context);
    }

    /**
     * Keeps the tab label and arrow in step with the panel. If the flipper is shown, this view
     * becomes visible and sortOpen is set, the label turns C6 with the open arrow. In every other
     * case the arrow is closed, and the label is C6 only if a sort after row 0 was chosen. Both
     * bound views must be set.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (viewFlipper.isShown() && visibility == VISIBLE) {
            if (filterSelectView.sortOpen) {

                filterSelectView.getSortDescTextView().setTextColor(getResources().getColor(R.color.C6));
                filterSelectView.getSortDescImageView().setImageResource(R.mipmap.ic_select_open);
                return;
            }
        }
        if (filterEvent.sortPosition <= 0) {
            filterSelectView.getSortDescTextView().setTextColor(getResources().getColor(R.color.color_000000));
            filterSelectView.getSortDescImageView().setImageResource(R.mipmap.ic_select_close);

        } else {
            filterSelectView.getSortDescTextView().setTextColor(getResources().getColor(R.color.C6));
            filterSelectView.getSortDescImageView().setImageResource(R.mipmap.ic_select_close);

        }


    }


    /**
     * 设置经纪人排序位置
     *
     * @param sortIndex 排序值，从1开始
     */
    public void setWorkerSortPosition(int sortIndex) {
        // Takes a 1-based sort index and stores it as a 0-based row; for example, 3 selects row 2.
        // The adapter refresh moves the check mark without posting anything.
        this.workerSort = sortIndex;
        this.selectedPosition = this.workerSort - 1;
        if (sortAdapter != null) {
            sortAdapter.notifyDataSetChanged();
        }
    }


}
