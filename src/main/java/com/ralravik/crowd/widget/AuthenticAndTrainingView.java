/*
 * Composite banner widget that switches between the real-name verification and newbie-training
 * prompts. Every constructor runs initView, which inflates the layout, wires the listeners and
 * sets initialized. showRealNameState and showTrainingState check that flag, restyle the two tabs
 * and the banner, and record the choice in curType. The action button reads curType to pick a
 * path. One path is checkAuthentication, which asks the server for verification progress and opens
 * one of three activities. The other routes to the training screen. A ThreeLevelLayout collapses
 * or expands the body, and setQuestionList feeds question data to the list adapter.
 */
package com.ralravik.crowd.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.WebViewActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.MyListView;
import com.ralravik.common.widget.ThreeLevelLayout;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.AuthenticActivity;
import com.ralravik.crowd.activity.AuthenticResultActivity;
import com.ralravik.crowd.activity.AuthenticWayActivity;
import com.ralravik.crowd.entity.AuthenticTrainingQuestionEntity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.LoadingDialog3;
import unnamed.QuestionAdapter;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import unnamed.StringUtils;
import unnamed.TextStyleUtils;
import unnamed.UrlConfig;

public class AuthenticAndTrainingView extends LinearLayout {
    public View bodyView;
    public ThreeLevelLayout threeLevelLayout;

    public ImageView iconLeft;
    public TextView tabRealName;
    public TextView tabTraining;
    public ImageView iconRight;

    public ImageView banner;
    public TextView titleText;
    public TextView descText;
    public TextView actionButton;
    public ImageView successCasesButton;

    public MyListView questionListView;
    public QuestionAdapter questionAdapter;
    public Context context;
    public boolean initialized = false;
    /**
     * Holds the value read by the action button: 1 and 3 both start the verification check, and
     * any other value opens training. The two show methods write 1 or 2, while setCurType can
     * write any value, including 3.
     */
    public int curType = 1;    // 1 -- 实名认证   2 -- 新手培训

    public AuthenticAndTrainingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AuthenticAndTrainingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AuthenticAndTrainingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        // With attachToRoot true, inflate returns this view itself, so the rootView lookups below
        // search the same tree as the plain findViewById calls.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_authentic_training, this, true);

        bodyView = rootView.findViewById(R.id.ll_auth_training_body);
        threeLevelLayout = rootView.findViewById(R.id.three_level_layout);
        iconLeft = rootView.findViewById(R.id.iv_left_icon);
        tabRealName = rootView.findViewById(R.id.tv_tab_real_name);
        tabTraining = rootView.findViewById(R.id.tv_tab_training);
        iconRight = rootView.findViewById(R.id.iv_right_icon);
        banner = rootView.findViewById(R.id.iv_banner);
        titleText = rootView.findViewById(R.id.tv_banner_title);
        descText = rootView.findViewById(R.id.tv_banner_text);
        actionButton = rootView.findViewById(R.id.tv_banner_action);
        successCasesButton = rootView.findViewById(R.id.tv_success_cases);
        questionListView = rootView.findViewById(R.id.list_question);

        // These locals are effectively final, so the anonymous listeners below can capture them.
        ImageView arrowIcon = findViewById(R.id.iv_arrow);
        LinearLayout toggleButton = findViewById(R.id.ll_bottom);

        questionAdapter = new QuestionAdapter(context);
        questionListView.setAdapter(questionAdapter);

        TextStyleUtils.makeBold(tabRealName);
        TextStyleUtils.makeBold(titleText);

