/*
 * Shows one paged list of cooperation records for a single status, fetched by POST and reloaded
 * from the first page on resume, pull to refresh, a tap on the empty view or a quick-filter
 * change. The status string is restored from the arguments in onCreate. It then decides whether
 * bindViews sets up the quick filters, which mode the adapter uses, the request's type field and
 * the statistics event. Every caller of requestList sets or bumps the shared pageNum first. The
 * reply handler uses it to replace or append rows, and moves it back when a later page fails or
 * comes back empty. Row callbacks open the detail screen, open the assessment screen or dial the
 * worker.
 */
package com.ralravik.customer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseFragment;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.CustomRefreshLayout;
import com.ralravik.common.widget.loadmore.RecyclerViewFinal;
import com.ralravik.customer.R;
import com.ralravik.customer.activity.AssessCooperationActivity;
import com.ralravik.customer.activity.CooperationDetailActivity;
import com.ralravik.customer.adapter.MyCooAdapter;
import com.ralravik.customer.entity.MyCooEntity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.LoadMoreListener;
import unnamed.LoadingDialog3;
import unnamed.PickerListener;
import unnamed.SelectorSheetHelper;
import unnamed.StringUtils;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

/**
 * Description :我的合作各状态子页面
 */
public class MyCooperationStatusFragment extends BaseFragment {

    /**
     * One-based page index sent in each request; the reply handler reads it again when the reply
     * arrives to choose between replacing and appending rows.
     */
    public int pageNum = 1;
    /**
     * A reply holding exactly this many rows keeps load more on: 5 rows gives more, 3 rows gives
     * none.
     */
    public int pageSize = 5;
    public String status;
    public View headView;
    public CheckBox dealCheckBox;
    public CheckBox reviewCheckBox;
    public CustomRefreshLayout refreshLayout;
    public RecyclerViewFinal recyclerView;
    public LinearLayout noDataView;
    public TextView noDataText;
    public MyCooAdapter adapter;
    public String quickType; // 合作结束页(status 为 3)的快速筛选：1 点评，2 成交

