/*
 * Shows a house's photos, videos and VR panoramas full-screen in a horizontal one-page-per-swipe
 * pager, with a bar of type tabs, a page counter and a title. onCreate reads the image list and
 * start position from the intent, then builds the views, the shared video controller, the pager
 * and the tabs, in that order. Scrolling the pager updates the counter, title and selected tab,
 * and posts an ImgEntity on the EventBus; tapping a tab jumps the pager to the first item of that
 * type. A long press on a photo offers to save it to the app's pictures folder. Video playback is
 * paused and resumed as pages detach, reattach, pause or are destroyed.
 */
package com.ralravik.crowd.house.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.base.ui.SimpleWebViewActivity;
import com.ralravik.common.widget.photoview.PhotoView;
import com.ralravik.common.widget.recyclerviewpager.RecyclerViewPager;
import com.ralravik.common.widget.video.LyjVideoController;
import com.ralravik.crowd.house.R;
import com.ralravik.crowd.house.entity.BaseHouseImagesList;
import com.ralravik.crowd.house.entity.ImgEntity;
import com.ralravik.crowd.house.entity.PhotoType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppUtils;
import unnamed.ActivityNavigator;
import unnamed.DefaultImplHolder;
import unnamed.DeviceInfo;
import unnamed.ImageLoader;
import unnamed.ImageLoader2;
import unnamed.MediaFileUtils;
import unnamed.RatioConfig;
import unnamed.ConfirmDialog;
import com.dueeeke.videoplayer.player.PlayerConfig;
import org.greenrobot.eventbus.EventBus;

/**
 * Most state is held in public fields shared by the activity, its adapter and its listeners, so
 * changes to one path affect the others.
 */
