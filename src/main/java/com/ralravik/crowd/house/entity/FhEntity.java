/*
 * Pairs an fhId string with an fhName and implements Parcelable. It writes both strings in a fixed
 * order and reads them back through the Parcel constructor that CREATOR calls.
 */
package com.ralravik.crowd.house.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FhEntity implements Parcelable {


    /**
     * fhId : bd3234ea4a1011e5a7d9001e67dc5a5e
     * fhName : 金bdg芽社区
     */

    public String fhId;
    public String fhName;

    public FhEntity() {
    }

    public String getFhId() {
        return fhId;
    }

    public String getFhName() {
        return fhName;
    }

    public void setFhId(String fhId) {
        this.fhId = fhId;
    }

    public void setFhName(String fhName) {
        this.fhName = fhName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fhId);
        // The order here, id then name, must match the reads in FhEntity(Parcel). A new field must
        // be added at the same position on both sides.
        dest.writeString(this.fhName);
    }

    public FhEntity(Parcel in) {
        this.fhId = in.readString();
        this.fhName = in.readString();
    }

    public static final Parcelable.Creator<FhEntity> CREATOR = new Parcelable.Creator<FhEntity>() {
        @Override
        public FhEntity createFromParcel(Parcel source) {
            return new FhEntity(source);
        }

        @Override
        public FhEntity[] newArray(int size) {
            return new FhEntity[size];
        }
    };
}