    /**
     * The system uses this no-argument constructor when it recreates the page; the arguments it
     * restores then supply status in onCreate.
     */
    public MyCooperationStatusFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyCooperationStatusFragment(String status) {
        // Expected to be "1", "2" or "3". It is sent as the request type and picks the statistics
        // event, and only "3" shows the quick filters. The arguments keep it when the system
        // recreates the page.
        this.status = status;
        Bundle args = new Bundle();
        args.putString("status", status);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments status becomes empty, which matches none of "1", "2" or "3": it then
        // takes the last statistics branch and leaves the quick filters unbound.
        status = getArguments() != null ? getArguments().getString("status", "") : "";
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout parameters are not resolved against a
        // container.
        View root = inflater.inflate(R.layout.fragment_my_cooperation_status, null);
        bindViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs recyclerView and refreshLayout, which bindViews set during onCreateView.
        setupRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume without a loading dialog, so the reply
        // replaces the rows instead of appending a page that is already shown.
        pageNum = 1;
        requestList(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("ptworkerID", UserPrefs.getPtWorkerId(getActivity()));
        // Each status reports its own event; any value other than "1" or "2" takes the last one.
        if ("1".equals(status)) {
            DSAgent.onEvent("A46757888", params);
        } else if ("2".equals(status)) {
            DSAgent.onEvent("A50145024", params);
        } else {
            DSAgent.onEvent("A01499392", params);
        }
    }

    public final void setupRecyclerView() {
        // The adapter gets the status too, so rows can differ by status.
        adapter = new MyCooAdapter(getActivity(), status);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        // Tells RecyclerView that changes to its content do not change its own size, so it can
        // skip a full relayout when rows change.
        recyclerView.setHasFixedSize(true);

        adapter.setOnMyCusListener(new MyCooAdapter.MyCooListener() {
            @Override
            public void onPhoneClick(MyCooEntity entity) {
                // The phone-click event records the user, the row's worker, its fhId and its ptcId
                // under the key "cid" before the call is placed.
                HashMap<String, String> params = new HashMap<>();
                params.put("ptworkerID", UserPrefs.getPtWorkerId(getActivity()));
                params.put("workerId", entity.getWorkerId());
                params.put("fhId", entity.getFhId());
                params.put("cid", entity.getPtcId());
                DSAgent.onEvent("A26130688", params);
                callWorker(entity);
            }

            @Override
            public void onItemClick(MyCooEntity entity) {
                openDetail(entity);
            }

            @Override
            public void onAddEvaluationClick(MyCooEntity entity) {
                openAssess(entity);
            }
        });
        recyclerView.setAdapter(adapter);
        // 下拉刷新
        refreshLayout.setEnabled(true);
        refreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1 without a loading dialog, since the pull indicator
                // already shows progress.
                pageNum = 1;
                requestList(false);
            }

            @Override
            public void onPullEnable(boolean pullState) {

            }

            @Override
            public void onPullDistance(int offset) {

            }
        });
        // 加载更多
        recyclerView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances before requesting; an empty or failed reply steps it back, so the next
                // attempt asks for the same page. For example 2 becomes 3, and an empty reply
                // returns it to 2.
                pageNum++;
                requestList(false);
            }
        });
    }

    // 打开详情
    public final void openDetail(MyCooEntity entity) {
        Bundle bundle = new Bundle();
        // Only the record's id is passed, under the key "id".
        bundle.putString("id", entity.getId());
        ActivityNavigator.startActivity(getActivity(), CooperationDetailActivity.class, bundle);
    }

    // 打开评价
    public final void openAssess(MyCooEntity entity) {
        Bundle bundle = new Bundle();
        // The whole entity travels as a Serializable extra, so this call compiles only while
        // MyCooEntity implements Serializable.
        bundle.putSerializable("entity", entity);
        ActivityNavigator.startActivity(getActivity(), AssessCooperationActivity.class, bundle);
    }

    // 拨打电话
    public final void callWorker(final MyCooEntity entity) {
        // A null or empty phone list shows a toast and dials nothing.
        if (entity.getWorkerPhones() == null || entity.getWorkerPhones().size() == 0) {
            AppUtils.showToast(getActivity(), "暂无联系方式", 2);
            return;
        }
        // More than one number opens a picker titled with the worker's name, and the picked index
        // is read back from the same list; exactly one number is dialled at once.
        if (entity.getWorkerPhones().size() > 1) {
            SelectorSheetHelper.getInstance().showExpandableTypeSheet(getActivity(),
                    getFragmentManager(), entity.getWorkerName(), "",
                    entity.getWorkerPhones(), -1, -1,
                    R.mipmap.icon_list_call, new PickerListener() {
                        @Override
                        public void onIconClick(int position) {
                        }

                        @Override
                        public void onItemClick(int pickedPosition) {
                            AppUtils.callPhone(getActivity(), entity.getWorkerPhones().get(pickedPosition));
                        }

                        @Override
                        public void cancel() {

                        }
                    });
        } else {
            AppUtils.callPhone(getActivity(), entity.getWorkerPhones().get(0));
        }

    }


    /**
     * 网络请求
     */
    public final void requestList(final boolean isShowLoadingDialog) {
        // Skips the request when the page has no activity, since the loading dialog, the callback
        // and the toasts all use it.
        if (getActivity() == null) {
            return;
        }
        if (isShowLoadingDialog) {
            LoadingDialog3.show(getActivity());
        }
        final String urlPath = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/queryPartTimeCooperatePage";
        JSONObject object = new JSONObject();
        // A JSONException is only logged, and the request is still sent with whatever fields were
        // added before it.
        try {
            object.put("pageNum", pageNum);
            object.put("pageSize", pageSize);
            // quickType is sent only for status "3" and only when non-empty, so clearing both
            // filter boxes removes the filter from the request.
            if ("3".equals(status) && !StringUtils.isEmpty(quickType)) {
                object.put("quickType", quickType);
            }
            object.put("type", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(urlPath, String.valueOf(object), true, new HttpResCallback(getActivity(), urlPath, new HashMap<>()) {

            @Override
            public void onSuccess(HttpRes httpRes) {
                // A successful reply shows the list and hides the empty view before the rows are
                // checked.
                if (httpRes.isSuccess()) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    List<MyCooEntity> data = JSON.parseArray(httpRes.getData(), MyCooEntity.class);
                    // With rows, page 1 replaces the list and later pages append to it. Load more
                    // stays on only for a full page: 5 of 5 keeps it on, 2 of 5 turns it off.
                    if (data != null && data.size() > 0) {
                        if (pageNum == 1) {
                            adapter.setCooperations(data);
                        } else {
                            adapter.appendCooperations(data);
                        }
                        recyclerView.setHasLoadMore(data.size() == pageSize);
                    } else {
                        // With no rows, page 1 shows the empty view, and a later page steps
                        // pageNum back so the next load more repeats that page.
                        if (pageNum == 1) {
                            showNoData("暂无数据");
                        }
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        recyclerView.setHasLoadMore(true);
                    }
                } else {
                    // A failure reply is handled like an empty one, with the server's error text
                    // shown in the empty view on page 1 and in a toast on every page.
                    if (pageNum == 1) {
                        showNoData(httpRes.getErrorInfo());
                    }
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    AppUtils.showToast(getActivity(), httpRes.getErrorInfo(), 2);
                    recyclerView.setHasLoadMore(true);
                }
                // Both branches of onSuccess end by stopping the pull indicator and dismissing the
                // dialog, including when no dialog was shown.
                refreshLayout.setRefreshing(false);
                LoadingDialog3.dismiss();
            }

            @Override
            public void onError(String errorEntity) {
                AppUtils.showToast(getActivity(), errorEntity, 2);
                refreshLayout.setRefreshing(false);
                recyclerView.setHasLoadMore(true);
                // On a transport error a later page steps back, and page 1 shows the error text in
                // the empty view.
                if (pageNum > 1) {
                    pageNum--;
                } else {
                    showNoData(errorEntity);
                }
                LoadingDialog3.dismiss();
            }
        });
    }

    /**
     * 无数据显示
     */
    public final void showNoData(String noDataInfo) {
        // Hides the list; only a later successful reply makes it visible again.
        refreshLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        noDataText.setText(noDataInfo);
    }

    /**
     * 快速筛选多选框(点评/成交)，二者互斥
     */
    public final void bindQuickFilters(View root) {
        headView = root.findViewById(R.id.head_view);
        dealCheckBox = root.findViewById(R.id.cb_cj);
        reviewCheckBox = root.findViewById(R.id.cb_pj);

        headView.setVisibility(View.VISIBLE);
        // quickType 为 1 时默认选中点评
        if ("1".equals(quickType)) {
            reviewCheckBox.setChecked(true);
            reviewCheckBox.getPaint().setFakeBoldText(true);
        }
        // The other box is unchecked first. Its listener then returns at once, since this box is
        // already checked, so only this box's filter is requested.
        dealCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked && reviewCheckBox.isChecked()) {
                return;
            }
            // Checking the deal box unchecks review and filters by "2"; unchecking it while review
            // is also off clears the filter. Either way the list reloads from page 1 with a
            // loading dialog.
            if (isChecked) {
                reviewCheckBox.setChecked(false);
                dealCheckBox.getPaint().setFakeBoldText(true);
                reviewCheckBox.getPaint().setFakeBoldText(false);
                quickType = "2";
            } else {
                quickType = "";
                dealCheckBox.getPaint().setFakeBoldText(false);
                reviewCheckBox.getPaint().setFakeBoldText(false);
            }
            pageNum = 1;
            requestList(true);
        });

        reviewCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked && dealCheckBox.isChecked()) {
                return;
            }
            // Mirrors the deal box with filter value "1"; checking review while deal is on
            // unchecks deal, whose listener returns at once, so only one request goes out.
            if (isChecked) {
                dealCheckBox.setChecked(false);
                dealCheckBox.getPaint().setFakeBoldText(false);
                reviewCheckBox.getPaint().setFakeBoldText(true);
                quickType = "1";
            } else {
                quickType = "";
                dealCheckBox.getPaint().setFakeBoldText(false);
                reviewCheckBox.getPaint().setFakeBoldText(false);
            }
            pageNum = 1;
            requestList(true);
        });
    }

    public final void bindViews(View root) {
        refreshLayout = root.findViewById(R.id.customRefreshLayout);
        recyclerView = root.findViewById(R.id.recyclerview);
        noDataView = root.findViewById(R.id.noDataView);
        noDataText = root.findViewById(R.id.nodata_text);
        // Only status "3" binds the quick filters; for other statuses the header and both boxes
        // are left unbound, and quickType is never sent.
        if ("3".equals(status)) {
            bindQuickFilters(root);
        }
        //缺省页点击
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // A tap on the empty view is reported to statistics, then reloads page 1 with a
                // loading dialog.
                pageNum = 1;
                requestList(true);
            }
        });
    }
}
