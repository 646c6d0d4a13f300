/*
 * Defines the image loading operations callers use without touching the library behind them. The
 * operations cover plain, sized, rounded, Uri-based and cache-only display, plus cache lookup and
 * clearing. ImageRequestManager hands out one implementation, and the two nested listeners return
 * a local File.
 */
package com.ralravik.common.imageLoader;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

public interface IImageRequest {
    void display(ImageView imageView, String url, int loadingResId, int failResId);


    /**
     * Loads a Uri at an explicit decode size given in pixels.
     */
    void displayVR(ImageView target, Uri imageUrl, int asImageWidth, int asImageHight);

    /**
     * 按指定宽高加载图片
     */
    void display(ImageView target, String imageUrl, int loadingResId, int failResId, int asImageWidth, int asImageHight);

    void display(ImageView imageView, String url, Drawable loadingDrawable, Drawable failDrawable);

    void display(ImageView imageView, String url, int loadingResId);

    void display(ImageView imageView, String url);

    void displayRoundBitmap(ImageView imageView, String path, int roundCornerRadius);

    /**
     * The fourth argument is the resource loaded as a thumbnail while the main image loads.
     */
    void displayRoundBitmap(ImageView imageView, String path, int placeholder, int thumbnailResId, int roundCornerRadius);

    void displayRoundBitmap(ImageView imageView, String path, int placeholder, int failResId, int roundCornerRadius, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom);


    void display(ImageView imageView, Uri uri);

    void initConfig();
    /**
     * 获取图片的本地路径
     *
     * @param url                   图片url地址
     * @param onCacheBitmapResult   返回图片本地路径回调
     */
    void getCacheBitmap(String url, OnCacheBitmapResult onCacheBitmapResult);

        /**
         * 清除内存缓存
         */
    void clearMemoryCache();

    /**
     * 清除磁盘缓存
     */
    void clearDiskCache();


    //返回对应图片的本地路径
    interface OnCacheFileResult {
        void setCacheFile(File cacheFile);
    }
    /**
     * Receives the downloaded File, or null when the download fails.
     */
    interface OnCacheBitmapResult {
        void setCacheImage(File cacheFile);
    }

    /**
     * 展示 图标用
     */
    void displayIcon(ImageView imageView, String url, int defaultResId, int errorResId);

    /**
     * 只从缓存加载
     */
    void displayOnlyFormCache(ImageView imageView, String url, int defaultResId, int errorResId,int roundCorner);
}
