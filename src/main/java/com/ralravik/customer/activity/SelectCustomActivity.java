/*
 * Shows the user's customers page by page from the server and acts on the one picked, depending on
 * the launch extras. A pick opens the detail screen, returns the customer to the caller, or passes
 * it with house data to the cooperation screen. loadCustomers serves the first load,
 * pull-to-refresh (which resets to page 1) and load-more (next page). pageNum is advanced before
 * each request and wound back when a later page fails or comes back empty; each callback drops its
 * result if pageNum has moved on since it was sent. Tapping a row's phone control fetches that
 * customer's numbers, then dials one or offers a picker. Results from the search, cooperation and
 * add-customer screens come back through onActivityResult.
 */
package com.ralravik.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.CustomRefreshLayout;
import com.ralravik.common.widget.loadmore.RecyclerViewFinal;
import com.ralravik.customer.R;
import com.ralravik.customer.adapter.SearchCusAdapter;
import com.ralravik.customer.entity.MyCusEntity;
import com.ralravik.customer.entity.NumberModel;
import com.ralravik.customer.loadmore.SearchCusLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.LoadMoreListener;
import unnamed.PickerListener;
import unnamed.RatioConfig;
import unnamed.SelectorSheetHelper;
import unnamed.StringUtils;
import unnamed.UrlConfig;

public class SelectCustomActivity extends BaseActivity {

