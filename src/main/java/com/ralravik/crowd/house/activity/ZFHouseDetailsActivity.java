/*
 * Displays one rental listing. The house id comes from the intent extras or a deep-link query. A
 * POST to the detail endpoint is parsed into the shared esfDetail field, and the bind methods then
 * read that field to fill the photo/VR/video gallery, price and layout rows, furnishing grid,
 * metro and school lists and estate summary. A second request loads same-estate listings once the
 * detail exists. A scroll listener fades the header and retries loading at the page bottom while
 * the error layout is up. The contact button branches on the stored auth status to a worker-phone
 * picker, a training prompt or a real-name check.
 */
package com.ralravik.crowd.house.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.MidBlackTextView;
import com.ralravik.common.widget.PositionScrollView;
import com.ralravik.common.widget.ScrollGridView;
import com.ralravik.common.widget.TagGroup;
import com.ralravik.common.widget.entity.HouseSourceType;
import com.ralravik.common.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.AuthenticActivity;
import com.ralravik.crowd.activity.AuthenticResultActivity;
import com.ralravik.crowd.activity.AuthenticWayActivity;
import com.ralravik.crowd.house.adapter.HouseRecyleVedioPictureAdapter;
import com.ralravik.crowd.house.adapter.XQOnRentAdapter;
import com.ralravik.crowd.house.entity.BaseHouseImagesList;
import com.ralravik.crowd.house.entity.DictValue;
import com.ralravik.crowd.house.entity.EsfDetailBean;
import com.ralravik.crowd.house.entity.HouseImageEntity;
import com.ralravik.crowd.house.entity.HouseLocalInfo;
import com.ralravik.crowd.house.entity.ImgEntity;
import com.ralravik.crowd.house.entity.PhoneNumber;
import com.ralravik.crowd.house.entity.PhotoType;
import com.ralravik.crowd.house.entity.TongXqHousBean;
import com.ralravik.crowd.house.entity.TongXqHousListBean;
import com.ralravik.crowd.house.entity.ZFEntity;
import com.ralravik.crowd.house.entity.ZfHouseTypeEntity;
import com.ralravik.crowd.house.view.ContinuousPhotoTypeLayout;
import com.ralravik.crowd.house.view.PhotoTypeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AdapterCallback;
import unnamed.AppConfig2;
import unnamed.AppUtils;
import unnamed.ActivityNavigator;
import unnamed.CommonDialog;
import unnamed.DateUtils;
import unnamed.DefaultImplHolder;
import unnamed.DeviceInfo;
import unnamed.EmptyStateView;
import org.greenrobot.eventbus.EventBus;
import unnamed.HouseTagUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.LoadingDialog3;
import com.ralravik.common.utils.NetworkUtil;
import unnamed.OnDictSelectedListener;
import unnamed.PageStatsTracker;
import unnamed.PrivacyPrefs;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import unnamed.SelectorSheetHelper;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TrackingUtils;
import unnamed.UrlConfig;
import unnamed.UserPrefs;
import unnamed.ViewHolder;
import unnamed.ViewHolderAdapter;

/**
 * 租房详情活动 - 展示租房房源详细信息、图片VR、配套、位置、同小区房源等
 */
