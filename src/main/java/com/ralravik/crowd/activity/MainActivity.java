/*
 * Main screen of the app. It holds a four-page pager that cannot be swiped, showing house,
 * customer, message and user fragments, with a row of tab TextViews to pick a page and a "more"
 * menu. On every resume it queries the account's certification status to place a real-name or
 * training overlay, and refreshes the logged-in user, leaving for a web page when the account
 * status is "0". If no prompt chain is running, it also runs a chain of prompts: protocol
 * agreement, then version check, then maintenance notice. onCreate also starts a one-shot location
 * request, whose result goes into AppInfoHelper, and a keyword list download. Results from child
 * activities with request codes 33, 34 and 35 open cooperation dialogs or switch to the customer
 * page.
 */
package com.ralravik.crowd.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.base.ui.WebViewActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.entity.UpdateProtocolEntity;
import com.ralravik.common.entity.UserInfoEntity;
import com.ralravik.common.widget.NoScrollViewPager;
import com.ralravik.crowd.R;
import com.ralravik.crowd.adapter.MyPagerAdapter;
import com.ralravik.crowd.entity.AuthenticTrainingQuestionEntity;
import com.ralravik.crowd.entity.MaintainMsgEntity;
import com.ralravik.crowd.entity.SignLoginAgreeEntity;
import com.ralravik.crowd.tab.fragment.CustomerFragment;
import com.ralravik.crowd.tab.fragment.HouseFragment;
import com.ralravik.crowd.tab.fragment.MsgFragment;
import com.ralravik.crowd.tab.fragment.UserFragment;
import com.ralravik.crowd.widget.AuthenticAndTrainingView;
import com.ralravik.customer.activity.CooperationDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import com.ralravik.common.base.customInterface.OnPermissionListener;
import unnamed.UpdateDialogListener;
import unnamed.HttpResCallback;
import unnamed.DialogUtils;
import unnamed.AppUtils;
import unnamed.KeywordFilter;
import unnamed.DialogListener;
import unnamed.ActionMenuDialog;
import unnamed.RatioConfig;
import unnamed.StringUtils;
import unnamed.AppInfoHelper;
import unnamed.CommonDialog;
import unnamed.UrlConfig;
import unnamed.HttpClient;
import unnamed.ActivityNavigator;
import unnamed.UserPrefs;
import unnamed.ShortToast;
import unnamed.LoadingDialog3;
import unnamed.ActivityStack;
import unnamed.LocationReceiver;
import unnamed.UpdateChecker;

/**
 * Handles permission results through OnPermissionListener: onGranted shows a short toast and
 * onDenied does nothing.
 */
