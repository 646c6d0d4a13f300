/*
 * Builds a two-column district filter panel. The left list holds the cities whose parent code
 * matches the current city, or a fallback code, after a leading "不限" row. The right list holds the
 * areas of the chosen city, again after "不限". A click in the left list rebuilds the area names and
 * sub-city list in place. A click in the right list updates the shared selection fields
 * (selectedValues, filterText, filterCode) in single- or multi-select mode. getData sends the
 * result to the listener and collapses the panel through the FilterTypeSelectView and ViewFlipper
 * passed to bindViews, which must be called after construction and before the panel is shown.
 */
package com.ralravik.customer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.db.CityBeanDao;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.widget.FilterTypeSelectView;
import com.ralravik.common.widget.MaxMinHeightLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DropdownManager;
import unnamed.ListCopier;

/**
 * The inflated layout is attached to this LinearLayout. Its state lives in public fields that are
 * read and written by both list adapters and all click handlers.
 */
public class WorkerDistrictView extends LinearLayout {

    public OnWorkerDistrictListener listener;
    public Context context;
    /**
     * -1 means no city is chosen yet and 0 is the "不限" row. City rows start at 1, so cityNames row
     * n is cities entry n - 1.
     */
    public int selectedCityIndex = -1,
            selectedAreaIndex = -1;
    public List<CityBean> cities = new ArrayList<>();
    public MaxMinHeightLayout contentLayout;
    public LinearLayout bottomLayout;
    public TextView resetButton, confirmButton;
    public FilterTypeSelectView filterView;
    public ViewFlipper flipper;
    /**
     * Holds the label of the last clicked city row, starting as "不限". The city click handler
     * compares against it so that selectedValues is cleared only when a different city row is
     * clicked.
     */
    public String unlimitedLabel = "不限";
    /**
     * Areas of selectedCity in the same order as areaNames after its leading "不限" row. Area row p
     * therefore maps to subCities.get(p - 1); for example, row 2 is subCities.get(1).
     */
    public List<CityBean> subCities = new ArrayList<>();
    /**
     * cityNames and areaNames are the lists behind the two ArrayAdapters. They are cleared and
     * refilled rather than reassigned, so the adapters keep seeing the current entries.
     */
    public List<String> cityNames = new ArrayList<>();
    public List<String> areaNames = new ArrayList<>();
    /**
     * selectedCity is set to null when the "不限" city row is clicked, so listeners can receive
     * null.
     */
    public CityBean currentCity, selectedCity = new CityBean();
    public ListView cityList, areaList;
    public ArrayAdapter<String> cityAdapter, areaAdapter;
    public boolean multiSelect = false;
    /**
     * Names of the chosen area rows, matched back to rows with areaNames.indexOf.
     */
    public List<String> selectedValues = new ArrayList<>();
    /**
     * filterText is one area name, a city name, or "多选" when more than one area is chosen.
     * filterCode is the chosen area codes joined by "_", such as "11_13", or "" for no area.
     */
    public String filterText, filterCode;

    public WorkerDistrictView(Context context) {
        super(context);
        initView(context);
    }

