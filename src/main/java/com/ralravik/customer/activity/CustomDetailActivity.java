/*
 * Shows one customer's detail screen. It is a list with three header views (the customer name and
 * demands, the cooperation history, and a title for dynamics), followed by a paged list of
 * dynamics. onCreate reads the "entity" or "cId" extra, builds the views, then fires
 * loadCustomerDetail and fetchDynamics, whose callbacks fill detailEntity, customerEntity and the
 * adapters. Pull-to-refresh, load-more, the follow-up input and the top-right popup (add a demand
 * via verifyRequire, or delete in two requests) all work through these same fields. Returning OK
 * from the edit or add-demand screen reloads both lists. Every network call goes through
 * HttpClient with callbacks that write to views directly, so initView must run before any request.
 */
package com.ralravik.customer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.CommPopWindowBean;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.CustomRefreshLayout;
import com.ralravik.common.widget.MyListView;
import com.ralravik.common.widget.loadmore.RecyclerViewFinal;
import com.ralravik.customer.R;
import com.ralravik.customer.adapter.CusDetailDtAdapter;
import com.ralravik.customer.entity.CusDemandEntity;
import com.ralravik.customer.entity.CusDetailEntity;
import com.ralravik.customer.entity.CusDtEntity;
import com.ralravik.customer.entity.MyCooEntity;
import com.ralravik.customer.entity.MyCusEntity;
import com.ralravik.customer.entity.NumberModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DropdownManager;
import unnamed.CommonDialog;
import unnamed.AppUtils;
import unnamed.ActivityNavigator;
import unnamed.CooperationHistoryAdapter;
import unnamed.DemandAdapter;
import unnamed.PickerListener;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.UrlConfig;
import unnamed.KeyboardUtils;
import unnamed.LoadMoreListener;
import unnamed.PopupItemListener;
import unnamed.PopupItemsFactory;
import unnamed.RatioConfig;
import unnamed.SelectorSheetHelper;
import unnamed.StringUtils;
import unnamed.UserPrefs;

/**
 * @Describe: 客户详情
 */
