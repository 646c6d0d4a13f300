/*
 * Static helpers that put a remote image into an ImageView through the loader from
 * ImageRequestManager, falling back to placeholder resources or drawables. Every method applies
 * the same guard: a non-empty uri that does not start with "?" and a non-null view go to the
 * loader, and anything else gets the placeholder directly. The methods wrapped in try/catch also
 * set the placeholder when the synchronous part throws. Two methods first ask the loader's cache
 * and display a cached file. The circle methods always go through displayRoundBitmap, passing an
 * empty uri when the guard fails.
 */
package com.ralravik.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.imageLoader.IImageRequest;
import com.ralravik.common.imageLoader.ImageRequestManager;

import java.io.File;

/**
 * 图片展示
 */
public class PictureDisplayerUtil {

    public static int maxSize = 960; // 头像或者图片最大尺寸
    public static int percentX = 180; // 60*3
    public static int thumMaxSize = 300;

    /**
     * These placeholder ids are public non-final statics read on every call, so reassigning one
     * changes the placeholder for all later calls of the methods that use it.
     */
    public static int LOAD_HOUSE_LIST_DEFUALT = R.mipmap.default_house_img;//房源列表占位图
    public static int LOAD_XF_HOUSE_DEFUALT = R.mipmap.xf_default_pic;//新房详情占位图
    public static int load_image            = R.mipmap.default_house_img;
    public static int load_error            = R.mipmap.default_house_img;
    public static int LOAD_HOUSE_DEFUALT    = R.mipmap.ic_house_default_pic;
    public static int LOAD_XQ_DEFUALT = R.mipmap.xq_details_default;//小区详情默认图片
    public static int LOAD_XF_NEWCITY_DEFUALT = R.mipmap.xf_newcity_image_default;//城市切换新房列表默认图片
    public static int LOAD_XF_NEWCITY_GRAY_DEFUALT = R.mipmap.xf_newcity_gray_default;//城市切换新房列表默认灰色图片

    public static int USER_HEAD_LOAD_IMAGE = R.mipmap.me_img_user;
    /**
     * Unlike the fields above, this and the two DEFAULT_HOUSE constants are final.
     */
    public static final int HEAD_LOAD_IMAGE = R.mipmap.default_agent;
    public static int HEAD_LOAD_ERROR = R.mipmap.default_agent;

    public static final int DEFAULT_HOUSE_LOADING = R.mipmap.default_house_img;
    public static final int DEFAULT_HOUSE_ERROR = R.mipmap.default_house_img;


    /**
     * load_image serves both as the loading image and as the fallback when there is no usable uri;
     * load_error reaches only the loader. A uri of "?x" or null sets load_image directly without
     * calling the loader.
     */
    public static void display(String uri , ImageView imageView){
        //图片加载抽象
        try {
            if (!TextUtils.isEmpty(uri) && !uri.startsWith("?") && imageView != null) {
                IImageRequest request = ImageRequestManager.getRequest();
                request.display(imageView, uri, load_image,load_error);
            } else if (imageView != null) {
                imageView.setImageResource(load_image);
            }
        }
        catch (Exception e){
            // An exception from the loader call leaves the view on the loading placeholder instead
            // of propagating.
            if (imageView != null){
                imageView.setImageResource(load_image);
            }
        }
    }