        // This listener only records the click. Giving the body a click listener also makes it
        // clickable, so taps on it are handled here and do not reach views behind it.
        bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
            }
        });

        threeLevelLayout.setOnThreeLevelListener(new ThreeLevelLayout.OnThreeLevelListener() {
            @Override
            public void onStateChanged(int state) {
                // State 1 hides the body and shows the expand arrow. State 2 shows both the body
                // and the collapse arrow. State 3 shows the body and hides the arrow. Any other
                // state leaves the views unchanged.
                if (state == 1) {
                    bodyView.setVisibility(GONE);
                    arrowIcon.setVisibility(VISIBLE);
                    arrowIcon.setBackgroundResource(R.mipmap.ic_arrow_expand);
                } else if (state == 2){
                    bodyView.setVisibility(VISIBLE);
                    arrowIcon.setVisibility(VISIBLE);
                    arrowIcon.setBackgroundResource(R.mipmap.ic_arrow_collapse);
                }else if (state == 3){
                    bodyView.setVisibility(VISIBLE);
                    arrowIcon.setVisibility(GONE);
                }
            }
        });

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The layout itself decides which state comes next; the state listener above then
                // applies the visibility.
                threeLevelLayout.toggleState();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Example: after showTrainingState sets curType to 2, a click opens the training
                // route instead of querying the server.
                if (curType == 1 || curType == 3) {
                    // 去认证
                    checkAuthentication();
                } else {
                    // 去学习
                    ArouteGoActivityUtil.goToActivity("/training/trainingMain");
                }
            }
        });

        successCasesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle params = new Bundle();
                params.putBoolean("isFitStatus", true);
                params.putBoolean("isShowTitleBar", true);
                params.putString("title", "成功案例");
                // The page address is the configured base URL plus a fixed path, so it follows
                // whatever host UrlConfig currently returns.
                params.putString("url", UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/wap/successCases");
                ActivityNavigator.start(context, WebViewActivity.class, params);
            }
        });

        // Set last, so the state methods act only once every view and listener above is in place.
        initialized = true;
    }

    public void showRealNameState() {
        if (!initialized) {
            return;
        }
        iconRight.setBackgroundResource(R.mipmap.im_tab_right_normal);
        iconLeft.setBackgroundResource(R.mipmap.im_tab_selected);
        TextStyleUtils.setBold(tabRealName, true);
        TextStyleUtils.setBold(tabTraining, false);
        banner.setBackgroundResource(R.mipmap.im_banner_authentic);
        titleText.setText("实名认证");
        descText.setText("平台会保护你的个人信息安全");
        actionButton.setText("立即认证");

        // Changes only the routing of the action button; nothing else reads curType.
        curType = 1;
    }

    public void showTrainingState() {
        if (!initialized) {
            return;
        }
        iconRight.setBackgroundResource(R.mipmap.im_tab_selected);
        iconLeft.setBackgroundResource(R.mipmap.im_tab_left_normal);
        TextStyleUtils.setBold(tabRealName, false);
        TextStyleUtils.setBold(tabTraining, true);
        banner.setBackgroundResource(R.mipmap.im_banner_training);
        titleText.setText("新手培训");
        descText.setText("完成线上学习考试");
        actionButton.setText("立即学习");

        curType = 2;
    }

    public final void checkAuthentication() {
        // The dialog opened here is dismissed on every exit path of both callbacks below.
        LoadingDialog3.show(context);

        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/verifyNote";
        // Posts an empty body; the server's answer alone decides which screen opens next.
        HttpClient.getInstance().post(url, "", true, new HttpResCallback(context, url, new HashMap<>()) {
            @Override
            public void onError(String errorInfo) {
                LoadingDialog3.dismiss();
                AppUtils.showToast(context, errorInfo, 2);
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                // Navigation happens only when the response is flagged successful and carries
                // non-empty data. Otherwise the server's error text is shown.
                if (httpRes.isSuccess() && !StringUtils.isEmpty(httpRes.getData())) {
                    try {
                        JSONObject object = new JSONObject(httpRes.getData());
                        // getString throws JSONException when "node" is absent, and the catch
                        // below then opens the method-selection screen.
                        String node = object.getString("node");
                        if ("3".equals(node)) {
                            Bundle params = new Bundle();
                            params.putBoolean("faceSuccess", true);
                            try {
                                // Example: a cardType of "2" puts curType 2 in the bundle. If
                                // cardType is missing or not an integer, the exception is
                                // swallowed and AuthenticActivity still starts, but without
                                // curType.
                                params.putInt("curType", Integer.parseInt(object.getString("cardType")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 跳转到认证页面
                            ActivityNavigator.start(context, AuthenticActivity.class, params);
                        } else {
                            // Node "2" opens the result screen with type 1; any other node value
                            // opens the method-selection screen.
                            if ("2".equals(node)) {
                                // 跳转到认证结果页面
                                Bundle params = new Bundle();
                                params.putInt("type", 1);
                                ActivityNavigator.start(context, AuthenticResultActivity.class, params);
                            } else {
                                // 跳转到认证选择页面
                                ActivityNavigator.start(context, AuthenticWayActivity.class);
                            }
                        }
                    } catch (JSONException e) {
                        // 跳转到认证选择页面
                        ActivityNavigator.start(context, AuthenticWayActivity.class);
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(context, httpRes.getErrorInfo(), 2);
                }
                // Runs after the navigation or toast above, so every onSuccess path closes the
                // dialog.
                LoadingDialog3.dismiss();
            }
        });
    }

    public void setCurType(int type) {
        // Does not restyle the tabs or banner; only the action button's routing changes.
        this.curType = type;
    }

    public void setQuestionList(List<AuthenticTrainingQuestionEntity> data) {
        // The adapter is created in initView, so this check only matters if the field is replaced
        // with null.
        if (questionAdapter != null) {
            questionAdapter.setData(data);
        }
    }
}
