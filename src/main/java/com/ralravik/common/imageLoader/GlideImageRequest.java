/*
 * Implements IImageRequest on top of Glide, with each method building one Glide request and
 * sending it into an ImageView or a download target. Every request is started from the application
 * context, so loads follow the application's lifetime rather than the screen holding the view.
 * Rounded variants share one RequestOptions between the main image and a resource thumbnail, so
 * both look alike. The cache-clearing methods move work onto the thread Glide requires.
 */
package com.ralravik.common.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ralravik.common.base.ui.BaseApplication;

import java.io.File;

public class GlideImageRequest implements IImageRequest {
    @Override
    public void display(ImageView imageView, String url, int deflate, int error) {
        // Loads url into the view, showing deflate while it loads and error if it fails.
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .placeholder(deflate)
                .error(error)
                .into(imageView);
    }

    @Override
    public void display(ImageView imageView, String url, int deflate, int error, int width, int height) {
        // override asks Glide to decode at width by height instead of the view's measured size.
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url).override(width, height)
                .placeholder(deflate)
                .error(error)
                .into(imageView);
    }

    @Override
    public void display(ImageView imageView, String url, Drawable deflate, Drawable error) {
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .placeholder(deflate)
                .error(error)
                .into(imageView);
    }

    @Override
    public void display(ImageView imageView, String url, int deflate) {
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .placeholder(deflate)
                .into(imageView);
    }

    @Override
    public void displayIcon(ImageView imageView, String url, int deflate, int error) {

    }

    @Override
    public void display(ImageView imageView, String url) {
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .into(imageView);
    }

    @Override
    public void displayOnlyFormCache(ImageView imageView, String url,int deflate, int error, int roundCorner) {
        // onlyRetrieveFromCache(true) means Glide fetches nothing over the network; an uncached
        // url ends on the error drawable. Images are sized to 400 by 300.
        RequestBuilder<Drawable> builder = Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .onlyRetrieveFromCache(true)
                .override(400,300)
                .placeholder(deflate)
                .error(error);
        // Rounding is added only for a positive radius; zero or a negative value leaves the
        // corners square.
        if (roundCorner > 0) {
            builder = builder.apply(RequestOptions.bitmapTransform(new RoundedCorners(roundCorner)));
        }
        builder.into(imageView);
    }

    @Override
    public void display(ImageView imageView, Uri uri) {
        // SIZE_ORIGINAL keeps the source's own pixel size instead of scaling to the view.
        Glide.with(imageView.getContext().getApplicationContext())
                .load(uri)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(imageView);
    }

    @Override
    public void displayVR(ImageView imageView, Uri uri, int width, int height) {
        Glide.with(imageView.getContext().getApplicationContext())
                .load(uri)
                .override(width,height)
                .into(imageView);
    }

    @Override
    public void initConfig() {
    }

    @Override
    public void displayRoundBitmap(ImageView imageView, String url, int roundCornerRadius) {
        // Only rounds the corners; there is no placeholder or error image, so the view keeps its
        // old content until the load finishes.
        RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(roundCornerRadius));
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .apply(mRequestOptions)
                .into(imageView);
    }

    @Override
    public void displayRoundBitmap(ImageView imageView, String path, int deflate, int error, int roundCornerRadius) {
        // CenterCrop runs before RoundedCorners so the corners are cut on the cropped bitmap. The
        // thumbnail loads the error resource with the same options and shows while the main image
        // loads.
        RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(roundCornerRadius)));
        Glide.with(imageView.getContext().getApplicationContext())
                .load(path)
                .centerCrop()
                .apply(mRequestOptions)
                .placeholder(deflate)
                .thumbnail(loadTransform(imageView.getContext().getApplicationContext(), error, mRequestOptions))
                .into(imageView);
    }

    @Override
    public void displayRoundBitmap(ImageView imageView, String url, int deflate, int error, int r, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {

        // The four booleans go to CornerTransform.setExceptCorner. The resulting transform runs
        // after CenterCrop, and the deflate resource serves as both placeholder and transformed
        // thumbnail.
        CornerTransform mTransformar = new CornerTransform(BaseApplication.getInstance(), r);
        mTransformar.setExceptCorner(topLeft, topRight, bottomLeft, bottomRight);
        RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), mTransformar));
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .centerCrop()
                .apply(mRequestOptions)
                .placeholder(deflate)
                .thumbnail(loadTransform(imageView.getContext().getApplicationContext(), deflate, mRequestOptions))
                .into(imageView);
    }

    /**
     * Builds a thumbnail request for a drawable resource id with the caller's options, so the
     * thumbnail is cropped and rounded like the main image.
     */
    private static RequestBuilder<Drawable> loadTransform(Context context, int id, RequestOptions requestOptions) {
        return Glide.with(context)
                .load(id)
                .apply(requestOptions);
    }

    @Override
    public void getCacheBitmap(String url, final OnCacheBitmapResult onCacheBitmapResult) {
        // downloadOnly yields the File in Glide's disk cache rather than a decoded bitmap. Failure
        // calls the listener with null, so it must check for that.
        Glide.with(BaseApplication.getInstance())
                .downloadOnly()
                .load(url)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File file, Transition<? super File> transition) {
                        onCacheBitmapResult.setCacheImage(file);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {

                        onCacheBitmapResult.setCacheImage(null);
                    }
                });
    }

    @Override
    public void clearMemoryCache() {
        try {
            // Glide allows clearMemory only on the main thread, so calls from other threads are
            // posted to the main looper and run later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(BaseApplication.getInstance()).clearMemory();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(BaseApplication.getInstance()).clearMemory();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearDiskCache() {
        try {
            // Glide allows clearDiskCache only off the main thread, so a main-thread call starts a
            // new thread and returns at once, while other threads clear synchronously.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(BaseApplication.getInstance()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(BaseApplication.getInstance()).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