public class HouseZoomInPhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent extra "NEW_HOUSE". 2 and 3 also scroll the tab bar to follow the pager,
     * 1 animates the tab container with the bottom bar, 2 and 6 change how photo URLs are built,
     * and 4 changes the VR badge.
     */
    public int houseType = 0;
    public RecyclerViewPager viewPager;
    //标题
    public TextView titleView;
    //页次
    public TextView pageIndicator;
    //底部View
    public RelativeLayout bottomBar;
    //底部列表
    public LinearLayout tabContainer;
    //图片集合
    public ArrayList<BaseHouseImagesList.BaseHouseImages> images;
    /**
     * Created in initViewPager; the pager draws every page from the images list through it.
     */
    public HouseZoomImImageViewPageAdapter adapter;
    //底部Button 类型
    public HorizontalScrollView tabScrollView;
    /**
     * The show/hide pair slides the bottom bar by its own height; the tab pair slides the opposite
     * way. All four are built in initAnimations and are null until then.
     */
    public TranslateAnimation showAnimation;
    public Animation tabShowAnimation;
    public TranslateAnimation hideAnimation;
    public Animation tabHideAnimation;
    /**
     * Index into tabButtons and groupedImages of the highlighted tab, not an image type.
     */
    public int selectedTabIndex = 0;
    public List<Button> tabButtons = new ArrayList<Button>();
    /**
     * Pager position to open at, from the intent extra "currentImagePosition"; it is also the only
     * position whose video may auto-play.
     */
    public int startPosition;
    /**
     * Last position reported by the pager's scroll callback; finish() posts it back on the
     * EventBus.
     */
    public int currentIndex;
    /**
     * Maps image type to the display name of the first image of that type; filled by
     * groupImagesByType.
     */
    public Map<Integer, String> typeNames = new HashMap<Integer, String>();
    /**
     * Latest pager scroll state; tab clicks are ignored while it is DRAGGING.
     */
    public int scrollState;
    //视频播放View
    public LyjVideoController videoController;
    /**
     * The holder from the most recent video view creation, kept so onDestroy can release its
     * player.
     */
    public HouseZoomImImageViewPageAdapter.VideoViewHolder videoHolder;
    /**
     * One single-key map per image type, in order of first appearance, from type to the list
     * indices of images of that type.
     */
    public List<Map<Integer, List<Integer>>> groupedImages;
    /**
     * Time of the last handled child attach, used to ignore attaches less than 300 ms apart.
     */
    public long lastAttachTime;
    /**
     * Set when a detaching page's video was paused, so the next handled attach resumes it.
     */
    public boolean videoResumePending = false;
    /**
     * Text for the next toast; written by the save callback and read by messageHandler.
     */
    public String toastMessage;

    /**
     * The save callback does not show its toast directly; it stores the text and sends a message
     * here, so the toast is shown on the thread that built this handler when the activity was
     * created.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppUtils.showToast(HouseZoomInPhotoActivity.this, toastMessage, Toast.LENGTH_LONG);
        }
    };

    /**
     * Must run before initViewPager, which writes to pageIndicator and adds buttons to
     * tabContainer.
     */
    public final void initViews() {
        titleView = findViewById(R.id.tv_title);
        pageIndicator = findViewById(R.id.tv_page_indicator);
        titleView.setVisibility(View.VISIBLE);
        bottomBar = findViewById(R.id.bar_bottom);
        tabContainer = findViewById(R.id.tab_container);
        tabScrollView = findViewById(R.id.tabScrollView);

    }

    /**
     * Runs after initViewPager, because it attaches listeners to the pager created there. With an
     * empty image list no listeners are added, so the counter, title and tabs never update.
     */
    public final void setupPager() {
        findViewById(R.id.imbtn_back).setOnClickListener(this);
        if (images != null && images.size() > 0) {
            viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // The modulo steps below keep the lookups within range even if the pager
                    // reports a position past the list.
                    int currentPosition = viewPager.getCurrentPosition();
                    currentIndex = currentPosition;
                    if (images.size() == 0) {
                        pageIndicator.setVisibility(View.GONE);
                    } else {
                        pageIndicator.setVisibility(View.VISIBLE);
                        // A remainder of 0 means the last page, so the counter shows size/size.
                        // With 5 images, position 4 gives 5 % 5 = 0 and shows "5/5"; position 6
                        // gives 7 % 5 = 2 and shows "2/5".
                        if (((currentPosition + 1) % images.size()) == 0) {
                            pageIndicator.setText(images.size() + "/" + images.size());
                        } else {
                            pageIndicator.setText(((currentPosition + 1) % images.size()) + "/" + images.size());
                        }
                        titleView.setText(images.get(currentIndex % images.size()).getName());
                    }
                    int type = images.get(currentPosition % images.size()).getType();
                    // Both branches highlight the tab for the current image's type; types 2 and 3
                    // also scroll the tab strip so that tab stays in view.
                    if (houseType != 2 && houseType != 3) {
                        selectTab(type);
                    } else {
                        selectTab(type);
                        scrollTabBar(currentPosition);
                    }
                    //发送广播，通知列表刷新
                    EventBus.getDefault().post(new ImgEntity(currentPosition));
                }


                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    scrollState = newState;
                }
            });
            viewPager.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Attaches closer than 300 ms to the last handled one are skipped and do not
                    // reset the timer.
                    if (System.currentTimeMillis() - lastAttachTime < 300) {
                        return;
                    }
                    lastAttachTime = System.currentTimeMillis();
                    IjkVideoView videoView = view.findViewById(R.id.ijk_player);
                    // Only a video paused by a detach is resumed, and the pending flag is cleared
                    // so a later attach does not resume it again.
                    if (videoView != null && videoView.isInPlaybackState() && videoResumePending) {
                        videoView.resume();
                        videoResumePending = false;
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    IjkVideoView videoView = view.findViewById(R.id.ijk_player);
                    // Pausing on detach stops a swiped-away video from playing off screen.
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                        videoResumePending = true;
                    }
                }
            });
        }
    }

    /**
     * Expects readIntent and initViews to have run. The counter text, the tabs and the counter
     * visibility sit in a try block: with an empty list, images.size() is 0 and the first modulo
     * throws, so that whole block is skipped and only the pager setup below runs.
     */
    public final void initViewPager() {
        try {
            if ((startPosition + 1) % images.size() == 0) {
                pageIndicator.setText(images.size() + "/" + images.size());
            } else {
                pageIndicator.setText((startPosition + 1) % images.size() + "/" + images.size());
            }
            if (houseType != 2 && houseType != 3) {
                buildTypeTabs();
            } else {
                buildTypeTabs();
                // The 500 ms delay gives the new buttons time to be laid out before the strip is
                // scrolled to the start image's tab.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollTabBar(currentIndex);
                    }
                }, 500);
            }
            // A single image needs no counter, so it is hidden.
            if (images.size() <= 1) {
                pageIndicator.setVisibility(View.GONE);
            } else {
                pageIndicator.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        viewPager = findViewById(R.id.rvp_house_zoom_photos);
        adapter = new HouseZoomImImageViewPageAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(layoutManager);
        viewPager.setAdapter(adapter);
        // The small trigger offset and fling factor, with single-page fling, make each swipe move
        // exactly one page.
        viewPager.setTriggerOffset(0.01f);
        viewPager.setFlingFactor(0.05f);
        viewPager.setHasFixedSize(true);
        viewPager.setSinglePageFling(true);
        // Jumps to the start page without animation; the scroll callback then sets the title and
        // tab for it.
        viewPager.scrollToPosition(startPosition);
        initAnimations();
    }

    /**
     * View type 0 is a zoomable photo, 1 a video and 2 a VR cover. Every video page shares the
     * activity's one videoController.
     */
    public class HouseZoomImImageViewPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Cleared after the first video page is bound, so only the first bind of a video at
         * startPosition starts playing by itself.
         */
        public boolean autoPlay = true;

        @Override
        public int getItemViewType(int position) {
            // Null entries and entries with no photo type count as plain photos (0); VIDEO maps to
            // 1, VR and HPVR to 2. This lookup uses the position with no modulo.
            int videoType = 0;
            if (images != null && images.size() > 0) {
                BaseHouseImagesList.BaseHouseImages entity = images.get(position);
                if (entity == null) {
                    return videoType;
                }
                PhotoType type = entity.getPhotoType() != null ? entity.getPhotoType() : PhotoType.IMAGE;
                switch (type) {
                    case VIDEO:
                        videoType = 1;
                        break;
                    case VR:
                    case HPVR:
                        videoType = 2;
                        break;
                }
            }
            return videoType;
        }


        @Override
        public int getItemCount() {
            // An empty list still reports one item, so the pager shows a single blank photo page
            // rather than nothing.
            return images != null && images.size() != 0 ? images.size() : 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // With an empty list the URL is "", so the placeholder page loads nothing.
            String imageUrl = getPhotoUrl(position);
            int placeholderSize = ImageLoader.placeholderSize;
            if (holder instanceof PhotoViewHolder) {
                ImageLoader.display(mContext, imageUrl, ((PhotoViewHolder) holder).photoView, placeholderSize, placeholderSize);
                ((PhotoViewHolder) holder).photoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                ((PhotoViewHolder) holder).photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ConfirmDialog.show(HouseZoomInPhotoActivity.this, "是否保存到相册？", new ConfirmDialog.Callback() {
                            @Override
                            public void onConfirm() {
                                // The saved image is the one on the current page when the dialog
                                // is confirmed, found again through getPhotoUrl, not the bound
                                // position.
                                String currentUrl = getPhotoUrl(viewPager.getCurrentPosition());
                                DefaultImplHolder.getInstance().download(currentUrl, new ImageLoader2.DownloadCallback() {
                                    @Override
                                    public void onDownloaded(File file) {
                                        // The file name is the current Unix time in seconds plus
                                        // ".jpg", so two saves in the same second produce the same
                                        // name.
                                        String name = Long.valueOf(System.currentTimeMillis() / 1000).toString() + ".jpg";
                                        String destFilePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
                                        // The copy goes into the app's own external Pictures
                                        // folder, and the gallery is told about it only if the
                                        // copy succeeded.
                                        boolean isCopySuc = MediaFileUtils.copyFile(file, new File(destFilePath, name));
                                        if (isCopySuc) {
                                            //更新图库
                                            MediaFileUtils.addToGallery(HouseZoomInPhotoActivity.this, destFilePath, name);
                                            toastMessage = "图片保存成功";
                                        } else {
                                            toastMessage = "保存失败";
                                        }
                                        messageHandler.sendMessage(messageHandler.obtainMessage());
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                        return true;
                    }
                });

                // Reached for the single blank page of an empty list; the long-press listener
                // above is still attached.
                if (images == null || images.size() == 0) {
                    return;
                }
                BaseHouseImagesList.BaseHouseImages imageEntity = images.get(position % images.size());
            } else if (holder instanceof VideoViewHolder) {
                // Video pages autoplay only when autoPlay is still true and this is the start
                // position; after that, each video page is bound without starting.
                BaseHouseImagesList.BaseHouseImages imageEntity = images.get(position % images.size());
                if (autoPlay && startPosition == position) {
                    playVideo(((VideoViewHolder) holder).videoView, imageUrl, imageEntity.getVideoUrl(), true, position);
                } else {
                    playVideo(((VideoViewHolder) holder).videoView, imageUrl, imageEntity.getVideoUrl(), false, position);
                }

                autoPlay = false;
            } else if (holder instanceof VrViewHolder) {
                ImageLoader.display(HouseZoomInPhotoActivity.this, imageUrl, ((VrViewHolder) holder).imageView, R.drawable.default_house, placeholderSize);
                ((VrViewHolder) holder).imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                ((VrViewHolder) holder).vrIcon.setVisibility(View.VISIBLE);
                // Type 4 shows the 360 badge; every other type shows the VR badge.
                if (houseType == 4) {
                    ((VrViewHolder) holder).vrIcon.setImageResource(R.drawable.ic_360_icon_bg);
                } else {
                    ((VrViewHolder) holder).vrIcon.setImageResource(R.drawable.ic_vr_icon_bg);
                }
                ((VrViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull View v) {
                        DSAgent.onClickView(v);
                        Bundle bundle = new Bundle();
                        // Opens the entry's VR URL in SimpleWebViewActivity under the key "url";
                        // this lookup uses the raw position with no modulo.
                        bundle.putString("url", images.get(position).getVrUrl());
                        ActivityNavigator.navigate(mContext, SimpleWebViewActivity.class, bundle);
                    }
                });
            }
        }

        /**
         * Starts playback only when asked; otherwise the URL is set and the view waits for the
         * controller. Either way, the controller's thumbnail is cached under the cover image URL
         * after 2 seconds.
         */
        public final void playVideo(IjkVideoView videoView, final String imageUrl, String videoUrl, boolean startPlay, int position) {
            videoView.setUrl(videoUrl);
            if (startPlay) {
                videoView.start();
            }
            //延迟缓存
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.cacheThumb(imageUrl, videoController.getThumb());
                }
            }, 2000);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // A viewType outside 0 to 2 leaves viewHolder null.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_view, parent, false);
                viewHolder = new PhotoViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videoview, parent, false);
                // Each new video holder overwrites videoHolder, so onDestroy releases only the
                // newest video view.
                videoHolder = new VideoViewHolder(view);
                IjkVideoView videoView = videoHolder.videoView;
                videoView.setPlayerConfig(new PlayerConfig.Builder()
                        .build());
                // The same controller is attached to every video view created here.
                videoView.setVideoController(videoController);
                return videoHolder;
            } else if (viewType == 2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.uni_view, parent, false);
                viewHolder = new VrViewHolder(view);
            }
            return viewHolder;
        }


        public class VrViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public ImageView vrIcon;

            public VrViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.photo);
                vrIcon = itemView.findViewById(R.id.iv_vr_icon);
            }

        }


        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public IjkVideoView videoView;

            public VideoViewHolder(View itemView) {
                super(itemView);
                // The preview PhotoView is looked up but not stored.
                PhotoView imageView = itemView.findViewById(R.id.iv_pre_view);
                videoView = itemView.findViewById(R.id.ijk_player);
            }
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public PhotoView photoView;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                photoView = itemView.findViewById(R.id.iv_pre_view);

            }
        }
    }

    /**
     * Builds the URL shown for a position, wrapping the index with a modulo, or "" for an empty
     * list. Type 2 always appends AppUtils.getSharePosterUrl, type 6 never does, and other types
     * append it unless the URL contains "vframe/jpg/offset/1".
     */
    public final String getPhotoUrl(int position) {
        String imageUrl = "";
        if (images != null && images.size() > 0) {
            if (houseType == 2) {
                imageUrl = images.get(position % images.size()).getHttpsUrl() + AppUtils.getSharePosterUrl(this);
            } else if (houseType == 6) {
                imageUrl = images.get(position % images.size()).getHttpsUrl();
            } else {
                imageUrl = images.get(position % images.size()).getHttpsUrl();
                if (!imageUrl.contains("vframe/jpg/offset/1")) {
                    imageUrl = images.get(position % images.size()).getHttpsUrl() + AppUtils.getSharePosterUrl(this);
                }
            }

        }
        return imageUrl;
    }

    /**
     * Must run first in onCreate: every later step reads images, houseType or startPosition. A
     * missing list becomes an empty one, so later code can call size() without a null check.
     */
    public final void readIntent() {
        //解析intent
        images = getIntent().getParcelableArrayListExtra("images");
        if (images == null) {
            images = new ArrayList<>();
        }
        houseType = getIntent().getIntExtra("NEW_HOUSE", 0);
        startPosition = getIntent().getIntExtra("currentImagePosition", 0);
        currentIndex = startPosition;
    }


    /**
     * Creates one button per type group, in order of first appearance, labelled "name  (count)",
     * and highlights the group of the start image. Up to 4 groups share the screen width evenly (3
     * groups on a 1080 px screen get 360 px each); more groups each get a quarter width, 270 px,
     * and the strip scrolls.
     */
    public final void buildTypeTabs() {
        int screenWidth = DeviceInfo.getScreenWidth(BaseApplication.getInstance());
        //已知 屏幕宽度，获取每个item的宽度
        int itemWidth = screenWidth / 4;
        // Read before grouping; the tab whose key equals this type starts selected.
        int type = images.get(startPosition % images.size()).getType();
        // Grouping also fills typeNames, so it has to happen before the labels below are built.
        groupedImages = groupImagesByType();
        int k;
        for (int i = 0; i < groupedImages.size(); i++) {
            k = 0;
            String number;
            Set<Integer> setKey = groupedImages.get(i).keySet();
            Iterator<Integer> iterator = setKey.iterator();
            // Each group map holds exactly one key, so the first key is the group's type.
            if (iterator.hasNext()) {
                k = iterator.next();
            }
            List<Integer> listValue = groupedImages.get(i).get(k);
            if (typeNames != null && typeNames.size() > 0 && !TextUtils.isEmpty(typeNames.get(k))) {
                number = typeNames.get(k) + "  (" + listValue.size() + ")";
            } else {
                // A type without a name gets a button with no text.
                number = "";
            }
            Button button = new Button(BaseApplication.getInstance());
            button.setGravity(Gravity.CENTER);
            button.setBackgroundResource(R.drawable.selector_btn_dark);
            button.setPadding(0, AppUtils.dpToPx(BaseApplication.getInstance(), 16), 0, AppUtils.dpToPx(BaseApplication.getInstance(), 16));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setTextColor(Color.parseColor("#999999"));
            if (type == k) {
                button.setSelected(true);
                button.setTextColor(Color.parseColor("#ffffff"));
                selectedTabIndex = i;
            } else {
                button.setSelected(false);
                button.setTextColor(Color.parseColor("#999999"));
            }
            if (!TextUtils.isEmpty(number)) {
                button.setText(number);
            }
            // The listener keeps both the group's type and its tab index, so a click can find the
            // group and its first pager position.
            button.setOnClickListener(new TabClickListener(k, i));
            if (groupedImages.size() > 4) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                button.setLayoutParams(params);
            } else {

                //每个item的width根据类型个数来控制
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / groupedImages.size(), LinearLayout.LayoutParams.WRAP_CONTENT);
                button.setLayoutParams(params);
            }

            // Buttons are appended, so calling this twice would duplicate the tabs.
            tabContainer.addView(button);
            tabButtons.add(button);
        }
    }

    /**
     * Finds the first tab whose label contains the current image's name and scrolls the strip so
     * that tab stays in view. Tabs 0 to 3 scroll the strip back to 0; for later tabs the index is
     * raised by one and the strip moves (k - 4) quarter-widths. For example, tab 5 on a 1080 px
     * screen becomes 6 and moves 2 × 270 = 540 px. Any exception is swallowed and leaves the strip
     * where it was.
     */
    public final void scrollTabBar(int position) {
        try {
            if (position >= images.size()) {
                position = position % images.size();
            }

            // The image name is used because a tab label starts with the name of the first image
            // of its type.
            String typeContent = images.get(position).getName();
            int k = 0;
            for (int i = 0; i < tabButtons.size(); i++) {
                if (tabButtons == null
                        || tabButtons.get(i) == null
                        || tabButtons.get(i).getText() == null
                        || TextUtils.isEmpty(typeContent)) {
                    continue;
                }
                String s = tabButtons.get(i).getText().toString().trim();
                if (!s.contains(typeContent)) {
                    continue;
                } else {
                    k = i;
                    break;
                }
            }
            if (k > 3) {
                k += 1;
                int w = (k - 4) * (DeviceInfo.getScreenWidth(BaseApplication.getInstance()) / 4);
                tabScrollView.scrollTo(w, 0);
            } else {
                tabScrollView.scrollTo(0, 0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Selects the clicked tab and jumps the pager to the first image of that tab's type.
     */
    public class TabClickListener implements View.OnClickListener {
        public int tabType;
        public int tabIndex;

        public TabClickListener(int tabType, int tabIndex) {
            this.tabType = tabType;
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
            //页面正在滑动
            if (scrollState == RecyclerViewPager.SCROLL_STATE_DRAGGING) {
                return;
            }

            // The modulo keeps the index within range of the list.
            int position = viewPager.getCurrentPosition() % images.size();

            //相同，直接返回
            if (images.get(position).getType() == tabType) {
                return;
            }

            //下面是不相同的处理流程
            tabButtons.get(selectedTabIndex).setSelected(false);
            tabButtons.get(selectedTabIndex).setTextColor(Color.parseColor("#999999"));
            selectedTabIndex = tabIndex;
            tabButtons.get(selectedTabIndex).setSelected(true);
            tabButtons.get(selectedTabIndex).setTextColor(Color.parseColor("#ffffff"));

            // The lookup uses tabType on the group at tabIndex, which is the group this tab was
            // built for.
            List<Integer> groupList = groupedImages.get(selectedTabIndex).get(tabType);
            int itemIndex = 0;
            // The target position is the sum of the sizes of all earlier groups. This relies on
            // each type's images being stored one after another, so that the image at itemIndex
            // starts group i; a null lookup adds nothing. For example, types [1,1,2,2,2,3] give
            // position 2 for tab 1 and position 5 for tab 2.
            for (int i = 0; i < tabIndex; i++) {
                int key = images.get(itemIndex).getType();
                List<Integer> list = groupedImages.get(i).get(key);
                if (list != null) {
                    itemIndex += list.size();
                }
            }
            //防空
            if (groupList == null || groupList.size() == 0) {
                return;
            }
            // Jumps without animation; the scroll callback then updates the counter, title and
            // EventBus.
            viewPager.scrollToPosition(itemIndex);
        }
    }

    /**
     * The bar animations slide along y by one view height over 250 ms: the bottom bar enters from
     * above and leaves upward, and the tab container enters from below and leaves downward.
     */
    public final void initAnimations() {
        int duration = 250;
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(duration);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        hideAnimation.setDuration(duration);
        tabHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        tabHideAnimation.setDuration(duration);
        tabShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        tabShowAnimation.setDuration(duration);
    }

    /**
     * Posts the last seen position before finishing, so subscribers can sync to the page the user
     * left on.
     */
    @Override
    public void finish() {
        //发送广播，通知列表刷新
        EventBus.getDefault().post(new ImgEntity(currentIndex));
        super.finish();
        overridePendingTransition(R.anim.anim_top2center, R.anim.anim_center2bottom);
    }

    /**
     * Builds the groups in one pass, doing a linear search over the existing groups for each
     * image. Types [1,1,2,1] give [{1:[0,1,3]}, {2:[2]}]. typeNames takes the name of the first
     * image of each type; later images never overwrite it, and an empty name becomes "".
     */
    public final List<Map<Integer, List<Integer>>> groupImagesByType() {
        List<Map<Integer, List<Integer>>> groupedImages = new ArrayList<>();
        int length = images.size();
        for (int i = 0; i < length; i++) {
            BaseHouseImagesList.BaseHouseImages image = images.get(i);
            int type = image.getType();
            Iterator<Map<Integer, List<Integer>>> iterator = groupedImages.iterator();
            boolean isAddOk = false;
            while (iterator.hasNext()) {
                Map<Integer, List<Integer>> temp = iterator.next();
                if (temp.containsKey(type)) {
                    temp.get(type).add(i);
                    isAddOk = true;
                    break;
                }
            }
            if (!isAddOk) {
                Map<Integer, List<Integer>> map = new HashMap<>();
                List<Integer> list = new ArrayList<>();
                list.add(i);
                map.put(type, list);
                groupedImages.add(map);

                if (!TextUtils.isEmpty(image.getName())) {
                    typeNames.put(type, image.getName());
                } else {
                    typeNames.put(type, "");
                }
            }
        }
        return groupedImages;
    }

    /**
     * The order of the calls matters: the intent is read before any views, the views exist before
     * initViewPager fills them, and videoController must exist before the adapter creates video
     * holders.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_photo_preview);
        //設置黑色狀態欄字體
        ImmersionBar.with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
        //解析intent
        readIntent();
        initViews();
        // 控制器
        videoController = new LyjVideoController(this);
        //进入前初始化
        initViewPager();
        setupPager();
        // The controller gets the pager only after it has been created in initViewPager.
        videoController.setRecyclerViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {

        // Click events are reported to DSAgent before they are handled.
        DSAgent.onClickView(v);
        if (v.getId() == R.id.imbtn_back) {
            finish();
        }
    }


    /**
     * Request 1 returns a chosen index under "currentImagePosition". A negative or missing index
     * leaves the pager where it is. If the index is a video, playback starts 500 ms after the
     * jump, which gives the page time to bind.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (data != null) {
                    int index = data.getIntExtra("currentImagePosition", -1);
                    if (index < 0) {
                        break;
                    }
                    viewPager.scrollToPosition(index);
                    BaseHouseImagesList.BaseHouseImages entity = images.get(index);
                    if (entity.getPhotoType() == PhotoType.VIDEO) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (videoController != null) {
                                    videoController.startPlay();
                                }
                            }
                        }, 500);
                    }
                }

                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Slides the bottom bar out if it is visible, or back in if it is gone; for type 1 the tab
     * container moves with it. super.onBackPressed is called in every case.
     */
    @Override
    public void onBackPressed() {
        if (bottomBar.getVisibility() == View.VISIBLE && hideAnimation != null) {
            bottomBar.startAnimation(hideAnimation);
            bottomBar.setVisibility(View.GONE);
            if (houseType == 1) {
                tabContainer.startAnimation(tabHideAnimation);
                tabContainer.setVisibility(View.GONE);
            }
        } else if (bottomBar.getVisibility() == View.GONE) {
            if (showAnimation != null) {
                bottomBar.startAnimation(showAnimation);
                bottomBar.setVisibility(View.VISIBLE);
                if (houseType == 1) {
                    tabContainer.startAnimation(tabShowAnimation);
                    tabContainer.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press calls finish before the default handling also sees the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Highlights the tab whose group key equals newType and clears the previous one. Nothing
     * changes if that tab is already selected or if no group has this type.
     */
    public final void selectTab(int newType) {
        int k;
        for (int i = 0; i < groupedImages.size(); i++) {
            k = 0;
            Set<Integer> setKey = groupedImages.get(i).keySet();
            Iterator<Integer> iterator = setKey.iterator();
            if (iterator.hasNext()) {
                k = iterator.next();
            }

            if (k != newType) {
                continue;
            } else {
                if (selectedTabIndex != i) {
                    tabButtons.get(selectedTabIndex).setSelected(false);
                    tabButtons.get(selectedTabIndex).setTextColor(Color.parseColor("#999999"));
                    selectedTabIndex = i;
                    tabButtons.get(selectedTabIndex).setSelected(true);
                    tabButtons.get(selectedTabIndex).setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            }
        }
    }

    /**
     * Releases the image loader and the last video player, empties the pager and drops shared
     * lists and animations. It also removes queued handler messages, so no save toast appears
     * after the activity is gone.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        DefaultImplHolder.getInstance().release();
        if (images != null) {
            images.clear();
            images = null;
        }
        if (showAnimation != null) {
            showAnimation = null;
        }
        if (tabShowAnimation != null) {
            tabShowAnimation = null;
        }
        if (tabHideAnimation != null) {
            tabHideAnimation = null;
        }
        if (hideAnimation != null) {
            hideAnimation = null;
        }
        if (viewPager != null) {
            try {
                // A failure while releasing the player is swallowed so the rest of the teardown
                // still runs.
                if (videoHolder != null && videoHolder.videoView != null) {
                    videoHolder.videoView.release();
                }
            } catch (Exception e) {
            }
            viewPager.removeAllViews();
            viewPager.release();
            viewPager = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (groupedImages != null) {
            groupedImages.clear();
            groupedImages = null;
        }
        if (typeNames != null) {
            typeNames.clear();
            typeNames = null;
        }
        if (tabButtons != null) {
            tabButtons.clear();
            tabButtons = null;
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (tabContainer != null) {
            tabContainer.removeAllViews();
        }
        super.onDestroy();
    }

    /**
     * Pauses only the video on the current page; other pages were already paused when they
     * detached. The paused video is not resumed in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        View itemView = viewPager.getLayoutManager().findViewByPosition(viewPager.getCurrentPosition());
        if (itemView != null) {
            IjkVideoView videoView = itemView.findViewById(R.id.ijk_player);
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
