/*
 * Shows the detail page for one of the user's own resale listings: it reads listing and location
 * IDs from the launching intent, posts them to the house-detail endpoint, and parses the reply
 * into a MyHouseDetailBean. The photo pager, tags, price, layout, building, traffic, school and
 * market sections are all filled from that one bean. The bean is kept in houseDetail, and the
 * click handlers, the share action and the broker lookup all read it; most of them do nothing
 * until it has loaded. Scrolling the page switches the title bar between a transparent light style
 * over the photo header and an opaque dark style below it. EventBus events let other screens
 * scroll the pager or trigger a reload, and tapping the loading view retries the fetch.
 */
package com.ralravik.crowd.house.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.umeng.umzid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AdapterCallback;
import unnamed.ActivityNavigator;
import unnamed.AppConfig2;
import unnamed.AppUtils;
import com.ralravik.common.utils.NoFastClickUtils;
import unnamed.ViewHolder;
import unnamed.DateUtils;
import unnamed.DefaultImplHolder;
import unnamed.DeviceInfo;
import unnamed.EmptyStateView;
import unnamed.HouseTagUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import com.ralravik.common.utils.NetworkUtil;
import unnamed.OnDictSelectedListener;
import unnamed.PageStatsTracker;
import unnamed.PickerListener;
import unnamed.PrivacyPrefs;
import unnamed.RatioConfig;
import unnamed.SelectorSheetHelper;
import unnamed.TextStyleUtils;
import unnamed.TrackingUtils;
import unnamed.UrlConfig;
import unnamed.UserPrefs;
import unnamed.ViewHolderAdapter;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

/**
 * The activity is the single click listener for its back, share, edit and action views; onClick
 * dispatches on the view ID.
 */