public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    // 顶部区域
    public TextView titleView;          // 标题文字
    public View statusBarView;          // 状态栏背景View
    public ImageView backButton;        // 返回按钮
    public ImageView shareButton;       // 分享按钮

    private View loadingView;

    // 图片画廊
    private LoopRecyclerViewPager photoPager;   // 图片RecyclerViewPager
    private ContinuousPhotoTypeLayout photoTypeLayout; // 类型标签布局
    private TextView photoCounter;              // 图片计数文字
    private ImageView photoPlaceholder;         // 图片占位图

    // 房源基本信息
    private TextView houseTitleView;    // 房源标题
    private TextView priceView;         // 价格(租)
    private TagGroup tagGroup;          // 标签组
    private TextView roomView;          // 户型文字
    private TextView areaView;          // 面积文字
    private TextView floorView;         // 楼层文字
    private TextView orientationView;   // 朝向文字
    private TextView propertyTypeView;  // 建筑类型文字
    private TextView payMethodView;     // 付款方式文字

    // 房源详细属性
    private TextView estateNameView;    // 小区名称
    private TextView addressView;       // 地址
    private ScrollGridView facilityGrid; // 配套设施网格

    // 小区概况
    private MidBlackTextView estateTitleView;     // 小区名称(粗体)
    private TextView estateAreaView;              // 建筑面积
    private TextView developerView;               // 开发商
    private TextView completionDateView;          // 竣工日期
    private TextView propertyFeeView;             // 物业费
    private TextView parkingView;                 // 车位
    private TextView greeningView;                // 绿化率
    private TextView managerView;                 // 管理公司

    // 其他
    public String houseId;              // 房源ID
    public ConstraintLayout headerLayout; // 头部ConstraintLayout
    public PositionScrollView scrollView; // 可监听滚动的ScrollView
    private TextView contactButton;     // 联系经纪人按钮
    private FrameLayout popupContainer; // 状态视图容器
    public LinearLayout headerContainer;  // 头部容器LinearLayout
    private RecyclerView sameXqList;    // 同小区房源RecyclerView

    /**
     * Filled by loadHouseDetail with houseId and, when a mobile number is stored, with mobile and
     * userId, plus any theme extra from the intent. onDestroy clears the map and sets it to null.
     */
    public Map<String, String> requestParams = new HashMap<>(); // 请求参数

    /**
     * When this is non-null, initPage shows a transparent header with an inline spinner instead of
     * the full-screen state view. The success and error paths of loadHouseDetail branch on it in
     * the same way.
     */
    public ZFEntity zfEntity;           // 列表传入的部分租房信息

    private Context context;            // 上下文
    /**
     * Cleared on the first successful parse. After that, loadHouseDetail only redraws the photos
     * unless the user is logged out, and onResume uses this flag to tell a refresh after login
     * from the initial load.
     */
    private boolean firstLoad = true;   // 是否首次加载
    private boolean featuredFlag = true; // 精选好房标记

    /**
     * The list handed to the photo adapter at construction. The pager counter and the type
     * highlighting index into it, so its order must match the slide order built in renderPhotos.
     */
    private ArrayList<BaseHouseImagesList.BaseHouseImages> imageList = new ArrayList<>(); // 图片列表
    private HouseRecyleVedioPictureAdapter photoAdapter;     // 图片适配器
    private ViewHolderAdapter<ZfHouseTypeEntity> typeAdapter; // 房源属性类型适配器
    private List<ZFEntity> sameXqEntities;                   // 同小区房源列表
    private ViewHolderAdapter<ZFEntity> sameXqAdapter;       // 同小区房源适配器

    /**
     * Snapshot of the stored mobile, taken on each detail load. If this is still empty on resume
     * while the user is logged in, the user logged in after the page loaded, and
     * loadHouseDetail(true) runs.
     */
    public String userMobile = null;    // 用户手机号
    public EsfDetailBean esfDetail;     // 房源详情数据
    private EmptyStateView stateView;   // 空状态视图
    public PageStatsTracker exposureTracker; // 页面曝光统计

    /**
     * Built once in initPage. initBasicPackage flips entries to checked in place, so the grid
     * reflects the furnishings of the listing bound first.
     */
    private List<ZfHouseTypeEntity> typeList; // 房源属性类型列表
    /**
     * The three arrays are parallel and must keep the same length of 13 and the same order.
     * initPage reads the name and normal icon at one index, and initBasicPackage swaps in the
     * checked icon at that index. initBasicPackage also hard-codes indices 3, 4 and 12 for the
     * network, TV and gas entries.
     */
    private String[] typeNames = {      // 房源属性类型名称
            "电梯房", "衣柜", "洗衣机", "网络",
            "电视机", "床", "空调", "冰箱",
            "热水器", "暖气", "桌子", "沙发", "天然气"
    };

    private int[] typeIconIds = {       // 房源属性类型图标(普通)
            R.drawable.telekinesis_sevice_bg, R.drawable.house_detail_cabinet,
            R.drawable.coast_service_bg, R.drawable.net_bg,
            R.drawable.iv_bg, R.drawable.bed_bg,
            R.drawable.air_bg, R.drawable.iv_refrigerator_bg,
            R.drawable.heater_bg, R.drawable.heat_bg,
            R.drawable.desk_bg, R.drawable.couch_bg, R.drawable.gas_bg
    };

    private int[] typeCheckedIconIds = { // 房源属性类型图标(选中)
            R.drawable.telekinesis_sevice_checked_bg, R.drawable.house_detail_cabinet_checked,
            R.drawable.coast_service_checked_bg, R.drawable.net_checked_bg,
            R.drawable.iv_checked_bg, R.drawable.bed_checked_bg,
            R.drawable.air_checked_bg, R.drawable.iv_refrigerator_checked_bg,
            R.drawable.heater_checked_bg, R.drawable.heat_checked_bg,
            R.drawable.desk_checked_bg, R.drawable.couch_checked_bg, R.drawable.gas_checked_bg
    };

    private Animation loadingAnimation;                  // 加载动画
    private TextView retryText;                          // 重试文字
    private RelativeLayout errorLayout;                  // 错误布局
    private ImageView loadingIcon;                       // 加载图标
    /**
     * True while the error/loading layout is shown. The scroll listener retries a load at the
     * bottom of the page only while this is set.
     */
    private boolean loadingShown = false;                // 加载状态是否显示
    private String shareImageUrl;                        // 分享图片URL

    public AdapterCallback requestController = new AdapterCallback(); // 请求控制器
    /**
     * Cached after the first successful worker-phone request. Once it is non-empty,
     * fetchWorkerPhones skips the network and opens the picker directly.
     */
    private List<PhoneNumber> workers; // 业务员电话列表

    /** 收到消息0时退出页面 */
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (isFinishing()) {
                        return;
                    }
                    try {
                        ZFHouseDetailsActivity.this.onBackPressed();
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    /** 主线程Handler */
    private Handler handler = new Handler();

    /**
     * 渲染同小区房源列表
     *
     * @param bean 同小区房源数据
     */
    private void renderSameXqHouses(TongXqHousBean bean) {
        List<TongXqHousListBean> xqHouseDataList = bean.list;

        if (xqHouseDataList == null || xqHouseDataList.size() == 0) {

        } else {
            TextView xqHouseTotal = findViewById(R.id.tv_title_total);
            TextView seeMoreText = findViewById(R.id.tv_more);

            // A horizontal layout manager makes the same-estate cards scroll sideways in one row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            sameXqList.setLayoutManager(layoutManager);
            sameXqList.setHasFixedSize(true);
            sameXqList.setItemAnimator(new DefaultItemAnimator());
            // At most the first three listings are shown. A list of 7 yields subList(0, 3), while
            // a list of 2 is used as is; subList is a view onto the response list.
            List<TongXqHousListBean> houses = xqHouseDataList.size() > 3 ? xqHouseDataList.subList(0, 3) : xqHouseDataList;
            XQOnRentAdapter adapter = new XQOnRentAdapter(this, houses, 1, houseId);
            sameXqList.setAdapter(adapter);

            if (null != seeMoreText) {
                seeMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // Without a loaded detail there is no estate name or comId to pass on, so
                        // the tap only records the click.
                        if (esfDetail == null) return;

                        HashMap<String, String> map = new HashMap<>();
                        map.put("fhId", String.valueOf(esfDetail.houseId));
                        map.put("ptworkerID", UserPrefs.getWorkerId(ZFHouseDetailsActivity.this));
                        DSAgent.onEvent("A80661248", map);

                        // RegionListActivity receives the estate name and comId as disName and
                        // disId, plus the current houseId and type 1.
                        Bundle bundle = new Bundle();
                        bundle.putString("disName", esfDetail.zbHouseXqInfo.name);
                        bundle.putString("disId", String.valueOf(esfDetail.comId));
                        bundle.putString("houseId", houseId);
                        bundle.putInt("type", 1);
                        ActivityNavigator.navigateTo(ZFHouseDetailsActivity.this, RegionListActivity.class, bundle);
                    }
                });
            }

            // The header shows the server's total rather than the number of cards shown. A total
            // of 12 with three cards reads 同小区在租(12套), and the see-more link appears only when the
            // total is 3 or more.
            xqHouseTotal.setText("同小区在租(" + bean.total + "套)");
            if (bean.total >= 3) {
                seeMoreText.setVisibility(View.VISIBLE);
            } else {
                seeMoreText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载房源详情
     *
     * @param isRefresh true=登录后刷新获取手机号，false=首次加载
     */
    public void loadHouseDetail(final boolean isRefresh) {
        // The house id goes into requestParams only on a first load; a refresh after login reuses
        // the entry already there.
        if (!isRefresh) {
            requestParams.put("houseId", houseId);
        }

        // The mobile is re-read on every call. A refresh after login therefore picks up the new
        // number and sets userMobile, which stops onResume from refreshing again.
        userMobile = UserPrefs.getMobile(this);
        if (!TextUtils.isEmpty(userMobile)) {
            requestParams.put("mobile", userMobile);
            requestParams.put("userId", UserPrefs.getUserInfo(this).getId() + "");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("theme"))) {
            requestParams.put("theme", getIntent().getStringExtra("theme"));
        }

        // The POST body carries only type=1, and the house id travels in the URL path; houseId 123
        // posts to .../house/detail/123.
        Map<String, String> postMap = new HashMap<>();
        postMap.put("type", "1");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/house/detail/" + houseId;

        HttpClient.getInstance().postJson(url, JSON.toJSONString(postMap), true, new HttpResCallback(this, url, postMap) {
            @Override
            public void onSuccess(HttpRes response) {
                // The response can arrive after the user has left, so binding the views of a
                // finishing activity is skipped.
                if (isFinishing()) {
                    return;
                }

                // Switches the top bar to its look over the photo: the fl_top_title view is
                // hidden, back and share get selector icons, and the header and status bar turn
                // gray4 with light text. Exceptions here are swallowed so that a failure in the
                // bar styling cannot stop the data binding below.
                try {
                    loadingView.setVisibility(View.GONE);
                    backButton.setImageResource(R.drawable.ic_share_back_selector);
                    shareButton.setImageResource(R.drawable.ic_share_selector);
                    titleView.setVisibility(View.GONE);
                    headerContainer.setBackgroundResource(R.color.bg_gray4);
                    ImmersionBar.with(ZFHouseDetailsActivity.this)
                            .statusBarDarkFont(false)
                            .fitsSystemWindows(false)
                            .statusBarColor(R.color.bg_gray4)
                            .init();
                } catch (Exception e) {
                }

                scrollView.setVisibility(View.VISIBLE);
                // Pages opened without a partial listing use the full-screen state view; success
                // passes state -1 to it, while onError passes 0.
                if (zfEntity == null) {
                    if (stateView != null) {
                        stateView.hideLoading();
                        stateView.showState(-1);
                    }
                } else {
                    setLoadingState(false, false, "", false);
                }

                // An empty data string leaves esfDetail at its previous value, so a refresh
                // renders the earlier detail again.
                if (!TextUtils.isEmpty(response.getData())) {
                    esfDetail = JSON.parseObject(response.getData(), EsfDetailBean.class);
                }

                if (esfDetail != null) {
                    // The adapter is given the estate comId and the house id before the slides are
                    // rebuilt.
                    photoAdapter.setFhId(esfDetail.comId + "", houseId);
                    renderPhotos(esfDetail);

                    // Full binding runs once. On a later refresh for a logged-in user only the
                    // photos above are redrawn, while a logged-out user gets a full rebind on each
                    // response.
                    if (firstLoad || !UserPrefs.isLoggedIn(context)) {
                        firstLoad = false;
                        bindHouseInfo(true);
                        initBasicPackage();
                        bindLocation();
                        bindEstateInfo();
                        loadSameXqHouses();
                    }
                } else {
                    // A response with no parsable detail is treated as a failure: the error layout
                    // shows the retry text with a toast, and the top bar returns to its solid gray
                    // look.
                    setLoadingState(true, true, "抱歉加载失败，点击重新加载", true);
                    try {
                        loadingView.setVisibility(View.VISIBLE);
                        backButton.setImageResource(R.drawable.ic_share_back_normal);
                        shareButton.setImageResource(R.drawable.ic_share_white);
                        titleView.setVisibility(View.GONE);
                        headerContainer.setBackgroundResource(R.color.bg_gray);
                    } catch (Exception e) {
                    }
                }
            }

            // A network error on the first load shows the error state with a retry; a failed
            // refresh keeps the detail already shown.
            @Override
            public void onError(String errorMsg) {
                if (isFinishing() || (isRefresh && esfDetail != null)) {
                    return;
                }
                // Mirrors the success branch: without a partial listing the state view shows state
                // 0; otherwise the inline error layout with a retry tap is shown.
                if (zfEntity == null && stateView != null) {
                    stateView.hideLoading();
                    stateView.showState(0);
                } else {
                    setLoadingState(true, true, "抱歉加载失败，点击重新加载", true);
                }
            }
        });
    }

    /**
     * 返回上一页
     */
    public void goBack() {
        onBackPressed();
    }

    /**
     * 设置加载/错误状态
     *
     * @param show      true=显示加载布局
     * @param isError   true=显示错误状态
     * @param errorMsg  错误信息文字
     * @param showToast true=弹出Toast
     */
    private void setLoadingState(boolean show, boolean isError, String errorMsg, boolean showToast) {
        // With show set to true the layout is visible in one of two modes. isError replaces the
        // spinning icon with the retry text; otherwise the icon spins and the text is hidden. A
        // load calls setLoadingState(true, false, "", false) before the request and
        // setLoadingState(false, false, "", false) on success.
        if (show) {
            errorLayout.setVisibility(View.VISIBLE);
            if (isError) {
                if (showToast) {
                    // The toast always shows the fixed retry message; errorMsg only goes into
                    // retryText.
                    AppUtils.showToast(this, "加载失败，请重试", 2);
                }
                // The running animation is cancelled and dropped so the icon does not keep
                // spinning behind the retry text.
                if (loadingAnimation != null) {
                    loadingAnimation.cancel();
                    loadingAnimation = null;
                }
                loadingIcon.setVisibility(View.GONE);
                loadingIcon.clearAnimation();
                retryText.setVisibility(View.VISIBLE);
            } else {
                loadingIcon.setVisibility(View.VISIBLE);
                retryText.setVisibility(View.GONE);
                // A fresh animation is loaded each time and given a linear interpolator, so the
                // rotation runs at a constant speed.
                loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                if (loadingAnimation != null) {
                    loadingIcon.startAnimation(loadingAnimation);
                }
            }
            retryText.setText(errorMsg);
            // A retry tap re-enters this method in spinner mode and reloads as a first load. With
            // no network it only shows a toast and leaves the error layout in place.
            retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (NetworkUtil.isNetworkConnected(ZFHouseDetailsActivity.this)) {
                        setLoadingState(true, false, "", false);
                        loadHouseDetail(false);
                    } else {
                        AppUtils.showToast(ZFHouseDetailsActivity.this, "网络开了小差，请重试", 2);
                    }
                }
            });
            // While the layout is up, contact and share are disabled so that neither can act on a
            // detail that has not loaded.
            loadingShown = true;
            findViewById(R.id.rl_contact_worker2).setEnabled(false);
            findViewById(R.id.iv_share).setEnabled(false);
        } else {
            // Hiding the layout re-enables contact and share, cancels any spinner animation and
            // lets the scroll listener stop retrying.
            findViewById(R.id.rl_contact_worker2).setEnabled(true);
            findViewById(R.id.iv_share).setEnabled(true);
            errorLayout.setVisibility(View.GONE);
            if (loadingAnimation != null) {
                loadingAnimation.cancel();
                loadingAnimation = null;
            }
            loadingShown = false;
        }
    }

    /**
     * 初始化页面
     */
    private void initPage() {
        // Creates one unchecked entry per furnishing name, each paired with the normal icon at the
        // same index.
        typeList = new ArrayList<>();
        for (int i = 0; i < typeNames.length; i++) {
            ZfHouseTypeEntity bean = new ZfHouseTypeEntity();
            bean.setIconId(typeIconIds[i]);
            bean.setContent(typeNames[i]);
            bean.setCheck(false);
            typeList.add(bean);
        }

        // The state view sits in popupContainer. Its retry tap goes through updateLoadingState,
        // which checks the network again first.
        stateView = new EmptyStateView(this, popupContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                updateLoadingState();
            }
        });

        scrollView.setOnScrollListener(new PositionScrollView.ScrollChangedListener() {
            @Override
            public void onScrollChanged2(final int x, final int y, int oldX, int oldY) {
                // The header layout sets the fade distance; without it the listener does nothing.
                if (null == headerLayout) {
                    return;
                }
                // Once the scroll passes the header's bottom edge, the bar switches to solid gray2
                // with dark status-bar text.
                if (y >= headerLayout.getBottom()) {
                    titleView.setVisibility(View.GONE);
                    headerContainer.setBackgroundResource(R.color.bg_gray2);
                    backButton.setImageResource(R.drawable.ic_share_back_normal);
                    shareButton.setImageResource(R.drawable.ic_share_white);
                    ImmersionBar.with(ZFHouseDetailsActivity.this)
                            .statusBarDarkFont(true)
                            .fitsSystemWindows(false)
                            .statusBarColor(R.color.bg_gray2)
                            .init();
                } else {
                    // Within the header, opacity grows linearly with the scroll. With a bottom of
                    // 600 px and y = 300, h is 0.425, alpha is 127 and the title alpha is 0.5.
                    float h = 255.0f / headerLayout.getBottom();
                    int alpha = (int) (h * y);
                    titleView.setAlpha((float) y / headerLayout.getBottom());
                    titleView.setVisibility(View.GONE);
                    // The fl_top_title view is swapped in once less than one header-container
                    // height of the gallery remains on screen. With a bottom of 600 and a
                    // container of 120, the switch happens at y = 480.
                    if (y >= (headerLayout.getBottom() - headerContainer.getHeight())) {
                        loadingView.setVisibility(View.VISIBLE);
                        statusBarView.setVisibility(View.GONE);
                        backButton.setImageResource(R.drawable.ic_share_back_normal);
                        shareButton.setImageResource(R.drawable.ic_share_white);
                    } else {
                        loadingView.setVisibility(View.GONE);
                        statusBarView.setVisibility(View.VISIBLE);
                        backButton.setImageResource(R.drawable.ic_share_back_selector);
                        shareButton.setImageResource(R.drawable.ic_share_selector);
                    }

                    // A negative y, such as during overscroll, would give a negative alpha; that
                    // value is skipped instead of being packed into the colour.
                    if (alpha >= 0) {
                        headerContainer.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    }
                    ImmersionBar.with(ZFHouseDetailsActivity.this)
                            .statusBarDarkFont(false)
                            .fitsSystemWindows(false)
                            .statusBarColor(R.color.bg_gray4)
                            .init();
                }

                // 加载提示显示时滑到底部，重新显示加载状态
                if (loadingShown && scrollView.getScrollY() != 0) {
                    // The bottom test is an exact equality. With a child height of 2000, a view
                    // height of 800 and no padding, it matches only at scrollY 1200.
                    if (scrollView.getScrollY() + scrollView.getHeight()
                            - scrollView.getPaddingTop() - scrollView.getPaddingBottom()
                            == scrollView.getChildAt(0).getHeight()) {
                        // At the bottom with no network, a toast is shown and the layout switches
                        // to the network error text without the generic failure toast.
                        if (NetworkUtil.isNetworkConnected(ZFHouseDetailsActivity.this)) {
                            setLoadingState(true, false, "", false);
                            loadHouseDetail(false);
                        } else {
                            AppUtils.showToast(ZFHouseDetailsActivity.this, "网络开了小差，请重试", 2);
                            setLoadingState(true, true, "网络开了小差，点击重新加载", false);
                        }
                    }
                }
            }
        });

        // The gallery is set up before any request so that photoAdapter exists when the success
        // handler in loadHouseDetail calls it.
        initPhotoPager();

        // With a partial listing, the header starts transparent over the gallery and the inline
        // spinner layout covers loading. Otherwise updateLoadingState drives the full-screen state
        // view.
        if (zfEntity != null) {
            loadingView.setVisibility(View.GONE);
            statusBarView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            backButton.setImageResource(R.drawable.ic_share_back_selector);
            shareButton.setImageResource(R.drawable.ic_share_selector);
            headerContainer.setBackgroundColor(Color.argb(0, 255, 255, 255));
            ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .fitsSystemWindows(false)
                    .statusBarColor(R.color.bg_gray4)
                    .init();
            bindHouseInfo(false);
            // Offline, no request is sent. The error layout's retry tap, or reaching the page
            // bottom, starts it later.
            if (NetworkUtil.isNetworkConnected(ZFHouseDetailsActivity.this)) {
                setLoadingState(true, false, "", false);
                loadHouseDetail(false);
            } else {
                AppUtils.showToast(ZFHouseDetailsActivity.this, "网络开了小差，请重试", 2);
                setLoadingState(true, true, "网络开了小差，点击重新加载", false);
            }
        } else {
            updateLoadingState();
        }
    }

    /**
     * 更新加载状态
     */
    private void updateLoadingState() {
        // Both branches give the top bar its solid gray look with dark status-bar text. Only the
        // connected branch shows the state view's loading and sends the request.
        if (NetworkUtil.isNetworkConnected(this)) {
            if (stateView != null) {
                stateView.showLoading();
                try {
                    loadingView.setVisibility(View.VISIBLE);
                    backButton.setImageResource(R.drawable.ic_share_back_normal);
                    shareButton.setImageResource(R.drawable.ic_share_white);
                    titleView.setVisibility(View.GONE);
                    headerContainer.setBackgroundResource(R.color.bg_gray);
                    ImmersionBar.with(ZFHouseDetailsActivity.this)
                            .statusBarDarkFont(true)
                            .fitsSystemWindows(false)
                            .statusBarColor(R.color.bg_gray2)
                            .init();
                } catch (Exception e) {
                }
            }
            // The request is sent whenever the network is up, even when the state view is null.
            loadHouseDetail(false);
        } else {
            if (stateView != null) {
                stateView.showState(0);
                try {
                    loadingView.setVisibility(View.VISIBLE);
                    backButton.setImageResource(R.drawable.ic_share_back_normal);
                    shareButton.setImageResource(R.drawable.ic_share_white);
                    titleView.setVisibility(View.GONE);
                    headerContainer.setBackgroundResource(R.color.bg_gray);
                    ImmersionBar.with(ZFHouseDetailsActivity.this)
                            .statusBarDarkFont(true)
                            .fitsSystemWindows(false)
                            .statusBarColor(R.color.bg_gray2)
                            .init();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 读取Intent传递的数据
     */
    private void readIntentExtras() {
        // The extras supply houseId and the optional parcelable zfHouseEntity that a list screen
        // passes in.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            houseId = bundle.getString("houseId");
            bundle.getString("houseType");
            zfEntity = bundle.getParcelable("zfHouseEntity");
        }
        // A deep link's houseId query parameter, when non-empty, overrides the extra; a URI ending
        // in ?houseId=88 loads house 88.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String houseIdFromUri = uri.getQueryParameter("houseId");
            if (!TextUtils.isEmpty(houseIdFromUri)) {
                houseId = houseIdFromUri;
            }
        }
    }

    /**
     * 初始化图片画廊
     */
    private void initPhotoPager() {
        // User type "2" hides sharing and restyles the contact button without attaching a click
        // listener here. Any other type gets the share icon and a contact listener that routes to
        // onClick.
        String userType = UserPrefs.getUserType(this);
        if (!TextUtils.isEmpty(userType) && userType.equals("2")) {
            shareButton.setVisibility(View.GONE);
            contactButton.setBackgroundResource(R.drawable.hardcode_sl_contact_owner);
        } else {
            shareButton.setVisibility(View.VISIBLE);
            contactButton.setBackgroundResource(R.drawable.hardcode_btn_exclase_global_bg);
            findViewById(R.id.rl_contact_worker2).setOnClickListener(this);
        }

        // The adapter is built over imageList together with the page's exposureTracker and
        // requestController, so onCreate must create the tracker before initPage runs.
        photoAdapter = new HouseRecyleVedioPictureAdapter(context, photoPager, imageList, 3, exposureTracker, requestController);
        if (zfEntity != null) {
            // Before the detail arrives, the adapter receives the partial listing's cover URL
            // joined with the image suffix from HouseTagUtils.
            if (!TextUtils.isEmpty(zfEntity.imageUrl)) {
                photoAdapter.setCoverTag(zfEntity.imageUrl + HouseTagUtils.buildImageUrl(ZFHouseDetailsActivity.this));
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        photoPager.setLayoutManager(layoutManager);
        photoPager.setTriggerOffset(0.01f);
        photoPager.setFlingFactor(0.15f);
        photoPager.setAdapter(photoAdapter);
        photoPager.setHasFixedSize(true);
        photoPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (imageList != null && imageList.size() > 0) {
                    // The actual position maps the looping pager's index to an imageList index.
                    // The counter is 1-based, so position 2 of 9 slides shows 3/9, and the type
                    // strip highlights the category of that slide.
                    int actualCurrentPosition = photoPager.getActualCurrentPosition();
                    photoCounter.setText(String.format("%d/%d",  (actualCurrentPosition + 1) , imageList.size()));
                    if(photoTypeLayout.getVisibility() == View.VISIBLE){
                        BaseHouseImagesList.BaseHouseImages baseHouseImages = imageList.get(actualCurrentPosition);
                        photoTypeLayout.highlightType(baseHouseImages.getPhotoType());
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        photoTypeLayout.setOnItemClickListener(new PhotoTypeLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, PhotoType type) {
                HashMap<String, String> exposureParams = new HashMap<>();
                exposureParams.put("fhId", houseId);
                exposureParams.put("houseType", "1");
                // VR, VIDEO and every other type are tracked with the labels VR, 视频 and 图片.
                if (type == PhotoType.VR) {
                    exposureParams.put("type", "VR");
                } else if (type == PhotoType.VIDEO) {
                    exposureParams.put("type", "视频");
                } else {
                    exposureParams.put("type", "图片");
                }
                TrackingUtils.trackEventWithParams("A16731648", exposureParams);

                // Jumps to the first slide of the tapped type. This relies on renderPhotos placing
                // the VR or video slide before all images.
                for (int i = 0; i < imageList.size(); i++) {
                    if (type == imageList.get(i).getPhotoType()) {
                        photoPager.scrollToPosition(i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 加载同小区房源列表
     */
    private void loadSameXqHouses() {
        // Reads comId from esfDetail, so this runs only from the success path after the detail has
        // parsed. It asks for the first page of ten listings ordered by field 1.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("houseId", houseId + "");
        requestMap.put("comId", esfDetail.comId + "");
        requestMap.put("type", "1");
        requestMap.put("pageNum", "1");
        requestMap.put("pageSize", "10");
        requestMap.put("orderField", "1");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/house/tyList";
        HttpClient.getInstance().postJson(url, JSON.toJSONString(requestMap), true, new HttpResCallback(this, url, requestMap) {
            @Override
            public void onSuccess(HttpRes response) {
                // The recommendation section cl_xq_recommend is hidden on a failed flag, empty
                // data, an empty list or a parse exception. A network error leaves its visibility
                // unchanged.
                if (response.isSuccess() && !TextUtils.isEmpty(response.getData())) {
                    try {
                        TongXqHousBean bean;
                        bean = JSON.parseObject(response.getData(), TongXqHousBean.class);
                        if (bean != null && bean.list != null && bean.list.size() > 0) {
                            renderSameXqHouses(bean);
                            findViewById(R.id.cl_xq_recommend).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.cl_xq_recommend).setVisibility(View.GONE);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        findViewById(R.id.cl_xq_recommend).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.cl_xq_recommend).setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    /**
     * 分享房源
     *
     * @param menuView 点击的View
     */
    public void shareHouse(View menuView) {
        // Sharing does nothing offline or before the detail has loaded.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        if (esfDetail == null) return;

        // The description joins the estate name, the monthly rent with 元/月, the layout such as
        // 2室1厅 and the area with m², separated by spaces. The share URL is appended to it further
        // down.
        StringBuffer desc = new StringBuffer();
        desc.append(esfDetail.zbHouseXqInfo.name).append(" ")
                .append(HouseTagUtils.formatPrice(esfDetail.price) + "元/月").append(" ")
                .append(esfDetail.room + "室" + esfDetail.parlor + "厅").append(" ")
                .append(HouseTagUtils.formatPrice(esfDetail.buildingArea) + "m²").append(" ");
        // The stored thumbnail suffix template has its {wide} and {high} placeholders set to 374
        // and 206.
        String wide = PrivacyPrefs.getImgThumbnailSuffix(context).replace("{wide}", "374");
        wide = wide.replace("{high}", "206");

        String imageUrl = "";
        // Only the first image is used. With no images, or an empty path, the share carries an
        // empty image URL alongside the bg_white default resource.
        if (esfDetail.imageUrls != null && esfDetail.imageUrls.size() != 0) {
            imageUrl = esfDetail.imageUrls.get(0).syPhotoPath;
        }
        if (imageUrl != null && !imageUrl.equals("")) {
            shareImageUrl = imageUrl + wide;
        } else {
            shareImageUrl = "";
        }

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle("【" + esfDetail.title + "】");
        // The web link and the mini-program path both carry the house id; the path also carries
        // the current user's mobile as callOnlyNumber.
        shareInfo.setUrl(AppConfig2.wapUrl + "/wap/zf/detail/" + esfDetail.houseId);
        shareInfo.setPath("/pages/zfDetail/zfDetail?id=" + esfDetail.houseId + "&callOnlyNumber=" + UserPrefs.getMobile(this));
        shareInfo.setType(5);
        shareInfo.setAppName(getString(com.umeng.umzid.R.string.app_name));
        // Only the "online" environment, in any case, passes mini-program type 0; every other environment
        // passes 2.
        if (!TextUtils.isEmpty(AppConfig2.env) && AppConfig2.env.equalsIgnoreCase("online")) {
            shareInfo.setMiniProgramType(0);
        } else {
            shareInfo.setMiniProgramType(2);
        }
        shareInfo.setImageUrl(shareImageUrl);
        shareInfo.setDefaultImageRes(R.drawable.bg_white);
        shareInfo.setContent(desc.toString() + " " + shareInfo.getUrl());

        AppUtils.shareWithTracking(
                this, menuView, shareInfo, String.valueOf(esfDetail.houseId), "A25895168", HouseSourceType.ZF);
    }

    /**
     * 初始化基本配置（配套设施）
     */
    private void initBasicPackage() {
        // The furnishing grid is bound to typeList immediately, so its unchecked icons show even
        // when the listing has no basicPackage.
        findViewById(R.id.tv_basic_infors).setVisibility(View.VISIBLE);
        typeAdapter = new ViewHolderAdapter<ZfHouseTypeEntity>(context, typeList, R.layout.item_zf_house_detail_type) {
            @Override
            public void bindView(View convertView, ViewHolder holder, ZfHouseTypeEntity bean, int position) {
                TextView houseType = (TextView) holder.getView(R.id.tv_house_type);
                houseType.setText(bean.getContent());

                // Checked entries are drawn in orange and others in gray2. The icon id already
                // reflects the checked state set further down.
                if (bean.isCheck()) {
                    houseType.setTextColor(ZFHouseDetailsActivity.this.context.getResources().getColor(R.color.font_orange));
                } else {
                    houseType.setTextColor(ZFHouseDetailsActivity.this.context.getResources().getColor(R.color.font_gray2));
                }
                holder.setImageResource(R.id.iv_icon, bean.getIconId());
            }

            @Override
            public void onItemClick(ZfHouseTypeEntity bean, int position) {
            }
        };
        facilityGrid.setAdapter(typeAdapter);
        if (esfDetail.basicPackage != null && esfDetail.basicPackage.size() != 0) {
            if (esfDetail.basicPackage != null && esfDetail.basicPackage.size() != 0) {
                List<String> basicInfors = new ArrayList<>();
                // Only the dictionary names are compared against the fixed furnishing names.
                for (DictValue dictValue : esfDetail.basicPackage) {
                    basicInfors.add(dictValue.name);
                }

                findViewById(R.id.tv_basic_infors).setVisibility(View.VISIBLE);
                // For each name, the first type that matches by substring in either direction is
                // checked and given its checked icon. A name contained in the combined TV, gas or
                // network labels forces index 4, 12 or 3 on the first pass; 宽带 matches 网络/宽带 and
                // checks 网络 at index 3, while 冰箱 matches only at j = 7.
                for (int i = 0; i < basicInfors.size(); i++) {
                    for (int j = 0; j < typeList.size(); j++) {
                        int k = -1;
                        if (typeList.get(j).getContent().contains(basicInfors.get(i)) || basicInfors.get(i).contains(typeList.get(j).getContent())) {
                            k = j;
                        }
                        if ("电视机".contains(basicInfors.get(i))) {
                            k = 4;
                        } else if ("天然气/煤气".contains(basicInfors.get(i)) || "煤气/天然气".contains(basicInfors.get(i))) {
                            k = 12;
                        } else if ("网络/宽带".contains(basicInfors.get(i)) || "宽带/网络".contains(basicInfors.get(i))) {
                            k = 3;
                        }
                        if (k >= 0) {
                            typeList.get(k).setCheck(true);
                            typeList.get(k).setIconId(typeCheckedIconIds[k]);
                            break;
                        }
                    }
                }
                // The grid redraws once after all matches, so the colour and icon changes appear
                // together.
                if (typeAdapter != null) {
                    typeAdapter.notifyDataSetChanged();
                }
            } else {
                findViewById(R.id.tv_basic_infors).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 渲染图片画廊
     *
     * @param esfDetail 房源详情数据
     */
    private void renderPhotos(EsfDetailBean esfDetail) {
        // The parameter shadows the field. The guard tests the field, which loadHouseDetail has
        // just set.
        if (this.esfDetail == null) {
            return;
        }
        // The old slides are dropped before the rebuild so that a refresh does not duplicate them.
        imageList.clear();
        ArrayList<BaseHouseImagesList.BaseHouseImages> list = new ArrayList<>();
        ArrayList<PhotoTypeLayout.PhotoTypeItem> typeItems = new ArrayList();

        boolean hasVR = false;
        boolean hasVideo = false;


        // VR takes precedence: when both VR and video exist, only the VR slide is added, and it
        // always sits at index 0.
        if (esfDetail.fangHouseVr != null) {
            typeItems.add(new PhotoTypeLayout.PhotoTypeItem(PhotoType.VR));
            hasVR = true;
            BaseHouseImagesList.BaseHouseImages photo = new BaseHouseImagesList.BaseHouseImages();
            photo.setHttpsUrl(esfDetail.fangHouseVr.imageUrl);
            photo.setVrUrl(esfDetail.fangHouseVr.vrUrl);
            photo.setName("VR");
            photo.setVrType(esfDetail.fangHouseVr.type);
            photo.setType(990);
            photo.setPhotoType(PhotoType.VR);
            list.add(photo);
        } else if (esfDetail.fangHouseVideo != null) {
            typeItems.add(new PhotoTypeLayout.PhotoTypeItem(PhotoType.VIDEO));
            hasVideo = true;
            BaseHouseImagesList.BaseHouseImages photo = new BaseHouseImagesList.BaseHouseImages();
            photo.setHttpsUrl(esfDetail.fangHouseVideo.imageUrl);
            photo.setVideoUrl(esfDetail.fangHouseVideo.videoUrl);
            photo.setName("视频");
            photo.setType(991);
            photo.setPhotoType(PhotoType.VIDEO);
            list.add(photo);
        }

        if (esfDetail.imageUrls != null && esfDetail.imageUrls.size() > 0) {
            typeItems.add(new PhotoTypeLayout.PhotoTypeItem(PhotoType.IMAGE));
        }

        // The type strip appears only when there are two categories, such as VR plus images.
        // Images alone, or VR alone, leave the strip's visibility unchanged.
        if (typeItems.size() > 1) {
            photoTypeLayout.setVisibility(View.VISIBLE);
            photoTypeLayout.setPhotoTypes(typeItems);
            photoTypeLayout.highlightIndex(0);
        }

        // With no media at all, the placeholder stays visible, the counter is hidden, and the
        // adapter update and the delayed swap below are skipped.
        if (!hasVR && !hasVideo && (esfDetail.imageUrls == null || esfDetail.imageUrls.size() <= 0)) {
            if (photoCounter != null) {
                photoCounter.setVisibility(View.INVISIBLE);
            }
            if (photoPlaceholder == null) {
                return;
            }
            return;
        }

        // Images follow the VR or video slide in server order and are named by typeStr, or given
        // an empty name when typeStr is blank.
        if (esfDetail.imageUrls != null) {
            for (HouseImageEntity image : esfDetail.imageUrls) {
                BaseHouseImagesList.BaseHouseImages photo = new BaseHouseImagesList.BaseHouseImages();
                photo.setHttpsUrl(image.syPhotoPath);
                photo.setType(image.type);
                if (!TextUtils.isEmpty(image.typeStr)) {
                    photo.setName(image.typeStr);
                } else {
                    photo.setName("");
                }
                photo.setPhotoType(PhotoType.IMAGE);
                list.add(photo);
            }
        }

        // After the slides are replaced, the pager returns to the first slide so that the counter
        // text set below matches it.
        if (photoAdapter != null) {
            photoAdapter.replaceImages(list);
            photoPager.scrollToPosition(0);
        }

        // The counter text is based on imageList's size after the adapter replacement. A single
        // slide hides the counter; with several slides it starts at 1/N, such as 1/9.
        if (imageList.size() <= 1) {
            photoCounter.setVisibility(View.INVISIBLE);
            if (photoCounter != null) {
                photoCounter.setText("0/" + imageList.size());
            }
        } else {
            photoCounter.setVisibility(View.VISIBLE);
            if (photoCounter != null) {
                photoCounter.setText("1/" + imageList.size());
            }
        }

        // 延迟移除占位图
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Swaps the placeholder for the pager half a second after rendering, provided both
                // views are still present.
                if (photoPlaceholder != null && photoPager != null) {
                    photoPlaceholder.setVisibility(View.GONE);
                    photoPager.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
    }

    /**
     * 绑定小区概况信息
     */
    private void bindEstateInfo() {
        // Each field falls back to the shared default text when its value is missing, zero or
        // blank.
        findViewById(R.id.tv_infors).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(esfDetail.zbHouseXqInfo.developer)) {
            developerView.setText(esfDetail.zbHouseXqInfo.developer);
        } else {
            developerView.setText(getString(R.string.txt_default_view_text));
        }

        estateTitleView.setText(esfDetail.zbHouseXqInfo.name);

        // A completion timestamp of 0 counts as unknown; any other value is formatted as
        // yyyy/MM/dd.
        if (esfDetail.completionDate != 0) {
            completionDateView.setText(DateUtils.formatTimestamp("yyyy/MM/dd", esfDetail.completionDate));
        } else {
            completionDateView.setText(getString(R.string.txt_default_view_text));
        }

        if (esfDetail.zbHouseXqInfo.buildingArea > 0) {
            estateAreaView.setText(HouseTagUtils.formatPrice(esfDetail.zbHouseXqInfo.buildingArea) + "㎡");
        } else {
            estateAreaView.setText(getString(R.string.txt_default_view_text));
        }

        // Fees of "0" or "0.0" are treated as missing, so the default text shows instead of a zero
        // fee.
        if (!TextUtils.isEmpty(esfDetail.zbHouseXqInfo.propertyFee) && !esfDetail.zbHouseXqInfo.propertyFee.equals("0") && !esfDetail.zbHouseXqInfo.propertyFee.equals("0.0")) {
            propertyFeeView.setText(esfDetail.zbHouseXqInfo.propertyFee);
        } else {
            propertyFeeView.setText(getString(R.string.txt_default_view_text));
        }

        if (esfDetail.zbHouseXqInfo.parkingSpace > 0) {
            parkingView.setText(esfDetail.zbHouseXqInfo.parkingSpace + "个");
        } else {
            parkingView.setText(getString(R.string.txt_default_view_text));
        }

        // The greening rate is shown as 整体N%, so 35 gives 整体35%.
        if (esfDetail.zbHouseXqInfo.greeningRate > 0) {
            greeningView.setText("整体" + esfDetail.zbHouseXqInfo.greeningRate + "%");
        } else {
            greeningView.setText(getString(R.string.txt_default_view_text));
        }

        if (!TextUtils.isEmpty(esfDetail.zbHouseXqInfo.managerCompany)) {
            managerView.setText(esfDetail.zbHouseXqInfo.managerCompany);
        } else {
            managerView.setText(getString(R.string.txt_default_view_text));
        }
    }

    /**
     * 绑定位置信息（地址、地铁、学校）
     */
    private void bindLocation() {
        // The section header is made visible before the null check, so it stays visible even
        // without a detail.
        findViewById(R.id.tv_infors).setVisibility(View.VISIBLE);
        if (esfDetail == null) {
            return;
        }

        if (!TextUtils.isEmpty(esfDetail.zbHouseXqInfo.name)) {
            estateNameView.setText(esfDetail.zbHouseXqInfo.name);
        } else {
            estateNameView.setText(getString(R.string.txt_default_view_text));
        }

        if (!TextUtils.isEmpty(esfDetail.zbHouseXqInfo.address)) {
            addressView.setText(esfDetail.zbHouseXqInfo.address);
        } else {
            addressView.setText(getResources().getString(R.string.txt_default_view_text));
        }

        LinearLayout ly_metro = (LinearLayout) findViewById(R.id.ll_metro);
        LinearLayout ly_school = (LinearLayout) findViewById(R.id.ll_school);

        if (esfDetail != null && esfDetail.zbHouseLocalInfo != null && esfDetail.zbHouseLocalInfo.metro != null && esfDetail.zbHouseLocalInfo.metro.size() > 0) {
            final ListView metroList = (ListView) findViewById(R.id.mListView2);
            List<HouseLocalInfo.Metro> metros = esfDetail.zbHouseLocalInfo.metro;
            // At most three stations are listed. Each row shows the line, the station name and
            // 距离N米 in parentheses, such as (距离500米).
            List<HouseLocalInfo.Metro> mDatas = metros.size() > 3 ? metros.subList(0, 3) : metros;
            ViewHolderAdapter<HouseLocalInfo.Metro> adapter = new ViewHolderAdapter<HouseLocalInfo.Metro>(this, mDatas, R.layout.item_zf_house_detail_sub) {
                @Override
                public void bindView(View convertView, ViewHolder holder, HouseLocalInfo.Metro bean, int position) {
                    if (bean != null) {
                        TextView scoolStation = (TextView) holder.getView(R.id.tv_school);
                        TextView scoolRoad = (TextView) holder.getView(R.id.tv_school_road);
                        TextView scoolDistance = (TextView) holder.getView(R.id.tv_school_distance);

                        scoolStation.setText(bean.line);
                        scoolRoad.setText(bean.stationName);
                        scoolDistance.setText("(距离" + bean.distance + "米)");
                    }
                }

                @Override
                public void onItemClick(HouseLocalInfo.Metro bean, int position) {

                }
            };
            metroList.setAdapter(adapter);

            ly_metro.setVisibility(View.VISIBLE);
        } else {
            if (ly_metro != null) {
                ly_metro.setVisibility(View.GONE);
            }
        }

        if (esfDetail != null && esfDetail.zbHouseLocalInfo != null && esfDetail.zbHouseLocalInfo.school != null && esfDetail.zbHouseLocalInfo.school.size() > 0) {
            final ListView schoolList = (ListView) findViewById(R.id.mListView);
            List<HouseLocalInfo.School> schools = esfDetail.zbHouseLocalInfo.school;
            // At most three schools are listed. They reuse the station row layout but show only
            // the name, with the road and distance views hidden.
            List<HouseLocalInfo.School> mDatas = schools.size() > 3 ? schools.subList(0, 3) : schools;
            ViewHolderAdapter<HouseLocalInfo.School> adapter = new ViewHolderAdapter<HouseLocalInfo.School>(this, mDatas, R.layout.item_zf_house_detail_sub) {
                @Override
                public void bindView(View convertView, ViewHolder holder, HouseLocalInfo.School bean, int position) {
                    if (bean != null) {
                        TextView scoolStation = (TextView) holder.getView(R.id.tv_school);
                        TextView scoolRoad = (TextView) holder.getView(R.id.tv_school_road);
                        TextView scoolDistance = (TextView) holder.getView(R.id.tv_school_distance);

                        scoolStation.setText(bean.name);
                        scoolRoad.setVisibility(View.GONE);
                        scoolDistance.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onItemClick(HouseLocalInfo.School bean, int position) {
                }
            };
            schoolList.setAdapter(adapter);
            ly_school.setVisibility(View.VISIBLE);
        } else {
            if (ly_school != null) {
                ly_school.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定房源基本信息
     *
     * @param isRefresh 是否刷新模式
     */
    private void bindHouseInfo(boolean isRefresh) {
        if (esfDetail == null) {
            return;
        }

        if (!TextUtils.isEmpty(esfDetail.title)) {
            if (houseTitleView != null) {
                houseTitleView.setText(esfDetail.title);
            }
        } else {
            if (houseTitleView != null) {
                houseTitleView.setText(getString(R.string.txt_default_view_text));
            }
        }
        // The top bar title is set to the estate name, not the listing title.
        titleView.setText(esfDetail.zbHouseXqInfo.name);

        // The price is shown only when positive. A zero price uses txt_default_view_text2 rather
        // than the default text used elsewhere.
        if (esfDetail.price > 0) {
            priceView.setText(String.valueOf(HouseTagUtils.formatPrice(esfDetail.price)));
        } else {
            priceView.setText(getString(R.string.txt_default_view_text2));
        }

        bindTags();

        // A zero side of the layout is filled with 0, so room 2 and parlor 0 gives 2室0厅. The
        // default text appears only when neither value is positive.
        if (esfDetail.room > 0 && esfDetail.parlor > 0) {
            roomView.setText(String.valueOf(esfDetail.room) + "室" + esfDetail.parlor + "厅");
        } else if (esfDetail.room > 0 && esfDetail.parlor <= 0) {
            roomView.setText(String.valueOf(esfDetail.room) + "室0厅");
        } else if (esfDetail.room <= 0 && esfDetail.parlor > 0) {
            roomView.setText("0室" + esfDetail.parlor + "厅");
        } else if (esfDetail.room == 0 && esfDetail.parlor == 0) {
            roomView.setText(getResources().getString(R.string.txt_default_view_text));
        } else {
            roomView.setText(getResources().getString(R.string.txt_default_view_text));
        }

        if (esfDetail.buildingArea > 0) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(HouseTagUtils.formatPrice((float) esfDetail.buildingArea))
                    .append("m²");
            areaView.setText(buffer.toString());
        } else {
            areaView.setText(getResources().getString(R.string.txt_default_view_text));
        }

        if (!TextUtils.isEmpty(esfDetail.payMethod)) {
            payMethodView.setText(esfDetail.payMethod);
        } else {
            payMethodView.setText(getResources().getString(R.string.txt_default_view_text));
        }

        // Floor level 1, 2 or 3 maps to a low, middle or high label, other non-zero values give an
        // empty label, and 0 gives the default text. A total of 0 is shown as 0 in the txt_floor
        // template.
        String floors = esfDetail.layerHight != 0 ? getLayerLabel(esfDetail.layerHight) : getString(R.string.txt_default_view_text);
        int totalFloor = esfDetail.surfaceLayer != 0 ? esfDetail.surfaceLayer : 0;
        floorView.setText(String.format(getString(R.string.txt_floor), floors, String.valueOf(totalFloor)));

        if (!TextUtils.isEmpty(esfDetail.orientation)) {
            orientationView.setText(esfDetail.orientation);
        } else {
            orientationView.setText(getString(R.string.txt_default_view_text));
        }

        if (esfDetail.propertyType != null && !TextUtils.isEmpty(esfDetail.propertyType.name)) {
            propertyTypeView.setText(esfDetail.propertyType.name);
        } else {
            propertyTypeView.setText(getResources().getString(R.string.txt_default_view_text));
        }
    }

    /**
     * 显示联系人选择器
     */
    private void showContactPicker() {
        // Workers without a name are dropped. nameList and namedWorkers are filled together, so a
        // selected index maps straight back to its PhoneNumber.
        List<String> nameList = new ArrayList<>();
        final List<PhoneNumber> namedWorkers = new ArrayList<>();
        for (PhoneNumber number : workers) {
            if (number != null && !TextUtils.isEmpty(number.workerName)) {
                nameList.add(number.workerName);
                namedWorkers.add(number);
            }
        }
        if (nameList.size() == 0) {
            AppUtils.showToast(this, "暂无可联系经纪人", 2);
            return;
        }

        SelectorSheetHelper.getInstance().showSelectableSheet(this, getSupportFragmentManager(),
                "请选择联系人", "", nameList, -1, false, new OnDictSelectedListener() {
                    @Override
                    public void onSelected(int position) {
                        PhoneNumber numberEntity = namedWorkers.get(position);
                        // The call dialog gets the chosen worker's main number, extension and
                        // phone. A tracking event follows only when the detail is loaded.
                        AppUtils.showCallDialog(ZFHouseDetailsActivity.this, numberEntity.mainNum, numberEntity.extNum, numberEntity.phone, "");

                        if (esfDetail != null) {
                            HashMap<String, String> map2 = new HashMap<>();
                            map2.put("fhId", String.valueOf(esfDetail.houseId));
                            map2.put("workerId", StringUtils.isEmpty(numberEntity.workerId) ? "" : numberEntity.workerId);
                            map2.put("ptworkerID", UserPrefs.getWorkerId(ZFHouseDetailsActivity.this));
                            DSAgent.onEvent("A27075840", map2);
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * 绑定房源标签
     */
    private void bindTags() {
        if (esfDetail == null) return;

        // Tags arrive as one string separated by @, so 近地铁@精装 gives two tags. An empty string
        // hides the tag group.
        String[] tags = null;
        if (!TextUtils.isEmpty(esfDetail.tags)) {
            tags = esfDetail.tags.split("@");
        }

        if (tags == null) {
            tagGroup.setVisibility(View.GONE);
        } else {
            // Old tag views are removed first so that repeated binding does not stack them.
            tagGroup.removeAllViews();
            HouseTagUtils.addDefaultTags(context, tags, tagGroup, 1, 1);
            try {
                if (!esfDetail.tags.contains("精选好房")) {
                } else if (featuredFlag) {
                    featuredFlag = false;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取业务员联系电话列表
     */
    private void fetchWorkerPhones() {
        // The worker list is requested only while the cache is empty; later taps reuse the cached
        // list.
        if (workers == null || workers.size() == 0) {
            if (esfDetail != null && esfDetail.workerIds != null && esfDetail.workerIds.size() != 0) {
                // Non-empty worker ids are joined with commas, so ["12", "", "34"] becomes 12,34.
                // If nothing is left, a toast is shown and no request is sent.
                StringBuffer workerIds = new StringBuffer();
                for (String id : esfDetail.workerIds) {
                    if (!TextUtils.isEmpty(id)) {
                        if (!TextUtils.isEmpty(workerIds.toString())) {
                            workerIds.append(",");
                        }
                        workerIds.append(id);
                    }
                }

                if (TextUtils.isEmpty(workerIds.toString())) {
                    AppUtils.showToast(this, "暂无可联系经纪人", 2);
                    return;
                }

                String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/house/workerPh";
                Map<String, String> requestMap = new HashMap<>();
                requestMap.put("workerIds", workerIds.toString());
                requestMap.put("clientType", "4");
                String strPost = JSON.toJSONString(requestMap);
                // The body is the JSON of workerIds with clientType 4; the map handed to the
                // callback is a separate empty map.
                HttpClient.getInstance().postJson(url, strPost, true, new HttpResCallback(this, url, new HashMap<String, String>()) {
                    @Override
                    public void onError(String errorMsg) {
                        AppUtils.showToast(ZFHouseDetailsActivity.this, errorMsg, 2);
                    }

                    @Override
                    public void onSuccess(HttpRes response) {
                        String data = "" + response.getData();
                        if (response.isSuccess()) {
                            try {
                                // A parse failure leaves workers unset, so the next tap sends the
                                // request again.
                                workers = JSON.parseArray(response.getData(), PhoneNumber.class);
                                if (workers == null || workers.size() == 0) {
                                    AppUtils.showToast(ZFHouseDetailsActivity.this, "暂无可联系经纪人", 2);
                                } else {
                                    showContactPicker();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppUtils.showToast(ZFHouseDetailsActivity.this, response.getErrorMsg(), 2);
                        }
                    }
                });
            } else {
                AppUtils.showToast(this, "暂无可联系经纪人", 2);
            }
        } else {
            showContactPicker();
        }
    }

    /**
     * 检查实名认证状态
     */
    private void checkRealName() {
        // A loading dialog covers the request, and both callbacks dismiss it.
        LoadingDialog3.show(this);
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/verifyNote";
        HttpClient.getInstance().postJson(url, "", true, new HttpResCallback(this, url, new HashMap<String, String>()) {
            @Override
            public void onError(String errorMsg) {
                LoadingDialog3.dismiss();
                AppUtils.showToast(ZFHouseDetailsActivity.this, errorMsg, 2);
            }

            @Override
            public void onSuccess(HttpRes response) {
                if (response.isSuccess() && !StringUtils.isEmpty(response.getData())) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getData());
                        // The node value decides where the dialog's confirm button leads. Node 3
                        // opens AuthenticActivity with faceSuccess and the cardType as curType,
                        // node 2 opens the result page with type 1, and any other value opens
                        // AuthenticWayActivity.
                        final String nodeStr = jsonObject.getString("node");
                        CommonDialog.Builder builder = new CommonDialog.Builder(ZFHouseDetailsActivity.this);
                        builder.setMessage("你暂未通过实名认证，无法开展业务");
                        builder.setLeftText("取消");
                        builder.setRightText("去认证");
                        builder.setActionCallback(new CommonDialog.ActionCallback() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                                if ("3".equals(nodeStr)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("faceSuccess", true);
                                    try {
                                        // A missing or non-numeric cardType is logged, and the
                                        // bundle is sent without curType.
                                        bundle.putInt("curType", Integer.parseInt(jsonObject.getString("cardType")));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ActivityNavigator.navigateTo(ZFHouseDetailsActivity.this, AuthenticActivity.class, bundle);
                                } else if ("2".equals(nodeStr)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 1);
                                    ActivityNavigator.navigateTo(ZFHouseDetailsActivity.this, AuthenticResultActivity.class, bundle);
                                } else {
                                    ActivityNavigator.navigateTo(ZFHouseDetailsActivity.this, AuthenticWayActivity.class);
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.build().show();
                    } catch (JSONException e) {
                        ActivityNavigator.navigateTo(ZFHouseDetailsActivity.this, AuthenticWayActivity.class);
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(ZFHouseDetailsActivity.this, response.getErrorInfo(), 2);
                }
                LoadingDialog3.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // Share, back and contact taps all pass through here after DSAgent records the click.
        switch (v.getId()) {
            case R.id.iv_share:
                shareHouse(v);
                break;
            case R.id.rl_contact_worker2:
                // Auth status 4 opens the worker phones, status 2 or 3 opens the training prompt,
                // and any other value, including none, starts the real-name check.
                if ("4".equals(UserPrefs.getAuthStatus(this))) {
                    fetchWorkerPhones();
                } else if ("2".equals(UserPrefs.getAuthStatus(this)) ||
                        "3".equals(UserPrefs.getAuthStatus(this))) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(this);
                    builder.setMessage("你暂未通过线上培训，无法开展业务");
                    builder.setLeftText("取消");
                    builder.setRightText("去学习");
                    builder.setActionCallback(new CommonDialog.ActionCallback() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            ArouteGoActivityUtil.goToActivity("/training/trainingMain");
                            dialog.dismiss();
                        }
                    });
                    builder.build().show();
                } else {
                    checkRealName();
                }
                break;
            case R.id.iv_back:
                goBack();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is styled before the layout is set. The intent must be read before
        // initPage, which loads the detail by houseId.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.bg_gray4)
                .init();
        readIntentExtras();
        setContentView(R.layout.hardcode_activity_house_details_for_zf);

        // 绑定控件
        titleView = (TextView) findViewById(R.id.tv_title);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        backButton = (ImageView) findViewById(R.id.iv_back);
        statusBarView = findViewById(R.id.status_bar_view);

        photoPager = (LoopRecyclerViewPager) findViewById(R.id.rv_vpic);
        photoTypeLayout = (ContinuousPhotoTypeLayout) findViewById(R.id.ptl_photo_type);
        loadingView = findViewById(R.id.fl_top_title);
        photoCounter = (TextView) findViewById(R.id.tv_index_total);

        houseTitleView = (TextView) findViewById(R.id.tv_house_title);
        priceView = (TextView) findViewById(R.id.tv_price);
        tagGroup = (TagGroup) findViewById(R.id.tg_tags);
        roomView = (TextView) findViewById(R.id.tv_bed_room);
        areaView = (TextView) findViewById(R.id.tv_area);
        floorView = (TextView) findViewById(R.id.tv_floor);
        orientationView = (TextView) findViewById(R.id.tv_house_direction);
        propertyTypeView = (TextView) findViewById(R.id.tv_house_prop);
        payMethodView = (TextView) findViewById(R.id.tv_pay_way);

        estateNameView = (TextView) findViewById(R.id.tv_loc_name);
        addressView = (TextView) findViewById(R.id.tv_house_address);
        facilityGrid = (ScrollGridView) findViewById(R.id.gv_facilities);

        estateAreaView = (TextView) findViewById(R.id.tv_esf_area);
        estateTitleView = (MidBlackTextView) findViewById(R.id.tv_esf_xq_name);
        developerView = (TextView) findViewById(R.id.tv_kaifas);
        completionDateView = (TextView) findViewById(R.id.tv_end_date);
        propertyFeeView = (TextView) findViewById(R.id.tv_esf_wuyefee);
        parkingView = (TextView) findViewById(R.id.tv_car_stop);
        greeningView = (TextView) findViewById(R.id.tv_wuyeguanli);
        managerView = (TextView) findViewById(R.id.tv_avg_price);

        sameXqList = findViewById(R.id.rcv_xq_list);
        photoPlaceholder = findViewById(R.id.iv_audit_opinion);
        headerContainer = findViewById(R.id.ll_pb);
        headerLayout = findViewById(R.id.rl_pager_format);
        // The gallery header is sized to three quarters of the screen width using integer math; a
        // screen 1080 px wide gives a height of 810.
        int screenWidth = DeviceInfo.getScreenWidth(getBaseContext());
        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        layoutParams.height = (int) (screenWidth * 3 / 4);
        contactButton = (TextView) findViewById(R.id.rl_contact_worker2);
        popupContainer = findViewById(R.id.content_layout);
        scrollView = (PositionScrollView) findViewById(R.id.scrollView);
        errorLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadingIcon = (ImageView) findViewById(R.id.img_about_logo);
        retryText = (TextView) findViewById(R.id.tv_text_loading);

        // 设置监听
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Registering lets onEvent receive ImgEntity index updates; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // context, the tracker and the views above must all be set before initPage, because
        // initPhotoPager builds the adapter from them.
        context = ZFHouseDetailsActivity.this;
        titleView.setText("租房详情");
        exposureTracker = new PageStatsTracker();
        initPage();

        // Stores a readable label containing the house id through PrivacyPrefs.
        PrivacyPrefs.setHouseId("房源(租)ID：" + houseId + "，租房详情页");
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled by path before the page's holders and callbacks are
        // released.
        HttpClient.getInstance().cancel("/stewardnew/zf/queryZfDetailV2");
        HttpClient.getInstance().cancel("/stewardnew/zf/querySameXqZfHouse");
        HttpClient.getInstance().cancel("/stewardnew/house/queryHouseImage");
        DefaultImplHolder.getInstance().release();
        EventBus.getDefault().unregister(this);
        requestController.release();
        requestController = null;

        if (stateView != null) {
            stateView.hideLoading();
            stateView.clear();
            stateView = null;
        }
        // Both handlers drop their queued messages and runnables so that none run against a
        // destroyed activity.
        if (exitHandler != null) {
            exitHandler.removeCallbacksAndMessages(null);
            exitHandler.removeMessages(0);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (photoPager != null) {
            photoPager.removeAllViews();
        }
        if (photoAdapter != null) {
            photoAdapter = null;
        }

        // The collections are cleared and their references dropped before the base onDestroy runs.
        if (requestParams != null) {
            requestParams.clear();
            requestParams = null;
        }

        if (typeList != null) {
            typeList.clear();
            typeList = null;
        }

        if (typeAdapter != null) {
            typeAdapter = null;
        }

        if (sameXqEntities != null) {
            sameXqEntities.clear();
            sameXqEntities = null;
        }

        if (sameXqAdapter != null) {
            sameXqAdapter = null;
        }

        if (imageList != null) {
            imageList.clear();
            imageList = null;
        }

        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ImgEntity imgEntity) {
        // Moves the gallery to the event's currentIndex, so it follows whatever posted the event.
        if (photoPager != null) {
            photoPager.scrollToPosition(imgEntity.currentIndex);
        }
    }

    /**
     * 根据楼层高度获取楼层标签
     *
     * @param floorHeight 楼层高度(1=低层, 2=中层, 3=高层)
     * @return 楼层标签文字
     */
    private String getLayerLabel(int floorHeight) {
        // Any value outside 1 to 3 yields an empty label, which bindHouseInfo still places in the
        // floor template.
        switch (floorHeight) {
            case 1:
                return "低楼层";
            case 2:
                return "中楼层";
            case 3:
                return "高楼层";
            default:
                return "";
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exposure tracking pauses and resumes together with the activity.
        exposureTracker.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A user who logged in while away has a stored login but no captured userMobile. The
        // detail is then reloaded in refresh mode, which records the mobile.
        if (!firstLoad && UserPrefs.isLoggedIn(this) && TextUtils.isEmpty(userMobile)) {
            loadHouseDetail(true);
        }

        // The pager stays hidden if the adapter was never built.
        if (photoAdapter != null) {
            photoPager.setVisibility(View.VISIBLE);
        } else {
            photoPager.setVisibility(View.GONE);
        }

        exposureTracker.resume(this);
    }

    @Subscribe
    @Override
    public void onStop() {
        super.onStop();
        // The state view's loading indicator is hidden whenever the page stops.
        if (stateView != null) {
            stateView.hideLoading();
        }
    }
}
