package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralravik.common.R;
import com.ralravik.common.imageLoader.ImageRequestManager;

/**
 * Static image loading for house pictures over the app's Glide request
 * (ImageRequestManager.getRequest()). Empty urls show the default house image.
 */
public class ImageLoader {
    /**
     * Placeholder and error image of house pictures.
     */
    public static int defaultImage = R.mipmap.default_house_img;
    public static int defaultImageId = R.mipmap.default_house_img;
    /**
     * Placeholder of the full-screen photo viewer.
     */
    public static int placeholderSize = R.mipmap.default_house_img;

    /**
     * Loads url with corners rounded by roundDp.
     */
    public static void loadImage(String url, ImageView imageView, int roundDp) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultImage);
            return;
        }
        int radius = (int) (roundDp * imageView.getResources().getDisplayMetrics().density + 0.5F);
        ImageRequestManager.getRequest().displayRoundBitmap(imageView, url, defaultImage, defaultImage, radius);
    }

    public static void load(String url, ImageView imageView, int roundDp) {
        loadImage(url, imageView, roundDp);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int loadingResId, int errorResId) {
        ImageRequestManager.getRequest().display(imageView, url, loadingResId, errorResId);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView imageView, int loadingResId, int errorResId) {
        ImageRequestManager.getRequest().display(imageView, url, loadingResId, errorResId);
    }

    public static void display(Context context, String url, ImageView imageView, int loadingResId, int errorResId) {
        ImageRequestManager.getRequest().display(imageView, url, loadingResId, errorResId);
    }

    /**
     * Loads url resized to width x height (the view's measured size).
     */
    public static void loadCoverImage(Context context, String url, ImageView imageView, int loadingResId, int errorResId, int width, int height) {
        if (width > 0 && height > 0) {
            ImageRequestManager.getRequest().display(imageView, url, loadingResId, errorResId, width, height);
        } else {
            ImageRequestManager.getRequest().display(imageView, url, loadingResId, errorResId);
        }
    }

    public static void loadImageWithSize(String url, ImageView imageView, int errorResId, int width, int height) {
        loadCoverImage(imageView.getContext(), url, imageView, errorResId, errorResId, width, height);
    }

    /**
     * Shows the picture of a video as its thumbnail.
     */
    public static void cacheThumb(String url, ImageView thumb) {
        if (thumb != null && !TextUtils.isEmpty(url)) {
            ImageRequestManager.getRequest().display(thumb, url);
        }
    }

    /**
     * Loads the first picture of a listing, showing its cover (coverUrl) until the picture itself
     * has arrived.
     */
    public static void loadFirstImage(String url, ImageView imageView, int loadingResId, int errorResId, String coverUrl) {
        if (TextUtils.isEmpty(coverUrl)) {
            ImageRequestManager.getRequest().display(imageView, url, loadingResId, errorResId);
            return;
        }
        Context context = imageView.getContext().getApplicationContext();
        Glide.with(context)
                .load(url)
                .thumbnail(Glide.with(context).load(coverUrl))
                .placeholder(loadingResId)
                .error(errorResId)
                .into(imageView);
    }

    /**
     * Loads url (the sized variant of a picture); when it fails the original picture at path is
     * loaded instead.
     */
    public static void loadImageWithPath(String url, ImageView imageView, String path) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultImage);
            return;
        }
        Context context = imageView.getContext().getApplicationContext();
        Glide.with(context)
                .load(url)
                .placeholder(defaultImage)
                .error(Glide.with(context).load(path).error(defaultImage))
                .into(imageView);
    }

    public static void loadImageWithSource(String url, ImageView imageView, String source) {
        loadImageWithPath(url, imageView, source);
    }
}
