/*
 * Loads an image URL into an ImageView with Glide, applying rounded corners and showing the same
 * drawable while loading and on error.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralravik.common.R;

public class GlideImageLoader extends ImageViewFactory {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path must be a String; any other type throws ClassCastException here.
        String url=(String) path;
        // The 4dp radius is converted to pixels for the device density before building the
        // transform.
        RoundedCorners roundedCorners = new RoundedCorners(ScreenUtil.dp2px(context,4.0F));
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestOptions options= RequestOptions.bitmapTransform(roundedCorners).placeholder(R.drawable.shape_bg_d8d8d8).error(R.drawable.shape_bg_d8d8d8);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
