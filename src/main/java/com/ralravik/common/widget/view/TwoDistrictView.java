/*
 * Implements a two-level location filter panel for a drop-down: a tab column offering 区域, 地铁 and,
 * when allowed, 附近, a left list of districts, subway lines or radius rows, and a right list of the
 * places or stations under the chosen left row. Clicks write into one shared FilterHouseEvent held
 * in filter, and getData posts that object on EventBus, dismisses the drop-down and hides the
 * panel. Row 0 of both lists is always 不限, so a data item at list index i sits at row i + 1 and
 * handlers read get(position - 1). With setExpanded(true) the right list becomes multi-select:
 * names gather in mSelectedPlaceNames, codes are joined with "_", and toggling right rows posts
 * nothing until confirm. bindViews must supply the header view and ViewFlipper before the panel is
 * shown, since hidePanel and onVisibilityChanged use them directly, and showing the panel in
 * expanded mode may reload a filter saved in PrivacyPrefs.
 */
package com.ralravik.common.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.ColorRes;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.db.CityBeanDao;
import com.ralravik.common.db.SubwayRecordDao;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.entity.SubwayRecord;
import com.ralravik.common.entity.SubwayStationRecord;
import com.ralravik.common.widget.FilterTypeSelectView;
import com.ralravik.common.widget.MaxMinHeightLayout;
import com.ralravik.common.widget.entity.FilterHouseEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DropdownManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.AppInfoHelper;
import unnamed.PrivacyPrefs;
import unnamed.ViewHolder;
import unnamed.ViewHolderAdapter;

public class TwoDistrictView extends LinearLayout {
    /**
     * Tab column; its rows come from mTypeDatas and the highlighted row is select_position.
     */
    public ListView select_district_type;
    /**
     * Index into mTypeDatas of the highlighted tab: restoreTabState uses 0 for 区域, 1 for 地铁 and
     * the last index for 附近, while selectTabItem sets it to the clicked row.
     */
    public int select_position = 0;
    public ViewHolderAdapter<SpannableString> districtTypeAdapter;
    /**
     * Tab labels shown by districtTypeAdapter; they start as 区域 alone and are replaced by
     * updateDistricts and restoreTabState.
     */
    public List<SpannableString> mTypeDatas = new ArrayList<>();
    public ArrayAdapter<String> mDistrictAdapter;
    public ArrayAdapter<String> mPleaceAdapter;
    public ViewFlipper mViewFlipper;
    public ListView select_distrct_area;
    /**
     * Selected row of the left list, -1 until a row is chosen. The adapter and getData treat any
     * value <= 0 as 不限, and a value i > 0 maps to cityBeans.get(i - 1), mSubwayDatas.get(i - 1) or
     * radius row i, depending on the tab.
     */
    public int mAreaPosition = -1;
    /**
     * Selected row of the right list in single-select mode, with the same -1 and <= 0 rule as
     * mAreaPosition.
     */
    public int mPlacePosition = -1;
    /**
     * Subway lines for the 地铁 tab; each line carries its stations, which are copied into mSubWays
     * when the line is clicked.
     */
    public List<SubwayRecord> mSubwayDatas = new ArrayList<>();
    /**
     * Stations of the chosen line, in the same order as strListRight without its leading 不限, so
     * right row p maps to mSubWays.get(p - 1).
     */
    public List<SubwayStationRecord> mSubWays = new ArrayList<>();
    /**
     * Places of the chosen district, aligned with strListRight the same way: right row p maps to
     * mPleaceDatas.get(p - 1).
     */
    public List<CityBean> mPleaceDatas = new ArrayList<>();
    /**
     * strListLeft and strListRight back mDistrictAdapter and mPleaceAdapter; they are only cleared
     * and refilled, never reassigned, so the adapters keep reading the same lists after
     * notifyDataSetChanged.
     */
    public List<String> strListLeft = new ArrayList<>();
    public List<String> strListRight = new ArrayList<>();
    public ListView select_distrct_pleace;
    /**
     * Header control of the drop-down, set by bindViews; setDistrictText, hidePanel and the
     * restore methods write its district text and arrow icon.
     */
    public FilterTypeSelectView mFilterHouseView;
    /**
     * District last clicked in the two-level 区域 list, whose children were copied into
     * mPleaceDatas.
     */
    public CityBean destCityBean = new CityBean();
    /**
     * Filter state shared by every handler and posted by getData; setFilterHouseEvent,
     * restoreFromEvent, restoreTabState and the history restore replace it with another object.
     */
    public FilterHouseEvent filter = new FilterHouseEvent();

    /*是否多选模式（显示复位和确定）*/
    public boolean mDistrictOpen = false;
    /**
     * Reset and confirm bar, made visible by setExpanded(true).
     */
    public LinearLayout ly_district_bottom;
    public TextView tv_district_reset, tv_district_confirm;

    /**
     * Content area whose height initView fixes to half the screen height.
     */
    public MaxMinHeightLayout ly_content;
    /**
     * Header text waiting for confirm in expanded mode: a left row name, a single right name, or
     * 多选; getData writes it to the header and empties it.
     */
    public String mCurText;
    /*已提交筛选，下次显示时不恢复历史*/
    public boolean mIsSecodSelcet = false;

    /**
     * In single mode the 区域 tab has one level, so a left click posts the district directly, and
     * the 附近 tab is not offered.
     */
    public boolean isSingleMode = false;
    /**
     * Compact mode narrows the right container for type 1 in bindViews and also hides the 附近 tab.
     */
    public boolean isCompactMode = false;
    /*不显示附近的tab*/
    public boolean mHasNoneNearTab = false;

    /**
     * PrivacyPrefs key under which onVisibilityChanged looks for a saved filter; setExpanded
     * replaces it.
     */
    public String mHistoryType = "save_screen_history_esf";

    /**
     * Runs with cityBeans still the empty list from its field initializer, so the left list holds
     * only 不限 until updateDistricts supplies districts.
     */
    public TwoDistrictView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TwoDistrictView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Right-hand container holding the two lists; bindViews sets its layout weight against the tab
     * column.
     */
    public View rightChildView;

    /**
     * District records shown in the 区域 left list; left row i maps to cityBeans.get(i - 1).
     */
    public List<CityBean> cityBeans = new ArrayList<>();

    /**
     * Stores the data and modes before initView so that the first left list is already built from
     * cityBeans.
     */
    public TwoDistrictView(Context context, List<CityBean> cityBeans, List<SubwayRecord> subwayRecords, int type, boolean isCopactMode, boolean isSingleMode) {
        super(context);
        this.cityBeans = cityBeans;
        mSubwayDatas = subwayRecords;
        this.type = type;
        this.isCompactMode = isCopactMode;
        this.isSingleMode = isSingleMode;
        initView(context);
    }

