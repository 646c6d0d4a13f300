/*
 * Lets the user search for communities by keyword within a city and returns the chosen one to the
 * caller as RESULT_OK. Each text change posts a query. A sequence counter, shared by the text
 * watcher, the city picker and the request callback, lets only the newest query's reply fill the
 * list. The city comes from the picker once chosen; otherwise it comes from the stored city name
 * or from a fixed code. Communities the caller already selected arrive as a JSON list, and picking
 * one of them again is refused by id.
 */
package com.ralravik.crowd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.crowd.R;
import com.ralravik.customer.entity.CommunityEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CityPickerDialog2;
import unnamed.CityPickerListener2;
import unnamed.CityDataManager;
import unnamed.UrlConfig;
import unnamed.HttpResCallback;
import unnamed.HttpClient;
import unnamed.KeyboardUtils;
import unnamed.LocationReceiver;
import unnamed.RatioConfig;
import unnamed.SearchCommunityAdapter;
import unnamed.AppInfoHelper;
import unnamed.StringUtils;
import unnamed.AppUtils;

public class SearchCommunityActivity extends BaseActivity {

    private TextView tvSelectCity;
    private EditText etSearch;
    /**
     * Latest search text. It is sent as keywords and handed to the adapter together with the
     * results.
     */
    private String keyword;
    /**
     * Bumped when each query starts and when the text is cleared. A reply is applied only if its
     * captured value still equals this.
     */
    private int searchSeq;
    private TextView tvCancel;
    /**
     * Null until the picker returns a city. While null, the stored city name decides the city
     * code.
     */
    private CityBean selectedCity;
    private ListView lvCommunity;
    private SearchCommunityAdapter adapter;
    /**
     * Stays empty when the caller passes no list.
     */
    private List<CommunityEntity> selectedEntities = new ArrayList<>();
    private LinearLayout emptyLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_FFFFFFFF)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        // JSON array of CommunityEntity from the caller. It is parsed before the layout is set.
        String selEntityList = getIntent().getStringExtra("selEntityList");
        if (!StringUtils.isEmpty(selEntityList)) {
            selectedEntities = JSON.parseArray(selEntityList, CommunityEntity.class);
        }
        setContentView(R.layout.activity_search_community_layout);
        initView();
        bindListeners();
    }

    private void initView() {
        tvSelectCity = (TextView) findViewById(R.id.tv_select_city);
        if (!StringUtils.isEmpty(AppInfoHelper.getInstance(SearchCommunityActivity.this).getCityName())) {
            // Every 市 character is dropped from the stored city name before display.
            tvSelectCity.setText(AppInfoHelper.getInstance(SearchCommunityActivity.this).getCityName().replace("市", ""));
        }
        adapter = new SearchCommunityAdapter(this);
        etSearch = (EditText) findViewById(R.id.et_search_community);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        lvCommunity = (ListView) findViewById(R.id.melv_search_community);
        emptyLayout = (LinearLayout) findViewById(R.id.rl_empty_layout);
        lvCommunity.setAdapter(adapter);
        adapter.setOnSearchCommunityListener(new SearchCommunityAdapter.OnSearchCommunityListener() {
            @Override
            public void onCommunitySelected(CommunityEntity entity) {
                // An entity whose id matches an already selected one is refused with a toast, and
                // the screen stays open. Otherwise it is returned in the result intent and the
                // activity finishes.
                if (null != selectedEntities) {
                    for (CommunityEntity communityEntity : selectedEntities) {
                        if (entity.getId().equals(communityEntity.getId())) {
                            AppUtils.showToast(SearchCommunityActivity.this, "该小区/楼盘已被选中", 2);
                            return;
                        }
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("entity", entity);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void bindListeners() {
        tvSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                showCityPicker();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                keyword = editable.toString();
                if (StringUtils.isEmpty(keyword)) {
                    // Clearing the text bumps the sequence, so a reply still in flight is
                    // discarded instead of refilling the emptied list.
                    searchSeq++;
                    adapter.setData(new ArrayList<>(), "");
                } else {
                    searchCommunities();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                KeyboardUtils.hideSoftInput(etSearch, SearchCommunityActivity.this);
                finish();
            }
        });
    }

    private void searchCommunities() {
        // Captured per request. For example, typing "a" starts seq 1 and "ab" starts seq 2; if the
        // reply for 1 arrives last, 1 != 2 and it is dropped.
        final int seq = ++searchSeq;
        showLoadDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/queryDicInfoByContext";
        HashMap<String, String> headerMap = new HashMap<>();
        JSONObject jo = new JSONObject();
        try {
            jo.put("keywords", keyword);
            // City-code priority: the picked city first, then the stored name looked up without 市.
            // If the lookup finds nothing, no cityCode is sent.
            if (null != selectedCity) {
                jo.put("cityCode", selectedCity.getCode());
            } else {
                if (!StringUtils.isEmpty(AppInfoHelper.getInstance(SearchCommunityActivity.this).getCityName())) {
                    CityBean city = CityDataManager.getInstance().findCityByName(this, AppInfoHelper.getInstance(SearchCommunityActivity.this).getCityName().replace("市", ""));
                    if (null != city) {
                        jo.put("cityCode", city.getCode());
                    }
                } else {
                    // Used only when no city name is stored at all.
                    jo.put("cityCode", "000002");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(url, String.valueOf(jo), true, new HttpResCallback(this, url, headerMap) {
            @Override
            public void onError(String error) {
                // Errors are toasted whatever their sequence; they do not compare against
                // searchSeq.
                AppUtils.showToast(SearchCommunityActivity.this, error, 2);
                closeLoadDialog();
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                // For a stale reply, only the loading dialog is closed; the list is left as the
                // newer query will set it.
                if (seq != searchSeq) {
                    closeLoadDialog();
                    return;
                }
                if (httpRes.isSuccess()) {
                    toggleEmptyView(false);
                    // A null or empty parsed list switches to the empty layout instead of updating
                    // the adapter.
                    List<CommunityEntity> dataList = JSON.parseArray(httpRes.getData(), CommunityEntity.class);
                    if (null != dataList && dataList.size() > 0) {
                        adapter.setData(dataList, keyword);
                    } else {
                        toggleEmptyView(true);
                    }
                } else {
                    // Server-reported failure shows the empty layout and toasts errorInfo.
                    toggleEmptyView(true);
                    AppUtils.showToast(SearchCommunityActivity.this, httpRes.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    /**
     * Keeps exactly one of the empty layout and the list visible.
     */
    private void toggleEmptyView(boolean isEmpty) {
        if (isEmpty) {
            emptyLayout.setVisibility(View.VISIBLE);
            lvCommunity.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            lvCommunity.setVisibility(View.VISIBLE);
        }
    }

    private void showCityPicker() {

        // The picker comes from getInstance, so the fragment manager, animation flag and listener
        // are set again on each opening.
        CityPickerDialog2 cityPickerDialog2 = CityPickerDialog2.getInstance();
        cityPickerDialog2.setFragmentManager(getSupportFragmentManager());
        cityPickerDialog2.enableAnimation(false);
        cityPickerDialog2.setOnPickListener(new CityPickerListener2() {
            @Override
            public void onLocate() {
                //定位
                getLocation(new LocationReceiver(new LocationReceiver.LocationCallback() {
                    @Override
                    public void onLocation(BDLocation bdLocation) {
                        // Stops locating as soon as one fix arrives.
                        stopLocation();
                    }

                    @Override
                    public void onLocationFailed() {

                    }
                }));
            }

            @Override
            public void onCitySelected(int position, CityBean cityBean) {
                //选中的城市
                if (null != cityBean) {
                    tvSelectCity.setText(cityBean.getName());
                    // Storing the city makes later queries use its code. The current keyword is
                    // re-searched at once, or the list is cleared when there is none.
                    selectedCity = cityBean;
                    if (StringUtils.isEmpty(keyword)) {
                        adapter.setData(new ArrayList<>(), "");
                    } else {
                        searchCommunities();
                    }
                }
            }
        });
        // An exception while showing the picker is only printed, so the search screen stays
        // usable.
        try {
            cityPickerDialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
