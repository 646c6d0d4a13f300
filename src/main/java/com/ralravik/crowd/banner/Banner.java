/*
 * Hosts a ViewPager and a bottom-centred row of dots in a FrameLayout. The setters only store
 * images, loader, style and listener; start then creates a new adapter over the current list,
 * rebuilds the dots, paints the first one and starts auto-play if autoPlay is already set.
 * Auto-play is a Runnable on a main-thread Handler that advances one page modulo the image count
 * and posts itself again. It runs until stopAutoPlay or detaching removes it. Every page change,
 * from a swipe or from auto-play, repaints the dots through onPageSelected.
 */
package com.ralravik.crowd.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnBannerListener;
import unnamed.ViewFactory;

/**
 * Image carousel: one page per image, filled by the image loader, with a row of dots unless the
 * style is 0. Between startAutoPlay and stopAutoPlay it moves to the next page every few seconds
 * and wraps round; a tap reports the page's position to the OnBannerListener.
 */
public class Banner extends FrameLayout {

    /**
     * Pause between auto-play moves, in milliseconds.
     */
    public static final long DELAY_MILLIS = 3000;

    public final ViewPager viewPager;
    public final LinearLayout indicator;
    public List images = new ArrayList();
    public ViewFactory imageLoader;
    public OnBannerListener listener;
    /**
     * 0 hides the dots; any other value shows them when there is more than one image.
     */
    public int bannerStyle = 1;
    /**
     * Read by nextPage on each run, so clearing it stops the loop even if a run is already queued.
     */
    public boolean autoPlay;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            // With 0 or 1 image the run does not post itself again, and only startAutoPlay resumes
            // it.
            if (autoPlay && count > 1) {
                // Example: 3 images on page 2 give (2 + 1) % 3 = 0, so it wraps round to the first
                // page with a smooth scroll.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, DELAY_MILLIS);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int margin = dp(8);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = margin;
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public void setImages(List images) {
        // A null list becomes empty; pages are built from this list only when start creates the
        // adapter.
        this.images = images == null ? new ArrayList() : images;
    }

    public void setImageLoader(ViewFactory imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the pages from the images set so far and shows the first one.
     */
    public void start() {
        viewPager.setAdapter(new ImagePagerAdapter());
        // Dots are cleared first, so calling start again does not add a second set.
        indicator.removeAllViews();
        // A single image gets no dots, and updateIndicator then has nothing to paint.
        if (bannerStyle != 0 && images.size() > 1) {
            for (int i = 0; i < images.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                indicator.addView(dot, params);
            }
        }
        updateIndicator(0);
        if (autoPlay) {
            startAutoPlay();
        }
    }

    public void startAutoPlay() {
        autoPlay = true;
        // Removing before posting keeps at most one pending run however often this is called.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, DELAY_MILLIS);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        handler.removeCallbacks(nextPage);
    }

    public final void updateIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Each dot gets a new oval: the selected one is white, the others half-transparent
            // white.
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    public final int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel: 6dp at density 2.75 is 16.5, which becomes 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending run so that the handler no longer moves a detached pager; autoPlay
        // keeps its value.
        handler.removeCallbacks(nextPage);
    }

    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Without a loader, each page is a plain empty View with no image.
            View page = imageLoader != null ? imageLoader.createView(getContext()) : new View(getContext());
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(position), page);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is the adapter index, which equals the image index because
                        // pages map one to one onto images.
                        listener.onBannerClick(position);
                    }
                }
            });
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
