/*
 * Hands out one shared IImageRequest, created lazily on the first call to either getRequest
 * overload. Every type string, known or not, yields a GlideImageRequest.
 */
package com.ralravik.common.imageLoader;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 图片请求manager
 */
public class ImageRequestManager {
    public static final String typeGlide = "Glide";

    private static IImageRequest iImageRequest;

    private ImageRequestManager() {

    }
    public static IImageRequest getRequest() {
        if (iImageRequest == null) {
            iImageRequest = getRequest(typeGlide);
        }
        return iImageRequest;
    }

    /**
     * 获取图片请求类
     */
    public static IImageRequest getRequest(@ImageRequestType String type) {
        // Once an instance exists, the type argument is ignored and the first instance is
        // returned.
        if (iImageRequest == null) {
            switch (type) {
                case typeGlide:
                default:
                    iImageRequest = new GlideImageRequest();
                    break;
            }
        }
        return iImageRequest;
    }

    public static void getCacheFile(@ImageRequestType String type, OnCacheResultFileListener onCacheResultFileListener) {
    }

    public interface OnCacheResultFileListener {
        void setCacheFile(File file);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageRequestType {
    }
}
