/*
 * Holds a title and content string and implements Parcelable. It writes title then content, and
 * the Parcel constructor reads them back in that order.
 */
package com.ralravik.crowd.house.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HouseHighlightesEntity implements Parcelable{

    public String title;
    public String content;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    public HouseHighlightesEntity() {
    }

    public HouseHighlightesEntity(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
    }

    /**
     * Used by Android to rebuild instances. createFromParcel delegates to the Parcel constructor,
     * so the read order lives in one place.
     */
    public static final Creator<HouseHighlightesEntity> CREATOR = new Creator<HouseHighlightesEntity>() {
        @Override
        public HouseHighlightesEntity createFromParcel(Parcel source) {
            return new HouseHighlightesEntity(source);
        }

        @Override
        public HouseHighlightesEntity[] newArray(int size) {
            return new HouseHighlightesEntity[size];
        }
    };

    public int describeContents() {
        return 0;
    }
}
