/*
 * A dropdown panel for choosing a price filter, either by tapping a preset range or by typing a
 * lower and upper bound, and for showing the choice in a label owned by a FilterTypeSelectView.
 * Options come from PriceFilterOptions for the price type and the city from PrivacyPrefs. Each
 * choice is written into one shared FilterHouseEvent (pricePosition, priceShowText, priceStart,
 * priceEnd), which getData posts through EventBus after the panel collapses. applyFilterEvent and
 * updateFilter work the other way, taking an outside event and restoring the selected tag, the
 * typed bounds and the label from it. bindViews must supply the select view and the ViewFlipper
 * before the panel is shown or collapsed, because several methods use them without a null check.
 */
package com.ralravik.common.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.FilterTypeSelectView;
import com.ralravik.common.widget.entity.FilterHouseEvent;
import com.ralravik.common.widget.entity.FiltersEntity;
import com.ralravik.common.widget.tagfilter.NewTagFilterLabelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HttpResCallback;
import unnamed.AppUtils;
import unnamed.PriceFilterOptions;
import unnamed.DropdownManager;
import unnamed.UrlConfig;
import unnamed.HttpClient;
import unnamed.KeyboardUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.PrivacyPrefs;

public class PriceView extends LinearLayout {
    /**
     * Inputs for a typed range; whenever visibility changes their text is overwritten from
     * startPrice and endPrice, so typing that was never submitted is not kept.
     */
    public EditText priceStartEdit;
    public EditText priceEndEdit;
    public NewTagFilterLabelView tagFilterView;
    // price types 1, 3 and 4 show prices in yuan, the others in ten-thousands
    public int priceType = 3;
    /**
     * Text of the last accepted typed range, or bounds formatted by applyFilterEvent; empty while
     * a tag or no range is active. Both must be non-empty for onVisibilityChanged to refresh the
     * tags.
     */
    public String startPrice = "";
    public String endPrice = "";
    /**
     * Index of the chosen tag in filters, or -1 while a typed range or the unlimited submit is
     * active.
     */
    public int selectedPosition = -1;
    /**
     * Preset options; setSearchParams and optionMatches treat index 0 as unlimited whatever its
     * values. loadFilters replaces the whole list.
     */
    public List<FiltersEntity> filters = new ArrayList<>();
    public FilterTypeSelectView filterTypeSelectView;
    public ViewFlipper priceFlipper;
    /**
     * The one event object that every choice changes in place and getData posts;
     * setFilterHouseEvent and applyFilterEvent swap in the caller's object, so later changes reach
     * that object too.
     */
    public FilterHouseEvent filterEvent = new FilterHouseEvent();
    public Context context;

    /**
     * Loads options before initViews so the first tag can be preselected while views are built;
     * initViews then loads them a second time.
     */
    public PriceView(Context context, int priceType) {
        super(context);
        this.context = context;
        this.priceType = priceType;
        loadFilters();
        initViews();
    }

    /**
     * Closes the panel and any dropdown, then passes filterEvent to EventBus.post with isNeedToLoacted
     * cleared.
     */
    private void getData() {
        // Collapse is skipped when the flipper is absent or hidden, since collapsePanel
        // dereferences it; the dropdown is dismissed either way.
        if (priceFlipper != null && priceFlipper.isShown()) {
            collapsePanel();
        }
        DropdownManager.getInstance().dismiss();
        filterEvent.isNeedToLoacted = false;
        EventBus.getDefault().post(filterEvent);
    }

    /**
     * Position 0 always gives 0 to 99999999. For any other option an empty startValue becomes 0
     * and an empty endValue 99999999, so values "" and "3000" yield 0 to 3000. position must index
     * filters, and a non-numeric value makes Double.parseDouble throw NumberFormatException out of
     * this method.
     */
    private void setSearchParams(int position) {
        if (position == 0) {
            filterEvent.priceStart = 0;
            filterEvent.priceEnd = 99999999;
        } else {
            filterEvent.priceStart = Double.parseDouble(TextUtils.isEmpty(filters.get(position).startValue) ? "0" : filters.get(position).startValue);
            filterEvent.priceEnd = Double.parseDouble(TextUtils.isEmpty(filters.get(position).endValue) ? "99999999" : filters.get(position).endValue);
        }
    }

