/*
 * Lets the user search cities by typed text and hands the chosen city back to the calling screen
 * as an activity result. Each edit of the keyword field reruns the search, stores the new list in
 * the cities field and gives it to the adapter, then shows either the list or a no-data message.
 * Clearing the field hides the whole result area. The item click handler reads from the same
 * cities field, so a tap resolves against the list the adapter was last given. A keyword passed in
 * by the caller is put into the field after the watcher is attached, which runs the first search
 * at once.
 */
package com.ralravik.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.CityBean;
import com.ralravik.customer.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CityAdapter;
import unnamed.CityDataManager;
import unnamed.KeyboardUtils;
import unnamed.RatioConfig;

public class SelectCityActivity extends BaseActivity {
    public ListView searchListView;
    public TextView noDataView;
    public RelativeLayout searchListLayout;
    public TextView backView;
    public EditText keywordEdit;
    public CityAdapter adapter;
    /**
     * Current search results. The list starts empty and each search replaces it rather than
     * changing it in place. It backs both the adapter and the lookup done on item click.
     */
    public List<CityBean> cities = new ArrayList<>();
    /**
     * Last text typed into the search field, or the caller's keyWord extra until the first edit;
     * it is sent back as the keyWord result.
     */
    public String keyWord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        //状态栏透明和间距处理
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
        getIntent().getStringExtra("whichFrom");
        keyWord = getIntent().getStringExtra("keyWord");
        getIntent().getStringExtra("callback");
        backView = (TextView) findViewById(R.id.back);
        keywordEdit = (EditText) findViewById(R.id.keywordView);
        searchListLayout = findViewById(R.id.search_list_layout);
        searchListView = findViewById(R.id.search_listView);
        noDataView=findViewById(R.id.no_data);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                KeyboardUtils.hideSoftInput(keywordEdit,SelectCityActivity.this);
                finish();
            }
        });

        // The adapter starts on the empty list; later results reach it through setCities.
        adapter=new CityAdapter(this,cities);
        searchListView.setAdapter(adapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                // Cities with no code are listed but cannot be chosen: tapping one only raises a
                // toast and the screen stays open.
                if (!TextUtils.isEmpty(cities.get(position).getCode())) {
                    KeyboardUtils.hideSoftInput(keywordEdit,SelectCityActivity.this);
                    Intent intent = new Intent();
                    // String concatenation turns a null name or code into the text "null" instead
                    // of a null extra.
                    intent.putExtra("cityName",""+cities.get(position).getName());
                    intent.putExtra("cityCode",""+cities.get(position).getCode());
                    // Returns the typed keyword, or the picked city's name when the keyword is
                    // empty.
                    intent.putExtra("keyWord",TextUtils.isEmpty(keyWord) ?""+cities.get(position).getName():keyWord);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    AppUtils.showToast(SelectCityActivity.this,"还没有开通该城市~", 2);
                }

            }
        });

        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyWord=s.toString();
                if (TextUtils.isEmpty(keyWord)) {
                    searchListLayout.setVisibility(View.GONE);
                } else {
                    searchListLayout.setVisibility(View.VISIBLE);
                    // The typed text is wrapped in % on both sides before it is passed to the city
                    // search.
                    String keyword="%"+keyWord+"%";
                    cities= CityDataManager.searchCities(mContext,keyword);
                    // A null or empty result leaves the adapter holding its previous list, but
                    // that list is hidden behind the no-data message.
                    if(cities!=null&&!cities.isEmpty()){
                        noDataView.setVisibility(View.GONE);
                        searchListView.setVisibility(View.VISIBLE);
                        adapter.setCities(cities);
                    }else{
                        noDataView.setVisibility(View.VISIBLE);
                        searchListView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Because the watcher is already attached, setting the text here fires afterTextChanged
        // and runs the search for the passed-in keyword.
        if(!TextUtils.isEmpty(keyWord)){
            keywordEdit.setText(keyWord);
        }
        // Focus and the soft keyboard are requested 200 ms after onCreate rather than directly
        // inside it.
        keywordEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                keywordEdit.requestFocus();
                KeyboardUtils.showSoftInput(keywordEdit,SelectCityActivity.this);
            }
        },200L);
    }
}
