/*
 * Base fragment for house listing screens. It binds the shared list, filter, sort and count views
 * from one layout and gives helpers to screens built on it. fillAreaFilter and fillSubwayFilter
 * turn stored codes or ids into picker positions and label lists on a FilterHouseEvent, and they
 * depend on cityList or subwayList being set first. requestWorkerPhones posts the listing's worker
 * ids to a phone lookup endpoint and stores the reply in phoneNumbers. It then passes the names to
 * showContactPicker, which indexes back into that same list when one is picked.
 * recommendToCustomer logs a statistics event and opens customer selection with the listing passed
 * as JSON.
 */
package com.ralravik.crowd.house.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseFragment;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.entity.EsfListBean;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.entity.SubwayRecord;
import com.ralravik.common.widget.CustomRefreshLayout;
import com.ralravik.common.widget.FilterTypeSelectView;
import com.ralravik.common.widget.entity.FilterHouseEvent;
import com.ralravik.common.widget.loadmore.RecyclerViewFinal;
import com.ralravik.crowd.house.entity.PhoneNumber;
import com.ralravik.customer.activity.SelectCustomActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.OnDictSelectedListener;
import unnamed.SelectorSheetHelper;
import unnamed.StringUtils;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

public class BasicHouseListFragment extends BaseFragment {
    public CustomRefreshLayout refreshLayout;
    public RecyclerViewFinal recyclerView;
    public RelativeLayout bottomBar;
    public View leftPanel;
    public View rightPanel;
    public TextView countLabel;
    public LinearLayout sortBar;
    public TextView sortLabel;
    public RelativeLayout filterBar;

    public FilterTypeSelectView filterTypeView;
    public TextView emptyLabel;

    /**
     * Top-level areas, each with nested sub-areas, read only by fillAreaFilter; when null or
     * empty, that method returns the event unchanged.
     */
    public List<CityBean> cityList;
    public List<SubwayRecord> subwayList;
    /**
     * Holds the list from the latest successful phone lookup; the position chosen in
     * showContactPicker indexes this list, so it must stay in step with the names shown.
     */
    public List<PhoneNumber> phoneNumbers;

    public BasicHouseListFragment() {
    }

    /**
     * Mutates and returns the same event. Positions are 1-based because index 0 of each picker
     * list is the "不限" entry. For example, an area at index 2 whose second sub-area matches
     * placeCode gives areaPosition 3, placePosition 2 and the sub-area's name as districtShowText.
     * mPlaceInfoList and placeList are appended to without being cleared, so a second call on the
     * same event adds the entries again.
     */
    public FilterHouseEvent fillAreaFilter(FilterHouseEvent filterHouseEvent) {

        if (cityList != null && cityList.size() > 0) {

            if (!TextUtils.isEmpty(filterHouseEvent.areaCode)) {
                for (int i = 0; i < cityList.size(); i++) {
                    if (cityList.get(i).getCode().equals(filterHouseEvent.areaCode)) {
                        filterHouseEvent.areaPosition = i + 1;
                        // The area name is shown unless a matching sub-area below overwrites it.
                        filterHouseEvent.districtShowText = cityList.get(i).getName();

                        if (cityList.get(i).getCityBeanList() != null && cityList.get(i).getCityBeanList().size() > 0) {
                            filterHouseEvent.mPlaceInfoList.addAll(cityList.get(i).getCityBeanList());
                            // Putting the "不限" entry first shifts each sub-area's picker index by
                            // one, which is why j + 1 is used.
                            filterHouseEvent.placeList.add("不限");

                            List<String> selectedPlaceOrStationList = new ArrayList<>();
                            for (int j = 0; j < cityList.get(i).getCityBeanList().size(); j++) {
                                CityBean subBean = cityList.get(i).getCityBeanList().get(j);
                                filterHouseEvent.placeList.add(subBean.getName());

                                if (!TextUtils.isEmpty(filterHouseEvent.placeCode) && subBean.getCode().equals(filterHouseEvent.placeCode)) {
                                    filterHouseEvent.districtShowText = subBean.getName();
                                    filterHouseEvent.placePosition = j + 1;
                                    selectedPlaceOrStationList.add(subBean.getName());
                                    filterHouseEvent.placeCodes = filterHouseEvent.placeCode;
                                }
                            }
                            // Assigned even when no sub-area matched, so an empty list here means
                            // the area is chosen with no place inside it.
                            filterHouseEvent.selectedPlaceOrStationList = selectedPlaceOrStationList;

                        }
                    }

                }
            }

        }

        return filterHouseEvent;
    }

