/*
 * Shows the signed-in user's customers as a paged list with pull-to-refresh and load-more, plus an
 * empty view that doubles as a retry button. pageNum is the shared paging state: callers set it
 * and then call loadList, which sends it and steps it back when a later page fails or comes back
 * empty. Each row action first checks the stored user type, then makes a server request keyed by
 * the customer id. Depending on the action, the request opens cooperation, add-demand or detail
 * screens, submits a follow-up, or dials a contact number. onCreateView binds the views,
 * onActivityCreated wires the adapter and listeners that use them, and onResume reloads the first
 * page.
 */
package com.ralravik.customer.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ralravik.customer.activity.AddDemandActivity;
import com.ralravik.customer.activity.CooperationWithPeopleActivity;
import com.ralravik.customer.activity.CustomDetailActivity;
import com.ralravik.customer.activity.SearchCustomActivity;
import com.ralravik.customer.adapter.MyCusAdapter;
import com.ralravik.customer.entity.MyCusEntity;
import com.ralravik.customer.entity.NumberModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.FollowUpListener;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.LoadMoreListener;
import unnamed.LoadingDialog2;
import unnamed.LoadingDialog3;
import unnamed.ActivityNavigator;
import unnamed.SelectorSheetHelper;
import unnamed.PickerListener;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

/**
 * 我的客户
 */
public class MyCusFragment extends BaseFragment {
    /**
     * The view fields are bound in initViews and are used by every later method, so nothing may
     * touch them before onCreateView has run.
     */
    public CustomRefreshLayout refreshLayout;
    public RecyclerViewFinal recyclerView;
    public RelativeLayout searchLayout;
    public LinearLayout noDataLayout;
    public TextView noDataText;
    public MyCusAdapter adapter;
    /**
     * Created in initList and used only by loadContactNumbers; the other requests use the static
     * LoadingDialog3 instead.
     */
    public LoadingDialog2 progressDialog;

    /**
     * 1-based page that loadList will request next; it holds the highest page successfully shown
     * after any rollback.
     */
    public int pageNum = 1;
    /**
     * Sent with every list request and compared with the returned count to decide whether more
     * pages may exist.
     */
    public int pageSize = 10;

