/*
 * Lists the user's completed deals. loadData checks connectivity, posts an empty request, parses
 * the response data into a Bargain, and fills the list and the total count. The screen switches
 * among three states that share the root layout: the scrolling list, the no-data panel with a
 * message, and an inflated no-network view appended to root. The no-data panel and the no-network
 * button both call loadData again, so each retry first removes the no-network view before deciding
 * which state to show. onCreate must call initView before loadData, because loadData and its
 * callbacks use the views that initView looks up.
 */
package com.ralravik.usercenter.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.MyListView;
import com.ralravik.usercenter.R;
import com.ralravik.usercenter.entity.Bargain;

import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.CjListAdapter;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import com.ralravik.common.utils.NetworkUtil;
import unnamed.RatioConfig;
import unnamed.UrlConfig;

/**
 * 我的成交
 */
public class UCCJActivity extends BaseActivity {
    public LinearLayout llNoData;
    public TextView noData;
    public ImageView back;
    public TextView title;
    public TextView tvNumber;
    public View noNetView;
    public ScrollView scrollView;
    public MyListView listView;
    public CjListAdapter adapter;
    public LinearLayout root;
    /**
     * Holds the parsed data of the last successful response and is replaced on each one.
     */
    public Bargain bargain;

    /**
     * 控件初始化
     */
    public final void initView() {
        findViewById(R.id.view_title_line).setVisibility(View.VISIBLE);
        root = findViewById(R.id.root);
        scrollView = findViewById(R.id.scrollView);
        noData = findViewById(R.id.nodata_text);
        llNoData = findViewById(R.id.nodata_text_ll);
        back = findViewById(R.id.left_btn);
        title = findViewById(R.id.top_text);
        tvNumber = findViewById(R.id.tv_number);
        listView = findViewById(R.id.listView);

        title.setText("我的成交");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });

        // Tapping the empty or error message retries the whole load.
        llNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                loadData();
            }
        });
    }

    /**
     * 加载数据
     */
    public final void loadData() {
        // The earlier no-network view must be removed first, because showNoNet adds the same
        // inflated view to root again. Android refuses to add a view that already has a parent.
        if (noNetView != null) {
            root.removeView(noNetView);
        }
        //无网络
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNoNet();
            return;
        }
        if (noNetView != null) {
            root.removeView(noNetView);
        }
        // The loading dialog is closed in both callbacks below.
        showLoadingDialog();
        final String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/bargain/getBargainList";
        HttpClient.getInstance().post(url, "", true, new HttpResCallback(this, url, new HashMap<String, String>()) {
            @Override
            public void onError(String msg) {
                closeLoadDialog();
                AppUtils.showToast(UCCJActivity.this, msg, 2);
                // A transport failure shows the toast and also switches to the no-data panel, so
                // the user can tap it to retry.
                showNoData("请求超时");
            }

            @Override
            public void onSuccess(HttpRes response) {
                if (response.isSuccess()) {
                    bargain = JSON.parseObject(response.getData(), Bargain.class);
                    // A null parse result or a missing or empty detail list is treated as having
                    // no deals, and the empty message is shown instead of an empty list.
                    if (bargain != null && (bargain.getBargainDetailModelList() != null) && (bargain.getBargainDetailModelList().size() != 0)) {
                        scrollView.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.GONE);
                        adapter = new CjListAdapter(UCCJActivity.this, bargain.getBargainDetailModelList());
                        listView.setAdapter(adapter);
                        // The count shown comes from getBargainSum in the response; it is not
                        // computed from the list.
                        tvNumber.setText(String.valueOf(bargain.getBargainSum()));
                    } else {
                        showNoData("您暂无成交");
                    }
                } else {
                    // A refused result puts the server's error text in the no-data panel, so
                    // tapping that text retries the request.
                    showNoData(response.getErrorInfo());
                    AppUtils.showToast(UCCJActivity.this, response.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_cj);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        initView();
        loadData();
    }

    /**
     * Shows the tappable no-data panel with the given text and hides the list. The no-network
     * view, if present, is left as is.
     */
    public final void showNoData(String info) {
        llNoData.setVisibility(View.VISIBLE);
        noData.setVisibility(View.VISIBLE);
        noData.setText(info);
        scrollView.setVisibility(View.GONE);
    }

    public final void showNoNet() {
        // The view is inflated only once and reused on later calls. Its retry listener is set
        // again on each call, replacing the previous one.
        if (noNetView == null) {
            noNetView = LayoutInflater.from(this).inflate(com.ralravik.common.R.layout.layout_no_net, null);
        }
        noNetView.findViewById(com.ralravik.common.R.id.ly_nologin_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                loadData();
            }
        });
        llNoData.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        // Appended as the last child of root; loadData removes it again before the next attempt.
        root.addView(noNetView);
    }
}