    /**
     * Works like fillAreaFilter but for subway lines and stations. Ids are compared as text
     * through string concatenation, so a numeric id 5 matches "5". When no line matches, or the
     * list is null or empty, the event comes back untouched.
     */
    public FilterHouseEvent fillSubwayFilter(String subwayId, String subwayStationId, FilterHouseEvent filterHouseEvent) {
        if (subwayList != null && subwayList.size() > 0) {
            if (!TextUtils.isEmpty(subwayId)) {
                for (int i = 0; i < subwayList.size(); i++) {
                    if (subwayId.equals(subwayList.get(i).getId() + "")) {
                        filterHouseEvent.areaPosition = i + 1;
                        filterHouseEvent.subWayId = subwayId;
                        filterHouseEvent.districtShowText = subwayList.get(i).getName();

                        if (subwayList.get(i).getSubwayStations() != null) {
                            filterHouseEvent.mStationInfoList.addAll(subwayList.get(i).getSubwayStations());
                        }
                        // Added for any matched line, even one without stations, so stationList
                        // holds at least one item for a matched line.
                        filterHouseEvent.stationList.add("不限");

                        if (subwayList.get(i).getSubwayStations() != null && subwayList.get(i).getSubwayStations().size() > 0) {
                            for (int j = 0; j < subwayList.get(i).getSubwayStations().size(); j++) {
                                filterHouseEvent.stationList.add(subwayList.get(i).getSubwayStations().get(j).getName());

                                if(!TextUtils.isEmpty(subwayStationId) && subwayStationId.equals(subwayList.get(i).getSubwayStations().get(j).getId()+"")){
                                    filterHouseEvent.subStationId = subwayStationId;
                                    filterHouseEvent.placePosition = j + 1;
                                    // The station name replaces the line name set above as the
                                    // display text.
                                    filterHouseEvent.districtShowText = subwayList.get(i).getSubwayStations().get(j).getName();
                                }
                            }

                        }
                    }

                }
            }

        }
        return filterHouseEvent;
    }