    public WorkerDistrictView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WorkerDistrictView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Sends the current selection to the listener. With no selected area names it reports only the
     * city index; otherwise it also passes selectedCity, filterCode, the names and filterText.
     */
    private void getData() {
        if (listener != null) {
            if (selectedValues == null || selectedValues.size() == 0)
                listener.onDistrictChanged(selectedCityIndex);
            else
                listener.onFilterChanged(selectedCityIndex, selectedCity, filterCode, selectedValues, filterText);
        }
        // Reporting a choice also closes the dropdown, but only while the flipper is on screen.
        if (flipper != null && flipper.isShown()) {
            hidePanel();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Uses flipper and filterView without a null check, so bindViews must run before this view
        // changes visibility. The description is red with the open arrow only while the panel is
        // visible and the district tab is open.
        if (flipper.isShown() && visibility == VISIBLE && filterView.districtOpen) {
            filterView.getDistrictDescTextView().setTextColor(Color.parseColor("#E03236"));
            filterView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            // When closed, the placeholder text stays black, and any chosen district text stays
            // red, both with the closed arrow.
            if ("城区/片区".equals(filterView.getDistrictDescTextView().getText().toString())) {
                filterView.getDistrictDescTextView().setTextColor(Color.parseColor("#000000"));
                filterView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
            } else {
                filterView.getDistrictDescTextView().setTextColor(Color.parseColor("#E03236"));
                filterView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        }
    }

    /**
     * 还原原始状态
     */
    public void resetDistrictText() {
        filterView.getDistrictDescTextView().setText("城区/片区");
        filterView.getDistrictDescTextView().setTextColor(Color.parseColor("#000000"));
        // Also turns off fake bold, which updateDistrictDesc leaves as it is.
        filterView.getDistrictDescTextView().getPaint().setFakeBoldText(false);
        filterView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
    }

    /**
     * Hides the flipper and marks the filter bar's panel closed before collapsing its panels, so
     * the filter bar sees a closed state.
     */
    public final void hidePanel() {
        flipper.setVisibility(View.GONE);
        filterView.panelOpen = false;
        filterView.collapsePanels();
    }

    public final void initView(final Context context) {
        this.context = context;
        // Inflating with this as root and attachToRoot true places the layout under this view, so
        // every findViewById below searches the whole inflated tree.
        View headView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(com.ralravik.customer.R.layout.view_worker_district, this, true);
        contentLayout = ((MaxMinHeightLayout) headView.findViewById(R.id.ly_content));
        // Fixes the content height at half the screen height; for example, a 2000 px screen gives
        // 1000 px.
        contentLayout.getLayoutParams().height = (int) (AppUtils.getScreenHeight(BaseApplication.getInstance()) * 0.5);
        // A touch on the backdrop while the panel is shown dismisses the dropdown, hides the panel
        // and consumes the event. Otherwise it returns false so the touch passes on.
        headView.findViewById(R.id.view_bg).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (flipper != null && flipper.isShown()) {
                    DropdownManager.getInstance().dismiss();
                    hidePanel();
                    return true;
                }
                return false;
            }
        });

