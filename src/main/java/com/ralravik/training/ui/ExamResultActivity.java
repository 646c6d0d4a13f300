/*
 * Exam result screen: it reads the right count, error count and pass flag sent by ExamActivity and
 * shows either a pass state or a failure state with the counts. Only the exact string "true"
 * counts as a pass; any other value, null included, is a failure. On a pass it refreshes the
 * stored user info from the server and, when the user leaves, returns result 2 so ExamActivity
 * also closes. On a failure it returns -1 (RESULT_OK), which makes ExamActivity fetch the
 * questions again.
 */
package com.ralravik.training.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.entity.UserInfoEntity;
import com.ralravik.common.widget.MidBlackTextView;
import com.ralravik.training.R;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.RatioConfig;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

public class ExamResultActivity extends BaseActivity {
    // 返回键
    public ImageView leftButton;
    //  成绩图
    public ImageView logoImage;
    // 标题
    public MidBlackTextView titleText;
    // 结果内容提示
    public TextView tipText;
    // 不合格时--结果提示
    public TextView resultTipText;
    // 不合格时--结果
    public ConstraintLayout resultLayout;
    public TextView rightCountText;
    public TextView errorCountText;
    // 完成
    public TextView finishButton;

    /**
     * Reads passed, so it must run after onCreate has taken the extras.
     */
    public final void initView() {
        leftButton = (ImageView) findViewById(R.id.left_btn);
        logoImage = (ImageView) findViewById(R.id.im_logo);
        titleText = (MidBlackTextView) findViewById(R.id.title);
        tipText = (TextView) findViewById(R.id.tv_tip);
        resultTipText = (TextView) findViewById(R.id.result_tip);
        resultLayout = (ConstraintLayout) findViewById(R.id.cl_result);
        rightCountText = (TextView) findViewById(R.id.right_count);
        errorCountText = (TextView) findViewById(R.id.error_count);
        finishButton = (TextView) findViewById(R.id.tv_finish);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // 通过考试的返回
                if ("true".equals(passed)) {
                    returnToExam();
                } else {
                    // -1 equals RESULT_OK, which ExamActivity treats as a retry for request 1.
                    setResult(-1);
                    finish();
                }
            }
        });
        if ("true".equals(passed)) {
            // 考试通过的状态
            logoImage.setBackgroundResource(R.mipmap.icon_binding);
            titleText.setText("恭喜，您已成功通过考试");
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("快去开展属于您的业务吧");
            resultTipText.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            finishButton.setText("完成");
            // Only the pass branch requests the user-info refresh.
            loadUserInfo();
        } else {
            // 考试不通过的状态
            logoImage.setBackgroundResource(R.mipmap.icon_binding_fail);
            titleText.setText("很遗憾您未通过在线考试");
            tipText.setVisibility(View.GONE);
            resultTipText.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
            // Counts are shown as the strings received; a missing extra gives null, which the
            // TextView shows as empty text.
            rightCountText.setText(rightCount);
            errorCountText.setText(errorCount);
            finishButton.setText("重新答题");
        }
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if ("true".equals(passed)) {
                    returnToExam();
                } else {
                    setResult(-1);
                    finish();
                }
            }
        });
    }

    /**
     * 通过考试后返回，考试页收到结果后也随之关闭
     */
    public final void returnToExam() {
        // 2 is the result code that ExamActivity matches to close itself and pass 2 on to its own
        // caller.
        setResult(2);
        finish();
    }

    public String rightCount, errorCount, passed;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏显示黑色字体
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        setContentView(R.layout.activity_exam_result);
        // These keys match the bundle that ExamActivity builds from the submit response.
        rightCount = getIntent().getStringExtra("rightCount");
        errorCount = getIntent().getStringExtra("errorCount");
        getIntent().getStringExtra("score");
        passed = getIntent().getStringExtra("pass");
        initView();
    }
    /**
     * 加载用户信息
     */
    public final void loadUserInfo(){
        // Skips the request if the activity is already closing.
        if(isFinishing())
            return;
        showLoadingDialog();
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/queryLoginUser";
        JSONObject params=new JSONObject();
        // Sends an empty JSON body; on failure only the dialog closes and the stored user info
        // stays unchanged.
        HttpClient.getInstance().post(url, String.valueOf(params),true, new HttpResCallback(this, url, new HashMap<>()) {
            @Override
            public void onError(String errorInfo) {
                closeLoadDialog();
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                closeLoadDialog();
                // Saved even when the user has already left, so the passed state is kept.
                if(httpRes.isSuccess()){
                    UserInfoEntity entity=JSON.parseObject(httpRes.getData(), UserInfoEntity.class);
                    // 保存用户信息
                    UserPrefs.saveUserInfo(ExamResultActivity.this,entity);
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
         // 通过考试的返回
        if ("true".equals(passed)) {
            // Gives the same outcome as the back arrow, so the system back key also signals pass
            // or retry to ExamActivity.
            returnToExam();
        } else {
            setResult(-1);
            finish();
        }
    }
}