    /**
     * Joins the non-blank worker ids with commas, so ["12", "", "7"] becomes "12,7". The same "no
     * broker" toast is shown, with no request, when the list is null or empty or every id is
     * blank.
     */
    public void requestWorkerPhones(final EsfListBean bean) {
        if(bean.workerIds == null || bean.workerIds.size() == 0) {
            AppUtils.showToast(getActivity(), "暂无可联系经纪人", 2);
            return;
        }

        StringBuffer str = new StringBuffer();
        for (String workerId : bean.workerIds) {
            if(!TextUtils.isEmpty(workerId)) {
                // Adds a comma only once something has been appended, so the joined string never
                // begins with a separator.
                if(!TextUtils.isEmpty(str.toString())) {
                    str.append(",");
                }
                str.append(workerId);
            }
        }

        if(TextUtils.isEmpty(str.toString())) {
            AppUtils.showToast(getActivity(), "暂无可联系经纪人", 2);
            return;
        }

        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/house/workerPh";
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("workerIds", str.toString());
        // The parameters are sent as a JSON object body, not as form fields.
        paramMap.put("clientType", "4");
        String params = JSON.toJSONString(paramMap);
        HttpClient.getInstance().post(url, params, true, new HttpResCallback(getActivity(), url, new HashMap<String, String>()) {
            @Override
            public void onResponse(HttpRes res) {
                String dataStr = res.getData() + "";
                if(res.isSuccess()) {
                    try {
                        // Replaces the shared field that showContactPicker reads later. If parsing
                        // throws, the exception is only printed, with no toast.
                        phoneNumbers = JSON.parseArray(res.getData(), PhoneNumber.class);
                        if(phoneNumbers == null || phoneNumbers.size() == 0) {
                            AppUtils.showToast(BasicHouseListFragment.this.getActivity(), "暂无可联系经纪人", 2);
                            return;
                        }
                        // Names are collected in the same order as phoneNumbers, so a picker
                        // position maps to the matching entry.
                        List<String> list = new ArrayList<>();
                        for (PhoneNumber number : phoneNumbers) {
                            list.add(number.workerName);
                        }
                        showContactPicker(list, bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // A failed response shows the server's own error message.
                    AppUtils.showToast(BasicHouseListFragment.this.getActivity(), res.getErrorMsg(), 2);
                }
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    /**
     * Shows a sheet with no preselected row (-1). A pick opens the call dialog using the chosen
     * entry's main number, extension and phone. It then logs an event with the house id, the
     * chosen worker id (empty string when empty) and the current user's worker id.
     */
    public final void showContactPicker(final List<String> list, final EsfListBean bean) {
        SelectorSheetHelper.getInstance().showSelectableSheet(getActivity(), getFragmentManager(), "请选择联系人", "",
                list, -1, false, new OnDictSelectedListener() {
                    @Override
                    public void onSelected(int position) {
                        PhoneNumber item = phoneNumbers.get(position);
                        AppUtils.showCallDialog(getActivity(), item.mainNum, item.extNum, item.phone, "");

                        // 统计拨打经纪人电话
                        if(getActivity() != null){
                            // Logging happens only while an activity is present, because the
                            // user's worker id is read through it.
                            HashMap<String, String> data = new HashMap<>();
                            data.put("fhId", bean.houseId);
                            data.put("workerId", StringUtils.isEmpty(item.workerId) ? "" : item.workerId);
                            data.put("ptworkerID", UserPrefs.getWorkerId(getActivity()));
                            DSAgent.onEvent("A33474560", data);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * Joins worker ids the same way as requestWorkerPhones, but it accepts a null list and logs an
     * empty string when none are usable. The listing, its type and the recommend flag go to
     * SelectCustomActivity with request code 33, which any result handling must match.
     */
    public void recommendToCustomer(EsfListBean bean, String houseType) {
        StringBuffer str = new StringBuffer();
        if (bean.workerIds != null) {
            for (String workerId : bean.workerIds) {
                if(!TextUtils.isEmpty(workerId)) {
                    if(!TextUtils.isEmpty(str.toString())) {
                        str.append(",");
                    }
                    str.append(workerId);
                }
            }
        }

        // 统计推荐客户点击
        HashMap<String, String> dataStatistics = new HashMap<>();
        dataStatistics.put("fhId", String.valueOf(bean.houseId));
        dataStatistics.put("ptworkerID", UserPrefs.getWorkerId(getActivity()));
        dataStatistics.put("workerIds", str.toString());
        DSAgent.onEvent("A19216896", dataStatistics);

        Bundle data = new Bundle();
        data.putString("houseBean", JSON.toJSONString(bean));
        data.putString("houseType", houseType);
        data.putBoolean("isRecommend", true);
        ActivityNavigator.startForResult(getActivity(), SelectCustomActivity.class, data, 33);
    }

    /**
     * Must run before onActivityCreated, which configures recyclerView through the field set here.
     */
    public final void initViews(View rootView) {
        filterTypeView = (FilterTypeSelectView) rootView.findViewById(R.id.filteroptionsView);
        refreshLayout = (CustomRefreshLayout) rootView.findViewById(R.id.layout_refresh);
        recyclerView = (RecyclerViewFinal) rootView.findViewById(R.id.recyclerView);
        bottomBar = (RelativeLayout) rootView.findViewById(R.id.bottomView);
        leftPanel = rootView.findViewById(R.id.left_panel);
        rightPanel = rootView.findViewById(R.id.right_panel);
        sortBar = (LinearLayout) rootView.findViewById(R.id.bar_sort);
        sortLabel = (TextView) rootView.findViewById(R.id.tv_type);
        filterBar = (RelativeLayout) rootView.findViewById(R.id.bar_filter);
        emptyLabel = (TextView) rootView.findViewById(R.id.tv_no_data);
        ImageView sortButton = (ImageView) rootView.findViewById(R.id.iv_filter);
        countLabel = (TextView) rootView.findViewById(R.id.tv_count);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes from the XML are not applied
        // against a container.
        View rootView = inflater.inflate(R.layout.basic_house_list_frag, null);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Gives a vertical list. With setHasFixedSize, changes to the items do not make the
        // RecyclerView measure itself again.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

    }
}
