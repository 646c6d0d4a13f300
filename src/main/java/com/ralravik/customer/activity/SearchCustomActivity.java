/*
 * Lets the user search their customers by keyword, then return the chosen one to the caller, open
 * its detail screen, or pass it with the house extras to CooperationWithPeopleActivity, depending
 * on the intent extras. Typing, pull-to-refresh, load-more and a successful return from
 * AddCustomActivity all set pageNum and call loadList, which posts the keyword and paging and
 * renders the page into SearchCusAdapter. requestSeq stamps each list request so that only the
 * newest response updates the screen. Tapping a phone icon instead fetches that customer's
 * numbers, then dials the single one or offers a picker sheet.
 */
package com.ralravik.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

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

import unnamed.AppUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.KeyboardUtils;
import unnamed.LoadMoreListener;
import unnamed.ActivityNavigator;
import unnamed.PickerListener;
import unnamed.RatioConfig;
import unnamed.SelectorSheetHelper;
import unnamed.StringUtils;
import unnamed.UrlConfig;

/**
 * 我的客户-搜索-
 * 兼容3种使用方式
 * 1、isToCusDetail 为 true：点击列表进入客户详情，没有新增按钮
 * 2、未传 houseBean：点击列表返回所选客户，有新增按钮
 * 3、传入 houseBean：点击列表进入合作页面，有新增按钮
 */

public class SearchCustomActivity extends BaseActivity {

    public ImageView leftButton, addCusButton;
    public LinearLayout leftLayout;
    public EditText keywordEdit;
    public TextView backText;

    public CustomRefreshLayout refreshLayout;
    public RecyclerViewFinal recyclerView;
    public LinearLayout noDataLayout;
    public TextView noDataTip, noDataTipSub,noDataText;

    public SearchCusAdapter adapter;

