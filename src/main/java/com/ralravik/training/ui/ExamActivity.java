/*
 * Online exam screen: it checks the network, fetches the question list, builds one ExamView per
 * question and lets the user submit only once every question has a chosen option. rootLayout
 * switches between the content, a no-network view and a no-data text, and loadData resets all
 * three before each attempt. Submission posts the user id, the answers and the start time recorded
 * when the questions were shown, then opens ExamResultActivity with request code 1. The result
 * either reloads the exam or closes this screen with result 2.
 */
package com.ralravik.training.ui;

import android.content.Intent;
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
import com.ralravik.training.R;
import com.ralravik.training.entity.ExamEntity;
import com.ralravik.training.entity.ExamSubmitEntity;
import com.ralravik.training.entity.SubjectForm;
import com.ralravik.training.view.ExamView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.DateUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import com.ralravik.common.utils.NetworkUtil;
import unnamed.RatioConfig;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

/**
 * 在线考试页面
 */
public class ExamActivity extends BaseActivity {
    /**
     * 页面布局
     */
    // 根布局
    public LinearLayout rootLayout;
    // 内容布局
    public LinearLayout contentLayout;

    // 顶部导航 - 左侧按钮
    public ImageView leftButton;
    public TextView topText;

    /**
     * 初始化页面
     */
    public final void initView() {
        // Must run after setContentView, because every lookup reads the activity_exam layout.
        rootLayout = (LinearLayout) findViewById(R.id.root);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        leftButton = (ImageView) findViewById(R.id.left_btn);
        topText = (TextView) findViewById(R.id.top_text);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        examContainer = (LinearLayout) findViewById(R.id.exam_content);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        noDataText = (TextView) findViewById(R.id.nodata_text);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        topText.setText("在线考试");
        // 提交考试
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                submitExam();
            }
        });
    }

    /**
     * 参数区间
     */

    // 考试数据实体对象集合
    public List<ExamEntity> examEntities = new ArrayList<>();
    // 题目布局显示组件
    public List<ExamView> examViews = new ArrayList<>();

    /**
     * 加载考试
     */
    public final void loadData() {
        // 隐藏无网布局并移除
        if (noNetView != null)
            rootLayout.removeView(noNetView);
        // 显示内容
        contentLayout.setVisibility(View.VISIBLE);
        // 隐藏 无数据显示
        noDataText.setVisibility(View.GONE);

        // 在请求数据之前，首先判断网络情况
        if (!NetworkUtil.isNetworkConnected(this)) {
            // No request is made offline; showNoNet hides the content and offers a reload button
            // that calls this method again.
            showNoNet();
            return;
        }

        // 显示对话框
        showLoadingDialog();

        // 请求URL
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/train/getSubject";
        // 请求参数(暂时无参数)
        JSONObject data = new JSONObject();

        // The body is an empty JSON object, sent as the string "{}".
        HttpClient.getInstance().post(url, String.valueOf(data), true, new HttpResCallback(this, url, new HashMap<>()) {
            @Override
            public void onError(String errorInfo) {
                // 关闭对话框
                closeLoadDialog();
                // 显示错误信息
                AppUtils.showToast(ExamActivity.this, errorInfo, 2);
                // 显示无数据
                showNoData("暂无数据");
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                // 关闭对话框
                closeLoadDialog();
                if (httpRes.isSuccess()) {
                    // 请求成功
                    // 解析数据
                    examEntities = JSON.parseArray(httpRes.getData(), ExamEntity.class);
                    // With a null parse result the page keeps its current views; an empty list
                    // still goes through populateExams, which leaves no questions and the submit
                    // button disabled.
                    if (examEntities != null) {
                        populateExams();
                    }
                } else {
                    // 请求失败
                    // 显示无数据
                    showNoData("暂无数据");
                    // Toast 提示
                    AppUtils.showToast(ExamActivity.this, httpRes.getErrorInfo(), 2);
                }
            }
        });
    }

    /**
     * 无网布局
     */
    public View noNetView;
    // 无网显示
    public final void showNoNet() {
        // The no-network view is inflated once and reused; loadData and showNoData remove it
        // first, so it is never added to rootLayout twice.
        if (noNetView == null)
            noNetView = LayoutInflater.from(this).inflate(com.ralravik.common.R.layout.layout_no_net, null);
        // 重新加载按钮
        View reloadButton = noNetView.findViewById(com.ralravik.common.R.id.ly_nologin_confirm);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                loadData();
            }
        });
        // 隐藏内容布局
        contentLayout.setVisibility(View.GONE);
        // 显示 无网布局
        rootLayout.addView(noNetView);
    }

    /**
     * 无数据显示布局
     */
    public TextView noDataText;
    // 无数据显示
    public final void showNoData(String text) {
        noDataText.setVisibility(View.VISIBLE);
        // 内容布局不显示
        contentLayout.setVisibility(View.GONE);
        // 移除无网布局
        if (noNetView != null) rootLayout.removeView(noNetView);
        noDataText.setText(text);
    }

    /**
     * 提交考试
     */
    // 考试开始时间
    public String startTimeStr;

    /**
     * Reached only through confirmButton, which is enabled once every question has a selection;
     * startTimeStr is the time populateExams last ran.
     */
    public final void submitExam() {
        // 提示Loading
        showLoadDialog(this, "考试提交中");
        // 请求URL
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/train/examSubmit";
        // 请求参数
        ExamSubmitEntity data = new ExamSubmitEntity(UserPrefs.getUserId(this), getSelectedOptions(), startTimeStr);
        // 开始提交
        HttpClient.getInstance().post(url, JSON.toJSONString(data), true, new HttpResCallback(this, url, new HashMap<>()) {
            @Override
            public void onError(String errorInfo) {
                // 取消loading显示
                closeLoadDialog();
                // 显示错误信息
                AppUtils.showToast(ExamActivity.this, errorInfo, 2);
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                // 取消loading显示
                closeLoadDialog();
                if (httpRes.isSuccess()) {
                    // 请求成功
                    if (httpRes.getData() == null){
                        // A success without data ends here: the dialog is already closed and the
                        // user stays on the exam.
                        return;
                    }
                    // 得到相关信息
                    try {
                        // getString throws JSONException if any of the four keys is missing, and
                        // then no result page opens.
                        JSONObject jsonObject = new JSONObject(httpRes.getData());
                        String rightCount = jsonObject.getString("rightCount");
                        String errorCount = jsonObject.getString("errorCount");
                        String score = jsonObject.getString("score");
                        String pass = jsonObject.getString("pass");
                        // 携带数据，进入结果显示页面
                        Bundle bundle = new Bundle();
                        bundle.putString("rightCount", rightCount);
                        bundle.putString("errorCount", errorCount);
                        bundle.putString("score", score);
                        bundle.putString("pass", pass);
                        // The bundle keys match the extras ExamResultActivity reads, and request
                        // code 1 is what onActivityResult checks before reloading.
                        ActivityNavigator.startActivityForResult(ExamActivity.this, ExamResultActivity.class, bundle, 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(ExamActivity.this, httpRes.getErrorInfo(), 2);
                }
            }
        });
    }

    /**
     * Returns one entry per ExamView in display order, so its length equals the question count;
     * with no views it returns an empty list.
     */
    public final List<SubjectForm> getSelectedOptions() {
        List<SubjectForm> results = new ArrayList<>();
        if (examViews == null) return results;
        for (ExamView examView : examViews) {
            // 已选中的题目
            results.add(examView.getSelOption());
        }
        return results;
    }

    public LinearLayout examContainer;
    public ScrollView scrollView;
    public TextView confirmButton;

    /**
     * 添加试题布局
     */
    public final void populateExams() {
        // 重新填充题目
        examContainer.removeAllViews();
        // Cleared together with the container so the submit check and getSelectedOptions only see
        // the current questions.
        examViews.clear();
        // Stays disabled until onOptionSelected finds every question answered; with zero questions
        // it never turns on.
        confirmButton.setEnabled(false);
        for (int i = 0; i < examEntities.size(); i++) {
            // Questions are numbered from 1: the entity at index 2 is shown as question 3.
            ExamView examView = new ExamView(ExamActivity.this, i +1, examEntities.get(i));
            examView.setOnExamViewListener(new ExamView.OnExamViewListener() {
                @Override
                public void onOptionSelected() {
                    if (examViews == null) return;
                    boolean canSubmit = true;
                    // Every selection rescans all views, so with 4 of 5 questions answered the
                    // button stays disabled and only the fifth answer enables it.
                    for (ExamView examView : examViews) {
                        if (!examView.hasCheckedOption()) {
                            canSubmit = false;
                            break;
                        }
                    }
                    if (canSubmit) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }
                }
            });
            examViews.add(examView);
            examContainer.addView(examView);
        }
        // Scrolls back to the top so a reloaded exam starts at the first question.
        scrollView.scrollTo(0, 0);
        // Taken after the questions are built, in the yyyy-MM-dd HH:mm:ss form the submit body
        // expects; each reload resets it.
        startTimeStr = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 重写父类方法
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏显示黑色字体
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        setContentView(R.layout.activity_exam);

        // initView needs the layout set first, and loadData needs the views initView looked up.
        initView();
        // 开始获取题目信息
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 未通过考试重新答题，重新请求数据
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                loadData();
            }
        } else if (resultCode == 2) {
            // 通过考试
            setResult(2);
            finish();
        }
    }
}
