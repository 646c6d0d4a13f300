/*
 * Carries the media entries of a house between screens as Parcelables. Only the nested
 * BaseHouseImages holds state; the outer class serves as a namespace for it. writeToParcel writes
 * each entry and the Parcel constructor rebuilds it through CREATOR, so both must handle the
 * fields in the same order.
 */
package com.ralravik.crowd.house.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holder of the media items (photos, layout plans, video, VR) shown in a house's picture pager and
 * handed to the zoom-in viewer as a Parcelable list.
 */
public class BaseHouseImagesList {

    /**
     * One media item: its picture URL, caption, kind and, for video and VR, the media URL.
     */
    public static class BaseHouseImages implements Parcelable {
        public String name;
        public String httpsUrl;
        public int type;
        public PhotoType photoType;
        public String videoUrl;
        public String vrUrl;
        public int vrType;

        public BaseHouseImages() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; a new field must be
         * added at the same place in both.
         */
        protected BaseHouseImages(Parcel in) {
            name = in.readString();
            httpsUrl = in.readString();
            type = in.readInt();
            int kind = in.readInt();
            // -1 means no photo type; any other number is an index into PhotoType.values(), so it
            // depends on the declaration order of PhotoType's constants.
            photoType = kind < 0 ? null : PhotoType.values()[kind];
            videoUrl = in.readString();
            vrUrl = in.readString();
            vrType = in.readInt();
        }

        /**
         * Required by Parcelable to rebuild entries, and arrays of them, on the receiving side.
         */
        public static final Creator<BaseHouseImages> CREATOR = new Creator<BaseHouseImages>() {
            @Override
            public BaseHouseImages createFromParcel(Parcel in) {
                return new BaseHouseImages(in);
            }

            @Override
            public BaseHouseImages[] newArray(int size) {
                return new BaseHouseImages[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(httpsUrl);
            dest.writeInt(type);
            // The enum is stored as its ordinal, or -1 when unset, because a Parcel has no method
            // for writing an enum.
            dest.writeInt(photoType == null ? -1 : photoType.ordinal());
            dest.writeString(videoUrl);
            dest.writeString(vrUrl);
            dest.writeInt(vrType);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are set.
            return 0;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHttpsUrl() {
            return httpsUrl;
        }

        public void setHttpsUrl(String httpsUrl) {
            this.httpsUrl = httpsUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public PhotoType getPhotoType() {
            return photoType;
        }

        public void setPhotoType(PhotoType photoType) {
            this.photoType = photoType;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVrUrl() {
            return vrUrl;
        }

        public void setVrUrl(String vrUrl) {
            this.vrUrl = vrUrl;
        }

        public int getVrType() {
            return vrType;
        }

        public void setVrType(int vrType) {
            this.vrType = vrType;
        }
    }
}
