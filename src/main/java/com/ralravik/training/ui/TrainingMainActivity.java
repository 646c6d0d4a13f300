/*
 * Shows training chapters fetched from the server as swipeable pages, then leads into an exam.
 * onCreate styles the status bar, binds the views through initView and then calls loadData.
 * loadData either shows a no-network layout with a retry button, or posts to the
 * training-description endpoint; on success it parses the data into dataEntityList and
 * initViewPage builds one fragment per chapter. curPage is shared by the page-change listener and
 * the previous/next buttons, and the next button's label decides whether it turns the page or
 * opens ExamActivity. A result code of 2 from the exam closes this screen.
 */
package com.ralravik.training.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.base.ui.BaseFragment;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.NoScrollViewPager;
import com.ralravik.training.R;
import com.ralravik.training.adapter.TrainingDataPagerAdapter;
import com.ralravik.training.entity.TrainingDataEntity;
import com.ralravik.training.fragment.NoTrainingDataFragment;
import com.ralravik.training.fragment.TrainingDataFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import com.ralravik.common.utils.NetworkUtil;
import unnamed.RatioConfig;
import unnamed.UrlConfig;

public class TrainingMainActivity extends BaseActivity {
    public TextView right;
    public TextView tvLast;
    public TextView tvNext;
    public ImageView back;
    public TextView title;
    public NoScrollViewPager viewPager;
    /**
     * Replaced as a whole by the parsed response on success, so it holds no chapters until the
     * request finishes.
     */
    public List<TrainingDataEntity> dataEntityList = new ArrayList<>();
    /**
     * Fragments given to the pager adapter: one per chapter, or a single placeholder when there is
     * nothing to show.
     */
    public List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Index of the visible page, kept in step by onPageSelected and by both navigation buttons.
     */
    public int curPage = 0;
    /**
     * Inflated on first use by showNoNet and reused on later retries.
     */
    public View noNetView;
    public LinearLayout root;
    public LinearLayout content;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
        setContentView(R.layout.activity_training_main);
        // Must run before loadData, because loadData and its callbacks use root, content and
        // viewPager.
        initView();
        loadData();
    }

    public final void initView() {
        root = findViewById(R.id.root);
        content = findViewById(R.id.content);
        back = findViewById(R.id.left_btn);
        title = findViewById(R.id.top_text);
        right = findViewById(R.id.right_text);
        // The right-hand title text shows the page counter in the form "current/total".
        right.setVisibility(View.VISIBLE);
        right.setTextColor(Color.parseColor("#333333"));
        viewPager = findViewById(R.id.view_page);
        tvLast = findViewById(R.id.tv_last);
        tvNext = findViewById(R.id.tv_next);
        findViewById(R.id.view_title_line).setVisibility(View.VISIBLE);
        title.setText("培训资料");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (dataEntityList == null) {
                    return;
                }
                // Position is zero-based, so position 2 of 5 chapters shows "3/5".
                right.setText(position + 1 + "/" + dataEntityList.size());
                curPage = position;
                if (curPage == 0) {
                    tvLast.setVisibility(View.GONE);
                } else {
                    tvLast.setVisibility(View.VISIBLE);
                }
                // On the last page the next button becomes the exam entry instead of turning the
                // page.
                if (curPage == dataEntityList.size() - 1) {
                    tvNext.setText("参加考试");
                } else {
                    tvNext.setText("下一页");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tvLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The pre-decrement moves curPage before the pager is asked to change;
                // onPageSelected then sets it to the same value. The button is hidden on page 0,
                // so this click only happens when there is a page before.
                viewPager.setCurrentItem(--curPage);

            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The action depends on the label set by onPageSelected or initViewPage: the
                // next-page label turns the page, any other label opens the exam.
                if ("下一页".equals(tvNext.getText().toString())) {
                    viewPager.setCurrentItem(++curPage);
                } else {
                    // Request code 1 is passed, but onActivityResult only looks at the result
                    // code.
                    ActivityNavigator.startForResult(TrainingMainActivity.this, ExamActivity.class, 1);
                }

            }
        });
    }

    public final void initViewPage() {
        // A null or empty list gives a single placeholder fragment with an empty message and
        // leaves the counter and buttons unchanged.
        if (dataEntityList == null || dataEntityList.size() <= 0) {
            fragmentList.add(new NoTrainingDataFragment(""));

        } else {
            for (TrainingDataEntity dataEntity : dataEntityList
            ) {
                fragmentList.add(new TrainingDataFragment(dataEntity.chapterText));
            }
            // The counter and buttons for the first page are set here directly rather than through
            // onPageSelected.
            if (dataEntityList.size() > 0) {
                right.setText(1 + "/" + dataEntityList.size());
                tvLast.setVisibility(View.GONE);
                // With exactly one chapter the first page is also the last, so the exam label is
                // shown at once.
                if (dataEntityList.size() == 1) {
                    tvNext.setText("参加考试");
                } else {
                    tvNext.setText("下一页");
                }

            }
        }

        viewPager.setAdapter(new TrainingDataPagerAdapter(getSupportFragmentManager(), 0, fragmentList));
    }


    public final void loadData() {
        // Removing the old no-network view first stops a retry from adding it to root a second
        // time.
        if (noNetView != null) {
            root.removeView(noNetView);
        }
        content.setVisibility(View.VISIBLE);
        // When offline, no request is sent; the content is hidden and the retry layout is shown.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showNoNet();
            return;
        }

        showLoadingDialog();
        final String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/train/getTrainDesc";

        // The request body is an empty JSON object, so the string sent is "{}".
        JSONObject jsonObject = new JSONObject();

        HttpClient.getInstance().post(url, String.valueOf(jsonObject), true, new HttpResCallback(this, url, new HashMap()) {
            @Override
            public void onError(String msg) {
                // Both callback paths close the loading dialog before touching the pager.
                closeLoadDialog();
                AppUtils.showToast(TrainingMainActivity.this, msg, 2);
                // On a failed request a no-data placeholder page is shown so the pager is not left
                // empty.
                fragmentList.add(new NoTrainingDataFragment("暂无数据"));
                viewPager.setAdapter(new TrainingDataPagerAdapter(getSupportFragmentManager(), 0, fragmentList));
            }

            @Override
            public void onResponse(HttpRes response) {
                closeLoadDialog();
                if (response.isSuccess()) {
                    dataEntityList = JSON.parseArray(response.getData(), TrainingDataEntity.class);
                    initViewPage();
                } else {
                    fragmentList.add(new NoTrainingDataFragment("暂无数据"));
                    viewPager.setAdapter(new TrainingDataPagerAdapter(getSupportFragmentManager(), 0, fragmentList));
                    AppUtils.showToast(TrainingMainActivity.this, response.getErrorInfo(), 2);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code 2 closes this screen, whatever the request code.
        if (resultCode == 2) {
            finish();
        }
    }

    public final void showNoNet() {
        if (noNetView == null) {
            // Inflated without a parent; it gets its layout params when added to root.
            noNetView = LayoutInflater.from(this).inflate(com.ralravik.common.R.layout.layout_no_net, null);
        }
        // The retry button calls loadData, which removes this view again before checking the
        // network.
        noNetView.findViewById(com.ralravik.common.R.id.ly_nologin_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                loadData();
            }
        });
        content.setVisibility(View.GONE);
        root.addView(noNetView);
    }
}
