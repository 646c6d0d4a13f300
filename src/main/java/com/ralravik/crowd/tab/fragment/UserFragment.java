/*
 * Runs the user-center tab: it inflates the profile layout, sends the tappable views to one click
 * handler, and on each resume or refresh fetches the profile and the agreement-signing state from
 * the server. A successful profile response is parsed into userCenterEntity, which showUserInfo
 * renders and which the two house-list click cases later read to decide whether to open a list.
 * Agreement handling is a chain: checkSignAgreement asks whether re-signing applies, and in its
 * interactive mode it calls requestRecertification, which fetches the protocols, shows a sheet
 * and, once the user agrees, passes the joined ids to reSignAgreement. Each network result arrives
 * through an HttpResCallback subclass that reports failures with a toast and closes the loading
 * dialog.
 */
package com.ralravik.crowd.tab.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseFragment;
import com.ralravik.common.base.ui.WebViewActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.entity.UpdateProtocolEntity.AgreeModel;
import com.ralravik.common.widget.CircleImageView;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.FocusActivity;
import com.ralravik.crowd.entity.UserCenterEntity;
import com.ralravik.crowd.house.activity.MyEsfListActivity;
import com.ralravik.crowd.house.activity.MyZfListActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.CommonDialog;
import unnamed.UrlConfig;
import unnamed.HttpResCallback;
import unnamed.HttpClient;
import unnamed.LoadingDialog3;
import unnamed.HouseTagUtils;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import unnamed.SelectorSheetHelper;
import unnamed.AppInfoHelper;
import unnamed.AppUtils;
import unnamed.UserPrefs;

public class UserFragment extends BaseFragment implements View.OnClickListener {
    public ConstraintLayout detailLayout;
    public CircleImageView avatarImage;
    public ConstraintLayout jsLayout;
    public ConstraintLayout cjLayout;
    public TextView nameText;
    public TextView empNoText;
    public TextView certificationStatusText;
    public TextView jsText;
    public TextView billingPriceText;
    public TextView jsArrowText;
    public TextView cjText;
    public TextView bargainSumText;
    public TextView cjArrowText;
    public TextView inviteFriendsText;
    public TextView joinWechatGroupText;
    public TextView settingsText;
    public TextView focusText;
    public LinearLayout protocolLayout;
    public ConstraintLayout rentHouseLayout;
    public ConstraintLayout esfHouseLayout;
    public TextView esfArrowText;
    public TextView esfHouseNumberText;
    public TextView esfListText;
    public ConstraintLayout rentListLayout;
    public TextView rentListText;
    public TextView rentHouseNumberText;
    public TextView rentArrowText;
    /**
     * Stays null until the first successful profile load, so the house-list click cases do nothing
     * before then.
     */
    public UserCenterEntity userCenterEntity;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, which is why InflateParams is suppressed; initViews runs
        // before the view is returned because the click wiring and every later UI update use the
        // fields it fills.
        View view = inflater.inflate(R.layout.fragment_user, null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run again whenever the fragment returns to the foreground; the false,
        // false pair means no loading dialog, no error toasts, and only the protocol banner's
        // visibility changes.
        loadUserCenter();
        checkSignAgreement(false, false);
    }

    //刷新界面
    public void refresh() {
        // Same pair of calls as onResume, for callers that want a reload outside the lifecycle.
        loadUserCenter();
        checkSignAgreement(false, false);
    }

    /**
     * 重新签署协议
     */
    public final void requestRecertification() {
        // Without an attached activity there is no context for the loading dialog or the callback,
        // so nothing is sent.
        if (getActivity() == null) return;
        LoadingDialog3.show(getActivity());
        String urlPath = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/protocol/recertificationAgree";
        // Sent with an empty body string and an empty header map.
        HttpClient.getInstance().request(urlPath, "", true, new HttpResCallback(getActivity(), urlPath, new HashMap<String, String>()) {
            @Override
            public void onError(String errorInfo) {
                LoadingDialog3.dismiss();
                AppUtils.showToast(getActivity(), errorInfo, 2);
            }

            @Override
            public void onSuccess(HttpRes entity) {
                if (entity.isSuccess()) {
                    final List<AgreeModel> agreed = JSON.parseArray(entity.getData(), AgreeModel.class);
                    // A null or empty protocol list shows no sheet, and the request ends with only
                    // the loading dialog closed.
                    if (agreed != null && agreed.size() > 0) {
                        SelectorSheetHelper.getInstance().showProtocolSheet(getActivity(), agreed, getFragmentManager(), new SelectorSheetHelper.AgreeCallback() {
                            @Override
                            public void onAgreed() {
                                StringBuilder sb = new StringBuilder();
                                for (AgreeModel protocol : agreed) {
                                    sb.append(protocol.getId()).append(",");
                                }
                                // Drops the trailing comma; the list is known to be non-empty
                                // here, so for ids 3 and 7 the builder holds "3,7," and the result
                                // is "3,7".
                                String protocolIds = sb.deleteCharAt(sb.length() - 1).toString();
                                reSignAgreement(protocolIds);
                            }
                        }, true);
                    }
                } else {
                    AppUtils.showToast(getActivity(), entity.getErrorInfo(), 2);
                }
                // Runs on both the success and business-failure paths, after the sheet has been
                // shown.
                LoadingDialog3.dismiss();
            }

        });
    }