    @Nullable
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cus, null);
        // Binds the fields before returning so that initList, called later from onActivityCreated,
        // finds them set.
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because the adapter and dialogs are built from
        // getActivity().
        initList();
    }

    public final void initList(){
        progressDialog = new LoadingDialog2(getActivity(),"");
        adapter = new MyCusAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        adapter.setOnMyCusListener(new MyCusAdapter.MyCusListener() {
            @Override
            public void onItemClick(MyCusEntity entity) {
                openCustomDetail(entity);
            }

            @Override
            public void onCooViewClick(MyCusEntity entity) {
                // With no attached activity there is no context for preferences or toasts, so the
                // tap is ignored.
                if (getActivity() == null) {
                    return;
                }

                String userType = UserPrefs.getUserType(getActivity());
                // A stored user type of "2" blocks the action with a toast; any other value, or
                // none, lets the request proceed.
                if (!TextUtils.isEmpty(userType) && "2".equals(userType)) {
                    AppUtils.showToast(getActivity(), "您的身份暂不能开展业务", 2);
                    return;
                }
                checkCooperateCount(entity);
            }

            @Override
            public void onFollowClick(MyCusEntity entity) {
                if (getActivity() == null) {
                    return;
                }

                // Same user-type gate as the cooperation button; the follow-up dialog opens only
                // when it passes.
                String userType = UserPrefs.getUserType(getActivity());
                if (!TextUtils.isEmpty(userType) && "2".equals(userType)) {
                    AppUtils.showToast(getActivity(), "您的身份暂不能开展业务", 2);
                    return;
                }
                callCustomer(entity);
            }

            @Override
            public void onPhoneClick(MyCusEntity entity) {
                if (getActivity() == null) {
                    return;
                }

                // Same user-type gate; only after it passes are the contact numbers fetched.
                String userType = UserPrefs.getUserType(getActivity());
                if (!TextUtils.isEmpty(userType) && "2".equals(userType)) {
                    AppUtils.showToast(getActivity(), "您的身份暂不能开展业务", 2);
                    return;
                }
                loadContactNumbers(entity);
            }

            @Override
            public void onAddDemandClick(MyCusEntity entity) {
                if (getActivity() == null) {
                    return;
                }

                // Same user-type gate; only after it passes does the server check whether a demand
                // may be added.
                String userType = UserPrefs.getUserType(getActivity());
                if (!TextUtils.isEmpty(userType) && "2".equals(userType)) {
                    AppUtils.showToast(getActivity(), "您的身份暂不能开展业务", 2);
                    return;
                }
                verifyRequire(entity);
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnabled(true);

        //下拉刷新
        refreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from page 1 without the blocking dialog, because the refresh
                // spinner already shows progress.
                pageNum = 1;
                loadList(false);
            }

            @Override
            public void onPullEnable(boolean enable) {

            }

            @Override
            public void onPullDistance(int distance) {

            }
        });

        //上拉加载更多
        recyclerView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances before the request; loadList undoes this when the page fails or is
                // empty, so, for example, a failed page 3 leaves pageNum at 2 and the next
                // load-more asks for 3 again.
                pageNum++;
                loadList(false);
            }
        });
    }

    public final void initViews(View view) {
        refreshLayout = view.findViewById(R.id.customRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerview);
        searchLayout = view.findViewById(R.id.seachlayout);
        noDataLayout = view.findViewById(R.id.noDataView);
        noDataText = view.findViewById(R.id.nodata_text);

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to DSAgent before navigating.
                DSAgent.onClickView(v);
                //跳转至客户搜索页面
                Bundle bundle = new Bundle();
                // Flag read by SearchCustomActivity.
                bundle.putBoolean("isToCusDetail", true);
                ActivityNavigator.startActivity(getActivity(), SearchCustomActivity.class, bundle);
            }
        });

        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Tapping the empty view retries the first page and shows the blocking dialog,
                // since the list itself is hidden.
                pageNum = 1;
                loadList(true);
            }
        });

    }

    public final void loadList(final boolean showLoading) {
        // Returns before any state change, so pageNum keeps whatever value the caller set.
        if (getActivity() == null) {
            return;
        }

        if (showLoading) {
            LoadingDialog3.show(getActivity());
        }
        // The page number and size go in a JSON body sent as a string.
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/pagePartTimeCustomer";
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("pageNum", pageNum);
            jObj.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().request(url, String.valueOf(jObj), true, new HttpResCallback(getActivity(), url, new HashMap<>()) {
            @Override
            public void onError(String msg) {
                refreshLayout.setRefreshing(false);
                // Load-more stays enabled after an error so the user can retry by scrolling again.
                recyclerView.setHasLoadMore(true);
                AppUtils.showToast(getActivity(), msg, 2);
                // A failed later page keeps the rows already shown and steps back the page
                // counter; a failed first page replaces the list with the error text.
                if (pageNum > 1) {
                    pageNum--;
                } else {
                    showEmptyMessage(msg);
                }
                if (showLoading) {
                    LoadingDialog3.dismiss();
                }
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                if (httpRes.isSuccess()) {
                    // Restores the list in case an earlier call had swapped in the empty view;
                    // showEmptyMessage below hides it again when the first page is empty.
                    refreshLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    // The data is parsed as an array of MyCusEntity; a null or empty result falls
                    // to the else branch.
                    List<MyCusEntity> list = JSON.parseArray(httpRes.getData(), MyCusEntity.class);
                    if (list != null && list.size() > 0) {
                        // Page 1 replaces the adapter contents, so a refresh does not duplicate
                        // rows; later pages append.
                        if (pageNum == 1) {//第一页
                            adapter.setEntities(list);
                        } else {
                            adapter.appendEntities(list);
                        }
                        // A full page may have a successor: 10 rows keep load-more on, while 7
                        // rows turn it off.
                        recyclerView.setHasLoadMore(list.size() == pageSize);
                    } else {
                        // An empty first page means no customers at all; an empty later page just
                        // means the end of the list was reached.
                        if (pageNum == 1) {//第一页
                            showEmptyMessage("暂无客户");
                        }
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        recyclerView.setHasLoadMore(false);
                    }
                } else {
                    // A server-reported failure is handled like a transport error: load-more stays
                    // on, a later page rolls back, and a first page shows the error text.
                    recyclerView.setHasLoadMore(true);
                    AppUtils.showToast(getActivity(), httpRes.getErrorInfo(), 2);
                    if (pageNum > 1) {
                        pageNum--;
                    } else {//第一页
                        showEmptyMessage(httpRes.getErrorInfo());
                    }
                }
                // Stops the spinner on every success path; the blocking dialog is dismissed only
                // when this call showed it.
                refreshLayout.setRefreshing(false);
                if (showLoading) {
                    LoadingDialog3.dismiss();
                }
            }
        });
    }

    /**
     * Swaps the list for the empty view; only a later successful list response makes the list
     * visible again.
     */
    public final void showEmptyMessage(String message) {
        refreshLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        noDataText.setText(message);
    }

    /**
     * Fetches the customer's numbers by the id in the URL path, with an empty body, and hands the
     * parsed list to dialNumber.
     */
    public final void loadContactNumbers(final MyCusEntity entity) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/selectListPartTimeNumber/"+entity.getId();
        HttpClient.getInstance().request(url, "", true, new HttpResCallback(getActivity(), url, new HashMap<>()) {
            @Override
            public void onError(String msg) {
                AppUtils.showToast(getActivity(), msg, 2);
                // Dismisses only a dialog that is still showing, because the user may already have
                // closed it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                if (httpRes.isSuccess()) {
                    List<NumberModel> list= JSON.parseArray(httpRes.getData(), NumberModel.class);
                    // The parsed list may be null or empty; dialNumber shows a toast in that case.
                    dialNumber(entity, list);
                } else {
                    AppUtils.showToast(getActivity(), httpRes.getErrorInfo(), 2);
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public final void checkCooperateCount(MyCusEntity entity) {
        // CooperateCountCallback dismisses this dialog on every outcome and then either asks for
        // confirmation or calls startCooperation.
        LoadingDialog3.show(getActivity());
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/getCooperateCount/" + entity.getId();
        HttpClient.getInstance().request(url, "", true, new CooperateCountCallback(this, getActivity(), url, new HashMap<>(), entity));
    }

    /**
     * Reached directly when no cooperation exists, or from the confirmation dialog's right button.
     */
    public final void startCooperation(MyCusEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cusEntity", entity);
        bundle.putBoolean("changeCus", false);
        // The count has already been checked by this point, which this flag passes on to
        // CooperationWithPeopleActivity.
        bundle.putBoolean("hasVerCount", true);
        ActivityNavigator.startActivityForResult(getActivity(), CooperationWithPeopleActivity.class, bundle, 0x22);
    }

    /**
     * Public entry that restarts from the first page without the blocking dialog.
     */
    public void reload() {
        pageNum = 1;
        loadList(false);
    }

    /**
     * Asks the server whether a demand may be added for this customer; only a success response
     * opens AddDemandActivity, and other responses show a toast.
     */
    public final void verifyRequire(final MyCusEntity entity) {
        if (getActivity() == null) {
            return;
        }
        LoadingDialog3.show(getActivity());
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/verifyRequire/" + entity.getId();
        HttpClient.getInstance().request(url, "", true, new HttpResCallback(getActivity(), url, new HashMap<>()) {
            @Override
            public void onError(String msg) {
                LoadingDialog3.dismiss();
                AppUtils.showToast(getActivity(), msg, 2);
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                if (httpRes.isSuccess()) {
                    openAddDemand(entity);
                } else {
                    AppUtils.showToast(getActivity(), httpRes.getErrorInfo(), 2);
                }
                LoadingDialog3.dismiss();
            }
        });
    }

    public final void openAddDemand(MyCusEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        // Flag read by AddDemandActivity.
        bundle.putBoolean("toCusDetail", true);
        ActivityNavigator.startActivity(getActivity(), AddDemandActivity.class, bundle);
    }

    public final void openCustomDetail(MyCusEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        ActivityNavigator.startActivity(getActivity(), CustomDetailActivity.class, bundle);
    }

    /**
     * Opens the follow-up dialog for this customer's id; when the user submits, the returned
     * ptcId, text and dialog are passed to submitPartTimeFollow.
     */
    public final void callCustomer(MyCusEntity entity){
        DialogUtils.showFollowUpDialog(getActivity(), entity.getId(), new FollowUpListener() {
            @Override
            public void onSubmit(String ptcId, String content, Dialog dialog) {
                submitPartTimeFollow(ptcId,content,dialog);
            }
        });
    }

    public final void submitPartTimeFollow(String ptcId,String content, final Dialog dialog) {
        //提交约客跟进
        LoadingDialog3.show(getActivity());
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/savePartTimeFollow";
        // The body carries the follow-up text, a fixed numberType of "1" and the ptcId that the
        // follow-up dialog returned.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("followContent", content);
            jObj.put("numberType", "1");
            jObj.put("ptcId", ptcId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().request(url, String.valueOf(jObj), true, new HttpResCallback(getActivity(), url, new HashMap<>()) {
            @Override
            public void onError(String msg) {
                AppUtils.showToast(getActivity(), msg, 2);
                LoadingDialog3.dismiss();
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                if (httpRes.isSuccess()) {
                    // The dialog closes only on success, so after a failure the user can resubmit
                    // without retyping; the list then reloads from page 1 to show the new
                    // follow-up.
                    dialog.dismiss();
                    AppUtils.showToast(getActivity(), "提交成功", 2);
                    pageNum=1;
                    loadList(true);
                }else {
                    AppUtils.showToast(getActivity(), httpRes.getErrorInfo(), 2);
                }
                LoadingDialog3.dismiss();
            }
        });

    }

    /**
     * Turns each NumberModel into "areaCode-ptcNumber". A single number is dialled straight away;
     * several numbers open a picker sheet titled with the customer's name.
     */
    public final void dialNumber( final MyCusEntity entity, final List<NumberModel> list) {
        if (list == null || list.size() == 0){
            AppUtils.showToast(getActivity(), "暂无联系方式", 2);
            return;
        }
        final List<String> numbers = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            numbers.add(list.get(i).getAreaCode()+"-"+list.get(i).getPtcNumber());
        }
        if (numbers.size() == 0) {
            AppUtils.showToast(getActivity(), "暂无联系方式", 2);
            return;
        }

        // The picker lists the numbers in the order the server returned them, so a tapped position
        // indexes the same entry in numbers.
        if (numbers.size() > 1) {
            String customerName = entity.getUserName();
            SelectorSheetHelper.getInstance().showExpandableTypeSheet(getActivity(), getFragmentManager(), customerName, "", numbers, -1, -1, com.ralravik.customer.R.mipmap.icon_list_call, new PickerListener() {
                @Override
                public void onIconClick(int position) {

                }

                @Override
                public void onItemClick(int position) {
                    AppUtils.callPhone(getActivity(), numbers.get(position));
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            AppUtils.callPhone(getActivity(), numbers.get(0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on every resume, so returning from the screens this fragment
        // opens shows the current data.
        pageNum = 1;
        loadList(false);

        HashMap<String, String> attributes = new HashMap();
        // The event attributes carry the stored worker id.
        attributes.put("ptworkerID", UserPrefs.getWorkerId(getActivity()));
        DSAgent.onEvent("A77541632", attributes);
    }

}