    /**
     * The label goes back to the default grey text with a closed arrow only when nothing was
     * chosen, meaning no show text and a position of 0 or below; otherwise it keeps the chosen
     * text. priceFlipper and filterTypeSelectView must already be bound.
     */
    public final void collapsePanel() {
        priceFlipper.setVisibility(GONE);
        filterTypeSelectView.panelOpen = false;
        filterTypeSelectView.collapsePanels();
        if (TextUtils.isEmpty(filterEvent.priceShowText) && filterEvent.pricePosition <=0 ){
            filterTypeSelectView.getPriceDescTextView().setTextColor(getResources().getColor(R.color.color_666666));
            if (3 == priceType || 4 == priceType) {
                filterTypeSelectView.getPriceDescTextView().setText("均价");
            } else {
                filterTypeSelectView.getPriceDescTextView().setText("价格");
            }
            filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    /**
     * Runs when this view or an ancestor changes visibility. It hides the keyboard and puts the
     * last accepted range back into the inputs, then colours the label: highlighted with an open
     * arrow while the flipper is shown and the price panel is open, otherwise highlighted only if
     * the show text is set and not "不限", else black. priceFlipper and filterTypeSelectView are
     * used unchecked, so bindViews must come first.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        KeyboardUtils.hideSoftInput(priceEndEdit, context);
        KeyboardUtils.hideSoftInput(priceStartEdit, context);
        priceStartEdit.setText(startPrice);
        priceEndEdit.setText(endPrice);
        if (!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
            tagFilterView.refreshTags(filters, true);
        }
        if (priceFlipper.isShown() && visibility == VISIBLE && filterTypeSelectView.priceOpen) {
            filterTypeSelectView.getPriceDescTextView().setTextColor(getResources().getColor(R.color.C6));
            filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            if(filterEvent == null) return;
            if (!TextUtils.isEmpty(filterEvent.priceShowText) && !filterEvent.priceShowText.equalsIgnoreCase("不限")) {
                filterTypeSelectView.getPriceDescTextView().setTextColor(getResources().getColor(R.color.C6));
                filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
            } else {
                filterTypeSelectView.getPriceDescTextView().setTextColor(getResources().getColor(R.color.color_000000));
                filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        }
    }

    /**
     * Builds the panel and wires its listeners: tag taps and the submit button write filterEvent
     * and post it through getData, the reset button only changes the tags and inputs, and touches
     * on the background close the panel.
     */
    public final void initViews() {
        // With attachToRoot true, inflate returns the root, so layout is this PriceView itself;
        // the cast holds because PriceView is a LinearLayout.
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.searchhouse_view_search_price, this, true);
        View view_bg = layout.findViewById(R.id.view_bg);
        LinearLayout linelayout = (LinearLayout) layout.findViewById(R.id.linelayout);
        priceStartEdit = (EditText) layout.findViewById(R.id.edt_search_price_start);
        priceEndEdit = (EditText) layout.findViewById(R.id.edt_search_price_end);
        tagFilterView = layout.findViewById(R.id.tl_price_tag_view);
        tagFilterView.setBackSelect(false);
        if (4 == priceType) {
            tagFilterView.setMaxColumn(3);
        } else {
            tagFilterView.setMaxColumn(4);
        }
        // In the AttributeSet constructors filters is still the empty initial list here, so no tag
        // is preselected until the loadFilters call below.
        if (filters != null && filters.size() > 0) {
            tagFilterView.setTags(filters, filters.get(0).name, true);
        }

        linelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
            }

        });
        view_bg.setOnTouchListener(new OnTouchListener() {
            // While the panel is shown, a touch on the background dismisses the dropdown,
            // collapses the panel and hides the keyboard, and returning true consumes the touch;
            // while hidden, false lets it pass on.
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (priceFlipper != null && priceFlipper.isShown()) {
                    DropdownManager.getInstance().dismiss();
                    collapsePanel();
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        TextView tv_price_type = (TextView) layout.findViewById(R.id.tv_price_type);
        if (priceType == 3 ||
                priceType == 1 ||
                priceType == 4) {
            tv_price_type.setText("价格区间（元）");
        } else {
            tv_price_type.setText("价格区间（万）");
        }
        // Loads options again, which also resends the conditions request. The tag listener below
        // reads the filters field at tap time, so it checks positions against whichever list was
        // stored last.
        loadFilters();
        //选择价格区间
        tagFilterView.setSingleSelectClickListener(new NewTagFilterLabelView.OnSingleSelectClickListener() {
            // Taps outside the bounds of filters are ignored. Position 0 restores the default
            // label; any other position shows the tag text highlighted. The typed range is
            // cleared, both the stored text and the inputs, so a tag and a typed range are never
            // active together; then the bounds are set from the option and the event is posted.
            @Override
            public void onSingleSelect(int position, String text) {
                if (filters == null || position < 0 || position >= filters.size()) {
                    return;
                }
                selectedPosition = position;
                filterEvent.pricePosition = selectedPosition;
                filterEvent.priceShowText = text;
                if (filterTypeSelectView != null) {
                    if (selectedPosition > 0) {
                        filterTypeSelectView.getPriceDescTextView().setTextColor(getResources().getColor(R.color.C6));
                        filterTypeSelectView.getPriceDescTextView().setText(text);
                    } else {
                        filterTypeSelectView.getPriceDescTextView().setTextColor(getResources().getColor(R.color.color_666666));
                        if (3 == priceType || 4 == priceType) {
                            filterTypeSelectView.getPriceDescTextView().setText("均价");
                        } else {
                            filterTypeSelectView.getPriceDescTextView().setText("价格");
                        }
                    }
                }
                startPrice = "";
                endPrice = "";
                priceStartEdit.setText("");
                priceEndEdit.setText("");
                setSearchParams(position);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(PriceView.this.getApplicationWindowToken(), 0);
                }
                getData();
            }
        });
        TextView priceSumitTv = (TextView) layout.findViewById(R.id.tv_search_price_submit);
        TextView chongzhi = (TextView) layout.findViewById(R.id.chongzhi);
        // Reset only reselects the first tag and empties the inputs; filterEvent, startPrice and
        // endPrice stay as they were, and nothing is posted until a tag tap or a submit.
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (filters != null && filters.size() > 0) {
                    tagFilterView.setTags(filters, filters.get(0).name, true);
                }
                priceStartEdit.setText("");
                priceEndEdit.setText("");
            }
        });
        priceSumitTv.setOnClickListener(new OnClickListener() {
            // Both inputs empty counts as choosing unlimited: position -1, show text "不限", the
            // default label and bounds 0 to 99999999 through setSearchParams(0), then the event is
            // posted. A single empty input only shows a toast.
            public void onClick(View v) {
                DSAgent.onClickView(v);
                String startPriceStr = priceStartEdit.getEditableText().toString();
                String endPriceStr = priceEndEdit.getEditableText().toString();
                if (TextUtils.isEmpty(startPriceStr) && TextUtils.isEmpty(endPriceStr)) {
                    selectedPosition = -1;
                    filterEvent.pricePosition = selectedPosition;
                    filterEvent.priceShowText = "不限";
                    if (filterTypeSelectView != null) {
                        filterTypeSelectView.getPriceDescTextView().setTextColor(getResources().getColor(R.color.color_666666));
                        if (3 == priceType || 4 == priceType) {
                            filterTypeSelectView.getPriceDescTextView().setText("均价");
                        } else {
                            filterTypeSelectView.getPriceDescTextView().setText("价格");
                        }
                    }
                    startPrice = "";
                    endPrice = "";
                    setSearchParams(0);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
                    }
                    getData();
                    return;
                }
                if (TextUtils.isEmpty(startPriceStr)) {
                    AppUtils.showToast(context, "请输入最低价格", 2);
                    return;
                }
                if (TextUtils.isEmpty(endPriceStr)) {
                    AppUtils.showToast(context, "请输入最高价格", 2);
                    return;
                }
                // The text is stored before parsing, so an entry rejected below still comes back
                // in the inputs on the next visibility change.
                startPrice = startPriceStr;
                endPrice = endPriceStr;
                long start;
                long end;
                // Only whole numbers within the range of long parse; "1.5" or "abc" lands in the
                // catch and shows a toast.
                try {
                    start = Long.parseLong(startPriceStr);
                    end = Long.parseLong(endPriceStr);
                } catch (NumberFormatException e) {
                    AppUtils.showToast(context, "请输入正确的价格", 2);
                    return;
                }
                // An upper bound of 0 is refused, and so is a start greater than the end below;
                // equal bounds such as 500 and 500 pass.
                if (end == 0) {
                    AppUtils.showToast(context, "最高价格不能等于0", 2);
                    return;
                }
                if (start > end) {
                    AppUtils.showToast(context, "最低价格必须小于最高价格", 0);
                    return;
                }
                // Position -1 marks a typed range. With 500 and 1000 and price type 3, the label
                // and the show text become "500-1000元". The show text is set only inside the null
                // check, so without a select view it keeps its old value while the bounds still
                // change.
                selectedPosition = -1;
                filterEvent.pricePosition = selectedPosition;
                if (filterTypeSelectView != null) {
                    filterTypeSelectView.getPriceDescTextView().setTextColor(getResources().getColor(R.color.C6));
                    if (priceType == 3 ||
                            priceType == 1 ||
                            priceType == 4) {
                        filterTypeSelectView.getPriceDescTextView().setText(startPriceStr + "-" + endPriceStr + "元");
                        filterEvent.priceShowText = startPriceStr + "-" + endPriceStr + "元";
                    } else {
                        filterTypeSelectView.getPriceDescTextView().setText(startPriceStr + "-" + endPriceStr + "万");
                        filterEvent.priceShowText = startPriceStr + "-" + endPriceStr + "万";
                    }
                }
                filterEvent.priceStart = start;
                filterEvent.priceEnd = end;

                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                getData();
            }
        });
    }

    /**
     * Sends the conditions request, then replaces filters with the options PriceFilterOptions
     * gives for priceType and the city from PrivacyPrefs; the list comes from that call, not from
     * the request's reply.
     */
    public final void loadFilters() {
        requestConditions();
        String city = PrivacyPrefs.getCity(context);
        filters = PriceFilterOptions.getPriceFilters(priceType, city);
    }

    /**
     * Sends the city code as a JSON body of the form {"cityCode": ...} to the condition path under
     * the base URL from UrlConfig.
     */
    public final void requestConditions() {
        Map map = new HashMap<>();
        map.put("cityCode", PrivacyPrefs.getCityCode(context));
        String getFilterUrl = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/house/condition";
        HttpClient.getInstance().request(getFilterUrl, JSON.toJSONString(map), true, new HttpResCallback(context, getFilterUrl, map) {
            @Override
            public void onSuccess(HttpRes httpRes) {
                httpRes.isSuccess();
            }

            @Override
            public void onError(String s) {
            }
        });
    }

    /**
     * Passes isShow false, so the event's pricePosition is used as the tag index without being
     * checked against the options.
     */
    public void updateFilter(FilterHouseEvent filters) {
        applyFilterEvent(filters, false);
    }

    /**
     * Stores the caller's object, not a copy, so later taps and submits change it in place; unlike
     * applyFilterEvent it updates no view.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterEvent) {
        this.filterEvent = filterEvent;
    }

    /**
     * Adopts an outside event and brings the tags, inputs and label in line with it. With isShow
     * false the stored position is taken as is, so it must be negative or a valid index into
     * filters. With isShow true the position is checked against the options, and if no option
     * fits, the event becomes a typed range. The branches for position 0 or above use
     * filterTypeSelectView without a null check.
     */
    public void applyFilterEvent(FilterHouseEvent searchFilterEvent, boolean isShow) {
        if (searchFilterEvent == null) {
            return;
        }

        filterEvent = searchFilterEvent;

        if (!isShow) {
            selectedPosition = filterEvent.pricePosition;
        } else {
            selectedPosition = -1;
            if (filterEvent.pricePosition >= 0) {
                if (filters != null && filters.size() > 0) {
                    // An option matches when its startValue and endValue, read as setSearchParams
                    // reads them, equal the bounds cut to
                    // int. For example, priceStart 500.0 and priceEnd 1000.0 match only "500" and
                    // "1000". A stored position past the end of the list, or one whose values
                    // differ, starts a search over all options.
                    if (filterEvent.pricePosition > filters.size() - 1 ||
                            !optionMatches(filterEvent.pricePosition)) {
                        // When a different option matches, only selectedPosition changes;
                        // filterEvent.pricePosition keeps the stored value, and the label below is
                        // chosen from that stored value.
                        for (int i = 0; i < filters.size(); i++) {
                            if (optionMatches(i)) {
                                selectedPosition = i;
                                break;
                            }
                        }
                        // No option fits the bounds, so they become a typed range: priceStart
                        // 500.0 and priceEnd 1000.0 with price type 3 give show text "500-1000元"
                        // and position -1, which sends control to the typed-range branch below.
                        if (selectedPosition == -1) {
                            if (priceType == 3 ||
                                    priceType == 1 ||
                                    priceType == 4) {
                                filterEvent.priceShowText = (int) filterEvent.priceStart + "-" + (int) filterEvent.priceEnd + "元";
                            } else {
                                filterEvent.priceShowText = (int) filterEvent.priceStart + "-" + (int) filterEvent.priceEnd + "万";
                            }
                            filterEvent.pricePosition = selectedPosition;
                        }
                    } else {
                        selectedPosition = filterEvent.pricePosition;
                    }
                }
            }
        }
        // selectedPosition stays -1 after a failed search or for a negative stored position, and
        // then the tags are left as they are.
        if (selectedPosition >= 0 && filters != null && filters.size() != 0) {
            tagFilterView.setTags(filters, filters.get(selectedPosition).name, true);
        }
        // A position of 0 or above means a preset is active, so the typed range is cleared;
        // position 0 gets the default black label, and any higher position shows the stored show
        // text.
        if (filterEvent.pricePosition >= 0) {
            if (filterEvent.pricePosition > 0) {
                filterTypeSelectView.getPriceDescTextView().setTextColor(getResources().getColor(R.color.C6));
                filterTypeSelectView.getPriceDescTextView().setText(filterEvent.priceShowText);
            } else {
                filterTypeSelectView.getPriceDescTextView().setTextColor(getResources().getColor(R.color.color_000000));
                if (3 == priceType || 4 == priceType) {
                    filterTypeSelectView.getPriceDescTextView().setText("均价");
                } else {
                    filterTypeSelectView.getPriceDescTextView().setText("价格");
                }
                filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
            startPrice = "";
            endPrice = "";
            priceStartEdit.setText("");
            priceEndEdit.setText("");
        } else {
            // A negative position means a typed range. A positive lower bound fills startPrice and
            // endPrice with the formatted bounds, so the inputs show them on the next visibility
            // change. The next branch covers ranges starting at 0, such as 0 to 3000, unless the
            // show text is "不限", which the unlimited submit writes.
            if (filterEvent.priceStart> 0) {
                startPrice = AppUtils.formatPrice((float) filterEvent.priceStart);
                endPrice = AppUtils.formatPrice((float) filterEvent.priceEnd);
                if (filterTypeSelectView != null) {
                    filterTypeSelectView.getPriceDescTextView().setTextColor(getResources().getColor(R.color.C6));
                    filterTypeSelectView.getPriceDescTextView().setText(filterEvent.priceShowText);
                }
            } else if (filterEvent.priceStart == 0 && filterEvent.priceEnd > 0 && !"不限".equals(filterEvent.priceShowText)) {
                startPrice = AppUtils.formatPrice((float) filterEvent.priceStart);
                endPrice = AppUtils.formatPrice((float) filterEvent.priceEnd);
                if (filterTypeSelectView != null) {
                    filterTypeSelectView.getPriceDescTextView().setTextColor(getResources().getColor(R.color.C6));
                    filterTypeSelectView.getPriceDescTextView().setText(filterEvent.priceShowText);
                }
            } else {
                // Both bounds are zero or below, or the unlimited choice was submitted, so no
                // price filter is active and the default label returns.
                if (filterTypeSelectView != null) {
                    filterTypeSelectView.getPriceDescTextView().setTextColor(getResources().getColor(R.color.color_000000));
                    if (3 == priceType || 4 == priceType) {
                        filterTypeSelectView.getPriceDescTextView().setText("均价");
                    } else {
                        filterTypeSelectView.getPriceDescTextView().setText("价格");
                    }
                    filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
                }
                startPrice = "";
                endPrice = "";
                priceStartEdit.setText("");
                priceEndEdit.setText("");
            }
        }
    }

    /**
     * Compares an option with filterEvent's bounds as text after cutting the bounds to int,
     * reading position 0 as 0 to 99999999 just as setSearchParams does. Because the comparison is
     * on strings, an option value such as "1.5" never matches: its bound 1.5 cuts to 1 and prints
     * as "1".
     */
    private boolean optionMatches(int position) {
        FiltersEntity option = filters.get(position);
        String start = position == 0 || TextUtils.isEmpty(option.startValue) ? "0" : option.startValue;
        String end = position == 0 || TextUtils.isEmpty(option.endValue) ? "99999999" : option.endValue;
        return start.equals(String.valueOf((int) filterEvent.priceStart)) && end.equals(String.valueOf((int) filterEvent.priceEnd));
    }

    /**
     * Reloads the options, which also resends the conditions request, reselects the first tag and
     * empties the inputs. filterEvent, startPrice and endPrice are left alone, so the last
     * accepted range returns to the inputs on the next visibility change.
     */
    public void resetFilters() {
        loadFilters();
        if (filters != null && filters.size() > 0) {
            tagFilterView.setTags(filters, filters.get(0).name, true);
        }
        priceStartEdit.setText("");
        priceEndEdit.setText("");
    }

    /**
     * Supplies the label owner and the flipper that hosts this panel. collapsePanel,
     * onVisibilityChanged and parts of applyFilterEvent use them unchecked, so this must be called
     * before the view is shown.
     */
    public void bindViews(FilterTypeSelectView filterTypeSelectView, ViewFlipper priceFlipper){
        this.filterTypeSelectView = filterTypeSelectView;
        this.priceFlipper = priceFlipper;
    }

    /**
     * Unlike the priceType constructor, this one loads no options before initViews, so priceType
     * stays 3 and the options come only from the second loadFilters call inside initViews.
     */
    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Behaves like the two-argument constructor: priceType stays 3 and options load only inside
     * initViews.
     */
    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }
}