public class MyESFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private TextView areaText, indoorAreaText, floorText, orientationText, residentialTypeText, fitmentText, propertyRightText, purchaseYearText, completionDateText, rightYearText, schoolNameText, schoolNatureText, schoolTypeText;
    private TextView communityNameText, addressText;
    /**
     * Filled by readIntentExtras and sent as the request body of loadHouseDetail. Each defaults to
     * an empty string, so an absent extra goes out as "" rather than null.
     */
    private String houseId = "", cityCode = "", placeCode = "", comId = "";
    private LinearLayout editInfoLayout, callLayout, communityLayout, addressLayout;
    private FrameLayout bottomFrame;
    private TextView priceText, buildAreaText;
    // 几房
    private TextView roomText;
    private TextView bargainText, commentText, followText, contactText, ownerListText;
    private LoopRecyclerViewPager photoPager;
    // 照片数量
    private TextView photoCounter;
    private ImageView playIcon;
    private TagGroup tagGroup;
    private TextView comNameBar, titleText, titleInfoText;
    /**
     * Set to false only after a detail response parses into a non-null bean. While it is still
     * true, onResume does not refetch, so the first request comes only from initData.
     */
    private boolean firstLoad = true;
    /**
     * Null until the first successful parse and replaced on every reload. Click handlers, sharing
     * and the broker lookup check it before reading any field.
     */
    private MyHouseDetailBean houseDetail; // 房源详情
    private HouseRecyleVedioPictureAdapter photoAdapter;
    @Nullable
    private EmptyStateView loadingHelper; // 加载进度控件
    /**
     * Handed to the photo adapter's constructor and read by the pager scroll listener and the
     * photo-type click handler to map pager positions to image categories. It is cleared at the
     * start of renderPhotos and set to null in onDestroy.
     */
    private ArrayList<BaseHouseImagesList.BaseHouseImages> imageList = new ArrayList<>(); // 图片信息列表
    private TextView seeRecordText;
    private MidBlackTextView viewCountText, followCountText, collectCountText;
    // 中间标题栏
    private View titleBar, headerBarDark, placeholderView, headerView;
    private PositionScrollView scrollView;
    // 导航栏返回按钮
    private ImageView backIcon;
    // 导航栏分享按钮
    private ImageView shareIcon;
    private ContinuousPhotoTypeLayout photoTypeLayout;
    /**
     * Runs the delayed pager reveal that renderPhotos posts. onDestroy removes all of its
     * callbacks, so that reveal cannot run after the views are torn down.
     */
    private Handler handler = new Handler();
    // 交通信息
    private LinearLayout trafficLayout;
    // 学校信息
    private LinearLayout schoolLayout;
    private TextView parkingText, managerFeeText, greenRateText, managerCompanyText, developerText, buildingAreaText, totalHouseText, cubageRateText, lpComNameText, priceRefTitleText;

    private PageStatsTracker statHelper;

    /**
     * Passed to the photo adapter at construction. It is released and set to null in onDestroy,
     * after EventBus has been unregistered.
     */
    private AdapterCallback viewState = new AdapterCallback();

    /**
     * The sale and rent labels, added in onCreate. The index the picker returns in onClick is
     * looked up here, and the label text, not the index, decides which bargain screen opens.
     */
    private List<String> priceAdjustOptions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before any view work, because bindViews ends by starting the detail
        // request, which needs houseId, cityCode, placeCode and comId to be set.
        readIntentExtras();
        setContentView(R.layout.activity_my_esf_house_details);
        // Paired with the unregister call in onDestroy. Without it, onEvent and onEventMainThread
        // receive no events.
        EventBus.getDefault().register(this);
        // 状态栏深色字体
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
        // Created before bindViews because initData passes this tracker to the photo adapter;
        // creating it later would hand the adapter null.
        statHelper=new PageStatsTracker();
        priceAdjustOptions.add("售调价");
        priceAdjustOptions.add("租调价");
        bindViews();
        // Stores a label made of the listing ID and this page's name in PrivacyPrefs.
        PrivacyPrefs.setHouseId("房源(售)ID：" + houseId + "，二手房详情页");
    }


    @Override
    public void onResume() {
        // Paired with statHelper.pause in onPause so the tracker brackets each visible period of
        // the page.
        statHelper.resume(this);
        super.onResume();
        // The adapter is created in initData during onCreate, so the pager is normally visible
        // here. It stays invisible only if the adapter was never built.
        if (photoPager != null) {
            if (photoAdapter != null) {
                photoPager.setVisibility(View.VISIBLE);
            } else {
                photoPager.setVisibility(View.INVISIBLE);
            }
        }
        // After the first successful load, returning to the page refetches only when the user is
        // logged in and has no call-only number stored. Otherwise the data already shown is kept.
        if (!firstLoad) {
            if (UserPrefs.isLoggedIn(this)) {
                if (TextUtils.isEmpty(UserPrefs.getCallOnlyNumber(this))) {
                    updateStatusBar();
                }
            }
        }
    }

    @Override
    public void onPause() {
        statHelper.pause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides any spinner left showing when the page goes into the background. The state views
        // are left as they are.
        if (loadingHelper != null) {
            loadingHelper.hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown runs before super.onDestroy. EventBus is unregistered first, so no later event
        // reaches fields that are about to be released or set to null.
        DefaultImplHolder.getInstance().release();
        EventBus.getDefault().unregister(this);
        viewState.release();
        // After this, viewState is null, and nothing on this page may call it again.
        viewState = null;
        if (houseDetail != null)
            houseDetail = null;
        if (loadingHelper != null) {
            loadingHelper.clear();
            loadingHelper = null;
        }
        if (imageList != null) {
            imageList.clear();
            imageList = null;
        }
        if (tagGroup != null) {
            tagGroup.removeAllViews();
        }
        // Detaches the child views of the pager, the tag group and the scroll view so they no
        // longer hold their item views.
        if (photoPager != null) {
            photoPager.removeAllViews();
        }
        if (scrollView != null) {
            scrollView.removeAllViews();
        }
        if (handler != null) {
            // Passing null removes every pending runnable and message, including the 500 ms reveal
            // posted by renderPhotos.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Looks up the views, sizes the photo header, applies the entry-type visibility rules, then
     * calls initViews and initData. The order matters: initData starts the first request, so every
     * view the callbacks touch must already be found.
     */
    private void bindViews() {
        titleText = findViewById(R.id.tv_title);
        titleBar = findViewById(R.id.rl_title_bar);
        headerBarDark = findViewById(R.id.rl_header_bar_dark);
        backIcon = findViewById(R.id.iv_back);
        shareIcon = findViewById(R.id.iv_share);
        bottomFrame = findViewById(R.id.fl_bottom_frame);
        scrollView = findViewById(R.id.sv);
        photoPager = findViewById(R.id.horizontalScrollViewPager);
        photoTypeLayout = findViewById(R.id.layout_photo_type);
        TableLayout basicInfoTable = findViewById(R.id.base);
        headerView = findViewById(R.id.ll_header);
        // The header is given a 4:3 aspect relative to the screen width; for example, a 1080 px
        // wide screen gives an 810 px tall header. The scroll listener later compares the scroll
        // offset with this header's bottom edge.
        headerView.getLayoutParams().height = DeviceInfo.getScreenWidth(getBaseContext()) * 3 / 4;
        photoCounter = findViewById(R.id.tv_photo_counter);
        placeholderView = findViewById(R.id.v_placeholder);
        comNameBar = findViewById(R.id.tv_comname_bar);
        areaText = findViewById(R.id.tv_area);
        indoorAreaText = findViewById(R.id.tv_indoor_area);
        floorText = findViewById(R.id.tv_floor);
        orientationText = findViewById(R.id.tv_orientation);
        residentialTypeText = findViewById(R.id.tv_residential_type);
        fitmentText = findViewById(R.id.tv_fitment);
        propertyRightText = findViewById(R.id.tv_property_right);
        purchaseYearText = findViewById(R.id.tv_purchase_year);
        completionDateText = findViewById(R.id.tv_completion_date);
        rightYearText = findViewById(R.id.tv_right_year);
        schoolNameText = findViewById(R.id.tv_school_name);
        schoolNatureText = findViewById(R.id.tv_school_nature);
        schoolTypeText = findViewById(R.id.tv_school_type);
        priceText = findViewById(R.id.tv_price);
        buildAreaText = findViewById(R.id.tv_build_area);
        roomText = findViewById(R.id.tv_room_count);
        editInfoLayout = findViewById(R.id.ll_edit_info);
        callLayout = findViewById(R.id.ll_call);
        bargainText = findViewById(R.id.tv_bargain);
        commentText = findViewById(R.id.tv_comment);
        followText = findViewById(R.id.tv_follow);
        contactText = findViewById(R.id.tv_contact);
        ownerListText = findViewById(R.id.tv_owner_list);
        playIcon = findViewById(R.id.image_play_icon);
        tagGroup = findViewById(R.id.tg_house_tag);
        titleInfoText = findViewById(R.id.tv_title_info);
        TextView priceTrendCompareText = findViewById(R.id.tv_price_trend_compare);
        viewCountText = findViewById(R.id.tv_view_count);
        followCountText = findViewById(R.id.tv_follow_count);
        collectCountText = findViewById(R.id.tv_collect_count);
        seeRecordText = findViewById(R.id.tv_see_record);
        // When the stored entry type is "2", the share icon, call bar and edit entry are hidden.
        // An empty or any other value shows all three.
        String isEntryTrue = UserPrefs.getEntryType(this);
        if (!TextUtils.isEmpty(isEntryTrue)) {
            if ("2".equals(isEntryTrue)) {
                shareIcon.setVisibility(View.GONE);
                callLayout.setVisibility(View.GONE);
                editInfoLayout.setVisibility(View.GONE);
            } else {
                shareIcon.setVisibility(View.VISIBLE);
                callLayout.setVisibility(View.VISIBLE);
                editInfoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            shareIcon.setVisibility(View.VISIBLE);
            callLayout.setVisibility(View.VISIBLE);
            editInfoLayout.setVisibility(View.VISIBLE);
        }
        initViews();
        initData();
    }

    private void initViews() {
        // These IDs resolve to the same views already held in backIcon and shareIcon; they are
        // found again only to attach the listener.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        editInfoLayout.setOnClickListener(this);
        bargainText.setOnClickListener(this);
        commentText.setOnClickListener(this);
        followText.setOnClickListener(this);
        contactText.setOnClickListener(this);
        ownerListText.setOnClickListener(this);
        seeRecordText.setOnClickListener(this);
    }

    private void initData() {
        // The adapter receives imageList itself, the constant 2, the stats tracker and viewState.
        // renderPhotos later swaps content in through replaceImages rather than building a new
        // adapter.
        photoAdapter = new HouseRecyleVedioPictureAdapter(mContext, photoPager, imageList, 2, statHelper, viewState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        photoPager.setLayoutManager(layoutManager);
        // 设置滚动阈值
        photoPager.setTriggerOffset(0.05f);
        photoPager.setFlingFactor(0.01f);
        photoPager.setAdapter(photoAdapter);
        photoPager.setHasFixedSize(true);
        photoPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Keeps the counter and category tabs in step with the pager. For example, actual
                // position 2 with 7 images shows "3/7". The position is also used as an index into
                // imageList, so it has to stay below the list size.
                if (imageList != null && imageList.size() > 0) {
                    // 当前第n张
                    int position = photoPager.getActualCurrentPosition();
                    String str = "imagesList.size() : " + imageList.size();
                    photoCounter.setText(String.format("%d/%d", position + 1, imageList.size()));
                    // Tabs are highlighted only when the tab strip is visible, which renderPhotos
                    // allows only when there are at least two image categories.
                    if (photoTypeLayout.getVisibility() == View.VISIBLE) {
                        BaseHouseImagesList.BaseHouseImages imgItem = imageList.get(position);
                        photoTypeLayout.highlightType(imgItem.getPhotoType());
                    }
                }
            }
        });
        // A tab tap first sends a tracking event with the listing ID, houseType "2" and a type
        // label. Any PhotoType other than VR, VIDEO or IMAGE is labelled as a floor plan.
        photoTypeLayout.setOnItemClickListener(new PhotoTypeLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, PhotoType photoType) {
                HashMap<String, String> params = new HashMap<>();
                params.put("fhId", houseId);
                params.put("houseType", "2");
                if (photoType == PhotoType.VR) {
                    params.put("type", "VR");
                } else if (photoType == PhotoType.VIDEO) {
                    params.put("type", "视频");
                } else if (photoType == PhotoType.IMAGE) {
                    params.put("type", "图片");
                } else {
                    params.put("type", "户型");
                }
                TrackingUtils.trackEventWithParams("A16731648", params);
                // Scrolls to the first image whose category matches the tapped tab. renderPhotos
                // groups images by category in tab order, so the first match is the start of that
                // group. If nothing matches, the pager does not move.
                for (int i = 0; i < imageList.size(); i++) {
                    if (photoType == imageList.get(i).getPhotoType()) {
                        photoPager.scrollToPosition(i);
                        break;
                    }
                }
            }
        });
        titleText.setText("二手房详情");
        // Restyles the title bar from the vertical scroll offset t relative to the photo header's
        // bottom edge. Once t reaches the bottom, the bar is opaque with dark icons and a matching
        // status bar colour.
        scrollView.setOnScrollListener(new PositionScrollView.ScrollChangedListener() {
            @Override
            public void onScrollChanged2(int l, int t, int oldl, int oldt) {
                if (headerView != null) {
                    if (t >= headerView.getBottom()) {
                        titleText.setVisibility(View.GONE);
                        titleBar.setBackgroundResource(R.color.C3);
                        backIcon.setImageResource(R.mipmap.detail_back_dark);
                        shareIcon.setImageResource(R.mipmap.detail_share_dark);
                        ImmersionBar.with(MyESFHouseDetailsActivity.this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
                    } else {
                        // The title alpha follows how far the header has scrolled; for example, t
                        // = 405 with the header bottom at 810 gives 0.5. The title view itself is
                        // still set to GONE on this path.
                        titleText.setAlpha((float) t / headerView.getBottom());
                        titleText.setVisibility(View.GONE);
                        // The dark bar appears once the remaining header is shorter than the title
                        // bar. With the header bottom at 810 and a 150 px bar, that happens at t
                        // >= 660; below that, the transparent bar with light icons and the
                        // placeholder are shown.
                        if (t >= (headerView.getBottom() - titleBar.getHeight())) {
                            headerBarDark.setVisibility(View.VISIBLE);
                            placeholderView.setVisibility(View.GONE);
                            backIcon.setImageResource(R.mipmap.detail_back_dark);
                            shareIcon.setImageResource(R.mipmap.detail_share_dark);
                            titleBar.setBackgroundResource(R.color.C3);
                        } else {
                            headerBarDark.setVisibility(View.GONE);
                            placeholderView.setVisibility(View.VISIBLE);
                            backIcon.setImageResource(R.mipmap.title_back_light);
                            shareIcon.setImageResource(R.mipmap.detail_share_light);
                            titleBar.setBackgroundResource(R.color.trans);
                        }
                        ImmersionBar.with(MyESFHouseDetailsActivity.this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
                    }
                }
            }
        });
        // 加载状态控件，点击重新加载
        loadingHelper = new EmptyStateView(this, bottomFrame, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                updateStatusBar();
            }
        });
        // Must come after loadingHelper is created, because updateStatusBar shows the spinner only
        // when that field is non-null. This call starts the first detail request.
        updateStatusBar();
    }

    /**
     * Online, it shows the spinner, forces an opaque white bar with dark icons over the
     * still-empty header, and calls loadHouseDetail. Offline, it shows state 0 with the same bar
     * styling and sends no request. Exceptions from the styling are swallowed, so the request
     * still goes out.
     */
    private void updateStatusBar() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (loadingHelper != null) {
                loadingHelper.showLoading();
                try {
                    headerBarDark.setVisibility(View.VISIBLE);
                    backIcon.setImageResource(R.mipmap.detail_back_dark);
                    shareIcon.setImageResource(R.mipmap.detail_share_dark);
                    titleText.setVisibility(View.GONE);
                    titleBar.setBackgroundResource(R.color.searchhouse_white);
                    ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
                } catch (Exception e) {
                }
            }
            // The request is sent even when loadingHelper is null; only the spinner and the bar
            // styling depend on it.
            loadHouseDetail();
        } else {
            if (loadingHelper != null) {
                loadingHelper.showState(0);
                try {
                    headerBarDark.setVisibility(View.VISIBLE);
                    backIcon.setImageResource(R.mipmap.detail_back_dark);
                    shareIcon.setImageResource(R.mipmap.detail_share_dark);
                    titleText.setVisibility(View.GONE);
                    titleBar.setBackgroundResource(R.color.searchhouse_white);
                    ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The click is reported to the statistics agent before the fast-click check, so rapid
        // repeat taps are still logged even though they do nothing else.
        DSAgent.onClickView(view);
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {//返回
            finish();
        } else if (id == R.id.iv_share) {
            shareHouse(view);
        } else if (id == R.id.ll_edit_info) {
            // Editing needs loaded data. Without it the tap is ignored and
            // ReleaseHouseInfoActivity is not opened.
            if (houseDetail == null) {
                return;
            }
            Intent intent = new Intent(this, ReleaseHouseInfoActivity.class);
            intent.putExtra("isEdit", "2");
            // Numeric fields are turned into String extras by concatenating them with an empty
            // string; for example, room 3 becomes "3". The edit screen reads each value under the
            // key ending in Str.
            String room = "" + houseDetail.room;
            intent.putExtra("roomStr", room);
            String hall = "" + houseDetail.hall;
            intent.putExtra("hallStr", hall);
            String bathRoom = "" + houseDetail.bathroom;
            intent.putExtra("bathroomStr", bathRoom);
            String kiTChen = "" + houseDetail.kitchen;
            intent.putExtra("kitchenStr", kiTChen);
            String baLcony = "" + houseDetail.balcony;
            intent.putExtra("balconyStr", baLcony);
            // Each dictionary field (orientation, fitment, present status, certificate status,
            // payment way) is sent as a pair: the display name under the Str key and its value
            // under the Code key. The pair is sent only when the field exists and its name is
            // non-empty.
            if (houseDetail.orientation != null && !TextUtils.isEmpty(houseDetail.orientation.name)) {
                String ori = "" + houseDetail.orientation.name;
                intent.putExtra("orientationStr", ori);
                String oriCode = "" + houseDetail.orientation.value;
                intent.putExtra("orientationCode", oriCode);
            }
            String buildArea = "" + houseDetail.buildArea;
            intent.putExtra("buildAreaStr", buildArea);
            String indoorArea = "" + houseDetail.indoorArea;
            intent.putExtra("indoorAreaStr", indoorArea);
            String giveArea = "" + houseDetail.giveArea;
            intent.putExtra("giveAreaStr", giveArea);
            if (houseDetail.fitment != null && !TextUtils.isEmpty(houseDetail.fitment.name)) {
                String fit = "" + houseDetail.fitment.name;
                intent.putExtra("fitmentStr", fit);
                String fitCode = "" + houseDetail.fitment.value;
                intent.putExtra("fitmentCode", fitCode);
            }
            if (houseDetail.presentStatus != null && !TextUtils.isEmpty(houseDetail.presentStatus.name)) {
                String present = "" + houseDetail.presentStatus.name;
                intent.putExtra("presentStatusStr", present);
                String presentCode = "" + houseDetail.presentStatus.value;
                intent.putExtra("presentStatusCode", presentCode);
            }
            if (houseDetail.certificateStatus != null && !TextUtils.isEmpty(houseDetail.certificateStatus.name)) {
                String certificate = "" + houseDetail.certificateStatus.name;
                intent.putExtra("certificateStatusStr", certificate);
                String certificateCode = "" + houseDetail.certificateStatus.value;
                intent.putExtra("certificateStatusCode", certificateCode);
            }
            // The entrust payment is chosen by rsType. Type 1 sends the rent entrust and type 2
            // the sale entrust. Any other type sends the rent entrust when it has a named payment,
            // otherwise the sale entrust.
            if (houseDetail.rsType == 1) {
                if (houseDetail.rentEntrust != null && houseDetail.rentEntrust.payment != null && !TextUtils.isEmpty(houseDetail.rentEntrust.payment.name)) {
                    String rentEntrust = "" + houseDetail.rentEntrust.payment.name;
                    intent.putExtra("rentEntrustStr", rentEntrust);
                    String rentEntrustCode = "" + houseDetail.rentEntrust.payment.value;
                    intent.putExtra("rentEntrustCode", rentEntrustCode);
                }
            } else if (houseDetail.rsType == 2) {
                if (houseDetail.saleEntrust != null && houseDetail.saleEntrust.payment != null && !TextUtils.isEmpty(houseDetail.saleEntrust.payment.name)) {
                    String saleEntrust = "" + houseDetail.saleEntrust.payment.name;
                    intent.putExtra("saleEntrustStr", saleEntrust);
                    String saleEntrustCode = "" + houseDetail.saleEntrust.payment.value;
                    intent.putExtra("saleEntrustCode", saleEntrustCode);
                }
            } else {
                if (houseDetail.rentEntrust != null && houseDetail.rentEntrust.payment != null && !TextUtils.isEmpty(houseDetail.rentEntrust.payment.name)) {
                    String rentEntrust = "" + houseDetail.rentEntrust.payment.name;
                    intent.putExtra("rentEntrustStr", rentEntrust);
                    String rentEntrustCode = "" + houseDetail.rentEntrust.payment.value;
                    intent.putExtra("rentEntrustCode", rentEntrustCode);
                } else if (houseDetail.saleEntrust != null && houseDetail.saleEntrust.payment != null && !TextUtils.isEmpty(houseDetail.saleEntrust.payment.name)) {
                    String saleEntrust = "" + houseDetail.saleEntrust.payment.name;
                    intent.putExtra("saleEntrustStr", saleEntrust);
                    String saleEntrustCode = "" + houseDetail.saleEntrust.payment.value;
                    intent.putExtra("saleEntrustCode", saleEntrustCode);
                }
            }
            if (houseDetail.paymentWay != null && !TextUtils.isEmpty(houseDetail.paymentWay.name)) {
                String payment = "" + houseDetail.paymentWay.name;
                intent.putExtra("paymentWayStr", payment);
                String paymentCode = "" + houseDetail.paymentWay.value;
                intent.putExtra("paymentWayCode", paymentCode);
            }
            String fhId = "" + houseDetail.fhId;
            intent.putExtra("fhIdStr", fhId);
            // The certificate type and number, and the house number, are added only when their
            // parent objects exist, so the edit screen has to handle these keys being missing.
            if (houseDetail.fczInfo != null) {
                String fczType = "" + houseDetail.fczInfo.fczType;
                intent.putExtra("fczTypeStr", fczType);
                String fcz1 = "" + houseDetail.fczInfo.fcz1;
                intent.putExtra("fcz1Str", fcz1);
            }
            if (houseDetail.houseLibraryInfo != null) {
                String houseNumber = "" + houseDetail.houseLibraryInfo.houseNumber;
                intent.putExtra("houseNumberStr", houseNumber);
            }
            // Unlike the other extras, rsType is put as its int value, so it must be read with
            // getIntExtra.
            intent.putExtra("rsTypeStr", houseDetail.rsType);
            startActivity(intent);
        } else if (id == R.id.tv_bargain) {
            if (houseDetail != null) {
                // Type 2 goes straight to the sale bargain screen. Type 3 asks whether to adjust
                // the sale or the rent price. Any other type, or data that has not loaded, makes
                // the tap do nothing.
                if (houseDetail.rsType == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fhId", "" + houseDetail.fhId);
                    // A non-positive sale price is sent as the string "0" instead of a formatted
                    // price. The entrust ID is added only when a sale entrust exists.
                    if (houseDetail.salePrice > 0) {
                        bundle.putString("price", "" + HouseTagUtils.formatPrice(houseDetail.salePrice));
                    } else {
                        bundle.putString("price", "0");
                    }
                    if (houseDetail.saleEntrust != null) {
                        bundle.putString("entrustId", "" + houseDetail.saleEntrust.id);
                    }
                    ActivityNavigator.openWithExtras(MyESFHouseDetailsActivity.this, SaleBargainActivity.class, bundle);
                } else if (houseDetail.rsType == 3) {
                    // The sheet lists priceAdjustOptions with no preselection (-1). The chosen
                    // label opens either the sale bargain screen, with the sale price and sale
                    // entrust, or the rent bargain screen, with the rent price and rent entrust.
                    SelectorSheetHelper.getInstance().showSelectableSheet(this, getSupportFragmentManager(),
                            "选择调价方式", "", priceAdjustOptions, -1, false, new OnDictSelectedListener() {
                                @Override
                                public void onSelected(int index) {
                                    if (!TextUtils.isEmpty(priceAdjustOptions.get(index)) &&
                                            priceAdjustOptions.get(index).equals("售调价")) {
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
                                        ActivityNavigator.openWithExtras(MyESFHouseDetailsActivity.this, SaleBargainActivity.class, bundle);
                                    } else if (!TextUtils.isEmpty(priceAdjustOptions.get(index)) &&
                                            priceAdjustOptions.get(index).equals("租调价")) {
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
                                        ActivityNavigator.openWithExtras(MyESFHouseDetailsActivity.this, RentBargainActivity.class, bundle);
                                    }
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
            }
        } else if (id == R.id.tv_follow) {
            // The follow screen opens even before the detail loads; in that case its bundle
            // carries no fhId.
            Bundle bundle = new Bundle();
            if (houseDetail != null) {
                bundle.putString("fhId", "" + houseDetail.fhId);
            }
            ActivityNavigator.openWithExtras(MyESFHouseDetailsActivity.this, HouseFollowActivity.class, bundle);
        } else if (id == R.id.tv_comment) {
            ActivityNavigator.open(MyESFHouseDetailsActivity.this, TurnSuspendActivity.class);
        } else if (id == R.id.tv_contact) {
            contactBroker();
        } else if (id == R.id.tv_owner_list) {
            // As with follow, the owner list opens without an fhId if the detail has not loaded
            // yet.
            Bundle bundle = new Bundle();
            if (houseDetail != null) {
                bundle.putString("fhId", "" + houseDetail.fhId);
            }
            ActivityNavigator.openWithExtras(MyESFHouseDetailsActivity.this, OwnerListActivity.class, bundle);
        } else if (id == R.id.tv_see_record) {
            // The viewing-record screen opens only when at least one record exists. It receives
            // the 7-day count, the total count and the record list itself as parcelables.
            if (houseDetail != null && houseDetail.dkInfo != null && houseDetail.dkInfo.dkList != null && houseDetail.dkInfo.dkList.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("fhId", "" + houseDetail.fhId);
                bundle.putString("count7Day", "" + houseDetail.dkInfo.count7Day);
                bundle.putString("countAll", "" + houseDetail.dkInfo.countAll);
                bundle.putParcelableArrayList("list", houseDetail.dkInfo.dkList);
                ActivityNavigator.openWithExtras(MyESFHouseDetailsActivity.this, DaiKanJiLuActivity.class, bundle);
            }
        }
    }


    /**
     * Sends the four intent-derived IDs as a JSON body. The same method serves the first load,
     * retries from the loading view, the onResume refresh and the refresh event.
     */
    private void loadHouseDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("cityCode", cityCode);
        params.put("comId", comId);
        params.put("fhId", houseId);
        params.put("placeCode", placeCode);
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/detail/queryHouseDetailV1";
        HttpClient.getInstance().postJson(url, JSON.toJSONString(params), true, new HttpResCallback(this, url, params) {
            @Override
            public void onError(String errMsg) {
                // Each callback returns at once if the activity is finishing, so late responses
                // never touch views that are being torn down.
                if (MyESFHouseDetailsActivity.this.isFinishing()) {
                    return;
                }
                // A failed request swaps the spinner for state 2 and shows the opaque bar with
                // dark icons; the status bar colour is not reset on this path.
                if (MyESFHouseDetailsActivity.this.loadingHelper != null) {
                    MyESFHouseDetailsActivity.this.loadingHelper.hideLoading();
                }
                if (MyESFHouseDetailsActivity.this.loadingHelper != null) {
                    MyESFHouseDetailsActivity.this.loadingHelper.showState(2);
                }
                try {
                    headerBarDark.setVisibility(View.VISIBLE);
                    backIcon.setImageResource(R.mipmap.detail_back_dark);
                    shareIcon.setImageResource(R.mipmap.detail_share_dark);
                    titleText.setVisibility(View.GONE);
                    titleBar.setBackgroundResource(R.color.searchhouse_white);
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(HttpRes response) {
                if (MyESFHouseDetailsActivity.this.isFinishing()) {
                    return;
                }
                if (MyESFHouseDetailsActivity.this.loadingHelper != null) {
                    MyESFHouseDetailsActivity.this.loadingHelper.hideLoading();
                }
                try {
                    // Any reply first resets the bar to transparent with light icons over the
                    // photo header. The later branches change it back to opaque only when the
                    // reply is unusable.
                    headerBarDark.setVisibility(View.GONE);
                    backIcon.setImageResource(R.mipmap.title_back_light);
                    shareIcon.setImageResource(R.mipmap.detail_share_light);
                    titleText.setVisibility(View.GONE);
                    titleBar.setBackgroundResource(R.color.trans);
                    ImmersionBar.with(MyESFHouseDetailsActivity.this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
                } catch (Exception e) {

                }
                // Data counts as usable only when the response exists, reports success and carries
                // data. State -1 is then shown before the sections are filled.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if (MyESFHouseDetailsActivity.this.loadingHelper != null) {
                        MyESFHouseDetailsActivity.this.loadingHelper.showState(-1);
                    }
                    houseDetail = JSON.parseObject(response.getData(), MyHouseDetailBean.class);
                    if (houseDetail != null) {
                        // The adapter gets the community ID as a string together with the listing
                        // ID from the intent, not the one in the reply.
                        photoAdapter.setFhId(houseDetail.comId + "", houseId);
                        firstLoad = false;
                        if (!TextUtils.isEmpty(houseDetail.comName) && titleText != null) {
                            titleText.setText(houseDetail.comName + " " + houseDetail.dgName + " " + houseDetail.fhName);
                        }
                        // fillHouseInfo runs before fillLocationInfo, so on the first load the
                        // community name field it checks is still null and is skipped there.
                        // fillLocationInfo sets that name afterwards.
                        fillHouseInfo(true);
                        renderPhotos(houseDetail);
                        fillLocationInfo();
                        fillPriceSection();
                        fillBuildingInfo();
                    } else {
                        // A successful reply whose data parses to null shows a no-listing message
                        // with state 3 instead of filling any section.
                        if (MyESFHouseDetailsActivity.this.loadingHelper != null) {
                            MyESFHouseDetailsActivity.this.loadingHelper.setMessage("暂无房源数据");
                            MyESFHouseDetailsActivity.this.loadingHelper.showState(3);
                        }
                    }
                } else {
                    // An unsuccessful or empty reply is treated like a network error: state 2 and
                    // an opaque white bar with dark icons.
                    if (MyESFHouseDetailsActivity.this.loadingHelper != null) {
                        MyESFHouseDetailsActivity.this.loadingHelper.showState(2);
                    }
                    try {
                        headerBarDark.setVisibility(View.VISIBLE);
                        backIcon.setImageResource(R.mipmap.detail_back_dark);
                        shareIcon.setImageResource(R.mipmap.detail_share_dark);
                        titleText.setVisibility(View.GONE);
                        titleBar.setBackgroundResource(R.color.searchhouse_white);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Sharing needs both a network connection and loaded data; otherwise it returns without any
     * share UI.
     */
    public void shareHouse(View view) {
        if (!NetworkUtil.checkNetwork(mContext)) {
            return;
        }
        if (houseDetail == null) {
            return;
        }
        StringBuffer desc = new StringBuffer();
        // The description joins the title (comment title, or community name when that is empty),
        // price in 万, rooms and halls, bathrooms, area in m² and average price per m². For
        // example, with community "Park", room 3, hall 2 and bathroom 1, it reads "Park <price>万
        // 3室2厅 1卫 <area>m² <avg>元/m²", each bracket being a formatPrice result.
        desc.append(TextUtils.isEmpty(houseDetail.commentTitle) ? houseDetail.comName : houseDetail.commentTitle).append(" ")
                .append(HouseTagUtils.formatPrice(houseDetail.salePrice) + "万 ")
                .append(houseDetail.room + "室" + houseDetail.hall + "厅 ")
                .append(houseDetail.bathroom + "卫 ")
                .append(HouseTagUtils.formatPrice(houseDetail.buildArea) + "m² ")
                .append(HouseTagUtils.formatPrice(houseDetail.avgSalePrice) + "元/m²");
        // The thumbnail suffix template has its {wide} and {high} placeholders replaced with 374
        // and 206, then is appended to the first photo's URL. With no photos, or an empty URL, the
        // image URL stays empty and only the default logo resource is available.
        String compress = PrivacyPrefs.getImgThumbnailSuffix(this);
        compress = compress.replace("{wide}", "374");
        compress = compress.replace("{high}", "206");
        String sharePicUrl;
        if (houseDetail.photoList == null || houseDetail.photoList.size() == 0) {
            sharePicUrl = "";
        } else {
            sharePicUrl = houseDetail.photoList.get(0).syPhFull;
        }
        if (sharePicUrl == null || sharePicUrl.equals("")) {
            sharePicUrl = "";
        } else {
            sharePicUrl = sharePicUrl + compress;
        }
        ShareInfo shareInfo = new ShareInfo();
        // The title wraps the same comment-title-or-community name in brackets. The web URL is
        // built from the listing ID, and the content is the description followed by that URL.
        shareInfo.setTitle("【" + (TextUtils.isEmpty(houseDetail.commentTitle) ? houseDetail.comName : houseDetail.commentTitle) + "】");
        shareInfo.setUrl(AppConfig2.wapUrl + "/wap/esf/detail/" + houseDetail.fhId);
        // The mini-program path carries the listing ID and the stored call-only number as query
        // parameters.
        shareInfo.setMiniProgramPath("/pages/esfDetail/esfDetail?id=" + houseDetail.fhId + "&callOnlyNumber=" + UserPrefs.getCallOnlyNumber(this));
        shareInfo.setShareType(5);
        shareInfo.setAppName(getString(R.string.app_name));
        String configServer = AppConfig2.env;
        // The mini-program type is 0 only when the environment string equals "online", ignoring
        // case. An empty or any other environment gives 2.
        if (!TextUtils.isEmpty(configServer)) {
            if (configServer.equalsIgnoreCase("online")) {
                shareInfo.setMiniProgramType(0);
            } else {
                shareInfo.setMiniProgramType(2);
            }
        } else {
            shareInfo.setMiniProgramType(2);
        }
        shareInfo.setImageUrl(sharePicUrl);
        shareInfo.setDefaultImageRes(R.mipmap.ic_share_logo);
        shareInfo.setContent(desc.toString() + " " + shareInfo.getUrl());
        if (houseDetail != null) {
            AppUtils.shareWithTracking(this, view, shareInfo, String.valueOf(houseDetail.fhId), "A07816960", HouseSourceType.ESF);
        }
    }

    /**
     * Writes the header, price, layout and property fields from houseDetail. Each field falls back
     * to the no-data string or "暂无" when its value is missing, zero or empty; the isSale flag is
     * not read.
     */
    private void fillHouseInfo(boolean isSale) {
        if (houseDetail == null) {
            return;
        }
        // Tags arrive as one semicolon-separated string; for example, "a;b;c" becomes three tags
        // rendered at size 10. When the string is empty, the tag group is left unchanged.
        if (!TextUtils.isEmpty(houseDetail.tags)) {
            String[] tag = houseDetail.tags.split(";");
            if (tag != null && tag.length > 0) {
                tagGroup.removeAllViews();
                HouseTagUtils.addTagsWithSize(mContext, tag, 10, tagGroup, 1, 1);
            } else {
                tagGroup.setVisibility(View.GONE);
            }
        }
        // A present community name hides the separate name bar and shows "comName dgName fhName"
        // as one line; otherwise the no-data string is shown.
        if (!TextUtils.isEmpty(houseDetail.comName)) {
            comNameBar.setVisibility(View.GONE);
            titleInfoText.setText(houseDetail.comName + " " + houseDetail.dgName + " " + houseDetail.fhName);
        } else {
            titleInfoText.setText(getString(R.string.have_no_data));
        }
        if (houseDetail.salePrice > 0) {
            if (priceText != null) {
                priceText.setText(HouseTagUtils.formatPrice(houseDetail.salePrice) + "万");
            }
        } else {
            if (priceText != null) {
                priceText.setText(getString(R.string.have_no_data));
            }
        }
        // Rooms and halls are always written as a pair, with 0 for non-positive counts; for
        // example, room 3 and hall 0 give "3室0厅". Only "0室0厅" is replaced with the no-data string.
        StringBuffer room = new StringBuffer();
        if (houseDetail.room > 0) {
            room.append(houseDetail.room + "室");
        } else {
            room.append("0室");
        }
        if (houseDetail.hall > 0) {
            room.append(houseDetail.hall + "厅");
        } else {
            room.append("0厅");
        }
        if (roomText != null) {
            if (!TextUtils.isEmpty(room.toString()) && !room.toString().equals("0室0厅")) {
                roomText.setText(room.toString());
            } else {
                roomText.setText(getResources().getString(R.string.have_no_data));
            }
        }
        // The building area is written both to the detail table and to the summary row. A zero
        // area shows the no-data string in both.
        if (houseDetail.buildArea != 0) {
            areaText.setText(String.format(getString(R.string.area_m), HouseTagUtils.formatPrice((float) houseDetail.buildArea)));
        } else {
            areaText.setText(getResources().getString(R.string.have_no_data));
        }

        if (houseDetail.buildArea != 0) {
            buildAreaText.setText(String.format(getString(R.string.area_m), HouseTagUtils.formatPrice((float) houseDetail.buildArea)));
        } else {
            buildAreaText.setText(getResources().getString(R.string.have_no_data));
        }
        if (houseDetail.indoorArea != 0) {
            indoorAreaText.setText(String.format(getString(R.string.area_m), HouseTagUtils.formatPrice((float) houseDetail.indoorArea)));
        } else {
            indoorAreaText.setText(getResources().getString(R.string.have_no_data));
        }
        // The floor is shown as "current/total", for example "5/18", with no fallback for missing
        // values.
        if (floorText != null) {
            floorText.setText(houseDetail.currentFloor + "/" + houseDetail.totalFloor);
        }

        if (houseDetail.orientation != null && !TextUtils.isEmpty(houseDetail.orientation.name)) {
            orientationText.setText(houseDetail.orientation.name);
        } else {
            orientationText.setText(getString(R.string.have_no_data));
        }
        if (residentialTypeText != null) {
            if (houseDetail.residentialType != null && !TextUtils.isEmpty(houseDetail.residentialType.name)) {
                residentialTypeText.setText(houseDetail.residentialType.name);
            } else {
                residentialTypeText.setText(getResources().getString(R.string.have_no_data));
            }
        }
        if (fitmentText != null) {
            if (houseDetail.fitment != null && !TextUtils.isEmpty(houseDetail.fitment.name)) {
                fitmentText.setText(houseDetail.fitment.name);
            } else {
                fitmentText.setText(getResources().getString(R.string.have_no_data));
            }
        }
        if (houseDetail.propertyRight != null && !TextUtils.isEmpty(houseDetail.propertyRight.name)) {
            propertyRightText.setText(houseDetail.propertyRight.name);
        } else {
            propertyRightText.setText("暂无");
        }

        if (houseDetail.purchaseYear != null && !TextUtils.isEmpty(houseDetail.purchaseYear.name)) {
            purchaseYearText.setText(houseDetail.purchaseYear.name);
        } else {
            purchaseYearText.setText("暂无");
        }
        // A completion timestamp of 0 counts as missing. Otherwise it is formatted as yyyy/MM/dd,
        // and an empty formatted result also falls back to no data.
        if (houseDetail != null && houseDetail.completionDate != 0) {
            String completionDate = DateUtils.formatTimestamp("yyyy/MM/dd", houseDetail.completionDate);
            if (!TextUtils.isEmpty(completionDate)) {
                completionDateText.setText(completionDate);
            } else {
                completionDateText.setText(getResources().getString(R.string.have_no_data));
            }
        } else {
            completionDateText.setText(getResources().getString(R.string.have_no_data));
        }
        // The property-right term name gets "年" appended, so "70" is shown as "70年".
        if (houseDetail.rightYear != null && !TextUtils.isEmpty(houseDetail.rightYear.name)) {
            rightYearText.setText(houseDetail.rightYear.name + "年");
        } else {
            rightYearText.setText("暂无");
        }
        // Only the first school in the list fills the name, nature and type fields; each is
        // checked on its own and falls back to "暂无".
        if (houseDetail.schoolList != null && houseDetail.schoolList.size() > 0) {
            if (!TextUtils.isEmpty(houseDetail.schoolList.get(0).name)) {
                schoolNameText.setText(houseDetail.schoolList.get(0).name);
            } else {
                schoolNameText.setText("暂无");
            }
            if (!TextUtils.isEmpty(houseDetail.schoolList.get(0).natureType)) {
                schoolNatureText.setText(houseDetail.schoolList.get(0).natureType);
            } else {
                schoolNatureText.setText("暂无");
            }
            if (!TextUtils.isEmpty(houseDetail.schoolList.get(0).type)) {
                schoolTypeText.setText(houseDetail.schoolList.get(0).type);
            } else {
                schoolTypeText.setText("暂无");
            }
        } else {
            schoolNameText.setText("暂无");
            schoolNatureText.setText("暂无");
            schoolTypeText.setText("暂无");
        }
        // communityNameText is found only in fillLocationInfo, so this block takes effect only on
        // reloads after a first successful load.
        if (communityNameText != null) {
            if (!TextUtils.isEmpty(houseDetail.comName)) {
                communityNameText.setText(houseDetail.comName);
            } else {
                communityNameText.setText(getResources().getString(R.string.have_no_data));
            }
        }

    }

    /**
     * 填充行情参考信息
     */
    private void fillPriceSection() {
        if (houseDetail == null) {
            return;
        }
        // Any exception from the market section or the title lookup is swallowed, leaving the rest
        // of that section unfilled without an error.
        try {
            bindPriceTrend();
            priceRefTitleText = findViewById(R.id.tv_price_ref_title);
            priceRefTitleText.setText("行情参考");
        } catch (Exception e) {

        }
    }

    /**
     * Fills the viewing counts and the market comparison. The exception handler wrapping the whole
     * method means that a failure at any step silently skips every step after it.
     */
    private void bindPriceTrend() {
        try {
            TextView priceRefContentText = findViewById(R.id.tv_price_ref_content);
            TextView priceCompareDescText = findViewById(R.id.tv_price_compare_desc);
            TextView xqMonthChangeText = findViewById(R.id.tv_xq_month_change);
            TextView xqAvgPriceText = findViewById(R.id.tv_xq_avg_price);
            TextView xqCompareDescText = findViewById(R.id.tv_xq_compare_desc);
            TextView xqCompareMonthText = findViewById(R.id.tv_xq_compare_month);

            // With viewing data, the record text shows the first record's zbDate and the three
            // counters show the 7-day, total and favourite counts. Without it, they show "暂无带看"
            // and zeros.
            if (houseDetail != null && houseDetail.dkInfo != null) {
                ArrayList<MyHouseDetailBean.DaiKanBean> daiKanList = houseDetail.dkInfo.dkList;
                if (null == daiKanList || daiKanList.size() == 0) {
                    seeRecordText.setText("暂无带看");
                } else {
                    seeRecordText.setText("最近带看"+daiKanList.get(0).zbDate);
                }
                viewCountText.setText(houseDetail.dkInfo.count7Day + "");
                followCountText.setText(houseDetail.dkInfo.countAll + "");
                collectCountText.setText(houseDetail.dkInfo.scCount + "");
            } else {
                seeRecordText.setText("暂无带看");
                viewCountText.setText("0");
                followCountText.setText("0");
                collectCountText.setText("0");
            }
            if (xqAvgPriceText != null) {
                // The community average must be non-zero, which also keeps the division below from
                // dividing by zero.
                if (houseDetail.priceTrendInfo != null && Math.abs(houseDetail.priceTrendInfo.xqAvgPrice) > 0) {
                    xqCompareDescText.setVisibility(View.VISIBLE);
                    xqAvgPriceText.setTextColor(getResources().getColor(R.color.color_000000));
                    xqAvgPriceText.setText(String.valueOf((int) houseDetail.priceTrendInfo.xqAvgPrice));
                    // The relative gap between the listing's average price and the community
                    // average, for example (52000 - 50000) / 50000 = 0.04. That shows as higher by
                    // formatPrice(4) percent in red; a negative value shows lower in green;
                    // exactly 0 shows a flat message.
                    double value = (houseDetail.avgSalePrice - houseDetail.priceTrendInfo.xqAvgPrice) / houseDetail.priceTrendInfo.xqAvgPrice;
                    if (value > 0) {
                        if (xqMonthChangeText != null) {
                            xqMonthChangeText
                                    .setText(Html.fromHtml("比小区均价高 <font color='#D43C3B'>"
                                            + HouseTagUtils.formatPrice((float) Math.abs(value * 100))
                                            + "%" + "</font>"));
                        }

                    } else if (value == 0) {
                        if (xqMonthChangeText != null) {
                            xqMonthChangeText.setText("与小区均价持平");
                        }

                    } else if (value < 0) {
                        if (xqMonthChangeText != null) {
                            xqMonthChangeText.setText(Html
                                    .fromHtml("比小区均价低 <font color='#02B50D'>"
                                            + HouseTagUtils.formatPrice(
                                            (float) Math.abs((value * 100)))
                                            + "%" + "</font>"));
                        }
                    }
                    if (xqCompareMonthText != null) {
                        // Month-on-month trend: 1 shows an up arrow in red, 0 a down arrow in
                        // green, and any other value a flat message. The arrows show the absolute
                        // proportion times 100, labelled with prevMonth.
                        if (houseDetail.priceTrendInfo.xqTrend == 1) {
                            xqCompareMonthText
                                    .setText(Html
                                            .fromHtml("环比" + houseDetail.priceTrendInfo.prevMonth + "月 " + "<font color='#E03236'>↑"
                                                    + HouseTagUtils.formatPrice((float) Math.abs(houseDetail.priceTrendInfo.xqProportion * 100)) + "%" + "</font>"));
                        } else if (houseDetail.priceTrendInfo.xqTrend == 0) {
                            xqCompareMonthText.setText(Html
                                    .fromHtml("环比" + houseDetail.priceTrendInfo.prevMonth + "月 "
                                            + "<font color='#7ED321'>↓"
                                            + HouseTagUtils.formatPrice((float) Math.abs(houseDetail.priceTrendInfo.xqProportion * 100))
                                            + "%" + "</font>"));
                        } else {
                            xqCompareMonthText
                                    .setText("环比与" + houseDetail.priceTrendInfo.prevMonth + "月持平");
                        }
                    }
                } else {
                    // With no community average, the price view switches to the grey 12sp no-data
                    // style with 15dp top padding and not bold, and the comparison and trend lines
                    // are hidden.
                    xqCompareDescText.setVisibility(View.GONE);
                    xqAvgPriceText.setTextColor(getResources().getColor(R.color.color_666666));
                    xqAvgPriceText.setText(getString(R.string.have_no_data));
                    xqAvgPriceText.setTextSize(12);
                    xqAvgPriceText.setPadding(0, AppUtils.dpToPx(BaseApplication.getInstance(), 15f), 0, 0);
                    TextStyleUtils.setBold(xqAvgPriceText, false);
                    xqMonthChangeText.setVisibility(View.GONE);
                    xqCompareMonthText.setVisibility(View.GONE);
                }
            }

            if (priceRefContentText != null) {
                // A non-zero listing average is shown truncated to an integer, so 33708.9 displays
                // as 33708. Zero uses the same grey no-data style as the community average.
                if (Math.abs(houseDetail.avgSalePrice) > 0) {
                    priceRefContentText
                            .setTextColor(getResources().getColor(R.color.color_000000));
                    priceRefContentText.setText(String
                            .valueOf((int) houseDetail.avgSalePrice));
                    priceCompareDescText.setVisibility(View.VISIBLE);
                } else {
                    priceCompareDescText.setVisibility(View.GONE);
                    priceRefContentText.setTextColor(getResources().getColor(R.color.color_666666));
                    priceRefContentText.setText(getString(R.string.have_no_data));
                    priceRefContentText.setTextSize(12);
                    priceRefContentText.setPadding(0, AppUtils.dpToPx(BaseApplication.getInstance(), 15f), 0, 0);
                    TextStyleUtils.setBold(priceRefContentText, false);
                }

            }

        } catch (Exception e) {

        }

    }

    /**
     * 填充楼盘信息
     */
    private void fillBuildingInfo() {
        if (houseDetail == null) {
            return;
        }
        // The building section is filled only when lpInfo exists. Its views are looked up here, so
        // with no lpInfo they keep their layout defaults.
        if (houseDetail.lpInfo != null) {
            parkingText = findViewById(R.id.tv_parking);
            managerFeeText = findViewById(R.id.tv_manager_fee);
            greenRateText = findViewById(R.id.tv_green_rate);
            managerCompanyText = findViewById(R.id.tv_manager_company);
            developerText = findViewById(R.id.tv_developer);
            buildingAreaText = findViewById(R.id.tv_building_area);
            totalHouseText = findViewById(R.id.tv_total_house);
            cubageRateText = findViewById(R.id.tv_plot_ratio);
            lpComNameText = findViewById(R.id.tv_lp_com_name);
            lpComNameText.setText(houseDetail.comName);
            if (parkingText != null) {
                // Counts, areas and ratios must be positive to be shown; zero or negative values
                // show the no-data string. Parking gets "个" and the household total gets "户".
                if (houseDetail.lpInfo.parkingCount > 0) {
                    parkingText.setText(houseDetail.lpInfo.parkingCount + "个");
                } else {
                    parkingText.setText(getResources().getString(R.string.have_no_data));
                }
            }
            if (managerFeeText != null) {
                if (!TextUtils.isEmpty(houseDetail.lpInfo.managerFee)) {
                    managerFeeText.setText(houseDetail.lpInfo.managerFee);
                } else {
                    managerFeeText.setText(getResources().getString(R.string.have_no_data));
                }
            }

            if (greenRateText != null) {
                if (houseDetail.lpInfo.greenRate > 0) {
                    // A greening rate of 50 or more gets the high-greening label: 35 shows as
                    // formatPrice(35) followed by "%", while 50 shows as formatPrice(50) followed
                    // by "%(高绿化率)".
                    if (houseDetail.lpInfo.greenRate >= 50) {
                        greenRateText.setText(HouseTagUtils.formatPrice(houseDetail.lpInfo.greenRate) + "%(高绿化率)");
                    } else {
                        greenRateText.setText(HouseTagUtils.formatPrice(houseDetail.lpInfo.greenRate) + "%");
                    }
                } else {
                    greenRateText.setText(getString(R.string.have_no_data));
                }
            }
            if (managerCompanyText != null) {
                if (TextUtils.isEmpty(houseDetail.lpInfo.managerCompany)) {
                    managerCompanyText.setText(getString(R.string.have_no_data));
                } else {
                    managerCompanyText.setText(houseDetail.lpInfo.managerCompany);
                }
            }
            if (developerText != null) {
                if (!TextUtils.isEmpty(houseDetail.lpInfo.developer)) {
                    developerText.setText(houseDetail.lpInfo.developer);
                } else {
                    developerText.setText(getResources().getString(R.string.have_no_data));
                }
            }
            if (buildingAreaText != null) {
                if (houseDetail.lpInfo.buildingArea > 0) {
                    buildingAreaText.setText(HouseTagUtils.formatPrice(houseDetail.lpInfo.buildingArea) + "m²");
                } else {
                    buildingAreaText.setText(getResources().getString(R.string.have_no_data));
                }
            }
            if (cubageRateText != null) {
                if (houseDetail.lpInfo.cubageRate > 0) {
                    cubageRateText.setText(HouseTagUtils.formatPrice(houseDetail.lpInfo.cubageRate));
                } else {
                    cubageRateText.setText(getResources().getString(R.string.have_no_data));
                }
            }
            if (totalHouseText != null) {
                if (houseDetail.lpInfo.totalHouse > 0) {
                    totalHouseText.setText(houseDetail.lpInfo.totalHouse + "户");
                } else {
                    totalHouseText.setText(getResources().getString(R.string.have_no_data));
                }
            }
        }

    }


    /**
     * 填充交通和学校信息
     */
    private void fillTrafficAndSchool() {
        // Fills the traffic and school lists from houseDetail. Each list is shown only when it has
        // entries and is capped at three rows; its block is hidden otherwise.
        if (houseDetail == null) {
            return;
        }
        TextView moreTrafficText = findViewById(R.id.tv_more_traffic);
        trafficLayout = findViewById(R.id.ll_traffic);
        schoolLayout = findViewById(R.id.ll_school_info);
        // 交通信息
        if (houseDetail != null && houseDetail.trafficInfo != null && houseDetail.trafficInfo.size() > 0) {
            ListView trafficListView = findViewById(R.id.lv_traffic);
            List<MyHouseDetailBean.TrafficInfoBean> traffic = houseDetail.trafficInfo;
            // Only the first three entries are shown: with five stations, subList(0, 3) keeps
            // indexes 0 to 2 as a view over the bean's list.
            if (houseDetail.trafficInfo.size() > 3) {
                traffic = houseDetail.trafficInfo.subList(0, 3);
            }
            trafficListView.setAdapter(new ViewHolderAdapter<MyHouseDetailBean.TrafficInfoBean>(this, traffic, R.layout.item_house_traffic) {
                @Override
                public void bindView(View view, ViewHolder holder, MyHouseDetailBean.TrafficInfoBean traffic, int postion) {
                    if (traffic != null) {
                        TextView line = (TextView) holder.getView(R.id.tv_line);
                        TextView stationName = (TextView) holder.getView(R.id.tv_station_name);
                        TextView distance = (TextView) holder.getView(R.id.tv_distance);
                        line.setText(traffic.line);
                        stationName.setText(traffic.stationName);
                        // Each row shows the line, the station and the distance in metres; for
                        // example, 120 gives "(距离120米)".
                        distance.setText("(距离" + traffic.distance + "米)");
                    }
                }

                @Override
                public void onItemClick(MyHouseDetailBean.TrafficInfoBean traffic, int position) {
                }
            });
            trafficLayout.setVisibility(View.VISIBLE);
        } else {
            if (trafficLayout != null) {
                trafficLayout.setVisibility(View.GONE);
            }
        }
        if (houseDetail != null && houseDetail.schoolList != null && houseDetail.schoolList.size() > 0) {
            ListView schoolListView = findViewById(R.id.lv_school);
            List<MyHouseDetailBean.SchoolListBean> schoolList = houseDetail.schoolList;
            if (houseDetail.schoolList.size() > 3) {
                schoolList = houseDetail.schoolList.subList(0, 3);

            }
            // Schools reuse the traffic row layout, showing only the name in the line field and
            // hiding the station and distance fields.
            schoolListView.setAdapter(new ViewHolderAdapter<MyHouseDetailBean.SchoolListBean>(this, schoolList, R.layout.item_house_traffic) {
                @Override
                public void bindView(View view, ViewHolder holder, MyHouseDetailBean.SchoolListBean school, int postion) {
                    if (school != null) {
                        TextView line = (TextView) holder.getView(R.id.tv_line);
                        TextView stationName = (TextView) holder.getView(R.id.tv_station_name);
                        TextView distance = (TextView) holder.getView(R.id.tv_distance);
                        line.setText(school.name);
                        stationName.setVisibility(View.GONE);
                        distance.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onItemClick(MyHouseDetailBean.SchoolListBean traffic, int position) {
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
     * Rebuilds the pager content from the bean in a fixed order: VR entries or else a video, then
     * ordinary photos, then floor plans. It sets up the matching category tabs and the counter,
     * and schedules the pager reveal.
     */
    private void renderPhotos(@Nullable MyHouseDetailBean houseInfo) {
        if (houseInfo == null) {
            photoCounter.setVisibility(View.GONE);
            return;
        }
        imageList.clear();
        boolean isVR = false, isVideo = false;
        ArrayList<BaseHouseImagesList.BaseHouseImages> tempList = new ArrayList<>();
        ArrayList<PhotoTypeLayout.PhotoTypeItem> titleList = new ArrayList<>();
        // VR wins over video. When either a VR tour or any VR link list entry exists, the video is
        // ignored. The single tour comes first, then one VR item per link list entry, with type 2.
        if (houseInfo.vr != null || (houseInfo.vfList != null && houseInfo.vfList.size() > 0)) {
            titleList.add(new PhotoTypeLayout.PhotoTypeItem(PhotoType.VR));
            isVR = true;
            if (houseInfo.vr != null) {
                BaseHouseImagesList.BaseHouseImages imgItem = new BaseHouseImagesList.BaseHouseImages();
                imgItem.setHttpsUrl(houseInfo.vr.syPhFull);
                imgItem.setVrUrl(houseInfo.vr.vrUrl);
                imgItem.setName("VR");
                imgItem.setVrType(houseInfo.vr.type);
                imgItem.setType(990);
                imgItem.setPhotoType(PhotoType.VR);
                tempList.add(imgItem);
            }
            if (houseInfo.vfList != null && houseInfo.vfList.size() > 0) {
                for (int vf = 0; vf < houseInfo.vfList.size(); vf++) {
                    BaseHouseImagesList.BaseHouseImages imgItem = new BaseHouseImagesList.BaseHouseImages();
                    imgItem.setHttpsUrl(houseInfo.vfList.get(vf).imageSyUrl);
                    imgItem.setVrUrl(houseInfo.vfList.get(vf).link);
                    imgItem.setName("VR");
                    imgItem.setVrType(2);
                    imgItem.setType(990);
                    imgItem.setPhotoType(PhotoType.VR);
                    tempList.add(imgItem);
                }
            }
        } else if (houseInfo.video != null) {
            // Without VR, a present video becomes one item carrying its cover and its video path.
            titleList.add(new PhotoTypeLayout.PhotoTypeItem(PhotoType.VIDEO));
            isVideo = true;
            BaseHouseImagesList.BaseHouseImages imgItem = new BaseHouseImagesList.BaseHouseImages();
            imgItem.setHttpsUrl(houseInfo.video.syPhFull);
            imgItem.setVideoUrl(houseInfo.video.videoPath);
            imgItem.setName("视频");
            imgItem.setType(991);
            imgItem.setPhotoType(PhotoType.VIDEO);
            tempList.add(imgItem);
        }
        List<HouseImageEntity> otherPhotoList = new ArrayList<>();
        List<HouseImageEntity> proportionPhotoList = new ArrayList<>();
        if (houseInfo.photoList != null && houseInfo.photoList.size() > 0) {
            for (MyHouseDetailBean.PhotoListBean imageItem : houseInfo.photoList) {
                HouseImageEntity entity = new HouseImageEntity();
                entity.type = imageItem.type;
                entity.syPhotoPath = imageItem.syPhFull;
                entity.typeStr = imageItem.typeStr;
                entity.typeChild = imageItem.typeChild;
                // Photos of type 1 go into the floor-plan group and all other types into the
                // ordinary photo group. This split decides both the pager order and which tabs
                // exist.
                if (entity.type == 1) {
                    proportionPhotoList.add(entity);
                } else {
                    otherPhotoList.add(entity);
                }
            }
        }
        if (otherPhotoList.size() > 0) {
            titleList.add(new PhotoTypeLayout.PhotoTypeItem(PhotoType.IMAGE));
        }
        if (proportionPhotoList.size() > 0) {
            titleList.add(new PhotoTypeLayout.PhotoTypeItem(PhotoType.LAYOUT));
        }
        // Tabs are shown only for two or more categories, with the first highlighted. The tab
        // order matches the order in which items are appended below, which the tab click handler
        // relies on to find each group.
        if (titleList.size() > 1) {
            photoTypeLayout.setVisibility(View.VISIBLE);
            photoTypeLayout.setPhotoTypes(titleList);
            photoTypeLayout.highlightIndex(0);
        } else {
            photoTypeLayout.setVisibility(View.GONE);
        }

        // With anything to show, ordinary photos and then floor plans are appended after the VR or
        // video items. The adapter receives the combined list, and the pager returns to the first
        // item.
        if (isVR || isVideo || (houseInfo.photoList != null && houseInfo.photoList.size() > 0)) {
            for (HouseImageEntity imageItem : otherPhotoList) {
                BaseHouseImagesList.BaseHouseImages item = new BaseHouseImagesList.BaseHouseImages();
                item.setHttpsUrl(imageItem.syPhotoPath);
                item.setType(imageItem.type);
                if (!TextUtils.isEmpty(imageItem.typeStr)) {
                    item.setName(imageItem.typeStr);
                } else {
                    item.setName("");
                }
                item.setPhotoType(PhotoType.IMAGE);
                tempList.add(item);
            }
            for (HouseImageEntity imageItem : proportionPhotoList) {
                BaseHouseImagesList.BaseHouseImages item = new BaseHouseImagesList.BaseHouseImages();
                item.setHttpsUrl(imageItem.syPhotoPath);
                item.setType(imageItem.type);
                if (!TextUtils.isEmpty(imageItem.typeStr)) {
                    item.setName(imageItem.typeStr);
                } else {
                    item.setName("");
                }
                item.setPhotoType(PhotoType.LAYOUT);
                tempList.add(item);
            }
            if (photoPager != null) {
                photoAdapter.replaceImages(tempList);
                photoPager.scrollToPosition(0);
            }
        } else {
            // With no VR, video or photos, the counter is hidden and the method returns before the
            // delayed reveal is scheduled.
            photoCounter.setVisibility(View.GONE);
            return;
        }
        // The counter reads imageList's size: one image or fewer hides it but keeps its space,
        // while more shows "1/n", for example "1/7", matching the scroll to position 0.
        if (imageList.size() <= 1) {
            if (photoCounter != null) {
                photoCounter.setVisibility(View.INVISIBLE);
            }
        } else {
            if (photoCounter != null) {
                photoCounter.setVisibility(View.VISIBLE);
                photoCounter.setText("1/" + imageList.size());
            }
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (playIcon != null && photoPager != null) {
                    playIcon.setVisibility(View.GONE);
                    photoPager.setVisibility(View.VISIBLE);
                }
            }
        };
        // After 500 ms, the play icon is hidden and the pager is made visible. onDestroy cancels
        // this if the page closes first.
        handler.postDelayed(runnable, 500);
    }


    /**
     * Another screen can post an ImgEntity to move this pager to the same index, for example after
     * paging through a full-screen gallery.
     */
    @Subscribe
    public void onEvent(ImgEntity entity) {
        if (photoPager != null) {
            photoPager.scrollToPosition(entity.currentIndex);
        }
    }

    /**
     * 填充地址和小区信息
     */
    private void fillLocationInfo() {
        // Fills the traffic and school lists, then the address and community blocks. Each block is
        // hidden when its text is missing, since lpInfo may be null or the name empty.
        if (houseDetail == null) {
            return;
        }
        fillTrafficAndSchool();
        communityNameText = findViewById(R.id.tv_community_name);
        addressText = findViewById(R.id.tv_address);
        communityLayout = findViewById(R.id.ll_community_block);
        addressLayout = findViewById(R.id.ll_address_block);
        if (houseDetail.lpInfo != null && !TextUtils.isEmpty(houseDetail.lpInfo.addr)) {
            addressLayout.setVisibility(View.VISIBLE);
            addressText.setText(houseDetail.lpInfo.addr);
        } else {
            addressLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(houseDetail.comName)) {
            communityLayout.setVisibility(View.VISIBLE);
            communityNameText.setText(houseDetail.comName);
        } else {
            communityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A "refreshSHouseDetail" string event refetches the detail directly, without showing the
     * spinner or changing the bar the way updateStatusBar does; other strings are ignored.
     */
    @Subscribe
    public void onEventMainThread(String string) {
        if (string.equals("refreshSHouseDetail")) {
            loadHouseDetail();
        }
    }

    /**
     * Missing extras leave the fields at their empty-string defaults, and so does a null extras
     * bundle.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            houseId = extras.getString("houseId", "");
            cityCode = extras.getString("cityCode", "");
            placeCode = extras.getString("placeCode", "");
            comId = extras.getString("comId", "");
        }
    }

    /**
     * 联系经纪人
     */
    private void contactBroker() {
        // Requests the broker for the loaded listing and type. A reply with a phone number opens a
        // one-entry picker that dials that number; any other outcome shows a toast.
        if (houseDetail == null) {
            return;
        }
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/owner/contactAgent";
        Map<String, String> params = new HashMap<>();
        params.put("fhId", houseDetail.fhId + "");
        params.put("rsType", houseDetail.rsType + "");
        // This callback is given an empty parameter map rather than the request parameters.
        HttpClient.getInstance().postJson(url, JSON.toJSONString(params), true, new HttpResCallback(this, url, new HashMap<>()) {
            @Override
            public void onError(String errMsg) {
                AppUtils.showToast(MyESFHouseDetailsActivity.this, errMsg, 2);
            }

            @Override
            public void onSuccess(HttpRes response) {
                if (response.isSuccess()) {
                    // A null parse result counts as having no contact. Otherwise a single
                    // "department-worker" entry is listed, and the phone is added only when it is
                    // non-empty.
                    ContactBrokerEntity entity = JSON.parseObject(response.getData(), ContactBrokerEntity.class);
                    if (entity == null) {
                        AppUtils.showToast(MyESFHouseDetailsActivity.this, "暂无联系方式", 2);
                    } else {
                        List<String> brokerList = new ArrayList<>();
                        brokerList.add(entity.getDeptName() + "-" + entity.getWorkerName());
                        List<String> brokerPhoneList = new ArrayList<>();
                        if (!TextUtils.isEmpty(entity.getJjrPhone())) {
                            brokerPhoneList.add(entity.getJjrPhone() + "");
                        }
                        if (brokerList.size() == 0 && brokerPhoneList.size() == 0) {
                            AppUtils.showToast(MyESFHouseDetailsActivity.this, "暂无联系方式", 2);
                        } else {
                            // The picker opens only when there is both a display entry and a
                            // phone, so a listing with no phone falls through to the no-contact
                            // toast.
                            if (brokerList.size() > 0 && brokerPhoneList.size() > 0) {
                                SelectorSheetHelper.getInstance().showExpandableTypeSheet(MyESFHouseDetailsActivity.this, getSupportFragmentManager(), "咨询联系人", "", brokerList, -1, -1, R.mipmap.ic_contact_person, new PickerListener() {

                                    @Override
                                    public void onIconClick(int defaultSelectedIndex) {

                                    }

                                    @Override
                                    public void cancel() {

                                    }

                                    @Override
                                    public void onItemClick(int selectedIndex) {
                                        // The selected index reads from the phone list, which
                                        // lines up with the display list because both are built
                                        // with the same single entry.
                                        AppUtils.callPhone(MyESFHouseDetailsActivity.this, brokerPhoneList.get(selectedIndex));
                                    }
                                });
                            } else {
                                AppUtils.showToast(MyESFHouseDetailsActivity.this, "暂无联系方式", 2);
                            }
                        }
                    }

                } else {
                    // A non-success reply shows the server's error text as a toast.
                    AppUtils.showToast(MyESFHouseDetailsActivity.this, response.getErrorInfo(), 2);
                }
            }


        });
    }

}
