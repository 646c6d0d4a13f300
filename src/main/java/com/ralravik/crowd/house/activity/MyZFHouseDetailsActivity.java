/*
 * Shows the detail screen for one rental listing: it reads listing ids from the launching Intent,
 * posts them to the house-detail endpoint, parses the reply into the shared houseDetail field and
 * fills the photo/VR/video pager, price, layout, tags, traffic, school, community and
 * viewing-statistics views from it. Control runs onCreate → initLayout → applyStatusBarStyle,
 * which shows either loading or the no-network state and, when online, calls loadHouseDetail. Its
 * success callback runs bindPhotos, bindDetailFields, bindCommunityAddress, bindWatchStats and
 * bindCommunityInfo in that order; each reads houseDetail and returns or shows fallbacks when data
 * is missing. Scroll position drives the top-bar and status-bar styling. Bottom buttons open
 * price-adjust, follow-up, owner, viewing-record and edit screens, or request a broker's phone
 * number. The activity registers with EventBus in onCreate and unregisters in onDestroy, and
 * reloads when a String event "refreshZHouseDetail" arrives.
 */
package com.ralravik.crowd.house.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.MidBlackTextView;
import com.ralravik.common.widget.PositionScrollView;
import com.ralravik.common.widget.TagGroup;
import com.ralravik.common.widget.entity.HouseSourceType;
import com.ralravik.common.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.TurnSuspendActivity;
import com.ralravik.crowd.entity.ContactBrokerEntity;
import com.ralravik.crowd.house.adapter.HouseRecyleVedioPictureAdapter;
import com.ralravik.crowd.house.entity.BaseHouseImagesList;
import com.ralravik.crowd.house.entity.HouseImageEntity;
import com.ralravik.crowd.house.entity.ImgEntity;
import com.ralravik.crowd.house.entity.MyHouseDetailBean;
import com.ralravik.crowd.house.entity.PhotoType;
import com.ralravik.crowd.house.view.ContinuousPhotoTypeLayout;
import com.ralravik.crowd.house.view.PhotoTypeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.ActivityNavigator;
import unnamed.AdapterCallback;
import unnamed.AppConfig2;
import unnamed.AppUtils;
import unnamed.DefaultImplHolder;
import unnamed.DeviceInfo;
import unnamed.EmptyStateView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.HouseTagUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import com.ralravik.common.utils.NetworkUtil;
import unnamed.OnDictSelectedListener;
import unnamed.PageStatsTracker;
import unnamed.PickerListener;
import unnamed.PrivacyPrefs;
import unnamed.SelectorSheetHelper;
import unnamed.TextStyleUtils;
import unnamed.TrackingUtils;
import unnamed.UrlConfig;
import unnamed.UserPrefs;
import unnamed.ViewHolder;
import unnamed.ViewHolderAdapter;

/**
 * Acts as the single click listener for the bottom buttons, the title bar, the close view and the
 * share view, dispatching on view id in onClick; EventBus subscriber methods at the end of the
 * class let other code move the pager or force a reload.
 */
