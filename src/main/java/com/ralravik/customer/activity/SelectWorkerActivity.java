/*
 * Shows a paged, filterable list of workers and returns the one the user picks to the calling
 * screen. The pick goes back as the "entity" extra with RESULT_OK and the activity then finishes.
 * The filter state lives in fields: city, district, place code, tag list and sort type. Each
 * filter view's listener writes that state, resets pageNum to 1 and calls loadWorkers, which posts
 * the state as JSON and either replaces or appends adapter rows. The filter bar's toggle callbacks
 * open the shared ViewFlipper at child 0 (city), 1 (district) or 2 (sort), which is the order in
 * which initFilterViews adds the views. A worker picked on the separate search screen is passed
 * straight on to this activity's caller.
 */
package com.ralravik.customer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.CustomRefreshLayout;
import com.ralravik.common.widget.FilterTypeSelectView;
import com.ralravik.common.widget.loadmore.RecyclerViewFinal;
import com.ralravik.common.widget.view.SortView;
import com.ralravik.customer.R;
import com.ralravik.customer.adapter.SearchWorkerAdapter;
import com.ralravik.customer.entity.WorkerEntity;
import com.ralravik.customer.widget.WorkerCityView;
import com.ralravik.customer.widget.WorkerDistrictView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.CityDataManager;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.LoadMoreListener;
import unnamed.RatioConfig;
import unnamed.StringUtils;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

/**
 * Implements SearchTypeListener so the filter bar's tab toggles call back into this activity,
 * which opens or hides the matching panel.
 */
public class SelectWorkerActivity extends BaseActivity implements FilterTypeSelectView.SearchTypeListener {
    private LinearLayout    searchLayout;
    private TextView        backButton;
    private CustomRefreshLayout   refreshLayout;
    private RecyclerViewFinal mRecyclerView;
    private LinearLayout    noDataLayout;
    private FilterTypeSelectView typeSelectView;
    private ViewFlipper           viewflipper;
    private WorkerCityView        miniCityView;
    private WorkerDistrictView    multiCityView;
    private SortView              sortView;

    /**
     * Optional intent extra; when it is present and resolves to a known city, that city is
     * preselected before the first load.
     */
    private String demandCityCode;
    private CityBean selCityBean;
    private CityBean selDistrictBean;
    /**
     * -1 means no district position has been chosen; the value is handed back to the district view
     * so it can restore its selection when reopened.
     */
    private int selIndex = -1;
    private String selPlaceCode;
    private List<String> filterTagList = new ArrayList<>();
    /**
     * Default sort is 1; any type above 1 makes the sort tab label bold.
     */
    private int sortType = 1;
    /**
     * pageNum is 1-based and is changed before each request; pageSize is both sent to the server
     * and used to decide whether another page may exist.
     */
    private int pageNum = 1, pageSize = 20;