public class MainActivity extends BaseActivity implements OnPermissionListener {
    /**
     * Maps page index 0 to 3 to its fragment. It is filled in initData and handed to the pager
     * adapter, so its keys must follow the same order as tabList.
     */
    public SparseArray<Fragment> fragmentList = new SparseArray<>();
    /**
     * Tabs in page order (house, customer, message, user). selTab uses a tab's index in this list
     * as the page index, so this order and the fragment keys must agree.
     */
    public List<TextView> tabList = new ArrayList<>();
    public NoScrollViewPager viewPager;
    public TextView tabHouse, tabCus, tabMsg, tabUser;
    public ImageView tabMore;
    /**
     * Kept as fields so the status, location and result handlers can call into these pages. They
     * are null until initData runs.
     */
    public HouseFragment houseFragment;
    public CustomerFragment cusFragment;
    public UserFragment userFragment;
    /**
     * Overlay for real-name certification or training. It is built lazily by
     * initAuthenticTrainingView, then added to or removed from root according to the certification
     * status.
     */
    public AuthenticAndTrainingView view;
    public RelativeLayout root;
    public LinearLayout topView;
    /**
     * Built on the first tap of the more icon and reused after that. onResume dismisses it if it
     * is still showing.
     */
    public ActionMenuDialog pDialog;
    public ViewFlipper viewfliper,zfviewfliper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which looks every widget up with findViewById in this layout.
        setContentView(R.layout.activity_main);
        // Gives the status bar the colour #333333 without dark font. fitsSystemWindows keeps the
        // content below the bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(false, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor("#333333")
                .init();
        // initView must run first: initData sets the adapter on the viewPager it finds, and the
        // page listener reads the tabList that initTab fills.
        initView();
        initData();
        // Records this screen's simple class name as the current one in ActivityStack.
        ActivityStack.getInstance(this).setCurrentName(MainActivity.class.getSimpleName());
        // stopLocation runs after the first onLocation call, whether or not that call carried a
        // location, so the request yields a single fix.
        getLocation(new LocationReceiver(new LocationReceiver.LocationCallback() {
            @Override
            public void onLocation(BDLocation location) {
                // A null location skips storing any values but still falls through to
                // stopLocation.
                if (location != null) {
                    AppInfoHelper.getInstance(MainActivity.this).setProvince(location.getProvince());
                    AppInfoHelper.getInstance(MainActivity.this).setCity(location.getCity());
                    AppInfoHelper.getInstance(MainActivity.this).setCityCode(location.getCityCode());
                    AppInfoHelper.getInstance(MainActivity.this).setAddress(location.getAddrStr());
                    AppInfoHelper.getInstance(MainActivity.this).setLatitude(location.getLatitude());
                    AppInfoHelper.getInstance(MainActivity.this).setLongitude(location.getLongitude());
                    // The fix goes to AppInfoHelper and to AppInfoHelper.latLng. The house page is
                    // told to re-locate only if it already exists.
                    bdLocationCity = location.getCity();
                    AppInfoHelper.latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    if (houseFragment != null) {
                        houseFragment.locateCity();
                    }

                }
                stopLocation();
            }

            @Override
            public void onLocationFailed() {

            }
        }));
        // Downloads the keyword filter list. On error the cached copy for the same address is
        // cleared.
        KeywordFilter.getInstance().download("https://static.example/keyword/keywordsfilter.txt", new KeywordFilter.Callback() {
            @Override
            public void onError() {
                KeywordFilter.getInstance().clearCache("https://static.example/keyword/keywordsfilter.txt");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            if (requestCode == 33) {
                String cooId = data.getStringExtra("cooId");
                cooConfirm(cooId);
            } else if (requestCode == 34) {
                String cooId = data.getStringExtra("cooId");
                cooConfirmFromList(cooId);
            } else if (requestCode == 35) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                    if (cusFragment != null) {
                        cusFragment.selectPage(0);
                    }
                }
            }
        }
    }

    /**
     * City from the latest location fix. It is null until the first fix arrives.
     */
    public String bdLocationCity;

    /**
     * Static, so its value outlives this instance. It is set true just before the protocol
     * request, and cleared when the chain stops on an error or a rejected response, or when the
     * protocol or maintenance dialog is closed or cancelled.
     */
    public static boolean hasDialog = false; // 维护弹窗+协议更新弹窗只会弹出一个

    @Override
    public void onResume() {
        super.onResume();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        authentic();
        loadUserInfo(false);
        if (!hasDialog && !DialogUtils.isUpgrading) {
            hasDialog = true;
            getUpdateProtocol();
        }

    }

    /**
     * 查询认证状态，按状态显示实名认证页面或培训页面
     */
    public void authentic() {

        // Posts an empty JSON object. A non-empty data string is saved with UserPrefs before the
        // switch below. A status other than "0", "1", "3" or "4" leaves the overlay as it is, and
        // the loader closes on error and after every response.
        showLoadNoBgDialog(this,"");
        String path = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/certificationStatus";
        JSONObject jsonObject = new JSONObject();
        HttpClient.getInstance().post(path, String.valueOf(jsonObject), true, new HttpResCallback(this, path, new HashMap<String, String>()) {
            @Override
            public void onError(String error) {
                closeLoadDialog();
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    if (!StringUtils.isEmpty(res.getData())) {
                        UserPrefs.saveCertificationStatus(MainActivity.this, res.getData());
                    }

                    // Example: data "1" sets type 1 and then overrides it with 3, while data "0"
                    // keeps type 1. Both values move to page 0 and show the house settings icon.
                    if ("1".equals(res.getData()) || "0".equals(res.getData())) { // 显示实名认证页面
                        showAuthenticView();
                        view.setCurType(1);
                        if ("1".equals(res.getData()) && view != null) {
                            view.setCurType(3);
                        }
                        viewPager.setCurrentItem(0);
                        if (houseFragment != null) {
                            houseFragment.showSettingIcon();
                        }
                    } else if ("3".equals(res.getData())) { // 显示培训页面
                        showTrainingView();
                        view.setCurType(2);
                        if (userFragment != null) {
                            userFragment.refresh();
                        }
                        viewPager.setCurrentItem(0);
                        if (houseFragment != null) {
                            houseFragment.showSettingIcon();
                        }
                    } else if ("4".equals(res.getData())) { // 移除实名认证/培训页面
                        if (view != null) {
                            root.removeView(view);
                        }
                        if (userFragment != null) {
                            userFragment.refresh();
                        }
                        if (houseFragment != null) {
                            houseFragment.hideSettingIcon();
                        }
                    }
                }
                closeLoadDialog();
            }
        });
    }

    /**
     * First step of the prompt chain. A non-null UpdateProtocolEntity opens the protocol dialog.
     * Empty data and unsuccessful responses go straight on to updateApp. A network error also goes
     * on to updateApp and clears hasDialog.
     */
    public final void getUpdateProtocol() {
        String path = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/checkLoginAgree";
        HttpClient.getInstance().post(path, "", true, new HttpResCallback(this, path, new HashMap<String, String>()) {
            @Override
            public void onError(String error) {
                closeLoadDialog();
                updateApp();
                hasDialog = false;
            }

            @Override
            public void onSuccess(HttpRes res) {
                closeLoadDialog();
                if (res.isSuccess()) {
                    UpdateProtocolEntity entity = JSON.parseObject(res.getData(), UpdateProtocolEntity.class);
                    if (entity != null) {
                        showUpdateProtocol(entity);
                    } else {
                        updateApp();
                    }
                } else {
                    updateApp();
                }
            }
        });
    }


    /**
     * When the listener's onShow fires, the agreement is signed with that dialog, and the dialog
     * is dismissed only after the server accepts it. Cancel clears hasDialog and finishes this
     * activity; close only clears hasDialog.
     */
    public final void showUpdateProtocol(UpdateProtocolEntity entity) {
        DialogUtils.showProtocolDialog(this, entity, new DialogListener() {
            @Override
            public void onShow(Dialog dialog) {
                signLoginAgree(dialog, entity);
            }

            @Override
            public void onCancel() {
                hasDialog = false;
                MainActivity.this.finish();
            }

            @Override
            public void onClose() {
                hasDialog = false;
            }
        });
    }

    public final void signLoginAgree(Dialog dialog, UpdateProtocolEntity entity) {
        // Sends one SignLoginAgreeEntity (name, type, id) per agree model as a JSON array. On
        // success the chain goes on to updateApp and the dialog is dismissed. On failure the error
        // is toasted and the dialog stays open.
        showLoadingDialog();
        String path = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/signLoginAgree";
        List<SignLoginAgreeEntity> list = new ArrayList<>();
        // A null entity or a null model list gives an empty array, "[]", as the request body.
        if (entity != null && entity.getAgreeModelList() != null) {
            for (int i = 0; i < entity.getAgreeModelList().size(); i++) {
                list.add(new SignLoginAgreeEntity(entity.getAgreeModelList().get(i).getAgreeName(),
                        entity.getAgreeModelList().get(i).getAgreeType(),
                        entity.getAgreeModelList().get(i).getId()));
            }
        }
        HttpClient.getInstance().post(path, JSON.toJSONString(list), true, new HttpResCallback(this, path, new HashMap<String, String>()) {
            @Override
            public void onError(String error) {
                closeLoadDialog();
                AppUtils.showToast(MainActivity.this, error, 2);
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    updateApp();
                    dialog.dismiss();
                } else {
                    AppUtils.showToast(MainActivity.this, res.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    /**
     * Second step of the chain. The protocol step reaches it when the server accepts the
     * agreement, when there is nothing to show, and on a failed request.
     */
    public final void updateApp() {
        // A skipped prompt, a closed prompt and a failed check all go on to the maintenance query,
        // so that query runs whatever the user does with the version prompt.
        UpdateChecker.checkVersion(this, false, new UpdateDialogListener() {
            @Override
            public void onDialogSkipped() {
                getMaintainMsg();
            }

            @Override
            public void onCancel() {
                getMaintainMsg();
            }

            @Override
            public void onRequestError() {
                getMaintainMsg();
            }
        });
    }

    /**
     * Last step of the chain. A successful response with a parsed entity shows the maintenance
     * message, and cancelling that dialog clears hasDialog. An unsuccessful response or a network
     * error clears hasDialog at once.
     */
    public final void getMaintainMsg() {
        String path = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/maintain";
        HttpClient.getInstance().post(path, "", true, new HttpResCallback(this, path, new HashMap<String, String>()) {
            @Override
            public void onError(String error) {
                closeLoadDialog();
                hasDialog = false;
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {

                    MaintainMsgEntity entity = JSON.parseObject(res.getData(), MaintainMsgEntity.class);
                    if (entity != null) {
                        DialogUtils.showMaintenanceDialog(MainActivity.this, entity.getMaintainMsg(), new CommonDialog.CancelCallback() {
                            @Override
                            public void onCancel() {
                                hasDialog = false;
                            }
                        });
                    }
                } else {
                    hasDialog = false;
                }
                closeLoadDialog();

            }
        });
    }


    /**
     * Shown for request code 33. The close icon only dismisses. "View now" opens
     * CooperationDetailActivity with the id under key "id". "Later" switches to the customer page.
     */
    public final void cooConfirm(String cooId) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setHorizontalPadding(AppUtils.scaleByDensity(this, 25));
        builder.setCustomView(R.layout.dialog_layout_cooperation_confirm1, new CommonDialog.ViewCallback() {

                    @Override
                    public void onBindView(View v, final Dialog dialog) {
                        TextView viewNowButton = v.findViewById(R.id.btn_cooperation_view_now);
                        TextView laterButton = v.findViewById(R.id.btn_cooperation_view_later);
                        ImageView close = v.findViewById(R.id.iv_coo_close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                dialog.dismiss();
                            }
                        });
                        viewNowButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                dialog.dismiss();

                                Bundle bundle = new Bundle();
                                bundle.putString("id", cooId);
                                ActivityNavigator.open(MainActivity.this, CooperationDetailActivity.class, bundle);
                            }
                        });
                        laterButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                dialog.dismiss();
                                // Same destination as request code 35: page 1, then the first
                                // sub-page of the customer fragment.
                                viewPager.setCurrentItem(1);
                                cusFragment.selectPage(0);
                            }
                        });
                    }
                });
        builder.build().show();
    }

    /**
     * Shown for request code 34, using the same layout as cooConfirm. It rewrites the button texts
     * and body text and hides the close icon. Here "later" only dismisses and does not switch
     * page.
     */
    public final void cooConfirmFromList(String cooId) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setHorizontalPadding(AppUtils.scaleByDensity(this, 25));
        builder.setCustomView(R.layout.dialog_layout_cooperation_confirm1, new CommonDialog.ViewCallback() {
                    @Override
                    public void onBindView(View v, final Dialog dialog) {
                        TextView viewNowButton = v.findViewById(R.id.btn_cooperation_view_now);
                        TextView laterButton = v.findViewById(R.id.btn_cooperation_view_later);
                        laterButton.setText("暂不查看");
                        viewNowButton.setText("立即查看");
                        TextView tv_dialog_coo_content = v.findViewById(R.id.tv_dialog_coo_content);
                        tv_dialog_coo_content.setText("您可在【合作-邀请中】页面查看合作详情");
                        ImageView iv_coo_close = v.findViewById(R.id.iv_coo_close);
                        // With the icon gone, the two buttons are the dialog's own way to leave
                        // it.
                        iv_coo_close.setVisibility(View.GONE);
                        viewNowButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                dialog.dismiss();
                                Bundle bundle = new Bundle();
                                bundle.putString("id", cooId);
                                ActivityNavigator.open(MainActivity.this, CooperationDetailActivity.class, bundle);
                            }
                        });
                        laterButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                dialog.dismiss();
                            }
                        });
                    }
                });
        builder.build().show();
    }

    /**
     * Builds the overlay and gives it three fixed question and answer pairs. showAuthenticView and
     * showTrainingView call it only while view is null.
     */
    public final void initAuthenticTrainingView() {
        view = new AuthenticAndTrainingView(this);
        List<AuthenticTrainingQuestionEntity> list = new ArrayList<>();
        list.add(new AuthenticTrainingQuestionEntity("1.谁能成为兼职经纪人？", "18-60周岁，就可申请成为优居通兼职经纪人。"));
        list.add(new AuthenticTrainingQuestionEntity("2.注册兼职经纪人需要缴纳保证金，报名费吗？", "注册认证过程完全免费，优居通平台不会以任何名义收取保证金，报名费，谨防上当受骗。本平台保留未来对相关服务收取费用的权利。"));
        list.add(new AuthenticTrainingQuestionEntity("3、成为兼职经纪人后如何赚钱？如何查看自己的收入？", "兼职经纪人可通过平台录盘/录客；空闲时间配合全职经纪人带看/陪看；在平台接单，发掘客源/盘源......您可随时通过个人中心-我的账户查看具体收入明细，合作方式多样，操作简单，收入丰厚！"));
        view.setQuestionList(list);
    }


    public final void initData() {
        // Keys 0 to 3 are the page indices, and they must match the positions of the tabs in
        // tabList.
        houseFragment = new HouseFragment();
        userFragment = new UserFragment();
        cusFragment = new CustomerFragment();
        fragmentList.put(0, houseFragment);
        fragmentList.put(1, cusFragment);
        fragmentList.put(2, new MsgFragment());
        fragmentList.put(3, userFragment);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), 1, fragmentList);
        viewPager.setAdapter(adapter);
        // With four pages, any page has at most three others, so a limit of 4 keeps every fragment
        // attached once it has been created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Guards the index against tabList, then highlights the tab. selTab sets the pager
                // to the same index, so the highlight follows swipes and programmatic page
                // changes.
                if (i < tabList.size() && i >= 0) {
                    selTab(tabList.get(i));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    //获取用户信息
    public void loadUserInfo(final boolean isRefresh) {
        // isRefresh shows LoadingDialog3, and every path ends by dismissing it. A null parse
        // result stops early, before the push alias or the saved user is touched.
        if (isRefresh) LoadingDialog3.show(this);
        String path = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/queryLoginUser";
        JSONObject jsonObject = new JSONObject();
        HttpClient.getInstance().post(path, String.valueOf(jsonObject), true, new HttpResCallback(this, path, new HashMap<String, String>()) {
            @Override
            public void onError(String error) {
                LoadingDialog3.dismiss();
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    UserInfoEntity userInfoEntity = JSON.parseObject(res.getData(), UserInfoEntity.class);
                    if (userInfoEntity == null) {
                        LoadingDialog3.dismiss();
                        return;
                    }
                    // Binds the push alias to the user's mobile number, with sequence 1.
                    JPushInterface.setAlias(BaseApplication.getInstance(), 1, userInfoEntity.getMobile());
                    UserPrefs.saveUserInfo(MainActivity.this, userInfoEntity);
                    // Account status "0" opens WebViewActivity on the apply page for this user id,
                    // with no title bar and closeOther set, then finishes this screen.
                    if ("0".equals(userInfoEntity.getAccontStatus())) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFitStatus", false);
                        bundle.putBoolean("isShowTitleBar", false);
                        bundle.putBoolean("closeOther", true);
                        bundle.putString("url", UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/wap/applyapp/" + UserPrefs.getUserId(MainActivity.this));
                        ActivityNavigator.open(MainActivity.this, WebViewActivity.class, bundle);
                        finish();
                    }
                }
                LoadingDialog3.dismiss();
            }
        });
    }

    /**
     * Must run after the tab views are found. The house tab starts selected and black, to match
     * page 0.
     */
    public final void initTab() {
        tabList.add(tabHouse);
        tabList.add(tabCus);
        tabList.add(tabMsg);
        tabList.add(tabUser);
        tabHouse.setSelected(true);
        tabHouse.setTextColor(Color.parseColor("#000000"));
        for (final TextView tab : tabList) {
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the click, then selTab moves the pager, and the page listener
                    // highlights the same tab again.
                    DSAgent.onClickView(v);
                    selTab(tab);
                
                }
            });
        }

        tabMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                HashMap<String, String> map = new HashMap<>();
                map.put("ptworkerID", UserPrefs.getWorkerId(MainActivity.this));
                // Logs this event id together with the worker id before the menu opens.
                DSAgent.onEvent("A85853696", map);
                if (pDialog == null) {
                    pDialog = new ActionMenuDialog(MainActivity.this);
                }
                // Showing a dialog on a finishing activity is skipped, so the menu opens only
                // while the screen is still live.
                if (!isFinishing()) {
                    pDialog.show();
                }
            }
        });
    }

    public final void selTab(TextView tab) {
        // Resets every tab to unselected grey (#999999) before marking the chosen one black. The
        // tab's position in tabList is the page index.
        for (TextView t : tabList) {
            t.setSelected(false);
            t.setTextColor(Color.parseColor("#999999"));
        }
        tab.setSelected(true);
        tab.setTextColor(Color.parseColor("#000000"));
        viewPager.setCurrentItem(tabList.indexOf(tab));
    }

    public final void initView() {
        // Only looks up views. initTab runs last because it needs the tab views found here.
        root = findViewById(R.id.root_main);
        viewPager = findViewById(R.id.main_viewpager);
        tabHouse = findViewById(R.id.home_tab_item_tv_house);
        tabCus = findViewById(R.id.home_tab_item_tv_cus);
        tabMore = findViewById(R.id.home_tab_item_iv_more);
        tabMsg = findViewById(R.id.home_tab_item_tv_msg);
        tabUser = findViewById(R.id.home_tab_item_tv_user);

        topView = findViewById(R.id.ll_top);
        viewfliper = findViewById(R.id.viewflipper1);
        zfviewfliper = findViewById(R.id.viewflipper2);
        initTab();
    }

    /**
     * 显示实名认证
     */
    public final void showAuthenticView() {
        // Removing before adding means the overlay is never added while it still has a parent,
        // which ViewGroup.addView rejects. It also puts the overlay last, above the pager.
        if (view == null) {
            initAuthenticTrainingView();
        }
        root.removeView(view);
        root.addView(view);
        view.showRealNameState();
    }

    /**
     * 展现培训
     */
    public final void showTrainingView() {
        // Same attach sequence as showAuthenticView, ending in the training state.
        if (view == null) {
            initAuthenticTrainingView();
        }
        root.removeView(view);
        root.addView(view);
        view.showTrainingState();
    }

    @Override
    public void onGranted() {
        ShortToast.show("granted");
    }

    @Override
    public void onDenied(int role, List<String> deniedList) {

    }
}