    public SearchCusAdapter adapter;
    public RecyclerViewFinal recyclerView;
    public CustomRefreshLayout refreshLayout;
    /**
     * 1-based number of the page being requested; only page 1 replaces the list, higher pages
     * append to it.
     */
    public int pageNum = 1;
    /**
     * Rows asked for per page; a page that returns exactly this many is taken to mean more may
     * follow.
     */
    public int pageSize = 10;
    public LinearLayout noDataLayout;
    public TextView noDataTip, noDataText, noDataTip1;
    public TextView keywordView, backView;
    /**
     * Launch flags: isToCusDetail makes a pick open the detail screen, and isRecommend is
     * forwarded to the cooperation screen.
     */
    public boolean isToCusDetail = false,isRecommend;
    /**
     * Request codes for the cooperation and add-customer screens; the search screen uses the
     * literal 33, which onActivityResult also checks.
     */
    public int cooperationRequestCode = 1, addCusRequestCode = 2;
    public ImageView addCusView;
    /**
     * Strings taken from the launch extras and passed on unchanged; a non-empty houseBean sends
     * picks to the cooperation screen.
     */
    public String houseBean,houseType;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //状态栏透明和间距处理
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        // Extras are read before setContentView and initView, so these fields are set by the time
        // the listeners and the first load use them.
        houseBean = getIntent().getStringExtra("houseBean");
        houseType = getIntent().getStringExtra("houseType");
        isToCusDetail = getIntent().getBooleanExtra("isToCusDetail", false);
        isRecommend = getIntent().getBooleanExtra("isRecommend", false);
        setContentView(R.layout.activity_select_custom);
        initView();
        bindListeners();
        // The first load requests page 1, the initial value of pageNum.
        loadCustomers();
    }

    public final void initView() {
        adapter = new SearchCusAdapter(this);
        keywordView = (TextView) findViewById(R.id.keywordView);
        backView = (TextView) findViewById(R.id.back);
        refreshLayout = (CustomRefreshLayout) findViewById(R.id.srf_list);
        addCusView = (ImageView) findViewById(R.id.ll_add_cus);
        recyclerView = (RecyclerViewFinal) findViewById(R.id.rv_cus);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        noDataTip = (TextView) findViewById(R.id.tv_nodata_tip);
        noDataTip1 = (TextView) findViewById(R.id.tv_nodata_tip1);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Row taps pick the customer; the phone control starts a number lookup for that row.
        adapter.setOnSearchCusListener(new SearchCusAdapter.SearchCusListener() {

            @Override
            public void onItemClick(MyCusEntity entity) {
                selectCustomer(entity);
            }

            @Override
            public void onPhoneClick(MyCusEntity entity) {
                loadPhoneNumbers(entity);
            }
        });
        recyclerView.setLoadMoreView(new SearchCusLoadMoreView(this));//设置加载更多View
    }

    public final void bindListeners() {
        keywordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle bundle = new Bundle();
                bundle.putString("houseBean", houseBean);
                bundle.putString("houseType", houseType);
                bundle.putBoolean("isRecommend", true);
                // The search screen is always told isRecommend is true, whatever this screen was
                // given, and its result comes back under request code 33.
                ActivityNavigator.startWithBundleForResult(SelectCustomActivity.this, SearchCustomActivity.class, bundle, 33);
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        refreshLayout.setEnabled(true);
        refreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so the response replaces the adapter contents
                // instead of appending.
                pageNum = 1;
                loadCustomers();
            }

            @Override
            public void onPullDistance(int y) {

            }

            @Override
            public void onPullEnable(boolean isPullToRefresh) {

            }
        });
        recyclerView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; the callbacks in loadCustomers undo
                // this if that page fails or is empty.
                pageNum++;
                loadCustomers();
            }
        });
        addCusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // A successful add comes back under addCusRequestCode and triggers a reload from
                // page 1.
                ActivityNavigator.startForResult(SelectCustomActivity.this, AddCustomActivity.class, addCusRequestCode);
            }
        });
    }


    public final void loadCustomers() {
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/pagePartTimeCustomer";
        JSONObject jo = new JSONObject();
        try {
            jo.put("pageNum", pageNum);
            jo.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Snapshot of the page this request is for. Example: page 2 is in flight, the user pulls
        // to refresh and pageNum becomes 1. When page 2's reply arrives, 2 != 1, so it is ignored
        // and cannot append to the refreshed list or roll pageNum back.
        final int requestPage = pageNum;
        HttpClient.getInstance().request(url,
                String.valueOf(jo), true, new HttpResCallback(SelectCustomActivity.this, url, new HashMap<>()) {
                    @Override
                    public void onError(String errorInfo) {
                        if (requestPage != pageNum) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        // Load-more stays enabled after an error so the same page can be requested
                        // again.
                        recyclerView.setHasLoadMore(true);
                        AppUtils.showToast(SelectCustomActivity.this, errorInfo, 2);
                        // Winding pageNum back makes the next load-more ask for the failed page
                        // again; a failed first page instead puts the error text into the empty
                        // layout.
                        if (pageNum > 1) {
                            pageNum--;
                        } else {
                            showEmptyTip(errorInfo, true);
                        }
                    }

                    @Override
                    public void onResponse(HttpRes httpRes) {
                        if (requestPage != pageNum) {
                            return;
                        }
                        if (httpRes.isSuccess()) {
                            // The data field is parsed with fastjson as a JSON array of customers.
                            List<MyCusEntity> list = JSON.parseArray(httpRes.getData(), MyCusEntity.class);
                            if (list != null && list.size() > 0) {
                                showEmptyTip("", false);
                                noDataText.setVisibility(View.GONE);
                                if (pageNum == 1) {
                                    adapter.replaceEntities(list);
                                } else {
                                    adapter.appendEntities(list);
                                }
                                // Example: with pageSize 10, a page of 10 rows leaves load-more
                                // on, while a page of 7 marks the end.
                                recyclerView.setHasLoadMore(list.size() != pageSize ? false : true);
                            } else {
                                // An empty first page hides the list and shows the generic empty
                                // layout without error text.
                                if (pageNum == 1) {
                                    refreshLayout.setVisibility(View.GONE);
                                    showEmptyTip("", true);
                                }
                                // An empty later page means the previous page was the last, so
                                // pageNum returns to it and load-more is switched off.
                                if (pageNum > 1) {
                                    pageNum--;
                                }
                                recyclerView.setHasLoadMore(false);
                            }
                        } else {
                            // A server-reported failure only shows a toast and rolls the page
                            // back; the list and empty layout stay as they were.
                            recyclerView.setHasLoadMore(true);
                            AppUtils.showToast(SelectCustomActivity.this, httpRes.getErrorInfo(), 2);
                            if (pageNum > 1) {
                                pageNum--;
                            }
                        }
                        // Stops the refresh spinner for every response that passed the page check.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    public final void loadPhoneNumbers(MyCusEntity entity) {
        // The loading dialog is closed in both callbacks: after success, after a server failure
        // and after an error.
        showLoadDialog(this, "");
        // The customer id is sent as the last path segment, with an empty request body.
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/selectListPartTimeNumber/" + entity.getId();
        HttpClient.getInstance().request(url, "",
                true, new HttpResCallback(SelectCustomActivity.this, url, new HashMap<>()) {
                    @Override
                    public void onError(String errorInfo) {
                        AppUtils.showToast(SelectCustomActivity.this, errorInfo, 2);
                        closeLoadDialog();
                    }

                    @Override
                    public void onResponse(HttpRes httpRes) {
                        if (httpRes.isSuccess()) {
                            List<NumberModel> list = JSON.parseArray(httpRes.getData(), NumberModel.class);
                            showCallOptions(entity, list);
                        } else {
                            AppUtils.showToast(SelectCustomActivity.this, httpRes.getErrorInfo(), 2);
                        }
                        closeLoadDialog();
                    }
                });
    }

    /**
     * Chooses by priority: the detail screen if isToCusDetail is set, otherwise returns the entity
     * to the caller when houseBean is empty, otherwise opens the cooperation screen for a result.
     */
    public final void selectCustomer(MyCusEntity entity) {
        if (isToCusDetail) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", entity);
            ActivityNavigator.startWithBundle(SelectCustomActivity.this, CustomDetailActivity.class, bundle);
        } else if(StringUtils.isEmpty(houseBean)){
           Intent intent = new Intent();
            // The entity goes back as a Serializable extra named entity, the same key used when
            // forwarding results in onActivityResult.
            intent.putExtra("entity", entity);
            setResult(RESULT_OK, intent);
            finish();
        }else{
            Bundle bundle = new Bundle();
            bundle.putSerializable("cusEntity", entity);
            bundle.putString("houseBean", houseBean);
            bundle.putString("houseType", houseType);
            bundle.putBoolean("isRecommend", isRecommend);
            ActivityNavigator.startWithBundleForResult(SelectCustomActivity.this, CooperationWithPeopleActivity.class, bundle, cooperationRequestCode);
        }
    }

    /**
     * Each number is shown as its area code, a hyphen, then the number. A single number is dialled
     * at once, several open a picker sheet titled with the customer's name, and none shows a
     * no-contact toast.
     */
    public final void showCallOptions(final MyCusEntity entity, List<NumberModel> list) {
        if (list != null && list.size() != 0) {
            final List<String> phones = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                phones.add(list.get(i).getAreaCode() + "-" + list.get(i).getPtcNumber());
            }
            if (phones.size() == 0) {
                AppUtils.showToast(SelectCustomActivity.this, "暂无联系方式", 2);
                return;
            }
            if (phones.size() > 1) {
                SelectorSheetHelper.getInstance().showExpandableTypeSheet(SelectCustomActivity.this, getSupportFragmentManager(),
                        entity.getUserName(), "", phones, -1, -1, R.mipmap.icon_list_call, new PickerListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The picked position indexes the same phones list that fed the
                                // sheet.
                                AppUtils.callPhone(SelectCustomActivity.this, phones.get(position));
                            }

                            @Override
                            public void onIconClick(int subtitle) {

                            }

                            @Override
                            public void cancel() {

                            }
                        });
            } else {
                AppUtils.callPhone(this, "" + phones.get(0));
            }
        } else {
            AppUtils.showToast(SelectCustomActivity.this, "暂无联系方式", 2);
        }
    }

    /**
     * When isShow is true the empty layout replaces the list, and when false the list comes back.
     * noDataTip1 is made visible on every call and is hidden only when an error text is put into
     * noDataTip.
     */
    public final void showEmptyTip(String errorInfo, boolean isShow) {
        noDataTip1.setVisibility(View.VISIBLE);
        if (isShow) {
            noDataLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(errorInfo)) {
                noDataTip.setText(errorInfo);
                noDataTip1.setVisibility(View.GONE);
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are acted on.
        if (resultCode == RESULT_OK) {
            if (null == data) {
                return;
            }
            // The cooperation screen and the search screen (code 33) both end in a cooId and a
            // customer entity. These are forwarded as this screen's own result before it closes.
            if (requestCode == cooperationRequestCode || requestCode == 33 ) {
                Intent intent = new Intent();
                intent.putExtra("cooId", data.getStringExtra("cooId"));
                intent.putExtra("entity", data.getSerializableExtra("entity"));
                setResult(RESULT_OK, intent);
                finish();
            } else if (requestCode == addCusRequestCode) {
                // After a customer is added, the list reloads from the first page so the new entry
                // can appear.
                pageNum = 1;
                loadCustomers();
            }
        }
    }
}
