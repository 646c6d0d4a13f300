/*
 * Lets the user type part of a community name and sends the chosen community back to the screen
 * that opened this one. Province, city and area codes come in as intent extras in onCreate. Each
 * text change that leaves the field non-empty posts a query built from those codes and the typed
 * text. The response replaces the communities list and is handed to the adapter. A row tap reads
 * the same position from communities and returns that item with RESULT_OK, so the field and the
 * adapter's items must stay in step.
 */
package com.ralravik.crowd.house.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.EditTextWithDelete;
import com.ralravik.crowd.house.R;
import com.ralravik.crowd.house.adapter.SearchBuildAdapter;
import com.ralravik.crowd.house.entity.SeachCommunity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.EmptyCheckUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.RatioConfig;
import unnamed.UrlConfig;

/**
 * 搜索小区
 */
public class SearchBuildingActivity extends BaseActivity {
    public TextView backView;
    public TextView hotlineView;
    public LinearLayout emptyLayout;
    public EditTextWithDelete searchEditText;
    public RecyclerView recyclerView;

    /**
     * Region codes read from the intent. Any of them may be null, and loadCommunities leaves a
     * null or empty one out of the request body.
     */
    public String province, city, area;//省市区

    /**
     * Replaced as a whole by each successful non-empty response. The row-click handler indexes
     * into this list, so it must hold the same items in the same order as the adapter.
     */
    public List<SeachCommunity> communities = new ArrayList<>();//查询出的小区

    public SearchBuildAdapter adapter;
    /**
     * Latest non-empty query text. It is sent as "context", passed to the adapter as the highlight
     * keyword, and checked to decide whether the empty view shows.
     */
    public String searchContext = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_building);
        // Status bar settings take effect only once init() is called at the end of the chain.
        ImmersionBar.with(this)
                // 重新指定状态栏的一些属性配置，修改完一些属性之后。记得要调用init()方法
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor("#ffffff")
                .init();
        // A missing extra comes back as null here.
        province = getIntent().getStringExtra("curProvince");
        city = getIntent().getStringExtra("curCity");
        area = getIntent().getStringExtra("curArea");

        // Runs after setContentView because initView resolves every view by id from that layout.
        initView();
    }




    public final void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        searchEditText = findViewById(R.id.search_edit_text);
        backView = findViewById(R.id.back_view);
        emptyLayout = findViewById(R.id.empty_layout);
        hotlineView = findViewById(R.id.hotline_view);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        hotlineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                AppUtils.callPhone(SearchBuildingActivity.this, "400-000-0000");
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field hides both the list and the empty view without sending a
                // request. searchContext keeps its previous value in that case.
                if (EmptyCheckUtils.isEmpty(s.toString())) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    // Each edit that leaves text issues its own request, and the list is made
                    // visible before the response arrives.
                    searchContext = s.toString();
                    loadCommunities();
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter starts empty and gets its rows only through updateItems in loadCommunities.
        adapter = new SearchBuildAdapter(this, new ArrayList<>());

        recyclerView.setAdapter(adapter);
        adapter.setOnSubDirectoryListener(new SearchBuildAdapter.SubDirectoryListener() {
            @Override
            public void onSubDirectorySelected(int position) {
                // The position comes from the adapter but is read from communities. This holds
                // only because the success branch passes this same list to updateItems.
                SeachCommunity community = communities.get(position);
                Intent intent = new Intent();
                // SeachCommunity must be Serializable or Parcelable for putExtra to accept it; the
                // caller reads it under the key "seachCommunity".
                intent.putExtra("seachCommunity", community);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
    public final void loadCommunities() {
        // Both callbacks close this dialog first, so every request ends with the dialog dismissed.
        showLoadDialog(SearchBuildingActivity.this, "正在加载,请稍后...");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/community/queryDicInfoByContext";
        Map<String, Object> map = new HashMap<>();
        // Province is sent as cityCode, city as areaCode and area as placeCode. Absent codes are
        // left out rather than sent empty.
        if (!EmptyCheckUtils.isEmpty(province)) {
            map.put("cityCode", province);
        }
        if (!EmptyCheckUtils.isEmpty(city)) {
            map.put("areaCode", city);
        }
        if (!EmptyCheckUtils.isEmpty(area)) {
            map.put("placeCode", area);
        }
        map.put("context", searchContext);
        HttpClient.getInstance().post(url, JSON.toJSONString(map), true, new HttpResCallback(this, url, map) {
            @Override
            public void onError(String err) {
                closeLoadDialog();
                AppUtils.showToast(SearchBuildingActivity.this, err, 2);
            }

            @Override
            public void onResponse(HttpRes res) {
                closeLoadDialog();
                if (res.isSuccess()) {
                    // A successful response with empty data changes nothing, so the previous
                    // results stay on screen.
                    if (!TextUtils.isEmpty(res.getData())) {
                        communities = JSON.parseArray(res.getData(), SeachCommunity.class);
                        // With zero results the adapter is cleared. The empty view then appears
                        // only when a query was entered.
                        if (searchEditText != null && communities.size() != 0) {
                            emptyLayout.setVisibility(View.GONE);
                            adapter.setKeyword(searchContext);
                            adapter.updateItems(communities, true);
                        } else {
                            adapter.updateItems(new ArrayList<>(), true);
                            if (!TextUtils.isEmpty(searchContext)) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // A failed response leaves the current list as it is and only shows the
                    // server's message.
                    AppUtils.showToast(SearchBuildingActivity.this, res.getErrorMsg(), 2);
                }
            }
        });
    }


}