    /**
     * 在房源列表中专用的图片占位
     */
    public static void displayList(String imageUrl , ImageView imageView){
        try {
            if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("?") && imageView != null) {
                IImageRequest request = ImageRequestManager.getRequest();
                // Asks the loader for a 400 by 300 load, with the list placeholder used for both
                // loading and error.
                request.display(imageView, imageUrl,LOAD_HOUSE_LIST_DEFUALT,LOAD_HOUSE_LIST_DEFUALT,400,300);
            } else if (imageView != null) {
                imageView.setImageResource(LOAD_HOUSE_LIST_DEFUALT);
            }
        }
        catch (Exception e){
            if (imageView != null){
                imageView.setImageResource(LOAD_HOUSE_LIST_DEFUALT);
            }
        }

    }
    /**
     * Same as the two-argument list version but with no target size.
     */
    public static void displayList(String uri , ImageView imageView,Object obj){
        //图片加载抽象
        try {
            if (!TextUtils.isEmpty(uri) && !uri.startsWith("?") && imageView != null) {
                IImageRequest request = ImageRequestManager.getRequest();
                request.display(imageView, uri, LOAD_HOUSE_LIST_DEFUALT,LOAD_HOUSE_LIST_DEFUALT);
            } else if (imageView != null) {
                imageView.setImageResource(LOAD_HOUSE_LIST_DEFUALT);
            }
        }
        catch (Exception e){
            if (imageView != null){
                imageView.setImageResource(LOAD_HOUSE_LIST_DEFUALT);
            }
        }

    }



    public static void display(String uri, ImageView imageView, Object obj) {
        //图片加载抽象
        try {
            if (!TextUtils.isEmpty(uri) && !uri.startsWith("?") && imageView != null) {
                IImageRequest request = ImageRequestManager.getRequest();
                request.display(imageView, uri,load_image,load_error);
            } else if (imageView != null) {
                imageView.setImageResource(load_image);
            }
        }
        catch (Exception e){
            if (imageView != null){
                imageView.setImageResource(load_image);
            }
        }
    }

    /**
     * resImgID is the loading image and also the fallback when the guard fails or the call throws;
     * resImgID2 reaches the loader only as its second image.
     */
    public static void display(Context context, String uri, ImageView imageView, int resImgID, int resImgID2) {
        //图片加载抽象
        try {
            if (!TextUtils.isEmpty(uri) && !uri.startsWith("?") && imageView != null) {
                IImageRequest request = ImageRequestManager.getRequest();
                request.display(imageView, uri,  resImgID, resImgID2);
            } else if (imageView != null) {
                imageView.setImageResource(resImgID);
            }
        }
        catch (Exception e){
            if (imageView != null){
                imageView.setImageResource(resImgID);
            }
        }
    }


    /**
     * 带加载图和失败图的大小图片加载
     */
    public static void display(Context context, String uri, ImageView imageView, int resImgID, int resImgID2,int sizeX,int sizeY) {
        //图片加载抽象
        try {
            if (!TextUtils.isEmpty(uri) && !uri.startsWith("?") && imageView != null) {
                IImageRequest request = ImageRequestManager.getRequest();
                // sizeX and sizeY are handed to the loader unchanged.
                request.display(imageView, uri,  resImgID, resImgID2,sizeX,sizeY);
            } else if (imageView != null) {
                imageView.setImageResource(resImgID);
            }
        }
        catch (Exception e){
            if (imageView != null){
                imageView.setImageResource(resImgID);
            }
        }
    }

    //VR 封面的缓存展示

    public static void displayVRForESFandZFcover(String uri, final ImageView imageView, int defultId,int w,int h) {
        //图片加载抽象
        try {
            // The uri is only looked up in the loader's cache. The callback shows the cached file
            // at w by h through displayVR and makes the view visible whether or not a file was
            // found, so a miss leaves whatever the view already held.
            if (!TextUtils.isEmpty(uri) && !uri.startsWith("?") && imageView != null) {
                IImageRequest request = ImageRequestManager.getRequest();
                request.getCacheBitmap(uri, new IImageRequest.OnCacheBitmapResult() {
                    @Override
                    public void setCacheImage(File file) {
                        if(file != null && file.exists()){
                            IImageRequest request1 = ImageRequestManager.getRequest();
                            request1.displayVR(imageView, Uri.fromFile(file),w,h);
                        }
                        if(imageView != null){
                            imageView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else if (imageView != null) {
                // Without a usable uri the default image is shown and the view is made visible at
                // once.
                imageView.setImageResource(defultId);
                imageView.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e){
            if (imageView != null){
                imageView.setImageResource(defultId);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 详情的缓存展示
     *
     * @param uri  高清
     * @param uri1  -- 压缩
     */
    public static void displayForESFandZFcover(String uri,final ImageView imageView,int resImgID, int resImgID2,String uri1) {
        //图片加载抽象
        try {
            // Fallback order is the cached high-resolution file, then a cached file for the
            // compressed uri1, then a network load of uri with placeholders. A cache miss on uri
            // with uri1 empty goes straight to the network load; with uri1 set, a second miss
            // displays nothing new.
            if (!TextUtils.isEmpty(uri) && !uri.startsWith("?") && imageView != null) {
                IImageRequest request = ImageRequestManager.getRequest();
                request.getCacheBitmap(uri, new IImageRequest.OnCacheBitmapResult() {
                    @Override
                    public void setCacheImage(File file) {
                        if(file != null && file.exists()){
                            IImageRequest request1 = ImageRequestManager.getRequest();
                            // Cached files are shown from a file Uri without placeholders.
                            request1.display(imageView, Uri.fromFile(file));
                        }
                        else{
                            //检查是否有传入压缩url，如有则再检查其缓存
                            if(!TextUtils.isEmpty(uri1) && !uri1.startsWith("?")){
                                IImageRequest request2 = ImageRequestManager.getRequest();
                                request2.getCacheBitmap(uri1, new IImageRequest.OnCacheBitmapResult() {
                                    @Override
                                    public void setCacheImage(File file) {
                                        if(file != null && file.exists()){
                                            IImageRequest request1 = ImageRequestManager.getRequest();
                                            request1.display(imageView, Uri.fromFile(file));
                                        }
                                    }
                                });
                            }
                            else{
                                // Reached only when the high-resolution cache missed and no usable
                                // compressed uri was given.
                                IImageRequest request1 = ImageRequestManager.getRequest();
                                request1.display(imageView, uri,resImgID,resImgID2);
                            }
                        }
                    }
                });
            } else if (imageView != null) {
                imageView.setImageResource(resImgID);
            }
        }
        catch (Exception e){
            if (imageView != null){
                imageView.setImageResource(resImgID);
            }
        }
    }





    /**
     * Drawable variant: drawable is the loading and fallback image, and drawable2 is passed to the
     * loader as its second image.
     */
    public static void display(String uri , ImageView iv, Drawable drawable, Drawable drawable2){
        //图片加载抽象
        try {
            if (!TextUtils.isEmpty(uri) && !uri.startsWith("?") && iv != null) {
                IImageRequest request = ImageRequestManager.getRequest();
                request.display(iv, uri, drawable,drawable2);
            } else if (iv != null) {
                iv.setImageDrawable(drawable);
            }
        }
        catch (Exception e){
            if (iv != null){
                iv.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Same int-placeholder path as the Context overload without a target size.
     */
    public static void display(String uri , ImageView iv, int resImgID, int resImgID2, Object extraInfo){
        //图片加载抽象
        try {
            if (!TextUtils.isEmpty(uri) && !uri.startsWith("?") && iv != null) {
                IImageRequest request = ImageRequestManager.getRequest();
                request.display(iv, uri,  resImgID, resImgID2);
            } else if (iv != null) {
                iv.setImageResource(resImgID);
            }
        }
        catch (Exception e){
            if (iv != null){
                iv.setImageResource(resImgID);
            }
        }
    }

    /**
     * There is no try/catch here. A failed guard still routes through displayRoundBitmap with an
     * empty string and load_image for both images, and paddingDp is converted to pixels by
     * CommonUtil.dip2px using the application instance.
     */
    public static void displayCirclePic(String uri , ImageView iv, int paddingDp) {
        if (!TextUtils.isEmpty(uri) && !uri.startsWith("?") && iv != null) {
            IImageRequest request = ImageRequestManager.getRequest();
            request.displayRoundBitmap(iv, uri, load_image,load_image, CommonUtil.dip2px(BaseApplication.getInstance(), paddingDp));
        } else if (iv != null) {
            IImageRequest request = ImageRequestManager.getRequest();
            request.displayRoundBitmap(iv, "", load_image,load_image, CommonUtil.dip2px(BaseApplication.getInstance(), paddingDp));
        }
    }

    /**
     * When the guard fails, resImgID is passed as both images.
     */
    public static void displayCirclePic(String uri , ImageView iv, int resImgID, int resImgID2, int paddingDp) {
        if (!TextUtils.isEmpty(uri) && !uri.startsWith("?") && iv != null) {
            ImageRequestManager.getRequest().displayRoundBitmap(iv, uri, resImgID, resImgID2, CommonUtil.dip2px(BaseApplication.getInstance(), paddingDp));
        } else if (iv != null) {
            ImageRequestManager.getRequest().displayRoundBitmap(iv, "", resImgID, resImgID, CommonUtil.dip2px(BaseApplication.getInstance(), paddingDp));
        }
    }
    /**
     * The four flags choose which corners are rounded and are passed through on both branches.
     */
    public static void displayCirclePic(String uri , ImageView iv, int resImgID, int resImgID2,int paddingDp, boolean topLeftRoundings, boolean bottomLeftRoundings, boolean topRightRoundings, boolean bottomRightRoundings) {
        if (!TextUtils.isEmpty(uri) && !uri.startsWith("?") && iv != null) {
            ImageRequestManager.getRequest().displayRoundBitmap(iv, uri, resImgID, resImgID2, CommonUtil.dip2px(BaseApplication.getInstance(), paddingDp), topLeftRoundings, bottomLeftRoundings, topRightRoundings, bottomRightRoundings);
        } else if (iv != null) {
            ImageRequestManager.getRequest().displayRoundBitmap(iv, "", resImgID, resImgID, CommonUtil.dip2px(BaseApplication.getInstance(), paddingDp), topLeftRoundings, bottomLeftRoundings, topRightRoundings, bottomRightRoundings);
        }
    }



}