    /**
     * Identifies results from SearchWorkerActivity in onActivityResult.
     */
    private int                   searchRequestCode = 1;
    private SearchWorkerAdapter customerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        demandCityCode = getIntent().getStringExtra("demandCityCode");
        setContentView(R.layout.activity_select_worker);
        initView();
        initListeners();
        initFilterViews();
        // Must run after initFilterViews, because miniCityView is only created there.
        if(!StringUtils.isEmpty(demandCityCode)){
            //自定默认城市
            selCityBean = CityDataManager.getInstance().findCity(this, demandCityCode);
            if(selCityBean != null){
                miniCityView.setSelCity(selCityBean);
                typeSelectView.getCityDescTextView().setText(selCityBean.getName());
                typeSelectView.getCityDescTextView().setTextColor(Color.parseColor("#E03026"));
                typeSelectView.getCityDescTextView().getPaint().setFakeBoldText(true);
            }
        }
        // The first load shows the loading dialog, unlike pull-to-refresh and load-more.
        pageNum = 1;
        loadWorkers(true);

        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("ptworkerID", UserPrefs.getPtWorkerId(this));
        DSAgent.onEvent("A75574016", extMap);
    }

    private void initView() {
        customerAdapter = new SearchWorkerAdapter(this);
        searchLayout = findViewById(R.id.ll_search);
        backButton = findViewById(R.id.back);
        refreshLayout = findViewById(R.id.srf_list);
        mRecyclerView = findViewById(R.id.rv_cus);
        noDataLayout = findViewById(R.id.ll_no_data);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(customerAdapter);

        typeSelectView = findViewById(R.id.filterselectview);
        viewflipper = findViewById(R.id.viewfliper);
        // Five labels for the filter bar tabs; only the city, district and sort tabs have panels
        // attached in initFilterViews.
        typeSelectView.setTvDesc(new String[]{"区域","价格","户型","更多","排序"});
        typeSelectView.resetToDistrict();
        typeSelectView.setBottomLineVisibility(View.GONE);
    }

    private void initListeners(){
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The worker chosen on the search screen comes back through onActivityResult,
                // which forwards it to this activity's caller.
                ActivityNavigator.navigateForResult(SelectWorkerActivity.this, SearchWorkerActivity.class, searchRequestCode);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        refreshLayout.setEnabled(true);
        refreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullEnable(boolean b) {

            }

            @Override
            public void onPullDistance(int i) {

            }

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 without the dialog, because the pull indicator
                // already shows progress.
                pageNum = 1;
                loadWorkers(false);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; loadWorkers steps it back if the
                // request fails, so the same page is asked for again.
                pageNum++;
                loadWorkers(false);
            }
        });
        customerAdapter.setOnSearchWorkerListener(new SearchWorkerAdapter.SearchWorkerListener() {
            @Override
            public void onItemClick(WorkerEntity entity) {
                HashMap<String, String> extMap = new HashMap<>();
                extMap.put("ptworkerID", UserPrefs.getPtWorkerId(SelectWorkerActivity.this));
                extMap.put("workerId", entity.getWorkerId());
                DSAgent.onEvent("A47050240", extMap);

                // Hands the tapped worker back to the caller and closes this screen.
                Intent intent = new Intent();
                intent.putExtra("entity", entity);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    private void initFilterViews(){
        typeSelectView.setSearchTypeSelectListener(this);
        // Each filter view binds to the same filter bar and flipper. The order of the addView
        // calls fixes the flipper indices that showFilterPage relies on: city 0, district 1, sort
        // 2.
        miniCityView = new WorkerCityView(this);
        miniCityView.bindViews(typeSelectView, viewflipper);
        miniCityView.setOnWorkerCityViewListener(new WorkerCityView.OnWorkerCityViewListener() {
            @Override
            public void onSelected(CityBean selected) {
                selCityBean = selected;
                if(selected != null){
                    typeSelectView.getCityDescTextView().setText(selected.getName());
                    typeSelectView.getCityDescTextView().setTextColor(Color.parseColor("#E03026"));
                    typeSelectView.getCityDescTextView().getPaint().setFakeBoldText(true);
                }

                // A new city makes the old district, place and tag choices meaningless, so they
                // are cleared and the district label is reset before reloading.
                if(multiCityView != null){
                    selIndex = -1;
                    selDistrictBean = null;
                    selPlaceCode = null;
                    filterTagList.clear();
                    multiCityView.resetDistrictText();
                }

                pageNum = 1;
                loadWorkers(true);
            }
        });
        viewflipper.addView(miniCityView);
        multiCityView = new WorkerDistrictView(this);
        multiCityView.setOnWorkerDistrictListener(new WorkerDistrictView.OnWorkerDistrictListener() {
            @Override
            public void onDistrictChanged(int position) {
                // Choosing a district position without a concrete filter clears the district and
                // place codes and puts the tab label back to its placeholder, while the position
                // is kept for the next reopen.
                selDistrictBean = null;
                selPlaceCode = null;
                selIndex = position;
                filterTagList.clear();

                typeSelectView.getDistrictDescTextView().setText("城区/片区");
                typeSelectView.getDistrictDescTextView().getPaint().setFakeBoldText(false);
                typeSelectView.getDistrictDescTextView().setTextColor(Color.parseColor("#000000"));
                typeSelectView.getDistrictDescImageView().setImageResource(com.ralravik.common.R.mipmap.ic_select_close);

                pageNum = 1;
                loadWorkers(true);
            }

            @Override
            public void onFilterChanged(int position, CityBean district, String placeCode, List<String> selFilterTagList, String desc) {
                // The tag list is cleared and refilled rather than reassigned, so the field keeps
                // its own list instance, which is later passed to setSelection.
                selDistrictBean = district;
                selPlaceCode = placeCode;
                selIndex = position;
                filterTagList.clear();
                filterTagList.addAll(selFilterTagList);

                typeSelectView.getDistrictDescTextView().setText(desc);
                typeSelectView.getDistrictDescTextView().setTextColor(Color.parseColor("#E03026"));
                typeSelectView.getDistrictDescTextView().getPaint().setFakeBoldText(true);

                pageNum = 1;
                loadWorkers(true);
            }
        });
        multiCityView.bindViews(typeSelectView, viewflipper);
        viewflipper.addView(multiCityView);


        sortView = new SortView(this, 7);
        sortView.bind(typeSelectView, viewflipper);
        sortView.setOnSearchWorkerListener(new SortView.SearchWorkerListener() {
            @Override
            public void onWorkerSortSelected(int type) {
                sortType = type;
                // For example, type 1 leaves the label at normal weight and type 3 makes it bold.
                // Changing the Paint does not redraw the view by itself, hence the postInvalidate
                // that follows.
                if(sortType > 1){
                    typeSelectView.getSortDescTextView().getPaint().setFakeBoldText(true);
                }else{
                    typeSelectView.getSortDescTextView().getPaint().setFakeBoldText(false);
                }
                typeSelectView.getSortDescTextView().postInvalidate();
                pageNum = 1;
                loadWorkers(true);
            }
        });
        viewflipper.addView(sortView);
    }


    /**
     * Builds the request from the current filter fields. cityCode, areaCode and placeCode are
     * added only when set. pageNum decides whether the result replaces the list (page 1) or is
     * appended to it.
     */
    private void loadWorkers(boolean showLoading) {
        if(showLoading) showLoadDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/selectAgentByKeyWords";
        JSONObject jb = new JSONObject();
        try {
            jb.put("pageNum", pageNum);
            jb.put("pageSize", pageSize);
            if(selCityBean != null) jb.put("cityCode", selCityBean.getCode());
            if(selDistrictBean != null) jb.put("areaCode", selDistrictBean.getCode());
            if(!StringUtils.isEmpty(selPlaceCode)) jb.put("placeCode", selPlaceCode);
            jb.put("sortType", sortType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON object is sent as its string form.
        HttpClient.getInstance().post(url, String.valueOf(jb),true, new HttpResCallback(this, url, new HashMap<>()) {

            @Override
            public void onError(String errorMsg) {
                refreshLayout.setRefreshing(false);
                mRecyclerView.setHasLoadMore(true);
                AppUtils.showToast(SelectWorkerActivity.this, errorMsg, 2);
                closeLoadDialog();

                // Rolls back the page advanced by load-more. For example, a failed request for
                // page 3 leaves pageNum at 2, and the next scroll asks for page 3 again;
                // setHasLoadMore(true) above keeps that retry possible.
                if(pageNum > 1) pageNum--;
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    showEmptyState(false);
                    // The response data is parsed as a JSON array of WorkerEntity.
                    List<WorkerEntity> houseList = JSON.parseArray(res.getData(), WorkerEntity.class);
                    if (houseList != null && houseList.size() > 0) {
                        if (pageNum == 1) {
                            customerAdapter.replaceEntities(houseList);
                        } else {
                            customerAdapter.appendEntities(houseList);
                        }
                        // A full page means more may follow. For example, 20 rows keeps load-more
                        // on and 13 rows turns it off. If the last page holds exactly 20 rows, the
                        // next request comes back empty and the else branch turns load-more off.
                        mRecyclerView.setHasLoadMore(houseList.size() != pageSize ? false : true);
                    } else {
                        // An empty later page keeps the rows already shown and only stops further
                        // loading.
                        if(pageNum == 1) showEmptyState(true);
                        mRecyclerView.setHasLoadMore(false);
                    }
                } else {
                    // On a server-side failure, the empty view appears only if nothing is shown on
                    // the first page. The page is rolled back and the server's message is toasted.
                    if(pageNum == 1 && customerAdapter.getItemCount() == 0) showEmptyState(true);
                    if(pageNum > 1) pageNum--;
                    mRecyclerView.setHasLoadMore(true);
                    AppUtils.showToast(SelectWorkerActivity.this, res.getErrorInfo(), 2);
                }
                // Runs on every success path; closeLoadDialog is called even when showLoading was
                // false.
                closeLoadDialog();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Swaps the no-data layout and the refresh list, so exactly one of them is visible.
     */
    private void showEmptyState(boolean isEmpty){
        if(isEmpty){
            noDataLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }else{
            noDataLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * The index must match the addView order in initFilterViews. panelOpen records on the filter
     * bar that a panel is showing.
     */
    private void showFilterPage(int index) {
        viewflipper.setVisibility(View.VISIBLE);
        typeSelectView.panelOpen = true;
        viewflipper.setDisplayedChild(index);
    }

    /**
     * Hides the flipper, clears the open flag and collapses the filter bar's tab state.
     */
    private void hideFilterPanel() {
        viewflipper.setVisibility(View.INVISIBLE);
        typeSelectView.panelOpen = false;
        typeSelectView.collapsePanels();
    }


    @Override
    public void onCityToggled(boolean isOpen) {
        if(isOpen){
            // Re-syncs the city panel with the current selection each time it opens, including the
            // city preset from the intent extra.
            miniCityView.setSelCity(selCityBean);
            showFilterPage(0);
        }else{
            hideFilterPanel();
        }
    }

    @Override
    public void onDistrictToggled(boolean isOpen) {
        // The district panel needs a city. Because the panel is not opened here, the tab's icon,
        // colour and open flags are reset by hand to match.
        if (selCityBean == null) {
            AppUtils.showToast(this, "请选择城市", 2);
            typeSelectView.getDistrictDescImageView().setImageResource(com.ralravik.common.R.mipmap.ic_select_close);
            typeSelectView.getDistrictDescTextView().setTextColor(Color.parseColor("#000000"));
            typeSelectView.districtOpen = false;
            typeSelectView.panelOpen = false;
            return;
        }
        if(isOpen){
            // The current city is set first, then the previous position and tags are restored
            // inside that city's districts.
            multiCityView.setCurrentCity(selCityBean);
            multiCityView.setSelection(selIndex, filterTagList);
            showFilterPage(1);
        }else{
            hideFilterPanel();
        }
    }

    @Override
    public void onPriceToggled(boolean isOpen) {

    }

    @Override
    public void onHouseTypeToggled(boolean isOpen) {

    }

    @Override
    public void onMoreToggled(boolean isOpen) {

    }

    @Override
    public void onSortToggled(boolean isOpen) {
        if(isOpen){
            // Highlights the active sort type when the sort panel opens.
            if(sortView != null) sortView.setWorkerSortPosition(sortType);
            showFilterPage(2);
        }else{
            hideFilterPanel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data from the search screen is handled. The picked worker is
        // passed on under the same "entity" key a list tap uses, so the caller handles both paths
        // alike.
        if (resultCode == RESULT_OK) {
            if(data == null) return;
            if (requestCode == searchRequestCode) {
                WorkerEntity selWorker = (WorkerEntity) data.getSerializableExtra("entity");
                Intent intent = new Intent();
                intent.putExtra("entity", selWorker);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
