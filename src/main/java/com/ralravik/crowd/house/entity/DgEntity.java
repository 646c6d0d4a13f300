/*
 * Carries a dg id and name pair and implements Parcelable, so instances can be put into an Android
 * Intent or Bundle. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order.
 */
package com.ralravik.crowd.house.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DgEntity implements Parcelable {


    /**
     * dgId : 7788ed1baa9711e5a7d9001e67dc5a5e
     * dgName : 附近的佣金可分配到
     */

    public String dgId;
    public String dgName;

    public String getDgId() {
        return dgId;
    }

    public String getDgName() {
        return dgName;
    }

    public void setDgId(String dgId) {
        this.dgId = dgId;
    }

    public void setDgName(String dgName) {
        this.dgName = dgName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dgId);
        // Written after dgId. The Parcel constructor reads the fields back in this order, so
        // swapping either side would put the id into the name.
        dest.writeString(this.dgName);
    }

    public DgEntity() {
    }

    public DgEntity(Parcel in) {
        this.dgId = in.readString();
        this.dgName = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor. newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<DgEntity> CREATOR = new Parcelable.Creator<DgEntity>() {
        public DgEntity createFromParcel(Parcel source) {
            return new DgEntity(source);
        }

        public DgEntity[] newArray(int size) {
            return new DgEntity[size];
        }
    };
}