        bottomLayout = (LinearLayout) headView.findViewById(R.id.ly_district_bottom);
        resetButton = (TextView) headView.findViewById(R.id.tv_district_reset);
        confirmButton = (TextView) headView.findViewById(R.id.tv_district_confirm);
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                clearSelection();
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                getData();
            }
        });
        // This runs from the constructor, so multiSelect is still false here and the bottom bar
        // always starts hidden. setSelMore shows or hides the bar.
        if (!multiSelect) {
            bottomLayout.setVisibility(GONE);
        }
        // Runs before the adapters exist, so the clearSelection call inside loadCities does
        // nothing here. The adapters later read the filled cityNames.
        loadCities();
        cityList = ((ListView) headView.findViewById(R.id.select_distrct_area));
        // Each row is a RelativeLayout whose first child is the label TextView; getView below
        // relies on that cast.
        cityList.setAdapter(cityAdapter = new ArrayAdapter<String>(context, com.ralravik.common.R.layout.searchhouse_item_filter_house, com.ralravik.common.R.id.tv_filter_name, cityNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (selectedCityIndex == position || (position == 0 && selectedCityIndex <= 0)) { //第一行代表不限，当selectedCityIndex<=0代表没有选城区
                    ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#E03026"));
                    // The chosen row, or row 0 when nothing is chosen, gets red text on white, and
                    // the others get black text on grey.
                    view.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                    view.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
                return view;
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                DSAgent.onAdapterClickView(adapterView, view, position);
                // Ignores clicks outside the current name list.
                if (cityNames != null && position >= 0 && position < cityNames.size()) {
                    if (!unlimitedLabel.equals(cityAdapter.getItem(position))) {
                        unlimitedLabel = cityAdapter.getItem(position);
                        selectedValues.clear();
                    }
                    selectedCityIndex = position;
                    // A new city resets the area choice to its "不限" row.
                    selectedAreaIndex = 0;
                    areaNames.clear();
                    // City rows are matched to CityBean entries by name, ignoring case. If no name
                    // matches, areaNames keeps only "不限" and subCities stays empty.
                    if (position != 0) {
                        areaNames.add("不限");
                        subCities.clear();
                        for (CityBean city : cities) {
                            if (city.getName().equalsIgnoreCase(cityAdapter.getItem(position))) {
                                selectedCity = city;
                                for (CityBean area : city.getCityBeanList()) {
                                    subCities.add(area);
                                    areaNames.add(area.getName());
                                }
                                break;
                            }
                        }
                        areaList.setVisibility(View.VISIBLE);
                    } else {
                        areaNames.add("不限");
                        areaList.setVisibility(View.VISIBLE);
                        selectedCity = null;
                    }
                    // Both lists are refreshed because the city highlight and the whole area list
                    // changed.
                    cityAdapter.notifyDataSetChanged();
                    areaAdapter.notifyDataSetChanged();
                }
            }
        });
        // Seeds the area list before its adapter is created, so the first display shows one "不限"
        // row.
        areaNames.add("不限");
        areaList = (ListView) headView.findViewById(R.id.select_distrct_pleace);
        // The area column stays hidden until a city is clicked or setSelection runs.
        areaList.setVisibility(GONE);
        areaList.setAdapter(areaAdapter = new ArrayAdapter<String>(context, com.ralravik.common.R.layout.searchhouse_item_filter_house, com.ralravik.common.R.id.tv_filter_name, areaNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Clamps a position past the end of areaNames to the last row, or to 0 when the
                // list is empty; for example, size 3 and position 5 give row 2.
                if (areaNames != null && position >= areaNames.size()) {
                    int s = areaNames.size() - 1;
                    if (s < 0)
                        s = 0;
                    position = s;
                }
                View view = super.getView(position, convertView, parent);
                // Multi-select rows show a check icon, while single-select rows only change text
                // color.
                if (multiSelect) {
                    if (selectedValues.size() != 0) {
                        // Each pass overwrites the row's style, and the loop stops at the first
                        // selected name found at this position. A row ends checked in red if any
                        // selected name maps to it, otherwise black with an unchecked icon.
                        for (int i = 0; i < selectedValues.size(); i++) {
                            if (areaNames.indexOf(selectedValues.get(i)) == position) {
                                RelativeLayout rl = (RelativeLayout) view;
                                ((TextView) rl.getChildAt(0)).setTextColor(Color.parseColor("#E03026"));
                                Drawable drawableRight = ContextCompat.getDrawable(context, R.mipmap.icon_list_checked);
                                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                                ((TextView) rl.getChildAt(0)).setCompoundDrawables(null, null, drawableRight, null);
                                break;
                            } else {
                                RelativeLayout rl = (RelativeLayout) view;
                                ((TextView) rl.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                                // The "不限" row never gets a check-box icon.
                                if (position != 0) {
                                    Drawable drawableRight = ContextCompat.getDrawable(context, R.mipmap.icon_list_unchecked);
                                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                                    ((TextView) rl.getChildAt(0)).setCompoundDrawables(null, null, drawableRight, null);
                                } else {
                                    ((TextView) rl.getChildAt(0)).setCompoundDrawables(null, null, null, null);
                                }
                            }
                        }
                    } else if (position == 0) {
                        // With nothing selected in multi-select, the "不限" row is shown as chosen.
                        RelativeLayout rl = (RelativeLayout) view;
                        ((TextView) rl.getChildAt(0)).setTextColor(Color.parseColor("#E03026"));
                        ((TextView) rl.getChildAt(0)).setCompoundDrawables(null, null, null, null);
                    } else {
                        RelativeLayout rl = (RelativeLayout) view;
                        ((TextView) rl.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                        Drawable drawableRight = ContextCompat.getDrawable(context, R.mipmap.icon_list_unchecked);
                        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                        ((TextView) rl.getChildAt(0)).setCompoundDrawables(null, null, drawableRight, null);
                    }
                    ((TextView) ((RelativeLayout) view).getChildAt(0)).setPadding(AppUtils.dpToPx(BaseApplication.getInstance(), 15.0F), AppUtils.dpToPx(BaseApplication.getInstance(), 14.0F), AppUtils.dpToPx(BaseApplication.getInstance(), 15.0F), AppUtils.dpToPx(BaseApplication.getInstance(), 14.0F));
                } else {
                    // In single-select, getView recomputes selectedAreaIndex from the first
                    // selected name. A name missing from areaNames gives -1, which highlights the
                    // "不限" row.
                    if (selectedValues.size() != 0) {
                        selectedAreaIndex = areaNames.indexOf(selectedValues.get(0));
                    }
                    if (selectedAreaIndex == position || (position == 0 && selectedAreaIndex <= 0)) {
                        ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#E03026"));
                    } else {
                        ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                    }
                }
                view.setBackgroundResource(R.color.white);
                return view;
            }
        });
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                DSAgent.onAdapterClickView(adapterView, view, position);
                // Any exception from the index lookups below is printed and the rest of the click
                // is skipped.
                try {
                    selectedAreaIndex = position;
                    areaAdapter.notifyDataSetChanged();
                    if (multiSelect) {
                        // In multi-select, "不限" drops all area choices, reports right away and
                        // shows the city name in red on the filter bar.
                        if (position == 0) {
                            filterCode = "";
                            updateDistrictDesc(cityAdapter.getItem(selectedCityIndex), R.color.C6);
                            selectedValues.clear();
                            areaAdapter.notifyDataSetChanged();
                            // selectedValues is empty here, so this reaches onDistrictChanged, and
                            // the panel closes if it is shown.
                            getData();
                            if (filterView != null) {
                                filterView.getDistrictDescTextView().setTextColor(Color.parseColor("#E03026"));
                                filterView.getDistrictDescTextView().setText(cityNames.get(selectedCityIndex));
                            }
                        } else {
                            // Clicking an area toggles it. Adding a second name switches
                            // filterText to "多选" and appends "_" plus the area code.
                            if (!selectedValues.contains(areaAdapter.getItem(position))) {
                                selectedValues.add(areaAdapter.getItem(position));
                                if (selectedValues.size() > 1) {
                                    filterText = "多选";
                                    // The position - 1 offset skips the "不限" row at index 0 of
                                    // areaNames.
                                    filterCode = filterCode + "_" + subCities.get(position - 1).getCode();
                                } else {
                                    filterText = selectedValues.get(0);
                                    filterCode = subCities.get(position - 1).getCode();
                                }
                            } else {
                                selectedValues.remove(areaAdapter.getItem(position));
                                if (selectedValues.size() == 0) {
                                    filterText =  cityAdapter.getItem(selectedCityIndex);
                                    filterCode = "";
                                } else {
                                    filterText = selectedValues.size() <= 1 ? selectedValues.get(0) : "多选";
                                    //更新filterCode
                                    String p = ("_" + filterCode + "_").replace("_" + subCities.get(position - 1).getCode() + "_", "_");
                                    // Together with the previous line, this removes one code by
                                    // wrapping with underscores, replacing "_code_" with "_" and
                                    // trimming the edge underscores. For example, removing 12 from
                                    // "11_12_13" gives "_11_13_" and then "11_13".
                                    filterCode = p.replaceAll("^_|_$", "");
                                }
                            }
                            areaAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Single-select replaces any earlier choice and reports at once.
                        selectedValues.clear();
                        if (position == 0) {
                            updateDistrictDesc(cityAdapter.getItem(selectedCityIndex), R.color.C6);
                            filterText = cityAdapter.getItem(selectedCityIndex);
                            filterCode = "";
                        } else {
                            updateDistrictDesc(areaAdapter.getItem(position), R.color.C6);
                            filterText = areaAdapter.getItem(position);
                            filterCode = subCities.get(position - 1).getCode();
                        }
                        // The clicked label is stored even for the "不限" row, so selectedValues
                        // holds exactly one name and getData reaches onFilterChanged.
                        selectedValues.add(areaAdapter.getItem(position));
                        getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reloads the city list with the children of the given city, which also resets the selection.
     */
    public void setCurrentCity(CityBean currentCity) {
        this.currentCity = currentCity;
        loadCities();
    }

    public void setOnWorkerDistrictListener(OnWorkerDistrictListener listener) {
        this.listener = listener;
    }

    /**
     * Multi-select shows the reset/confirm bar, because that mode does not report on each area
     * click.
     */
    public void setSelMore(boolean selMore) {
        multiSelect = selMore;
        bottomLayout.setVisibility(selMore ? VISIBLE : GONE);
    }

    /**
     * onDistrictChanged is called when no area names are selected; onFilterChanged is called with
     * the selection fields otherwise.
     */
    public interface OnWorkerDistrictListener {
        void onDistrictChanged(int index);

        void onFilterChanged(int index, CityBean city, String code, List<String> values, String fiterText);
    }

    /**
     * Queries the CityBean table for rows whose parent code is the current city's code, or
     * "000002" when currentCity is null.
     */
    public void loadCities() {
        //加载城市
        cities = BaseApplication.getInstance().getDaoSession().getCityBeanDao()
                .queryBuilder()
                .where(CityBeanDao.Properties.ParentCode.eq(currentCity == null ? "000002" : currentCity.getCode()))
                .list();
        cityNames.clear();
        // The "不限" row is inserted first, so each city name sits one index after its entry in
        // cities.
        cityNames.add(0, "不限");
        for (CityBean city : cities) {
            cityNames.add(city.getName());
        }
        // A new city list makes old indexes meaningless, so the selection is reset. This does
        // nothing until the adapters exist.
        clearSelection();
    }

    /**
     * Resets to the "不限" city with no areas and hides the area column. Before initView has built
     * the adapters it changes nothing.
     */
    public void clearSelection() {
        if (cityAdapter != null) {
            selectedCityIndex = 0;
            selectedAreaIndex = 0;
            selectedValues.clear();
            areaNames.clear();
            areaNames.add("不限");
            areaList.setVisibility(GONE);
            cityAdapter.notifyDataSetChanged();
            areaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Required before the panel is used: visibility changes, hidePanel and the description updates
     * all go through these two views.
     */
    public void bindViews(FilterTypeSelectView filterView2, ViewFlipper flipper2) {
        filterView = filterView2;
        flipper = flipper2;
    }

    /**
     * Restores a selection from a city row index and a list of area names. It rebuilds areaNames
     * and subCities in the same way as a city click.
     */
    public void setSelection(int city, List<String> code) {
        selectedCityIndex = city;
        // Replaces the list object, so the adapters' getView reads the new one through the field.
        selectedValues = new ListCopier<String>().copy(code);
        if (areaList != null) {
            areaList.setVisibility(View.VISIBLE);
            cityAdapter.notifyDataSetChanged();
            // An index of -1 leaves the area names as they were, though the area column is still
            // shown.
            if (city > -1) {
                areaNames.clear();
                if (city != 0) {
                    areaNames.add("不限");
                    subCities.clear();
                    for (CityBean lvCity : cities) {
                        if (lvCity.getName().equalsIgnoreCase(cityNames.get(city))) {
                            selectedCity = lvCity;
                            for (CityBean area : lvCity.getCityBeanList()) {
                                subCities.add(area);
                                areaNames.add(area.getName());
                            }
                            break;
                        }
                    }
                    areaList.setVisibility(View.VISIBLE);
                } else {
                    areaNames.add("不限");
                }
            }
            // Rebuilds filterCode from the names. Index 0 ("不限") and names not in the list (-1)
            // are skipped. For example, ["Y", "X"] with areaNames ["不限", "X", "Y"] gives code of
            // subCities[1] + "_" + code of subCities[0].
            filterCode = "";
            if (selectedValues != null) {
                for (String value : selectedValues) {
                    int idx = areaNames.indexOf(value);
                    if (idx > 0 && idx - 1 < subCities.size()) {
                        String areaCode = subCities.get(idx - 1).getCode();
                        filterCode = filterCode.isEmpty() ? areaCode : filterCode + "_" + areaCode;
                    }
                }
            }
            areaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the chosen name on the filter bar in black with the closed arrow. It does nothing
     * before bindViews.
     */
    public final void updateDistrictDesc(String desc, @ColorRes int color) {
        if (filterView != null) {
            filterView.getDistrictDescTextView().setTextColor(getResources().getColor(R.color.color_000000));
            filterView.getDistrictDescTextView().setText(desc);
            filterView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }
}