    @Override
    public void onClick(View view) {
        // Each click is recorded with DSAgent before it is routed.
        DSAgent.onClickView(view);
        // Several ids share a case so that tapping a row, its label, its value or its arrow all
        // open the same screen.
        switch (view.getId()) {
            case R.id.rl_detail_title:
            case R.id.avatar_image:
            case R.id.tv_name: //用户详细信息
                ArouteGoActivityUtil.goToActivity("/user/userDetailInfo");
                break;
            case R.id.cl_js: //经纪人接收到的金额
            case R.id.tv_js:
            case R.id.tv_billing_price:
            case R.id.tv_js_arrow:
                ArouteGoActivityUtil.goToActivity("/user/userjs");
                break;
            case R.id.cl_cj: //置业顾问成功成交的套数
            case R.id.tv_cj:
            case R.id.tv_bargain_sum:
            case R.id.tv_cj_arrow:
                ArouteGoActivityUtil.goToActivity("/user/usercj");
                break;
            case R.id.tv_focus: //我的关注
                ActivityNavigator.start(getActivity(), FocusActivity.class);
                break;
            case R.id.tv_join_wechat: { //加入交流微信群
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFitStatus", true);
                bundle.putBoolean("isShowTitleBar", true);
                bundle.putBoolean("showBottomLine", true);
                bundle.putString("title", "交流微信群");
                bundle.putString("url", UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/wap/feedback");
                ActivityNavigator.startWithBundle(getActivity(), WebViewActivity.class, bundle);
            }
            break;
            case R.id.tv_resign_protocol://重新签署协议
                // Both flags true: show the loading dialog and, if eligible, go straight into the
                // protocol sheet; otherwise tell the user.
                checkSignAgreement(true, true);
                break;
            case R.id.tv_settings: //设置
                ArouteGoActivityUtil.goToActivity("/user/usersetting");
                break;
            case R.id.tv_invite_friends: {//邀请好友
                // This return leaves onClick entirely, so neither the event nor the navigation
                // happens without an activity.
                if (getActivity() == null) return;
                HashMap<String, String> map = new HashMap<>();
                map.put("cityCode", AppInfoHelper.getInstance(getActivity()).getCityCode());
                map.put("ptworkerID", UserPrefs.getWorkerId(getActivity()));
                // The event carries the current city code and worker id.
                DSAgent.onEvent("A42097408", map);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFitStatus", true);
                bundle.putBoolean("isShowTitleBar", true);
                bundle.putString("title", "邀请好友");
                // The invite page address ends with the worker id and a fixed trailing segment.
                bundle.putString("url", UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/wap/invite/" + UserPrefs.getWorkerId(getActivity()) + "/3");
                ActivityNavigator.startWithBundle(getActivity(), WebViewActivity.class, bundle);
            }
            break;
            case R.id.esf_house_layout:
            case R.id.tv_esf_house_number://出售房源
            case R.id.esf_list_arrow:
            case R.id.tv_esf_list_text: {
                // Opens the list only once the profile has loaded and reports at least one
                // listing; a zero count makes the tap a no-op.
                if (userCenterEntity != null) {
                    if (userCenterEntity.esfHouseNumber > 0) {
                        ActivityNavigator.start(getActivity(), MyEsfListActivity.class);
                    }
                }
            }
            break;
            case R.id.rent_list_layout:
            case R.id.tv_rent_house_number:
            case R.id.rent_list_arrow:
            case R.id.tv_rent_list: {//出租房源
                // Same rule as the esf case, using rentHouseNumber.
                if (userCenterEntity != null) {
                    if (userCenterEntity.rentHouseNumber > 0) {
                        ActivityNavigator.start(getActivity(), MyZfListActivity.class);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * isFromUser only decides whether a loading dialog is shown; isWasku picks between silent
     * mode, which just shows or hides the protocol banner, and interactive mode, which reports
     * errors and either starts re-signing or says the user is not eligible.
     */
    public final void checkSignAgreement(boolean isFromUser, boolean isWasku) {
        if (isFromUser) {
            LoadingDialog3.show(getActivity());
        }
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/personInfo/signEntryAgreement";
        HttpClient.getInstance().request(url, "", true, new HttpResCallback(getActivity(), url, new HashMap<String, String>()) {
            @Override
            public void onError(String errorInfo) {
                LoadingDialog3.dismiss();
                // In silent mode failures are swallowed so a background refresh does not raise
                // toasts.
                if (isWasku) {
                    AppUtils.showToast(getActivity(), errorInfo, 2);
                }
            }

            @Override
            public void onSuccess(HttpRes entity) {
                if (entity.isSuccess()) {
                    // Only the exact string "false" means not eligible; any other data value,
                    // including null, takes the eligible branch.
                    if ("false".equals(entity.getData())) {
                        if (!isWasku) {
                            if (protocolLayout != null) {
                                protocolLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // Single-button notice; the left callback is left empty.
                            final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
                            builder.setMessage("您不符合重新签署协议");
                            builder.setRightText("确定");
                            builder.setRightColor(Color.parseColor("#333333"));
                            builder.setActionCallback(new CommonDialog.ActionCallback() {
                                @Override
                                public void onRightClick(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onLeftClick(Dialog dialog) {
                                }
                            });
                            builder.build().show();
                        }

                    } else {
                        if (!isWasku) {
                            // Silent mode reveals the protocol banner so the user can start
                            // re-signing from it.
                            protocolLayout.setVisibility(View.VISIBLE);
                        } else {
                            // Interactive mode fetches the protocol list and shows the signing
                            // sheet.
                            requestRecertification();
                        }
                    }
                } else {
                    // Business failures are likewise shown only in interactive mode.
                    if (isWasku) {
                        AppUtils.showToast(getActivity(), entity.getErrorInfo(), 2);
                    }
                }
                // Dismissed on every success path, including silent calls that never showed the
                // dialog.
                LoadingDialog3.dismiss();
            }

        });
    }


    /**
     * Looks up each view once and registers this fragment as the click listener; it must run
     * before showUserInfo or any callback touches these fields. rentHouseLayout gets no listener,
     * since it is only shown or hidden.
     */
    public final void initViews(View view) {
        detailLayout = view.findViewById(R.id.rl_detail_title);
        avatarImage = view.findViewById(R.id.avatar_image);
        nameText = view.findViewById(R.id.tv_name);
        empNoText = view.findViewById(R.id.tv_job_num);
        certificationStatusText = view.findViewById(R.id.tv_authentication_status);

        cjLayout = view.findViewById(R.id.cl_cj);
        jsLayout = view.findViewById(R.id.cl_js);

        jsText = view.findViewById(R.id.tv_js);
        billingPriceText = view.findViewById(R.id.tv_billing_price);
        jsArrowText = view.findViewById(R.id.tv_js_arrow);
        cjText = view.findViewById(R.id.tv_cj);
        bargainSumText = view.findViewById(R.id.tv_bargain_sum);
        cjArrowText = view.findViewById(R.id.tv_cj_arrow);


        inviteFriendsText = view.findViewById(R.id.tv_invite_friends);
        joinWechatGroupText = view.findViewById(R.id.tv_join_wechat);
        settingsText = view.findViewById(R.id.tv_settings);
        focusText = view.findViewById(R.id.tv_focus);
        rentHouseLayout = view.findViewById(R.id.rent_house_layout);

        esfHouseLayout = view.findViewById(R.id.esf_house_layout);
        esfArrowText = view.findViewById(R.id.esf_list_arrow);
        esfHouseNumberText = view.findViewById(R.id.tv_esf_house_number);
        esfListText = view.findViewById(R.id.tv_esf_list_text);
        rentListLayout = view.findViewById(R.id.rent_list_layout);
        rentListText = view.findViewById(R.id.tv_rent_list);
        rentHouseNumberText = view.findViewById(R.id.tv_rent_house_number);
        rentArrowText = view.findViewById(R.id.rent_list_arrow);


        protocolLayout = view.findViewById(R.id.protocol_layout);

        protocolLayout.setOnClickListener(this);
        view.findViewById(R.id.tv_resign_protocol).setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        cjLayout.setOnClickListener(this);
        jsLayout.setOnClickListener(this);
        jsText.setOnClickListener(this);
        billingPriceText.setOnClickListener(this);
        jsArrowText.setOnClickListener(this);
        cjText.setOnClickListener(this);
        bargainSumText.setOnClickListener(this);
        cjArrowText.setOnClickListener(this);
        inviteFriendsText.setOnClickListener(this);
        joinWechatGroupText.setOnClickListener(this);
        settingsText.setOnClickListener(this);
        focusText.setOnClickListener(this);
        rentListText.setOnClickListener(this);
        esfListText.setOnClickListener(this);
        esfHouseNumberText.setOnClickListener(this);
        rentArrowText.setOnClickListener(this);
        esfArrowText.setOnClickListener(this);
        esfHouseLayout.setOnClickListener(this);
        rentListLayout.setOnClickListener(this);
        rentHouseNumberText.setOnClickListener(this);

    }

    //个人中心接口
    public final void loadUserCenter() {
        // Skipped when detached because the callback and toasts need the activity.
        if (getActivity() == null) return;
        String urlPath = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/personInfo/empMain";
        HttpClient.getInstance().request(urlPath, "", true, new HttpResCallback(getActivity(), urlPath, new HashMap<String, String>()) {
            @Override
            public void onError(String errorInfo) {
                LoadingDialog3.dismiss();
                AppUtils.showToast(getActivity(), errorInfo, 2);
            }

            @Override
            public void onSuccess(HttpRes entity) {
                if (entity.isSuccess()) {
                    // Replaces the previous profile with each successful response; showUserInfo
                    // ignores a null result.
                    userCenterEntity = JSON.parseObject(entity.getData(), UserCenterEntity.class);
                    showUserInfo(userCenterEntity);
                } else {
                    AppUtils.showToast(getActivity(), entity.getErrorInfo(), 2);
                }
                // Closes the shared loading dialog even though this request never shows it.
                LoadingDialog3.dismiss();
            }

        });
    }

    public final void showUserInfo(UserCenterEntity entity) {
        // Both guards leave the previous UI as it was rather than clearing it.
        if (entity == null) return;
        if (getActivity() == null) return;
        // Glide loads the avatar asynchronously into the circular image view.
        Glide.with(getActivity()).load(entity.fullHeadPic).into(avatarImage);
        nameText.setText(entity.realName);
        // Only a status of exactly "1" shows the employee number, the totals and the house counts;
        // any other value, null included, hides the number and the house section.
        if ("1".equals(entity.certificationStatus)) {
            empNoText.setText(entity.empNo);
            empNoText.setVisibility(View.VISIBLE);
            // The count is converted to text explicitly, since passing an int to setText would be
            // treated as a string resource id.
            bargainSumText.setText(String.valueOf(entity.barginSum));
            // The billing amount is shown through formatPriceFixed rather than as a raw number.
            billingPriceText.setText(HouseTagUtils.formatPriceFixed(entity.billingPrice));
            UserPrefs.load(getActivity());
            rentHouseLayout.setVisibility(View.VISIBLE);
            esfHouseNumberText.setText(String.valueOf(entity.esfHouseNumber));
            rentHouseNumberText.setText(String.valueOf(entity.rentHouseNumber));
        } else {
            empNoText.setVisibility(View.GONE);
            rentHouseLayout.setVisibility(View.GONE);
        }
        // The status label is set in both branches, so it always matches the latest response.
        certificationStatusText.setText(entity.certificationStatuStr);

    }


    //重新签署协议
    public final void reSignAgreement(String protocolIds) {
        // Without an activity the call does nothing, and the agreed ids are dropped.
        if (getActivity() == null) return;
        LoadingDialog3.show(getActivity());
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/reSignAgreement";
        // The body becomes a JSON object holding one string field, e.g. {"protocolIds":"3,7"}.
        JSONObject param = new JSONObject();
        try {
            param.put("protocolIds", protocolIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().request(url, String.valueOf(param), true, new HttpResCallback(getActivity(), url, new HashMap<String, String>()) {
            @Override
            public void onError(String errorInfo) {
                LoadingDialog3.dismiss();
                AppUtils.showToast(getActivity(), errorInfo, 2);
            }


            @Override
            public void onSuccess(HttpRes bean) {
                if (bean.isSuccess()) {
                    // Signing is done, so the banner that offered it is hidden before the
                    // confirmation dialog appears.
                    protocolLayout.setVisibility(View.GONE);
                    CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(getActivity());
                    dialogBuilder.setTitle("签署完成");
                    dialogBuilder.setTitleBold(true);
                    dialogBuilder.setMessage("您可在“个人中心-设置-协议与规则”查看签署的协议");
                    dialogBuilder.setRightText("确定");
                    dialogBuilder.setActionCallback(new CommonDialog.ActionCallback() {
                        @Override
                        public void onRightClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onLeftClick(Dialog dialog) {
                            // Both buttons only close the confirmation dialog.
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.build().show();
                } else {
                    AppUtils.showToast(getActivity(), bean.getErrorInfo(), 2);
                }
                // Closes the loading dialog shown at the start of this method on both success and
                // business failure.
                LoadingDialog3.dismiss();
            }

        });
    }

}
