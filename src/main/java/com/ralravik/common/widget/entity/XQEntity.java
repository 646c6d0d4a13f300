/*
 * Carries a community id and name through a Parcel. The Parcel constructor reads the fields in the
 * order writeToParcel writes them.
 */
package com.ralravik.common.widget.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The community (小区) a listing belongs to.
 */
public class XQEntity implements Parcelable {
    public int comId;//小区id
    public String comName;//小区名称

    public XQEntity() {
    }

    protected XQEntity(Parcel in) {
        comId = in.readInt();
        comName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay the same as the reads in the Parcel constructor, or the id and name
        // are read from the wrong slots.
        dest.writeInt(comId);
        dest.writeString(comName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XQEntity> CREATOR = new Creator<XQEntity>() {
        @Override
        public XQEntity createFromParcel(Parcel source) {
            return new XQEntity(source);
        }

        @Override
        public XQEntity[] newArray(int size) {
            return new XQEntity[size];
        }
    };
}
