/*
 * Shows the detail page of one second-hand listing, identified by `houseId` from the intent extras
 * or from a `houseId` query parameter on the launching URI. `onCreate` parses the id, then
 * `initViews` and `initData` wire up the views and call `refreshPage`, which calls `loadDetail`. A
 * successful detail response is parsed into `detail`, and the section methods then run in a fixed
 * order; most of them inflate a `ViewStub` once and read only `detail`. The last step,
 * `loadSellList`, fetches other listings in the same community. A scroll listener fades the top
 * bar over the picture area and retries a failed load when the page is scrolled to the bottom. The
 * activity registers itself on the default EventBus in `onCreate`, unregisters in `onDestroy`, and
 * receives integer codes and picture-index events through it.
 */
package com.ralravik.crowd.house.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.ralravik.crowd.activity.AuthenticActivity;
import com.ralravik.crowd.activity.AuthenticResultActivity;
import com.ralravik.crowd.activity.AuthenticWayActivity;
import com.ralravik.crowd.house.adapter.ESFTeSeAdapter;
import com.ralravik.crowd.house.adapter.HouseRecyleVedioPictureAdapter;
import com.ralravik.crowd.house.adapter.XQOnSellAdapter;
import com.ralravik.crowd.house.entity.BaseHouseImagesList;
import com.ralravik.crowd.house.entity.EsfDetailBean;
import com.ralravik.crowd.house.entity.HouseHighlightesEntity;
import com.ralravik.crowd.house.entity.HouseImageEntity;
import com.ralravik.crowd.house.entity.HouseLocalInfo;
import com.ralravik.crowd.house.entity.ImgEntity;
import com.ralravik.crowd.house.entity.PhoneNumber;
import com.ralravik.crowd.house.entity.PhotoType;
import com.ralravik.crowd.house.entity.TongXqHousBean;
import com.ralravik.crowd.house.entity.TongXqHousListBean;
import com.ralravik.crowd.house.view.ContinuousPhotoTypeLayout;
import com.ralravik.crowd.house.view.PhotoTypeLayout;

import java.lang.ref.WeakReference;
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
import com.ralravik.common.utils.NoFastClickUtils;
import unnamed.CommonDialog;
import unnamed.DateUtils;
import unnamed.DefaultImplHolder;
import unnamed.DeviceInfo;
import unnamed.EmptyStateView;
import org.greenrobot.eventbus.EventBus;
import unnamed.HouseTagUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.IntHolder;
import unnamed.LoadingDialog3;
import com.ralravik.common.utils.NetworkUtil;
import unnamed.OnDictSelectedListener;
import unnamed.PageStatsTracker;
import unnamed.PrivacyPrefs;
import unnamed.RatioConfig;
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
 * ESFHouseDetailsActivity - Esf house details
 */