    /**
     * pageNum is the page currently requested: load-more raises it before the request, and failed
     * or empty responses lower it again. pageSize also decides whether more pages exist. The two
     * request codes tell the results apart in onActivityResult.
     */
    public int pageNum = 1, pageSize = 10, cooRequestCode = 1, addCusRequestCode = 2;
    public String keyword, houseBean, houseType;
    public boolean recommend, toCusDetail = false;//搜索后点击是否跳客户详情
    /**
     * Raised by every loadList call and compared in its callbacks, so replies to superseded
     * requests are ignored.
     */
    private int requestSeq;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .init();
        //房子的bean
        houseBean = getIntent().getStringExtra("houseBean");
        houseType = getIntent().getStringExtra("houseType");
        //搜索后点击是否跳客户详情
        toCusDetail = getIntent().getBooleanExtra("isToCusDetail", false);
        // Only forwarded to CooperationWithPeopleActivity in handleItemClick; not read anywhere
        // else here.
        recommend = getIntent().getBooleanExtra("isRecommend", false);
        setContentView(R.layout.activity_search_custom);
        initView();
        bindListeners();
        // In detail mode the left area and the add-customer button are hidden, so no new customer
        // can be created from this screen.
        if (!toCusDetail) {
            leftLayout.setVisibility(View.VISIBLE);
            addCusButton.setVisibility(View.VISIBLE);
        } else {
            leftLayout.setVisibility(View.GONE);
            addCusButton.setVisibility(View.GONE);
        }
        // Focus and the soft keyboard are requested 200 ms later, after the content view set above
        // has been laid out. Nothing here loads the list at start: it fills once the user types or
        // pulls to refresh.
        keywordEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                keywordEdit.requestFocus();
                KeyboardUtils.showSoftInput(keywordEdit, SearchCustomActivity.this);
            }
        }, 200);
    }

    public final void initView() {
        leftButton = findViewById(R.id.left_btn);
        leftLayout = findViewById(R.id.left_ll);
        adapter = new SearchCusAdapter(this);
        keywordEdit = (EditText) findViewById(R.id.keywordView);
        backText = findViewById(R.id.back);
        addCusButton = findViewById(R.id.ll_add_cus);
        refreshLayout = findViewById(R.id.srf_list);
        recyclerView = findViewById(R.id.rv_cus);
        noDataLayout = findViewById(R.id.ll_no_data);
        noDataTip = findViewById(R.id.tv_nodata_tip);
        noDataTipSub = findViewById(R.id.tv_nodata_tip1);
        noDataText = findViewById(R.id.tv_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Both row actions hide the keyboard first, because each one leaves the list for another
        // screen, a dialog or a call.
        adapter.setOnSearchCusListener(new SearchCusAdapter.SearchCusListener() {
            @Override
            public void onItemClick(MyCusEntity entity) {
                KeyboardUtils.hideSoftInput(keywordEdit, SearchCustomActivity.this);
                handleItemClick(entity);
            }

            @Override
            public void onPhoneClick(MyCusEntity entity) {
                KeyboardUtils.hideSoftInput(keywordEdit, SearchCustomActivity.this);
                fetchPhoneNumbers(entity);
            }
        });
        recyclerView.setNoLoadMoreHideView(true);
        recyclerView.setLoadMoreView(new SearchCusLoadMoreView(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or carry no data are ignored. An add-customer result must
        // therefore also return a non-null Intent to trigger the reload.
        if (resultCode == RESULT_OK) {
            if (data == null)
                return;
            // The id that CooperationWithPeopleActivity returns is passed straight up to whoever
            // started this screen, and this screen closes.
            if (requestCode == cooRequestCode) {
                Intent intent = new Intent();
                intent.putExtra("cooId", data.getStringExtra("cooId"));
                setResult(RESULT_OK, intent);
                finish();
            } else if (requestCode == addCusRequestCode) {
                // Restarts from page 1 so that a newly added customer can show up in the results.
                pageNum = 1;
                loadList();
            }
        }
    }

    public final void bindListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                KeyboardUtils.hideSoftInput(keywordEdit, SearchCustomActivity.this);
                finish();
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
                // Every edit restarts at page 1 without debouncing. Typing "ab" sends two
                // requests, and requestSeq keeps only the reply for "ab".
                keyword = s.toString();
                pageNum = 1;
                loadList();
            }
        });

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                KeyboardUtils.hideSoftInput(keywordEdit, SearchCustomActivity.this);
                finish();
            }
        });

        refreshLayout.setEnabled(true);
        refreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullEnable(boolean canRefresh) {
            }

            @Override
            public void onRefresh() {
                pageNum = 1;
                loadList();
            }

            @Override
            public void onPullDistance(int headerOffset) {

            }
        });

        recyclerView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request. Every failure path in loadList steps it
                // back, so the next load-more asks for the same page again.
                pageNum++;
                loadList();
            }
        });
        addCusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                KeyboardUtils.hideSoftInput(keywordEdit, SearchCustomActivity.this);
                ActivityNavigator.startActivityForResult(SearchCustomActivity.this, AddCustomActivity.class, addCusRequestCode);
            }
        });

    }

    public final void loadList() {
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/pagePartTimeCustomer";
        JSONObject jsonObject = new JSONObject();
        try {
            // Before the first edit, keyword is null. org.json's put then omits the key instead of
            // sending it.
            jsonObject.put("keyWords", keyword);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call's number is captured. A later loadList call raises requestSeq, so this
        // callback sees a mismatch and returns without touching the views.
        final int seq = ++requestSeq;
        HttpClient.getInstance().post(url, jsonObject + "", true, new HttpResCallback(this, url, new HashMap<>()) {
            @Override
            public void onError(String msg) {
                if (seq != requestSeq)
                    return;
                refreshLayout.setRefreshing(false);
                // Load-more stays enabled after an error so that scrolling can retry.
                recyclerView.setHasLoadMore(true);
                AppUtils.showToast(SearchCustomActivity.this, msg, 2);
                // For example, if loading page 3 fails, pageNum drops back to 2. A page-1 failure
                // instead replaces the list with the error message in the empty view.
                if (pageNum > 1)
                    pageNum--;
                else
                    showEmptyView(msg, true);
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (seq != requestSeq)
                    return;
                if (res.isSuccess()) {
                    List<MyCusEntity> entities = JSON.parseArray(res.getData(), MyCusEntity.class);
                    if (entities != null && entities.size() > 0) {
                        // Rows arrived, so the empty layout and the keyword-specific no-result
                        // text are both hidden again.
                        showEmptyView("", false);
                        noDataText.setVisibility(View.GONE);
                        if (pageNum == 1) {
                            adapter.replaceEntities(entities);
                        } else {
                            adapter.appendEntities(entities);
                        }
                        // A full page means more may follow. With pageSize 10, 10 rows keep
                        // load-more on, while 7 rows turn it off.
                        recyclerView.setHasLoadMore(entities.size() != pageSize ? false : true);
                    } else {//数据为空的时候处理
                        // An empty first page for a blank keyword shows the general empty layout.
                        // With a keyword, the list is hidden and only the no-result text is shown.
                        // An empty later page keeps the current rows.
                        if (pageNum == 1 && StringUtils.isEmpty(keyword))
                            showEmptyView("", true);
                        else if (pageNum == 1) {
                            refreshLayout.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                        }
                        if (pageNum > 1)
                            pageNum--;
                        recyclerView.setHasLoadMore(false);
                    }
                } else {//数据加载异常处理
                    // The server answered but flagged an error. The toast shows its message, and
                    // the list and empty view are left as they were.
                    recyclerView.setHasLoadMore(true);
                    AppUtils.showToast(SearchCustomActivity.this, res.getErrorInfo(), 2);
                    if (pageNum > 1)
                        pageNum--;
                }
                // Runs on every non-stale success path, so the refresh spinner stops however the
                // response is handled.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public final void handleItemClick(MyCusEntity entity) {
        // Detail mode takes priority. Otherwise, an empty houseBean means plain selection, and a
        // present one forwards the house extras.
        if (toCusDetail) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", entity);
            ActivityNavigator.startActivity(this, CustomDetailActivity.class, bundle);
        } else {
            if (StringUtils.isEmpty(houseBean)) {
                Intent intent = new Intent();
                intent.putExtra("entity", entity);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("cusEntity", entity);
                bundle.putString("houseBean", houseBean);
                bundle.putString("houseType", houseType);
                bundle.putBoolean("isRecommend", recommend);
                // Started for result with cooRequestCode, so a successful return reaches
                // onActivityResult and closes this screen too.
                ActivityNavigator.startActivityForResult(this, CooperationWithPeopleActivity.class, bundle, cooRequestCode);
            }
        }
    }

    /**
     * The sub-tip is reset to visible on each call. It is hidden only when a non-empty emptyTip
     * replaces the main tip text; an empty tip keeps the layout's own text.
     */
    public final void showEmptyView(String emptyTip, boolean isShow) {
        noDataTipSub.setVisibility(View.VISIBLE);
        if (isShow) {
            noDataLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(emptyTip)) {
                noDataTip.setText(emptyTip);
                noDataTipSub.setVisibility(View.GONE);
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void fetchPhoneNumbers(MyCusEntity entity) {
        // The loading dialog opened here is closed in both callbacks, after the toast or after the
        // dialog or call has been started.
        showLoadDialog(this, "");
        // The customer id travels in the path, and the body is sent empty.
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/selectListPartTimeNumber/" + entity.getId();
        HttpClient.getInstance().post(url, "", true, new HttpResCallback(this, url, new HashMap<>()) {
            @Override
            public void onError(String msg) {
                AppUtils.showToast(SearchCustomActivity.this, msg, 2);
                closeLoadDialog();
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    List<NumberModel> list = JSON.parseArray(res.getData(), NumberModel.class);
                    showPhoneDialog(entity, list);
                } else {
                    AppUtils.showToast(SearchCustomActivity.this, res.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    public final void showPhoneDialog(MyCusEntity entity, List<NumberModel> list) {
        // A null or empty list, for example when the parse found no rows, only shows a no-contact
        // toast.
        if (list == null || list.size() == 0) {
            AppUtils.showToast(this, "暂无联系方式", 2);
        } else {
            List<String> phones = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Each entry is shown and dialled as area code, a dash, then the number.
                phones.add(list.get(i).getAreaCode() + "-" + list.get(i).getPtcNumber());
            }
            if (phones.size() == 0) {
                AppUtils.showToast(this, "暂无联系方式", 2);
            } else if (phones.size() > 1) {
                // With several numbers, a sheet titled with the customer's name lists them. The
                // tapped position indexes straight into phones.
                SelectorSheetHelper.getInstance().showExpandableTypeSheet(this, getSupportFragmentManager(), entity.getUserName(), "", phones, -1, -1, R.mipmap.icon_list_call, new PickerListener() {
                    @Override
                    public void onItemClick(int position) {
                        AppUtils.callPhone(SearchCustomActivity.this, phones.get(position));
                    }

                    @Override
                    public void onIconClick(int positionOption) {
                    }

                    @Override
                    public void cancel() {
                    }
                });
            } else {
                // A single number is dialled at once, with no picker.
                AppUtils.callPhone(SearchCustomActivity.this, phones.get(0));
            }
        }
    }

}
