/*
 * Backs a gallery of house media, where each cell shows a cover image and is marked by its
 * PhotoType as VR, HPVR, video or plain photo. getItemCount never returns 0, so an empty images
 * list still yields one placeholder cell with all badges hidden. For each cell, onBindViewHolder
 * first sets the badge and overlay visibility from the type and then chooses how to load the image
 * through ImageLoader. A click opens a web view with the VR URL for VR and HPVR items, and
 * otherwise opens HouseZoomInPhotoActivity with the whole list and the tapped position. coverTag
 * and fhId are read at bind and click time, so their setters must run first.
 */
package com.ralravik.crowd.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.SimpleWebViewActivity;
import com.ralravik.common.widget.XImageView;
import com.ralravik.crowd.house.activity.HouseZoomInPhotoActivity;
import com.ralravik.crowd.house.entity.BaseHouseImagesList;
import com.ralravik.crowd.house.entity.PhotoType;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.AdapterCallback;
import unnamed.AppUtils;
import unnamed.ImageLoader;
import unnamed.PageStatsTracker;
import unnamed.PrivacyPrefs;

public class HouseRecyleVedioPictureAdapter extends RecyclerView.Adapter<HouseRecyleVedioPictureAdapter.PhotoViewHolder> {

    private Context context;
    private ArrayList<BaseHouseImagesList.BaseHouseImages> images;
    private int houseType;
    private PageStatsTracker photoCallback;
    public String coverTag;
    public AdapterCallback imageLoader;
    private String fhId;

    public HouseRecyleVedioPictureAdapter(Context context, RecyclerView recyclerView,
                                          ArrayList<BaseHouseImagesList.BaseHouseImages> images,
                                          int houseType, PageStatsTracker photoCallback,AdapterCallback imageLoader) {
        this.context = context;
        // Stores the caller's list itself, so replaceImages later changes that same list.
        this.images = images;
        this.houseType = houseType;
        int width = AppUtils.dpToPx(context,320);
        // Height is seven tenths of width. For example, a width of 640 px gives 448 px.
        int height = width * 7 / 10;
        String imgQuality = PrivacyPrefs.getImgThumbnailSuffix(context);
        if (!TextUtils.isEmpty(imgQuality)) {
            imgQuality.replace("{wide}", "" + width).replace("{high}", "" + height);
        }
        this.photoCallback = photoCallback;
        this.imageLoader = imageLoader;
    }

