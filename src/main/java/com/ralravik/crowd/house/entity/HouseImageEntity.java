/*
 * Describes one house photo: its path, a label string and two int codes, type and typeChild. It
 * implements Parcelable with a fixed write and read order.
 */
package com.ralravik.crowd.house.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HouseImageEntity implements Parcelable{
    /**
     * syPhotoPath : http://img2.images.example/hzb/syphoto/05/24/22699e0b-e677-472f-af28-a4b1125a6763/2017080444758.jpg
     * typeChild : 2
     * type : 55
     * typeStr : 交通
     */

    public String syPhotoPath;
    public String typeStr;
    /**
     * The int code and the typeStr label are stored side by side, and nothing here checks that
     * they agree.
     */
    public int type;
    public int typeChild;

    public HouseImageEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.syPhotoPath);
        dest.writeString(this.typeStr);
        // Strings are written first and ints after. The Parcel constructor reads in exactly this
        // order, so a new field must be added at the same spot in both.
        dest.writeInt(this.type);
        dest.writeInt(this.typeChild);
    }

    public HouseImageEntity(Parcel in) {
        this.syPhotoPath = in.readString();
        this.typeStr = in.readString();
        this.type = in.readInt();
        this.typeChild = in.readInt();
    }

    public static final Parcelable.Creator<HouseImageEntity> CREATOR = new Parcelable.Creator<HouseImageEntity>() {
        @Override
        public HouseImageEntity createFromParcel(Parcel source) {
            return new HouseImageEntity(source);
        }

        @Override
        public HouseImageEntity[] newArray(int size) {
            return new HouseImageEntity[size];
        }
    };

}