    /**
     * Sends the current filter through EventBus and closes the drop-down. In multi-select
     * mode it first writes the pending header text. If no left item is chosen, it also resets the
     * active tab's fields to city-wide values.
     */
    private void getData() {
        // The pending-text and reset steps run only in expanded mode; in single-select mode the
        // click handlers have already filled filter.
        if (mDistrictOpen) {
            // Expanded mode carries its choices in placeCodes or subStationIds, so the single
            // placeCode is emptied before posting.
            filter.placeCode = "";
            // mCurText is consumed once: after it is written to the header and districtShowText it
            // is emptied, so a second confirm keeps the header as it is.
            if (!TextUtils.isEmpty(mCurText)) {
                setDistrictText(mCurText, R.color.C6);
                filter.districtShowText = mCurText;
                mCurText = "";
            }

            // districtPositionName picks which tab's fields are reset; any value other than 区域 or
            // 地铁 is handled as 附近.
            if (filter.districtPositionName.equals("区域")) {
                // mAreaPosition <= 0 covers both -1, no left row chosen yet, and 0, the 不限 row; in
                // both cases the tab's fields go back to city-wide values.
                if (mAreaPosition <= 0) {
                    setDistrictText("区域", R.color.color_000000);
                    filter.areaPosition = 0;
                    filter.areaCode = "";
                    filter.placeCode = "";
                    filter.placeCodes = "";
                    filter.radius = "";
                    // Coordinates fall back to the city position returned by
                    // PrivacyPrefs.getCityLatLng.
                    filter.lat = PrivacyPrefs.getCityLatLng(context).latitude;
                    filter.lng = PrivacyPrefs.getCityLatLng(context).longitude;
                    // The right-list rows and place records are copied into filter so
                    // restoreTabState can rebuild the right list from the event later.
                    filter.placeList.clear();
                    filter.placeList.addAll(strListRight);
                    filter.mPlaceInfoList.clear();
                    filter.mPlaceInfoList.addAll(mPleaceDatas);
                }
            } else if (filter.districtPositionName.equals("地铁")) {
                if (mAreaPosition <= 0) {
                    filter.areaCode = "";
                    filter.placeCode = "";
                    filter.placeCodes = "";
                    filter.areaPosition = 0;
                    setDistrictText("地铁", R.color.color_000000);
                    filter.subWayId = "";
                    filter.subStationId = "";
                    filter.subStationIds = "";
                    filter.radius = "";
                    filter.lat = PrivacyPrefs.getCityLatLng(context).latitude;
                    filter.lng = PrivacyPrefs.getCityLatLng(context).longitude;
                    // Same snapshot for stations, taken from the current right list and mSubWays.
                    filter.stationList.clear();
                    filter.stationList.addAll(strListRight);
                    filter.mStationInfoList.clear();
                    filter.mStationInfoList.addAll(mSubWays);
                }
            } else {
                // For 附近 only the radius and the header are reset, and isClickedNear records that
                // the nearby tab was used.
                if (mAreaPosition <= 0) {
                    filter.areaPosition = 0;
                    filter.radius = "";
                    setDistrictText("附近", R.color.color_000000);
                    filter.isClickedNear = true;
                }
            }
        }
        // Marks a submission so the next onVisibilityChanged does not reload the saved filter;
        // onVisibilityChanged clears the flag again.
        mIsSecodSelcet = true;
        DropdownManager.getInstance().dismiss();
        filter.isNeedToLoacted = true;
        // Assigns the list object itself, so later changes to mSelectedPlaceNames, such as the
        // clear after a right-side 不限 click, also appear in this event.
        filter.selectedPlaceOrStationList = mSelectedPlaceNames;
        EventBus.getDefault().post(filter);
        // hidePanel uses mViewFlipper and mFilterHouseView directly, hence the check that the
        // flipper exists and is shown.
        if (mViewFlipper != null && mViewFlipper.isShown()) {
            hidePanel();
        }
    }

    /**
     * Replaces the shared filter; in expanded mode the event's selected names, when the list is
     * not null, become the working selection by reference.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent) {
        this.filter = filterHouseEvent;
        if (mDistrictOpen) {
            List<String> datas = filter.selectedPlaceOrStationList;
            if (datas != null) {
                mSelectedPlaceNames = datas;
            }
        }
    }

    /**
     * 根据筛选条件恢复选择状态
     */

    public void restoreFromEvent(FilterHouseEvent event) {

        // A null event leaves the current filter and lists as they are.
        if (event == null) return;
        this.filter = event;
        // The working selection now refers to the event's own list, whatever the mode.
        mSelectedPlaceNames = event.selectedPlaceOrStationList;
        // Both lookups reject an event recorded for another city: a district whose parent code, or
        // a line whose city code, differs from PrivacyPrefs.getCityCode makes the method return
        // after filter and mSelectedPlaceNames were replaced but before any list is rebuilt. Any
        // exception thrown by these lookups is caught and the restore goes on.
        try {
            if (!TextUtils.isEmpty(event.areaCode)) {
                List<CityBean> cityBeanList = BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder().where(CityBeanDao.Properties.Code.eq(event.areaCode)).list();
                // A district code with no matching row passes this check, while an unknown subway
                // id below ends the restore.
                if (cityBeanList != null && cityBeanList.size() > 0) {
                    if (!cityBeanList.get(0).getParentCode().equals(PrivacyPrefs.getCityCode(BaseApplication.getInstance()))) {
                        return;
                    }
                }

            }

            if (!TextUtils.isEmpty(event.subWayId)) {
                List<SubwayRecord> mSubwayRecords = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.Id.eq(event.subWayId)).list();
                if (mSubwayRecords == null || mSubwayRecords.size() <= 0 || !mSubwayRecords.get(0).getCityCode().equals(PrivacyPrefs.getCityCode(BaseApplication.getInstance()))) {
                    return;
                }
            }
        } catch (Exception e) {
        }

