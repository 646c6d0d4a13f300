/*
 * Searches listings by keyword as the user types and lets the user pick one. Every text change is
 * logged through DSAgent and runs searchKeyword, which clears the list for an empty box or posts
 * the keyword, city code and house type to the server. Replies for text no longer in the box are
 * ignored, and results fill SeachHouseAdapter, whose item clicks come back through onRelation.
 */
package com.ralravik.crowd.house.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.ralravik.crowd.house.adapter.SeachHouseAdapter;
import com.ralravik.crowd.house.entity.KeywordRelation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HttpResCallback;
import unnamed.RatioConfig;
import unnamed.HttpClient;
import unnamed.KeywordListener;
import org.greenrobot.eventbus.EventBus;
import unnamed.PrivacyPrefs;
import unnamed.UrlConfig;

/**
 * Keyword search for a listing. Picking a result posts it with EventBus.post and closes the screen.
 */
public class SeachHouseActivity extends BaseActivity implements KeywordListener {

	public RecyclerView resultList;
	public EditTextWithDelete searchInput;
	public TextView backButton;
	public SeachHouseAdapter resultAdapter;
	public TextView emptyView;
	/** 房源类型 **/
	public String houseType;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seach_house);
		ImmersionBar.with(this)
				.statusBarDarkFont(true, RatioConfig.ratio)
				.fitsSystemWindows(true)
				.statusBarColor("#ffffff")
				.init();
		int houseTypeInt = getIntent().getIntExtra("houseType", 2);
		houseType = houseTypeInt + "";
		initView();
	}

	public final void initView() {
		resultList = findViewById(R.id.result_list);
		searchInput = findViewById(R.id.search_input);
		backButton = findViewById(R.id.txt_cancel);
		emptyView = findViewById(R.id.empty);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DSAgent.onClickView(v);
				finish();
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Logs the full current text, then searches; nothing delays this, so each change
				// sends its own request.
				HashMap<String, String> map = new HashMap<>();
				map.put("searchKey", s.toString());
				DSAgent.onEvent("A31870720", map);

				searchKeyword();
			}
		});
		LinearLayoutManager resultLlm = new LinearLayoutManager(this);
		resultList.setLayoutManager(resultLlm);
		resultList.setHasFixedSize(true);
		resultAdapter = new SeachHouseAdapter(this, new ArrayList<KeywordRelation>());
		resultAdapter.setTradeType(houseType);
		resultAdapter.setOnClickListener(this);
		resultList.setAdapter(resultAdapter);
	}

	/**
	 * An empty box clears the list and hides the empty view without contacting the server, so no
	 * "no results" state shows.
	 */
	public final void searchKeyword() {
		if (TextUtils.isEmpty(searchInput.getText().toString())) {
			resultAdapter.updateItems(new ArrayList<KeywordRelation>(), true);
			emptyView.setVisibility(View.GONE);
			return;
		}
		String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/house/queryKeywordRelation";
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The city from PrivacyPrefs scopes the search along with houseType.
		String cityCode = PrivacyPrefs.getCityCode(this);
		paramsMap.put("cityCode", cityCode);
		paramsMap.put("houseType", houseType);
		// Captured as final so the callback can compare it with the box's text when the reply
		// arrives.
		final String keyword = searchInput.getText().toString();
		paramsMap.put("keyword", keyword);
		paramsMap.put("limit", "30");
		HttpClient.getInstance().postJson(url, JSON.toJSONString(paramsMap), true, new HttpResCallback(this, url, paramsMap) {
			@Override
			public void onSuccess(HttpRes responseEntity) {
				// A reply for text that is no longer in the box is dropped.
				if (!keyword.equals(searchInput.getText().toString())) {
					return;
				}
				if (responseEntity.isSuccess()) {
					// Replies that fail or carry empty data change nothing, leaving the previous
					// list on screen.
					if (!TextUtils.isEmpty(responseEntity.getData())) {
						List<KeywordRelation> result = JSON.parseArray(responseEntity.getData(), KeywordRelation.class);
						// An empty result clears the list and shows the empty view, because the
						// box still holds the searched text.
						if (null == searchInput || result.size() == 0) {
							resultAdapter.updateItems(new ArrayList<KeywordRelation>(), true);
							if (!TextUtils.isEmpty(searchInput.getText().toString())) {
								emptyView.setVisibility(View.VISIBLE);
							} else {
								emptyView.setVisibility(View.GONE);
							}
							return;
						}
						emptyView.setVisibility(View.GONE);
						// The adapter receives the current keyword together with the new items.
						resultAdapter.setKeyword(searchInput.getText().toString());
						resultAdapter.updateItems(result, true);
					}
				}
			}

			@Override
			public void onError(String error) {
			}
		});
	}

	@Override
	public void onRelation(KeywordRelation data) {
		EventBus.getDefault().post(data);
		finish();
	}
}