public class CustomDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView leftBtn;//返回
    private TextView topText;//标题
    private ImageView rightBtn;
    private CustomRefreshLayout refreshLayout;

    /**
     * Customer passed as the "entity" extra. It is null when the screen was opened with only
     * "cId", until loadCustomerDetail rebuilds it from the detail payload. Delete, edit and
     * add-demand all read its id.
     */
    private MyCusEntity customerEntity;
    /**
     * Last parsed detail response, null until the first successful load. The popup, the picker
     * title and the analytics maps check it before use, and refreshHeaderLists returns early while
     * it is null.
     */
    private CusDetailEntity detailEntity;
    /**
     * The "cId" extra, used by currentCustomerId only while customerEntity is null.
     */
    private String customerId;

    private View headDemandView;
    private TextView tvCusName;
    private ImageView imEditCus;
    private ImageView imCusPhone;
    private MyListView demandListView;
    private DemandAdapter demandAdapter;
    /**
     * Replaced by the detail payload's demand list in refreshHeaderLists. The see-more toggle in
     * onClick shows either all of it or its first demandPreviewCount entries.
     */
    private List<CusDemandEntity> demandList = new ArrayList<>();
    private LinearLayout demandSeeMoreLayout;
    private TextView tvDemandSeeMore;
    private ImageView imDemandSeeMore;
    private boolean demandExpanded = false;//表示当前是否展开
    private int demandPreviewCount = 2;//展示需求的条数
    /**
     * Request codes for the edit and add-demand screens. onActivityResult treats both alike,
     * reloading detail and dynamics on RESULT_OK.
     */
    private int requestCodeEditCustomer = 1;
    private int requestCodeAddDemand = 2;

    private View headCooView;
    private MyListView cooListView;
    private CooperationHistoryAdapter cooAdapter;
    private List<MyCooEntity> cooList = new ArrayList<>();
    private LinearLayout historySeeMoreLayout;
    private TextView tvHistorySeeMore;
    private ImageView imHistorySeeMore;

    /**
     * Same role as demandExpanded for the cooperation history. It survives reloads, so a refresh
     * keeps the history expanded if the user had expanded it.
     */
    private boolean cooExpanded = false;

    /**
     * With more cooperation entries than this, only the first two show until expanded. For
     * example, 4 entries show 2 and the toggle row appears.
     */
    private int cooPreviewCount = 2;

    private RecyclerViewFinal dtListView;
    private CusDetailDtAdapter dtAdapter;
    /**
     * Holds only the most recently fetched page, not the whole list; the adapter accumulates the
     * pages.
     */
    private List<CusDtEntity> dtList = new ArrayList<>();
    /**
     * 1-based page number for fetchDynamics. Refresh, posting a follow-up and an OK result reset
     * it to 1. Load-more increments it, and a failed or empty later page rolls it back.
     */
    private int dynamicPage = 1;

    /**
     * Follow-up text input; the watcher in bindListeners enables confirmText only while it holds
     * text.
     */
    private EditText editText;
    private TextView confirmText;

    /**
     * Deletion runs in two steps against the same endpoint. Value "0" is sent first from the
     * popup, and only if that succeeds is the confirm dialog shown. The dialog's right button
     * sends value "1", whose success toasts and finishes the activity. A failure at either step
     * shows the server's error text and leaves the screen open.
     */
    private void deleteCustomer(String value) {
        showLoadDialog(this, "");
        // The id and the step value are path segments and the body is empty, e.g.
        // .../deletePartTimeCustomer/{id}/0 for the first step.
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/deletePartTimeCustomer/" + customerEntity.getId() + "/" + value;
        HashMap<String, String> map = new HashMap<>();
        HttpClient.getInstance().
                request(url, "", true,
                        new HttpResCallback(CustomDetailActivity.this, url, map) {

                            @Override
                            public void onError(String errorInfo) {
                                closeLoadDialog();
                                AppUtils.showToast(CustomDetailActivity.this, errorInfo, 2);
                            }

                            @Override
                            public void onSuccess(HttpRes res) {
                                if (res.isSuccess()) {
                                    if ("0".equals(value)) {
                                        buildDeleteDialog();
                                    } else {
                                        AppUtils.showToast(CustomDetailActivity.this, "删除成功", 2);
                                        finish();
                                    }
                                } else {
                                    AppUtils.showToast(CustomDetailActivity.this, res.getErrorInfo(), 2);
                                }
                                // Closed on both outcomes; for step "0" this happens after the
                                // confirm dialog has already been shown.
                                closeLoadDialog();
                            }
                        });
    }

    /**
     * Built fresh on each call. The left button only dismisses, so cancelling leaves the customer
     * untouched after the first request.
     */
    private void buildDeleteDialog() {
        CommonDialog.Builder alertDialogBuilder = new CommonDialog.Builder(this);
        alertDialogBuilder.setTitle("删除客户");
        alertDialogBuilder.setTitleBold(true);
        alertDialogBuilder.setMessage("删除后，您将无法看到客户的合作记录和历史动态，是否确认删除？");
        alertDialogBuilder.setLeftText("取消");
        alertDialogBuilder.setRightText("确定");

        alertDialogBuilder.setActionCallback(new CommonDialog.ActionCallback() {
            @Override
            public void onLeftClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(Dialog dialog) {
                dialog.dismiss();
                // The dialog is dismissed first, then step "1" is sent; deleteCustomer shows its
                // own loading dialog.
                deleteCustomer("1");
            }
        });

        alertDialogBuilder.build().show();
    }

    /**
     * Applies detailEntity's demand and cooperation lists to the two header adapters, keeping
     * whichever expanded or collapsed state each section already has. A list no longer than its
     * preview count (2) hides its toggle row and shows in full. A longer list shows its first two
     * entries when collapsed and all of them when expanded. A null list empties the adapter.
     */
    private void refreshHeaderLists() {
        if (detailEntity == null) return;

        demandList = detailEntity.getRequireModelsList();
        if (demandList != null) {
            // For example, 5 demands while collapsed: the adapter gets subList(0, 2) and the
            // toggle reads 展开更多 with the down arrow. If expanded, it gets all 5 and reads 收起.
            if (demandList.size() > demandPreviewCount) {
                if (!demandExpanded) {
                    demandAdapter.setDemands(demandList.subList(0, demandPreviewCount));
                    tvDemandSeeMore.setText("展开更多");
                    imDemandSeeMore.setBackgroundResource(R.mipmap.see_more_down);
                    demandSeeMoreLayout.setVisibility(View.VISIBLE);
                    demandExpanded = false;
                } else {
                    demandAdapter.setDemands(demandList);
                    tvDemandSeeMore.setText("收起");
                    imDemandSeeMore.setBackgroundResource(R.mipmap.see_more_up);
                    demandSeeMoreLayout.setVisibility(View.VISIBLE);
                    demandExpanded = true;
                }
            } else {
                demandSeeMoreLayout.setVisibility(View.GONE);
                demandAdapter.setDemands(demandList);
            }
        } else {
            demandAdapter.setDemands(new ArrayList<CusDemandEntity>());
        }

        cooList = detailEntity.getCooperateModelList();
        // The cooperation list is applied 300 ms later on the list view's queue, not together with
        // the demands. cooList is read when the runnable runs, so a newer load's list set in
        // between is the one shown.
        dtListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cooList != null) {
                    if (cooList.size() > cooPreviewCount) {
                        if (!cooExpanded) {
                            historySeeMoreLayout.setVisibility(View.VISIBLE);
                            cooAdapter.setItems(cooList.subList(0, cooPreviewCount));
                            tvHistorySeeMore.setText("展开更多");
                            imHistorySeeMore.setBackgroundResource(R.mipmap.see_more_down);
                            cooExpanded = false;
                        } else {
                            historySeeMoreLayout.setVisibility(View.VISIBLE);
                            cooAdapter.setItems(cooList);
                            tvHistorySeeMore.setText("收起");
                            imHistorySeeMore.setBackgroundResource(R.mipmap.see_more_up);
                            cooExpanded = true;
                        }
                    } else {
                        historySeeMoreLayout.setVisibility(View.GONE);
                        cooAdapter.setItems(cooList);
                    }
                } else {
                    cooAdapter.setItems(new ArrayList<MyCooEntity>());
                }
            }
        }, 300);
    }

    /**
     * Binds the title bar and inflates the demand and cooperation headers. It adds them, plus a
     * dynamics title view, as headers 0, 1 and 2 of dtListView before setting its adapter;
     * scrollToDynamicPosition relies on those positions. It ends by wiring listeners.
     */
    private void initView() {
        leftBtn = findViewById(R.id.left_btn);
        topText = findViewById(R.id.top_text);
        topText.setText("客户详情");
        rightBtn = findViewById(R.id.right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        findViewById(R.id.view_title_line).setVisibility(View.VISIBLE);
        refreshLayout = findViewById(R.id.rfl);

        //客户需求
        headDemandView = LayoutInflater.from(this).inflate(R.layout.cus_detail_head_demand, null);
        ConstraintLayout cusLayout = headDemandView.findViewById(R.id.cus_layout);

        tvCusName = headDemandView.findViewById(R.id.tv_cus_name);
        imEditCus = headDemandView.findViewById(R.id.im_edit_cus);
        imCusPhone = headDemandView.findViewById(R.id.im_cus_phone);
        demandListView = headDemandView.findViewById(R.id.demand_list);
        // customerEntity may still be null here when only "cId" was passed. loadCustomerDetail
        // later hands the adapter the loaded entity via setCusEntity.
        demandAdapter = new DemandAdapter(this, customerEntity);
        demandListView.setAdapter(demandAdapter);
        demandSeeMoreLayout = headDemandView.findViewById(R.id.ll_demand_see_more);
        tvDemandSeeMore = headDemandView.findViewById(R.id.tv_demand_see_more);
        imDemandSeeMore = headDemandView.findViewById(R.id.im_demand_see_more);

        //合作历史
        headCooView = LayoutInflater.from(this).inflate(R.layout.cus_detail_head_coo, null);
        LinearLayout historyLayout = headCooView.findViewById(R.id.history_layout);
        cooListView = headCooView.findViewById(R.id.coo_list_view);
        cooAdapter = new CooperationHistoryAdapter(this);
        cooListView.setAdapter(cooAdapter);
        historySeeMoreLayout = headCooView.findViewById(R.id.ll_history_see_more);
        tvHistorySeeMore = headCooView.findViewById(R.id.tv_history_see_more);
        imHistorySeeMore = headCooView.findViewById(R.id.im_history_see_more);


        dtListView = findViewById(R.id.dt_list_view);

        dtListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dtListView.setHasFixedSize(true);

        // Inflating with a null parent drops the layout root's params, so full width and
        // wrap-content height are set explicitly for each header.
        headDemandView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dtListView.addHeaderView(headDemandView);//第一个位置添加头部

        headCooView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dtListView.addHeaderView(headCooView);//第2个位置添加头部

        View head3 = LayoutInflater.from(this).inflate(R.layout.cus_detail_head_dt, null);
        head3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dtListView.addHeaderView(head3);//第3个位置添加头部
        dtAdapter = new CusDetailDtAdapter(this);
        dtListView.setAdapter(dtAdapter);

        editText = findViewById(R.id.edit);
        confirmText = findViewById(R.id.tv_confirm);

        initData();
        bindListeners();

    }

    private void initData() {

    }

    private void bindListeners() {
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        imEditCus.setOnClickListener(this);
        imCusPhone.setOnClickListener(this);
        demandSeeMoreLayout.setOnClickListener(this);
        historySeeMoreLayout.setOnClickListener(this);

        // Pull-to-refresh restarts dynamics at page 1 and reloads the detail; both request
        // callbacks stop the refresh indicator.
        refreshLayout.setEnabled(true);
        refreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                dynamicPage = 1;
                loadCustomerDetail();
                fetchDynamics();
            }

            @Override
            public void onPullEnable(boolean isPullUp) {

            }

            @Override
            public void onPullDistance(int offset) {

            }
        });

        dtListView.setHasLoadMore(true);
        // Load-more bumps the page before fetching; fetchDynamics undoes the bump when that page
        // fails or comes back empty.
        dtListView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                dynamicPage++;
                fetchDynamics();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank input disables the confirm button, so confirm can only be reached with
                // some text. Clearing the field after a successful post disables it again.
                if (StringUtils.isEmpty(s.toString())) {
                    confirmText.setEnabled(false);
                } else {
                    confirmText.setEnabled(true);
                }
            }
        });
        confirmText.setOnClickListener(this);
    }

    /**
     * The id of customerEntity when there is one, otherwise customerId (the "cId" extra).
     */
    private String currentCustomerId() {
        return customerEntity == null ? customerId : customerEntity.getId();
    }

    private void loadCustomerDetail() {
        // Without either an entity or an id there is nothing to look up, so no request is sent and
        // no loading dialog is shown.
        if (customerEntity == null && StringUtils.isEmpty(customerId)) return;

        showLoadDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/getPartTimeCustomerDetailById/"
                + currentCustomerId();
        HashMap<String, String> map = new HashMap<>();
        HttpClient.getInstance().
                request(url, "", true,
                        new HttpResCallback(CustomDetailActivity.this, url, map) {

                            @Override
                            public void onError(String errorInfo) {
                                AppUtils.showToast(CustomDetailActivity.this, errorInfo, 2);
                                closeLoadDialog();
                                refreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onSuccess(HttpRes res) {
                                refreshLayout.setRefreshing(false);
                                if (res.isSuccess()) {
                                    // The same data string is parsed both as the detail entity
                                    // and, when needed, as the customer entity below.
                                    detailEntity = JSON.parseObject(res.getData(), CusDetailEntity.class);
                                    // When opened with only cId, customerEntity is rebuilt from
                                    // the same detail payload. deleteCustomer and verifyRequire
                                    // read customerEntity.getId() without a null check, so they
                                    // depend on it being set from the intent or by this step.
                                    if (customerEntity == null) {
                                        //重新赋值
                                        customerEntity = JSON.parseObject(res.getData(), MyCusEntity.class);
                                    }
                                    // Passes the current customer to the demand adapter, which was
                                    // created in initView before any load and may hold null.
                                    if (demandAdapter != null) {
                                        demandAdapter.setCusEntity(customerEntity);
                                    }

                                    // The name and header lists change only after a successful,
                                    // non-null parse. A failed response just shows its error text
                                    // and keeps the previous contents.
                                    if (detailEntity != null) {
                                        tvCusName.setText("客户：" + detailEntity.getUserName());
                                        refreshHeaderLists();// 数据显示在下一个msgQueue的时候
                                    }
                                } else {
                                    AppUtils.showToast(CustomDetailActivity.this, res.getErrorInfo(), 2);
                                }
                                closeLoadDialog();
                            }
                        });
    }

    /**
     * Requests one page of customer dynamics, five per page, with pageNum taken from dynamicPage.
     * Page 1 replaces the adapter's items and later pages are appended. Load-more stays on only
     * while a page comes back full; pages of 5, 5 and 3 items leave it off after the third. An
     * empty or failed later page steps dynamicPage back, so the next load-more asks for the same
     * page again.
     */
    private void fetchDynamics() {
        if (customerEntity == null && StringUtils.isEmpty(customerId)) return;

        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/pagePartTimeCustomerDynamic";
        JSONObject jo = new JSONObject();
        try {
            jo.put("pageNum", dynamicPage);
            // Kept equal to the 5 compared in onSuccess; changing one without the other would turn
            // load-more off too early or leave it on.
            jo.put("pageSize", 5);
            jo.put("ptcId", currentCustomerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<>();
        HttpClient.getInstance().
                request(url, jo + "", true,
                        new HttpResCallback(CustomDetailActivity.this, url, map) {

                            @Override
                            public void onError(String errorInfo) {
                                refreshLayout.setRefreshing(false);
                                // On failure, load-more is left on so the user can retry, and a
                                // later page number is stepped back. For example, a failed page 3
                                // leaves dynamicPage at 2, so the next load-more asks for 3 again.
                                dtListView.setHasLoadMore(true);
                                AppUtils.showToast(CustomDetailActivity.this, errorInfo, 2);
                                if (dynamicPage > 1) dynamicPage--;
                            }

                            @Override
                            public void onSuccess(HttpRes res) {
                                refreshLayout.setRefreshing(false);
                                if (res.isSuccess()) {
                                    dtList = JSON.parseArray(res.getData(), CusDtEntity.class);

                                    // The no-more view is hidden by default. It is shown only when
                                    // the first page is empty, with 暂无客户动态 as its text.
                                    dtListView.setNoLoadMoreHideView(true);
                                    if (dtList != null && dtList.size() > 0) {
                                        if (dynamicPage == 1) {
                                            dtAdapter.setDynamics(dtList);
                                        } else {
                                            dtAdapter.appendDynamics(dtList);
                                        }
                                        // A short page is treated as the last one: 3 items turn
                                        // load-more off, while 5 keep it on.
                                        dtListView.setHasLoadMore(dtList.size() == 5);
                                    } else {
                                        if (dynamicPage == 1) {
                                            dtListView.setNoLoadMoreHideView(false);
                                            dtListView.setNoMoreText("暂无客户动态");
                                        }
                                        dtListView.setHasLoadMore(false);
                                        // For example, an empty page 4 turns load-more off and
                                        // moves dynamicPage back to 3, the last page that had
                                        // items.
                                        if (dynamicPage > 1) dynamicPage--;
                                    }
                                } else {
                                    // A non-success response is handled like a network error:
                                    // load-more stays on and a later page is stepped back.
                                    dtListView.setHasLoadMore(true);
                                    AppUtils.showToast(CustomDetailActivity.this, res.getErrorInfo(), 2);
                                    if (dynamicPage > 1) dynamicPage--;
                                }
                            }
                        });
    }

    /**
     * Dials the numbers fetched by loadPhoneNumbers. A null or empty list only shows the 暂无联系方式
     * toast.
     */
    private void dialPhoneNumbers(List<NumberModel> list) {
        if (list == null || list.size() == 0) {
            AppUtils.showToast(this, "暂无联系方式", 2);
            return;
        }
        List<String> phoneNumbers = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            NumberModel numberModel = list.get(i);
            // Each entry becomes "areaCode-ptcNumber"; area code 021 and number 5550100 give
            // "021-5550100". That same string is shown in the picker and passed to callPhone.
            phoneNumbers.add(numberModel.getAreaCode() + "-" + numberModel.getPtcNumber());
        }
        if (phoneNumbers.size() == 0) {
            AppUtils.showToast(this, "暂无联系方式", 2);
            return;
        }
        // More than one number opens a picker titled with the customer's name once
        // detailEntity is loaded. A single number is dialed at once.
        if (phoneNumbers.size() > 1) {

            SelectorSheetHelper.getInstance().showExpandableTypeSheet(this, getSupportFragmentManager(),
                    detailEntity == null ? "" : detailEntity.getUserName(), "", phoneNumbers, -1, -1,
                    R.mipmap.icon_list_call, new PickerListener() {
                        @Override
                        public void onItemClick(int position) {
                            // position indexes phoneNumbers, which keeps the order of the parsed
                            // response.
                            AppUtils.callPhone(CustomDetailActivity.this, phoneNumbers.get(position));
                        }

                        @Override
                        public void onIconClick(int position) {

                        }

                        @Override
                        public void cancel() {
                        }
                    });
        } else {
            AppUtils.callPhone(this, phoneNumbers.get(0));
        }
    }

    /**
     * 跳转编辑页面
     */
    private void openEditCustomer() {
        // Does nothing until customerEntity is known, e.g. when the screen was opened with only
        // cId and the detail load has not yet succeeded.
        if (customerEntity == null) return;
        Bundle b = new Bundle();
        b.putString("cId", customerEntity.getId());
        // Opened for result with requestCodeEditCustomer; an OK result reloads this screen in
        // onActivityResult.
        ActivityNavigator.open(this, AddCustomActivity.class, b, requestCodeEditCustomer);
    }

    /**
     * 跟进
     */
    private void confirm() {
        // Posts the follow-up text for the current customer. On success the input is cleared, the
        // keyboard hidden and dynamics reloaded from page 1. On failure the text stays in the box.
        showLoadDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/savePartTimeFollow";
        JSONObject jo = new JSONObject();
        try {
            jo.put("followContent", editText.getText().toString());
            jo.put("numberType", "1");
            jo.put("ptcId", currentCustomerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<>();
        HttpClient.getInstance().
                request(url, jo + "", true,
                        new HttpResCallback(CustomDetailActivity.this, url, map) {

                            @Override
                            public void onError(String errorInfo) {
                                AppUtils.showToast(CustomDetailActivity.this, errorInfo, 2);
                                closeLoadDialog();
                            }

                            @Override
                            public void onSuccess(HttpRes res) {
                                if (res.isSuccess()) {
                                    AppUtils.showToast(CustomDetailActivity.this, "新增跟进成功", 2);
                                    editText.setText("");
                                    KeyboardUtils.hideSoftInput(editText, CustomDetailActivity.this);

                                    // The reset matters because fetchDynamics replaces the
                                    // adapter's items only when dynamicPage is 1 and appends
                                    // otherwise.
                                    dynamicPage = 1;
                                    fetchDynamics();//刷新动态
                                } else {
                                    AppUtils.showToast(CustomDetailActivity.this, res.getErrorInfo(), 2);
                                }
                                closeLoadDialog();
                            }
                        });
    }

    /**
     * 校验是否需求实时标记
     */
    private void verifyRequire() {
        // Only a success opens AddDemandActivity for result with requestCodeAddDemand; any other
        // response shows the server's error text.
        showLoadNoBgDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/verifyRequire/" + customerEntity.getId();
        HashMap<String, String> map = new HashMap<>();
        HttpClient.getInstance().
                request(url, "", true,
                        new HttpResCallback(CustomDetailActivity.this, url, map) {

                            @Override
                            public void onError(String errorInfo) {
                                closeLoadDialog();
                                AppUtils.showToast(CustomDetailActivity.this, errorInfo, 2);
                            }

                            @Override
                            public void onSuccess(HttpRes res) {
                                if (res.isSuccess()) {
                                    Bundle b = new Bundle();
                                    // The whole customer goes as a serializable "entity" extra.
                                    b.putSerializable("entity", customerEntity);
                                    ActivityNavigator.open(CustomDetailActivity.this, AddDemandActivity.class, b, requestCodeAddDemand);
                                } else {
                                    AppUtils.showToast(CustomDetailActivity.this, res.getErrorInfo(), 2);
                                }
                                closeLoadDialog();
                            }
                        });
    }

    /**
     * 显示弹窗列表
     */
    private void showActionPopup(boolean cooperate) {
        // The popup is anchored to rightBtn and only appears once detailEntity is loaded. Position
        // 1 starts verifyRequire, and position 2 logs an analytics event and starts the first
        // delete step. Any other position does nothing here.
        if (detailEntity == null) return;
        List<CommPopWindowBean> list = PopupItemsFactory.buildItems(cooperate);
        DropdownManager.getInstance().showPopup(this, rightBtn, list, new PopupItemListener() {
            @Override
            public void onItemClick(int position, CommPopWindowBean item) {
                if (position == 1) {
                    verifyRequire();
                } else if (position == 2) {
                    if (detailEntity != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("ptworkerID", UserPrefs.getUserId(CustomDetailActivity.this));
                        map.put("cid", detailEntity.getId());
                        DSAgent.onEvent("A55427584", map);//删除坎客
                    }

                    deleteCustomer("0");
                }
            }
        });
    }

    /**
     * 处理下滑展开时的数据问题，滑动到指定item到顶部
     */
    private void scrollToDynamicPosition(int i) {

        // i is an adapter layout position, where 0 and 1 are the demand and cooperation headers.
        // The first and last attached children give the range of positions currently on screen.
        int firstItem = dtListView.getChildLayoutPosition(dtListView.getChildAt(0));
        int lastItem = dtListView.getChildLayoutPosition(dtListView.getChildAt(dtListView.getChildCount() - 1));
        if (i < firstItem) {
            dtListView.smoothScrollToPosition(i);
        } else if (i <= lastItem) {
            int pos = i - firstItem;
            // Guards the child index before getChildAt, which returns null outside 0 to
            // childCount-1.
            if (pos < 0 || pos >= dtListView.getChildCount()) {
                return;
            }
            int top = dtListView.getChildAt(pos).getTop();
            dtListView.smoothScrollBy(0, top);
        } else {
            // A target outside the visible range is scrolled until it is visible, without aligning
            // it to the top.
            dtListView.smoothScrollToPosition(i);
        }
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        if (view.getId() == R.id.left_btn) {
            finish();
        } else if (view.getId() == R.id.right_btn) {
            if (detailEntity != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("ptworkerID", UserPrefs.getUserId(CustomDetailActivity.this));
                map.put("cid", detailEntity.getId());
                DSAgent.onEvent("A26358784", map);//我的坎客-点击右上角
            }
            showActionPopup(true);
        } else if (view.getId() == R.id.im_cus_phone) {
            loadPhoneNumbers();
        } else if (view.getId() == R.id.ll_demand_see_more) {
            // Toggles between the full demand list and its first two entries. Collapsing also
            // calls scrollToDynamicPosition(0) to bring the demand header to the top.
            if (!demandExpanded) {
                demandAdapter.setDemands(demandList);
                tvDemandSeeMore.setText("收起");
                imDemandSeeMore.setBackgroundResource(R.mipmap.see_more_up);
            } else {
                demandAdapter.setDemands(demandList.subList(0, demandPreviewCount));
                tvDemandSeeMore.setText("展开更多");
                imDemandSeeMore.setBackgroundResource(R.mipmap.see_more_down);
                scrollToDynamicPosition(0);
            }
            // The flag flips after the adapter change, so it records the state now on screen.
            demandExpanded = !demandExpanded;

        } else if (view.getId() == R.id.ll_history_see_more) {
            if (!cooExpanded) {
                cooAdapter.setItems(cooList);
                tvHistorySeeMore.setText("收起");
                imHistorySeeMore.setBackgroundResource(R.mipmap.see_more_up);
            } else {
                cooAdapter.setItems(cooList.subList(0, cooPreviewCount));
                tvHistorySeeMore.setText("展开更多");
                imHistorySeeMore.setBackgroundResource(R.mipmap.see_more_down);
                // Collapsing the history brings header 1, the cooperation section, to the top.
                scrollToDynamicPosition(1);
            }
            cooExpanded = !cooExpanded;

        } else if (view.getId() == R.id.tv_confirm) {
            confirm();

        } else if (view.getId() == R.id.im_edit_cus) {
            String roleStr = UserPrefs.getUserRole(this);
            // A stored role of "2" gets a toast instead of the edit screen; any other or empty
            // role proceeds.
            if (!TextUtils.isEmpty(roleStr) && "2".equals(roleStr)) {
                AppUtils.showToast(this, "您的身份暂不能开展业务", 2);
                return;
            }

            openEditCustomer();

        }

    }

    /**
     * Fetches the numbers on every tap, with nothing cached, and passes the parsed list to
     * dialPhoneNumbers.
     */
    private void loadPhoneNumbers() {
        showLoadDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/selectListPartTimeNumber/"
                + currentCustomerId();
        HashMap<String, String> map = new HashMap<>();
        HttpClient.getInstance().
                request(url, "", true,
                        new HttpResCallback(CustomDetailActivity.this, url, map) {

                            @Override
                            public void onError(String errorInfo) {
                                AppUtils.showToast(CustomDetailActivity.this, errorInfo, 2);
                                closeLoadDialog();
                            }

                            @Override
                            public void onSuccess(HttpRes res) {
                                if (res.isSuccess()) {
                                    List<NumberModel> list = JSON.parseArray(res.getData(), NumberModel.class);
                                    dialPhoneNumbers(list);
                                } else {
                                    AppUtils.showToast(CustomDetailActivity.this, res.getErrorInfo(), 2);
                                }
                                closeLoadDialog();
                            }
                        });
    }

    /**
     * Configures the status bar and keyboard handling, reads the extras, builds the views and
     * starts both loads. It then logs an open event carrying the worker id and whichever customer
     * id is known.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With keyboardEnable and SOFT_INPUT_ADJUST_RESIZE, the window resizes while the soft
        // keyboard is shown instead of panning.
        ImmersionBar.with(this).
                statusBarDarkFont(true, RatioConfig.ratio).
                fitsSystemWindows(true).
                statusBarColor(R.color.white).
                keyboardEnable(true).
                keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).
                init();
        setContentView(R.layout.activity_custom_detail);
        // Either extra may be missing. With both missing, the two loads return at once and the
        // screen stays empty.
        customerEntity = (MyCusEntity) getIntent().getSerializableExtra("entity");
        customerId = getIntent().getStringExtra("cId");

        // Must run before the loads, because their callbacks write to the views and adapters
        // created here.
        initView();

        loadCustomerDetail();
        dynamicPage = 1;
        fetchDynamics();

        // cid prefers the entity's id, then the "cId" extra, and is left out when neither exists.
        HashMap<String, String> map = new HashMap<>();
        map.put("ptworkerID", UserPrefs.getUserId(this));
        if (customerEntity != null) {
            map.put("cid", customerEntity.getId());
        } else if (!StringUtils.isEmpty(customerId)) {
            map.put("cid", customerId);
        }
        DSAgent.onEvent("A86107648", map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens are handled alike: an OK result reloads the detail and restarts
        // dynamics at page 1, while any other result leaves the screen as it was.
        if (resultCode == Activity.RESULT_OK && (requestCode == requestCodeEditCustomer || requestCode == requestCodeAddDemand)) {
            loadCustomerDetail();
            dynamicPage = 1;
            fetchDynamics();
        }
    }
}