        // The first non-empty field decides the tab: areaCode before subWayId before radius; with
        // none of them the panel falls back to the 区域 tab with defaults.
        if (!TextUtils.isEmpty(filter.areaCode)) {/*区域*/
            filter.districtPositionName = "区域";
            // The left list is rebuilt as 不限 plus the district names so that the stored
            // areaPosition points at the same row as when it was saved.
            mAreaPosition = filter.areaPosition;
            strListLeft.clear();
            strListLeft.add("不限");
            for (int i = 0; i < cityBeans.size(); i++) {
                strListLeft.add(cityBeans.get(i).getName());
            }
            mDistrictAdapter.notifyDataSetChanged();
            // A non-empty placeCodes means right rows were chosen, so the right list and its
            // records come from the event's snapshot rather than from cityBeans.
            if (!TextUtils.isEmpty(filter.placeCodes)) {/*右侧非不限*/
                mPlacePosition = filter.placePosition;
                mPleaceDatas.clear();
                mPleaceDatas.addAll(filter.mPlaceInfoList);
                strListRight.clear();
                strListRight.addAll(filter.placeList);
            }

        } else if (!TextUtils.isEmpty(filter.subWayId)) {/*地铁*/
            filter.districtPositionName = "地铁";
            mAreaPosition = filter.areaPosition;
            strListLeft.clear();
            strListLeft.add("不限");
            for (int i = 0; i < mSubwayDatas.size(); i++) {
                strListLeft.add(mSubwayDatas.get(i).getName());
            }
            mDistrictAdapter.notifyDataSetChanged();
            // Same rule for stations: a non-empty subStationIds restores the station snapshot
            // saved in the event.
            if (!TextUtils.isEmpty(filter.subStationIds)) {/*右侧非不限*/
                mPlacePosition = filter.placePosition;
                mSubWays.clear();
                mSubWays.addAll(filter.mStationInfoList);
                strListRight.clear();
                strListRight.addAll(filter.stationList);
            }
        } else if (!TextUtils.isEmpty(filter.radius)) {/* 附近*/
            filter.districtPositionName = "附近";
            mAreaPosition = filter.areaPosition;
            // Rebuilds the left list as 不限, 1km, 2km, 3km, so a stored areaPosition of 2
            // highlights 2km.
            setRadiusOptions();
        } else {/* 未找到相应的筛选条件*/
            filter.districtPositionName = "区域";
            // filter is the event itself here, so setDistrictDataDefault is applied to the
            // caller's object.
            filter.setDistrictDataDefault();
            mAreaPosition = 0;
            strListLeft.clear();
            strListLeft.add("不限");
            for (int i = 0; i < cityBeans.size(); i++) {
                strListLeft.add(cityBeans.get(i).getName());
            }
            mDistrictAdapter.notifyDataSetChanged();
        }
        /*设置小标题的展示*/
        restoreTabState(filter);
    }

    /**
     * Stores the header view and flipper, then sets the width ratio of tab column to right
     * container: 1:4 for type 1, and 1:3 for type 1 in compact mode or any other type. With 1:4
     * the tabs take one fifth of the width.
     */
    public void bindViews(FilterTypeSelectView typeSelectView, ViewFlipper viewFlipper) {

        mFilterHouseView = typeSelectView;
        mViewFlipper = viewFlipper;
        if (type == 1) {
            if (isCompactMode) {
                ((LinearLayout.LayoutParams) select_district_type.getLayoutParams()).weight = 1;
                ((LinearLayout.LayoutParams) rightChildView.getLayoutParams()).weight = 3;
            } else {
                ((LinearLayout.LayoutParams) select_district_type.getLayoutParams()).weight = 1;
                ((LinearLayout.LayoutParams) rightChildView.getLayoutParams()).weight = 4;
            }
        } else {
            ((LinearLayout.LayoutParams) select_district_type.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) rightChildView.getLayoutParams()).weight = 3;
        }
    }

    /**
     * Layout variant, 1 by default; bindViews reads it for weights, and 2 gives the 地铁 tab row its
     * hot icon and padding.
     */
    public int type = 1;
    /**
     * Divider under the lists, shown only by setExpanded(true).
     */
    public View line_view;

    /*是否显视复位和确定功能*/
    public void setExpanded(boolean flag, String key) {
        // Passing false leaves the bar and divider as they were; only true changes their
        // visibility.
        mDistrictOpen = flag;
        // Also sets the history key used by onVisibilityChanged.
        mHistoryType = key;
        if (flag) {
            ly_district_bottom.setVisibility(VISIBLE);
        }

        // Expanded mode gives the left and right lists a 3:4 width ratio, otherwise 1:1.
        if (flag) {
            ((LinearLayout.LayoutParams) select_distrct_area.getLayoutParams()).weight = 3;
            ((LinearLayout.LayoutParams) select_distrct_pleace.getLayoutParams()).weight = 4;
            line_view.setVisibility(VISIBLE);
        } else {
            ((LinearLayout.LayoutParams) select_distrct_area.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) select_distrct_pleace.getLayoutParams()).weight = 1;
        }
    }

    /**
     * Rebuilds the tab labels and, when districts are given, the left list, without changing
     * select_position or the active tab.
     */
    public void updateDistricts(List<CityBean> districts, List<SubwayRecord> subwayStations) {

        // With districts present the left list is rebuilt from them even if the 地铁 or 附近 tab is
        // active, and mSubwayDatas takes whatever was passed, including null or an empty list.
        if (districts != null && districts.size() > 0) {
            List<SpannableString> names = new ArrayList<>();
            names.add(new SpannableString("区域"));
            // The 地铁 tab appears only when at least one line exists.
            if (subwayStations != null && subwayStations.size() > 0) {
                names.add(new SpannableString("地铁"));
            }
            // 附近 appears only when AppInfoHelper.INSTANCE exists and none of mHasNoneNearTab,
            // single mode or compact mode is set. For example, three districts, two lines and none
            // of those flags give tabs 区域, 地铁, 附近 and a left list of 不限 plus three names.
            if (AppInfoHelper.INSTANCE != null && !mHasNoneNearTab && !isSingleMode && !isCompactMode) {
                names.add(new SpannableString("附近"));
            }
            mTypeDatas.clear();
            mTypeDatas.addAll(names);
            districtTypeAdapter.notifyDataSetChanged();
            strListLeft.clear();
            // cityBeans now refers to the caller's list.
            cityBeans = districts;
            strListLeft.add(0, "不限");
            for (CityBean cityBean : cityBeans) {
                strListLeft.add(cityBean.getName());
            }
            mDistrictAdapter.notifyDataSetChanged();
            mSubwayDatas = subwayStations;
        } else {
            // Without districts, cityBeans and the left list keep their contents, and mSubwayDatas
            // is replaced only by a non-empty list.
            List<SpannableString> names = new ArrayList<>();
            names.add(new SpannableString("区域"));
            if (subwayStations != null && subwayStations.size() > 0) {
                names.add(new SpannableString("地铁"));
                mSubwayDatas = subwayStations;
            }

            if (AppInfoHelper.INSTANCE != null && !mHasNoneNearTab && !isSingleMode && !isCompactMode)
                names.add(new SpannableString("附近"));
            mTypeDatas.clear();
            mTypeDatas.addAll(names);

            districtTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when no header is bound, in which case filter.districtShowText is not updated
     * either.
     */
    public final void setDistrictText(String text, @ColorRes int color) {
        if (mFilterHouseView != null) {
            mFilterHouseView.getDistrictDescTextView().setTextColor(getResources().getColor(color));
            mFilterHouseView.getDistrictDescTextView().setText(text);
            mFilterHouseView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
            // districtShowText mirrors the header so hidePanel and restoreTabState can show it
            // again.
            filter.districtShowText = text;
        }
    }


    /**
     * Context from initView, passed to PrivacyPrefs for city and history lookups.
     */
    public Context context;

    /**
     * Text of the last clicked left row; clicking a different row clears the right-side selection
     * and joined codes, while clicking the same row keeps them.
     */
    public String text = "不限";


    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        /*根据下拉框的状态和显示的状态进行相应的设置*/
        if (mViewFlipper.isShown() && visibility == VISIBLE && mFilterHouseView != null && mFilterHouseView.districtOpen) {
            mFilterHouseView.getDistrictDescTextView().setTextColor(getResources().getColor(R.color.C6));
            mFilterHouseView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_open);
            return;
        } else {
            // Otherwise any header text other than empty, 不限 or a tab name counts as a real choice
            // and is drawn in R.color.C6; the icon is the closed one either way. mFilterHouseView
            // is used here without a null check.
            String districtText = mFilterHouseView.getDistrictDescTextView().getText().toString();
            if (!TextUtils.isEmpty(districtText) && !districtText.equalsIgnoreCase("不限") && !"区域".equalsIgnoreCase(districtText) && !"地铁".equalsIgnoreCase(districtText) && !"附近".equalsIgnoreCase(districtText)) {
                mFilterHouseView.getDistrictDescTextView().setTextColor(getResources().getColor(R.color.C6));
                mFilterHouseView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
            } else {
                mFilterHouseView.getDistrictDescTextView().setTextColor(getResources().getColor(R.color.color_000000));
                mFilterHouseView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
            }

        }
        // History is reloaded only in expanded mode, while the flipper is not shown, the header
        // marks the drop-down open, and nothing was submitted since the previous visibility
        // change.
        if (mDistrictOpen && !mViewFlipper.isShown() && mFilterHouseView.districtOpen && !mIsSecodSelcet) {
            /*恢复历史状态，获取历史*/
            FilterHouseEvent house = PrivacyPrefs.getFilterHouseEvent(context, mHistoryType);
            if (house != null) {
                /*恢复tab为选中状态，点确定恢复筛选的restore方法*/
                mAreaPosition = 0;
                mPlacePosition = 0;
                mSelectedPlaceNames.clear();
                strListRight.clear();
                strListRight.add("不限");
                select_distrct_pleace.setVisibility(GONE);
                // filter becomes the saved event object itself.
                filter = house;


                // Only one kind of selection is rebuilt: places when placeCodes is set, otherwise
                // stations.
                if (!TextUtils.isEmpty(filter.placeCodes)) {/*右侧非不限*/
                    for (CityBean c : filter.mPlaceInfoList) {
                        // Membership is an exact match against the "_"-joined code string. Each
                        // stored place whose code is one of placeCodes is marked selected again by
                        // name.
                        if (!("_" + filter.placeCodes + "_").contains("_" + c.getCode() + "_")) {
                            continue;
                        }
                        mSelectedPlaceNames.add(c.getName());
                    }
                } else if (!TextUtils.isEmpty(filter.subStationIds)) {
                    for (SubwayStationRecord c : filter.mStationInfoList) {
                        // Stations are matched the same way, by looking for the id as a whole entry
                        // of the "_"-joined subStationIds.
                        if (!("_" + filter.subStationIds + "_").contains("_" + c.getId() + "_")) {
                            continue;
                        }
                        mSelectedPlaceNames.add(c.getName());
                    }
                }
                // restoreFromEvent then points mSelectedPlaceNames at the saved event's
                // selectedPlaceOrStationList and rebuilds the lists and tabs from that event.
                restoreFromEvent(filter);/*重置数据*/
            }
        }

        // Cleared on every pass that reaches here, so one submission suppresses only the next
        // restore.
        mIsSecodSelcet = false;
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate with attachToRoot true returns the root, which is this view, so the cast holds
        // and every findViewById below searches this view.
        LinearLayout menu_item_left = (LinearLayout) layoutInflater.inflate(R.layout.searchhouse_view_search_two_district, this, true);
        ly_content = menu_item_left.findViewById(R.id.ly_content);
        ViewGroup.LayoutParams lp = ly_content.getLayoutParams();
        // Half the screen height, truncated to whole pixels: a 1920 px screen gives 960 px.
        lp.height = (int) (AppUtils.getScreenHeight(BaseApplication.getInstance()) * 0.50);

        // 黑色背景透明度
        menu_item_left.findViewById(R.id.view_bg).setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mViewFlipper != null && mViewFlipper.isShown()) {
                    DropdownManager.getInstance().dismiss();
                    hidePanel();
                    return true;
                }
                return false;

            }
        });

        rightChildView = menu_item_left.findViewById(R.id.ll_right_child_view);
        select_district_type = menu_item_left.findViewById(R.id.select_district_type);
        // The tab column starts with 区域 alone; updateDistricts adds 地铁 and 附近.
        mTypeDatas.add(new SpannableString("区域"));
        districtTypeAdapter = new ViewHolderAdapter<SpannableString>(context, mTypeDatas, R.layout.searchhouse_item_filter_house_district) {
            @Override
            public void bindView(View view, ViewHolder holder, SpannableString item, final int position) {
                TextView tv_item_name = (TextView) holder.getView(R.id.tv_filter_name);
                ImageView image_select = (ImageView) holder.getView(R.id.image_select);
                ImageView image_subway_hot = (ImageView) holder.getView(R.id.image_subway_hot);
                tv_item_name.setText(item);
                // The selected tab row gets R.color.C6 text on a color_f8f8f8 background, the
                // others black text on transparent.
                if (select_position == position) {
                    tv_item_name.setTextColor(getResources().getColor(R.color.C6));
                    view.setBackgroundResource(R.color.color_f8f8f8);
                } else {
                    tv_item_name.setTextColor(Color.parseColor("#000000"));
                    view.setBackgroundResource(R.color.transparent);
                }
                // Only type 2 styles the rows: the 地铁 row swaps the select image for the hot icon
                // and gets 8 dp left padding, and the others keep an invisible select image with
                // 15 dp vertical padding.
                if (type == 2) {
                    if (tv_item_name.getText().toString().equals("地铁")) {
                        image_select.setVisibility(GONE);
                        image_subway_hot.setVisibility(VISIBLE);
                        tv_item_name.setPadding(AppUtils.dpToPx(BaseApplication.getInstance(), 8), AppUtils.dpToPx(BaseApplication.getInstance(), 15), 0, AppUtils.dpToPx(BaseApplication.getInstance(), 15));
                    } else {
                        image_select.setVisibility(View.INVISIBLE);
                        image_subway_hot.setVisibility(GONE);
                        tv_item_name.setPadding(0, (AppUtils.dpToPx(BaseApplication.getInstance(), 15)), 0, (AppUtils.dpToPx(BaseApplication.getInstance(), 15)));
                    }
                }
            }

            @Override
            public void onItemClick(SpannableString data, int position) {
                // A tab click rebuilds the left list for that tab through selectTabItem.
                selectTabItem(data, position);
            }
        };
        select_district_type.setAdapter(districtTypeAdapter);

        // The left list begins as 不限 plus any districts passed to the list constructor.
        strListLeft.add(0, "不限");
        for (CityBean cityBean : cityBeans) {
            strListLeft.add(cityBean.getName());
        }

        select_distrct_area = menu_item_left.findViewById(R.id.select_distrct_area);
        mDistrictAdapter = new ArrayAdapter<String>(context, R.layout.searchhouse_item_filter_house, R.id.tv_filter_name, strListLeft) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Row 0 is also highlighted when mAreaPosition is -1 or 0, so 不限 shows as chosen
                // until another row is picked. The row layout must be a RelativeLayout whose first
                // child is the TextView.
                if (mAreaPosition == position || (position == 0 && mAreaPosition <= 0)) {
                    ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(getResources().getColor(R.color.C6));
                    view.setBackgroundResource(R.color.searchhouse_white);
                } else {
                    ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                    view.setBackgroundResource(R.color.color_f8f8f8);
                }
                return view;
            }
        };
        select_distrct_area.setAdapter(mDistrictAdapter);
        select_distrct_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                // Positions outside strListLeft are ignored.
                if (strListLeft == null || position < 0 || position >= strListLeft.size()) return;
                if (!text.equals(mDistrictAdapter.getItem(position))) {
                    text = mDistrictAdapter.getItem(position);
                    mSelectedPlaceNames.clear();
                    filter.placeCodes = "";
                    filter.subStationIds = "";
                }
                if (filter.districtPositionName.equals("区域")) {
                    if (!isSingleMode) {
                        // mPlacePosition goes back to 0 so 不限 in the right list shows as chosen
                        // for the new district.
                        mAreaPosition = position;
                        mPlacePosition = 0;
                        filter.areaPosition = position;
                        strListRight.clear();
                        // For a real district the right list becomes 不限 plus the children of the
                        // first district whose name matches the row, ignoring case, and it stays
                        // open for a second click; nothing is posted yet.
                        if (position != 0) {
                            strListRight.add("不限");
                            mPleaceDatas.clear();
                            for (CityBean cityBean : cityBeans) {
                                if (cityBean.getName().equalsIgnoreCase(mDistrictAdapter.getItem(position))) {
                                    destCityBean = cityBean;
                                    List<CityBean> destcityBeans = cityBean.getCityBeanList();
                                    for (CityBean city : destcityBeans) {
                                        mPleaceDatas.add(city);
                                        strListRight.add(city.getName());
                                    }
                                    break;
                                }
                            }
                            // Row p maps to cityBeans.get(p - 1): clicking row 2 takes the second
                            // district's code.
                            filter.areaCode = cityBeans.get(position - 1).getCode();
                            filter.placeCode = "";
                            filter.radius = "";
                            filter.lat = PrivacyPrefs.getCityLatLng(context).latitude;
                            filter.lng = PrivacyPrefs.getCityLatLng(context).longitude;
                            select_distrct_pleace.setVisibility(VISIBLE);
                            // mCurText reaches the header only through getData in expanded mode.
                            mCurText = strListLeft.get(position);
                        } else {
                            strListRight.add("不限");
                            select_distrct_pleace.setVisibility(GONE);
                            setDistrictText("区域", R.color.color_666666);
                            filter.areaCode = "";
                            filter.placeCode = "";
                            filter.placeCodes = "";
                            filter.radius = "";
                            mCurText = "";
                            filter.lat = PrivacyPrefs.getCityLatLng(context).latitude;
                            filter.lng = PrivacyPrefs.getCityLatLng(context).longitude;
                            getData();
                        }
                        // Snapshot of the right list for a later restore; in the 不限 case it runs
                        // after getData, on the same filter object that was posted.
                        filter.placeList.clear();
                        filter.placeList.addAll(strListRight);
                        filter.mPlaceInfoList.clear();
                        filter.mPlaceInfoList.addAll(mPleaceDatas);
                        mDistrictAdapter.notifyDataSetChanged();
                        mPleaceAdapter.notifyDataSetChanged();
                    } else {/*单级选择*/
                        mAreaPosition = position;
                        mDistrictAdapter.notifyDataSetChanged();
                        filter.subWayId = "";
                        filter.subStationId = "";
                        filter.areaPosition = position;
                        if (position != 0) {
                            filter.areaCode = cityBeans.get(position - 1).getCode();
                            filter.lat = cityBeans.get(position - 1).getLat();
                            filter.lng = cityBeans.get(position - 1).getLng();
                            setDistrictText(mDistrictAdapter.getItem(position), R.color.C6);
                        } else {
                            filter.areaCode = "";
                            filter.lat = PrivacyPrefs.getCityLatLng(context).latitude;
                            filter.lng = PrivacyPrefs.getCityLatLng(context).longitude;
                            setDistrictText("区域", R.color.color_666666);
                        }
                        getData();
                    }
                } else if (filter.districtPositionName.equals("地铁")) {
                    // A line click clears the district fields, so only one of area and subway is
                    // set at a time.
                    mAreaPosition = position;
                    mDistrictAdapter.notifyDataSetChanged();
                    filter.areaCode = "";
                    filter.placeCode = "";
                    filter.areaPosition = position;
                    mPlacePosition = 0;
                    if (position != 0) {
                        // Row p maps to mSubwayDatas.get(p - 1), and the stations come from the
                        // first line with the same name.
                        filter.subWayId = mSubwayDatas.get(position - 1).getId() + "";
                        strListRight.clear();
                        strListRight.add("不限");
                        mSubWays.clear();
                        for (SubwayRecord subwayRecord : mSubwayDatas) {
                            if (!mDistrictAdapter.getItem(position).equals(subwayRecord.getName())) {
                                continue;
                            }
                            List<SubwayStationRecord> datas = subwayRecord.getSubwayStations();
                            for (SubwayStationRecord record : datas) {
                                mSubWays.add(record);
                                strListRight.add(record.getName());
                            }
                            break;
                        }
                        select_distrct_pleace.setVisibility(VISIBLE);
                        mCurText = strListLeft.get(position);
                        filter.stationList.clear();
                        filter.stationList.addAll(strListRight);
                        filter.mStationInfoList.clear();
                        filter.mStationInfoList.addAll(mSubWays);
                        mDistrictAdapter.notifyDataSetChanged();
                        mPleaceAdapter.notifyDataSetChanged();
                    } else {
                        // Choosing 不限 for lines hides the right list, clears the subway fields and
                        // posts at once.
                        strListRight.add("不限");
                        select_distrct_pleace.setVisibility(GONE);
                        setDistrictText("地铁", R.color.color_666666);
                        filter.subWayId = "";
                        filter.subStationId = "";
                        filter.radius = "";
                        mCurText = "";
                        filter.lat = PrivacyPrefs.getCityLatLng(context).latitude;
                        filter.lng = PrivacyPrefs.getCityLatLng(context).longitude;
                        getData();
                    }
                } else {
                    // Every 附近 row posts at once.
                    mAreaPosition = position;
                    filter.areaPosition = position;
                    mDistrictAdapter.notifyDataSetChanged();
                    setDistrictText(mDistrictAdapter.getItem(position), R.color.C6);
                    // Rows 1 to 3 set radius "1" to "3", matching the 1km, 2km and 3km rows from
                    // setRadiusOptions: clicking 2km sets radius "2". Row 0 empties radius and
                    // shows 附近 in the header.
                    if (position != 0) {
                        switch (position) {
                            case 1:
                                filter.radius = "1";
                                break;
                            case 2:
                                filter.radius = "2";
                                break;
                            case 3:
                                filter.radius = "3";
                                break;
                        }
                    } else {
                        filter.radius = "";
                        setDistrictText("附近", R.color.color_666666);
                        mCurText = "";
                    }
                    filter.isClickedNear = true;
                    getData();
                }
            }
        });
        // The right list begins as 不限 only and stays hidden until a left row with children is
        // picked.
        strListRight.add("不限");
        select_distrct_pleace = menu_item_left.findViewById(R.id.select_distrct_pleace);
        select_distrct_pleace.setVisibility(GONE);
        mPleaceAdapter = new ArrayAdapter<String>(context, R.layout.searchhouse_item_filter_house, R.id.tv_filter_name, strListRight) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A position past the end is clamped to the last row, or to 0 for an empty list:
                // with three rows, position 5 draws row 2.
                if (strListRight != null && position >= strListRight.size()) {
                    position = strListRight.size() - 1;
                    if (position < 0) position = 0;
                }
                View view = super.getView(position, convertView, parent);
                // In expanded mode a row is checked when strListRight.indexOf of any selected name
                // equals its position; indexOf returns the first match, so duplicate names mark
                // only the first row. Row 0 never carries a check icon.
                if (mDistrictOpen) {
                    if (mSelectedPlaceNames.size() != 0) {
                        for (int i = 0; i < mSelectedPlaceNames.size(); i++) {
                            // Each non-matching name resets the row to unchecked, and a later
                            // match overwrites that and stops the loop, so the final look is
                            // checked whenever any name matches.
                            if (strListRight.indexOf(mSelectedPlaceNames.get(i)) == position) {
                                ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(getResources().getColor(R.color.C6));
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_list_checked);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, drawable, null);

                                break;
                            } else {
                                ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                                if (position != 0) {
                                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_list_unchecked);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, drawable, null);
                                } else {
                                    ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, null, null);
                                }
                                continue;
                            }
                        }
                    } else {
                        // With nothing selected, 不限 is drawn as chosen.
                        if (position == 0) {
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(getResources().getColor(R.color.C6));
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, null, null);
                        } else {
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                            Drawable drawable = getResources().getDrawable(R.mipmap.icon_list_unchecked);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, drawable, null);
                        }
                    }
                    ((TextView) ((RelativeLayout) view).getChildAt(0)).setPadding((AppUtils.dpToPx(BaseApplication.getInstance(), 15)), (AppUtils.dpToPx(BaseApplication.getInstance(), 14)), (AppUtils.dpToPx(BaseApplication.getInstance(), 15)), (AppUtils.dpToPx(BaseApplication.getInstance(), 14)));
                } else {
                    // Single-select mode uses the same highlight rule as the left list, based on
                    // mPlacePosition.
                    if (mPlacePosition == position || (position == 0 && mPlacePosition <= 0)) {
                        ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(getResources().getColor(R.color.C6));
                    } else {
                        ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                    }
                }
                view.setBackgroundResource(R.color.white);
                return view;
            }
        };
        select_distrct_pleace.setAdapter(mPleaceAdapter);
        select_distrct_pleace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                // Any exception while handling the click, for example from get(position - 1) on a
                // record list shorter than the rows, is caught and the click is dropped.
                try {
                    // Recorded before branching, for every tab and mode.
                    mPlacePosition = position;
                    filter.placePosition = position;
                    mPleaceAdapter.notifyDataSetChanged();
                    if (filter.districtPositionName.equals("区域")) {
                        // Expanded 区域: a click toggles a place by its name, and nothing is posted
                        // until confirm or 不限.
                        if (mDistrictOpen) {
                            filter.placeCode = "";
                            if (position != 0) {
                                if (!mSelectedPlaceNames.contains(mPleaceAdapter.getItem(position))) {
                                    // Adding a place also sets areaCode to its parent and the
                                    // coordinates to that place, so after several clicks lat and
                                    // lng belong to the last added place.
                                    filter.areaCode = mPleaceDatas.get(position - 1).getParentCode();

                                    filter.lat = mPleaceDatas.get(position - 1).getLat();
                                    filter.lng = mPleaceDatas.get(position - 1).getLng();
                                    /*右侧列表缓存*/
                                    mSelectedPlaceNames.add(mPleaceAdapter.getItem(position));
                                    // The first name sets placeCodes to its code and mCurText to
                                    // its name; each further name appends "_" and its code and
                                    // sets mCurText to 多选. Clicking codes 11 then 12 gives
                                    // "11_12".
                                    if (mSelectedPlaceNames.size() > 1) {
                                        mCurText = "多选";
                                        filter.placeCodes = filter.placeCodes + "_" + mPleaceDatas.get(position - 1).getCode();
                                    } else {
                                        mCurText = mSelectedPlaceNames.get(0);
                                        filter.placeCodes = mPleaceDatas.get(position - 1).getCode();
                                    }
                                } else {
                                    mSelectedPlaceNames.remove(mPleaceAdapter.getItem(position));
                                    // Removing the last name returns mCurText to the left row name
                                    // and empties placeCodes.
                                    if (mSelectedPlaceNames.size() == 0) {
                                        mCurText = mDistrictAdapter.getItem(mAreaPosition);
                                        filter.placeCodes = "";
                                    } else {
                                        mCurText = mSelectedPlaceNames.size() > 1 ? "多选" : mSelectedPlaceNames.get(0);
                                        // Codes are joined with "_" in click order. Only the exact
                                        // matching code is dropped, together with its separator.
                                        // For example, "A_B_C" minus A
                                        // gives "B_C", and minus B gives "A_C". This branch runs
                                        // only when at least one name is still selected, so at
                                        // least two codes were joined.
                                        filter.placeCodes = removeJoinedCode(filter.placeCodes, mPleaceDatas.get(position - 1).getCode());
                                    }
                                }

                                filter.isClickedNear = false;
                                mPleaceAdapter.notifyDataSetChanged();
                            } else {/*右侧选择不限*/
                                // Expanded 不限 clears the codes and posts immediately.
                                filter.placeCodes = "";
                                filter.lat = PrivacyPrefs.getCityLatLng(context).latitude;
                                filter.lng = PrivacyPrefs.getCityLatLng(context).longitude;
                                setDistrictText(mDistrictAdapter.getItem(mAreaPosition), R.color.C6);
                                // getData may write the pending mCurText, such as 多选, to the
                                // header, so the header text is set back to the left row name
                                // afterwards.
                                getData();
                                filter.isClickedNear = false;
                                // Cleared after getData; the posted event holds this same list, so
                                // its selection ends up empty too.
                                mSelectedPlaceNames.clear();
                                mPleaceAdapter.notifyDataSetChanged();
                                if (mFilterHouseView != null) {
                                    mFilterHouseView.getDistrictDescTextView().setTextColor(getResources().getColor(R.color.C6));
                                    mFilterHouseView.getDistrictDescTextView().setText(strListLeft.get(mAreaPosition));
                                }
                            }
                        } else {
                            // Single-select 区域 posts the place with its code, parent district and
                            // coordinates; 不限 shows the district name and uses the city
                            // coordinates.
                            if (position != 0) {
                                setDistrictText(mPleaceAdapter.getItem(position), R.color.C6);
                                filter.areaCode = mPleaceDatas.get(position - 1).getParentCode();

                                filter.placeCode = mPleaceDatas.get(position - 1).getCode();
                                filter.lat = mPleaceDatas.get(position - 1).getLat();
                                filter.lng = mPleaceDatas.get(position - 1).getLng();
                            } else {
                                filter.placeCode = "";
                                filter.lat = PrivacyPrefs.getCityLatLng(context).latitude;
                                filter.lng = PrivacyPrefs.getCityLatLng(context).longitude;
                                setDistrictText(mDistrictAdapter.getItem(mAreaPosition), R.color.C6);
                            }
                            getData();
                            filter.isClickedNear = false;

                        }
                    } else if (filter.districtPositionName.equals("地铁")) {
                        // Expanded 地铁 toggles stations the same way; the line id and coordinates
                        // come from the clicked station.
                        if (mDistrictOpen) {
                            filter.placeCode = "";
                            if (position != 0) {
                                if (!mSelectedPlaceNames.contains(mPleaceAdapter.getItem(position))) {
                                    filter.subWayId = mSubWays.get(position - 1).getLineId() + "";
                                    filter.lat = mSubWays.get(position - 1).getLatitude();
                                    filter.lng = mSubWays.get(position - 1).getLongitude();
                                    /*右侧列表缓存*/
                                    mSelectedPlaceNames.add(mPleaceAdapter.getItem(position));
                                    // Station ids are joined like place codes: ids 34 then 56 give
                                    // "34_56".
                                    if (mSelectedPlaceNames.size() > 1) {
                                        mCurText = "多选";
                                        filter.subStationIds = filter.subStationIds + "_" + mSubWays.get(position - 1).getId();
                                    } else {
                                        mCurText = mSelectedPlaceNames.get(0);
                                        filter.subStationIds = mSubWays.get(position - 1).getId() + "";
                                    }
                                } else {
                                    mSelectedPlaceNames.remove(mPleaceAdapter.getItem(position));
                                    if (mSelectedPlaceNames.size() == 0) {
                                        mCurText = mDistrictAdapter.getItem(mAreaPosition);
                                        filter.subStationIds = "";
                                    } else {
                                        mCurText = mSelectedPlaceNames.size() > 1 ? "多选" : mSelectedPlaceNames.get(0);
                                        // The first id in the string has no leading "_". Only the
                                        // exact matching id is dropped with its separator:
                                        // "12_34" minus 12 gives "34", and minus 34
                                        // gives "12".
                                        filter.subStationIds = removeJoinedCode(filter.subStationIds, mSubWays.get(position - 1).getId() + "");
                                    }
                                }
                            } else {/*右侧选择不限*/
                                // Expanded 不限 for stations clears subStationIds and posts
                                // immediately.
                                filter.subStationIds = "";
                                filter.lat = PrivacyPrefs.getCityLatLng(context).latitude;
                                filter.lng = PrivacyPrefs.getCityLatLng(context).longitude;
                                setDistrictText(mDistrictAdapter.getItem(mAreaPosition), R.color.C6);
                                getData();
                                filter.isClickedNear = false;
                                mSelectedPlaceNames.clear();
                                mPleaceAdapter.notifyDataSetChanged();
                            }
                        } else { /*单选*/
                            // Single-select 地铁 posts the station's line id, station id and
                            // coordinates; 不限 keeps the line and shows its name.
                            if (position != 0) {
                                setDistrictText(mPleaceAdapter.getItem(position), R.color.C6);
                                filter.subWayId = mSubWays.get(position - 1).getLineId() + "";
                                filter.subStationId = mSubWays.get(position - 1).getId() + "";
                                filter.lat = mSubWays.get(position - 1).getLatitude();
                                filter.lng = mSubWays.get(position - 1).getLongitude();
                            } else {/*右侧选择不限*/
                                filter.subStationId = "";
                                filter.lat = PrivacyPrefs.getCityLatLng(context).latitude;
                                filter.lng = PrivacyPrefs.getCityLatLng(context).longitude;
                                setDistrictText(mDistrictAdapter.getItem(mAreaPosition), R.color.C6);
                            }
                            getData();
                            filter.isClickedNear = false;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        LinearLayout ly_list = menu_item_left.findViewById(R.id.ly_list);
        line_view = menu_item_left.findViewById(R.id.v_bottom_divide);
        ly_district_bottom = menu_item_left.findViewById(R.id.ly_district_bottom);
        tv_district_reset = menu_item_left.findViewById(R.id.tv_district_reset);
        tv_district_confirm = menu_item_left.findViewById(R.id.tv_district_confirm);
        // Reset only changes what the lists show; the filter's codes are emptied when confirm
        // calls getData, whose mAreaPosition <= 0 branch resets the active tab. In 附近 only the
        // left highlight moves back to 不限.
        tv_district_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                /*重置数据*/
                if (filter.districtPositionName.equals("区域")) {
                    mAreaPosition = 0;
                    mPlacePosition = 0;
                    mSelectedPlaceNames.clear();/*清除缓存*/
                    strListRight.clear();
                    strListRight.add("不限");
                    select_distrct_pleace.setVisibility(GONE);
                    mDistrictAdapter.notifyDataSetChanged();
                    mPleaceAdapter.notifyDataSetChanged();
                } else if (filter.districtPositionName.equals("地铁")) {
                    mAreaPosition = 0;
                    mPlacePosition = 0;
                    mSelectedPlaceNames.clear();/*清除缓存*/
                    strListRight.clear();
                    strListRight.add("不限");
                    select_distrct_pleace.setVisibility(GONE);
                    mDistrictAdapter.notifyDataSetChanged();
                    mPleaceAdapter.notifyDataSetChanged();
                } else {
                    mAreaPosition = 0;
                    mDistrictAdapter.notifyDataSetChanged();
                }
            }
        });
        tv_district_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Confirm submits whatever the lists currently hold.
                getData();
            }
        });
    }

    public final void selectTabItem(SpannableString data, int position) {
        // Switching tabs first applies setDistrictDataDefault to filter, then empties both lists.
        filter.setDistrictDataDefault();
        strListLeft.clear();
        strListRight.clear();

        // The label is matched with contains, and any label without 区域 or 地铁 opens the 附近 rows.
        if (data.toString().contains("区域")) {//区域
            mAreaPosition = 0;
            mPlacePosition = 0;
            select_distrct_pleace.setVisibility(GONE);
            filter.districtPositionName = "区域";
            strListLeft.clear();
            strListLeft.add(0, "不限");
            if (cityBeans != null) {
                for (CityBean cityBean : cityBeans) {
                    strListLeft.add(cityBean.getName());
                }
            }
        } else if (data.toString().contains("地铁")) {//地铁
            mAreaPosition = 0;
            mPlacePosition = 0;
            select_distrct_pleace.setVisibility(GONE);
            filter.districtPositionName = "地铁";
            strListLeft.clear();
            strListLeft.add(0, "不限");
            if (mSubwayDatas != null) {
                for (SubwayRecord subwayRecord : mSubwayDatas) {
                    strListLeft.add(subwayRecord.getName());
                }
            }
        } else {
            mAreaPosition = 0;
            mPlacePosition = 0;
            select_distrct_pleace.setVisibility(GONE);

            filter.districtPositionName = "附近";
            setRadiusOptions();
        }
        // select_position follows the clicked row index.
        select_position = position;
        if (mFilterHouseView != null) {
            // The header shows the tab name in R.color.C6 right away.
            mFilterHouseView.getDistrictDescTextView().setTextColor(getResources().getColor(R.color.C6));
            mFilterHouseView.getDistrictDescTextView().setText(filter.districtPositionName);
        }
        // All three adapters are notified; strListRight stays empty, without 不限, until a left row
        // is clicked.
        districtTypeAdapter.notifyDataSetChanged();
        mDistrictAdapter.notifyDataSetChanged();
        mPleaceAdapter.notifyDataSetChanged();
    }

    public void restoreTabState(FilterHouseEvent event) {
        // Any exception, such as from a null mFilterHouseView in the header updates below, stops
        // the restore part-way and is dropped, keeping whatever state was already set.
        try {
            filter = event;
            // Tabs are rebuilt by the same rule as updateDistricts, but the 地铁 tab depends on the
            // stored mSubwayDatas.
            List<SpannableString> names = new ArrayList<>();
            names.add(new SpannableString("区域"));
            if (mSubwayDatas != null && mSubwayDatas.size() > 0) {
                names.add(new SpannableString("地铁"));
            }
            if (AppInfoHelper.INSTANCE != null && !mHasNoneNearTab && !isSingleMode && !isCompactMode)
                names.add(new SpannableString("附近"));
            mTypeDatas.clear();
            mTypeDatas.addAll(names);

            if (filter.districtPositionName.equals("区域")) {
                select_position = 0;
                // A stored areaPosition > 0 means a left row was chosen, so the right list is
                // rebuilt from the event's snapshot; the left list is left as the caller built it.
                mAreaPosition = filter.areaPosition;
                if (mAreaPosition > 0) {
                    mPlacePosition = filter.placePosition;
                    mPleaceDatas.clear();
                    mPleaceDatas.addAll(filter.mPlaceInfoList);
                    strListRight.clear();
                    strListRight.addAll(filter.placeList);
                    mPleaceAdapter.notifyDataSetChanged();
                    mFilterHouseView.getDistrictDescTextView().setTextColor(getResources().getColor(R.color.C6));
                    mFilterHouseView.getDistrictDescTextView().setText(filter.districtShowText);
                    mFilterHouseView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
                    // The right list is opened and scrolled to the chosen row when one was
                    // recorded, except in single mode, where 区域 has no right level.
                    if (filter.placePosition > -1 && !isSingleMode) {
                        if (mFilterHouseView != null) {
                            mFilterHouseView.getDistrictDescTextView().setTextColor(getResources().getColor(R.color.C6));
                            mFilterHouseView.getDistrictDescTextView().setText(filter.districtShowText);
                            mFilterHouseView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
                        }
                        select_distrct_pleace.setVisibility(VISIBLE);
                        select_distrct_pleace.smoothScrollToPosition(mPlacePosition);
                    }
                    // Expanded mode always shows the right list.
                    if (mDistrictOpen) {
                        select_distrct_pleace.setVisibility(VISIBLE);
                    }
                    select_distrct_area.smoothScrollToPosition(mAreaPosition);
                } else {
                    // With no left choice the left list is rebuilt and the header returns to the
                    // tab name.
                    strListLeft.clear();
                    strListLeft.add(0, "不限");
                    if (cityBeans != null) {
                        for (CityBean cityBean : cityBeans) {
                            strListLeft.add(cityBean.getName());
                        }
                    }
                    mDistrictAdapter.notifyDataSetChanged();
                    setDistrictText("区域", R.color.color_000000);
                    select_distrct_pleace.setVisibility(GONE);
                }
            } else if (filter.districtPositionName.equals("地铁")) {
                select_position = 1;
                mAreaPosition = filter.areaPosition;
                if (mAreaPosition > 0) {
                    mPlacePosition = filter.placePosition;
                    mSubWays.clear();
                    mSubWays.addAll(filter.mStationInfoList);
                    strListRight.clear();
                    strListRight.addAll(filter.stationList);
                    mPleaceAdapter.notifyDataSetChanged();
                    mFilterHouseView.getDistrictDescTextView().setTextColor(getResources().getColor(R.color.C6));
                    mFilterHouseView.getDistrictDescTextView().setText(filter.districtShowText);
                    mFilterHouseView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
                    // Unlike the 区域 branch, there is no single-mode exception for stations.
                    if  (filter.placePosition > -1) {
                        if (mFilterHouseView != null) {
                            mFilterHouseView.getDistrictDescTextView().setTextColor(getResources().getColor(R.color.C6));
                            mFilterHouseView.getDistrictDescTextView().setText(filter.districtShowText);
                            mFilterHouseView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
                        }

                        select_distrct_pleace.setVisibility(VISIBLE);
                        select_distrct_pleace.smoothScrollToPosition(mPlacePosition);
                    }
                    if (mDistrictOpen) {
                        select_distrct_pleace.setVisibility(VISIBLE);
                    }
                    select_distrct_area.smoothScrollToPosition(mAreaPosition);
                } else {
                    strListLeft.clear();
                    strListLeft.add(0, "不限");
                    if (mSubwayDatas != null) {
                        for (SubwayRecord subwayRecord : mSubwayDatas) {
                            strListLeft.add(subwayRecord.getName());
                        }
                    }
                    mDistrictAdapter.notifyDataSetChanged();
                    setDistrictText("地铁", R.color.color_000000);
                    select_distrct_pleace.setVisibility(GONE);
                }
            } else {/*附近*/
                // 附近 is the last tab: index 1 with two tabs, 2 with three; any other count leaves
                // select_position unchanged.
                if (mTypeDatas.size() == 2) {
                    select_position = 1;
                } else if (mTypeDatas.size() == 3) {
                    select_position = 2;
                }
                mAreaPosition = filter.areaPosition;
                setRadiusOptions();
                mDistrictAdapter.notifyDataSetChanged();
                select_distrct_pleace.setVisibility(GONE);
                // The header shows the radius text only when a radius row is chosen.
                if (mAreaPosition > 0) {
                    mFilterHouseView.getDistrictDescTextView().setTextColor(getResources().getColor(R.color.C6));
                    mFilterHouseView.getDistrictDescTextView().setText(filter.districtShowText);
                    mFilterHouseView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
                }
            }
            districtTypeAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /*附近*/
    public final void setRadiusOptions() {
        // Left rows 1 to 3 are the radii that the left click handler turns into filter.radius "1"
        // to "3"; the right list is emptied. Callers notify the adapters themselves.
        strListLeft.clear();
        strListRight.clear();
        strListLeft.add(0, "不限");
        strListLeft.add("1km");
        strListLeft.add("2km");
        strListLeft.add("3km");
    }

    /**
     * Names of right rows chosen in expanded mode, in click order, matched to rows by name.
     * setFilterHouseEvent and restoreFromEvent may swap in another list, and getData hands this
     * same object to the event.
     */
    public List<String> mSelectedPlaceNames = new ArrayList<>();

    /**
     * Drops the first part equal to code and rejoins the rest with "_": "7_7_8" minus 7 gives
     * "7_8", "5" minus 5 gives "", and a code that is not present returns the same parts.
     */
    private static String removeJoinedCode(String joined, String code) {
        StringBuilder sb = new StringBuilder();
        boolean removed = false;
        for (String part : joined.split("_")) {
            if (!removed && part.equals(code)) {
                removed = true;
                continue;
            }
            if (sb.length() > 0) sb.append("_");
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * 隐藏下拉列表
     */
    public final void hidePanel() {
        /*设置为隐藏*/
        mViewFlipper.setVisibility(View.GONE);
        // After the flipper is hidden, the header's panelOpen flag is cleared and collapsePanels
        // is called.
        mFilterHouseView.panelOpen = false;
        mFilterHouseView.collapsePanels();
        // When the header holds no concrete choice it shows the current tab name, or 区域 if none is
        // set, in black with the closed icon: leaving the 地铁 tab on 不限 shows 地铁, while 2km stays
        // as it is.
        if (TextUtils.isEmpty(filter.districtShowText) || "不限".equalsIgnoreCase(filter.districtShowText)
                || "区域".equalsIgnoreCase(filter.districtShowText) || "地铁".equalsIgnoreCase(filter.districtShowText) || "附近".equalsIgnoreCase(filter.districtShowText)) {
            if (!TextUtils.isEmpty(filter.districtPositionName)) {
                mFilterHouseView.getDistrictDescTextView().setText(filter.districtPositionName);
            } else {
                mFilterHouseView.getDistrictDescTextView().setText("区域");
            }
            mFilterHouseView.getDistrictDescTextView().setTextColor(getResources().getColor(R.color.color_000000));

            mFilterHouseView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

}