public class MyZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Assigned to this near the end of onCreate but before initLayout, which matters because
     * initPhotoPager hands it to the picture adapter and shareHouse uses it for the network check
     * and thumbnail settings.
     */
    private Context context;
    //占位图
    private ImageView placeholderImage;
    //状态栏
    private LinearLayout topBarLayout;
    //顶部图片、视频
    private FrameLayout photoContainer;
    //滑动ScrollView
    private PositionScrollView scrollView;
    private TextView titleText;
    //图片视频集合
    private ArrayList<BaseHouseImagesList.BaseHouseImages> photoList = new ArrayList<>();
    private HouseRecyleVedioPictureAdapter pictureAdapter;
    //图片从预览图换到放大图的工具类
    private AdapterCallback pictureLoader = new AdapterCallback();
    private ImageView backButton;
    private ImageView closeButton;
    //顶部图片、视频类型、索引标识
    private ContinuousPhotoTypeLayout photoTypeLayout;
    private TextView pageIndicatorText;
    //标题
    private TextView titleNameText;
    //租金
    private TextView rentPriceText;
    //标签
    private TagGroup tagGroup;
    //户型
    private TextView layoutText;
    //建筑面积、使用面积
    private TextView buildAreaText;
    private TextView buildAreaTwoText;
    private TextView indoorAreaText;
    //楼层
    private TextView floorText;
    //朝向
    private TextView orientationText;
    //住宅类型
    private TextView residentialTypeText;
    //装修状态
    private TextView fitmentText;
    //物业费
    private TextView manageFeeText;
    //有无电梯
    private TextView elevatorText;
    //基础配套
    private TextView basicPackageText;
    //家具
    private TextView furnitureText;
    //学校信息
    private TextView schoolNameText;
    private TextView schoolNatureText;
    private TextView schoolTypeText;
    //是否推送完整，是否显示精选标志。问题：《1》需求精选标签只显示一次。有标签且需要显示精选标签-->显示并屏蔽再次显示。
    // 没有标签或者没有精选标签-->直接跳过。
     //《2》需求后台推送题目为精选好房。所有前台判断为标签里面也是精选好房。
    private boolean showSelectedBadge = true;
    /**
     * Filled by bindWatchStats from houseDetail.dkInfo counts; each shows "0" when no viewing info
     * came back.
     */
    private MidBlackTextView watch7DayText, watchAllText, collectText;
    private TextView watchRecordText;
    private View overlayView;
    private ConstraintLayout headerLayout;
    private View titleDivider;
    /**
     * 按用户类型显示或隐藏的布局
     */
    private LinearLayout titleBar, actionLayout;
    /**
     * 底部按钮
     */
    private TextView bargainButton, suspendButton, followButton, contactButton,ownerListButton;

    /**
     * onDestroy calls removeCallbacksAndMessages(null) on this handler so nothing queued on it
     * runs after the screen is gone.
     */
    private Handler handler = new Handler();
    //调价方式选项
    private List<String> priceAdjustOptions = new ArrayList<>();
    /**
     * Default to empty strings, and readIntentExtras passes "" as the fallback for missing keys,
     * so loadHouseDetail sends "" rather than null for these three; houseId has no such default
     * and stays null when the key is absent.
     */
    private String cityCode = "", placeCode = "", comId = "";
    /**
     * Null until the first successful parse. A later success with empty data skips the parse and
     * keeps the previous value, so the binders can redraw old data; every click handler that reads
     * it checks for null first or is skipped.
     */
    private MyHouseDetailBean houseDetail;
    //loading,error
    private EmptyStateView emptyStateView;
    private boolean isFirstResume = true;
    private boolean hasPrefetched = false;
    /**
     * Comes from the Intent extra, which defaults to 1 when extras exist but lack the key, and
     * stays 0 when there are no extras at all. bindWatchStats uses this field, not
     * houseDetail.rsType, to decide whether the average-sale-price block is shown (only when it
     * equals 3).
     */
    private int rsType;
    private String houseId;
    /**
     * Rebuilt on every share: first photo URL plus the thumbnail suffix, or "" when there is no
     * usable photo.
     */
    private String shareImageUrl;

    /**
     * 小区信息和地址
     */
    private TextView parkingCountText, propertyFeeText, greenRateText, managerCompanyText, developerText,
            buildingAreaText, totalHouseText, cubageRateText, communityNameText, comNameText, addrText;
    /**
     * Looked up again by bindCommunityAddress on each bind; each row is hidden when its value is
     * empty.
     */
    private LinearLayout comNameLayout, addrLayout;
    //交通、学校
    private LinearLayout trafficLayout, schoolLayout;
    //页面统计
    private PageStatsTracker pageTracker;

    /**
     * Order matters here: extras are read before anything needs houseId, all views are found
     * before listeners are set, context and pageTracker are assigned before initLayout builds the
     * adapter, and EventBus is registered before the first load starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws content under a transparent status bar with dark icons; the scroll listener and
        // load callbacks later switch the bar between transparent and white.
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.standard_transparent).init();
        readIntentExtras();
        setContentView(R.layout.my_zfhouse_details_act_a);
        // onClick compares the chosen sheet entry against these exact texts ("售调价" opens the sale
        // screen, "租调价" the rent screen), so renaming one here means changing that comparison too.
        priceAdjustOptions.add("售调价");
        priceAdjustOptions.add("租调价");
        //获取控件
        titleText = findViewById(R.id.title_text_txt);
        backButton = findViewById(R.id.share_img);
        closeButton = findViewById(R.id.navigation_close_img);
        titleDivider = findViewById(R.id.title_divider_view);
        // photoPager is declared further down the class but must be assigned here, because
        // initLayout → initPhotoPager configures it and onResume toggles its visibility.
        photoPager = findViewById(R.id.house_photos_pager);
        photoTypeLayout = findViewById(R.id.house_photo_type_layout);
        overlayView = findViewById(R.id.status_bar_overlay);
        pageIndicatorText = findViewById(R.id.page_indicator);
        titleNameText = findViewById(R.id.house_title_txt);
        rentPriceText = findViewById(R.id.rent_price_txt);
        tagGroup = findViewById(R.id.tag_group);
        layoutText = findViewById(R.id.layout_txt);
        buildAreaText = findViewById(R.id.build_area_txt);
        buildAreaTwoText = findViewById(R.id.build_area_two_txt);
        indoorAreaText = findViewById(R.id.indoor_area_txt);
        floorText = findViewById(R.id.floor_txt);
        orientationText = findViewById(R.id.orientation_txt);
        residentialTypeText = findViewById(R.id.residential_type_txt);
        fitmentText = findViewById(R.id.fitment_txt);
        manageFeeText = findViewById(R.id.manage_fee_txt);
        elevatorText = findViewById(R.id.elevator_txt);
        basicPackageText = findViewById(R.id.basic_package_txt);
        furnitureText = findViewById(R.id.furniture_txt);
        schoolNameText = findViewById(R.id.school_name_txt);
        schoolNatureText = findViewById(R.id.school_nature_txt);
        schoolTypeText = findViewById(R.id.school_type_txt);
        findViewById(R.id.com_name_txt);
        findViewById(R.id.addr_txt);
        findViewById(R.id.com_address_txt);
        findViewById(R.id.detail_parking_name);
        watch7DayText =  findViewById(R.id.house_watch_7_day_txt);
        watchAllText =  findViewById(R.id.house_watch_all_txt);
        collectText =  findViewById(R.id.house_collection_txt);
        watchRecordText = findViewById(R.id.to_watch_record_btn);
        titleBar = findViewById(R.id.title_bar_linearLayout);
        actionLayout = findViewById(R.id.action_layout_linearLayout);
        //底部按钮
        bargainButton = findViewById(R.id.bargain_btn);
        suspendButton = findViewById(R.id.suspend_btn);
        followButton = findViewById(R.id.follow_btn);
        contactButton = findViewById(R.id.contact_broker_btn);
        ownerListButton = findViewById(R.id.owner_list_btn);
        //占位图
        placeholderImage = findViewById(R.id.status_bar_placeholder_img);
        topBarLayout = findViewById(R.id.top_bar_layout);
        headerLayout = findViewById(R.id.header_layout);
        //顶部图片、视频高度
        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        layoutParams.height = DeviceInfo.getScreenWidth(getBaseContext()) * 3 / 4;
        findViewById(R.id.my_zf_house_empty_txt);
        photoContainer = findViewById(R.id.house_photos_layout);
        scrollView = findViewById(R.id.scroll_view);
        //设置监听
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Only a user type of exactly "2" hides the share view, the action bar and the title bar;
        // an empty or any other value shows all three.
        String userFlag = UserPrefs.getUserType(this);
        if (!TextUtils.isEmpty(userFlag) && "2".equals(userFlag)) {
            backButton.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
        }
        // Listeners are attached whatever the user type; the views hidden above simply receive no
        // taps.
        titleBar.setOnClickListener(this);
        bargainButton.setOnClickListener(this);
        suspendButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        ownerListButton.setOnClickListener(this);
        watchRecordText.setOnClickListener(this);
        //注册eventBus
        EventBus.getDefault().register(this);
        context = this;
        titleText.setText("租房详情");
        // Must exist before initLayout, since initPhotoPager passes it to the adapter, and before
        // onResume calls resume on it.
        pageTracker = new PageStatsTracker();
        initLayout();
    }

    /**
     * pageTracker resume here is matched by pause in onPause. The reload branch needs both a
     * non-first resume and a logged-in user.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstResume && UserPrefs.isLoggedIn(this)) {
            loadHouseDetail();
        }
        // pictureAdapter is created in onCreate, so on a normal resume the pager is visible; it is
        // null only after onDestroy has cleared it.
        if (null != pictureAdapter) {
            photoPager.setVisibility(View.VISIBLE);
        } else {
            photoPager.setVisibility(View.GONE);
        }
        //页面统计
        pageTracker.resume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //页面统计
        pageTracker.pause();
    }

    /**
     * Hides the loading indicator when the screen leaves view; a request already in flight still
     * runs its callback, which only bails out when the activity is finishing.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != emptyStateView) {
            emptyStateView.hideLoading();
        }
    }

    /**
     * Teardown order: release the default holder, unregister from EventBus so no event reaches
     * fields being cleared, release the picture loader, dismiss and clear the state view, drop
     * queued handler work, empty the pager and photo list, and only then call super.
     */
    @Override
    public void onDestroy() {
        DefaultImplHolder.getInstance().release();
        EventBus.getDefault().unregister(this);
        pictureLoader.release();
        pictureLoader = null;
        if (emptyStateView != null) {
            emptyStateView.hideLoading();
            emptyStateView.clear();
            emptyStateView = null;
        }
        if (handler != null) {
            // Passing null removes every callback and message queued on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        if (photoPager != null) {
            photoPager.removeAllViews();
        }
        if (pictureAdapter != null) {
            pictureAdapter = null;
        }
        if (photoList != null) {
            photoList.clear();
            photoList = null;
        }
        // Network callbacks that arrive after this point check isFinishing before touching any
        // view.
        super.onDestroy();
    }

    /**
     * 获取列表页传过来的参数
     */
    private void readIntentExtras() {
        // With no extras at all, nothing is read: houseId stays null, the three codes stay "", and
        // rsType stays 0 rather than the 1 used as default below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            houseId = extras.getString("houseId");
            cityCode = extras.getString("cityCode", "");
            placeCode = extras.getString("placeCode", "");
            comId = extras.getString("comId", "");
            // rsType defaults to 1 only when extras exist but do not contain the key.
            rsType = extras.getInt("rsType", 1);
        }
    }

    /**
     * Builds the loading/retry view, installs the scroll styling, configures the pager, then
     * starts the first load; emptyStateView must be created before applyStatusBarStyle, otherwise
     * that method skips the loading and offline states.
     */
    private void initLayout() {
        // 给加载提示view设置子View(加载提示重试时点击的view）
        emptyStateView = new EmptyStateView(this, photoContainer, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                applyStatusBarStyle();
            }
        });
        //滑动, 改变如header背景等View样式背景
        scrollView.setOnScrollListener(new PositionScrollView.ScrollChangedListener() {
            @Override
            public void onScrollChanged2(int x, int y, int oldX, int oldY) {
                // Guards against a scroll callback arriving without the header view.
                if (headerLayout == null) {
                    return;
                }
                // Example with an 810 px header: any y of 810 or more takes this branch.
                if (y >= headerLayout.getBottom()) {//最终状态
                    //标题隐藏
                    titleText.setVisibility(View.GONE);
                    //状态栏样式
                    topBarLayout.setBackgroundResource(R.color.white);
                    closeButton.setImageResource(R.drawable.icon_close_black);
                    backButton.setImageResource(R.drawable.icon_back_black);
                    //状态栏样式
                    ImmersionBar.with(MyZFHouseDetailsActivity.this).statusBarDarkFont(true)
                            .fitsSystemWindows(false).statusBarColor(R.color.white).init();
                } else {//开始滑动状态
                    //改变标题透明度
                    titleText.setAlpha((float) y / headerLayout.getBottom());
                    //标题隐藏
                    titleText.setVisibility(View.GONE);
                    //状态栏样式
                    if (y >= headerLayout.getBottom() - topBarLayout.getHeight()) {
                        //浮层背景
                        overlayView.setVisibility(View.VISIBLE);
                        // Reached when y is within one top-bar height of the header bottom; with
                        // an 810 px header and a 150 px bar, y from 660 to 809 gives the white bar
                        // with black icons and the status overlay.
                        titleDivider.setVisibility(View.GONE);
                        closeButton.setImageResource(R.drawable.icon_close_black);
                        backButton.setImageResource(R.drawable.icon_back_black);
                        topBarLayout.setBackgroundResource(R.color.white);
                    } else {
                        // Above that band the bar is transparent over the photos, so the close and
                        // back icons switch to their white variants to stay visible.
                        overlayView.setVisibility(View.GONE);
                        titleDivider.setVisibility(View.VISIBLE);
                        closeButton.setImageResource(R.drawable.icon_close_white);
                        backButton.setImageResource(R.drawable.icon_back);
                        topBarLayout.setBackgroundResource(R.color.standard_transparent);
                    }
                    //状态栏样式
                    ImmersionBar.with(MyZFHouseDetailsActivity.this).statusBarDarkFont(true)
                            .fitsSystemWindows(false).statusBarColor(R.color.standard_transparent).init();
                }
                //滑动到底部时提示
                if (hasPrefetched) {
                    // True when the view is scrolled and its scroll offset plus its inner height
                    // equals the content height, i.e. at the very bottom; e.g. content 3000 px,
                    // view 1000 px and no padding gives a match at scrollY 2000. The scrollY != 0
                    // check keeps content shorter than the view from firing at rest.
                    if (scrollView.getScrollY() != 0 && scrollView.getScrollY() + scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom() == scrollView.getChildAt(0).getHeight()) {
                        AppUtils.showToast(MyZFHouseDetailsActivity.this, "网络开了小差，请重试", 2);
                    }
                }
            }
        });
        //初始化图片视频集合
        initPhotoPager();
        // First load: shows loading and requests the detail, or shows the offline state.
        applyStatusBarStyle();
    }

    /**
     * Used as a horizontal looping pager; the scroll listener asks it for getActualCurrentPosition
     * and treats that value as an index into photoList.
     */
    private LoopRecyclerViewPager photoPager;

    /**
     * 按网络状态显示加载或无网提示，有网时请求详情
     */
    private void applyStatusBarStyle() {
        // Online, shows the loading state with a white status bar and black icons, then requests
        // the detail; offline, shows state 0 with the same bar styling and makes no request,
        // waiting for the retry click that reruns this method.
        if (NetworkUtil.isNetworkAvailable(this)) {
            //加载动画
            if (emptyStateView != null) {
                emptyStateView.showLoading();
                try {
                    overlayView.setVisibility(View.VISIBLE);
                    closeButton.setImageResource(R.drawable.icon_close_black);
                    backButton.setImageResource(R.drawable.icon_back_black);
                    titleText.setVisibility(View.GONE);
                    topBarLayout.setBackgroundResource(R.color.standard_bg);
                    //状态栏样式
                    ImmersionBar.with(MyZFHouseDetailsActivity.this).statusBarDarkFont(true)
                            .fitsSystemWindows(false).statusBarColor(R.color.white).init();
                } catch (Exception e) {
                    //do nothing
                }
            }
            // The request is sent even when emptyStateView is null; only the loading visuals
            // depend on it.
            loadHouseDetail();
        } else {
            //无网
            if (emptyStateView != null) {
                // State 0 is also what onError shows when nothing has loaded yet, so both paths
                // share the same retry view.
                emptyStateView.showState(0);
                try {
                    overlayView.setVisibility(View.VISIBLE);
                    closeButton.setImageResource(R.drawable.icon_close_black);
                    backButton.setImageResource(R.drawable.icon_back_black);
                    titleText.setVisibility(View.GONE);
                    topBarLayout.setBackgroundResource(R.color.standard_bg);
                    ImmersionBar.with(MyZFHouseDetailsActivity.this).statusBarDarkFont(true)
                            .fitsSystemWindows(false).statusBarColor(R.color.white).init();
                } catch (Exception e) {
                    //do nothing
                }
            }
        }
    }

    /**
     * 初始化图片视频集合
     */
    private void initPhotoPager() {
        // The adapter receives the shared photoList, pageTracker and pictureLoader, so all three
        // must exist before this runs; the pager scrolls horizontally using a LinearLayoutManager.
        pictureAdapter = new HouseRecyleVedioPictureAdapter(context, photoPager,
                photoList, 3, pageTracker, pictureLoader);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        photoPager.setLayoutManager(manager);
        // Trigger offset 0.01 and fling factor 0.15 are passed straight to the pager to tune how
        // swipes settle on a page.
        photoPager.setTriggerOffset(0.01f);
        photoPager.setFlingFactor(0.15f);
        photoPager.setAdapter(pictureAdapter);
        photoPager.setHasFixedSize(true);
        photoPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                //过滤空数据
                if (null == photoList || photoList.size() == 0) {
                    // An empty list means nothing to index into and no valid "n/total" to show.
                    return;
                }
                // The page indicator is 1-based, e.g. index 2 in a list of 7 shows "3/7".
                int currentIndex = photoPager.getActualCurrentPosition();
                pageIndicatorText.setText(String.format("%d/%d", currentIndex + 1, photoList.size()));
                //高亮显示图片类型标记
                if (photoTypeLayout.getVisibility() == View.VISIBLE) {
                    // Only runs while the type labels are visible, i.e. when at least two media
                    // types exist.
                    BaseHouseImagesList.BaseHouseImages photoItem = photoList.get(currentIndex);
                        photoTypeLayout.highlightType(photoItem.getPhotoType());
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });
        // Tapping a type label records a tracking event, then scrolls to the first item of that
        // type; e.g. with items [VR, IMAGE, IMAGE, LAYOUT], tapping LAYOUT scrolls to position 3,
        // and a type with no items leaves the pager where it is.
        photoTypeLayout.setOnItemClickListener(new PhotoTypeLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View self, PhotoType type) {
                // The event carries the listing id, houseType "1", and the type as "VR", "视频" for
                // video or "图片" for anything else.
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("fhId", houseId);
                paramMap.put("houseType", "1");
                if(type == PhotoType.VR){
                    paramMap.put("type","VR");
                }else if(type == PhotoType.VIDEO){
                    paramMap.put("type","视频");
                }else{
                    paramMap.put("type","图片");
                }

                TrackingUtils.trackEventWithParams("A16731648", paramMap);

                final int photoQty = photoList.size();
                for (int i = 0; i < photoQty; i++) {
                    BaseHouseImagesList.BaseHouseImages photoItem = photoList.get(i);
                    if (type == photoItem.getPhotoType()) {
                        photoPager.scrollToPosition(i);
                        break;
                    }
                }
            }
        });
    }

    //分享
    public void shareHouse(View v) {
        // Needs both network and a loaded detail. It builds the share title, the first-photo
        // thumbnail URL, the web link and the mini-program path, then hands everything to
        // AppUtils.shareWithTracking with the listing id.
        if (NetworkUtil.checkNetwork(context)) {
            if (houseDetail == null) {
                return;
            }
            //分享标题
            StringBuffer strtitle = new StringBuffer();
            // The title part is commentTitle, falling back to comName when commentTitle is empty;
            // then come the formatted rent with "元/月", rooms and halls as e.g. "2室1厅", and the
            // formatted area with "m²", each followed by a space.
            strtitle.append(TextUtils.isEmpty(houseDetail.commentTitle) ? houseDetail.comName : houseDetail.commentTitle);
            strtitle.append(" ");
            strtitle.append(HouseTagUtils.formatPrice(houseDetail.rentPrice) + "元/月 ");
            strtitle.append(houseDetail.room + "室" + houseDetail.hall + "厅 ");
            strtitle.append(HouseTagUtils.formatPrice(houseDetail.buildArea) + "m² ");
            // The thumbnail suffix template has its {wide} and {high} placeholders replaced with
            // 374 and 206, and the result is appended to the first photo's full URL.
            String imgsSize = PrivacyPrefs.getImgThumbnailSuffix(context).replace("{wide}", "374").replace("{high}", "206");
            String shareImg = "";
            List<MyHouseDetailBean.PhotoListBean> imgList = houseDetail.photoList;
            // No photos, or a first photo with a null or empty URL, gives an empty shareImageUrl;
            // the default drawable set below is then available to the share code.
            if (imgList == null || imgList.size() == 0) {
                shareImg = "";
            } else {//取0图
                shareImg = houseDetail.photoList.get(0).syPhFull;
            }
            if (shareImg != null && !shareImg.equals("")) {
                shareImageUrl = shareImg + imgsSize;
            } else {
                shareImageUrl = "";
            }
            //分享
            ShareInfo shareInfo = new ShareInfo();
            // The card title is the same commentTitle-or-comName text, wrapped in 【】.
            shareInfo.setTitle("【" + (TextUtils.isEmpty(houseDetail.commentTitle) ? houseDetail.comName : houseDetail.commentTitle) + "】");
            // The web link is the configured wap base URL plus "/wap/zf/detail/" and the listing
            // id; the share text below also ends with this URL.
            shareInfo.setUrl(AppConfig2.wapUrl + "/wap/zf/detail/" + houseDetail.fhId);
            // Builds "/pages/zfDetail/zfDetail?id=<fhId>&callOnlyNumber=<value from UserPrefs>".
            StringBuffer miniPathSb = new StringBuffer();
            miniPathSb.append("/pages/zfDetail/zfDetail?id=");
            miniPathSb.append(houseDetail.fhId);
            miniPathSb.append("&callOnlyNumber=");
            miniPathSb.append(UserPrefs.getCallOnlyNumber(this));
            shareInfo.setMiniProgramPath(miniPathSb.toString());
            shareInfo.setShareType(5);
            shareInfo.setAppName(getString(com.umeng.umzid.R.string.app_name));
            String channel = AppConfig2.env;
            // An env of "online", matched ignoring case, selects mini-program type 0; any other or
            // empty env selects 2.
            if(!TextUtils.isEmpty(channel) && channel.equalsIgnoreCase("online")) {
                shareInfo.setMiniProgramType( 0);
            } else {
                shareInfo.setMiniProgramType(2);
            }
            shareInfo.setImageUrl(shareImageUrl);
            shareInfo.setDefaultImageRes(R.drawable.house_place_holder_image);
            // The share text is the title line built above, a space, then the web URL.
            StringBuffer shareTxt = new StringBuffer();
            shareTxt.append(strtitle.toString());
            shareTxt.append(" ");
            shareTxt.append(shareInfo.getUrl());
            shareInfo.setContent(shareTxt.toString());

            AppUtils.shareWithTracking(this, v, shareInfo, String.valueOf(houseDetail.fhId), "A25895168", HouseSourceType.ZF);
        }
    }

    public void bindWatchStats() {
        // Everything here runs inside one catch-all, so a missing view stops the remaining
        // updates without an error reaching the user.
        try{
            MidBlackTextView houseSalesVolumeTxt = (MidBlackTextView) findViewById(R.id.house_sales_volume_txt);
            TextView houseSalesVolumeUnitTxt = (TextView) findViewById(R.id.house_sales_volume_unit_txt);
            TextView similarHousePriceCompareTxt = (TextView) findViewById(R.id.similar_house_price_compare_txt);
            MidBlackTextView communityAvePriceTxt = (MidBlackTextView) findViewById(R.id.community_ave_price_txt);
            TextView communityAvePriceCompareTxt = (TextView) findViewById(R.id.community_ave_price_compare_txt);
            TextView communityAvePriceTrendTxt = (TextView) findViewById(R.id.community_ave_price_trend_txt);

            // Without viewing info, the record text shows "暂无带看" and all three counters show "0".
            if (houseDetail != null && houseDetail.dkInfo != null) {
                ArrayList<MyHouseDetailBean.DaiKanBean> daiKanRedcords = houseDetail.dkInfo.dkList;
                //带看记录
                if (daiKanRedcords != null && daiKanRedcords.size() != 0) {
                    // Shows the zbDate of the first record in dkList.
                    watchRecordText.setText("最近带看" + daiKanRedcords.get(0).zbDate);
                } else {
                    watchRecordText.setText("暂无带看");
                }
                //近7天带看
                watch7DayText.setText(houseDetail.dkInfo.count7Day + "");
                //累计带看
                watchAllText.setText(houseDetail.dkInfo.countAll + "");
                //房源收藏（累计）
                collectText.setText(houseDetail.dkInfo.scCount + "");

            } else {
                watchRecordText.setText("暂无带看");
                watch7DayText.setText("0");
                watchAllText.setText("0");
                collectText.setText("0");
            }

            //同户型售价
            if (rsType == 3) {
                // This price block is shown only when the rsType passed in the Intent is 3, and
                // hidden otherwise.
                findViewById(R.id.avg_sale_price_layout).setVisibility(View.VISIBLE);
                if(null != communityAvePriceTxt){
                    //小区均价
                    if(houseDetail.priceTrendInfo != null && Math.abs(houseDetail.priceTrendInfo.xqAvgPrice) > 0){
                        // This branch runs only when a community average exists and is non-zero,
                        // which also keeps the ratio below from dividing by zero.
                        communityAvePriceCompareTxt.setVisibility(View.VISIBLE);
                        communityAvePriceTxt.setTextColor(getResources().getColor(R.color.common_orange));
                        communityAvePriceTxt.setText(String.valueOf((int)(houseDetail.priceTrendInfo.xqAvgPrice)));
                        double mProportion = 0;
                        // Ratio = (this listing's average sale price − community average) /
                        // community average. E.g. 52000 vs 50000 gives 0.04, shown as "比小区均价高"
                        // with 4 (formatted) percent in red; 48000 gives −0.04, shown as "比小区均价低"
                        // with 4 percent in green; equal prices give the flat text.
                        mProportion = (houseDetail.avgSalePrice - houseDetail.priceTrendInfo.xqAvgPrice) / houseDetail.priceTrendInfo.xqAvgPrice;
                        if(mProportion > 0){
                            if (null != similarHousePriceCompareTxt){
                                similarHousePriceCompareTxt.setText(Html.fromHtml("比小区均价高 <font color='#D43C3B'>" + HouseTagUtils.formatPrice((float)Math.abs(mProportion * 100.0)) + "%</font>"));
                            }
                        }else if(mProportion == 0){
                            if (null != similarHousePriceCompareTxt){
                                similarHousePriceCompareTxt.setText("与小区均价持平");
                            }
                        }else if(mProportion < 0){
                            if (null != similarHousePriceCompareTxt){
                                similarHousePriceCompareTxt.setText(Html.fromHtml("比小区均价低 <font color='#02B50D'>" + HouseTagUtils.formatPrice((float)Math.abs(mProportion * 100.0)) + "%</font>"));
                            }
                        }
                        if(null != communityAvePriceTrendTxt)
                        {   //小区价格环比
                            // xqTrend 1 shows an up arrow, 0 a down arrow, and any other value the
                            // flat text, each naming prevMonth; the percentage is |xqProportion| ×
                            // 100, e.g. 0.025 becomes 2.5 before formatting.
                            if(houseDetail.priceTrendInfo.xqTrend == 1){
                                communityAvePriceTrendTxt.setText(Html.fromHtml("环比"+ houseDetail.priceTrendInfo.prevMonth +"月 <font color='#E03236'>↑" + HouseTagUtils.formatPrice((float)Math.abs(houseDetail.priceTrendInfo.xqProportion * 100.0)) + "%</font>"));
                            }else if(houseDetail.priceTrendInfo.xqTrend == 0){
                                communityAvePriceTrendTxt.setText(Html.fromHtml("环比"+ houseDetail.priceTrendInfo.prevMonth +"月 <font color='#7ED321'>↓" + HouseTagUtils.formatPrice((float)Math.abs(houseDetail.priceTrendInfo.xqProportion * 100.0)) + "%</font>"));
                            }else{
                                communityAvePriceTrendTxt.setText("环比与"+ houseDetail.priceTrendInfo.prevMonth+"月持平");
                            }
                        }
                    }else{
                        // With no community average, the value shows the no-data string in 12sp,
                        // unbolded text pushed down by 15dp converted to pixels, and the
                        // comparison and trend lines are hidden.
                        communityAvePriceCompareTxt.setVisibility(View.GONE);
                        communityAvePriceTxt.setTextColor(getResources().getColor(R.color.common_text));
                        communityAvePriceTxt.setText(getString(R.string.no_data));
                        communityAvePriceTxt.setTextSize(12);
                        communityAvePriceTxt.setPadding(0, AppUtils.dpToPx(BaseApplication.getInstance(), 15), 0, 0);
                        TextStyleUtils.setBold(communityAvePriceTxt, false);
                        similarHousePriceCompareTxt.setVisibility(View.GONE);
                        communityAvePriceTrendTxt.setVisibility(View.GONE);
                    }
                }
                if (null != houseSalesVolumeTxt) {
                    // A non-zero average sale price is shown truncated to an int, e.g. 52000.7
                    // becomes "52000", with its unit label visible; zero gets the same no-data
                    // styling as above.
                    if(Math.abs(houseDetail.avgSalePrice) > 0){
                        houseSalesVolumeTxt.setTextColor(getResources().getColor(R.color.common_orange));
                        houseSalesVolumeTxt.setText(String.valueOf((int)houseDetail.avgSalePrice));
                        houseSalesVolumeUnitTxt.setVisibility(View.VISIBLE);
                    }else{
                        houseSalesVolumeUnitTxt.setVisibility(View.GONE);
                        houseSalesVolumeTxt.setTextColor(getResources().getColor(R.color.common_text));
                        houseSalesVolumeTxt.setText(getString(R.string.no_data));
                        houseSalesVolumeTxt.setTextSize(12);
                        houseSalesVolumeTxt.setPadding(0, AppUtils.dpToPx(BaseApplication.getInstance(), 15), 0, 0);
                        TextStyleUtils.setBold(houseSalesVolumeTxt,false);
                    }
                }
            } else {
                findViewById(R.id.avg_sale_price_layout).setVisibility(View.GONE);
            }
        }catch (Exception e){

        }
    }

    /**
     * 图片逻辑
     */

    private void bindPhotos(MyHouseDetailBean house) {
        // The guard checks the houseDetail field while the body reads the parameter; the only
        // caller passes houseDetail itself. Pager order is: VR items (or else one video), then
        // ordinary photos, then layout photos; the type labels are added in the same order.
        if (houseDetail == null) {
            return;
        }
        // Cleared before the new list is built, so the indicator and scroll listener never see
        // stale items.
        photoList.clear();
        ArrayList<BaseHouseImagesList.BaseHouseImages> recycleviewPhotoList = new ArrayList<>();
        ArrayList<PhotoTypeLayout.PhotoTypeItem> photoTypes = new ArrayList<>();
        //全景图
        boolean hasVr = false;
        //视频
        boolean hasVideo = false;
        //有全景数据
        if ((null != house.vr) || (house.vfList != null && house.vfList.size() > 0)) {
            //构建PhotoType对象
            photoTypes.add(new PhotoTypeLayout.PhotoTypeItem(PhotoType.VR));
            //vr图片信息
            if (null != house.vr) {
                // A single vr object comes first, using its own vrType, followed by one entry per
                // vfList item; any VR data means the video branch below is skipped, so a listing
                // with both VR and video shows only the VR.
                BaseHouseImagesList.BaseHouseImages imgVR = new BaseHouseImagesList.BaseHouseImages();
                imgVR.setHttpsUrl(house.vr.syPhFull);
                imgVR.setVrUrl(house.vr.vrUrl);
                imgVR.setName("VR");
                imgVR.setVrType(house.vr.type);
                imgVR.setType(990);
                imgVR.setPhotoType(PhotoType.VR);
                recycleviewPhotoList.add(imgVR);
            }
            //多个VR
            if (house.vfList != null && house.vfList.size() > 0) {
                for (MyHouseDetailBean.VfListBean vfBena : house.vfList) {
                    BaseHouseImagesList.BaseHouseImages imgVR = new BaseHouseImagesList.BaseHouseImages();
                    imgVR.setHttpsUrl(vfBena.imageSyUrl);
                    imgVR.setVrUrl(vfBena.link);
                    imgVR.setName("VR");
                    // vfList entries always get vrType 2, whereas the single vr uses the type sent
                    // by the server.
                    imgVR.setVrType(2);
                    imgVR.setType(990);
                    imgVR.setPhotoType(PhotoType.VR);
                    recycleviewPhotoList.add(imgVR);
                }
            }
            hasVr = true;
        } else if (null != house.video) {
            //构建对象
            photoTypes.add(new PhotoTypeLayout.PhotoTypeItem(PhotoType.VIDEO));
            //构建图片对象
            BaseHouseImagesList.BaseHouseImages imgVideo = new BaseHouseImagesList.BaseHouseImages();
            // The video item uses the cover image as its picture URL and carries the playable path
            // separately.
            imgVideo.setHttpsUrl(house.video.syPhFull);
            imgVideo.setVideoUrl(house.video.videoPath);
            imgVideo.setName("视频");
            imgVideo.setType(991);
            imgVideo.setPhotoType(PhotoType.VIDEO);
            recycleviewPhotoList.add(imgVideo);
            hasVideo = true;
        }
        // Photos are split by server type: type 1 goes to the layout group and every other type to
        // the picture group, so all pictures come before all layouts even when the server
        // interleaves them.
        List<HouseImageEntity> layoutImages = new ArrayList<>();
        List<HouseImageEntity> picturePhotos = new ArrayList<>();
        if (null != house.photoList && house.photoList.size() > 0) {
            for (MyHouseDetailBean.PhotoListBean photo : house.photoList) {
                //构建图片实体对象
                HouseImageEntity p = new HouseImageEntity();
                p.type = photo.type;
                p.syPhotoPath = photo.syPhFull;
                p.typeStr = photo.typeStr;
                p.typeChild = photo.typeChild;
                if (photo.type == 1) {
                    layoutImages.add(p);
                } else {
                    picturePhotos.add(p);
                }
            }
        }
        //构建图片类型标识集合
        if (picturePhotos.size() > 0) {
            // The IMAGE label is added before LAYOUT to match the order in which the items are
            // appended below.
            photoTypes.add(new PhotoTypeLayout.PhotoTypeItem(PhotoType.IMAGE));
        }
        if (layoutImages.size() > 0) {
            photoTypes.add(new PhotoTypeLayout.PhotoTypeItem(PhotoType.LAYOUT));
        }
        //显示图片类型标识
        if (photoTypes.size() > 1) {
            // Labels appear only for two or more types, e.g. VR + IMAGE; a listing with only
            // ordinary photos shows no labels, and index 0 is highlighted first.
            photoTypeLayout.setVisibility(View.VISIBLE);
            photoTypeLayout.setPhotoTypes(photoTypes);
            photoTypeLayout.highlightIndex(0);
        }
        // With no VR, no video and no photos, the indicator is hidden and the method returns
        // before the adapter is touched.
        if (!hasVr && !hasVideo && (null == house.photoList || house.photoList.size() <= 0)) {
            if (pageIndicatorText != null) {
                pageIndicatorText.setVisibility(View.INVISIBLE);
            }
            if (placeholderImage == null) {
                return;
            }
            return;
        }
        // Each photo keeps its server type, and its name is typeStr, or "" when typeStr is empty.
        if (house.photoList != null) {
            if (picturePhotos.size() > 0) {
                for (HouseImageEntity p : picturePhotos) {
                    BaseHouseImagesList.BaseHouseImages image = new BaseHouseImagesList.BaseHouseImages();
                    image.setHttpsUrl(p.syPhotoPath);
                    image.setType(p.type);
                    if (!TextUtils.isEmpty(p.typeStr)) {
                        image.setName(p.typeStr);
                    }else{
                        image.setName("");}
                    image.setPhotoType(PhotoType.IMAGE);
                    recycleviewPhotoList.add(image);
                }
            }
            if (layoutImages.size() > 0) {
                for (HouseImageEntity p : layoutImages) {
                    BaseHouseImagesList.BaseHouseImages image = new BaseHouseImagesList.BaseHouseImages();
                    image.setHttpsUrl(p.syPhotoPath);
                    image.setType(p.type);
                    if (!TextUtils.isEmpty(p.typeStr)) {
                        image.setName(p.typeStr);
                    }else{
                        image.setName("");}
                    image.setPhotoType(PhotoType.LAYOUT);
                    recycleviewPhotoList.add(image);
                }
            }
        }
        //刷新ViewPager
        if (pictureAdapter != null) {
            // Hands the newly built list to the adapter and jumps back to the first page.
            pictureAdapter.replaceImages(recycleviewPhotoList);
            photoPager.scrollToPosition(0);
        }
        // One item or none hides the indicator and sets it to "0/n"; more shows "1/n", e.g. "1/5"
        // for five items.
        if (photoList.size() <= 1) {
            pageIndicatorText.setVisibility(View.INVISIBLE);
            if (pageIndicatorText != null) {
                pageIndicatorText.setText("0/" + photoList.size());
            }
        } else {
            pageIndicatorText.setVisibility(View.VISIBLE);
            //设置页码默认值
            if (pageIndicatorText != null) {
                pageIndicatorText.setText("1/" + photoList.size());
            }
        }
        //延时500ms后隐藏占位图并显示图片列表
        new Handler().postDelayed(new Runnable() {
            // Runs 500 ms after binding: hides the placeholder image and shows the pager, but only
            // while both views are still referenced.
            @Override
            public void run() {
                if (null != placeholderImage  && photoPager != null) {
                    placeholderImage.setVisibility(View.GONE);
                    photoPager.setVisibility(View.VISIBLE);
                }
            }
        },500);

    }

    /**
     * 地址
     */
    private void bindCommunityAddress() {
        // Binds the traffic and school lists first, then shows the community name and address rows
        // only when each has a value.
        if (houseDetail != null) {
            bindTrafficAndSchool();
        comNameText = findViewById(R.id.com_name_txt);
        addrText =  findViewById(R.id.addr_txt);
        comNameLayout = findViewById(R.id.com_name_layout_lly);
        addrLayout =findViewById(R.id.addr_layout_lly);
        // The address row is shown only when lpInfo exists and its addr is non-empty.
        if (houseDetail.lpInfo != null && !TextUtils.isEmpty(houseDetail.lpInfo.addr)) {
            addrLayout.setVisibility(View.VISIBLE);
            addrText.setText(houseDetail.lpInfo.addr);
        } else {
            addrLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(houseDetail.comName)) {
            comNameLayout.setVisibility(View.VISIBLE);
            comNameText.setText(houseDetail.comName);
        } else {
            comNameLayout.setVisibility(View.GONE);
        }
        }
    }
    private void bindDetailFields() {
        // Fills the basic fields; most show the no-data string or "暂无" when a value is missing,
        // zero or empty.
        if (houseDetail == null) {
            return;
        }
        //标题
        if(!TextUtils.isEmpty(houseDetail.comName)){
            // The large title is "comName dgName fhName" when comName is non-empty, otherwise the
            // no-data string; the top-bar title below always gets the joined text.
            if (null != titleNameText){
                titleNameText.setText(houseDetail.comName+" "+houseDetail.dgName+" "+houseDetail.fhName);
            }
        } else {
            if (null != titleNameText){
                titleNameText.setText(getString(R.string.no_data));
            }
        }
        titleText.setText(houseDetail.comName+" "+houseDetail.dgName+" "+houseDetail.fhName);
        //租金
        if (houseDetail.rentPrice > 0) {
            // A rent of zero or less shows the negotiable string instead of a number.
            rentPriceText.setText(String.valueOf(HouseTagUtils.formatPrice(houseDetail.rentPrice)));
        } else {
            rentPriceText.setText(getString(R.string.negotiable));
        }
        //标签
        bindTags();
        //户型
        StringBuffer layout = new StringBuffer();
        // Zero or negative counts are written as 0, so room 2 and hall 0 give "2室0厅"; only the
        // exact result "0室0厅" is replaced by the no-data string.
        if (houseDetail.room > 0) {
            layout.append(houseDetail.room + "室");
        } else {
            layout.append("0室");
        }
        if (houseDetail.hall > 0) {
            layout.append(houseDetail.hall + "厅");
        } else {
            layout.append("0厅");
        }
        //户型
        if (null != layoutText) {
            if (TextUtils.isEmpty(layout.toString()) || layout.toString().equals("0室0厅")) {
                layoutText.setText(getResources().getString(R.string.no_data));
            } else {
                layoutText.setText(layout.toString());
            }
        }
        //建筑面积
        if (houseDetail.buildArea != 0) {
            // Both area rows are filled from buildArea, and a value of exactly 0 shows no-data.
            buildAreaText.setText(String.format(getString(R.string.area_m), HouseTagUtils.formatPrice((float) houseDetail.buildArea)));
        } else {
            buildAreaText.setText(getResources().getString(R.string.no_data));
        }
        //使用面积
        if (houseDetail.buildArea != 0) {
            buildAreaTwoText.setText(String.format(getString(R.string.area_m), HouseTagUtils.formatPrice((float) houseDetail.buildArea)));
        } else {
            buildAreaTwoText.setText(getResources().getString(R.string.no_data));
        }
        if (houseDetail.indoorArea != 0) {
            indoorAreaText.setText(String.format(getString(R.string.area_m), HouseTagUtils.formatPrice((float) houseDetail.indoorArea)));
        } else {
            indoorAreaText.setText(getResources().getString(R.string.no_data));
        }
        //楼层
        if (null != floorText) {
            // Written as current/total, e.g. "5/18".
            floorText.setText(houseDetail.currentFloor + "/" + houseDetail.totalFloor);
        }
        //朝向
        if (houseDetail.orientation != null && !TextUtils.isEmpty(houseDetail.orientation.name)) {
            // Orientation, residential type and fitment each need both the object and a non-empty
            // name; otherwise they show the no-data string.
            orientationText.setText(houseDetail.orientation.name);
        } else {
            orientationText.setText(getString(R.string.no_data));
        }
        //住宅类型
        if (null != residentialTypeText) {
            if (houseDetail.residentialType != null && !TextUtils.isEmpty(houseDetail.residentialType.name)) {
                residentialTypeText.setText(houseDetail.residentialType.name);
            } else {
                residentialTypeText.setText(getResources().getString(R.string.no_data));
            }
        }
        //装修情况
        if (null != fitmentText) {
            if (houseDetail.fitment != null && !TextUtils.isEmpty(houseDetail.fitment.name)) {
                fitmentText.setText(houseDetail.fitment.name);
            } else {
                fitmentText.setText(getResources().getString(R.string.no_data));
            }
        }
        //物业费
        if (!TextUtils.isEmpty(houseDetail.manageFee)) {
            manageFeeText.setText(houseDetail.manageFee);
        } else {
            manageFeeText.setText("暂无");
        }
        //有无电梯
        if (houseDetail.hasElevator == 1) {
            // Only a value of exactly 1 shows "有"; any other value shows "无".
            elevatorText.setText("有");
        } else {
            elevatorText.setText("无");
        }
        //基础配套
        if (!TextUtils.isEmpty(houseDetail.basicPackage)) {
            // Basic facilities and furniture are non-empty raw strings passed through
            // HouseTagUtils.extractTagValues before display.
            basicPackageText.setText(HouseTagUtils.extractTagValues(houseDetail.basicPackage));
        } else {
            basicPackageText.setText("暂无");
        }
        //家具
        if (!TextUtils.isEmpty(houseDetail.furniture)) {
            furnitureText.setText(HouseTagUtils.extractTagValues(houseDetail.furniture));
        } else {
            furnitureText.setText("暂无");
        }
        //学校
        if (houseDetail.schoolList != null && houseDetail.schoolList.size() > 0) {
            // Only the first school fills these three rows, each falling back to "暂无";
            // bindTrafficAndSchool lists up to three schools separately.
            if(!TextUtils.isEmpty(houseDetail.schoolList.get(0).name)) {
                schoolNameText.setText(houseDetail.schoolList.get(0).name);
            } else{
                schoolNameText.setText("暂无");
            }
            if(!TextUtils.isEmpty(houseDetail.schoolList.get(0).natureType))
            {schoolNatureText.setText(houseDetail.schoolList.get(0).natureType);
            }else{
                schoolNatureText.setText("暂无");
            }
            if(!TextUtils.isEmpty(houseDetail.schoolList.get(0).type)){
                schoolTypeText.setText(houseDetail.schoolList.get(0).type);
            } else {
                schoolTypeText.setText("暂无");
            }
        } else {
            schoolNameText.setText("暂无");
            schoolNatureText.setText("暂无");
            schoolTypeText.setText("暂无");
        }
    }
    //房源标签
    private void bindTags() {
        // Splits the tag string on ";", e.g. "a;b;c" gives three tags; a null or empty string
        // hides the group.
        if (houseDetail == null) {
            return;
        }
        String[] tags = null;
        if (!TextUtils.isEmpty(houseDetail.tags)) {
            tags = houseDetail.tags.split(";");
        }
        if (tags == null) {//为空
            tagGroup.setVisibility(View.GONE);
        } else {
            // Old tag views are removed first, because the binders run again on every reload.
            tagGroup.removeAllViews();
            HouseTagUtils.addDefaultTags(context, tags, tagGroup, 1, 1);
            //看是否有tag里带有精选好房值，如果有屏蔽一次
            try {
                // The first time the tags contain "精选好房", showSelectedBadge is switched off and
                // stays off for later binds.
                if (houseDetail.tags.contains("精选好房") && showSelectedBadge){
                    showSelectedBadge = false;
                }
            } catch (Exception e){
                //do nothing
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Reports the click to the statistics agent before dispatching on the view id.
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.bargain_btn:
                //调价
                if (houseDetail != null) {//租
                    // rsType 1 opens the rent price screen directly, 3 opens a sheet to pick sale
                    // or rent, and any other rsType does nothing.
                    if (houseDetail.rsType == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("fhId", "" + houseDetail.fhId);
                        // The price is sent as formatted text, or "0" when not positive; entrustId
                        // is added only when the rent entrust exists.
                        if (houseDetail.rentPrice > 0) {
                            bundle.putString("price", "" + HouseTagUtils.formatPrice(houseDetail.rentPrice));
                        } else {
                            bundle.putString("price", "0");
                        }
                        if (houseDetail.rentEntrust != null) {
                            bundle.putString("entrustId", "" + houseDetail.rentEntrust.id);
                        }
                        ActivityNavigator.startWithExtras(this, RentBargainActivity.class, bundle);
                    } else if (houseDetail.rsType == 3) {//租售 弹出
                        // The sheet lists priceAdjustOptions with no preselection; the listener
                        // matches the chosen text, and cancel does nothing.
                        SelectorSheetHelper.getInstance().showSelectableSheet(this, getSupportFragmentManager(), "选择调价方式", "", priceAdjustOptions, -1, false, new OnDictSelectedListener() {
                            @Override
                            public void onSelected(int mPosition) {
                                if (!TextUtils.isEmpty(priceAdjustOptions.get(mPosition)) && priceAdjustOptions.get(mPosition).equals("售调价")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("fhId", "" + houseDetail.fhId);
                                    if (houseDetail.salePrice > 0) {
                                        bundle.putString("price", "" + HouseTagUtils.formatPrice(houseDetail.salePrice));
                                    } else {
                                        bundle.putString("price", "0");
                                    }
                                    if (houseDetail.saleEntrust != null) {
                                        bundle.putString("entrustId", "" + houseDetail.saleEntrust.id);
                                    }
                                    ActivityNavigator.startWithExtras(MyZFHouseDetailsActivity.this, SaleBargainActivity.class, bundle);
                                } else if (!TextUtils.isEmpty(priceAdjustOptions.get(mPosition)) && priceAdjustOptions.get(mPosition).equals("租调价")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("fhId", "" + houseDetail.fhId);
                                    if (houseDetail.rentPrice > 0) {
                                        bundle.putString("price", "" + HouseTagUtils.formatPrice(houseDetail.rentPrice));
                                    } else {
                                        bundle.putString("price", "0");
                                    }
                                    if (houseDetail.rentEntrust != null) {
                                        bundle.putString("entrustId", "" + houseDetail.rentEntrust.id);
                                    }
                                    ActivityNavigator.startWithExtras(MyZFHouseDetailsActivity.this, RentBargainActivity.class, bundle);
                                }

                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                }
                break;
            case R.id.suspend_btn:
                //暂缓
                ActivityNavigator.start(this, TurnSuspendActivity.class);
                break;
            case R.id.follow_btn:
                //跟进
                Bundle extras = new Bundle();
                // When no detail has loaded, the follow-up screen still opens, with an empty
                // bundle.
                if (houseDetail != null) {
                    extras.putString("fhId", "" + houseDetail.fhId);
                }
                ActivityNavigator.startWithExtras(this, HouseFollowActivity.class, extras);
                break;
            case R.id.contact_broker_btn:
                //联系接邀经纪人
                contactBroker();
                break;
            case R.id.owner_list_btn:
                //业主列表
                Bundle ownerLsitBundle = new Bundle();
                if(houseDetail != null){
                    ownerLsitBundle.putString("fhId", "" + houseDetail.fhId);
                }
                ActivityNavigator.startWithExtras(this, OwnerListActivity.class, ownerLsitBundle);
                break;
            case R.id.to_watch_record_btn:
                // The record screen opens only when at least one record exists; otherwise the tap
                // does nothing.
                if (houseDetail != null && houseDetail.dkInfo != null) {
                    ArrayList<MyHouseDetailBean.DaiKanBean> daiKanRecords = houseDetail.dkInfo.dkList;
                    if (daiKanRecords != null && daiKanRecords.size() > 0) {
                        Bundle bundleRecord = new Bundle();
                        bundleRecord.putString("fhId", "" + houseDetail.fhId);
                        bundleRecord.putString("count7Day", "" + houseDetail.dkInfo.count7Day);
                        bundleRecord.putString("countAll", "" + houseDetail.dkInfo.countAll);
                        // The list is passed as a parcelable ArrayList alongside the two counts,
                        // which are sent as strings.
                        bundleRecord.putParcelableArrayList("list", houseDetail.dkInfo.dkList);
                        ActivityNavigator.startWithExtras(this, DaiKanJiLuActivity.class, bundleRecord);
                    }
                }
                break;
            case R.id.navigation_close_img:
                finish();
                break;
            // share_img is the view held in backButton, so its taps go to shareHouse.
            case R.id.share_img:
                shareHouse(v);
                break;
            case R.id.title_bar_linearLayout:
                if (houseDetail == null) {
                    break;
                }
                // Opens the edit screen with isEdit "1" and the current values as strings;
                // dictionary fields (orientation, fitment, status, certificate, payment) are added
                // as a name/code pair only when their name is non-empty.
                Intent i = new Intent(this, ReleaseHouseInfoActivity.class);
                i.putExtra("isEdit", "1");
                //房型
                i.putExtra("roomStr", "" + houseDetail.room);
                i.putExtra("hallStr", "" + houseDetail.hall);
                i.putExtra("bathroomStr", "" + houseDetail.bathroom);
                i.putExtra("kitchenStr", "" + houseDetail.kitchen);
                i.putExtra("balconyStr", "" + houseDetail.balcony);
                //朝向
                if (houseDetail.orientation != null && !TextUtils.isEmpty(houseDetail.orientation.name)) {
                    i.putExtra("orientationStr", "" + houseDetail.orientation.name);
                    i.putExtra("orientationCode", "" + houseDetail.orientation.value);
                }
                //建筑面积
                i.putExtra("buildAreaStr", "" + houseDetail.buildArea);
                //内部面积
                i.putExtra("indoorAreaStr", "" + houseDetail.indoorArea);
                //赠送面积
                i.putExtra("giveAreaStr", "" + houseDetail.giveArea);
                //装修情况
                if (houseDetail.fitment != null && !TextUtils.isEmpty(houseDetail.fitment.name)) {
                    i.putExtra("fitmentStr", "" + houseDetail.fitment.name);
                    i.putExtra("fitmentCode", "" + houseDetail.fitment.value);
                }
                //现状
                if (houseDetail.presentStatus != null && !TextUtils.isEmpty(houseDetail.presentStatus.name)) {
                    i.putExtra("presentStatusStr", "" + houseDetail.presentStatus.name);
                    i.putExtra("presentStatusCode", "" + houseDetail.presentStatus.value);
                }
                //证件情况
                if (houseDetail.certificateStatus != null && !TextUtils.isEmpty(houseDetail.certificateStatus.name)) {
                    i.putExtra("certificateStatusStr", "" + houseDetail.certificateStatus.name);
                    i.putExtra("certificateStatusCode", "" + houseDetail.certificateStatus.value);
                }
                //出租或出售委托
                if (houseDetail.rsType == 1) {
                    // rsType 1 sends the rent entrust payment and rsType 2 the sale entrust
                    // payment.
                    if (houseDetail.rentEntrust != null) {
                        if (houseDetail.rentEntrust.payment != null && !TextUtils.isEmpty(houseDetail.rentEntrust.payment.name)) {
                            i.putExtra("rentEntrustStr", "" + houseDetail.rentEntrust.payment.name);
                            i.putExtra("rentEntrustCode", "" + houseDetail.rentEntrust.payment.value);
                        }
                    }
                } else if (houseDetail.rsType == 2) {
                    if (houseDetail.saleEntrust != null) {
                        if (houseDetail.saleEntrust.payment != null && !TextUtils.isEmpty(houseDetail.saleEntrust.payment.name)) {
                            i.putExtra("saleEntrustStr", "" + houseDetail.saleEntrust.payment.name);
                            i.putExtra("saleEntrustCode", "" + houseDetail.saleEntrust.payment.value);
                        }
                    }
                } else {
                    // Any other rsType sends the rent entrust payment when it has a name, and
                    // otherwise the sale entrust payment.
                    if (houseDetail.rentEntrust != null && houseDetail.rentEntrust.payment != null && !TextUtils.isEmpty(houseDetail.rentEntrust.payment.name)) {
                        i.putExtra("rentEntrustStr", "" + houseDetail.rentEntrust.payment.name);
                        i.putExtra("rentEntrustCode", "" + houseDetail.rentEntrust.payment.value);
                    } else if (houseDetail.saleEntrust != null && houseDetail.saleEntrust.payment != null && !TextUtils.isEmpty(houseDetail.saleEntrust.payment.name)) {
                        i.putExtra("saleEntrustStr", "" + houseDetail.saleEntrust.payment.name);
                        i.putExtra("saleEntrustCode", "" + houseDetail.saleEntrust.payment.value);
                    }
                }
                //付款方式
                if (houseDetail.paymentWay != null && !TextUtils.isEmpty(houseDetail.paymentWay.name)) {
                    i.putExtra("paymentWayStr", "" + houseDetail.paymentWay.name);
                    i.putExtra("paymentWayCode", "" + houseDetail.paymentWay.value);
                }
                i.putExtra("fhIdStr", "" + houseDetail.fhId);
                if (houseDetail.fczInfo != null) {
                    i.putExtra("fczTypeStr", "" + houseDetail.fczInfo.fczType);
                    i.putExtra("fcz1Str", "" + houseDetail.fczInfo.fcz1);
                }
                if (houseDetail.houseLibraryInfo != null) {
                    i.putExtra("houseNumberStr", "" + houseDetail.houseLibraryInfo.houseNumber);
                }
                // Unlike the other extras, rsTypeStr is put as an int, so the receiving screen has
                // to read it as an int.
                i.putExtra("rsTypeStr", houseDetail.rsType);
                startActivity(i);
                break;
        }
    }

    /**
     * 请求房源详情
     */
    private void loadHouseDetail() {
        // Posts cityCode, comId, fhId and placeCode as a JSON body; the callback ignores results
        // once the activity is finishing.
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("cityCode", cityCode);
        reqParams.put("comId", comId);
        //房源id
        reqParams.put("fhId", houseId);
        reqParams.put("placeCode", placeCode);
        // The path is appended to the base URL configured in UrlConfig.
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/detail/queryHouseDetailV1";
        HttpClient.getInstance().post(url, JSON.toJSONString(reqParams), true, new HttpResCallback(this, url, reqParams) {
            @Override
            public void onSuccess(HttpRes res) {
                if (isFinishing()) return;
                //加载动态隐藏
                try {
                    // On success the top bar goes back to transparent with white icons over the
                    // photos, the opposite of the loading styling.
                    overlayView.setVisibility(View.GONE);
                    closeButton.setImageResource(R.drawable.icon_close_white);
                    backButton.setImageResource(R.drawable.icon_back);
                    titleText.setVisibility(View.GONE);
                    topBarLayout.setBackgroundResource(R.color.standard_transparent);
                    //状态栏样式
                    ImmersionBar.with(MyZFHouseDetailsActivity.this).statusBarDarkFont(true)
                            .fitsSystemWindows(false).statusBarColor(R.color.standard_transparent).init();
                } catch (Exception e) {
                    //do nothing
                }
                // Reveals the content and replaces the loading state with state −1.
                scrollView.setVisibility(View.VISIBLE);
                if (emptyStateView != null) {
                    emptyStateView.hideLoading();
                    emptyStateView.showState(-1);
                }
                // Empty data skips parsing, so a reload keeps whatever detail was shown before.
                if (!TextUtils.isEmpty(res.getData())) {
                    //解析详情
                    houseDetail = JSON.parseObject(res.getData(), MyHouseDetailBean.class);
                }
                if (houseDetail != null) {
                    //加载视频图片
                    pictureAdapter.setFhId("" + houseDetail.comId, houseId);
                    // The binders run in a fixed order; bindCommunityAddress also triggers the
                    // traffic and school lists.
                    bindPhotos(houseDetail);
                    //绑定数据
                    bindDetailFields();
                    bindCommunityAddress();
                    //房源统计
                    bindWatchStats();
                    //详情
                    bindCommunityInfo();
                }
                else {
                    // With no detail at all, the bar stays opaque with black icons so the back and
                    // close controls remain visible over the empty page.
                    try {
                        overlayView.setVisibility(View.VISIBLE);
                        closeButton.setImageResource(R.drawable.icon_close_black);
                        backButton.setImageResource(R.drawable.icon_back_black);
                        titleText.setVisibility(View.GONE);
                        topBarLayout.setBackgroundResource(R.color.standard_bg);
                    } catch (Exception e) {
                        //do nothing
                    }
                }
            }
            // A failed request hides the loading, shows the retry state if nothing has loaded yet,
            // and shows the error message.
            @Override
            public void onError(String errMsg){
                if (isFinishing()) return;
                if (emptyStateView != null) {
                    emptyStateView.hideLoading();
                    // The retry state appears only when nothing has loaded yet; after a failed
                    // reload the old content stays and only the toast is shown.
                    if (houseDetail == null) {
                        emptyStateView.showState(0);
                    }
                }
                AppUtils.showToast(MyZFHouseDetailsActivity.this, errMsg, 2);
            }
        });
    }

    @Subscribe
    public void onEvent(ImgEntity eventEntity) {
        // Scrolls the pager to the currentIndex carried by a posted ImgEntity.
        if (photoPager != null) {
            photoPager.scrollToPosition(eventEntity.currentIndex);
        }
    }

    @Subscribe
    public void onEventMainThread(String message) {
        // Only the exact string "refreshZHouseDetail" triggers a reload; any other String event is
        // ignored.
        if (message.equals("refreshZHouseDetail")) {
            loadHouseDetail();
        }
    }

    /**
     * 点击联系接邀经纪人
     */
    private void contactBroker() {
        // Sends nothing until a detail has loaded.
        if (houseDetail == null) {
            return;
        }
        // Posts the listing id and rsType; a successful reply is parsed into a
        // ContactBrokerEntity, whose name and phone feed a sheet where tapping the row dials the
        // number.
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/owner/contactAgent";
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("fhId", "" + houseDetail.fhId);
        reqParams.put("rsType", "" + houseDetail.rsType);
        // The callback is created with an empty parameter map rather than the request parameters.
        HttpClient.getInstance().post(url, JSON.toJSONString(reqParams), true, new HttpResCallback(this, url, new HashMap<String, String>()) {
            @Override
            public void onError(String error) {
                AppUtils.showToast(MyZFHouseDetailsActivity.this, error, 2);
            }

            @Override
            public void onSuccess(HttpRes dt) {
                if (dt.isSuccess()) {
                    //★★★★★拨打电话★★★★★//
                    ContactBrokerEntity contactBrokerEntity = JSON.parseObject(dt.getData(), ContactBrokerEntity.class);
                    // A null parse result shows "暂无联系方式" and stops.
                    if (contactBrokerEntity == null) {
                        AppUtils.showToast(MyZFHouseDetailsActivity.this, "暂无联系方式", 2);
                        return;
                    }
                    // The single name row is "department-worker name", so nameList always holds
                    // one entry here.
                    List<String> nameList = new ArrayList<>();
                    nameList.add(contactBrokerEntity.getDeptName() + "-" + contactBrokerEntity.getWorkerName());
                    final List<String> phoneList = new ArrayList<>();
                    // The phone is added only when it is non-empty.
                    if (!TextUtils.isEmpty(contactBrokerEntity.getJjrPhone())) {
                        phoneList.add("" + contactBrokerEntity.getJjrPhone());
                    }
                    if (nameList.size() == 0 && phoneList.size() == 0) {
                        AppUtils.showToast(MyZFHouseDetailsActivity.this, "暂无联系方式", 2);
                        return;
                    }
                    // Because nameList always has one entry, the sheet opens only when a phone was
                    // found; without a phone the final else shows "暂无联系方式".
                    if (nameList.size() > 0 && phoneList.size() > 0) {
                        SelectorSheetHelper.getInstance().showExpandableTypeSheet(MyZFHouseDetailsActivity.this, getSupportFragmentManager(),
                                "咨询联系人", "", nameList, -1,
                                -1, R.drawable.icon_phone, new PickerListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // The tapped position indexes phoneList, whose single
                                        // entry lines up with the single name row.
                                        AppUtils.callPhone(MyZFHouseDetailsActivity.this, phoneList.get(position));
                                    }

                                    @Override
                                    public void onIconClick(int position) {

                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                    } else {
                        AppUtils.showToast(MyZFHouseDetailsActivity.this, "暂无联系方式", 2);
                    }
                } else {
                    // A reply marked unsuccessful shows the server's error info.
                    AppUtils.showToast(MyZFHouseDetailsActivity.this, dt.getErrorInfo(), 2);
                }
            }
        });
    }

    /**
     * 交通信息和学校展示逻辑
     */
    private void bindTrafficAndSchool() {
        // Shows at most three traffic rows and three school rows, hiding each section when its
        // list is missing or empty.
        if (houseDetail == null) {
            return;
        }
        trafficLayout = (LinearLayout) findViewById(R.id.traffic_info_llly);
        schoolLayout = (LinearLayout) findViewById(R.id.school_info_llly);
        //交通信息
        if (houseDetail != null && houseDetail.trafficInfo != null && houseDetail.trafficInfo.size() > 0) {
            // Each section is shown only when its list is non-null and non-empty.
            ListView trafficListView = (ListView) findViewById(R.id.traffic_listview);
            List<MyHouseDetailBean.TrafficInfoBean> trafficInfoBeans = houseDetail.trafficInfo;
            //只显示3条
            if (trafficInfoBeans.size() > 3) {
                // subList(0, 3) keeps the first three entries, e.g. five stations become the first
                // three.
                trafficInfoBeans = trafficInfoBeans.subList(0, 3);
            }
            trafficListView.setAdapter(new ViewHolderAdapter<MyHouseDetailBean.TrafficInfoBean>(this, trafficInfoBeans, R.layout.traffic_school_item) {
                @Override
                public void bindView(View v, ViewHolder holder, MyHouseDetailBean.TrafficInfoBean bean, int position) {
                    if (null != bean) {
                        TextView line = (TextView) holder.getView(R.id.traffic_school_line_txt);
                        TextView site = (TextView) holder.getView(R.id.traffic_school_site_txt);
                        TextView distance = (TextView) holder.getView(R.id.traffic_school_distance_txt);
                        line.setText(bean.line);
                        site.setText(bean.stationName);
                        // The distance reads, e.g., "(距离500米)" for a distance of 500.
                        distance.setText("(距离" + bean.distance + "米)");
                    }
                }

                @Override
                public void onItemClick(MyHouseDetailBean.TrafficInfoBean bean, int position) {

                }
            });
            trafficLayout.setVisibility(View.VISIBLE);
        } else {
            if (trafficLayout != null) {
                trafficLayout.setVisibility(View.GONE);
            }
        }
        //学校信息
        if (houseDetail != null && houseDetail.schoolList != null && houseDetail.schoolList.size() > 0) {
            // The school list reuses the traffic row layout.
            ListView schoolListView = (ListView) findViewById(R.id.school_listview);
            List<MyHouseDetailBean.SchoolListBean> schoolListBeans = houseDetail.schoolList;
            //只显示3条
            if (schoolListBeans.size() > 3) {
                schoolListBeans = schoolListBeans.subList(0, 3);
            }
            schoolListView.setAdapter(new ViewHolderAdapter<MyHouseDetailBean.SchoolListBean>(this, schoolListBeans, R.layout.traffic_school_item) {
                @Override
                public void bindView(View v, ViewHolder holder, MyHouseDetailBean.SchoolListBean bean, int position) {
                    if (null != bean) {
                        TextView line = (TextView) holder.getView(R.id.traffic_school_line_txt);
                        TextView site = (TextView) holder.getView(R.id.traffic_school_site_txt);
                        TextView distance = (TextView) holder.getView(R.id.traffic_school_distance_txt);
                        // School rows show only the name; the station and distance views are
                        // hidden.
                        line.setText(bean.name);
                        site.setVisibility(View.GONE);
                        distance.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onItemClick(MyHouseDetailBean.SchoolListBean bean, int position) {

                }
            });
            schoolLayout.setVisibility(View.VISIBLE);
        } else {
            if (schoolLayout != null) {
                schoolLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 小区详细信息
     */
    private void bindCommunityInfo() {
        // Everything here depends on lpInfo; when it is null the community views keep whatever
        // they showed before.
        if (houseDetail == null) {
            return;
        }
        if (houseDetail.lpInfo != null) {
            // Each value falls back to the no-data string when it is zero, negative or empty.
            parkingCountText = (TextView) findViewById(R.id.detail_parking_count);
            propertyFeeText = (TextView) findViewById(R.id.detail_parking_fee);
            greenRateText = (TextView) findViewById(R.id.detail_parking_green_rag);
            managerCompanyText = (TextView) findViewById(R.id.detail_parking_property_company);
            developerText = (TextView) findViewById(R.id.detail_parking_developer);
            buildingAreaText = (TextView) findViewById(R.id.detail_parking_build_area);
            totalHouseText = (TextView) findViewById(R.id.detail_parking_total_numbers);
            cubageRateText = (TextView) findViewById(R.id.detail_parking_plot_ratio);
            communityNameText = (TextView) findViewById(R.id.detail_parking_name);
            // The community name is set directly, with no empty check.
            communityNameText.setText(houseDetail.comName);
            //停车位
            if (parkingCountText != null) {
                // Counts are written with a unit, e.g. 120 gives "120个".
                if (houseDetail.lpInfo.parkingCount > 0) {
                    parkingCountText.setText(houseDetail.lpInfo.parkingCount + "个");
                } else {
                    parkingCountText.setText(getResources().getString(R.string.no_data));
                }
            }
            //物业费
            if (propertyFeeText != null) {
                if (!TextUtils.isEmpty(houseDetail.lpInfo.managerFee)) {
                    propertyFeeText.setText(houseDetail.lpInfo.managerFee);
                } else {
                    propertyFeeText.setText(getResources().getString(R.string.no_data));
                }
            }
            //绿化率
            if (greenRateText != null) {
                if (houseDetail.lpInfo.greenRate > 0) {
                    // A green rate of 50 or more gets the "(高绿化率)" suffix, e.g. 55 shows as the
                    // formatted number with "%(高绿化率)", while 35 shows with just "%".
                    if (houseDetail.lpInfo.greenRate >= 50) {
                        greenRateText.setText(HouseTagUtils.formatPrice(houseDetail.lpInfo.greenRate) + "%(高绿化率)");
                    } else {
                        greenRateText.setText(HouseTagUtils.formatPrice(houseDetail.lpInfo.greenRate) + "%");
                    }
                } else {
                    greenRateText.setText(getString(R.string.no_data));
                }

            }
            //物业公司
            if (managerCompanyText != null) {
                if (TextUtils.isEmpty(houseDetail.lpInfo.managerCompany)) {
                    managerCompanyText.setText(getString(R.string.no_data));
                } else {
                    managerCompanyText.setText(houseDetail.lpInfo.managerCompany);
                }

            }
            //开发商
            if (developerText != null) {
                if (!TextUtils.isEmpty(houseDetail.lpInfo.developer)) {
                    developerText.setText(houseDetail.lpInfo.developer);
                } else {
                    developerText.setText(getResources().getString(R.string.no_data));
                }
            }
            //总建面
            if (buildingAreaText != null) {
                // Total building area and plot ratio pass through formatPrice; area gets an "m²"
                // suffix.
                if (houseDetail.lpInfo.buildingArea > 0) {
                    buildingAreaText.setText(HouseTagUtils.formatPrice(houseDetail.lpInfo.buildingArea) + "m²");
                } else {
                    buildingAreaText.setText(getResources().getString(R.string.no_data));
                }
            }
            //容积率
            if (cubageRateText != null) {
                if (houseDetail.lpInfo.cubageRate > 0) {
                    cubageRateText.setText(HouseTagUtils.formatPrice(houseDetail.lpInfo.cubageRate));
                } else {
                    cubageRateText.setText(getResources().getString(R.string.no_data));
                }
            }
            //总户数
            if (totalHouseText != null) {
                if (houseDetail.lpInfo.totalHouse > 0) {
                    totalHouseText.setText(houseDetail.lpInfo.totalHouse + "户");
                } else {
                    totalHouseText.setText(getResources().getString(R.string.no_data));
                }
            }
        }
    }
}