    /**
     * Clears and refills the stored list in place, then rebinds every cell.
     */
    public void replaceImages(ArrayList<BaseHouseImagesList.BaseHouseImages> images) {
        this.images.clear();
        this.images.addAll(images);
        this.notifyDataSetChanged();
    }


    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_house_vedio_picture, null);
        return new PhotoViewHolder(view);
    }


    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        String url = "";
        PhotoType type = null;
        // An empty list still produces one cell because getItemCount reports 1; that cell takes
        // the else branch at the end, which only hides the badges.
        if (images.size() != 0) {
            if (!TextUtils.isEmpty(images.get(position).getHttpsUrl()))
                url = images.get(position).getHttpsUrl();
            BaseHouseImagesList.BaseHouseImages image = images.get(position);
            type = image.getPhotoType();
            // With no type, all four badge views are hidden so a recycled holder does not keep an
            // earlier item's badge.
            if (type == null) {
                holder.typeIcon.setVisibility(View.GONE);
                holder.titleLabel.setVisibility(View.GONE);
                holder.tagLayout.setVisibility(View.GONE);
                holder.overlayView.setVisibility(View.GONE);
            } else {
                switch (type) {
                    case VR:
                        // When an AdapterCallback is present it loads the VR icon; otherwise the
                        // icon is set as the background and the image drawable is cleared.
                        if (imageLoader != null)
                            imageLoader.loadDrawable(R.drawable.ic_vr_black, holder.typeIcon, null, null);
                        else {
                            holder.typeIcon.setImageDrawable(null);
                            holder.typeIcon.setBackgroundResource(R.drawable.ic_vr_black);
                        }
                        holder.typeIcon.setVisibility(View.VISIBLE);
                        holder.titleLabel.setVisibility(View.VISIBLE);
                        // The tag row and overlay appear only for VR items whose vrType is 2.
                        if (image.getVrType()==2) {
                            holder.tagLayout.setVisibility(View.VISIBLE);
                            holder.overlayView.setVisibility(View.VISIBLE);
                        }else{
                            holder.tagLayout.setVisibility(View.GONE);
                            holder.overlayView.setVisibility(View.GONE);
                        }
                        break;
                    case HPVR:
                        holder.typeIcon.setImageResource(R.drawable.ic_360_vr);
                        // The background is cleared because the VR branch may have set one on this
                        // recycled holder.
                        holder.typeIcon.setBackgroundResource(0);
                        holder.typeIcon.setVisibility(View.VISIBLE);
                        holder.titleLabel.setVisibility(View.GONE);
                        holder.tagLayout.setVisibility(View.GONE);
                        holder.overlayView.setVisibility(View.GONE);
                        break;
                    case VIDEO:
                        holder.typeIcon.setImageResource(R.drawable.ic_house_datail_video);
                        holder.typeIcon.setBackgroundResource(0);
                        holder.typeIcon.setVisibility(View.VISIBLE);
                        holder.titleLabel.setVisibility(View.GONE);
                        holder.tagLayout.setVisibility(View.GONE);
                        holder.overlayView.setVisibility(View.GONE);
                        break;
                    default:
                        holder.typeIcon.setVisibility(View.GONE);
                        holder.titleLabel.setVisibility(View.GONE);
                        holder.tagLayout.setVisibility(View.GONE);
                        holder.overlayView.setVisibility(View.GONE);
                        break;
                }
            }
            int errorImgId = ImageLoader.defaultImageId;
            // VR cells with a URL show photoView. It is measured with UNSPECIFIED specs to get its
            // natural size, and both the cover and the photo are then loaded at that size. A VR
            // cell without a URL hides photoView and loads the empty URL into the cover with the
            // default image as fallback.
            if (type == PhotoType.VR) {
                if (!TextUtils.isEmpty(url)) {
                    holder.photoView.setVisibility(View.VISIBLE);
                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    holder.photoView.measure(widthMeasureSpec, heightMeasureSpec);
                    ImageLoader.loadCoverImage(context, coverTag, holder.coverView, errorImgId, errorImgId, holder.photoView.getMeasuredWidth(), holder.photoView.getMeasuredHeight());
                    ImageLoader.loadImageWithSize(url, holder.photoView, errorImgId, holder.photoView.getMeasuredWidth(), holder.photoView.getMeasuredHeight());
                } else {
                    holder.photoView.setVisibility(View.GONE);
                    ImageLoader.loadImage(context, url, holder.coverView, errorImgId, errorImgId);
                }
            } else {
                holder.photoView.setVisibility(View.GONE);
                holder.coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Non-VR cells stretch the cover with FIT_XY. Only position 0 with a houseType
                // other than 1 goes through loadFirstImage with coverTag. An empty URL shows the
                // default image directly.
                if (!TextUtils.isEmpty(url)) {
                    if (position == 0 && houseType != 1) {
                        ImageLoader.loadFirstImage(url, holder.coverView, errorImgId, errorImgId, coverTag);
                    } else {
                        ImageLoader.loadImage(context, url, holder.coverView, errorImgId, errorImgId);
                    }
                } else {
                    holder.coverView.setImageResource(errorImgId);
                }
            }
        }else{
            holder.typeIcon.setVisibility(View.GONE);
            holder.titleLabel.setVisibility(View.GONE);
            holder.tagLayout.setVisibility(View.GONE);
            holder.overlayView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The empty placeholder cell ignores clicks.
                if (images.size() == 0)
                    return;
                BaseHouseImagesList.BaseHouseImages houseImage = images.get(position);
                if (houseImage == null)
                    return;
                // VR and HPVR items open SimpleWebViewActivity with the item's VR URL under the
                // key "url"; every other type opens the zoom viewer.
                if (PhotoType.VR == houseImage.getPhotoType() || PhotoType.HPVR == houseImage.getPhotoType()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", houseImage.getVrUrl());
                    ActivityNavigator.start(context, SimpleWebViewActivity.class, bundle);
                } else {
                    Intent intent = new Intent(context, HouseZoomInPhotoActivity.class);
                    // The full list, the tapped position, the houseType under "NEW_HOUSE" and the
                    // fhId are passed, so the viewer can page from the tapped image.
                    intent.putParcelableArrayListExtra("images", images);
                    intent.putExtra("currentImagePosition", position);
                    intent.putExtra("NEW_HOUSE", houseType);
                    intent.putExtra("fhId", fhId);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 1 instead of 0 for an empty list so the placeholder cell is still laid out.
        return images.size() == 0 ? 1 : images.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView typeIcon;
        public TextView titleLabel;
        public XImageView photoView;
        public ImageView coverView;
        public LinearLayout tagLayout;
        public View overlayView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.photo_cover);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_left_top);
            titleLabel = (TextView) itemView.findViewById(R.id.tv_vr_title);
            photoView = (XImageView) itemView.findViewById(R.id.photo);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.view_tags);
            overlayView = (View) itemView.findViewById(R.id.v_overlay);
            // photoCallback is assigned in the constructor before any holder is created, so it is
            // already available here; the gyroscope manager is set only when it is non-null.
            if (photoCallback != null)
                photoView.setGyroscopeManager(photoCallback);
        }
    }

    /**
     * Read on each bind, for VR cover loading and the first image; set it before the cells are
     * bound or rebind them afterwards.
     */
    public void setCoverTag(String coverTag) {
        this.coverTag = coverTag;
    }

    public void setFhId(String houseCode, String fhId) {
        // Only fhId is kept; it is read when a non-VR cell is clicked and passed to the zoom
        // viewer.
        this.fhId = fhId;
    }
}