public class ESFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Starts empty and is overwritten by `parseIntentExtras` before any request; it is used in the
     * detail URL path, the same-community request, the share text and tracking parameters.
     */
    public String houseId = "";
    public TextView updateDateText;
    public TextView addressText;
    public LinearLayout addressLayout;
    public TextView xqNameText;
    public LinearLayout nameLayout;
    public TextView priceText;
    public TextView areaText;
    public TextView roomText;
    public TextView orientationText;
    public TextView elevatorText;
    public TextView unitPriceText;
    public TextView floorText;
    public TextView propertyTypeText;
    public TextView fitmentText;
    public TextView rightYearText;
    public TextView completionYearText;
    public TagGroup tagGroup;
    public PageStatsTracker statsTracker;
    /**
     * Stays null until `loadDetail` parses a successful response. Every section method returns
     * early while it is null, and `onDestroy` clears it.
     */
    public EsfDetailBean detail;
    /**
     * Cache of agent phone entries from the phone request. Once it holds entries, a later contact
     * tap shows the chooser without asking the server again.
     */
    public List<PhoneNumber> phoneNumbers;
    public TextView tipText;
    public TextView parkingText;
    public TextView propertyFeeText;
    public TextView greeningRateText;
    public TextView managerCompanyText;
    public TextView developerText;
    public TextView buildingAreaText;
    public TextView totalHouseText;
    public TextView sellCountText;
    public TextView cubageRateText;
    public LinearLayout schoolLayout;
    public LinearLayout metroLayout;
    public TextView titleBarText;
    public ImageView placeholderImage;
    public ImageView loadingImage;
    public LoopRecyclerViewPager picturePager;
    public HouseRecyleVedioPictureAdapter pictureAdapter;
    public TextView pageIndicator;
    public ContinuousPhotoTypeLayout photoTypeLayout;
    /**
     * Passed into the picture adapter in `initData` together with `statsTracker`. `onDestroy`
     * releases it and then sets it to null, so it must not be used after destruction.
     */
    public AdapterCallback exposureTracker = new AdapterCallback();
    /**
     * The list the picture adapter is built with. The pager scroll listener and the photo-type
     * jump both index into it by pager position. `onDestroy` clears it and sets it to null.
     */
    public ArrayList<BaseHouseImagesList.BaseHouseImages> pictureList = new ArrayList<>();
    public MidBlackTextView sevenDaysText;
    public MidBlackTextView thirtyDaysText;
    public MidBlackTextView followText;
    public TextView marketTitleText;
    public TextView errorText;
    public FrameLayout pictureContainer;
    public RelativeLayout loadingLayout;
    public PositionScrollView scrollView;
    /**
     * Created in `onCreate` before `initViews`, so it exists when `setupPictures` posts the
     * delayed placeholder hide; `onDestroy` removes its pending callbacks.
     */
    public ActivityHandler handler;
    public TextView titleText;
    public RecyclerView sellRecycler;
    public TextView xqTitleText;
    /**
     * True while `showLoadState` shows the overlay and false once the overlay is hidden. The
     * scroll listener reads it to decide whether reaching the bottom should retry the load.
     */
    public boolean loadFailed = false;
    /**
     * Kept so the spinner can be cancelled and dropped whenever the overlay switches to the error
     * text or is hidden.
     */
    public Animation loadingAnimation;
    public View priceBar;
    public View topBar;
    public View backBar;
    public ImageView backIcon;
    public ImageView shareIcon;
    /**
     * Remains true until the first detail response parses. `onResume` uses it so that returning to
     * the page before anything has loaded does not start a second refresh.
     */
    public boolean initialLoad = true;
    public TextView contactButton;
    /**
     * Created at the end of `initData` and set to null in `onDestroy`. Callbacks can arrive after
     * that point, which is why every use checks it for null.
     */
    @Nullable
    public EmptyStateView loadingController;
    public View pictureArea;

    /**
     * 加载小区在售房源列表
     */
    public final void loadSellList() {
        // Must run after `detail` is set, because the body reads `detail.comId`; `loadDetail`
        // calls it last for that reason. The body asks for page 1 with 10 rows, type "2" and order
        // field "1".
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/house/tyList";
        Map params = new HashMap<>();
        params.put("houseId", "" + houseId);
        params.put("comId", "" + detail.comId);
        params.put("type", "2");
        params.put("pageNum", "1");
        params.put("pageSize", "10");
        params.put("orderField", "1");
        String jsonBody = JSON.toJSONString(params);
        // The same parameter map is given to the callback and serialised as the JSON body.
        HttpResCallback callback = new HttpResCallback(this, url, params) {
            @Override
            public void onSuccess(HttpRes result) {
                // A failed or empty response leaves the sell-list stub uninflated, so that section
                // never appears.
                if (result.isSuccess() && !TextUtils.isEmpty(result.getData())) {
                    try {
                        TongXqHousBean respDto = JSON.parseObject(result.getData(), TongXqHousBean.class);
                        // Only a non-empty list is passed to `showSellList`. A parse exception is
                        // printed and swallowed, with the same result as an empty list.
                        if (respDto != null && respDto.list != null && respDto.list.size() > 0) {
                            //展示在售小区房源
                            showSellList(respDto);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A network error is ignored; the page simply shows no same-community section.
            @Override
            public void onError(String errorMsg) {
            }
        };
        HttpClient.getInstance().post(url, jsonBody, true, callback);
    }

    /**
     * 填充详情页数据
     */
    public final void fillDetailViews(boolean refresh) {
        // The `refresh` flag is not read inside this method. Without `detail` the previously
        // filled views stay as they are.
        if (detail == null) {
            return;
        }
        // 显示房源标签
        if (!TextUtils.isEmpty(detail.tags)) {
            // Tags arrive as one string joined by "@". For example, "满五@近地铁" becomes two tags, and
            // the old tag views are removed before the new ones are added. When `detail.tags` is
            // empty, this whole block is skipped and the group keeps whatever it showed before.
            String[] tagsArray = detail.tags.split("@");
            if (tagsArray != null && tagsArray.length > 0) {
                tagGroup.removeAllViews();
                HouseTagUtils.addTagsWithSize(mContext, tagsArray, 10, tagGroup, 1, 1);
            } else {
                tagGroup.setVisibility(View.GONE);
            }
        }

        //判断是否有数据
        if (detail != null && detail.lupDate > 0) {
            //有数据
            updateDateText.setText(DateUtils.formatMillis(detail.lupDate, "yyyy-MM-dd"));
        } else {
            // A zero or missing update time shows the "no info" resource text instead of a
            // formatted yyyy-MM-dd date.
            updateDateText.setText(getResources().getString(R.string.have_no_info));
        }

        // 显示房源标题
        if (!TextUtils.isEmpty(detail.title)) {
            // The tip line is hidden only when a title exists; with no title it stays visible and
            // the title falls back to the no-data text.
            tipText.setVisibility(View.GONE);
            titleText.setText(detail.title);
        } else {
            titleText.setText(getString(R.string.have_no_data));
        }
        // 显示房源售价
        if (detail.salePrice > 0) {
            // The price value is followed by "万". A zero or negative price shows the no-data text
            // instead.
            if (priceText != null)
                priceText.setText(HouseTagUtils.formatPrice(detail.salePrice) + "万");
        } else {
            if (priceText != null)
                priceText.setText(getString(R.string.have_no_data));
        }
        //房源户型
        StringBuffer hx = new StringBuffer();
        if (detail.room > 0) {
            // The layout string is built from room, parlor and toilet counts, with any
            // non-positive count written as 0. For example, 3, 2 and 1 give "3室2厅1卫".
            hx.append(detail.room + "室");
        } else {
            hx.append("0室");
        }
        if (detail.parlor > 0) {
            hx.append(detail.parlor + "厅");
        } else {
            hx.append("0厅");
        }
        if (detail.toilet > 0) {
            hx.append(detail.toilet + "卫");
        } else {
            hx.append("0卫");
        }
        if (roomText != null) {
            //判断是否有数据
            if (!TextUtils.isEmpty(hx.toString()) && !hx.toString().contains("0室0厅0卫")) {
                roomText.setText(hx.toString());
            } else {
                roomText.setText(getResources().getString(R.string.have_no_data));
            }
        }
        //房源面积
        if (detail.buildingArea != 0) {
            // Any non-zero area is formatted through the `area_m` resource pattern. Only exactly 0
            // counts as missing.
            areaText.setText(String.format(getString(R.string.area_m), HouseTagUtils.formatPrice((float) detail.buildingArea)));
        } else {
            areaText.setText(getResources().getString(R.string.have_no_data));
        }
        //房源朝向
        if (!TextUtils.isEmpty(detail.orientation)) {
            orientationText.setText(detail.orientation);
        } else {
            orientationText.setText(getString(R.string.have_no_data));
        }
        //产权年限
        if (detail.rightYear != null && !TextUtils.isEmpty(detail.rightYear.name)) {
            // Tenure years show as "<name>年". This fallback is the literal "暂无" rather than the
            // no-data resource used by the other rows.
            rightYearText.setText(detail.rightYear.name + "年");
        } else {
            rightYearText.setText("暂无");
        }
        //房源单价
        if (detail.saleUnitPrice > 0) {
            unitPriceText.setText(HouseTagUtils.formatPrice(detail.saleUnitPrice) + "元/m²");
        } else {
            unitPriceText.setText(getResources().getString(R.string.have_no_info));
        }
        // 是否有电梯
        if (detail.elevator) {
            elevatorText.setText("有电梯");
        } else {
            elevatorText.setText("无电梯");
        }
        //楼层
        String floorHigh = getString(R.string.have_no_data);
        String surFloor = "";
        int floor = 0;
        int floorNum = 0;
        if (detail.layerHight != 0) {
            floor = detail.layerHight;
            floorHigh = floorLabel(floor);
        }
        if (detail.surfaceLayer != 0) {
            floorNum = detail.surfaceLayer;
        } else {
            floorNum = 0;
        }
        if (floorText != null) {
            if (floorNum != 0) {
                surFloor = floorNum + "";
            } else {
                surFloor = getString(R.string.have_no_data);
            }
            floorText.setText(String.format(getString(R.string.esf_floor_format), floorHigh, surFloor));
        }

        //物业类型
        if (propertyTypeText != null) {
            if (detail.propertyType != null && !TextUtils.isEmpty(detail.propertyType.name)) {
                propertyTypeText.setText(detail.propertyType.name);
            } else {
                propertyTypeText.setText(getResources().getString(R.string.have_no_data));
            }
        }
        //小区名称
        if (xqNameText != null) {
            if (detail.zbHouseXqInfo != null && !TextUtils.isEmpty(detail.zbHouseXqInfo.name)) {
                xqNameText.setText(detail.zbHouseXqInfo.name);
            } else {
                xqNameText.setText(getResources().getString(R.string.have_no_data));
            }
        }
        //建成年代
        if (completionYearText != null) {
            // The completion timestamp is reduced to its year and followed by "年". If formatting
            // yields an empty string, the no-data text is shown.
            if (detail != null && detail.completionDate != 0) {
                String date = DateUtils.formatTimestamp("yyyy", detail.completionDate);
                if (!TextUtils.isEmpty(date)) {
                    completionYearText.setText(date + "年");
                } else {
                    completionYearText.setText(getResources().getString(R.string.have_no_data));
                }
            } else {
                completionYearText.setText(getResources().getString(R.string.have_no_data));
            }
        }
        //装修情况
        if (fitmentText != null) {
            if (detail.fitment != null && !TextUtils.isEmpty(detail.fitment.name)) {
                fitmentText.setText(detail.fitment.name);
            } else {
                fitmentText.setText(getResources().getString(R.string.have_no_data));
            }
        }
    }

    /**
     * 行情参考
     */
    public final void showMarketSection() {
        // A `ViewStub` can be found by its id only until it is inflated. So `showMarketPrices`
        // runs on the first call only, while the section title is set on every call. Any exception
        // here is swallowed, leaving the section as far as it got.
        if (detail == null) {
            return;
        }
        try {
            ViewStub viewStub = findViewById(R.id.vs_esf_market);
            if (viewStub != null) {
                viewStub.inflate();
                //行情参考
                showMarketPrices();
            }
            marketTitleText = findViewById(R.id.tv_esf_market_title);
            marketTitleText.setText("行情参考");
        } catch (Exception e) {

        }
    }

    public final void showMarketPrices() {
        try {
            // Every lookup here targets views inside the market stub just inflated by
            // `showMarketSection`. The method also assumes `detail.zbHouseDynamicData` is present;
            // if it is null, the exception is swallowed by the outer catch.
            TextView xqMarketUnitPriceText = (MidBlackTextView) findViewById(R.id.tv_esf_xq_market_price);
            TextView xqUnitPriceTitle = findViewById(R.id.tv_esf_xq_price_title);
            TextView lpGpjComparison = findViewById(R.id.tv_esf_xq_price_compare);
            TextView lpGpjPriceText = (MidBlackTextView) findViewById(R.id.tv_esf_lp_price);
            TextView lpGpjTitleText = findViewById(R.id.tv_esf_lp_price_title);
            TextView lpGpjHuanBi = findViewById(R.id.tv_esf_lp_price_trend);
            if (lpGpjPriceText != null) {
                // Because of `Math.abs`, a negative community average also counts as present; only
                // zero takes the no-data branch below.
                if (Math.abs(detail.zbHouseDynamicData.lpGpjPrice) > 0) {
                    lpGpjTitleText.setVisibility(View.VISIBLE);
                    lpGpjPriceText.setTextColor(getResources().getColor(R.color.color_000000));
                    lpGpjPriceText.setText(HouseTagUtils.formatPrice(detail.zbHouseDynamicData.lpGpjPrice));
                    //计算售价和楼盘均价的增长百分比
                    double lpGpjProportion = (detail.saleUnitPrice - detail.zbHouseDynamicData.lpGpjPrice) / detail.zbHouseDynamicData.lpGpjPrice;
                    // The listing's unit price is compared with the community average price. For
                    // example, 33000 against 30000 gives 0.1, shown as "比小区均价高" followed by
                    // `formatPrice(10.0)` and "%" in red. 27000 against 30000 gives -0.1, shown as
                    // "低" in green, and equal prices show "持平".
                    if (lpGpjProportion > 0) {
                        if (lpGpjComparison != null) {
                            lpGpjComparison.setText(Html.fromHtml("比小区均价高 <font color='#D43C3B'>" + HouseTagUtils.formatPrice((float) Math.abs(lpGpjProportion * 100)) + "%</font>"));
                        }
                    } else if (lpGpjProportion == 0) {
                        if (lpGpjComparison != null) {
                            lpGpjComparison.setText("与小区均价持平");
                        }
                    } else if (lpGpjProportion < 0) {
                        if (lpGpjComparison != null) {
                            //加HTML标签，修改颜色
                            lpGpjComparison.setText(Html.fromHtml("比小区均价低 <font color='#02B50D'>" + HouseTagUtils.formatPrice((float) Math.abs(lpGpjProportion * 100)) + "%</font>"));
                        }
                    }
                    if (lpGpjHuanBi != null) {
                        // The month-on-month line uses the server's own `lpGpjProportion` and
                        // `lpGpjTrend`, not the ratio computed above. A trend of 1 shows an up
                        // arrow, 0 a down arrow, and any other value the flat text with
                        // `preMonth`.
                        if (detail.zbHouseDynamicData.lpGpjTrend == 1) {
                            //环比上涨
                            lpGpjHuanBi.setText(Html.fromHtml("环比" + detail.zbHouseDynamicData.preMonth + "月 <font color='#E03236'>↑" + HouseTagUtils.formatPrice((float) Math.abs(detail.zbHouseDynamicData.lpGpjProportion * 100)) + "%</font>"));
                        } else if (detail.zbHouseDynamicData.lpGpjTrend == 0) {
                            //环比下降
                            lpGpjHuanBi.setText(Html.fromHtml("环比" + detail.zbHouseDynamicData.preMonth + "月 <font color='#7ED321'>↓" + HouseTagUtils.formatPrice((float) Math.abs(detail.zbHouseDynamicData.lpGpjProportion * 100)) + "%</font>"));
                        } else {
                            //环比持平
                            lpGpjHuanBi.setText("环比与" + detail.zbHouseDynamicData.preMonth + "月持平");
                        }
                    }
                } else {
                    // With no community average, the title, comparison and trend views are hidden,
                    // and the price view shows the no-data text at size 25 in the grey colour.
                    lpGpjTitleText.setVisibility(View.GONE);
                    lpGpjPriceText.setTextColor(getResources().getColor(R.color.color_333333));
                    lpGpjPriceText.setText(getString(R.string.have_no_data));
                    lpGpjPriceText.setTextSize(25);
                    lpGpjComparison.setVisibility(View.GONE);
                    lpGpjHuanBi.setVisibility(View.GONE);
                }
            }
            if (xqMarketUnitPriceText != null) {
                // Despite the view's name, this block shows the listing's own `saleUnitPrice`. A
                // zero price hides its title and shows the no-data text at size 25.
                if (Math.abs(detail.saleUnitPrice) > 0) {
                    xqMarketUnitPriceText.setTextColor(getResources().getColor(R.color.color_000000));
                    xqMarketUnitPriceText.setText(HouseTagUtils.formatPrice(detail.saleUnitPrice));
                    xqUnitPriceTitle.setVisibility(View.VISIBLE);
                } else {
                    xqUnitPriceTitle.setVisibility(View.GONE);
                    xqMarketUnitPriceText.setTextSize(25);
                    xqMarketUnitPriceText.setTextColor(getResources().getColor(R.color.color_333333));
                    xqMarketUnitPriceText.setText(getString(R.string.have_no_data));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 显示近7天、近30天带看及关注数
     */
    public final void updateCounts() {
        // Both the detail and its dynamic-data block must be present; otherwise the three counters
        // keep their layout text.
        if (detail == null || detail.zbHouseDynamicData == null) {
            return;
        }
        // Each counter is converted to text by prefixing an empty string.
        sevenDaysText.setText("" + detail.zbHouseDynamicData.nearlySevenDays);
        thirtyDaysText.setText("" + detail.zbHouseDynamicData.nearlyThirtyDays);
        followText.setText("" + detail.zbHouseDynamicData.followNums);

    }

    public final void setupPictures(EsfDetailBean detail) {
        // With no detail, only the page indicator is hidden; the placeholder image stays in place.
        if (detail == null) {
            //没有照片 默认显示值
            pageIndicator.setVisibility(View.GONE);
            return;
        }

        // Entries are added in a fixed order: one VR entry, or if there is no VR a video entry,
        // then ordinary images, then layout photos. The photo-type items in `datas` follow the
        // same order. Because each category forms one contiguous run, the type bar can jump to the
        // first item of a category.
        pictureList.clear();
        boolean hasVR = false;
        boolean hasVideo = false;
        ArrayList<PhotoTypeLayout.PhotoTypeItem> datas = new ArrayList<>();
        ArrayList<BaseHouseImagesList.BaseHouseImages> showImageList = new ArrayList<>();
        if (detail.fangHouseVr != null) {
            PhotoTypeLayout.PhotoTypeItem item = new PhotoTypeLayout.PhotoTypeItem(PhotoType.VR);
            datas.add(item);
            BaseHouseImagesList.BaseHouseImages baseHouseImages = new BaseHouseImagesList.BaseHouseImages();
            baseHouseImages.setHttpsUrl(detail.fangHouseVr.imageUrl);
            baseHouseImages.setVrUrl(detail.fangHouseVr.vrUrl);
            baseHouseImages.setName("VR");
            baseHouseImages.setVrType(detail.fangHouseVr.type);
            // The VR and video entries get fixed type codes, 990 and 991, instead of a server
            // image type.
            baseHouseImages.setType(990);
            baseHouseImages.setPhotoType(PhotoType.VR);
            showImageList.add(baseHouseImages);
            hasVR = true;
        } else if (detail.fangHouseVideo != null) {
            PhotoTypeLayout.PhotoTypeItem item = new PhotoTypeLayout.PhotoTypeItem(PhotoType.VIDEO);
            datas.add(item);
            BaseHouseImagesList.BaseHouseImages baseHouseImages = new BaseHouseImagesList.BaseHouseImages();
            baseHouseImages.setHttpsUrl(detail.fangHouseVideo.imageUrl);
            baseHouseImages.setVideoUrl(detail.fangHouseVideo.videoUrl);
            baseHouseImages.setName("视频");
            baseHouseImages.setType(991);
            baseHouseImages.setPhotoType(PhotoType.VIDEO);
            showImageList.add(baseHouseImages);
            hasVideo = true;
        }
        // 区分户型图与其他图片
        List<HouseImageEntity> images = new ArrayList();
        List<HouseImageEntity> layoutPhotos = new ArrayList();
        if (detail.imageUrls != null && detail.imageUrls.size() > 0) {
            for (HouseImageEntity imageEntity : detail.imageUrls) {
                //1代表户型
                if (imageEntity.type == 1) {
                    layoutPhotos.add(imageEntity);
                } else {
                    images.add(imageEntity);
                }
            }
        }
        if (images.size() > 0) {
            PhotoTypeLayout.PhotoTypeItem item = new PhotoTypeLayout.PhotoTypeItem(PhotoType.IMAGE);
            datas.add(item);
        }
        if (layoutPhotos.size() > 0) {
            PhotoTypeLayout.PhotoTypeItem item = new PhotoTypeLayout.PhotoTypeItem(PhotoType.LAYOUT);
            datas.add(item);
        }
        // With a single category there is nothing to switch between, so the type bar keeps its
        // layout visibility. With two or more it is shown and its first item highlighted.
        if (datas.size() > 1) { // 大于1 时 才需要显示导航按钮
            photoTypeLayout.setVisibility(View.VISIBLE);
            photoTypeLayout.setPhotoTypes(datas);
            photoTypeLayout.highlightIndex(0);
        }
        // When there is no VR, no video and no image, the method returns before the adapter is
        // given any items. The 500 ms reveal below is never scheduled in that case, so the
        // placeholder image stays visible.
        if (hasVR || hasVideo || (detail.imageUrls != null && detail.imageUrls.size() > 0)) {
        } else {
            pageIndicator.setVisibility(View.GONE);
            return;
        }

        for (HouseImageEntity imageEntity : images) {
            BaseHouseImagesList.BaseHouseImages baseHouseImages = new BaseHouseImagesList.BaseHouseImages();
            baseHouseImages.setHttpsUrl(imageEntity.syPhotoPath);
            baseHouseImages.setType(imageEntity.type);
            if (!TextUtils.isEmpty(imageEntity.typeStr)) {
                baseHouseImages.setName(imageEntity.typeStr);
            } else {
                baseHouseImages.setName("");
            }
            baseHouseImages.setPhotoType(PhotoType.IMAGE);
            showImageList.add(baseHouseImages);
        }

        for (HouseImageEntity imageEntity : layoutPhotos) {
            BaseHouseImagesList.BaseHouseImages baseHouseImages = new BaseHouseImagesList.BaseHouseImages();
            baseHouseImages.setHttpsUrl(imageEntity.syPhotoPath);
            baseHouseImages.setType(imageEntity.type);
            if (!TextUtils.isEmpty(imageEntity.typeStr)) {
                baseHouseImages.setName(imageEntity.typeStr);
            } else {
                baseHouseImages.setName("");
            }
            baseHouseImages.setPhotoType(PhotoType.LAYOUT);
            showImageList.add(baseHouseImages);
        }

        if (picturePager != null) {
            // The adapter receives the newly built list. The indicator below reads `pictureList`,
            // which is the list the adapter was constructed with.
            pictureAdapter.replaceImages(showImageList);
            //滑动到第一个位置
            picturePager.scrollToPosition(0);
        }
        //更新页码指示
        if (pictureList.size() <= 1) {
            if (pageIndicator != null) {
                pageIndicator.setVisibility(View.INVISIBLE);
            }
        } else {
            if (pageIndicator != null) {
                pageIndicator.setVisibility(View.VISIBLE);
                pageIndicator.setText("1/" + pictureList.size());
            }
        }
        // Half a second later the placeholder is hidden and the pager shown. The task goes through
        // `handler`, whose pending callbacks `onDestroy` removes, so it does not run against a
        // destroyed page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (placeholderImage != null && picturePager != null) {
                    //隐藏占位图
                    placeholderImage.setVisibility(View.GONE);
                    picturePager.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
    }

    public final void showHighlights() {
        if (detail == null) {
            return;
        }
        ViewStub viewStub = findViewById(R.id.vs_esf_highlights);
        Map<String, String> lightspot = detail.lightspot;
        // The empty check comes before inflation, so a listing without highlights leaves the stub
        // uninflated and the section absent.
        if (lightspot == null || lightspot.size() <= 0) {
            return;
        }
        if (viewStub != null) {
            viewStub.inflate();
            TextView titleText = findViewById(R.id.tv_esf_highlights_title);
            RecyclerView recyclerView = findViewById(R.id.rv_esf_highlights);
            TextView contentText = findViewById(R.id.tv_esf_highlights_content);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

            List<HouseHighlightesEntity> datas = new ArrayList<>();
            // Each map entry becomes one chip, with the key as its title and the value as its
            // body, in the map's iteration order. The size check above guarantees at least one
            // entry, so index 0 below always exists.
            for (Map.Entry<String, String> entry : lightspot.entrySet()) {
                HouseHighlightesEntity h = new HouseHighlightesEntity();
                h.title = entry.getKey();
                h.content = entry.getValue();
                datas.add(h);
            }

            ESFTeSeAdapter adapter = new ESFTeSeAdapter(this, datas);
            recyclerView.setAdapter(adapter);
            contentText.setText(datas.get(0).content);
            adapter.setOnItemClickListener(new ESFTeSeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // A negative index is ignored. Otherwise the tapped chip is selected and its
                    // text shown, and the list scrolls to the next chip so the following choice
                    // comes into view. For example, with four chips, tapping index 1 scrolls to 2,
                    // while tapping the last chip (3) stays at 3.
                    if (index < 0) {
                        return;
                    }
                    adapter.setSelectedPosition(index);
                    contentText.setText(datas.get(index).content);
                    if (index < datas.size() - 1) {
                        recyclerView.scrollToPosition(index + 1);
                    } else {
                        recyclerView.scrollToPosition(index);
                    }
                }
            });

        }
    }

    public final void showXqAddress() {
        ViewStub viewStub = findViewById(R.id.vs_esf_xq_address);
        // The stub lookup returns null after the first inflation, so this section and the nearby
        // lists are built once per activity.
        if (detail == null || viewStub == null) {
            return;
        }
        // `showNearbyLists` looks up views inside this stub's layout, so it has to run after the
        // inflation.
        viewStub.inflate();
        //展示配套信息
        showNearbyLists();

        // This reassigns `xqNameText` to the view inside the address section, which is the view
        // `fillDetailViews` writes on a later fill.
        xqNameText = findViewById(R.id.tv_esf_xq_name);
        addressText = findViewById(R.id.tv_esf_xq_address);
        nameLayout = findViewById(R.id.ll_esf_xq_name);
        addressLayout = findViewById(R.id.ll_esf_xq_address);
        // The address and name rows are hidden separately when their value is missing, so either
        // one can appear alone.
        if (detail.zbHouseXqInfo != null && !TextUtils.isEmpty(detail.zbHouseXqInfo.address)) {
            addressLayout.setVisibility(View.VISIBLE);
            addressText.setText(detail.zbHouseXqInfo.address);
        } else {
            addressLayout.setVisibility(View.GONE);
        }
        //小区名称
        if (detail.zbHouseXqInfo != null && !TextUtils.isEmpty(detail.zbHouseXqInfo.name)) {
            nameLayout.setVisibility(View.VISIBLE);
            xqNameText.setText(detail.zbHouseXqInfo.name);
        } else {
            nameLayout.setVisibility(View.GONE);
        }

    }

    public final void showCommunityInfo() {
        if (detail == null) {
            return;
        }
        ViewStub viewStub = findViewById(R.id.vs_esf_community);
        // Without community info the stub is never inflated, so the whole community block is
        // absent from the page.
        if (detail.zbHouseXqInfo == null || viewStub == null) {
            return;
        }
        viewStub.inflate();

        parkingText = findViewById(R.id.tv_esf_xq_parking);
        propertyFeeText = findViewById(R.id.tv_esf_xq_property_fee);
        greeningRateText = findViewById(R.id.tv_esf_xq_greening);
        managerCompanyText = findViewById(R.id.tv_esf_xq_manager_company);
        developerText = findViewById(R.id.tv_esf_xq_developer);
        buildingAreaText = findViewById(R.id.tv_esf_xq_building_area);
        totalHouseText = findViewById(R.id.tv_esf_xq_total_house);
        cubageRateText = findViewById(R.id.tv_esf_xq_cubage_rate);

        xqTitleText = findViewById(R.id.tv_esf_xq_title);
        // The community section title repeats the community name.
        xqTitleText.setText(detail.zbHouseXqInfo.name);

        // 停车位
        if (parkingText != null) {
            //判断是否有数据
            if (detail.zbHouseXqInfo.parkingSpace > 0) {
                //有数据
                parkingText.setText(detail.zbHouseXqInfo.parkingSpace + "个");
            } else {
                parkingText.setText(getResources().getString(R.string.have_no_data));
            }
        }
        //物业费
        if (propertyFeeText != null) {
            //判断是否有数据
            if (TextUtils.isEmpty(detail.zbHouseXqInfo.propertyFee) || detail.zbHouseXqInfo.propertyFee.equals("0.0") || detail.zbHouseXqInfo.propertyFee.equals("0")) {
                propertyFeeText.setText(getResources().getString(R.string.have_no_data));
            } else {
                //有数据
                if (detail.zbHouseXqInfo.propertyFee.contains("元")) {
                    propertyFeeText.setText(detail.zbHouseXqInfo.propertyFee);
                } else {
                    if (detail.zbHouseXqInfo.propertyFee.matches("[0-9]+(\\.[0-9]+)?")) {
                        propertyFeeText.setText(detail.zbHouseXqInfo.propertyFee + "元/m²");
                    } else {
                        propertyFeeText.setText(getResources().getString(R.string.have_no_data));
                    }
                }
            }
        }
        //绿化率
        if (greeningRateText != null) {
            // The greening rate is shown as a formatted percentage. At 50 or above it gets the
            // "(高绿化率)" suffix: 35 shows only the formatted value with "%", while 60 gets the
            // suffix.
            if (detail.zbHouseXqInfo.greeningRate > 0) {
                //有数据
                if (detail.zbHouseXqInfo.greeningRate >= 50) {
                    greeningRateText.setText(HouseTagUtils.formatPrice(detail.zbHouseXqInfo.greeningRate) + "%(高绿化率)");
                } else {
                    greeningRateText.setText(HouseTagUtils.formatPrice(detail.zbHouseXqInfo.greeningRate) + "%");
                }
            } else {
                greeningRateText.setText(getString(R.string.have_no_data));
            }
        }

        //物业公司
        if (managerCompanyText != null) {
            if (TextUtils.isEmpty(detail.zbHouseXqInfo.managerCompany)) {
                managerCompanyText.setText(getString(R.string.have_no_data));
            } else {
                managerCompanyText.setText(detail.zbHouseXqInfo.managerCompany);
            }
        }

        //开发商
        if (developerText != null) {
            //判断是否有数据
            if (!TextUtils.isEmpty(detail.zbHouseXqInfo.developer)) {
                //有数据
                developerText.setText(detail.zbHouseXqInfo.developer);
            } else {
                developerText.setText(getResources().getString(R.string.have_no_data));
            }
        }
        //建筑面积
        if (buildingAreaText != null) {
            // Community building area and plot ratio show only when positive; zero or negative
            // values fall back to the no-data text.
            if (detail.zbHouseXqInfo.buildingArea > 0) {
                //有数据
                buildingAreaText.setText(HouseTagUtils.formatPrice(detail.zbHouseXqInfo.buildingArea) + "m²");
            } else {
                buildingAreaText.setText(getResources().getString(R.string.have_no_data));
            }
        }

        //容积率
        if (cubageRateText != null) {
            if (detail.zbHouseXqInfo.cubageRate > 0) {
                //有数据
                cubageRateText.setText(HouseTagUtils.formatPrice(detail.zbHouseXqInfo.cubageRate));
            } else {
                cubageRateText.setText(getResources().getString(R.string.have_no_data));
            }
        }

        //总户数
        if (totalHouseText != null) {
            //判断是否有数据
            if (detail.zbHouseXqInfo.totalHouse > 0) {
                //有数据
                totalHouseText.setText(detail.zbHouseXqInfo.totalHouse + "户");
            } else {
                totalHouseText.setText(getResources().getString(R.string.have_no_data));
            }
        }
    }

    /**
     * 周边配套
     */
    public final void showNearbyLists() {
        if (detail == null) {
            return;
        }
        // These views belong to the address stub layout, and `metroLayout` or `schoolLayout` may
        // be null if that layout lacks them. That is why only the hiding branches check for null.
        TextView nearbyTitleText = findViewById(R.id.tv_esf_nearby_title);
        metroLayout = findViewById(R.id.ll_esf_metro);
        schoolLayout = findViewById(R.id.ll_esf_school);
        // 地铁信息
        if (detail != null && detail.zbHouseLocalInfo != null && detail.zbHouseLocalInfo.metro != null && detail.zbHouseLocalInfo.metro.size() > 0) {
            ListView metroListView = findViewById(R.id.lv_esf_metro);
            List<HouseLocalInfo.Metro> datas = detail.zbHouseLocalInfo.metro;
            //地铁信息默认三条
            List<HouseLocalInfo.Metro> showDatas = null;
            // At most the first three metro entries are shown. `subList` is a view of the original
            // list and makes no copy.
            if (datas.size() > 3) {
                showDatas = datas.subList(0, 3);
            } else {
                showDatas = datas;
            }
            metroListView.setAdapter(new ViewHolderAdapter<HouseLocalInfo.Metro>(this, showDatas, R.layout.item_house_traffic) {

                @Override
                public void bindView(View itemLayout, ViewHolder vh, HouseLocalInfo.Metro item, int index) {
                    if (item != null) {
                        TextView metroName = (TextView) vh.getView(R.id.tv_line);
                        TextView metroRoute = (TextView) vh.getView(R.id.tv_station_name);
                        TextView metroDistance = (TextView) vh.getView(R.id.tv_distance);
                        metroName.setText(item.line);
                        metroRoute.setText(item.stationName);
                        // Each metro row shows the line, the station and the distance as "(距离N米)".
                        metroDistance.setText("(距离" + item.distance + "米)");
                    }
                }

                @Override
                public void onItemClick(HouseLocalInfo.Metro item, int position) {

                }
            });
            metroLayout.setVisibility(View.VISIBLE);
        } else {
            if (metroLayout != null) {
                metroLayout.setVisibility(View.GONE);
            }
        }

        // 学校信息
        if (detail != null && detail.zbHouseLocalInfo != null && detail.zbHouseLocalInfo.school != null && detail.zbHouseLocalInfo.school.size() > 0) {
            ListView schoolListView = findViewById(R.id.lv_esf_school);
            List<HouseLocalInfo.School> datas = detail.zbHouseLocalInfo.school;
            //学校信息默认三条
            List<HouseLocalInfo.School> showDatas = null;
            // Schools are also capped at three, and they reuse the traffic row layout.
            if (datas.size() > 3) {
                showDatas = datas.subList(0, 3);
            } else {
                showDatas = datas;
            }
            schoolListView.setAdapter(new ViewHolderAdapter<HouseLocalInfo.School>(this, showDatas, R.layout.item_house_traffic) {

                @Override
                public void bindView(View itemLayout, ViewHolder vh, HouseLocalInfo.School item, int index) {
                    if (item != null) {
                        TextView schoolName = (TextView) vh.getView(R.id.tv_line);
                        TextView schoolCharacter = (TextView) vh.getView(R.id.tv_station_name);
                        TextView schoolType = (TextView) vh.getView(R.id.tv_distance);
                        // The line view shows the name and type joined by two spaces, and the
                        // other two views are hidden.
                        schoolName.setText(item.name + "  " + item.type);
                        schoolCharacter.setVisibility(View.GONE);
                        schoolType.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onItemClick(HouseLocalInfo.School item, int position) {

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
     * 在售房源
     */
    public final void showSellList(TongXqHousBean respDto) {
        // Returns without changes when the response is empty, when `detail` is null, or when the
        // stub has already been inflated by an earlier call.
        if (respDto == null) {
            return;
        }
        List<TongXqHousListBean> datas = respDto.list;
        if (datas == null || datas.size() == 0) {
            return;
        }
        ViewStub viewStub = findViewById(R.id.vs_esf_sell_list);
        if (detail == null || viewStub == null) {
            return;
        }
        viewStub.inflate();
        sellRecycler = findViewById(R.id.rv_esf_sell_list);
        sellCountText = findViewById(R.id.tv_esf_sell_count);
        TextView seeMore = findViewById(R.id.tv_esf_sell_more);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ESFHouseDetailsActivity.this);
        //设置横向线性布局
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sellRecycler.setLayoutManager(linearLayoutManager);
        sellRecycler.setHasFixedSize(true);
        sellRecycler.setItemAnimator(new DefaultItemAnimator());

        // Only the first three listings are shown in the horizontal list; the "see more" link
        // leads to the full list.
        List<TongXqHousListBean> sendDatas = null;
        //显示三条数据
        if (datas.size() > 3) {
            sendDatas = datas.subList(0, 3);
        } else {
            sendDatas = datas;
        }
        XQOnSellAdapter xqOnSellAdapter = new XQOnSellAdapter(ESFHouseDetailsActivity.this, sendDatas, 1, houseId);
        sellRecycler.setAdapter(xqOnSellAdapter);
        if (seeMore != null) {
            //查看全部在售房源
            seeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is reported to the statistics agent before `detail` is checked,
                    // and the tracking event carries the listing id and the current worker id.
                    DSAgent.onClickView(view);
                    //跳转到小区在售房源页面
                    if (detail == null) {
                        return;
                    }
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("fhId", String.valueOf(detail.houseId));
                    params.put("ptworkerID", UserPrefs.getWorkerId(ESFHouseDetailsActivity.this));
                    DSAgent.onEvent("A76252416", params);

                    // The next screen receives the community name as `disName` and `comId` as
                    // `disId`. It also gets the current `houseId` and type 2, which marks
                    // second-hand on-sale listings.
                    Bundle bundle = new Bundle();
                    bundle.putString("disName", detail.zbHouseXqInfo.name);
                    bundle.putString("disId", String.valueOf(detail.comId));
                    bundle.putString("houseId", houseId);
                    //2为二手房在售房源
                    bundle.putInt("type", 2);
                    ActivityNavigator.startActivity(ESFHouseDetailsActivity.this, RegionListActivity.class, bundle);
                }
            });
        }
        // `xqTitleText` is assigned only in `showCommunityInfo`, which `loadDetail` calls before
        // this request is sent. So it is normally set by the time this response arrives.
        if (xqTitleText != null) {
            //小区名称
            xqTitleText.setText(detail.zbHouseXqInfo.name);
        }
        if (sellCountText != null) {
            // The count uses the server's `total` rather than the size of the returned page. For
            // example, a total of 12 shows "(12套)" and reveals the see-more link even though only
            // three cards are listed. A total below 3 hides the link.
            sellCountText.setText("小区在售房源(" + respDto.total + "套)");
            //当小区在售房源大于等于三个的时候就显示查看全部在售房源
            if (respDto.total >= 3) {
                seeMore.setVisibility(View.VISIBLE);
            } else {
                seeMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back and share are routed through `onClick`. The contact button is registered separately in
     * `initViews`, and only for accounts whose type is not "2".
     */
    public final void bindClickListeners() {
        //返回
        findViewById(R.id.iv_esf_back).setOnClickListener(this);
        //分享
        findViewById(R.id.iv_esf_share).setOnClickListener(this);
    }

    /* ---------------------------加载状态----------------------------- */
    public final void showLoadState(boolean loading, boolean error, String message, boolean showToast) {
        // `loading` decides whether the overlay is shown. With the overlay shown, `error` switches
        // between the spinning image and the tappable error text, and `showToast` adds a failure
        // toast. For example, `(true, true, msg, true)` shows msg and the toast, `(true, false,
        // "", false)` shows the spinner, and `(false, …)` hides everything.
        if (loading) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (error) {
                if (showToast) {
                    AppUtils.showToast(this, "加载失败，请重试", 2);
                }
                // The spinner is cancelled and dropped so that a later spinning call loads a fresh
                // animation.
                if (loadingAnimation != null) {
                    loadingAnimation.cancel();
                    loadingAnimation = null;
                }
                loadingImage.setVisibility(View.GONE);
                loadingImage.clearAnimation();
                errorText.setVisibility(View.VISIBLE);
            } else {
                loadingImage.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                loadingAnimation = AnimationUtils.loadAnimation(BaseApplication.getInstance(), R.anim.loading);
                LinearInterpolator linearInterpolator = new LinearInterpolator(); // 不断重复
                loadingAnimation.setInterpolator(linearInterpolator);
                if (loadingAnimation != null) {
                    loadingImage.startAnimation(loadingAnimation);
                }
            }
            errorText.setText(message);
            // The retry listener is set again on every overlay call. A tap checks the network
            // first, then switches to the spinner and reloads the detail.
            errorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DSAgent.onClickView(view);
                    if (!NetworkUtil.isNetworkAvailable(ESFHouseDetailsActivity.this)) {
                        AppUtils.showToast(ESFHouseDetailsActivity.this, "网络开了小差，请重试", 2);
                        return;
                    }
                    showLoadState(true, false, "", false);
                    // 加载数据
                    loadDetail();
                }
            });

            // Contact and share stay disabled for as long as the overlay is up, including while it
            // only spins. `loadFailed` turns on the retry-on-scroll-bottom check.
            loadFailed = true;
            findViewById(R.id.tv_esf_contact).setEnabled(false);
            findViewById(R.id.iv_esf_share).setEnabled(false);
        } else {
            // Hiding the overlay re-enables contact and share and clears `loadFailed`.
            findViewById(R.id.tv_esf_contact).setEnabled(true);
            findViewById(R.id.iv_esf_share).setEnabled(true);
            loadingLayout.setVisibility(View.GONE);
            if (loadingAnimation != null) {
                loadingAnimation.cancel();
                loadingAnimation = null;
            }
            loadFailed = false;
        }
    }


    /* --------------------------网络加载详情-------------------------- */

    public final void refreshPage() {
        // Without a network, no request is sent: the controller is switched to state 0 and the
        // header gets the dark icons, a white bar and dark status-bar text.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (loadingController != null) {
                loadingController.showState(0);
                // Header styling failures are swallowed, so the state change above still stands.
                try {
                    backBar.setVisibility(View.VISIBLE);
                    backIcon.setImageResource(R.mipmap.detail_back_dark);
                    shareIcon.setImageResource(R.mipmap.detail_share_dark);
                    titleBarText.setVisibility(View.GONE);
                    topBar.setBackgroundResource(R.color.searchhouse_white);
                    ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
                } catch (Exception e) {

                }
            }
            return;
        }
        // With a network, the controller shows its loading state and the header is styled the same
        // way before `loadDetail` sends the request.
        if (loadingController != null) {
            loadingController.showLoading();
            try {
                backBar.setVisibility(View.VISIBLE);
                backIcon.setImageResource(R.mipmap.detail_back_dark);
                shareIcon.setImageResource(R.mipmap.detail_share_dark);
                titleBarText.setVisibility(View.GONE);
                topBar.setBackgroundResource(R.color.searchhouse_white);
                ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
            } catch (Exception e) {

            }
        }
        loadDetail();
    }

    /**
     * 加载详情
     */
    public final void loadDetail() {
        // The listing id goes into the URL path, and the body carries type "2" for a second-hand
        // listing.
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/house/detail/" + houseId;
        Map params = new HashMap<>();
        //2代表二手房
        params.put("type", "2");
        String jsonBody = JSON.toJSONString(params);
        HttpResCallback callback = new HttpResCallback(this, url, params) {
            @Override
            public void onSuccess(HttpRes result) {
                // A response that arrives after the activity has started finishing is dropped, so
                // no views are touched.
                if (ESFHouseDetailsActivity.this.isFinishing()) {
                    return;
                }
                if (loadingController != null) {
                    loadingController.hideLoading();
                }
                // Any response first hides both the loading state and the overlay and switches to
                // the transparent header with light icons. The failure branch below then restyles
                // the header where needed.
                showLoadState(false, false, "", false);
                try {
                    backBar.setVisibility(View.GONE);
                    backIcon.setImageResource(R.mipmap.title_back_light);
                    shareIcon.setImageResource(R.mipmap.detail_share_light);
                    titleBarText.setVisibility(View.GONE);
                    topBar.setBackgroundResource(R.color.trans);
                    ImmersionBar.with(ESFHouseDetailsActivity.this).statusBarDarkFont(false, RatioConfig.ratio).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
                } catch (Exception e) {

                }
                // On failure, the outcome depends on whether an earlier load succeeded. If it did,
                // `detail` still holds data, and the old content stays under the overlay with the
                // error text and a toast. If not, the controller switches to state 2 with the dark
                // header.
                if (result == null || !result.isSuccess() || result.getData() == null) {
                    if (detail != null) {
                        showLoadState(true, true, "抱歉加载失败，点击重新加载", true);
                        return;
                    }
                    if (loadingController != null) {
                        loadingController.showState(2);
                    }
                    try {
                        backBar.setVisibility(View.VISIBLE);
                        backIcon.setImageResource(R.mipmap.detail_back_dark);
                        shareIcon.setImageResource(R.mipmap.detail_share_dark);
                        titleBarText.setVisibility(View.GONE);
                        topBar.setBackgroundResource(R.color.searchhouse_white);
                    } catch (Exception e) {

                    }
                    return;
                }
                if (loadingController != null) {
                    loadingController.showState(-1);
                }
                // The section methods below all read `detail`, so it must be assigned first.
                // `loadSellList` comes last because its request needs `detail.comId`.
                detail = JSON.parseObject(result.getData(), EsfDetailBean.class);
                if (detail != null) {
                    // The picture adapter is told the community id and listing id before the
                    // images are handed to it by `setupPictures`.
                    pictureAdapter.setFhId(detail.comId + "", houseId);
                    // After the first successful parse, `onResume` may refresh the page again.
                    initialLoad = false;
                    if (detail.zbHouseXqInfo != null && !TextUtils.isEmpty(detail.zbHouseXqInfo.name)) {
                        if (titleBarText != null) {
                            titleBarText.setText(detail.zbHouseXqInfo.name);
                        }
                    }
                    // 填充详情内容
                    fillDetailViews(true);
                    // 轮播图
                    setupPictures(detail);
                    showXqAddress();
                    showHighlights();
                    updateCounts();
                    showMarketSection();
                    showCommunityInfo();
                    loadSellList();
                } else {
                    // In this branch `detail` was just set to null by the failed parse, so the
                    // controller shows "暂无房源数据" with state 3.
                    if (detail != null) {
                        showLoadState(true, true, "抱歉加载失败，点击重新加载", true);
                    } else {
                        if (loadingController != null) {
                            loadingController.setMessage("暂无房源数据");
                            loadingController.showState(3);
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // A network error on a live page shows controller state 2 with the dark header.
                // The error message itself is not shown.
                if (ESFHouseDetailsActivity.this.isFinishing()) {
                    return;
                }
                if (loadingController != null) {
                    loadingController.hideLoading();
                }
                if (loadingController != null) {
                    loadingController.showState(2);
                }
                try {
                    backBar.setVisibility(View.VISIBLE);
                    backIcon.setImageResource(R.mipmap.detail_back_dark);
                    shareIcon.setImageResource(R.mipmap.detail_share_dark);
                    titleBarText.setVisibility(View.GONE);
                    topBar.setBackgroundResource(R.color.searchhouse_white);
                } catch (Exception e) {

                }
            }
        };
        HttpClient.getInstance().post(url, jsonBody, true, callback);
    }

    public void shareHouse(View view) {
        // Nothing happens when there is no connection or no loaded detail, so the share button
        // does nothing before the first successful load.
        if (!NetworkUtil.isConnected(mContext)) {
            return;
        }
        if (detail == null) {
            return;
        }
        StringBuffer shareContent = new StringBuffer();
        // The share text lists these fields in order: community name, or an empty string when
        // community info is missing, then the price with "万", the room and parlor counts, the
        // toilets, the area with "m²", and the unit price with "元/m²".
        shareContent.append(detail.zbHouseXqInfo != null ? detail.zbHouseXqInfo.name : "")
                .append(" ")
                .append(HouseTagUtils.formatPrice(detail.salePrice) + "万 ")
                .append(detail.room + "室" + detail.parlor + "厅 ")
                .append(detail.toilet + "卫 ")
                .append(HouseTagUtils.formatPrice(detail.buildingArea) + "m² ")
                .append(HouseTagUtils.formatPrice(detail.saleUnitPrice)).append("元/m²");
        String imgSuffix = PrivacyPrefs.getImgThumbnailSuffix(this);
        // The thumbnail suffix template has its `{wide}` and `{high}` placeholders replaced with
        // 374 and 206.
        imgSuffix = imgSuffix.replace("{wide}", "374").replace("{high}", "206");
        String houseImageUrl = "";
        // Only the first image of `detail.imageUrls` is used. The suffix is appended only when
        // that path is non-empty; otherwise the image URL stays empty and the default logo
        // resource is used.
        if (detail.imageUrls == null || detail.imageUrls.size() == 0) {
            houseImageUrl = "";
        } else {
            houseImageUrl = detail.imageUrls.get(0).syPhotoPath;
        }
        if (houseImageUrl == null || houseImageUrl.equals("")) {
            houseImageUrl = "";
        } else {
            houseImageUrl += imgSuffix;
        }

        ShareInfo entity = new ShareInfo();
        // The title is the listing title in 【】. The link is the web detail page for
        // `detail.houseId`. The path adds the user's stored call number as `callOnlyNumber`.
        entity.setTitle("【" + detail.title + "】");
        entity.setUrl(AppConfig2.wapUrl + "/wap/esf/detail/" + detail.houseId);
        entity.setPath("/pages/esfDetail/esfDetail?id=" + detail.houseId + "&callOnlyNumber=" + UserPrefs.getCallNumber(this));
        entity.setType(5);
        entity.setAppName(getString(com.umeng.umzid.R.string.app_name));
        String environment = AppConfig2.env;//当前环境
        // The mini-program type depends on whether the configured environment is "online",
        // compared without regard to case: 0 when it is, 2 otherwise.
        if (!TextUtils.isEmpty(environment) && environment.equalsIgnoreCase("online")) {
            entity.setMiniProgramType(0);
        } else {
            entity.setMiniProgramType(2);
        }

        entity.setImageUrl(houseImageUrl);
        entity.setDefaultImageRes(R.mipmap.ic_share_logo);
        // The share content is the text built above followed by a space and the web URL.
        entity.setContent(shareContent.toString() + " " + entity.getUrl());

        if (detail != null) {
            AppUtils.shareWithTracking(this, view, entity, String.valueOf(detail.houseId), "A07816960", HouseSourceType.ESF);
        }
    }

    //发送消息定义
    public static class ActivityHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a destroyed activity in memory.
         */
        public WeakReference<ESFHouseDetailsActivity> mActivityRefrence;

        public ActivityHandler(ESFHouseDetailsActivity mActivity) {
            mActivityRefrence = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ESFHouseDetailsActivity theActivity = mActivityRefrence.get();
            if (theActivity == null) return;
            IntHolder obj = new IntHolder();
            obj.value = msg.what;
            EventBus.getDefault().post(obj);
        }

    }

    /**
     * Any `IntHolder` posted on the default bus reaches this method while the activity is
     * registered, not only those from `ActivityHandler`. Code 0x400 hides the loading controller,
     * 0x403 closes the page, and every other value is ignored.
     */
    @Subscribe
    public void onEvent(IntHolder obj) {
        if (obj == null) {
            return;
        }
        switch (obj.value) {
            case 0x400:
                if (loadingController != null) {
                    loadingController.hideLoading();
                }
                break;
            case 0x403:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The bus is unregistered early, so no event handler runs on the views torn down below.
        DefaultImplHolder.getInstance().release();
        EventBus.getDefault().unregister(this);
        // `exposureTracker` is assigned at construction and nulled only here, so the release call
        // needs no null check.
        exposureTracker.release();
        exposureTracker = null;
        if (detail != null) {
            detail = null;
        }
        if (loadingController != null) {
            loadingController.clear();
            loadingController = null;
        }
        if (pictureList != null) {
            pictureList.clear();
            pictureList = null;
        }
        if (tagGroup != null) {
            tagGroup.removeAllViews();
        }
        if (picturePager != null) {
            picturePager.removeAllViews();
        }
        // Removing all callbacks also cancels the 500 ms placeholder task that `setupPictures` may
        // still have queued.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (scrollView != null) {
            scrollView.removeAllViews();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the statistics agent before the fast-click check, so even
        // dropped repeat taps are recorded.
        DSAgent.onClickView(v);
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_esf_back:
                //返回
                finish();
                break;
            case R.id.iv_esf_share:
                //分享
                shareHouse(v);
                break;
            case R.id.tv_esf_contact:
                //联系经纪人
                if ("4".equals(UserPrefs.getUserRole(this))) {
                    loadAgentPhones();
                } else {
                    String role = UserPrefs.getUserRole(this);
                    if ("2".equals(role) || "3".equals(role)) {//取消 去学习
                        final CommonDialog.Builder builder = new CommonDialog.Builder(this);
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
                        ESFHouseDetailsActivity.this.showRealNameDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询实名认证进度，提示去认证
     */
    public final void showRealNameDialog() {
        // The loading dialog stays up until the response arrives; both callbacks dismiss it.
        LoadingDialog3.show(this);
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/verifyNote";
        HttpClient.getInstance().post(url, "", true, new HttpResCallback(this, url, new HashMap<>()) {
            @Override
            public void onError(String errorMsg) {
                LoadingDialog3.dismiss();
                AppUtils.showToast(ESFHouseDetailsActivity.this, errorMsg, 2);
            }

            @Override
            public void onSuccess(HttpRes result) {
                // The response must contain a JSON object with a `node` string. The dialog's
                // confirm button then picks the next screen from `node`.
                if (result.isSuccess() && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JSONObject json = new JSONObject(result.getData());
                        String node = json.getString("node");
                        CommonDialog.Builder builder = new CommonDialog.Builder(ESFHouseDetailsActivity.this);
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
                                // Node "3" opens the authentication screen with `faceSuccess` set
                                // and `curType` parsed from `cardType`. If that parse fails,
                                // `curType` is left out and the screen still opens.
                                if ("3".equals(node)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("faceSuccess", true);
                                    try {
                                        bundle.putInt("curType", Integer.parseInt(json.getString("cardType")));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ActivityNavigator.startActivity(ESFHouseDetailsActivity.this, AuthenticActivity.class, bundle);
                                } else if ("2".equals(node)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 1);
                                    ActivityNavigator.startActivity(ESFHouseDetailsActivity.this, AuthenticResultActivity.class, bundle);
                                } else {
                                    ActivityNavigator.startActivity(ESFHouseDetailsActivity.this, AuthenticWayActivity.class);
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.build().show();
                    } catch (JSONException e) {
                        ActivityNavigator.startActivity(ESFHouseDetailsActivity.this, AuthenticWayActivity.class);
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(ESFHouseDetailsActivity.this, result.getErrorInfo(), 2);
                }
                LoadingDialog3.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is parsed before the views are built, because `initViews` calls `initData`, which
        // starts the detail request with `houseId`.
        parseIntentExtras();
        setContentView(R.layout.activity_esf_house_details);
        // The activity registers on the bus before any request can complete, so the handler's
        // forwarded codes are received.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
        handler = new ActivityHandler(ESFHouseDetailsActivity.this);
        PrivacyPrefs.incrementCount(this, "see_count");
        // The tracker is created before `initViews` because `initData` passes it into the picture
        // adapter.
        statsTracker = new PageStatsTracker();
        initViews();
        // The string stored here names the listing id and this page.
        PrivacyPrefs.setHouseId("房源(售)ID：" + houseId + "，二手房详情页");
    }

    @Override
    public void onPause() {
        // The stats tracker pauses with the page and resumes in `onResume`.
        statsTracker.pause();
        super.onPause();
    }


    @Override
    public void onResume() {
        statsTracker.resume(this);
        super.onResume();
        // The pager is visible only once its adapter exists, which `initData` creates during
        // `onCreate`.
        if (picturePager != null) {
            if (pictureAdapter != null) {
                picturePager.setVisibility(View.VISIBLE);
            } else {
                picturePager.setVisibility(View.INVISIBLE);
            }
        }
        // When the page has loaded at least once and the user is logged in but has no stored call
        // number, returning to the page reloads the detail.
        if (!initialLoad && UserPrefs.isLoggedIn(ESFHouseDetailsActivity.this)) {
            if (TextUtils.isEmpty(UserPrefs.getCallNumber(this))) {
                refreshPage();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any loading state left on the controller is hidden when the page stops.
        if (loadingController != null) {
            loadingController.hideLoading();
        }
    }

    /**
     * Moves the picture pager to the index carried by any `ImgEntity` posted on the bus.
     */
    @Subscribe
    public void onEvent(ImgEntity entity) {
        if (picturePager != null) {
            picturePager.scrollToPosition(entity.currentIndex);
        }
    }

    /**
     * 楼层
     * 1 代表低楼层
     * 2 代表中楼层
     * 3 代表高楼层
     */
    public final String floorLabel(int floor) {
        // Any level other than 1, 2 or 3 gives an empty label.
        switch (floor) {
            case 1:
                return "低楼层";
            case 2:
                return "中楼层";
            case 3:
                return "高楼层";
        }
        return "";
    }

    public final void parseIntentExtras() {
        Intent intent = getIntent();
        // The `houseId` extra is read first, and a non-empty `houseId` query parameter on the
        // launching URI overrides it. When neither is present, the id stays an empty string.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            houseId = extras.getString("houseId", "");
            extras.getString("houseType", "");
        }
        Uri uri = getIntent().getData();
        if (uri != null) {
            String temp = uri.getQueryParameter("houseId");
            if (!TextUtils.isEmpty(temp)) {
                houseId = temp;
            }
        }
    }

    public final void initViews() {

        titleBarText = (TextView) findViewById(R.id.tv_house_title);
        topBar = findViewById(R.id.esf_top_bar);
        backBar = findViewById(R.id.esf_back_bar);
        backIcon = (ImageView) findViewById(R.id.iv_esf_back);
        shareIcon = (ImageView) findViewById(R.id.iv_esf_share);

        pictureContainer = (FrameLayout) findViewById(R.id.fl_esf_pictures);

        scrollView = (PositionScrollView) findViewById(R.id.sv_esf);

        contactButton = (TextView) findViewById(R.id.tv_esf_contact);

        picturePager = (LoopRecyclerViewPager) findViewById(R.id.esf_picture_pager);
        photoTypeLayout = (ContinuousPhotoTypeLayout) findViewById(R.id.esf_photo_types);
        TableLayout priceLayout = (TableLayout) findViewById(R.id.esf_price_table);

        pictureArea = findViewById(R.id.esf_picture_area);
        // The picture area is sized to three quarters of the screen width. For example, a width of
        // 1080 px gives a height of 810 px, and the scroll listener uses that bottom edge for the
        // header fade.
        int width = DeviceInfo.getScreenWidth(getBaseContext());
        pictureArea.getLayoutParams().height = (3 * width) / 4;

        pageIndicator = (TextView) findViewById(R.id.tv_esf_page);

        priceBar = findViewById(R.id.esf_price_bar);

        titleText = (TextView) findViewById(R.id.tv_esf_title);

        tipText = (TextView) findViewById(R.id.tv_esf_tip);

        priceText = (TextView) findViewById(R.id.tv_esf_price);

        areaText = (TextView) findViewById(R.id.tv_esf_area);

        roomText = (TextView) findViewById(R.id.tv_esf_room);

        orientationText = (TextView) findViewById(R.id.tv_esf_orientation);

        elevatorText = (TextView) findViewById(R.id.tv_esf_elevator);

        unitPriceText = (TextView) findViewById(R.id.tv_esf_unit_price);

        floorText = (TextView) findViewById(R.id.tv_esf_floor);

        propertyTypeText = (TextView) findViewById(R.id.tv_esf_property_type);

        fitmentText = (TextView) findViewById(R.id.tv_esf_fitment);

        rightYearText = (TextView) findViewById(R.id.tv_esf_right_year);

        completionYearText = (TextView) findViewById(R.id.tv_esf_completion_year);

        placeholderImage = (ImageView) findViewById(R.id.iv_esf_placeholder);

        tagGroup = (TagGroup) findViewById(R.id.tg_esf_tags);

        updateDateText = (TextView) findViewById(R.id.tv_esf_update_date);

        TextView loadtime = (TextView) findViewById(R.id.tv_esf_load_time);

        sevenDaysText = (MidBlackTextView) findViewById(R.id.tv_esf_seven_days);
        thirtyDaysText = (MidBlackTextView) findViewById(R.id.tv_esf_thirty_days);
        followText = (MidBlackTextView) findViewById(R.id.tv_esf_follow);

        // `initData` starts the first load, so every view it or `refreshPage` touches has to be
        // looked up before this call.
        bindClickListeners();

        initData();

        // Account type "2" hides the share icon and gets the disabled-looking contact background,
        // with no contact listener. All other types see share and get the contact click.
        String accountType = UserPrefs.getAccountType(ESFHouseDetailsActivity.this);
        if (!TextUtils.isEmpty(accountType) && accountType.equals("2")) {
            shareIcon.setVisibility(View.GONE);
            contactButton.setBackgroundResource(R.drawable.confirm_btn_no);
        } else {
            shareIcon.setVisibility(View.VISIBLE);
            contactButton.setBackgroundResource(R.drawable.bg_esf_contact_normal);
            findViewById(R.id.tv_esf_contact).setOnClickListener(this);
        }

    }

    public final void initData() {
        // The adapter is built around `pictureList` with type 2 and both tracking helpers, so it
        // must exist before `setupPictures` hands it images.
        pictureAdapter = new HouseRecyleVedioPictureAdapter(mContext, picturePager, pictureList, 2, statsTracker, exposureTracker);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        picturePager.setLayoutManager(layoutManager);
        picturePager.setTriggerOffset(0.05F);
        picturePager.setFlingFactor(0.01F);
        picturePager.setAdapter(pictureAdapter);
        picturePager.setHasFixedSize(true);
        picturePager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll sets the page text from the pager's actual position. For example,
                // position 2 of 7 items shows "3/7". When the type bar is visible, the category of
                // the current item is highlighted.
                if (pictureList != null && pictureList.size() > 0) {
                    int position = picturePager.getActualCurrentPosition();
                    String sizeLog = "imagesList.size() : " + pictureList.size();
                    pageIndicator.setText(String.format("%d/%d", Integer.valueOf(position + 1), Integer.valueOf(pictureList.size())));
                    if (photoTypeLayout.getVisibility() == View.VISIBLE) {
                        BaseHouseImagesList.BaseHouseImages images = pictureList.get(position);
                        photoTypeLayout.highlightType(images.getPhotoType());
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        photoTypeLayout.setOnItemClickListener(new PhotoTypeLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, PhotoType photoType) {
                // A tap reports the chosen category, then jumps to the first item of that
                // category. This works because `setupPictures` keeps each category contiguous.
                HashMap<String, String> map = new HashMap<>();
                map.put("fhId", houseId);
                map.put("houseType", "2");
                if (photoType == PhotoType.VR) {
                    map.put("type", "VR");
                } else if (photoType == PhotoType.VIDEO) {
                    map.put("type", "视频");
                } else if (photoType == PhotoType.IMAGE) {
                    map.put("type", "图片");
                } else {
                    map.put("type", "户型");
                }
                TrackingUtils.trackEventWithParams("A16731648", map);
                //跳转到对应类型的第一张图片
                for (int i = 0; i < pictureList.size(); i++) {
                    if (photoType == pictureList.get(i).getPhotoType()) {
                        picturePager.scrollToPosition(i);
                        break;
                    }
                }
            }
        });
        titleBarText.setText("二手房详情");
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_esf_loading);
        loadingImage = (ImageView) findViewById(R.id.iv_esf_loading);
        errorText = (TextView) findViewById(R.id.tv_esf_error);
        // Scrolling changes the header. Past the bottom of the picture area, the bar is solid with
        // dark icons and dark status text. Above it, the bar's white background fades in with the
        // scroll distance.
        scrollView.setOnScrollListener(new PositionScrollView.ScrollChangedListener() {
            @Override
            public void onScrollChanged2(int x, int y, int oldX, int oldY) {
                if (pictureArea != null) {
                    if (y >= pictureArea.getBottom()) {
                        titleBarText.setVisibility(View.GONE);
                        topBar.setBackgroundResource(R.color.C3);
                        backIcon.setImageResource(R.mipmap.detail_back_dark);
                        shareIcon.setImageResource(R.mipmap.detail_share_dark);
                        ImmersionBar.with(ESFHouseDetailsActivity.this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
                    } else {
                        // The alpha is proportional to the scroll distance. For example, with the
                        // picture bottom at 810 and y = 405, scale is 255/810 ≈ 0.315 and alpha is
                        // 127, a half-transparent white. A negative y from overscroll gives a
                        // negative alpha, which is skipped.
                        float scale = 255.0F / pictureArea.getBottom();
                        float scrollY = y;
                        int alpha = (int) (scale * scrollY);
                        titleBarText.setAlpha(scrollY / pictureArea.getBottom());
                        titleBarText.setVisibility(View.GONE);
                        // In the last top-bar height before the picture bottom, the back bar
                        // replaces the price bar and the icons turn dark.
                        if (y >= pictureArea.getBottom() - topBar.getHeight()) {
                            backBar.setVisibility(View.VISIBLE);
                            priceBar.setVisibility(View.GONE);
                            backIcon.setImageResource(R.mipmap.detail_back_dark);
                            shareIcon.setImageResource(R.mipmap.detail_share_dark);
                        } else {
                            backBar.setVisibility(View.GONE);
                            priceBar.setVisibility(View.VISIBLE);
                            backIcon.setImageResource(R.mipmap.title_back_light);
                            shareIcon.setImageResource(R.mipmap.detail_share_light);
                        }
                        if (alpha >= 0) {
                            topBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        }
                        ImmersionBar.with(ESFHouseDetailsActivity.this).statusBarDarkFont(false, RatioConfig.ratio).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
                    }
                }
                // 加载状态下滑动到底部时重新加载
                if (loadFailed && scrollView.getScrollY() != 0
                        && scrollView.getScrollY() + scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom()
                        == scrollView.getChildAt(0).getHeight()) {
                    // With a connection this switches the overlay to the spinner and reloads the
                    // detail. Without one it shows the error text, and tapping that text runs the
                    // retry set up in showLoadState.
                    if (NetworkUtil.isNetworkAvailable(ESFHouseDetailsActivity.this)) {
                        showLoadState(true, false, "", false);
                        loadDetail();
                    } else {
                        AppUtils.showToast(ESFHouseDetailsActivity.this, "网络开了小差，请重试", 2);
                        showLoadState(true, true, "网络开了小差，点击重新加载", false);
                    }
                }
            }
        });
        // The controller is created before the first `refreshPage` because that method uses it.
        // Tapping its view retries through `refreshPage`.
        loadingController = new EmptyStateView(this, pictureContainer, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                refreshPage();
            }
        });
        refreshPage();
    }

    /**
     * 加载经纪人电话
     */
    public void loadAgentPhones() {
        // Cached phone entries from an earlier request are shown right away.
        if (phoneNumbers != null && phoneNumbers.size() != 0) {
            // 已存在，无需加载
            showPhoneChooser();
            return;
        }
        if (detail == null || detail.workerIds == null || detail.workerIds.size() == 0) {
            AppUtils.showToast(this, "暂无可联系经纪人", 2);
            return;
        }
        StringBuffer sb = new StringBuffer();
        // Non-empty worker ids are joined with commas. For example, ["12", "", "34"] becomes
        // "12,34", and if every id is empty no request is sent.
        for (String item : detail.workerIds) {
            if (!TextUtils.isEmpty(item)) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(",");
                }
                sb.append(item);
            }
        }
        if (TextUtils.isEmpty(sb.toString())) {
            AppUtils.showToast(this, "暂无可联系经纪人", 2);
            return;
        }
        Map params = new HashMap();
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/house/workerPh";
        params.put("workerIds", sb.toString());
        params.put("clientType", "4");
        String jsonStr = JSON.toJSONString(params);
        HttpClient.getInstance().post(url, jsonStr, true, new HttpResCallback(this, url, new HashMap()) {
            @Override
            public void onError(String errorMsg) {
                AppUtils.showToast(ESFHouseDetailsActivity.this, errorMsg, 2);
            }

            @Override
            public void onSuccess(HttpRes result) {
                String respJson = result.getData() + "";
                if (result.isSuccess()) {
                    try {
                        // The parsed list replaces the cache. A parse exception is printed and
                        // swallowed, so a malformed response shows nothing.
                        phoneNumbers = JSON.parseArray(result.getData(), PhoneNumber.class);
                        if (phoneNumbers != null && phoneNumbers.size() != 0) {
                            // 显示电话列表
                            showPhoneChooser();
                        } else {
                            AppUtils.showToast(ESFHouseDetailsActivity.this, "暂无可联系经纪人", 2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(ESFHouseDetailsActivity.this, result.getErrorMsg(), 2);
                }
            }
        });
    }

    public final void showPhoneChooser() {
        List<String> workerNames = new ArrayList<>();
        List<PhoneNumber> namedPhones = new ArrayList<>();
        // Only entries with a worker name are offered. `namedPhones` stays parallel to
        // `workerNames`, so the selected position maps to the right entry. For example, [A,
        // unnamed, B] offers A and B, and position 1 picks B.
        for (PhoneNumber item : phoneNumbers) {
            if (item != null && !TextUtils.isEmpty(item.workerName)) {
                workerNames.add(item.workerName);
                namedPhones.add(item);
            }
        }
        if (workerNames.size() == 0) {
            AppUtils.showToast(this, "暂无可联系经纪人", 2);
            return;
        }
        // Passing -1 means no entry is preselected. The chosen position is used to pick the number
        // from the named entries.
        SelectorSheetHelper.getInstance().showSelectableSheet(this, getSupportFragmentManager(), "请选择联系人", "", workerNames, -1, false, new OnDictSelectedListener() {
            @Override
            public void onSelected(int position) {
                PhoneNumber item = namedPhones.get(position);
                // The call dialog gets the main number, extension and phone of the chosen entry,
                // and a tracking event records the listing, the chosen worker and the current
                // worker.
                AppUtils.showCallDialog(ESFHouseDetailsActivity.this, item.mainNum, item.extNum, item.phone, "");
                if (detail != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("fhId", String.valueOf(detail.houseId));
                    params.put("workerId", StringUtils.isEmpty(item.workerId) ? "" : item.workerId);
                    params.put("ptworkerID", UserPrefs.getWorkerId(ESFHouseDetailsActivity.this));
                    DSAgent.onEvent("A69682176", params);
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

}
